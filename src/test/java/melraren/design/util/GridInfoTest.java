package melraren.design.util;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class GridInfoTest {

  @Test
  public void changingTheStepsDropsTheImageDrawnForTheOldOnes() {
    GridInfo gi = new GridInfo(10, 5);
    gi.gridImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
    gi.setGrid(8, 4);
    assertNull(gi.gridImage);
    assertEquals(8, gi.gridX());
    assertEquals(4, gi.gridY());
  }
}
