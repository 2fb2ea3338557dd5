/*
 * Stores typed settings as text in a Properties table and reads them back as int, float, boolean,
 * Rectangle or Color, falling back to a caller-supplied default when a value is missing or
 * malformed. Each setter writes the same text format its getter parses, so a value written by a
 * setter can be read back by the matching getter.
 */
package melraren.util;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Properties;

public class EnhProperties extends Properties {

  public EnhProperties() {
    super();
  }

  /**
   * The given table becomes the defaults: getProperty falls back to it for keys not set here.
   */
  public EnhProperties(Properties props) {
    super(props);
  }

  // get int property prop,
  // if prop is null or not interpretable as an integer
  // return specified default value def
  public int getIntProperty(String prop, int def) {
    String i = getProperty(prop);
    int a;
    if (i == null) return def;
    try {
      // Surrounding spaces are not accepted, so a value such as " 5" gives def.
      a = Integer.valueOf(i).intValue();
    }
    catch (NumberFormatException ex) {
      a = def;
    }
    return a;
  }

  // get float property prop,
  // if prop is null or not interpretable as a float
  // return specified default value def
  public float getFloatProperty(String prop, float def) {
    String i = getProperty(prop);
    float a;
    if (i == null) return def;
    try {
      a = Float.valueOf(i).floatValue();
    }
    catch (NumberFormatException ex) {
      a = def;
    }
    return a;
  }

  // get boolean property prop,
  // if prop is null return specified default value def,
  // otherwise true only if the value is "true" (ignoring case)
  public boolean getBooleanProperty(String prop, boolean def) {
    String i = getProperty(prop);
    if (i == null) return def;
    return Boolean.valueOf(i).booleanValue();
  }

  public Rectangle getRectProperty(String prop, Rectangle def) {
    String i = getProperty(prop);
    int a, b, k, x;
    // For "10,20,300x200": a=2 so x=10, b=5 so y=20, k=9 so width=300, and height=200. A missing
    // key leaves i null, which throws NullPointerException, and a missing separator makes indexOf
    // return -1, so substring throws; both cases return def.
    try {
      Rectangle r = new Rectangle();
      a = i.indexOf(',');
      r.x = Integer.parseInt(i.substring(0, a));
      b = i.indexOf(',', a + 1);
      r.y = Integer.parseInt(i.substring(a + 1, b));
      k = i.indexOf('x', b + 1);
      r.width = Integer.parseInt(i.substring(b + 1, k));
      x = k;
      r.height = Integer.parseInt(i.substring(x + 1, i.length()));
      return r;
    }
    catch (NullPointerException ec) {
      return def;
    }
    catch (NumberFormatException ec) {
      return def;
    }
    catch (StringIndexOutOfBoundsException ec) {
      return def;
    }
  }

  public Color getColorProperty(String prop, Color def) {
    String i = getProperty(prop);
    int a, b, r, g, b2;
    try {
      // For "255,128,0": a=3 gives r=255, b=7 gives g=128, and the rest gives 0; the same null and
      // missing-separator paths as in getRectProperty lead to def.
      a = i.indexOf(',');
      r = Integer.parseInt(i.substring(0, a));
      b = i.indexOf(',', a + 1);
      g = Integer.parseInt(i.substring(a + 1, b));
      b2 = Integer.parseInt(i.substring(b + 1, i.length()));
      return new Color(r, g, b2);
    }
    catch (NullPointerException ec) {
      return def;
    }
    catch (NumberFormatException ec) {
      return def;
    }
    catch (StringIndexOutOfBoundsException ec) {
      return def;
    }
  }

  public void setIntProperty(String prop, int a) {
    put(prop, Integer.toString(a));
  }

  public void setBooleanProperty(String prop, boolean a) {
    if (true == a)
      put(prop, "true");
    else
      put(prop, "false");
  }

  public void setFloatProperty(String prop, float a) {
    put(prop, Float.toString(a));
  }

  public void setRectProperty(String prop, Rectangle a) {
    put(prop, Integer.toString(a.x) + "," + Integer.toString(a.y) + ","
        + Integer.toString(a.width) + "x" + Integer.toString(a.height));
  }

  public void setColorProperty(String prop, Color a) {
    // Alpha is not written, so a translucent color reads back opaque.
    put(prop, Integer.toString(a.getRed()) + "," + Integer.toString(a.getGreen()) + ","
        + Integer.toString(a.getBlue()));
  }

}
