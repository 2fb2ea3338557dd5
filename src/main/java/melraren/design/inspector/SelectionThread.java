/*
 * Runs the inspector's selection-change handling on its own minimum-priority thread; run returns
 * at once if the inspector given was null.
 */
package melraren.design.inspector;

class SelectionThread extends Thread
{
  XFComponentInspector ci;

  SelectionThread (XFComponentInspector ci)
  {
    this.ci = ci;
    setPriority(Thread.MIN_PRIORITY);
  }

  private void selectionChanged()
  {
    ci.doSelectionChanged();
  }

  public void run()
  {
    if (ci == null)
      return;
    selectionChanged();
  }
}
