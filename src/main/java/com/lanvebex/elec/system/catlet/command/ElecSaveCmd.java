/*
 * Saves the document that holds the user's highlighted electrical item under a file name chosen in
 * a remote file chooser. elecObjectStateChanged follows highlight events, keeping the item's root
 * document in currentDoc and whether it may be saved in estValide, which isValid reports. Outside
 * ESD_STANDALONE mode, start builds the dialog once, presets it with initSaveViewForSystem and
 * shows it. filesOpened checks the chosen name with checkFileName and saves through the model, or
 * asks before overwriting an existing file and goes on in userAnswered. The two static helpers are
 * also used by ElecSaveAllCmd. setMasterCATlet must run before start, since models[0] is read when
 * saving.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;
import com.lanvebex.elec.system.catlet.command.SystemCommandView.RemoteFileChooser;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;

/**
 * Facade pour la s?lection du nom de fichier ? l'enregistrement.
 *
 */
public final class ElecSaveCmd extends Command implements FilesListener, QuestionSource, ElecObjectListener
{
    /**
     * userAnswered compares the answer with this label using equals, so an overwrite happens only
     * when the answer is exactly this string.
     */
    private final String      YESLABEL               = BaseLanguage.getWidgetsString("Button_Yes"); //$NON-NLS-1$	
    private final String      NOLABEL                = BaseLanguage.getWidgetsString("Button_No"); //$NON-NLS-1$
    /**
     * Static because the static checkFileName shows it.
     */
    private static final String MSG_BAD_CHARATERS      = BaseElecLanguage.getMessagesString("Message_Import_System_6"); //$NON-NLS-1$
    /**
     * Static because initSaveViewForSystem, a static method, builds default file names with it.
     */
    private static final String FILE_EXTENSION         = ElecConfigurationProperties.getString("ElecAppli.properties", "FileExtension"); //$NON-NLS-1$//$NON-NLS-2$
    private final String      STATUSBAR_MESSAGE      = BaseElecLanguage.getMessagesString("Message_SaveSystem_File_StatusBar"); //$NON-NLS-1$
    private final String MSG_ASK_OVERRIDE = BaseElecLanguage.getMessagesString("Message_OverrideExistingFile"); //$NON-NLS-1$
    /**
     * Unlike in ElecSaveAllCmd, dialog and chooser belong to this instance and are built on its
     * first start.
     */
    private CommandDialog     dialog                 = null;
    private RemoteFileChooser fileSaver              = null;
    /**
     * Full chosen path, kept between filesOpened and userAnswered so a confirmed overwrite saves
     * under the same name.
     */
    private String theFileName        = null;
    /**
     * False until a highlight event reaches a document root that is not server-only; isValid
     * returns it.
     */
    private boolean estValide = false;
    /**
     * Root document of the last highlighted item, or null if that item's root is not a document.
     */
    private ElecDocument currentDoc = null;

    /**
     * Constructeur par d?faut.
     */
    public ElecSaveCmd()
    {
        // One slot, filled by setMasterCATlet and read as the active model when saving.
        models = new Model[1];
    } // ElecSaveCmd()

    public void initialize()
    {
    }

    public void start()
    {
        // model actif.
        ElectricalSystemDesignModel activeModel = (ElectricalSystemDesignModel) models[0];
        // en mode 3, on quitte
        if (ElectricalSystemDesignModel.getMode() != ElectricalSystemDesignModel.ESD_STANDALONE)
        {
            // on affiche un message d'aide pour l'utilisateur.
            getMasterCATlet().displayStatusBarMessage(STATUSBAR_MESSAGE);
            // The chooser is built only once; later starts reuse it.
            if (dialog == null)
            {
                String waitingMessage = BaseElecLanguage.getMessagesString("Message_Import_Export_Wait_Init");
                // The waiting cursor and message cover the dialog construction and are hidden once
                // it is placed.
                CommonSupport.showWaitingCursor();
                CommonSupport.showWaitingMessage(waitingMessage);
                String saveButtonTitle = BaseElecLanguage.getWidgetsString("SaveButton_Title"); //$NON-NLS-1$
                String cancelButtonTitle = BaseLanguage.getWidgetsString("Button_Cancel"); //$NON-NLS-1$
                fileSaver = new RemoteFileChooser();
                fileSaver.setApproveButtonText(saveButtonTitle);
                fileSaver.setCancelButtonText(cancelButtonTitle);
                fileSaver.setFileExtensions(null);
                // The owner is the nearest Frame ancestor of the master CATlet component, or null
                // if there is none.
                Frame topFrame = (Frame) SwingUtilities.getAncestorOfClass((frameClass == null) ? (frameClass = classForName("java.awt.Frame")) : frameClass, (JCATlet) getMasterCATlet());  //$NON-NLS-1$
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
                // Centres the dialog, e.g. on a 1280x1024 screen a 450x300 dialog goes to x = 415,
                // y = 362.
                int x = (Toolkit.getDefaultToolkit().getScreenSize().width - w) / 2;
                int y = (Toolkit.getDefaultToolkit().getScreenSize().height - h) / 2;
                dialog.setLocation(x, y);
                CommonSupport.hideWaitingMessage();
                CommonSupport.hideWaitingCursor();
            } // if dialog==null
            // Added on each start; stop removes it only in ESD_FILE mode.
            fileSaver.addFilesListener(this);
            // Presets the chooser from the document picked by the last highlight event.
            initSaveViewForSystem(currentDoc, fileSaver);
            dialog.setVisible(true);
        }
        // sinon on arr?te la commande et on affiche un message d'erreur
        else
        {
            // In ESD_STANDALONE mode the user gets a message and the command ends at once with
            // event code 1.
            CommonSupport.sendNonAckMessage(2, BaseElecLanguage.getMessagesString("Message_Mode_3")); //$NON-NLS-1$
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
    }

    public void stop()
    {
        // model actif
        ElectricalSystemDesignModel activeModel = (ElectricalSystemDesignModel) models[0];
        // seulement en mode 2
        if (ElectricalSystemDesignModel.getMode() == ElectricalSystemDesignModel.ESD_FILE)
        {
            // on enl?ve le message d'aide
            try
            {
                // stop acts only in ESD_FILE mode, whereas start, suspend and resume test for any
                // mode but ESD_STANDALONE; a failure hiding the message is only traced, so the
                // dialog is still hidden below.
                getMasterCATlet().hideStatusBarMessage(STATUSBAR_MESSAGE);
            }
            catch (Exception e)
            {
                CATESDTrace.printStackTrace(e);
            }
            // With no dialog start never built the chooser, so no listener was added.
            if (dialog == null) return;
            dialog.setVisible(false);
            fileSaver.removeFilesListener(this);
        }
    }

    public boolean isDeletable()
    {
        return false;
    }

    public void cleanup()
    {
        // Clears every field, including models, so this instance starts with no model, dialog or
        // chosen name.
        models = null;
        dialog = null;
        fileSaver = null;
        theFileName = null;
        currentDoc = null;
        estValide = false;
    }

    public void suspend()
    {
        // model actif.
        ElectricalSystemDesignModel activeModel = (ElectricalSystemDesignModel) models[0];
        // on cache la boite de dialogue si elle existe, sauf en mode 3
        if (ElectricalSystemDesignModel.getMode() != ElectricalSystemDesignModel.ESD_STANDALONE)
        {
            // The dialog may not exist yet if start has not built it.
            if (dialog != null)
            {
                dialog.setVisible(false);
            }
            try
            {
                // A failure hiding the message is traced and does not propagate.
                getMasterCATlet().hideStatusBarMessage(STATUSBAR_MESSAGE);
            }
            catch (Exception e)
            {
                CATESDTrace.printStackTrace(e);
            }
        }
    }

    public void resume()
    {
        // model actif.
        ElectricalSystemDesignModel activeModel = (ElectricalSystemDesignModel) models[0];
        // on r?affiche la boite de dialogue ouverte pr?c?demment
        if (ElectricalSystemDesignModel.getMode() != ElectricalSystemDesignModel.ESD_STANDALONE)
        {
            // Shows again the dialog that suspend hid.
            dialog.setVisible(true);
        }
    }

    public void setMasterCATlet(ICATlet ica)
    {
        super.setMasterCATlet(ica);
        // Only the model is taken from the CATlet; the cast to ElectricalSystemDesignModel happens
        // where it is used.
        models[0] = ica.getModel();
    }

    public void elecObjectStateChanged(ElecObjectEvent evt)
    {
        // Only highlights, by the user or by the model, change the target document; other state
        // changes are ignored.
        if (evt.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER || evt.getStateChange() == ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL)
        {
            // Cleared first so a highlight whose root is not a document leaves no target.
            currentDoc = null;
            // on suppose que l'objet ne peut ?tre que dans une seule structure.
            ElecDocument documentHandler = null;
            ElecItem rootHandler = null;
            ElecItem handler = evt.getItem();
            // The item's root decides which document would be saved.
            rootHandler = CATEfdModelServices.getPathToRootItem(handler);
            if (rootHandler instanceof ElecDocument)
            {
                String sn = ((ElecDocument)rootHandler).getStorageName();
                // A null storage name is replaced on the document itself by the undefined
                // placeholder, which ElecSaveAllCmd then treats as needing a path.
                if (sn==null)
                {
                    ((ElecDocument)rootHandler).setStorageName("<|STORAGE_UNDEFINED|>");
                    sn = "<|STORAGE_UNDEFINED|>";
                }
                // Server-only documents make the command invalid; any other storage name,
                // including the placeholder, makes it valid.
                this.estValide = !sn.startsWith("<|STORAGE_SERVERONLY|>");
                currentDoc = (ElecDocument)rootHandler;
            }
            else
            {
                // A root that is not a document leaves currentDoc null and the command invalid.
                this.estValide = false;
            }
        }
    } // end elecObjectStateChanged(ElecObjectEvent)

    public boolean isValid()
    {
        return estValide;
    }

    /**
     * initialiser le fileChooser pour proposer un nouveeau nom de syst?me a l'utilisateur.
     */
    public static final void initSaveViewForSystem(ElecDocument documentHandler, RemoteFileChooser ifileSaver)
    {
        String currentPath = null;
        String storageName = null;
        String ext = null;
        
            storageName = documentHandler.getStorageName();
        
            // No storage name: no root folder, and the file name becomes the document name plus a
            // dot and the extension.
            if (storageName==null)
            {
                currentPath = null;
                ext = new StringBuffer().append(documentHandler.getName()).append(".").append(FILE_EXTENSION).toString(); //$NON-NLS-1$
             }  
             else
             {
                int lastSlashIndex = -1;
                // Finds the last '/' or '\\', so mixed separators both count.
                for (int i = 0; i < storageName.length(); i++)
              {
                  if (storageName.charAt(i) == '/' || storageName.charAt(i) == '\\') lastSlashIndex = i;
               }
              // For "a/b/c.x" the last separator is at index 3, giving folder "a/b" and file name
              // "c.x".
              if (lastSlashIndex != -1)
              {
                  currentPath = storageName.substring(0, lastSlashIndex);
                  ext = storageName.substring(lastSlashIndex + 1);
               }
              else
              {
            	  // With no separator, as in the placeholder "<|STORAGE_UNDEFINED|>", the default
            	  // name from the document is used instead.
            	  currentPath = null;
                  ext = new StringBuffer().append(documentHandler.getName()).append(".").append(FILE_EXTENSION).toString(); //$NON-NLS-1$
               }
           }
        // Despite its name, ext holds the whole proposed file name.
        ifileSaver.setRootPath(currentPath);
        ifileSaver.setFileName(ext);
    } // initSaveViewForSystem

    /**
     * V?rifie que le nom de fichier ne contient aucun caract?re interdit.
     * @param shortFileName nom de fichier ? v?rifier
     * @param askMessage affiche un message si le nom est invalide
     * @return true si le nom est valide
     */
    public static final boolean checkFileName(String shortFileName, boolean askMessage)
    {
        // Rejects / \ : * ? " < > and |; any other name passes, the empty string included.
        if (shortFileName.indexOf("/") < 0 && shortFileName.indexOf("\\") < 0 && shortFileName.indexOf(":") < 0 && shortFileName.indexOf("*") < 0 && //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

        shortFileName.indexOf("?") < 0 && shortFileName.indexOf("\"") < 0 && shortFileName.indexOf("<") < 0 && shortFileName.indexOf(">") < 0 && //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

        shortFileName.indexOf("|") < 0) //$NON-NLS-1$
        {
            return true;
        }
        // The message is sent only when the caller asks for it; the result is the same either way.
        if (askMessage)
        {
            CommonSupport.sendNonAckMessage(1, MSG_BAD_CHARATERS);
        }
        return false;
    }

    /**
     * Invoked when a file name has been selected.
     */
    public void filesOpened(FilesEvent fe)
    {
        // on construit le nom de fichier relatif
        theFileName = fe.getFiles()[0].getPathName();
        // extension par d?faut rajout?e s'il n'y en a pas.
        if (!theFileName.endsWith(FILE_EXTENSION))
        {
            // A name that does not already end with the extension, such as "plan", gets a dot and
            // the extension appended.
            theFileName += "." + FILE_EXTENSION; //$NON-NLS-1$
        }
        int startIndex = 1;
        final String fileRootPath = fileSaver.getRootPath();
        // Strips the root path and one separator: root "/r" (2 chars) and "/r/f.x" give
        // substring(3) = "f.x".
        String shortFileName = theFileName.substring(startIndex + fileRootPath.length(), theFileName.length());
        CATESDTrace.println("shortFileName=" + shortFileName, 1); //$NON-NLS-1$
        // An invalid name leaves the dialog open; checkFileName has shown the message.
        if (checkFileName(shortFileName, true))
        {
            // For an existing file the save waits for the answer in userAnswered, and the dialog
            // stays open.
            if (fileSaver.remoteFileExist(theFileName))
            {
                String [] replacementStrings = { theFileName };
                CommonSupport.sendAckMessage(0, MessageFormat.format(MSG_ASK_OVERRIDE, replacementStrings),
                        YESLABEL, NOLABEL,
                        this);
            }
            else
            {
                    // New file: the dialog is hidden and currentDoc is saved under the chosen full
                    // path.
                    dialog.setVisible(false);
                    CommonSupport.showWaitingCursor();
                    ElectricalSystemDesignModel activeModel = (ElectricalSystemDesignModel) models[0];
                    activeModel.saveInCATProductFile(currentDoc, theFileName);
                    CommonSupport.hideWaitingCursor();
                // Event code 1 ends the command after the save.
                fireCommandEvent(new CommandEvent(this, this, 1));
            }
        } // end if check fichier
    } // end filesOpened

    public void filesSelected(FilesEvent fe)
    {
    }

    public void filesUnselected(FilesEvent fe)
    {
        // Cancel hides the dialog and ends the command without saving.
        dialog.setVisible(false);
        fireCommandEvent(new CommandEvent(this, this, 1));
    }

    public void userAnswered(String answer)
    {
        // Any other answer does nothing, so the dialog stays open for another name.
        if (answer.equals(YESLABEL))
        {
            dialog.setVisible(false);
            CommonSupport.showWaitingCursor();
            ElectricalSystemDesignModel activeModel = (ElectricalSystemDesignModel) models[0];
            activeModel.saveInCATProductFile(currentDoc, theFileName);
            CommonSupport.hideWaitingCursor();
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
    } // end userAnswered

    /**
     * Frame class, loaded on first use through classForName and then kept.
     */
    static Class frameClass;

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
