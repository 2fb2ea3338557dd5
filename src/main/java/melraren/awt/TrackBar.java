package melraren.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A slider canvas holding a value within minimum..maximum. Changes made by keys or the mouse are
 * reported by rewriting the event id to a TB_ constant and returning false, so the event goes on
 * to the parent.
 */
public class TrackBar extends Canvas {

  /**
   * LINEUP Event mask  - the slide level of the slider is by lineStep
   * decreased.
   */
  public final static int TB_LINEUP = 751020;


  /**
   * LINEDOWN Event mask  - the slide level of the slider is by lineStep
   * increased.
   */
  public final static int TB_LINEDOWN  = 751021;


  /**
   * PAGEUP Event mask  - the slide level of the slider is by pageStep
   * decreased.
   */
  public final static int TB_PAGEUP = 751022;

  /**
   * PAGEDOWN Event mask  - the slide level of the slider is by pageStep
   * increased.
   */
  public final static int TB_PAGEDOWN  = 751023;


  /**
   * HOME Event mask  - the slide level of the slider is going up
   * to lower bound of the range.
   */
  public final static int TB_HOME  = 751024;


  /**
   * END Event mask  - the slide level of the slider is going up
   * to higher bound of the range.
   */
  public final static int TB_END  = 751025;


  /**
   * DRAG Event mask  - user moved the slider with the mouse.
   */
  public final static int TB_DRAG = 751026;


  /**
   * Horizontal track bar orientation.
   */
  public final static boolean DIR_HORIZONTAL = true;


  /**
   * Vertical track bar orientation.
   */
  public final static boolean DIR_VERTICAL = false;





  /**
   * true means horizontal, as DIR_HORIZONTAL; painting, cursor placement and sizing all switch on
   * it.
   */
  protected boolean orientation;

  public void setOrientation(boolean how) {
    if (orientation == how) return;
    orientation = how;
    repaint();
  }

  /** Orientation of the track.
    */
  public final static boolean defaultOrientation = DIR_HORIZONTAL;




  /**
   * minimum bound of the range
   */
  protected int minimum;
  protected int maximum;
  protected int pageStep;
  protected int lineStep;
  protected int value;
  public final static int defaultMinimum = 0;
  public final static int defaultMaximum = 10;
  public final static int defaultPageStep = 2;
  public final static int defaultLineStep = 1;
  public final static int defaultValue = 0;



  protected int frequency;
  public final static int defaultFrequency = 1;


  public final static int TM_BOTTOMRIGHT = 0;
  public final static int TM_TOPLEFT = 1;
  public final static int TM_BOTH = 2;
  public final static int TM_NONE = 3;


  protected int tickMarks;
  public final static int defaultTickMarks = TM_BOTTOMRIGHT;


  protected int lathWidth;
  public final static int defaultLathWidth = 8;


  protected int tickLenght;
  public final static int defaultTickLenght = 3;


  protected Color marginColor;
  public final static Color defaultBorderColor =  new Color(192, 192, 192);


  protected Color fillColor;
  public final static Color defaultFillColor = Color.white;


  /**
   * When true, every event handler returns false at once, so events reach the parent untouched.
   */
  public boolean propagate;
  private int startpos, endpos;
  private boolean dragging;


  private void paintTicks(Graphics graph,
                          int x, int y,
                          int width, int height) {
    int count = maximum - minimum;
    int dimension = orientation ? width : height;
    int space;

    graph.setColor(getForeground());

    // The last tick is always drawn, even when count is not a multiple of frequency: count 10 with
    // frequency 3 gives ticks at 0, 3, 6, 9 and 10.
    for (int i = 0; i <= count; ++i)
      if ((i % frequency == 0) || (i == count)) {
        space = (count == 0) ? 0 : (i * dimension) / count;
        if (orientation)
          graph.drawLine(x + space, y,
                         x + space, y + tickLenght - 1);
        else
          graph.drawLine(x, y + space,
                         x + tickLenght - 1, y + space);
      } /* if to draw a tick */
  }


  /**
   * The cursor is 9 pixels along the track and 8 pixels thicker than the lath across it.
   */
  private Dimension getCursorDim() {
    int width = 9;
    int height = 9;

    if (orientation)
      height = lathWidth + 8;
    else
      width = lathWidth + 8;

    return new Dimension(width, height);
  }


  /**
   * @param lathWidth new lath width
   *
   * Change the slider lath width.
   */
  public void setLathWidth(int lathWidth) {
    // Widths below 1 are ignored.
    if ((lathWidth == this.lathWidth) || (lathWidth < 1))
      return;

    this.lathWidth = lathWidth;

    repaint();
  }


  /**
   * Returns the slider lath width.
   */
  public int getLathWidth() {
    return lathWidth;
  }


  /**
   * Filled with the background, then a raised border drawn one pixel short on each side, then
   * black lines along the bottom and right edges as a shadow.
   */
  private void paintCursor(Graphics graph) {
    Point  topleft = getCursorPos();
    Dimension cd = getCursorDim();

    graph.setColor(getBackground());
    graph.fillRect(topleft.x, topleft.y, cd.width, cd.height);
    graph.setColor(marginColor);
    graph.draw3DRect(topleft.x, topleft.y, cd.width - 2, cd.height - 2, true);

    graph.setColor(Color.black);
    graph.drawLine(topleft.x,
                   topleft.y + cd.height - 1,
                   topleft.x + cd.width - 1,
                   topleft.y + cd.height - 1);
    graph.drawLine(topleft.x + cd.width - 1,
                   topleft.y,
                   topleft.x + cd.width - 1,
                   topleft.y + cd.height - 1);
  }


  /**
   * @param lenght new tick lenght
   *
   * Set the tick's lenght.
   */
  public void setTickLenght(int lenght) {
    // Lengths below 1 are ignored.
    if ((lenght < 1) || (lenght == tickLenght))
      return;
    tickLenght = lenght;
    repaint();
  }


  /**
   * Returns the length of the ticks.
   */
  public int getTickLenght() {
    return tickLenght;
  }


  /**
   * Maps a mouse coordinate along the track to a value, clamped to minimum or maximum beyond the
   * track ends. It uses the startpos and endpos left by the last paint.
   */
  private int resolveValue(int x, int y) {
    int result;
    // Half the pixel width of one step. Adding it makes a position snap to the nearest value
    // rather than the one below. With startpos 8, endpos 108 and range 0..10, round is 5, and x =
    // 13 gives (13 + 5 - 8) * 10 / 100 = 1.
    if (maximum == minimum)
      return minimum;
    int round = (endpos - startpos) / (2 * (maximum - minimum));

    if (orientation) {
      if (x < startpos)
        result = minimum;
      else if (x > endpos)
        result = maximum;
      else
        result = minimum + ((x + round - startpos) * (maximum - minimum)) / (endpos - startpos);
    }
    else {
      if (y < startpos)
        result = minimum;
      else if (y > endpos)
        result = maximum;
      else
        result = minimum + ((y + round - startpos) * (maximum - minimum)) / (endpos - startpos);
    }

    return result;
  }


  /**
   * @param how new maximum bound of the range
   *
   * Change the higher bound of the track bar range.
   */
  public void setMaximum(int how) {
    if (maximum == how)
      return;

    maximum = how;

    // Value and minimum are pulled down so minimum <= value <= maximum still holds.
    if (value > maximum)
      value = maximum;
    if (maximum < minimum)
      minimum = maximum;

    repaint();
  }


  /**
   * @return the higher bound of the range
   *
   * Returns the maximum bound of the range.
   */
  public int getMaximum() {
    return maximum;
  }


  /**
   * @param how new border color
   *
   * Sets the border color.
   */
  public void setBorderColor(Color how) {
    marginColor = how;
    repaint();
  }


  /**
   * Returns current border color.
   */
  public Color getBorderColor() {
    return marginColor;
  }


  /**
   * @param how new fill color
   */
  public void setFillColor(Color how) {
    fillColor = how;
    repaint();
  }


  /**
   * Returns the fill color.
   */
  public Color getFillColor() {
    return fillColor;
  }


  /**
   * Sunken border, then the inside filled one pixel in, with black lines along its top and left
   * edges.
   */
  private void paintLath(Graphics graph,
                         int x, int y,
                         int width, int height) {


    graph.setColor(marginColor);
    graph.draw3DRect(x, y, width, height, false);

    ++x;
    ++y;
    width -= 2;
    height -= 2;

    graph.setColor(fillColor);
    graph.fillRect(x, y, width, height);

    graph.setColor(Color.black);
    graph.drawLine(x, y, x + width, y);
    graph.drawLine(x, y, x, y + height);
  }


  /**
   * @param how new tick mark handling way (TM_???? cathegory)
   *
   * Sets where the ticks should appear.
   */
  public void setTickMarks(int how) throws
     ArrayIndexOutOfBoundsException {

    if (tickMarks == how)
      return;

    // Only the four TM_ constants, 0 to 3, are accepted. The equality check comes first, so
    // setting the current value never throws.
    if ((how >= 0) && (how <= 3))
      tickMarks = how;
    else
      throw new ArrayIndexOutOfBoundsException();

    repaint();
  }



  public int getTickMarks() {
    return tickMarks;
  }


  public Dimension preferredSize() {
    return countSize(false);
  }


  /**
   * @param how new page step
   *
   * Change the step of slider movements (by PAGEUP, PAGEDOWN).
   */
  public void setPageStep(int how) {
    pageStep = how;
  }


  /**
   * @return Page step
   *
   * Returns the distance of slider movement caused by the page up/page down
   * keys.
   */
  public int getPageStep() {
    return pageStep;
  }


  /**
   * Finds the cursor rectangle at the old value by putting the old value back for a moment. It
   * then repaints both the old and new rectangles, so the old cursor is erased.
   */
  private void repaintPositions(int oldValue) {
    Dimension cd = getCursorDim();

    int tempValue = value;
    value = oldValue;
    Point oldPos = getCursorPos();
    value = tempValue;
    repaint(oldPos.x, oldPos.y, cd.width, cd.height);
    Point newPos = getCursorPos();
    repaint(newPos.x, newPos.y, cd.width, cd.height);
  }


  /**
   * Arrow keys step by lineStep, page keys by pageStep, and Home and End jump to the bounds.
   * Stepped values are clamped to the range. Other keys leave the event id unchanged.
   */
  public boolean keyDown(Event evt, int key) {
    if (propagate)
      return false;

    int oldValue = value;

         if ((key == Event.RIGHT) || (key == Event.DOWN))  {
      value += lineStep;
      evt.id = TB_LINEDOWN;
      if (value >= maximum)
        value = maximum;
    }

    else if ((key == Event.LEFT) || (key == Event.UP)) {
      value -= lineStep;
      evt.id = TB_LINEUP;
      if (value <= minimum)
        value = minimum;
    }

    else if (key == Event.PGDN) {
      value += pageStep;
      evt.id = TB_PAGEDOWN;
      if (value >= maximum)
        value = maximum;
    }

    else if (key == Event.PGUP) {
      value -= pageStep;
      evt.id = TB_PAGEUP;
      if (value <= minimum)
        value = minimum;
    }

    else if ((key == Event.END)) {
      value = maximum;
      evt.id = TB_END;
    }
    else if ((key == Event.HOME)) {
      value = minimum;
      evt.id = TB_HOME;
    }

    // Returning false after rewriting evt.id passes the event to the parent as a TB_ event. When
    // nothing moved, the key is consumed.
    if (value != oldValue) {
      repaintPositions(oldValue);
      return false;
    }

    return true;
  }


  /**
   * @param how new slider position
   *
   * Change the current position of the slider (value mark).
   */
  public void setValue(int how) {
    if (value == how)
      return;

    int oldValue = value;
    value = how;

    // The requested value is clamped into minimum..maximum.
    if (value < minimum)
      value = minimum;
    if (value > maximum)
      value = maximum;

    repaintPositions(oldValue);
  }


  /**
   * @return the current slider position
   */
  public int getValue() {
    return value;
  }


  /**
   * @param how new minimum value
   *
   * Change the lower bound of the track bar range.
   */
  public void setMinimum(int how) {
    if (minimum == how)
      return;

    minimum = how;

    // Value and maximum are raised so minimum <= value <= maximum still holds.
    if (value < minimum)
      value = minimum;

    if (maximum < minimum)
      maximum = minimum;

    repaint();
  }


  /**
   * @return the lower bound of the range
   *
   * Returns the minimum bound of the range.
   */
  public int getMinimum() {
    return minimum;
  }


  public TrackBar() {
    setDefaults();
  }


  public void paint(Graphics graph) {
    Dimension size = size();
    int x1 = 0;
    int y1 = 0;
    int x2 = size.width - 1;
    int y2 = size.height - 1;
    int i;

    graph.setColor(getBackground());
    graph.fillRect(x1, y1, x2 + 1, y2 + 1);


    int latx1 = 0, laty1 = 0, latwi, lathe;
    if (orientation) {
      latx1 = 4;
      laty1 = 4;
      // Ticks on the top side push the lath down by tickLenght - 1 pixels.
      if (tickMarks == TM_TOPLEFT || tickMarks == TM_BOTH)
        laty1 += tickLenght - 1;
      latwi = x2 - 2 * latx1 - 1;
      lathe = lathWidth + 3;
      // startpos and endpos are stored for the cursor and mouse mapping, so both depend on the
      // most recent paint. A 127-pixel wide horizontal bar gives latwi 117, startpos 8 and endpos
      // 117.
      startpos = latx1 + 4;
      endpos = latx1 + latwi - 4;
    }
    else {
      laty1 = 4;
      latx1 = 4;
      if (tickMarks == TM_TOPLEFT || tickMarks == TM_BOTH)
        latx1 += tickLenght - 1;
      lathe = y2 - 2 * laty1 - 1;
      latwi = lathWidth + 3;
      startpos = laty1 + 4;
      endpos = laty1 + lathe - 4;
    }

    paintLath(graph, latx1, laty1, latwi, lathe);

    if (tickMarks != TM_NONE) {
      int lx, ly, lw, lh;

      if (orientation) {
        lx = startpos;
        lw = endpos - startpos;
        ly = 0;
        lh = tickLenght;
      }
      else {
        ly = startpos;
        lh = endpos - startpos;
        lx = 0;
        lw = tickLenght;
      }

      if (tickMarks == TM_TOPLEFT ||  tickMarks == TM_BOTH)
        paintTicks(graph, lx, ly, lw, lh);

      if (tickMarks == TM_BOTTOMRIGHT || tickMarks == TM_BOTH) {
        i = 1;

        if (tickMarks == TM_BOTH)
          i = tickLenght;

        // Lower or right ticks start past the lath. With both sides ticked they move a further
        // tickLenght - 1 pixels, matching the shifted lath.
        if (orientation)
          ly = 10 + i + lathWidth;
        else
          lx = 10 + i + lathWidth;

        paintTicks(graph, lx, ly, lw, lh);
      }
    }

    paintCursor(graph);
  }


  public boolean mouseUp(Event evt, int x, int y) {
    if (propagate)
      return false;

    if (dragging) {
      int oldValue = value;
      // The release position gives the final value; TB_DRAG goes on only if it differs from the
      // value before.
      value = resolveValue(x, y);
      if (value != oldValue) {
        evt.id = TB_DRAG;
        repaintPositions(oldValue);
        dragging = false;
        return false;
      }
    }

    return true;
  }


  private void setDefaults() {
    orientation = defaultOrientation;
    minimum = defaultMinimum;
    maximum = defaultMaximum;
    pageStep = defaultPageStep;
    lineStep = defaultLineStep;
    value = defaultValue;
    frequency = defaultFrequency;
    tickMarks = defaultTickMarks;
    lathWidth = defaultLathWidth;
    tickLenght = defaultTickLenght;
    marginColor = defaultBorderColor;
    fillColor = defaultFillColor;
  }


  public Dimension minimumSize() {
    return countSize(true);
  }


  private int resolveClick(int x, int y) {
    Point cp = getCursorPos();
    Dimension cd = getCursorDim();

    if ((x >= cp.x) && (x < cp.x + cd.width) &&
        (y >= cp.y) && (y < cp.y + cd.height))
      return 0; // clicked on the selector

    if (orientation) {
      if (x < cp.x)
        return -1;
      else if (x >= cp.x + cd.width)
        return 1;
      else
        return 99;
    }
    else {
      if (y < cp.y)
        return -1;
      else if (y >= cp.y + cd.height)
        return 1;
      else
        return 99;
    }
  }


  /**
   * @param how new line step
   *
   * Changes the distance by LINEUP, LINEDOWN.
   */
  public void setLineStep(int how) {
    lineStep = how;
  }


  /**
   * @return the current line step
   *
   * Returns how big steps are done by LINEUP, LINEDOWN.
   */
  public int getLineStep() {
    return lineStep;
  }


  private Point getCursorPos() {
    // The value is mapped linearly onto startpos..endpos, minus 4 so the 9-pixel cursor is centred
    // on the position. Value 5 in 0..10 with startpos 8 and endpos 108 gives 8 + 50 - 4 = 54.
    int actx = (maximum == minimum) ? startpos - 4 :
    startpos +
                         ((value - minimum) *
                          (endpos - startpos)) /
                          (maximum - minimum) - 4;
    int acty = 2;
    if (tickMarks == TM_TOPLEFT || tickMarks == TM_BOTH)
      acty += tickLenght - 1;

    // acty is the offset across the track, so the coordinates are swapped for a vertical bar.
    return orientation ? new Point(actx, acty) : new Point(acty, actx);
  }


  /**
   * @param freq Ticks frequency
   *
   * Set the frequency of ticks.
   */
  public void setFrequency(int freq) {
    // Values below 1 are ignored, so the modulo in paintTicks and the division in countSize never
    // see zero.
    if ((freq < 1) || (freq == frequency))
      return;
    frequency = freq;
    repaint();
  }


  /**
   * @return current ticks frequency
   *
   * Returns how frequent are ticks.
   */
  public int getFrequency() {
    return frequency;
  }


  public boolean mouseDown(Event evt, int x, int y) {
    if (propagate)
      return false;

    int oldValue = value;

    dragging = false;

    // -1 and 1 are clicks before and after the cursor along the track, and page the value. 0
    // starts a drag. 99 is a click level with the cursor but beside it, and changes nothing.
    switch(resolveClick(x, y)) {
     case -1:
       value -= pageStep;
       evt.id = TB_PAGEUP;
       if (value <= minimum)
         value = minimum;
       break;

     case 0:
       dragging = true;
       break;

     case 1:
       value += pageStep;
       evt.id = TB_PAGEDOWN;
       if (value >= maximum)
         value = maximum;
       break;
    }

    if (value != oldValue) {
      repaintPositions(oldValue);
      return false;
    }

    return true;
  }


  private Dimension countSize(boolean minimal) {
    // Preferred length is 10 pixels per tick and minimum length 2, each plus 17 for the margins.
    // The defaults give (10 - 0 + 1) / 1 * 10 + 17 = 127 preferred, 39 minimum, and a thickness of
    // 8 + 10 + 3 + 1 = 22.
    int length = (maximum - minimum + 1) / frequency;

    if (minimal) length *= 2; else length *= 10;

    length += 17;

    int width = lathWidth + 10;
    switch (tickMarks) {
     case TM_TOPLEFT:
     case TM_BOTTOMRIGHT:
       width += tickLenght + 1; break;
     case TM_BOTH:
       width += 2 * tickLenght; break;
    case TM_NONE:
       width += 2; break;
    }

    Dimension result;

    if (orientation)
      result = new Dimension(length, width);
    else
      result = new Dimension(width, length);

    return result;
  }




  public boolean handleEvent(Event evt) {
    if (propagate)
      return false;
    return super.handleEvent(evt);
  }


  public boolean mouseDrag(Event evt, int x, int y) {
    if (propagate)
      return false;

    // Drags move the value only when the press started on the cursor.
    if (!dragging)
      return false;

    int oldValue = value;
    value = resolveValue(x, y);

    if (value != oldValue) {
      evt.id = TB_DRAG;
      repaintPositions(oldValue);
      return false;
    }
    else
      return true;
  }

public boolean getOrientation() { return orientation; }

}
