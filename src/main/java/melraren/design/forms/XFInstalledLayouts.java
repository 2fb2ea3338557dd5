package melraren.design.forms;

import java.util.Vector;

import melraren.design.components.MelrarenDesignLayout;
import melraren.util.Debug;
import melraren.util.EnhProperties;

/** This class holds information about installed layouts in the technology
 * It also defines the mechanism for installing new layouts.
 */
public class XFInstalledLayouts {
    
    /**
     * layoutNames and classNames are parallel: the same index describes one layout.
     */
    private static Vector layoutNames = new Vector();
    private static Vector classNames = new Vector();
    private static boolean isDefault = false;
    
    /** Retrieves names of all the layouts.
     * @return Array of all layout names
     */
    public static String[] getAllLayoutNames() {
        String[] names;  int size;
        size = layoutNames.size();
        names = new String[size];
        for (int i=0; i<size; i++) 
            names[i] = new String((String)layoutNames.elementAt(i));
        return names;
    }
    
    /** Constants used as return value from installLayout(). */
    public static int IL_OK=0, IL_ILLEGAL_ACCESS=-1,
    IL_INSTANTIATION=-2, IL_CLASS_NOT_FOUND=-3, IL_OTHER=-4;
    
    /** Installs new layout. 
     * @param className Fully qualified name of an MelrarenDesignLayout subclass.
     * @return Returns IL_OK (zero), or negative assoc. constant on error
     */
    public static int installLayout(String className) {
	int result=IL_OK;
        MelrarenDesignLayout iLayout;
        Debug.debug(1024, "Installing layout: "+className+" ...");
        try {
            iLayout = (MelrarenDesignLayout)(Class.forName(className).newInstance());
            // The display name comes from the layout instance, so the class must be instantiable
            // before it is listed.
            layoutNames.addElement(iLayout.getClassName());
            classNames.addElement(className);
            Debug.debug(1024, "Layout: "+className+" succesfully installed");
        } catch (IllegalAccessException e) {
            result=IL_ILLEGAL_ACCESS;
        } catch (InstantiationException e) {
            result=IL_INSTANTIATION;
        } catch (ClassNotFoundException e) {
            result=IL_CLASS_NOT_FOUND;
        } catch (Exception e) {
            result=IL_OTHER;
	}
	if (result==IL_OK) {
	    // An explicit install makes the set custom; layoutsDefault sets isDefault back to true
	    // only after all its installs.
	    isDefault=false;
	}
	return result;
    }
    
    /** Uninstalls layout
     * @param className Fully qualified name of an MelrarenDesignLayout subclass.
     */
    public static void uninstallLayout(String className) {
        int index;
        index = classNames.indexOf(className);
        if (index != -1) {
            // Both vectors are trimmed at the same index to keep them parallel.
            classNames.removeElementAt(index);
            layoutNames.removeElementAt(index);
	    isDefault=false;
        }
        // Removing the last layout reinstalls the defaults, so the list is never left empty.
        if (classNames.size()==0)
            layoutsDefault();
    }
    
    /**
     * Creates a design layout object using layout's class
     */
    public static MelrarenDesignLayout createLayout(String layoutName) {
        String className;  MelrarenDesignLayout layout=null;
        className = findClassName(layoutName);
        // Returns null for an unknown name or when the class cannot be instantiated.
        if (className != null) 
            try {
                layout = (MelrarenDesignLayout)(Class.forName(className).newInstance());
            } catch (Exception e) {
            }
        return layout;
    }
    
    /**
     * Finds class name
     */
    private static String findClassName(String layoutName) {
        int index;
        index = layoutNames.indexOf(layoutName);
        if (index==-1) 
            return null;
        return (String)classNames.elementAt(index);
    }
    
    /**
     * Installs default layouts into the technology.
     */
    public static void layoutsDefault() {
        Debug.debug(1024, "Installing default layouts...");
        String[] layouts = XFDefaultLayouts.get();
        for (int i=0; i<layouts.length; i++) {
            installLayout(layouts[i]);
	}
	isDefault=true;
        Debug.debug(1024, "Default layouts succesfully installed.");
    }
    
    /**
     * Loads layouts using property info
     */
    public static void loadLayouts(EnhProperties ep) {
        int layoutsCt;  String layout;
        // Both lists are cleared first, so loading replaces rather than appends.
        layoutNames.removeAllElements();
        classNames.removeAllElements();
        layoutsCt = ep.getIntProperty("INSTALLED_LAYOUTS_COUNT", -1);
        // A count of -1, or no count at all, means the default layouts.
        if (layoutsCt == -1) {
            layoutsDefault();
        } else {
            for (int i=0; i<layoutsCt; i++) {
                layout = ep.getProperty("INSTALLED_LAYOUT_" + i, null);
                // Entries that fail to install are skipped silently; their error code is dropped.
                installLayout(layout);
            }
        }
    }
    
    /**
     * Stores layouts into property info
     */
    public static void storeLayouts(EnhProperties ep) {
        // The default set is saved only as -1, so the next load installs the current defaults
        // instead of a stored list.
        if (isDefault) {
            ep.setIntProperty("INSTALLED_LAYOUTS_COUNT", -1);
        } else {
            ep.setIntProperty("INSTALLED_LAYOUTS_COUNT", classNames.size());
            for (int i=0; i<classNames.size(); i++) {
                ep.put("INSTALLED_LAYOUT_" + i, (String)classNames.elementAt(i));
            }
        }
    }
    
}
