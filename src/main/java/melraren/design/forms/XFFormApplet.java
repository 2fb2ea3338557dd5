/*
 * Provides the design-time window for an applet form. It holds the visual and non-visual
 * components the user places, turns AWT mouse events into selection, dragging and palette-driven
 * adding, and keeps a generated Java source document in step with the design. createFormSource
 * splits that document into a chain of guarded blocks plus four user-editable blocks. Property,
 * layout, naming, adding and deletion changes rewrite the affected blocks under a GuardedStamp,
 * which the allow* checks let through while refusing unstamped edits outside the user block
 * container. saveToStream and loadFromStream write and read the form as a fixed sequence of tagged
 * sections, so the two must stay in the same order.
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
import melraren.design.components.property.XStringArrayPropertyType;
import melraren.design.components.xawt.XMenuBar;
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
import melraren.top.TopDialog;
import melraren.top.TopLevel;
import melraren.util.Debug;
import melraren.util.DuplicateException;

public class XFFormApplet
  extends TopDialog
  implements MelrarenVisualContainer, MelrarenDesignForm, ActionController
{
  /**
   * propertyCount equals the number of index constants below (0 to 7) and sizes propDef, the isDef
   * flags in loadFromStream and getPropertyNames; eventCount sizes events and getEventNames and
   * matches the cases 0 to 11 of generateEventCondition.
   */
  static private int propertyCount = 8;
  static private int eventCount = 12;

  /**
   * Property indices used by every property switch; the same order fixes the name order in
   * getPropertyNames and the order in which non-default values are written and read by
   * saveToStream and loadFromStream.
   */
  static private final int GRID = 0;
  static private final int BACKGROUNDCOLOR = 1;
  static private final int FOREGROUNDCOLOR = 2;
  static private final int FONT = 3;
  static private final int RESIZEFORM = 4;
  static private final int CLASSPUBLIC = 5;
  static private final int IMPLEMENTS = 6;
  static private final int IMPORTS = 7;

  /**
   * Default values shared by all instances, filled once by propertiesSetDefault; propertyDefault
   * reads only the RESIZEFORM and CLASSPUBLIC entries, which are the only non-null ones.
   */
  static private Object[] propDef;
  static private boolean propDefSet;

  /**
   * One handler name per form event index, null when none is set.
   */
  private String[] events = new String[eventCount];
  /**
   * Set by setProperty for font and colors, even when the new value equals the old one;
   * propertyDefault uses them, so these values are generated and saved only after they have been
   * set.
   */
  private boolean backgroundChanged;
  private boolean foregroundChanged;
  private boolean fontChanged;
  /**
   * Stays null until getSize, setDesignSize or paint creates it.
   */
  private Dimension size;
  /**
   * Starts at (0,0); setPosition ignores its arguments, so nothing here changes it.
   */
  private Point position;
  private String formName;
  private MelrarenDesignForm parentForm;
  private MelrarenDesignLayout xLayout;

  /**
   * Starts true, matching the RESIZEFORM default in propDef, so a new form counts that property as
   * default.
   */
  private boolean pResizeForm = true;
  /**
   * User-entered import list; setProperty releases the old list from impsManager before assigning
   * the new one, so the manager's set follows the current list.
   */
  private String[] pImports = new String[0];

  /**
   * Holds the public flag and the implements list that generateCode uses for the class header.
   */
  private XFFormInheritance inheritance;

  MelrarenComponentInspector inspector;
  MelrarenComponentPalette palette;
  XFNameManager nameManager;

  String packageName;

  /**
   * The form itself is put here when setSelectedComponents(null), toggleSelect or deleteSelection
   * would otherwise leave no selection.
   */
  private Vector selectedComps;
  private Vector nonVisualComps;
  /**
   * Starts with the form and gains each visual container added by drag-and-add in mouseUp.
   */
  private Vector containers;

  /**
   * DM_DRAG moves an existing component; DM_ADD sizes a new component created from the palette
   * until the button is released.
   */
  private static final int DM_NONE = 0;
  private static final int DM_DRAG =1;
  private static final int DM_ADD = 2;
  private int dragMode;
  private MelrarenVisualComponent dragComp;
  /**
   * Mouse coordinates at the press that started a drag, used with the release or drag point to
   * compute the moved distance.
   */
  int drx, dry;
  /**
   * During DM_DRAG the AWT location of the dragged component at press time; during DM_ADD the
   * press point itself.
   */
  Point dragP;
  /**
   * Position of a new component relative to the container it goes into, snapped to the grid in
   * mouseUp.
   */
  Point addPos;
  /**
   * True only between a left-button press and its release, so mouseUp and mouseDrag ignore other
   * buttons.
   */
  boolean lMouseDown;
  /**
   * Container found under the press point in adding mode; mouseUp adds the new component through
   * its layout.
   */
  MelrarenVisualContainer xvcParent;
  private GridInfo grid = new GridInfo(XFDesignOptions.gridX, XFDesignOptions.gridY);
  XFImportsManager impsManager;

  /**
   * The guarded blocks of the generated document, created by createFormSource; fields ending in UB
   * are the fixed blocks the user may edit.
   */
  Source formSource;
  Document formDocument;
  Block  sourceBeginB;
  Block  packageB;
  Block  importsB;
  Block  classBeginB;
  Block  classEndB;
  Block  variablesB;
  Block  constructorBeginB;
  Block  constructorEndB;
  Block  componentsB;
  Block  formLayoutB;
  Block  formSetpropsB;
  Block  formResizeB;
  Block  handleBeginB;
  Block  handleEndB;
  Block  userMethodsUB;
  Block  importsUB;
  Block  constructorUB;
  Block  handleBodyUB;
  /**
   * The container the allow* checks search; it holds the four fixed user blocks and the event
   * handler blocks added by assignEvent and loadFromStream.
   */
  BlockContainer userBlocks;
  /**
   * Built on userBlocks and handed to callers through handleEvent(Position, Event).
   */
  DesignBackgroundCallback backCallback;
  EventPool evPool;
  /**
   * Reported by getTemplateName and replaced by setTemplateName.
   */
  String templateName = "Applet";

  /** Build the form without a package */
  public XFFormApplet(Frame frame, String formName, Source formSource)
  {
    // Passing a null package makes setPackage leave the package block empty.
    this(frame, formName, null, formSource);
  }

  /** Build the default applet form */
  public XFFormApplet(Frame frame, String formName,
                      String packageName, Source formSource)
  {
    super(frame, false);

    // The shared defaults are built lazily by the first form constructed.
    if (! propDefSet) {
      propertiesSetDefault();
    }

    this.formSource = formSource;

    position = new Point(0, 0);
    size = null;
    this.formName = formName;
    inheritance = XFFormInheritance.Applet();

    inspector = TopLevel.getInspector();
    palette = TopLevel.getPalette();
    nameManager = new XFNameManager();
    impsManager = new XFImportsManager();
    // java.awt.* is assigned first, followed by the form's own needed imports, which are empty for
    // this class.
    impsManager.assignImport("java.awt.*");
    impsManager.assignImports(neededImports());

    // The option's background is applied without setting backgroundChanged, so it is neither
    // generated into the source nor saved as a form property.
    if (! XFDesignOptions.defaultFormBackground.isDefault()) {
      setBackground(XFDesignOptions.defaultFormBackground.getColor());
    }

    setTitle("Applet: " + this.formName);
    // New forms start with the absolute layout, whose needed imports are also assigned so the
    // first import generation includes them.
    xLayout = new XAbsoluteLayout();
    xLayout.setParent(this);
    setLayout((LayoutManager)xLayout);
    impsManager.assignImports(xLayout.neededImports());
    resize(XFDesignOptions.formDefWidth, XFDesignOptions.formDefHeight);

    // userBlocks and backCallback must exist before createFormSource, which adds the fixed user
    // blocks to userBlocks.
    userBlocks = new BlockContainer();
    backCallback = new DesignBackgroundCallback(userBlocks);

    createFormSource();
    // setPackage writes into packageB, so it has to run after createFormSource has created the
    // blocks.
    setPackage(packageName);

    // The selection vector must exist before select(this) below.
    selectedComps = new Vector(1, 1);
    nonVisualComps = new Vector(1, 1);
    containers = new Vector(1, 1);

    // add this form as basic container
    containers.addElement(this);
    // With an empty selection select marks the form SEL_SELECT, so a new form starts selected.
    select(this);
  }

  /**
   * Get number of properties for this the dialog
   */
  public int getPropertyCount()
  {
    return propertyCount;
  }

  /** Return count of defined events */
  public int getEventCount()
  {
    return eventCount;
  }

  /** Get user-defined event value */
  public String getEvent(int pos) throws XFPropertyIndexOutOfBoundsException
  {
    // Valid indices are 0 to eventCount-1; a stored handler name is returned as a new String copy.
    if (pos < 0 || pos >= eventCount) {
      throw new XFPropertyIndexOutOfBoundsException();
    }
    if (events[pos] == null) {
      return null;
    } else {
      return new String(events[pos]);
    }
  }

  /** Set user-defined event value */
  public void setEvent(int pos, String value)
    throws XFPropertyIndexOutOfBoundsException
  {
    // Stores the value as given, so null clears the handler name for that index.
    if (pos < 0 || pos >= eventCount) {
      throw new XFPropertyIndexOutOfBoundsException();
    }
    events[pos] = value;
  }

  /** Do not call that, no meaning here */
  public void setParentForm(MelrarenDesignForm form)
  {
  }

  /** Get the form this object belongs to. */
  public MelrarenDesignForm getParentForm()
  {
    // The form is its own parent form, which is why setParentForm above ignores its argument.
    return this;
  }

  /** Get vector of all visual subcomponents, recursively */
  public Vector getSubComponents()
  {
    Vector v;
    int ncv, i, j;
    Component c;

    // Builds a depth-first list: each direct child is followed by everything its container
    // returns, so a form with panel P holding B, then label L, yields [P, B, L]. The form itself
    // and non-visual components are not included.
    ncv = countComponents();
    v = new Vector(ncv);
    for (i = 0; i < ncv; i++){
      c = getComponent(i);
      v.addElement(c);
      if (c instanceof MelrarenVisualContainer) {
        Vector vv = ((MelrarenVisualContainer)c).getSubComponents();

        for (j = 0; j < vv.size(); j++){
          v.addElement(vv.elementAt(j));
        }
      }
    }
    return v;
  }

  /** Get vector of selected subcomponents */
  public Vector getSelectedComponents()
  {
    // Returns the internal vector itself, so callers see later selection changes and must not
    // alter it.
    return selectedComps;
  }

  /** Get current property value */
  public Object getProperty(int pos)
    throws XFPropertyIndexOutOfBoundsException
  {
    // The two boolean properties are wrapped in new Boolean objects, while GRID, IMPLEMENTS and
    // IMPORTS return the stored objects themselves.
    switch (pos) {
    case GRID:
      return grid;

    case FONT:
      return getFont();
    case FOREGROUNDCOLOR:
      return getForeground();
    case BACKGROUNDCOLOR:
      return getBackground();
    case RESIZEFORM:
      return new Boolean(pResizeForm);
    case CLASSPUBLIC:
      return new Boolean(inheritance.isPublic);
    case IMPLEMENTS:
      return inheritance.pImplements;
    case IMPORTS:
      return pImports;
    default:
      throw new XFPropertyIndexOutOfBoundsException();
    }
  }

  /** Get type of viewer to use with particular property */
  public int getPropertyViewerType(int pos)
    throws XFPropertyIndexOutOfBoundsException
  {
    // Every property except the two booleans uses special input, matching the cases handled by
    // specialPropertyInput; the booleans are shown as check boxes.
    switch (pos) {
    case GRID:
    case FONT:
    case FOREGROUNDCOLOR:
    case BACKGROUNDCOLOR:
      return XFDesignConstants.PVT_SPECIAL;

    case RESIZEFORM:
    case CLASSPUBLIC:
      return XFDesignConstants.PVT_CHECK;

    case IMPLEMENTS:
    case IMPORTS:
      return XFDesignConstants.PVT_SPECIAL;

    default:
      throw new XFPropertyIndexOutOfBoundsException();
    }
  }

  /** Set property value, return 0 if OK */
  public int setProperty(int pos, Object value)
    throws XFPropertyIndexOutOfBoundsException,
    XFPropertyBadValueTypeException
  {
    // rval gets bit 0x10 only for font and color changes; genMask is the part passed to
    // generateCode and changeB the block that receives its output, both left unset when no source
    // must change.
    int rval = 0;
    Block changeB = null;
    int genMask = 0x0;

    switch (pos) {

    case GRID:
      if (! (value instanceof GridInfo)) {
        throw new XFPropertyBadValueTypeException();
      }
      // The grid affects only the design view, so it is repainted but no block is regenerated.
      grid = (GridInfo)value;
      grid.invalidate();
      repaint();
      break;

    case FONT:
      if (! (value instanceof Font)) {
        throw new XFPropertyBadValueTypeException();
      }
      // Font and colors are pushed to the direct subcomponents through updateSubComponents and
      // then regenerated into the form's set-properties block.
      setFont((Font)value);
      fontChanged = true;
      rval |= 0x10;
      updateSubComponents();
      genMask = 131072;
      changeB = formSetpropsB;
      break;

    case FOREGROUNDCOLOR:
      if (! (value instanceof Color)) {
        throw new XFPropertyBadValueTypeException();
      }
      setForeground((Color)value);
      foregroundChanged = true;
      rval |= 0x10;
      updateSubComponents();
      genMask = 131072;
      changeB = formSetpropsB;
      break;

    case BACKGROUNDCOLOR:
      if (! (value instanceof Color)) {
        throw new XFPropertyBadValueTypeException();
      }
      setBackground((Color)value);
      backgroundChanged = true;
      rval |= 0x10;
      updateSubComponents();
      genMask = 131072;
      changeB = formSetpropsB;
      break;

    case RESIZEFORM:
      boolean resize;
      if (! (value instanceof Boolean)) {
        throw new XFPropertyBadValueTypeException();
      }
      resize = ((Boolean)value).booleanValue();
      // The resize and public flags regenerate their block only when the value actually changes.
      if (pResizeForm != resize) {
        pResizeForm = resize;
        genMask = 262144;
        changeB = formResizeB;
      }
      break;

    case CLASSPUBLIC:
      boolean classPublic;
      if (! (value instanceof Boolean)) {
        throw new XFPropertyBadValueTypeException();
      }
      classPublic = ((Boolean)value).booleanValue();
      if (inheritance.isPublic != classPublic) {
        inheritance.isPublic = classPublic;
        genMask = 4;
        changeB = classBeginB;
      }
      break;

    case IMPLEMENTS:
      if (! (value instanceof String[])) {
        throw new XFPropertyBadValueTypeException();
      }
      // Empty entries are dropped before storing, so an array of {"Runnable", ""} becomes
      // {"Runnable"}; the class header is rewritten even when the list is unchanged.
      inheritance.pImplements = XStringArrayPropertyType.removeEmptyStrings((String[])value);
      genMask = 4;
      changeB = classBeginB;
      break;

    case IMPORTS:
      if (! (value instanceof String[])) {
        throw new XFPropertyBadValueTypeException();
      }
      // The old list is released before the new one is assigned and the imports block regenerated.
      impsManager.releaseImports(pImports);
      pImports = (String[])value;
      impsManager.assignImports(pImports);
      genMask = 2;
      changeB = importsB;
      break;

    default:
      throw new XFPropertyIndexOutOfBoundsException();
    }
    // The GuardedStamp lets the rewrite pass the allow* checks; a refusal anyway is turned into an
    // InternalError.
    if (changeB != null) {
      try {
        changeB.set(generateCode(genMask), new GuardedStamp());
      } catch (NotAllowedException e) {
        throw new InternalError("Block generation error");
      }
    }
    return rval;
  }

  /** Return string representation of property value */
  public String getPropertyString(int pos)
    throws XFPropertyIndexOutOfBoundsException
  {
    // Each value is read through getProperty and formatted by the matching property type, pairing
    // the two colors, the two booleans and the two string arrays.
    switch (pos) {
    case GRID:
      return XGridPropertyType.viewString(getProperty(pos));
    case FONT:
      return XFontPropertyType.viewString(getProperty(pos));
    case BACKGROUNDCOLOR:
    case FOREGROUNDCOLOR:
      return XColorPropertyType.viewString(getProperty(pos));
    case RESIZEFORM:
    case CLASSPUBLIC:
      return XBooleanPropertyType.viewString(getProperty(pos));
    case IMPLEMENTS:
    case IMPORTS:
      return XStringArrayPropertyType.viewString(getProperty(pos));
    default:
      throw new XFPropertyIndexOutOfBoundsException();
    }
  }

  /** Set subcomponents selection */
  public void setSelectedComponents(Vector comps)
  {
    int i, cn;

    // null selects the form alone; an empty vector leaves nothing selected, and each element must
    // be a MelrarenDesignComponent or the cast fails.
    deselectAll();
    if (comps == null) {
      select(this);
      return;
    }
    cn = comps.size();
    for (i = 0; i < cn; i++) {
      select((MelrarenDesignComponent)comps.elementAt(i));
    }
  }

  /** Set selection model of the component (1 - normal, 2 - primary, 3 - msSel)*/
  public void setSelection(int model)
  {
  }

  /** Get selection model of the component (1 - normal, 2 - primary, 3 - msSel)*/
  public int getSelection()
  {
    // The form ignores selection models set through setSelection and always reports the normal
    // one.
    return 1;
  }

  /** Get package */
  public String getPackage()
  {
    return packageName;
  }

  /** Set package */
  public void setPackage(String pName)
  {
    packageName = pName;

    try {
      // A null or empty name gives an empty package block; otherwise "a.b" produces "package a.b;"
      // followed by a blank line.
      if (packageName == null || "".equalsIgnoreCase(packageName)) {
        packageB.set("", new GuardedStamp());
      } else {
        packageB.set("package " + packageName + ";\n\n", new GuardedStamp());
      }
    } catch (NotAllowedException e) {
      throw new InternalError("Block generation error");
    }
  }

  /**
   * Edits carrying a GuardedStamp are the form's own regeneration and pass; any other delete is
   * allowed only when the position is found in a user block, since find signals failure with
   * NoSuchElementException.
   */
  public void allowDelete(Position pos, Object data)
    throws NotAllowedException
  {
    if (! (data instanceof GuardedStamp)) {
      try {
        userBlocks.find(pos, 6);
      } catch (NoSuchElementException e) {
        throw new NotAllowedException();
      }
    }
  }

  public void allowMultiDelete(Position pa, Position pb, Object data)
    throws NotAllowedException
  {
    Block ba;
    Block bb;

    // An unstamped range delete must start and end inside the same user block, so one deletion
    // cannot span guarded code lying between two user blocks.
    if (! (data instanceof GuardedStamp)) {
      ba = null;
      bb = null;
      try {
        ba = userBlocks.find(pa, 6);
        bb = userBlocks.find(pb, 6);
      } catch (NoSuchElementException e) {
        throw new NotAllowedException();
      }
      if (ba != bb) {
        throw new NotAllowedException();
      }
    }
  }

  public void allowInsert(Position pos, Object data)
    throws NotAllowedException
  {
    // Unstamped inserts follow the same rule as deletes, except that the search passes 12 instead
    // of 6.
    if (! (data instanceof GuardedStamp)) {
      try {
        userBlocks.find(pos, 12);
      } catch (NoSuchElementException e) {
        throw new NotAllowedException();
      }
    }
  }

  public void notifyInsert(Position pa, Position pb)
  {
  }

  public void notifyDelete(Position pos, String deleted)
  {
  }

  public boolean gotFocus(Event e, Object what)
  {
    // Focusing the form window points the inspector at the form unless it already shows it.
    if (inspector.getInspectable() != this) {
      inspector.inspectableChanged(this);
    }
    return super.gotFocus(e, what);
  }

  private void regenerateComponents()
  {
    // Rewrites imports, component code and variable declarations from the current design; the
    // redraw lock is released in finally, so it is freed even when the InternalError is thrown.
    try {
      formDocument.redrawLock();
      GuardedStamp gs = new GuardedStamp();
      importsB.set(generateCode(XFDesignConstants.FGEN_IMPORTS), gs);
      componentsB.set(XFGen.generateComponents(this), gs);
      variablesB.set(XFGen.generateVariables(this), gs);
    } catch (NotAllowedException e) {
      throw new InternalError("Block generation error");
    }
    finally {
      formDocument.redrawUnlock();
    }
  }


  /**
   * After loading, components were created directly from the stream, so their layout and component
   * imports are assigned and their names allocated here; getSubComponents recurses, so nested
   * containers and their layouts are covered.
   */
  private void finishLoadSettings(MelrarenVisualContainer container)
  {
    impsManager.assignImports(container.getDesignLayout().neededImports());
    Vector subComponents = container.getSubComponents();
    int size = subComponents.size();
    for (int i = 0; i < size; i++) {
      MelrarenDesignComponent comp =
        (MelrarenDesignComponent)subComponents.elementAt(i);
      impsManager.assignImports(comp.neededImports());
      nameManager.allocName(comp);
      if (comp instanceof MelrarenVisualContainer) {
        impsManager.assignImports(
          ((MelrarenVisualContainer)comp).getDesignLayout().neededImports());
      }
    }
  }

  /**
   * Set name of the component
   * @return true if the new name was assigned, false if it was refused
   */
  public boolean setComponentName(MelrarenDesignComponent component, String newName)
  {
    // Checks run in order: an empty name is refused, the current name is accepted without work, a
    // name already in use or one failing the identifier check is refused.
    if (newName == null ||
        "".equalsIgnoreCase(newName)) {
      return false;
    }
    if (newName.compareTo(component.getName()) == 0) {
      return true;
    }
    if (nameManager.nameExists(newName)) {
      return false;
    }
    if (! XFDesignUtils.isJavaIdf(newName)) {
      return false;
    }

    // this stuff goes to the component parent and is possible
    // only when comp is not the form;
    if (component != this &&
        (component instanceof MelrarenVisualComponent)) {
      ((MelrarenVisualContainer)((Component)component).getParent())
        .getDesignLayout().
        renameComponent((MelrarenVisualComponent)component, newName);
    }

    // The name manager releases the old name and allocates around setDesignName so it records the
    // new one; events are then renamed and all code regenerated, since generated text refers to
    // the name.
    nameManager.releaseName(component);
    component.setDesignName(newName);
    nameManager.allocName(component);
    evPool.componentRenamed(component);

    regenerateCode(component, XFDesignConstants.GEN_ALL);
    return true;
  }

  private void select(MelrarenDesignComponent selectMe)
  {
    // The first entry gets SEL_SELECT; when a second joins, every entry switches to
    // SEL_MUL_SELECT; from the third on only the new entry needs marking, because the others
    // already carry the multiple mark.
    int oldSize = selectedComps.size(), newSize;

    selectedComps.addElement(selectMe);
    newSize = selectedComps.size();
    if (newSize == 1) {
      selectMe.setSelection(XFDesignConstants.SEL_SELECT);
      return;
    }
    if (oldSize == 1) {
      int i;
      for (i = 0; i < newSize; i++) {
        ((MelrarenDesignComponent)selectedComps.elementAt(i))
          .setSelection(XFDesignConstants.SEL_MUL_SELECT);
      }
      return;
    }
    selectMe.setSelection(XFDesignConstants.SEL_MUL_SELECT);
  }

  public void deleteSelection()
  {
    int i, n;
    boolean isForm;

    // Nothing is deleted while the form is part of the selection.
    isForm = isSelected(this);
    if (isForm) {
      return;
    }
    // The selection is copied into an array and a clone before deselectAll empties it; the clone
    // goes to releaseNested as the full set being deleted.
    n = selectedComps.size();
    MelrarenDesignComponent[] compArray =
      new MelrarenDesignComponent[n];
    selectedComps.copyInto(compArray);
    Vector deleted = (Vector)selectedComps.clone();
    deselectAll();
    // After deletion the form becomes the selection.
    select(this);
    for (i = 0; i < n; i++) {
      MelrarenDesignComponent comp = compArray[i];
      // Each event that has a handler is released through the event pool before the component's
      // imports and names are released.
      for (int e = 0; e < comp.getEventCount(); e++) {
        if (comp.getEvent(e) != null) {
          releaseEvent(comp, e);
        }
      }
      impsManager.releaseImports(comp.neededImports());
      nameManager.releaseName(comp);
      nameManager.releaseNested(comp, deleted, impsManager);
      // Visual components are removed from their parent's design layout before the AWT container,
      // so the layout no longer holds them; non-visual ones are only dropped from the list.
      if (comp instanceof MelrarenVisualComponent) {
        Container cont = ((Component)comp).getParent();
        ((MelrarenVisualContainer)cont).getDesignLayout()
          .removeComponent((MelrarenVisualComponent)comp);
        cont.remove((Component)comp);
        validate();
      } else {
        nonVisualComps.removeElement(comp);
      }
    }
    inspector.selectionChanged();
    // The source is rebuilt once after all deletions rather than per component.
    regenerateComponents();
  }

  /** Get the design layout of the form */
  public MelrarenDesignLayout getDesignLayout()
  {
    return xLayout;
  }

  /** Set a new design layout and re-add all components into it */
  public int setDesignLayout(MelrarenDesignLayout newLayout)
  {
    // Existing children are detached, the new layout installed, and each child re-added through
    // layoutAdd, with hidden children shown first.
    boolean oldDragging = xLayout.allowsDragging();
    Component[] comps = getComponents();
    int i;

    for (i = 0; i < comps.length; i++) {
      remove(comps[i]);
    }
    xLayout = newLayout;
    xLayout.setParent(this);
    setLayout((LayoutManager)xLayout);
    for (i = 0; i < comps.length; i++) {
      if (! comps[i].isVisible()) {
        comps[i].show();
      }
      xLayout.layoutAdd(this, (MelrarenVisualComponent)comps[i]);
    }
    // the grid has to be repainted if dragging ability changed
    if (XFDesignOptions.showGrid && oldDragging != xLayout.allowsDragging()) {
      hide();
      show();
    } else {
      validate();
    }
    // The form code is regenerated with a fixed mask and then the component code, under one redraw
    // lock; the method always returns 0.
    formDocument.redrawLock();
    regenerateCode(this, 327680);
    regenerateComponents();
    formDocument.redrawUnlock();
    return 0;
  }

  /** Focus an user event */
  public void focusEvent(String eventName)
  {
    // Unknown event names yield null from the pool and open nothing; otherwise the editor opens at
    // the start of the event's user block.
    Block evBlock = evPool.getEventUserBlock(eventName);
    if (evBlock != null) {
      TopLevel.showEditor(formSource,
                          evBlock.getBegin(),
                          true);
    }
  }

  public void releaseEvent(MelrarenDesignComponent comp, int eventId)
  {
    evPool.releaseEvent(comp, eventId);
  }

  private boolean isSelectionDragable()
  {
    // Dragging needs exactly one selected component, unlocked components, a visual component that
    // is not a form, and a parent whose design layout allows dragging; non-visual components never
    // drag.
    if (selectedComps.size() != 1) {
      return false;
    }

    if (XFDesignOptions.lockComponents) {
      return false;
    }

    Object comp = selectedComps.elementAt(0);

    if (comp instanceof MelrarenDesignForm) {
      return false;
    }
    if (comp instanceof MelrarenVisualComponent) {
      Container parent = ((Component)comp).getParent();

      if (parent == null) {
        return false;
      }
      return ((MelrarenVisualContainer)parent).getDesignLayout().allowsDragging();
    } else {
      return false;
    }
  }

  private void deselectAll()
  {
    // Each selected component is told it is unselected before the vector is cleared, so none keeps
    // a selection mark.
    int i, n = selectedComps.size();

    for (i = 0; i < n; i++) {
      ((MelrarenDesignComponent)selectedComps.elementAt(i)).setSelection(XFDesignConstants.SEL_UNSELECT);
    }
    selectedComps.removeAllElements();
  }

  /**
   * Get form size
   */
  public Dimension getSize()
  {
    // The same Dimension is returned each time; setDesignSize changes it in place, so callers holding
    // it see the new size.
    if (size == null) {
      // Falls back to the configured default form size when no size has been recorded yet.
      size = new Dimension(XFDesignOptions.formDefWidth,
                           XFDesignOptions.formDefHeight);
    }
    return size;
  }

  /**
   * Set form size
   */
  public int setDesignSize(int width, int height)
  {
    // Updating the existing Dimension in place keeps holders of getSize current; the resize block
    // is regenerated only when resize code is enabled, and 0 is always returned.
    if (size == null) {
      size = new Dimension(width, height);
    } else {
      size.width = width;
      size.height = height;
    }

    resize(width, height);
    if (pResizeForm) {
      regenerateCode(this, XFDesignConstants.FGEN_FORM_RESIZE);
    }
    return 0;
  }

  public boolean mouseDown(Event e, int x, int y)
  {
    // In real mode the form leaves mouse events unhandled; only left-button presses in design mode
    // do anything.
    if (XFDesignOptions.designMode == XFDesignConstants.DM_REAL) {
      return false;
    }

    if (XFDesignUtils.leftMouse(e)) {
      lMouseDown = true;

      if (XFDesignOptions.designMode == XFDesignConstants.DM_DESIGN) {
        // Palette mode 0 is selection mode; any other mode means a palette component is being
        // added.
        if (palette.getMode() == 0) {
          // selection mode
          if (e.shiftDown()) {
            // Shift-click toggles the clicked component in the selection; shift-clicking the form
            // itself changes nothing.
            if (e.target == this) {
              return true;
            }
            toggleSelect((MelrarenVisualComponent)e.target);
            inspector.selectionChanged();
            return true;
          }
          // Clicking an unselected component makes it the only selection and, when it may be
          // dragged, records the press point and its location to start a drag.
          if (! isSelected((MelrarenVisualComponent)e.target)) {
            deselectAll();
            select((MelrarenVisualComponent)e.target);
            inspector.selectionChanged();
            if (isSelectionDragable()) {
              dragMode = DM_DRAG;
              drx = x;
              dry = y;
              dragComp = (MelrarenVisualComponent)selectedComps.elementAt(0);
              dragP = ((Component)dragComp).location();
            }
            return true;
          }
          // Clicking a component that is already selected keeps the selection and only starts a
          // drag; clicks on the form never start one.
          if (e.target != this && isSelectionDragable()) {
            dragMode = DM_DRAG;
            drx = x;
            dry = y;
            dragComp = (MelrarenVisualComponent)selectedComps.elementAt(0);
            dragP = ((Component)dragComp).location();
          }
          return true;
        }

        // adding mode: find the container the component goes to
        Component target;
        // Walks up from the clicked component to the nearest MelrarenVisualContainer; the form
        // implements that interface, so the walk ends at the form at the latest for components
        // inside it.
        for (target = (Component)e.target;
             ! (target instanceof MelrarenVisualContainer);
             target = target.getParent()) {
        }
        xvcParent = (MelrarenVisualContainer)target;
        dragP = new Point(x, y);

        // offset of the container relative to the form
        Point cp;
        // Sums the locations of the container and its ancestors below the form, then subtracts the
        // form insets; a panel at (20,30) inside a panel at (10,10), with insets left 4 and top
        // 24, gives cp (26,16).
        if (xvcParent != this) {
          cp = ((Container)xvcParent).location();
          Component parent = ((Container)xvcParent).getParent();

          while (parent != this) {
            Point pp = parent.location();
            parent = parent.getParent();
            cp.x += pp.x;
            cp.y += pp.y;
          }
          Insets in = insets();
          cp.x -= in.left;
          cp.y -= in.top;
        } else {
          cp = new Point(0, 0);
        }

        MelrarenVisualComponent newComp = null;
        try {
          // The palette supplies a class name that is instantiated by reflection; reflection
          // failures are logged and no component is added.
          MelrarenDesignComponent comp = (MelrarenDesignComponent)
            Class.forName(palette.getAddComponent()).newInstance();
          comp.setParentForm(this);
          // Menu bars are refused on applet forms and the palette returns to selection mode.
          if (comp instanceof XMenuBar) {
            Debug.debug(4, "Cannot add menu component to Applet!");
            palette.setSelectionMode();
          } else if (comp instanceof MelrarenVisualComponent) {
            newComp = (MelrarenVisualComponent)comp;
            if (e.target != this) {
              Insets in = insets();
              // For a click on a component, the insets are subtracted again: with cp (26,16) and
              // insets (4,24), a click at (100,90) gives addPos (70,50), the point relative to the
              // container summed above at (30,40).
              addPos = new Point(x - cp.x - in.left, y - cp.y - in.top);
            } else {
              addPos = new Point(x - cp.x, y - cp.y);
            }
          } else {
            // Non-visual components need no placement, so they are named, listed, selected and
            // generated immediately.
            comp.setDesignName(nameManager.getNewName(comp));
            nonVisualComps.addElement(comp);
            deselectAll();
            select(comp);
            inspector.selectionChanged();
            impsManager.assignImports(comp.neededImports());
            regenerateComponents();
          }
        } catch (IllegalAccessException ex) {
          Debug.debugException(ex);
        } catch (InstantiationException ex) {
          Debug.debugException(ex);
        } catch (ClassNotFoundException ex) {
          Debug.debugException(ex);
        }

        // Only visual components enter DM_ADD, which mouseUp completes.
        if (newComp != null) {
          dragComp = newComp;
          dragMode = DM_ADD;
        }
        // Holding shift keeps the palette in adding mode so several components of one kind can be
        // placed.
        if (! e.shiftDown()) {
          palette.setSelectionMode();
        }
        return false;
      }
    }
    return false;
  }

  public boolean mouseUp(Event e, int x, int y)
  {
    Point op;

    if (XFDesignOptions.designMode == XFDesignConstants.DM_REAL) {
      return false;
    }

    // Only a release following a recorded left-button press is handled.
    if (lMouseDown) {
      lMouseDown = false;

      if (XFDesignOptions.designMode == XFDesignConstants.DM_DESIGN) {
        // Normal edit operations
        if (dragMode == DM_DRAG) {
          dragMode = DM_NONE;
          op = dragComp.getPosition();
          // set new position of dragged component
          int newX = ((x - drx + op.x) / grid.gridX()) * grid.gridX();
          int newY = ((y - dry + op.y) / grid.gridY()) * grid.gridY();
          dragComp.setPosition(newX, newY);
          dragP = null;
          inspector.propertiesChanged();
        }
        else if (dragMode == DM_ADD && dragComp != null) {
          // Naming, snapping, sizing and adding run under one redraw lock, released after the
          // source is regenerated.
          dragMode = DM_NONE;
          formDocument.redrawLock();
          dragComp.setDesignName(nameManager.getNewName(dragComp));
          addPos.x = (addPos.x / grid.gridX()) * grid.gridX();
          addPos.y = (addPos.y / grid.gridY()) * grid.gridY();
          dragComp.setPosition(addPos.x, addPos.y);
          if (dragComp instanceof MelrarenVisualContainer) {
            containers.addElement(dragComp);
          }
          // first set size in direct value
          int nsw = x - dragP.x;

          if (nsw < 0) {
            nsw = 0;
          }
          int nsh = y - dragP.y;

          if (nsh < 0) {
            nsh = 0;
          }
          // The drag size is applied only when either side exceeds minDragSize; with a minimum of
          // 5, a drag of 60 by 5 still sets both sides, while a plain click keeps the component's
          // own size.
          if (nsw > XFDesignOptions.minDragSize ||
              nsh > XFDesignOptions.minDragSize) {
            dragComp.setDesignSize(nsw, nsh);
          }

          // The component joins its container through the container's design layout, then becomes
          // the only selection.
          xvcParent.getDesignLayout().
            layoutAdd((Container)xvcParent, dragComp);
          deselectAll();
          validate();
          select(dragComp);
          inspector.selectionChanged();
          impsManager.assignImports(dragComp.neededImports());

          regenerateComponents();
          formDocument.redrawUnlock();
        }
      }
    }
    return false;
  }

  public boolean mouseDrag(Event e, int x, int y)
  {
    if (XFDesignOptions.designMode == XFDesignConstants.DM_REAL) {
      return false;
    }

    if (lMouseDown && XFDesignOptions.designMode == XFDesignConstants.DM_DESIGN) {
      // Shows the drag live: the snapped shift from the design position is applied to the AWT
      // location recorded at press, and the component is moved only when that location changes.
      if (dragMode == DM_DRAG && dragP != null) {
        Point op = dragComp.getPosition();
        int newX = ((x - drx + op.x) / grid.gridX()) * grid.gridX();
        int newY = ((y - dry + op.y) / grid.gridY()) * grid.gridY();
        int nx = newX - op.x + dragP.x;
        int ny = newY - op.y + dragP.y;
        Point p = ((Component)dragComp).location();

        if (nx != p.x || ny != p.y) {
          ((Component)dragComp).move(nx, ny);
        }
      }
      // Left-button drags in design mode are reported as handled even when nothing moves.
      return true;
    }
    return false;
  }

  /** No property has a list of values */
  public Object[] getPropertyValueValues(int pos)
    throws XFPropertyIndexOutOfBoundsException
  {
    // Every index, valid or not, throws, since the switch has only a default branch.
    switch (pos) {
    default:
      throw new XFPropertyIndexOutOfBoundsException();
    }
  }

  /** No property has a list of value names */
  public String[] getPropertyValueNames(int pos)
    throws XFPropertyIndexOutOfBoundsException
  {
    switch (pos) {
    default:
      throw new XFPropertyIndexOutOfBoundsException();
    }
  }

  /** Get a list of events */
  public String[] getEventNames()
  {
    // Index i names event i, matching the events array and the cases of generateEventCondition.
    String names[] = new String[eventCount];
    names[0] = new String("OnGotFocus");
    names[1] = new String("OnLostFocus");
    names[2] = new String("OnKeyAction");
    names[3] = new String("OnKeyActionRelease");
    names[4] = new String("OnKeyPress");
    names[5] = new String("OnKeyRelease");
    names[6] = new String("OnMouseDown");
    names[7] = new String("OnMouseUp");
    names[8] = new String("OnMouseMove");
    names[9] = new String("OnMouseDrag");
    names[10] = new String("OnMouseEnter");
    names[11] = new String("OnMouseExit");

    return names;
  }

  /** Get list of necessary imports to import for the component */
  public String[] neededImports()
  {
    // The form adds no imports of its own; java.awt.* is assigned separately in the constructor.
    return new String[0];
  }

  /** Get event condition */
  public String generateEventCondition(int eventId)
    throws XFPropertyIndexOutOfBoundsException
  {
    // Builds the if-condition for handler eventId; with a variable name evt, id 6 gives "evt.id ==
    // Event.MOUSE_DOWN && evt.target == this", which limits it to events aimed at the applet
    // itself.
    String var = XFDesignOptions.eventVarName;

    switch (eventId) {
    case 0:
      return var + ".id == Event.GOT_FOCUS && " + var + ".target == this";

    case 1:
      return var + ".id == Event.LOST_FOCUS && " + var + ".target == this";

    case 2:
      return var + ".id == Event.KEY_ACTION && " + var + ".target == this";

    case 3:
      return var + ".id == Event.KEY_ACTION_RELEASE && " + var + ".target == this";

    case 4:
      return var + ".id == Event.KEY_PRESS && " + var + ".target == this";

    case 5:
      return var + ".id == Event.KEY_RELEASE && " + var + ".target == this";

    case 6:
      return var + ".id == Event.MOUSE_DOWN && " + var + ".target == this";

    case 7:
      return var + ".id == Event.MOUSE_UP && " + var + ".target == this";

    case 8:
      return var + ".id == Event.MOUSE_MOVE && " + var + ".target == this";

    case 9:
      return var + ".id == Event.MOUSE_DRAG && " + var + ".target == this";

    case 10:
      return var + ".id == Event.MOUSE_ENTER && " + var + ".target == this";

    case 11:
      return var + ".id == Event.MOUSE_EXIT && " + var + ".target == this";

    }
    throw new XFPropertyIndexOutOfBoundsException();
  }

 /**
   * Get position
   */
  public Point getPosition()
  {
    return position;
  }

  /**
   * Set position
   */
  public int setPosition(int x, int y)
  {
    // Ignores the arguments and returns 0, so the position read by loadFromStream is discarded.
    return 0;
  }

  /** Generate source code for the given part of the form */
  public String generateCode(int what)
  {
    int i;
    // Parts not matched by the switch produce an empty string.
    String rval = "";

    switch (what) {
    case XFDesignConstants.FGEN_SOURCE_BEGIN:
      rval =
        "/*\n" +
        " * " + formName + ".java\n" +
        " * SKELETON GENERATED BY MELRAREN VISUAL IDE\n" +
        " */\n\n";
      break;

    case XFDesignConstants.FGEN_IMPORTS:
      rval = impsManager.generateImports();
      break;

    case XFDesignConstants.FGEN_CLASS_BEGIN:
      rval = inheritance.generateClassBegin(formName);
      break;

    case XFDesignConstants.FGEN_CONSTRUCTOR_BEGIN:
      // Applet forms put their initialisation into init() instead of a constructor.
      rval = XFDesignOptions.indent(1) + "public void init() {\n";
      break;

    case XFDesignConstants.FGEN_CONSTRUCTOR_END:
      rval = XFDesignOptions.indent(1) + "}\n\n";
      break;

    case XFDesignConstants.FGEN_HANDLE_BEGIN:
      // The handler header ends without a newline; the default body part begins with " \n" to
      // complete that line.
      rval = XFDesignOptions.indent(1) + "public boolean handleEvent(Event evt) {";
      break;

    case XFDesignConstants.FGEN_HANDLE_DEFBODY:
      rval = " \n" +
        XFDesignOptions.indent(2) + "// Your code: \n";
      break;

    case XFDesignConstants.FGEN_HANDLE_END:
      rval = XFDesignOptions.indent(2) + "return super.handleEvent(evt);\n" +
        XFDesignOptions.indent(1) + "}\n\n";
      break;

    case XFDesignConstants.FGEN_CLASS_END:
      rval = "}\n\n";
      break;

    case XFDesignConstants.FGEN_FORM_LAYOUT:
      // Uses the current design layout's initialisation code, reindented to level 2 to sit inside
      // init().
      rval = XFDesignUtils.adjustIndent(getDesignLayout().genLayoutInitCode(null,null),
                                        2);
      break;

    case XFDesignConstants.FGEN_FORM_SETPROPS:
      // Only non-default properties produce code, and of those only font and colors write a line;
      // after a background change this yields one setBackground(...) line at indent 2.
      for (i = 0; i < propertyCount; i++) {
        if (propertyDefault(i)) {
          // skip the one that are default
          continue;
        }
        switch (i) {
        case GRID:
          // nothing to write here
          break;

        case FONT:
          rval += XFDesignOptions.indent(2) + "setFont(" +
            XFDesignUtils.genFont(getFont()) + ");" +
            "\n";
          break;

        case FOREGROUNDCOLOR:
          rval += XFDesignOptions.indent(2) + "setForeground(" +
            XFDesignUtils.genColor(getForeground()) + ");" +
            "\n";
          break;

        case BACKGROUNDCOLOR:
          rval += XFDesignOptions.indent(2) + "setBackground(" +
            XFDesignUtils.genColor(getBackground()) + ");" +
            "\n";
          break;

        case RESIZEFORM:
          // nothing to generate
          break;

        case CLASSPUBLIC:
          // nothing to generate
          break;

        case IMPLEMENTS:
          // nothing to generate
          break;

        case IMPORTS:
          // nothing to generate
          break;
        }
      }
      break;

    // When resize code is enabled, a 400 by 300 form yields "resize(400, 300);" at indent 2;
    // otherwise the block becomes empty.
    case XFDesignConstants.FGEN_FORM_RESIZE:
      {
        Dimension size = getSize();
        getPosition();

        if (pResizeForm) {
          rval = XFDesignOptions.indent(2) +
            "resize(" +
            size.width + ", " + size.height +
            ");\n";
        }
      }
      break;

    }

    return rval;
  }

  /** Regenerate code for the component specified for given parts */
  public void regenerateCode(MelrarenDesignComponent comp, int what)
  {
    GuardedStamp gs = new GuardedStamp();

    // For the form, the mask selects the resize and layout blocks; for any other component, its
    // bits select the variables block, the whole components block, and with GEN_SETLAYOUT also the
    // imports block.
    if (comp == this) {
      formDocument.redrawLock();
      // The redraw lock is released in finally, so it is freed even when a refusal becomes an
      // InternalError.
      try {
        if ((what & XFDesignConstants.FGEN_FORM_RESIZE) != 0) {
          formResizeB.set(
            generateCode(XFDesignConstants.FGEN_FORM_RESIZE),
            gs);
        }
        if ((what & XFDesignConstants.FGEN_FORM_LAYOUT) != 0) {
          formLayoutB.set(
            generateCode(XFDesignConstants.FGEN_FORM_LAYOUT),
            gs);
        }
      } catch (NotAllowedException e) {
        throw new InternalError("Block generation error");
      }
      finally {
        formDocument.redrawUnlock();
      }
    } else {
      formDocument.redrawLock();
      try {
        if ((what & XFDesignConstants.GEN_VARIABLE) != 0) {
          variablesB.set(XFGen.generateVariables(this), gs);
        }
        if ((what & XFDesignConstants.GEN_INIT) != 0 ||
            (what & XFDesignConstants.GEN_SETPROPS) != 0 ||
            (what & XFDesignConstants.GEN_RESHAPE) != 0 ||
            (what & XFDesignConstants.GEN_ADD) != 0 ||
            (what & XFDesignConstants.GEN_SETLAYOUT) != 0) {
          componentsB.set(XFGen.generateComponents(this), gs);
        }

        if ((what & XFDesignConstants.GEN_SETLAYOUT) != 0) {
          importsB.set(generateCode(XFDesignConstants.FGEN_IMPORTS), gs);
        }

      } catch (NotAllowedException e) {
        throw new InternalError("Block generation error");
      }
      finally {
        formDocument.redrawUnlock();
      }
    }
  }

  /** Save form to the stream */
  public void saveToStream(DataOutput stream)
    throws IOException
  {
    int i, n;
    Point p;
    Dimension s;

    // Writes position and size, then tagged sections in the order FormProperties, FormEventPool,
    // FormEvents, FormLayout, FormComponents, FormNonVisualComponents, FormUserCode;
    // loadFromStream expects exactly this order.
    p = getPosition();
    s = getSize();
    stream.writeInt(p.x);
    stream.writeInt(p.y);
    stream.writeInt(s.width);
    stream.writeInt(s.height);

    stream.writeUTF("FormProperties");
    // One default flag per property is written first, then the values of non-default properties in
    // index order; GRID, IMPLEMENTS and IMPORTS are never default, so their values are always
    // written.
    for (i = 0; i < propertyCount; i++) {
      stream.writeBoolean(propertyDefault(i));
    }
    if (! propertyDefault(GRID)) {
      XGridPropertyType.saveToStream(getProperty(GRID), stream);
    }
    if (! propertyDefault(BACKGROUNDCOLOR)) {
      XColorPropertyType.saveToStream(getProperty(BACKGROUNDCOLOR), stream);
    }
    if (! propertyDefault(FOREGROUNDCOLOR)) {
      XColorPropertyType.saveToStream(getProperty(FOREGROUNDCOLOR), stream);
    }
    if (! propertyDefault(FONT)) {
      XFontPropertyType.saveToStream(getProperty(FONT), stream);
    }
    if (! propertyDefault(RESIZEFORM)) {
      XBooleanPropertyType.saveToStream(getProperty(RESIZEFORM), stream);
    }
    if (! propertyDefault(CLASSPUBLIC)) {
      XBooleanPropertyType.saveToStream(getProperty(CLASSPUBLIC), stream);
    }
    if (! propertyDefault(IMPLEMENTS)) {
      XStringArrayPropertyType.saveToStream(getProperty(IMPLEMENTS), stream);
    }
    if (! propertyDefault(IMPORTS)) {
      XStringArrayPropertyType.saveToStream(getProperty(IMPORTS), stream);
    }

    stream.writeUTF("FormEventPool");
    evPool.saveToStream(stream);

    stream.writeUTF("FormEvents");
    // Null and empty handler names are both written as a false flag, so they load back as no
    // handler.
    for (i = 0; i < eventCount; i++) {
      if (events[i] == null ||
          events[i].length() <= 0) {
        stream.writeBoolean(false);
      } else {
        stream.writeBoolean(true);
        stream.writeUTF(events[i]);
      }
    }

    stream.writeUTF("FormLayout");
    MelrarenDesignLayout dl = getDesignLayout();
    // The layout's class name precedes its data so loading can instantiate it by reflection.
    stream.writeUTF(dl.getClass().getName());
    dl.saveToStream(stream);

    stream.writeUTF("FormComponents");
    // Only direct children are written here, each as its class name followed by its own data.
    n = countComponents();
    stream.writeInt(n);
    Component[] vc = getComponents();

    for (i = 0; i < n; i++) {
      stream.writeUTF(vc[i].getClass().getName());
      ((MelrarenDesignComponent)vc[i]).saveToStream(stream);
    }

    stream.writeUTF("FormNonVisualComponents");
    n = nonVisualComps.size();
    stream.writeInt(n);
    for (i = 0; i < n; i++) {
      Object o = nonVisualComps.elementAt(i);

      stream.writeUTF(o.getClass().getName());
      ((MelrarenDesignComponent)o).saveToStream(stream);
    }

    stream.writeUTF("FormUserCode");
    // The four fixed user blocks are stored in document order; writeUTF throws
    // UTFDataFormatException when a block's encoded text exceeds 65535 bytes.
    stream.writeUTF(importsUB.toString());
    stream.writeUTF(constructorUB.toString());
    stream.writeUTF(handleBodyUB.toString());
    stream.writeUTF(userMethodsUB.toString());
  }

  public void loadFromStream(DataInput stream)
    throws IOException
  {
    int i;
    String s, cn;
    boolean[] isDef = new boolean[propertyCount];

    Debug.debug(1, "AppletLoad: (1) loading form size...");
    // setPosition ignores the values read; setDesignSize resizes the window and may regenerate the
    // resize block.
    setPosition(stream.readInt(), stream.readInt());

    setDesignSize(stream.readInt(), stream.readInt());

    Debug.debug(1, "AppletLoad: (2) loading form properties...");
    s = stream.readUTF();
    // Section tags are compared case-insensitively, and a mismatch aborts the load with an
    // IOException.
    if (! "FormProperties".equalsIgnoreCase(s)) {
      throw new IOException();
    }
    try {
      // Values are applied through setProperty, so they regenerate their blocks and set the
      // changed flags as a user edit would; the two property exceptions are swallowed.
      for (i = 0; i < propertyCount; i++) {
        isDef[i] = stream.readBoolean();
      }
      if (! isDef[GRID]) {
        setProperty(GRID, XGridPropertyType.loadFromStream(stream));
      }
      if (! isDef[BACKGROUNDCOLOR]) {
        setProperty(BACKGROUNDCOLOR, XColorPropertyType.loadFromStream(stream));
        }
      if (! isDef[FOREGROUNDCOLOR]) {
        setProperty(FOREGROUNDCOLOR, XColorPropertyType.loadFromStream(stream));
      }
      if (! isDef[FONT]) {
        setProperty(FONT, XFontPropertyType.loadFromStream(stream));
      }
      if (! isDef[RESIZEFORM]) {
        setProperty(RESIZEFORM, XBooleanPropertyType.loadFromStream(stream));
      }
      if (! isDef[CLASSPUBLIC]) {
        setProperty(CLASSPUBLIC, XBooleanPropertyType.loadFromStream(stream));
      }
      if (! isDef[IMPLEMENTS]) {
        setProperty(IMPLEMENTS,
                    XStringArrayPropertyType.loadFromStream(stream));
      }
      if (! isDef[IMPORTS]) {
        setProperty(IMPORTS,
                    XStringArrayPropertyType.loadFromStream(stream));
      }
    } catch (XFPropertyIndexOutOfBoundsException e) {
      //should not happen
    } catch (XFPropertyBadValueTypeException e) {
      //should not happen
    }

    Debug.debug(1, "AppletLoad: (3) loading form event pool...");
    s = stream.readUTF();
    if (! "FormEventPool".equalsIgnoreCase(s)) {
      throw new IOException();
    }
    evPool.loadFromStream(stream);
    // The event pool's handler blocks are added to userBlocks so they stay editable; a block
    // already present is skipped.
    String[] definedEvents = evPool.getDefinedEvents();
    for (i = 0; i < definedEvents.length; i++) {
      try {
        userBlocks.add(evPool.getEventUserBlock(definedEvents[i]));
      } catch (DuplicateException e) {
      }
    }

    Debug.debug(1, "AppletLoad: (4) loading form events...");
    s = stream.readUTF();
    if (! "FormEvents".equalsIgnoreCase(s)) {
      throw new IOException();
    }
    // Form event handlers are re-created through assignEvent, which also registers any new block
    // with userBlocks.
    for (i = 0; i < eventCount; i++) {
      if (stream.readBoolean()) {
        assignEvent(this, i, stream.readUTF());
      }
    }

    Debug.debug(1, "AppletLoad: (5) loading form layout...");
    s = stream.readUTF();
    if (! "FormLayout".equalsIgnoreCase(s)) {
      throw new IOException();
    }
    {
      Object newLayout;
      cn = stream.readUTF();
      try {
        // The layout gets its parent before loading its own data and becomes xLayout before
        // setLayout. A class that cannot be instantiated is logged and ends the load, since its data
        // cannot be skipped.
        newLayout = Class.forName(cn).newInstance();
        ((MelrarenDesignLayout)newLayout).setParent(this);
        xLayout = (MelrarenDesignLayout)newLayout;
        ((MelrarenDesignLayout)newLayout).loadFromStream(stream);
        setLayout((LayoutManager)newLayout);
      } catch (IllegalAccessException e) {
        Debug.debugException(e);
        throw new IOException();
      } catch (InstantiationException e) {
        Debug.debugException(e);
        throw new IOException();
      } catch (ClassNotFoundException e) {
        Debug.debugException(e);
        throw new IOException();
      }
    }

    Debug.debug(1, "AppletLoad: (6) loading form components...");
    s = stream.readUTF();
    if (! "FormComponents".equalsIgnoreCase(s)) {
      throw new IOException();
    }
    {
      int ncv;

      ncv = stream.readInt();
      for (i = 0; i < ncv; i++) {
        Object newComp;

        // Each component gets its parent form before reading its own data, then joins the form
        // through the current design layout.
        cn = stream.readUTF();
        try {
          newComp = Class.forName(cn).newInstance();
          ((MelrarenDesignComponent)newComp).setParentForm(this);
          ((MelrarenDesignComponent)newComp).loadFromStream(stream);
          getDesignLayout().layoutAdd((Container)this,
                                      (MelrarenVisualComponent)newComp);
        } catch (IllegalAccessException e) {
          Debug.debugException(e);
          throw new IOException();
        } catch (InstantiationException e) {
          Debug.debugException(e);
          throw new IOException();
        } catch (ClassNotFoundException e) {
          Debug.debugException(e);
          throw new IOException();
        }
      }
    }

    Debug.debug(1, "AppletLoad: (7) loading form non-visual components...");
    s = stream.readUTF();
    if (! "FormNonVisualComponents".equalsIgnoreCase(s)) {
      throw new IOException();
    }
    {
      int ncv;

      // Non-visual components are only appended here; their names are allocated after the user
      // code is read.
      ncv = stream.readInt();
      nonVisualComps.ensureCapacity(ncv);
      for (i = 0; i < ncv; i++) {
        Object newComp;

        cn = stream.readUTF();
        try {
          newComp = Class.forName(cn).newInstance();
          ((MelrarenDesignComponent)newComp).setParentForm(this);
          ((MelrarenDesignComponent)newComp).loadFromStream(stream);
          nonVisualComps.addElement(newComp);
        } catch (IllegalAccessException e) {
          Debug.debugException(e);
          throw new IOException();
        } catch (InstantiationException e) {
          Debug.debugException(e);
          throw new IOException();
        } catch (ClassNotFoundException e) {
          Debug.debugException(e);
          throw new IOException();
        }
      }
    }

    Debug.debug(1, "AppletLoad: (8) loading form user code...");
    s = stream.readUTF();
    if (! "FormUserCode".equalsIgnoreCase(s)) {
      throw new IOException();
    }
    {
      // The saved user code replaces each fixed user block under a GuardedStamp, so the allow*
      // checks let it through.
      GuardedStamp gs = new GuardedStamp();

      try {
        String impBlock = stream.readUTF();
        if (impBlock != null) {
          importsUB.set(impBlock, gs);
        }
        String constructorBlock = stream.readUTF();
        if (constructorBlock != null) {
          constructorUB.set(constructorBlock, gs);
        }
        String handleBlock = stream.readUTF();
        if (handleBlock != null) {
          handleBodyUB.set(handleBlock, gs);
        }
        String userMethodBlock = stream.readUTF();
        if (userMethodBlock != null) {
          userMethodsUB.set(userMethodBlock, gs);
        }
      } catch (NotAllowedException e) {
        throw new InternalError("Block generation error");
      }
    }

    // make finish loading settings for components:
    // importsManager, nameManager settings,...
    finishLoadSettings(this);
    // also for nonvisuals
    for (i = 0; i < nonVisualComps.size(); i++) {
      nameManager.allocName((MelrarenDesignComponent)nonVisualComps.elementAt(i));
    }

    Debug.debug(1, "AppletLoad: (9) form loaded OK...");
    // The generated blocks are rebuilt from the loaded design with a fixed form mask, then the
    // window is laid out.
    regenerateComponents();
    regenerateCode(this, 458752);
    validate();
  }

  public String getName()
  {
    return formName;
  }

  public int setDesignName(String name)
  {
    // Only the field changes; the window title and already generated blocks keep the old name
    // until they are rebuilt.
    formName = name;
    return 0;
  }

  /** Check is component selected */
  private boolean isSelected(MelrarenDesignComponent comp)
  {
    return selectedComps.contains(comp);
  }

  /**
   * Do painting - draw grid if we are in design mode
   */
  public void paint(Graphics g)
  {
    Dimension psize;

    // In design mode the grid is drawn over the whole window first.
    psize = size();
    if (XFDesignOptions.designMode == XFDesignConstants.DM_DESIGN) {
      XFDesignUtils.paintGrid(this, g, grid, 0, 0,
                              psize.width, psize.height);
    }
    // Detects size changes made on the window itself by comparing with the recorded size; on a
    // change, the recorded size is replaced, the resize code is regenerated when enabled, and a
    // selected form refreshes the inspector.
    if (size == null ||
        (psize.width != size.width ||
         psize.height != size.height)) {
      size = psize;
      if (pResizeForm) {
        regenerateCode(this, XFDesignConstants.FGEN_FORM_RESIZE);
      }
      if (isSelected(this)) {
        inspector.propertiesChanged();
      }
    }
  }

  /** Let all direct subcomponents update from this form and redisplay it */
  private void updateSubComponents()
  {
    // Each direct child gets parentUpdate, then the form is laid out again and hidden and shown to
    // force a full redisplay; every child must be a MelrarenVisualComponent for the cast.
    Component[] comps = getComponents();

    for (int i = 0; i < comps.length; i++) {
      ((MelrarenVisualComponent)comps[i]).parentUpdate();
    }
    invalidate();
    validate();
    hide();
    show();
  }

  private static void propertiesSetDefault()
  {
    // The flag is set before the defaults are filled; both boolean properties default to true.
    propDefSet = true;
    propDef = new Object[propertyCount];
    propDef[GRID] = null;
    propDef[FONT] = null;
    propDef[BACKGROUNDCOLOR] = null;
    propDef[FOREGROUNDCOLOR] = null;
    propDef[RESIZEFORM] = new Boolean(true);
    propDef[CLASSPUBLIC] = new Boolean(true);
    propDef[IMPLEMENTS] = null;
    propDef[IMPORTS] = null;
  }

  /**
   * Check is property value default here
   */
  private boolean propertyDefault(int pos)
    throws XFPropertyIndexOutOfBoundsException
  {
    // default properties are calculated by default value,
    // others uses set values
    switch (pos) {
    // GRID, IMPLEMENTS and IMPORTS never count as default and are always saved; font and colors
    // are default until set; the two booleans are default when equal to propDef, so turning resize
    // off makes that property non-default.
    case GRID:
      return false;

    case FONT:
      return ! fontChanged;

    case FOREGROUNDCOLOR:
      return ! foregroundChanged;

    case BACKGROUNDCOLOR:
      return ! backgroundChanged;

    case RESIZEFORM:
      if (((Boolean)propDef[pos]).booleanValue() !=
        pResizeForm) {
        return false;
      } else {
        return true;
      }

    case CLASSPUBLIC:
      if (((Boolean)propDef[pos]).booleanValue() !=
        inheritance.isPublic) {
        return false;
      } else {
        return true;
      }

    case IMPLEMENTS:
      return false;

    case IMPORTS:
      return false;

    default:
      throw new XFPropertyIndexOutOfBoundsException();

    }
  }

  private void toggleSelect(MelrarenDesignComponent toToggle)
  {
    // Removing a component marks it unselected; if one component remains it becomes the single
    // selection, and if none remain the form is selected.
    if (selectedComps.removeElement(toToggle)) {
      toToggle.setSelection(XFDesignConstants.SEL_UNSELECT);
      if (selectedComps.size() == 1) {
        ((MelrarenDesignComponent)selectedComps.elementAt(0))
          .setSelection(XFDesignConstants.SEL_SELECT);
      } else if (selectedComps.isEmpty()) {
        select(this);
      }
    } else {
      // Adding drops the form from the selection first, so with only the form selected,
      // shift-clicking B leaves B alone, marked SEL_SELECT by select.
      if (selectedComps.contains(this)) {
        selectedComps.removeElement(this);
      }
      select(toToggle);
    }
  }

  /**
   * Do custom input from Property Viewer
   */
  public void specialPropertyInput(Frame owner, int pNumber)
    throws XFPropertyIndexOutOfBoundsException,
    XFPropertyNoSpecialInputException
  {
    // The index is range-checked first; the two boolean properties fall to the default branch and
    // report that they have no special input.
    if (pNumber < 0 || pNumber >= propertyCount) {
      throw new XFPropertyIndexOutOfBoundsException();
    }

    switch (pNumber) {
    case GRID:
      XGridPropertyType.invokeSpecialInput(owner, this, pNumber);
      break;

    case BACKGROUNDCOLOR:
    case FOREGROUNDCOLOR:
      XColorPropertyType.invokeSpecialInput(owner, this, pNumber);
      break;

    case FONT:
      XFontPropertyType.invokeSpecialInput(owner, this, pNumber);
      break;

    case IMPLEMENTS:
    case IMPORTS:
      XStringArrayPropertyType.invokeSpecialInput(owner, this, pNumber);
      break;

    default:
      throw new XFPropertyNoSpecialInputException();

    }
  }

  /**
   * Handle callback event
   */
  public boolean handleEvent(Position pos, Event e)
  {
    // The caller receives backCallback through the event's arg field; only CallbackRequestEvent is
    // answered.
    if (e instanceof CallbackRequestEvent) {
      e.arg = backCallback;
      return true;
    }
    return false;
  }

  /**
   * Handle events for this window
   */
  public boolean handleEvent(Event e)
  {
    // Closing the window only hides it, so the form and its document remain.
    if (e.id == Event.WINDOW_DESTROY) {
      hide();
      return true;
    }

    // The Delete key deletes the selection, and the event is still passed on.
    if (e.id == Event.KEY_PRESS &&
        e.key == Event.DELETE) {
      deleteSelection();
    }

    return super.handleEvent(e);
  }

  /**
   * Fill property names array
   */
  public String[] getPropertyNames()
  {
    // Entry i names property i, in the order of the index constants.
    String[] rval = new String[propertyCount];

    rval[0] = new String("Grid");
    rval[1] = new String("Background Color");
    rval[2] = new String("Foreground Color");
    rval[3] = new String("Font");
    rval[4] = new String("ResizeForm");
    rval[5] = new String("ClassPublic");
    rval[6] = new String("Implements");
    rval[7] = new String("Imports");
    return rval;
  }

  /**
   * Get approx component size
   */
  public Dimension getDesignSize()
  {
    // Reports the AWT preferred size, which the installed layout computes.
    return preferredSize();
  }

  protected void finalize() throws Throwable
  {
    // Unregisters the action controller added by createFormSource.
    formDocument.removeActionController(this);
    super.finalize();
  }

  /**
   * Allow component to update its parent
   * @return true, if parent update is required
   */
  public boolean parentUpdate()
  {
    return true;
  }

  /**
   * Get pretty name for the component
   */
  public String getClassName()
  {
    return "Applet";
  }

  /**
   * Get an image representing the component
   */
  public Image getIcon()
  {
    return null;
  }

  /**
   * Get template name this component was created from -
   * this is used to store it again as a template
   */
  public String getTemplateName()
  {
    return templateName;
  }

  /** Set template name */
  public void setTemplateName(String id)
  {
    this.templateName = id;
  }

  /** Get all components inluding nonvisuals */
  public Vector getAllComponents()
  {
    // getSubComponents returns a new vector, so the form can be put first and the non-visual
    // components appended without affecting anything else.
    Vector rval = getSubComponents();
    rval.insertElementAt(this, 0);
    for (int i = 0; i < nonVisualComps.size(); i++) {
      rval.addElement(nonVisualComps.elementAt(i));
    }
    return rval;
  }

  /** Assign an event */
  public void assignEvent(MelrarenDesignComponent comp, int eventId, String foo)
  {
    // The pool returns a block when a new handler block is created; adding it to userBlocks makes
    // its text editable, and a block already present is skipped.
    Block block = evPool.assignEvent(comp, eventId, foo);

    if (block != null) {
      try {
        userBlocks.add(block);
      } catch (DuplicateException e) {
      }
    }
  }

  /** Renames event */
  public void renameEvent(String oldName, String newName)
  {
    evPool.renameEvent(oldName, newName);
  }

  public String[] getDefinedEvents()
  {
    return (evPool.getDefinedEvents());
  }

  public void saveSource(Source s, boolean openEditor)
    throws IOException
  {
    String fname;

    // Only the form's own source is saved; any other source is logged and ignored.
    if (! s.equals(formSource)) {
      Debug.debug(0, "STRANGE: Given Source is not same as this form's Source!!");
      return;
    }
    // save the document, then the form next to it
    StandardDocumentHandler.save(s, openEditor);
    fname = s.getFile().getFile().getPath();
    XFFormLoader.saveForm(this,
                          fname.substring(0, fname.lastIndexOf(".java")) +
                          ".form");
  }

  public Source getSource()
  {
    return formSource;
  }

  private void createFormSource()
  {
    // Without a source there is no document, and no blocks are created.
    if (formSource == null) {
      return;
    }

    formDocument = formSource.getDocument();

    // Empty the document and rebuild it
    try {
      // The whole document is cleared and this form registered as its action controller, so later
      // edits pass through the allow* checks.
      formDocument.delete();
    } catch (NotAllowedException e) {
      throw new InternalError("Block generation error");
    }

    formDocument.addActionController(this);
    GuardedStamp gs = GuardedStamp.stamp();
    try {
      Block wholeDocB = null;

      // blocks are built backwards from the end of the document
      classEndB =
        Block.text(formDocument.getEnd(), generateCode(XFDesignConstants.FGEN_CLASS_END), gs);
      userMethodsUB =
        Block.text(classEndB.getBegin(), XFDesignOptions.USER_METHODS_TEXT, gs);
      variablesB =
        Block.text(userMethodsUB.getBegin(), " \n", gs);
      Position afterVariablesP = variablesB.getBegin();
      handleEndB =
        Block.text(afterVariablesP, generateCode(XFDesignConstants.FGEN_HANDLE_END), gs);
      handleBodyUB =
        Block.text(handleEndB.getBegin(), generateCode(XFDesignConstants.FGEN_HANDLE_DEFBODY), gs);
      new ForbidEmptyBlock(handleBodyUB, " ");
      handleBeginB =
        Block.text(handleBodyUB.getBegin(), generateCode(XFDesignConstants.FGEN_HANDLE_BEGIN), gs);
      // The event pool gets the start of the variables block and the position after the start of
      // the handleEvent end block.
      evPool =
        new EventPool(afterVariablesP, handleEndB.getBegin().next());
      constructorEndB =
        Block.text(handleBeginB.getBegin(), generateCode(XFDesignConstants.FGEN_CONSTRUCTOR_END), gs);
      formResizeB =
        Block.text(constructorEndB.getBegin(), generateCode(XFDesignConstants.FGEN_FORM_RESIZE), gs);
      constructorUB =
        Block.text(formResizeB.getBegin(), XFDesignOptions.USER_CONSTRUCTOR_TEXT, gs);
      new ForbidEmptyBlock(constructorUB, " ");
      componentsB =
        Block.text(constructorUB.getBegin(), " \n", gs);
      formSetpropsB =
        Block.text(componentsB.getBegin(), generateCode(XFDesignConstants.FGEN_FORM_SETPROPS), gs);
      formLayoutB =
        Block.text(formSetpropsB.getBegin(), generateCode(XFDesignConstants.FGEN_FORM_LAYOUT), gs);
      constructorBeginB =
        Block.text(formLayoutB.getBegin(), generateCode(XFDesignConstants.FGEN_CONSTRUCTOR_BEGIN), gs);
      classBeginB =
        Block.text(constructorBeginB.getBegin(), generateCode(XFDesignConstants.FGEN_CLASS_BEGIN), gs);
      importsUB =
        Block.text(classBeginB.getBegin(), XFDesignOptions.USER_IMPORTS_TEXT, gs);
      new ForbidEmptyBlock(importsUB, " ");
      importsB =
        Block.text(importsUB.getBegin(), generateCode(XFDesignConstants.FGEN_IMPORTS), gs);
      packageB =
        Block.text(importsB.getBegin(), "", gs);
      sourceBeginB =
        Block.text(packageB.getBegin(), generateCode(XFDesignConstants.FGEN_SOURCE_BEGIN), gs);
      // componentsB is created with placeholder text and emptied once all blocks before it exist.
      componentsB.set("", gs);
    } catch (NotAllowedException e) {
      throw new InternalError("Block generation error");
    }
    try {
      // all blocks not inside eventpool
      userBlocks.add(importsUB);
      userBlocks.add(constructorUB);
      userBlocks.add(handleBodyUB);
      userBlocks.add(userMethodsUB);
    } catch (DuplicateException e) {
      throw new InternalError("Block container error");
    }
  }
};
