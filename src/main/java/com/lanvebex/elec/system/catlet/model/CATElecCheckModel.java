package com.lanvebex.elec.system.catlet.model;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.elec.base.catlet.model.ElecDicAttribute;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSystem;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Modele pour la verification des ESD.
 */
public abstract class CATElecCheckModel {

	/**
	 * Created on the first displayReport call and reused afterwards. Every caller shares this
	 * dialog and text area, so each report replaces the previous text.
	 */
	private static DialogBox dialogBox = null;
	private static TextArea textArea = null;

	private static Image warningImg = null;

	// Charge l'image qui va etre associee au dialog box d'affichage du rapport de verificatin 
	static {
		try {
			// Runs once when the class loads. If loading fails, warningImg stays null and the
			// class still loads; only a console message is printed.
			warningImg = ImageLoader.loadImagefromClassRoot(ElecConfigurationProperties.getString("ElecAppli.properties", "Image30.FileName.Warning"));
		} catch (Exception e) {
			System.out.println("CATElecCheckModel -> Couldn't load image: "+e);
		}
	}
	
	// Chaines internationalisees 

	// Chaines globales pour les rapports de verification
	private static final String MSG_CHK_ERROR = BaseElecLanguage.getMessagesString("Message_Check_Error");
	private static final String MSG_CHK_WARNING = BaseElecLanguage.getMessagesString("Message_Check_Warning");
	private static final String MSG_CHK_NB_ERRORS = BaseElecLanguage.getMessagesString("Message_Check_NumberOfErrors");
	private static final String MSG_CHK_NB_WARNINGS = BaseElecLanguage.getMessagesString("Message_Check_NumberOfWarnings");

	// Messages relatifs aux regles basee sur les attributs
	private static final String MSG_CHK_ATTR_NOTUNIQUEVALUE = BaseElecLanguage.getMessagesString("Message_Check_Attribute_NotUniqueValue");

		// Retour Chariot
	private static final String MSG_CHK_NEWLINE = "\n";

	// Chaines pour le controle de compatibilite V5 (niveau peripherique)
	private static final String MSG_CHKV5_HEADER = BaseElecLanguage.getMessagesString("Message_CheckV5_ReportHeader");

		// Messages relatifs aux regles basee sur les attributs
	private static final String MSG_CHKV5_ATTR_NOTUNIQUE = BaseElecLanguage.getMessagesString("Message_CheckV5_AttributeRule_Unicity");

	// Chaines pour le controle de compatibilite V4
	private static final String MSG_CHKV4_HEADER = BaseElecLanguage.getMessagesString("Message_CheckV4_ReportHeader");
	private static final String MSG_CHKV4_FAILED = BaseElecLanguage.getMessagesString("Message_CheckV4_ReportFailed");

		// Messages relatifs aux connections/cntpts
	private static final String MSG_CHKV4_CNTPT_ON_EQT =  BaseElecLanguage.getMessagesString("Message_CheckV4_ContactsUnderEquipments");

		// Messages relatifs aux attributs
	private static final String MSG_CHKV4_ATTR_NOVALUE = BaseElecLanguage.getMessagesString("Message_CheckV4_Attribute_NoValue");
	private static final String MSG_CHKV4_ATTR_BADVALUE = BaseElecLanguage.getMessagesString("Message_CheckV4_Attribute_BadValue");


		// Affichage des erreurs de verification
	/**
	* Displays the report in a scrollable window.
	* @param title the title of the window.
	* @param report the data to display in the window.
	*/
	public static final void displayReport (String title, String report) {
		// Creates the dialog box if it is the first time we need it
		if (dialogBox == null) {
		// *** default modal dialog
			dialogBox = new DialogBox(CommonSupport.getMainFrame(), title, true);
			dialogBox.setButtonsCombination(3);
		// *** Components
		// * container
			Panel container = new Panel();
			container.setLayout(new BorderLayout());
		// * TextArea
			textArea = new TextArea();
			textArea.setEditable(false) ;
			container.add(textArea, BorderLayout.CENTER);
		// * Image
			JLabel imgLabel = new JLabel(new ImageIcon(warningImg));
			imgLabel.setBorder(new EmptyBorder(2, 2, 2, 2));
			container.add(imgLabel, BorderLayout.WEST);
			dialogBox.add(container);
		// *** Geometry
		// * set the initial dialog box size
			dialogBox.setSize(500,180);
		// * dialog box size
			int sizex = dialogBox.getSize().width;
			int sizey = dialogBox.getSize().height;
		// * screen size
			int screenSizeX = Toolkit.getDefaultToolkit().getScreenSize().width;
			int screenSizeY = Toolkit.getDefaultToolkit().getScreenSize().height;
		// * position
			int centerX = (screenSizeX - sizex) / 2;
			// Position and size are set only when the box is first created.
			int centerY = (screenSizeY - sizey) / 2;
		// * set the positon on the screen
			dialogBox.setLocation(centerX, centerY);
		}

		// Sets the text in the text area
		textArea.setText(report);

		// Shows the dialog box
		dialogBox.setVisible(true);
	}

	/**
	* Formats a warning message.
	* @param msg the message pattern.
	* @param msgArgs the argumments of the message.
	* @return the formatted message as a string.
	*/
	private static final String formatWarning(String msg, Object[] msgArgs) {
		String formatedMsg = null;
		Object[] tmpArgs = new Object[1];

		// Two-stage formatting. The message pattern is filled with its own arguments, then the
		// result becomes the single argument of MSG_CHK_WARNING, and a newline is added.
		formatedMsg = MessageFormat.format(msg, msgArgs);
		tmpArgs[0] = formatedMsg;
		formatedMsg = MessageFormat.format(MSG_CHK_WARNING, tmpArgs)+MSG_CHK_NEWLINE;

		return (formatedMsg);
	}

	/**
	* Formats an error message.
	* @param msg the message pattern.
	* @param msgArgs the argumments of the message.
	* @return the formatted message as a string.
	*/
	private static final String formatError(String msg, Object[] msgArgs) {
		String formatedMsg = null;
		Object[] tmpArgs = new Object[1];

		// Same two-stage formatting as formatWarning, but wrapped with MSG_CHK_ERROR.
		formatedMsg = MessageFormat.format(msg, msgArgs);
		tmpArgs[0] = formatedMsg;
		formatedMsg = MessageFormat.format(MSG_CHK_ERROR, tmpArgs)+MSG_CHK_NEWLINE;

		return (formatedMsg);
	}

		// Verification d'attributs supposes etre uniques
	/**
	* Verifies that an attribute of several objects have different values.
	* @param objects the objects to check.
	* @param attrName the name of the attribute to check (as a name recognized by the model).
	* @param report the report to fill during the checking.
	* @return the number of errors as an array of integers, the first item is the number of errors and
	*         the second the number of warnings.
	*/
	public static final int[] checkAttributesUnicity(ElecObject[] objects, String attrName, StringBuffer report) {
		// The returned value
		int nbTotalErrors = 0;
		int[] nbErrors = new int[2];
		nbErrors[0] = 0;
		nbErrors[1] = 0;
		// reccord for the attribute values
		Hashtable attrValues = null;

		// The objects
		if (objects == null) { return (nbErrors); }
		// With fewer than two objects no duplicate is possible. The method returns {0, 0} and
		// appends nothing to report, not even the count section.
		if (objects.length <= 1) { return (nbErrors); }

		// Creates the storage for the verification
		attrValues = new Hashtable(objects.length);

		// Error messages to display	
		Object[] msgAttrs = null;

		// The report
		report.append(MSG_CHK_NEWLINE);

		// Browses the list of all elements to check
		for (int i=objects.length-1; i>=0; i--) {
		// Gets the attribute and its value
			ElecDicAttribute attr = objects[i].getAttributeFromName(attrName);
			Object attrValue = null;
			// Objects that lack the attribute or have a null value are skipped and never count as
			// errors.
			if (attr != null) { attrValue = objects[i].getAttributeValue(attr); }

		// Only if value available to check
			if (attrValue != null) {
		// Converts the value to a string (always that to do the check)
				String attrValueStr = attrValue.toString();
		// Checks in the recorder if this value was already met
				if (attrValues.containsKey(attrValueStr)) {
		// -> if found an error: the attribute is not unique
		// The two objects that have the same value
					ElecObject sameValueObj = (ElecObject)attrValues.get(attrValueStr);
		// The message to display in error
					msgAttrs = new Object[3];
					msgAttrs[0] = attr.getNameForGUI();
					msgAttrs[1] = sameValueObj.getPathNamesToRootObject();
					msgAttrs[2] = objects[i].getPathNamesToRootObject();
					report.append(formatError(MSG_CHK_ATTR_NOTUNIQUEVALUE, msgAttrs));
				// Updates the number of errors
					nbTotalErrors++;
				}
				else {
		// -> otherwise (value OK) storage in the recorder
					attrValues.put(attrValueStr, objects[i]);
				}
			}
		}

		// Displays the number of errors
		report.append(MSG_CHK_NEWLINE);
		report.append("================================================");
		report.append(MSG_CHK_NEWLINE);
		msgAttrs = new Object[1];
		// The count is passed as a String so MessageFormat applies no locale number formatting,
		// such as grouping 1234 as "1,234".
		msgAttrs[0] = new String(""+nbTotalErrors);
		report.append(MessageFormat.format(MSG_CHK_NB_ERRORS, msgAttrs));
		report.append(MSG_CHK_NEWLINE);
		// This method counts no warnings, so nbErrors[1] stays 0 and the warning line below is not
		// appended.
		nbErrors[0] = nbTotalErrors;
		// Displays the number of warnings only if there are some
		if (nbErrors[1] > 0) {
			msgAttrs[0] = new String(""+nbErrors[1]);
			report.append(MessageFormat.format(MSG_CHK_NB_WARNINGS, msgAttrs));
			report.append(MSG_CHK_NEWLINE);
		}
		return (nbErrors);
	}

		// Tests de compatibilite V4
	/**
	* Tests if an attribute value complies with the V4 compatibility rules.
	* @param value the value as a string.
	* @return true if the value is valid for V4, false otherwise.
	*/
	private static final boolean isAttributeValueValidForV4(String value) {
		// Value is "null"?
		if (value == null) { return (false); }

		// Is the length superior at 70 ?
		if (value.length() > 70) { return (false); }

		// Lower case characters forbidden
		if (value.toUpperCase().equals(value) == false) { return (false); }

		// The "*" forbidden at the begining
		if (value.indexOf("*") == 0) { return (false); }

		// Reached only if no rule rejected the value. For example, "K12" is valid, while "k12",
		// "*K12" or a 71-character string are not. The empty string passes.
		return (true);
	}

	/**
	* Tests for an electrical system if all the attributes value to apply V4
	* compatibility rules are OK or not.
	* @param checkedObj the object to check.
	* @param values the values already met as a table (Hashtable).
	* @param report the report to fill during the checking.
	* @return the number of errors as an array of integers, the first item is the number of errors and
	*         the second the number of warnings.
	*/
	private static final int[] checkAttributesForV4Compatibility(ElecObject checkedObj, Hashtable values, StringBuffer report) {
		// Returned values
		int nbTotalErrors = 0;
		int nbTotalWarnings = 0;
		int[] nbErrors = new int[2];
		nbErrors[0] = 0;
		nbErrors[1] = 0;
		// An empty object: nothing to check
		if (checkedObj == null) {
			// A null object adds nothing and returns {0, 0}; this also covers null entries among
			// sub-objects.
			return (nbErrors);
		}

		// Messages
		Object[] msgAttrs = null;

		// Functional Devices
			// Elec_Ref_Des
		if (("ElecFnctEqt".equals(checkedObj.getType()) == true) ||
			("ElecFnctCon".equals(checkedObj.getType()) == true) ||
			("ElecFnctCntPt".equals(checkedObj.getType()) == true)) {
			// Elec_Ref_Des on equipments, connectors and contact points: a bad or missing value is
			// an error. The values table is shared through the whole recursive walk, so duplicates
			// are found across the entire tree, not only among siblings.
			ElecDicAttribute attr = checkedObj.getAttributeFromName("Elec_Ref_Des");
			Object attrValue = null;
			if (attr != null) { attrValue = checkedObj.getAttributeValue(attr); }

			if (attrValue != null) {
		// Converts the value to a string (always that to do the check)
				String attrValueStr = attrValue.toString();
		// Tests for the value
				if (isAttributeValueValidForV4(attrValueStr) == false) {
		// -> Function failed: reccord an error
					msgAttrs = new Object[3];
					msgAttrs[0] = attr.getNameForGUI();
					msgAttrs[1] = checkedObj.getName();
					msgAttrs[2] = attrValueStr;
					report.append(formatError(MSG_CHKV4_ATTR_BADVALUE, msgAttrs));
		// Updates the number of errors
					nbTotalErrors++;
				}

		// Checks in the recorder if this value was already met
				if (values.containsKey(attrValueStr)) {
		// -> if found an error: the attribute is not unique
		// The two objects that have the same value
					ElecObject sameValueObj = (ElecObject)values.get(attrValueStr);
		// The message to display in error
					msgAttrs = new Object[3];
					// Reached even when the value already failed the V4 rules above, so one value
					// can add two errors.
					msgAttrs[0] = attr.getNameForGUI();
					msgAttrs[1] = sameValueObj.getPathNamesToRootObject();
					msgAttrs[2] = checkedObj.getPathNamesToRootObject();
					report.append(formatError(MSG_CHK_ATTR_NOTUNIQUEVALUE, msgAttrs));
				// Updates the number of errors
					nbTotalErrors++;
				}
				else {
		// -> otherwise (value OK) storage in the recorder
					values.put(attrValueStr, checkedObj);
				}
			}
			else {
		// No value: function failed: reccord an error
				msgAttrs = new Object[2];
				msgAttrs[0] = (attr != null) ? attr.getNameForGUI() : "Elec_Ref_Des";
				msgAttrs[1] = checkedObj.getName();
				report.append(formatError(MSG_CHKV4_ATTR_NOVALUE, msgAttrs));
		// Updates the number of errors
				nbTotalErrors++;
			}
		}

			// Elec_V4FAMILY, Elec_V4LIBRARY, Elec_V4PARTNUM
		if (("ElecFnctEqt".equals(checkedObj.getType()) == true) ||
			("ElecFnctCon".equals(checkedObj.getType()) == true)) {
			// For equipments and connectors these three attributes only ever add warnings, and
			// they are not checked for uniqueness.
			String[] v4AttrsToTest = { "Elec_V4FAMILY", "Elec_V4LIBRARY", "Elec_V4PARTNUM" };
			for (int i=0; i<v4AttrsToTest.length; i++) {
				ElecDicAttribute attr = checkedObj.getAttributeFromName(v4AttrsToTest[i]);
				Object attrValue = null;
				if (attr != null) { attrValue = checkedObj.getAttributeValue(attr); }

				if (attrValue != null) {
		// Converts the value to a string (always that to do the check)
					String attrValueStr = attrValue.toString();
		// Tests for the value
					if (isAttributeValueValidForV4(attrValueStr) == false) {
		// -> Function failed: reccord a warning
						msgAttrs = new Object[3];
						msgAttrs[0] = attr.getNameForGUI();
						msgAttrs[1] = checkedObj.getName();
						msgAttrs[2] = attrValueStr;
						report.append(formatWarning(MSG_CHKV4_ATTR_BADVALUE, msgAttrs));
		// Updates the number of warnings
						nbTotalWarnings++;
					}
				}
				else {
		// No value: function failed: reccord a warning
					msgAttrs = new Object[2];
					msgAttrs[0] = (attr != null) ? attr.getNameForGUI() : v4AttrsToTest[i];
					msgAttrs[1] = checkedObj.getName();
					report.append(formatWarning(MSG_CHKV4_ATTR_NOVALUE, msgAttrs));
		// Updates the number of warnings
					nbTotalWarnings++;
				}
			}
		}

			// Elec_Id_Number
		if (("ElecFnctCntPt".equals(checkedObj.getType()) == true) ||
			("ElecFnctCon".equals(checkedObj.getType()) == true)) {
			// Elec_Id_Number on contact points and connectors: a bad or missing value is an error,
			// with no uniqueness check.
			ElecDicAttribute attr = checkedObj.getAttributeFromName("Elec_Id_Number");
			Object attrValue = null;
			if (attr != null) { attrValue = checkedObj.getAttributeValue(attr); }

			if (attrValue != null) {
		// Converts the value to a string (always that to do the check)
				String attrValueStr = attrValue.toString();
		// Tests for the value
				if (isAttributeValueValidForV4(attrValueStr) == false) {
		// -> Function failed: reccord an error
					msgAttrs = new Object[3];
					msgAttrs[0] = attr.getNameForGUI();
					msgAttrs[1] = checkedObj.getName();
					msgAttrs[2] = attrValueStr;
					report.append(formatError(MSG_CHKV4_ATTR_BADVALUE, msgAttrs));
		// Updates the number of errors
					nbTotalErrors++;
				}
			}
			else {
		// No value: function failed: reccord an error
				msgAttrs = new Object[2];
				msgAttrs[0] = (attr != null) ? attr.getNameForGUI() : "Elec_Id_Number";
				msgAttrs[1] = checkedObj.getName();
				report.append(formatError(MSG_CHKV4_ATTR_NOVALUE, msgAttrs));
		// Updates the number of errors
				nbTotalErrors++;
			}
		}

		// Sub-objects
		ElecObject[] subObjsToCheck = checkedObj.getSubElecObjects();

		if (subObjsToCheck != null) {
			for (int i=subObjsToCheck.length-1; i>=0; i--) {
				// Sub-objects are checked depth first, from last to first, with the same values
				// table. Their counts are added to this object's counts.
				int[] subNbErrors = checkAttributesForV4Compatibility(subObjsToCheck[i], values, report);
				nbTotalErrors += subNbErrors[0];
				nbTotalWarnings += subNbErrors[1];
			}
		}

		// info, warning and error to return (default: OK)
		nbErrors[0] = nbTotalErrors;
		nbErrors[1] = nbTotalWarnings;

		return (nbErrors);
	}

	/**
	* It is the method to use in Schematics to test for an electrical system if all rules
	* to apply V4 compatibility are OK or not.
	* @param checkedObj the object to check.
	* @param report the report filled during the checking.
	* @return true if checking OK, false otherwise.
	*/
	public static boolean checkV4Compatibility(ElecSystem checkedObj, StringBuffer report) {
		// The return value
		boolean returnedValue = true;

		int nbTotalErrors = 0;
		int nbTotalWarnings = 0;

		// Message
		Object[] msgAttrs = new Object[1];
		// checkedObj is used before any null test, so it must not be null.
		msgAttrs[0] = checkedObj.getName();

		// A null report is replaced by a local buffer. The check still runs, but the caller gets
		// only the boolean result.
		if (report == null) { report = new StringBuffer(""); }

		// Hearder
		report.append(MessageFormat.format(MSG_CHKV4_HEADER, msgAttrs));
		report.append(MSG_CHK_NEWLINE);
		report.append("================================================");
		report.append(MSG_CHK_NEWLINE);

		// Les contacts sous les équipements est un cas d'erreur pour l'export V4
		// List of equipments
		ElecObject[] equipments = checkedObj.getSubElecObjects("ElecFnctEqt");
		Object contacts = null;

		// Each equipment with at least one contact point under it adds exactly one error, whatever
		// the number of contacts. For example, equipments with 3 and 0 contacts give one error
		// quoting "3".
		if (equipments != null) {
			for (int i=equipments.length-1; i>=0; i--) {
				ElecObject[] contactsOfEqt = equipments[i].getSubElecObjects("ElecFnctCntPt");
				if (contactsOfEqt.length > 0) {
		// -> Found contacts on an equipment: function failed, reccord an error
					returnedValue = false;
					nbTotalErrors++;
					contacts = new Object[2];
					((Object[])contacts)[0] = new String(""+contactsOfEqt.length);
					((Object[])contacts)[1] = equipments[i].getName();
					report.append(formatError(MSG_CHKV4_CNTPT_ON_EQT, (Object[])contacts));
				}
			}
		}

	// Calls the checking of attributes
		int[] returnedError = checkAttributesForV4Compatibility (checkedObj, new Hashtable(), report);
		nbTotalErrors += returnedError[0];
		nbTotalWarnings += returnedError[1];
		// Warnings alone also make the result false, although only errors add the failure line
		// below.
		if ((returnedError[0] != 0) || (returnedError[1] != 0)) { returnedValue = false; }

		// Number of errors & warnings displayed
		report.append(MSG_CHK_NEWLINE);
		report.append("================================================");
		report.append(MSG_CHK_NEWLINE);
		msgAttrs = new Object[1];
		msgAttrs[0] = new String(""+nbTotalErrors);
		report.append(MessageFormat.format(MSG_CHK_NB_ERRORS, msgAttrs));
		report.append(MSG_CHK_NEWLINE);
		//on n'affiche les warnings que s'il y en a
		if(nbTotalWarnings > 0){
			msgAttrs = new Object[1];
			msgAttrs[0] = new String(""+nbTotalWarnings);
			report.append(MessageFormat.format(MSG_CHK_NB_WARNINGS, msgAttrs));
			report.append(MSG_CHK_NEWLINE);
		}
		
		// The failure message is appended only when errors exist, never for warnings alone.
		if (nbTotalErrors > 0) {
			msgAttrs = new Object[1];
			msgAttrs[0] = checkedObj.getName();
			report.append(MessageFormat.format(MSG_CHKV4_FAILED, msgAttrs));
			report.append(MSG_CHK_NEWLINE);
		}

		return (returnedValue);
	}

}
