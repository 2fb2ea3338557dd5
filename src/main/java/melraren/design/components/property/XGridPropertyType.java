package melraren.design.components.property;

import java.awt.Frame;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.dialogs.GridSetThread;
import melraren.design.util.GridInfo;
import melraren.util.Debug;

public class XGridPropertyType
{


  /**
   *  Saves Property
   *
   *  @param   target_object   Grid to save
   *  @param   output          Output stream
   *  @exception            IOException - error in output stream
   */
  public static void saveToStream(Object target_object, DataOutput output) throws IOException
  {
    // Throws ClassCastException for anything but a GridInfo, unlike viewString, which accepts any
    // object.
    GridInfo gi = (GridInfo) target_object;
    // Writes x then y as eight bytes in total, which loadFromStream reads back in the same order.
    output.writeInt(gi.gridX());
    output.writeInt(gi.gridY());
    Debug.debug(256 + 256, "XGridProperty saved");
  }


  public static void invokeSpecialInput(Frame frame, MelrarenDesignComponent target, int index)
  {
    (new GridSetThread("GridSetThread", frame, target, index)).start();
  }




  /**
   * @return    A Grid loaded from the stream
   * @param input InputStream object
   *  @exception            IOException - error in input stream
   */
  public static GridInfo loadFromStream(DataInput input) throws IOException
  {
    int x = input.readInt();
    int y = input.readInt();
    Debug.debug(256, "XGridProperty loaded: [x: " + x + ", y: " + y);
    return new GridInfo(x, y);
  }


  public static String viewString(Object target_object)
  {
    if (target_object instanceof GridInfo)
    {
      GridInfo gi = (GridInfo) target_object;
      // A 1 by 1 grid is shown as no grid. Otherwise gridX 8 and gridY 8 show as [8, 8].
      if (gi.gridX() == 1 && gi.gridY() == 1)
      {
        return "[no grid]";
      } else
      {
        return "[" + gi.gridX() + ", " + gi.gridY() + "]";
      }
    } else
    {
      // Any other object, including null, shows as [???].
      return "[???]";
    }
  }

}
