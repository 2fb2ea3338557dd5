package melraren.design.forms;

/**
 * Passed as the performer of an edit that the form itself makes, so that
 * the form's controller lets it change the guarded text.
 */

public class GuardedStamp {
  private static GuardedStamp stamp = new GuardedStamp();

  public GuardedStamp() {
  }

  /**
   * A shared stamp.
   */
  public static GuardedStamp stamp() {
    return stamp;
  }
}
