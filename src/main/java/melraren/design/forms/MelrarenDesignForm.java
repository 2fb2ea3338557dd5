package melraren.design.forms;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.MelrarenDesignComponent;
import melraren.editor.DocumentHandler;
import melraren.editor.Source;

/** Designer form interface.
 *  <P>Represents visual designed form during creation.</P>
 */
public interface MelrarenDesignForm extends MelrarenDesignInspectable, DocumentHandler
{
  /** Returns package of this form.
   *  @return package name.
   */
  String getPackage();

  /** Sets package of this form.
   *  @param newpackage new package
   */
  void setPackage(String newpackage);

  /** Gets source of this form.
   *  @return source
   */
  Source getSource();

  /** Sets component name.
   *  Important when creating new components and loading from stream, but can
   *  be used for renaming components. <B>Important:</B> nothing else happens.
   *
   *  @param     component component whose name should be set
   *  @param     name      new name
   *  @return    true, if successful, otherwise false
   */
  boolean setComponentName(MelrarenDesignComponent component, String name);

  /** Gets defined events for this form. For events types,
   *  see {@link melraren.design.components.MelrarenEventManager}.
   *  @return a list of strings with defined events.
   */
  String[] getDefinedEvents();

  /** Assigns event to component for specified index.
   *
   *  @param  component component
   *  @param  index     event index (number of event as defined in MelrarenDesignComponent)
   *  @param  eventname name of event
   */
  void assignEvent(MelrarenDesignComponent component, int index, String eventname) throws XFPropertyIndexOutOfBoundsException;

  /** Focuses specified event.
   *  @param eventname event to be focused
   */
  void focusEvent(String eventname);

  /** Renames event.
   *  Places at bottom of list if new eventname does not exists (was already defined).
   *
   *  @param oldname old name of event
   *  @param newname new one
   */
  void renameEvent(String oldname, String newname);

  /** Releases assigned event for specified component and event index.
   *  @param component component
   *  @param index event index (number of event as defined in MelrarenDesignComponent)
   */
  void releaseEvent(MelrarenDesignComponent component, int index) throws XFPropertyIndexOutOfBoundsException;

  /** Returns currently used template for this form.
   */
  String getTemplateName();

  /** Sets currently used template for this form.
   *  @param name name of template class (w/o '.class' at end)
   */
  void setTemplateName(String name);

  /** Regenerates code.
   *  @param changedComponent default 0 (null) - means all components
   *  @param changedProperty default 0 (all properties)
   */
  void regenerateCode(MelrarenDesignComponent changedComponent, int changedProperty);

  /** Loads form from stream.
   *  @param dataInput data input to load from
   *  @exception IOException if error while reading occurres
   */
  void loadFromStream(DataInput dataInput) throws IOException;

  /** Saves form to stream.
   *  @param dataOutput data output to save to
   *  @exception IOException if error while writing occurres
   */
  void saveToStream(DataOutput dataOutput) throws IOException;

}
