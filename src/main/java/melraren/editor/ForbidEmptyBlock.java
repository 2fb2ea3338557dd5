package melraren.editor;

import java.awt.Event;

/**
 * A class controlling over a block so it does not get empty.
 * <p>
 * If deleting a character would leave the block empty, the
 * <I>text</I> given at construction is inserted at the end of the block.
 * Deleting the whole block at once is not allowed.
 *
 */

public class ForbidEmptyBlock implements ActionController {
  Block block;
  String text;

  /* refills the block if deleting at its begin would leave it empty */

  public void allowDelete(Position pos, Object param) throws NotAllowedException {
    try {
      Position begin = block.getBegin();
      if (pos.equals(begin)) {
        Position end = block.getEnd();
        /* could delete begin if it is next to end */
        if(begin.next().equals(end)) {
          end.insert(text, this);
        } //case begin == end
        else if (pos.isEndOfLine()) {
          /* could delete begin if current line is empty */
          if (end.previousChar().lessOrEqual(pos)) {
            end.insert(text, this);
          } // check if current line would be empty
        } // else if end of line
      } // begin
    } catch(EndOfTextException e) {
      // Hitting either end of text refuses the delete.
      throw new NotAllowedException();
    } // catch
  } // allowDelete

  public void allowMultiDelete(Position from, Position to, Object param) throws NotAllowedException {
    // Refuses only a range covering the whole block including both bounds; partial deletes pass.
    if(from.lessOrEqual(block.getBegin()) && to.greaterOrEqual(block.getEnd())) {
      throw new NotAllowedException();
    } //if
  } // allowMultiDelete

  public void notifyDelete(Position pos, String text) { }

  public void stopWatching() {
    block.getBegin().getDocument().removeActionController(this);
  } // stopWatching

  public void allowInsert(Position pos, Object param) throws NotAllowedException { } // does not need to do anything

  public ForbidEmptyBlock(Block block, String empty) {
    this.block = block;
    text = empty;
    // Registered on construction and stays registered until stopWatching().
    block.getBegin().getDocument().addActionController(this);
  }

  public ForbidEmptyBlock(Block block) {
    // A single newline is the default refill text.
    this(block, "\n");
  }

  public boolean handleEvent(Position pos, Event event) {
    return false;
  } // handleEvent

  public void notifyInsert(Position from, Position to) { }  // does not need to do anything
}
