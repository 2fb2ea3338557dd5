/*
 * Creates property sets for ColLayout by forwarding insets and component growth to
 * LayoutPropertiesBase; the constructors with four values also set the left and right space growth
 * after delegating.
 */
package melraren.top.visual;

import java.awt.Insets;

public class ColLayoutProperties extends LayoutPropertiesBase
{
	public ColLayoutProperties()
	{
		super();
	}

	public ColLayoutProperties(Insets cI)
	{
		super(cI);
	}

	public ColLayoutProperties(float cG)
	{
		super(cG);
	}

	public ColLayoutProperties(Insets cI, float cG)
	{
		super(cI, cG);
	}

	public ColLayoutProperties(float cG, float ltsG, float rtsG)
	{
		this(cG);
		leftSpaceGrowth = ltsG;
		rightSpaceGrowth = rtsG;
	}

	public ColLayoutProperties(Insets cI, float cG, float ltsG, float rtsG)
	{
		this(cI, cG);
		leftSpaceGrowth = ltsG;
		rightSpaceGrowth = rtsG;
	}
}
