/*
 * Starts the application: shows a splash logo chosen by operating system, collects command-line
 * options into an argument array, hands it to TopLevel.init and hides the logo after init returns.
 */
package melraren;

import java.awt.Component;

import melraren.top.TopLevel;
import melraren.top.MelrarenLogo;
import melraren.top.MelrarenLogo95;
import melraren.util.Debug;

public class Melraren{

  public static final int CONFIG=0;
   

  public static void main(String param[]){

    Component logo;

    Debug.setDebugging(false);

    boolean use95logo=false;
    
    if (TopLevel.getOS()==TopLevel.OS_WINDOWS95 ||
        TopLevel.getOS()==TopLevel.OS_WINDOWSNT ||
        TopLevel.getOS()==TopLevel.OS_OS2 ){

        use95logo=true;
    }

    // If creating or showing the Windows-style logo throws, the plain logo is shown instead.
    if(use95logo){
      try{
        logo=new MelrarenLogo95();
        ((MelrarenLogo95)logo).show();
      }
      catch(Exception e){
        logo=new MelrarenLogo();
        ((MelrarenLogo)logo).show();
      }
    }
    else{
      logo=new MelrarenLogo();
      ((MelrarenLogo)logo).show();;
    }


    // command line args
    Object argv[]=new Object[1];

    int err=0;

    // A -cfg with no name after it still moves i past the end, so the loop stops and the config
    // slot stays null.
    for(int i=0;i<param.length;i++){
      if(param[i].equalsIgnoreCase("-cfg")){
        try{ argv[CONFIG]=param[++i]; }
        catch(ArrayIndexOutOfBoundsException e){
		  System.err.println("Config file name expected, using default.");
        }
      }
      else{
        System.err.print("Unknown option ");
        System.err.println(param[i]);
      }
    }

    TopLevel.init(argv);
    logo.hide();
  }
}
