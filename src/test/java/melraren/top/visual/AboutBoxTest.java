package melraren.top.visual;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Label;

import melraren.Ide;
import melraren.awt.ImageLabel;
import melraren.top.MainMenu;
import melraren.top.Wait;
import org.junit.Test;

public class AboutBoxTest {
  /** The texts of the labels in c and the ImageLabel found last, in text[0]'s place. */
  static void collect(Container c, StringBuffer text, ImageLabel[] logo) {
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
    Wait.command(MainMenu.miHelpAbout);
    final AboutBox a = (AboutBox) Wait.window(AboutBox.class);
    StringBuffer text = new StringBuffer();
    final ImageLabel[] logo = new ImageLabel[1];
    collect(a, text, logo);
    assertTrue(text.toString(), text.toString().contains("Unregistered version.\n"));
    assertTrue(text.toString().contains(System.getProperty("java.version") + "\n"));
    Wait.until("the logo loads", new Wait.Condition() { public boolean holds() {
      return logo[0].preferredSize().width == 240;
    }});
    Ide.onEventThread(new Runnable() { public void run() {
      a.OKButton.postEvent(new Event(a.OKButton, Event.ACTION_EVENT, "Close"));
    }});
    assertFalse(a.isDisplayable());
  }
}
