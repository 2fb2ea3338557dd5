package melraren.design.components.property;

import java.awt.Frame;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.dialogs.ImageNameSelectThread;

public class XImageNamePropertyType
{

  /**
   *  Saves Property
   *
   *  @param   target_object   Image name to save
   *  @param   output          Output stream
   *  @exception            IOException - error in output stream
   */
  public static void saveToStream(Object target_object, DataOutput output) throws IOException
  {
    XFImageName xfien = (XFImageName) target_object;
    // The layout is the type int, then text1, then text2 only for package names. URL and path
    // names carry no text2 in the stream.
    output.writeInt(xfien.getType());
    output.writeUTF(xfien.getText1());
    // text2 is not saved for other types, so a URL or path name with a nonempty text2 loads back
    // with "".
    if (xfien.isPackage())
    {
      output.writeUTF(xfien.getText2());
    }
  }


  public static void invokeSpecialInput(Frame frame, MelrarenDesignComponent target, int index)
  {
    (new ImageNameSelectThread("ImageNameSelectThread", frame, target, index)).start();
  }




  /**
   * @return    An image name loaded from the stream
   * @param input InputStream object
   *  @exception            IOException - error in input stream
   */
  public static XFImageName loadFromStream(DataInput input) throws IOException
  {
    int type = input.readInt();
    String text1 = input.readUTF();
    XFImageName retsult;
    // Must match the isPackage check in saveToStream, or every later read in the stream is out of
    // step.
    if (type == XFImageName.IN_PACKAGE)
    {
      String text2 = input.readUTF();
      retsult = new XFImageName(type, text1, text2);
    } else
    {
      retsult = new XFImageName(type, text1, "");
    }
    return retsult;
  }


  public static String viewString(Object target_object)
  {
    return "[Image]";
  }

}
