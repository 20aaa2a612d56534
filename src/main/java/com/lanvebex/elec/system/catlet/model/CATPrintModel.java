package com.lanvebex.elec.system.catlet.model;

import com.lanvebex.elec.base.catlet.model.ElecDicAttribute;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecFnctDevice;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecSignal;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.util.Vector;

/**
 * Classe statique contenant les methodes d'impression pour les droitures affichees dans la CATEsdView.<br>
 *		printComponent(...);
 */
public final class CATPrintModel {

	// Private static members
	private static int pageTopMargin = 20;
	private static int pageLeftMargin = 10;
	private static int pageBottomMargin = 20;
	private static int pageRightMargin = 10;
	private static int interLineSize = 5;

	// initialisaton
	static {
		try {
			// Each property is read in its own try block, so a missing or non-integer entry keeps
			// only that field's default and leaves the others unaffected.
			pageTopMargin = Integer.valueOf(ElecConfigurationProperties.getString("ElecAppli.properties", "cmd.print.page.margin.top")).intValue();
		} catch (Exception e) {
			CATESDTrace.println("CATPrintModel:");
			CATESDTrace.printStackTrace(e);
		}
		try {
			pageLeftMargin = Integer.valueOf(ElecConfigurationProperties.getString("ElecAppli.properties", "cmd.print.page.margin.left")).intValue();
		} catch (Exception e) {
			CATESDTrace.println("CATPrintModel:");
			CATESDTrace.printStackTrace(e);
		}
		try {
			pageBottomMargin = Integer.valueOf(ElecConfigurationProperties.getString("ElecAppli.properties", "cmd.print.page.margin.bottom")).intValue();
		} catch (Exception e) {
			CATESDTrace.println("CATPrintModel:");
			CATESDTrace.printStackTrace(e);
		}
		try {
			pageRightMargin = Integer.valueOf(ElecConfigurationProperties.getString("ElecAppli.properties", "cmd.print.page.margin.right")).intValue();
		} catch (Exception e) {
			CATESDTrace.println("CATPrintModel:");
			CATESDTrace.printStackTrace(e);
		}
		try {
			interLineSize = Integer.valueOf(ElecConfigurationProperties.getString("ElecAppli.properties", "cmd.print.text.interline")).intValue();
		} catch (Exception e) {
			CATESDTrace.println("CATPrintModel:");
			CATESDTrace.printStackTrace(e);
		}
	}

	// Public methods

	/**
	 * Method used to print a component through the printJob object.
	 * @param component the component to print.
	 * @param printJob the printing job objcet used to print the component.
	 */
	public static void printComponent(Component component, PrintJob printJob) {
		// Computes the print area of a page:
		// According to margin values
		Dimension pageDim = printJob.getPageDimension();
		// Printable area is the page minus the margins. For example, a 612x792 page with the
		// default margins gives 592x752.
		Dimension printDim = new Dimension(pageDim.width-pageLeftMargin-pageRightMargin,pageDim.height-pageTopMargin-pageBottomMargin);

		// Gets the height of the component (those of the width are supposed equal)
		Dimension componentDim = component.getSize();

		CATESDTrace.println("CATPrintModel.printComponent: componentDim.height="+componentDim.height);
		CATESDTrace.println("CATPrintModel.printComponent: pageDim.height="+printDim.height);

		// Computes the number of pages to print
		int nbPage = Math.max(1, (componentDim.height + printDim.height - 1) / printDim.height);
		CATESDTrace.println("CATPrintModel.printComponent: nbPage="+nbPage);

		// Browse the list of pages to print
		Graphics pageGraphics = null;

		for (int currentPage=0; currentPage<nbPage; ++currentPage) {
			CATESDTrace.println("CATPrintModel.printComponent: print page "+currentPage);

			// Gets the graphics object
			pageGraphics = printJob.getGraphics();

			// Each page shifts the drawing up by one print height so the next slice of the
			// component starts at the top. A page with no graphics object is skipped.
			if (pageGraphics != null) {
				// Translation for the page to print
				pageGraphics.translate(0,-currentPage*printDim.height);
				// Print 
				component.paint(pageGraphics);
				// Disposes the graphics object
				pageGraphics.dispose();
			}
		}
	}

	/**
	 * Method used to print an array of data as are lines of text through the printJob object, ie: pages begin when
	 * the current page is full.
	 * @param lines the lines to print as an arrays of strings.
	 * @param printJob the printing job objcet used to print the data.
	 * @param textFont the font to use to print the lines.
	 */
	public static void printText(String[] lines, PrintJob printJob, Font textFont) {
		// Wrong parameters
		if (lines == null) { return; }

		// Computes the print area of a page:
		// According to margin values
		Dimension pageDim = printJob.getPageDimension();
		Dimension printDim = new Dimension(pageDim.width-pageLeftMargin-pageRightMargin,pageDim.height-pageTopMargin-pageBottomMargin);

		// Computes font size for each line to print
		Graphics pageGraphics = printJob.getGraphics();
		// This first graphics object is used for the font metrics and is also drawn on as page 0;
		// later pages fetch their own.
		pageGraphics.setFont(textFont);
		FontMetrics fontMetrics = pageGraphics.getFontMetrics();
		int fontWidth = fontMetrics.getMaxAdvance();
		// A line takes fontHeight plus interLineSize vertically.
		int fontHeight = fontMetrics.getMaxAscent()+fontMetrics.getMaxDescent();

		// The array of text to print
			// Computes the number of line per page
		int nbLines = ((printDim.height-pageTopMargin-pageBottomMargin) / (fontHeight+interLineSize));
		// For example, a print height of 752 minus margins of 20 and 20 gives 712; with a font
		// height of 12 and interline 5 that is 712 / 17 = 41 lines. If nbLines is 0, the page
		// count division below throws ArithmeticException.
		CATESDTrace.println("CATPrintModel.printText: linesPerPage="+nbLines);
		CATESDTrace.println("CATPrintModel.printText: nbLines="+lines.length);
			
			// Computes the number of pages to print
		int nbPage = Math.max(1, (lines.length + nbLines - 1) / nbLines);
		// For example, 100 lines at 41 per page give 3 pages. No lines still gives
		// one page holding only the frame.
		CATESDTrace.println("CATPrintModel.printText: nbPage="+nbPage);

		// Prints line by line, page by page
		for (int currentPage=0; currentPage<nbPage; ++currentPage) {
			CATESDTrace.println("CATPrintModel.printComponent: print page "+currentPage);

			// Gets the graphics object if needed
			if (pageGraphics == null) { pageGraphics = printJob.getGraphics(); }

			// Sets the font against the current graphics object
			pageGraphics.setFont(textFont);

			// Print lines one per line
			for (int currentLine=0; currentLine<nbLines; currentLine++) {
				// Ending page
				if ((currentPage*nbLines)+currentLine < lines.length) {
					// The baseline of line n on a page is top margin + max ascent + n *
					// (fontHeight + interLineSize).
					pageGraphics.drawString(lines[(currentPage*nbLines)+currentLine],pageLeftMargin,pageTopMargin+fontMetrics.getMaxAscent()+(currentLine*(fontHeight+interLineSize)));
				}
			}
			
			// Draws a rectangle of the page print area
			pageGraphics.drawRect(pageLeftMargin,pageTopMargin,printDim.width,printDim.height);

			// Disposes the graphics object
			pageGraphics.dispose();
			// Cleared so the next page fetches a new graphics object from the print job.
			pageGraphics = null;
		}

		CATESDTrace.println("CATPrintModel.printComponent: print finished");
	}

	/**
	 * Method used to print an ElecDocument, what is to say: all objects composing the document and its dictionnary.
	 * It also take account of exceptional elements to print as the devices, the signals & their attributes.
	 * @param document the ElecDocument object to print.
	 * @param printDevices the devices option, true if to print them and their attributes otherwise false.
	 * @param printSignals the signals option, true if to print them and their attributes otherwise false.
	 * @param printAttrValues the attributes option, true if to print attributes value otherwise false.
	 * @param printJob the printing job objcet used to print the data.
	 * @param textFont the font to use to print the lines.
	 */
	public static void printElecDocument(ElecDocument document, boolean printDevices, boolean printSignals, boolean printAttrValues, PrintJob printJob, Font textFont) {
		// Lines to print, start with the dictionnary graphic infos
		Vector lines = new Vector();
		String[] linesToPrint = null;

		// Curent object
		if (document instanceof ElecObject) {
			// Only an ElecObject document yields lines. Otherwise printText gets an empty array
			// and prints one framed page.
			preparePrintForElecObject((ElecObject)document, printDevices, printSignals, printAttrValues, lines);
		}
		
		// Dispatch the data in an array
		linesToPrint = new String[lines.size()];
		lines.copyInto(linesToPrint);

		// Traces the lines to print
		CATESDTrace.println("=================================================");
		CATESDTrace.println("CATPrintModel.printElecSystem: lines to print");
		for (int i=0; i<linesToPrint.length; i++) {
			CATESDTrace.println(linesToPrint[i]);
		}
		CATESDTrace.println("=================================================");

		// Call the proper method
		printText(linesToPrint, printJob, textFont);
	}

	/**
	 * Method used to prepare all object of the document to be printed.
	 * @param objectToAdd the current ElecObject object to add to the lines to print.
	 * @param printDevices the devices option, true if to print them and their attributes otherwise false.
	 * @param printSignals the signals option, true if to print them and their attributes otherwise false.
	 * @param printAttrValues the attributes option, true if to print attributes value otherwise false.
	 * @param lines the vector of lines prepared for the printing.
	 */
	private static void preparePrintForElecObject(ElecObject objectToAdd, boolean printDevices, boolean printSignals, boolean printAttrValues, Vector lines) {
		// Objects other than devices and signals are always printed. A skipped device or signal
		// also skips its whole subtree, because recursion happens only inside the test below.
		boolean bIsProcessed = true;
		// Browses the object tree
			// Test to know if the object must be added
		if (objectToAdd instanceof ElecFnctDevice) { bIsProcessed = printDevices; }
		else if (objectToAdd instanceof ElecSignal) { bIsProcessed = printSignals; }

		// adds the object
		if (bIsProcessed == true) {
			// Leading characters to display the object
			int level = objectToAdd.getPathToRootObject().length;
			// Four spaces per level below the root, taken from the path length. For example, a
			// path length of 3 gives 8 spaces.
			StringBuffer buffer = new StringBuffer();
			for (int i=0; i<(level-1); i++) { // To simulate a tree view
				buffer.append("    ");
			}
			String tmpStr = buffer.toString();
				// The object aits name and type for identification
			lines.addElement(new String(tmpStr+objectToAdd.getName())+" ("+objectToAdd.getTypeForGUI()+")");

				// its attributes
			if (printAttrValues == true) {
				ElecDicAttribute[] attrTypes = objectToAdd.getAttributeTypes();
				Object[] attrValues = objectToAdd.getAttributeValues();

				// Types and values are paired by index, so attrValues must have at least as many
				// entries as attrTypes and hold no null.
				for (int j=0; j<attrTypes.length; j++) {
					lines.addElement(new String(tmpStr+"      "+attrTypes[j].getNameForGUI()+" = "+attrValues[j].toString()));
				}
			}
			
			// its sub objects
			ElecObject[] subObjs = objectToAdd.getSubElecObjects();
			if (subObjs != null) {
				for (int i=0; i<subObjs.length; i++) {
					preparePrintForElecObject(subObjs[i], printDevices, printSignals, printAttrValues, lines);
				}
			}
		}
	}
}
