/*
 * Checks that rectangle, color, int and boolean options stored through OptionsLoader are read back
 * from the config file with their values. Also checks that malformed or missing entries give back
 * the exact default object passed in.
 */
package melraren.top;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;

import melraren.util.EnhProperties;
import org.junit.Test;

public class OptionsLoaderTest {

  @Test
  public void optionsStoredToTheConfigFileAreReadBack() throws Exception {
    File cfg = File.createTempFile("melraren", ".cfg");
    cfg.deleteOnExit();
    // Loading the empty file must still give properties. The store call takes no path, so the test
    // relies on it writing to the file this load named.
    assertNotNull(OptionsLoader.load(cfg.getPath()));
    EnhProperties p = new EnhProperties();
    p.setRectProperty("MainWindowShape", new Rectangle(10, 20, 300, 200));
    p.setColorProperty("CommentFG", new Color(255, 128, 0));
    p.setIntProperty("melraren.editor.tabsize", 4);
    p.setBooleanProperty("UseInternalCompiler", false);
    OptionsLoader.store(p);

    // A second load from the same path has to see what store wrote.
    EnhProperties q = OptionsLoader.load(cfg.getPath());
    assertEquals(new Rectangle(10, 20, 300, 200), q.getRectProperty("MainWindowShape", null));
    assertEquals(new Color(255, 128, 0), q.getColorProperty("CommentFG", null));
    assertEquals(4, q.getIntProperty("melraren.editor.tabsize", 8));
    assertFalse(q.getBooleanProperty("UseInternalCompiler", true));
  }

  @Test
  public void malformedValuesGiveTheDefaults() {
    EnhProperties p = new EnhProperties();
    Rectangle def = new Rectangle(1, 2, 3, 4);
    // Only three numbers, where a rectangle needs four.
    p.put("shape", "10,20,300");
    p.put("color", "red");
    // A leading space makes the int unreadable.
    p.put("size", " 12");
    // assertSame checks that the default object itself is returned, not an equal copy.
    assertSame(def, p.getRectProperty("shape", def));
    assertSame(Color.black, p.getColorProperty("color", Color.black));
    assertEquals(7, p.getIntProperty("size", 7));
    assertSame(def, p.getRectProperty("missing", def));
  }
}
