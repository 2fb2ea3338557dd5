/*
 * Panel with a fixed minimum size whose preferred size is the inherited preferred size scaled by
 * two factors, e.g. a width of 200 times 0.5 gives 100.
 */
package melraren.top.visual;

import java.awt.Dimension;
import java.awt.Panel;

class SizePanel extends Panel {
	private int minw;
	private int minh;
	float prefw;
	float prefh;
	public Dimension minimumSize() {
	  return new Dimension(minw, minh);
	}
	
	public Dimension preferredSize() {
	  Dimension d = super.preferredSize();
	  d.width = (int)(d.width*prefw);
	  d.height = (int)(d.height*prefh);
	  return d;
	}
	
	SizePanel(int mw, int mh, float pw, float ph) {
	  minw = mw;
	  minh = mh;
	  prefw = pw;
	  prefh = ph;
	}
}
