/*
 * Fills the static ElecDictionary registry with electrical types, their subtype hierarchy,
 * assembly (containment) relations, attributes and units. The data comes from a CORBA dictionary
 * object that the master model supplies, or from a built-in set when that object is missing or the
 * load fails. A single instance is created through initInstance, and its constructor does the
 * whole load. The static fields elecDictionaryModel, masterModel and connected are shared by every
 * method. The server queries return early or empty when connected is false. The load runs in a
 * fixed order: hierarchy first, then assembly relations, then attributes for every type now in the
 * registry.
 */
package com.lanvebex.elec.base.catlet.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.elec.base.util.BaseElecLanguage;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.corba.CATIAElecDictionaryORB;
import com.lanvebex.elec.corba.ElecError;
import com.lanvebex.elec.corba.ElectricalDicAttribute;
import com.lanvebex.elec.corba.ElectricalDicType;
import com.lanvebex.elec.corba.ElectricalDicUnit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Enumeration;

import org.omg.CORBA.SystemException;

/**
 * racinization du modele Dictionnaire Electrique
 */
public class CATElecDictionaryModel extends Model
        implements PropertyChangeListener {

    /**
     * Pattern for CORBA-level failures. Both uses fill its single argument with the exception's
     * toString().
     */
    private static String MESSAGE_CORBA_EXCEPTION =
            BaseLanguage.getMessagesString("Message_4");

    /**
     * Warning pattern that hardCodeTypes sends when the built-in dictionary replaces or
     * supplements the server one.
     */
    private static String MESSAGE_CATLET_LOCAL_DIC =
            BaseElecLanguage.getMessagesString("Message_Mode_1");

    /**
     * Remote dictionary taken from the master model in updateFromServer. getClassType,
     * getListOfSubTypes, loadAssemblyRelationshipFromServer and setCurrentGlobalUnit all call
     * through it.
     */
    private static CATIAElecDictionaryORB elecDictionaryModel; // corba object

    /**
     * Static copy of the master model set by the constructor. It supplies client ID, server host,
     * the remote dictionary and the license checks in getClassType.
     */
    private static ElectricalSystemDesignModel masterModel;

    /**
     * Singleton instance; it stays null until initInstance runs.
     */
    private static CATElecDictionaryModel theDictionaryModel=null;

    /**
     * Becomes true only when updateFromServer receives a non-null remote dictionary. It gates the
     * server queries, and while it is false the finally block in updateFromServer loads the
     * built-in types.
     */
    private static boolean connected = false;

    /**
     * Creates the instance on the first call only. Later calls ignore their argument and return
     * the first instance, so the first master model passed in stays in use for the whole session.
     */
    protected static CATElecDictionaryModel
            initInstance(ElectricalSystemDesignModel masterModel) {
        if (CATElecDictionaryModel.theDictionaryModel == null) {
            CATElecDictionaryModel.theDictionaryModel =
                    new CATElecDictionaryModel(masterModel);
        }

        return CATElecDictionaryModel.theDictionaryModel;
    }

    /**
     * Returns null until initInstance has been called.
     */
    public static CATElecDictionaryModel getInstance() {
        return CATElecDictionaryModel.theDictionaryModel;
    }

    /**
     * Assigns the static masterModel before the setters below, because those lines read the static
     * field rather than the parameter. The full dictionary load then runs inside the constructor,
     * so initInstance returns an already populated model.
     */
    private CATElecDictionaryModel(
            ElectricalSystemDesignModel ElectricalSystemDesignModel) {

        CATElecDictionaryModel.masterModel = ElectricalSystemDesignModel;
        this.setClientID(masterModel.getClientID());
        this.setServerHost(masterModel.getServerHost());

        updateFromServer();
    }

    /**
     * Obtains the remote dictionary and loads from it. The cursor is shown during the work and
     * hidden in finally, whichever path is taken. If getAssociatedDictionary throws, connected
     * keeps its false value, so the finally block falls back to hardCodeTypes. Failures inside
     * loadDictionaryFromServer are handled there and leave connected true.
     */
    private void updateFromServer() {

        try {
            CommonSupport.showWaitingCursor();
            elecDictionaryModel = masterModel.getAssociatedDictionary();
            if (elecDictionaryModel == null) {
                CATElecDictionaryModel.connected = false;
            }
            else {
                CATElecDictionaryModel.connected = true;
                loadDictionaryFromServer();
            }

        }
        catch (ElecError e) {
            // ElecError carries a message key and parameters. The key is resolved through
            // BaseElecLanguage and the parameters are filled in by MessageFormat.
            CommonSupport.sendNonAckMessage(1, MessageFormat
                    .format(BaseElecLanguage.getMessagesString(e.message), e.params));

        }
        catch (SystemException e) {
            Object[] tab = { e.toString() };
            CommonSupport.sendNonAckMessage(1,
                    MessageFormat.format(MESSAGE_CORBA_EXCEPTION, tab));

        }
        finally {
            // Runs after either catch as well as after success. A null dictionary or a thrown
            // error therefore still leaves the registry with the built-in types.
            if (!CATElecDictionaryModel.connected) {
                CATElecDictionaryModel.hardCodeTypes();

            }
            CommonSupport.hideWaitingCursor();

        }

        // Fired after the cursor is hidden, whether the load succeeded or fell back.
        support.firePropertyChange("StartWorking", null, "Document initilization ...");
    }

    /**
     * Builds the registry from the server in four ordered steps. Step 4 enumerates
     * getListOfAllTypes, so steps 1 to 3 must come first to register the types whose attributes
     * are then fetched.
     */
    private void loadDictionaryFromServer() {

        try {
            // 0. builds the required Classes structure
            ElecDicObjectType[] types =
                    ElecDictionary.getRequiredGenericTypes();
            // The required generic types act as the roots. Both loops below walk them from last to
            // first.
            int nbTypes = types.length;
            String[] lst;

            // 1. Sub Types should be sorted hierarchical order
            for (int i = nbTypes - 1; i >= 0; i--) {

                // Recursively registers every subtype under this root and links it as a child.
                loadTypeHierarchyFromServer(types[i].getName());
            }

            // 2. assembly relationship
            for (int i = nbTypes - 1; i >= 0; i--) {
                // loading assembly among all types
                lst = loadAssemblyRelationshipFromServer(types[i].getName());

                // loadAssemblyRelationshipFromServer never returns null, so this loop needs no
                // null check. When the server lists no children, it simply runs zero times.
                for (int k = lst.length - 1; k >= 0; k--) {

                    // Records that a root type may contain the server-listed child type.
                    ElecDictionary.addAssemblyType(types[i].getName(), lst[k]);
                }
            }

            // 3. assembly relationship for Abstract types
            ElecDictionary.addAssemblyType("ASMPRODUCT", "ElecSystem");
            // These two containment links are added on the client side, not fetched from the
            // server.
            ElecDictionary.addAssemblyType("ElecGroup", "ElecSystem");

            // 4. loading the attributes of each type
            for (Enumeration e = ElecDictionary.getListOfAllTypes(); e
                    .hasMoreElements();) {
                // Keys of the registry's type table are type names. Each one is looked up again to
                // get its ElecDicObjectType.
                String key = (String) e.nextElement();

                ElecDicObjectType typeToCreate =
                        ElecDictionary.getDicObjectTypeFromName(key);
                // The try sits inside the loop. An ElecError on one type hides only that type and
                // the loop continues. Any other exception is rethrown, which ends the loop and
                // reaches manageException through the outer catch.
                try {
                    // recuperation des attributs
                    CATElecDictionaryModel.getClassType(typeToCreate);
                }
                catch (Exception ex) {
                    System.out.println("***ERROR *** CATElecDictionaryModel could not find "+key);
                    // /*manage error depending of the type of Exception*/
                    if (ex instanceof ElecError) {
                        // The type that failed to load is hidden rather than removed from the
                        // registry.
                        typeToCreate.setUsage(ElecDicObjectType.HIDE);
                        ElecError omgExc = (ElecError) ex;
                        CommonSupport.sendNonAckMessage(1, MessageFormat
                                .format(BaseElecLanguage.getMessagesString(omgExc.message), omgExc.params));
                    }
                    // /*manage error depending of the type of Exception*/
                    else {
                        // Rethrowing skips all remaining types. The outer catch may then add
                        // built-in types on top of what was already loaded.
                        throw ex;
                    }
                }
            }

        }
        catch (Exception e) {
            // For non-ElecError failures, manageException also calls hardCodeTypes.
            CATElecDictionaryModel.manageException(e);
        }
    }

    /**
     * Listener method with an empty body; events delivered here have no effect.
     */
    public void propertyChange(PropertyChangeEvent arg0) {
    }

    /**
     * methode static de creation de Classe Objectype
     * 
     * @param typeToCreate
     *            : ElecDicObjectType wrapper of ElectricalDicType IDL defintion
     * @throws Exception
     */
    protected static void getClassType(ElecDicObjectType typeToCreate) throws Exception {
        if (!(CATElecDictionaryModel.connected))
        { return; }

        if (typeToCreate == null)
        { return; }
        // recuperation des attributs
        String key = typeToCreate.getName();
        // reference to the corba Object
        ElectricalDicType elecExtraDicObject = null;

        if ("ElecSignal".equals(key) || "ElecSchDevice".equals(key) || "ElecSchCtr".equals(key)) {
            // cas cree initial de type Type abstraits
            typeToCreate.hasSubTypes = true;
            // exit point
            return;
        }
        else if ("ElecUnknownType".equals(key)) {
            // cas Type de test
            typeToCreate.hasSubTypes = false;
            // exit point
            return;
        }
        else if ("ElecUnloadDocument".equals(key)) {
            // cas Type de test
            typeToCreate.hasSubTypes = false;
            // exit point
            return;
        }
        else if ("ASMPRODUCT".equals(key)) {
            // No return here, unlike the neighbouring branches, so ASMPRODUCT continues to the
            // server lookup below.
            typeToCreate.hasSubTypes = false;

        }
        else if ("ElecGroup".equals(key)) {
            // exit point
            typeToCreate.hasSubTypes = false;
            return;

        }

        // A null reply leaves the type with no attributes and skips the license filter entirely.
        elecExtraDicObject = elecDictionaryModel.getTypeByName(key);
        if (elecExtraDicObject == null) {
            return;
        }
        else {
            // assign name for gui
            if (!"ASMPRODUCT".equals(key)) {
                // long name is not set for ASMPRODUCT
                typeToCreate.setNameForGUI(elecExtraDicObject.longTypeName);
            }
        }

        // lstAtt gives the attribute count, which sizes the wrapper array one to one.
        int nbAtt = elecExtraDicObject.lstAtt.length;

        ElecDicAttribute[] tabAttributes = new ElecDicAttribute[nbAtt];

        // on construit les attributs
        for (int j = nbAtt - 1; j >= 0; j--) {
            // The loop runs backwards but writes slot j, so the attribute order matches the
            // server's. The constructor's third argument is true only for usage 1. For example,
            // usage 4 passes false, sets no usage and marks the attribute instance-only.
            ElectricalDicAttribute currAtt = elecExtraDicObject.lstAtt[j];
            // wrapping IDL value object : ElectricalAtt => ElecDicAttribute
            tabAttributes[j] = new ElecDicAttribute(currAtt.attrName,
                    currAtt.longName,
                    currAtt.usage == 1);

            // usage codes 2 and 3 are swapped between the IDL and the dictionary
            if (currAtt.usage == 2) {
                tabAttributes[j].setUsage(ElecDicAttribute.HIDE);
            }
            else if (currAtt.usage == 3) {
                tabAttributes[j].setUsage(ElecDicAttribute.DISPLAY);
            }

            // special for InstanceOnly
            if (currAtt.usage == 4) {
                // Usage codes other than 1 to 4 get only the constructor's false flag, with no
                // setUsage call.
                tabAttributes[j].setInstanceOnly(true);
            }

            // Type codes map as 1 string, 2 double, 3 integer and 4 boolean. Any other code
            // becomes UNKNOWN_TYPE.
            switch (currAtt.type) {
            case 1:
                tabAttributes[j].setType(ElecDicAttribute.STRING_TYPE);
                break;
            case 2:
                tabAttributes[j].setType(ElecDicAttribute.DOUBLE_TYPE);
                break;
            case 4:
                tabAttributes[j].setType(ElecDicAttribute.BOOLEAN_TYPE);
                break;
            case 3:
                tabAttributes[j].setType(ElecDicAttribute.INTEGER_TYPE);
                break;
            default:
                tabAttributes[j]
                        .setType(ElecDicAttribute.UNKNOWN_TYPE);
                break;

            }

            // magnitude
            tabAttributes[j].setMagnitud(currAtt.magnitud);

            // magnitand unites
            if (currAtt.magnitud != null && currAtt.magnitud.length() > 0) {

                // The long name is set on every attribute with a magnitude, even when its units
                // are already known.
                ElecDictionary.setMagnitudLongName(currAtt.magnitud,
                        currAtt.longMagnitud);
                // nothing to do if init already done
                if (ElecDictionary.getCurrentGlobalUnit(currAtt.magnitud) != null) {
                    // A current unit already in the registry means another attribute loaded this
                    // magnitude earlier. The continue then skips the remote unit calls for this
                    // attribute only, and its array slot is already filled.
                    CATESDTrace.println("current unit ----> "
                            + ElecDictionary.getCurrentGlobalUnit(currAtt.magnitud).getName(),
                            2);
                    continue;
                }

                // Called once per distinct magnitude, because setCurrentGlobalUnit below makes
                // later attributes take the continue above.
                ElectricalDicUnit[] magUnits =
                        elecDictionaryModel.getGlobalListOfUnits(currAtt.magnitud);

                // recuperation des valeurs d'unites
                for (int unitIndex = magUnits.length - 1; unitIndex >= 0; unitIndex--) {
                    // The unit name is passed for both of the first two parameters. The last
                    // argument is the name of the type where this magnitude was first met.
                    ElecDictionary.addGlobalUnit(currAtt.magnitud,
                            magUnits[unitIndex].name, magUnits[unitIndex].name,
                            magUnits[unitIndex].symbol,
                            elecExtraDicObject.typeName);

                }
                // recuperation de l'unite courante
                ElectricalDicUnit systemUnit =
                        elecDictionaryModel.getCurrentGlobalUnit(currAtt.magnitud);

                // The server's current unit becomes the registry's current unit for this
                // magnitude. That non-null entry is what the check at the top of this block tests
                // for.
                String currentSystemUnit = systemUnit.name;
                String currentSystemUnitSymbol = systemUnit.symbol;

                // fin init des unites

                ElecDictionary.setCurrentGlobalUnit(currAtt.magnitud,
                        currentSystemUnit, currentSystemUnitSymbol);

            }
        }
        // All wrapped attributes are attached together after the loop.
        typeToCreate.addAttributes(tabAttributes);

        // filter for license
        // Elec Schematic Edition G+
        if (ElecDictionary.isSubTypeOf(key, "ElecSchDevice") || ElecDictionary.isSubTypeOf(key, "ElecSchCtr")
                || ElecDictionary.isSubTypeOf(key, "ElecSchWire") || ElecDictionary.isSubTypeOf(
                key, "ElecSchCable") || ElecDictionary.isSubTypeOf(key, "ElecGroup")) {
            // electrical Cable Contribution

            boolean licence = masterModel.isLicenseGranted("ECD.prd");
            // Types in the schematic family whose license is not granted get usage 3. The check is
            // done again for each type during the attribute pass.
            if (!licence) {
                typeToCreate.setUsage(3);
            }
            CATESDTrace.println("CATEfdDicoModel: licende ECC for "+key+ " :"+licence,1);


        }
        else if (ElecDictionary.isSubTypeOf(key, "ElecSystem")
                || ElecDictionary.isSubTypeOf(key, "ElecSignal") || ElecDictionary.isSubTypeOf(
                        key, "ElecSignalExtremity") || ElecDictionary.isSubTypeOf(key, "ElecFnctEqt")
                || ElecDictionary.isSubTypeOf(key, "ElecFnctCon") || ElecDictionary.isSubTypeOf(key, "ElecFnctCntPt")
                || ElecDictionary.isSubTypeOf(key, "ElecGroupSignal") || ElecDictionary.isSubTypeOf(key, "ElecOffSheet")) {
            // cas simple EFD
            boolean licence = masterModel.isLicenseGranted("EFD.prd");
            // Same rule for the functional family, based on the EFD license.
            if (!licence) {
                typeToCreate.setUsage(3);
            }
            CATESDTrace.println("CATEfdDicoModel: licende EFD for "+key+ " :"+licence,1);

        }
        else if (ElecDictionary.isSubTypeOf(key, "ASMPRODUCT")) {
            // either EFD or ECD license is enough
            boolean licenceElecAsm = masterModel.isLicenseGranted("ECD.prd");
            // Only ASMPRODUCT subtypes take this branch, and they are restricted only when both
            // licenses are missing.
            boolean licence = masterModel.isLicenseGranted("EFD.prd");

            if (!licence && !licenceElecAsm) {
                typeToCreate.setUsage(3);
            }
            CATESDTrace.println("CATEfdDicoModel: licende EFD or ECD for "+key+ " : "+(licence || licenceElecAsm),1);

        }
        else if (ElecDictionary.isSubTypeOf(key, "ElecGroup")) {
            // cas simple EFD Elec Group
            boolean licence = masterModel.isLicenseGranted("ECD.prd");
            if (!licence) {
                typeToCreate.setUsage(3);
            }

        }

    }

    /**
     * Depth-first walk. Each subtype is registered and linked to its parent before its own
     * children are fetched. The recursion stops where getListOfSubTypes returns null: not
     * connected, an empty name, or no subtypes.
     */
    private void loadTypeHierarchyFromServer(String masterTypeName) throws Exception {
        if (masterTypeName == null || masterTypeName.length() <= 0)
        { return; }

        // A null result is the leaf signal. getListOfSubTypes turns an empty server list into null
        // for this reason.
        String[] sub = getListOfSubTypes(masterTypeName);

        // and then recursively following the tree
        if (sub == null)
        { return; }

        // hierachical building on sub Types
        for (int i = sub.length - 1; i >= 0; i--) {
            // mise a jour dans le dictionnaire
            ElecDictionary.createDicObjectType(sub[i]);
            // puis, ajout dans la hierarchy
            ElecDictionary.addSubType(masterTypeName, sub[i]);
            // Recurses with the child as the new master, so the whole subtree is loaded before the
            // next sibling.
            loadTypeHierarchyFromServer(sub[i]);
        }
    }

    /**
     * Returns null, never an empty array, for every "no subtypes" case. The hierarchy walk relies
     * on this null test as its leaf check.
     */
    protected String[] getListOfSubTypes(String master) throws Exception {

        if (!(CATElecDictionaryModel.connected))
        { return null; }

        if (master == null || master.length() == 0)
        { return null; }

        // reference to the corba Object
        String[] list = null;
        // The server answer is used directly; only its length is checked.
        list = elecDictionaryModel.getSubTypeList(master);
        if (list.length == 0) {
            return null;
        }
        else
        { return list; }

    }

    /**
     * Returns an empty array instead of null for not connected, null master or no children, so the
     * caller can iterate without a check.
     */
    protected String[] loadAssemblyRelationshipFromServer(String master) throws Exception {

        if (!(CATElecDictionaryModel.connected))
        { return new String[0]; }

        if (master == null)
        { return new String[0]; }

        // reference to corba object
        String[] list = null;
        // Children that the given type may contain, as listed by the server.
        list = elecDictionaryModel.getSubCompositionTypeList(master);
        if (list.length == 0) {
            return new String[0];
        }
        else
        { return list; }

    }

    /**
     * Sets a magnitude's current unit on the server, then in the local registry. Both catches end
     * normally, so the local update still happens when the server call fails. For example, a
     * refused change leaves the server unit unchanged but the registry holds the new name and
     * symbol. Null arguments do nothing.
     */
    public void setCurrentGlobalUnit(String physicalQuantity, ElecDicUnit currentDicUnit) {

        if (physicalQuantity == null || currentDicUnit == null) {
            return;
        }

        // Only name and symbol go to the server, wrapped in the IDL unit structure.
        ElectricalDicUnit systemUnit = new ElectricalDicUnit(currentDicUnit.getName(), currentDicUnit
                .getSymbol());

        try {
            elecDictionaryModel.setCurrentGlobalUnit(physicalQuantity, systemUnit);

        }
        catch (ElecError e) {
            CommonSupport.sendNonAckMessage(1, MessageFormat
                    .format(BaseElecLanguage.getMessagesString(e.message), e.params));
        }
        catch (Exception e) {
            CATElecDictionaryModel.manageException(e);
        }
        // fin init des unites

        ElecDictionary.setCurrentGlobalUnit(physicalQuantity, currentDicUnit.getName(),
                currentDicUnit.getSymbol());

    }

    /**
     * Traces the exception and prints its stack, then reports it. An ElecError only produces a
     * localized message. A SystemException or any other exception produces the CORBA message and
     * also loads the built-in types.
     */
    private static void manageException(Exception e) {
        CATESDTrace.println("Exception occurred in CATElecDictionaryModel",
                1);
        e.printStackTrace();
        // /*manage error depending of the type of Exception*/
        if (e instanceof ElecError) {
            ElecError omgExc = (ElecError) e;
            String errorMessage =
                    MessageFormat.format(BaseElecLanguage.getMessagesString(omgExc.message), omgExc.params);
            CommonSupport.sendNonAckMessage(1, errorMessage);
        }
        // /*manage error depending of the type of Exception*/
        else if (e instanceof SystemException) {
            Object[] tab = { e.toString() };
            CommonSupport.sendNonAckMessage(1,
                    MessageFormat.format(MESSAGE_CORBA_EXCEPTION, tab));
            // Falling back here adds the built-in types on top of any types already loaded from
            // the server.
            CATElecDictionaryModel.hardCodeTypes();
        }
        // /*manage error depending of the type of Exception*/
        else {
            Object[] tab = { e.toString() };
            CommonSupport.sendNonAckMessage(1,
                    MessageFormat.format(MESSAGE_CORBA_EXCEPTION, tab));
            CATElecDictionaryModel.hardCodeTypes();
        }

    }

    /**
     * Built-in dictionary used when the server is unavailable or fails. ASMPRODUCT, ElecGroup and
     * ElecSignal are created anew on every call. The other types reuse an existing registry entry
     * when one exists, so a fallback after a partial load adds these attributes to server-loaded
     * types. It ends by registering signal subtypes and the assembly relations.
     */
    protected static void hardCodeTypes() {
        // display of warning message
        CATESDTrace.println("##### WARNING ###### EFD will use the hardcoded dictionary",1);
        // Sends the warning built from MESSAGE_CATLET_LOCAL_DIC, passing null as the MessageFormat
        // arguments.
        CommonSupport.sendNonAckMessage(0,
                MessageFormat.format(MESSAGE_CATLET_LOCAL_DIC, null));

        ElecDicObjectType assemblyType = null;
        ElecDicAttribute[] tabAttributes = null;

        // --------Adding initial types ASMPRODUCT
        assemblyType = new ElecDicObjectType("ASMPRODUCT");
        assemblyType.setNameForGUI("Assembly Product");
        // Registered without attributes. In the server path, ASMPRODUCT's attributes come from
        // getClassType instead.
        ElecDictionary.createDicObjectType(assemblyType);

        // --------Adding ELEC Group Type
        assemblyType = new ElecDicObjectType("ElecGroup");
        assemblyType.setNameForGUI("Electrical group");
        ElecDictionary.createDicObjectType(assemblyType);

        // --------Adding initial types
        assemblyType =
                ElecDictionary.getDicObjectTypeFromName("ElecSystem");
        // Looked up first, so a type already created by the server load is updated in place rather
        // than replaced.
        if (assemblyType == null) {
            assemblyType = new ElecDicObjectType("ElecSystem");
            ElecDictionary.createDicObjectType(assemblyType);
        }

        assemblyType.setNameForGUI("System");

        tabAttributes = new ElecDicAttribute[2];
        tabAttributes[0] = new ElecDicAttribute("Elec_Ref_Des", "Reference Designator", false);
        tabAttributes[1] = new ElecDicAttribute("Elec_Sub_Type", "SubType", false);

        // Two attributes; neither passes true as the constructor's third argument.
        assemblyType.addAttributes(tabAttributes);

        // -----FonctEquipment
        assemblyType =
                ElecDictionary.getDicObjectTypeFromName("ElecFnctEqt");
        if (assemblyType == null) {
            assemblyType = new ElecDicObjectType("ElecFnctEqt");
            ElecDictionary.createDicObjectType(assemblyType);
        }

        assemblyType.setNameForGUI("Equipment");

        tabAttributes = new ElecDicAttribute[7];
        tabAttributes[0] = new ElecDicAttribute("Elec_Sub_Type", "SubType", false);
        tabAttributes[1] = new ElecDicAttribute("Elec_Ref_Des", "Reference Designator", false);
        tabAttributes[2] = new ElecDicAttribute("Elec_Nominal_Part_Num", "Nominal PartNumber", false);
        tabAttributes[3] = new ElecDicAttribute("Elec_External_Reference", "External Reference", false);
        tabAttributes[4] = new ElecDicAttribute("Elec_V4PARTNUM", "V4 Part Number", false);
        tabAttributes[5] = new ElecDicAttribute("Elec_V4FAMILY", "V4 Family", false);
        tabAttributes[6] = new ElecDicAttribute("Elec_V4LIBRARY", "V4 Library", false);

        assemblyType.addAttributes(tabAttributes);

        // -----Fonction Connector
        assemblyType =
                ElecDictionary.getDicObjectTypeFromName("ElecFnctCon");
        if (assemblyType == null) {
            assemblyType = new ElecDicObjectType("ElecFnctCon");
            ElecDictionary.createDicObjectType(assemblyType);
        }
        assemblyType.setNameForGUI("Connector");

        tabAttributes = new ElecDicAttribute[8];
        tabAttributes[0] = new ElecDicAttribute("Elec_Sub_Type", "SubType", false);
        tabAttributes[1] = new ElecDicAttribute("Elec_Ref_Des", "Reference Designator", false);
        tabAttributes[2] = new ElecDicAttribute("Elec_Nominal_Part_Num", "Nominal PartNumber", false);
        tabAttributes[3] = new ElecDicAttribute("Elec_External_Reference", "External Reference", false);
        tabAttributes[4] = new ElecDicAttribute("Elec_V4PARTNUM", "V4 Part Number", false);
        tabAttributes[5] = new ElecDicAttribute("Elec_V4FAMILY", "V4 Family", false);
        tabAttributes[6] = new ElecDicAttribute("Elec_V4LIBRARY", "V4 Library", false);
        // Within the built-in set, only this attribute on the connector type passes true as the
        // third constructor argument.
        tabAttributes[7] = new ElecDicAttribute("Elec_Id_Number", "Id Number", true);
        assemblyType.addAttributes(tabAttributes);

        // -----Contact Pt
        assemblyType =
                ElecDictionary.getDicObjectTypeFromName("ElecFnctCntPt");
        if (assemblyType == null) {
            assemblyType = new ElecDicObjectType("ElecFnctCntPt");
            ElecDictionary.createDicObjectType(assemblyType);
        }
        assemblyType.setNameForGUI("Contact Point");

        tabAttributes = new ElecDicAttribute[5];
        tabAttributes[0] = new ElecDicAttribute("Elec_Signal_Unicity", "Signal Unicity", false);
        // force boolean type specificity
        tabAttributes[0].setType(ElecDicAttribute.BOOLEAN_TYPE);

        tabAttributes[1] = new ElecDicAttribute("Elec_Ref_Des", "Reference Designator", false);
        tabAttributes[2] = new ElecDicAttribute("Elec_Sub_Type", "SubType", false);
        tabAttributes[3] = new ElecDicAttribute("Elec_Id_Number", "Id Number", false);
        tabAttributes[4] = new ElecDicAttribute("Elec_Signal_IO", "Signal I/O", false);
        assemblyType.addAttributes(tabAttributes);

        // -----Signal Abstrait
        assemblyType = new ElecDicObjectType("ElecSignal");
        assemblyType.setNameForGUI("All Signals");
        tabAttributes = new ElecDicAttribute[0];
        assemblyType.addAttributes(tabAttributes);
        ElecDictionary.createDicObjectType(assemblyType);

        // -----CommandSignal

        assemblyType =
                ElecDictionary.getDicObjectTypeFromName("ElecCommandSignal");
        if (assemblyType == null) {
            assemblyType = new ElecDicObjectType("ElecCommandSignal");
            ElecDictionary.createDicObjectType(assemblyType);
        }
        assemblyType.setNameForGUI("Command Signal");

        tabAttributes = new ElecDicAttribute[5];
        tabAttributes[0] = new ElecDicAttribute("Elec_Sub_Type", "SubType", false);
        tabAttributes[1] = new ElecDicAttribute("Elec_Signal_Section", "Section", false);
        tabAttributes[2] = new ElecDicAttribute("Elec_Sep_code", "Separation code", false);
        tabAttributes[3] = new ElecDicAttribute("Elec_Recom_Wire_Type", "Recommended Wire", false);
        tabAttributes[4] = new ElecDicAttribute("Elec_Routing_Priority", "Routing priority", false);
        assemblyType.addAttributes(tabAttributes);

        // Each concrete signal type is linked under ElecSignal right after its attributes are set.
        ElecDictionary.addSubType("ElecSignal", "ElecCommandSignal");

        // ----Power
        assemblyType =
                ElecDictionary.getDicObjectTypeFromName("ElecPowerSignal");
        if (assemblyType == null) {
            assemblyType = new ElecDicObjectType("ElecPowerSignal");
            ElecDictionary.createDicObjectType(assemblyType);
        }
        assemblyType.setNameForGUI("Power Signal");

        tabAttributes = new ElecDicAttribute[6];
        tabAttributes[0] = new ElecDicAttribute("Elec_Sub_Type", "SubType", false);
        tabAttributes[1] = new ElecDicAttribute("Elec_Signal_Section", "Section", false);
        tabAttributes[2] = new ElecDicAttribute("Elec_Sep_code", "Separation code", false);
        tabAttributes[3] = new ElecDicAttribute("Elec_Recom_Wire_Type", "Recommended Wire", false);
        tabAttributes[4] = new ElecDicAttribute("Elec_Routing_Priority", "Routing priority", false);
        tabAttributes[5] = new ElecDicAttribute("Elec_Nominal_Voltage", "Nominal Voltage", false);
        assemblyType.addAttributes(tabAttributes);

        ElecDictionary.addSubType("ElecSignal", "ElecPowerSignal");

        // ----Ground
        assemblyType =
                ElecDictionary.getDicObjectTypeFromName("ElecGroundSignal");
        if (assemblyType == null) {
            assemblyType = new ElecDicObjectType("ElecGroundSignal");
            ElecDictionary.createDicObjectType(assemblyType);
        }
        assemblyType.setNameForGUI("Ground Signal");

        tabAttributes = new ElecDicAttribute[6];
        tabAttributes[0] = new ElecDicAttribute("Elec_Sub_Type", "SubType", false);
        tabAttributes[1] = new ElecDicAttribute("Elec_Signal_Section", "Section", false);
        tabAttributes[2] = new ElecDicAttribute("Elec_Sep_code", "Separation code", false);
        tabAttributes[3] = new ElecDicAttribute("Elec_Recom_Wire_Type", "Recommended Wire", false);
        tabAttributes[4] = new ElecDicAttribute("Elec_Routing_Priority", "Routing priority", false);
        // This attribute is switched to boolean after construction, as is the first attribute of
        // the contact point type.
        tabAttributes[5] = new ElecDicAttribute("Elec_Ground_Unicity", "Ground Unicity", false);
        // force boolean type specificity
        tabAttributes[5].setType(ElecDicAttribute.BOOLEAN_TYPE);

        assemblyType.addAttributes(tabAttributes);

        ElecDictionary.addSubType("ElecSignal", "ElecGroundSignal");

        // ----Video
        assemblyType =
                ElecDictionary.getDicObjectTypeFromName("ElecVideoSignal");
        if (assemblyType == null) {
            assemblyType = new ElecDicObjectType("ElecVideoSignal");
            ElecDictionary.createDicObjectType(assemblyType);
        }
        assemblyType.setNameForGUI("Video Signal");

        tabAttributes = new ElecDicAttribute[5];
        tabAttributes[0] = new ElecDicAttribute("Elec_Sub_Type", "SubType", false);
        tabAttributes[1] = new ElecDicAttribute("Elec_Signal_Section", "Section", false);
        tabAttributes[2] = new ElecDicAttribute("Elec_Sep_code", "Separation code", false);
        tabAttributes[3] = new ElecDicAttribute("Elec_Recom_Wire_Type", "Recommended Wire", false);
        tabAttributes[4] = new ElecDicAttribute("Elec_Routing_Priority", "Routing priority", false);
        assemblyType.addAttributes(tabAttributes);

        ElecDictionary.addSubType("ElecSignal", "ElecVideoSignal");

        // ----Shielding
        assemblyType = ElecDictionary
                .getDicObjectTypeFromName("ElecShieldingSignal");
        if (assemblyType == null) {
            assemblyType = new ElecDicObjectType("ElecShieldingSignal");
            ElecDictionary.createDicObjectType(assemblyType);
        }
        assemblyType.setNameForGUI("Shielding Signal");

        tabAttributes = new ElecDicAttribute[5];
        tabAttributes[0] = new ElecDicAttribute("Elec_Sub_Type", "SubType", false);
        tabAttributes[1] = new ElecDicAttribute("Elec_Signal_Section", "Section", false);
        tabAttributes[2] = new ElecDicAttribute("Elec_Sep_code", "Separation code", false);
        tabAttributes[3] = new ElecDicAttribute("Elec_Recom_Wire_Type", "Recommended Wire", false);
        tabAttributes[4] = new ElecDicAttribute("Elec_Routing_Priority", "Routing priority", false);
        assemblyType.addAttributes(tabAttributes);

        ElecDictionary.addSubType("ElecSignal", "ElecShieldingSignal");

        // --------Group Signal
        assemblyType =
                ElecDictionary.getDicObjectTypeFromName("ElecGroupSignal");
        if (assemblyType == null) {
            assemblyType = new ElecDicObjectType("ElecGroupSignal");
            ElecDictionary.createDicObjectType(assemblyType);
        }
        assemblyType.setNameForGUI("Group Signal");

        tabAttributes = new ElecDicAttribute[5];
        tabAttributes[0] = new ElecDicAttribute("Elec_Sub_Type", "SubType", false);
        tabAttributes[1] = new ElecDicAttribute("Elec_Signal_Section", "Section", false);
        tabAttributes[2] = new ElecDicAttribute("Elec_Sep_code", "Separation code", false);
        tabAttributes[3] = new ElecDicAttribute("Elec_Recom_Wire_Type", "Recommended Wire", false);
        tabAttributes[4] = new ElecDicAttribute("Elec_Routing_Priority", "Routing priority", false);
        assemblyType.addAttributes(tabAttributes);

        ElecDictionary.addSubType("ElecSignal", "ElecGroupSignal");

        // --- signal extemity
        assemblyType =
                ElecDictionary
                        .getDicObjectTypeFromName("ElecSignalExtremity");
        if (assemblyType == null) {
            assemblyType = new ElecDicObjectType(
                    "ElecSignalExtremity");
            ElecDictionary.createDicObjectType(assemblyType);
        }
        assemblyType.setNameForGUI("Extremity");

        tabAttributes = new ElecDicAttribute[1];
        // The only attribute of the extremity type, also switched to boolean.
        tabAttributes[0] = new ElecDicAttribute("Shielded", "Shielded", false);
        tabAttributes[0].setType(ElecDicAttribute.BOOLEAN_TYPE);
        assemblyType.addAttributes(tabAttributes);

        // - OffSheetConnector//

        assemblyType =
                ElecDictionary.getDicObjectTypeFromName("ElecOffSheet");
        if (assemblyType == null) {
            assemblyType = new ElecDicObjectType("ElecOffSheet");
            ElecDictionary.createDicObjectType(assemblyType);
        }
        assemblyType.setNameForGUI("OffSheet connector");

        tabAttributes = new ElecDicAttribute[2];
        tabAttributes[0] = new ElecDicAttribute("Elec_Sub_Type", "SubType", false);
        tabAttributes[1] = new ElecDicAttribute("Elec_Signal_IO", "Signal I/O", false);
        assemblyType.addAttributes(tabAttributes);

        // assembly relations
        // Assmebly + Assembly simulation
        ElecDictionary.addAssemblyType("ElecSystem", "ElecFnctEqt");
        ElecDictionary.addAssemblyType("ElecSystem", "ElecSignal");
        ElecDictionary.addAssemblyType("ElecSystem", "ElecFnctCon");
        ElecDictionary.addAssemblyType("ElecFnctEqt", "ElecFnctCon");
        ElecDictionary.addAssemblyType("ElecFnctEqt", "ElecFnctCntPt");
        ElecDictionary.addAssemblyType("ElecFnctCon", "ElecFnctCntPt");
        ElecDictionary.addAssemblyType("ElecSignal", "ElecSignalExtremity");
        ElecDictionary.addAssemblyType("ElecSignal", "ElecOffSheet");
        // ElecGroupSignal may contain ElecSignal, while ElecSignal contains extremities and
        // off-sheet connectors.
        ElecDictionary.addAssemblyType("ElecGroupSignal", "ElecSignal");

        // electrical assembly contribution
        // composition de base du schematique commum a EFD/CATElecCatlet
        ElecDictionary.addAssemblyType("ElecSchEquipment", "ElecSchSocket");
        ElecDictionary.addAssemblyType("ElecSchSocket", "ElecSchWidePinCtr");
        ElecDictionary.addAssemblyType("ElecSchSocket", "ElecSchPinCtr");
        ElecDictionary.addAssemblyType("ElecSchJunctionBox", "ElecSchTerminalBoard");
        ElecDictionary.addAssemblyType("ElecSchJunctionBox", "ElecSchWidePinCtr");
        ElecDictionary.addAssemblyType("ElecSchTerminalBoard", "ElecSchPinCtr");
        ElecDictionary.addAssemblyType("ElecSchPlug", "ElecSchWidePinCtr");
        ElecDictionary.addAssemblyType("ElecSchPlug", "ElecSchPinCtr");
        ElecDictionary.addAssemblyType("ElecSchCable", "ElecSchWire");
        ElecDictionary.addAssemblyType("ElecSchCable", "ElecSchCableExtremityCtr");
        ElecDictionary.addAssemblyType("ElecSchWire", "ElecSchWireExtremityCtr");

    }
}
