/*
 * Serves as the top-level design form of a visual GUI builder: an AWT frame that holds the
 * components the user places, tracks selection and mouse moves or adds, and keeps a generated Java
 * source document in step with the design. The constructor calls createFormSource, which builds
 * the document as a chain of guarded generated blocks and user-editable blocks. setProperty,
 * regenerateCode and regenerateComponents rewrite the generated blocks under a GuardedStamp, while
 * allowInsert and allowDelete refuse plain edits outside the user blocks. The inspector reads and
 * writes form properties and events by index. saveToStream and loadFromStream exchange the same
 * sequence of named sections, and loading fills blocks that only exist once construction is done.
 */
package melraren.design.forms;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.MenuComponent;
import java.awt.Point;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Vector;

import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.MelrarenDesignLayout;
import melraren.design.components.MelrarenVisualComponent;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.components.palette.MelrarenComponentPalette;
import melraren.design.components.property.XBooleanPropertyType;
import melraren.design.components.property.XColorPropertyType;
import melraren.design.components.property.XFontPropertyType;
import melraren.design.components.property.XGridPropertyType;
import melraren.design.components.property.XIntegerPropertyType;
import melraren.design.components.property.XStringArrayPropertyType;
import melraren.design.components.property.XStringPropertyType;
import melraren.design.components.xawt.XCheckboxMenuItem;
import melraren.design.components.xawt.XMenuBar;
import melraren.design.components.xawt.XMenuFolder;
import melraren.design.components.xawt.XMenuItem;
import melraren.design.forms.layouts.XAbsoluteLayout;
import melraren.design.inspector.MelrarenComponentInspector;
import melraren.design.util.GridInfo;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignUtils;
import melraren.editor.ActionController;
import melraren.editor.Block;
import melraren.editor.BlockContainer;
import melraren.editor.Document;
import melraren.editor.ForbidEmptyBlock;
import melraren.editor.NotAllowedException;
import melraren.editor.Position;
import melraren.editor.Source;
import melraren.editor.StandardDocumentHandler;
import melraren.top.TopFrame;
import melraren.top.TopLevel;
import melraren.util.Debug;
import melraren.util.DuplicateException;

/**
 * This is frame which is used as a top level form.
 * @see MelrarenDesignForm
 * @see MelrarenDesignComponent
 */
public class XFFormFrame extends TopFrame
                         implements MelrarenVisualContainer,
                                    MelrarenDesignForm,
                                    ActionController {

/**
 * Property count. Return value of the getPropertyCount command.
 *
 * @see MelrarenDesignForm#getPropertyCount
 */
  private static int propertyCount = 13;

  /**
   * Size of the events array and the bound checked by getEvent and setEvent;
   * generateEventCondition and getEventNames cover indexes 0 to 11, one per event.
   */
  private static int eventCount = 12;

  /**
   * Property indexes 0 to 12, shared by getProperty, setProperty, propertyDefault,
   * getPropertyNames, the viewer lookups and the stream code; saveToStream and loadFromStream walk
   * properties in this index order, so the order is part of the saved format.
   */
  private static final int GRID = 0;

  private static final int BACKGROUNDCOLOR = 1;

  private static final int FOREGROUNDCOLOR = 2;

  private static final int FONT = 3;

  private static final int TITLE = 4;

  private static final int MENU = 5;

  private static final int RESIZABLE = 6;

  private static final int SHOWFORM = 7;

  private static final int MOVEFORM = 8;

  private static final int RESIZEFORM = 9;

  private static final int CLASSPUBLIC = 10;

  private static final int IMPLEMENTS = 11;

  private static final int IMPORTS = 12;

/**
 * Delegates to the event pool, which owns the handler blocks; loadFromStream uses the same list to
 * register each handler as a user block.
 */
public String[] getDefinedEvents() {
    return evPool.getDefinedEvents();
}

/**
 * Only this form's own source is saved; its document goes through the standard handler first, then
 * the form description is written beside it.
 */
public void saveSource(melraren.editor.Source src, boolean delfile) throws IOException {
    if (src.equals(formSource)) {
        melraren.editor.StandardDocumentHandler.save(src, delfile);

        // The form file takes the source path with its last ".java" replaced by ".form", so
        // ".../MainWindow.java" gives ".../MainWindow.form".
        String _file = src.getFile().getFile().getPath();
        XFFormLoader.saveForm(this, _file.substring(0, _file.lastIndexOf(".java"))+".form");
    } else {
        // A foreign source is only logged at level 0; neither the document nor the form file is
        // written.
        Debug.debug(0, "STRANGE: Given Source is not same as this form's Source!!");
    }
}

public Source getSource() {
    return formSource;
}

/**
 * Default value per property index, shared by all forms; a null entry marks a property whose
 * default state propertyDefault judges without this table.
 */
private static Object[] propDef;
private static boolean propDefSet = false;

/**
 * Fills the table of default property values.
 */
private static void propertiesSetDefault() {
    // The flag is set first; the constructor tests it so the table is filled by the first form
    // only.
    propDefSet = true;
    propDef = new Object[propertyCount];
    propDef[GRID] = null;
    propDef[BACKGROUNDCOLOR] = null;
    propDef[FOREGROUNDCOLOR] = null;
    propDef[FONT] = null;
    propDef[TITLE] = new String("Untitled");
    propDef[MENU] = null;
    propDef[RESIZABLE] = new Boolean(true);
    propDef[SHOWFORM] = new Boolean(true);
    propDef[MOVEFORM] = new Boolean(true);
    propDef[RESIZEFORM] = new Boolean(true);
    propDef[CLASSPUBLIC] = new Boolean(true);
    propDef[IMPLEMENTS] = null;
    propDef[IMPORTS] = null;
}

/**
 * Returns true if given property is set to its default value.
 */
private boolean propertyDefault(int index)
             throws XFPropertyIndexOutOfBoundsException {
    // Decides both which property values saveToStream writes and which statements
    // FGEN_FORM_SETPROPS emits. Title and the booleans are compared with the table, so title
    // "Untitled" counts as default and "Main" does not. Colors and font count as default until
    // setProperty sets their changed flags. GRID, MENU, IMPLEMENTS and IMPORTS report false, so
    // their values are written to every stream.
    boolean flag;
    switch(index) {
      case TITLE:
        // compareTo is 0 only for equal strings, so any other title makes the property
        // non-default.
        if(((String)propDef[index]).compareTo(getTitle()) != 0)
          flag = false;
        else
          flag = true;
        break;
      case IMPLEMENTS:
        flag = false;
        break;
      case CLASSPUBLIC:
        if(((Boolean)propDef[index]).booleanValue() != inheritance.isPublic)
          flag = false;
        else
          flag = true;
        break;
      case RESIZABLE:
        if(((Boolean)propDef[index]).booleanValue() != pIsResizable)
          flag = false;
        else
          flag = true;
        break;
      case IMPORTS:
        flag = false;
        break;
      // The changed flags are set only in setProperty, so the background the constructor copies
      // from the design options still counts as default and emits no setBackground call.
      case BACKGROUNDCOLOR :
        flag = !backgroundChanged; break;
      case FOREGROUNDCOLOR :
        flag = !foregroundChanged; break;
      case FONT:
        flag = !fontChanged; break;
      case SHOWFORM :
        if(((Boolean)propDef[index]).booleanValue() != pShowForm)
          flag = false;
        else
          flag = true;
        break;
      case MENU :
        flag = false;
        break;
      case GRID:
        flag = false;
        break;
      case MOVEFORM:
        if(((Boolean)propDef[index]).booleanValue() != pMoveForm)
          flag = false;
        else
          flag = true;
        break;
      case RESIZEFORM:
        if(((Boolean)propDef[index]).booleanValue() != pResizeForm)
          flag = false;
        else
          flag = true;
        break;
      default:
        throw new XFPropertyIndexOutOfBoundsException();
    }
    return flag;
}

/**
 * Ignored: the form is its own parent, as getParentForm returns.
 */
public void setParentForm(MelrarenDesignForm form) {}

/**
 * The form is its own parent form.
 */
public MelrarenDesignForm getParentForm() {
    return this;
}

/**
 * Return all components placed in this form, including components of
 * nested containers.
 */
public Vector getSubComponents() {
    // Walks depth first: each direct child is followed at once by its nested components, so a
    // panel P holding buttons A and B, then button C, gives [P, A, B, C]. Menu bars and non-visual
    // components are not AWT children and are absent; getAllComponents adds them.
    int count = countComponents();
    Vector vc = new Vector(count);
    for(int i = 0; i < count; i++) {
        Component c = getComponent(i);
        vc.addElement(c);
        if(c instanceof MelrarenVisualContainer) {
            Vector sub = ((MelrarenVisualContainer)c).getSubComponents();
            for(int j = 0; j < sub.size(); j++)
              vc.addElement(sub.elementAt(j));
        }
    }
    return vc;
}

/**
 * Return vector of selected components of this design form.
 */
public Vector getSelectedComponents() {
    // Returns the live selection vector, so a caller's change to it changes this form's selection.
    return selectedComps;
}

/**
 * Return property as Object - used by XInspector.
 * @param index - index of property which we want to get value.
 * @return <code>Object</code> which contain given property value.
 * @exception XFPropertyIndexOutOfBoundsException if
 *            <code>index</code> is negative or larger than
 *            actual properties count in design form.
 * @see MelrarenDesignForm
 */
public Object getProperty(int index)
              throws XFPropertyIndexOutOfBoundsException {
    // Boolean properties come back wrapped; MENU comes back as the 1-based position of the active
    // bar in menuComps, 0 for none, the same encoding setProperty accepts and getMenuValues lists.
    Object obj;
    switch(index) {
      case GRID:
        obj = grid;
        break;
      case BACKGROUNDCOLOR:
        obj = getBackground();
        break;
      case FOREGROUNDCOLOR:
        obj = getForeground();
        break;
      case FONT:
        obj = getFont();
        break;
      case TITLE:
        obj = getTitle();
        break;
      case MENU:
        obj = new Integer(menuPropertyIndex);
        break;
      case RESIZABLE:
        obj = new Boolean(pIsResizable);
        break;
      case SHOWFORM:
        obj = new Boolean(pShowForm);
        break;
      case MOVEFORM:
        obj = new Boolean(pMoveForm);
        break;
      case RESIZEFORM:
        obj = new Boolean(pResizeForm);
        break;
      case CLASSPUBLIC:
        obj = new Boolean(inheritance.isPublic);
        break;
      case IMPLEMENTS:
        obj = inheritance.pImplements;
        break;
      case IMPORTS:
        obj = pImports;
        break;
      default:
        throw new XFPropertyIndexOutOfBoundsException();
    };
    return obj;
}

/**
 * Set property as Object - used by XInspector.
 * @param index - index of property which we want to set.
 * @param value Value of property (see getProperty for return value format).
 * @return change flags (0x10 when the form layout changed, otherwise 0).
 * @exception XFPropertyIndexOutOfBoundsException if
 *            <code>index</code> is negative or larger than
 *            actual properties count in design form.
 * @see MelrarenDesignForm
 */
public int setProperty(int index, Object value)
           throws XFPropertyIndexOutOfBoundsException,
                  XFPropertyBadValueTypeException {
    // Bit 0x10 is returned when color or font changed, since those changes reach the form and
    // every child.
    int flag = 0;

    // The switch picks at most one generated block and the generateCode section to rewrite it
    // with; by generateCode's own list, 2 is imports, 4 class begin, 131072 form properties and
    // 262144 size, location and show.
    int regenerateFlags;
    Block blockToRegenerate;
    regenerateFlags = 0;
    blockToRegenerate = null;

    switch(index) {
      case GRID:
        if(value instanceof GridInfo) {
            grid = (GridInfo)value;
            // The grid has no generated code, so no block is chosen; the form is only repainted so
            // paint draws the new spacing.
            grid.invalidate();
            repaint();
        } else {
            throw new XFPropertyBadValueTypeException();
        }
        break;
      case BACKGROUNDCOLOR:
        if(value instanceof Color) {
            setBackground((Color)value);
            backgroundChanged = true;
            flag |= 0x10;
            // updateSubComponents lets each child refresh against the new parent values, then
            // hides and shows the form to repaint it.
            updateSubComponents();

            regenerateFlags = 131072;
            blockToRegenerate = formSetpropsB;


        } else {
            throw new XFPropertyBadValueTypeException();
        }
        break;
      case FOREGROUNDCOLOR:
        if(value instanceof Color) {
            setForeground((Color)value);
            foregroundChanged = true;
            flag |= 0x10;
            updateSubComponents();

            regenerateFlags = 131072;
            blockToRegenerate = formSetpropsB;


        } else {
            throw new XFPropertyBadValueTypeException();
        }
        break;
      case FONT:
        if(value instanceof Font) {
            setFont((Font)value);
            fontChanged = true;
            flag |= 0x10;
            updateSubComponents();

            regenerateFlags = 131072;
            blockToRegenerate = formSetpropsB;


        } else {
            throw new XFPropertyBadValueTypeException();
        }
        break;
      case TITLE:
        if(value instanceof String) {
            setTitle((String)value);

            regenerateFlags = 131072;
            blockToRegenerate = formSetpropsB;


        } else {
            throw new XFPropertyBadValueTypeException();
        }
        break;
      case MENU:
        if(value instanceof Integer) {
            // 0 removes the menu bar; i > 0 picks element i - 1 of menuComps, so with two bars the
            // value 2 picks the second. An index past the end lands in the catch and also removes
            // the menu. The size block is rewritten since FGEN_FORM_RESIZE emits the setMenuBar
            // call.
            int i = ((Integer)value).intValue();
            if(i == 0) {
                if(menuProperty != null) {
                    menuProperty = null;
                    menuPropertyIndex = 0;
                    setMenuBar(null);
                }
            } else {
              try {
                menuProperty = (XMenuBar)menuComps.elementAt(i - 1);
                // The stored index is recomputed from the bar's position in the vector rather than
                // copied from the input.
                menuPropertyIndex = menuComps.indexOf(menuProperty) + 1;
                setMenuBar(menuProperty);
              } catch(IndexOutOfBoundsException e) {
                    menuProperty = null;
                    menuPropertyIndex = 0;
                    setMenuBar(null);
              }
            }
            regenerateFlags = 262144;
            blockToRegenerate = formResizeB;


        } else {
            throw new XFPropertyBadValueTypeException();
        }
        break;
      case RESIZABLE:
        if(value instanceof Boolean) {
            boolean newResizable = ((Boolean)value).booleanValue();
            // An unchanged value leaves blockToRegenerate null, so no block is rewritten; the
            // other boolean properties follow the same rule.
            if(pIsResizable != newResizable) {
                pIsResizable = newResizable;

              regenerateFlags = 131072;
              blockToRegenerate = formSetpropsB;


            }
        } else {
            throw new XFPropertyBadValueTypeException();
        }
        break;
      case SHOWFORM:
        if (value instanceof Boolean) {
            boolean newShow = ((Boolean)value).booleanValue();
            if (pShowForm != newShow) {
                pShowForm = newShow;

                regenerateFlags = 262144;
                blockToRegenerate = formResizeB;


            }
        } else {
            throw new XFPropertyBadValueTypeException();
        }
        break;
      case MOVEFORM:
        if (value instanceof Boolean) {
            boolean newMove = ((Boolean)value).booleanValue();
            if (pMoveForm != newMove) {
                pMoveForm = newMove;

                regenerateFlags = 262144;
                blockToRegenerate = formResizeB;


            }
        } else {
            throw new XFPropertyBadValueTypeException();
        }
        break;
      case RESIZEFORM:
        if (value instanceof Boolean) {
            boolean newResize = ((Boolean)value).booleanValue();
            if (pResizeForm != newResize) {
                pResizeForm = newResize;

                regenerateFlags = 262144;
                blockToRegenerate = formResizeB;


            }
        } else {
            throw new XFPropertyBadValueTypeException();
        }
        break;
      case CLASSPUBLIC:
        if (value instanceof Boolean) {
            boolean newPublic = ((Boolean)value).booleanValue();
            if (inheritance.isPublic != newPublic) {
                inheritance.isPublic = newPublic;

                regenerateFlags = 4;
                blockToRegenerate = classBeginB;


            }
        } else {
            throw new XFPropertyBadValueTypeException();
        }
        break;
      case IMPLEMENTS:
        if (value instanceof String[]) {
            // Blank entries are dropped before storing, so the generated class header gets no
            // empty interface names.
            inheritance.pImplements =
                           XStringArrayPropertyType.removeEmptyStrings((String[])value);

            regenerateFlags = 4;
            blockToRegenerate = classBeginB;


        } else {
            throw new XFPropertyBadValueTypeException();
        }
        break;
      case IMPORTS:
        if (value instanceof String[]) {

            // The old list is released before the new one is assigned, keeping the imports manager
            // in step with the current list; the imports block is then rewritten.
            impsManager.releaseImports(pImports);
            pImports = (String []) value;

            impsManager.assignImports(pImports);

            regenerateFlags = 2;
            blockToRegenerate = importsB;


        } else {
            throw new XFPropertyBadValueTypeException();
        }
        break;
      default:
        throw new XFPropertyIndexOutOfBoundsException();
    }

    // The GuardedStamp context is what allowInsert and allowDelete accept without a range check,
    // so guarded blocks can be rewritten; a refusal anyway is turned into an InternalError.
    if (blockToRegenerate != null) {
        try {
            blockToRegenerate.set(generateCode(regenerateFlags), new GuardedStamp());
        } catch (NotAllowedException exc) {throw new InternalError("Block generation error");}
    }

    return flag;
}

/**
 * Set given vector of components, as a selected components in this design
 * form.
 * @param selectedComps - vector of components to select in this form
 *                        (null selects the form itself).
 * @see MelrarenDesignForm
 */
public void setSelectedComponents(Vector selectedComps) {
    // The old selection is cleared first; null selects the form itself, and each element goes
    // through select so single and multiple selection markers are set right.
    deselectAll();
    if (selectedComps == null) {
        select(this);
    } else {
        int i = selectedComps.size();
        for (int j = 0; j < i; j++) {
           select((MelrarenDesignComponent) selectedComps.elementAt(j));
        }
    }
}

  /**
   * Package of the generated class; null or empty means no package statement.
   */
  String packageName;
/**
 * Return name of package of given form.
 */
  public String getPackage() {
      return packageName;
  }

/**
 * Set name of package for given form.
 */
 public void setPackage(String name) {
     packageName = name;

     try {
         // For a name such as "app.ui" the package block becomes "package app.ui;" followed by a
         // blank line; null or an empty name empties the block.
         if (packageName != null && !"".equalsIgnoreCase(packageName))
             packageB.set("package "+packageName+";\n\n", new GuardedStamp());
         else
             packageB.set("", new GuardedStamp());
     } catch (NotAllowedException exc) {throw new InternalError("Block generation error");}
 }

/**
 * Called by the document before a deletion. Generated text rewritten under a GuardedStamp passes;
 * any other deletion must fall inside one of the user blocks found by userBlocks.find with the
 * mode value used here, else NotAllowedException stops the edit.
 */
public void allowDelete(Position pos, Object context) throws NotAllowedException {
     if( !(context instanceof GuardedStamp) ) { // if context is not Stamp, then there is need to test allowed range
        try {
            userBlocks.find(pos, 6);
        } catch (NoSuchElementException exc) {
            Debug.debug(4, "Throwing NotAllowed in XFFormFrame.allowDelete");throw new NotAllowedException();
        }
     }
}
public void allowMultiDelete(Position p1, Position p2, Object context) throws NotAllowedException {
     // Both ends of the range must lie in user blocks, and in the same one, so a selection that
     // spans a guarded block between two user blocks is refused.
     if(!(context instanceof GuardedStamp)) { // if context is not Stamp, then there is need to test allowed range
         Block b1=null, b2=null;

         try {
             b1 = userBlocks.find(p1, 6);
             b2 = userBlocks.find(p2, 6);
         } catch (NoSuchElementException exc) {
             Debug.debug(4, "Throwing NotAllowed in XFFormFrame.allowMultiDelete");throw new NotAllowedException();
         }

         if (b1 != b2) throw new NotAllowedException();
     }
}
public void allowInsert(Position pos, Object context) throws NotAllowedException {
     if(!(context instanceof GuardedStamp)) { // if context is not Stamp, then there is need to test allowed range
        try {
            // Insertion uses a different find mode value than deletion; a position outside every
            // user block is refused the same way.
            userBlocks.find(pos, 12);
        } catch (NoSuchElementException exc) {
            Debug.debug(4, "Throwing NotAllowed in XFFormFrame.allowInsert");throw new NotAllowedException();
        }
     }
}
/**
 * Edits already allowed need no follow-up, so both notifications are empty.
 */
public void notifyInsert(Position p1, Position p2) {}
public void notifyDelete(Position p1, String s) {}

/**
 * Makes this form the inspected object when it gets focus.
 */
public boolean gotFocus(Event evt, Object what) {
    // The inspector is told only when it is not already showing this form, then AWT focus handling
    // goes on.
    if(inspector.getInspectable() != this)
      inspector.inspectableChanged(this);
    return super.gotFocus(evt, what);
}

/**
 * Regenerates imports, components and variables blocks.
 */
private void regenerateComponents() {
    try {
        // The redraw lock spans all three rewrites and is released in finally even when generation
        // fails; imports come first, then the component construction code, then the variable
        // declarations.
        formDocument.redrawLock();
        GuardedStamp gs = new GuardedStamp();
        importsB.set(generateCode(XFDesignConstants.FGEN_IMPORTS), gs);
        componentsB.set(XFGen.generateComponents(this), gs);
        variablesB.set(XFGen.generateVariables(this), gs);
    } catch (NotAllowedException exc) {throw new InternalError("Block generation error");}
    finally {
      formDocument.redrawUnlock();
    }
}

/**
 * Registers imports and names of all components of given container
 * after the form was loaded.
 */
private void finishLoadSettings(MelrarenVisualContainer cont) {
    // Registers the container layout's imports, then the imports and names of every component
    // inside. Nested containers, already listed by getSubComponents, add their layout's imports.
    impsManager.assignImports(cont.getDesignLayout().neededImports());
    Vector subComps = cont.getSubComponents();
    int n = subComps.size();
    for(int i = 0; i < n; i++) {
        MelrarenDesignComponent comp = (MelrarenDesignComponent)subComps.elementAt(i);
        impsManager.assignImports(comp.neededImports());
        // Each loaded name is registered so later nameExists checks and new names in
        // setComponentName and mouseDown take it into account.
        nameManager.allocName(comp);
        if(comp instanceof MelrarenVisualContainer)
          impsManager.assignImports(((MelrarenVisualContainer)comp).getDesignLayout().neededImports());
    }
}

/**
 * Renames given component. Menu items accept any name (null releases
 * the name, empty string generates a new one); other components need
 * a unique Java identifier.
 * @return true if the name was set.
 */
public boolean setComponentName(MelrarenDesignComponent comp, String name) {
    if(comp instanceof XMenuItem || comp instanceof XCheckboxMenuItem || comp instanceof XMenuFolder) {
        if(name == null) {
            nameManager.releaseName(comp);
        } else if("".equals(name)) {
            comp.setDesignName(nameManager.getNewName(comp));
        } else {
            nameManager.releaseName(comp);
            comp.setDesignName(name);
            nameManager.allocName(comp);
            evPool.componentRenamed(comp);
        }
        // GEN_ALL rewrites the variables, components and imports.
        regenerateCode(comp, XFDesignConstants.GEN_ALL);
        return true;
    }
    // For other components the checks run in order: empty is refused, the current name is accepted
    // with no change, a taken name or one that is not a Java identifier is refused, so "ok button"
    // fails on the space.
    if(name == null || "".equalsIgnoreCase(name))
      return false;
    if(name.compareTo(comp.getName()) == 0)
      return true;
    if(nameManager.nameExists(name))
      return false;
    if(!XFDesignUtils.isJavaIdf(name))
      return false;
    // The parent's layout is told about the new name before the name changes, so layout data keyed
    // on the component follows it; the form itself has no parent layout.
    if(comp != this && comp instanceof MelrarenVisualComponent)
      ((MelrarenVisualContainer)((Component)comp).getParent()).getDesignLayout()
          .renameComponent((MelrarenVisualComponent)comp, name);
    nameManager.releaseName(comp);
    comp.setDesignName(name);
    nameManager.allocName(comp);
    evPool.componentRenamed(comp);
    regenerateCode(comp, XFDesignConstants.GEN_ALL);
    // When the renamed bar is the active menu, the size block is rewritten too, since it contains
    // setMenuBar with the bar's name.
    if(comp instanceof XMenuBar && comp == menuProperty)
      regenerateCode(this, XFDesignConstants.FGEN_FORM_RESIZE);
    return true;
}

/**
 * This event handles:
 *   lMouseDown (if palette hand) - select clicked component,
 *   lMouseDown (if palette not hand) - create the palette's component and
 *                                      start adding it to this form.
 * @see melraren.design.components.palette.MelrarenComponentPalette
 */
public boolean mouseDown(Event evt, int x, int y) {
    // In DM_REAL mode events reach the components unchanged. Only the left button acts; lMouseDown
    // is set before the DM_DESIGN test, so mouseUp and mouseDrag see the press in any non-real
    // mode.
    if(XFDesignOptions.designMode == XFDesignConstants.DM_REAL)
      return false;
    if(XFDesignUtils.leftMouse(evt)) {
        lMouseDown = true;
        if(XFDesignOptions.designMode != XFDesignConstants.DM_DESIGN)
          return false;
        if(palette.getMode() == 0) {
            // Palette mode 0 is selection. Shift-click toggles the clicked component in the
            // selection; shift-click on the form itself changes nothing.
            if(evt.shiftDown()) {
                if(evt.target == this)
                  return true;
                MelrarenVisualComponent dc = (MelrarenVisualComponent)evt.target;
                toggleSelect(dc);
                inspector.selectionChanged();
                return true;
            }
            // A click on an unselected component replaces the selection. A move starts only if
            // isSelectionDragable approves: drx and dry keep the press point and dragP the
            // component's location before the move.
            if(isSelected((MelrarenVisualComponent)evt.target) == false) {
                MelrarenVisualComponent dc = (MelrarenVisualComponent)evt.target;
                deselectAll();
                select(dc);
                inspector.selectionChanged();
                if(isSelectionDragable()) {
                    dragMode = 1;
                    drx = x;
                    dry = y;
                    dragComp = (MelrarenVisualComponent)selectedComps.elementAt(0);
                    dragP = ((Component)dragComp).location();
                }
            } else if(evt.target != this && isSelectionDragable()) {
                // Clicking an already selected component keeps the selection; a move starts only
                // when it holds exactly one draggable component.
                dragMode = 1;
                drx = x;
                dry = y;
                dragComp = (MelrarenVisualComponent)selectedComps.elementAt(0);
                dragP = ((Component)dragComp).location();
            }
            return true;
        } else {
            Component c;
            // Climbs from the clicked component to the nearest visual container, which becomes the
            // parent of the new component; the form itself ends the climb.
            for(c = (Component)evt.target; !(c instanceof MelrarenVisualContainer); c = c.getParent());
            xvcParent = (MelrarenVisualContainer)c;
            dragP = new Point(x, y);
            Point p;
            if(xvcParent != this) {
                // offset of the container relative to this form
                p = ((Container)xvcParent).location();
                Component cc = ((Container)xvcParent).getParent();
                // Adds the location of each ancestor up to the form, then subtracts the form
                // insets. A panel at (20,30) inside a panel at (10,10), with insets left 4 and top
                // 25, gives p = (26,15).
                while(cc != this) {
                    Point cp = cc.location();
                    cc = cc.getParent();
                    p.x += cp.x;
                    p.y += cp.y;
                }
                Insets ins = insets();
                p.translate(-ins.left, -ins.top);
            } else {
                p = new Point(0, 0);
            }
            MelrarenVisualComponent vc = null;
            Class cl = null;
            try {
                // The class named by the palette is created by reflection; a failure is logged,
                // nothing is added and the palette still returns to selection mode below.
                cl = Class.forName(palette.getAddComponent());
                MelrarenDesignComponent dc = (MelrarenDesignComponent)cl.newInstance();
                dc.setParentForm(this);

                // Menu bars are not placed in the form: they are named and listed at once, and the
                // first one becomes the frame's menu bar and is written into the size block.
                if(dc instanceof XMenuBar) {
                      XMenuBar menuBar = (XMenuBar)dc;
                      menuBar.setDesignName(nameManager.getNewName((MelrarenDesignComponent) menuBar));
                      menuComps.addElement(menuBar);
                      deselectAll();
                      select(menuBar);
                      if(menuProperty == null) {
                            menuProperty = menuBar;
                            menuPropertyIndex = menuComps.indexOf(menuBar) + 1;
                            setMenuBar(menuProperty);
                            regenerateCode(this, XFDesignConstants.FGEN_FORM_RESIZE);
                      }
                      inspector.selectionChanged();
                      impsManager.assignImports(menuBar.neededImports());
                      regenerateComponents();
                } else if(dc instanceof MelrarenVisualComponent) {
                    // A visual component is only prepared here: addPos keeps the press point
                    // relative to the target container, with insets removed when the target is not
                    // the form. Naming, sizing and layout insertion wait for mouseUp in drag mode
                    // 2.
                    vc = (MelrarenVisualComponent)dc;
                    if(evt.target != this) {
                        Insets ins = insets();
                        addPos = new Point(x - p.x - ins.left, y - p.y - ins.top);
                    } else {
                        addPos = new Point(x - p.x, y - p.y);
                    }
                } else {
                    // Non-visual components are named, listed, selected and written into the
                    // source at once, with no placement step.
                    MelrarenDesignComponent comp = dc;
                    comp.setDesignName(nameManager.getNewName(comp));
                    nonVisualComps.addElement(comp);
                    deselectAll();
                    select(comp);
                    inspector.selectionChanged();
                    impsManager.assignImports(comp.neededImports());
                    regenerateComponents();
                }
            } catch(IllegalAccessException e) {
                Debug.debugException(e);
            } catch(InstantiationException e) {
                Debug.debugException(e);
            } catch(ClassNotFoundException e) {
                Debug.debugException(e);
            }
            // Only a visual component enters drag mode 2, so menu bars and non-visual components
            // need no mouseUp step.
            if(vc != null) {
                dragComp = vc;
                dragMode = 2;
            }
            // Without shift the palette returns to selection mode after one add; holding shift
            // keeps it in adding mode for further clicks.
            if(!evt.shiftDown())
              palette.setSelectionMode();
            return false;
        }
    } else {
        return false;
    }
}

/**
 * Return property count.
 *
 * @see MelrarenDesignForm
 */
public int getPropertyCount() {
    return propertyCount;
}

/**
 * This operation return event string (used by Event Notification section)
 * of event indexed by <code>eventIndex</code>.
 *
 * @param eventIndex - index of event we are interesting
 * @return String object which contain given event name (<code>null</code>
 *         if event is not assigned).
 * @exception XFPropertyIndexOutOfBoundsException if
 *            <code>eventIndex</code> is negative or larger than
 *            actual events count which this component may handle.
 * @see MelrarenDesignForm
 */
public String getEvent(int eventIndex)
              throws XFPropertyIndexOutOfBoundsException {
    if (eventIndex < 0 || eventIndex >= eventCount)
      throw new XFPropertyIndexOutOfBoundsException();
    // A null entry means the event is unassigned; any other name is returned as a new String.
    return (events[eventIndex] == null) ? null : new String(events[eventIndex]);
}

/**
 * Set event string (used by Event Notification) of given event.
 *
 * @param eventIndex - index of event which event string we want to set.
 * @param event - event string to set.
 * @exception XFPropertyIndexOutOfBoundsException if
 *            <code>eventIndex</code> is negative or larger than
 *            actual events count.
 * @see MelrarenDesignForm
 */
public void setEvent(int eventIndex, String event)
              throws XFPropertyIndexOutOfBoundsException {
    if (eventIndex < 0 || eventIndex >= eventCount) {
        throw new XFPropertyIndexOutOfBoundsException();
    } else {
        // Only the name is stored; the handler block in the event pool is made by assignEvent, not
        // here.
        events[eventIndex] = event;
    }
}

public Image getIcon(){
        return null;
}

public String getTemplateName() {
    return templateName;
}

public void setTemplateName(String templateName) {
    this.templateName = templateName;
}

/**
 * Get menu property values (0 = no menu, then menu bar indexes).
 */
private Integer[] getMenuValues() {
    // Values run from 0 to the menu bar count, so two bars give [0, 1, 2]; getMenuNames gives the
    // matching labels.
    int i = menuComps.size();
    Integer ari[] = new Integer[i+1];
    for(int j = 0; j < i + 1; j++)
      ari[j] = new Integer(j);
    return ari;
}

/**
 * Get menu values as Strings.
 */
private String[] getMenuNames() {
    // Label 0 is "<no menu>" and label j + 1 is the name of bar j, so labels line up with the MENU
    // values.
    int i = menuComps.size();
    String ari[] = new String[i + 1];
    ari[0] = "<no menu>";
    for(int j = 0; j < i; j++)
      ari[j+1] = ((XMenuBar)menuComps.elementAt(j)).getName();
    return ari;
}

/**
 * Return all components of this design form, including this.
 */
public Vector getAllComponents() {
    // Order is the form, its visual components depth first, then non-visual components, then menu
    // bars; getSubComponents builds a new vector, so inserting the form at the head leaves no
    // shared state changed.
    Vector vc = getSubComponents();
    vc.insertElementAt(this, 0);
   for(int i = 0; i < nonVisualComps.size(); i++)
      vc.addElement(nonVisualComps.elementAt(i));
    for(int i = 0; i < menuComps.size(); i++)
      vc.addElement(menuComps.elementAt(i));
    return vc;
}


/**
 * The form keeps no selection marker of its own: it reports 1 and setSelection ignores its
 * argument.
 */
public int getSelection(){
    return 1;
}

public void setSelection(int sel){
}

/**
 * The form has no design parent to refresh from, so it reports success.
 */
public boolean parentUpdate() {
      return true;
}

/**
 * Generate event handling condition for given event index.
 *
 * @param eventIndex - event index we want to make condition for.
 * @return String object which contain handling condition of given event.
 */
public String generateEventCondition(int eventIndex)
                    throws XFPropertyIndexOutOfBoundsException {
    String condition;
    // Each index matches the same slot of getEventNames and tests the event id and that the target
    // is the form itself. With the variable name "evt", index 6 gives "evt.id == Event.MOUSE_DOWN
    // && evt.target == this".
    String evtVar = XFDesignOptions.eventVarName;
    switch(eventIndex) {
      case 0:
        condition = new StringBuffer().
                    append(evtVar).append(".id == Event.GOT_FOCUS").
                    append(" && ").
                    append(evtVar).append(".target == this").
                    toString();
        break;
      case 1:
        condition = new StringBuffer().
                    append(evtVar).append(".id == Event.LOST_FOCUS").
                    append(" && ").
                    append(evtVar).append(".target == this").
                    toString();
        break;
      case 2:
        condition = new StringBuffer().
                    append(evtVar).append(".id == Event.KEY_ACTION").
                    append(" && ").
                    append(evtVar).append(".target == this").
                    toString();
        break;
      case 3:
        condition = new StringBuffer().
                    append(evtVar).append(".id == Event.KEY_ACTION_RELEASE").
                    append(" && ").
                    append(evtVar).append(".target == this").
                    toString();
        break;
      case 4:
        condition = new StringBuffer().
                    append(evtVar).append(".id == Event.KEY_PRESS").
                    append(" && ").
                    append(evtVar).append(".target == this").
                    toString();
        break;
      case 5:
        condition = new StringBuffer().
                    append(evtVar).append(".id == Event.KEY_RELEASE").
                    append(" && ").
                    append(evtVar).append(".target == this").
                    toString();
        break;
      case 6:
        condition = new StringBuffer().
                    append(evtVar).append(".id == Event.MOUSE_DOWN").
                    append(" && ").
                    append(evtVar).append(".target == this").
                    toString();
        break;
      case 7:
        condition = new StringBuffer().
                    append(evtVar).append(".id == Event.MOUSE_UP").
                    append(" && ").
                    append(evtVar).append(".target == this").
                    toString();
        break;
      case 8:
        condition = new StringBuffer().
                    append(evtVar).append(".id == Event.MOUSE_MOVE").
                    append(" && ").
                    append(evtVar).append(".target == this").
                    toString();
        break;
      case 9:
        condition = new StringBuffer().
                    append(evtVar).append(".id == Event.MOUSE_DRAG").
                    append(" && ").
                    append(evtVar).append(".target == this").
                    toString();
        break;
      case 10:
        condition = new StringBuffer().
                    append(evtVar).append(".id == Event.MOUSE_ENTER").
                    append(" && ").
                    append(evtVar).append(".target == this").
                    toString();
        break;
      case 11:
        condition = new StringBuffer().
                    append(evtVar).append(".id == Event.MOUSE_EXIT").
                    append(" && ").
                    append(evtVar).append(".target == this").
                    toString();
        break;
      default:
        throw new XFPropertyIndexOutOfBoundsException();
    }
    return condition;
}

/**
 * Set absolute position of this design form.
 *
 * @see MelrarenDesignForm
 */
public int setPosition(int x, int y) {

    // The position is kept in the shared Point, so getPosition callers see the change; the size
    // block, which emits move or reshape, is rewritten only when pMoveForm is set.
    position.x = x;
    position.y = y;
    if (pMoveForm)
      regenerateCode(this, XFDesignConstants.FGEN_FORM_RESIZE);
    return 0;
}

/**
 * Set new layout to this design form.
 *
 * @param newLayout - design layout we want to set.
 * @return always 0.
 * @see MelrarenDesignForm
 */
public int setDesignLayout(MelrarenDesignLayout newLayout) {

    // Records whether the old layout allowed dragging, then removes every child and adds it again
    // through the new layout's layoutAdd, showing hidden ones first so none stays invisible.
    boolean flag = xLayout.allowsDragging();
    Component acomponent[] = getComponents();
    for(int i = 0; i < acomponent.length; i++)
      remove(acomponent[i]);
    xLayout = newLayout;
    xLayout.setParent(this);
    setLayout((LayoutManager)xLayout);
    for(int j = 0; j < acomponent.length; j++) {
        if(!acomponent[j].isVisible())
          acomponent[j].show();
        xLayout.layoutAdd(this, (MelrarenVisualComponent)acomponent[j]);
    }

    // With the grid shown, a change in drag support makes the form hide and show for a full
    // repaint; otherwise validate lays the children out again.
    if(XFDesignOptions.showGrid && flag != xLayout.allowsDragging()) {
        hide();
        show();
    } else {
        validate();
    }

    formDocument.redrawLock();
    // 327680 is 262144 + 65536, the size and layout sections of generateCode; components and
    // imports are rewritten as well, all under one redraw lock.
    regenerateCode(this, 327680);
    regenerateComponents();
    formDocument.redrawUnlock();

    return 0;
}
/**
 * Shows the editor at the user block of given event.
 */

public void focusEvent(String event) {
    // An unknown event name gives no block, and the editor is not opened.
    Block evB = evPool.getEventUserBlock(event);
    if (evB != null)
      TopLevel.showEditor(formSource,
                          evB.getBegin(),
                          true);
}

/**
 * Delete event from event pool (remove binding).
 */
public void releaseEvent(MelrarenDesignComponent comp, int evtIndex) {
    evPool.releaseEvent(comp, evtIndex);
}
/**
 * Query for event names.
 *
 * @return array of default event names.
 */
public String[] getEventNames() {
    // The order matches generateEventCondition, so name i and condition i describe the same event.
    String eventsNames[] = new String[eventCount];
    eventsNames[0]  = new String("OnGotFocus");
    eventsNames[1]  = new String("OnLostFocus");
    eventsNames[2]  = new String("OnKeyAction");
    eventsNames[3]  = new String("OnKeyActionRelease");
    eventsNames[4]  = new String("OnKeyPress");
    eventsNames[5]  = new String("OnKeyRelease");
    eventsNames[6]  = new String("OnMouseDown");
    eventsNames[7]  = new String("OnMouseUp");
    eventsNames[8]  = new String("OnMouseMove");
    eventsNames[9]  = new String("OnMouseDrag");
    eventsNames[10] = new String("OnMouseEnter");
    eventsNames[11] = new String("OnMouseExit");
    return eventsNames;
}

/**
 * Return Property names of this component. Returned array is used
 * by component's inspector, for displaying table of properties names.
 * @return array of String object - value displayed in
 *         property table.
 */
public String[] getPropertyNames() {
    // Each label is stored at its property index, so the inspector rows line up with getProperty
    // and setProperty.
    String propertyNames[] = new String[propertyCount];
    propertyNames[GRID] = new String("Grid");
    propertyNames[BACKGROUNDCOLOR] = new String("Background Color");;
    propertyNames[FOREGROUNDCOLOR] = new String("Foreground Color");;
    propertyNames[FONT] = new String("Font");
    propertyNames[TITLE] = new String("Title");
    propertyNames[MENU] = new String("Menu");;
    propertyNames[RESIZABLE] = new String("Resizable");
    propertyNames[SHOWFORM] = new String("ShowForm");
    propertyNames[MOVEFORM] = new String("MoveForm");
    propertyNames[RESIZEFORM] = new String("ResizeForm");
    propertyNames[CLASSPUBLIC] = new String("ClassPublic");
    propertyNames[IMPLEMENTS] = new String("Implements");
    propertyNames[IMPORTS] = new String("Imports");
    return propertyNames;
}
/**
 * Return type of editor which will be used for given
 * property in inspector propery table.
 *
 * @param propertyIndex index of given property.
 * @return type of editor.
 * @exception XFPropertyIndexOutOfBoundsException when propertyIndex
 *                                    not from valid range  (@see getPropertyCount).
 */
public int getPropertyViewerType(int propertyIndex)
               throws XFPropertyIndexOutOfBoundsException {
   // Colors, font, grid and the string lists open a special editor, the title a text field, the
   // booleans a check box, and the menu a fixed choice list filled by getPropertyValueValues.
   int type = 0;
   switch (propertyIndex) {
         case GRID:
         case BACKGROUNDCOLOR :
         case FOREGROUNDCOLOR :
         case FONT:
         case IMPLEMENTS:
         case IMPORTS:
           type = XFDesignConstants.PVT_SPECIAL;
           break;
         case TITLE:
           type = XFDesignConstants.PVT_INPUT_STRING;
           break;
         case RESIZABLE:
         case SHOWFORM:
         case MOVEFORM:
         case RESIZEFORM:
         case CLASSPUBLIC:
           type = XFDesignConstants.PVT_CHECK;
           break;
         case MENU :
           type = XFDesignConstants.PVT_CHOICE_STRICT;
           break;
         default:
           throw new XFPropertyIndexOutOfBoundsException();
   }
   return type;
}

/**
 * Return possible values of a combo-box property.
 *
 * @param propertyIndex index of property (combobox viewer) we want to get values to place in.
 * @return array of enumerated values.
 * @exception XFPropertyIndexOutOfBoundsException when given property has no value list.
 */
public Object[] getPropertyValueValues(int propertyIndex) throws XFPropertyIndexOutOfBoundsException {
    // Only MENU has a value list; any other index throws.
    Object[] values = null;
    switch(propertyIndex) {
      case MENU:
        values = getMenuValues();
        break;
      default:
        throw new XFPropertyIndexOutOfBoundsException();
    }
    return values;
}

/**
 * Return values (Strings) of menus enumerated in corresponding
 * collection editor.
 */
public String[] getPropertyValueNames(int propertyIndex) throws XFPropertyIndexOutOfBoundsException {
    String[] values = null;
    switch(propertyIndex) {
      case MENU:
        values = getMenuNames();
        break;
      default:
        throw new XFPropertyIndexOutOfBoundsException();
    }
    return values;
}

/**
 * This operations return string representation of given property -
 * used by viewer in inspector properties table.
 *
 */
public String getPropertyString(int propertyIndex)
                throws XFPropertyIndexOutOfBoundsException {
    String propertyString;
    switch(propertyIndex) {
      case GRID:
        propertyString = XGridPropertyType.viewString(getProperty(propertyIndex));
        break;
      case BACKGROUNDCOLOR :
      case FOREGROUNDCOLOR :
        propertyString = XColorPropertyType.viewString(getProperty(propertyIndex));
        break;
      case FONT:
        propertyString = XFontPropertyType.viewString(getProperty(propertyIndex));
        break;
      case IMPLEMENTS:
      case IMPORTS:
        propertyString = XStringArrayPropertyType.viewString(getProperty(propertyIndex));
        break;
      case TITLE:
        propertyString = getTitle();
        break;
      case RESIZABLE:
      case SHOWFORM:
      case MOVEFORM:
      case RESIZEFORM:
      case CLASSPUBLIC:
        propertyString = XBooleanPropertyType.viewString(getProperty(propertyIndex));
        break;
      // The menu shows the active bar's name rather than its stored index.
      case MENU :
         if (menuProperty == null)
           propertyString = "<no menu>";
         else
           propertyString = menuProperty.getName();
         break;
     default:
        throw new XFPropertyIndexOutOfBoundsException();
      }
    return propertyString;
}

/**
 * Invokes the special input utility of given property.
 * This method is invoked by property viewer, after hitting [...] button.
 * @param propertyIndex property which input is requested.
 * @exception XFPropertyIndexOutOfBoundsException when propertyIndex not from valid range
 *                                                    (@see getPropertyCount).
 *            XFPropertyNoSpecialInputException when given propertyIndex not support special
 *                                                 input utility.
 */
public void specialPropertyInput(Frame invoker, int propertyIndex)
            throws XFPropertyIndexOutOfBoundsException,
                   XFPropertyNoSpecialInputException {
    int index = propertyIndex;
    // The range check comes first, so an invalid index throws an index error while a valid
    // property without an editor, such as TITLE, throws XFPropertyNoSpecialInputException.
    if(index < 0 || index >= propertyCount)
      throw new XFPropertyIndexOutOfBoundsException();
    switch(index) {
      case GRID:
        XGridPropertyType.invokeSpecialInput(invoker, this, index);
        break;
      case BACKGROUNDCOLOR :
      case FOREGROUNDCOLOR :
        XColorPropertyType.invokeSpecialInput(invoker, this, index);
        break;
      case FONT:
        XFontPropertyType.invokeSpecialInput(invoker, this, index);
        break;
      case IMPLEMENTS:
      case IMPORTS:
        XStringArrayPropertyType.invokeSpecialInput(invoker, this, index);
        break;
      default:
        throw new XFPropertyNoSpecialInputException();
    };
}

/**
 * Return real dimension of this component (use it for inspector and generators).
 */
public Dimension getSize() {
    // The size is made from the design option defaults on first call, and the stored object itself
    // is returned, so later changes by setDesignSize or paint reach the caller.
    if(size == null)
      size = new Dimension(XFDesignOptions.formDefWidth, XFDesignOptions.formDefHeight);
    return size;
}

public Point getPosition() {
    return position;
}

/**
 * Return size of this component in design mode.
 */
public Dimension getDesignSize() {
    // In design mode the frame reports AWT's preferred size rather than the stored design size.
    return preferredSize();
}

/**
 * Return array of imports needed by this component (absolute names with *).
 */
public String[] neededImports() {
    // The form needs no import of its own; the constructor registers java.awt.* directly with the
    // imports manager.
    String imps[] = new String[0];
    return imps;
}

/**
 * Renames event in the event pool of this form.
 */
public void renameEvent(String oldName, String newName) {
    evPool.renameEvent(oldName, newName);
}
/**
 * Bind event <code>evName</code> to given event index of
 * <code>comp</code> object.
 */
public void assignEvent(MelrarenDesignComponent comp, int evtIndex, String evName) {
    // The pool returns the handler's user block when it makes one; it joins userBlocks so the user
    // may edit inside it, and a block already listed is ignored.
    Block evB = evPool.assignEvent(comp, evtIndex, evName);
    if(evB != null)
      try {userBlocks.add(evB);} catch (DuplicateException exc) {}
}

/**
 * This method handles CallbackRequestEvent forwarded by child components.
 */
public boolean handleEvent(Position pos, Event ev) {
    // Answers a child's callback request by putting backCallback into the event's arg; other
    // events are left to other handlers.
    if(ev instanceof CallbackRequestEvent) {
        ev.arg = backCallback;
        return true;
    }
    return false;
}

/**
 * Standard event handler. Hides the form on window destroy, deletes
 * selection on Delete key and opens or assigns the event of selected
 * menu components.
 */
public boolean handleEvent(Event ev) {
    // Closing the design window only hides it; the form and its document stay.
    if(ev.id == Event.WINDOW_DESTROY) {
        hide();
        return true;
    }
    // Delete removes the selection, then the key still goes on to the default handler.
    if(ev.id == Event.KEY_PRESS && ev.key == Event.DELETE) {
        deleteSelection();

    } else if(ev.target instanceof MenuComponent &&
       ev.target instanceof MelrarenDesignComponent ) {
        MelrarenDesignComponent comp = (MelrarenDesignComponent)ev.target;
        try {
            // Clicking a menu item opens the editor at the handler of its first event; if none is
            // assigned, a default name is made and assigned, so the next click jumps to the new
            // handler.
            String evName = comp.getEvent(0);
            if(evName != null) {
                Block evB = evPool.getEventUserBlock(evName);
                if(evB != null)
                  TopLevel.showEditor(formSource,
                                      evB.getBegin(),
                                      true);
            } else {
                evName = XFDesignUtils.getDefaultEventName(comp, 0);
                assignEvent(comp, 0, evName);
            }
        } catch(XFPropertyIndexOutOfBoundsException e) {
            Debug.debug(0, "XFPropertyIndexOutOfBoundsException in FormFrame's handleEvent");
        }
        Debug.debug(new StringBuffer().
                           append("Selected menu: ").
                           append(comp.toString()).
                           toString());
    }
    return super.handleEvent(ev);
}

/**
 * Toggles selection of given component.
 */
private void toggleSelect(MelrarenDesignComponent dc) {
    // Removing the second-last item restores the single marker on the one left; removing the last
    // one selects the form, so the selection does not end up empty.
    if(selectedComps.removeElement(dc)) {
        dc.setSelection(XFDesignConstants.SEL_UNSELECT);
        if(selectedComps.size() == 1)
          ((MelrarenDesignComponent)selectedComps.elementAt(0)).setSelection(XFDesignConstants.SEL_SELECT);
        else
          if(selectedComps.isEmpty())
            select((MelrarenDesignComponent)this);
    } else {
        // The form leaves the selection when a component is added, so it is not mixed with
        // components.
        if(selectedComps.contains(this))
          selectedComps.removeElement(this);
        select(dc);
    }
}

/**
 * Set by a left press in any non-real mode and cleared on release; mouseDrag and mouseUp act only
 * while it is set.
 */
boolean lMouseDown;

public boolean mouseUp(Event evt, int x, int y) {
    // In DM_REAL mode the release is ignored and the press flag stays as it was.
    if(XFDesignOptions.designMode == XFDesignConstants.DM_REAL)
      return false;
    if(lMouseDown) {
        lMouseDown = false;
        if(XFDesignOptions.designMode == XFDesignConstants.DM_DESIGN) {
            if(dragMode == 1) {
                dragMode = 0;
                // The new position is the stored position plus the distance mouseDrag moved the
                // component. Stored (40,40), start location (44,65) and final location (64,85)
                // give (60,60).
                Point p = dragComp.getPosition();
                // mouseDrag has moved the component from dragP to its grid place; the drop keeps
                // that place, so a click without a drag leaves it where it is. The release point
                // is not read: it may be measured against the panel before select() shifted it.
                Point l = ((Component)dragComp).location();
                // The result goes through the component's setPosition, so the component itself
                // decides what code to rewrite.
                int nx = p.x + l.x - dragP.x;
                int ny = p.y + l.y - dragP.y;
                dragComp.setPosition(nx, ny);
                dragP = null;
                inspector.propertiesChanged();
            } else {
                if(dragMode == 2 && dragComp != null) {
                    dragMode = 0;

                    formDocument.redrawLock();

                    // The new component is named only now, once it is sure to be added.
                    dragComp.setDesignName(nameManager.getNewName(dragComp));
                    // Integer division snaps the point down to the grid: with a spacing of 8, x =
                    // 53 becomes 48.
                    addPos.x = addPos.x / grid.gridX() * grid.gridX();
                    addPos.y = addPos.y / grid.gridY() * grid.gridY();
                    dragComp.setPosition(addPos.x, addPos.y);
                    // Containers added here are listed in containers next to the form.
                    if(dragComp instanceof MelrarenVisualContainer)
                      containers.addElement(dragComp);
                    // Size is the drag distance from the press point, with negative values clamped
                    // to 0. Press at (50,60) and release at (150,90) give 100 by 30; if neither
                    // side exceeds minDragSize the component keeps its default size.
                    int w = x - dragP.x;
                    w = w >= 0 ? w : 0;
                    int h = y - dragP.y;
                    h = h >= 0 ? h : 0;
                    if(w > XFDesignOptions.minDragSize || h > XFDesignOptions.minDragSize)
                      dragComp.setDesignSize(w, h);
                    // The component joins the container found at press time through that
                    // container's layout, then becomes the only selection before its imports and
                    // code are added.
                    xvcParent.getDesignLayout().layoutAdd((Container)xvcParent, dragComp);
                    deselectAll();
                    validate();
                    select(dragComp);
                    inspector.selectionChanged();

                    impsManager.assignImports(dragComp.neededImports());
                    regenerateComponents();

                    formDocument.redrawUnlock();
                }
            }
            return false;
        }
    }
    return false;
}


public boolean mouseDrag(Event evt, int x, int y) {
    // Moves act only in DM_DESIGN during a left press in drag mode 1, and they need the start
    // location kept by mouseDown.
    if(XFDesignOptions.designMode == XFDesignConstants.DM_REAL) {
        return false;
    } else {
    if(lMouseDown) {
      if(XFDesignOptions.designMode == XFDesignConstants.DM_DESIGN) {
          if(dragMode == 1) {
              if(dragP != null) {
                  // Snaps the component's stored position plus the mouse distance to the grid.
                  // Spacing 10, stored x 40, press at 5 and mouse at 27 give (27 - 5 + 40) / 10 *
                  // 10 = 60, so the component moves by 20 from dragP.
                  Point p = dragComp.getPosition();
                  // Snapped to the grid; mouseUp drops the component where this leaves it.
                  int xx = (x - drx + p.x) / grid.gridX() * grid.gridX();
                  int yy = (y - dry + p.y) / grid.gridY() * grid.gridY();
                  int newx = xx - p.x + dragP.x;
                  int newy = yy - p.y + dragP.y;
                  // The component moves only when the snapped place changes, so small moves inside
                  // one grid cell cause no move call.
                  Point old = ((Component)dragComp).location();
                  if(newx != old.x || newy != old.y) {
                      ((Component)dragComp).move(newx, newy);
                  }
              }
          }
          return true;
      }
      return false;
    } else {
        return false;
    }
    }
}

public void regenerateCode(MelrarenDesignComponent comp, int flags) {
    // For the form, each set FGEN_FORM bit rewrites its own block; for any other component the GEN
    // bits choose variables, component code and imports. A layout change also rewrites imports
    // since the new layout may need its own.
    GuardedStamp gs = new GuardedStamp();

    if(comp == this) {
        formDocument.redrawLock();
        try {

            if ((flags&XFDesignConstants.FGEN_FORM_RESIZE) != 0)
              formResizeB.set(generateCode(XFDesignConstants.FGEN_FORM_RESIZE), gs);
            if ((flags&XFDesignConstants.FGEN_FORM_LAYOUT) != 0)
              formLayoutB.set(generateCode(XFDesignConstants.FGEN_FORM_LAYOUT), gs);
            if ((flags&XFDesignConstants.FGEN_FORM_SETPROPS) != 0)
              formSetpropsB.set(generateCode(XFDesignConstants.FGEN_FORM_SETPROPS), gs);

        } catch (NotAllowedException exc) {throw new InternalError("Block generation error");}
        finally {
          formDocument.redrawUnlock();
        }
    } else {
        formDocument.redrawLock();
        try {
            // Variable declarations depend only on names, so only GEN_VARIABLE touches them; the
            // other five bits all share the component block.
            if ((flags&XFDesignConstants.GEN_VARIABLE) != 0)
              variablesB.set(XFGen.generateVariables(this), gs);
            if ((flags&XFDesignConstants.GEN_INIT) != 0 ||
                (flags&XFDesignConstants.GEN_SETPROPS) != 0 ||
                (flags&XFDesignConstants.GEN_RESHAPE) != 0 ||
                (flags&XFDesignConstants.GEN_ADD) != 0 ||
                (flags&XFDesignConstants.GEN_SETLAYOUT) != 0)
              componentsB.set(XFGen.generateComponents(this), gs);
            // A layout change also rewrites imports since the new layout may need its own.
            if ((flags&XFDesignConstants.GEN_SETLAYOUT) != 0)
              importsB.set(generateCode(XFDesignConstants.FGEN_IMPORTS), gs);

        } catch (NotAllowedException exc) {throw new InternalError("Block generation error");}
        finally {
          formDocument.redrawUnlock();
        }
    }
}

/**
 * Generates form's specific code.
 *
 * @param code code section to be generated: 1 file begin comment, 2 imports,
 *             4 class begin, 8 constructor begin, 16 constructor end,
 *             32 handleEvent begin, 64 handleEvent body, 128 handleEvent end,
 *             512 main begin, 1024 main body, 2048 main end, 8192 class end,
 *             65536 layout, 131072 form properties, 262144 size, location and show.
 * @return generated code, or empty string for other sections.
 */
public String generateCode(int code) {
    // Builds the text of one block for a single section code; a code outside the switch, such as a
    // sum of codes, matches no case and yields the empty string.
    String s = "";
    switch(code) {

      case XFDesignConstants.FGEN_SOURCE_BEGIN:
        s = new StringBuffer().
            append("/*\n").
            append(" * ").
            append(formName).
            append(".java\n").
            append(" * SKELETON GENERATED BY MELRAREN VISUAL IDE\n").
            append(" */\n\n").
            toString();
        break;

      case XFDesignConstants.FGEN_IMPORTS:
        s = impsManager.generateImports();
        break;

      case XFDesignConstants.FGEN_CLASS_BEGIN:
        s = inheritance.generateClassBegin(formName);
        break;

      case XFDesignConstants.FGEN_CONSTRUCTOR_BEGIN:
        s = inheritance.generateConstructorBegin(formName);
        break;

      case XFDesignConstants.FGEN_CONSTRUCTOR_END:
        s = new StringBuffer().
            append(XFDesignOptions.indent(1)).
            append("}\n\n").
            toString();
        break;

      case XFDesignConstants.FGEN_HANDLE_BEGIN:
        s = new StringBuffer().
            append(XFDesignOptions.indent(1)).
            append("public boolean handleEvent(Event evt) {").
            toString();
        break;

      case XFDesignConstants.FGEN_HANDLE_DEFBODY:
        s = new StringBuffer().
            append(" \n").
            append(XFDesignOptions.indent(2)).
            append("// Your code: \n").
            append(XFDesignOptions.indent(2)).
            append("if ((evt.target == this) && (evt.id == Event.WINDOW_DESTROY)) {\n").
            append(XFDesignOptions.indent(3)).
            append("hide();\n").
            append(XFDesignOptions.indent(3)).
            append("dispose();\n").
            toString();
        // For applications the generated close handler also calls System.exit(0), so closing the
        // window ends the program.
        if(isApp)
          s += new StringBuffer().
               append(XFDesignOptions.indent(3)).
               append("System.exit(0);\n").
               toString();
        s += new StringBuffer().
               append(XFDesignOptions.indent(2)).
               append("}\n").
               toString();
        break;

      case XFDesignConstants.FGEN_HANDLE_END:
        s = new StringBuffer().
            append(XFDesignOptions.indent(2)).
            append("return super.handleEvent(evt);\n").
            append(XFDesignOptions.indent(1)).
            append("}\n\n").
            toString();
        break;

      case XFDesignConstants.FGEN_MAIN_BEGIN:
        s = new StringBuffer().
            append(XFDesignOptions.indent(1)).
            append("public static void main(String args[]) {").
            toString();
        break;

      case XFDesignConstants.FGEN_MAIN_DEFBODY:
        s = new StringBuffer().
            append(" \n").
            append(XFDesignOptions.indent(2)).
            append("new ").
            append(formName).
            append("();").
            append("\n").
            toString();
        break;

      case XFDesignConstants.FGEN_MAIN_END:
        s = new StringBuffer().
            append(XFDesignOptions.indent(1)).
            append("}\n\n").
            toString();
        break;

      case XFDesignConstants.FGEN_CLASS_END:
        s = "}\n\n";
        break;

      case XFDesignConstants.FGEN_FORM_SETPROPS:
        int i;
        // Only non-default properties emit code, and only background, foreground, font, title and
        // resizable have statements. A title of Main with resizable off gives setTitle("Main");
        // then setResizable(false);.
        for(i = 0; i < propertyCount; i++) {
            if (propertyDefault(i))
              continue;
            switch (i) {
              case BACKGROUNDCOLOR:
                s = new StringBuffer().
                    append(s).
                    append(XFDesignOptions.indent(2)).
                    append("setBackground(").
                    append(XFDesignUtils.genColor(getBackground())).
                    append(");\n").
                    toString();
                break;
              case FOREGROUNDCOLOR:
                s = new StringBuffer().
                    append(s).
                    append(XFDesignOptions.indent(2)).
                    append("setForeground(").
                    append(XFDesignUtils.genColor(getForeground())).
                    append(");\n").
                    toString();
                break;
              case FONT:
                s = new StringBuffer().
                    append(s).
                    append(XFDesignOptions.indent(2)).
                    append("setFont(").
                    append(XFDesignUtils.genFont(getFont())).
                    append(");\n").
                    toString();
                break;
              case TITLE:
                // The title goes through escapeLiteral before it is put between quotes in the
                // generated code.
                s = new StringBuffer().
                    append(s).
                    append(XFDesignOptions.indent(2)).
                    append("setTitle(\"").append(XFDesignUtils.escapeLiteral(getTitle())).
                    append("\");\n").
                    toString();
                break;
              case RESIZABLE:
                s = new StringBuffer().
                    append(s).
                    append(XFDesignOptions.indent(2)).
                    append("setResizable(").
                    append(pIsResizable).
                    append(");\n").
                    toString();
                break;
            }
        }
        break;

      case XFDesignConstants.FGEN_FORM_RESIZE:
        // Emits, in order, setMenuBar for the active bar, then size and location, then show().
        // Position (10,20) and size 400 by 300 under the absolute layout give "reshape(10, 20,
        // 400, 300);" and, with pShowForm, "show();".
        Dimension size = getSize();
        Point location = getPosition();

        s = "";

        if (menuProperty != null)
          s = new StringBuffer().
              append(s).
              append(XFDesignOptions.indent(2)).
              append("setMenuBar(").
              append(menuProperty.getName()).
              append(");\n").
              toString();

        if (pMoveForm && pResizeForm) {
            // Under any layout other than XAbsoluteLayout, addNotify() is emitted before reshape.
            if (!(xLayout instanceof XAbsoluteLayout))
              s = new StringBuffer().
                append(s).
                append(XFDesignOptions.indent(2)).
                append("addNotify();\n").
                toString();

            s = new StringBuffer().
                append(s).
                append(XFDesignOptions.indent(2)).
                append("reshape(").
                append(location.x).
                append(", ").
                append(location.y).
                append(", ").
                append(size.width).
                append(", ").
                append(size.height).
                append(");\n").
                toString();
        } else {
            if (pResizeForm)
              s = new StringBuffer().
                  append(s).
                  append(XFDesignOptions.indent(2)).
                  append("resize(").
                  append(size.width).
                  append(", ").
                  append(size.height).
                  append(");\n").
                  toString();
            if (pMoveForm)
              s = new StringBuffer().
                  append(s).
                  append(XFDesignOptions.indent(2)).
                  append("move(").
                  append(location.x).
                  append(", ").
                  append(location.y).
                  append(");\n").
                  toString();
        }
        // Show comes last, after menu, size and location are set.
        if (pShowForm)
          s = new StringBuffer().
              append(s).
              append(XFDesignOptions.indent(2)).
              append("show();\n").
              toString();
        break;

      case XFDesignConstants.FGEN_FORM_LAYOUT:
        // The layout's init code is produced with null arguments, then indented to level 2 to
        // match the constructor body.
        s = getDesignLayout().genLayoutInitCode(null, null);
        s = XFDesignUtils.adjustIndent(s, 2);
        break;

    }
    return s;
}

public XFFormFrame(String className, boolean isApplication, Source fs) {
    // A form made this way has no package statement.
    this(className, isApplication, null, fs);
}

public XFFormFrame(String className, boolean isApplication, String packageName, Source fs) {
    super();

    // The first form fills the shared defaults table before any property is read.
    if(!propDefSet)
      propertiesSetDefault();

    formSource = fs; // needed by createFormSource

    position = new Point(0, 0);
    size = null;
    // The parent frame is the editor's top-level menu window, taken from TopLevel like the
    // inspector and palette.
    parent = TopLevel.getMenu();
    formName = className;
    inspector = TopLevel.getInspector();
    palette = TopLevel.getPalette();

    nameManager = new XFNameManager();

    impsManager = new XFImportsManager();
    // java.awt.* is registered for every form, as the generated code uses Frame and Event.
    impsManager.assignImport("java.awt.*");
    impsManager.assignImports(neededImports());

    isApp = isApplication;

    // Applications get the "Application" template name and plain frames "Frame".
    templateName = isApp ? "Application" : "Frame";

    inheritance = XFFormInheritance.Frame();


    // The background from the design options is applied unless it is the default, but it does not
    // set backgroundChanged.
    if (!XFDesignOptions.defaultFormBackground.isDefault())
        setBackground(XFDesignOptions.defaultFormBackground.getColor());

    // Each new form starts with the absolute layout, whose imports are registered at once.
    xLayout = (MelrarenDesignLayout) new XAbsoluteLayout();
    xLayout.setParent(this);
    setLayout((LayoutManager)xLayout);
    impsManager.assignImports(xLayout.neededImports());

    // The frame gets the default size; the size field stays null until getSize or paint sets it.
    resize(XFDesignOptions.formDefWidth, XFDesignOptions.formDefHeight);

    // userBlocks and backCallback must exist before createFormSource, which adds the user blocks
    // to the container.
    userBlocks = new BlockContainer();
    backCallback = new DesignBackgroundCallback(userBlocks);

    createFormSource();

    // setPackage writes the package block, so it runs only after createFormSource made it.
    setPackage(packageName);

    // select needs selectedComps, so the form can be selected only once the vectors exist.
    selectedComps = new Vector(1, 1);
    nonVisualComps = new Vector(1, 1);
    containers = new Vector(1, 1);
    containers.addElement(this);
    menuComps = new Vector(1, 1);
    select(this);
}

/**
 * Creates the guarded and user blocks of the form's source document.
 * Blocks are inserted from the end of the document backwards.
 */
private void createFormSource() {
    // Without a source no document is built and the block fields stay null.
    if(formSource == null)
      return;

    formDocument = formSource.getDocument();
    try {
        // The document is emptied, then the form becomes its action controller, so from now on
        // every insert or delete is checked by allowInsert and allowDelete.
        formDocument.delete();
    } catch (NotAllowedException exc) {throw new InternalError("Block generation error");}
    formDocument.addActionController(this);

    GuardedStamp gs = GuardedStamp.stamp();

    try {

        // Each block is inserted before the begin of the one created just before it, building the
        // file from the end up: header, package, imports, user imports, class begin, constructor
        // begin, layout, form properties, components, user constructor, size and show, constructor
        // end, handleEvent, main (applications only), variables, user methods, class end.
        classEndB = Block.text(formDocument.getEnd(), generateCode(XFDesignConstants.FGEN_CLASS_END), gs);
        userMethodsUB = Block.text(classEndB.getBegin(), XFDesignOptions.USER_METHODS_TEXT, gs);

        variablesB = Block.text(userMethodsUB.getBegin(), " \n", gs);

        Position nb;
        // Only applications get a main method; otherwise handleEvent sits directly above the
        // variables block.
        if(isApp) {
            mainEndB = Block.text(variablesB.getBegin(), generateCode(XFDesignConstants.FGEN_MAIN_END), gs);
            mainBodyUB = Block.text(mainEndB.getBegin(), generateCode(XFDesignConstants.FGEN_MAIN_DEFBODY), gs);
            new ForbidEmptyBlock(mainBodyUB, " ");
            mainBeginB = Block.text(mainBodyUB.getBegin(), generateCode(XFDesignConstants.FGEN_MAIN_BEGIN), gs);
            nb = mainBeginB.getBegin();
        } else {
            nb = variablesB.getBegin();
        }

        handleEndB = Block.text(nb, generateCode(XFDesignConstants.FGEN_HANDLE_END), gs);
        handleBodyUB = Block.text(handleEndB.getBegin(), generateCode(XFDesignConstants.FGEN_HANDLE_DEFBODY), gs);
        new ForbidEmptyBlock(handleBodyUB, " ");
        handleBeginB = Block.text(handleBodyUB.getBegin(), generateCode(XFDesignConstants.FGEN_HANDLE_BEGIN), gs);

        // The event pool gets the region from nb to the position after the handleEvent end block's
        // begin, where handler blocks are placed.
        evPool = new EventPool(nb, handleEndB.getBegin().next());

        constructorEndB = Block.text(handleBeginB.getBegin(), generateCode(XFDesignConstants.FGEN_CONSTRUCTOR_END), gs);

        formResizeB = Block.text(constructorEndB.getBegin(), generateCode(XFDesignConstants.FGEN_FORM_RESIZE), gs);

        constructorUB = Block.text(formResizeB.getBegin(), XFDesignOptions.USER_CONSTRUCTOR_TEXT, gs);
        new ForbidEmptyBlock(constructorUB, " ");

        // The components block holds a newline while the blocks above are inserted before its
        // begin, and is emptied once all blocks exist.
        componentsB = Block.text(constructorUB.getBegin(), "\n", gs);
        formSetpropsB = Block.text(componentsB.getBegin(), generateCode(XFDesignConstants.FGEN_FORM_SETPROPS), gs);
        formLayoutB = Block.text(formSetpropsB.getBegin(), generateCode(XFDesignConstants.FGEN_FORM_LAYOUT), gs);

        constructorBeginB = Block.text(formLayoutB.getBegin(), generateCode(XFDesignConstants.FGEN_CONSTRUCTOR_BEGIN), gs);
        classBeginB = Block.text(constructorBeginB.getBegin(), generateCode(XFDesignConstants.FGEN_CLASS_BEGIN), gs);
        importsUB = Block.text(classBeginB.getBegin(), XFDesignOptions.USER_IMPORTS_TEXT, gs);
        new ForbidEmptyBlock(importsUB, " ");
        importsB = Block.text(importsUB.getBegin(), generateCode(XFDesignConstants.FGEN_IMPORTS), gs);
        packageB = Block.text(importsB.getBegin(), "", gs);

        sourceBeginB = Block.text(packageB.getBegin(), generateCode(XFDesignConstants.FGEN_SOURCE_BEGIN), gs);

        componentsB.set("", gs);
    } catch(NotAllowedException nae) {
      throw new InternalError("Block generation error");
    }
    try {
        // These user blocks, and event handler blocks added later, are the regions where plain
        // typing is allowed.
        userBlocks.add(importsUB);
        userBlocks.add(constructorUB);
        userBlocks.add(handleBodyUB);
        if (isApp)
          userBlocks.add(mainBodyUB);
        userBlocks.add(userMethodsUB);
    } catch (DuplicateException exc) {throw new InternalError("Block container error");}

}

/**
 * Loads the form from given stream.
 * @exception IOException when a section header is missing.
 */
public void loadFromStream(DataInput in) throws IOException {
    // Reads the sections in the order saveToStream writes them; each header is compared without
    // regard to case, and a wrong header throws IOException.
    boolean defaults[] = new boolean[propertyCount];
    Debug.debug(1, "FrameLoad: (1) loading form size...");
    // Position and size go through the setters, so the size block is rewritten as they load.
    setPosition(in.readInt(), in.readInt());
    setDesignSize(in.readInt(), in.readInt());

    Debug.debug(1, "FrameLoad: (2) loading form properties...");
    if(!"FormProperties".equalsIgnoreCase(in.readUTF()))
      throw new IOException();
    try {
        // One boolean per property comes first; a value follows only for properties marked
        // non-default, in index order, and errors from setProperty are ignored.
        for(int i = 0; i < propertyCount; i++)
          defaults[i] = in.readBoolean();
        if(!defaults[GRID])
          setProperty(GRID, XGridPropertyType.loadFromStream(in));
        if(!defaults[BACKGROUNDCOLOR])
          setProperty(BACKGROUNDCOLOR, XColorPropertyType.loadFromStream(in));
        if(!defaults[FOREGROUNDCOLOR])
          setProperty(FOREGROUNDCOLOR, XColorPropertyType.loadFromStream(in));
        if(!defaults[FONT])
          setProperty(FONT, XFontPropertyType.loadFromStream(in));
        if(!defaults[TITLE])
          setProperty(TITLE, XStringPropertyType.loadFromStream(in));
        // The menu is kept as an index only, since the bars load later; it is resolved after the
        // menu section.
        if(!defaults[MENU])
          menuPropertyIndex = in.readInt();
        if(!defaults[RESIZABLE])
          setProperty(RESIZABLE, XBooleanPropertyType.loadFromStream(in));
        if(!defaults[SHOWFORM])
          setProperty(SHOWFORM, XBooleanPropertyType.loadFromStream(in));
        if(!defaults[MOVEFORM])
          setProperty(MOVEFORM, XBooleanPropertyType.loadFromStream(in));
        if(!defaults[RESIZEFORM])
          setProperty(RESIZEFORM, XBooleanPropertyType.loadFromStream(in));
        if(!defaults[CLASSPUBLIC])
          setProperty(CLASSPUBLIC, XBooleanPropertyType.loadFromStream(in));
        if(!defaults[IMPLEMENTS])
          setProperty(IMPLEMENTS, XStringArrayPropertyType.loadFromStream(in));
        if(!defaults[IMPORTS])
          setProperty(IMPORTS, XStringArrayPropertyType.loadFromStream(in));
    } catch(XFPropertyIndexOutOfBoundsException | XFPropertyBadValueTypeException e) {}

    Debug.debug(1, "FrameLoad: (3) loading form event pool...");
    if(!"FormEventPool".equalsIgnoreCase(in.readUTF()))
      throw new IOException();
    evPool.loadFromStream(in);
    String definedEvents[] = evPool.getDefinedEvents();
    // Every handler block read with the pool joins userBlocks so the user may edit inside it;
    // duplicates are skipped.
    for(int i = 0; i < definedEvents.length; i++)
      try {userBlocks.add(evPool.getEventUserBlock(definedEvents[i]));} catch (DuplicateException exc) {}

    Debug.debug(1, "FrameLoad: (4) loading form events...");
    if(!"FormEvents".equalsIgnoreCase(in.readUTF()))
      throw new IOException();
    // Each form event has a flag, followed by the handler name when the flag is true.
    for(int i = 0; i < eventCount; i++)
      if(in.readBoolean())
        assignEvent(this, i, in.readUTF());

    Debug.debug(1, "FrameLoad: (5) loading form layout...");
    if(!"FormLayout".equalsIgnoreCase(in.readUTF()))
      throw new IOException();
    String layoutName = in.readUTF();
    // On a class loading failure the error is logged and the load ends, since the layout's data
    // cannot be skipped.
    try {
        // The layout class is named in the stream and created by reflection; it loads its own data
        // before it becomes the frame's layout manager.
        MelrarenDesignLayout layout = (MelrarenDesignLayout)Class.forName(layoutName).newInstance();
        layout.setParent(this);
        xLayout = layout;
        layout.loadFromStream(in);
        setLayout((LayoutManager)xLayout);
    } catch(IllegalAccessException e) {
        Debug.debugException(e);
        throw new IOException();
    } catch(InstantiationException e) {
        Debug.debugException(e);
        throw new IOException();
    } catch(ClassNotFoundException e) {
        Debug.debugException(e);
        throw new IOException();
    }

    Debug.debug(1, "FrameLoad: (6) loading form components...");
    if(!"FormComponents".equalsIgnoreCase(in.readUTF()))
      throw new IOException();
    int count = in.readInt();
    for(int i = 0; i < count; i++) {
        String className = in.readUTF();
        Debug.debug(4, new StringBuffer().append("readComponent:").append(className).toString());
        // A component whose class fails to load is logged and ends the load.
        try {
            // Each top-level component is created from its class name, loads its own data and
            // joins the form through the layout.
            MelrarenDesignComponent comp = (MelrarenDesignComponent)Class.forName(className).newInstance();
            comp.setParentForm(this);
            comp.loadFromStream(in);
            getDesignLayout().layoutAdd((Container)this, (MelrarenVisualComponent)comp);
        } catch(IllegalAccessException e) {
            Debug.debugException(e);
            throw new IOException();
        } catch(InstantiationException e) {
            Debug.debugException(e);
            throw new IOException();
        } catch(ClassNotFoundException e) {
            Debug.debugException(e);
            throw new IOException();
        }
    }

    Debug.debug(1, "FrameLoad: (7) loading form non-visual components...");
    if(!"FormNonVisualComponents".equalsIgnoreCase(in.readUTF()))
      throw new IOException();
    int nvCount = in.readInt();
    nonVisualComps.ensureCapacity(nvCount);
    for(int i = 0; i < nvCount; i++) {
        String className = in.readUTF();
        try {
            MelrarenDesignComponent comp = (MelrarenDesignComponent)Class.forName(className).newInstance();
            comp.setParentForm(this);
            comp.loadFromStream(in);
            nonVisualComps.addElement(comp);
        } catch(IllegalAccessException e) {
            Debug.debugException(e);
            throw new IOException();
        } catch(InstantiationException e) {
            Debug.debugException(e);
            throw new IOException();
        } catch(ClassNotFoundException e) {
            Debug.debugException(e);
            throw new IOException();
        }
    }

    Debug.debug(1, "FrameLoad: (8) loading form menu components...");
    if(!"FormMenuComponents".equalsIgnoreCase(in.readUTF()))
      throw new IOException();
    int menuCount = in.readInt();
    menuComps.ensureCapacity(menuCount);
    for(int i = 0; i < menuCount; i++) {
        // Menu bars are stored without class names, so each is read as an XMenuBar.
        XMenuBar bar = new XMenuBar();
        bar.setParentForm(this);
        bar.loadFromStream(in);
        menuComps.addElement(bar);
    }
    // The index is 1-based, as setProperty uses it; 0 leaves the frame without a menu bar.
    if(menuPropertyIndex != 0) {
        menuProperty = (XMenuBar)menuComps.elementAt(menuPropertyIndex - 1);
        setMenuBar(menuProperty);
    }

    Debug.debug(1, "FrameLoad: (9) loading form user code...");
    if(!"FormUserCode".equalsIgnoreCase(in.readUTF()))
      throw new IOException();
    // User code is restored under a GuardedStamp; the main body is read only for applications, so
    // the stream must match the form type.
    GuardedStamp gs = new GuardedStamp();
    try {
        String importsS = in.readUTF();
        Debug.debug(1, new StringBuffer().append("importsS: ").append(importsS).toString());
        if(importsS != null)
          importsUB.set(importsS, gs);
        String constructorS = in.readUTF();
        Debug.debug(1, new StringBuffer().append("constructorS: ").append(constructorS).toString());
        if(constructorS != null)
          constructorUB.set(constructorS, gs);
        String handleBodyS = in.readUTF();
        Debug.debug(1, new StringBuffer().append("handleBodyS: ").append(handleBodyS).toString());
        if(handleBodyS != null)
          handleBodyUB.set(handleBodyS, gs);
        // The isApp flag set by the constructor must match the one used when saving, since it
        // decides whether a main body string is read.
        if(isApp) {
            String mainBodyS = in.readUTF();
            Debug.debug(1, new StringBuffer().append("mainBodyS: ").append(mainBodyS).toString());
            if(mainBodyS != null)
              mainBodyUB.set(mainBodyS, gs);
        }
        String userMethodsS = in.readUTF();
        Debug.debug(1, new StringBuffer().append("userMethodsS: ").append(userMethodsS).toString());
        if(userMethodsS != null)
          userMethodsUB.set(userMethodsS, gs);
    } catch (NotAllowedException exc) {throw new InternalError("Block generation error");}

    // Imports and names are registered only after all components exist; non-visual components and
    // menu bars are not in getSubComponents, so their names are registered separately.
    finishLoadSettings(this);
    for(int i = 0; i < nonVisualComps.size(); i++)
      nameManager.allocName((MelrarenDesignComponent)nonVisualComps.elementAt(i));
    for(int i = 0; i < menuComps.size(); i++)
      nameManager.allocName((MelrarenDesignComponent)menuComps.elementAt(i));
    Debug.debug(1, "FrameLoad: (10) form loaded OK...");
    regenerateComponents();
    // 458752 is 262144 + 131072 + 65536: the size, form property and layout blocks are rewritten
    // from the loaded state.
    regenerateCode(this, 458752);
    validate();
}

/**
 * Saves the form to given stream.
 */
public void saveToStream(DataOutput out) throws IOException {
    // Writes the same sections loadFromStream reads, starting with position and size as four ints.
    Point p = getPosition();
    Dimension d = getSize();
    out.writeInt(p.x);
    out.writeInt(p.y);
    out.writeInt(d.width);
    out.writeInt(d.height);

    out.writeUTF("FormProperties");
    // propertyDefault decides both the flags and which values follow, so save and load agree on
    // which values are present.
    for(int i = 0; i < propertyCount; i++)
      out.writeBoolean(propertyDefault(i));
    if(!propertyDefault(GRID))
      XGridPropertyType.saveToStream(getProperty(GRID), out);
    if(!propertyDefault(BACKGROUNDCOLOR))
      XColorPropertyType.saveToStream(getProperty(BACKGROUNDCOLOR), out);
    if(!propertyDefault(FOREGROUNDCOLOR))
      XColorPropertyType.saveToStream(getProperty(FOREGROUNDCOLOR), out);
    if(!propertyDefault(FONT))
      XFontPropertyType.saveToStream(getProperty(FONT), out);
    if(!propertyDefault(TITLE))
      XStringPropertyType.saveToStream(getProperty(TITLE), out);
    if(!propertyDefault(MENU))
      XIntegerPropertyType.saveToStream(getProperty(MENU), out);
    if(!propertyDefault(RESIZABLE))
      XBooleanPropertyType.saveToStream(getProperty(RESIZABLE), out);
    if(!propertyDefault(SHOWFORM))
      XBooleanPropertyType.saveToStream(getProperty(SHOWFORM), out);
    if(!propertyDefault(MOVEFORM))
      XBooleanPropertyType.saveToStream(getProperty(MOVEFORM), out);
    if(!propertyDefault(RESIZEFORM))
      XBooleanPropertyType.saveToStream(getProperty(RESIZEFORM), out);
    if(!propertyDefault(CLASSPUBLIC))
      XBooleanPropertyType.saveToStream(getProperty(CLASSPUBLIC), out);
    if(!propertyDefault(IMPLEMENTS))
      XStringArrayPropertyType.saveToStream(getProperty(IMPLEMENTS), out);
    if(!propertyDefault(IMPORTS))
      XStringArrayPropertyType.saveToStream(getProperty(IMPORTS), out);

    out.writeUTF("FormEventPool");
    evPool.saveToStream(out);

    out.writeUTF("FormEvents");
    for(int i = 0; i < eventCount; i++) {
        // Null and empty event names are both saved as unassigned.
        if(events[i] != null && events[i].length() > 0) {
            out.writeBoolean(true);
            out.writeUTF(events[i]);
        } else {
            out.writeBoolean(false);
        }
    }

    out.writeUTF("FormLayout");
    MelrarenDesignLayout layout = getDesignLayout();
    // The layout class name is written so loadFromStream can create the same layout by reflection.
    out.writeUTF(layout.getClass().getName());
    layout.saveToStream(out);

    out.writeUTF("FormComponents");
    // Only direct children are written here, each under its class name and followed by its own
    // data.
    int count = countComponents();
    out.writeInt(count);
    Component comps[] = getComponents();
    for(int i = 0; i < count; i++) {
        out.writeUTF(comps[i].getClass().getName());
        ((MelrarenDesignComponent)comps[i]).saveToStream(out);
    }

    out.writeUTF("FormNonVisualComponents");
    int nvCount = nonVisualComps.size();
    out.writeInt(nvCount);
    for(int i = 0; i < nvCount; i++) {
        Object o = nonVisualComps.elementAt(i);
        out.writeUTF(o.getClass().getName());
        ((MelrarenDesignComponent)o).saveToStream(out);
    }

    out.writeUTF("FormMenuComponents");
    int menuCount = menuComps.size();
    out.writeInt(menuCount);
    // Menu bars are written without class names, matching the fixed XMenuBar type used on load.
    for(int i = 0; i < menuCount; i++)
      ((MelrarenDesignComponent)menuComps.elementAt(i)).saveToStream(out);

    out.writeUTF("FormUserCode");
    // User code goes last, in the order loadFromStream reads it; the main body only for
    // applications.
    out.writeUTF(importsUB.toString());
    out.writeUTF(constructorUB.toString());
    out.writeUTF(handleBodyUB.toString());
    if(isApp)
      out.writeUTF(mainBodyUB.toString());
    out.writeUTF(userMethodsUB.toString());
}

private Dimension size;
private Point position;

private void updateSubComponents() {
    // Each child is told to refresh from its parent, then the form is laid out again and hidden
    // and shown to repaint.
    Component acomponent[] = getComponents();
    for(int i = 0; i < acomponent.length; i++)
      ((MelrarenVisualComponent)acomponent[i]).parentUpdate();
    invalidate();
    validate();
    hide();
    show();
}

/**
 * Deselects all components.
 */
private void deselectAll() {
    // Every selected component is marked unselected before the vector is cleared.
    int i = selectedComps.size();
    for(int j = 0; j < i; j++)
      ((MelrarenDesignComponent)selectedComps.elementAt(j)).setSelection(XFDesignConstants.SEL_UNSELECT);
    selectedComps.removeAllElements();
}

/**
 * Adds component to the selection. A single selection is marked as 2,
 * multiple selected components are marked as 3.
 */
private void select(MelrarenDesignComponent dc) {
    // The first item gets the single marker; adding the second switches every selected item to the
    // multiple marker, and from then on only the new item is marked. Selecting A then B marks both
    // as multiple; adding C marks only C.
    int i = selectedComps.size();
    selectedComps.addElement(dc);
    int j = selectedComps.size();
    if(j == 1) {
      dc.setSelection(XFDesignConstants.SEL_SELECT);
    } else if(i == 1) {
      // This branch runs when the selection grows from one to two, so the item marked single
      // earlier also switches to multiple.
      for(int k = 0; k < j; k++)
        ((MelrarenDesignComponent)selectedComps.elementAt(k)).setSelection(XFDesignConstants.SEL_MUL_SELECT);
    } else {
      dc.setSelection(XFDesignConstants.SEL_MUL_SELECT);
    }
}

private boolean isSelected(MelrarenDesignComponent dc) {
    return selectedComps.contains(dc);
}

private boolean isSelectionDragable() {
    // Dragging needs exactly one selected item, no component lock, and a visual component that is
    // not a form and whose parent layout allows dragging; menu bars and non-visual components get
    // false.
    if(selectedComps.size() != 1)
      return false;
    if(XFDesignOptions.lockComponents)
      return false;
    Object xdc = selectedComps.elementAt(0);
    if(xdc instanceof MelrarenDesignForm)
      return false;
    if(xdc instanceof MelrarenVisualComponent) {
        Container c = ((Component)xdc).getParent();
        return c == null ? false : ((MelrarenVisualContainer)c).getDesignLayout().allowsDragging();
    }
    return false;
}


/**
 * Removes all selected components from this form (does nothing when
 * the form itself is selected).
 */
public void deleteSelection() {

    // With the form selected there is nothing to delete.
    if(isSelected(this))
        return;

    // The selection is copied before deselectAll clears it, and the form becomes the selection
    // once the removal ends.
    final int ssize = selectedComps.size();
    MelrarenDesignComponent dcComps[] = new MelrarenDesignComponent[ssize];
    selectedComps.copyInto(dcComps);
    Vector deleted = (Vector)selectedComps.clone();
    deselectAll();
    select(this);
    for(int i = 0; i < ssize; i++) {
        MelrarenDesignComponent comp = dcComps[i];
        // Remove all event handling
        int i1 = comp.getEventCount();
        // Every assigned event of the removed component is released, dropping its handler from the
        // pool.
        for(int j1 = 0; j1 < i1; j1++)
          if(comp.getEvent(j1) != null)
            releaseEvent(comp, j1);
        impsManager.releaseImports(comp.neededImports());
        nameManager.releaseName(comp);
        // releaseNested is given the full list of deleted items, along with the imports manager.
        nameManager.releaseNested(comp, deleted, impsManager);
        // A visual component leaves its parent's layout data first, then the AWT parent.
        if(comp instanceof MelrarenVisualComponent) {
            Container containerComp = ((Component)comp).getParent();
            ((MelrarenVisualContainer)containerComp).getDesignLayout().removeComponent((MelrarenVisualComponent)comp);
            containerComp.remove((Component)comp);
            validate();
        } else {
            MelrarenDesignComponent ddc = comp;
            // Removing the active bar clears the frame's menu; removing another bar shifts the
            // stored index. With bars [M1, M2, M3] and M3 active (index 3), deleting M1 gives
            // index 2.
            if(ddc instanceof XMenuBar) {
                if(menuProperty == (XMenuBar)ddc) {
                    menuProperty = null;
                    menuPropertyIndex = 0;
                    setMenuBar(null);
                }
                menuComps.removeElement(ddc);
                if(menuProperty != null)
                  menuPropertyIndex = menuComps.indexOf(menuProperty) + 1;
            } else {
                nonVisualComps.removeElement(comp);
            }
        }
    }
    inspector.selectionChanged();
    regenerateComponents();
}

public int getEventCount() {
  return eventCount;
}


/**
 * Returns DesignLayout
 */
public MelrarenDesignLayout getDesignLayout() {
    return xLayout;
}

/**
 * Set a new size of this form.
 */
public int setDesignSize(int width, int height) {
    // Size is stored in place and the frame resized; the size block is rewritten only when
    // pResizeForm is set.
    if (size == null)
      size = new Dimension(width, height);
    else {
      size.width = width;
      size.height = height;
    }
    resize(width, height);
    if (pResizeForm)
      regenerateCode(this, XFDesignConstants.FGEN_FORM_RESIZE);
    return 0;
}


/**
 * Paints the grid in design mode and regenerates the size code when
 * the form was resized.
 */
public void paint(Graphics g) {

    Dimension d = size();

    // The grid is drawn over the whole frame area, but only in DM_DESIGN mode.
    if (XFDesignOptions.designMode == XFDesignConstants.DM_DESIGN)
      XFDesignUtils.paintGrid(this, g, grid, 0, 0, d.width, d.height);

    // A size that differs from the stored one means the window was resized. The stored size is
    // updated, and the size block is rewritten only under pResizeForm, as in setDesignSize.
    if(size == null || d.width != size.width || d.height != size.height) {
        size = d;
        if (pResizeForm)
          regenerateCode(this, XFDesignConstants.FGEN_FORM_RESIZE);
        if(isSelected(this))
          inspector.propertiesChanged();
    }
}

/**
 * The form leaves its document's action controllers, so the document stops asking it about edits.
 */
protected void finalize() throws Throwable {
    formDocument.removeActionController(this);
    super.finalize();
}

/**
 * Returns the design name used for the generated class and file, not the AWT component name.
 */
public String getName() {
    return formName;
}

/**
 * Returns 0 (no modifes).
 */
public int setDesignName(String s) {
    // The name is stored without checks; 0 reports that nothing else changed.
    formName = s;
    return 0;
}

/**
 * The class the generated form extends, shown to the inspector.
 */
public String getClassName() {
    return "Frame";
}

/**
 * Selected components, or the form itself when nothing else is selected; it is shared with callers
 * through getSelectedComponents.
 */
private Vector            selectedComps;
MelrarenComponentInspector   inspector;
MelrarenComponentPalette     palette;
Frame                     parent;

private String            formName;
private MelrarenDesignForm   parentForm;
/**
 * Grid spacing, taken from the design options at construction; paint draws it and mouse actions
 * snap to it.
 */
private GridInfo          grid = new GridInfo(XFDesignOptions.gridX, XFDesignOptions.gridY);

XFNameManager             nameManager;
boolean                   isApp;

/**
 * The form, plus each container added by mouseUp; non-visual components and menu bars are kept in
 * their own vectors, outside the AWT tree.
 */
private Vector            containers;
private Vector            nonVisualComps;
private Vector            menuComps;

/**
 * Design mode constants.
 */
  private static final int DM_NONE             = 0;
  private static final int DM_DRAG             = 1;
  private static final int DM_ADD              = 2;

/**
 * Mouse state: 0 idle, 1 moving a selected component, 2 adding a palette component, the values of
 * the DM_ constants above.
 */
private int dragMode;
private MelrarenVisualComponent dragComp;
/**
 * Press point of a move, used by mouseDrag to measure the mouse distance.
 */
int drx;
int dry;
/**
 * Component location before a move, or the press point of an add, which mouseUp uses to work out
 * the new size.
 */
Point dragP;
/**
 * Place for a new component, relative to its container; snapped to the grid in mouseUp.
 */
Point addPos;
/**
 * Container that receives the component being added, found by mouseDown.
 */
MelrarenVisualContainer xvcParent;

/**
 * Active menu bar; the index is its 1-based position in menuComps, 0 for none, and is recomputed
 * whenever menuComps changes.
 */
private XMenuBar menuProperty;
  private int menuPropertyIndex;

/**
 * These start true, matching the defaults table, so a new form emits no setResizable call and does
 * emit size, location and show code.
 */
private boolean pIsResizable = true;

private boolean pShowForm = true;
private boolean pMoveForm = true;
private boolean pResizeForm = true;

/**
 * User-chosen imports, registered with the imports manager and swapped as a whole by setProperty.
 */
private String pImports[] = new String[0];

private MelrarenDesignLayout xLayout;
/**
 * Set once a color or font is set through setProperty; propertyDefault reports the property as
 * default until then.
 */
private boolean backgroundChanged;
private boolean foregroundChanged;
private boolean fontChanged;

/**
 * Makes the class header and constructor start, and holds the public flag and interface list.
 */
private XFFormInheritance inheritance;

    /**
     * Handler name for each form event index, or null when unassigned.
     */
    private String events[] = new String[eventCount];


// GENERATOR


  XFImportsManager impsManager;

  /**
   * Blocks ending in B are generated and rewritten under a GuardedStamp; those ending in UB are
   * user-editable and listed in userBlocks.
   */
  Source formSource;
  Document formDocument;

  /**
   * Header comment block at the top of the generated file.
   */
  Block sourceBeginB;

  Block packageB;
  Block importsB;

  Block classBeginB;
  Block classEndB;
  Block variablesB;
  Block constructorBeginB;
  Block constructorEndB;
  Block componentsB;
  Block formLayoutB;
  Block formSetpropsB;
  Block formResizeB;
  Block handleBeginB;
  Block handleEndB;
  Block mainBeginB;
  Block mainEndB;

  /**
   * User-editable blocks; their text is saved as the stream's last section and restored by
   * loadFromStream.
   */
  Block userMethodsUB;
  Block importsUB;
  Block constructorUB;
  Block handleBodyUB;
  Block mainBodyUB;

  /**
   * Regions where plain edits are allowed; allowInsert and allowDelete look positions up here.
   */
  BlockContainer userBlocks;
  /**
   * Given to children that request it through a CallbackRequestEvent.
   */
  DesignBackgroundCallback backCallback;
  /**
   * Holds the event handler blocks inside the handleEvent region; made by createFormSource.
   */
  EventPool evPool;

  /**
   * "Application" or "Frame", set from the form type at construction.
   */
  String templateName;

}
