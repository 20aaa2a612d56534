/*
 * Saves every modified electrical document of the master CATlet's model in one run of the command.
 * start sorts the documents: a modified one whose storage name is null, the undefined placeholder,
 * or lacks the configured extension is queued for a path, and a server-only one is skipped. With
 * an empty queue the model is saved at once. Otherwise one file-chooser dialog asks for each
 * queued document in turn through filesOpened, and saveSystems runs after the last one;
 * filesUnselected ends the command without saving. The dialog and chooser are static, so all
 * instances share them until cleanup clears them.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;
import com.lanvebex.elec.system.catlet.command.SystemCommandView.RemoteFileChooser;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.SwingUtilities;

public final class ElecSaveAllCmd extends Command implements FilesListener
{
    private final String      STATUSBAR_MESSAGE      = BaseElecLanguage.getMessagesString("Message_SaveSystem_File_StatusBar"); //$NON-NLS-1$

    /**
     * Checked with endsWith and, in filesOpened, appended after a dot when missing.
     */
    private final String      FILE_EXTENSION         = ElecConfigurationProperties.getString("ElecAppli.properties", "FileExtension"); //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * Built by the first start that has documents to queue, then reused by later runs until
     * cleanup sets it back to null.
     */
    private static CommandDialog  dialog                 = null;
    private static RemoteFileChooser  fileSaver            = null;
    /**
     * Set only by the first setMasterCATlet call; start reads its document list.
     */
    private ElectricalSystemDesignModel efdModel                = null;
    /**
     * Head of the queue, the document the dialog is currently asking about; filesOpened gives it
     * the chosen path.
     */
    private ElecDocument documentWaitingForPath = null;
    /**
     * Rebuilt on each start and emptied one document at a time by filesOpened.
     */
    private Vector documentsWithoutStorageName = null;
    /**
     * Frame class, loaded on first use through classForName and then kept.
     */
    static Class frameClass;
    
    public void initialize()
    {
    }

    public void start()
    {
        CATESDTrace.println("ElecSaveCmd.start -> begin..."); //$NON-NLS-1$
        ElecDocument[] documentsList = efdModel.getDocumentsList();
        // A null list ends the command at once with event code 1, while an empty array falls
        // through to saveSystems with an empty queue.
        if (documentsList == null)
        {
            CATESDTrace.println("ElecAllSaveCmd.start -> no system to save", 1); //$NON-NLS-1$
            fireCommandEvent(new CommandEvent(this, this, 1));
            return;
        }

        documentsWithoutStorageName = new Vector(documentsList.length);
        // Walking down from the last index queues documents in reverse list order, so the last
        // modified document is asked about first.
        for (int i = documentsList.length-1; i >= 0; i--)
        {
            if (documentsList[i].isModified())
            {
                String storageName = documentsList[i].getStorageName();
                if (storageName == null) documentsWithoutStorageName.addElement(documentsList[i]);
                else if (storageName.startsWith("<|STORAGE_SERVERONLY|>"))
                {
                    // Server-only documents get no path prompt.
                    CATESDTrace.println("system with storage managed by server", 3);
                }
                else if (storageName.equals("<|STORAGE_UNDEFINED|>"))
                {
                    documentsWithoutStorageName.addElement(documentsList[i]);
                }
                else
                {
                    // fichier déjà existant : on peut le faire directement
                    if (!storageName.endsWith(FILE_EXTENSION))
                    {
                        // A path that does not end with the configured extension is asked for
                        // again rather than used as it is.
                        documentsWithoutStorageName.addElement(documentsList[i]);
                    }
                } // if () else...
            } // if (isModified)
        } // for

        // No document needs a path, including when none is modified, so the save runs without any
        // dialog.
        if (documentsWithoutStorageName.size() == 0)
        {
            saveSystems();
        }
        else
        {
            // on demande un path fichier pour tous les systèmes qui n'en ont pas.
            if (dialog == null)
            {
                String saveButtonTitle = BaseElecLanguage.getWidgetsString("SaveButton_Title"); //$NON-NLS-1$
                String cancelButtonTitle = BaseLanguage.getWidgetsString("Button_Cancel"); //$NON-NLS-1$
                fileSaver = new RemoteFileChooser();
                fileSaver.setApproveButtonText(saveButtonTitle);
                fileSaver.setCancelButtonText(cancelButtonTitle);
                fileSaver.setFileExtensions(null);
                // The owner is the nearest Frame ancestor of the master CATlet component;
                // getAncestorOfClass returns null when there is none.
                Frame topFrame = (Frame) SwingUtilities.getAncestorOfClass((frameClass == null) ? (frameClass = classForName("java.awt.Frame")) : frameClass, (JCATlet) getMasterCATlet()); //$NON-NLS-1$
                dialog = new CommandDialog(topFrame, STATUSBAR_MESSAGE)
                {
                    public Dimension getPreferredSize()
                    {
                        return new Dimension(450, 300);
                    } // getPreferredSize()
                };
                dialog.stopCommandOnClose(this);
                dialog.getContentPane().add(fileSaver);
                dialog.setSize(dialog.getPreferredSize());
                dialog.validate();
                int w = dialog.getSize().width;
                int h = dialog.getSize().height;
                // Centres the dialog: on a 1920x1080 screen a 450x300 dialog goes to x = 735, y =
                // 390.
                int x = (Toolkit.getDefaultToolkit().getScreenSize().width - w) / 2;
                int y = (Toolkit.getDefaultToolkit().getScreenSize().height - h) / 2;
                dialog.setLocation(x, y);
            } // if dialog==null
            // Added on every run of start; saveSystems and stop remove it.
            fileSaver.addFilesListener(this);
            // The queue is non-empty in this branch, so elementAt(0) always exists.
            documentWaitingForPath = (ElecDocument)documentsWithoutStorageName.elementAt(0);
            // Presets the chooser's folder and file name from the document's storage name.
            ElecSaveCmd.initSaveViewForSystem(documentWaitingForPath, fileSaver);
            dialog.setVisible(true);
        }
        CATESDTrace.println("ElecSaveAllCmd.start -> done"); //$NON-NLS-1$
    }

    public void stop()
    {
        // fileSaver is null before the first dialog and after cleanup, hence the guard.
        if (fileSaver != null) fileSaver.removeFilesListener(this);
        CATESDTrace.println("ElecSaveAllCmd.stop -> done"); //$NON-NLS-1$
    }

    public boolean isDeletable()
    {
        return false;
    }

    public void cleanup()
    {
        // Both fields are static, so clearing them makes the next start of any instance rebuild
        // the dialog.
        dialog = null;
        fileSaver = null;
    }

    public void setMasterCATlet(ICATlet ica)
    {
        super.setMasterCATlet(ica);
        CATESDTrace.println("ElecSaveCmd.setMasterCATlet"); //$NON-NLS-1$
        // Later calls keep the first model.
        if (efdModel == null)
        {
            efdModel = (ElectricalSystemDesignModel) ica.getModel();
        }
    }

    public void suspend()
    {
        CATESDTrace.println("ElecSaveCmd.suspend -> done"); //$NON-NLS-1$
    }

    public void resume()
    {
        CATESDTrace.println("ElecSaveCmd.resume -> done"); //$NON-NLS-1$        
    }

    public boolean isValid()
    {
        return true;
    }

    /**
     * Invoked when a file name has been selected.
     */
    public void filesOpened(FilesEvent fe)
    {
        CATESDTrace.println("ElecSaveCmd.filesOpened -> start"); //$NON-NLS-1$
        // Only the first file of the event is used.
        String selectedfilename = fe.getFiles()[0].getPathName();
        if (!selectedfilename.endsWith(FILE_EXTENSION))
        {
            selectedfilename += "." + FILE_EXTENSION; //$NON-NLS-1$
        }
        CATESDTrace.println(selectedfilename);
        int startIndex = 1;
        // Strips the root path plus one separator: root "/data/sys" (9 chars) and "/data/sys/a.x"
        // give substring(10) = "a.x".
        String shortFileName = selectedfilename.substring(startIndex + fileSaver.getRootPath().length(), selectedfilename.length());
        CATESDTrace.println("shortFileName=" + shortFileName, 1); //$NON-NLS-1$
        // On a rejected name checkFileName shows the message, and the dialog and queue stay as
        // they are so the user can choose again.
        if (ElecSaveCmd.checkFileName(shortFileName, true))
        {
            dialog.setVisible(false);
            documentWaitingForPath.setStorageName(selectedfilename);
            // Dropping the head makes elementAt(0) below the next queued document.
            documentsWithoutStorageName.removeElement(documentWaitingForPath);
            if (documentsWithoutStorageName.size()>0)
            {
                documentWaitingForPath = (ElecDocument)documentsWithoutStorageName.elementAt(0);
                ElecSaveCmd.initSaveViewForSystem(documentWaitingForPath, fileSaver);
                dialog.setVisible(true);
            }
            else
            {
                saveSystems();
            }
        }
    } // end filesOpened

    public void filesSelected(FilesEvent fe)
    {
    }

    /**
     * Cancelling hides the dialog and ends the command; documents named earlier in this run keep
     * their new storage names but are not saved here.
     */
    public void filesUnselected(FilesEvent fe)
    {
        dialog.setVisible(false);
        fireCommandEvent(new CommandEvent(this, this, 1));
    }

    private void saveSystems()
    {
        // The waiting cursor covers the whole save of the model.
        CommonSupport.showWaitingCursor();
        efdModel.saveAllInCATProductFile();
        CommonSupport.hideWaitingCursor();
        if (fileSaver!=null) fileSaver.removeFilesListener(this);
        fireCommandEvent(new CommandEvent(this, this, 1));
    }

    static Class classForName(String pClassName)
    {
        try
        {
            return Class.forName(pClassName);
        }
        catch (ClassNotFoundException pClassNotFoundException)
        {
            // Turns the checked exception into an error so callers need no try block.
            throw new NoClassDefFoundError(pClassNotFoundException.getMessage());
        }
    } // classForName(String)

}
