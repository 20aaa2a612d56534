/*
 * Starts the tree CATlet alone, opens the design CATlet from it, and checks in order that the tree
 * lists the design model's documents. Selecting a row makes its object current, a triple click
 * renames, the context menu runs a command, Find searches from the top or the selection, and
 * export follows the selected object. A host files event must reach the tree, and exit must stop
 * it from following the model. Documents are created through the design CATlet's Create System
 * dialog, and rows are clicked by mouse events built from each row's bounds. The tests share one
 * portal and model, and each relies on the documents left by the earlier ones.
 */
package com.lanvebex.elec.webtree.catlet;

import static com.lanvebex.catweb.portal.PortalDriver.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.portal.PortalDriver;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet;
import com.lanvebex.elec.system.catlet.command.EditJobsTest;
import com.lanvebex.elec.system.catlet.view.AbstractRightView;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.EventSetDescriptor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The tree CATlet's jobs, from its start; the documents come from the design CATlet. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WebtreeJobsTest {

	private static final String TREE = "com.lanvebex.elec.webtree.catlet.CATElecWebtreeCATlet";
	private static final String ESD = "com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet";
	private static final String CMD = "com.lanvebex.elec.webtree.catlet.command.";

	private static PortalDriver portal;
	/**
	 * The tree CATlet's model is the design model, so both CATlets see the same documents.
	 */
	private static ElectricalSystemDesignModel model;

	@BeforeAll
	static void start() throws Exception {
		portal = PortalDriver.start(TREE);
		model = (ElectricalSystemDesignModel) portal.catlet(TREE).getModel();
	}

	@AfterAll
	static void close() {
		portal.close();
	}

	@Test
	@Order(1)
	void startDesignCatletOpensItOnce() {
		List<String> urls = new ArrayList<>();
		((CATElecWebtreeCATlet) portal.catlet(TREE)).addPortalURLListener(e -> urls.add(e.getTargets()[0].toString()));
		portal.click(CMD + "StartEsdCmd");
		// Exactly one event, for the design CATlet's bean URL.
		assertEquals(List.of("bean://" + ESD), urls);
		assertNotNull(portal.catlet(ESD));
		// The tree CATlet and the design CATlet, with no second copy.
		assertEquals(2, portal.portal.getCATlets().size());
	}

	@Test
	@Order(2)
	void treeShowsDocumentsAndSelectionMakesCurrent() {
		createSystem("Alpha");
		createSystem("Beta");
		// Documents are made in the design CATlet, then the tree is brought back to read them.
		show(TREE);
		JTree tree = tree();
		// Top-level labels in creation order.
		assertEquals(List.of("Alpha", "Beta"), labels(tree));
		ElecDocument alpha = document("Alpha");
		press(tree, "Alpha", 1);
		assertSame(alpha, model.getCurrentElecObject());
		ElectricalSystemDesignCATlet esd = (ElectricalSystemDesignCATlet) portal.catlet(ESD);
		// The design CATlet's third view, cast to AbstractRightView, must show Alpha as well.
		assertSame(alpha, ((AbstractRightView) esd.getViews()[2]).getCurrentElecObject(), "the 2D view follows");
	}

	@Test
	@Order(3)
	void tripleClickRenamesTheObject() {
		JTree tree = tree();
		ElecDocument alpha = document("Alpha");
		// A click count of 3 starts in-place editing on the row.
		press(tree, "Alpha", 3);
		assertTrue(onEdt(tree::isEditing));
		// The editor's component is the JTextField that takes the new name.
		JTextField field = (JTextField) ((DefaultCellEditor) tree.getCellEditor()).getComponent();
		onEdt(() -> {
			field.setText("Gamma");
			// Fires the field's action as Enter would, which commits the edit.
			field.postActionEvent();
			return null;
		});
		portal.idle();
		assertEquals("Gamma", alpha.getName());
		// Sorted because the renamed row's position is not checked.
		assertEquals(List.of("Beta", "Gamma"), labels(tree).stream().sorted().toList());
	}

	@Test
	@Order(4)
	void contextMenuRunsAValidCommand() {
		JTree tree = tree();
		press(tree, "Beta", 1);
		Rectangle row = row(tree, "Beta");
		// Right-click 2 pixels inside Beta's row and choose the close command from the menu.
		portal.contextMenu(tree, row.x + 2, row.y + 2, "com.lanvebex.elec.system.catlet.command.ElecCloseSystemCmd");
		// Answers No to the question the close raises.
		portal.answer(BaseLanguage.getWidgetsString("Button_No"));
		assertFalse(Arrays.stream(model.getDocumentsList()).anyMatch(d -> d.getName().equals("Beta")));
		assertEquals(List.of("Gamma"), labels(tree));
	}

	@Test
	@Order(5)
	void findSelectsTheNextMatch() {
		portal.click(CMD + "ElecFindCmd");
		Window dialog = portal.window(BaseElecLanguage.getWidgetsString("Find_Command_Title"));
		JTextField text = portal.find(dialog, JTextField.class, t -> true);
		AbstractButton next = portal.find(dialog, AbstractButton.class,
				b -> BaseElecLanguage.getWidgetsString("Button_FindNext").equals(b.getText()));
		// Mixed case must still match Gamma.
		find(text, next, "gAm");
		assertSame(document("Gamma"), model.getCurrentElecObject(), "the last selected node was closed: the search starts at the top");
		createSystem("Delta");
		show(TREE);
		JTree tree = tree();
		// The search now starts from Delta, the selected row, and must still reach Gamma.
		press(tree, "Delta", 1);
		find(text, next, "gAm");
		assertSame(document("Gamma"), model.getCurrentElecObject());
		int before = portal.messages().size();
		// A blank key must add no message.
		find(text, next, "   ");
		assertEquals(before, portal.messages().size(), "a blank text is ignored");
		find(text, next, "zzz");
		// Key not found: one level-2 message with the key in single quotes, and the selection is
		// left as it was.
		assertEquals("[message level 2] " + BaseElecLanguage.getMessagesString("Message_FindCmd_StringNotFound").replace("{0}", "'zzz'"),
				portal.messages().get(before));
		assertSame(document("Gamma"), model.getCurrentElecObject());
	}

	@Test
	@Order(6)
	void exportFollowsTheSelectedObject() throws Exception {
		show(ESD);
		// SYS1 with one child EQ1 is imported in the design CATlet so the tree has a root system
		// and a child to select.
		EditJobsTest.importCsv(portal, "ElecSystem;Name;CsvID;FatherID\nElecSystem;SYS1;S1;\n"
				+ "ElecFnctEqt;Name;CsvID;FatherID\nElecFnctEqt;EQ1;E1;S1\n", "SYS1");
		show(TREE);
		JTree tree = tree();
		press(tree, "SYS1", 1);
		String export = EditJobsTest.CMD + "ElecExportSystemCmd";
		assertTrue(portal.isEnabled(export), "a root system can be exported");
		// Written under target/webtree; any earlier file is deleted so the read below sees this
		// run's output.
		Path csv = Files.createDirectories(Paths.get("target", "webtree")).toAbsolutePath().resolve("SYS1.csv");
		Files.deleteIfExists(csv);
		AbstractButton button = portal.find(AbstractButton.class, b -> export.equals(b.getName()));
		// Clicked later so the test thread can wait for the file chooser.
		SwingUtilities.invokeLater(button::doClick);
		JFileChooser chooser = EditJobsTest.waitFor(() -> portal.find(JFileChooser.class, c -> true));
		onEdt(() -> {
			portal.find(chooser, JTextField.class, f -> true).setText(csv.toString());
			return null;
		});
		// The chooser's Export button writes the file before the read.
		EditJobsTest.press(portal, chooser, BaseElecLanguage.getWidgetsString("Button_Export"));
		String written = Files.readString(csv);
		assertTrue(written.contains("SYS1") && written.contains("EQ1"), written);
		onEdt(() -> {
			// Expanded so EQ1 gets a row that can be pressed.
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}
			return null;
		});
		press(tree, "EQ1", 1);
		// Export is enabled only while a root system is selected.
		assertFalse(portal.isEnabled(export), "a child object cannot be exported");
	}

	@Test
	@Order(7)
	void filesOpenedReachesTheTree() {
		FileBrowser browser = new FileBrowser();
		// Registered as a publisher so the tree can hook to its files event set.
		Hookup.addPublisher(browser);
		onEdt(() -> {
			// Iterates a copy so a listener that removes itself during the call does not disturb
			// the loop.
			for (FilesListener l : new ArrayList<>(browser.listeners)) {
				l.filesOpened(new FilesEvent(browser, new Document[] {new Document("/tmp/a.CATProduct")}, null, null, 2));
			}
			return null;
		});
		// Unregistered right after firing so no later test sees this publisher.
		Hookup.removePublisher(browser);
		JCATlet tree = portal.catlet(TREE);
		// The tree CATlet's status label must show the system-loaded message.
		assertTrue(Arrays.stream(tree.getComponents()).anyMatch(c -> c instanceof JLabel
				&& BaseElecLanguage.getMessagesString("Message_SystemLoaded_StatusBar").equals(((JLabel) c).getText())));
	}

	@Test
	@Order(8)
	void exitClosesTheTreeAndItStopsListening() {
		JTree tree = tree();
		// Exit leaves only the design CATlet in the portal.
		portal.click(CMD + "ExitElecWebtreeCmd");
		assertEquals(List.of(ESD), portal.portal.getCATlets().stream().map(c -> c.getClass().getName()).toList());
		int shown = onEdt(() -> ((TreeNode) tree.getModel().getRoot()).getChildCount());
		// A new system after exit must not add a child to the old tree's root.
		createSystem("Epsilon");
		assertEquals(shown, (int) onEdt(() -> ((TreeNode) tree.getModel().getRoot()).getChildCount()), "cleanup removed the tree view from the model");
	}

	/** A file browser of the host: it publishes files events. */
	public static class FileBrowser {
		/**
		 * Filled through addFilesListener; package access lets the test call the listeners
		 * directly.
		 */
		final List<FilesListener> listeners = new ArrayList<>();

		public void addFilesListener(FilesListener l) {
			listeners.add(l);
		}

		public void removeFilesListener(FilesListener l) {
			listeners.remove(l);
		}
	}

	/**
	 * Found by the java.beans naming pattern, the bean class name plus BeanInfo.
	 */
	public static class FileBrowserBeanInfo extends java.beans.SimpleBeanInfo {
		public EventSetDescriptor[] getPublishedEventDescriptors() throws java.beans.IntrospectionException {
			// Describes one event set, files, with three listener methods and the add and remove
			// methods FileBrowser declares.
			return new EventSetDescriptor[] {new EventSetDescriptor(FileBrowser.class, "files", FilesListener.class,
					new String[] {"filesOpened", "filesSelected", "filesUnselected"}, "addFilesListener", "removeFilesListener")};
		}
	}

	private static void createSystem(String name) {
		// Creation always goes through the design CATlet, so it is brought up first.
		show(ESD);
		portal.click("com.lanvebex.elec.system.catlet.command.ElecCreateSystemCmd");
		Window dialog = portal.window(BaseElecLanguage.getWidgetsString("CreateSystem_Command_Title"));
		// The name field is the dialog's only text field; the type is left at the dialog's
		// default.
		JTextField field = portal.find(dialog, JTextField.class, t -> true);
		onEdt(() -> {
			field.setText(name);
			field.postActionEvent();
			return null;
		});
		portal.idle();
	}

	private static void find(JTextField text, AbstractButton next, String key) {
		onEdt(() -> {
			text.setText(key);
			next.doClick();
			return null;
		});
		portal.idle();
	}

	private static void show(String catlet) {
		// Opens or raises the named CATlet on the event thread, then waits for idle.
		onEdt(() -> portal.portal.open(catlet));
		portal.idle();
	}

	private static ElecDocument document(String name) {
		// First document with that exact name; throws when none exists.
		return Arrays.stream(model.getDocumentsList()).filter(d -> d.getName().equals(name)).findFirst().orElseThrow();
	}

	private static JTree tree() {
		return portal.find(JTree.class, t -> true);
	}

	private static List<String> labels(JTree tree) {
		return onEdt(() -> {
			List<String> labels = new ArrayList<>();
			TreeNode root = (TreeNode) tree.getModel().getRoot();
			// Only the root's direct children, whether or not they are expanded.
			for (int i = 0; i < root.getChildCount(); i++) {
				labels.add(root.getChildAt(i).toString());
			}
			return labels;
		});
	}

	private static Rectangle row(JTree tree, String label) {
		return onEdt(() -> {
			for (int i = 0; i < tree.getRowCount(); i++) {
				// Only visible rows are searched; a label that matches no row fails the test with
				// an AssertionError.
				if (tree.getPathForRow(i).getLastPathComponent().toString().equals(label)) {
					return tree.getRowBounds(i);
				}
			}
			throw new AssertionError("no row " + label);
		});
	}

	/** A left click with this click count on the row, as the mouse sends it. */
	private static void press(JTree tree, String label, int clicks) {
		Rectangle r = row(tree, label);
		onEdt(() -> {
			// Press, release, click in that order; only the press carries the button-down mask,
			// and each event carries the click count that picks select or edit.
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
				tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
						r.x + 2, r.y + 2, clicks, false, MouseEvent.BUTTON1));
			}
			return null;
		});
		// Waits for idle so the selection or edit has taken effect before the caller asserts.
		portal.idle();
	}
}
