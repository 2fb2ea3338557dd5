package melraren.debugger;

// ---- ---- ---- ----

//
// TITLE:        BreakpointDialogResult
//
// PUPROSE:      communication class which is used for communicating the result of the
//               BreakpointDialog back to the BreakpointsView
//

class BreakpointDialogResult
{
  /**
   * ID_OK or ID_CANCEL. className and the 1-based editor lineNumber are set only for ID_OK.
   */
  int returnCode;
  String className;
  int lineNumber;
}
