/*
 * Checks that Enter on PipedInputLine writes the text plus "\n" to the child's stream and clears
 * the line, and that a failing write disables the line.
 */
package melraren.execution;

import static org.junit.Assert.*;

import java.awt.Event;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;

public class PipedInputLineTest {

  @Test
  public void enterSendsTheLineToTheChildAndAGoneChildDisablesIt() {
    ByteArrayOutputStream child = new ByteArrayOutputStream();
    PipedInputLine line = new PipedInputLine(child);
    line.setText("hello");
    line.postEvent(new Event(line, Event.ACTION_EVENT, "hello"));
    assertEquals("hello\n", child.toString());
    assertEquals("", line.getText());

    // Every write to this stream throws an IOException, so sending even an empty line must disable
    // the input line.
    line = new PipedInputLine(new OutputStream() {
      public void write(int b) throws IOException { throw new IOException("Stream closed"); }
    });
    line.postEvent(new Event(line, Event.ACTION_EVENT, ""));
    assertFalse(line.isEnabled());
  }
}
