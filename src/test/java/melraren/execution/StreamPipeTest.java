/*
 * Checks that StreamPipe copies its whole input to its output byte for byte and, with false as its
 * third argument, does not close the output.
 */
package melraren.execution;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class StreamPipeTest {

  @Test
  public void copiesEverythingAndLeavesTheOutputOpen() {
    // The (byte) cast wraps, so the 1300 bytes cycle through every byte value and the copy's order
    // is checked too.
    byte[] data = new byte[1300];
    for (int i = 0; i < data.length; i++)
      data[i] = (byte) i;
    final boolean[] closed = {false};
    ByteArrayOutputStream out = new ByteArrayOutputStream() {
      // The flag records any call to close, which the final assertion checks never happened.
      public void close() { closed[0] = true; }
    };
    new StreamPipe(out, new ByteArrayInputStream(data), false).run();
    assertArrayEquals(data, out.toByteArray());
    assertFalse(closed[0]);
  }
}
