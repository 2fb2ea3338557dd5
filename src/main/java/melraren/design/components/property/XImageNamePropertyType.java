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
    XFImageName imageName = (XFImageName) target_object;
    // The layout is the type int, then location, then resource only for package names. URL and
    // path names carry no resource in the stream.
    output.writeInt(imageName.getType());
    output.writeUTF(imageName.getLocation());
    // resource is not saved for other types, so a URL or path name with a nonempty resource loads
    // back with "".
    if (imageName.isPackage())
    {
      output.writeUTF(imageName.getResource());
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
    String location = input.readUTF();
    XFImageName result;
    // Must match the isPackage check in saveToStream, or every later read in the stream is out of
    // step.
    if (type == XFImageName.IN_PACKAGE)
    {
      String resource = input.readUTF();
      result = new XFImageName(type, location, resource);
    } else
    {
      result = new XFImageName(type, location, "");
    }
    return result;
  }


  public static String viewString(Object target_object)
  {
    return "[Image]";
  }

}
