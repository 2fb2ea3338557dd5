package melraren.design.components.property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.util.Debug;

public class XStringPropertyType
{

  /**
   *  Saves Property
   *
   *  @param   target_object   String to save
   *  @param   output          Output stream
   *  @exception            IOException - error in output stream
   */
  public static void saveToStream(Object target_object, DataOutput output) throws IOException
  {
    // writeUTF stores a two-byte length followed by modified UTF-8, so the string must encode to
    // at most 65535 bytes.
    output.writeUTF((String) target_object);
    Debug.debug(256 + 256, "XStringProperty saved: " + (String) target_object);
  }





  /**
   * @return    A String loaded from the stream
   * @param input InputStream object
   *  @exception            IOException - error in input stream
   */
  public static String loadFromStream(DataInput input) throws IOException
  {
    String value = input.readUTF();
    Debug.debug(256, "XStringProperty loaded: " + value);
    return value;
  }





  public static String viewString(Object target_object)
  {
    // Returns the value itself, so a null value stays null.
    return (String) target_object;
  }




}
