/*
 * Starts the IDE and checks Source against files that Ide.write places under its source root. The
 * tests cover lookup by class name and saving with a backup, a class with no file yet, snapshots
 * that map old line numbers after edits, and an editor's scrollbars dragged to their ends.
 */
package melraren.editor;

import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.Scrollbar;
import java.io.File;

import melraren.Ide;
import melraren.top.TopLevel;
import melraren.xedit.JavaEditorFrame;
import org.junit.Before;
import org.junit.Test;

public class SourceTest {
  @Before
  public void startTheIde() throws Exception {
    Ide.start();
  }

  @Test
  public void aSourceFoundByClassNameIsChangedAndSaved() throws Exception {
    File f = Ide.write("demo.Hello", "package demo;\nclass Hello {}\n");
    Source s = new Source("demo.Hello");
    assertEquals("demo.Hello", s.getName());
    // Two Sources made for the same class name are equal.
    assertEquals(s, new Source("demo.Hello"));
    Document d = s.getDocument();
    // Column 13 of "class Hello {}" is the '}', so the text goes just inside the braces.
    d.goToLine(1).column(13).insert("int x; ");
    assertTrue(s.isModified());
    s.save();
    assertFalse(s.isModified());
    assertEquals("package demo;\nclass Hello {int x; }\n", Ide.read(f));
    // Saving keeps the previous contents in a file named like the source with "~" appended.
    assertEquals("package demo;\nclass Hello {}\n", Ide.read(new File(f.getPath() + "~")));
  }

  @Test
  public void aSourceOfANewClassStartsEmpty() throws Exception {
    Source s = new Source("demo.NotYetWritten");
    assertEquals("", s.getDocument().toString());
    assertFalse(s.getSource().exists());
  }

  @Test
  public void aSnapshotMapsOldLineNumbersOntoTheEditedText() throws Exception {
    Ide.write("snap.Lines", "a\nb\nc\n");
    Source s = new Source("snap.Lines");
    Snapshot snap = Editor.getSnapshot();
    Document d = s.getDocument();
    d.getBegin().insert("x\ny\n");
    Position p = snap.getPosition(s, 2);
    assertEquals(4, d.lineToInt(p));
    assertEquals('c', p.getChar());
    assertEquals(2, snap.getPositionInfo(d.goToLine(4)).getLine());
    assertNull(snap.getPositionInfo(d.goToLine(1)));
  }

  @Test
  public void theScrollbarsDraggedToTheirEndsShowTheLastLineAndItsEnd() throws Exception {
    StringBuffer t = new StringBuffer("// a line");
    // 83 lines in all, each "// a line", with no newline after the last.
    for (int i = 1; i < 83; i++) t.append("\n// a line");
    Ide.write("scroll.Long", t.toString());
    final JavaEditorFrame f = TopLevel.showEditor("scroll.Long", true);
    try {
      Ide.focus(f);
      TextEditor te = f.getTextEditor();
      EditorCanvas c = (EditorCanvas) te.getComponent(0);
      // a page down moves the view, which tells the bar how many lines show
      Ide.key(c, Event.PGDN, 0);
      drag((Scrollbar) Ide.find(te, EditorVScrollbar.class));
      Document d = te.getDocument();
      // With the bar at its end, the first visible line plus the count of visible lines reaches
      // the document's last line.
      assertEquals(d.numberOfLines(), d.lineToInt(c.draw.getBegin()) + c.draw.visibleLinesCount() - 1);
      drag((Scrollbar) Ide.find(te, EditorHScrollbar.class));
      // "// a line" is 9 characters long, so the horizontal end puts the cursor at column 9.
      assertEquals(9, te.getCursorPos().getColumn());
    } finally {
      Ide.onEventThread(new Runnable() { public void run() { f.dispose(); }});
    }
  }

  /** The thumb dragged to the end of the bar. */
  static void drag(final Scrollbar b) throws Exception {
    Ide.ui(new Ide.Job() { public void run() {
      b.setValue(b.getMaximum());
      // setValue posts no event, so this SCROLL_ABSOLUTE event, carrying the new value, is what
      // moves the view.
      b.postEvent(new Event(b, Event.SCROLL_ABSOLUTE, new Integer(b.getValue())));
    }});
  }
}
