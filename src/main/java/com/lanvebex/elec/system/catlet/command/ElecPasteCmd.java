/*
 * Pastes into whatever the last contextual menu event targeted. For a text field, the system
 * clipboard text replaces the field's selection. For a product-tree item, or for no object when
 * the content is a system, a duplicate of the model's private clipboard object is added to the
 * model. Devices and properties panels receive the clipboard text. contextualMenuCreationAsked
 * records the target and sets isValid; it is called directly or through elecObjectStateChanged on
 * highlight events, so it must run before start, which reads that target. setMasterCATlet fills
 * models[0], which start, contextualMenuCreationAsked and createElecObject all read.
 */
package com.lanvebex.elec.system.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.elec.base.catlet.command.ElecCxtMenuCmd;
import com.lanvebex.elec.base.catlet.model.CATEfdModelServices;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.catlet.model.ElecDocument;
import com.lanvebex.elec.base.catlet.model.ElecFolder;
import com.lanvebex.elec.base.catlet.model.ElecItem;
import com.lanvebex.elec.base.catlet.model.ElecObject;
import com.lanvebex.elec.base.catlet.model.ElecProduct;
import com.lanvebex.elec.base.catlet.model.ElecSystem;
import com.lanvebex.elec.base.catlet.model.ElectricalSystemDesignModel;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.event.ElecObjectEvent;
import com.lanvebex.elec.event.ElecObjectListener;
import com.lanvebex.elec.system.catlet.view.BOMView.DevicesPanel;
import com.lanvebex.elec.system.catlet.view.BOMView.ElecObjectPropertiesView;
import com.lanvebex.elec.system.catlet.view.BOMView.PropertiesPanel;

import java.awt.Label;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.text.MessageFormat;

import javax.swing.JTextField;

/**
 * Paste command for the products tree, text fields and BOM panels. clipboard and source are
 * static, so every instance shares them; the context chosen in contextualMenuCreationAsked is
 * the one start of this instance later pastes into.
 */
public class ElecPasteCmd extends ElecCxtMenuCmd implements ClipboardOwner, ElecObjectListener{
    /**
     * Message pattern that start formats with the pasted object's name as argument 0 and the
     * target's name as argument 1, then shows through CommonSupport.
     */
    private static String MESSAGE_PASTE_FORBIDDEN = BaseElecLanguage .getMessagesString("Message_Elec_CATlet_1");   
    /**
     * Target recorded by contextualMenuCreationAsked; when it is null, start only pastes an
     * ElecSystem clipboard object, which becomes a new document.
     */
    private Object contextObj;
    /**
     * Reassigned by every constructor call and set to null by cleanup for all instances, so
     * clipboard reads need an instance constructed after the last cleanup.
     */
    private static Clipboard clipboard;
    /**
     * Kept by contextualMenuCreationAsked for property-view menus and for ElecObject clipboard
     * content, reset to null otherwise and by cleanup.
     */
    private static Object source=null;

     public ElecPasteCmd() {
         super();
         // One-slot arrays; models[0] is filled by setMasterCATlet with the master's model, which
         // the rest of the class casts to ElectricalSystemDesignModel.
         models = new  Model[1];
         views = new  ViewInterface[1];
         // A throwaway AWT Label only supplies a Toolkit to reach the system clipboard; because
         // the field is static, the latest constructed instance sets it for all of them.
         clipboard = (new Label()).getToolkit().getSystemClipboard(); 
         ElecObject contextObject=null; 
     }

     public void initialize() {        
     }

     /**
      * Picks one branch by the type of contextObj and of the clipboard content, then always runs
      * the panel step and fires the completion event.
      */
     public void start(){
        CATESDTrace.println("ElecPasteCmd.start -> begin..." );
        ElectricalSystemDesignModel model = (ElectricalSystemDesignModel)models[0];
        Object clipboardContent = 0;

        // The model's private clipboard takes precedence; the system clipboard is consulted only
        // when the private one is empty.
        clipboardContent = ElectricalSystemDesignModel.getPrivateClipboardContent();
        if (null == clipboardContent) {
            clipboardContent = getClipboardContent();
        }

        if (contextObj instanceof JTextField) {
            String oldText = ((JTextField)contextObj).getText();
            // With no selection, both offsets equal the caret position, so the paste becomes an
            // insertion at the caret.
            int start = ((JTextField)contextObj).getSelectionStart();
            int end   = ((JTextField)contextObj).getSelectionEnd();
            int textLength = oldText.length();
            String selectedText=oldText.substring(start,end);
            String pastedString = getClipboardData();
            StringBuffer newText = new StringBuffer();
            // Keeps the text before the selection, then the pasted text, then the text after it;
            // e.g. "abcdef" with selection 2..4 and clipboard "XY" becomes "abXYef", and a null
            // clipboard text gives "abef".
            if (start >= 0)
                    newText.append(oldText.substring(0,start));
            if (pastedString != null)
                newText.append(pastedString);
            if (end < textLength)
                newText.append(oldText.substring(end,textLength));
            ((JTextField)contextObj).setText(newText.toString());
        } else 
        if ((contextObj instanceof ElecItem || contextObj==null) &&  clipboardContent instanceof ElecObject ){
            CATESDTrace.println("ElecPasteCmd.start -> a paste in the products tree" );
            try{
                boolean insertIsGranted=false;
                // The new document is built only from the duplicate's name, type and attribute
                // arrays, so its children are saved and detached first, then recreated under the
                // returned document through createElecObject.
                if ( clipboardContent instanceof ElecSystem && contextObj==null) {
                    ElecSystem elecSysClipboard = (ElecSystem)clipboardContent;
                    ElecObject elecSysToPaste = ElecCopyCmd.duplicateElecObject(elecSysClipboard);
                    ElecObject[] childrenOfElecSysToPaste = elecSysToPaste.getSubElecObjects();
                    elecSysToPaste.removeAllSubElecObject();
                    elecSysToPaste.setName(new String ("Copy of " + elecSysToPaste.getName()));
                    ElectricalSystemDesignModel esdmodel = (ElectricalSystemDesignModel)models[0];
                    elecSysToPaste = (ElecObject)
                    esdmodel.createElectricalDocument(elecSysToPaste.getName(),
                                                        elecSysToPaste.getType(),
                                                        elecSysToPaste.getAttributeNames(),
                                                        elecSysToPaste.getAttributeValues(),
                                                        elecSysToPaste.getAttributeShownValues());
                    this.createElecObject(elecSysToPaste,childrenOfElecSysToPaste);
                }
                else 
                if (contextObj != null) {
					ElecObject clipboardElecObject = (ElecObject)clipboardContent;
					String clipboardElecObjectType = clipboardElecObject.getType();
					if ( (contextObj instanceof ElecObject) ){
						insertIsGranted = ElecDictionary.isAssemblyTypeOf(clipboardElecObjectType,((ElecObject)contextObj).getType());
					} else if ( (contextObj instanceof ElecFolder) ){
						String [] assemblyFolderContents = ((ElecFolder)contextObj).getAssemblyTypes();
						// Scans from the last assembly type downwards and stops at the first
						// match.
						for( int i = assemblyFolderContents.length - 1; i >= 0 && (!insertIsGranted); i-- ){
							if( ElecDictionary.isSubTypeOf(clipboardElecObjectType,assemblyFolderContents[i]) ){
								insertIsGranted = true;
							}    	    				    			
						}
					}
					//A system can not be copied to a product.
					if(clipboardContent instanceof ElecSystem){
						insertIsGranted = false;
					}

					if( insertIsGranted ) {
						// Siblings are the target's children, or the folder's father object's
						// children, so the copy is renamed against the objects it will sit beside.
						ElecObject sibling[] =null;
						ElecObject [] duplicatedObjects = new ElecObject[1];
						duplicatedObjects[0] = ElecCopyCmd.duplicateElecObject((ElecObject)clipboardContent);
						if ( contextObj instanceof ElecObject )
							sibling = ((ElecObject)contextObj).getSubElecObjects();
						else if (contextObj instanceof ElecFolder)
							sibling = ((ElecFolder)contextObj).getFatherElecObject().getSubElecObjects();
						// Each sibling with the same name adds one more "Copy of" prefix, and
						// the scan restarts so every sibling is compared with the new name. Example: siblings "A"
						// then "Copy of A" give "Copy of Copy of A".
						if ( sibling != null ) {
							for ( int i=0; i<sibling.length; i++ ){
								if (sibling[i].getName().equals(duplicatedObjects[0].getName())){
									String nameOfCopy = new String ("Copy of " + duplicatedObjects[0].getName()) ;
									duplicatedObjects[0].setName(nameOfCopy);
									i = -1;
								}
							}
						}//end if (sibling != null)
						// A folder target places the copy under the folder's father object, not
						// under the folder itself.
						if ( contextObj instanceof ElecObject )
							this.createElecObject((ElecObject)contextObj ,duplicatedObjects);
						else
							if (contextObj instanceof ElecFolder)
								this.createElecObject(((ElecFolder)contextObj).getFatherElecObject(),duplicatedObjects);
					}
					else 
						if( clipboardContent instanceof ElecDocument &&
							clipboardContent instanceof ElecObject &&
							contextObj instanceof ElecProduct)
                                                {
                                                    ElecObject fatherItem = ((ElecObject)clipboardContent).getFatherObject();
                            		    if (fatherItem==null && ElecDictionary.isSubTypeOf(((ElecObject)contextObj).getType(),"ASMPRODUCT")){
                            			boolean isEqualUUIDs=true;
                            			// Get the UUID of the target ElecProduct
                                                byte[] droppedUUID = ((ElecProduct)contextObj).getUUID();
                            			// Get the UUID of the pasted document
                            			byte[] dropZoneUUID = ((ElecObject)clipboardContent).getUUID();
                            
                            		        // To compare the UUID
                            		        for (int i=15; i>=0&&isEqualUUIDs; i--) {
                            		            isEqualUUIDs = droppedUUID[i]==dropZoneUUID[i];
                            		        }
                            		
                            			if(!isEqualUUIDs)
                            			{
                            				// The UUIDs differ: the document is inserted as an existing component of the product.
							((ElectricalSystemDesignModel)models[0]).insertExistingComponent((ElecProduct)contextObj, (ElecDocument)clipboardContent);
                            		
                            				// After the insertion, a document whose storage name
                            				// is the undefined marker takes the server-only marker
                            				// when the product's root document has a storage name
                            				// starting with it.
                            				String documentStorageAuthority = ((ElecDocument)clipboardContent).getStorageName();
                            				String rootStorageAuthority = ((ElecDocument)CATEfdModelServices.getPathToRootItem((ElecProduct)contextObj)).getStorageName();
                            
                            				if (("<|STORAGE_UNDEFINED|>").equals(documentStorageAuthority) && rootStorageAuthority.startsWith("<|STORAGE_SERVERONLY|>")){
                            				    ((ElecDocument)clipboardContent).setStorageName("<|STORAGE_SERVERONLY|>");
                            				}
                            			}
                            			else{
                                             // Equal UUIDs refuse the paste; the message names the
                                             // pasted object and the target product.
                                             Object[] arguments = new Object[2];
                                             arguments[0]=((ElecObject)clipboardContent).getName();
                                             arguments[1]=((ElecItem)contextObj).getName();
                                             String fullErrorMsg = MessageFormat.format(MESSAGE_PASTE_FORBIDDEN, arguments);
                                             CommonSupport.sendNonAckMessage(0,fullErrorMsg);
                            			}
                                            }
                                            else{
                                            // Refused because the document has a father object or
                                            // the product type is not a subtype of ASMPRODUCT.
                                            Object[] arguments = new Object[2];
                                             arguments[0]=((ElecObject)clipboardContent).getName();
                                             arguments[1]=((ElecItem)contextObj).getName();
                                             String fullErrorMsg = MessageFormat.format(MESSAGE_PASTE_FORBIDDEN, arguments);
                                             CommonSupport.sendNonAckMessage(0,fullErrorMsg);
                                            }
                        }
						else {
                             // Refused because insertion was not granted and the case is not a
                             // document pasted onto a product.
                             Object[] arguments = new Object[2];
							 arguments[0]=((ElecObject)clipboardContent).getName();
							 arguments[1]=((ElecItem)contextObj).getName();
							 String fullErrorMsg = MessageFormat.format(MESSAGE_PASTE_FORBIDDEN, arguments);
							 CommonSupport.sendNonAckMessage(0,fullErrorMsg);
						}//end else
					}//end else
  	        }catch (Exception ex){
				// Any exception, including the RuntimeException that createElecObject rethrows, is
				// traced here and empties the model's private clipboard, so the next start no
				// longer finds that object there.
				CATESDTrace.println("ElecPasteCmd.start -> ex=" + ex );
				ElectricalSystemDesignModel modelAfterFailure = (ElectricalSystemDesignModel)models[0];
				ElectricalSystemDesignModel.setPrivateClipboardContent(null);
			}
		}
		else {
        	// Neither paste branch applied, so only diagnostics are traced, one for each condition
        	// that failed.
        	if (!(contextObj instanceof ElecObject)){
        		CATESDTrace.println("ElecPasteCmd.start -> contextObj NOT instanceof ElecObject" );
        	}
        	if (contextObj != null){
        		CATESDTrace.println("ElecPasteCmd.start -> contextObj!=null" );
        	}else{
        		CATESDTrace.println("ElecPasteCmd.start -> contextObj==null" );
        	}
        	if (!(clipboardContent instanceof ElecObject)){
        		CATESDTrace.println("ElecPasteCmd.start -> clipboardContent NOT instanceof ElecObject" );
        	}
        	if (clipboardContent == null){
        		CATESDTrace.println("ElecPasteCmd.start -> clipboardContent==null" );
        	}
        }    
        // Runs after every branch above; only the devices and properties panels act on the
        // clipboard text, and a null text leaves them untouched.
        if (contextObj != null)	{
			String value = getClipboardData();
			if(value != null) {
				if (contextObj instanceof DevicesPanel) {
					DevicesPanel panel = (DevicesPanel)contextObj;
					panel.pasteData(value);
				}
				else  if (contextObj instanceof PropertiesPanel) {
					PropertiesPanel propPanel = (PropertiesPanel)contextObj;
					propPanel.pasteData(value);
				}
			}
		}
        // Completion is announced with event code 1 whether or not anything was pasted.
        CommandEvent cmdEvent = new CommandEvent(this, this, 1);
        fireCommandEvent(cmdEvent);
        CATESDTrace.println("ElecPasteCmd.start -> done" );
	    
    }

   
    public void stop(){
        CATESDTrace.println("ElecPasteCmd.stop -> done" );
    }
	
    /**
     * Also clears the static clipboard and source, which affects every other instance, not just
     * this one.
     */
    public void cleanup(){
        models = null;
        views = null;
        clipboard = null;
	source =null;
    }

    public void suspend(){
        CATESDTrace.println("ElecPasteCmd.suspend -> done" );
    }

    /**
     * Resuming repeats the whole paste by calling start again with the same context.
     */
    public void resume(){
        this.start();
        CATESDTrace.println("ElecPasteCmd.resume -> done" );
    }

    
    /**
     * models[0] must be set here before start, contextualMenuCreationAsked or createElecObject
     * runs, since all three read it.
     */
    public void setMasterCATlet(ICATlet master){
        super.setMasterCATlet(master);
        models[0] = master.getModel();        
    }

    /**
     * Devices panels, text fields and events whose source is an ElecObjectPropertiesView are valid
     * at once; for any other target, validity depends on the model's private clipboard content.
     */
    public void contextualMenuCreationAsked(ContextualMenuEvent cme){
	CATESDTrace.println("ElecPasteCmd.contextualMenuCreationAsked" );
        contextObj = cme.getContextualObject();
        if (contextObj instanceof DevicesPanel){
            isValid = true;
       }
        else
            if (contextObj instanceof JTextField)
                 isValid = true;
            else
             if( cme.getSource() instanceof ElecObjectPropertiesView){
		 source = cme.getSource();
		 isValid = true;
             }
	     else{
		source =null;
                isValid= false;
                ElectricalSystemDesignModel model = (ElectricalSystemDesignModel)models[0];
                // Only the private clipboard is checked here, not the system clipboard.
                Object clipboardContent = 0;
                clipboardContent = ElectricalSystemDesignModel.getPrivateClipboardContent();
                // Only Elec objects can be pasted here
                if( clipboardContent instanceof ElecObject ){
                   source =cme.getSource();
                   //make sure the items do not contain a bogus type        
                   String tempType = new String(((ElecObject)clipboardContent).getType());
                   // Objects of type ElecUnknownType or ElecUnloadDocument are rejected; any other
                   // type passes on to the product check.
                   if ( ! ( tempType.equals("ElecUnknownType") || tempType.equals("ElecUnloadDocument")  ) )
                       isValid = true; 
                   else isValid = false; 
                   // For a product target that passes the type check above, the UUID comparison decides.
                   // Differing UUIDs make the entry valid.
                   if (isValid && contextObj instanceof ElecProduct ){
                		// Starts true and becomes false at the first differing byte, scanning from
                		// index 15 down to 0, so both arrays need at least 16 entries.
                		boolean isEqualUUIDs=true;

                        	
            			//Get the UUID of the target ElecProduct
                		byte[] droppedUUID = ((ElecProduct)contextObj).getUUID();
            			//Get the UUID of the pasted object
            			byte[] dropZoneUUID = ((ElecObject)clipboardContent).getUUID();
            			
            			//To compare the UUID
            			for (int i=15; i>=0&&isEqualUUIDs; i--) {
            			    isEqualUUIDs = droppedUUID[i]==dropZoneUUID[i];
            			}
            			
            			if(isEqualUUIDs)
            			{
            			    //The UUIDs are equal: pasting onto the same ElecProduct is not allowed.
            			    isValid = false;
            			}
            			else
            			{
            			    //The UUIDs differ: the object comes from another ElecProduct.
            			    isValid = true;	
            			}
                        }
                }
            }
    }

    /**
     * Highlight events, whether by the user or by the model, become a contextual menu event on the
     * highlighted item, so validity and contextObj follow the current highlight; other state
     * changes are ignored.
     */
    public void elecObjectStateChanged(ElecObjectEvent event) { 
    	if((event.getStateChange()==ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_USER)||(event.getStateChange()==ElecObjectEvent.ELECOBJECT_HIGHLIGHT_BY_MODEL))
            this.contextualMenuCreationAsked(new ContextualMenuEvent(this,event.getItem()));
    }

    /**
     * Only traced; no state depends on clipboard ownership.
     */
    public void lostOwnership(Clipboard clip, Transferable tr) {
        CATESDTrace.println("ElecPasteCmd.lostOwnership -> Clipboard contents replaced" );
    }

    /**
     * Reads the system clipboard in string flavor and traces the text; a failed conversion is
     * traced, not thrown.
     */
    private Object getClipboardContent(){
        CATESDTrace.println("ElecPasteCmd.getClipboardData" );
        Transferable content = clipboard.getContents(this);
        if(content!=null) {
            String sContent = null;
            try{
                sContent = (String) content.getTransferData(DataFlavor.stringFlavor);
            }
            catch (Exception ex1) {
                CATESDTrace.println("Clipboard  couldn't get contents in format: "+ DataFlavor.stringFlavor.getHumanPresentableName());
            }
            CATESDTrace.println("Clipboard's content = " + sContent);
            return null;
        }
        return null;
    }

    /**
     * Returns the system clipboard text, or null when the clipboard is empty or has no string
     * flavor; conversion exceptions are caught and traced.
     */
    private String getClipboardData(){
        CATESDTrace.println("ElecPasteData --> getClipboardData");        
        Transferable content = clipboard.getContents(this);
        if(content!=null) {
            String sContent = null;
            try{
              sContent = (String) content.getTransferData(DataFlavor.stringFlavor);
            }catch (Exception ex1) {
                CATESDTrace.println("Clipboard  couldn't get contents in format: "+ DataFlavor.stringFlavor.getHumanPresentableName());
                return null;
            }
            CATESDTrace.println(sContent);
            return sContent;
        }     
        return null;   
    }

    /**
     * Creates the children under the parent, then recurses depth-first into each child's
     * sub-objects. An exception stops this level, including recursion into the remaining children;
     * it is logged and rethrown.
     */
    public void createElecObject(ElecObject objParent, ElecObject[] objChildren){
        // A null or empty child array ends the recursion without touching the model.
        if ((objChildren!=null) &&(objChildren.length>0))
            try{
                ElectricalSystemDesignModel model = (ElectricalSystemDesignModel) models[0];
                model.createElectricalObjects(objParent, objChildren);
                for (int i=0; i<objChildren.length;i++ )
                    this.createElecObject(objChildren[i],objChildren[i].getSubElecObjects());            
            }catch(Exception ex){
                CATESDTrace.println("ElecPasteCmd.createElecObject -> ex=" + ex );
                throw new RuntimeException(ex);
            }
     }
}
