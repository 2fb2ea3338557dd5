package melraren.design.components.property;

import java.awt.Frame;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.dialogs.StringMulLineSelectThread;
import melraren.util.Debug;

public class XMultiLineStringPropertyType
{

  /**
   *  Saves Property
   *
   *  @param target_object   MulLineString to save
    * @param output          Output stream
   *  @exception            IOException - error in output stream
   */
  public static void saveToStream(Object target_object, DataOutput output) throws IOException
  {
    // The whole text, line breaks included, goes out as one UTF record. It must encode to at most
    // 65535 bytes, or writeUTF throws UTFDataFormatException.
    output.writeUTF((String) target_object);
    Debug.debug(256 + 256, "XMultiLineStringProperty save : //");
    Debug.debug(256 + 256, (String) target_object);
    Debug.debug(256 + 256, "// XMultiLineStringProperty");
  }



  /**
   * Starts the multi-line editor thread and returns without waiting for it.
   */
  public static void invokeSpecialInput(Frame frame, MelrarenDesignComponent target, int index)
  {
    (new StringMulLineSelectThread("MulLineStringSelectThread", frame, target, index)).start();
  }




  /**
   *
  * @param input InputStream object
  * @return       A String loaded from the stream
  *  @exception            IOException - error in input stream
  */
  public static String loadFromStream(DataInput input) throws IOException
  {
    // Same single-record format as XStringPropertyType, so either class can read what the other
    // saved.
    String value = input.readUTF();
    Debug.debug(256, "XMultiLineStringProperty save : //");
    Debug.debug(256, value);
    Debug.debug(256, "// XMultiLineStringProperty");
    return value;
  }


  public static String viewString(Object target_object)
  {
    // Shows a fixed label rather than the text itself.
    return "[Multi Line String]";
  }

}
