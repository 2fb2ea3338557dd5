/*
 * Tests the editor's Document and Position model directly, without starting the IDE. They cover
 * loading, positions that follow edits, navigation and its exceptions, undo, text search, and an
 * ActionController that vetoes edits. doc builds each Document from the ISO-8859-1 bytes of a
 * string.
 */
package melraren.editor;

import static org.junit.Assert.*;

import java.awt.Event;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

public class DocumentTest {

  static Document doc(String text) throws Exception {
    // ISO-8859-1 turns each char below 256 into one byte, so é reaches the document unchanged.
    return new Document(new DataInputStream(new ByteArrayInputStream(text.getBytes("ISO-8859-1"))));
  }

  @Test
  public void loadingDropsCarriageReturnsAndExpandsTabs() throws Exception {
    // The carriage return is dropped, and the tab after "a" becomes three spaces, which puts b in
    // column 4.
    assertEquals("a   b\n\u00e9", doc("a\tb\r\n\u00e9").toString());
  }

  @Test
  public void positionsMoveWithTypedAndDeletedText() throws Exception {
    Document d = doc("abc\ndef");
    Position e = d.goToLine(1).column(1);
    Position cursor = d.getBegin().column(1);
    Position start = cursor.insert("X\nY");
    assertEquals("aX\nYbc\ndef", d.toString());
    assertEquals(1, start.getColumn());
    assertEquals('b', cursor.getChar());
    assertEquals(2, d.lineToInt(e));
    assertEquals('e', e.getChar());

    Position y = d.goToLine(1);
    // Deletes "X\nYbc\nd" between start and e, and afterwards y, start and e all stand on the same
    // spot.
    start.deleteTill(e, null);
    assertEquals("aef", d.toString());
    assertTrue(y.equals(start) && e.equals(start));

    e.insert('Z');
    // After the insert, e stands on 'e' just past the Z, so delete removes that 'e' and leaves
    // "aZf".
    e.delete();
    assertEquals("aZf", d.toString());
    // Deleting at the end of the last line, where no line break follows, leaves the text
    // unchanged.
    d.getBegin().endOfLine().delete();
    assertEquals("aZf", d.toString());
  }

  @Test
  public void navigationCrossesLineBreaksOnlyWhereMeantTo() throws Exception {
    Document d = doc("ab  \ncd");
    Position b = d.getBegin().column(1);
    // endOfLine stops after the last non-blank character, which is column 2 here; column(6) lies
    // beyond the text and still reads the line's '\n'.
    assertEquals(2, b.endOfLine().getColumn());
    assertEquals('\n', b.column(6).getChar());
    assertTrue(b.column(6).isEndOfLine() && !b.isEndOfLine());
    assertEquals(3, b.endOfLine().next().getColumn());
    assertEquals(d.goToLine(1).column(1), b.next(3));
    assertEquals(d.goToLine(1), b.endOfLine().nextChar());
    assertEquals(b.endOfLine(), d.goToLine(1).previousChar());
    assertEquals(b, d.goToLine(1).column(1).previous(3));
    assertEquals("b\nc", b.toString(d.goToLine(1).column(1)));
    try {
      d.getBegin().previous();
      fail();
    } catch (EndOfTextException ex) { }
    try {
      b.next(5);
      fail();
    } catch (InvalidPositionException ex) { }
    assertTrue(d.getEnd().isEndOfText());
    assertEquals(d.getEnd().beginOfLine(), d.getBegin().safeDown(9));
  }

  @Test
  public void undoTakesBackAnInsertAndADelete() throws Exception {
    Document d = doc("one\ntwo");
    // getUndo returns the same Undo for a document each time. Undo takes edits back latest first
    // and throws NotAllowedException once none are left.
    Undo u = Undo.getUndo(d);
    assertSame(u, Undo.getUndo(d));
    d.getBegin().endOfLine().insert(" more\n");
    d.goToLine(2).deleteTill(d.goToLine(2).column(2), null);
    assertEquals("one more\n\no", d.toString());
    u.undo();
    assertEquals("one more\n\ntwo", d.toString());
    u.undo();
    assertEquals("one\ntwo", d.toString());
    try {
      u.undo();
      fail();
    } catch (NotAllowedException ex) { }
  }

  @Test
  public void textSearchFindsAcrossLinesAndBackward() throws Exception {
    Document d = doc("abc\ndef abc");
    // The one-argument TextSearch matches regardless of case, and with true the search is
    // case-sensitive, as the failing "DEF" search shows. Passing false to find searches backward.
    assertEquals(d.goToLine(1), new TextSearch("DEF").find(d.getBegin()));
    assertEquals(d.getBegin().column(2), new TextSearch("c\nd", true).find(d.getBegin()));
    assertEquals(d.getBegin().column(2), new TextSearch("c").find(d.goToLine(1), false));
    try {
      new TextSearch("DEF", true).find(d.getBegin());
      fail();
    } catch (EndOfTextException ex) { }
    Block b = new Block(d.getBegin(), d.goToLine(1).column(2));
    try {
      b.find(new TextSearch("f"));
      fail();
    } catch (EndOfTextException ex) { }
  }

  @Test
  public void aControllerRefusesAnEditUnlessItIsTheFormsOwn() throws Exception {
    Document d = doc("guarded");
    // Edits are refused unless their performer is this exact object; plain insert and delete carry
    // no such performer, while Block.text passes stamp.
    final Object stamp = new Object();
    d.addActionController(new ActionController() {
      public void allowInsert(Position p, Object performer) throws NotAllowedException {
        if (performer != stamp) throw new NotAllowedException();
      }
      public void allowDelete(Position p, Object performer) throws NotAllowedException {
        allowInsert(p, performer);
      }
      public void allowMultiDelete(Position p, Position q, Object performer) throws NotAllowedException {
        allowInsert(p, performer);
      }
      public void notifyInsert(Position p, Position q) { }
      public void notifyDelete(Position p, String s) { }
      public boolean handleEvent(Position p, Event e) { return false; }
    });
    try {
      d.getBegin().insert("x");
      fail();
    } catch (NotAllowedException ex) { }
    try {
      d.getBegin().delete();
      fail();
    } catch (NotAllowedException ex) { }
    Block.text(d.getEnd(), "!", stamp);
    assertEquals("guarded!", d.toString());
  }
}
