package melraren.design.forms;

import java.awt.Component;
import java.awt.Container;
import java.util.Hashtable;
import java.util.Vector;

import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.MelrarenVisualContainer;

/** Name manager.
 *  <P>Takes care about all avaliable names of components.</P>
 */
class XFNameManager
{


  // used as defaultTable[componentClassName] = (Integer)lastCompNumber
  private Hashtable defaultTable = new Hashtable();
  // used as namesTable[componentName] = (String)componentName
  private Hashtable namesTable   = new Hashtable();

  /** Constructor.
   */
  public XFNameManager() {
    namesTable.put("insets","insets"); // reserved for the generated insets variable
  }

  /**
   * Lowers only the first character, e.g. "Button" becomes "button"; null stays null and "" stays
   * "".
   */
  private String lowerFirst(String s) {
    if (s==null) return null;
    if ("".equals(s)) return "";
    return new StringBuffer().append(s.substring(0,1).toLowerCase()).append(s.substring(1)).toString();
  }

  /**Gets component number from component name.
   */
  int getCompNum(String compc, String compn) {
    int num;
    if (compn.startsWith(compc)) {
      try {
        num = Integer.parseInt(compn.substring(compc.length()));
      } catch (NumberFormatException e) {num=-1;}
      if (num>0) return num;
    }
    return -1;
  }

  /**
   * Returns false if any name in the container's subtree is already taken. Every child must be a
   * MelrarenDesignComponent or the cast fails.
   */
  private boolean checkContainedNames(MelrarenVisualContainer container) {
    Component[] comps = ((Container)container).getComponents();
    for (int i=0;i<comps.length;i++) {
      if (namesTable.containsKey(((MelrarenDesignComponent)comps[i]).getName())) return false;
      if (comps[i] instanceof MelrarenVisualContainer) { // check nested containers too
        if (!checkContainedNames((MelrarenVisualContainer)comps[i])) return false;
      }
    }
    return true;
  }

  /** Checks if name exists.
   *  @param name name to check
   *  @return true if exists, else false
   */
  boolean nameExists(String name) {
    return namesTable.containsKey(name);
  }

  /** Generates next name, allocates it and returns it.
   *  @param component component which name should be generated
   */
  String getNewName(MelrarenDesignComponent component) {
    // The first name for a class gets suffix 1; each later one gets the stored last number plus
    // one, e.g. after "label3" comes "label4". A number whose name is taken is skipped.
    String s = lowerFirst(component.getClassName());
    Object o = defaultTable.get(s);
    if (o==null) {
      int num=1;
      while (namesTable.containsKey(s+num)) num++;
      defaultTable.put(s,new Integer(num));
      String s1=new StringBuffer().append(s).append(num).toString();
      namesTable.put(s1,s1);
      return s1;
    }
    else {
      int num=((Integer)o).intValue();
      num++;
      while (namesTable.containsKey(s+num)) num++;
      defaultTable.put(s,new Integer(num));
      String s1=new StringBuffer().append(s).append(num).toString();
      namesTable.put(s1,s1);
      return s1;
    }
  }

  /** Allocates name. If name is taken, returns false, otherwise true.
   *  @param component component which name should be allocated
   */
  boolean allocName(MelrarenDesignComponent component) {
    String compn = component.getName();
    if (namesTable.containsKey(compn)) return false;
    namesTable.put(compn, compn);
    String compc = lowerFirst(component.getClassName());
    int num = getCompNum(compc,compn); // if new name is of class compc
    // An explicitly chosen name such as "button7" raises the class counter to 7, so later
    // generated names continue from "button8". Lower numbers leave the counter alone.
    if (num>0) {
      Object ret = defaultTable.get(compc);
      if (ret==null) {
        defaultTable.put(compc, new Integer(num));
      } else {
        if (((Integer)ret).intValue()<num) defaultTable.put(compc, new Integer(num));
      }
    }
    return true;
  }

  /** Releases the names and imports of the components held in comp, unless deleted already
   *  lists them, and adds them to deleted, so each is released once.
   */
  void releaseNested(MelrarenDesignComponent comp, Vector deleted, XFImportsManager imports) {
    if (!(comp instanceof MelrarenVisualContainer))
      return;
    Vector nested = ((MelrarenVisualContainer)comp).getSubComponents();
    for (int k = 0; k < nested.size(); k++) {
      MelrarenDesignComponent sub = (MelrarenDesignComponent)nested.elementAt(k);
      if (deleted.contains(sub))
        continue;
      deleted.addElement(sub);
      imports.releaseImports(sub.neededImports());
      releaseName(sub);
    }
  }

  /** Releases name.
   *  @param component component which name should be released
   */
  void releaseName(MelrarenDesignComponent component) {
    String compn = component.getName();
    // Unknown names are ignored and leave the counters untouched.
    if (!namesTable.containsKey(compn)) return; // name does not exists
    namesTable.remove(compn);
    String compc = lowerFirst(component.getClassName());
    int num=getCompNum(compc, compn);
    if (num>0) {
      Object ret=defaultTable.get(compc);
      // The counter steps back only when the highest generated number is released, so that number
      // is reused next. With counter 4, releasing "button4" sets it to 3, while releasing
      // "button2" leaves it at 4.
      if (ret==null || ((Integer)ret).intValue()==num) defaultTable.put(compc, new Integer(num-1));
    }
  }

}
