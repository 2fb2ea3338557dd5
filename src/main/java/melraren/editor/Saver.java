package melraren.editor;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Writes every character fed to it as a byte. It accepts a character only
 * when writing fails, and then keeps the exception.
 *
 * @see Block#save
 */

class Saver implements Acceptor {
  private DataOutput o;
  IOException exception;

  Saver(DataOutput o) {
    this.o = o;
  }

  public boolean accept(char c) {
    try {
      o.writeByte(c);
      return false;
    } catch (IOException e) {
      exception = e;
      return true;
    }
  }
}
