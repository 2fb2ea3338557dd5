/*
 * Receives text read from a process stream as whole lines or raw fragments, plus an end-of-stream
 * signal.
 */
package melraren.execution;

public interface FormatedOutput 
{

    public void printline(String s);
    public void printtext(String s);
    public void close();


}
