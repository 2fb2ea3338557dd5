/*
 * Holds the placement settings for one component: its insets, a growth share for the component
 * itself and a growth share for the space on each of its four sides, all zero unless given.
 * Objects are plain mutable records, and clone gives a copy with its own Insets.
 */
package melraren.top.visual;

import java.awt.Insets;

public class LayoutPropertiesBase implements Cloneable {
	public Insets compInsets;
	public float leftSpaceGrowth;
	public float rightSpaceGrowth;
	public float bottomSpaceGrowth;
	public float topSpaceGrowth;
	
	public float compGrowth;

	public LayoutPropertiesBase() {
		compInsets = new Insets(0,0,0,0);
		
		leftSpaceGrowth = 0f;
		rightSpaceGrowth = 0f;
		bottomSpaceGrowth = 0f;
		topSpaceGrowth = 0f;

		compGrowth = 0f;
	}
	
	public LayoutPropertiesBase(Insets i) {
		compInsets = i;
		
		leftSpaceGrowth = 0f;
		rightSpaceGrowth = 0f;
		bottomSpaceGrowth = 0f;
		topSpaceGrowth = 0f;

		compGrowth = 0f;
	}
	
	public LayoutPropertiesBase(float g) {
		compInsets = new Insets(0,0,0,0);
		
		compGrowth = g;
		
		leftSpaceGrowth = 0f;
		rightSpaceGrowth = 0f;
		bottomSpaceGrowth = 0f;
		topSpaceGrowth = 0f;
	}

	public LayoutPropertiesBase(Insets i, float g) {
		compInsets = i;
		
		compGrowth = g;
		
		leftSpaceGrowth = 0f;
		rightSpaceGrowth = 0f;
		bottomSpaceGrowth = 0f;
		topSpaceGrowth = 0f;
	}

	/**
	 * super.clone copies the float fields, and the Insets is cloned as well, so changing the
	 * copy's insets leaves this object untouched.
	 */
	public Object clone() {
		try {
			LayoutPropertiesBase i = (LayoutPropertiesBase)super.clone();
			i.compInsets = (Insets)compInsets.clone();
			return i;
		} catch (CloneNotSupportedException ex) {
			throw new InternalError();
		}
	}
}
