/*
 * Holds settings for a row layout on top of LayoutPropertiesBase: insets and component growth go
 * to the base constructors, and the three-float forms also set top and bottom space growth.
 */
package melraren.top.visual;

import java.awt.Insets;

public class RowLayoutProperties extends LayoutPropertiesBase {
    public RowLayoutProperties() {
        super();
    }

    public RowLayoutProperties(Insets is) {
        super(is);
    }

    public RowLayoutProperties(float cg) {
        super(cg);
    }

    public RowLayoutProperties(Insets is, float cg) {
        super(is, cg);
    }

    public RowLayoutProperties(float cg, float tsg, float bsg) {
        super(cg);
        topSpaceGrowth = tsg;
        bottomSpaceGrowth = bsg;
    }

    public RowLayoutProperties(Insets is, float cg, float tsg, float bsg) {
        super(is, cg);
        topSpaceGrowth = tsg;
        bottomSpaceGrowth = bsg;

    }
}
