/*
 * Holds one named event handler and the component events attached to it, each kept as a CompInfo
 * of component, event index and the dispatch block that calls the handler. Renaming updates the
 * handler header, every attached component and every dispatch line. release removes one attachment
 * and reports when none remain, so the pool can offer to delete the handler.
 */
package melraren.design.forms;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import melraren.design.components.MelrarenDesignComponent;
import melraren.design.util.XFDesignOptions;
import melraren.editor.Block;
import melraren.editor.NotAllowedException;

class EventInfo {
String evName;
EventBlock evBlock;
Vector compInfos; //vector of comp, index, block.

EventInfo(String eventName, EventBlock evBlock) {
    evName = eventName;
    this.evBlock = evBlock;
    compInfos = new Vector(1, 1);
}

/**
 * Every dispatch block is rewritten in full, in the form "if (<condition>) return <newName>(<event
 * variable>);", because the handler name is embedded in it.
 */
void rename(String newName) {

    evName = newName;
    evBlock.rename(evName);
    int size = compInfos.size();
    CompInfo ci;
    for(int i = 0; i < size; i++) {
	ci = (CompInfo)compInfos.elementAt(i);
	ci.xdc.setEvent(ci.index, evName);
	try {
	    ci.handleBlock.set(new StringBuffer(XFDesignOptions.indent(2))
	    .append("if (").append(ci.xdc.generateEventCondition(ci.index)).append(")\n")
	    .append(XFDesignOptions.indent(3)).append("return ").append(evName).append("(")
	    .append(XFDesignOptions.eventVarName).append(");\n")
	    .toString(), new GuardedStamp());  
	} catch (NotAllowedException ex) {
	    throw new InternalError("Block generation error");
	}
    }
}

/**
 * Only the blocks of the given component are rebuilt, because its new name appears in the
 * condition from generateEventCondition.
 */
void componentRenamed(MelrarenDesignComponent xdc) {

    int size = compInfos.size();
    CompInfo ci;
    for(int i = 0; i < size; i++) {
	ci = (CompInfo)compInfos.elementAt(i);
	if(ci.xdc == xdc) {
	    try {
		ci.handleBlock.set(new StringBuffer(XFDesignOptions.indent(2))
		.append("if (").append(ci.xdc.generateEventCondition(ci.index)).append(")\n")
		.append(XFDesignOptions.indent(3)).append("return ").append(evName).append("(")
		.append(XFDesignOptions.eventVarName).append(");\n")
		.toString(), new GuardedStamp());  
	    } catch (NotAllowedException ex) {
		throw new InternalError("Block generation error");
	    }
	}
    }
}

/**
 * The dispatch block becomes owned by this entry, and release deletes it later.
 */
void acquire(MelrarenDesignComponent xdc, int index, Block b) {
    compInfos.addElement(new CompInfo(xdc, index, b));
    xdc.setEvent(index, evName);
}

/**
 * Only the first entry matching both component and index is removed. The result is true whenever
 * the list is empty afterwards, including when nothing matched and the list was already empty.
 */
boolean release(MelrarenDesignComponent xdc, int index) {
    int size, i;

    size = compInfos.size();
    for(i = 0; i < size; i++) {
	CompInfo ci = (CompInfo)compInfos.elementAt(i);
	if((ci.xdc == xdc)&&(ci.index == index)) {
	    ci.xdc.setEvent(ci.index, null);
	    try {
		ci.handleBlock.delete(new GuardedStamp());
	    } catch (NotAllowedException ex) {
		throw new InternalError("Block generation error");
	    }
	    compInfos.removeElementAt(i);
	    break;
	}
    }
    if(compInfos.size() != 0) return false;
    return true;
}


/**
 * The name read first is applied to the header before the body is read, mirroring saveToStream.
 */
public void loadFromStream(DataInput input) throws IOException {
	evName = input.readUTF();
	evBlock.rename(evName);
	evBlock.loadFromStream(input);
}

public void saveToStream(DataOutput output) throws IOException {
	output.writeUTF(evName);
	evBlock.saveToStream(output);
}


}
