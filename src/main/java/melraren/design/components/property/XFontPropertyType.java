package melraren.design.components.property;

import java.awt.Font;
import java.awt.Frame;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.dialogs.FontSelectThread;
import melraren.util.Debug;

public class XFontPropertyType
{

  /**
   *  Saves Property
   *
   *  @param   target_object   Font to save
   *  @param   output          Output stream
   *  @exception            IOException - error in output stream
   */
  public static void saveToStream(Object target_object, DataOutput output) throws IOException
  {
    // Writes name, style and size in that order, which loadFromStream reads back. writeUTF throws
    // UTFDataFormatException if the encoded name exceeds 65535 bytes.
    output.writeUTF(((Font) target_object).getName());
    output.writeInt(((Font) target_object).getStyle());
    output.writeInt(((Font) target_object).getSize());
    Debug.debug(256 + 256, "XFontProperty saved");
  }


  public static void invokeSpecialInput(Frame frame, MelrarenDesignComponent target, int index)
  {
    (new FontSelectThread("FontSelectThread", frame, target, index)).start();
  }




  /**
   * @return    A Font loaded from the stream
   * @param input InputStream object
   *  @exception            IOException - error in input stream
   */
  public static Font loadFromStream(DataInput input) throws IOException
  {
    String name = input.readUTF();
    int style = input.readInt();
    int size = input.readInt();
    Debug.debug(256, "XFontProperty loaded: [name: " + name + ", style: " + style + ", size: " + size);
    // The Font constructor may fall back to a default family if the saved name is not available on
    // this system.
    return new Font(name, style, size);
  }


  public static String viewString(Object target_object)
  {
    // Shows a fixed label, not the font's name, style or size.
    return "[Font]";
  }

}
