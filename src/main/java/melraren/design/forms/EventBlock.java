/*
 * Represents one event handler method in the generated source as three text blocks, in order: the
 * method header, the user-editable body and the closing brace. create builds them at a given
 * position, rename rewrites the header, and delete removes all three. The stream methods save and
 * restore only the body text.
 */
package melraren.design.forms;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.util.XFDesignOptions;
import melraren.editor.Block;
import melraren.editor.ForbidEmptyBlock;
import melraren.editor.NotAllowedException;
import melraren.editor.Position;

class EventBlock {

String ev_name;
Block ev_header, ev_body, ev_end;
ForbidEmptyBlock feb;
/**
 * The body text of a fresh handler; saving writes an empty string in its place, and loading maps
 * an empty string back to it.
 */
static String DEFAULT_TEXT;

static {
    DEFAULT_TEXT = new StringBuffer(XFDesignOptions.indent(2))
	.append("// Here you can write your own handling code\n")
	.append(XFDesignOptions.indent(2))
	.append("return true;\n").toString();
}

EventBlock(Block header, Block body, Block end, String name) {
    ev_name = name;
    ev_header = header;
    ev_body = body;
    ev_end = end;
    feb = new ForbidEmptyBlock(ev_body, " ");
}

public Position getBegin() { return ev_header.getBegin(); }

void rename(String newname) {
	ev_name = newname;
	try {
	    ev_header.set(new StringBuffer(XFDesignOptions.indent(1))
		.append("public boolean ")
		.append(ev_name).append("(").append("Event ").append(XFDesignOptions.eventVarName)
	        .append(") {").append("\n").toString(), new GuardedStamp());
	} catch (NotAllowedException ex) {
	    // A NotAllowedException is turned into InternalError, so callers never handle it as a
	    // checked exception.
	    throw new InternalError("Block generation error");
	}
}

public void delete() {
    GuardedStamp gs = new GuardedStamp();
    try {
	ev_header.delete(gs);
	feb.stopWatching();
	ev_body.delete(gs);
	ev_end.delete(gs);
    } catch (NotAllowedException ex) {
	throw new InternalError("Block generation error");
    }
}

/**
 * Each block is inserted at the start of the one made before it, so creating the end, then the
 * body, then the header leaves them in header, body, end order.
 */
static EventBlock create(Position end, String name) {

    Block header, body, end_block;

    try {
	end_block = Block.text(end, new StringBuffer(XFDesignOptions.indent(1))
	    .append("}").append("\n").append("\n").toString(), new GuardedStamp());
	body = Block.text(end_block.getBegin(), DEFAULT_TEXT, new GuardedStamp());
	header = Block.text(body.getBegin(), new StringBuffer(XFDesignOptions.indent(1))
	    .append("public boolean ")
	    .append(name).append("(").append("Event ").append(XFDesignOptions.eventVarName)
	    .append(") {").append("\n").toString(), new GuardedStamp());
    } catch (NotAllowedException ex) {
	throw new InternalError("Block generation error");
    }

    return new EventBlock(header, body, end_block, name);
}

public void loadFromStream(DataInput input) throws IOException {

  String text = input.readUTF();

  if("".equals(text))
      text = DEFAULT_TEXT;
  try {
      // The watcher on the old body is stopped before the text is replaced, and a new one is
      // attached to the new text afterwards.
      feb.stopWatching();
      ev_body.set(text, new GuardedStamp());
      feb = new ForbidEmptyBlock(ev_body, " ");
  } catch (NotAllowedException ex) {
      throw new InternalError("Block generation error");
  } 
}

public void saveToStream(DataOutput output) throws IOException {

    String text = ev_body.toString();

    // The comparison ignores case, so a body that differs from the default only in case is also
    // saved as empty.
    if(DEFAULT_TEXT.equalsIgnoreCase(text)) {
	output.writeUTF("");
	return;
    }
    output.writeUTF(text);
}
}
