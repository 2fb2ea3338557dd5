package melraren.editor;

import java.awt.Event;

/**
 * This is an interface, that all classes must implement, if they want to
 * check requested actions before doing the actions and also watch
 * the actions after they have been performed.
 * <p>
 * The phrase <CODE>allow</CODE> means, that the method controls the
 * action using an exception if the action is not allowed. This means,
 * the the active <CODE>ActionController</CODE>s will be called <U>before</U>
 * the action is performed.
 * See the different <CODE>allow</CODE>-methods.
 * <p>
 * The other methods are called, after the action has ben performed.
 *
 */

public interface ActionController {

    /**
     * Notifies the <CODE>ActionController</CODE> if deleting a character
     * is allowed. If it is not allowed, an <CODE>NotAllowedException</CODE>
     * is thrown which will stop the deleting.
     *
     * @param pos <EM>before</EM> the character is deleted, this position
     * is the position of the character.
     * @param param the value of <EM>param</EM> in <EM>pos.delete(param, this)</EM>
     *
     * @throws NotAllowedException is thrown if deleting is not allowed.
     */

    public abstract void allowDelete(Position pos, Object param)
    throws NotAllowedException;

    /**
     * Notifies the <CODE>ActionController</CODE> and tests, if deleting
     * several character at once is allowed.
     *
     * @param from start of the block that is requested to be deleted
     * @param to end of the block
     * @param param the value of <EM>param</EM> in <EM>pos.delete(param, this)</EM>
     *
     * @throws NotAllowedException if deleting the block is not allowed.
     */

    public abstract void allowMultiDelete(Position from, Position to,
                                          Object param)
    throws NotAllowedException;

    /**
     * Notifies the <CODE>ActionController</CODE> of a deleted character.
     *
     * @param pos the position <EM>before</EM> the character was deleted
     * @param text the deleted text in the format specified by
     * <CODE>Position.toString(Position)</CODE>
     */

    public abstract void notifyDelete(Position pos, String text);

    /**
     * Notifies the <CODE>ActionController</CODE> if inserting a character
     * is allowed.
     *
     * @param pos <EM>before</EM> the character is inserted, this position
     * is the position of the character.
     * @param param the value of <EM>param</EM> in <EM>pos.insert(param, this)</EM>
     *
     * @throws NotAllowedException is thrown if inserting is not allowed.
     */

    public abstract void allowInsert(Position pos, Object param)
    throws NotAllowedException;

    /**
     * Notifies the <CODE>ActionController</CODE> of an event.
     * The event notifies about some sort of state of <CODE>pos</CODE>.
     * The semantic of this event is user defined, but the protocol requires
     * the handler to return <CODE>true</CODE>, if the event has been
     * processed and <CODE>false</CODE> if not. If the handler does not
     * know the event or if it can process the event in principe
     * by chosing between some alternatives but may not have fineshed
     * the choice, it should return <CODE>false</CODE>.
     *
     * @param pos position from where the event is emitted.
     * @param event event to be notified
     *
     * @return <CODE>true</CODE> if the event has been handled completely,
     * <CODE>false</CODE> if not all alternatives have been chosen, or
     * the method did not know the event.
     */

    public abstract boolean handleEvent(Position pos, Event event);

    /**
     * Notifies the <CODE>ActionController</CODE> of an inserted block.
     *
     * @param from <EM>before</EM> the block was inserted, this position
     * has been the begin of the block
     * @param to (analog <EM>from</EM>) the end of the block
     */

    public abstract void notifyInsert(Position from, Position to);
}
