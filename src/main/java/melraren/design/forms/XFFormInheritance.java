/*
 * Holds what a generated form class extends, its constructor parameters and its super call, and
 * renders the class header and constructor opening from them. The static factories fill these in
 * for frame, modal or non-modal dialog, and applet forms.
 */
package melraren.design.forms;

import melraren.design.util.XFDesignOptions;

class XFFormInheritance {
    public XFFormInheritance (String extWhat, String constrParams, String superCall) {
	extendsWhat=extWhat; constructorParams=constrParams; this.superCall=superCall;
    }
    boolean isPublic=true;
    /**
     * Only the super call changes; it names parent, so the constructor parameters must declare it,
     * as the Dialog factory does.
     */
    public void setDialogModal(boolean isModal) {
	superCall = isModal ? "super(parent, true);" : "super(parent, false);";
    }
    public static XFFormInheritance Frame() {
	return new XFFormInheritance("Frame", "","super();");
    }
    public static XFFormInheritance Dialog(boolean modal) {
	if (modal)
	    return new XFFormInheritance("Dialog", "Frame parent","super(parent, true);");
	else
	    return new XFFormInheritance("Dialog", "Frame parent","super(parent, false);");
    }
    public static XFFormInheritance Applet() {
	return new XFFormInheritance("java.applet.Applet", "","");
    }
    String[] pImplements={};
    String extendsWhat;
    String constructorParams;
    String superCall;
    /**
     * Joins the interfaces with commas and puts the implements clause on an indented second line;
     * with none the header is one line, e.g. "public class A extends Frame {".
     */
    public String generateClassBegin(String className) {
	if (pImplements.length>0) {
	    String implStr = pImplements[0];
	    for (int i=1; i<pImplements.length; i++)
		implStr+=", "+pImplements[i];
	    if (isPublic) 
		return "public class " + className + " extends " + extendsWhat + "\n" 
		+ XFDesignOptions.indent(1) + "implements " + implStr + " {\n";
	    else 
		return "class " + className + " extends " + extendsWhat + "\n" 
		+ XFDesignOptions.indent(1) + "implements " + implStr + " {\n";
	}
	else {
	    if (isPublic) 
		return "public class " + className + " extends " + extendsWhat + " {\n";
	    else 
		return "class " + className + " extends " + extendsWhat + " {\n";
	}
    }
    public String generateConstructorBegin(String className) {
	String result = XFDesignOptions.indent(1) + 
	    "public " + className + "(" + constructorParams + ") {\n";
	// Applet forms have an empty super call, so no line is emitted for it.
	if (superCall!=null && !"".equals(superCall)) 
	    result += XFDesignOptions.indent(2) + superCall + "\n";
	return result;
    }
}
