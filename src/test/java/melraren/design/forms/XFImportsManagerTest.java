/*
 * Checks that the imports manager counts how many components need each class. It also checks that
 * generateImports and getImports merge single-class imports into package star imports where they
 * apply.
 */
package melraren.design.forms;

import static org.junit.Assert.*;

import org.junit.Test;

public class XFImportsManagerTest {

  @Test
  public void anImportStaysUntilTheLastComponentNeedingItIsReleased() {
    XFImportsManager m = new XFImportsManager();
    m.assignImport("java.awt.Button");
    m.assignImport("java.awt.Button");
    m.releaseImport("java.awt.Button");
    // Two assigns and one release leave a count of one, so the import line is still emitted,
    // followed by a blank line.
    assertEquals("import java.awt.Button;\n\n", m.generateImports());
    m.releaseImport("java.awt.Button");
    // With the count at zero no import remains, and the generated text is a lone newline.
    assertEquals("\n", m.generateImports());
  }

  @Test
  public void aStarImportCoversItsPackageAndManyClassesOfOnePackageBecomeOne() {
    XFImportsManager m = new XFImportsManager();
    m.assignImports(new String[] {"java.awt.Button", "java.awt.*", "java.util.Vector"});
    assertArrayEquals(new String[] {"java.awt.*", "java.util.Vector"}, m.getImports());

    m = new XFImportsManager();
    // Four classes of java.awt, with no star import given, still collapse into java.awt.*.
    m.assignImports(new String[] {"java.awt.Button", "java.awt.Label", "java.awt.List", "java.awt.Choice"});
    assertArrayEquals(new String[] {"java.awt.*"}, m.getImports());
  }
}
