/*
 * Runs the inspector's page-change handling on its own minimum-priority thread, and does nothing
 * when built with a null inspector.
 */
package melraren.design.inspector;

class PageThread extends Thread
{
  XFComponentInspector ci;
  Thread waitFor;

  PageThread (XFComponentInspector ci, Thread waitFor)
  {
    this.ci = ci;
    this.waitFor = waitFor;
    setPriority(Thread.MIN_PRIORITY);
  }

  public void run()
  {
    if (ci == null)
      return;
    ci.doPageChanged();
  }
}
