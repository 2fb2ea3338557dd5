package melraren.design.forms;

import melraren.design.components.MelrarenDesignComponent;
import melraren.editor.Block;

/**
 * One component event that dispatches to a handler: the component, its event index and the
 * dispatch block in handleEvent.
 */
class CompInfo {
    MelrarenDesignComponent xdc;
    int index;
    Block handleBlock;

    CompInfo(MelrarenDesignComponent xdc, int index, Block handleBlock) {
	this.xdc = xdc;
	this.index = index;
	this.handleBlock = handleBlock;
    }
}
