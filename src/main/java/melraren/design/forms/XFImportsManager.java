/*
 * Keeps a reference-counted list of import names and turns it into sorted import lines.
 * assignImport and releaseImport add and drop one reference per name. getImports groups
 * single-class imports by package and collapses a package to a wildcard import when it already has
 * one or when it exceeds importsThreshold distinct classes.
 */
package melraren.design.forms;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import melraren.design.util.XFDesignOptions;

/**
 * Manager for the part that deals with imports
 */

class XFImportsManager {
    
    private Vector list;
    {
	list=new Vector(1,1);
    }
    
    /*****************************************************/
    
    /** Finds ImportInfo for import <b>name</b>.
     * Returns null if not found.
     */
    private ImportInfo findImport(String name) {
	for (int i=0, cnt=list.size(); i<cnt; i++) {
	    ImportInfo fInfo=(ImportInfo)list.elementAt(i);
	    if (name.compareTo(fInfo.name)==0) 
		return fInfo;
	}
	return null;
    }
    
    /*****************************************************/
    
    void assignImports(String iNames[]) {
	for (int i=0; i<iNames.length; i++) assignImport(iNames[i]);
    }
    
    /**
     * A repeated name only raises its count, so each assign needs a matching release before the
     * name disappears.
     */
    void assignImport(String name) {
	ImportInfo fInfo=findImport(name);
	if (fInfo==null) {
	    fInfo=new ImportInfo(name);
	    list.addElement(fInfo);
	}
	else {
	    fInfo.refCount++;
	}
    }
    
    void releaseImports(String iNames[]) {
	for (int i=0; i<iNames.length; i++) releaseImport(iNames[i]);
    }
    
    /**
     * Releasing an unknown name is ignored; the entry is removed when its count reaches zero.
     */
    void releaseImport(String name) {
	ImportInfo fInfo=findImport(name);
	if (fInfo==null) return;
	fInfo.refCount--;
	if (fInfo.refCount==0) 
	    list.removeElement(fInfo);
    }
    
    /*****************************************************/
    
    private String getPackageFromName(String name) {
	// Cuts at the last dot: "java.awt.Button" and "java.awt.*" both give "java.awt"; a name
	// without a dot is returned whole.
	int lastDot;
	lastDot = name.lastIndexOf(".");
	if (lastDot==-1) 
	    return name;
	else return name.substring(0,lastDot);
    }
    
    private Vector makePackageList() {
	Hashtable sa=new Hashtable();
	Hashtable sb=new Hashtable();
	Vector v=new Vector(1,1);
	String name, pName;
	Object o;
	for (int i=0, cnt=list.size(); i<cnt; i++) {
	    name=((ImportInfo)list.elementAt(i)).name;
	    pName=getPackageFromName(name);
	    // Wildcards are recorded per package in sb; explicit names go into sa only if no wildcard
	    // for that package appeared earlier in the list.
	    if (name.endsWith(".*")) {
		sb.put(pName, pName); //Ok, we got it once
	    } else {
		if (sb.get(pName)==null) { // Not asterisk type import for pName yet
		    if ((o=sa.get(pName))==null) { //Don't have the package name
			sa.put(pName, new PackInfo(name));
		    } else { //Have the package name
			((PackInfo)o).acquire(name);
		    }
		} else { //..do nothing, already have asterisk type import for pName
		}
	    }
	}
	PackInfo pi;
	Vector vPackages=new Vector(0,0);
	//Ok, build full package list
	Enumeration e = sa.keys(); 
	while (e.hasMoreElements()) {
	    pName=(String)e.nextElement();
	    pi=(PackInfo)sa.get(pName);
	    // Also skips packages whose wildcard appeared later; with importsThreshold 2, three
	    // distinct classes from one package become one wildcard.
	    if (sb.get(pName)!=null) continue;
	    if (pi.refCount>XFDesignOptions.importsThreshold) {
		sb.put(pName, pName); //Ok, we add asterisk import
		continue;
	    }
	    for (int i=0, cnt=pi.names.size(); i<cnt; i++ ) 
		vPackages.addElement(pi.names.elementAt(i));
	}
	//Ok, build asterisk imports
	e=sb.keys();
	while (e.hasMoreElements()) {
	    pName=(String)e.nextElement();
	    vPackages.insertElementAt(pName+".*", 0);
	}
	return vPackages;
    }
    
    private String[] sortList(Vector v) {
	int size=v.size();
	String result[]=new String[size];
	String s=null; int lowestAt=0;
	// Selection sort by String.compareTo: each pass takes the smallest remaining element and
	// removes it, leaving the given vector empty.
	for (int i=0; i<size; i++) {
	    s=(String)v.elementAt(0);
	    lowestAt=0;
	    for (int j=1, cnt=size-i; j<cnt; j++) {
		if (s.compareTo((String)v.elementAt(j))>0) {
		    s=(String)v.elementAt(j);
		    lowestAt=j;
		}
	    }
	    result[i]=s;
	    v.removeElementAt(lowestAt);
	}
	return result;
    }
    
    String[] getImports() {
	
	Vector aList;
	
	aList=makePackageList();
	
	return sortList(aList);
    }
    
    /**
     * Emits one import statement per entry and ends with a blank line.
     */
    String generateImports() {
	String result="", imports[];
	imports=getImports();
	for (int i=0; i<imports.length; i++) {
	    result+="import " + imports[i]+";\n";
	}
	result+="\n";
	return result;
    }
}
