/*
 * Copies a process byte stream into a FormatedOutput and is meant to run on its own thread. Bytes
 * are read one at a time into a 128-char buffer. A newline sends the pending text through
 * printline, and a full buffer is sent through printtext without a line break. At end of stream or
 * on an IOException the remaining text is flushed, the output is closed and the input stream is
 * closed.
 */
package melraren.execution;

import java.io.IOException;
import java.io.InputStream;

public class StreamFormatPipe implements Runnable
{
    private InputStream in;
    private FormatedOutput out;


    public StreamFormatPipe(InputStream  in, FormatedOutput out)
    {
	this.in = in;
	this.out = out;
    }


    public void run(){
        char[] buffer = new char[128];
        int char_count=0, c=0;
boolean isfirst = false;
        try {
            while(true) {
	    char_count=0;
                while((char_count<buffer.length) && ((c=in.read()) != -1) && (c != '\n')) {
                    // Each byte becomes one char with no charset decoding. The '\n' is never
                    // stored, but a '\r' is kept.
                    buffer[char_count++]=(char)c;
                 }
                /* full buffer: print it without a line break and read on */
                if((char_count==buffer.length)||(isfirst==true)) {

                    out.printtext(new String(buffer, 0,char_count));
		    char_count=0;
		    isfirst = false;
                    continue;
                }
                // If a line of exactly 128 chars fills the buffer, that text goes out through
                // printtext. The next pass reads '\n' with an empty buffer, so printline("") still
                // ends the line.
                if(c=='\n') {
                    out.printline(new String(buffer, 0, char_count));
		    char_count=0;
		    continue;
                }
                else {
               // Reached when read returned -1, meaning end of stream.
               out.printtext(new String(buffer, 0, char_count));
                    out.close();
                    in.close();
                    return;
                }

            }/*while*/
        }
	catch (IOException e) {
	out.printtext(new String(buffer, 0, char_count));
            out.close();
            try {
            in.close();
            } catch (IOException E) {}
        }
    }/*run()*/






}
