/*
 * Builds a two-line document and checks the kind of text Comments reports at chosen columns. It
 * then deletes a comment's closing and opening marks and checks that the areas follow the edited
 * text.
 */
package melraren.xedit;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import melraren.editor.Document;
import melraren.editor.Position;

import org.junit.Test;

public class CommentsTest {

  @Test
  public void commentAreasFollowTheEditedText() throws Exception {
    Document d = new Document(new DataInputStream(new ByteArrayInputStream(
      "a /* b */ c\n\"s\" // d".getBytes())));
    Comments c = Comments.findComments(d);
    Position p = d.getBegin();
    // Column 0 of the first line is "a", before the block comment.
    assertEquals(CommentInfo.NOTHING, c.find(p).type);
    assertEquals(CommentInfo.BLOCK_COMMENT, c.find(p.column(5)).type);
    assertEquals(CommentInfo.NOTHING, c.find(p.column(10)).type);
    // Column 1 of the second line is the s inside the quotes.
    assertEquals(CommentInfo.STRING, c.find(d.goToLine(1).column(1)).type);
    assertEquals(CommentInfo.LINE_COMMENT, c.find(d.goToLine(1).column(7)).type);

    p.column(7).deleteTill(p.column(9), null);
    assertEquals("a /* b  c\n\"s\" // d", d.toString());
    assertEquals(CommentInfo.BLOCK_COMMENT, c.find(d.goToLine(1).column(1)).type);
    p.column(2).deleteTill(p.column(4), null);
    assertEquals(CommentInfo.NOTHING, c.find(p.column(4)).type);
    assertEquals(CommentInfo.STRING, c.find(d.goToLine(1).column(1)).type);
  }
}
