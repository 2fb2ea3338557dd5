package melraren.design.inspector;

import static melraren.Ide.find;
import static melraren.Ide.ui;
import static melraren.design.inspector.Designer.*;
import static org.junit.Assert.*;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.TextField;

import melraren.Ide.Job;
import melraren.design.forms.MelrarenDesignForm;
import melraren.editor.Position;
import melraren.top.TopLevel;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;

/** The component inspector: properties, events, layouts and the component list. */
public class InspectorJobsTest {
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
        key(c, Event.KEY_PRESS, '\n');
      }
    });
    assertEquals("Press me", value("Label"));
    assertTrue(text(form).contains("button1 = new Button(\"Press me\");"));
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
          int y = np.calculateUpperLeft(row("OnClick")).y + 2;
          for (int n = 1; n <= 3; n++) {
            Event e = new Event(np, System.currentTimeMillis(), Event.MOUSE_DOWN, 5, y, 0, 0);
            e.clickCount = n == 3 ? 2 : 1;
            np.postEvent(e);
          }
          TextField t = (TextField)find(values(), TextField.class);
          assertEquals("button1OnClick", t.getText());
          key(t, Event.KEY_PRESS, '\n');
        }
      });
    } finally {
      ui(new Job() {
        public void run() {
          tab(inspector(), 0);
        }
      });
    }
    String s = text(form);
    assertTrue(s.contains("if (evt.id == Event.ACTION_EVENT && evt.target == button1)\n"
                          + "      return button1OnClick(evt);"));
    assertTrue(s.contains("public boolean button1OnClick(Event evt) {"));
    Position p = TopLevel.findEditor(form.getSource()).getTextEditor().getCursorPos();
    assertTrue(p.toString(p.endOfLine()).contains("Here you can write your own handling code"));
  }

  @Test
  public void choosingALayoutPutsItIntoTheSource() throws Exception {
    form = newForm("Frame", "Layouts");
    ui(new Job() {
      public void run() {
        Choice c = (Choice)edit("Layout");
        c.select("FlowLayout");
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
        assertEquals(3, c.getItemCount());
        c.select("button1 [Button]");
        c.postEvent(new Event(c, Event.ACTION_EVENT, c.getSelectedItem()));
      }
    });
    assertEquals(1, form.getSelectedComponents().size());
    assertSame(button, form.getSelectedComponents().elementAt(0));
    inspecting(button);
  }
}
