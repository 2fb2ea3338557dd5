/*
 * Opens one EditorFrame per command-line argument, passing that argument to each, or a single
 * frame with no argument when none are given.
 */
package melraren;

import melraren.util.Debug;
import melraren.xedit.EditorFrame;

public abstract class PlainEditor{

  public static void main(String param[]){

    Debug.setDebugging(false);
    if (param.length>0){
      for (int i=0;i<param.length;i++){
        EditorFrame ef=new EditorFrame(param[i]);
        ef.show();
      }
    }
    else{
      EditorFrame ef=new EditorFrame();
      ef.show();
    }
  }

}
