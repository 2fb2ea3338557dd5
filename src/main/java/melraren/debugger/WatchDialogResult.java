package melraren.debugger;

// ---- ---- ---- ----

//
// TITLE:        WatchDialogResult
//
// PUPROSE:      communication class which is used for communicating the result of the WatchDialog back
//               to the WatchesView
//

class WatchDialogResult
{
  /**
   * ID_OK or ID_CANCEL. name is set only for ID_OK and stays null otherwise.
   */
  int returnCode;
  String name;
}
