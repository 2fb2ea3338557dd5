/*
 * Stores String array property values in a data stream as a length-prefixed list, reads them back
 * in the same order, and supplies fixed display text and a thread for interactive array input.
 * removeEmptyStrings is a separate helper that returns a copy without empty entries.
 */
package melraren.design.components.property;

import java.awt.Frame;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.dialogs.StringArraySelectThread;
import melraren.util.Debug;

public class XStringArrayPropertyType
{
  /**
   * Saves property
   *
   * @param target_object  String array to save
   * @param output         Output stream
   * @exception            IOException - error in output stream
   */
  public static void saveToStream(Object target_object, DataOutput output) throws IOException
  {
    String strings[] = (String[]) target_object;
    // The count must come first, because loadFromStream reads it to size the array before reading
    // that many strings. writeUTF throws UTFDataFormatException for any string over 65535 encoded
    // bytes.
    output.writeInt(strings.length);
    for (int i = 0; i < strings.length; i++)
    {
      output.writeUTF(strings[i]);
    }
    Debug.debug(256 + 256, "XStringArrayProperty saved - length:" + strings.length);
  }


  public static void invokeSpecialInput(Frame frame, MelrarenDesignComponent target, int index)
  {
    (new StringArraySelectThread("ArrayStringSelectThread", frame, target, index)).start();
  }


  /**
   * Counts the empty entries first to size the result, then copies the others in order; for
   * example, {"a", "", "b"} gives {"a", "b"}. A null entry is not equal to "" and is kept.
   */
  public static String[] removeEmptyStrings(String[] strings)
  {
    int count = 0;
    for (int i = 0; i < strings.length; i++)
    {
      if ("".equalsIgnoreCase(strings[i])) count++;
    }
    String[] result = new String[strings.length - count];
    int next = 0;
    for (int i = 0; i < strings.length; i++)
    {
      if (!"".equalsIgnoreCase(strings[i]))
      {
        result[next++] = strings[i];
      }
    }
    return result;
  }




  public static String[] loadFromStream(DataInput input) throws IOException
  {
    int length = input.readInt();
    Debug.debug(256, "XStringArrayProperty load - length:" + length);
    // A negative length read from the stream makes this throw NegativeArraySizeException.
    String[] result = new String[length];

    for (int i = 0; i < length; i++)
    {
      result[i] = input.readUTF();
      Debug.debug(256, "XStringArrayProperty load - [" + i + "]: " + result[i]);
    }
    return result;
  }


  public static String viewString(Object target_object)
  {
    return "[Array of String]";
  }

}
