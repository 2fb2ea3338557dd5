package melraren.design.components.property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.util.Debug;

/**
 * Static helpers that write and read a Boolean property value as a single byte through DataOutput
 * and DataInput.
 */
public class XBooleanPropertyType
{

  /**
   *  Saves Property
   *
   *  @param   target_object   Object to save
   *  @param   output          Output stream
   *  @exception            IOException - error in output stream
   */
  public static void saveToStream(Object target_object, DataOutput output) throws IOException
  {
    // Throws ClassCastException if target_object is not a Boolean. writeBoolean writes one byte: 1
    // for true, 0 for false.
    output.writeBoolean(((Boolean) target_object).booleanValue());
    Debug.debug(256 + 256, "XBooleanProperty saved: " + ((Boolean) target_object).booleanValue());
  }



  /**
   *  Saves Property
   *
   *  @param   value           Value to save
   *  @param   output          Output stream
   *  @exception            IOException - error in output stream
   */
  public static void saveToStream(boolean value, DataOutput output) throws IOException
  {
    output.writeBoolean(value);
    Debug.debug(256 + 256, "XBooleanProperty saved: " + value);
  }


  /**
   * Reads the same one-byte format as loadFromStream but returns the primitive, so either reader
   * accepts what either saveToStream wrote.
   */
  public static boolean loadBFromStream(DataInput input) throws IOException
  {
    // readBoolean treats any nonzero byte as true.
    boolean value = input.readBoolean();
    Debug.debug(256, "XBooleanProperty loaded: " + value);
    return value;
  }


  /**
   * @return    A Boolean loaded from the stream
   * @param input InputStream object
   *  @exception            IOException - error in input stream
   */
  public static Boolean loadFromStream(DataInput input) throws IOException
  {
    boolean value = input.readBoolean();
    Debug.debug(256, "XBooleanProperty loaded: " + value);
    return new Boolean(value);
  }


  public static String viewString(Object target_object)
  {
    return ((Boolean) target_object).toString();
  }



}
