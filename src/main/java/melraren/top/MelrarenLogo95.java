package melraren.top;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;

import melraren.awt.ImageLabel;
import melraren.util.MelrarenPath;

/**
 * A variant of MelrarenLogo based on a plain Window instead of a Frame.
 */
public class MelrarenLogo95 extends Window {
  /**
   * Displays the window in the center of the screen. The peer is
   * created with addNotify() before the window is moved.
   */
  public synchronized void show() {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension screen = toolkit.getScreenSize();
    Dimension pref = preferredSize();
    // The peer is created before move(), so the position is applied to it.
    addNotify();
    // A window larger than the screen gets negative coordinates.
    move(
       (screen.width - pref.width)/2,
       (screen.height - pref.height)/2
         );
    super.show();
  }
  
  /**
   * Construct the component.
   */
  public MelrarenLogo95() {
    super(null);
    setLayout(new BorderLayout());
    String sep = new String(System.getProperty("file.separator"));
    String image = MelrarenPath.get() + sep + "images" + sep + "Logo.gif";
    Image img = Toolkit.getDefaultToolkit().getImage(image);
    add("Center", new ImageLabel(img));
    // Sized here because show() never calls pack().
    resize(preferredSize());
  }
}
