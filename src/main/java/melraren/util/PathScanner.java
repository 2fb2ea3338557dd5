/*
 * Looks up a file in a list of directories separated by the platform path separator, such as the
 * class path. It returns the first directory-plus-file name that exists, or null if none does.
 */
package melraren.util;

import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;


public class PathScanner {
    public static String resolveName(String file,String path) {
        StringTokenizer st = new StringTokenizer(path, File.pathSeparator);

        while (st.hasMoreElements()) {
            String fullname = addFileSeparator(st.nextToken()) + file;
            File testfile = new File(fullname);
            if (testfile.exists())
                return fullname;
        }

        return null;
    }

    public static Enumeration elements(String path) {
            return new StringTokenizer(path, File.pathSeparator);
    }

    public static String addFileSeparator(String dir) {
        String filesep = File.separator;

        // Appends the file separator unless dir already ends with it, so "/opt" and "/opt/" both
        // give "/opt/".
        if (dir.regionMatches(dir.length()-filesep.length(), filesep, 0,
                              filesep.length()))
            return dir;
        else return(dir+filesep);
    }
}
