/*
 * Supplies the default palette contents as a Vector of pages, each itself a Vector whose first
 * element is the page title and whose later elements are design-component class names.
 * XFComponentPalette.paletteDefault reads it, adding one page per inner Vector and one button per
 * class name, in order.
 */
package melraren.design.components.palette;

import java.util.Vector;

/**
 * This class is containing the default values of palette which are used  
 * to generate default palette contents during application run  
 */

public class XFComponentPaletteDefault {

    /**
     * Builds a new Vector on every call, so callers never share or alter one stored list.
     */
    public static Vector get() {
        
        Vector palette = new Vector();
        Vector comps;

        // basic components
        comps = new Vector();
        // Element 0 is the title; paletteDefault starts adding components at index 1.
        comps.addElement("Standard");
        comps.addElement("melraren.design.components.xawt.XButton");
        comps.addElement("melraren.design.components.xawt.XLabel");
        comps.addElement("melraren.design.components.xawt.XTextField");
        comps.addElement("melraren.design.components.xawt.XTextArea");
        comps.addElement("melraren.design.components.xawt.XCheckbox");
        comps.addElement("melraren.design.components.xawt.XVScrollbar");
        comps.addElement("melraren.design.components.xawt.XHScrollbar");
        comps.addElement("melraren.design.components.xawt.XChoice");
        comps.addElement("melraren.design.components.xawt.XList");
        comps.addElement("melraren.design.components.xawt.XPanel");
        comps.addElement("melraren.design.components.xawt.XMenuBar");
        // Page order here becomes tab order, because paletteDefault adds pages with increasing
        // index.
        palette.addElement(comps);
        // extended components
        comps = new Vector();
        comps.addElement("Extended");
        comps.addElement("melraren.design.components.xawt.XTabControl");
        comps.addElement("melraren.design.components.xawt.XSpinButton");
        comps.addElement("melraren.design.components.xawt.XSpinEdit");
        comps.addElement("melraren.design.components.xawt.XTrackBar");
        comps.addElement("melraren.design.components.xawt.XImageLabel");
        comps.addElement("melraren.design.components.xawt.XImageButton");
        comps.addElement("melraren.design.components.xawt.XPanel3D");
        comps.addElement("melraren.design.components.xawt.XTimer");
        palette.addElement(comps);

        // examples 
        comps = new Vector();
        comps.addElement("Samples");
        // A class that cannot be loaded or cast is only reported by addComponentAt, and no button
        // is added.
        comps.addElement("melraren.design.components.xawt.XBevel");
        comps.addElement("melraren.design.components.xawt.XColorGrid");
        comps.addElement("melraren.design.components.xawt.XShape");
        comps.addElement("melraren.design.components.xawt.XGauge");
        palette.addElement(comps);

        return palette;
    }

}
