/*
 * Builds the generated code for a form's components: one field declaration per component, and for
 * each component in list order its set-up code. addText drops empty snippets and re-indents the
 * rest.
 */
package melraren.design.forms;

import java.awt.Component;
import java.util.Vector;

import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.MelrarenDesignLayout;
import melraren.design.components.MelrarenVisualComponent;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignUtils;

/**
 * Generates components-part
 */
class XFGen {
    static String generateVariables(MelrarenDesignForm form) {
	String result="";
	Vector v=form.getAllComponents();
	// Starts at 1, so the first element of getAllComponents never gets a declaration;
	// generateComponents skips it the same way.
	for (int i=1, cnt=v.size(); i<cnt; i++) {
	    result=addText(result, XFDesignOptions.indent(1), 
		((MelrarenDesignComponent)v.elementAt(i)).generateCode(XFDesignConstants.GEN_VARIABLE));
	}
	result+="\n";
	return result;
    }
    static String generateComponents(MelrarenDesignForm form) {
	String result="";
	MelrarenVisualContainer parentContainer;
	MelrarenDesignComponent xDesignComponent; 
	MelrarenDesignLayout xLayout;
	Vector v=form.getAllComponents();
	for (int i=1, cnt=v.size(); i<cnt; i++) {
	    xDesignComponent=(MelrarenDesignComponent)v.elementAt(i);
	    // A visual component's container is its AWT parent; any other component is attributed to
	    // the form itself, whose layout is then fetched.
	    if (xDesignComponent instanceof MelrarenVisualComponent) {
		parentContainer=(MelrarenVisualContainer)((Component)xDesignComponent).getParent(); //Shouldn't be null
	    } else {
		parentContainer=(MelrarenVisualContainer)form;
	    }
	    xLayout=parentContainer.getDesignLayout(); //Shouldn't be null
	    result=addText(result, XFDesignOptions.indent(2), 
		xDesignComponent.generateCode(XFDesignConstants.GEN_INIT));
	    // Order per component: construct, set a container's own layout, set properties, then place
	    // it in its parent.
	    if (xDesignComponent instanceof MelrarenVisualContainer) {
		result=addText(result, XFDesignOptions.indent(2), 
		    xDesignComponent.generateCode(XFDesignConstants.GEN_SETLAYOUT));
	    }
	    result=addText(result, XFDesignOptions.indent(2), 
		xDesignComponent.generateCode(XFDesignConstants.GEN_SETPROPS));
	    if (xDesignComponent instanceof MelrarenVisualComponent) {
		// Components placed directly on the form pass a null container name; nested ones pass
		// their container's name.
		if (parentContainer instanceof MelrarenDesignForm) {
		    result=addText(result, XFDesignOptions.indent(2), 
			xLayout.genComponentLayoutCode(null, (MelrarenVisualComponent)xDesignComponent, null));
		} else {
		    result=addText(result, XFDesignOptions.indent(2), 
			xLayout.genComponentLayoutCode(parentContainer.getName(), (MelrarenVisualComponent)xDesignComponent, null));
		}
	    }
	}
	return result;
    }
    static String addText(String currentText, String styleIndent, String toAdd) {
	// Null or empty snippets add nothing, so a component with no code for a phase leaves no blank
	// lines.
	if (toAdd==null || toAdd.equalsIgnoreCase("")) return currentText;
	else {
	    return currentText+XFDesignUtils.adjustIndent(toAdd, styleIndent);
	}
    }
}
