/*
 * Holds a three-part version number, formats it with zero-padded minor and subminor fields, orders
 * versions field by field, and writes or reads the three fields as ints. loadFromStream reads the
 * fields in the same order that saveToStream writes them, so the two must stay in step.
 */
package melraren.design.util;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Version info of the FormEditor.
 */

public class VersionInfo {
    private int major, minor, subminor;

    /**
     * Pads to three digits: 7 becomes 007 and 42 becomes 042, while 100 and above pass unchanged.
     */
    private String leadingZeroes(int k) {
        if (k < 10) {
            return "00" + k;
        } else if (k < 100) {
            return "0" + k;
        } else {
            return "" + k;
        }
    }

    private String leadingZero(int k) {
        if (k < 10) {
            return "0" + k;
        } else {
            return "" + k;
        }
    }

    /**
     * The subminor field is left out when it is zero: 1.5.0 prints as 1.05, while 1.5.3 prints as
     * 1.05.003.
     */
    public String toString() {
        if (subminor == 0) {
            return major + "." + leadingZero(minor);
        } else {
            return major + "." + leadingZero(minor) + "." + leadingZeroes(subminor);
        }
    }

    public int getSubminor() {
        return subminor;
    }
    /**
     * Writes Object(VersionInfo) in stream..
     */
    public void saveToStream(DataOutput out) throws IOException {
        out.writeInt(major);
        out.writeInt(minor);
        out.writeInt(subminor);
    }


    public VersionInfo() {
    }

    public VersionInfo(int major, int minor, int subminor) {
        this.major = major;
        this.minor = minor;
        this.subminor = subminor;
    }
    /**
     * Subminor stays zero, so this version prints in the short form, for example 0.90.
     */
    public VersionInfo(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    /**
     * Compares the calling object with the passed object.
     * @return 0 if equal, -1 if calling < parameter, 1 if calling > parameter
     */
    public int compareTo(VersionInfo vi) {
        // Major decides first, then minor, then subminor; for example, 1.2.9 against 1.3.0 returns
        // -1 at the minor step.
        if (major < vi.getMajor()) {
            return -1;
        } else if (major > vi.getMajor()) {
            return 1;
        } else {
            if (minor < vi.getMinor()) {
                return -1;
            } else if (minor > vi.getMinor()) {
                return 1;
            } else {
                if (subminor < vi.getSubminor()) {
                    return -1;
                } else if (subminor > vi.getSubminor()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * True exactly when compareTo returns 0, since all three fields are compared.
     */
    public boolean equals(VersionInfo vi) {return(this.major==vi.getMajor() && this.minor==vi.getMinor() && this.subminor==vi.getSubminor());}


    public String toStringLong() {
        return major + "." + leadingZero(minor) + "." + leadingZeroes(subminor);
    }

    public int getMajor() {return this.major;}
    public int getMinor() {return this.minor;}

    /**
     * Loads Object(VersionInfo) from a stream..
     */
    public void loadFromStream(DataInput in) throws IOException {
        major=in.readInt();
        minor=in.readInt();
        subminor=in.readInt();
    }


    /**
     * Checks whether the calling object is between the two passed VersionInfo Objects.
     */
    public boolean isInside(VersionInfo vi1, VersionInfo vi2){
        // Both bounds are inclusive: 1.5 lies inside the range from 1.5 to 2.0.
        return (this.compareTo(vi1)>=0 && this.compareTo(vi2)<=0);
    }

}
