/*
 * Starts the design CATlet with the main trace property set, imports a system holding two
 * equipments and a signal, and checks the CATlet's own tree. The tree must list these objects
 * under grouping nodes, and Find must select a match both in the tree and as the model's current
 * object. rows expands every row on the event thread and returns the labels indented by depth.
 */
package com.lanvebex.elec.system.catlet.view;

import static com.lanvebex.catweb.portal.PortalDriver.onEdt;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.child;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.importCsv;
import static com.lanvebex.elec.system.catlet.command.EditJobsTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.lanvebex.catweb.portal.PortalDriver;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** With the main trace on, the design CATlet shows its own tree, which Find searches. */
class ElecTreeTest {

	static final String ESD = "com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet";
	static final String CMD = "com.lanvebex.elec.system.catlet.command.";
	static final String CSV = "ElecSystem;Name;CsvID;FatherID\nElecSystem;SYS1;S1;\n"
			+ "ElecFnctEqt;Name;CsvID;FatherID\nElecFnctEqt;EQ1;E1;S1\nElecFnctEqt;EQ2;E2;S1\n"
			+ "ElecSignal;Name;CsvID;FatherID\nElecSignal;SIG1;G1;S1\n";

	static PortalDriver portal;

	@BeforeAll
	static void start() throws Exception {
		// Set before the portal starts, since the CATlet comes up inside start.
		System.setProperty("catweb.trace", "Electrical_MainTraces");
		portal = PortalDriver.start(ESD);
	}

	@AfterAll
	static void end() {
		portal.close();
	}

	@Test
	void treeShowsTheDocumentAndFindSelectsANode() throws Exception {
		ElecObject sys = importCsv(portal, CSV, "SYS1");
		// Picks the tree that sits in a scroll pane's viewport, which is the grandparent of the
		// tree.
		JTree tree = portal.find(JTree.class, t -> t.getParent().getParent() instanceof javax.swing.JScrollPane);
		// the import thread fills the tree after the system reaches the model
		List<String> rows = waitFor(() -> { List<String> shown = rows(tree); return shown.size() == 7 ? shown : null; });
		// Row 0, the root, is skipped, and trim strips the depth indentation before comparing.
		assertEquals(List.of("SYS1", "Equipments", "EQ1", "EQ2", "Signals", "SIG1"),
				rows.subList(1, rows.size()).stream().map(String::trim).toList());

		portal.click(CMD + "ElecFindCmd");
		Window dialog = portal.window(BaseElecLanguage.getWidgetsString("Find_Command_Title"));
		JTextField text = portal.find(dialog, JTextField.class, t -> true);
		AbstractButton next = portal.find(dialog, AbstractButton.class,
				b -> BaseElecLanguage.getWidgetsString("Button_FindNext").equals(b.getText()));
		// The lower-case key must still find EQ2.
		onEdt(() -> { text.setText("eq2"); next.doClick(); return null; });
		portal.idle();
		ElecObject eq2 = child(sys, "EQ2");
		// The selected node must be an ElecTreeData whose object is the very EQ2 instance in the
		// model.
		assertSame(eq2, onEdt(() -> ((ElecTreeData) tree.getLastSelectedPathComponent()).getElecObject()));
		// getInstance with three nulls yields the shared model, whose current object must follow
		// the Find.
		assertSame(eq2, ElectricalSystemDesignModel.getInstance(null, null, null).getCurrentElecObject());
	}

	/** The labels of the expanded tree, indented by depth. */
	private static List<String> rows(JTree tree) {
		return onEdt(() -> {
			// getRowCount is read again on each pass, so rows added by expanding are expanded in
			// turn.
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}
			List<String> rows = new ArrayList<>();
			for (int i = 0; i < tree.getRowCount(); i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent();
				// One space per level; for example EQ2 at level 3 gets three spaces.
				rows.add(" ".repeat(node.getLevel()) + node);
			}
			return rows;
		});
	}
}
