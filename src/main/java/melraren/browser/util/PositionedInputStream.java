/*
 * Wraps a byte stream, counting lines and columns as bytes are read, and turns CR and CR LF into a
 * single LF. The byte read ahead after a CR is kept in pushBack for the next read; mark and reset
 * save and restore the counters along with the wrapped stream's position.
 */
package melraren.browser.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PositionedInputStream extends FilterInputStream{
  int pushBack = -1;
  int lineNumber;
  int column;
  int markColumn;
  int markLineNumber;

   public void setLineNumber(int ln) {
     lineNumber = ln;
   }

   public int getLineNumber() {
     return lineNumber;
   }

   public void reset() throws IOException {
     lineNumber = markLineNumber;
     column = markColumn;
     in.reset();
   }
   
   public int  read () throws IOException {
     int n = pushBack;
     if (n != -1) pushBack = -1;
     else n =  in.read();
     switch (n) {
       case 10: break;
       case 13:
         // CR or CR LF is returned as a single LF
         pushBack = in.read();
         if (pushBack == 10) pushBack = -1;
         break;
       // Every value other than a line end, including -1 at end of stream, adds one to column.
       default: column++;
                return n;
     }
     lineNumber++;
     column = 0;
     return 10;
   }
   
   public int  read (byte[] buf,
                     int off,
                     int len)
               throws IOException {
      if (len <= 0) return 0;
      int  i,j;
      // Bytes pass through read(), so line ends are translated and counted; an IOException after
      // the first byte ends the batch with the count so far.
      i = read(); if (i == -1) return -1;
      buf[off] = (byte)i;
      for (j = 1; j < len; j++) {
         try {
            i = read();
            if (i == -1) return j;
            if (buf != null) buf[off+j] = (byte)i;
         } catch(IOException e) {
           return j;
         }
      }
      return j;
   }

   public int  available ()
               throws IOException {
     if (pushBack == -1) return super.available();
     // A pushed-back byte counts as one more available byte.
     return super.available()+1;
   }

   public void mark (int readlimit) {
     markLineNumber = lineNumber;
     markColumn = column;
     in.mark(readlimit);
   }

   public long skip (long n) throws IOException {
     // Skipping reads into a scratch buffer so line and column stay correct; n is cast to int for
     // the buffer size.
     int r = read(new byte[(int)n]);
     return r == -1 ? 0 : r;
   }
   
   public PositionedInputStream (InputStream in) {
    super(in);
   }

   public int getColumn() {
     return column;
   }
}
