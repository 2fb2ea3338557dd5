/*
 * Tests how XStreamTokenizer tracks positions in byte input. It covers the span of a doc comment,
 * where readTo stops, and columns after tabs. Positions are shown as line:column, both counted
 * from 0.
 */
package melraren.browser.document;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class XStreamTokenizerTest {
  static XStreamTokenizer tok(String s) {
    return new XStreamTokenizer(new ByteArrayInputStream(s.getBytes()));
  }

  static String at(MyPosition p) {
    return p.getLine() + ":" + p.getColumn();
  }

  @Test
  public void aDocCommentRunsFromAfterItsOpeningToAfterItsEndAndOnlyDocCommentsCount() throws Exception {
    XStreamTokenizer t = tok("/**\r\n * doc\r\n */\r\nclass A /**/ { /* no */ int x; }");
    assertEquals(-3, t.nextToken());
    assertEquals("0:3", at(t.getCommentPositionBegin()));
    assertEquals("2:3", at(t.getCommentPositionEnd()));
    assertEquals("3:0", at(t.getMiddle()));
    t.nextToken();
    assertEquals('{', t.nextToken());
    assertNull(t.getCommentPositionBegin());
    assertEquals(-3, t.nextToken());
    assertNull(t.getCommentPositionBegin());
  }

  @Test
  public void readToStopsOnlyOutsideBracketsLiteralsAndComments() throws Exception {
    XStreamTokenizer t = tok("x = f(a, \";\") /* , */ + new int[] {1, 2}[0] + ',' , y;");
    t.nextToken();
    t.nextToken();
    // readTo stops only at a ',' or ';' that is outside brackets, literals and comments, and
    // returns the character. sval keeps the text read with the comment dropped; it ends at column
    // 49.
    assertEquals(',', t.readTo(';', ','));
    assertEquals("f(a, \";\")  + new int[] {1, 2}[0] + ','", t.sval.trim());
    assertEquals("0:49", at(t.getPreviousEnd()));
    assertEquals(-3, t.nextToken());
    assertEquals("y", t.sval);
  }

  @Test
  public void aTabInAFileCountsToTheNextTabStopAsInTheEditor() throws Exception {
    // Tab stops are every 4 columns. The first tab takes "int" to column 4; the tab after "int",
    // at column 7, takes "x" to 8.
    XStreamTokenizer t = tok("\tint\tx;");
    t.nextToken();
    assertEquals("0:4", at(t.getMiddle()));
    t.nextToken();
    assertEquals("0:8", at(t.getMiddle()));
  }
}
