package melraren.top;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;

import melraren.awt.ImageLabel;
import melraren.util.MelrarenPath;

/**
 * An enlarged picture of the Melraren IDE logotype. It is shown
 * on startup.
 */
public class MelrarenLogo extends Frame {
  
  /**
   * Create the logo frame with the corresponding image set up but
   * do not display it. The frame is created with no title.
   */
  public MelrarenLogo() {
    // The cast selects the Frame(String) constructor, and a null title gives an untitled frame.
    super((String) null);
    setLayout(new BorderLayout());
    String sep = new String(System.getProperty("file.separator"));
    String image = MelrarenPath.get() + sep + "images" + sep + "Logo.gif";
    Image img = Toolkit.getDefaultToolkit().getImage(image);
    add("Center", new ImageLabel(img));
  }
  
  /**
   * Packs this frame and displays it in the center
   * of the screen.
   */
  public synchronized void show() {
    // pack() lays the frame out before its size is taken for centering.
    pack();
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension screen = toolkit.getScreenSize();
    Dimension pref = preferredSize();
    // Integer halves of the free space. For example, a 400x300 logo on a 1024x768 screen goes to
    // (312, 234).
    move(
        (screen.width - pref.width)/2,
        (screen.height - pref.height)/2
         );
    super.show();
  }
}
