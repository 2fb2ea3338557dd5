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
import melraren.design.components.property.XStringPropertyType;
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

/**
 XFFormDialog.java Class
 <p>
 Class for visual design of dialogs. <br>
 Classes of package melraren.design implement classes extended from AWT
 or implement other interfaces and they can be visualised by Melraren
 Visual IDE. They are also represented to user in simple fashion
 for design.
 */

public class XFFormDialog extends TopDialog
    implements MelrarenVisualContainer, MelrarenDesignForm, ActionController
{
  // Properties

  // Number of properties for this component

  private static int propertyCount = 13;

  // Events

  // Number of events for this component

  private static int eventCount = 12;

  //	ATTENTION!!!
  //
  //	When adding any new property to component,
  //
  //	following 3 steps need to be taken:
  //
  //	1. Increase propertyCount constant
  //
  //	2. Implement methods
  //		- getProperty(int)
  //		- setProperty(int, Object)
  //		- propertyDefault(int)
  //		- getPropertyString(int)
  //
  //	3. Update this list to get new property name
  //
  //	1.      2.       3.
  //
  //	V       V        V

  private static final int GRID = 0;
  /**
   * Each index is also the position in propDef, the name array and the stream's default-flag list.
   * Keep the indexes 0 to propertyCount - 1 with no gaps.
   */
  private static final int BACKGROUNDCOLOR = 1;
  private static final int FOREGROUNDCOLOR = 2;
  private static final int FONT = 3;
  private static final int TITLE = 4;
  private static final int MODAL = 5;
  private static final int RESIZABLE = 6;
  private static final int SHOWFORM = 7;
  private static final int MOVEFORM = 8;
  private static final int RESIZEFORM = 9;
  private static final int CLASSPUBLIC = 10;
  private static final int IMPLEMENTS = 11;
  private static final int IMPORTS = 12;

  //
  //	Should be no need to edit anything below
  //

  // DEFAULT PROPERTIES ARRAY

  // Array with default values for properties, built in method
  // propertiesSetDefault()

  private static Object[] propDef;

  // Value, indicating if array with default properties values
  // is already built or not

  private static boolean propDefSet = false;

  // Events

  // Array with event handler names for this component

  private String events[] = new String[eventCount];

  // Width and heigth

  // Current size and position

  private Dimension size;

  private Point position;

  // Name of form

  private String formName;

  // Parent form

  private MelrarenDesignForm parentForm;

  // Layout for form

  private MelrarenDesignLayout xLayout;

  // Background visibility property, if color was
  // set, it's True

  private boolean backgroundChanged;

  // Foreground visibility property, if color was
  // set, it's True

  private boolean foregroundChanged;

  // Font visibility property, if font was
  // set, it's True

  private boolean fontChanged;

  // Modal visibility property, Boolean

  private boolean pIsModal = true;

  // Resizable visibility property, Boolean

  private boolean pIsResizable = true;

  // Show form after instantiation, constructor code

  private boolean pShowForm;

  // MoveForm value, generated code moves the form if this flag is True

  private boolean pMoveForm = true;

  // ResizeForm value, generated code resizes the form if this flag is True

  private boolean pResizeForm = true;

  // Form imports user defined property, Array of Strings

  private String[] pImports = new String[0];

  // Helper fields

  // XFFormInheritance class instance

  private XFFormInheritance inheritance;

  // Inspector

  MelrarenComponentInspector inspector;

  // Component palette

  MelrarenComponentPalette palette;

  // Name manager

  XFNameManager nameManager;

  // Package name for actual form

  String packageName;

  // Selected components

  private Vector selectedComps;

  // Non visual components

  private Vector nonVisualComps;

  // Containers

  private Vector containers;

  // Design Modes

  private static final int DM_NONE = 0;
  private static final int DM_DRAG = 1;
  private static final int DM_ADD = 2;

  // Design Mode

  private int dragMode;

  // Current drag component

  private MelrarenVisualComponent dragComp;

  // Point to move

  int drx, dry;

  // Drag point

  Point dragP;

  // Component add point

  Point addPos;

  // Left mouse button down

  boolean lMouseDown;

  // Working variables

  // Holder for actually used MelrarenVisualContainer under mouse

  MelrarenVisualContainer xvcParent;

  // GridInfo instance for this form

  private GridInfo grid = new GridInfo(XFDesignOptions.gridX,
                                       XFDesignOptions.gridY);

  // Import manager for this form

  XFImportsManager impsManager;

  // Source, representing this form

  Source formSource;

  // Document, represented by source

  Document formDocument;

  // TEXT BLOCKS

  // Block, containing header comment of the source

  Block sourceBeginB;

  // Block, representing this form's package (by default)

  Block packageB;

  // Block, containing imports generated by form and components

  Block importsB;

  // Block, containing class beginning and implements

  Block classBeginB;

  // Block, closing the class

  Block classEndB;

  // Block with component variables

  Block variablesB;

  // Constructor begin block

  Block constructorBeginB;

  // Block closing the constructor

  Block constructorEndB;

  // Components generated by form and components

  Block componentsB;

  // Block containing code, which computes form layout

  Block formLayoutB;

  // Block containing code, which sets form properties

  Block formSetpropsB;

  // Block contining code, which reshapes, moves, resizes or shows this form

  Block formResizeB;

  // Begin block of handleEvent method

  Block handleBeginB;

  // End block of handleEvent method

  Block handleEndB;

  // User block for user methods

  Block userMethodsUB;

  // User block for user imports

  Block importsUB;

  // Block containing special user constructor code

  Block constructorUB;

  // Block, containing special user handle method code

  Block handleBodyUB;

  // BlockContainer with all user blocks

  BlockContainer userBlocks;

  // DesignBackgroundCallback object

  DesignBackgroundCallback backCallback;

  // EventPool object associated with this form

  EventPool evPool;

  // Template name
  String templateName = "Dialog";

  /**
   Method returns number of properties.

   @return Number of properties. */

  public int getPropertyCount()
  {
    return propertyCount;
  }

  /**
   Method returns property value, indicated by its index.

   @param propIndex Property index.
   @return Property value for concrete property.
   @exception melraren.design.components.XFPropertyIndexOutOfBoundsException
   If index is out of bounds or verbose property.
   @see melraren.design.components.MelrarenDesignComponent#getProperty */

  public Object getProperty(int propIndex)
    throws XFPropertyIndexOutOfBoundsException
  {
    Object oValue;

    // MODAL through CLASSPUBLIC come back as new Boolean objects, while GRID, IMPLEMENTS and
    // IMPORTS return the stored objects themselves.
    switch(propIndex)
    {
      case GRID:
        oValue = grid;
        break;
      case BACKGROUNDCOLOR:
        oValue = getBackground();
        break;
      case FOREGROUNDCOLOR:
        oValue = getForeground();
        break;
      case FONT:
        oValue = getFont();
        break;
      case TITLE:
        oValue = getTitle();
        break;
      case MODAL:
        oValue = new Boolean(pIsModal);
        break;
      case RESIZABLE:
        oValue = new Boolean(pIsResizable);
        break;
      case SHOWFORM:
        oValue = new Boolean(pShowForm);
        break;
      case MOVEFORM:
        oValue = new Boolean(pMoveForm);
        break;
      case RESIZEFORM:
        oValue = new Boolean(pResizeForm);
        break;
      case CLASSPUBLIC:
        oValue = new Boolean(inheritance.isPublic);
        break;
      case IMPLEMENTS:
        oValue = inheritance.pImplements;
        break;
      case IMPORTS:
        oValue = pImports;
        break;
      default:
        throw new XFPropertyIndexOutOfBoundsException();
    }
    return oValue;
  }

  /**
   Method sets property value, indicated by its index, and regenerates
   the source block that depends on this property.

   @param propIndex Property index.
   @param value New property value.
   @return Result flags of the change.
   @exception melraren.design.components.XFPropertyIndexOutOfBoundsException
   If index is out of bounds.
   @exception melraren.design.components.XFPropertyBadValueTypeException
   If value has wrong type. */

  public int setProperty(int propIndex, Object value)
    throws XFPropertyIndexOutOfBoundsException,
           XFPropertyBadValueTypeException
  {
    int result = 0;
    int genNumber = 0;
    Block block = null;

    switch (propIndex)
    {
      case GRID:
        if (!(value instanceof GridInfo))
          throw new XFPropertyBadValueTypeException();
        // The grid only affects painting and the drag snap, so no source block depends on it.
        grid = (GridInfo)value;
        grid.invalidate();
        repaint();
        break;
      case BACKGROUNDCOLOR:
        if (!(value instanceof Color))
          throw new XFPropertyBadValueTypeException();
        setBackground((Color)value);
        backgroundChanged = true;
        // 0x10 is returned only for background, foreground and font, the three changes that also
        // run updateSubComponents.
        result |= 0x10;
        updateSubComponents();
        genNumber = 131072;
        block = formSetpropsB;
        break;
      case FOREGROUNDCOLOR:
        if (!(value instanceof Color))
          throw new XFPropertyBadValueTypeException();
        setForeground((Color)value);
        foregroundChanged = true;
        result |= 0x10;
        updateSubComponents();
        genNumber = 131072;
        block = formSetpropsB;
        break;
      case FONT:
        if (!(value instanceof Font))
          throw new XFPropertyBadValueTypeException();
        setFont((Font)value);
        fontChanged = true;
        result |= 0x10;
        updateSubComponents();
        genNumber = 131072;
        block = formSetpropsB;
        break;
      case TITLE:
        if (!(value instanceof String))
          throw new XFPropertyBadValueTypeException();
        setTitle((String)value);
        genNumber = 131072;
        block = formSetpropsB;
        break;
      case MODAL:
      {
        if (!(value instanceof Boolean))
          throw new XFPropertyBadValueTypeException();
        boolean newValue = ((Boolean)value).booleanValue();
        // Code is rebuilt only on an actual change. The modality is passed to inheritance, and the
        // constructor header (8, constructorBeginB) is generated again from it.
        if (pIsModal != newValue)
        {
          pIsModal = newValue;
          inheritance.setDialogModal(pIsModal);
          genNumber = 8;
          block = constructorBeginB;
        }
        break;
      }
      case RESIZABLE:
      {
        if (!(value instanceof Boolean))
          throw new XFPropertyBadValueTypeException();
        boolean newValue = ((Boolean)value).booleanValue();
        if (pIsResizable != newValue)
        {
          pIsResizable = newValue;
          genNumber = 131072;
          block = formSetpropsB;
        }
        break;
      }
      case SHOWFORM:
      {
        if (!(value instanceof Boolean))
          throw new XFPropertyBadValueTypeException();
        boolean newValue = ((Boolean)value).booleanValue();
        if (pShowForm != newValue)
        {
          pShowForm = newValue;
          genNumber = 262144;
          block = formResizeB;
        }
        break;
      }
      case MOVEFORM:
      {
        if (!(value instanceof Boolean))
          throw new XFPropertyBadValueTypeException();
        boolean newValue = ((Boolean)value).booleanValue();
        if (pMoveForm != newValue)
        {
          pMoveForm = newValue;
          genNumber = 262144;
          block = formResizeB;
        }
        break;
      }
      case RESIZEFORM:
      {
        if (!(value instanceof Boolean))
          throw new XFPropertyBadValueTypeException();
        boolean newValue = ((Boolean)value).booleanValue();
        if (pResizeForm != newValue)
        {
          pResizeForm = newValue;
          genNumber = 262144;
          block = formResizeB;
        }
        break;
      }
      case CLASSPUBLIC:
      {
        if (!(value instanceof Boolean))
          throw new XFPropertyBadValueTypeException();
        boolean newValue = ((Boolean)value).booleanValue();
        if (inheritance.isPublic != newValue)
        {
          inheritance.isPublic = newValue;
          genNumber = 4;
          block = classBeginB;
        }
        break;
      }
      case IMPLEMENTS:
        if (!(value instanceof String[]))
          throw new XFPropertyBadValueTypeException();
        // Empty strings are dropped from the implements list, while the imports list below is
        // stored as given.
        inheritance.pImplements =
          XStringArrayPropertyType.removeEmptyStrings((String[])value);
        genNumber = 4;
        block = classBeginB;
        break;
      case IMPORTS:
        if (!(value instanceof String[]))
          throw new XFPropertyBadValueTypeException();
        // The previous import list is released before the new one is assigned, and importsB is
        // then rebuilt from the manager.
        impsManager.releaseImports(pImports);
        pImports = (String[])value;
        impsManager.assignImports(pImports);
        genNumber = 2;
        block = importsB;
        break;
      default:
        throw new XFPropertyIndexOutOfBoundsException();
    }

    // Regenerate the block affected by the change

    if (block != null)
    {
      try
      {
        // At most one block is rewritten per call. block stays null for GRID and for a boolean
        // equal to the current value, and then no code is touched. The GuardedStamp lets the edit
        // pass this form's allowInsert and allowDelete, so a NotAllowedException is treated as an
        // internal error.
        block.set(generateCode(genNumber), new GuardedStamp());
      }
      catch(NotAllowedException nae)
      {
        throw new InternalError("Block generation error");
      }
    }
    return result;
  }

  /**
   Method returns property viewer type for property that is
   specified by its index.

   @param propIndex Property index.
   @return Property type.
   @exception melraren.design.components.XFPropertyIndexOutOfBoundsException
   If index is out of bounds or verbose property. */

  public int getPropertyViewerType(int propIndex)
    throws XFPropertyIndexOutOfBoundsException
  {
    int result;

    switch (propIndex)
    {
      case MODAL:
      case RESIZABLE:
      case SHOWFORM:
      case MOVEFORM:
      case RESIZEFORM:
      case CLASSPUBLIC:
        // The 128 group must match the cases of specialPropertyInput, which opens a dialog for
        // exactly these six properties.
        result = XFDesignConstants.PVT_CHECK;
        break;
      case TITLE:
        result = XFDesignConstants.PVT_INPUT_STRING;
        break;
      case GRID:
      case BACKGROUNDCOLOR:
      case FOREGROUNDCOLOR:
      case FONT:
      case IMPLEMENTS:
      case IMPORTS:
        result = XFDesignConstants.PVT_SPECIAL;
        break;
      default:
        throw new XFPropertyIndexOutOfBoundsException();
    }
    return result;
  }

  /**
   Method returns values for property with list of values.
   No property of this form has such list.

   @param propIndex Property index.
   @exception melraren.design.components.XFPropertyIndexOutOfBoundsException
   Always. */

  public Object[] getPropertyValueValues(int propIndex)
    throws XFPropertyIndexOutOfBoundsException
  {
    throw new XFPropertyIndexOutOfBoundsException();
  }

  /**
   Method returns value names for property with list of values.
   No property of this form has such list.

   @param propIndex Property index.
   @exception melraren.design.components.XFPropertyIndexOutOfBoundsException
   Always. */

  public String[] getPropertyValueNames(int propIndex)
    throws XFPropertyIndexOutOfBoundsException
  {
    throw new XFPropertyIndexOutOfBoundsException();
  }

  /**
   Method will start specific invocation for special
   property with defined index. Corresponding dialog will
   be construed and invoked for such property.

   @param parent Frame as parent for special property dialog.
   @param propIndex Property index.
   @exception melraren.design.components.XFPropertyIndexOutOfBoundsException
   If index is out of bounds.
   @exception melraren.design.components.XFPropertyNoSpecialInputException
   If specified property has no special input. */

  public void specialPropertyInput(Frame parent, int propIndex)
    throws XFPropertyIndexOutOfBoundsException,
           XFPropertyNoSpecialInputException
  {
    //	This method invoke property type's static method to view and change
    //	value of property type.

    if (propIndex < 0 || propIndex >= propertyCount)
      throw new XFPropertyIndexOutOfBoundsException();
    // TITLE and the boolean properties are in range but have no dialog, so they end in
    // XFPropertyNoSpecialInputException.
    switch (propIndex)
    {
      case GRID:
        XGridPropertyType.invokeSpecialInput(parent, this, propIndex);
        break;
      case BACKGROUNDCOLOR:
      case FOREGROUNDCOLOR:
        XColorPropertyType.invokeSpecialInput(parent, this, propIndex);
        break;
      case FONT:
        XFontPropertyType.invokeSpecialInput(parent, this, propIndex);
        break;
      case IMPLEMENTS:
      case IMPORTS:
        XStringArrayPropertyType.invokeSpecialInput(parent, this, propIndex);
        break;
      default:
        throw new XFPropertyNoSpecialInputException();
    }
  }

  /**
   Method will return string with value of property, indicated by index.

   @param propIndex Property index.
   @return Property value as string. */

  public String getPropertyString(int propIndex)
    throws XFPropertyIndexOutOfBoundsException
  {
    String result;

    //	This method invoke property type's static method
    //	to view value of property type.

    switch (propIndex)
    {
      case GRID:
        result = XGridPropertyType.viewString(getProperty(propIndex));
        break;
      case BACKGROUNDCOLOR:
      case FOREGROUNDCOLOR:
        result = XColorPropertyType.viewString(getProperty(propIndex));
        break;
      case FONT:
        result = XFontPropertyType.viewString(getProperty(propIndex));
        break;
      case TITLE:
        result = getTitle();
        break;
      case MODAL:
      case RESIZABLE:
      case SHOWFORM:
      case MOVEFORM:
      case RESIZEFORM:
      case CLASSPUBLIC:
        result = XBooleanPropertyType.viewString(getProperty(propIndex));
        break;
      case IMPLEMENTS:
      case IMPORTS:
        result = XStringArrayPropertyType.viewString(getProperty(propIndex));
        break;
      default:
        throw new XFPropertyIndexOutOfBoundsException();
    }
    return result;
  }

  /**
   Method returns names of all properties.

   @return Property names. */

  public String[] getPropertyNames()
  {
    String[] names = new String[propertyCount];

    names[GRID] = "Grid";
    names[BACKGROUNDCOLOR] = "Background Color";
    names[FOREGROUNDCOLOR] = "Foreground Color";
    names[FONT] = "Font";
    names[TITLE] = "Title";
    names[MODAL] = "Modal";
    names[RESIZABLE] = "Resizable";
    names[SHOWFORM] = "ShowForm";
    names[MOVEFORM] = "MoveForm";
    names[RESIZEFORM] = "ResizeForm";
    names[CLASSPUBLIC] = "ClassPublic";
    names[IMPLEMENTS] = "Implements";
    names[IMPORTS] = "Imports";
    return names;
  }

  /**
   Method returns names of all events.

   @return Event names. */

  public String[] getEventNames()
  {
    String[] names = new String[eventCount];

    // The event index order must match generateEventCondition and the events array written by
    // saveToStream.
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

  /**
   Form has no parent form, the value is ignored.

   @param form Parent form. */

  public void setParentForm(MelrarenDesignForm form)
  {
  }

  /**
   Form is its own parent form.

   @return This form. */

  public MelrarenDesignForm getParentForm()
  {
    return this;
  }

  /**
   Returns all visual subcomponents of this container, including
   subcomponents of contained containers.

   @return Vector of all subcomponents. */

  public Vector getSubComponents()
  {
    Vector result;
    // Components are listed depth-first, each one before its own subcomponents. Example: a panel
    // holding a button and a label, followed by a text field, gives [panel, button, label, field].
    int count = countComponents();

    result = new Vector(count);
    for (int i = 0; i < count; i++)
    {
      Component comp = getComponent(i);

      result.addElement(comp);
      if (comp instanceof MelrarenVisualContainer)
      {
        Vector v = ((MelrarenVisualContainer)comp).getSubComponents();
        for (int j = 0; j < v.size(); j++)
          result.addElement(v.elementAt(j));
      }
    }
    return result;
  }

  /**
   Method returns selected components in form.

   @return Selected components. */

  public Vector getSelectedComponents()
  {
    return selectedComps;
  }

  /**
   Nothing has to be updated for the form itself.

   @return Always True in actual implementation.*/

  public boolean parentUpdate()
  {
    return true;
  }

  /**
   Set particular selected components in form. If null is given,
   the form itself is selected.

   @param selected selected components. */

  public void setSelectedComponents(Vector selected)
  {
    //	Deselect all components

    deselectAll();
    // deselectAll runs first, and a null vector selects the form. Every element must implement
    // MelrarenDesignComponent.
    if (selected == null)
    {
      select(this);
      return;
    }

    //	Select each component in vector

    int size = selected.size();

    for(int i = 0; i < size; i++)
      select((MelrarenDesignComponent)selected.elementAt(i));
  }

  /**
   Method returns package name, defined in actual form.
   Package name is without 'package' key word and semicolons.

   @return Current package name. */

  public String getPackage()
  {
    return packageName;
  }

  /**
   Method will set new package name to actual form.
   Package name is without 'package' key word and semicolons.

   @param newPackage New package value. */

  public void setPackage(String newPackage)
  {
    packageName = newPackage;
    try
    {
      // A null or empty name yields an empty package block. Otherwise a.b, for example, gives
      // package a.b; followed by a blank line.
      if (packageName != null && !("".equalsIgnoreCase(packageName)))
        packageB.set("package "+packageName+";\n\n", new GuardedStamp());
      else
        packageB.set("", new GuardedStamp());
    }
    catch(NotAllowedException nae)
    {
      throw new InternalError("Block generation error");
    }
  }

  /**
   Method is called before text is deleted on some position.
   Deletion is allowed only inside user blocks.
   <br>
   Guarded blocks are exception to this rule.

   @param pos	Position in the document
   @param stamp	Stamp on ATOMIC Document operation.
   @exception NotAllowedException May not delete on this position. */

  public void allowDelete(Position pos, Object stamp)
    throws NotAllowedException
  {
    // Allow to delete guarded block
    if (stamp instanceof GuardedStamp)
      return;

    // Use user blocks to test the deletion
    try
    {
      // find throws NoSuchElementException when pos lies in no registered user block, and that
      // becomes the refusal.
      userBlocks.find(pos, 6);
    }
    catch(NoSuchElementException nsee)
    {
      throw new NotAllowedException();
    }
  }

  /**
   Method is called before some range of text is deleted.
   Deletion is allowed only if both ends of the range lie in
   the same user block.
   <br>
   Guarded block is an exception to this rule.

   @param from Position in the document
   @param to Position in the document
   @param stamp Stamp on ATOMIC Document operation.
   @exception NotAllowedException May not delete this range. */

  public void allowMultiDelete(Position from, Position to, Object stamp)
    throws NotAllowedException
  {
    // Allow to delete guarded block
    if (stamp instanceof GuardedStamp)
      return;

    Block b1 = null;
    Block b2 = null;

    // Use user blocks to test the deletion
    try
    {
      // Both ends must resolve to the same Block object. A range from one user block into the next
      // is refused even though each end alone would be accepted.
      b1 = userBlocks.find(from, 6);
      b2 = userBlocks.find(to, 6);
    }
    catch(NoSuchElementException nsee)
    {
      throw new NotAllowedException();
    }
    // Not allowed if the range spans more than one block
    if (b1 != b2) throw new NotAllowedException();
  }

  /**
   Method will handle insertion notify. Nothing is done. */

  public void notifyInsert(Position first, Position last)
  {
  }

  /**
   Method will handle deletion notify. Nothing is done.

   @param pos Position in the source.
   @param what Deleted string. */

  public void notifyDelete(Position pos, String what)
  {
  }

  /**
   Method is called before text is inserted on some position.
   Insertion is allowed only inside user blocks.
   <br>
   Guarded blocks are exception to this rule.

   @param pos Position in the source.
   @param stamp Stamp on ATOMIC Document operation.
   @exception NotAllowedException May not insert on this position. */

  public void allowInsert(Position pos, Object stamp) throws NotAllowedException
  {
    // Allow to insert into guarded block
    if (stamp instanceof GuardedStamp)
      return;

    // Use user blocks to test the insertion
    try
    {
      // The second argument is 12 here and 6 in the delete checks. A position in no registered
      // user block is refused.
      userBlocks.find(pos, 12);
    }
    catch(NoSuchElementException nsee)
    {
      throw new NotAllowedException();
    }
  }

  /**
   Constructor of XFFormDialog class.

   @param xparent Frame as parent of form.
   @param FormName Name of this form.
   @param fromSource Source, representing this form. */

  public XFFormDialog(Frame xparent, String FormName, Source fromSource)
  {
    this(xparent, FormName, null, fromSource);
  }

  /**
   Constructor of XFFormDialog class.

   @param xparent Frame as parent of form.
   @param FormName Name of this form.
   @param packName Package name for actual form.
   @param fromSource Source, representing this form. */

  public XFFormDialog(Frame xparent, String FormName, String packName,
                      Source fromSource)
  {
    // The design window itself is always created non-modal, and pIsModal only shapes the generated
    // source. fromSource must not be null, because createFormSource then leaves every block unset
    // and setPackage fails on packageB.
    super(xparent, false);

    // Build default array

    if (!propDefSet)
      propertiesSetDefault();

    //	CHANGE THESE IF NEEDED:

    // Assign source

    formSource = fromSource;

    // Assign position and size

    position = new Point(0, 0);
    // size stays null here, and getSize falls back to the default width and height until paint
    // records the real window size.
    size = null;

    // Assign form name

    formName = FormName;

    // Set inheritance for form

    inheritance = XFFormInheritance.Dialog(pIsModal);

    // Inspector

    inspector = TopLevel.getInspector();

    // Palette

    palette = TopLevel.getPalette();

    // Name manager

    nameManager = new XFNameManager();

    // Create imports manager

    impsManager = new XFImportsManager();

    // Import manager with AWT package

    impsManager.assignImport("java.awt.*");

    // Special imports

    String[] specialImps = neededImports();
    // The form adds no imports of its own, since neededImports returns an empty array. java.awt.*
    // is assigned explicitly above.
    impsManager.assignImports(specialImps);

    // Set new default values into frame:

    // Frame background
    if (! XFDesignOptions.defaultFormBackground.isDefault())
      setBackground(XFDesignOptions.defaultFormBackground.getColor());

    // Title

    setTitle("");

    // END OF CHANGE THESE IF NEEDED !!!

    // Set layout for frame. Needed imports are retrieved from imports manager

    xLayout = new XAbsoluteLayout();
    // The layout, the imports manager and inheritance must all exist before createFormSource,
    // whose generateCode calls read them for the layout, import, class and constructor blocks.
    xLayout.setParent(this);
    setLayout((LayoutManager)xLayout);
    impsManager.assignImports(xLayout.neededImports());

    // Set size

    resize(XFDesignOptions.formDefWidth, XFDesignOptions.formDefHeight);

    // Create user blocks

    userBlocks = new BlockContainer();

    // Create DesignBackgroundCallback object

    backCallback = new DesignBackgroundCallback(userBlocks);

    // Create form source from lines that are defined before

    createFormSource();

    // Set package name

    setPackage(packName);

    // Array of selected components

    selectedComps = new Vector(1, 1);
    nonVisualComps = new Vector(1, 1);
    containers = new Vector(1, 1);
    // containers always starts with the form itself, and containers added by mouseUp are appended
    // after it. select(this) leaves the form as the only selected object.
    containers.addElement(this);
    select(this);
  }

  /**
   gotFocus method */

  public boolean gotFocus(Event evt, Object what)
  {
    // Check if frame is already in inspector as inspectable

    if (inspector.getInspectable() != this)
      inspector.inspectableChanged(this);
    return super.gotFocus(evt, what);
  }

  /**
   Method will regenerate imports, components and variables
   of actual form. */

  private void regenerateComponents()
  {
    try
    {
      // The three blocks are rewritten under one redraw lock, which finally releases.
      formDocument.redrawLock();
      GuardedStamp stamp = new GuardedStamp();
      importsB.set(generateCode(XFDesignConstants.FGEN_IMPORTS), stamp);
      componentsB.set(XFGen.generateComponents(this), stamp);
      variablesB.set(XFGen.generateVariables(this), stamp);
    }
    catch(NotAllowedException nae)
    {
      throw new InternalError("Block generation error");
    }
    finally
    {
      formDocument.redrawUnlock();
    }
  }

  /**
   Method will assign imports for components, layout and nonvisual
   components after form is loaded by usage of form stream file, and
   also allocate names defined in components as names in form's
   name manager.

   @param comp Container for which we want allocate names and assign
   imports. */

  private void finishLoadSettings(MelrarenVisualContainer comp)
  {
    // Assign imports from layout

    impsManager.assignImports(comp.getDesignLayout().neededImports());

    // Assign imports and allocate names from other components

    Vector v = comp.getSubComponents();
    // Rebuilds the imports and names after loading, since saveToStream writes neither the imports
    // manager nor the name manager.
    int count = v.size();

    for(int i = 0; i < count; i++)
    {
      MelrarenDesignComponent dc = (MelrarenDesignComponent)v.elementAt(i);

      // Assign imports

      impsManager.assignImports(dc.neededImports());

      // Allocate name

      nameManager.allocName(dc);

      // If container, assign imports from its layout

      if(dc instanceof MelrarenVisualContainer)
        impsManager.assignImports(((MelrarenVisualContainer)dc)
          .getDesignLayout().neededImports());
    }
  }

  /**
   Method will change name of a component in this form.

   @param comp Component we want to change name.
   @param name String with new component name.
   @return True if the name was accepted. */

  public boolean setComponentName(MelrarenDesignComponent comp, String name)
  {
    // Set new name to component
    if ((name == null) || ("".equalsIgnoreCase(name)))
      return false;

    // Renaming to the current name succeeds before the existence check, which would otherwise find
    // that name in use.
    if (name.compareTo(comp.getName()) == 0)
      return true;

    if (nameManager.nameExists(name))
      return false;

    if (!XFDesignUtils.isJavaIdf(name))
      return false;

    // The form has no parent layout to update. Visual components are renamed in their parent
    // container's layout.
    if ((comp != this) && (comp instanceof MelrarenVisualComponent))
    {
      ((MelrarenVisualContainer)((Component)comp).getParent()).getDesignLayout()
        .renameComponent((MelrarenVisualComponent)comp, name);
    }

    // Set new name and allocate it

    nameManager.releaseName(comp);
    // The old name is released while the component still carries it, and the new one is allocated
    // after setDesignName. GEN_ALL below then rewrites variables, component code and imports.
    comp.setDesignName(name);
    nameManager.allocName(comp);

    // Set new name to EventPool

    evPool.componentRenamed(comp);

    // Regenerate component code

    regenerateCode(comp, XFDesignConstants.GEN_ALL);
    return true;
  }

  /**
   Adds component to selection.

   @param comp Selected component. */

  private void select(MelrarenDesignComponent comp)
  {
    int sizeNow, size = selectedComps.size();

    // Select component and repaint it

    selectedComps.addElement(comp);
    // Selection marks are 1 for deselected (as set by deselectAll), 2 for the sole selection and 3
    // for a member of a multiple selection. When a second component joins, the first is switched
    // from 2 to 3 along with it. Later additions mark only the newcomer.
    if((sizeNow = selectedComps.size()) == 1)
      comp.setSelection(XFDesignConstants.SEL_SELECT);
    else
    {
      // Create new selection from multiple selection

      if(size == 1)
      {
        for(int i = 0; i < sizeNow; i++)
          ((MelrarenDesignComponent)selectedComps.elementAt(i)).
            setSelection(XFDesignConstants.SEL_MUL_SELECT);
        return;
      }
      comp.setSelection(XFDesignConstants.SEL_MUL_SELECT);
    }
  }

  /**
   Deletes selected components from form. */

  public void deleteSelection()
  {
    // Not for this form

    if(isSelected(this))
      return;

    // Change selection to actual form as default

    int size = selectedComps.size();
    // The selection is copied first because deselectAll empties selectedComps. Nothing is deleted
    // while the form is selected, and afterwards the form alone is selected.
    MelrarenDesignComponent[] removedSelComps = new MelrarenDesignComponent[size];
    selectedComps.copyInto(removedSelComps);
    Vector deleted = (Vector)selectedComps.clone();
    deselectAll();
    select(this);
    for(int i = 0; i < size; i++)
    {
      // Deleted selected components

      MelrarenDesignComponent comp = removedSelComps[i];

      // Release component's events

      for (int j = 0; j < comp.getEventCount(); j++)
      {
        // Events, imports and the name are released before the component leaves its container.
        if(comp.getEvent(j) != null)
          releaseEvent(comp, j);
      }

      // Release specific imports assigned to component

      impsManager.releaseImports(comp.neededImports());

      // Release component name

      nameManager.releaseName(comp);
      nameManager.releaseNested(comp, deleted, impsManager);

      if (comp instanceof MelrarenVisualComponent)
      {
        // The parent's design layout drops the component before the AWT container removes it.
        Container cont = ((Component)comp).getParent();
        ((MelrarenVisualContainer)cont).getDesignLayout()
          .removeComponent((MelrarenVisualComponent)comp);
        cont.remove((Component)comp);
        validate();
      }
      else
      {
        nonVisualComps.removeElement(comp);
      }
    }

    inspector.selectionChanged();
    // Code is regenerated once, after all removals.
    regenerateComponents();
  }

  /**
   Method returns number of events for this component.

   @return Number of events. */

  public int getEventCount()
  {
    return eventCount;
  }

  /**
   Reference to actual layout object. Layout object defines methods
   for components adding and their visual distribution in containers.

   @return MelrarenDesignLayout object.
   @see melraren.design.components.MelrarenDesignLayout */

  public MelrarenDesignLayout getDesignLayout()
  {
    return xLayout;
  }

  /**
   Method will set new layout object to the form. All components
   are removed and added again through the new layout.

   @param newLayout New layout.
   @return Always 0.

   @see melraren.design.components.MelrarenDesignLayout */

  public int setDesignLayout(MelrarenDesignLayout newLayout)
  {
    // Storing original layout

    boolean designGridUsed = xLayout.allowsDragging();

    // Storing all components for targeted container

    Component[] compsArray = getComponents();
    // Only direct children are moved to the new layout, and hidden ones are shown again as they
    // are re-added. The old layout's allowsDragging is kept so that below, a full hide and show is
    // done only when grid visibility changes.
    int i, size = compsArray.length;

    // Remove all components from container

    for(i = 0; i < size; i++)
    {
      remove(compsArray[i]);
    }
    xLayout = newLayout;
    xLayout.setParent(this);
    setLayout((LayoutManager)xLayout);

    // Add all components again, making them visible

    for(i = 0; i < size; i++)
    {
      if(!compsArray[i].isVisible())
        compsArray[i].show();
      xLayout.layoutAdd(this, (MelrarenVisualComponent)compsArray[i]);
    }

    // Repaint whole form if grid visibility changes

    if(XFDesignOptions.showGrid && designGridUsed != xLayout.allowsDragging())
    {
      hide();
      show();
    }
    else
      validate();

    // 327680 is 262144 + 65536, which rewrites formResizeB and formLayoutB.
    formDocument.redrawLock();
    // Code regeneration
    regenerateCode(this, 327680);
    regenerateComponents();
    formDocument.redrawUnlock();

    return 0;
  }

  /**
   This method will show the user block of particular event in editor.

   @param event Event name. */

  public void focusEvent(String event)
  {
    // Focus on concrete event

    Block block = evPool.getEventUserBlock(event);
    if (block != null)
      TopLevel.showEditor(formSource, block.getBegin(), true);
  }

  /**
   This method will clear particular event's reference from
   component.

   @param comp Component.
   @param evNum Number of event. */

  public void releaseEvent(MelrarenDesignComponent comp, int evNum)
  {
    //Clear event's eventhandle and remove its handler entry

    evPool.releaseEvent(comp, evNum);
  }

  /**
   This method will return if selection is dragable.

   @return True if selection with mouse is dragable. */

  private boolean isSelectionDragable()
  {
    // Only one component can be moved by grid

    if (selectedComps.size() != 1)
      return false;

    // Lock visual components for move in IDE

    if(XFDesignOptions.lockComponents)
      return false;

    // This form cannot be moved in IDE, only resized

    Object o = selectedComps.elementAt(0);
    // The form itself is resized, never moved. A visual component moves only when its container's
    // layout allows dragging, and a component with no parent never moves.
    if (o instanceof MelrarenDesignForm)
      return false;

    // Check visual components if target is same as actually selected

    if (o instanceof MelrarenVisualComponent)
    {
      Container cont = ((Component)o).getParent();
      if(cont == null)
        return false;

      // Check if selection should be dragable

      if (!((MelrarenVisualContainer)cont).getDesignLayout().allowsDragging())
          return false;
      return true;
    }
    return false;
  }

  /**
   This method will deselect all selected components in this form. */

  private void deselectAll()
  {
    // Deselect all components from selectedComps container

    int size = selectedComps.size();
    for(int i = 0; i < size; i++)
    {
      MelrarenDesignComponent comp = (MelrarenDesignComponent)selectedComps.
        elementAt(i);
      comp.setSelection(XFDesignConstants.SEL_UNSELECT);
    }

    // Removes all components from selectedComps

    selectedComps.removeAllElements();
  }

  /**
   Get size of form as property. If not known yet, default
   form size is used.

   @return Size of form. */

  public Dimension getSize()
  {
    // Returns the stored object itself, not a copy.
    if(size == null)
      size = new Dimension(XFDesignOptions.formDefWidth,
                           XFDesignOptions.formDefHeight);
    return size;
  }

  /**
   Method will resize form to concrete values and rebuild target code.

   @param newWidth New width for resize.
   @param newHeight New height for resize.
   @return Always 0. */

  public int setDesignSize(int newWidth, int newHeight)
  {
    // size is updated in place when it exists. getSize returns this same object, so holders of it
    // see the new values.
    if (size == null)
      size = new Dimension(newWidth, newHeight);
    else
    {
      size.width = newWidth;
      size.height = newHeight;
    }
    // Some code regeneration
    resize(newWidth, newHeight);
    // Code is regenerated only when the generated code resizes the form. setPosition does the same
    // with pMoveForm.
    if (pResizeForm)
      regenerateCode(this, XFDesignConstants.FGEN_FORM_RESIZE);
    return 0;
  }

  /**
   Method returns current selection on visual component.

   @return Always normal selection. */

  public int getSelection()
  {
    return 1;
  }

  /**
   Method returns condition of generated handleEvent code for given
   event of this form.

   @param evIndex Event index.
   @return Event condition. */

  public String generateEventCondition(int evIndex)
    throws XFPropertyIndexOutOfBoundsException
  {
    String evVar = XFDesignOptions.eventVarName;
    String result;

    // Example, with eventVarName evt: index 6 gives evt.id == Event.MOUSE_DOWN && evt.target ==
    // this. Every condition requires the form itself as target.
    switch(evIndex)
    {
      case 0:
        result = evVar+".id == Event.GOT_FOCUS && "+evVar+".target == this";
        break;
      case 1:
        result = evVar+".id == Event.LOST_FOCUS && "+evVar+".target == this";
        break;
      case 2:
        result = evVar+".id == Event.KEY_ACTION && "+evVar+".target == this";
        break;
      case 3:
        result = evVar+".id == Event.KEY_ACTION_RELEASE && "+
          evVar+".target == this";
        break;
      case 4:
        result = evVar+".id == Event.KEY_PRESS && "+
          evVar+".target == this";
        break;
      case 5:
        result = evVar+".id == Event.KEY_RELEASE && "+
          evVar+".target == this";
        break;
      case 6:
        result = evVar+".id == Event.MOUSE_DOWN && "+
          evVar+".target == this";
        break;
      case 7:
        result = evVar+".id == Event.MOUSE_UP && "+
          evVar+".target == this";
        break;
      case 8:
        result = evVar+".id == Event.MOUSE_MOVE && "+
          evVar+".target == this";
        break;
      case 9:
        result = evVar+".id == Event.MOUSE_DRAG && "+
          evVar+".target == this";
        break;
      case 10:
        result = evVar+".id == Event.MOUSE_ENTER && "+
          evVar+".target == this";
        break;
      case 11:
        result = evVar+".id == Event.MOUSE_EXIT && "+
          evVar+".target == this";
        break;
      default:
        throw(new XFPropertyIndexOutOfBoundsException());
    }
    return result;
  }

  /**
   getPosition method.

   @return Postion attribute of component. */

  public Point getPosition()
  {
    // Returns the stored Point, not a copy, and setPosition changes it in place. This window is
    // never moved by it; the value only feeds generated code.
    return position;
  }

  /**
   Sets form position and regenerates code if form is moved
   by generated code.

   @param newX New x position.
   @param newY New y position.
   @return Always 0. */

  public int setPosition(int newX, int newY)
  {
    position.x = newX;
    position.y = newY;

    // Some regeneration code
    if (pMoveForm)
      regenerateCode(this, XFDesignConstants.FGEN_FORM_RESIZE);
    return 0;
  }

  /**
   Method will select or start dragging components with left mouse
   button or start adding new component to this form.

   @param evt Event
   @param drx Point with x coordinate as parameter.
   @param dry Point with y coordinate as parameter.
   @return If component was selected, method will
   return True. If component was added, returns False. */

  public boolean mouseDown(Event evt, int drx, int dry)
  {
    // designMode 1 turns off all design mouse handling, and only mode 0 selects, drags or adds.
    if(XFDesignOptions.designMode == XFDesignConstants.DM_REAL)
      return false;
    if(XFDesignUtils.leftMouse(evt))
    {
      lMouseDown = true;
      if(XFDesignOptions.designMode == XFDesignConstants.DM_DESIGN)
      {
        // Palette is in selection mode
        if (palette.getMode() == 0)
        {
          //  SHIFT key is pressed - selection is going to be distributed
          if(evt.shiftDown())
          {
            //  Click on the form itself does nothing
            if (evt.target == this)
              return true;
            // SHIFT toggles the clicked component in or out of the selection, and a SHIFT click on
            // the form itself is ignored.
            toggleSelect((MelrarenVisualComponent)evt.target);
            inspector.selectionChanged();
            return true;
          }

          //  Select component if not selected yet

          if(!isSelected((MelrarenVisualComponent)evt.target))
          {
            deselectAll();
            select((MelrarenVisualComponent)evt.target);
            inspector.selectionChanged();
            if(isSelectionDragable())
            {
              dragMode = DM_DRAG;
              this.drx = drx;
              this.dry = dry;
              dragComp = (MelrarenVisualComponent)(selectedComps.
                elementAt(0));
              // dragP holds the AWT location at drag start, and mouseDrag adds the snapped offset
              // to it.
              dragP = ((Component)dragComp).location();
            }
            return true;
          }
          // Clicking an already selected component keeps the selection and only starts a drag.
          // With several components selected, isSelectionDragable refuses.
          if(evt.target != this && isSelectionDragable())
          {
            dragMode = DM_DRAG;
            this.drx = drx;
            this.dry = dry;
            dragComp = (MelrarenVisualComponent)(selectedComps.
              elementAt(0));
            dragP = ((Component)dragComp).location();
          }
          return true;
        }
        else
        {
          // Find cursor parent to add component
          Component crsParent = (Component)evt.target;
          // The loop climbs to the nearest design container. The form is one, so the walk ends at
          // this at the latest.
          while (!(crsParent instanceof MelrarenVisualContainer))
            crsParent = crsParent.getParent();
          xvcParent = (MelrarenVisualContainer)crsParent;
          dragP = new Point(drx, dry);
          Point lc;
          if (xvcParent != this)
          {
            // lc becomes the container's offset inside the form's client area: the locations of
            // each container up to the form are summed and the form insets removed. Example:
            // insets left 4 and top 23, a panel at location (54, 73) and a click at (100, 120)
            // give lc (50, 50) and addPos (100-50-4, 120-50-23) = (46, 47), the point inside the
            // panel.
            lc = ((Container)xvcParent).location();
            Container p = ((Container)xvcParent).getParent();
            while(p != this)
            {
              Point c = p.location();
              p = p.getParent();
              lc.x += c.x;
              lc.y += c.y;
            }
            Insets ins = insets();
            lc.x -= ins.left;
            lc.y -= ins.top;
          }
          else
            lc = new Point(0, 0);

          // Instantiate component selected in palette

          MelrarenVisualComponent addComp = null;
          MelrarenDesignComponent comp = null;
          try
          {
            comp = (MelrarenDesignComponent)Class.forName(
              palette.getAddComponent()).newInstance();
            comp.setParentForm(this);
            // A menu bar cannot be placed on a dialog, so the request is dropped and the palette
            // returns to selection mode.
            if(comp instanceof XMenuBar)
            {
              Debug.debug(4,
                "Cannot add menu component to Dialog!");
              palette.setSelectionMode();
            }
            else if(comp instanceof MelrarenVisualComponent)
            {
              addComp = (MelrarenVisualComponent)comp;
              // A click on the form itself keeps the raw coordinates, while a click on any
              // component also subtracts the form insets.
              if(evt.target != this)
              {
                // Retrieve insets of this form
                Insets ins = insets();
                addPos = new Point(drx-lc.x-ins.left,
                                   dry-lc.y-ins.top);
              }
              else
                addPos = new Point(drx-lc.x, dry-lc.y);
            }
            else
            {
              // Non-visual components are placed at once and get a name, imports and code. Visual
              // ones wait for mouseUp, where their size and position are known.
              comp.setDesignName(nameManager.getNewName(comp));
              nonVisualComps.addElement(comp);
              deselectAll();
              select(comp);
              inspector.selectionChanged();
              impsManager.assignImports(comp.neededImports());
              regenerateComponents();
            }
          }
          catch(IllegalAccessException iae)
          {
            Debug.debugException(iae);
          }
          catch(InstantiationException ine)
          {
            Debug.debugException(ine);
          }
          catch(ClassNotFoundException nfe)
          {
            Debug.debugException(nfe);
          }

          // Visual component is added on mouse up

          if (addComp != null)
          {
            dragComp = addComp;
            dragMode = DM_ADD;
          }

          // Holding SHIFT keeps the palette in add mode, so several components can be placed in a
          // row.
          if (!evt.shiftDown())
            palette.setSelectionMode();
          return false;
        }
      }
    }
    return false;
  }

  /**
   Method will return event handler by indicated event number.

   @param evNum Number of event.
   @return String with event handler or null if no event
   is connected to this component.
   @exception melraren.design.components.XFPropertyIndexOutOfBoundsException
   If index is out of bounds.
   @see melraren.design.components.MelrarenDesignComponent#getEvent
   @see melraren.design.components.MelrarenDesignComponent#getEventCount */

  public String getEvent(int evNum)
    throws XFPropertyIndexOutOfBoundsException
  {
    // Get event handler

    if(evNum >= 0 && evNum < eventCount)
      return (events[evNum] != null)?(new String(events[evNum])):null;
    // Reached only for indexes outside 0 to eventCount - 1. Valid indexes return a copy of the
    // handler name, or null.
    throw(new XFPropertyIndexOutOfBoundsException());
  }

  /**
   Method will set event handler for indicated event number.

   @param evNum Number of event.
   @param newEvent New value of event handler.
   @exception melraren.design.components.XFPropertyIndexOutOfBoundsException
   If index is out of bounds.
   @see melraren.design.components.MelrarenDesignComponent#setEvent
   @see melraren.design.components.MelrarenDesignComponent#getEventCount */

  public void setEvent(int evNum, String newEvent)
    throws XFPropertyIndexOutOfBoundsException
  {
    // Set event handler

    if(evNum >= 0 && evNum < eventCount)
      events[evNum] = newEvent;
    else
      throw(new XFPropertyIndexOutOfBoundsException());
  }

  /**
   This method will load form, its components and user code from
   stream.

   @param from DataInput source with stored data. */

  public void loadFromStream(DataInput from) throws IOException
  {
    // This method loads component from input
    // stream. If stream format is not valid,
    // IOException is thrown.

    boolean[] defValues = new boolean[propertyCount];

    // Load and set size. These are not properties
    // and will not be in inspector.

    int posX, posY, sizeW=0, sizeH=0;

    // Set position

    posX = from.readInt();
    // The read order mirrors saveToStream exactly: position and size, then the sections marked
    // FormProperties, FormEventPool, FormEvents, FormLayout, FormComponents,
    // FormNonVisualComponents and FormUserCode. Markers are compared ignoring case, and a wrong
    // marker throws IOException. setPosition and setDesignSize may already regenerate formResizeB
    // while reading.
    posY = from.readInt();
    setPosition(posX, posY);

    // Then set size

    sizeW = from.readInt();
    sizeH = from.readInt();
    setDesignSize(sizeW, sizeH);

    // Form's properties are loaded now

    if ("FormProperties".equalsIgnoreCase(from.readUTF()))
    {
      try
      {
        // There is one flag per property, in index order. True means the value was default and was
        // not written, so only properties with a false flag are followed by a value, read in the
        // same index order.
        for (int i = 0; i < propertyCount; i++)
          defValues[i] = from.readBoolean();
        if(!defValues[GRID])
        {
          setProperty(GRID, XGridPropertyType.loadFromStream(from));
        }
        // Background color
        if(!defValues[BACKGROUNDCOLOR])
        {
          setProperty(BACKGROUNDCOLOR,
                      XColorPropertyType.loadFromStream(from));
        }
        // Foreground color
        if(!defValues[FOREGROUNDCOLOR])
        {
          setProperty(FOREGROUNDCOLOR,
                      XColorPropertyType.loadFromStream(from));
        }
        // Font
        if(!defValues[FONT])
        {
          setProperty(FONT, XFontPropertyType.loadFromStream(from));
        }
        // Title
        if(!defValues[TITLE])
        {
          setProperty(TITLE, XStringPropertyType.loadFromStream(from));
        }
        // Modal
        if(!defValues[MODAL])
        {
          setProperty(MODAL, XBooleanPropertyType.loadFromStream(from));
        }
        // Resizable
        if(!defValues[RESIZABLE])
        {
          setProperty(RESIZABLE, XBooleanPropertyType.loadFromStream(from));
        }
        // Show form
        if(!defValues[SHOWFORM])
        {
          setProperty(SHOWFORM, XBooleanPropertyType.loadFromStream(from));
        }
        // Move form
        if(!defValues[MOVEFORM])
        {
          setProperty(MOVEFORM, XBooleanPropertyType.loadFromStream(from));
        }
        // Resize form
        if(!defValues[RESIZEFORM])
        {
          setProperty(RESIZEFORM, XBooleanPropertyType.loadFromStream(from));
        }
        // Class public
        if(!defValues[CLASSPUBLIC])
        {
          setProperty(CLASSPUBLIC, XBooleanPropertyType.loadFromStream(from));
        }
        // Implements
        if(!defValues[IMPLEMENTS])
        {
          setProperty(IMPLEMENTS, XStringArrayPropertyType.loadFromStream(
            from));
        }
        // Imports
        if(!defValues[IMPORTS])
        {
          setProperty(IMPORTS, XStringArrayPropertyType.loadFromStream(from));
        }
      }
      catch(XFPropertyIndexOutOfBoundsException e1) { }
      catch(XFPropertyBadValueTypeException e2) { }

      // EventPool must be loaded here

      if (!"FormEventPool".equalsIgnoreCase(from.readUTF()))
        throw new IOException();
      evPool.loadFromStream(from);

      // Add all user blocks;

      String[] definedEvents = evPool.getDefinedEvents();
      // Event blocks restored by the pool are registered as user blocks so their text stays
      // editable.
      for (int i = 0; i < definedEvents.length ; i++)
      {
        try
        {
          userBlocks.add(evPool.getEventUserBlock(definedEvents[i]));
        }
        catch(DuplicateException e)
        {
          // This should acutally not throw any exception
        }
      }

      // Go through form events now

      if (!"FormEvents".equalsIgnoreCase(from.readUTF()))
        throw new IOException();

      // A true flag is followed by the handler name, and a false flag has nothing after it.
      for (int i = 0; i < eventCount; i++)
      {
        // Read if empty of not

        if (from.readBoolean())
          assignEvent(this, i, from.readUTF());
      }

      // Layout now
      if (!"FormLayout".equalsIgnoreCase(from.readUTF()))
        throw new IOException();
      String layoutClass = from.readUTF();
      try
      {
        MelrarenDesignLayout newLayout =
          (MelrarenDesignLayout)Class.forName(layoutClass).newInstance();
        // setParent is called before the layout reads its own data. If the class cannot be
        // created, the load ends, since the layout's data cannot be skipped.
        newLayout.setParent(this);
        xLayout = newLayout;
        newLayout.loadFromStream(from);
        setLayout((LayoutManager)xLayout);
      }
      catch(IllegalAccessException iae)
      {
        Debug.debugException(iae);
        throw new IOException();
      }
      catch(InstantiationException ine)
      {
        Debug.debugException(ine);
        throw new IOException();
      }
      catch(ClassNotFoundException nfe)
      {
        Debug.debugException(nfe);
        throw new IOException();
      }

      // Now components

      if (!"FormComponents".equalsIgnoreCase(from.readUTF()))
        throw new IOException();
      int len1 = from.readInt();
      for (int i = 0; i < len1; i++)
      {
        String compClass = from.readUTF();
        try
        {
          MelrarenDesignComponent comp = (MelrarenDesignComponent)Class
            .forName(compClass).newInstance();
          comp.setParentForm(this);
          comp.loadFromStream(from);
          // Each visual component is added to this form through the layout loaded just above, so
          // the layout section must precede the components.
          getDesignLayout().layoutAdd((Container)this,
                                      (MelrarenVisualComponent)comp);
        }
        catch(IllegalAccessException iae)
        {
          Debug.debugException(iae);
          throw new IOException();
        }
        catch(InstantiationException ine)
        {
          Debug.debugException(ine);
          throw new IOException();
        }
        catch(ClassNotFoundException nfe)
        {
          Debug.debugException(nfe);
          throw new IOException();
        }
      }

      // Also Non Visual Components

      if (!"FormNonVisualComponents".equalsIgnoreCase(from.readUTF()))
        throw new IOException();
      len1 = from.readInt();
      nonVisualComps.ensureCapacity(len1);
      for (int i = 0; i < len1; i++)
      {
        String compClass = from.readUTF();
        try
        {
          MelrarenDesignComponent comp = (MelrarenDesignComponent)
            Class.forName(compClass).newInstance();
          comp.setParentForm(this);
          comp.loadFromStream(from);
          nonVisualComps.addElement(comp);
        }
        catch(IllegalAccessException iae)
        {
          Debug.debugException(iae);
          throw new IOException();
        }
        catch(InstantiationException ine)
        {
          Debug.debugException(ine);
          throw new IOException();
        }
        catch(ClassNotFoundException nfe)
        {
          Debug.debugException(nfe);
          throw new IOException();
        }
      }

      // And finally source code, user blocks
      if (!"FormUserCode".equalsIgnoreCase(from.readUTF()))
        throw new IOException();
      GuardedStamp stamp = new GuardedStamp();
      try
      {
        // The four user blocks come in fixed order: imports, constructor, handleEvent body, user
        // methods.
        String value = from.readUTF();
        if (value != null)
          importsUB.set(value, stamp);
        value = from.readUTF();
        if (value != null)
          constructorUB.set(value, stamp);
        value = from.readUTF();
        if (value != null)
          handleBodyUB.set(value, stamp);
        value = from.readUTF();
        if (value != null)
          userMethodsUB.set(value, stamp);
      }
      catch(NotAllowedException nae)
      {
        throw new InternalError("Block generation error");
      }

      // Assign specific imports and allocate names
      finishLoadSettings(this);
      // Non-visual components get their names here, because finishLoadSettings only walks visual
      // containers.
      for (int i = 0; i < nonVisualComps.size(); i++)
        nameManager.allocName((MelrarenDesignComponent)nonVisualComps.elementAt(i));

      // Regenerate code for layout and properties
      regenerateComponents();
      // 458752 is 262144 + 131072 + 65536. For the form, regenerateCode acts on the 262144 and
      // 65536 bits.
      regenerateCode(this, 458752);

      validate();
    }
    else
      throw new IOException();
  }

  /**
   Method will handle background callback request event.

   @param pos	Position in source.
   @param evt	Event.
   @return	True if the event was handled. */

  public boolean handleEvent(Position pos, Event evt)
  {
    // The callback object is handed back through evt.arg.
    if (evt instanceof CallbackRequestEvent)
    {
      // Request background callback for currently focused source
      evt.arg = backCallback;
      return true;
    }
    return false;
  }

  /**
   Component specific handleEvent method

   @param evt Event
   @return Boolean value indicating used or unused event. */

  public boolean handleEvent(Event evt)
  {
    // Closing the design window only hides it and the form stays alive. The Delete key deletes the
    // selection, and the event still goes on to super.
    if (evt.id == Event.WINDOW_DESTROY)
    {
      // Hide the window
      hide();
      return true;
    }
    else if (evt.id == Event.KEY_PRESS && evt.key == Event.DELETE)
    {
      // Delete key removes selected components
      deleteSelection();
    }
    return super.handleEvent(evt);
  }

  /**
   Method will signalize to all contained subcomponents, that they
   will update themselves according to changed properties of this
   form. */

  private void updateSubComponents()
  {
    // Every direct child must implement MelrarenVisualComponent. hide and show force a full repaint
    // after a color or font change.
    Component[] comps = getComponents();
    int i, size = comps.length;
    for(i = 0; i < size; i++)
    {
      ((MelrarenVisualComponent)comps[i]).parentUpdate();
    }

    invalidate();
    validate();
    hide();
    show();
  }

  /**
   This method will determine, if property parameter is default
   or not.

   @param propIndex Property index.
   @return True, if concrete index property is default. */

  private boolean propertyDefault(int propIndex)
    throws XFPropertyIndexOutOfBoundsException
  {
    boolean defValue;

    switch (propIndex)
    {
      // GRID, IMPLEMENTS and IMPORTS never count as default. Colors and font count as default
      // until first set, and their flags are never cleared. The other properties compare with
      // their propDef entry.
      case GRID:
        defValue = false;
        break;
      case BACKGROUNDCOLOR:
        defValue = !backgroundChanged;
        break;
      case FOREGROUNDCOLOR:
        defValue = !foregroundChanged;
        break;
      case FONT:
        defValue = !fontChanged;
        break;
      case TITLE:
        Object objTitle = propDef[propIndex];
        String defTitle = ((String)objTitle);
        defValue = defTitle.equals(getTitle());
        break;
      case MODAL:
        Object objModal = propDef[propIndex];
        boolean defModal = ((Boolean)objModal).booleanValue();
        if (defModal != pIsModal)
          defValue = false;
        else
          defValue = true;
        break;
      case RESIZABLE:
        Object objResize = propDef[propIndex];
        boolean defResize = ((Boolean)objResize).booleanValue();
        if (defResize != pIsResizable)
          defValue = false;
        else
          defValue = true;
        break;
      case SHOWFORM:
        Object objSF = propDef[propIndex];
        boolean defResSF = ((Boolean)objSF).booleanValue();
        if (defResSF != pShowForm)
          defValue = false;
        else
          defValue = true;
        break;
      case MOVEFORM:
        Object objMF = propDef[propIndex];
        boolean defResMF = ((Boolean)objMF).booleanValue();
        if (defResMF != pMoveForm)
          defValue = false;
        else
          defValue = true;
        break;
      case RESIZEFORM:
        Object objRF = propDef[propIndex];
        boolean defResRF = ((Boolean)objRF).booleanValue();
        if (defResRF != pResizeForm)
          defValue = false;
        else
          defValue = true;
        break;
      case CLASSPUBLIC:
        Object objCP = propDef[propIndex];
        boolean defCP = ((Boolean)objCP).booleanValue();
        if (defCP != inheritance.isPublic)
          defValue = false;
        else
          defValue = true;
        break;
      case IMPLEMENTS:
        defValue = false;
        break;
      case IMPORTS:
        defValue = false;
        break;
      default:
        throw new XFPropertyIndexOutOfBoundsException();
    }
    return defValue;
  }

  /**
   This method will toggle selection on component. */

  private void toggleSelect(MelrarenDesignComponent comp)
  {
    // Removing one of two components leaves the other as the sole selection (2), and removing the
    // last one selects the form. The form is taken out before a component is added, so it never
    // shares a selection.
    if(selectedComps.removeElement(comp))
    {
      comp.setSelection(XFDesignConstants.SEL_UNSELECT);
      if (selectedComps.size() == 1)
      {
        MelrarenDesignComponent oneComp =
          (MelrarenDesignComponent)selectedComps.elementAt(0);
        oneComp.setSelection(XFDesignConstants.SEL_SELECT);
      }
      else if (selectedComps.isEmpty())
        select(this);
    }
    else
    {
      if (selectedComps.contains(this))
        selectedComps.removeElement(this);
      select(comp);
    }
  }

  /**
   Method returns list of imports, that component needs.

   @return Needed imports. */

  public String[] neededImports()
  {
    return new String[0];
  }

  /**
   Method to assign event handler for component.

   @param comp Component.
   @param evNum Event number.
   @param evReason Event handler name. */

  public void assignEvent(MelrarenDesignComponent comp, int evNum,
                          String evReason)
  {
    Block evUserBlock = evPool.assignEvent(comp, evNum, evReason);
    // A DuplicateException only means the block is already registered, so it is ignored.
    if (evUserBlock != null)
      try
      {
        userBlocks.add(evUserBlock);
      }
      catch(DuplicateException de)
      { }
  }

  /**
   Method will generate various code parts of this container.

   @param genNumber Generated code number.
   @return Generated code. */

  public String generateCode(int genNumber)
  {
    String code = "";

    // Each case yields the text of one block: 1 sourceBeginB, 2 importsB, 4 classBeginB, 8
    // constructorBeginB, 16 constructorEndB, 32 handleBeginB, 64 handleBodyUB, 128 handleEndB,
    // 8192 classEndB, 65536 formLayoutB, 131072 formSetpropsB, 262144 formResizeB. Any other
    // number, including a combination of these, gives an empty string.
    switch(genNumber)
    {
      case XFDesignConstants.FGEN_SOURCE_BEGIN:
        // Generated code:

        // sourceBeginB

        code = "/*\n"+
               " * "+formName+".java\n"+
               " * SKELETON GENERATED BY MELRAREN VISUAL IDE\n"+
               " */\n\n";
        break;
      case XFDesignConstants.FGEN_IMPORTS:
        // Generated code:

        // importsB

        code = impsManager.generateImports();
        break;
      case XFDesignConstants.FGEN_CLASS_BEGIN:
        // Generated code:

        // classBeginB

        code = inheritance.generateClassBegin(formName);
        break;
      case XFDesignConstants.FGEN_CONSTRUCTOR_BEGIN:
        // Generated code:

        // constructorBeginB

        code = inheritance.generateConstructorBegin(formName);
        break;
      case XFDesignConstants.FGEN_CONSTRUCTOR_END:
        // Generated code:

        // constructorEndB

        code = XFDesignOptions.indent(1)+"}\n\n";
        break;
      case XFDesignConstants.FGEN_HANDLE_BEGIN:
        // Generated code:

        // handleBeginB

        code = XFDesignOptions.indent(1)+"public boolean handleEvent(Event evt)"+
          " {";
        break;
      case XFDesignConstants.FGEN_HANDLE_DEFBODY:
        // Generated code:

        // handleBodyUB

        code = " \n"+
               XFDesignOptions.indent(2)+"// Your code: \n"+
               XFDesignOptions.indent(2)+"if ((evt.target == this) &&"+
               " (evt.id == Event.WINDOW_DESTROY)) {\n"+
               XFDesignOptions.indent(3)+"hide();\n"+
               XFDesignOptions.indent(3)+"dispose();\n"+
               XFDesignOptions.indent(2)+"}\n";
        break;
      case XFDesignConstants.FGEN_HANDLE_END:
        // Generated code:

        // handleEndB

        code = XFDesignOptions.indent(2)+"return super.handleEvent(evt);\n"+
               XFDesignOptions.indent(1)+"}\n\n";
        break;
      case XFDesignConstants.FGEN_CLASS_END:
        // Generated code:

        // classEndB

        code = "}\n"+
               "\n";
        break;
      case XFDesignConstants.FGEN_FORM_SETPROPS:
        // Generated code:

        // formSetpropsB

        for(int i = 0; i < propertyCount; i++)
        {
          if(!propertyDefault(i))
          {
            switch (i)
            {
              case BACKGROUNDCOLOR:
                code = code+XFDesignOptions.indent(2)+"setBackground("+
                       XFDesignUtils.genColor(getBackground())+");\n";
                break;
              case FOREGROUNDCOLOR:
                code = code+XFDesignOptions.indent(2)+"setForeground("+
                       XFDesignUtils.genColor(getForeground())+");\n";
                break;
              case FONT:
                code = code+XFDesignOptions.indent(2)+"setFont("+
                       XFDesignUtils.genFont(getFont())+");\n";
                break;
              case TITLE:
                code = code+XFDesignOptions.indent(2)+"setTitle(\""+
                  XFDesignUtils.escapeLiteral(getTitle())+"\");\n";
                break;
              case RESIZABLE:
                code = code+XFDesignOptions.indent(2)+"setResizable("+
                       pIsResizable+");\n";
                break;
              default:
            }
          }
        }
        break;
      case XFDesignConstants.FGEN_FORM_RESIZE:
        // Generated code:

        // formResizeB

        Dimension d = getSize();
        Point p = getPosition();
        code = "";
        // With both flags set, one reshape call is written. For example, position (10, 20) and
        // size 300x200 give reshape(10, 20, 300, 200);. For any layout other than XAbsoluteLayout,
        // addNotify is emitted before it. Otherwise resize and move are written separately, and
        // neither is written when both flags are off.
        if(pMoveForm && pResizeForm)
        {
          if(!(xLayout instanceof XAbsoluteLayout))
            code = code+XFDesignOptions.indent(2)+"addNotify();\n";
          code = code+XFDesignOptions.indent(2)+"reshape("+p.x+", "+p.y+", "+
            d.width+", "+d.height+");\n";
        }
        else
        {
          if (pResizeForm)
            code = code+XFDesignOptions.indent(2)+"resize("+d.width+", "+
              d.height+");\n";
          if (pMoveForm)
            code = code+XFDesignOptions.indent(2)+"move("+p.x+", "+p.y+
              ");\n";
        }
        // show() is always written last, after the size and position calls.
        if (pShowForm)
          code = code+XFDesignOptions.indent(2)+"show();\n";
        break;
      case XFDesignConstants.FGEN_FORM_LAYOUT:
        // Generated code:

        // formLayoutB

        code = XFDesignUtils.adjustIndent(getDesignLayout().genLayoutInitCode(
          null, null), 2);
        break;
    }
    return code;
  }

  /**
   Method will regenerate source blocks affected by a change
   of form or component.

   @param comp Component to apply regeneration
   @param genNumber Type of regeneration. */

  public void regenerateCode(MelrarenDesignComponent comp, int genNumber)
  {
    // Here genNumber is a bit mask, unlike generateCode, which takes exactly one of its values.
    // Blocks are rewritten under a redraw lock, and finally releases the lock even when generation
    // throws.
    GuardedStamp stamp = new GuardedStamp();
    if (comp == this)
    {
      formDocument.redrawLock();
      try
      {
        // For the form itself only two bits are read: 0x40000 (262144, formResizeB) and 0x10000
        // (65536, formLayoutB). Any other bit passed for the form has no effect here.
        if ((genNumber & XFDesignConstants.FGEN_FORM_RESIZE) != 0)
          formResizeB.set(generateCode(XFDesignConstants.FGEN_FORM_RESIZE), stamp);
        if ((genNumber & XFDesignConstants.FGEN_FORM_LAYOUT) != 0)
          formLayoutB.set(generateCode(XFDesignConstants.FGEN_FORM_LAYOUT), stamp);
      }
      catch(NotAllowedException nae)
      {
        throw new InternalError("Block generation error");
      }
      finally
      {
        formDocument.redrawUnlock();
      }
    }
    else
    {
      // Regeneration of global code for components:
      formDocument.redrawLock();
      try
      {
        // For components, bit 1 rewrites variablesB, and any of 2, 4, 8, 0x10 or 0x20 rewrites
        // componentsB. 0x20 also rewrites importsB. The value 63 sets all six bits and so rewrites
        // all three blocks.
        if ((genNumber & XFDesignConstants.GEN_VARIABLE) != 0)
          variablesB.set(XFGen.generateVariables(this), stamp);
        if ((genNumber & XFDesignConstants.GEN_INIT) != 0 ||
            (genNumber & XFDesignConstants.GEN_SETPROPS) != 0 ||
            (genNumber & XFDesignConstants.GEN_RESHAPE) != 0 ||
            (genNumber & XFDesignConstants.GEN_ADD) != 0 ||
            (genNumber & XFDesignConstants.GEN_SETLAYOUT) != 0)
          componentsB.set(XFGen.generateComponents(this), stamp);
        if ((genNumber & XFDesignConstants.GEN_SETLAYOUT) != 0)
          importsB.set(generateCode(XFDesignConstants.FGEN_IMPORTS), stamp);
      }
      catch(NotAllowedException nae)
      {
        throw new InternalError("Block generation error");
      }
      finally
      {
        formDocument.redrawUnlock();
      }
    }
  }

  /**
   Method returns form name.

   @return Form name. */

  public String getName()
  {
    return formName;
  }

  /**
   Method sets form name.

   @param newName New form name.
   @return Always 0. */

  public int setDesignName(String newName)
  {
    formName = newName;
    return 0;
  }

  /**
   Method returns names of all defined events.

   @return Defined events. */

  public String[] getDefinedEvents()
  {
    return evPool.getDefinedEvents();
  }

  /**
   Method saves the source and the form file next to it.

   @param source Source to save, must be this form's source.
   @param saveFlag Flag passed to document handler. */

  public void saveSource(Source source, boolean saveFlag) throws IOException
  {
    // A source other than this form's is only logged, and nothing is saved.
    if (!source.equals(formSource))
    {
      Debug.debug(0, "STRANGE: Given Source is not same as this form's Source!!");
      return;
    }
    StandardDocumentHandler.save(source, saveFlag);
    // The form file sits next to the source, so /p/Dlg.java gives /p/Dlg.form. The path must
    // contain .java, or substring fails on the index -1.
    String path = source.getFile().getFile().getPath();
    XFFormLoader.saveForm(this,
      path.substring(0, path.lastIndexOf(".java"))+".form");
  }

  /**
   Method returns source, representing this form.

   @return Form source. */

  public Source getSource()
  {
    return formSource;
  }

  /**
   Method will create all text blocks of form source. Blocks are
   created from the end, each one inserted before the previous one. */

  private void createFormSource()
  {
    if (formSource == null)
      return;
    formDocument = formSource.getDocument();
    try
    {
      // The document is cleared before this form registers as its action controller on the next
      // step, so the form's own insert and delete rules do not apply to the clearing.
      formDocument.delete();
    }
    catch(NotAllowedException nae)
    {
      throw new InternalError("Block generation error");
    }
    // Registered before any block is inserted. From here on, every edit that carries no
    // GuardedStamp passes through allowInsert and allowDelete.
    formDocument.addActionController(this);
    GuardedStamp stamp = GuardedStamp.stamp();
    try
    {
      // Each block is inserted at the begin of the block created just before it, so the document
      // ends up in reverse order of creation. The order is sourceBeginB, packageB, importsB,
      // importsUB, classBeginB, constructorBeginB, formLayoutB, formSetpropsB, componentsB,
      // constructorUB, formResizeB, constructorEndB, handleBeginB, handleBodyUB, handleEndB,
      // variablesB, userMethodsUB, classEndB. A new block must be created right after the block
      // whose begin it uses.
      classEndB = Block.text(formDocument.getEnd(), generateCode(XFDesignConstants.FGEN_CLASS_END), stamp);
      userMethodsUB = Block.text(classEndB.getBegin(),
        XFDesignOptions.USER_METHODS_TEXT, stamp);
      variablesB = Block.text(userMethodsUB.getBegin(), " \n", stamp);
      Position varBegin = variablesB.getBegin();
      handleEndB = Block.text(varBegin, generateCode(XFDesignConstants.FGEN_HANDLE_END), stamp);
      handleBodyUB = Block.text(handleEndB.getBegin(), generateCode(XFDesignConstants.FGEN_HANDLE_DEFBODY), stamp);
      new ForbidEmptyBlock(handleBodyUB, " ");
      handleBeginB = Block.text(handleBodyUB.getBegin(), generateCode(XFDesignConstants.FGEN_HANDLE_BEGIN),
        stamp);
      // The pool is created only now because it needs the begin of variablesB and the position
      // after the begin of handleEndB. Both exist only once those blocks are in place.
      evPool = new EventPool(varBegin, handleEndB.getBegin().next());
      constructorEndB = Block.text(handleBeginB.getBegin(), generateCode(XFDesignConstants.FGEN_CONSTRUCTOR_END),
        stamp);
      formResizeB = Block.text(constructorEndB.getBegin(),
        generateCode(XFDesignConstants.FGEN_FORM_RESIZE), stamp);
      constructorUB = Block.text(formResizeB.getBegin(),
        XFDesignOptions.USER_CONSTRUCTOR_TEXT, stamp);
      new ForbidEmptyBlock(constructorUB, " ");
      componentsB = Block.text(constructorUB.getBegin(), " \n", stamp);
      formSetpropsB = Block.text(componentsB.getBegin(), generateCode(XFDesignConstants.FGEN_FORM_SETPROPS),
        stamp);
      formLayoutB = Block.text(formSetpropsB.getBegin(), generateCode(XFDesignConstants.FGEN_FORM_LAYOUT),
        stamp);
      constructorBeginB = Block.text(formLayoutB.getBegin(), generateCode(XFDesignConstants.FGEN_CONSTRUCTOR_BEGIN),
        stamp);
      classBeginB = Block.text(constructorBeginB.getBegin(), generateCode(XFDesignConstants.FGEN_CLASS_BEGIN),
        stamp);
      importsUB = Block.text(classBeginB.getBegin(),
        XFDesignOptions.USER_IMPORTS_TEXT, stamp);
      new ForbidEmptyBlock(importsUB, " ");
      importsB = Block.text(importsUB.getBegin(), generateCode(XFDesignConstants.FGEN_IMPORTS), stamp);
      packageB = Block.text(importsB.getBegin(), "", stamp);
      sourceBeginB = Block.text(packageB.getBegin(), generateCode(XFDesignConstants.FGEN_SOURCE_BEGIN), stamp);
      // componentsB held a placeholder while formSetpropsB and the blocks before it were inserted
      // at its begin, and it is emptied only after all of them are placed. Its real content is
      // written later by regenerateComponents or regenerateCode.
      componentsB.set("", stamp);
    }
    catch(NotAllowedException nae)
    {
      throw new InternalError("Block generation error");
    }

    // Register user blocks

    try
    {
      // Only these four blocks, and event blocks registered later, accept user edits. allowInsert
      // and allowDelete refuse any position outside a block in this container.
      userBlocks.add(importsUB);
      userBlocks.add(constructorUB);
      userBlocks.add(handleBodyUB);
      userBlocks.add(userMethodsUB);
    }
    catch(DuplicateException de)
    {
      throw new InternalError("Block container error");
    }
  }

  /**
   Form class name.

   @return Name of the AWT class of the form. */

  public String getClassName()
  {
    return "Dialog";
  }

  /**
   Standard Finalize method. */

  protected void finalize() throws Throwable
  {
    // Remove from action controller
    formDocument.removeActionController(this);

    // Invoke original finalize method
    super.finalize();
  }

  /**
   mouseDrag method. <br>

   @param evt Event
   @param ex Point with x coordinate as parameter.
   @param ey Point with y coordinate as parameter.
   @return True in design mode while left mouse button is down. */

  public boolean mouseDrag(Event evt, int ex, int ey)
  {
    if(XFDesignOptions.designMode == XFDesignConstants.DM_REAL)
      return false;
    if (lMouseDown && XFDesignOptions.designMode == XFDesignConstants.DM_DESIGN)
    {
      if (dragMode == DM_DRAG)
      {
        if(dragP != null)
        {
          Point point = dragComp.getPosition();
          // The pointer offset is snapped to the grid in design coordinates and then converted
          // back to an AWT location. Example with grid 10: drx 15, ex 38, design x 40 and location
          // x 44 give (38-15+40)/10*10 = 60, then 60-40+44 = 64. Integer division truncates toward
          // zero, so a negative sum snaps toward zero rather than down.
          ex = (ex-drx+point.x)/grid.gridX();
          ex *= grid.gridX();
          ey = (ey-dry+point.y)/grid.gridY();
          ey *= grid.gridY();
          ex = ex-point.x+dragP.x;
          ey = ey-point.y+dragP.y;
          Point location = ((Component)dragComp).location();

          // move is skipped while the snapped location is unchanged, so motion inside one grid
          // cell causes no move.
          if(ex != location.x || ey != location.y)
            ((Component)dragComp).move(ex, ey);
        }
      }
      return true;
    }
    return false;
  }

  /**
   mouseUp method. <br>

   @param evt Event
   @param x Point with x coordinate as parameter.
   @param y Point with y coordinate as parameter.
   @return Always False. */

  public boolean mouseUp(Event evt, int x, int y)
  {
    if(XFDesignOptions.designMode == XFDesignConstants.DM_REAL)
      return false;
    if (lMouseDown)
    {
      lMouseDown = false;
      if(XFDesignOptions.designMode == XFDesignConstants.DM_DESIGN)
      {
        if(dragMode == DM_DRAG)
        {
          dragMode = DM_NONE;
          Point dragCPoint = dragComp.getPosition();
          // This is the same snap as in mouseDrag, but the result is stored through setPosition in
          // design coordinates, with no conversion to the AWT location.
          x = (x-drx+dragCPoint.x)/grid.gridX();
          x *= grid.gridX();
          y = (y-dry+dragCPoint.y)/grid.gridY();
          y *= grid.gridY();
          dragComp.setPosition(x, y);
          dragP = null;
          inspector.propertiesChanged();
        }
        else if(dragMode == DM_ADD && dragComp != null)
        {
          dragMode = DM_NONE;
          formDocument.redrawLock();

          // Set new name to component add it to container

          dragComp.setDesignName(nameManager.getNewName(dragComp));

          // Set actual position

          addPos.x = (addPos.x/grid.gridX())*grid.gridX();
          addPos.y = (addPos.y/grid.gridY())*grid.gridY();
          dragComp.setPosition(addPos.x, addPos.y);

          // If container, add it to containers vector

          if(dragComp instanceof MelrarenVisualContainer)
            containers.addElement(dragComp);

          // Set size

          int dragW = x-dragP.x;
          // The size is the distance from mouse down to mouse up, clamped at 0 for upward or
          // leftward drags. It is applied only when one side exceeds minDragSize, otherwise the
          // component keeps its own size. Example: down at (20, 30) and up at (25, 100) give 5 by
          // 70.
          if(dragW < 0) dragW = 0;
          int dragH = y-dragP.y;
          if(dragH < 0) dragH = 0;
          if(dragW > XFDesignOptions.minDragSize ||
             dragH > XFDesignOptions.minDragSize)
            dragComp.setDesignSize(dragW, dragH);

          // Set updates

          xvcParent.getDesignLayout().layoutAdd((Container)xvcParent,
            dragComp);
          deselectAll();
          validate();
          select(dragComp);
          inspector.selectionChanged();

          // Source code regeneration

          impsManager.assignImports(dragComp.neededImports());
          regenerateComponents();
          formDocument.redrawUnlock();
        }
      }
    }
    else
    {
      return false;
    }
    return false;
  }

  /**
   Form has no icon.

   @return null. */

  public Image getIcon()
  {
    return null;
  }

  /**
   Method returns actual template name for this container.

   @return actual template name. */

  public String getTemplateName()
  {
    return templateName;
  }

  /**
   Method will set actual template name for this container.

   @param newTemplateName actual template name. */

  public void setTemplateName(String newTemplateName)
  {
    templateName = newTemplateName;
  }

  /**
   Returns all components of the form.

   @return this as first element, followed by all visual subcomponents
   and then all non visual components. */

  public Vector getAllComponents()
  {
    // The form comes first, then visual components in depth-first order, then non-visual ones.
    Vector v = getSubComponents();
    v.insertElementAt(this, 0);
    for(int i = 0; i < nonVisualComps.size(); i++)
      v.addElement(nonVisualComps.elementAt(i));
    return v;
  }

  /**
   Selection of the form itself is not shown, nothing is done.

   @param mode Selection mode. */

  public void setSelection(final int mode) { }

  /**
   Method will return preferred size of the form.

   @return Prefferred size of component in Dimension object.
   @see java.awt.Dimension */

  public Dimension getDesignSize()
  {

    // Answer with preffered size

    return preferredSize();
  }

  public void renameEvent(String eventName, String newName)
  {
    evPool.renameEvent(eventName, newName);
  }

  /**
   Method returns if component is selected in form.

   @param comp Component to test.
   @return True if component is selected. */

  private boolean isSelected(MelrarenDesignComponent comp)
  {
    return selectedComps.contains(comp);
  }

  /**
   Paint method. <br>
   Paints grid and regenerates code when form size changed.

   @param gr Graphics */

  public void paint(Graphics gr)
  {
    // Paint grid as background, skip if form is in TEST mode

    Dimension dim = size();
    // The grid is painted only in designMode 0.
    if(XFDesignOptions.designMode == XFDesignConstants.DM_DESIGN)
      XFDesignUtils.paintGrid(this, gr, grid, 0, 0, dim.width, dim.height);

    // Retrieve form's size each time this form is painted

    if (size == null || dim.width != size.width || dim.height != size.height)
    {
      // A size change made by dragging the window border is caught here. The new size is stored,
      // and formResizeB is regenerated when the generated code resizes the form. A null size also
      // counts as a change.
      size = dim;

      if (pResizeForm)
        regenerateCode(this, XFDesignConstants.FGEN_FORM_RESIZE);
      if (isSelected(this))
        inspector.propertiesChanged();
    }
  }

  /**
   This method will save object data to DataOutput object.

   @param to Place, where data will be stored.*/
  public void saveToStream(DataOutput to) throws IOException
  {
    // This method save properties of component
    // to DataOutput stream. All throwed IOExceptions
    // must be passed from this method to application
    // to be corresponding reported

    Point p;
    Dimension dim;

    //	Save size and position

    p = getPosition();
    dim = getSize();

    // Written in the order loadFromStream reads, so any change must be made in both methods.
    to.writeInt(p.x);
    to.writeInt(p.y);
    to.writeInt(dim.width);
    to.writeInt(dim.height);

    // Save property default values

    to.writeUTF("FormProperties");
    // The flags come from propertyDefault. GRID, IMPLEMENTS and IMPORTS are never default, so
    // their values are always written.
    for (int i = 0; i < getPropertyCount(); i++)
    {
      to.writeBoolean(propertyDefault(i));
    }

    // Get properties and save them one by one

    if (!propertyDefault(GRID))
      XGridPropertyType.saveToStream(getProperty(GRID), to);
    if (!propertyDefault(BACKGROUNDCOLOR))
      XColorPropertyType.saveToStream(getProperty(BACKGROUNDCOLOR), to);
    if (!propertyDefault(FOREGROUNDCOLOR))
      XColorPropertyType.saveToStream(getProperty(FOREGROUNDCOLOR), to);
    if (!propertyDefault(FONT))
      XFontPropertyType.saveToStream(getProperty(FONT), to);
    if (!propertyDefault(TITLE))
      XStringPropertyType.saveToStream(getProperty(TITLE), to);
    if (!propertyDefault(MODAL))
      XBooleanPropertyType.saveToStream(getProperty(MODAL), to);
    if (!propertyDefault(RESIZABLE))
      XBooleanPropertyType.saveToStream(getProperty(RESIZABLE), to);
    if (!propertyDefault(SHOWFORM))
      XBooleanPropertyType.saveToStream(getProperty(SHOWFORM), to);
    if (!propertyDefault(MOVEFORM))
      XBooleanPropertyType.saveToStream(getProperty(MOVEFORM), to);
    if (!propertyDefault(RESIZEFORM))
      XBooleanPropertyType.saveToStream(getProperty(RESIZEFORM), to);
    if (!propertyDefault(CLASSPUBLIC))
      XBooleanPropertyType.saveToStream(getProperty(CLASSPUBLIC), to);
    if (!propertyDefault(IMPLEMENTS))
      XStringArrayPropertyType.saveToStream(getProperty(IMPLEMENTS), to);
    if (!propertyDefault(IMPORTS))
      XStringArrayPropertyType.saveToStream(getProperty(IMPORTS), to);

    // EventPool must be saved here

    to.writeUTF("FormEventPool");
    evPool.saveToStream(to);

    // Go through form events now

    to.writeUTF("FormEvents");

    for (int i = 0; i < eventCount; i++)
    {
      // A null or empty handler is stored as a lone false.
      if (events[i] != null && events[i].length() > 0)
      {
        to.writeBoolean(true);
        to.writeUTF(events[i]);
      }
      else
        to.writeBoolean(false);
    }

    // Proceed with layout now

    to.writeUTF("FormLayout");
    MelrarenDesignLayout dLay = getDesignLayout();
    to.writeUTF(dLay.getClass().getName());
    dLay.saveToStream(to);

    // And then components - only visual

    to.writeUTF("FormComponents");
    int i, len;
    // Only the form's direct children are written here, with their count first.
    i = len = countComponents();
    to.writeInt(len);
    Component[] componentsArray = getComponents();
    for (i = 0; i < len; i++)
    {
      to.writeUTF(componentsArray[i].getClass().getName());
      ((MelrarenDesignComponent)componentsArray[i]).saveToStream(to);
    }

    // And Non Visual Components

    to.writeUTF("FormNonVisualComponents");
    len = nonVisualComps.size();
    to.writeInt(len);
    for(i = 0; i < len; i++)
    {
      Object o = nonVisualComps.elementAt(i);
      to.writeUTF(o.getClass().getName());
      ((MelrarenDesignComponent)o).saveToStream(to);
    }

    // And finally source code, user blocks
    to.writeUTF("FormUserCode");
    // Each user block is saved as its toString text. writeUTF throws UTFDataFormatException for
    // more than 65535 encoded bytes.
    to.writeUTF(importsUB.toString());
    to.writeUTF(constructorUB.toString());
    to.writeUTF(handleBodyUB.toString());
    to.writeUTF(userMethodsUB.toString());
  }

  /**
   This method will initialize default array with default
   properties values for only one time. */

  private static void propertiesSetDefault()
  {
    // propDef is filled once per class, on the first constructor call. Null entries belong to
    // properties whose default is decided by flags or never holds.
    propDefSet = true;

    propDef = new Object[propertyCount];

    propDef[GRID] = null;
    propDef[BACKGROUNDCOLOR] = null;
    propDef[FOREGROUNDCOLOR] = null;
    propDef[FONT] = null;
    propDef[TITLE] = new String("");
    propDef[MODAL] = new Boolean(true);
    propDef[RESIZABLE] = new Boolean(true);
    propDef[SHOWFORM] = new Boolean(true);
    propDef[MOVEFORM] = new Boolean(true);
    propDef[RESIZEFORM] = new Boolean(true);
    propDef[CLASSPUBLIC] = new Boolean(true);
    propDef[IMPLEMENTS] = null;
    propDef[IMPORTS] = null;
  }
}
