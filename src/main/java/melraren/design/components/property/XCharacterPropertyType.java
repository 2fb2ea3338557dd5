package melraren.design.components.property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.util.Debug;

/**
 * Stores a Character property as one two-byte UTF-16 code unit.
 */
public class XCharacterPropertyType
{

  /**
   *  Saves Property
   *
   *  @param   target_object   Character to save
   *  @param   output          Output stream
   *  @exception            IOException - error in output stream
   */
  public static void saveToStream(Object target_object, DataOutput output) throws IOException
  {
    // writeChar writes two bytes, high byte first, and loadFromStream reads them back with
    // readChar in the same order.
    output.writeChar(((Character) target_object).charValue());
    Debug.debug(256 + 256, "XCharacterProperty saved: [" + ((Character) target_object).charValue() + "]");
  }



  /**
   * @return    A Character loaded from the stream
   * @param input InputStream object
   *  @exception            IOException - error in input stream
   */
  public static Character loadFromStream(DataInput input) throws IOException
  {
    // Throws EOFException if fewer than two bytes remain.
    char value = input.readChar();
    Debug.debug(256, "XCharacterProperty loaded: [" + value + "]");
    return new Character(value);
  }



  public static String viewString(Object target_object)
  {
    return ((Character) target_object).toString();
  }

}
