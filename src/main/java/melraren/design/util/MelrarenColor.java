/*
 * Pairs a color with a default flag: the no-argument constructor marks it default with no color,
 * and setColor never clears the flag.
 */
package melraren.design.util;

import java.awt.Color;

public class MelrarenColor {
    boolean pIsDefault;
    Color pColor;

    public MelrarenColor() {
        pIsDefault = true;
    }

    public MelrarenColor(Color c) {
        pIsDefault = false;
        pColor = c;
    }

    public Color getColor() {
        return pColor;
    }

    public void setColor(Color c) {
        pColor = c;
    }

    public boolean isDefault() {
        return pIsDefault;
    }

}
