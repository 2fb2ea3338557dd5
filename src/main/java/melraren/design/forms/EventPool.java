/*
 * Manages all event handlers of a form. It keeps the handler methods between a start marker block
 * and an end marker block, and inserts one dispatch line per attached component at a separate
 * handler position. assignEvent attaches a component event to a handler and creates the handler on
 * first use. releaseEvent detaches it and, when the last attachment goes, asks in a message box
 * whether to delete the handler; messageNotify then acts on the answer. Handler names are matched
 * ignoring case.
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
import melraren.editor.Position;
import melraren.util.Debug;
import melraren.util.MessageBox;
import melraren.util.MessageBoxListener;

class EventPool implements MessageBoxListener {

private Position eventsPos;
private Position handlerPos;
private Block headerBlock;
private Block endBlock;

  EventPool(Position endPos, Position handlerPos) {
    try {
      endBlock = Block.text(endPos, "// End of event handlers\n\n", new GuardedStamp());
      headerBlock = Block.text(endBlock.getBegin(), "// Event handlers\n\n", new GuardedStamp());
    } catch(NotAllowedException ex) {
      throw new InternalError("Block generation error");
    }
    // New handler methods are inserted here, and eventsPos then moves to the start of each new
    // block, so later handlers come before earlier ones.
    eventsPos = endBlock.getBegin();
    this.handlerPos = handlerPos;
  }

  private Vector events = new Vector(1, 1);

  public Position getBegin() { return headerBlock.getBegin(); }
  public Position getEnd() { return endBlock.getEnd(); }

  /**
   * This is a linear search that ignores case, so "OnTime" and "ontime" name the same handler.
   */
  private EventInfo findEvent(String name) {
    int size, i;
    String curName;

    size = events.size();
    for(i = 0; i < size; i++) {
	EventInfo ei = (EventInfo)events.elementAt(i);
	curName = ei.evName;
	if(name.equalsIgnoreCase(curName)) return ei;
    }
    return null;
  }

 /**
  * The body block of the handler is returned only when this call created the handler; if the
  * handler already existed, null is returned.
  */
 public Block assignEvent(MelrarenDesignComponent xdc, int index, String evName) {
    
    EventInfo ei = findEvent(evName);
    Block retval = null;

    if(ei == null) { // new event
	EventBlock eb = EventBlock.create(eventsPos, evName);
	eventsPos = eb.getBegin();
	ei = new EventInfo(evName, eb);
	events.addElement(ei);
	retval = eb.ev_body;
    }
    
    Block handle = null;
    try {
      handle = Block.text(handlerPos, new StringBuffer(XFDesignOptions.indent(2))
	.append("if (").append(xdc.generateEventCondition(index)).append(")\n")
	.append(XFDesignOptions.indent(3)).append("return ").append(ei.evName).append("(")
	.append(XFDesignOptions.eventVarName).append(");\n").toString(), new GuardedStamp());
      // Dispatch lines stack the same way: each new one goes before the previous one, and
      // handlerPos follows its start.
      handlerPos = handle.getBegin();
    } catch(NotAllowedException ex) {
      throw new InternalError("Block generation error");
    }

    ei.acquire(xdc, index, handle);
    return retval;
  }

  /**
   * Renaming "onTick" to "OnTick" finds the same handler under both names, so it is simply
   * renamed. A name already held by a different handler brings up an error box and changes
   * nothing.
   */
  public void renameEvent(String oldevname, String newevname) {
	if(oldevname.equals(newevname)) return;
    EventInfo ei = findEvent(oldevname);
    if(ei == null) return;
    EventInfo existing = findEvent(newevname);
    if(existing != null && existing != ei) {

      MessageBox mb = new MessageBox("Event attaching error",   
	new StringBuffer("The event handler <").append(newevname).append(">")
	.append(" already exists.\n")
	.append("You must first remove the old event handler before you can attach to the new one")
	.toString());

      mb.show();
      return;
    }
    ei.rename(newevname);
  }

  public void componentRenamed(MelrarenDesignComponent xdc) {
    int size = events.size();
    for(int i = 0; i < size; i++)
	((EventInfo)events.elementAt(i)).componentRenamed(xdc);
  }

  private int state;
  private static final int ASK_NONE = 0;
  private static final int ASK_DELETE = 1;
  private EventInfo to_delete;

  /**
   * The handler is looked up by the name the component currently stores for that event; if no
   * handler matches, nothing happens.
   */
  public void releaseEvent(MelrarenDesignComponent xdc, int index) {
    EventInfo ei = findEvent(xdc.getEvent(index));
    if(ei == null) return;
    Debug.debug(4, "releasing ei");
    if(ei.release(xdc, index)) {
	Debug.debug(4, "last ei released");
	MessageBox mb = new MessageBox("Delete event handler?", 
	    new StringBuffer("The event handler <").append(ei.evName).append("> is not attached to any component anymore.\n")
	    .append("Do you want to delete it?\n")
	    .append("WARNING: All the code you might have writen inside it will be lost.").toString(), 
	    6, this);
	// Set before the modal box shows: its answer reaches messageNotify while show() runs.
	state = ASK_DELETE;
	to_delete = ei;
	mb.show();
    }
  }
  
  /**
   * Returns copies of the names, in the order the handlers were added.
   */
  public String[] getDefinedEvents() {
    int size = events.size();
    String[] retval = new String[size];
	for(int i = 0; i < size; i++) {
	    retval[i] = new String(((EventInfo)events.elementAt(i)).evName);
        }
    return retval;
  }

  public Block getEventUserBlock(String eventName) {
    EventInfo ei = findEvent(eventName);
    if(ei == null) return null; 
    return ei.evBlock.ev_body;
  }

  /**
   * Each saved handler gets a blank block set created at eventsPos, and its name and body are then
   * read into it. Dispatch lines are not part of the stream.
   */
  public void loadFromStream(DataInput input) throws IOException {
    int nei = input.readInt();
    EventInfo ei;
    EventBlock eb;

    Debug.debug(1, new StringBuffer("loading evPool: eventInfos: ").append(nei).toString());
    for(int i = 0; i < nei; i++) {
	eb = EventBlock.create(eventsPos, "");
	eventsPos = eb.getBegin();
	ei = new EventInfo("", eb);
	ei.loadFromStream(input);
	events.addElement(ei);
    }
  }

  public void saveToStream(DataOutput output) throws IOException {
    int size = events.size();
    Debug.debug(2, new StringBuffer("saving evPool: eventInfos: ").append(size).toString());
    output.writeInt(size);
    // Written from the first added to the last. Loading inserts each before the previous one.
    for(int i = 0; i < size; i++) {
	((EventInfo)events.elementAt(i)).saveToStream(output);
    }
  }
  
/**
 * Only choice 2, given while a deletion is pending, removes the handler's blocks and its entry;
 * every answer clears the pending state.
 */
public void messageNotify(int choice) {
    if((state == ASK_DELETE)&&(to_delete != null)&&(choice == 2)) {
	to_delete.evBlock.delete();
	events.removeElement(to_delete);
    } 
    state = ASK_NONE;
    to_delete = null;
}

}
