package melraren.top;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import melraren.util.EnhProperties;
import melraren.util.PathScanner;

/**
 * A class for storing and reading the configuration.
 */
class OptionsLoader {
  /**
   * The default name for the configuration file.
   */
  protected final static String DefaultName = ".MelrarenOptions";
  
  /**
   * The configuration file itself.
   */
  protected static File configFile = null;
  
  /**
   * Save the configuration in a default location (the current directory).
   * @param props The configuration to save.
   */
  static void store(EnhProperties props) {
    // configFile is set only by a successful load(), so a save before any load writes
    // .MelrarenOptions into the working directory. Later saves reuse whichever file was last loaded.
    if (configFile == null) {
      configFile = new File(PathScanner.addFileSeparator(
                                          System.getProperty("user.dir"))
                                                               + DefaultName);
    }
    try {
      // Opening the stream overwrites an existing file. A write failure is only reported on stderr
      // and never reaches the caller.
      FileOutputStream out = new FileOutputStream(configFile.getPath());
      try {
        props.save(out, "The Melraren IDE configuration file.");
      }
      finally {
        out.close();
      }
      System.out.println("Saving to " + configFile.getPath());
    }
    catch (IOException e){
      System.err.println("Cannot write to " + configFile.getName());
    }
  }
  
  /**
   * Load the Melraren configuration from a file.
   * @param filename If null or not readable, the program will look for a
   * .MelrarenOptions file in the directory it was run from. If that fails, it
   * will try the home directory (System.getProperty("user.home")). In any
   * case, the configFile property will be equal to the absolute filename
   * of the file used.
   */
  static EnhProperties load(String filename) {
    EnhProperties propsList = new EnhProperties();
    // Try to see if we have a command line argument
    if (doLoad(filename, propsList)) {
      return propsList;
    }
    // Try the current directory
    if (doLoad(DefaultName, propsList)) {
      return propsList;
    }
    // Try the user's home directory
    String path = System.getProperty("user.home");
    // Reached only when neither the given name nor .MelrarenOptions in the working directory could be
    // read.
    if (doLoad(PathScanner.addFileSeparator(path) + DefaultName, propsList)) {
      return propsList;
    }
    // If all else fails
    configFile = null;
    // Null rather than an empty list tells the caller that no file was found. configFile is
    // cleared, so a later store() falls back to the working directory.
    return null;
  }
  
  /**
   * @param name The filename of the configuration file to load.
   * @param props The place to load the properties into.
   * @return Was the file loaded successfully?
   */
  protected static boolean doLoad(String name, EnhProperties props) {
    try {
      if (name == null) {
        // A null name fails the same way as a missing file, so load(null) goes straight on to the
        // default locations.
        throw new FileNotFoundException();
      }
      FileInputStream in = new FileInputStream(name);
      try {
        props.load(in);
      }
      finally {
        in.close();
      }
      File file = new File(name);
      // Stored as an absolute path, so store() writes back to the same file that was read.
      configFile = new File(file.getAbsolutePath());
      System.out.println("Config file " + configFile.getPath() + " read.");
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }
}
