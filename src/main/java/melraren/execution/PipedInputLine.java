package melraren.execution;

import java.awt.Event;
import java.awt.TextField;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An input line for a child process: Enter sends the text, with a newline, to the child's
 * standard input and empties the line. Once the child has gone the line is disabled.
 */
class PipedInputLine extends TextField
{
    private OutputStream toChild;


    PipedInputLine(OutputStream toChild)
    {
	this.toChild = toChild;
    }


    public boolean action(Event evt, Object what)
    {
	try {
	    toChild.write((getText() + "\n").getBytes());
	    toChild.flush();
	    setText("");
	}
	catch (IOException e) {
	    enable(false);
	}
	return true;
    }
}
