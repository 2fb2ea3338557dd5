/*
 * Drives the running IDE's form designer the way a user would. Each test creates a form from a
 * template, acts on it with posted AWT 1.0 events, toolkit mouse events or menu items, and then
 * checks the selection, the component positions and the generated source text. Work on windows
 * runs inside ui jobs, and Ide.sync, inspecting and until wait for queued events and inspector
 * workers before assertions are read. Without these waits, an assertion made straight after
 * posting a toolkit event could see the old state. Menu items that toggle a setting are chosen
 * again in finally blocks, so each later test starts from the default.
 */
package melraren.design.inspector;

import static melraren.Ide.find;
import static melraren.Ide.ui;
import static melraren.design.inspector.Designer.*;
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import melraren.Ide;
import melraren.Ide.Job;
import melraren.awt.Panel3D;
import melraren.awt.SpinEdit;
import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.MelrarenVisualComponent;
import melraren.design.components.dialogs.ComponentPaletteEditor;
import melraren.design.components.dialogs.XFGridSetDialog;
import melraren.design.components.dialogs.XFInputLineDialog;
import melraren.design.components.dialogs.XFOrderDialog;
import melraren.design.components.palette.XFComponentPalette;
import melraren.design.components.xawt.XButton;
import melraren.design.components.xawt.XPanel3D;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.forms.XFFormApplet;
import melraren.design.forms.XFFormDialog;
import melraren.design.forms.XFFormFrame;
import melraren.editor.MelrarenFile;
import melraren.top.MainMenu;
import melraren.top.TopLevel;
import melraren.top.visual.PaletteWindow;
import melraren.xedit.JavaEditorFrame;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;

/** The form designer: form templates, adding, selecting, moving and sizing, the Design menu, save. */
public class FormJobsTest {
  /**
   * Holds the forms opened by form() and saveAndReopen. closeForms disposes of each one and its
   * editors, leaving the sources unmodified.
   */
  private Vector forms = new Vector();

  @AfterClass
  public static void hideInspector() throws Exception {
    // Runs once for the class because newForm records whether the inspector showed only before the
    // first form opened.
    restoreInspector();
  }

  @After
  public void closeForms() throws Exception {
    // Runs after each test even when it fails, so a leftover form cannot change the next test's
    // selection or inspector.
    for (int i = 0; i < forms.size(); i++) close((MelrarenDesignForm)forms.elementAt(i));
  }

  private MelrarenDesignForm form(String template, String name) throws Exception {
    // newForm returns only once the inspector shows the new form alone, so the form is registered
    // in a settled state.
    MelrarenDesignForm f = newForm(template, name);
    forms.addElement(f);
    return f;
  }

  @Test
  public void newClassFromAFormTemplateOpensTheFormAndItsSource() throws Exception {
    // These are parallel arrays: index i pairs template t[i] with the form class k[i] and the
    // superclass sup[i] of the generated declaration. Application and Frame both give an
    // XFFormFrame.
    String[] t = {"Application", "Frame", "Dialog", "Applet"};
    Class[] k = {XFFormFrame.class, XFFormFrame.class, XFFormDialog.class, XFFormApplet.class};
    String[] sup = {"Frame", "Frame", "Dialog", "java.applet.Applet"};
    for (int i = 0; i < t.length; i++) {
      MelrarenDesignForm f = newForm(t[i], "New" + t[i]);
      try {
        assertSame(k[i], f.getClass());
        assertTrue(((Window)f).isShowing());
        assertTrue(TopLevel.findEditor(f.getSource()).isShowing());
        String s = text(f);
        assertTrue(s.contains("package designjobs;\n"));
        assertTrue(s.contains("public class New" + t[i] + " extends " + sup[i] + " {"));
        // Only the Application template, at i == 0, generates a main method.
        assertEquals(i == 0, s.contains("public static void main(String args[]) {"));
      } finally {
        // These forms are not in forms, so each is closed here, even after a failed assertion.
        close(f);
      }
    }
  }

  @Test
  public void aComponentAddedFromThePaletteOrTheAddMenuAppearsInTheSource() throws Exception {
    final MelrarenDesignForm f = form("Frame", "Adds");
    // Panel3D is on the palette's second page.
    add(f, 1, 6, 100, 100);
    ui(new Job() {
      public void run() {
        // The Add menu's first submenu lists the first palette page. Its item 1 is Label, as the
        // palette-manager test confirms by deleting it.
        Menu page = (Menu)((Menu)TopLevel.getMenu().getItem(MainMenu.addMenu)).getItem(0);
        MenuItem label = page.getItem(1);
        // Choosing the menu item makes the next click on the form place a Label, here at 20, 30.
        TopLevel.getMenu().handleEvent(new Event(label, Event.ACTION_EVENT, label.getLabel()));
        click((Component)f, 20, 30);
      }
    });
    String s = text(f);
    assertTrue(s.contains("import melraren.awt.Panel3D;\n"));
    assertTrue(s.contains("    panel3D1 = new Panel3D();\n"));
    assertTrue(s.contains("    add(panel3D1);\n"));
    assertTrue(s.contains("  Panel3D panel3D1;\n"));
    // The label is created, added and reshaped in that order, at the clicked point offset by the
    // frame's insets.
    assertTrue(s.contains("    label1 = new Label(\"label1\");\n    add(label1);\n"
                          + "    label1.reshape(insets.left+20, insets.top+30,"));
    assertTrue(s.contains("  Label label1;\n"));
  }

  @Test
  public void componentsAreSelectedMovedAndSized() throws Exception {
    final MelrarenDesignForm f = form("Frame", "Moves");
    add(f, 0, 0, 50, 60);
    // Element 0 of the component list is the form itself, so the first added component is at index
    // 1.
    final Container b = (Container)components(f).elementAt(1);
    ui(new Job() {
      public void run() {
        // A click on empty space at 300, 150 selects the form, so the button starts out
        // unselected.
        click((Component)f, 300, 150);
      }
    });
    inspecting(f);
    // A press on the face of the native button selects the component, a drag moves it.
    Component inner = b.getComponent(0);
    toolkit(inner, MouseEvent.MOUSE_PRESSED, 5, 5);
    // Lets the posted press be dispatched before the selection is read.
    Ide.sync();
    assertSame(b, f.getSelectedComponents().elementAt(0));
    toolkit(inner, MouseEvent.MOUSE_DRAGGED, 25, 35);
    toolkit(inner, MouseEvent.MOUSE_RELEASED, 25, 35);
    Ide.sync();
    // The drag goes from 5, 5 to 25, 35, a shift of 20, 30, which takes the button from 50, 60 to
    // 70, 90.
    assertEquals(new Point(70, 90), ((MelrarenVisualComponent)b).getPosition());
    // The source follows the move, while the width and height stay 64 and 23.
    assertTrue(text(f).contains("button1.reshape(insets.left+70, insets.top+90,64,23);"));
    ui(new Job() {
      public void run() {
        // The handle at the lower right corner.
        int w = b.size().width - 2, h = b.size().height - 2;
        mouse(b, Event.MOUSE_DOWN, w, h);
        // The release alone, offset by 20, 10, is enough for the resize; no drag events are
        // posted.
        mouse(b, Event.MOUSE_UP, w + 20, h + 10);
      }
    });
    // The size grows from 64 by 23 to 84 by 33, and the position stays at 70, 90.
    assertTrue(text(f).contains("button1.reshape(insets.left+70, insets.top+90,84,33);"));
  }

  @Test
  public void aClickThatSelectsAComponentLeavesItInPlace() throws Exception {
    final MelrarenDesignForm f = form("Frame", "Clicks");
    add(f, 0, 0, 40, 30);
    Container b = (Container)components(f).elementAt(1);
    ui(new Job() {
      public void run() {
        click((Component)f, 300, 150);
      }
    });
    inspecting(f);
    // A quick click on the strip below the button: both come before the selection shifts it.
    toolkit(b, MouseEvent.MOUSE_PRESSED, 10, b.size().height - 2);
    toolkit(b, MouseEvent.MOUSE_RELEASED, 10, b.size().height - 2);
    Ide.sync();
    assertSame(b, f.getSelectedComponents().elementAt(0));
    // The button is still at 40, 30, where add placed it.
    assertEquals(new Point(40, 30), ((MelrarenVisualComponent)b).getPosition());
  }

  @Test
  public void afterATextFieldHadTheFocusAClickOnTheFormsEmptyAreaSelectsTheForm() throws Exception {
    MelrarenDesignForm f = form("Frame", "Focuses");
    // Index 2 of the first palette page is the text field, and its inner component 0 takes the
    // focus.
    add(f, 0, 2, 40, 30);
    Ide.focusOn(((Container)components(f).elementAt(1)).getComponent(0));
    toolkit((Component)f, MouseEvent.MOUSE_PRESSED, 300, 150);
    toolkit((Component)f, MouseEvent.MOUSE_RELEASED, 300, 150);
    // Passes only if the press and release made the inspector show the form alone.
    inspecting(f);
  }

  @Test
  public void lockedComponentsAreNotMoved() throws Exception {
    MelrarenDesignForm f = form("Frame", "Locks");
    add(f, 0, 0, 50, 60);
    final Container b = (Container)components(f).elementAt(1);
    // The menu item toggles locking, so the finally block chooses it again to unlock.
    Ide.menu(MainMenu.miDesignLockComponents);
    try {
      toolkit(b.getComponent(0), MouseEvent.MOUSE_PRESSED, 5, 5);
      toolkit(b.getComponent(0), MouseEvent.MOUSE_DRAGGED, 25, 35);
      toolkit(b.getComponent(0), MouseEvent.MOUSE_RELEASED, 25, 35);
      Ide.sync();
    } finally {
      Ide.menu(MainMenu.miDesignLockComponents);
    }
    // The same 20, 30 drag that moved the button in the earlier test leaves it at 50, 60 here.
    assertEquals(new Point(50, 60), ((MelrarenVisualComponent)b).getPosition());
  }

  @Test
  public void theOrderDialogReordersTheComponentsAndTheirSource() throws Exception {
    final MelrarenDesignForm f = form("Frame", "Orders");
    add(f, 0, 0, 50, 60);
    // Index 1 of the first page is Label, so button1 is component 1 and label1 is component 2.
    add(f, 0, 1, 150, 60);
    Object button = components(f).elementAt(1), label = components(f).elementAt(2);
    ui(new Job() {
      public void run() {
        click((Component)f, 300, 150);
      }
    });
    inspecting(f);
    Ide.menu(MainMenu.miDesignComponentsOrder);
    XFOrderDialog d = (XFOrderDialog)Ide.window(XFOrderDialog.class);
    // Row 1 of the order list is the label, which Up moves above the button.
    Ide.select((java.awt.List)find(d, java.awt.List.class), 1);
    Ide.press(Ide.button(d, "Up"));
    Ide.press(Ide.button(d, "OK"));
    assertSame(label, components(f).elementAt(1));
    assertSame(button, components(f).elementAt(2));
    String s = text(f);
    // The order of the add calls in the source follows the new component order.
    assertTrue(s.indexOf("add(label1);") < s.indexOf("add(button1);"));
  }

  @Test
  public void theGridDialogSetsTheStepsAndShowGridDrawsThem() throws Exception {
    final MelrarenDesignForm f = form("Frame", "Grids");
    final Component[] grid = new Component[1];
    ui(new Job() {
      public void run() {
        // Clicking the Grid row's value shows a button, and pressing it opens the grid dialog.
        grid[0] = edit("Grid");
      }
    });
    Ide.press((java.awt.Button)grid[0]);
    final XFGridSetDialog d = (XFGridSetDialog)Ide.window(XFGridSetDialog.class);
    ui(new Job() {
      public void run() {
        ((SpinEdit)find((Container)d.getComponent(0), SpinEdit.class)).setValue(8);
        ((SpinEdit)find((Container)((Container)d.getComponent(0)).getComponent(1), SpinEdit.class)).setValue(4);
      }
    });
    // The thread that opened the dialog hands the steps to the form once it has closed. A dialog
    // closed before that thread waits for it keeps the thread waiting: answer as a user would.
    final Thread setter = thread("GridSetThread");
    Ide.until("the dialog's thread waits", new Ide.Condition() { public boolean holds() {
      return setter.getState() == Thread.State.WAITING;
    }});
    Ide.press(Ide.button(d, "OK"));
    // After join, the thread has handed the steps to the form, so the property can be read.
    setter.join();
    MelrarenDesignComponent fc = (MelrarenDesignComponent)f;
    // The Grid property string reads as the two steps the dialog set.
    assertEquals("[8, 4]", fc.getPropertyString(java.util.Arrays.asList(fc.getPropertyNames()).indexOf("Grid")));
    add(f, 0, 0, 53, 67);
    // A button dropped at 53, 67 lands on the grid below it: 53 gives 48, which is 6 times 8, and
    // 67 gives 64, which is 16 times 4.
    assertEquals(new Point(48, 64), ((MelrarenVisualComponent)components(f).elementAt(1)).getPosition());

    // Pixel 16, 16 lies at a multiple of both steps and is black, while 18, 18 lies at a multiple
    // of neither.
    assertEquals(0xff000000, paint(f).getRGB(16, 16));
    assertNotEquals(0xff000000, paint(f).getRGB(18, 18));
    Ide.menu(MainMenu.miDesignShowGrid);
    try {
      // With Show Grid toggled, nothing is drawn at 16, 16, so the white background shows through.
      assertEquals(0xffffffff, paint(f).getRGB(16, 16));
    } finally {
      // Toggles Show Grid back so the next test sees the default.
      Ide.menu(MainMenu.miDesignShowGrid);
    }
  }

  /** The form painted on white. */
  private static BufferedImage paint(final MelrarenDesignForm f) throws Exception {
    // A 40 by 40 image covers the pixels at 16 and 18 that the grid test reads.
    final BufferedImage im = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
    ui(new Job() {
      public void run() {
        java.awt.Graphics g = im.getGraphics();
        // Filling white first makes any pixel the form leaves undrawn read 0xffffffff.
        g.setColor(java.awt.Color.white);
        g.fillRect(0, 0, 40, 40);
        ((Component)f).paint(g);
      }
    });
    return im;
  }

  @Test
  public void inRealModeTheFormLeavesClicksToItsComponents() throws Exception {
    final MelrarenDesignForm f = form("Frame", "Reals");
    add(f, 0, 0, 50, 60);
    final Container b = (Container)components(f).elementAt(1);
    Ide.menu(MainMenu.miDesignRealMode);
    try {
      ui(new Job() {
        public void run() {
          assertSame(f, f.getSelectedComponents().elementAt(0));
          // In real mode, the button reports no top inset.
          assertEquals(0, b.insets().top);
          // A click on the native button leaves the form selected, because real mode hands clicks
          // to the component.
          click(b.getComponent(0), 5, 5);
          assertSame(f, f.getSelectedComponents().elementAt(0));
        }
      });
    } finally {
      Ide.menu(MainMenu.miDesignRealMode);
    }
    // The same click selects the button only after real mode is off and the inspector is back on
    // the form.
    inspecting(f);
    ui(new Job() {
      public void run() {
        click(b.getComponent(0), 5, 5);
        assertSame(b, f.getSelectedComponents().elementAt(0));
      }
    });
  }

  @Test
  public void thePaletteManagerChangesThePaletteAndTheAddMenu() throws Exception {
    Ide.start();
    Ide.menu(MainMenu.miDesignPaletteManager);
    ComponentPaletteEditor d = (ComponentPaletteEditor)Ide.window(ComponentPaletteEditor.class);
    try {
      // The second list holds the components of the first page; Label is its second entry.
      Ide.select((java.awt.List)d.getComponent(1), 1);
      Ide.press(Ide.button(d, "Delete", 1));
      Ide.press(Ide.button(d, "OK"));
      // Removing Label leaves 10 components on page 0 and moves TextField to index 1. The Add
      // menu's page submenu follows with 10 items.
      assertEquals(10, TopLevel.getPalette().getComponentsCount(0));
      assertEquals("melraren.design.components.xawt.XTextField", TopLevel.getPalette().getComponentName(0, 1));
      Menu page = (Menu)((Menu)TopLevel.getMenu().getItem(MainMenu.addMenu)).getItem(0);
      assertEquals(10, page.getItemCount());
      assertEquals("TextField", page.getItem(1).getLabel());
    } finally {
      // Restores the default palette even after a failed assertion, so later tests find Label at
      // index 1 again.
      ui(new Job() {
        public void run() {
          ((XFComponentPalette)TopLevel.getPalette()).paletteDefault();
        }
      });
    }
  }

  @Test
  public void thePaletteManagersInsertAddsOnePage() throws Exception {
    Ide.start();
    Ide.menu(MainMenu.miDesignPaletteManager);
    ComponentPaletteEditor d = (ComponentPaletteEditor)Ide.window(ComponentPaletteEditor.class);
    java.awt.List pages = (java.awt.List)d.getComponent(0);
    // The count is read before Insert, so the check holds whatever pages earlier tests left.
    int n = pages.getItemCount();
    Ide.press(Ide.button(d, "Insert"));
    final XFInputLineDialog in = (XFInputLineDialog)Ide.window(XFInputLineDialog.class);
    final Button ok = Ide.button(in, "OK");
    ui(new Job() {
      public void run() {
        ((TextField)find(in, TextField.class)).setText("MyPage");
      }
    });
    // A click gives OK the focus before it presses it.
    Ide.until("OK has the focus", new Ide.Condition() { public boolean holds() {
      // The wait also ends if the dialog has closed; otherwise it asks for the focus again and
      // retries.
      if (ok.isFocusOwner() || !in.isShowing()) return true;
      ok.requestFocus();
      return false;
    }});
    Ide.press(ok);
    // Checks only the editor's page list; the editor is left with Cancel.
    assertEquals(n + 1, pages.getItemCount());
    Ide.press(Ide.button(d, "Cancel"));
  }

  @Test
  public void thePaletteUndocksIntoItsWindowAndDocksBack() throws Exception {
    Ide.start();
    // The first choice moves the palette into its own PaletteWindow, and the one in finally puts
    // it back under the main menu.
    Ide.menu(MainMenu.miDesignDock);
    try {
      assertTrue(((Component)TopLevel.getPalette()).getParent() instanceof PaletteWindow);
    } finally {
      Ide.menu(MainMenu.miDesignDock);
    }
    // Once docked, the palette's parent is the main menu again.
    assertSame(TopLevel.getMenu(), ((Component)TopLevel.getPalette()).getParent());
  }

  @Test
  public void aSavedFormOpensAgainAsAFormWhenItsSourceIsOpened() throws Exception {
    final MelrarenDesignForm f = form("Frame", "Saved");
    add(f, 0, 0, 50, 60);
    // Components 1 and 2 are button1 and panel3D1, and panel3D1 is left selected.
    add(f, 1, 6, 100, 100);
    ui(new Job() {
      public void run() throws Exception {
        // Sets Bevel Inner of the selected panel3D1 and posts the ACTION_EVENT the Choice itself
        // would send.
        java.awt.Choice c = (java.awt.Choice)edit("Bevel Inner");
        c.select("LOWERED");
        c.postEvent(new Event(c, Event.ACTION_EVENT, c.getSelectedItem()));
        // Colours of their own, as the inspector's colour dialog hands them on.
        ((XButton)components(f).elementAt(1)).setProperty(0, java.awt.Color.red);
        ((XPanel3D)components(f).elementAt(2)).setProperty(1, java.awt.Color.blue);
      }
    });
    MelrarenDesignForm g = saveAndReopen(f, "Reopened");
    Vector c = components(g);
    // The list holds the form and its two components.
    assertEquals(3, c.size());
    assertEquals("button1", ((XButton)c.elementAt(1)).getName());
    assertEquals(new Point(50, 60), ((XButton)c.elementAt(1)).getPosition());
    assertEquals(Panel3D.BV_LOWERED, ((XPanel3D)c.elementAt(2)).getBevelInner());
    assertEquals(java.awt.Color.red, ((XButton)c.elementAt(1)).getProperty(0));
    String s = text(g);
    assertTrue(s.contains("    button1.setBackground(Color.red);\n"));
    assertTrue(s.contains("    panel3D1.setBackground(Color.blue);\n"));
    assertTrue(s.contains("package designjobs;\n"));
    assertTrue(s.contains("public class Reopened extends Frame {"));
    assertTrue(s.contains("    panel3D1.setBevelInner(Panel3D.BV_LOWERED);\n"));
    // Reading a saved form back leaves its new source unmodified.
    assertFalse(g.getSource().isModified());
  }

  @Test
  public void aReopenedFormKeepsItsSourceAndOpensAgain() throws Exception {
    MelrarenDesignForm f = form("Frame", "Kept");
    add(f, 0, 0, 50, 60);
    // An empty Choice.
    add(f, 0, 7, 150, 60);
    MelrarenDesignForm g = saveAndReopen(f, "KeptOnce");
    // Apart from the class name, the reopened source matches the original exactly, so reading and
    // regenerating the form changes nothing.
    assertEquals(text(f).replace("Kept", "KeptOnce"), text(g));
    // A second round shows that a reopened form saves and reopens in the same way.
    MelrarenDesignForm h = saveAndReopen(g, "KeptTwice");
    assertEquals(3, components(h).size());
    assertEquals(text(g).replace("KeptOnce", "KeptTwice"), text(h));
  }

  @Test
  public void deletingAContainerFreesTheNamesAndImportsOfWhatItHolds() throws Exception {
    final MelrarenDesignForm f = form("Frame", "Nests");
    // panel3D1 goes on the form, then panel3D2 beside it, and then button1 and panel3D3 go inside
    // panel3D1.
    add(f, 1, 6, 20, 40);
    final Object outer = f.getSelectedComponents().elementAt(0);
    add(f, 1, 6, 250, 40);
    add(f, 0, 0, (Component)outer, 30, 60);
    add(f, 1, 6, (Component)outer, 60, 10);
    // panel3D3 inside panel3D1 and panel3D1 itself, selected as shift-clicks select them.
    final Vector both = (Vector)f.getSelectedComponents().clone();
    both.addElement(outer);
    ui(new Job() {
      public void run() {
        f.setSelectedComponents(both);
      }
    });
    // Key 127 is DEL, which deletes both selected panels together with button1 inside panel3D1.
    Ide.key((Component)f, 127, 0);
    // panel3D2 still needs Panel3D, so its import stays.
    assertTrue(text(f).contains("import melraren.awt.Panel3D;\n"));
    add(f, 0, 0, 100, 150);
    // The name button1 was freed with its container, so the next button gets it again.
    assertEquals("button1", ((MelrarenDesignComponent)components(f).lastElement()).getName());
  }

  /** Saves the form, copies its files under class name to, and opens that source as a form. */
  private MelrarenDesignForm saveAndReopen(final MelrarenDesignForm f, final String to) throws Exception {
    ui(new Job() {
      public void run() throws Exception {
        // Save, with the form focused.
        ((Component)f).postEvent(new Event(f, Event.GOT_FOCUS, null));
        TopLevel.getMenu().itemAction(MainMenu.miSystemSave);
      }
    });
    // Saving clears the modified flag, and the saved files are then copied.
    assertFalse(f.getSource().isModified());
    // Opening the copied source finds its .form beside it.
    File dir = new File(Ide.src, "designjobs");
    String from = f.getSource().getFile().getName();
    Files.copy(new File(dir, from + ".java").toPath(), new File(dir, to + ".java").toPath());
    // The .form file is copied with the .java file, since the form is rebuilt from the pair.
    Files.copy(new File(dir, from + ".form").toPath(), new File(dir, to + ".form").toPath());
    ui(new Job() {
      public void run() throws Exception {
        TopLevel.showEditor(MelrarenFile.find("designjobs." + to), true);
      }
    });
    MelrarenDesignForm g = TopLevel.findForm(MelrarenFile.find("designjobs." + to));
    // Adds the reopened form to forms so that closeForms disposes of it too.
    forms.addElement(g);
    return g;
  }

  @Test
  public void f12GoesFromTheSourceToTheFormAndF11Back() throws Exception {
    final MelrarenDesignForm f = form("Frame", "Keys");
    ui(new Job() {
      public void run() {
        ((Component)f).postEvent(new Event(f, Event.WINDOW_DESTROY, null));
        assertFalse(((Component)f).isShowing());
        JavaEditorFrame e = TopLevel.findEditor(f.getSource());
        key(e, Event.KEY_ACTION, Event.F12);
        assertTrue(((Component)f).isShowing());
        // Closing the editor removes it, so findEditor returns null, and F11 on the form then
        // opens an editor for the source again.
        e.postEvent(new Event(e, Event.WINDOW_DESTROY, null));
        assertNull(TopLevel.findEditor(f.getSource()));
        key((Component)f, Event.KEY_ACTION, Event.F11);
        assertTrue(TopLevel.findEditor(f.getSource()).isShowing());
      }
    });
  }
}
