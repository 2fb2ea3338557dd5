package melraren.design.components.property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.util.Debug;

/**
 * Stores an Integer property as a four-byte big-endian int.
 */
public class XIntegerPropertyType
{

  /**
   *  Saves Property
   *
   *  @param   target_object   Integer to save
   *  @param   output          Output stream
   *  @exception            IOException - error in output stream
   */
  public static void saveToStream(Object target_object, DataOutput output) throws IOException
  {
    // Throws ClassCastException if target_object is not an Integer, and NullPointerException if it
    // is null.
    output.writeInt(((Integer) target_object).intValue());
    Debug.debug(256 + 256, "XIntegerProperty saved: " + ((Integer) target_object).intValue());
  }



  /**
   * @return    An Integer loaded from the stream
   * @param input InputStream object
   *  @exception            IOException - error in input stream
   */
  public static Integer loadFromStream(DataInput input) throws IOException
  {
    // Throws EOFException if fewer than four bytes remain.
    int value = input.readInt();
    Debug.debug(256, "XIntegerProperty loaded: " + value);
    return new Integer(value);
  }


  public static String viewString(Object target_object)
  {
    return ((Integer) target_object).toString();
  }

}
