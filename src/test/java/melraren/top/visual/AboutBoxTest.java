/*
 * Opens Help > About and gathers the texts of all labels in the box and its logo. It checks the
 * version line and the Java version line, waits for the logo's width once its image loads, then
 * closes the box with OK.
 */
package melraren.top.visual;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Label;

import melraren.Ide;
import melraren.awt.ImageLabel;
import melraren.top.MainMenu;
import org.junit.Test;

public class AboutBoxTest {
  /** The texts of the labels in c and the ImageLabel found last, in text[0]'s place. */
  static void collect(Container c, StringBuffer text, ImageLabel[] logo) {
    // Depth first in component order. Each label text ends with a newline, so the test can match
    // whole lines.
    for (int i = 0; i < c.countComponents(); i++) {
      Component k = c.getComponent(i);
      if (k instanceof Label) text.append(((Label) k).getText()).append('\n');
      if (k instanceof ImageLabel) logo[0] = (ImageLabel) k;
      if (k instanceof Container) collect((Container) k, text, logo);
    }
  }

  @Test
  public void helpAboutShowsTheLogoVersionAndSystem() throws Exception {
    Ide.start();
    Ide.menu(MainMenu.miHelpAbout);
    AboutBox a = (AboutBox) Ide.window(AboutBox.class);
    StringBuffer text = new StringBuffer();
    final ImageLabel[] logo = new ImageLabel[1];
    collect(a, text, logo);
    assertTrue(text.toString(), text.toString().contains("Unregistered version.\n"));
    // The running JVM's java.version has to appear as a line of its own.
    assertTrue(text.toString().contains(System.getProperty("java.version") + "\n"));
    // Polled, since the preferred width reaches 240 only once the logo image has loaded.
    Ide.until("the logo loads", new Ide.Condition() { public boolean holds() {
      return logo[0].preferredSize().width == 240;
    }});
    Ide.press(a.OKButton);
    // OK has to dispose the box, not merely hide it.
    assertFalse(a.isDisplayable());
  }
}
