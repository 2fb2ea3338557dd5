/*
 * Drives the class browser of the running IDE as a user would. The tests open browsers from the
 * menu, select rows and press keys that open the hint, object, member, package, project and
 * settings windows, then press their buttons. They check the lists, the edited source text and the
 * stored settings. Each selection, key or press waits for the "Parser" threads and the list
 * refills they post. Windows a test opens are closed after it by comparing with those showing
 * before.
 */
package melraren.browser.view;

import static melraren.Ide.button;
import static melraren.Ide.window;
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.List;
import java.awt.Window;
import java.io.File;

import melraren.Ide;
import melraren.browser.document.BrComponent;
import melraren.browser.document.BrMember;
import melraren.browser.document.BrObject;
import melraren.browser.document.BrProject;
import melraren.browser.document.BrSettings;
import melraren.browser.document.BrUsers;
import melraren.browser.document.ComponentManager;
import melraren.browser.util.modalDialog;
import melraren.editor.Document;
import melraren.editor.Position;
import melraren.editor.Source;
import melraren.top.MainMenu;
import melraren.top.TopLevel;
import melraren.top.visual.OptionsDialog;
import melraren.util.EnhProperties;
import melraren.xedit.JavaEditorFrame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The class browser's jobs in the running IDE, on the sources of package browserjobs. */
public class BrowserJobsTest {
  /**
   * The browserjobs directory; once set, sources() writes nothing more.
   */
  static File pkg;

  /** Writes the sources once, before any browser shows the package. */
  static synchronized void sources() throws Exception {
    // Called every time, as Ide.start returns at once after its first run.
    Ide.start();
    if (pkg != null) return;
    pkg = new File(Ide.src, "browserjobs");
    // Alpha's file holds two classes, the second final; x and y share one declaration but are
    // listed as two rows.
    Ide.write("browserjobs.Alpha", "package browserjobs;\n\n/**\n * The first class.\n */\npublic class Alpha {\n"
        + "    int x = 1, y;\n    /**\n     * runs\n     */\n    public void run(int a) {\n    }\n}\n\n"
        + "final class Beta {\n    String s;\n}\n");
    Ide.write("browserjobs.Hinted", "package browserjobs;\n\n/**\n * Old hint.\n */\npublic class Hinted {\n}\n");
    Ide.write("browserjobs.Members", "package browserjobs;\n\npublic class Members {\n    int count = 2;\n}\n");
    Ide.write("browserjobs.Delta", "package browserjobs;\n\npublic class Delta {\n    void a() {\n    }\n}\n");
    Ide.write("browserjobs.Counter", "package browserjobs;\n\nclass Counter {\n    private int value;\n"
        + "    protected int step;\n    private void tick() {\n    }\n}\n");
    Ide.write("browserjobs.Opened", "package browserjobs;\n\npublic class Opened {\n}\n");
    Ide.write("browserjobs.Annotated", "package browserjobs;\n\npublic class Annotated {\n    void a() {\n    }\n"
        + "    @Deprecated void b() {\n    }\n    void c() {\n    }\n}\n");
    Ide.write("browserjobs.Grown", "package browserjobs;\n\npublic class Grown {\n    void a() {\n    }\n}\n");
    // another test may have scanned the directory before the package was there
    String dir = Ide.src.getPath() + File.separator;
    // Only a directory parsed before the files were written needs a reparse; otherwise the first
    // browse parses it with them.
    if (ComponentManager.isParsedDir(dir)) ComponentManager.reparseDir(dir, 1);
  }

  static BrowserPanel newBrowser() throws Exception {
    sources();
    // The browser count before the menu command is the number under which the new browser's panel
    // is fetched.
    int n = BrowserSettings.getBWNumber();
    Ide.menu(MainMenu.miSystemNewBrowser);
    return BrowserSettings.getBPanel(n);
  }

  /** A new browser with package browserjobs and, unless null, object selected. */
  static List[] browse(String object) throws Exception {
    List[] l = lists(newBrowser());
    select(l[0], "browserjobs");
    if (object != null) select(l[1], object);
    return l;
  }

  static void close(List[] browser) throws Exception {
    // A list's parent is the browser panel, and the panel's parent is the window.
    close((Window) browser[0].getParent().getParent());
  }

  static void close(Window w) throws Exception {
    Ide.close(w);
  }

  static List[] lists(Container c) {
    java.util.Vector v = new java.util.Vector();
    Component[] cs = c.getComponents();
    // Only direct children, in component order, so the columns come left to right.
    for (int i = 0; i < cs.length; i++) if (cs[i] instanceof List) v.addElement(cs[i]);
    List[] l = new List[v.size()];
    v.copyInto(l);
    return l;
  }

  static int index(List l, String item) {
    // Rows carry padding, so each row is trimmed before comparing; -1 means the item is not
    // listed.
    for (int i = 0; i < l.getItemCount(); i++) if (l.getItem(i).trim().equals(item)) return i;
    return -1;
  }

  /** Selects a row as a click does, and waits for the parsers it starts. */
  static void select(List l, String item) throws Exception {
    int i = index(l, item);
    // Fails naming the item rather than selecting row -1.
    assertTrue(item + " not listed", i >= 0);
    Ide.select(l, i);
    parsed();
  }

  /**
   * Waits for the parsers that a job started, then for the lists they refill: a parser, also the
   * one a reparse runs on the event thread, refills the browsers in an event of its own, which
   * may start a parser again.
   */
  static void parsed() throws Exception {
    Thread p;
    // Joins each running parser for up to 20 seconds, then lets the refill events run. The outer
    // loop repeats while a refill has started another parser.
    do {
      while ((p = parser()) != null) p.join(20000);
      Ide.sync();
    } while (parser() != null);
  }

  static Thread parser() {
    // Ten spare slots, since activeCount is only an estimate; a thread started after the
    // enumeration is caught on the next pass of parsed.
    Thread[] t = new Thread[Thread.activeCount() + 10];
    int n = Thread.enumerate(t);
    // Only the thread's name marks it as a parser.
    for (int i = 0; i < n; i++) if (t[i].getName().equals("Parser")) return t[i];
    return null;
  }

  static void key(List l, int k) throws Exception {
    Ide.key(l, k, 0);
    parsed();
  }

  /** Saves the source on the event thread, where the browser and editors use it. */
  static void save(final Source s) throws Exception {
    // Going through Ide.ui also passes an IOException from save on to the test.
    Ide.ui(new Ide.Job() { public void run() throws Exception { s.save(); }});
  }

  static void press(Button b) throws Exception {
    Ide.press(b);
    parsed();
  }

  /** A double click on the selected row. */
  static void action(List l) throws Exception {
    // The event carries the selected row's text, as a double click does.
    Ide.post(l, new Event(l, Event.ACTION_EVENT, l.getSelectedItem()));
  }

  static void answerYes() throws Exception {
    modalDialog d = (modalDialog) window(modalDialog.class);
    // The confirmation is modal; pressing Yes waits for the parsers it starts, then the dialog is
    // disposed so it cannot stay up.
    press(button(d, "Yes"));
    d.dispose();
  }

  static String text(Source s) {
    Document d = s.getDocument();
    // The whole text, from the document's begin to its end.
    return d.getBegin().toString(d.getEnd());
  }

  static String line(Position p) {
    // The line from p to its end; with the cursor at a class's declaration this gives, for
    // example, "public class Alpha {".
    return p.toString(p.endOfLine());
  }

  Window[] before;

  @Before
  public void noteTheWindows() throws Exception {
    sources();
    // sources() runs first, so windows the IDE opens on start are among those kept.
    before = Window.getWindows();
  }

  /**
   * Closes what the test opened, also when it failed, and forgets the last selection, which New
   * class and New package offer.
   */
  @After
  public void closeWhatTheTestOpened() throws Exception {
    // Cleared so New class and New package in the next test do not start from this test's
    // selection.
    BrowserSettings.lastSelected = null;
    Ide.closeAllBut(before);
  }

  @Test
  public void aBrowserListsTheClassesOfASourceDirectory() throws Exception {
    List[] l = browse(null);
    // Three columns: packages, classes and members.
    assertEquals(3, l.length);
    assertTrue(index(l[1], "Alpha") >= 0);
    assertTrue(index(l[1], "Beta") >= 0);
    select(l[1], "Alpha");
    // Alpha's members are run, x and y, each row with its type padded to one width.
    assertEquals(3, l[2].getItemCount());
    assertTrue(index(l[2], "void      run(int a)") >= 0);
    assertTrue(index(l[2], "int       x") >= 0);
    assertTrue(index(l[2], "int       y") >= 0);
    close(l);
  }

  @Test
  public void aClassOrMemberOpensInTheEditorAtItsPlace() throws Exception {
    List[] l = browse("Alpha");
    // A double click on the class row opens its editor with the cursor on the declaration line;
    // one on a member row moves the cursor to that member.
    action(l[1]);
    JavaEditorFrame ed = TopLevel.findEditor("browserjobs.Alpha");
    assertEquals("public class Alpha {", line(ed.getTextEditor().getCursorPos()));
    select(l[2], "void      run(int a)");
    action(l[2]);
    assertEquals("public void run(int a) {", line(ed.getTextEditor().getCursorPos()));
    close(ed);
    close(l);
  }

  @Test
  public void theHintWindowShowsAndWritesTheDocComment() throws Exception {
    List[] l = browse("Hinted");
    // 'h' on the class list opens the hint window with the doc comment's text, free of the comment
    // marks.
    key(l[1], 'h');
    HintWindow h = (HintWindow) window(HintWindow.class);
    assertEquals("Old hint.\n", h.edit.getText());
    h.edit.setText("New hint");
    press(h.buttonOK);
    // This Source shares the document the hint window edited, so the new text shows before
    // anything is saved.
    Source s = new Source(((BrObject) BrowserSettings.lastSelected).getXFile());
    // The text is the failure message, so a failure shows what was written.
    assertTrue(text(s), text(s).indexOf("* New hint") > 0 && text(s).indexOf("Old hint") < 0);
    key(l[1], 'h');
    h = (HintWindow) window(HintWindow.class);
    assertEquals("New hint\n", h.edit.getText());
    press(h.buttonCancel);
    // Saving writes the file and clears the document's modified flag.
    save(s);
    close(l);
  }

  @Test
  public void theObjectDialogReparsesItsClass() throws Exception {
    List[] l = browse("Delta");
    assertEquals(1, l[2].getItemCount());
    // Rewritten on disk behind the browser, so the lists still show only a() until the reparse.
    Ide.write("browserjobs.Delta", "package browserjobs;\n\npublic class Delta {\n    void a() {\n    }\n"
        + "    void b() {\n    }\n}\n");
    // A space on a class row opens that class's object view.
    key(l[1], ' ');
    ObjectView ov = (ObjectView) window(ObjectView.class);
    press(ov.buttonReparse);
    // Selecting the class again refills the member column from the reparsed class.
    select(l[1], "Delta");
    assertTrue(index(l[2], "void      b()") >= 0);
    close(l);
  }

  @Test
  public void theMemberDialogAddsAVariableAndDeletesIt() throws Exception {
    List[] l = browse("Members");
    select(l[2], "int       count");
    Source s = new Source(((BrMember) BrowserSettings.lastSelected).getXFile());
    key(l[2], ' ');
    MemberView mv = (MemberView) window(MemberView.class);
    // The view starts from the selected int member. A new name and initial value make a second
    // variable of that type, expected right after count.
    mv.editName.setText("total");
    mv.editInitValue.setText("3");
    press(mv.buttonNew);
    assertTrue(text(s), text(s).indexOf("    int count = 2;\n    int total = 3;\n}") >= 0);
    // Deleting through the member view and answering Yes removes the member from the source text
    // and from the list.
    delete(l[2], "int       total");
    assertEquals(-1, text(s).indexOf("total"));
    assertEquals(-1, index(l[2], "int       total"));
    save(s);
    close(l);
  }

  /** The member view of the member listed as row, with the access box of the source checked. */
  static MemberView memberView(List members, String row) throws Exception {
    // Selecting the row fills the view from that member; the space then opens the view.
    select(members, row);
    key(members, ' ');
    return (MemberView) window(MemberView.class);
  }

  /** Deletes the member listed as row through its member view. */
  static void delete(List members, String row) throws Exception {
    press(memberView(members, row).buttonDelete);
    answerYes();
  }

  @Test
  public void theMemberDialogShowsAndWritesTheAccessOfTheSource() throws Exception {
    List[] l = browse("Counter");
    MemberView mv = memberView(l[2], "int       step");
    // The access boxes follow the source: step is protected, and tick and value are private.
    assertTrue(mv.chProtected.getState());
    press(mv.buttonCancel);
    assertTrue(memberView(l[2], "void      tick()").chPrivate.getState());
    // The view opened by the call above is fetched again to cancel it.
    press(((MemberView) window(MemberView.class)).buttonCancel);
    mv = memberView(l[2], "int       value");
    Source s = new Source(((BrMember) BrowserSettings.lastSelected).getXFile());
    assertTrue(mv.chPrivate.getState());
    mv.editName.setText("hidden");
    press(mv.buttonNew);
    // A member made from value's view is expected to take over its private access.
    assertTrue(text(s), text(s).indexOf("    private int value;\n    private int hidden;\n") >= 0);
    save(s);
    close(l);
  }

  @Test
  public void deletingAMethodKeepsTheAnnotatedOneAfterIt() throws Exception {
    List[] l = browse("Annotated");
    Source s = new Source(((BrObject) BrowserSettings.lastSelected).getXFile());
    // Deleting a() must leave the annotation of b(), which comes straight after it.
    delete(l[2], "void      a()");
    assertTrue(text(s), text(s).indexOf("\n    @Deprecated void b() {\n    }\n    void c() {\n    }\n}") > 0
        && text(s).indexOf("a()") < 0);
    save(s);
    close(l);
  }

  @Test
  public void theMemberDialogAddsMethodsThatOutliveTheOneBefore() throws Exception {
    List[] l = browse("Grown");
    Source s = new Source(((BrObject) BrowserSettings.lastSelected).getXFile());
    MemberView mv = memberView(l[2], "void      a()");
    mv.editName.setText("b");
    // b() is made from a's view; a() is then deleted, and b() must outlive it, with its brace
    // written on a line of its own.
    press(mv.buttonNew);
    delete(l[2], "void      a()");
    assertTrue(text(s), text(s).indexOf("    void b()\n    {\n    }\n") > 0 && text(s).indexOf("a()") < 0);
    mv = memberView(l[2], "void      b()");
    mv.editName.setText("c");
    // The throws text holds a line break, yet it is expected on the declaration line of c().
    mv.editThrows.setText("throws\nException");
    press(mv.buttonNew);
    assertTrue(text(s), text(s).indexOf("    void c() throws Exception\n") > 0);
    save(s);
    close(l);
  }

  @Test
  public void thePackageDialogMakesAPackageAndOpensABrowserOnIt() throws Exception {
    List[] l = browse(null);
    // A space on the package list opens the package view; New with a dotted name makes the
    // subdirectory and lists the new package.
    key(l[0], ' ');
    PackageView pv = (PackageView) window(PackageView.class);
    pv.editName.setText("browserjobs.made");
    press(pv.buttonNew);
    assertTrue(new File(pkg, "made").isDirectory());
    assertTrue(index(l[0], "browserjobs.made") >= 0);
    select(l[0], "browserjobs");
    key(l[0], ' ');
    // The browser count before Open gives the number of the browser that Open makes.
    int n = BrowserSettings.getBWNumber();
    press(((PackageView) window(PackageView.class)).buttonOpen);
    BrowserPanel opened = BrowserSettings.getBPanel(n);
    // The opened browser is titled after the package, and its first column lists the package's
    // classes.
    assertEquals("Package browserjobs", ((Frame) opened.getParent()).getTitle());
    assertTrue(index(lists(opened)[0], "Alpha") >= 0);
    close((Window) opened.getParent());
    close(l);
  }

  /** A new browser, switched by its own settings dialog ('s') to start at mode, with the choice or not. */
  static BrowserPanel browserFrom(String mode, boolean choice) throws Exception {
    BrowserPanel bp = newBrowser();
    Window w = (Window) bp.getParent();
    // 's' opens this browser's own settings. The mode is picked by its label, and the choice box
    // and three columns are set before OK.
    key(lists(bp)[0], 's');
    BrowserSettings bs = (BrowserSettings) window(BrowserSettings.class);
    bs.settingsPanel.choMode.select(mode);
    bs.settingsPanel.chChoice.setState(choice);
    bs.settingsPanel.choColumns.select("3");
    press(bs.bOk);
    // Read back from the window after OK rather than using bp, as the test reads it again after
    // 'm'.
    return (BrowserPanel) w.getComponent(0);
  }

  @Test
  public void theBrowsersOwnSettingsChangeItsLists() throws Exception {
    BrowserPanel bp = browserFrom("Projects:", false);
    assertEquals(1, bp.getSettings().Mode);
    List[] l = lists(bp);
    // In project mode the first column lists the opened project, and selecting it lists its
    // packages, browserjobs among them.
    assertEquals(ComponentManager.getOpenedProject().name, l[0].getItem(0));
    select(l[0], ComponentManager.getOpenedProject().name);
    assertTrue(index(l[1], "browserjobs") >= 0);
    close((Window) bp.getParent());
  }

  @Test
  public void theModeChoiceCanBeHiddenOverThreeColumnsFromTheUsers() throws Exception {
    BrowserPanel bp = browserFrom("Users:", true);
    Window w = (Window) bp.getParent();
    // With the choice shown, 'm' is expected to hide it and still leave three columns.
    key(lists(bp)[0], 'm');
    assertFalse(((BrowserPanel) w.getComponent(0)).getSettings().Choice);
    assertEquals(3, lists((BrowserPanel) w.getComponent(0)).length);
    close(w);
  }

  @Test
  public void theProjectDialogMakesAndDeletesAProject() throws Exception {
    BrowserPanel bp = browserFrom("Projects:", false);
    List[] l = lists(bp);
    select(l[0], ComponentManager.getOpenedProject().name);
    key(l[0], ' ');
    ProjectView pv = (ProjectView) window(ProjectView.class);
    pv.editName.setText("bjproject");
    press(pv.buttonNew);
    select(l[0], "bjproject");
    BrProject made = (BrProject) BrowserSettings.lastSelected;
    // A project made from the dialog is expected to lie in the IDE home and to take its package
    // path from the opened project.
    assertEquals(Ide.home.getPath(), made.path);
    assertEquals(ComponentManager.getOpenedProject().prjPackagePath, made.prjPackagePath);
    key(l[0], ' ');
    // Del asks for confirmation; after Yes the project is gone from the list.
    press(((ProjectView) window(ProjectView.class)).buttonDel);
    answerYes();
    assertEquals(-1, index(l[0], "bjproject"));
    close((Window) bp.getParent());
  }

  @Test
  public void theBrowserPageOfOptionsSetsTheNewBrowsersSettings() throws Exception {
    sources();
    // The settings for new browsers are global; restoring them in finally keeps this test's column
    // count away from the others.
    BrSettings old = BrowserSettings.settings;
    try {
      Ide.menu(MainMenu.miSystemOptions);
      OptionsDialog od = (OptionsDialog) window(OptionsDialog.class);
      ((BrowserSettingsPanel) Ide.find(od, BrowserSettingsPanel.class)).choColumns.select("2");
      // The OK button's label carries spaces, and button matches labels exactly.
      press(button(od, " OK "));
      assertEquals(2, BrowserSettings.settings.Columns);
      BrowserPanel bp = newBrowser();
      assertEquals(2, lists(bp).length);
      close((Window) bp.getParent());
    } finally {
      BrowserSettings.settings = old;
    }
  }

  @Test
  public void settingsAndUsersAreSavedAndReadBack() throws Exception {
    BrowserPanel bp = newBrowser();
    Window w = (Window) bp.getParent();
    // '2' sets this browser to two columns. The stored properties, read back under the window's
    // ID, hold that count; read with -1, they match the settings for new browsers.
    key(lists(bp)[0], '2');
    EnhProperties p = new EnhProperties();
    new BrowserOptions().storeProperties(p);
    assertEquals(2, new BrSettings(p, ((BrWindow) w).getID()).Columns);
    assertEquals(BrowserSettings.settings.Columns, new BrSettings(p, -1).Columns);
    close(w);

    // The users are read back from the home directory. The logged-in user's entry must list the
    // opened project with the same paths.
    BrUsers users = new BrUsers(Ide.home.getPath());
    BrComponent[] u = new BrComponent[users.getComponentsNumber(null)];
    users.getComponents(null, u, 0);
    BrComponent me = null;
    for (int i = 0; i < u.length; i++)
      if (u[i].name.equals(ComponentManager.getLoggedUser().name)) me = u[i];
    BrProject[] prj = new BrProject[me.getComponentsNumber(null)];
    me.getComponents(null, prj, 0);
    BrProject opened = ComponentManager.getOpenedProject();
    BrProject read = null;
    for (int i = 0; i < prj.length; i++) if (prj[i].name.equals(opened.name)) read = prj[i];
    assertEquals(opened.path, read.path);
    assertEquals(opened.prjPackagePath, read.prjPackagePath);
  }

  @Test
  public void aPackageReparsedWhileItsClassIsOpenInTheEditorOpensItAtItsPlace() throws Exception {
    List[] l = browse(null);
    select(l[1], "Opened");
    // The class is open in an editor before the package is reparsed with 'r'. A double click
    // afterwards must still put the cursor on its declaration.
    JavaEditorFrame ed = TopLevel.showEditor(
        new Source(((BrObject) BrowserSettings.lastSelected).getXFile()), true);
    select(l[0], "browserjobs");
    key(l[0], 'r');
    select(l[1], "Opened");
    action(l[1]);
    assertEquals("public class Opened {", line(ed.getTextEditor().getCursorPos()));
    close(ed);
    close(l);
  }
}
