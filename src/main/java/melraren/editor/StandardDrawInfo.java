package melraren.editor;

import java.awt.Color;

/**
 * The draw info of <CODE>StandardEditorCallback</CODE>: it carries the
 * run of the syntax callback and the run before.
 */

class StandardDrawInfo extends StartDrawInfo {
  TextDrawInfo syntax;
  Position prev;
  Color defaultText;
  Color defaultBack;

  StandardDrawInfo(Position p) {
    first = end = last = p;
  }
}
