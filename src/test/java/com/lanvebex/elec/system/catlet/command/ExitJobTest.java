/*
 * Creates one system of type ElecSystem and one of type ASMPRODUCT through the Create System
 * dialog, then runs Exit. The save question is answered No for each system in the order they were
 * created, and the test checks that the CATlets are closed and the model holds no document.
 * Try-with-resources closes the portal even when an assertion fails.
 */
package com.lanvebex.elec.system.catlet.command;

import static com.lanvebex.catweb.portal.PortalDriver.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.catweb.portal.PortalDriver;
import com.lanvebex.elec.base.catlet.model.ElecDicObjectType;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;

import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Exit asks about each modified system (one of each creatable type), then closes the CATlets. */
class ExitJobTest {

	@Test
	void exitAfterTheSaveQuestions() throws Exception {
		try (PortalDriver portal = PortalDriver.start(FileJobsTest.ESD)) {
			ElectricalSystemDesignModel model = (ElectricalSystemDesignModel) portal.catlet(FileJobsTest.ESD).getModel();
			// For each type, the type combo is set by matching ElecDicObjectType names, and the
			// system is named "SYS_" plus the type.
			for (String type : new String[] {"ElecSystem", "ASMPRODUCT"}) {
				portal.click(FileJobsTest.CMD + "ElecCreateSystemCmd");
				Window dialog = portal.window(BaseElecLanguage.getWidgetsString("CreateSystem_Command_Title"));
				// The whole dialog is filled in and confirmed inside one onEdt call.
				onEdt(() -> {
					JComboBox<?> types = portal.find(dialog, JComboBox.class, c -> true);
					for (int i = 0; i < types.getItemCount(); i++) {
						if (type.equals(((ElecDicObjectType) types.getItemAt(i)).getName())) {
							types.setSelectedIndex(i);
						}
					}
					portal.find(dialog, JTextField.class, f -> true).setText("SYS_" + type);
					portal.find(dialog, AbstractButton.class, b -> "OK".equals(b.getText())).doClick();
					return null;
				});
			}
			// Index 1 is the second system created, so the list keeps creation order.
			assertEquals("ASMPRODUCT", ((ElecObject) model.getDocumentsList()[1]).getType());
			portal.click("com.lanvebex.elec.base.catlet.command.ExitCATletCmd");
			String question = "[question level 0] " + BaseElecLanguage.getMessagesString("Message_System_Modified") + " [Yes|No|Cancel]";
			List<String> messages = portal.messages();
			assertEquals(question.replace("{0}", "SYS_ElecSystem"), messages.get(messages.size() - 1));
			portal.answer("No");
			// messages still has the size it had before the first answer, so that index is the
			// first line logged after it.
			assertEquals(question.replace("{0}", "SYS_ASMPRODUCT"), portal.messages().get(messages.size()));
			portal.answer("No");
			assertTrue(portal.portal.getCATlets().isEmpty(), "the CATlets are closed");
			assertEquals(0, model.getDocumentsList().length);
		}
	}
}
