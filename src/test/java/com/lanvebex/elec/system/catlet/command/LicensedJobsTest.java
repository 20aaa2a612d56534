/*
 * Drives the design CATlet through a portal with the licence refused, and checks in a fixed order
 * how each command tied to the licence or a server behaves. Import is disabled in standalone mode.
 * Unlicensed commands are neither shown nor in the rep's context menu. Connect components ends
 * without a message, and the catalog dialog opens empty. Store in catalog is disabled on a
 * modified document, the VPM1 listener thread dies while the CATlet keeps working, and save in
 * VPM1 writes a CSV to /tmp. All tests share the portal and model opened in start, and later tests
 * rely on objects made earlier: SYSL and EQL come from order 2 and PRDL from order 4.
 */
package com.lanvebex.elec.system.catlet.command;

import static com.lanvebex.catweb.portal.PortalDriver.onEdt;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.clickRep;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.importCsv;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.press;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.rep;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.portal.PortalDriver;
import com.lanvebex.elec.base.catlet.model.CATElecListenerORBModel;
import com.lanvebex.elec.base.catlet.model.ElecDicObjectType;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The jobs behind the licence or the server, with the licence refused: each stops where its own code stops it. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LicensedJobsTest {

	/**
	 * The CATlet class name is both what the portal starts and the key portal.catlet looks it up
	 * by.
	 */
	static final String ESD = "com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet";
	/**
	 * Command ids are full class names; the SelectViewCommand ones add a nested name after the dot
	 * in VC.
	 */
	static final String CMD = "com.lanvebex.elec.system.catlet.command.";
	static final String VC = CMD + "SelectViewCommand.";
	static final String SCHEMA = "com.lanvebex.elec.schema.catlet.command.";
	static final String INTEROP = "com.lanvebex.elec.interopXco.catlet.command.";
	/**
	 * Workbench titles passed to switchWorkbench.
	 */
	static final String EFD = "Electrical System Functional Definition";
	static final String CONNECTION = "Electrical Cable Connection";
	static final String DEFINITION = "Electrical Cable Definition";
	/**
	 * Every command listed here must have a header that is neither visible nor valid, must not be
	 * shown on any of the three workbenches, and must not appear in the rep's context menu.
	 */
	static final List<String> UNLICENSED = List.of(VC + "AssignVC", VC + "RefineVC", VC + "AnalyseLinksVC", VC + "ResolveLinksVC",
			CMD + "EfdFromCatalogCmd", CMD + "ElecEqutPartAssocCmd", SCHEMA + "EcdAddZoneElementCmd", SCHEMA + "EcdRemoveZoneElementCmd",
			SCHEMA + "EfdSchCnxVC", SCHEMA + "EfdSchCableCnxVC");
	/**
	 * Each section opens with its own header row. SYSL gets CsvID S1, and EQL's FatherID S1 places
	 * it under SYSL.
	 */
	static final String CSV = "ElecSystem;Name;CsvID;FatherID\nElecSystem;SYSL;S1;\n"
			+ "ElecFnctEqt;Name;CsvID;FatherID\nElecFnctEqt;EQL;E1;S1\n";

	/**
	 * Shared by all ordered tests; created once in start and closed once in end.
	 */
	static PortalDriver portal;
	static ElectricalSystemDesignModel model;

	@BeforeAll
	static void start() throws Exception {
		portal = PortalDriver.start(ESD);
		model = (ElectricalSystemDesignModel) portal.catlet(ESD).getModel();
	}

	@AfterAll
	static void end() {
		portal.close();
	}

	@Test
	@Order(1)
	void importDocumentIsDisabledInStandaloneMode() {
		portal.switchWorkbench(EFD);
		// The remaining checks assume standalone mode, so the mode is asserted first.
		assertEquals(ElectricalSystemDesignModel.ESD_STANDALONE, ElectricalSystemDesignModel.getMode());
		assertTrue(portal.isShown(CMD + "EfdImportDocumentCmd"));
		// Shown yet disabled, unlike the unlicensed commands, which are not shown at all.
		assertFalse(portal.isEnabled(CMD + "EfdImportDocumentCmd"));
	}

	@Test
	@Order(2)
	void unlicensedCommandsAreHiddenAndDisabled() throws Exception {
		for (String command : UNLICENSED) {
			// orElseThrow fails the test when a listed command has no header in the displayed
			// workshop, so a missing header cannot pass silently.
			CmdHeader header = Arrays.stream(portal.catlet(ESD).getDisplayedWorkshop().getHeaderList())
					.filter(h -> h.getCommandClassName().equals(command)).findFirst().orElseThrow();
			// Passes only when the header is neither visible nor valid; the command name is the
			// failure message.
			assertFalse(header.isVisible() || header.isValid(), command);
		}
		// Imports SYSL and selects EQL so the context menu read below belongs to an equipment's
		// rep.
		importCsv(portal, CSV, "SYSL");
		clickRep(portal, "EQL");
		for (String workbench : List.of(EFD, CONNECTION, DEFINITION)) {
			portal.switchWorkbench(workbench);
			assertTrue(UNLICENSED.stream().noneMatch(portal::isShown), workbench);
			// The menu is reopened and read again on each workbench.
			List<String> items = menuOf("EQL");
			assertTrue(UNLICENSED.stream().noneMatch(items::contains), workbench + ": " + items);
		}
	}

	@Test
	@Order(3)
	void connectComponentsRunsAndEnds() {
		portal.switchWorkbench(CONNECTION);
		clickRep(portal, "EQL");
		// Counted first so the last assertion can show that running the command added no message.
		int messages = portal.messages().size();
		portal.click(SCHEMA + "EfdConnectComponentsCmd");
		// The toolbar button carries the command class name as its component name.
		AbstractButton button = portal.find(AbstractButton.class, b -> (SCHEMA + "EfdConnectComponentsCmd").equals(b.getName()));
		// Not selected means the command is no longer active once the click returns.
		assertFalse(onEdt(button::isSelected), "the command has ended");
		assertTrue(onEdt(button::isEnabled));
		assertEquals(messages, portal.messages().size());
	}

	@Test
	@Order(4)
	void instantiateFromCatalogOpensWithNoCatalog() {
		portal.switchWorkbench(DEFINITION);
		// EQL is still current from order 3, which keeps the command disabled until a product
		// document is made current.
		assertFalse(portal.isEnabled(SCHEMA + "EfdInstanciateFromCatalogCmd"), "an equipment is current");
		// PRDL becomes the current document; order 5 depends on it.
		createDocument("PRDL", "ASMPRODUCT");
		portal.click(SCHEMA + "EfdInstanciateFromCatalogCmd");
		Window dialog = portal.window(BaseElecLanguage.getWidgetsString("EfdInstanciateFromCatalog_Command_Title"));
		assertNotNull(dialog);
		// The catalog list is the editable combo box; having no items means no catalog was found.
		JComboBox<?> catalogs = portal.find(dialog, JComboBox.class, JComboBox::isEditable);
		assertEquals(0, (int) onEdt(catalogs::getItemCount));
		AbstractButton ok = portal.find(dialog, AbstractButton.class, b -> BaseLanguage.getWidgetsString("Button_OK").equals(b.getText()));
		// With no catalog to choose, OK stays disabled.
		assertFalse(onEdt(ok::isEnabled));
		// Cancel closes the dialog so later lookups do not find it.
		press(portal, dialog, BaseLanguage.getWidgetsString("Button_Cancel"));
	}

	@Test
	@Order(5)
	void storeInCatalogIsDisabledWhileTheDocumentIsModified() {
		portal.switchWorkbench(DEFINITION);
		// Relies on PRDL from order 4 still being current after the workbench switch.
		ElecObject product = (ElecObject) model.getCurrentElecObject();
		assertEquals("PRDL", product.getName());
		assertTrue(((ElecDocument) product).isModified());
		assertTrue(portal.isShown(SCHEMA + "EfdStoreCatalogCmd"));
		assertFalse(portal.isEnabled(SCHEMA + "EfdStoreCatalogCmd"));
	}

	@Test
	@Order(6)
	void initInteropVpm1LeavesTheCatletRunning() throws Exception {
		// The handler runs on the dying thread while the test thread reads the map, hence a
		// concurrent map keyed by thread.
		Map<Thread, Throwable> died = new ConcurrentHashMap<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// The previous default handler is kept so the finally block can put it back even when an
		// assertion fails.
		Thread.setDefaultUncaughtExceptionHandler(died::put);
		try {
			portal.click(INTEROP + "CATInitInteropVpm1Cmd");
			// waitFor polls until the supplier returns non-null, here the first recorded death.
			Map.Entry<Thread, Throwable> death = waitFor(() -> died.entrySet().stream().findFirst().orElse(null));
			assertInstanceOf(CATElecListenerORBModel.class, death.getKey());
			assertInstanceOf(NullPointerException.class, death.getValue(), "no server behind the listener");
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// After the listener thread dies, the CATlet is still registered and can still create and
		// select a new system.
		assertNotNull(portal.catlet(ESD));
		createDocument("AFTER", "ElecSystem");
		assertEquals("AFTER", ((ElecObject) model.getCurrentElecObject()).getName());
	}

	@Test
	@Order(7)
	void saveInVpm1WritesItsCsvAndLeavesTheSystemModified() throws Exception {
		clickRep(portal, "EQL");
		// Snapshot of the existing files, so that only the file written by this command is left
		// after removeAll.
		List<File> old = csvFiles();
		int messages = portal.messages().size();
		portal.click(INTEROP + "CATSaveInVpm1Cmd");
		List<File> written = csvFiles();
		written.removeAll(old);
		assertEquals(1, written.size());
		String csv = Files.readString(written.get(0).toPath());
		// Deleted after reading so /tmp is not left holding it.
		written.get(0).delete();
		assertTrue(csv.contains("SYSL") && csv.contains("EQL"), csv);
		// The server save fails, so the system keeps its modified flag.
		assertTrue(model.getCurrentSystem().isModified());
		// Exactly one new message, the report of that failure.
		assertEquals(messages + 1, portal.messages().size(), "the failed server save is reported");
	}

	static List<File> csvFiles() {
		// Matches files in /tmp whose names start with CATIA_EFD and end with .csv.
		File[] files = new File("/tmp").listFiles((d, n) -> n.startsWith("CATIA_EFD") && n.endsWith(".csv"));
		// Copied into an ArrayList because the list from Arrays.asList is fixed-size and removeAll
		// would throw on it.
		return new ArrayList<>(Arrays.asList(files));
	}

	/** The items of the contextual menu of the object's rep in the 2D view (the menu is then closed). */
	static List<String> menuOf(String name) {
		// The event goes to the rep's first GUI component.
		Component c = rep(portal, name).getGUIComponents()[0];
		onEdt(() -> {
			// A right-button release flagged as popup trigger at (2, 2) with click count 1,
			// dispatched on the event thread.
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, 2, 2, 1, true, MouseEvent.BUTTON3));
			return null;
		});
		// Waits for the portal to go idle so the popup is built before its items are read.
		portal.idle();
		// Item names are command class names, which is what the UNLICENSED list is compared
		// against.
		List<String> items = portal.findAll(null, JMenuItem.class, i -> true).stream().map(Component::getName).toList();
		onEdt(() -> {
			// Clearing the selection path and hiding every popup leaves no menu open over the next
			// workbench or the next test.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			portal.findAll(null, JPopupMenu.class, p -> true).forEach(p -> p.setVisible(false));
			return null;
		});
		return items;
	}

	/** Creates a document of that type through the Create System dialog. */
	static void createDocument(String name, String type) {
		portal.click(CMD + "ElecCreateSystemCmd");
		Window dialog = portal.window(BaseElecLanguage.getWidgetsString("CreateSystem_Command_Title"));
		// The dialog's only combo box lists the object types, and its only text field takes the
		// name.
		JComboBox<?> types = portal.find(dialog, JComboBox.class, c -> true);
		JTextField field = portal.find(dialog, JTextField.class, f -> true);
		onEdt(() -> {
			// Every item is checked, so when several match the last one stays selected; when none
			// matches, the combo keeps its default.
			for (int i = 0; i < types.getItemCount(); i++) {
				if (((ElecDicObjectType) types.getItemAt(i)).getName().equals(type)) {
					types.setSelectedIndex(i);
				}
			}
			field.setText(name);
			// Fires the field's action as Enter would, which submits the dialog.
			field.postActionEvent();
			return null;
		});
		// Returns only after the created document has been handled.
		portal.idle();
	}
}
