/*
 * Drives the File toolbar of the design CATlet in standalone mode: create, open and save, import,
 * export, print, options, save all and close. The tests share one portal and run in their declared
 * order. Later ones depend on the SYS_CSV system imported in test 3 and on files written under
 * target/filejobs. Messages shown to the user are read back through last(), and commands that open
 * modal windows are started with clickLater, then handled by choose() or waitFor, which evaluates
 * its condition on the EDT.
 */
package com.lanvebex.elec.system.catlet.command;

import static com.lanvebex.catweb.portal.PortalDriver.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.catweb.portal.PortalDriver;
import com.lanvebex.elec.base.catlet.model.ElecConnectableObject;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet;
import com.lanvebex.elec.system.catlet.view.view2d.CATEfd2DRepContainer;
import com.lanvebex.elec.system.catlet.view.view2d.Efd2Dview;

import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The File toolbar of the design CATlet, run from its start in standalone mode. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FileJobsTest {

	static final String ESD = "com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet";
	static final String CMD = "com.lanvebex.elec.system.catlet.command.";
	/**
	 * Absolute, so the file names typed into the chooser do not depend on its current folder;
	 * created in start().
	 */
	static final Path DIR = Paths.get("target", "filejobs").toAbsolutePath();
	/**
	 * Blocks are separated by blank lines. The two extremities X1 and X2 under signal G1 connect
	 * to E1 and E2.
	 */
	static final String CSV = "ElecSystem;Name;CsvID;FatherID\nElecSystem;SYS_CSV;S1;\n\n"
			+ "ElecFnctEqt;Name;CsvID;FatherID\nElecFnctEqt;EQ1;E1;S1\nElecFnctEqt;EQ2;E2;S1\n\n"
			+ "ElecCommandSignal;Name;CsvID;FatherID\nElecCommandSignal;SIG1;G1;S1\n\n"
			+ "ElecSignalExtremity;Name;CsvID;FatherID\nElecSignalExtremity;X1;X1;G1\nElecSignalExtremity;X2;X2;G1\n\n"
			+ "ElecConnection;SignalExtID;ExternalSignalExt;TargetID;ExternalTarget\nElecConnection;X1;;E1;\nElecConnection;X2;;E2;\n";
	/**
	 * The expected content(): sorted lines of type, name and the sorted names of the connected
	 * objects, with the extremities named after their targets.
	 */
	static final String IMPORTED = "ElecCommandSignal SIG1 []\nElecFnctEqt EQ1 [Ext:EQ1]\nElecFnctEqt EQ2 [Ext:EQ2]\n"
			+ "ElecSignalExtremity Ext:EQ1 [EQ1]\nElecSignalExtremity Ext:EQ2 [EQ2]";
	static PortalDriver portal;
	static ElectricalSystemDesignModel model;

	@BeforeAll
	static void start() throws Exception {
		Files.createDirectories(DIR);
		portal = PortalDriver.start(ESD);
		model = (ElectricalSystemDesignModel) portal.catlet(ESD).getModel();
	}

	@AfterAll
	static void end() {
		portal.close();
	}

	@Test
	@Order(1)
	void createSystem() {
		portal.click(CMD + "ElecCreateSystemCmd");
		Window dialog = portal.window(widget("CreateSystem_Command_Title"));
		JTextField name = portal.find(dialog, JTextField.class, f -> true);
		// A name made of blanks only is refused, and the dialog stays open.
		onEdt(() -> { name.setText("   "); return null; });
		press(dialog, "OK");
		assertTrue(dialog.isShowing(), "a blank name leaves the dialog open");
		onEdt(() -> { name.setText("SYS_A"); return null; });
		press(dialog, "OK");
		ElecDocument doc = doc("SYS_A");
		assertEquals("ElecSystem", ((ElecObject) doc).getType());
		assertSame(doc, model.getCurrentElecObject());
		// The first Efd2Dview among the CATlet's views must be active and showing the new system.
		Efd2Dview view2d = (Efd2Dview) Arrays.stream(((ElectricalSystemDesignCATlet) portal.catlet(ESD)).getViews()).filter(v -> v instanceof Efd2Dview).findFirst().get();
		assertTrue(view2d.isActivated(), "the 2D view is shown");
		assertSame(doc, view2d.getCurrentElecItem());
	}

	@Test
	@Order(2)
	void openAndSaveNeedTheServer() {
		// In this standalone run, Open and Save both log the same level-2 message and open no
		// chooser.
		String refused = "[message level 2] " + message("Message_Mode_3");
		portal.click(CMD + "ElecOpenSystemCmd");
		assertEquals(refused, last());
		portal.click(CMD + "ElecSaveCmd");
		assertEquals(refused, last());
		assertNull(portal.window(message("Message_SaveSystem_File_StatusBar")), "no file chooser");
	}

	@Test
	@Order(3)
	void importCsv() throws Exception {
		// A data row comes before its header line, so the import logs Message_Import_System_5 at
		// level 1.
		Path bad = Files.writeString(DIR.resolve("bad.csv"), "ElecFnctEqt;EQ1;E1;S1\nElecFnctEqt;Name;CsvID;FatherID\n");
		importFile(bad);
		waitFor(() -> last().equals("[message level 1] " + message("Message_Import_System_5")));

		// the first connection comes from a system that is not loaded: it is dropped, the others are made
		importFile(Files.writeString(DIR.resolve("in.csv"),
				CSV.replace("ElecConnection;X1;", "ElecConnection;;SYSX|ElecSignal|((Name|W1));E1;\nElecConnection;X1;")));
		// The content must equal IMPORTED, so the connection that points into the unloaded SYSX
		// adds no link.
		waitFor(() -> doc("SYS_CSV") != null && content(doc("SYS_CSV")).equals(IMPORTED));
		ElecObject signal = sub(doc("SYS_CSV"), "ElecSignal")[0];
		CATEfd2DRepContainer drawing = portal.find(CATEfd2DRepContainer.class, c -> true);
		assertNotNull(onEdt(() -> drawing.getRep(signal)), "the imported signal is drawn in the 2D view");
	}

	@Test
	@Order(4)
	void exportCsvAndHtml() throws Exception {
		ElecDocument exported = doc("SYS_CSV");
		// The imported system must be the current one before Export runs.
		assertSame(exported, model.getCurrentElecObject());
		Path csv = DIR.resolve("out.csv");
		Files.deleteIfExists(csv);
		exportTo(csv);
		assertTrue(Files.readString(csv).contains("ElecFnctEqt;Name;"));
		// An existing file makes the next export ask before overwriting. No brings the chooser
		// back, and Cancel there leaves "old" unchanged.
		Files.writeString(csv, "old");
		exportTo(csv);
		assertEquals("[question level 0] " + message("Message_OverrideExistingFile").replace("{0}", csv.toString()) + " [Yes|No]", last());
		// Posted so that choose() can wait for the chooser that the No answer reopens.
		SwingUtilities.invokeLater(() -> portal.find(portal.window("Question"), AbstractButton.class, b -> "No".equals(b.getText())).doClick());
		choose(widget("ExportSystem_Command_Title"), csv.toString(), "Cancel"); // No shows the chooser again
		assertEquals("old", Files.readString(csv));
		exportTo(csv);
		portal.answer("Yes");
		assertTrue(Files.readString(csv).contains("ElecFnctEqt;Name;"), "replaced");

		// Reading the export back gives a third document, after SYS_A and SYS_CSV, whose content
		// must match the first import.
		importFile(csv);
		waitFor(() -> model.getDocumentsList().length == 3);
		ElecDocument readBack = model.getDocumentsList()[2];
		assertEquals("SYS_CSV", ((ElecObject) readBack).getName());
		waitFor(() -> content(readBack).equals(IMPORTED));

		// Both files are removed first so that their presence afterwards shows this export wrote
		// them, the stylesheet included.
		Files.deleteIfExists(DIR.resolve("out.html"));
		Files.deleteIfExists(DIR.resolve("Electrical.css"));
		exportTo(DIR.resolve("out.html"));
		assertTrue(Files.readString(DIR.resolve("out.html")).contains("EQ1"));
		assertTrue(Files.exists(DIR.resolve("Electrical.css")));
	}

	@Test
	@Order(5)
	void printSystem() throws Exception {
		// Files already in the PDF folder are counted so that a new one can be detected after
		// printing.
		Path pdfs = Paths.get(System.getenv("HOME"), "PDF"); // cups-pdf writes to the home of the job's user
		Files.createDirectories(pdfs);
		int before = pdfs.toFile().list().length;
		portal.click(CMD + "CATElecPrintCmd");
		Window frame = portal.window(widget("Print_Command_Title"));
		onEdt(() -> { portal.find(frame, JComboBox.class, c -> true).setSelectedItem(doc("SYS_CSV")); return null; });
		AbstractButton print = portal.find(frame, AbstractButton.class, b -> widget("Print_Button_Title").equals(b.getText()));
		SwingUtilities.invokeLater(print::doClick);
		// The platform's "Print" dialog is told apart from the CATlet's own print frame by
		// excluding that frame.
		waitFor(() -> portal.find(JDialog.class, d -> d != frame && "Print".equals(d.getTitle())) != null);
		press(portal.find(JDialog.class, d -> d != frame && "Print".equals(d.getTitle())), "Print"); // the platform's print dialog
		waitFor(() -> !frame.isShowing());
		// Success is a print frame that has closed and a new file in the folder, within waitFor's
		// time limit.
		waitFor(() -> pdfs.toFile().list().length > before);
	}

	@Test
	@Order(6)
	void optionsAreKeptAndUsed() throws Exception {
		// The signal's rep location is taken before the orientation is changed, for comparison
		// afterwards.
		ElecObject signal = sub(doc("SYS_CSV"), "ElecSignal")[0];
		CATEfd2DRepContainer drawing = portal.find(CATEfd2DRepContainer.class, c -> true);
		java.awt.Point vertical = onEdt(() -> drawing.getRep(signal).getRepLocation());
		// Sets horizontal drawing, a comma separator and no closing of the catalog after OK, then
		// reads the settings file under the home folder to check what was stored. The separator is
		// stored as "," without the padding of its list item.
		setOptions(widget("Elec2D_OrientationHorizontal_Option_Title"), "  ,  ", false);
		java.util.Properties settings = new java.util.Properties();
		settings.load(Files.newBufferedReader(Paths.get(System.getProperty("user.home"), ".catweb", "ElectricalEFDSettings.properties")));
		assertEquals("Horizontal", settings.getProperty("preview2D.drawingDirection"));
		assertEquals(",", settings.getProperty("csv.file.columnSeparator"));
		assertEquals("false", settings.getProperty("cmd.instanciateFromCatalog.closeAfterOk"));
		// The same rep moves once the drawing direction changes.
		assertFalse(vertical.equals(onEdt(() -> drawing.getRep(signal).getRepLocation())), "the 2D view is drawn the other way");
		Path csv = DIR.resolve("comma.csv");
		Files.deleteIfExists(csv);
		exportTo(csv);
		// The export now uses commas between columns.
		assertTrue(Files.readString(csv).contains("ElecFnctEqt,Name,"));
		// back to the shipped options, from the dialog that shows the kept ones
		setOptions(widget("Elec2D_OrientationVertical_Option_Title"), "  ;  ", true);
	}

	@Test
	@Order(7)
	void saveAllRefusesABadName() {
		// Save All opens the server file chooser. Its name field is the one whose text ends in
		// ".CATProduct".
		portal.click(CMD + "ElecSaveAllCmd");
		Window dialog = portal.window(message("Message_SaveSystem_File_StatusBar"));
		assertNotNull(dialog, "the server file chooser");
		JTextField name = portal.find(dialog, JTextField.class, f -> f.getText().endsWith(".CATProduct"));
		onEdt(() -> { name.setText("a:b"); return null; });
		press(dialog, widget("SaveButton_Title"));
		// A name containing ':' is refused at level 1, and the chooser stays open until Cancel.
		assertEquals("[message level 1] " + message("Message_Import_System_6"), last());
		assertTrue(dialog.isShowing());
		press(dialog, "Cancel");
		assertFalse(dialog.isShowing());
	}

	@Test
	@Order(8)
	void closeSystem() throws Exception {
		// EQ1's current links are recorded before a second system links to it.
		ElecConnectableObject eq1 = (ElecConnectableObject) sub(doc("SYS_CSV"), "ElecFnctEqt")[0];
		List<ElecObject> links = Arrays.asList(eq1.getConnectedObjects());
		// a system with a link to EQ1 of SYS_CSV becomes the current one
		importFile(Files.writeString(DIR.resolve("linked.csv"), "ElecSystem;Name;CsvID;FatherID\nElecSystem;SYS_LINKED;S1;\n\n"
				+ "ElecCommandSignal;Name;CsvID;FatherID\nElecCommandSignal;SIG9;G1;S1\n\n"
				+ "ElecSignalExtremity;Name;CsvID;FatherID\nElecSignalExtremity;X9;X9;G1\n\n"
				+ "ElecConnection;SignalExtID;ExternalSignalExt;TargetID;ExternalTarget\nElecConnection;X9;;;SYS_CSV|ElecFnctEqt|((Name|EQ1))\n"));
		// The import is done once EQ1 has two connected objects: its own extremity and X9 from
		// SYS_LINKED.
		waitFor(() -> eq1.getConnectedObjects().length == 2);
		ElecDocument current = (ElecDocument) model.getCurrentElecObject();
		assertEquals("SYS_LINKED", ((ElecObject) current).getName());
		portal.click(CMD + "ElecCloseSystemCmd");
		// Closing a modified current system asks with three answers. Cancel keeps it, and No
		// closes it unsaved and leaves no current object.
		assertEquals("[question level 0] " + message("Message_Current_System_Modified") + " [Yes|No|Cancel]", last());
		portal.answer("Cancel");
		assertTrue(Arrays.asList(model.getDocumentsList()).contains(current));
		portal.click(CMD + "ElecCloseSystemCmd");
		portal.answer("No");
		assertFalse(Arrays.asList(model.getDocumentsList()).contains(current));
		assertNull(model.getCurrentElecObject());
		assertEquals(links, Arrays.asList(eq1.getConnectedObjects()), "EQ1 loses the link to the closed system, and only that one");
	}

	/**
	 * Finds each combo by its two items: the directions combo starts with the vertical title, and
	 * the separators combo starts with "  ,  ". The asserts require each option to show the value
	 * other than the wanted one, so calls must alternate, which is why test 6 calls it again to
	 * restore the first values.
	 */
	static void setOptions(String direction, String separator, boolean closeCatalog) {
		portal.click(CMD + "CATEsdOptionsCmd");
		Window dialog = portal.window(widget("EsdOptions_Command_Title"));
		JComboBox<?> directions = portal.find(dialog, JComboBox.class, c -> c.getItemCount() == 2 && widget("Elec2D_OrientationVertical_Option_Title").equals(c.getItemAt(0)));
		JComboBox<?> separators = portal.find(dialog, JComboBox.class, c -> c.getItemCount() == 2 && "  ,  ".equals(c.getItemAt(0)));
		AbstractButton catalog = portal.find(dialog, AbstractButton.class, b -> widget("AutoCloseCatalogBrowser_Option_Title").equals(b.getText()));
		onEdt(() -> {
			// each option shows the value kept before, the other one
			assertNotEquals(direction, directions.getSelectedItem());
			assertNotEquals(separator, separators.getSelectedItem());
			assertNotEquals(closeCatalog, catalog.isSelected());
			directions.setSelectedItem(direction);
			separators.setSelectedItem(separator);
			catalog.setSelected(closeCatalog);
			return null;
		});
		press(dialog, "OK");
	}

	/**
	 * Both start the command without waiting, then type the path in its chooser and press the
	 * chooser's export or import button.
	 */
	static void exportTo(Path file) {
		clickLater(CMD + "ElecExportSystemCmd");
		choose(widget("ExportSystem_Command_Title"), file.toString(), widget("Button_Export"));
	}

	static void importFile(Path file) {
		clickLater(CMD + "ElecImportSystemCmd");
		choose(widget("ImportSystem_Command_Title"), file.toString(), widget("Button_Import"));
	}

	// --- helpers ---

	static String widget(String key) {
		return BaseElecLanguage.getWidgetsString(key);
	}

	static String message(String key) {
		return BaseElecLanguage.getMessagesString(key);
	}

	/**
	 * Gives "" before any message has been logged.
	 */
	static String last() {
		java.util.List<String> m = portal.messages();
		return m.isEmpty() ? "" : m.get(m.size() - 1);
	}

	/**
	 * First document with that name, or null when there is none or the list is null.
	 */
	static ElecDocument doc(String name) {
		ElecDocument[] docs = model.getDocumentsList();
		for (int i = 0; docs != null && i < docs.length; i++) {
			if (name.equals(((ElecObject) docs[i]).getName())) {
				return docs[i];
			}
		}
		return null;
	}

	static ElecObject[] sub(Object o, String type) {
		return ((ElecObject) o).getSubElecObjects(type);
	}

	/** Each object under the document: type, name and the names of the objects it is connected to. */
	static String content(Object doc) {
		// Every sub-object is read as an ElecConnectableObject. Sorting the lines makes the result
		// independent of model order; one line reads, for example, "ElecFnctEqt EQ1 [Ext:EQ1]".
		return Arrays.stream(((ElecObject) doc).getAllSubElecObjects(null)).map(o -> o.getType() + " " + o.getName() + " "
				+ names(((ElecConnectableObject) o).getConnectedObjects())).sorted().collect(java.util.stream.Collectors.joining("\n"));
	}

	static String names(ElecObject[] objects) {
		// The names are sorted, then printed as "[a, b]"; no objects give "[]".
		return Arrays.toString(Arrays.stream(objects).map(ElecObject::getName).sorted().toArray());
	}

	/** Clicks the toolbar button without waiting: its command opens a modal dialog. */
	static void clickLater(String command) {
		// Matches the component name, which is set to the command id.
		AbstractButton b = portal.find(AbstractButton.class, x -> command.equals(x.getName()));
		SwingUtilities.invokeLater(b::doClick);
	}

	/** In the (modal) file chooser with that title: types the file name and presses the button. */
	static void choose(String title, String fileName, String button) {
		// Waits for the window with that title, then types the file name into the first text field
		// of the chooser inside it.
		waitFor(() -> portal.window(title) != null);
		JFileChooser chooser = portal.find(portal.window(title), JFileChooser.class, c -> true);
		onEdt(() -> { portal.find(chooser, JTextField.class, f -> true).setText(fileName); return null; });
		press(chooser, button);
	}

	static void press(Container in, String label) {
		AbstractButton b = portal.find(in, AbstractButton.class, x -> label.equals(x.getText()));
		assertNotNull(b, "no button " + label);
		onEdt(() -> { b.doClick(); return null; });
		portal.idle();
	}

	static void waitFor(BooleanSupplier condition) {
		// Up to 300 rounds of idle() plus a 100 ms sleep, about 30 s, re-checking the condition on
		// the EDT. A last check then reports "timed out".
		for (int i = 0; i < 300 && !onEdt(condition::getAsBoolean); i++) {
			portal.idle();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue(onEdt(condition::getAsBoolean), "timed out");
	}
}
