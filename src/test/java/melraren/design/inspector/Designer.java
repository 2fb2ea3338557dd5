package melraren.design.inspector;

import static melraren.Ide.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import melraren.Ide;
import melraren.awt.PageControl;
import melraren.awt.TabControl;
import melraren.design.components.MelrarenDesignComponent;
import melraren.design.forms.MelrarenDesignForm;
import melraren.editor.Source;
import melraren.templates.Template;
import melraren.top.MainMenu;
import melraren.top.TopLevel;

/**
 * Drives the form designer and the inspector of the started IDE as the user does. The forms are
 * classes of package designjobs in the IDE's source directory.
 */
class Designer {
  static void mouse(Component c, int id, int x, int y) {
    c.postEvent(new Event(c, System.currentTimeMillis(), id, x, y, 0, 0));
  }

  static void click(Component c, int x, int y) {
    mouse(c, Event.MOUSE_DOWN, x, y);
    mouse(c, Event.MOUSE_UP, x, y);
  }

  /** A press, drag or release of the left button on c, posted as the toolkit delivers it. */
  static void toolkit(Component c, int id, int x, int y) {
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
        new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_MASK, x, y, 1, false));
  }

  static void key(Component c, int id, int key) {
    c.postEvent(new Event(c, System.currentTimeMillis(), id, 0, 0, key, 0));
  }

  /**
   * New class designjobs.name from a form template, as System > New class makes it, with the
   * component inspector open (Window > Component inspector) on its Properties tab.
   */
  static MelrarenDesignForm newForm(final String template, final String name) throws Exception {
    Ide.start();
    new File(Ide.src, "designjobs").mkdirs();
    final Source[] src = new Source[1];
    ui(new Job() {
      public void run() throws Exception {
        if (inspectorShown == null) inspectorShown = Boolean.valueOf(inspector().isShowing());
        TopLevel.getMenu().itemAction(MainMenu.miWindowInspector);
        tab(inspector(), 0);
        src[0] = Template.find(template).newSource("designjobs." + name);
        TopLevel.showEditor(src[0], true);
      }
    });
    MelrarenDesignForm f = TopLevel.findForm(src[0]);
    inspecting(f);
    return f;
  }

  /** Whether the inspector showed before the first form of a test class opened it. */
  private static Boolean inspectorShown;

  /** Hides the inspector again if the forms opened it. */
  static void restoreInspector() throws Exception {
    ui(new Job() {
      public void run() {
        if (Boolean.FALSE.equals(inspectorShown)) inspector().hide();
        inspectorShown = null;
      }
    });
  }

  /** Disposes of the form and the editors of its source, leaving the source unmodified. */
  static void close(final MelrarenDesignForm f) throws Exception {
    if (f == null) return;
    ui(new Job() {
      public void run() {
        Enumeration e = TopLevel.findEditors(f.getSource().getName());
        while (e.hasMoreElements()) ((Window)e.nextElement()).dispose();
        f.getSource().clearModified();
        ((Window)f).dispose();
      }
    });
  }

  static String text(MelrarenDesignForm f) {
    return f.getSource().getDocument().toString();
  }

  static Vector components(MelrarenDesignForm f) {
    return f.getAllComponents();
  }

  /** Adds the palette's component at index i of page p at x, y of the form, which selects it. */
  static void add(MelrarenDesignForm f, int p, int i, int x, int y) throws Exception {
    add(f, p, i, (Component)f, x, y);
  }

  /** Adds the palette's component at index i of page p at x, y of container c of the form. */
  static void add(final MelrarenDesignForm f, final int p, final int i, final Component c, final int x, final int y)
      throws Exception {
    final PageControl pc = (PageControl)find((Container)TopLevel.getPalette(), PageControl.class);
    until("the palette's tabs are laid out", new Condition() {
      public boolean holds() {
        return find(pc, TabControl.class).size().width > 0;
      }
    });
    ui(new Job() {
      public void run() {
        tab(pc, p);
        click(pc.getPageAt(p).getComponent(i), 3, 3);
        click(c, x, y);
      }
    });
    inspecting(f.getSelectedComponents().elementAt(0));
  }

  /** Clicks along the tab strip until tab i is chosen. */
  static void tab(Container c, int i) {
    TabControl t = (TabControl)find(c, TabControl.class);
    for (int x = 0; t.getTabIndex() != i && x < t.size().width; x += 5) mouse(t, Event.MOUSE_DOWN, x, 5);
  }

  static XFComponentInspector inspector() {
    return (XFComponentInspector)TopLevel.getInspector();
  }

  static XFNamesPanel names() {
    return (XFNamesPanel)find(inspector(), XFNamesPanel.class);
  }

  static XFValuesPanel values() {
    return (XFValuesPanel)find(inspector(), XFValuesPanel.class);
  }

  /** Whether a worker of the inspector is still filling its panels. */
  static boolean busy() {
    Thread[] t = new Thread[Thread.activeCount() + 10];
    for (int i = Thread.enumerate(t) - 1; i >= 0; i--)
      if (t[i] instanceof SelectionThread || t[i] instanceof PageThread) return true;
    return false;
  }

  /** Waits until the inspector has done and shows the properties of c alone. */
  static void inspecting(final Object c) throws Exception {
    until("the inspector shows " + c, new Condition() {
      public boolean holds() {
        Vector v = inspector().getInspectedComponents();
        XFValuesPanel vp = values();
        return !busy() && v != null && v.size() == 1 && v.elementAt(0) == c && inspector().getPage() == 1
            && vp.propBoxes.size() > 0
            && ((XFStringBox)vp.propBoxes.elementAt(0)).getText().equals(((MelrarenDesignComponent)c).getName());
      }
    });
  }

  /** The running thread of that name. */
  static Thread thread(String name) {
    Thread[] t = new Thread[Thread.activeCount() + 10];
    int i = Thread.enumerate(t) - 1;
    while (!t[i].getName().equals(name)) i--;
    return t[i];
  }

  /** Chooses the inspector's Events tab and waits for the rows of the events, OnClick among them. */
  static void events() throws Exception {
    events("OnClick");
  }

  /** Chooses the inspector's Events tab and waits for the rows of the events, the named among them. */
  static void events(final String name) throws Exception {
    ui(new Job() {
      public void run() {
        tab(inspector(), 1);
      }
    });
    until("the rows of the events", new Condition() {
      public boolean holds() {
        return !busy() && row(name) >= 0;
      }
    });
  }

  static int row(String name) {
    Vector v = names().propBoxes;
    for (int i = 0; i < v.size(); i++)
      if (name.equals(((XFStringBox)v.elementAt(i)).getText())) return i;
    return -1;
  }

  static String value(String name) {
    return ((XFStringBox)values().propBoxes.elementAt(row(name))).getText();
  }

  /** Clicks the value of a row and returns the editor that shows for it. */
  static Component edit(String name) {
    XFValuesPanel vp = values();
    click(vp, 5, vp.calculateUpperLeft(row(name)).y + 2);
    for (int i = 0; i < vp.getComponentCount(); i++)
      if (vp.getComponent(i).isVisible()) return vp.getComponent(i);
    return null;
  }
}
