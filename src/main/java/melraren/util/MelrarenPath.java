package melraren.util;

import java.io.File;

public class MelrarenPath extends PathScanner {
    protected static String directory=setPath();
    
    public static String get(){
	return new String (directory);
    }
    
    protected static String setPath(){
	// Requires melraren/Melraren.class on the class path. A null result makes the substring throw during
	// class initialisation.
	String path=PathScanner.resolveName("melraren"+File.separator+"Melraren.class", System.getProperty("java.class.path"));
	// Cuts off the separator and "Melraren.class" (14 characters), e.g. "/opt/melraren/Melraren.class"
	// gives "/opt/melraren".
	return(path.substring(0,path.length()-(File.separator).length()-14 ));
    }
    
}
