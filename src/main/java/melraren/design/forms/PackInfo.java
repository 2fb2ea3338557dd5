/*
 * Counts the distinct import names seen for one package: acquire ignores a name it already holds,
 * otherwise it adds the name and raises refCount.
 */
package melraren.design.forms;

import java.util.Vector;

/** Property for package:
 */
class PackInfo {
    PackInfo (String name) {
	names.addElement(name);
    }
    int refCount=1;
    Vector names;
    {names = new Vector(1,1);
    }
    void acquire(String name) {
	for (int i=0, cnt=names.size(); i<cnt; i++) 
	    if (name.compareTo((String)names.elementAt(i))==0) return;
	refCount++;
	names.addElement(name);
    }
}
