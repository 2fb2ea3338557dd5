/*
 * Gives browser entries a name and do-nothing defaults: no children, not selectable, no view, and
 * a key and full name equal to the name. Static helpers turn plain hint text into an indented
 * comment body and back.
 */
package melraren.browser.document;

import java.awt.Frame;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.StringTokenizer;

import melraren.browser.util.Member;

public class BrComponent implements Member
{
	public String name;

	public boolean addComponent(BrComponent component) {return false;}
	
	public String toString() {return name;}
	
	public BrComponent() {}
	/**
	 * Pads the name into a separator label: "Fields" becomes two dashes, the name and 20 more
	 * dashes, 28 characters in all; names of 26 or more characters get no trailing dashes.
	 */
	public BrComponent(String name) {
		char filler[] = new char[Math.max(26 - name.length(), 0)];
		for(int i = 0, len = filler.length; i < len;)
			filler[i++] = '-';
		this.name = new StringBuffer().append("--").append(name).append(filler).toString();
	}
	
	
	protected static String strToHint(String hint, int column) {
		StringTokenizer st = new StringTokenizer(hint, "\n\r");
		StringBuffer sb = new StringBuffer();
		while(st.hasMoreTokens()) {
			for(int i = 0; i < column; ++i)
				sb.append(' ');
			sb.append(" * ").append(st.nextToken()).append('\n');
		}
		for(int i = 0; i < column; ++i)
			sb.append(' ');
		sb.append(" */");
		
		return new String(sb);
	}
	
	
	protected static String hintToString(String hint) {
		StringTokenizer st = new StringTokenizer(hint, "\n\r");
		StringBuffer sb = new StringBuffer();
		while(st.hasMoreTokens()) {
			String s = st.nextToken().trim();
			if(s.length() > 0) {
				if(s.startsWith("*")) s = s.substring(1).trim();
				sb.append(s).append('\n');
			}
		}
		String s;
		return (s = new String(sb)).substring(0, Math.max(s.length() - 2, 0));
	}
	
	public boolean selectable() {return false;}
	
	public int getComponentsNumber(BrSettings settings) throws FileNotFoundException, IOException {
		return 0;
	}
	
	public String getFullName(BrSettings settings, int rev) {
		return name;
	}
	public void openView(Frame frame) {}
	public String getKey() {return name;}
	
	
	public int getComponents(BrSettings settings, BrComponent component[], int actIndex) throws FileNotFoundException, IOException {
		return actIndex;
	}
}
