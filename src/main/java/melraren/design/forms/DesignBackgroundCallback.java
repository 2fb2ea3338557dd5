/*
 * Colors the editor text of a design form. A position for which the block container's find(pos, 6)
 * throws NoSuchElementException gets the guarded-block background; any other position gets null,
 * and the foreground is always null.
 */
package melraren.design.forms;

import java.awt.Color;
import java.util.NoSuchElementException;

import melraren.design.util.XFDesignOptions;
import melraren.editor.BackgroundCallback;
import melraren.editor.BlockContainer;
import melraren.editor.Position;

public class DesignBackgroundCallback implements BackgroundCallback {

BlockContainer bc;

DesignBackgroundCallback (BlockContainer bc) {
    this.bc = bc;
}

public Color getBackground(Position pos) {
    try {
	bc.find(pos, 6);
    } catch (NoSuchElementException ex) {
	return XFDesignOptions.GuardedBlockBackground;
    }
    return null;
}

public Color getForeground() {return null;}
};
