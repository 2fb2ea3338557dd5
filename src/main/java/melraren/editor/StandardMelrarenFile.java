package melraren.editor;

import java.io.File;

/**
 * MelrarenFile whose directory, package and name fields are set directly by StandardSourceFinder.
 */
class StandardMelrarenFile extends MelrarenFile {
  File path;
  String pack;
  String name;

  public File getFile() {
    // Appends the name and ".java" to the directory, adding a separator only when the path text
    // does not end in '/'.
    String ss = path.toString();
    if (ss.charAt(ss.length()-1) == '/')
      return new File(new StringBuffer(ss).append(name).append(".java").toString());
    else 
      return new File(ss, name+".java");
  }

  public File getPath() { 
    return path; 
  }

  public String getPackage() { 
    return pack; 
  }

  public String  getName() { 
    return name; 
  }
}
