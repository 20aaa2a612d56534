package com.lanvebex.elec.system.catlet.command.SystemCommandView;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.swing.CATJFileChooser;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.Filter;

import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/** 
 * Class to open LocalView to the user, in mode save or load.
 * @variable	mode			indicates if the dialog is in load or save mode.
 * @variable	title			window's title
 * @variable	window			swing widget component.
 * @variable	directory		path where we were before.
 * @variable	filters			file filter to apply.
 */
public final class ElecLocalView {
	/** Loading mode */
	public static final int	LOAD			= 0;

	/** Saving mode */
	public static final int	SAVE			= 1;

	/** Waiting message when the LocalView is opening. */
	private final static String WAIT_MESSAGE = BaseElecLanguage.getMessagesString("Message_Import_Export_Wait_Init");

	/** Defined window to be used each time we need to open a file. */
	private CATJFileChooser					window     = null;

	/** Defined last directory's path used when we open the current local view. */
	private File					directory  = null;

	/** Défined filter to apply on the files' formats to be selected. */
	private Filter[]  		  filters	= null;

	/** FileListeners Vector */
	private Vector filesListeners = new Vector(0);

	/**
	 * Constructor :
	 * @param	mode			load mode or save mode.
	 * @param	title			title to write on the window's top.
	 * @param	filter			file filter to select (extention file of interest).
	 */
	public ElecLocalView(int mode, String title, Filter filter) {
		CommonSupport.showWaitingCursor();
		CommonSupport.showWaitingMessage(WAIT_MESSAGE);
		// window initialization
		if (window == null) {
			CATESDTrace.println("ElecLocalView ---> static : window construction start",3);
			window = new CATJFileChooser();
			CATESDTrace.println("ElecLocalView ---> static : window construction done",3);
		}

		// filters array initialization
		window.resetChoosableFileFilters();
		// The single filter is stored as the only entry, so the SAVE fallback and setFileName take
		// their extension from it.
		this.filters = new Filter[1];
		this.filters[0] = filter;
		window.setFileFilter(filters[0]);

		// Title initialization
		this.title = title;

		CommonSupport.hideWaitingMessage();

		// mode initialization
		this.mode = mode;

		// Window location
		Dimension screenDimension = window.getToolkit().getScreenSize();
		Dimension windowDimension = window.getSize();
		// Places the window at a quarter of the free space, left of and above centre. Example:
		// screen 1920x1080 and window 500x400 give (1920-500)/4 = 355 and (1080-400)/4 = 170. A
		// window larger than the screen gets negative coordinates.
		int windowPositionX = (screenDimension.width - windowDimension.width) / 4;
		int windowPositionY = (screenDimension.height - windowDimension.height) / 4;
		window.setLocation(windowPositionX,windowPositionY);
		
		CommonSupport.hideWaitingCursor();
	}

	/**
	 * Constructor :
	 * @param	mode			load mode or save mode.
	 * @param	title			title to write on the window's top.
	 * @param	filters			file filter to select (extention file of interest).
	 */
	public ElecLocalView(int mode, String title, Filter[] filters){
		CommonSupport.showWaitingCursor();
		CommonSupport.showWaitingMessage(WAIT_MESSAGE);

		// window initialization
		if(window == null) {
			CATESDTrace.println("ElecLocalView ---> static : window construction start",3);
			window = new CATJFileChooser();
			CATESDTrace.println("ElecLocalView ---> static : window construction done",3);
		}

		// filters array initialization
		window.resetChoosableFileFilters();
		this.filters = filters;
		for (int cpt = 0; cpt < filters.length; cpt++) {
			window.addChoosableFileFilter(filters[cpt]);
		}
		// filters must hold at least one entry. The first one is the filter selected when the
		// dialog opens.
		window.setFileFilter(this.filters[0]);

		CommonSupport.hideWaitingMessage();

		// Title initialization
		this.title = title;

		// mode initialization
		this.mode = mode;

		// Window location
		Dimension screenDimension = window.getToolkit().getScreenSize();
		Dimension windowDimension = window.getSize();
		int windowPositionX = (screenDimension.width - windowDimension.width) / 4;
		int windowPositionY = (screenDimension.height - windowDimension.height) / 4;
		window.setLocation(windowPositionX, windowPositionY);
		
		CommonSupport.hideWaitingCursor();
	}

	/**
	 * Method to show the window.
	 * We show the window in visible graphic mode, we wait then we fire
	 * a FilesEvent to the listeners, with the selected file's path and name.
	 */
	public void setVisible(JCATlet catlet) {
		// Window title
		window.setDialogTitle(title);

		String topButtonTextKey = "Ok";
		String topButtonToolTipText = "Default";

		// With an unknown mode the button keeps "Ok" and "Default", the dialog type is left
		// unchanged, and an approved selection fires no event.
		switch(mode) {
			case LOAD :
				window.setDialogType(JFileChooser.OPEN_DIALOG);
				topButtonTextKey = BaseElecLanguage.getWidgetsString("Button_Import");
				topButtonToolTipText = BaseElecLanguage.getWidgetsString("Button_Import_Tooltip");
				// Multiple selection is enabled only for loading; saving always produces exactly
				// one document.
				window.setMultiSelectionEnabled(true);
				break;
			case SAVE :
				window.setDialogType(JFileChooser.SAVE_DIALOG);
				topButtonTextKey = BaseElecLanguage.getWidgetsString("Button_Export");
				topButtonToolTipText = BaseElecLanguage.getWidgetsString("Button_Export_Tooltip");
				window.setMultiSelectionEnabled(false);
				break;
			default :
				CATESDTrace.println("ElecLocalView.setVisisible ---> unkown mode.",3);
		}
		window.setApproveButtonText(topButtonTextKey);
		window.setApproveButtonToolTipText(topButtonToolTipText);

		//force refresh of fileChooser
		window.rescanCurrentDirectory();

		// A null approve text keeps the button text set above.
		int userAnswer = window.showDialog(catlet, null);
		// Any answer other than cancel goes here, but an event is fired only when a file is
		// selected; approving with no selection fires nothing.
		if (userAnswer != JFileChooser.CANCEL_OPTION) {
			if (window.getSelectedFile() != null) {
				directory = window.getCurrentDirectory();
				if (mode == LOAD) {
					File[] selectedFiles = ElecLocalView.getSelectedFiles(window);
					CATESDTrace.println("ElecLocalView: nbSelectedFiels=" + selectedFiles.length, 3);
					if(selectedFiles.length > 0){
						Document[] fDocuments = new Document[selectedFiles.length];
						String[] fAssociatedPath = new String[selectedFiles.length];
						for (int i = 0; i < selectedFiles.length; i++) {
							fDocuments[i] = new Document(null,selectedFiles[i].getPath());
							// Every document gets the association path "ANY".
							fAssociatedPath[i] = "ANY";
							CATESDTrace.println("ElecLocalView: file " + i + " =" + selectedFiles[i].getPath(), 4);
						}
						FilesEvent filesEvt = new FilesEvent(this, fDocuments, fAssociatedPath, null, 0);
						fireFilesEvent(filesEvt);
					}
				}
				else if (mode == SAVE) {
					Document[] fDocuments = new Document[1];
					// we check if the user has entered a file name with an extension
					// that is in the list of file filters
					boolean isValidExtension = false;

					// Stops at the first filter that accepts the name, and keeps the path exactly
					// as typed.
					for (int index=0; index<filters.length && !isValidExtension ; index++) {
						// we check if the file name are with an extension contained in the filter
						if (filters[index].accept(window.getSelectedFile()) ) {
							fDocuments[0] = new Document(null,window.getSelectedFile().getPath());
							isValidExtension = true;
						}
					}

					// The typed name matched no filter, so the first extension is appended as is.
					// The chosen filter's extension is used if it is a Filter, otherwise the first
					// filter's. Example: "C:\out\plan" with first extension ".xml" gives
					// "C:\out\plan.xml".
					if (!isValidExtension) {
						// If the extension is not valid, we associate to the document name the selected extension file
						// Or if no extension is selected, the first filter extension
						Filter lFileFilter = this.getFileFilter();
						if(lFileFilter != null)
							fDocuments[0] = new Document(null, window.getSelectedFile().getPath() + lFileFilter.getExtensions()[0]);
						else
							fDocuments[0] = new Document(null, window.getSelectedFile().getPath() + filters[0].getExtensions()[0]);
					}

					// Creation of the association path
					String[] fAssociatedPath = new String[fDocuments.length];
					for (int index=0; index<fDocuments.length; index++) {
						fAssociatedPath[index] = "ANY";
					}

					FilesEvent filesEvt = new FilesEvent(this, fDocuments, fAssociatedPath, null, 0);
					fireFilesEvent(filesEvt);
				}
			}
		} else {
			// Cancel fires state 1 (filesUnselected) with one null document and a null association
			// path.
			Document[] fDocuments = new Document[1];
			// Creation of the association path
			String[] fAssociatedPath = new String[fDocuments.length];
			FilesEvent filesEvt = new FilesEvent(this, fDocuments, fAssociatedPath, null, 1);
			fireFilesEvent(filesEvt);
		}
	}

	/**
	 * Get the document file filter chosen by the user in Localview.
	 */
	public Filter getFileFilter() {
		Filter fileFilter = null;
		// Returns null when the chosen filter is not a Filter, such as the chooser's accept-all
		// filter.
		FileFilter fileFilterTmp = window.getFileFilter();
		if(fileFilterTmp instanceof Filter) {
			fileFilter = (Filter) fileFilterTmp;
		}
		return fileFilter;
	}

	 /** 
	 * Method to set the default file name in the window.
	 */
	public void setFileName(final String name) {
		File file = null;
		// Get Extension of document to save
		String extension = "";
		Filter lFileFilter = this.getFileFilter();//Using this.getFileFilter, allows to save document with good extension
		if(lFileFilter != null)
			extension = lFileFilter.getExtensions()[0];
		else
			extension = filters[0].getExtensions()[0];
		// The check is case-sensitive: "plan.XML" with ".xml" becomes "plan.XML.xml".
		if (name.endsWith(extension)) {//The name already carries the extension
			file = new File(name);
		}
		else {
			file = new File(name + extension);
		}
		window.setSelectedFile(file);
	}

	/**
	 * Method to reset the local view.
	 */
	public void resetLocalView() {
		// Clears only this array; the chooser keeps its filters and selection.
		filters = null;
	}

	/**
	 * Method to fire a FilesEvent
	 */
	public void fireFilesEvent(FilesEvent evt) {
		Vector v = new Vector();
		FilesListener temp;
		synchronized(this) {
			// The listener list is copied under the lock and dispatched outside it, so listeners
			// added or removed during a callback do not change the current round.
			v = (Vector) filesListeners.clone();
		}
		// State 0 goes to filesSelected, 1 to filesUnselected and 2 to filesOpened. Any other
		// state reaches no listener.
		if (evt.getState() == 0) {
			for (int i=0; i<v.size();i++) {
				temp = (FilesListener) v.elementAt(i);
				temp.filesSelected(evt);
			} 
		} else if (evt.getState() == 1) {
			for (int i=0; i<v.size();i++) {
				temp = (FilesListener) v.elementAt(i);
				temp.filesUnselected(evt);
			} 
		} else if (evt.getState() == 2) {
			for (int i=0; i<v.size();i++) {
				temp = (FilesListener) v.elementAt(i);
				temp.filesOpened(evt);
			} 
		}
	}

	/**
	 * Method to add a File listener
	 */
	public synchronized void addFilesListener(FilesListener listener) {
		filesListeners.addElement(listener);
	}

	/**
	 * Method to remove a File listener
	 */
	public synchronized void removeFilesListener(FilesListener listener) {
		filesListeners.removeElement(listener);
	}

	/** 
	 * Method to extract th directory's path of a file.
	 * @param	fileName	file name.
	 * @return	the directory's path if it can file the '/' or '\' sign.
	 *          null in all the other cases.
	 */
	public final static String getPath(String fileName) {
		CATESDTrace.println("ElecLocalView.getPath: file name="+fileName, 1);

		if(fileName == null) {
			return null;
		}

		// The separator is chosen from the first character. Examples: "/home/u/a.xml" gives
		// "/home/u/", "C:\d\a.xml" gives "C:\d\", and "C:/d/a.xml" or "a.xml" give null. The
		// result keeps its trailing separator.
		String separator = "\\";
		if(fileName.startsWith("/")) {
			separator = "/";
		} else {
			separator = "\\";
		}

		int index = fileName.lastIndexOf(separator);
		CATESDTrace.println("ElecLocalView.getPath: index="+index, 1);
		String path = null;
		if(index >= 0){
			path = fileName.substring(0, index+1);
		}
		CATESDTrace.println("ElecLocalView.getPath: path="+path, 1);
		return path;
	}

	/**
	 * Method to get the list of files selected by the user in Local View.
	 */
	private final static File[] getSelectedFiles(CATJFileChooser catFileChooser) {
		// The chooser's own multi-selection (its inner list is laid out differently from one Swing
		// version to the next)
		Object[] selectedObjs = catFileChooser.getSelectedFiles();
		File[] selectedFiles = null;
		// Multi-Selection case
		if(selectedObjs.length > 0) {
			selectedFiles = new File[selectedObjs.length];
			for (int i = 0; i < selectedObjs.length; i++) {
				if (selectedObjs[i] instanceof File) {
					selectedFiles[i] = (File)selectedObjs[i];
				}
			}
		}
		// Single-Selection case
		else {
			File selectedFile = catFileChooser.getSelectedFile();
			if (selectedFile != null) {
				selectedFiles = new File[1];
				selectedFiles[0] = selectedFile;
			}
		}

		if(selectedFiles == null) {
			selectedFiles = new File[0];
		}
		return selectedFiles;
	}

	/** Window title. */
	private String title;

	/** Operating mode. */
	private int    mode;
}
