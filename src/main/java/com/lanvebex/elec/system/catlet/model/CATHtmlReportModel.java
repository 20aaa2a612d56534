package com.lanvebex.elec.system.catlet.model;

import com.lanvebex.elec.base.catlet.model.ElecConnectable;
import com.lanvebex.elec.base.catlet.model.ElecConnectableObject;
import com.lanvebex.elec.base.catlet.model.ElecDicAttribute;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecExtremity;
import com.lanvebex.elec.base.catlet.model.ElecFnctConnector;
import com.lanvebex.elec.base.catlet.model.ElecFnctContactPoint;
import com.lanvebex.elec.base.catlet.model.ElecFnctEquipment;
import com.lanvebex.elec.base.catlet.model.ElecGroupSignal;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSchCable;
import com.lanvebex.elec.base.catlet.model.ElecSchCtr;
import com.lanvebex.elec.base.catlet.model.ElecSignal;
import com.lanvebex.elec.base.catlet.model.ElecSystem;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

public class CATHtmlReportModel {

	// Style definition for a Schematic Link/Cable/Wire
	private final String _STYLE_TITLE_DOC = "title_doc";
	/**
	 * Each style value is a CSS class name that addCSSDefinition also writes, and that some table
	 * rows repeat as literals.
	 */
	private final String _STYLE_TITLE_CNX = "title_cnx";

	private final String _STYLE_CNX = "cnx";
	private final String _STYLE_CNX1 = "cnx1";
	private final String _STYLE_CNX2 = "cnx2";
	private final String _STYLE_CNX_NAME = "name";

	// Style definition for the Functional system Device BOM table
	private final String _STYLE_TITLE_BOM_DEV = "title_dev";

	private final String _STYLE_BOM_DEV = "dev";
	private final String _STYLE_BOM_DEV1 = "dev1";
	private final String _STYLE_BOM_DEV2 = "dev2";
	private final String _STYLE_BOM_DEVNAME = "devname";
	private final String _STYLE_BOM_DEV_CONNECTED = "devcnx";
	private final String _STYLE_BOM_DEV_SEPARATOR = "devsep";

	// Style definition for the Functional system Signal/Wire BOM table
	private final String _STYLE_TITLE_BOM_SIG = "title_wire";

	private final String _STYLE_BOM_SIG = "wire";
	private final String _STYLE_BOM_SIG1 = "wire1";
	private final String _STYLE_BOM_SIG2 = "wire2";
	private final String _STYLE_BOM_SIGNAME = "wirename";
	private final String _STYLE_BOM_SIG_CONNECTED = "wirecnx";
	private final String _STYLE_BOM_SIG_SEPARATOR = "wiresep";

	// Style definition for a Schematic Connection: size of the first column
	private final int _CNX_COLUMN1_WIDTH = 40;

	// Localized GUI strings
	private final String _NAME_TABLE_HEADER = BaseElecLanguage.getWidgetsString("ElecObject_Name_TableHeader_Title");
	/**
	 * These labels are looked up once for each report instance, when it is constructed.
	 */
	private final String _TYPE_TABLE_HEADER = BaseElecLanguage.getWidgetsString("ElecObject_Type_TableHeader_Title");

	private final String _CNX_TABLE_TITLE = BaseElecLanguage.getWidgetsString("ReportHTML_CnxTable_Title");
	private final String _CNX_TABLE_SIGNAL_HEADER = BaseElecLanguage.getWidgetsString("ReportHTML_CnxTable_Signal_Header");
	private final String _CNX_TABLE_EQT_HEADER = BaseElecLanguage.getWidgetsString("ReportHTML_CnxTable_Equipment_Header");
	private final String _CNX_TABLE_CON_HEADER = BaseElecLanguage.getWidgetsString("ReportHTML_CnxTable_Connector_Header");
	private final String _CNX_TABLE_CONTACT_HEADER = BaseElecLanguage.getWidgetsString("ReportHTML_CnxTable_Contact_Header");
	private final String _BOM_SIGNAL_TABLE_TITLE = BaseElecLanguage.getWidgetsString("ReportHTML_SignalBOMTable_Title");
	private final String _BOM_FNCT_DEVICE_TABLE_TITLE = BaseElecLanguage.getWidgetsString("ReportHTML_FnctDeviceBOMTable_Title");

	private final String _BOM_FNCT_DEVICE_CONNECTED_HEADER = BaseElecLanguage.getWidgetsString("ReportHTML_FnctDeviceBOMTable_ConnectedSignal_Header");

	private final String _BOM_SIGNAL_CONNECTED_HEADER = BaseElecLanguage.getWidgetsString("ReportHTML_SignalBOMTable_ConnectedDevice_Header");
	private final String _NB_WIRE_HEADER = BaseElecLanguage.getWidgetsString("ReportHTML_NbWires_Header");
	private final String _BOM_SCH_DEVICE_CONNECTED_HEADER = BaseElecLanguage.getWidgetsString("ReportHTML_SchDeviceBOMTable_ConnectedWire_Header");
	private final String _BOM_SCH_WIRE_HEADER = BaseElecLanguage.getWidgetsString("ReportHTML_SchWireTable_Wire_Header");
	private final String _BOM_SCH_WIRE_FROM_HEADER = BaseElecLanguage.getWidgetsString("ReportHTML_SchWireTable_From_Header");
	private final String _BOM_SCH_WIRE_TO_HEADER = BaseElecLanguage.getWidgetsString("ReportHTML_SchWireTable_To_Header");
	private final String _BOM_SCH_WIRE_COMPONENT_HEADER = BaseElecLanguage.getWidgetsString("ReportHTML_SchWireTable_Component_Header");
	private final String _BOM_SCH_WIRE_TERNINAISON_HEADER = BaseElecLanguage.getWidgetsString("ReportHTML_SchWireTable_Unit_Header");

	/**
	 * Written into the LINK element of every exported document; the constructor replaces it with a
	 * usable value.
	 */
	private String _styleCssUrl = "";


	// Constructeur
	public CATHtmlReportModel() {

		// Get the CSS file URL if it was specified on the ElecAppli.properties file
		_styleCssUrl = ElecConfigurationProperties.getString("ElecAppli.properties", "cmd.report.html.style.css.url");
		// The stylesheet link falls back to "Electrical.css" when the property is missing, blank,
		// or comes back as the key name itself.
		if (_styleCssUrl == null) {
			_styleCssUrl = "Electrical.css";
		} // EndIf (_styleCssUrl == null)

		else if (_styleCssUrl.trim().length() == 0) {
			_styleCssUrl = "Electrical.css";
		} // EndElseIf (_styleCssUrl.trim().length() == 0)

		else if (_styleCssUrl.equals("cmd.report.html.style.css.url")) {
			_styleCssUrl = "Electrical.css";
		} // EndElseIf (_styleCssUrl.equals("cmd.report.html.style.css.url"))

	} // EndMethod CATHtmlReportModel

	/**
	 * Exports the given document to the given file name
	 */
	public final void exportDocument(ElecDocument doc , String fileNameDoc)
			throws java.io.IOException {
		// A null document or file name returns without creating or overwriting any file.
		if (doc == null || fileNameDoc == null) {
			return;
		}

		// PrintWriter does not throw IOException itself. The catch therefore sees failures from
		// opening the FileWriter, writing the report or closing it, and it rethrows them after tracing.
		FileWriter fw = null;
		try {
			fw = new FileWriter(fileNameDoc); // overwriting of existing file
			PrintWriter out = null;
			out = new PrintWriter(new BufferedWriter(fw));

			/*
			 * <HTML> 
			 * <HEADER> 
			 *   <META http-equiv="Content-Type" content="text/html; charset=iso-8859-1"> 
			 *   <META name="keywords" content="Dassault Systemes,CATIA V5, Electrical, Report"> 
			 *   <TITLE>My Config</TITLE> 
			 *   <LINK href="Electrical.css" rel="stylesheet" type="text/css"> 
			 * <BODY> 
			 */
			// HTML
			out.println("<HTML>");

			// HEADER
			out.println("<HEADER>");
			out.println("  <META http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">");
			out.println("  <META name=\"keywords\" content=\"Dassault Systemes,CATIA V5, Electrical, Report\">");
			out.println("  <TITLE>" + doc.getName() + "</TITLE>");
			out.println("  <LINK href=\"" + _styleCssUrl + "\" rel=\"stylesheet\" type=\"text/css\">");
			out.println("<BODY>");

			Vector systems = new Vector();
			// A document that is itself a system is reported alone. Otherwise every system below
			// it is collected.
			if (doc instanceof ElecSystem) {
				systems.addElement(doc);
			} // EndIf (doc instanceof ElecSystem)
			else if (doc instanceof ElecObject) {
				ElecObject obj = (ElecObject) doc;
				ElecObject[] aSystems = obj.getAllSubElecObjects("ElecSystem");
				// The systems are stored in reverse, and exportSystems walks its array from the
				// end. The report therefore lists the systems in the order getAllSubElecObjects
				// returns them.
				for (int i = aSystems.length - 1; i >= 0; i--) {
					systems.addElement(aSystems[i]);
				} // EndFor (int i=aSystems.length-1; i>=0; i--)
			} // EndElseIf (doc instanceof ElecObject)
			// The document title and the system tables appear only when at least one system was
			// found.
			if (systems.size() > 0) {
				out.println("<DIV class=\"" + _STYLE_TITLE_DOC + "\">" + doc.getName() + "</DIV>");
				out.println("<P>");
				// Export of the systems
				ElecSystem[] aSystem = new ElecSystem[systems.size()];
				systems.copyInto(aSystem);
				exportSystems(aSystem, out);
			} // EndIf (systems.size()>0)

			// Then I print the SchematicCables, separated by a line from what precedes them
			boolean needSep = (systems.size() != 0);
			if (doc instanceof ElecObject) {
				ElecObject obj = (ElecObject) doc;
				// A document that is itself a schematic cable is written first, followed by every
				// cable below it.
				if (ElecDictionary.isSubTypeOf(obj.getType(), "ElecSchCable")) {
					// needSep places an <HR> between sections but never before the first one.
					if (needSep) {
						out.println("<HR>");
					} // EndIf (needSep)
					exportSchCable((ElecSchCable) doc, out);
					needSep = true;
				} // EndIf (ElecDictionary.isSubTypeOf(obj.getType(), "ElecSchCable"))
				ElecObject[] aSchCables = obj.getAllSubElecObjects("ElecSchCable");
				// Sub-cables are written from the last returned to the first.
				for (int cpt = aSchCables.length - 1; cpt >= 0; cpt--) {
					if (needSep) {
						out.println("<HR>");
					} // EndIf (needSep)
					exportSchCable((ElecSchCable) aSchCables[cpt], out);
					needSep = true;
				} // EndFor (int cpt=aSchCables.length-1; cpt >=0 ; cpt--)
			} // EndIf (doc instanceof ElecObject)

			out.println("</BODY>");
			out.println("</HTML>");

			// checkError flushes the PrintWriter and its BufferedWriter into fw. Without it,
			// closing fw directly would leave the buffered HTML unwritten. The error flag it
			// returns reports a failed write.
			if (out.checkError()) {
				throw new IOException("Error while writing " + fileNameDoc);
			}

			fw.close();
		} // End of Try

		catch (java.io.IOException e) {
			CATESDTrace.printStackTrace(e);
			throw e;
		} // EndOnException IOException e
		finally {
			if (fw != null) {
				fw.close();
			}
		}
	} // End Method exportDocument


	/**
	 * Writes one schematic cable as three blocks. The first is a one-row summary table with the
	 * wire count and the cable attributes. The second is a From/Wire/To table with one row per
	 * wire. The third is a device table for the equipment found at the two cable ends.
	 */
	private final void exportSchCable(ElecSchCable cable, PrintWriter out) {

		String id = buildHtmlIdFromObject(cable);
		/*
		 * <A NAME="0083DA301B0400AA"></A><DIV class="title_doc">Bus4</DIV>
		 */
		out.println("<A NAME=\"" + id + "\"></A><DIV class=\"" + _STYLE_TITLE_DOC + "\">" + cable.getName() + "</DIV>");
		out.println("<P>");

		// Cable/Wire Table
		ElecDicAttribute[] aAttrs = getExportedAttributes("ElecSchCable");
		ElecObject[] cableWires = cable.getSubElecObjects("ElecSchWire");
		int nb = cableWires.length;

		// Column Header
		/*
		 * Name Nb <attributes>
		 */
		/*
		 * <TABLE border="1" cellpadding="0" cellspacing="0"> <TR> <TH >Name</TH> <TH >Nb</TH> <attribute/> </TR>
		 */
		out.println("<TABLE class=\"wire\" " + "id=\"" + cable.getType() + "\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\">");
		out.println(" <TR class=\"wire\">");
		out.println("  <TH class=\"wire\">" + _NAME_TABLE_HEADER + "&nbsp;</TH>");
		out.println("  <TH class=\"wire\">" + _NB_WIRE_HEADER + "&nbsp;</TH>");
		for (int i = 0; i < aAttrs.length; i++) {
			/*
			 * <TH id="V5_Attribute_Name">Attribute Name</TH>
			 */
			out.println("  <TH class=\"wire\" id=\"" + aAttrs[i].getName() + "\">" + aAttrs[i].getNameForGUI() + "&nbsp;</TH>");
		} // EndFor (int i=0; i<aAttrs.length; i++)
		out.println(" </TR>");

		// Cable/Wire Data
		out.println(" <TR class=\"wire2\">");
		out.println("  <TD >" + cable.getName() + "</TD>");
		out.println("  <TD >" + nb + "</TD>");
		// Attributes Names and Values
		for (int i = 0; i < aAttrs.length; i++) {
			/*
			 * <TD id="V5_Attribute_Name">20</TD>
			 */
			String val = cable.getAttributeShownValue(aAttrs[i]);
			if (val != null) {
				out.println("  <TD id=\"" + aAttrs[i].getName() + "\">" + val + "&nbsp;</TD>");
			} // EndIf (val!=null)
			else {
				out.println("  <TD id=\"" + aAttrs[i].getName() + "\">&nbsp;</TD>");
			} // EndElse (val!=null)
		} // EndFor (int i=0; i<aAttrs.length; i++)
		out.println(" </TR>");
		out.println("</TABLE>");
		out.println("<P>");

		ElecObject[] aCableExts = cable.getSubElecObjects("ElecSchCableExtremityCtr");

		ElecSchCtr[] wireExtremitiesFrom = null;
		// Index 0 is treated as the "From" end and index 1 as the "To" end. Wire extremities are
		// fetched only when the cable has at least two end connectors; otherwise both stay null
		// and the wire table is skipped.
		if (aCableExts.length >= 2) {
			wireExtremitiesFrom = cable.getWireExtremities((ElecSchCtr) aCableExts[0]);
		} // EndIf (aCableExts.length>=2)

		ElecSchCtr[] wireExtremitiesTo = null;
		if (aCableExts.length >= 2) {
			wireExtremitiesTo = cable.getWireExtremities((ElecSchCtr) aCableExts[1]);
		} // EndIf (aCableExts.length>=2)

		ElecObject schEqt1 = null;
		ElecObject schEqt2 = null;
		ElecObject schSocket = null;
		// Get contact1
		if (aCableExts != null && aCableExts.length > 0) {
			// The "From" equipment is the father of the first object connected to end 0. Further
			// connected objects are not looked at.
			ElecConnectable[] connected = ((ElecSchCtr) aCableExts[0]).getConnected();
			if (connected != null && connected.length > 0) {
				schEqt1 = ((ElecSchCtr) connected[0]).getFatherObject();
				// When that father is a socket placed under a schematic equipment, the equipment
				// is reported instead of the socket, so the links and the device table refer to
				// the equipment.
				if (schEqt1 != null && ElecDictionary.isSubTypeOf(schEqt1.getType(), "ElecSchSocket")) {
					if (schEqt1.getFatherObject() != null && ElecDictionary.isSubTypeOf(schEqt1.getFatherObject().getType(), "ElecSchEquipment")) {
						schSocket = schEqt1;
						schEqt1 = schSocket.getFatherObject();
					} // EndIf (ElecDictionary.isSubTypeOf(schEqt1.getFatherObject().getType(), "ElecSchEquipment"))
				} // EndIf (ElecDictionary.isSubTypeOf(schEqt1.getType(), "ElecSchSocket"))
			} // EndIf (connected.length>0)
		} // EndIf (aCableExts.length>0)
		// Get contact2
		ElecConnectable[] connected2 = null;
		if (aCableExts != null && aCableExts.length > 1) {
			connected2 = ((ElecSchCtr) aCableExts[1]).getConnected();
		} // EndIf (aCableExts.length>1)
		if (connected2 != null && connected2.length > 0) {
			schEqt2 = ((ElecSchCtr) connected2[0]).getFatherObject();
			if (schEqt2 != null && ElecDictionary.isSubTypeOf(schEqt2.getType(), "ElecSchSocket")) {
				if (schEqt2.getFatherObject() != null && ElecDictionary.isSubTypeOf(schEqt2.getFatherObject().getType(), "ElecSchEquipment")) {
					schSocket = schEqt2;
					schEqt2 = schSocket.getFatherObject();
				} // EndIf (ElecDictionary.isSubTypeOf(schEqt2.getFatherObject().getType(), "ElecSchEquipment"))
			} // EndIf (ElecDictionary.isSubTypeOf(schEqt2.getType(), "ElecSchSocket"))
		} // EndIf (connected2.length>0)
		ElecObject schEqtSrc = schEqt1;
		ElecObject schEqt2Src = schEqt2;

		// The wire table is written only when both ends report exactly one extremity per wire. Row
		// i pairs wireExtremitiesFrom[i] with its wire, so a count mismatch would pair wires with
		// the wrong ends.
		if (wireExtremitiesFrom != null && wireExtremitiesTo != null && nb > 0 && nb == wireExtremitiesFrom.length && nb == wireExtremitiesTo.length) {
			// Attributes of the wires
			ElecDicAttribute[] attrs = getExportedAttributes("ElecSchWire");
			// Number of columns under the Wire header
			// 1 for Wire Name
			// X for Wire Attributes
			int wireColSpan = attrs.length + 1;

			/*
			 * <TABLE border="1" cellpadding="0" cellspacing="0"> <TR> <TH colspan="2">From</TH> <TH colspan="NB">Wire</TH> <TH colspan="2">To</TH> </TR> <TR> <TH >Component</TH> <TH >Terminaison</TH> <TH >Wire Name</TH> <attributes/>
			 * <TH >Component</TH> <TH >Terminaison</TH> </TR>
			 */
			out.println("<TABLE class=\"cnx\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\">");
			out.println("<TR class=\"title_cnx\">");
			out.println("  <TH  class=\"title_cnx\" colspan=\"2\">" + _BOM_SCH_WIRE_FROM_HEADER + "&nbsp;</TH>");
			out.println("  <TH  class=\"title_cnx\" colspan=\"" + wireColSpan + "\">" + _BOM_SCH_WIRE_HEADER + "&nbsp;</TH>");
			out.println("  <TH  class=\"title_cnx\" colspan=\"2\">" + _BOM_SCH_WIRE_TO_HEADER + "&nbsp;</TH>");
			out.println("</TR>");
			out.println("<TR class=\"title_cnx\">");
			out.println("  <TH  class=\"title_cnx\">" + _BOM_SCH_WIRE_COMPONENT_HEADER + "&nbsp;</TH>");
			out.println("  <TH  class=\"title_cnx\">" + _BOM_SCH_WIRE_TERNINAISON_HEADER + "&nbsp;</TH>");
			out.println("  <TH  class=\"title_cnx\">" + _NAME_TABLE_HEADER + "&nbsp;</TH>");
			for (int cpt = 0; cpt < attrs.length; cpt++) {
				/*
				 * <TH class="title_cnx" id="V5_Attribute_Name">Attribute Name</TH>
				 */
				out.println("  <TH  class=\"title_cnx\" id=\"" + attrs[cpt].getName() + "\">" + attrs[cpt].getNameForGUI() + "&nbsp;</TH>");
			} // EndFor (int cpt=0; cpt<attrs.length; cpt++)
			out.println("  <TH  class=\"title_cnx\">" + _BOM_SCH_WIRE_COMPONENT_HEADER + "&nbsp;</TH>");
			out.println("  <TH  class=\"title_cnx\">" + _BOM_SCH_WIRE_TERNINAISON_HEADER + "&nbsp;</TH>");
			out.println("</TR>");

			// For each wire of the cable
			for (int i = 0; i < nb; i++) {
				ElecSchCtr ctr1 = wireExtremitiesFrom[i];
				ElecSchCtr ctr2 = null;
				// The wire is the father of its "From" extremity. Its other end is whichever of
				// its first two extremity connectors is not ctr1, found by identity comparison.
				ElecObject wire = ctr1.getFatherObject();
				ElecObject[] aWireExts = wire.getSubElecObjects("ElecSchWireExtremityCtr");
				if (aWireExts[0] == ctr1) {
					ctr2 = (ElecSchCtr) aWireExts[1];
				} // EndIf (aWireExts[0]==ctr1)
				else {
					ctr2 = (ElecSchCtr) aWireExts[0];
				} // EndElse (aWireExts[0]==ctr1)

				ElecObject eqt1 = null;
				ElecObject eqt2 = null;
				// Each wire end shows only the first object it is connected to; an unconnected end
				// gets an empty cell.
				ElecConnectable[] connecteds1 = ctr1.getConnected();
				if (connecteds1.length > 0) {
					eqt1 = (ElecObject) connecteds1[0];
				} // EndIf (connecteds1.length>0)

				ElecConnectable[] connecteds2 = ctr2.getConnected();
				if (connecteds2.length > 0) {
					eqt2 = (ElecObject) connecteds2[0];
				} // EndIf (connecteds2.length>0)

				/*
				 * <TR>
				 */
				String style = getCnxStyleClass(i);
				// Stripes alternate by wire index, so the first wire row uses cnx2.
				out.println("<TR class=\"" + style + "\">");

				// FROM ElecEqt Name
				if (schEqtSrc != null) {
					/*
					 * <TD><A HREF="#EqtId">Name</A>&nbsp;</TD>
					 */
					String id_schEqtSrc = buildHtmlIdFromObject(schEqtSrc);
					out.println("  <TD class=\"" + style + "\"><A HREF=\"#" + id_schEqtSrc + "\">" + schEqtSrc.getName() + "</A>&nbsp;</TD>");
				} // EndIf (schEqtSrc!=null)
				else {
					out.println("  <TD class=\"" + style + "\">&nbsp;</TD>");
				} // EndElse (schEqtSrc!=null)

				// FROM WireExtremity Name
				if (eqt1 != null) {
					/*
					 * <TD><A HREF="#EqtId">Name</A>&nbsp;</TD>
					 */
					String id_eqt1 = buildHtmlIdFromObject(eqt1);
					out.println("  <TD class=\"" + style + "\"><A HREF=\"#" + id_eqt1 + "\">" + eqt1.getName() + "</A>&nbsp;</TD>");
				} // EndIf (eqt1!=null)
				else {
					out.println("  <TD class=\"" + style + "\">&nbsp;</TD>");
				} // EndElse (eqt1!=null)

				// Wire Name
				/*
				 * <TD><A NAME="WireId">Name</A>&nbsp;</TD>
				 */
				String id_wire = buildHtmlIdFromObject(wire);
				out.println("  <TD class=\"" + style + "\"><A NAME=\"" + id_wire + "\">" + wire.getName() + "</A>&nbsp;</TD>");

				for (int cpt = 0; cpt < attrs.length; cpt++) {
					String val = wire.getAttributeShownValue(attrs[cpt]);
					/*
					 * <TD id="V5_Attribute_Name">V5_Attribute_Value</TD>
					 */
					if (val != null) {
						out.println("  <TD class=\"" + style + "\" id=\"" + attrs[cpt].getName() + "\">" + val + "&nbsp;</TD>");
					} // EndIF (val!=null)

					else {
						out.println("  <TD class=\"" + style + "\" id=\"" + attrs[cpt].getName() + "\">&nbsp;</TD>");
					} // EndElse (val!=null)
				} // EndFor (int cpt=0; cpt<attrs.length; cpt++)

				// TO ElecEqt Name
				if (schEqt2Src != null) {
					/*
					 * <TD><A HREF="#EqtId">Name</A>&nbsp;</TD>
					 */
					String id_schEqt2Src = buildHtmlIdFromObject(schEqt2Src);
					out.println("  <TD class=\"" + style + "\"><A HREF=\"#" + id_schEqt2Src + "\">" + schEqt2Src.getName() + "</A>&nbsp;</TD>");
				} // EndIf (schEqt2Src!=null)
				else {
					out.println("  <TD class=\"" + style + "\">&nbsp;</TD>");
				} // EndElse (schEqt2Src!=null)

				// TO WireExtremity Name
				if (eqt2 != null) {
					/*
					 * <TD><A HREF="#EqtId">Name</A>&nbsp;</TD>
					 */
					String id_eqt2 = buildHtmlIdFromObject(eqt2);
					out.println("  <TD class=\"" + style + "\"><A HREF=\"#" + id_eqt2 + "\">" + eqt2.getName() + "</A>&nbsp;</TD>");
				} // EndIf (eqt2!=null)
				else {
					out.println("  <TD class=\"" + style + "\">&nbsp;</TD>");
				} // EndElse (eqt2!=null)

				/*
				 * </TR>
				 */
				out.println("</TR>");
			} // EndFor (int i=0; i<nb; i++)
			out.println("</TABLE>");
			out.println("<P>");
		} // EndIf (wireExtremitiesFrom!=null && wireExtremitiesTo!=null &&
			// nb>0 && nb==wireExtremitiesFrom.length && nb==wireExtremitiesTo.length)
		else {
			// When the wire table is skipped, the counts and the null extremity lists are traced
			// at level 1. The device table below is still written.
			CATESDTrace.println("exportSchCable: cableExts.length=" + aCableExts.length, 1);
			CATESDTrace.println("exportSchCable: nbWires=" + nb, 1);
			if (wireExtremitiesFrom == null) {
				CATESDTrace.println("exportSchCable: wireExtremitiesFrom==null", 1);
			} // EndIf (wireExtremitiesFrom==null)
			else {
				CATESDTrace.println("exportSchCable: nb wireExtremitiesFrom=" + wireExtremitiesFrom.length, 1);
			} // EndElse (wireExtremitiesFrom==null)
			if (wireExtremitiesTo == null) {
				CATESDTrace.println("exportSchCable: wireExtremitiesTo==null", 1);
			} // EndIf (wireExtremitiesTo==null)
			else {
				CATESDTrace.println("exportSchCable: nb wireExtremitiesTo=" + wireExtremitiesTo.length, 1);
			} // EndElse (wireExtremitiesTo==null)
		} // EndElse (wireExtremitiesFrom!=null && wireExtremitiesTo!=null
			// && nb>0 && nb==wireExtremitiesFrom.length && nb==wireExtremitiesTo.length)

		// Devices table
		// Attributes of the Devices
		aAttrs = getExportedAttributes("ElecSchEquipment");

		// Number of columns: attributes+5
		// 3 for Name
		// 1 for Type
		// X for Equipment Attributes
		// 1 for Connected Wires
		int colSpan = aAttrs.length + 3 + 2;

		// Columns are attribute count + 5: 3 for the indented name, 1 for Type, 1 for connected
		// wires, plus the attributes. The first attribute sits between Name and Type. With 4
		// attributes the title spans 9 columns.
		out.println("<TABLE class=\"dev\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\">");
		out.println("  <TR>");
		// This row fixes the width of the first two of the three name sub-columns. Level 2 and
		// level 3 rows use those sub-columns as indentation.
		out.println("    <TD width=" + _CNX_COLUMN1_WIDTH + ">" + "</TD>");
		out.println("    <TD width=" + _CNX_COLUMN1_WIDTH + ">" + "</TD>");
		out.println("  </TR>");
		out.println("  <TR class=\"title_dev\">");
		out.println("    <TH class=\"title_dev\" colspan=\"" + colSpan + "\">" + _BOM_FNCT_DEVICE_TABLE_TITLE + "</TH>");
		out.println("  </TR>");
		// Column Header
		out.println("  <TR class=\"dev\">");
		out.println("    <TH class=\"dev\" colspan=\"3\">" + _NAME_TABLE_HEADER + "</TH>");
		// Reads aAttrs[0] as the column placed before Type. The row writer addFnctDeviceInBOMTable
		// follows the same order: attribute 0, then Type, then attributes 1 onward.
		out.println("    <TH class=\"dev\" " + "id=\"" + aAttrs[0].getName() + "\">" + aAttrs[0].getNameForGUI() + "</TH>");
		out.println("    <TH class=\"dev\">" + _TYPE_TABLE_HEADER + "</TH>");
		for (int i = 1; i < aAttrs.length; i++) {
			/*
			 * <TH id="V5_Attribute_Name">Attribute Name</TH>
			 */
			out.println("    <TH class=\"dev\" " + "id=\"" + aAttrs[i].getName() + "\">" + aAttrs[i].getNameForGUI() + "</TH>");
		} // EndFor (int i=1; i<aAttrs.length; i++)
		out.println("    <TH class=\"dev\" id=\"devcnx\">" + _BOM_SCH_DEVICE_CONNECTED_HEADER + "&nbsp;</TH>");
		out.println("  </TR>");

		int nbFathers = 0;
		long rowNb = 0;
		ElecObject[] father = null;
		// Sizes the array to the number of distinct non-null cable ends. Two different equipments
		// give 2, one equipment at both ends or a single non-null end gives 1, and no equipment
		// gives 0. The fill below must produce the same count.
		if (schEqt2 != schEqtSrc) {
			if (schEqt2 != null && schEqtSrc != null) {
				father = new ElecObject[2];
			} // EndIf (schEqt2!=null && schEqtSrc!=null)
			else if (schEqt2 != null) {
				father = new ElecObject[1];
			} // EndElseIf (schEqt2!=null)
			else {
				father = new ElecObject[1];
			} // EndElse (schEqt2!=null)
		} // EndIf (schEqt2!=schEqtSrc)
		else {
			if (schEqt2 != null) {
				father = new ElecObject[1];
			} // EndIf (schEqt2!=null)
			else {
				father = new ElecObject[0];
			} // EndElse (schEqt2!=null)
		} // EndElse (schEqt2!=schEqtSrc)
		if (schEqt2 != null) {
			father[nbFathers] = schEqt2;
			nbFathers++;
		} // EndIf (schEqt2!=null)
		if (schEqtSrc != null && schEqt2 != schEqtSrc) {
			// An equipment connected at both ends of the cable is listed only once
			father[nbFathers] = schEqtSrc;
			nbFathers++;
		} // EndIf (schEqtSrc!=null && schEqt2!=schEqtSrc)

		// schEqt2 is stored first and the loop runs backwards, so when both ends have an equipment
		// the "From" equipment is listed first.
		for (int cpt1 = nbFathers - 1; cpt1 >= 0; cpt1--) {
			ElecObject eqt = father[cpt1];
			// rowNb is shared by every level of every equipment, so stripes alternate across the
			// whole table rather than restarting per equipment.
			addFnctDeviceInBOMTable(eqt, 1, aAttrs, rowNb++, out);

			// The hierarchy is written as equipment at level 1, each of its devices at level 2,
			// their connectors at level 3, and then the equipment's own connectors, also at level
			// 3.
			ElecObject[] daugthers = father[cpt1].getSubElecObjects("ElecSchDevice");
			for (int cpt2 = daugthers.length - 1; cpt2 >= 0; cpt2--) {
				ElecObject equipment = daugthers[cpt2];
				addFnctDeviceInBOMTable(equipment, 2, aAttrs, rowNb++, out);

				ElecObject[] pinCtrs = daugthers[cpt2].getSubElecObjects("ElecSchCtr");
				for (int cpt3 = pinCtrs.length - 1; cpt3 >= 0; cpt3--) {
					ElecObject pinCtr = pinCtrs[cpt3];
					addFnctDeviceInBOMTable(pinCtr, 3, aAttrs, rowNb++, out);
				} // EndFor (int cpt3=pinCtrs.length-1; cpt3>=0; cpt3--)
			} // EndFor (int cpt2=daugthers.length-1; cpt2>=0; cpt2--)
			daugthers = father[cpt1].getSubElecObjects("ElecSchCtr");
			for (int cpt = daugthers.length - 1; cpt >= 0; cpt--) {
				ElecObject ctr = daugthers[cpt];
				addFnctDeviceInBOMTable(ctr, 3, aAttrs, rowNb++, out);
			} // EndFor (int cpt=daugthers.length-1; cpt>=0; cpt--)

			// A separator row goes between equipments but not after the last one.
			if (cpt1 > 0) {
				/*
				 * </TR>
				 */
				out.println("  <TR class=\"devsep\">" + "<TD class=\"devsep\" colspan=\"" + colSpan + "\">&nbsp;</TD>" + "</TR>");
			} // EndIf (cpt1>0)
		} // EndFor (int cpt1=nbFathers-1; cpt1>=0; cpt1--)

		out.println("</TABLE>");
		out.println("<P>");
	} // End Method exportSchCable

	/**
	 * Writes three tables for all given systems in turn: the signal connection table, the signal
	 * BOM table and the functional device BOM table. The signal links in the first table point to
	 * anchors written in the second.
	 */
	private final void exportSystems(ElecSystem[] systems, PrintWriter out) {

		/*
		 * <TABLE border="1" cellpadding="0" cellspacing="0"> 
		 *   <TR class="title_cnx"> <TH class="title_cnx" colspan=5>TABLE_NAME</TH> </TR>
		 */
		out.println("<TABLE class=\"cnx\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\">");
		out.println("  <TR class=\"title_cnx\">");
		out.println("    <TH class=\"title_cnx\" colspan=5>" + _CNX_TABLE_TITLE + "</TH>");
		out.println("  </TR>");
		// Column Header
		/*
		 * <TR class="cnx"> 
		 *   <TH class="cnx" colspan="2">Signal</TH>
		 *   <TH class="cnx">Equipment</TH> 
		 *   <TH class="cnx">Connector</TH>
		 *   <TH class="cnx">Contact Point</TH> 
		 * </TR>
		 */
		out.println("  <TR class=\"cnx\">");
		out.println("    <TH class=\"cnx\" id=\"ElecSignal\" colspan=2>" + _CNX_TABLE_SIGNAL_HEADER + "</TH>");
		out.println("    <TH class=\"cnx\" id=\"ElecFnctEqt\">" + _CNX_TABLE_EQT_HEADER + "</TH>");
		out.println("    <TH class=\"cnx\" id=\"ElecFnctCon\">" + _CNX_TABLE_CON_HEADER + "</TH>");
		out.println("    <TH class=\"cnx\" id=\"ElecFnctCntPt\">" + _CNX_TABLE_CONTACT_HEADER + "</TH>");
		out.println("  </TR>");

		long iCn = 0;
		ElecObject[] groups = null;
		// iCn runs across group rows and signal rows of every system, so stripes alternate through
		// the whole table. Systems, groups and signals are each walked from the last returned to
		// the first.
		for (int cpt1 = systems.length - 1; cpt1 >= 0; cpt1--) {
			groups = systems[cpt1].getSubElecObjects("ElecGroupSignal");
			for (int cpt2 = groups.length - 1; cpt2 >= 0; cpt2--) {
				// Line of the group itself
				String style = getCnxStyleClass(iCn++);
				out.println("  <TR class=\"" + style + "\">");

				String id = buildHtmlIdFromObject(groups[cpt2]);
				out.println("    <TD class=\"" + style + "\" " + "id=\"ElecSignal\" colspan=2><A HREF=\"#" + id + "\">" + groups[cpt2].getName() + "</A>&nbsp;</TD>");
				out.println("    <TD class=\"" + style + "\" id=\"ElecFnctEqt\">&nbsp;</TD>");
				out.println("    <TD class=\"" + style + "\" id=\"ElecFnctCon\">&nbsp;</TD>");
				out.println("    <TD class=\"" + style + "\" id=\"ElecFnctCntPt\">&nbsp;</TD>");
				out.println("  </TR>");

				ElecObject[] signals = groups[cpt2].getSubElecObjects("ElecSignal");

				for (int cpt3 = signals.length - 1; cpt3 >= 0; cpt3--) {
					// Group signals are excluded here; each group already has its own row above.
					if (signals[cpt3] instanceof ElecSignal && !(signals[cpt3] instanceof ElecGroupSignal)) {
						ElecSignal signal = (ElecSignal) signals[cpt3];
						addSignalInCnxTable(signal, iCn++, out);
					} // EndIf (signals[cpt3] instanceof ElecSignal && !(signals[cpt3] instanceof ElecGroupSignal))
				} // EndFor (int cpt3=signals.length-1; cpt3>=0; cpt3--)
			} // EndFor (int cpt2=groups.length-1; cpt2>=0; cpt2--)
			// Signals held directly by the system come after all of its groups.
			groups = systems[cpt1].getSubElecObjects("ElecSignal");
			for (int cpt = groups.length - 1; cpt >= 0; cpt--) {
				if (groups[cpt] instanceof ElecSignal && !(groups[cpt] instanceof ElecGroupSignal)) {
					ElecSignal signal = (ElecSignal) groups[cpt];
					addSignalInCnxTable(signal, iCn++, out);
				} // EndIf (groups[cpt] instanceof ElecSignal && !(groups[cpt] instanceof ElecGroupSignal))
			} // EndFor (int cpt=groups.length-1; cpt>=0; cpt--)
		} // EndFor (int cpt1=systems.length-1; cpt1>=0; cpt1--)


		out.println("</TABLE>");
		out.println("<P>");

		ElecDicAttribute[] aAttrs = getExportedAttributes("ElecSignal");
		// Columns are attribute count + 4: 2 for the name, so grouped signals can be indented, 1
		// for Type, 1 for connected devices, plus the attributes. With 5 attributes the title
		// spans 9 columns.
		int nbColumn = aAttrs.length + 4;
		out.println("<TABLE class=\"wire\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\">");
		/*
		 * <TR class="title_wire"> <TH colspan="NB">BOM TABLE</TH> </TR>
		 */
		out.println("  <TR class=\"title_wire\">");
		out.println("    <TH class=\"title_wire\" colspan=\"" + nbColumn + "\">" + _BOM_SIGNAL_TABLE_TITLE + "</TH>");
		out.println("  </TR>");

		// Column Header
		/*
		 * <TR class="wire"> 
		 *   <TH class="wire" colspan=2>Signal</TH>
		 *   <TH class="wire">Type</TH> 
		 *   <attributes/>
		 *   <TH class="wire" id="wirecnx">Connected Devices</TH> 
		 * </TR>
		 */
		out.println("  <TR class=\"wire\">");
		out.println("    <TH class=\"wire\" colspan=2>" + _NAME_TABLE_HEADER + "</TH>");
		out.println("    <TH class=\"wire\">" + _TYPE_TABLE_HEADER + "</TH>");
		for (int cpt = 0; cpt < aAttrs.length; cpt++) {
			String attName = aAttrs[cpt].getNameForGUI();
			/*
			 * <TH id="V5_Attribute_Name">Attribute Name</TH>
			 */
			out.println("    <TH class=\"wire\" " + "id=\"" + aAttrs[cpt].getName() + "\">" + attName + "</TH>");
		} // EndFor (int cpt=0; cpt<aAttrs.length; cpt++)
		out.println("    <TH class=\"wire\" id=\"wirecnx\">" + _BOM_SIGNAL_CONNECTED_HEADER + "</TH>");
		out.println("  </TR>");

		long nbSignals = 0;
		groups = null;
		ElecObject[] signals = null;
		for (int cpt1 = systems.length - 1; cpt1 >= 0; cpt1--) {
			groups = systems[cpt1].getSubElecObjects("ElecGroupSignal");

			for (int cpt2 = groups.length - 1; cpt2 >= 0; cpt2--) {
				// Each group row is written with its signals below it and a separator after it.
				addSignalInBOMTable(groups[cpt2], aAttrs, nbSignals++, out);
				signals = groups[cpt2].getSubElecObjects("ElecSignal");
				for (int cpt3 = signals.length - 1; cpt3 >= 0; cpt3--) {
					if (signals[cpt3] instanceof ElecSignal && !(signals[cpt3] instanceof ElecGroupSignal)) {
						ElecSignal signal = (ElecSignal) signals[cpt3];
						addSignalInBOMTable(signal, aAttrs, nbSignals++, out);
					} // EndIf (signals[cpt3] instanceof ElecSignal && !(signals[cpt3] instanceof ElecGroupSignal))
				} // EndFor (int cpt3=signals.length-1; cpt3>=0; cpt3--)
				// Separator line after each group
				out.println("  <TR class=\"wiresep\">" + "<TD class=\"wiresep\" colspan=\"" + nbColumn + "\">&nbsp;</TD>" + "</TR>");
			} // EndFor (int cpt2=groups.length-1; cpt2>=0; cpt2--)

			signals = systems[cpt1].getSubElecObjects("ElecSignal");
			for (int cpt2 = signals.length - 1; cpt2 >= 0; cpt2--) {
				if (signals[cpt2] instanceof ElecSignal && !(signals[cpt2] instanceof ElecGroupSignal)) {
					ElecSignal signal = (ElecSignal) signals[cpt2];
					addSignalInBOMTable(signal, aAttrs, nbSignals++, out);
				} // EndIf (signals[cpt2] instanceof ElecSignal && !(signals[cpt2] instanceof ElecGroupSignal))
			} // EndFor (int cpt2=signals.length-1; cpt2>=0; cpt2--)
			// A separator row goes between systems but not after the last one.
			if (cpt1 > 0) {
				/*
				 * </TR>
				 */
				out.println("  <TR class=\"wiresep\">" + "<TD class=\"wiresep\" colspan=\"" + nbColumn + "\">&nbsp;</TD>" + "</TR>");
			} // EndIf (cpt1>0)
		} // EndFor (int cpt1=systems.length-1; cpt1>=0; cpt1--)

		out.println("</TABLE>");
		out.println("<P>");

		long rowNb = 0;
		aAttrs = getExportedAttributes("ElecFnctEqt");
		// Number of columns: attributes+5
		// 3 for Name
		// 1 for Type
		// X for Equipment Attributes
		// 1 for Connected Signals
		nbColumn = aAttrs.length + 3 + 2;
		// The four fixed functional attributes give 4 + 3 + 2 = 9 columns: 3 name sub-columns,
		// attribute 0, Type, attributes 1 to 3, and connected signals.
		out.println("<TABLE class=\"dev\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\">");
		out.println("  <TR>");
		out.println("    <TD width=" + _CNX_COLUMN1_WIDTH + ">" + "</TD>");
		out.println("    <TD width=" + _CNX_COLUMN1_WIDTH + ">" + "</TD>");
		out.println("  </TR>");
		out.println("  <TR class=\"title_dev\">");
		out.println("    <TH class=\"title_dev\" colspan=\"" + nbColumn + "\">" + _BOM_FNCT_DEVICE_TABLE_TITLE + "</TH>");
		out.println("  </TR>");
		// Column Header
		/*
		 * <TR class="dev"> 
		 *   <TH class="dev" colspan="3">Name</TH>
		 *   <TH class="dev" id="V5_Attribute_Name">Attribute Name</TH>
		 *   <TH class="dev">Type</TH> 
		 *   <attributes/>
		 *   <TH class="dev" id="devcnx">Connected Signals</TH> 
		 * </TR>
		 */
		out.println("  <TR class=\"dev\">");
		out.println("    <TH class=\"dev\" colspan=\"3\">" + _NAME_TABLE_HEADER + "</TH>");
		out.println("    <TH class=\"dev\" " + "id=\"" + aAttrs[0].getName() + "\">" + aAttrs[0].getNameForGUI() + "</TH>");
		out.println("    <TH class=\"dev\">" + _TYPE_TABLE_HEADER + "</TH>");
		for (int cpt = 1; cpt < aAttrs.length; cpt++) {
			/*
			 * <TH id="V5_Attribute_Name">Attribute Name</TH>
			 */
			out.println("    <TH class=\"dev\" id=\"" + aAttrs[cpt].getName() + "\">" + aAttrs[cpt].getNameForGUI() + "</TH>");
		} // EndFor (int cpt=1; cpt<aAttrs.length; cpt++)
		out.println("    <TH class=\"dev\" id=\"devcnx\">" + _BOM_FNCT_DEVICE_CONNECTED_HEADER + "</TH>");
		out.println("  </TR>");

		ElecObject[] connectors = null;
		ElecObject[] eqtConnectors = null;
		ElecObject[] contacts = null;
		ElecObject[] equipments = null;

		for (int cpt1 = systems.length - 1; cpt1 >= 0; cpt1--) {
			equipments = systems[cpt1].getSubElecObjects("ElecFnctEqt");
			connectors = systems[cpt1].getSubElecObjects("ElecFnctCon");
			for (int cpt2 = equipments.length - 1; cpt2 >= 0; cpt2--) {
				// First line of equipment
				addFnctDeviceInBOMTable(equipments[cpt2], 1, aAttrs, rowNb++, out);

				// Connectors of equipment
				eqtConnectors = equipments[cpt2].getSubElecObjects("ElecFnctCon");
				for (int cpt3 = eqtConnectors.length - 1; cpt3 >= 0; cpt3--) {
					addFnctDeviceInBOMTable(eqtConnectors[cpt3], 2, aAttrs, rowNb++, out);

					// Contacts of connector
					contacts = eqtConnectors[cpt3].getSubElecObjects("ElecFnctCntPt");
					for (int cpt = contacts.length - 1; cpt >= 0; cpt--) {
						addFnctDeviceInBOMTable(contacts[cpt], 3, aAttrs, rowNb++, out);
					} // EndFor (int cpt=contacts.length-1; cpt>=0; cpt--)
				} // EndFor (int cpt3=eqtConnectors.length-1; cpt3>=0; cpt3--)

				// Contacts of equipment
				contacts = equipments[cpt2].getSubElecObjects("ElecFnctCntPt");
				for (int cpt = contacts.length - 1; cpt >= 0; cpt--) {
					addFnctDeviceInBOMTable(contacts[cpt], 3, aAttrs, rowNb++, out);
				} // EndFor (int cpt=contacts.length-1; cpt>=0; cpt--)

				// A separator follows every equipment except the last, and it also follows the
				// last one when standalone connectors come after it.
				if (cpt2 > 0 || connectors.length > 0) {
					/*
					 * </TR>
					 */
					out.println("  <TR class=\"devsep\">" + "<TD class=\"devsep\" colspan=\"" + nbColumn + "\">&nbsp;</TD>" + "</TR>");
				} // EndIf (cpt2>0 || connectors.length>0)
			} // EndFor (int cpt2=equipments.length-1; cpt2>=0; cpt2--)

			// Connectors held directly by the system are listed after the equipments, at level 1
			// with their contacts at level 2.
			for (int cpt3 = connectors.length - 1; cpt3 >= 0; cpt3--) {
				// First line of connector
				addFnctDeviceInBOMTable(connectors[cpt3], 1, aAttrs, rowNb++, out);

				// Contacts of connector
				contacts = connectors[cpt3].getSubElecObjects("ElecFnctCntPt");
				for (int cpt = contacts.length - 1; cpt >= 0; cpt--) {
					addFnctDeviceInBOMTable(contacts[cpt], 2, aAttrs, rowNb++, out);
				} // EndFor (int cpt=contacts.length-1; cpt>=0; cpt--)

				if (cpt3 > 0) {
					/*
					 * </TR>
					 */
					out.println("  <TR class=\"devsep\">" + "<TD class=\"devsep\" colspan=\"" + nbColumn + "\">&nbsp;</TD>" + "</TR>");
				} // EndIf (cpt3>0)
			} // EndFor (int cpt3=connectors.length-1; cpt3>=0; cpt3--)

			// A separator row goes between systems but not after the last one.
			if (cpt1 > 0) {
				/*
				 * </TR>
				 */
				out.println("  <TR class=\"devsep\">" + "<TD class=\"devsep\" colspan=\"" + nbColumn + "\">&nbsp;</TD>" + "</TR>");
			} // EndIf (cpt1>0)
		} // EndFor (int cpt1=systems.length-1; cpt1>=0; cpt1--)

		out.println("</TABLE>");
		out.println("<P>");
	} // End Method exportSystems


	/**
	 * Writes one signal to the connection table. Returns false only for a null signal.
	 */
	private final boolean addSignalInCnxTable(ElecSignal signal, long currRow, PrintWriter out) {
		if (signal == null) {
			return false;
		} // EndIf (signal==null)

		String id = buildHtmlIdFromObject(signal);

		ElecObject[] cons = getConnectedToSignal(signal);
		// The signal cell spans one row per distinct connected object, and at least one row when
		// the signal is connected to nothing.
		int rSpan = 1;
		if (cons.length > 0) {
			rSpan = cons.length;
		} // EndIf (cons.length>0)
		String style = getCnxStyleClass(currRow);

		/*
		 * <TR class="cnx1"> 
		 *   <TD id="ElecSignal" rowspan=NB width="40">&nbsp;</TD> <TD id="ElecSignal" rowspan=NB><A HREF="#SignalId">name</A></TD> (signal of a group)
		 *   or <TD id="ElecSignal" rowspan=NB colspan=2><A HREF="#SignalId">name</A></TD> 
		 *   <TD id="ElecFnctEqt"><A HREF="#Eqt">name</A></TD> 
		 *   <TD id="ElecFnctCon"><A HREF="#Cnc">name</A></TD> 
		 *   <TD id="ElecFnctCntPt"><A HREF="#Pin">name</A></TD> 
		 * </TR>
		 */

		out.println("  <TR class=\"" + style + "\">");
		// Signal
		if (signal.getFatherObject() instanceof ElecGroupSignal) {
			// Courant vide et sub-colonne Signal
			out.println("    <TD class=\"" + style + "\" id=\"ElecSignal\" " + "rowspan=" + rSpan + " width=\"" + _CNX_COLUMN1_WIDTH + "\">&nbsp;</TD>");
			// Courant sub-colonne Signal
			out.println("    <TD class=\"" + style + "\" id=\"ElecSignal\" " + "rowspan=" + rSpan + "><A HREF=\"#" + id + "\">" + signal.getName() + "</A>&nbsp;</TD>");
		} // EndIf (signal.getFatherObject() instanceof ElecGroupSignal)
		else {
			out.println("    <TD class=\"" + style + "\" id=\"ElecSignal\" " + "rowspan=" + rSpan + " colspan=2><A HREF=\"#" + id + "\">" + signal.getName() + "</A>&nbsp;</TD>");
		} // EndElse (signal.getFatherObject() instanceof ElecGroupSignal)
		// Equipment
		if (cons.length > 0) {
			String eqtName = "";
			String eqtId = "";
			String conName = "";
			String conId = "";
			String cntName = "";
			String cntId = "";
			for (int cpt = 0; cpt < cons.length; cpt++) {
				// Every connected object after the first closes the current row and opens a new
				// one with the same stripe. The signal cell spans all of them through its rowspan.
				if (cpt != 0) {
					// Closing line
					out.println("  </TR>");
					// Opening line
					out.println("  <TR class=\"" + style + "\">");
				} // EndIf (cpt!=0)
				// Retrieves FathersObject and Current Object
				if (cons[cpt] instanceof ElecFnctEquipment) {
					// Initializes equipment values
					eqtName = cons[cpt].getName();
					eqtId = buildHtmlIdFromObject(cons[cpt]);
					// Sets empty value for connector and contact values
					conName = "";
					conId = "";
					cntName = "";
					cntId = "";
				} // EndIf (cons[cpt] instanceof ElecFnctEquipment)
				else if (cons[cpt] instanceof ElecFnctConnector) {
					// For a connector, the Equipment column shows its father only when that father
					// is a functional equipment.
					ElecObject fatherEquipment = cons[cpt].getFatherObject();
					// Initializes equipment values
					if (fatherEquipment instanceof ElecFnctEquipment) {
						eqtName = fatherEquipment.getName();
						eqtId = buildHtmlIdFromObject(fatherEquipment);
					} // EndIf (fatherEquipment instanceof ElecFnctEquipment)
					else {
						eqtName = "";
						eqtId = "";
					} // EndElse (fatherEquipment instanceof ElecFnctEquipment)
					// Initializes connector values
					conName = cons[cpt].getName();
					conId = buildHtmlIdFromObject(cons[cpt]);
					// Sets empty value for contact values
					cntName = "";
					cntId = "";
				} // EndElseIf (cons[cpt] instanceof ElecFnctConnector)
				else if (cons[cpt] instanceof ElecFnctContactPoint) {
					// A contact directly under an equipment leaves the connector column empty. A
					// contact under a connector shows that connector and, when there is one, the
					// connector's father equipment.
					ElecObject fatherObject = cons[cpt].getFatherObject();
					// Initializes equipment and connector values
					if (fatherObject instanceof ElecFnctEquipment) {
						// Initializes Equipment values
						eqtName = fatherObject.getName();
						eqtId = buildHtmlIdFromObject(fatherObject);
						// Sets empty Connector values
						conName = "";
						conId = "";
					} // EndIf (fatherObject instanceof ElecFnctEquipment)
					else if (fatherObject instanceof ElecFnctConnector) {
						// Initializes connector values
						conName = fatherObject.getName();
						conId = buildHtmlIdFromObject(fatherObject);
						// Initializes equipment values
						ElecObject fatherEquipment = fatherObject.getFatherObject();
						if (fatherEquipment instanceof ElecFnctEquipment) {
							eqtName = fatherEquipment.getName();
							eqtId = buildHtmlIdFromObject(fatherEquipment);
						} // EndIf (fatherEquipment instanceof ElecFnctEquipment)
						else {
							eqtName = "";
							eqtId = "";
						} // EndElse (fatherEquipment instanceof ElecFnctEquipment)
					} // EndElseIf (fatherObject instanceof ElecFnctConnector)
					// Initializes contact values
					cntName = cons[cpt].getName();
					cntId = buildHtmlIdFromObject(cons[cpt]);
				} // EndElseIf (cons[cpt] instanceof ElecFnctContactPoint)
				// Updates cells values
				out.println("    <TD class=\"" + style + "\" id=\"ElecFnctEqt\"><A HREF=\"#" + eqtId + "\">" + eqtName + "</A>&nbsp;</TD>");
				out.println("    <TD class=\"" + style + "\" id=\"ElecFnctCon\"><A HREF=\"#" + conId + "\">" + conName + "</A>&nbsp;</TD>");
				out.println("    <TD class=\"" + style + "\" id=\"ElecFnctCntPt\"><A HREF=\"#" + cntId + "\">" + cntName + "</A>&nbsp;</TD>");
			} // EndFor (int cpt=0; cpt<cons.length; cpt++)
		} // EndIf (cons.length>0)
		else {
			// Signal connected to nothing
			out.println("    <TD class=\"" + style + "\" id=\"ElecFnctEqt\">&nbsp;</TD>");
			out.println("    <TD class=\"" + style + "\" id=\"ElecFnctCon\">&nbsp;</TD>");
			out.println("    <TD class=\"" + style + "\" id=\"ElecFnctCntPt\">&nbsp;</TD>");
		} // EndElse (cons.length>0)

		/*
		 * </TR>
		 */
		out.println("  </TR>");

		return true;
	} // End Method addSignalInCnxTable

	/**
	 * Writes one row of the signal BOM table and sets the anchor that the connection table links
	 * to. Objects that are neither ElecSignal nor ElecGroupSignal are skipped and return false.
	 */
	private final boolean addSignalInBOMTable(ElecObject signal, ElecDicAttribute[] aAttrs, long nbSignals, PrintWriter out) {
		if (!(signal instanceof ElecSignal) && !(signal instanceof ElecGroupSignal)) {
			return false;
		} // EndIf (!(signal instanceof ElecSignal) && ! (signal instanceof ElecGroupSignal))

		String id = buildHtmlIdFromObject(signal);
		String style = getSignalBOMStyleClass(nbSignals);

		// First/Signal name column
		/*
		 * <TR class="wire2" id="ElecSignal"><TD id="wirename" colspan=2><A NAME="WireId">name</A></TD>
		 */
		out.println("  <TR class=\"" + style + "\" " + "id=\"ElecSignal\">");
		// Signal
		if (signal.getFatherObject() instanceof ElecGroupSignal) {
			// Courant vide et sub-colonne Signal
			out.println("    <TD id=\"wirename\" width=\"" + _CNX_COLUMN1_WIDTH + "\">&nbsp;</TD>");
			// Courant sub-colonne Signal
			out.println("    <TD id=\"wirename\"><A NAME=\"" + id + "\">" + signal.getName() + "</A>&nbsp;</TD>");
		} // EndIf (signal.getFatherObject() instanceof ElecGroupSignal)
		else {
			// A top-level signal or group spans both name sub-columns; a signal inside a group is
			// indented by one.
			out.println("    <TD id=\"wirename\" colspan=2><A NAME=\"" + id + "\">" + signal.getName() + "</A>&nbsp;</TD>");
		} // EndElse (signal.getFatherObject() instanceof ElecGroupSignal)

		/*
		 * <TD id="wirename">Type</TD>
		 */
		String tp = ElecDictionary.getNameForGUI(signal.getType());
		out.println("    <TD id=\"wirename\">" + tp + "&nbsp;</TD>");

		// For each attribute, print its value
		int nbAttrs = aAttrs.length;
		for (int cpt = 0; cpt < nbAttrs; cpt++) {
			String attrVal = signal.getAttributeShownValue(aAttrs[cpt]);
			if (attrVal != null) {
				/*
				 * <TD id="V5_Attribute_Name">V5_Attribute_Value</TD>
				 */
				out.println("    <TD id=\"" + aAttrs[cpt].getName() + "\">" + attrVal + "&nbsp;</TD>");
			} // EndIF (attrVal!=null)

			else {
				out.println("    <TD id=\"" + aAttrs[cpt].getName() + "\">&nbsp;</TD>");
			} // EndElse (attrVal!=null)
		} // EndFor (int cpt=0; cpt<nbAttrs; cpt++)

		// Connected to
		/*
		 * <TD class="wire">ObjId</TD>
		 */
		out.print("    <TD class=\"wire\" id=\"wirecnx\">");

		Vector connectedObjects = new Vector();
		// Only plain signals list connected objects; a group row leaves the cell empty.
		if (signal instanceof ElecSignal) {
			ElecObject[] connectedTo = getConnectedToSignal((ElecSignal) signal);
			for (int cpt = connectedTo.length - 1; cpt >= 0; cpt--) {
				if (!connectedObjects.contains(connectedTo[cpt])) {
					String cnxId = buildHtmlIdFromObject((connectedTo[cpt]));
					// Entries are written from the end of the list, so index 0 comes last and is
					// the only one written without a trailing ", ".
					if (cpt > 0) {
						out.println("<SPAN id=\"" + connectedTo[cpt].getType() + "\"><A HREF=\"#" + cnxId + "\">" + connectedTo[cpt].getName() + "</A>, </SPAN>");
					} // EndIf (cpt>0)
					else {
						out.print("<SPAN id=\"" + connectedTo[cpt].getType() + "\"><A HREF=\"#" + cnxId + "\">" + connectedTo[cpt].getName() + "</A></SPAN>");
					} // EndElse (cpt>0)
					connectedObjects.addElement(connectedTo[cpt]);
				} // EndIf (!connectedObjects.contains(connectedTo[cpt]))
			} // EndFor (int cpt=connectedTo.length-1; cpt>=0; cpt--)
		} // EndIf (signal instanceof ElecSignal)

		out.println("    &nbsp;</TD>");
		out.println("  </TR>");

		return true;
	} // End Method addSignalInBOMTable

	/**
	 * Writes one row of a device table and sets the anchor that links elsewhere point to. hLevel
	 * selects how many of the three name sub-columns are used for indentation.
	 */
	private final boolean addFnctDeviceInBOMTable(ElecObject device, int hLevel, ElecDicAttribute[] aAttrs, long rowNb, PrintWriter out) {

		// Signals are not listed as devices
		if (device instanceof ElecSignal || device instanceof ElecGroupSignal) {
			// Signals return false and write nothing, so a signal never appears as a device row.
			return false;
		} // EndIf (device instanceof ElecSignal || device instanceof ElecGroupSignal)

		String id = buildHtmlIdFromObject(device);
		String style = getFnctDeviceBOMStyleClass(rowNb);
		// hLevel is clamped to 1..3; a value of 0 or below is treated as 1, and 4 or above as 3.
		if (hLevel <= 0) {
			hLevel = 1;
		} // EndIf (hLevel<=0)
		else if (hLevel > 3) {
			hLevel = 3;
		} // EndElseIf (hLevel>3)

		/*
		 * <TR class="dev1" id="FunctionalEquipment">
		 */
		out.println("  <TR class=\"" + style + "\" " + "id=\"" + device.getType() + "\">");
		// Left/Name column
		if (hLevel == 3) {
			// Empty current and 2 sub-columns
			out.println("    <TD id=\"devname\" colspan=\"2\">&nbsp;</TD>");
			// Current sub-column
			/*
			 * <TD id="devname"><A NAME="FunctionalGuid">FunctionalName</A></TD>
			 */
			out.println("    <TD id=\"devname\"><A NAME=\"" + id + "\">" + device.getName() + "</A>&nbsp;</TD>");
		} // EndIf (hLevel==3)
		else if (hLevel == 2) {
			// Empty current sub-column
			out.println("    <TD id=\"devname\">&nbsp;</TD>");
			// Current 2 sub-column
			/*
			 * <TD id="devname" colspan="2"><A NAME="FunctionalGuid">FunctionalName</A></TD>
			 */
			out.println("    <TD id=\"devname\" colspan=\"2\"><A NAME=\"" + id + "\">" + device.getName() + "</A>&nbsp;</TD>");
		} // EndElseIf (hLevel==2)
		else {
			// Current 3 sub-columns
			/*
			 * <TD id="devname" colspan="3"><A NAME="FunctionalGuid">FunctionalName</A></TD>
			 */
			out.println("    <TD id=\"devname\" colspan=\"3\"><A NAME=\"" + id + "\">" + device.getName() + "</A>&nbsp;</TD>");
		} // EndElse (hLevel==2)

		// aAttrs[0] is written before the Type column to match the header order. Every attribute
		// list passed in here needs at least one entry.
		String attrVal;
		// Second column, first attribute
		attrVal = device.getAttributeShownValue(aAttrs[0]);
		if (attrVal != null) {
			/*
			 * <TD id="V5_Attribute_Name">V5_Attribute_Value</TD>
			 */
			out.println("    <TD id=\"" + aAttrs[0].getName() + "\">" + attrVal + "&nbsp;</TD>");
		} // EndIf (attrVal!=null)
		else {
			out.println("    <TD id=\"" + aAttrs[0].getName() + "\">&nbsp;</TD>");
		} // EndElse (attrVal!=null)

		// Type column
		/*
		 * <TD id="devname">ObjType</TD>
		 */
		String tp = ElecDictionary.getNameForGUI(device.getType());
		out.println("    <TD id=\"devname\">" + tp + "&nbsp;</TD>");

		// For each attribute (except the first one), print its value
		int nbAttrs = aAttrs.length;
		for (int cpt = 1; cpt < nbAttrs; cpt++) {
			attrVal = device.getAttributeShownValue(aAttrs[cpt]);
			if (attrVal != null) {
				/*
				 * <TD id="V5_Attribute_Name">V5_Attribute_Value</TD>
				 */
				out.println("    <TD id=\"" + aAttrs[cpt].getName() + "\">" + attrVal + "&nbsp;</TD>");
			} // EndIf (attrVal!=null)
			else {
				out.println("    <TD id=\"" + aAttrs[cpt].getName() + "\">&nbsp;</TD>");
			} // EndElse (attrVal!=null)
		} // EndFor (int cpt=1; cpt<nbAttrs; cpt++)

		// Connected to
		/*
		 * <TD class="dev">ObjId</TD>
		 */
		out.print("    <TD class=\"dev" + "\" id=\"devcnx\">");
		Vector connected = new Vector();

		if (device instanceof ElecConnectableObject) {

			// For a connectable object, the cell lists the fathers of its connected objects. Each
			// father is written once, compared with Vector.contains.
			ElecObject[] objs = ((ElecConnectableObject) device).getConnectedObjects();
			for (int cpt = objs.length - 1; cpt >= 0; cpt--) {
				ElecObject fatherObj = objs[cpt].getFatherObject();
				if (!connected.contains(fatherObj)) {
					String cnxId = buildHtmlIdFromObject(fatherObj);
					String objName = fatherObj.getType();
					// Every subtype of ElecSignal is tagged "ElecSignal" in the span id, so one
					// style rule covers all signal kinds.
					if (ElecDictionary.isSubTypeOf(objName, "ElecSignal")) {
						objName = "ElecSignal";
					} // EndIf (ElecDictionary.isSubTypeOf(objName, "ElecSignal"))
					if (cpt > 0) {
						out.println("<SPAN id=\"" + objName + "\"><A HREF=\"#" + cnxId + "\">" + fatherObj.getName() + "</A>, </SPAN>");
					} // EndIf (cpt>0)
					else {
						out.print("<SPAN id=\"" + objName + "\"><A HREF=\"#" + cnxId + "\">" + fatherObj.getName() + "</A></SPAN>");
					} // EndElse (cpt>0)
					connected.addElement(fatherObj);
				} // EndIf (!connected.contains(fatherObj))
			} // EndFor (int cpt=objs.length-1; cpt>=0; cpt--)
		} // EndIf (device instanceof ElecConnectableObject)
		else if (device instanceof ElecConnectable) {
			// Get list of directly attached functions
			ElecConnectable[] elecConnecteds = ((ElecConnectable) device).getConnected();
			// For a plain connectable, the fathers of its directly connected objects are listed
			// without removing duplicates.
			for (int cpt = elecConnecteds.length - 1; cpt >= 0; cpt--) {
				ElecObject elecConnected = ((ElecObject) elecConnecteds[cpt]).getFatherObject();
				String cnxId = buildHtmlIdFromObject(elecConnected);
				String objName = elecConnected.getType();
				if (ElecDictionary.isSubTypeOf(objName, "ElecSignal")) {
					objName = "ElecSignal";
				} // EndIf (ElecDictionary.isSubTypeOf(objName, "ElecSignal"))
				if (cpt > 0) {
					out.println("<SPAN id=\"" + objName + "\"><A HREF=\"#" + cnxId + "\">" + elecConnected.getName() + "</A>, </SPAN>");
				} // EndIf (cpt>0)
				else {
					out.print("<SPAN id=\"" + objName + "\"><A HREF=\"#" + cnxId + "\">" + elecConnected.getName() + "</A></SPAN>");
				} // EndElse (cpt>0)
			} // EndFor (int cpt=elecConnecteds.length-1; cpt>=0; cpt--)
		} // EndElseIf (device instanceof ElecConnectable)

		out.println("    &nbsp;</TD>");
		out.println("  </TR>");

		return true;
	} // End Method addFnctDeviceInBOMTable


	/**
	 * Even rows get cnx2 and odd rows get cnx1, so row 0 is cnx2 and row 1 is cnx1. The two
	 * helpers below follow the same rule for the wire and dev classes.
	 */
	private final String getCnxStyleClass(long nb) {
		String returnStyle;
		if (nb % 2 == 0) {
			returnStyle = _STYLE_CNX2;
		} // EndIf (nb%2==0)
		else {
			returnStyle = _STYLE_CNX1;
		} // EndElse (nb%2==0)
		return returnStyle;
	} // End Method getCnxStyleClass

	private final String getSignalBOMStyleClass(long nb) {
		String returnStyle;
		if (nb % 2 == 0) {
			returnStyle = _STYLE_BOM_SIG2;
		} // EndIf (nb%2==0)
		else {
			returnStyle = _STYLE_BOM_SIG1;
		} // EndElse (nb%2==0)
		return returnStyle;
	} // End Method getSignalBOMStyleClass

	private final String getFnctDeviceBOMStyleClass(long nb) {
		String returnStyle;
		if (nb % 2 == 0) {
			returnStyle = _STYLE_BOM_DEV2;
		} // EndIf (nb%2==0)
		else {
			returnStyle = _STYLE_BOM_DEV1;
		} // EndElse (nb%2==0)
		return returnStyle;
	} // End Method getFnctDeviceBOMStyleClass


	/**
	 * Class names written here must match the _STYLE constants and the literal class strings used
	 * in the tables. Renaming one side alone leaves those rows unstyled.
	 */
	private final void addCSSDefinition(PrintWriter out) {
		/*
		 * BODY 
		 * { background: #FFFFFF; color:#000080; }
		 */
		out.println("BODY {background: #FFFFFF; color:#000080;}");
		/*
		 * A:link {color:rgb(0,0,212);} 
		 * A:visited {color:rgb(102,0,128);} 
		 * A:hover {background:rgb(222,98,113); color:#FFFFFF} 
		 * A:active {color:#FF0000}
		 */
		out.println("A:link    {color:rgb(0,0,212);}");
		out.println("A:visited {color:rgb(102,0,128);}");
		out.println("A:hover   {background:rgb(222,98,113); color:#FFFFFF}");
		out.println("A:active  {color:#FF0000}");
		/*
		 * .title_doc { font-family: Garamond; font-size: 20pt; text-align: center; font-weight: bold; color: #000080 }
		 */
		out.println(".title_doc {  font-family: Garamond; font-size: 20pt; text-align: center; font-weight: bold; color: #000080}");
		/*
		 * TH.title_cnx { font-family: Garamond;font-size: 12pt; text-align: center; background: #000080; color: #FFFFFF }
		 */
		out.println("TH.title_cnx {" + "font-family: Garamond;font-size: 12pt; text-align: center; background: #000080; color: #FFFFFF" + "}");

		/*
		 * TABLE.cnx { width: 100%; }
		 */
		out.println("TABLE.cnx {width: 100%;}");
		/*
		 * TH.cnx { font-family: Garamond;font-size: 12pt; text-align: center; background: #000080; color: #FFFFFF }
		 */
		out.println("TH.cnx {" + "font-family: Garamond;font-size: 12pt; text-align: center; background: #000080; color: #FFFFFF" + "}");
		/*
		 * TR.cnx1 {background: #D0D0FF; color: #000000; padding: 0 0 0 0; margin: 0 0 0 0}
		 */
		out.println("TR.cnx1 {background: #D0D0FF; color: #000000; padding: 0 0 0 0; margin: 0 0 0 0}");
		/*
		 * TR.cnx2 {background: #BCBCF4; color: #000000; padding: 0 0 0 0; margin: 0 0 0 0}
		 */
		out.println("TR.cnx2 {background: #BCBCF4; color: #000000; padding: 0 0 0 0; margin: 0 0 0 0}");
		/*
		 * TD.name { }
		 */
		out.println("TD.name {}");

		out.println("TH.title_dev {" + "font-family: Garamond;font-size: 12pt; text-align: center; background: #000080; color: #FFFFFF" + "}");
		out.println("TABLE.dev {width: 100%;}");
		out.println("TH.dev {" + "font-family: Garamond;font-size: 12pt; text-align: center; background: #000080; color: #FFFFFF" + "}");
		out.println("TR.dev1 {background: #D0D0FF; color: #000000; padding: 0 0 0 0; margin: 0 0 0 0}");
		out.println("TR.dev2 {background: #BCBCF4; color: #000000; padding: 0 0 0 0; margin: 0 0 0 0}");
		out.println("TD.devname {}");
		// Separator rows use a 1pt font so they render as a thin band across the table.
		out.println(".devsep {background: #000080; font-size: 1pt; padding: 0 0 0 0; margin: 0 0 0 0}");

		out.println("TH.title_wire {" + "font-family: Garamond;font-size: 12pt; text-align: center; background: #000080; color: #FFFFFF" + "}");
		out.println("TABLE.wire {width: 100%;}");
		out.println("TH.wire {" + "font-family: Garamond;font-size: 12pt; text-align: center; background: #000080; color: #FFFFFF" + "}");
		out.println("TR.wire1 {background: #D0D0FF; color: #000000; padding: 0 0 0 0; margin: 0 0 0 0}");
		out.println("TR.wire2 {background: #BCBCF4; color: #000000; padding: 0 0 0 0; margin: 0 0 0 0}");
		out.println("TD.wirename {}");
		out.println(".wiresep {background: #000080; font-size: 1pt; padding: 0 0 0 0; margin: 0 0 0 0}");
	} // End Method addCSSDefinition

	/**
	 * Returns the stylesheet reference that the HTML links to: the configured value, or
	 * "Electrical.css" when none is usable.
	 */
	public final String getCSSFileName() {
		return _styleCssUrl;
	} // End Method getCSSFileName


	/**
	 * Exports the CSS to the specifies file
	 */
	public final void exportDefaultCSS(String fileNameCss) throws java.io.IOException {
		try {
			FileWriter fw = null;
			fw = new FileWriter(fileNameCss); // overwriting of existing file
			PrintWriter out = null;
			out = new PrintWriter(new BufferedWriter(fw));

			addCSSDefinition(out);

			// Flushes the PrintWriter so the CSS reaches fw before fw is closed, and reports a
			// failed write.
			if (out.checkError()) {
				throw new IOException("Error while writing " + fileNameCss);
			}

			fw.close();
		} // End of Try

		catch (java.io.IOException e) {
			CATESDTrace.printStackTrace(e);
			throw e;
		} // EndOnException IOException e
	} // End Method exportDefaultCSS

	/**
	 * Returns the attribute columns for a type. Functional and schematic device types always get
	 * exactly four slots in a fixed order, and a slot stays null when the dictionary has no
	 * attribute of that name. Other types get every attribute whose usage is not 3, in dictionary
	 * order.
	 */
	private final ElecDicAttribute[] getExportedAttributes(String type) {

		Vector attributes = new Vector();

		ElecDicAttribute[] atributs = null;
		// Every signal subtype uses the attribute list of ElecPowerSignal, so all signal rows
		// share one set of columns.
		if (ElecDictionary.isSubTypeOf(type, "ElecSignal")) {
			atributs = ElecDictionary.getListOfAttributes("ElecPowerSignal");
			for (int cpt = 0; cpt < atributs.length; cpt++) {
				// Attributes whose usage is 3 are not exported
				if (ElecDicAttribute.HIDE != atributs[cpt].getUsage()) {
					attributes.addElement(atributs[cpt]);
				} // EndIf (ElecDicAttribute.HIDE != atributs[cpt].getUsage())
			} // EndFor (int cpt=0; cpt<atributs.length; cpt++)
		} // EndIf (ElecDictionary.isSubTypeOf(type, "ElecSignal"))
		else if (ElecDictionary.isSubTypeOf(type, "ElecFnctEqt") || ElecDictionary.isSubTypeOf(type, "ElecFnctCon") || ElecDictionary.isSubTypeOf(type, "ElecFnctCntPt")) {
			// Initializes array of attributes
			ElecDicAttribute[] aAttrs = new ElecDicAttribute[4];
			// Sets empty array values
			for (int cpt = aAttrs.length - 1; cpt >= 0; cpt--) {
				aAttrs[cpt] = null;
			} // EndFor (int cpt=aAttrs.length-1; cpt>=0; cpt--)
			// Looks for values from connector
			atributs = ElecDictionary.getListOfAttributes("ElecFnctCon");
			// Each search runs from the end and stops at the first match, so if a name occurs more
			// than once, the last occurrence is used.
			for (int cpt = atributs.length - 1; cpt >= 0 && aAttrs[0] == null; cpt--) {
				if (atributs[cpt].getName().equals("Elec_Id_Number")) {
					aAttrs[0] = atributs[cpt];
				} // EndIf (atributs[cpt].getName().equals("Elec_Id_Number"))
			} // EndFor (int cpt=atributs.length-1; cpt>=0 && aAttrs[0]==null; cpt--)
			// Looks for values from equipment
			atributs = ElecDictionary.getListOfAttributes("ElecFnctEqt");
			for (int cpt = atributs.length - 1; cpt >= 0 && aAttrs[1] == null; cpt--) {
				if (atributs[cpt].getName().equals("Elec_Sub_Type")) {
					aAttrs[1] = atributs[cpt];
				} // EndIf (atributs[cpt].getName().equals("Elec_Sub_Type"))
			} // EndFor (int cpt=atributs.length-1; cpt>=0 && aAttrs[1]==null; cpt--)
			for (int cpt = atributs.length - 1; cpt >= 0 && aAttrs[2] == null; cpt--) {
				if (atributs[cpt].getName().equals("Elec_Ref_Des")) {
					aAttrs[2] = atributs[cpt];
				} // EndIf (atributs[cpt].getName().equals("Elec_Ref_Des"))
			} // EndFor (int cpt=atributs.length-1; cpt>=0 && aAttrs[2]==null; cpt--)
			for (int cpt = atributs.length - 1; cpt >= 0 && aAttrs[3] == null; cpt--) {
				if (atributs[cpt].getName().equals("Elec_Nominal_Part_Num")) {
					aAttrs[3] = atributs[cpt];
				} // EndIf (atributs[cpt].getName().equals("Elec_Nominal_Part_Num"))
			} // EndFor (int cpt=atributs.length-1; cpt>=0 && aAttrs[3]==null; cpt--)

			return aAttrs;
		} // EndElseIf (functional types)
		else if (ElecDictionary.isSubTypeOf(type, "ElecSchDevice") || ElecDictionary.isSubTypeOf(type, "ElecSchCtr")) {
			// Initializes array of attributes
			ElecDicAttribute[] aAttrs = new ElecDicAttribute[4];
			// Sets empty array values
			for (int cpt = aAttrs.length - 1; cpt >= 0; cpt--) {
				aAttrs[cpt] = null;
			} // EndFor (int cpt=aAttrs.length-1; cpt>=0; cpt--)
			// Looks for values from pin connector
			atributs = ElecDictionary.getListOfAttributes("ElecSchPinCtr");
			// For schematic types, slot 0 is Elec_Id_Number taken from ElecSchPinCtr; slots 1 to 3
			// are Elec_Sub_Type, Elec_Ref_Des and Elec_Zone taken from ElecSchEquipment.
			for (int cpt = atributs.length - 1; cpt >= 0 && aAttrs[0] == null; cpt--) {
				if (atributs[cpt].getName().equals("Elec_Id_Number")) {
					aAttrs[0] = atributs[cpt];
				} // EndIf (atributs[cpt].getName().equals("Elec_Id_Number"))
			} // EndFor (int cpt=atributs.length-1; cpt>=0 && aAttrs[0]==null; cpt--)
			// Looks for values from equipment
			atributs = ElecDictionary.getListOfAttributes("ElecSchEquipment");
			for (int cpt = atributs.length - 1; cpt >= 0 && aAttrs[1] == null; cpt--) {
				if (atributs[cpt].getName().equals("Elec_Sub_Type")) {
					aAttrs[1] = atributs[cpt];
				} // EndIf (atributs[cpt].getName().equals("Elec_Sub_Type"))
			} // EndFor (int cpt=atributs.length-1; cpt>=0 && aAttrs[1]==null; cpt--)
			for (int cpt = atributs.length - 1; cpt >= 0 && aAttrs[2] == null; cpt--) {
				if (atributs[cpt].getName().equals("Elec_Ref_Des")) {
					aAttrs[2] = atributs[cpt];
				} // EndIf (atributs[cpt].getName().equals("Elec_Ref_Des"))
			} // EndFor (int cpt=atributs.length-1; cpt>=0 && aAttrs[2]==null; cpt--)
			for (int cpt = atributs.length - 1; cpt >= 0 && aAttrs[3] == null; cpt--) {
				if (atributs[cpt].getName().equals("Elec_Zone")) {
					aAttrs[3] = atributs[cpt];
				} // EndIf (atributs[cpt].getName().equals("Elec_Zone"))
			} // EndFor (int cpt=atributs.length-1; cpt>=0 && aAttrs[3]==null; cpt--)

			return aAttrs;
		} // EndElseIf (schematic types)
		else {
			atributs = ElecDictionary.getListOfAttributes(type);
			for (int cpt = 0; cpt < atributs.length; cpt++) {
				if (ElecDicAttribute.HIDE != atributs[cpt].getUsage()) {
					attributes.addElement(atributs[cpt]);
				} // EndIf (ElecDicAttribute.HIDE != atributs[cpt].getUsage())
			} // EndFor (int cpt=0; cpt<atributs.length; cpt++)
		} // EndElse (ElecDictionary.isSubTypeOf(type, "ElecSignal"))

		ElecDicAttribute[] aAttrs = new ElecDicAttribute[attributes.size()];
		attributes.copyInto(aAttrs);

		return aAttrs;
	} // End Method getExportedAttributes

	
	/**
	 * Returns the distinct objects the signal's extremities are connected to, in reverse extremity
	 * order. A signal without extremities gives an empty array.
	 */
	private static final ElecObject[] getConnectedToSignal(ElecSignal signal) {
		ElecObject[] extremities = signal.getSubElecObjects("ElecSignalExtremity");
		Vector connected = new Vector(extremities.length);
		for (int cpt = extremities.length - 1; cpt >= 0; cpt--) {
			ElecExtremity eltCon = (ElecExtremity) extremities[cpt];
			// Each extremity is expected to report at least one connected object; only the first
			// one is taken.
			ElecObject eltConTo = eltCon.getConnectedObjects()[0];
			// Adds the object to the list of connected objects only once
			if (!connected.contains(eltConTo)) {
				connected.addElement(eltConTo);
			} // EndIf (!connected.contains(eltConTo))
		} // EndFor (int cpt=extremities.length-1; cpt>=0; cpt--)
		ElecObject[] cons = new ElecObject[connected.size()];
		connected.copyInto(cons);
		return cons;
	} // End Method getConnectedToSignal
	
	/**
	 * Builds the anchor name used by both NAME targets and HREF links, so the same object must
	 * always yield the same string. It uses the UUID when one is usable and otherwise falls back
	 * to a path of names.
	 */
	private static final String buildHtmlIdFromObject(ElecObject obj) {
		if (obj == null) {
			CATESDTrace.println("### ERROR ### CATHtmlReportModel.buildHtmlIdFromObject: object is NULL!!!!", 1);
			// A null object is traced at level 1 and mapped to the fixed id "nullid", so every
			// null link in the report points to the same anchor.
			return new String("nullid"); //$NON-NLS-1$
		} // EndIf (obj==null)
		byte[] uuid = null;
		boolean useRoot = false;
		String resultId;
		uuid = obj.getUUID();

		if (uuid == null) { // Si uuid == null => tout à zéro
			useRoot = true;
		} // EndIf (uuid==null)
		else { // Si uuid !=null et uuid pas tout à zéro, alors => useRoot=false; sinon
			// useRoot=true
			boolean isAllZero = true;
			// Only bytes 15 down to 0 are tested. A UUID whose first 16 bytes are all zero gets
			// the same path-based id as a missing UUID, and the loop stops at the first non-zero
			// byte.
			for (int cpt = 15; cpt >= 0 && isAllZero; cpt--) {
				isAllZero = (uuid[cpt] == 0x00);
			} // EndFor (int cpt=15; cpt>=0 && isAllZero; cpt--)
			useRoot = isAllZero;
		} // EndElse (uuid==null)

		resultId=""; //$NON-NLS-1$
		if (useRoot == false) {
			StringBuffer result = new StringBuffer(50);
			result.append("Id"); //$NON-NLS-1$
			int cpt = 0;
			while (cpt < uuid.length) {
				// A negative byte is sign-extended by Integer.toHexString, so 0xFF gives
				// "FFFFFFFF"; keeping the last two characters turns it back into "FF". A single
				// digit such as "5" is padded to "05". For example, bytes 0x12, 0xFF and 0x05 give
				// "Id12FF05".
				resultId = Integer.toHexString(uuid[cpt++]).toUpperCase();
				if (resultId.length() > 2) {
					result.append("" + resultId.substring(resultId.length() - 2)); //$NON-NLS-1$
				} // EndIf (resultId.length() > 2)
				else if (resultId.length() == 2) {
					result.append("" + resultId); //$NON-NLS-1$
				} // EndElseIf (resultId.length()==2)
				else if (resultId.length() == 1) {
					result.append("0" + resultId); //$NON-NLS-1$
				} // EndElseIf (resultId.length()==1)
				else {
					result.append("00"); //$NON-NLS-1$
				} // EndElse (resultId.length()==1)
			} // EndWhile (cpt<uuid.length)
			resultId = result.toString();
		} // EndIf (useRoot==false)
		else {
			StringBuffer result = new StringBuffer(100);
			result.append(""); //$NON-NLS-1$
			// The fallback id joins every name on the path to the root, each preceded by "!". A
			// path Doc, Sys1, Eqt gives "!Doc!Sys1!Eqt". Two objects with the same names along the
			// same path therefore share one id.
			ElecObject[] aRoot = obj.getPathToRootObject();
			for (int cpt = 0; cpt < aRoot.length; cpt++) {
				result.append("!");  //$NON-NLS-1$
				result.append(aRoot[cpt].getName());
			} // EndFor (int cpt=0; cpt<aRoot.length; cpt++)
			resultId = result.toString();
		} // EndElse (useRoot==false)
		return resultId;
	} // End Method buildHtmlIdFromObject
} // End Class CATHtmlReportModel
