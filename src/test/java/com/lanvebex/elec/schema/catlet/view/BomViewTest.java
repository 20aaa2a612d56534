/*
 * Tests the BOM view on a system imported from CSV. The shared setup starts the design CATlet,
 * imports one system that holds three equipments and two numbered connectors under EQ1, and opens
 * the BOM view. The tests run in their declared order and build on the model left by earlier ones;
 * for example, EQ3 from the first test and P1 to P9 from the second stay in the system. The GUI is
 * driven through the static helpers of EditJobsTest, while table() and row() find the view's table
 * and a row by its name in column 0.
 */
package com.lanvebex.elec.schema.catlet.view;

import static com.lanvebex.catweb.portal.PortalDriver.onEdt;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.CMD;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.child;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.clickRep;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.importCsv;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.press;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.startDesign;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.portal.PortalDriver;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.system.catlet.model.CATElecCheckModel;

import java.awt.Button;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The BOM view (EfdSchBomVC) on an imported system. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BomViewTest {

	/**
	 * Command id given to portal.click to open the BOM view; test 4 opens it a second time after
	 * going through the 2D view.
	 */
	static final String BOM = "com.lanvebex.elec.schema.catlet.command.EfdSchBomVC";
	/**
	 * Each block starts with a header line that names its columns, and FatherID points at the
	 * CsvID of the parent. The connectors get Elec_Id_Number 7 and 8 so that test 4 can make them
	 * equal, and the three equipment rows give the "3 Equipment" label checked first.
	 */
	static final String CSV = "ElecSystem;Name;CsvID;FatherID\nElecSystem;SYS1;S1;\n"
			+ "ElecFnctEqt;Name;CsvID;FatherID\nElecFnctEqt;EQ1;E1;S1\nElecFnctEqt;EQ2;E2;S1\nElecFnctEqt;EQ4;E4;S1\n"
			+ "ElecFnctCon;Name;Elec_Id_Number;CsvID;FatherID\nElecFnctCon;CONa;7;Ca;E1\nElecFnctCon;CONb;8;Cb;E1\n";

	/**
	 * Shared by every test through the ordered run and closed once in end().
	 */
	static PortalDriver portal;
	/**
	 * The imported system; every assertion on the model looks up its children by name.
	 */
	static ElecObject sys;

	@BeforeAll
	static void start() throws Exception {
		// Started with automatic redraw of the 2D view on.
		portal = startDesign(true);
		sys = importCsv(portal, CSV, "SYS1");
		portal.click(BOM);
	}

	@AfterAll
	static void end() {
		portal.close();
	}

	@Test
	@Order(1)
	void okCreatesChangesAndDeletes() {
		// The label joins the system name, the count of rows and the type: EQ1, EQ2 and EQ4 make
		// 3.
		assertNotNull(portal.find(JLabel.class, l -> "'SYS1': 3 Equipment".equals(l.getText())), "one table per type");
		JTable table = table();
		// All three edits go through the table model on the EDT: a rename, a blanked name that
		// deletes EQ4 on OK, and a name typed in the last row, which creates a new equipment, as
		// the asserts below show.
		onEdt(() -> {
			table.setValueAt("EQ2b", row(table, "EQ2"), 0);
			table.setValueAt("", row(table, "EQ4"), 0);
			table.setValueAt("EQ3", table.getRowCount() - 1, 0);
			return null;
		});
		// Edits stay in the table until OK applies them to the model.
		assertNull(child(sys, "EQ2b"), "nothing before OK");
		press(portal, null, "OK");
		assertNotNull(child(sys, "EQ2b"));
		assertNull(child(sys, "EQ4"));
		assertEquals("ElecFnctEqt", child(sys, "EQ3").getType());
	}

	@Test
	@Order(2)
	void autoFillAddsNumberedRows() {
		JTable table = table();
		// Selects cell (0, 0) before the context menu is opened at (5, 5), near the top-left of
		// the table.
		onEdt(() -> { table.changeSelection(0, 0, false, false); return null; });
		portal.contextMenu(table, 5, 5, BaseElecLanguage.getWidgetsString("AutoFillTable_Command_Title"));
		Window dialog = portal.window(BaseElecLanguage.getWidgetsString("AutoFillTable_Dialog_Title"));
		// The first field is the count and the second the name prefix, going by what the test
		// types: count 9 with prefix P gives P1 to P9.
		List<JTextField> fields = portal.findAll(dialog, JTextField.class, f -> true);
		onEdt(() -> { fields.get(0).setText("abc"); return null; });
		press(portal, dialog, "OK");
		// A count that is not a number is reset to "0" and the dialog stays open instead of
		// filling rows.
		assertEquals("0", onEdt(fields.get(0)::getText), "a count that is not a number");
		assertTrue(dialog.isShowing());
		onEdt(() -> { fields.get(0).setText("9"); fields.get(1).setText("P"); return null; });
		press(portal, dialog, "OK");
		press(portal, null, "OK");
		assertNotNull(child(sys, "P1"));
		// The count 9 has one digit, so the numbers run P1 to P9 with no leading zero.
		assertNotNull(child(sys, "P9"), "as many digits as the count has");
	}

	@Test
	@Order(3)
	void specialPasteFillsRows() {
		// Tab-separated text: a header row that names the columns, then one row per new object.
		// The SubType column ends up in the Elec_Sub_Type attribute, as checked below.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("Name\tSubType\nSP1\tsub1\nSP2\tsub2\n"), null);
		JTable table = table();
		onEdt(() -> { table.changeSelection(0, 0, false, false); return null; });
		portal.contextMenu(table, 5, 5, CMD + "ElecSpecialPasteCmd");
		press(portal, null, "OK");
		assertEquals("sub1", child(sys, "SP1").getAttributeValue(child(sys, "SP1").getAttributeFromName("Elec_Sub_Type")));
		assertNotNull(child(sys, "SP2"));
	}

	@Test
	@Order(4)
	void idNumbersMustBeUnique() throws Exception {
		// Switches to the 2D view and clicks EQ1, so that the reopened BOM view lists EQ1's
		// connectors CONa and CONb, which row() must find.
		portal.click(CMD + "SelectViewCommand.Elec2DVC");
		clickRep(portal, "EQ1");
		portal.click(BOM);
		JTable table = table();
		// Scans the column headers from the last one leftward until it reaches "Id Number".
		int id = onEdt(() -> {
			int c = table.getColumnCount() - 1;
			while (!"Id Number".equals(table.getColumnName(c))) {
				c--;
			}
			return c;
		});
		// Gives CONb the id 7, which CONa already has.
		onEdt(() -> { table.setValueAt("7", row(table, "CONb"), id); return null; });
		AbstractButton ok = portal.find(AbstractButton.class, b -> "OK".equals(b.getText()));
		// Posted with invokeLater so that the test thread stays free to wait for, read and close
		// the check report that the click brings up.
		SwingUtilities.invokeLater(ok::doClick);
		Window report = waitFor(() -> portal.find(DialogBox.class, d -> true));
		String text = onEdt(portal.find(report, TextArea.class, t -> true)::getText);
		String message = BaseElecLanguage.getMessagesString("Message_Check_Attribute_NotUniqueValue");
		// The message has {0} for the attribute and {1} further on, and only the text before {1}
		// is compared. For a template "X {0} Y {1}", the text sought is "X Id Number Y ".
		String start = message.substring(0, message.indexOf("{1}")).replace("{0}", "Id Number");
		assertTrue(text.contains(start) && text.contains("CONa") && text.contains("CONb"), text);
		Button close = portal.find(report, Button.class, b -> true);
		// The report's close control is an AWT Button, which has no doClick, so its ActionEvent is
		// dispatched to it directly.
		onEdt(() -> { close.dispatchEvent(new ActionEvent(close, ActionEvent.ACTION_PERFORMED, "Close")); return null; });
		// Lets the work after the report finishes before the model is read.
		portal.idle();
		ElecObject conb = child(child(sys, "EQ1"), "CONb");
		// The duplicate is reported, but the edited value is still written to the model.
		assertEquals("7", conb.getAttributeValue(conb.getAttributeFromName("Elec_Id_Number")), "saved all the same");
	}

	@Test
	@Order(5)
	void uniqueIdRule() {
		// Built directly in the model with no GUI: two string "5" values, an Integer 5 and one
		// object with no value.
		ElecObject[] cons = new ElecObject[4];
		Object[] ids = { "5", Integer.valueOf(5), "5", null };
		for (int i = 0; i < cons.length; i++) {
			cons[i] = CATEfdModelServices.createObject("C" + i, "ElecFnctCon");
			// The third argument is the text form of the value, null for C3.
			cons[i].addAttribute("Elec_Id_Number", ids[i], ids[i] == null ? null : ids[i].toString());
		}
		StringBuffer report = new StringBuffer();
		// values are compared as text; an object without a value is not checked
		assertEquals(2, CATElecCheckModel.checkAttributesUnicity(cons, "Elec_Id_Number", report)[0]);
		assertTrue(report.toString().contains("C0") && report.toString().contains("C1"), report.toString());
		report.setLength(0);
		// With C3 having no value, this pair has nothing to compare, so the count is 0.
		assertEquals(0, CATElecCheckModel.checkAttributesUnicity(new ElecObject[] { cons[0], cons[3] }, "Elec_Id_Number", report)[0]);
		report.setLength(0);
		CATElecCheckModel.checkAttributesUnicity(new ElecObject[] { cons[0] }, "Elec_Id_Number", report);
		assertEquals("", report.toString(), "a single object gives no report");
	}

	@Test
	@Order(6)
	void thirdHeaderClickRestoresTheOrder() {
		JTable table = table();
		List<TableModelEvent> events = new ArrayList<>();
		// Records every event the table model fires from here on.
		table.getModel().addTableModelListener(events::add);
		// Three left clicks on the first header column. After each click, exactly one more event
		// must have arrived, including the third click, which brings back the first order.
		for (int click = 1; click <= 3; click++) {
			onEdt(() -> {
				// A single click (click count 1) with button 1 at (5, 5) on the header, dispatched
				// on the EDT.
				table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
						System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
				return null;
			});
			assertEquals(click, events.size(), "the table is told of each new order, the first one back too");
		}
	}

	/**
	 * Picks the view's table by its simple class name "DevicesTable", so other JTables shown at
	 * the same time are not taken.
	 */
	private static JTable table() {
		return portal.find(JTable.class, t -> t.getClass().getSimpleName().equals("DevicesTable"));
	}

	/**
	 * Linear search of column 0 for an exact name match. Callers run it inside onEdt because it
	 * reads the table, and a missing name fails the test with an AssertionError that names it.
	 */
	private static int row(JTable table, String name) {
		for (int r = 0; r < table.getRowCount(); r++) {
			if (name.equals(table.getValueAt(r, 0))) {
				return r;
			}
		}
		throw new AssertionError("no row " + name);
	}
}
