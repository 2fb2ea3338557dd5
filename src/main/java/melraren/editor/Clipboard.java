package melraren.editor;

/**
 * The clipboard. Because the text to be placed in the clipboard or to
 * be retrieved is a system independend string, a system independant
 * clipboard makes sense, too.
 *
 */

public class Clipboard {

  private static String text = "";

  /**
   * Put a string into clipboard.
   */
  public static void put(Object txt){
    // Holds one string for the whole process; a null argument throws NullPointerException.
    text = txt.toString();
  }

  /**
   * Get a string from clipboard.
   */
  public static String get(){
    return text;
  }
}
