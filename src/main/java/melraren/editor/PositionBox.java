package melraren.editor;

/**
 * A position with its information in a <CODE>PositionContainer</CODE>.
 */

class PositionBox {
  Position pos;
  Object info;

  PositionBox(Position pos, Object info) {
    this.pos = pos;
    this.info = info;
  }
}
