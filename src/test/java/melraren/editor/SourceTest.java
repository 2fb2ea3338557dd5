package melraren.editor;

import static org.junit.Assert.*;

import java.io.File;

import melraren.Ide;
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
    assertEquals(s, new Source("demo.Hello"));
    Document d = s.getDocument();
    d.goToLine(1).column(13).insert("int x; ");
    assertTrue(s.isModified());
    s.save();
    assertFalse(s.isModified());
    assertEquals("package demo;\nclass Hello {int x; }\n", Ide.read(f));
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
}
