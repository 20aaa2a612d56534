/*
 * Tests the edit commands of the design CATlet (copy, cut, paste, delete, properties and goto) on
 * a system imported from CSV, mostly through the context menu of the objects' reps in the 2D view.
 * The tests run in their declared order and share one model: the copy of CON1 made by the first
 * test leaves with EQ2 when EQ2 is cut, and the second test deletes the original CON1. The public
 * static helpers start the CATlet, import a CSV through the file chooser, find and click reps,
 * press buttons, look up children by name and poll for a value, and BomViewTest drives its own GUI
 * with them.
 */
package com.lanvebex.elec.system.catlet.command;

import static com.lanvebex.catweb.portal.PortalDriver.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.catweb.portal.PortalDriver;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;
import com.lanvebex.elec.system.catlet.view.view2d.CATEfd2DRepContainer;
import com.lanvebex.elec.system.catlet.view.view2d.CATIEfd2DRep;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The edit jobs of the design CATlet on an imported system, from the toolbar and from the
 * contextual menu of a rep in the 2D view. The helpers are also used by the view and BOM tests.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class EditJobsTest {

	/**
	 * Class name of the CATlet, used to fetch it from the portal; CMD prefixes the simple names of
	 * the commands to form their ids.
	 */
	public static final String ESD = "com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet";
	public static final String CMD = "com.lanvebex.elec.system.catlet.command.";
	/**
	 * Two equipments, a connector and a signal under SYS1, plus one connection from signal G1 to
	 * equipment E1; that link is what the Goto check follows.
	 */
	static final String CSV = "ElecSystem;Name;CsvID;FatherID\nElecSystem;SYS1;S1;\n"
			+ "ElecFnctEqt;Name;CsvID;FatherID\nElecFnctEqt;EQ1;E1;S1\nElecFnctEqt;EQ2;E2;S1\n"
			+ "ElecFnctCon;Name;CsvID;FatherID\nElecFnctCon;CON1;C1;S1\n"
			+ "ElecSignal;Name;CsvID;FatherID\nElecSignal;SIG1;G1;S1\n"
			+ "ElecConnection;SignalExtID;TargetID;ExternalSignalExt;ExternalTarget\nElecConnection;G1;E1;;\n";

	static PortalDriver portal;
	static ElectricalSystemDesignModel model;
	static ElecObject sys;

	@BeforeAll
	static void start() throws Exception {
		portal = startDesign(true);
		// Kept to check which object the commands make current.
		model = (ElectricalSystemDesignModel) portal.catlet(ESD).getModel();
		sys = importCsv(portal, CSV, "SYS1");
	}

	@AfterAll
	static void end() {
		portal.close();
	}

	@Test
	@Order(1)
	void copyCutPaste() {
		// Copy CON1, then paste it on EQ2: a connector may go under an equipment, and the source
		// stays where it was.
		contextMenu(portal, "CON1", "ElecCopyCmd");
		contextMenu(portal, "EQ2", "ElecPasteCmd");
		ElecObject eq2 = child(sys, "EQ2");
		assertNotNull(child(eq2, "CON1"), "a connector goes under an equipment");
		assertNotNull(child(sys, "CON1"), "the copied object stays");

		// The new system SYS2 is what the toolbar Copy then copies, and as a root it cannot be
		// cut.
		createSystem(portal, "SYS2");
		assertFalse(portal.isEnabled(CMD + "ElecCutCmd"), "a root cannot be cut");
		portal.click(CMD + "ElecCopyCmd");
		contextMenu(portal, "EQ1", "ElecPasteCmd");
		// Pasting a system into EQ1 is refused with a level-0 message whose {0} is the pasted
		// object and whose {1} is the target.
		assertTrue(portal.messages().contains("[message level 0] " + BaseElecLanguage.getMessagesString("Message_Elec_CATlet_1")
				.replace("{0}", "SYS2").replace("{1}", "EQ1")));
		assertEquals(0, child(sys, "EQ1").getSubElecObjects("ElecSystem").length);

		// Cutting EQ2 removes it, together with the CON1 copy under it, from the model and from
		// the 2D view.
		contextMenu(portal, "EQ2", "ElecCutCmd");
		assertNull(child(sys, "EQ2"));
		assertNull(rep(portal, "EQ2"), "and from the 2D view");
	}

	@Test
	@Order(2)
	void deleteAsksFirst() {
		// Compared with startsWith because the logged question goes on after the message text.
		String question = "[question level 0] " + BaseElecLanguage.getMessagesString("Message_Elec_CATlet_0").replace("{0}", "CON1");
		contextMenu(portal, "CON1", "ElecDeleteCmd");
		assertTrue(portal.messages().get(portal.messages().size() - 1).startsWith(question));
		portal.answer("Cancel");
		// This CON1 is the original one directly under the system, since the copy left with EQ2.
		ElecObject con1 = child(sys, "CON1");
		assertNotNull(con1, "Cancel keeps it");
		contextMenu(portal, "CON1", "ElecDeleteCmd");
		portal.answer("OK");
		assertNull(child(sys, "CON1"));
		// After the delete, the system that held CON1 becomes the current object.
		assertSame(sys, model.getCurrentElecObject(), "its father becomes current");
	}

	@Test
	@Order(3)
	void propertiesAndGoto() {
		ElecObject eq1 = child(sys, "EQ1");
		// The properties window shows the name in its first text field, the type label and an
		// attributes table. A new name is applied on OK, and the window closes.
		contextMenu(portal, "EQ1", "ElecPropertiesCmd");
		Window frame = portal.window(BaseElecLanguage.getWidgetsString("ElecProperties_Command_Title"));
		assertNotNull(frame);
		JTextField name = portal.find(frame, JTextField.class, f -> true);
		assertEquals("EQ1", onEdt(name::getText));
		assertNotNull(portal.find(frame, JLabel.class, l -> "Equipment".equals(l.getText())), "the type");
		JTable attributes = portal.find(frame, JTable.class, t -> true);
		assertTrue(onEdt(attributes::getRowCount) > 0, "the attributes");
		onEdt(() -> { name.setText("EQ1b"); return null; });
		press(portal, frame, "OK");
		assertEquals("EQ1b", eq1.getName());
		assertFalse(frame.isShowing());

		// Goto opens the same window with the Connections tab already selected.
		contextMenu(portal, "EQ1b", "ElecGotoCmd");
		frame = portal.window(BaseElecLanguage.getWidgetsString("ElecProperties_Command_Title"));
		JTabbedPane tabs = portal.find(frame, JTabbedPane.class, t -> true);
		assertEquals(BaseElecLanguage.getWidgetsString("Connections_TabbedPane_Label"),
				onEdt(() -> tabs.getTitleAt(tabs.getSelectedIndex())));
		// JTable::isShowing picks the table of the selected tab rather than the attributes table
		// on the hidden one.
		JTable connections = portal.find(frame, JTable.class, JTable::isShowing);
		assertTrue(onEdt(connections::getRowCount) > 0, "the connections");
		int last = onEdt(() -> connections.getColumnCount() - 1);
		// Selecting the last cell of row 0 makes its value, the object at the other end of the
		// connection, the target of Goto.
		onEdt(() -> { connections.changeSelection(0, last, false, false); return null; });
		Object linked = onEdt(() -> connections.getValueAt(0, last));
		press(portal, frame, BaseElecLanguage.getWidgetsString("Button_goto_Label"));
		assertSame(linked, model.getCurrentElecObject(), "Goto makes the linked object current");
		assertEquals("ElecSignalExtremity", ((ElecObject) linked).getType());
	}

	// ---- helpers, also used by ViewJobsTest and BomViewTest ----

	/** Starts the design CATlet, "Redraw automatically" of the 2D view set as the user left it in Options. */
	public static PortalDriver startDesign(boolean autoRedraw, String... parameters) throws Exception {
		ElecConfigurationProperties.getString("ElecAppli.properties", "preview2D.autoRefresh");
		// The 2D view's auto refresh setting is written before the start, so the CATlet comes up
		// in the wanted redraw mode.
		ElecConfigurationProperties.writeString("preview2D.autoRefresh", autoRedraw ? "YES" : "NO");
		return PortalDriver.start(ESD, parameters);
	}

	/** Imports the CSV text with Import System, picking its file in the chooser; returns the new system. */
	public static ElecObject importCsv(PortalDriver portal, String csv, String systemName) throws Exception {
		// A temporary file under target, relative to the working directory, removed when the JVM
		// exits.
		File file = File.createTempFile("edit", ".csv", new File("target"));
		file.deleteOnExit();
		Files.writeString(file.toPath(), csv);
		// Menu items are excluded so that the toolbar button with that command name is the one
		// clicked.
		AbstractButton button = portal.find(AbstractButton.class,
				b -> !(b instanceof JMenuItem) && (CMD + "ElecImportSystemCmd").equals(b.getName()));
		// Posted with invokeLater because the click opens the file chooser, which this thread must
		// then find and fill in.
		SwingUtilities.invokeLater(button::doClick);
		JFileChooser chooser = waitFor(() -> portal.find(JFileChooser.class, c -> true));
		onEdt(() -> {
			chooser.setSelectedFiles(new File[] { file });
			chooser.approveSelection();
			return null;
		});
		// The system appears in the model's document list once the import ends. waitFor polls for
		// it every 50 ms, and idle() then lets the remaining work finish.
		ElectricalSystemDesignModel model = ElectricalSystemDesignModel.getInstance(null, null, null);
		ElecObject sys = waitFor(() -> child(model.getDocumentsList(), systemName));
		portal.idle();
		return sys;
	}

	/** Creates a system through the Create System dialog. */
	public static void createSystem(PortalDriver portal, String name) {
		portal.click(CMD + "ElecCreateSystemCmd");
		Window dialog = portal.window(BaseElecLanguage.getWidgetsString("CreateSystem_Command_Title"));
		JTextField field = portal.find(dialog, JTextField.class, f -> true);
		onEdt(() -> { field.setText(name); return null; });
		press(portal, dialog, "OK");
	}

	/** The shown rep of the object of that name in the right-hand 2D view. */
	public static CATIEfd2DRep rep(PortalDriver portal, String name) {
		CATEfd2DRepContainer reps = portal.find(CATEfd2DRepContainer.class, c -> true);
		assertNotNull(reps, "no 2D view shown");
		// Looks through the container's reps on the EDT and returns the first one whose user
		// object is an ElecObject with that name, or null. The cut test relies on that null.
		return onEdt(() -> {
			for (CATIEfd2DRep rep : reps.getReps()) {
				if (rep.getUserObject() instanceof ElecObject && name.equals(((ElecObject) rep.getUserObject()).getName())) {
					return rep;
				}
			}
			return null;
		});
	}

	/** Clicks the rep of the object of that name. */
	public static void clickRep(PortalDriver portal, String name) {
		CATIEfd2DRep rep = rep(portal, name);
		assertNotNull(rep, "no rep for " + name);
		// The rep's first GUI component receives a left click at (2, 2).
		Component c = rep.getGUIComponents()[0];
		onEdt(() -> {
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
					InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		// Lets the selection that the click starts finish before the caller goes on.
		portal.idle();
	}

	/** A right click on the rep of the object (which selects it too), then the menu item of the command. */
	public static void contextMenu(PortalDriver portal, String name, String command) {
		clickRep(portal, name);
		portal.contextMenu(rep(portal, name).getGUIComponents()[0], 2, 2, CMD + command);
	}

	/** Presses the button with that label inside the window or panel. */
	public static void press(PortalDriver portal, Container in, String label) {
		// Fails with the label in the message when no button matches.
		AbstractButton b = portal.find(in, AbstractButton.class, x -> label.equals(x.getText()));
		assertNotNull(b, "no button " + label);
		onEdt(() -> { b.doClick(); return null; });
		portal.idle();
	}

	/**
	 * A null father gives null, so nested lookups such as child(child(sys, "EQ1"), "CONb") stay
	 * null-safe.
	 */
	public static ElecObject child(ElecObject father, String name) {
		return father == null ? null : child(father.getSubElecObjects(), name);
	}

	/**
	 * Serves both sub-object arrays and the model's document list: a null array or entries that
	 * are not ElecObject are skipped, and the first name match wins.
	 */
	static ElecObject child(Object[] objects, String name) {
		for (int i = 0; objects != null && i < objects.length; i++) {
			if (objects[i] instanceof ElecObject && name.equals(((ElecObject) objects[i]).getName())) {
				return (ElecObject) objects[i];
			}
		}
		return null;
	}

	/** The value once it is not null, within 10 s. */
	public static <T> T waitFor(Callable<T> value) throws Exception {
		for (int i = 0; i < 200; i++) {
			T v = value.call();
			if (v != null) {
				return v;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
