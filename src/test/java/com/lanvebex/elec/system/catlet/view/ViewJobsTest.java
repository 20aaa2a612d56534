/*
 * Starts the design CATlet with automatic redraw off and debug=TRUE, imports a system with
 * equipments, a signal, a zone and a connection, and exercises its view jobs in order. First comes
 * the 2D view with its Refresh button and zoom slider, and the switch to and from the property
 * view. Then comes the zone view, which draws only the zone's members. Last, each
 * refresh-from-server choice is checked to leave the model unchanged. The tests share portal,
 * model and the imported system sys, and each test returns to the 2D view for the next one;
 * describe turns the documents into one nested string for the before-and-after comparison.
 */
package com.lanvebex.elec.system.catlet.view;

import static com.lanvebex.catweb.portal.PortalDriver.onEdt;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.CMD;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.ESD;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.child;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.clickRep;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.importCsv;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.rep;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.startDesign;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.catweb.portal.PortalDriver;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecGroupObject;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.system.catlet.view.view2d.CATEfd2DRepContainer;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The view jobs of the design CATlet, started with debug=TRUE, on an imported system with a zone. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ViewJobsTest {

	/**
	 * SIG1 has CsvID G1 and EQ1 has E1, so the ElecConnection row links SIG1 to EQ1. Z1 is an
	 * ElecGroup, and DEV1 and DEV2 are schematic equipments under S1.
	 */
	static final String CSV = "ElecSystem;Name;CsvID;FatherID\nElecSystem;SYS1;S1;\n"
			+ "ElecFnctEqt;Name;CsvID;FatherID\nElecFnctEqt;EQ1;E1;S1\n"
			+ "ElecSignal;Name;CsvID;FatherID\nElecSignal;SIG1;G1;S1\n"
			+ "ElecGroup;Name;CsvID;FatherID\nElecGroup;Z1;Z1;S1\n"
			+ "ElecSchEquipment;Name;CsvID;FatherID\nElecSchEquipment;DEV1;D1;S1\nElecSchEquipment;DEV2;D2;S1\n"
			+ "ElecConnection;SignalExtID;TargetID;ExternalSignalExt;ExternalTarget\nElecConnection;G1;E1;;\n";

	static PortalDriver portal;
	static ElectricalSystemDesignModel model;
	/**
	 * Imported once in start and shared by every test.
	 */
	static ElecObject sys;

	@BeforeAll
	static void start() throws Exception {
		// "Redraw automatically" off: the 2D view shows its Refresh button
		portal = startDesign(false, "debug=TRUE");
		model = (ElectricalSystemDesignModel) portal.catlet(ESD).getModel();
		sys = importCsv(portal, CSV, "SYS1");
	}

	@AfterAll
	static void end() {
		portal.close();
	}

	@Test
	@Order(1)
	void twoDViewAndPropertyView() {
		AbstractButton refresh = portal.find(AbstractButton.class, b -> "Refresh".equals(b.getText()));
		// With redraw off, the import only enables Refresh, and nothing is drawn yet.
		assertTrue(onEdt(refresh::isEnabled), "the import asks for a redraw");
		assertNull(rep(portal, "EQ1"));
		onEdt(() -> { refresh.doClick(); return null; });
		assertNotNull(rep(portal, "EQ1"));
		assertNotNull(rep(portal, "DEV1"), "schematic objects are drawn too");
		// Refresh disables itself once the view has been redrawn.
		assertFalse(onEdt(refresh::isEnabled));

		JSlider zoom = portal.find(JSlider.class, s -> true);
		// The slider value is a percentage: 200 gives a zoom factor of 2.0 and the text 200%.
		onEdt(() -> { zoom.setValue(200); return null; });
		assertEquals(2.0, rep(portal, "EQ1").getZoomFactor());
		assertNotNull(portal.find(JTextField.class, f -> "200%".equals(f.getText())));

		// Clicking the rep makes EQ1 the model's current object.
		clickRep(portal, "EQ1");
		assertSame(child(sys, "EQ1"), model.getCurrentElecObject());
		portal.click(CMD + "SelectViewCommand.PropertyVC");
		// The property view replaces the 2D rep container, so none is found while it shows.
		assertNull(portal.find(CATEfd2DRepContainer.class, c -> true));
		assertNotNull(portal.find(JTextField.class, f -> "EQ1".equals(f.getText())), "the property view shows it");
		portal.click(CMD + "SelectViewCommand.Elec2DVC");
		assertNotNull(rep(portal, "EQ1"));
	}

	@Test
	@Order(2)
	void zoneView() {
		ElecGroupObject zone = (ElecGroupObject) child(sys, "Z1");
		// no job adds a zone member in standalone mode (the zone commands need the ECD licence)
		zone.addElement(child(sys, "DEV1"));
		portal.click("com.lanvebex.elec.schema.catlet.command.Ecc2DZoneVC");
		// The zone combo box is the one not named workbench.
		JComboBox<?> zones = portal.find(JComboBox.class, c -> !"workbench".equals(c.getName()));
		assertEquals(1, onEdt(zones::getItemCount));
		// Z1 is the only zone, and the combo holds the zone object itself.
		assertSame(zone, onEdt(() -> zones.getItemAt(0)));
		onEdt(() -> { zones.setSelectedItem(zone); return null; });
		assertNotNull(rep(portal, "DEV1"));
		// DEV2 is under the same system but is not a member of Z1.
		assertNull(rep(portal, "DEV2"), "only the zone's members");
		assertNull(rep(portal, "EQ1"));
		// Back to the 2D view so later tests start from it.
		portal.click(CMD + "SelectViewCommand.Elec2DVC");
	}

	@Test
	@Order(3)
	void refreshFromServerChangesNothing() throws Exception {
		assertTrue(portal.isShown(CMD + "ElecRefreshFromServerCmd"), "shown with debug=TRUE");
		// Snapshot of every document's tree, compared after each choice below.
		String before = describe();
		String[] choices = { "Only the current document", "All not-updated documents", "All documents" };
		for (String choice : choices) {
			AbstractButton button = portal.find(AbstractButton.class,
					b -> !(b instanceof JMenuItem) && (CMD + "ElecRefreshFromServerCmd").equals(b.getName()));
			// Clicked later on the event thread so the test thread stays free to wait for the
			// dialog and fill it.
			SwingUtilities.invokeLater(button::doClick);
			Dialog dialog = waitFor(() -> (Dialog) portal.window(BaseElecLanguage.getWidgetsString("Refresh_Command_Title")));
			// AWT check boxes; labels are trimmed before matching the choice.
			Checkbox box = portal.find(dialog, Checkbox.class, c -> c.getLabel().trim().equals(choice));
			Button ok = portal.find(dialog, Button.class, b -> "OK".equals(b.getActionCommand()));
			onEdt(() -> {
				box.setState(true);
				// Sends the action event the OK button would send when pressed.
				ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "OK"));
				return null;
			});
			portal.idle();
			// The dialog must be gone and the model unchanged after each of the three choices.
			assertFalse(dialog.isShowing());
			assertEquals(before, describe(), choice);
		}
	}

	/**
	 * Documents are described in list order, so the result is stable while nothing changes.
	 */
	private static String describe() {
		StringBuilder text = new StringBuilder();
		for (ElecDocument doc : model.getDocumentsList()) {
			describe((ElecObject) doc, text);
		}
		return text.toString();
	}

	/**
	 * Writes type, space, name, then the children in brackets. For example, a system SYS1 holding
	 * EQ1 comes out as its type, " SYS1(", EQ1's type, " EQ1()", and then ")".
	 */
	private static void describe(ElecObject o, StringBuilder text) {
		text.append(o.getType()).append(' ').append(o.getName()).append('(');
		for (ElecObject child : o.getSubElecObjects()) {
			describe(child, text);
		}
		text.append(')');
	}
}
