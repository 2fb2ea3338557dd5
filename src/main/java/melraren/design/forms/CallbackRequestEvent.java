package melraren.design.forms;

import java.awt.Event;

import melraren.editor.Constants;

/**
 * Sent to a document by an editor window: a handler that draws into the
 * editor puts its <CODE>BackgroundCallback</CODE> into <CODE>arg</CODE>.
 */

public class CallbackRequestEvent extends Event {
  public CallbackRequestEvent(Object target, Object arg) {
    super(target, Constants.FIRST_USER, arg);
  }
}
