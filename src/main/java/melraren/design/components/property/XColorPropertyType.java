/*
 * Converts Color property values to and from a data stream, turns them into display text, and
 * starts a thread for interactive color input. A color is stored as the single int from getRGB and
 * read back through the Color(int) constructor. viewString is used for both save and load logging.
 * It prefers a standard name from getDefaultColorName and otherwise falls back to the red, green
 * and blue components.
 */
package melraren.design.components.property;

import java.awt.Color;
import java.awt.Frame;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.dialogs.ColorSelectThread;
import melraren.util.Debug;

public class XColorPropertyType
{

  /**
   *  Saves Property
   *
   *  @param   target_object   Color to save
   *  @param   output          Output stream
   *  @exception            IOException - error in output stream
   */
  public static void saveToStream(Object target_object, DataOutput output) throws IOException
  {
    // The packed int carries alpha in its top byte, but the Color(int) constructor in
    // loadFromStream ignores that byte, so a round trip keeps red, green and blue and returns an
    // opaque color.
    output.writeInt(((Color) target_object).getRGB());
    Debug.debug(256 + 256, "XColorProperty saved: " + viewString(target_object));
  }


  /**
   * Color.equals compares the whole packed value, alpha included, so only an exact match to one of
   * these thirteen constants gets a name. For example, new Color(255, 200, 0) gives "orange", and
   * any unmatched color gives null.
   */
  public static String getDefaultColorName(Color color)
  {
    if (color.equals(Color.black))
    {
      return "black";
    } else if (color.equals(Color.blue))
    {
      return "blue";
    } else if (color.equals(Color.cyan))
    {
      return "cyan";
    } else if (color.equals(Color.darkGray))
    {
      return "darkGray";
    } else if (color.equals(Color.gray))
    {
      return "gray";
    } else if (color.equals(Color.green))
    {
      return "green";
    } else if (color.equals(Color.lightGray))
    {
      return "lightGray";
    } else if (color.equals(Color.magenta))
    {
      return "magenta";
    } else if (color.equals(Color.orange))
    {
      return "orange";
    } else if (color.equals(Color.pink))
    {
      return "pink";
    } else if (color.equals(Color.red))
    {
      return "red";
    } else if (color.equals(Color.white))
    {
      return "white";
    } else if (color.equals(Color.yellow))
    {
      return "yellow";
    } else
    {
      return null;
    }

  }


  /**
   * Starts the thread and returns at once without waiting for it.
   */
  public static void invokeSpecialInput(Frame frame, MelrarenDesignComponent target, int index)
  {
    (new ColorSelectThread("ColorSelectThread", frame, target, index)).start();
  }




  /**
   * @return    A Color loaded from the stream
   * @param input InputStream object
   *  @exception            IOException - error in input stream
   */
  public static Color loadFromStream(DataInput input) throws IOException
  {
    Color value = new Color(input.readInt());
    Debug.debug(256, "XColorProperty loaded: " + viewString(value));
    return value;
  }


  public static String viewString(Object target_object)
  {
    String s = getDefaultColorName((Color) target_object);
    if (s != null)
    {
      return s;
    } else
    {
      // For example, new Color(10, 20, 30) shows as "[10, 20, 30]"; alpha is not shown.
      return "[" + ((Color) target_object).getRed() + ", " + ((Color) target_object).getGreen() + ", " + ((Color) target_object).getBlue() + "]";
    }
  }

}
