package com.lanvebex.elec.base.swing;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.elec.base.catlet.model.ElecDictionary;
import com.lanvebex.elec.base.util.CATESDTrace;
import com.lanvebex.elec.base.util.ElecConfigurationProperties;

import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Draw the icon of an ElecObject in a Tree or List according to its type
 *
 */
public abstract class ElecObjectIcon
{
    // Attribute 'typeNameToImageIcon':
    // table (used as a cache) that keeps track of already used ImageIcon
    // key: Electrical type name (string)
    // value: ImageIcon of this type icon
    private static Hashtable typeNameToImageIcon = new Hashtable(24);

    // Attribute 'typeNameToImagePath':
    // table that keeps track of ImageIcon file name
    // key: Electrical type name (string)
    // value: ImagePath of this type icon
    private static Hashtable typeNameToImagePath = new Hashtable(24);


    /**
     * Fallback icon for types with no icon of their own and no parent icon. It stays null if the
     * static block cannot load it.
     */
    public static ImageIcon anyObjectIcon = null; // icon used if no icon specified in ElecAppli.properties

    public static String anyObjectIconPath = null; // icon used if no icon specified in ElecAppli.properties


    /**
     * A mask stays null when its property or image cannot be loaded.
     */
    protected static ImageIcon connectedMaskGreen = null;
    protected static ImageIcon connectedMaskRed = null;
    protected static ImageIcon connectedMaskYellow = null;
    protected static ImageIcon connectedMaskExc = null;
    protected static ImageIcon modifiedMask = null;
    protected static ImageIcon needRefreshMask = null;
    protected static ImageIcon databaseMask = null;
    protected static ImageIcon multisheetMask = null;

    public static ImageIcon browseMask = null;
    public static ImageIcon pcpMask = null;


    static {

        // Each image loads in its own try block, so a missing property or file leaves only that
        // icon null and only traces the failure.
        try {
            anyObjectIconPath = ElecConfigurationProperties.getString("ElecAppli.properties",
                    "ElectricalType.ElecUnknownType.Image16.FileName");
            anyObjectIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(anyObjectIconPath));
        } catch (Exception e) {
            CATESDTrace.println("ElecObjectIcon -> Could not load image Resources/Welcome16.gif", 1);
        }

        try {
            String CnxGreenImagePath = ElecConfigurationProperties.getString("ElecAppli.properties",
                    "Image16.FileName.Mask_ConnectedG");
            connectedMaskGreen = new ImageIcon(ImageLoader.loadImagefromClassRoot(CnxGreenImagePath));
        } catch (Exception e) {
            CATESDTrace.println("ElecObjectIcon -> Could not load image 1", 1);
        }

        try {
            String CnxRedImagePath = ElecConfigurationProperties.getString("ElecAppli.properties",
                    "Image16.FileName.Mask_ConnectedR");
            connectedMaskRed = new ImageIcon(ImageLoader.loadImagefromClassRoot(CnxRedImagePath));
        } catch (Exception e) {
            CATESDTrace.println("ElecObjectIcon -> Could not load image 2", 1);
        }

        try {
            String CnxYellowImagePath = ElecConfigurationProperties.getString("ElecAppli.properties",
                    "Image16.FileName.Mask_ConnectedY");
            connectedMaskYellow = new ImageIcon(ImageLoader.loadImagefromClassRoot(CnxYellowImagePath));
        } catch (Exception e) {
            CATESDTrace.println("ElecObjectIcon -> Couldn't load image 3", 1);
        }

        try {
            String CnxGreyImagePath = ElecConfigurationProperties.getString("ElecAppli.properties",
                    "Image16.FileName.Mask_ConnectedExc");
            connectedMaskExc = new ImageIcon(ImageLoader.loadImagefromClassRoot(CnxGreyImagePath));
        } catch (Exception e) {
            CATESDTrace.println("ElecObjectIcon -> Could not load image 4", 1);
        }

        // maskFilePath is reused by every mask load that follows.
        String maskFilePath = "";
        try {
            maskFilePath = ElecConfigurationProperties.getString("ElecAppli.properties",
                    "Image16.FileName.Mask_NeedSave");
            modifiedMask = new ImageIcon(ImageLoader.loadImagefromClassRoot(maskFilePath));
        } catch (Exception e) {
            CATESDTrace.println("ElecObjectIcon -> Could not load 'modified' mask", 1);
        }

        try {
            maskFilePath = ElecConfigurationProperties.getString("ElecAppli.properties",
                    "Image16.FileName.Mask_NeedRefresh");
            needRefreshMask = new ImageIcon(ImageLoader.loadImagefromClassRoot(maskFilePath));
        } catch (Exception e) {
            CATESDTrace.println("ElecObjectIcon -> Could not load 'need refresh' mask", 1);
        }

        try {
            maskFilePath = ElecConfigurationProperties.getString("ElecAppli.properties",
                    "Image16.FileName.Mask_Database");
            databaseMask = new ImageIcon(ImageLoader.loadImagefromClassRoot(maskFilePath));
        } catch (Exception e) {
            CATESDTrace.println("ElecObjectIcon -> Could not load 'database' mask", 1);
        }

        try {
            maskFilePath = ElecConfigurationProperties.getString("ElecAppli.properties",
                    "Image16.FileName.Mask_MultiSheet");
            multisheetMask = new ImageIcon(ImageLoader.loadImagefromClassRoot(maskFilePath));
        } catch (Exception e) {
            CATESDTrace.println("ElecObjectIcon -> Could not load 'multisheet' mask", 1);
        }

        // PCP mask
        try {
            maskFilePath = ElecConfigurationProperties.getString("ElecAppli.properties",
                    "Image16.FileName.Mask_PCP");
            pcpMask = new ImageIcon(ImageLoader.loadImagefromClassRoot(maskFilePath));
        } catch (Exception e) {
            CATESDTrace.println("ElecObjectIcon -> Could not load 'PCP' mask", 1);
        }

        // Browse mask
        try {
            maskFilePath = ElecConfigurationProperties.getString("ElecAppli.properties",
                    "Image16.FileName.Mask_Browse");
            browseMask = new ImageIcon(ImageLoader.loadImagefromClassRoot(maskFilePath));
        } catch (Exception e) {
            CATESDTrace.println("ElecObjectIcon -> Could not load 'browse' mask", 1);
        }

    } // End of static part

    /**
     * Returns the icon for the given electrical type.
     * If no icon has been defined, try to use the icon of its root class type.
     * If it still doesn't work, use the default icon.
     *
     * @param typeName the name (type) of the Electrical Object
     * @return ImageIcon for the given type
     */
    public static final ImageIcon getIcon(String typeName) {
        // Each type is resolved once, including fallbacks, and then cached, so later calls skip
        // the properties lookup.
        Object theObject = null;

        // search in the Hashtable : already loaded
        theObject = typeNameToImageIcon.get(typeName);

        ImageIcon image;
        String path;

        // icon not found yet -> search in ElecAppli.properties
        if (theObject != null) {
            image = (ImageIcon) theObject;
        }
        else {
            // try to load the image from file
            try {
                // The property key is built from the type name; for example, ElecSignal looks up
                // "ElectricalType.ElecSignal.Image16.FileName".
                path = ElecConfigurationProperties.getString("ElecAppli.properties",
                        new String(new StringBuffer("ElectricalType.")
                                .append(typeName)
                                .append(".Image16.FileName").toString()));
                image = new ImageIcon(ImageLoader.loadImagefromClassRoot(path));
            }
            // not found -> use the icon of the root class type
            catch (Exception e) {

                CATESDTrace.println(new StringBuffer("ElecObjectIcon -> no image defined for type ").append(typeName)
                        .toString(), 1);

                // get image from parent class
                String parentType = ElecDictionary.getRootClassType(typeName);

                // The equality check stops recursion when a type is its own root class type.
                if (parentType != null && !parentType.equals(typeName)) // not root class type : compute parent icon
                {
                    image = getIcon(parentType);
                }
                else // root class type : create Unknown icon
                {
                    image = null;
                }

                if (image != null) {
                    // getIcon(parentType) has just cached the parent's path, so this lookup finds
                    // it.
                    path = getIconPath(parentType);
                }
                else {
                    // This fallback is used when there is no distinct root class type or the root
                    // class type yields no icon.
                    image = anyObjectIcon;
                    path = anyObjectIconPath;
                }
            }
            // add this new icon found in the Hashtable
            if (image != null) {
                typeNameToImageIcon.put(typeName, image);
            }
            // The path is cached next to the icon, so getIconPath answers from the same
            // resolution.
            if (path != null) {
                typeNameToImagePath.put(typeName, path);
            }
        }

        return image;
    }

    /**
     * Returns the icon filepath for the given electrical type.
     * If no icon has been defined, try to use the icon of its root class type.
     * If it still doesn't work, use the default icon.
     *
     * @param typeName the name (type) of the Electrical Object
     * @return String ImagePath for the given type
     */
    public static final String getIconPath(String typeName) {
        // be sure the hashtable has been filled
        getIcon(typeName);
        // The getIcon call above ensures the path for this type has been resolved and cached
        // before it is read.
        return (String) typeNameToImagePath.get(typeName);
    }

}
