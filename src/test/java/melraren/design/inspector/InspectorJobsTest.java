/*
 * Drives the shared component inspector against a new Frame form made for each test. Components
 * are placed with add, a row is opened with edit, and the outcome is checked both in the inspector
 * and in the form's generated source. Property dialogs are run by named threads: special opens a
 * row's "..." dialog, and ok or closeEnds finishes it and then joins or waits for that thread.
 * closeForm closes each test's form, and hideInspector restores the inspector once after all the
 * tests. The helpers special, ok, write and closeEnds are package static so other tests can use
 * them.
 */
package melraren.design.inspector;

import static melraren.Ide.find;
import static melraren.Ide.ui;
import static melraren.design.inspector.Designer.*;
import static org.junit.Assert.*;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.TextArea;
import java.awt.TextField;

import melraren.Ide;
import melraren.Ide.Job;
import melraren.design.components.dialogs.XFColorDialog;
import melraren.design.components.dialogs.XFFontDialog;
import melraren.design.components.dialogs.XFImageNameDialog;
import melraren.design.components.dialogs.XFStringArrayDialog;
import melraren.design.forms.MelrarenDesignForm;
import melraren.editor.Position;
import melraren.top.TopLevel;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;

/** The component inspector: properties, events, layouts and the component list. */
public class InspectorJobsTest {
  /**
   * The form of the running test, set by each test and closed by closeForm.
   */
  private MelrarenDesignForm form;

  @AfterClass
  public static void hideInspector() throws Exception {
    restoreInspector();
  }

  @After
  public void closeForm() throws Exception {
    close(form);
  }

  @Test
  public void theInspectorChangesAProperty() throws Exception {
    form = newForm("Frame", "Props");
    add(form, 0, 0, 50, 60);
    ui(new Job() {
      public void run() {
        Component c = edit("Label");
        ((TextField)c).setText("Press me");
        // The Enter key press commits the typed text to the component and to its source line.
        key(c, Event.KEY_PRESS, '\n');
      }
    });
    assertEquals("Press me", value("Label"));
    assertTrue(text(form).contains("button1 = new Button(\"Press me\");"));
    // A quote in the label is escaped in the source.
    ui(new Job() {
      public void run() {
        Component c = edit("Label");
        ((TextField)c).setText("Press \"me\"");
        key(c, Event.KEY_PRESS, '\n');
      }
    });
    // A quote typed into the label comes out as a backslash-escaped quote inside the generated
    // string literal.
    assertTrue(text(form).contains("button1 = new Button(\"Press \\\"me\\\"\");"));
  }

  /** Presses the "..." of the selected component's row; returns the dialog that a thread opens. */
  static Dialog special(final String row, Class dialog) throws Exception {
    ui(new Job() {
      public void run() {
        edit(row);
      }
    });
    // The "..." button sits in the values panel, and the dialog it opens is found by waiting for a
    // window of the given class.
    Ide.press(Ide.button(values(), "..."));
    return (Dialog)Ide.window(dialog);
  }

  /**
   * Presses the dialog's OK and waits for the thread that opened it to hand the value on, and for
   * the inspector to show it.
   */
  static void ok(Dialog d, String label, String thread) throws Exception {
    // The named thread is looked up before OK is pressed, while it is still waiting for the
    // dialog.
    Thread t = thread(thread);
    Ide.press(Ide.button(d, label));
    // join returns once the thread has handed the value on; inspecting then waits until the
    // inspector shows the first inspected component again.
    t.join();
    inspecting(inspector().getInspectedComponents().elementAt(0));
  }

  static void write(Dialog d, final String text) throws Exception {
    final TextArea t = (TextArea)find(d, TextArea.class);
    ui(new Job() {
      public void run() {
        t.setText(text);
      }
    });
  }

  @Test
  public void thePropertyDialogsOpenFromTheirThreadsAndHandTheValueOn() throws Exception {
    form = newForm("Frame", "Dialogs");
    add(form, 0, 0, 50, 60);
    Dialog d = special("Background Color", XFColorDialog.class);
    String[] rgb = {"255", "0", "128"};
    // n counts only TextFields, so the three fields receive 255, 0 and 128 in order while the
    // other components are skipped.
    for (int i = 0, n = 0; i < d.getComponentCount(); i++)
      if (d.getComponent(i) instanceof TextField) Ide.enter((TextField)d.getComponent(i), rgb[n++]);
    ok(d, "Ok", "ColorSelectThread");
    d = special("Font", XFFontDialog.class);
    Ide.enter((TextField)find(d, TextField.class), "20");
    ok(d, "OK", "FontSelectThread");
    String s = text(form);
    assertTrue(s.contains("button1.setBackground(new Color(255, 0, 128));\n"));
    assertTrue(s.contains("button1.setFont(new Font(\"Dialog\", Font.PLAIN, 20));\n"));

    // Each further add places another component; its rows drive the String array, multi-line text
    // and image dialogs.
    add(form, 0, 8, 150, 60);
    d = special("Initial Values", XFStringArrayDialog.class);
    write(d, "one\ntwo");
    ok(d, "OK", "ArrayStringSelectThread");
    add(form, 0, 3, 50, 160);
    d = special("Text", XFStringArrayDialog.class);
    write(d, "first\nsecond");
    ok(d, "OK", "MulLineStringSelectThread");
    add(form, 1, 4, 250, 160);
    d = special("Image", XFImageNameDialog.class);
    Ide.enter((TextField)find(d, TextField.class), "pictures/p.gif");
    ok(d, "OK", "ImageNameSelectThread");
    s = text(form);
    assertTrue(s.contains("list1.addItem(\"one\");\n    list1.addItem(\"two\");\n"));
    // Multi-line text becomes concatenated literals, with "\n" kept at the end of every line but
    // the last.
    assertTrue(s.contains("textArea1.setText(\"first\\n\" +\n        \"second\");\n"));
    assertTrue(s.contains("new ImageLabel(Toolkit.getDefaultToolkit().getImage(\"pictures/p.gif\"));\n"));
  }

  /** Closes the dialog by its close box and waits for the thread that opened it to end. */
  static void closeEnds(Dialog d, final String thread) throws Exception {
    // The thread is taken before the close box is used, so the test can still watch it afterwards.
    final Thread t = thread(thread);
    Ide.close(d);
    d.dispose();
    // The thread is polled until it ends; if it kept waiting on the closed dialog, the test would
    // stop here.
    Ide.until(thread + " ends", new Ide.Condition() {
      public boolean holds() {
        return !t.isAlive();
      }
    });
  }

  @Test
  public void closingAPropertyDialogByItsCloseBoxEndsTheThreadThatWaitsForIt() throws Exception {
    form = newForm("Frame", "Closes");
    add(form, 0, 8, 50, 60);
    closeEnds(special("Background Color", XFColorDialog.class), "ColorSelectThread");
    closeEnds(special("Initial Values", XFStringArrayDialog.class), "ArrayStringSelectThread");
  }

  @Test
  public void theMouseEnteringOkLeavesTheImageDialogOpen() throws Exception {
    form = newForm("Frame", "Enters");
    add(form, 1, 4, 50, 60);
    Dialog d = special("Image", XFImageNameDialog.class);
    Component b = Ide.button(d, "OK");
    // A MOUSE_ENTER on OK must not act as a press: the dialog still shows, and Cancel then ends
    // its thread.
    Ide.post(b, new Event(b, Event.MOUSE_ENTER, null));
    assertTrue(d.isShowing());
    ok(d, "Cancel", "ImageNameSelectThread");
  }

  @Test
  public void anEventGetsItsHandlerInTheSourceAndTheEditorShowsIt() throws Exception {
    form = newForm("Frame", "Events");
    add(form, 0, 0, 50, 60);
    events();
    try {
      ui(new Job() {
        public void run() {
          // A click selects the row, a double click on it then offers the default handler name.
          XFNamesPanel np = names();
          // The click lands 2 pixels below the top of the OnClick row, so all three events hit
          // that row.
          int y = np.calculateUpperLeft(row("OnClick")).y + 2;
          for (int n = 1; n <= 3; n++) {
            Event e = new Event(np, System.currentTimeMillis(), Event.MOUSE_DOWN, 5, y, 0, 0);
            e.clickCount = n == 3 ? 2 : 1;
            np.postEvent(e);
          }
          TextField t = (TextField)find(values(), TextField.class);
          // The double click fills in the default handler name, which is the component name
          // followed by OnClick; Enter accepts it.
          assertEquals("button1OnClick", t.getText());
          key(t, Event.KEY_PRESS, '\n');
        }
      });
    } finally {
      ui(new Job() {
        public void run() {
          // The inspector returns to its first tab even when the test fails, because later tests
          // share the same inspector.
          tab(inspector(), 0);
        }
      });
    }
    String s = text(form);
    assertTrue(s.contains("if (evt.id == Event.ACTION_EVENT && evt.target == button1)\n"
                          + "      return button1OnClick(evt);"));
    assertTrue(s.contains("public boolean button1OnClick(Event evt) {"));
    // After the handler is made, the editor's cursor sits on the handler's marker comment line.
    Position p = TopLevel.findEditor(form.getSource()).getTextEditor().getCursorPos();
    assertTrue(p.toString(p.endOfLine()).contains("Here you can write your own handling code"));
  }

  @Test
  public void aBevelListsTheTwoEventsItHas() throws Exception {
    form = newForm("Frame", "Bevels");
    add(form, 2, 0, 50, 60);
    events("OnLostFocus");
    try {
      // Two rows in total, though the names panel holds one box per row.
      assertEquals(2, names().propBoxes.size());
    } finally {
      ui(new Job() {
        public void run() {
          tab(inspector(), 0);
        }
      });
    }
  }

  @Test
  public void choosingALayoutPutsItIntoTheSource() throws Exception {
    form = newForm("Frame", "Layouts");
    ui(new Job() {
      public void run() {
        Choice c = (Choice)edit("Layout");
        c.select("FlowLayout");
        // Choice.select posts no event, so the ACTION_EVENT is what makes the inspector apply the
        // layout.
        c.postEvent(new Event(c, Event.ACTION_EVENT, c.getSelectedItem()));
      }
    });
    assertTrue(text(form).contains("setLayout(new FlowLayout());"));
    assertEquals("FlowLayout", value("Layout"));
  }

  @Test
  public void pickingAComponentInTheListSelectsItOnTheForm() throws Exception {
    form = newForm("Frame", "Picks");
    add(form, 0, 0, 50, 60);
    add(form, 0, 1, 150, 60);
    final Object button = components(form).elementAt(1);
    ui(new Job() {
      public void run() {
        Choice c = (Choice)find((Container)find(inspector(), XFSelectComponentPanel.class), Choice.class);
        // Two components were added, yet the list holds three entries.
        assertEquals(3, c.getItemCount());
        c.select("button1 [Button]");
        c.postEvent(new Event(c, Event.ACTION_EVENT, c.getSelectedItem()));
      }
    });
    assertEquals(1, form.getSelectedComponents().size());
    // The form's selection holds exactly the picked button, and inspecting waits until the
    // inspector shows it.
    assertSame(button, form.getSelectedComponents().elementAt(0));
    inspecting(button);
  }
}
