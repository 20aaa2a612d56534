/*
 * Starts each CATlet through PortalDriver and checks what a user sees first, with no server. The
 * first test checks the standalone mode, the refused licence, the start message and which toolbar
 * commands are shown or enabled, before and after a workbench switch. The second test reads the
 * tree's root label, then clicks a tree command and expects the design CATlet to open. Order fixes
 * the run order, and each test opens and closes its own portal.
 */
package com.lanvebex.catweb.portal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import javax.swing.JTree;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Both CATlets start in the portal; the licence is refused, so they work without the server. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PortalStartTest {

	private static final String ESD = "com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet";
	/**
	 * Package prefixes, since the driver finds a toolbar button by the full command class name.
	 */
	private static final String COMMANDS = "com.lanvebex.elec.system.catlet.command.";
	private static final String SCHEMA = "com.lanvebex.elec.schema.catlet.command.";

	@Test
	@Order(1)
	void designCatletStartsWithoutTheServer() throws Exception {
		// Closing the driver closes the open CATlets and disposes every window, so the next test
		// starts with none.
		try (PortalDriver portal = PortalDriver.start(ESD)) {
			ElectricalSystemDesignModel model = (ElectricalSystemDesignModel) portal.catlet(ESD).getModel();
			assertEquals(ElectricalSystemDesignModel.ESD_STANDALONE, ElectricalSystemDesignModel.getMode());
			assertFalse(model.isLicenseGranted("EFD.prd"));
			// The expected text comes from the language resources, so the check follows the bundle
			// in use.
			assertTrue(portal.messages().contains("[message level 0] " + BaseElecLanguage.getMessagesString("Message_Mode_0")));

			assertTrue(portal.isEnabled(COMMANDS + "ElecCreateSystemCmd"));
			assertTrue(portal.isShown(COMMANDS + "ElecSaveCmd"));
			// Shown but disabled: isShown only finds the button, while isEnabled also asks its
			// state.
			assertFalse(portal.isEnabled(COMMANDS + "ElecSaveCmd"), "nothing to save yet");
			assertFalse(portal.isShown(COMMANDS + "ElecRefreshFromServerCmd"), "debug only");
			// The schema commands are checked only after this switch.
			portal.switchWorkbench("Electrical Cable Connection");
			assertTrue(portal.isShown(SCHEMA + "EfdConnectComponentsCmd"));
			assertFalse(portal.isShown(SCHEMA + "EfdSchCnxVC"), "needs the ECD licence");
		}
	}

	@Test
	@Order(2)
	void treeCatletShowsItsTree() throws Exception {
		try (PortalDriver portal = PortalDriver.start("com.lanvebex.elec.webtree.catlet.CATElecWebtreeCATlet")) {
			JTree tree = portal.find(JTree.class, t -> true);
			assertNotNull(tree);
			// The tree model is read on the event thread through onEdt.
			assertEquals(BaseElecLanguage.getWidgetsString("ElecTree_Root_Label"),
					PortalDriver.onEdt(() -> tree.getModel().getRoot().toString()));
			portal.click("com.lanvebex.elec.webtree.catlet.command.StartEsdCmd");
			assertNotNull(portal.catlet(ESD), "the tree opens the design CATlet");
		}
	}
}
