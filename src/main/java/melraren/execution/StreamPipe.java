package melraren.execution;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a stream, such as a child process's output, to an OutputStream until the stream ends,
 * chunk by chunk, flushing after each. Two pipes may share one output: each chunk is written while
 * holding the output's lock. run() returns at the end, so it may also be called directly.
 */
public class StreamPipe implements Runnable
{
    private OutputStream out;
    private InputStream in;
    private boolean closeOut;


    /**
     * With closeOut set, out is closed when the input ends.
     */
    public StreamPipe(OutputStream out, InputStream in, boolean closeOut)
    {
	this.out = out;
	this.in = in;
	this.closeOut = closeOut;
    }


    public void run()
    {
	byte[] buffer = new byte[512];
	int n;
	try {
	    while ((n = in.read(buffer)) != -1)
		synchronized (out) {
		    out.write(buffer, 0, n);
		    out.flush();
		}
	}
	catch (IOException e) {
	    e.printStackTrace();
	}
	finally {
	    try {
		in.close();
	    }
	    catch (IOException e) {
	    }
	    if (closeOut)
		try {
		    out.close();
		}
		catch (IOException e) {
		}
	}
    }
}
