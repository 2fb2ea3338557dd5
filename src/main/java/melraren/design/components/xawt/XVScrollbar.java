/*
 * A vertical scrollbar whose constructor loads, on the first construction only, one icon shared by
 * all instances through a static field.
 */
package melraren.design.components.xawt;

import java.awt.Image;

public class XVScrollbar extends 
XScrollbar { public XVScrollbar() { 
  super(1, "VERTICAL"); 
  if (icon == null) icon = loadIcon("vscrollbar.gif"); 
 } 
 protected static Image icon = null;
 public Image getIcon() { return icon; } }
