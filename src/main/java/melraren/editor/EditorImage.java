/*
 * Keeps an off-screen image of the editor canvas in step with the document and paints text, run
 * colours and an XOR cursor into it. Every paint primitive writes to both the buffer and the
 * screen graphics, but the screen is skipped while redrawLock is nonzero; when the last unlock
 * arrives and an edit was skipped, the whole view is redrawn. The view is a Block whose begin is
 * kept at a line start and whose end lies visibleLinesCount lines below, with firstColumn as the
 * horizontal scroll. Prepended to the document's action controllers, it answers insert and delete
 * notifications by shifting pixels with copyArea and repainting only the touched rows, and falls
 * back to full redraws otherwise. drawLine walks the TextDrawInfo runs handed out by editor.info,
 * each run supplying the colours and font for a stretch of text.
 */
package melraren.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

class EditorImage extends Block implements ActionController {

    /**
     * Canvas size the buffer was last built for; synch compares it with the current size to decide
     * whether to rebuild.
     */
    Dimension imDimension;

    /**
     * Off-screen buffer and its graphics; both stay null until synch succeeds, so drawLine returns
     * at once and the primitives swallow NullPointerException until then.
     */
    Image imImage;

    Graphics imGraphics;

    Graphics screenGraphics;

    EditorCanvas editor;

    private int redrawLock;

    private boolean redrawDelayed = false;

    /**
     * Document column shown at pixel x 0; positionToPoint subtracts it and makeHorizontalVisible
     * moves it.
     */
    int firstColumn;

    /**
     * Extra columns scrolled past the strict minimum, so the target column lands this many columns
     * inside the edge.
     */
    private final static int horzDelta = 8;

    boolean registered = false;

    EditorImage(EditorCanvas e) {
        editor = e;
        // begin is assigned inside the argument so getBegin has a value during setBegin; since the
        // new start then equals the current one, setBegin returns right after synch, and the first
        // paint comes from synch.
        setBegin(begin = editor.getDocument().getBegin());
        editor.getDocument().prependActionController(this);
    }

    /**
     * Snaps the new start to its line start and calls synch first so the buffer matches the
     * canvas. Unchanged starts return early; otherwise end is recomputed, the view fully repainted
     * and CHANGED_VIEW sent.
     */
    public final synchronized void setBegin( Position b ) {
        synch();
        Position er = b.beginOfLine();
        if( er.equals( getBegin() ) ) {
            return;
        }
        begin = er;
        end = getEnd();
        initialDraw();
        notifyBegin();
    }


    private final void notifyBegin() {
        // The event carries the visible line count as an Integer and is delivered through the
        // begin position's handleEvent.
        Event ev = new Event( this, Constants.CHANGED_VIEW, new Integer( visibleLinesCount() ) );
        begin.handleEvent( ev );
    }

    public final void close() {
        editor.getDocument().removeActionController(this);
    }

    /**
     * Rebuilds the buffer only when the canvas size changed, or on the first call when imDimension
     * is null. The NullPointerException catch covers AWT's createImage returning null while the
     * canvas is not yet displayable.
     */
    final synchronized void synch() {
        Dimension d = editor.size();
        try {
            if( imDimension == null || d.width != imDimension.width || d.height != imDimension.height ) {
                // imDimension is stored before the nested setBegin, so the synch that setBegin
                // calls sees matching sizes and does nothing.
                imDimension = d;
                imImage = editor.createImage(d.width, d.height);
                imGraphics = imImage.getGraphics();
                screenGraphics = editor.getGraphics();
                setColor( editor.getBackground() );
                fillRect(0, 0, d.width, d.height);
                // If the cursor fell outside the resized view, the view is recentred: with 40
                // visible lines, the new start is 20 lines above the cursor.
                if( editor.getCursorPos().less(getBegin()) || editor.getCursorPos().greater(getEnd()) ) {
                    setBegin(editor.getCursorPos().safeUp(visibleLinesCount() / 2));
                }
                initialDraw();
            }
        } catch (NullPointerException npx) {
        }
    }

    /**
     * text true selects the run's foreground, false its background for filling cells; the font is
     * set in both cases.
     */
    private void useTextDrawInfo(TextDrawInfo tdi, boolean text) {
        try {
            if( text ) {
                imGraphics.setColor(tdi.text);
                screenGraphics.setColor(tdi.text);
            } else {
                imGraphics.setColor(tdi.back);
                screenGraphics.setColor(tdi.back);
            }
            imGraphics.setFont(tdi.font);
            screenGraphics.setFont(tdi.font);
        } catch (NullPointerException npx) {
        }
    }

    private void setColor( Color c ) {
        try {
            imGraphics.setColor(c);
            screenGraphics.setColor(c);
        } catch (NullPointerException npx) {
        }
    }

    /**
     * XOR against lightGray makes a second identical fill restore the pixels, which is what lets
     * drawCursor erase by drawing again.
     */
    private void setMode( boolean xor ) {
        try {
            if( xor ) {
                imGraphics.setXORMode(Color.lightGray);
                screenGraphics.setXORMode(Color.lightGray);
            } else {
                imGraphics.setPaintMode();
                screenGraphics.setPaintMode();
            }
        } catch (NullPointerException npx) {
        }
    }

	
    /**
     * The last two arguments reach Graphics.fillRect as width and height; the buffer is always
     * painted, the screen only when unlocked.
     */
    private void fillRect(int x0, int y0, int x1, int y1) {
        try {
            imGraphics.fillRect(x0, y0, x1, y1);
            if( redrawLock != 0 ) {
                return;
            }
            screenGraphics.fillRect(x0, y0, x1, y1);
        } catch (NullPointerException npx) {
        }
    }

    private FontMetrics getFontMetrics() {
        return imGraphics.getFontMetrics();
    }

    /**
     * Arguments follow Graphics.copyArea: source x, y, width, height, then the shift dx, dy.
     */
    private void copyArea(int a, int b, int c, int d, int e, int f) {
        try {
            imGraphics.copyArea(a, b, c, d, e, f);
            if( redrawLock != 0 ) {
                return;
            }
            screenGraphics.copyArea(a, b, c, d, e, f);
        } catch (NullPointerException npx) {
        }
    }

    private void drawString(String s, int x, int y) {
        try {
            imGraphics.drawString(s, x, y);
            if( redrawLock != 0 ) {
                return;
            }
            screenGraphics.drawString(s, x, y);
        } catch (NullPointerException npx) {
        }
    }

    // Synchronizuje bufor z rozmiarem płótna przed zwróceniem obrazu.
    public final Image getImage() {
        synch();
        return imImage;
    }

    public Position getBegin() {
        // Re-snaps begin to its line start and stores it on every call.
        return begin = begin.beginOfLine();
    }

    /**
     * End is visibleLinesCount lines below the start; if that passes the end of text, it is the
     * position after the last line's end.
     */
    public Position getEnd() {
        try {
            return getBegin().down( visibleLinesCount() );
        } catch (EndOfTextException eotx) {
        }
        return getBegin().getDocument().getEnd().endOfLine().next();
    }

    /**
     * Maps a position to the cell's left edge and text baseline. With 8x16 cells, ascent 12 and
     * firstColumn 4, column 10 on a line whose lineToInt is 2 gives (48, 44).
     */
    Point positionToPoint( Position p ) throws InvalidPositionException {
        Dimension cd = editor.info.getCharDimension();
        return new Point(
            (p.getColumn() - firstColumn) * cd.width,
            cd.height * lineToInt(p.beginOfLine()) + editor.info.getMaxAscent()
        );
    }

    Position pointToPosition( int x, int y ) throws EndOfTextException {
        Dimension cd = editor.info.getCharDimension();
        y = y / cd.height;
        x = x / cd.width+ firstColumn;
        if( x < 0 ) {
            x = 0;
        }
        return goToLine(y).column(x);
    }

    /**
     * Scrolls horizontally so p's column is shown, shifting the existing pixels and redrawing only
     * the exposed columns.
     */
    void makeHorizontalVisible( Position p ) {
        int x = p.getColumn();
        Dimension dim = editor.size();
        if( x < firstColumn ) {
            // Left case: firstColumn 20 and column 15 give x 7, delta 13, so the image moves 13
            // cells right and columns 7 to 20 are redrawn.
            x = x - horzDelta;
            if( x < 0 ) {
                x = 0;
            }
            int delta = firstColumn - x;
            firstColumn -= delta;
            copyArea(0, 0, dim.width, dim.height, delta * editor.info.getCharDimension().width, 0);
            drawColumns(getBegin(), visibleLinesCount(), firstColumn, firstColumn + delta);
            return;
        }
        Dimension cd = editor.info.getCharDimension();
        // max is the last column offset that fits whole: a 640 pixel canvas with 8 pixel cells
        // gives 79.
        int max = editor.size().width / cd.width - 1;
        if( x - firstColumn > max ) {
            x = x + horzDelta;
        }
        // Right case: firstColumn 0 and column 80 give x 88, delta 9, firstColumn 9, a 72 pixel
        // shift left and a redraw of columns 79 to 89.
        int delta = x - firstColumn - max;
        if( delta > 0 ) {
            firstColumn = x - max;
            int shift = delta * cd.width;
            copyArea( shift, 0, dim.width, dim.height, -shift, 0 );
            drawColumns(getBegin(), visibleLinesCount(), x - delta, x + 1);
        }
    }

    /**
     * Only whole rows count, so a 500 pixel canvas with 16 pixel rows shows 31 lines.
     */
    int visibleLinesCount() {
        int h = editor.info.getCharDimension().height;
        return editor.size().height / h;
    }

    /**
     * Forcing the lock to 1 with redrawDelayed set makes unlock drop the lock to zero, do a full
     * draw and request a repaint.
     */
    final synchronized void initialDraw() {
        setDefaultBackground();
        redrawLock = 1;
        redrawDelayed = true;
        unlock();
    }

    // Pobiera kolejny opis rysowania; zgłasza wyjątek, gdy jego koniec się nie przesunął.
    final TextDrawInfo getTextDrawInfo(TextDrawInfo tdi) throws InvalidPositionException {
        // The exception this throws ends the current line in drawLine's catch, which then fills
        // the rest of the row with the editor background.
        Position l = tdi.end;
        tdi = editor.info.getDrawInfo(tdi);
        if( tdi.end.lessOrEqual(l) ) {
            throw new InvalidPositionException("");
        }
        return tdi;
    }

    /**
     * Toggles the cursor: if a cursor is shown it is XORed away and cursor cleared, otherwise it
     * is drawn at the cursor position and remembered. Callers pair calls around painting so text
     * is not drawn over an XORed cell; y is the baseline, hence the ascent subtraction.
     */
    final void drawCursor() {
        int miny = editor.info.getMaxAscent();
        Dimension cd = editor.info.getCharDimension();
        try {
            if( cursor != null ) {
                setColor(Color.red);
                setMode(true);
                fillRect(cursor.x, cursor.y - miny, cd.width, cd.height);
                setMode(false);
                setColor(Color.white);
                cursor = null;
                return;
            }
            cursor = positionToPoint(editor.getCursorPos());
            setColor(Color.red);
            setMode(true);
            fillRect(cursor.x, cursor.y - miny, cd.width, cd.height);
            setMode(false);
            setColor(Color.white);
        } catch (InvalidPositionException ipx) {
        }
    }

    final synchronized TextDrawInfo drawLine(Position p, TextDrawInfo tdi, int x, int y) {
        return drawLine(p, null, tdi, x, y);
    }

    /**
     * Paints one screen row from p at pixel x and baseline y, stopping text at last when given,
     * and returns the run current at the row's end so the next row can continue from it. Text is
     * drawn run by run, then run backgrounds past the text are filled, then the rest of the row is
     * cleared.
     */
    final synchronized TextDrawInfo drawLine(Position p, Position last, TextDrawInfo tdi, int x, int y) {
        if( imGraphics == null ) {
            return tdi;
        }
        // A limit at the end of the line covers the whole line, so it is treated as no limit.
        if( last != null && last.isEndOfLine() ) {
            last = null;
        }
        int miny = editor.info.getMaxAscent();
        Dimension cd = editor.info.getCharDimension();
        boolean redrawCursor = false;
        try {
            // A shown cursor on this row is erased first and redrawn in the finally block, so XOR
            // pixels are not left half painted.
            if( cursor != null && p.sameLine(editor.getCursorPos())) {
                redrawCursor = true;
                drawCursor();
            }
            // A run that ends exactly at p is used up, so the next one is fetched before painting.
            if( tdi.end.equals(p) ) {
                tdi = getTextDrawInfo(tdi);
            }
            Position r = last == null ? p.endOfLine() : Position.min(last, p.endOfLine());
            if( p.lessOrEqual(r) ) {
                while( true ) {
                    Position q;
                    // Each piece ends at the run's end when that falls on this line before r, so
                    // every piece has a single colour and font.
                    if( r.sameLine(tdi.end) ) {
                        q = Position.min(tdi.end, r);
                    } else {
                        q = r;
                    }
                    useTextDrawInfo(tdi, false);
                    String s = p.toString(q);
                    // n cells are filled with the run background before the text is drawn over
                    // them.
                    int n = q.getColumn() - p.getColumn();
                    fillRect(x, y - miny, n * cd.width, cd.height);
                    useTextDrawInfo(tdi, true);
                    drawString(s, x, y);
                    x += cd.width * n;
                    p = q;
                    if( p.greaterOrEqual(r) ) {
                        break;
                    }
                    tdi = getTextDrawInfo(tdi);
                }
            }
            // u tracks the furthest column reached by a run, so the final fill starts after any
            // run background that extends past the text.
            Position u = p.isEndOfLine() ? p : p.endOfLine();
            while( tdi.end.lessOrEqual(p) ) {
                tdi = getTextDrawInfo(tdi);
            }
            while( p.sameLine(tdi.end) && p.less(tdi.end) ) {
                Position q;
                if( p.sameLine(tdi.end) ) {
                    q = tdi.end;
                } else {
                    q = p.lastOfLine();
                }
                Position w = last == null ? q : Position.min(last, q);
                // A piece is filled when it is non-empty before the limit, or when it reaches the
                // end of the line.
                if( p.less(w) || w.isEndOfLine() ) {
                    int n = w.getColumn() - p.getColumn();
                    useTextDrawInfo(tdi, false);
                    fillRect(x, y - miny, n * cd.width, cd.height);
                }
                x += cd.width * (q.getColumn() - p.getColumn());
                p = q;
                if( p.sameLine(tdi.end) ) {
                    if( u.less(tdi.end) ) {
                        u = tdi.end;
                    }
                    tdi = getTextDrawInfo(tdi);
                }
            }
            // x is recomputed from u so the closing fill begins right after the furthest run
            // drawn.
            x = cd.width * (u.getColumn() - firstColumn);
            useTextDrawInfo(tdi, false);
        } catch (InvalidPositionException ipx) {
            setColor( editor.getBackground() );
        } finally {
            // Clears from x to the canvas width with the current colour: the last run's
            // background, or the editor background after an error.
            fillRect(x, y - miny, editor.size().width, cd.height);
            if( redrawCursor ) {
                drawCursor();
            }
        }
        return tdi;
    }

    /**
     * beginDraw supplies the start position and the first run; returns null if the position cannot
     * be mapped.
     */
    final synchronized TextDrawInfo drawLine( Position p ) {
        try {
            StartDrawInfo sdi = editor.info.beginDraw(p);
            Point point = positionToPoint(sdi.first);
            return drawLine(sdi.first, sdi, point.x, point.y);
        } catch (InvalidPositionException ipx) {
        }
        return null;
    }

    /**
     * Redraws columns x up to y on the given number of lines from p's line, each with a fresh
     * beginDraw at column x; reaching the end of text stops early.
     */
    final synchronized void drawColumns( Position p, int lines, int x, int y ) {
        p = p.beginOfLine();
        try {
            Point point = positionToPoint(p.column(x));
            Dimension cd = editor.info.getCharDimension();
            while( lines-- > 0 ) {
                Position q = p.column(x);
                Position r = p.column(y);
                StartDrawInfo sdi = editor.info.beginDraw(q);
                drawLine(sdi.first, r, sdi, point.x, point.y);
                p = p.down();
                point.y += cd.height;
            }
        } catch (EndOfTextException eotx) {
        } catch (InvalidPositionException ipx) {
        }
    }

    /**
     * Repaints from first to last, or to the bottom of the view when last is null. Rows in between
     * start at firstColumn and x 0, chaining the run info returned by each drawLine.
     */
    final synchronized void draw( Position first, Position last ) {
        try {
            TextDrawInfo tdi = null;
            Point point = null;
            Dimension cd = editor.info.getCharDimension();
            try {
                if( last == null || !first.sameLine(last) ) {
                    StartDrawInfo sdi = editor.info.beginDraw(first);
                    point = positionToPoint(sdi.first);
                    tdi = drawLine(sdi.first, sdi, point.x, point.y);
                    // end is one less than last's line so the loop stops before it, and last's row
                    // is drawn separately with its limit.
                    int end = last == null ? visibleLinesCount() : lineToInt(last) - 1;
                    int now = lineToInt(first);
                    while( now < end ) {
                        point.y += cd.height;
                        first = first.beginOfLine().down().column(firstColumn);
                        tdi = drawLine(first, tdi, 0, point.y);
                        ++now;
                    }
                    if( last != null ) {
                        point.y += cd.height;
                        Position p = first.beginOfLine().down().column(firstColumn);
                        tdi = drawLine(p, last, tdi, 0, point.y);
                    }
                } else {
                    StartDrawInfo sdi = editor.info.beginDraw(first);
                    point = positionToPoint(sdi.first);
                    tdi = drawLine(sdi.first, last, sdi, point.x, point.y);
                }
                // Leaves the last run's background set, or the editor background after an
                // exception, for the fill below.
                useTextDrawInfo(tdi, false);
            } catch (InvalidPositionException ipx) {
                setColor( editor.getBackground() );
            } catch (EndOfTextException eotx) {
                setColor( editor.getBackground() );
            }
            if( last == null ) {
                if( point != null ) {
                    Dimension dim = editor.size();
                    // After an end-of-text exception point.y already points at the row past the
                    // last text row, so this clears the empty rows below the text.
                    fillRect(0, point.y - editor.info.getMaxAscent(), dim.width, dim.height);
                }
            }
        } catch (NullPointerException npx) {
        }
    }

    final synchronized void draw() {
        draw(getBegin(), null);
    }

    /**
     * Moves the view one line up: pixels move one row down and only the new top line is drawn. At
     * the start of the document up() throws before any pixels move, and the finally restores the
     * cursor either way.
     */
    final synchronized void scrollUp() throws EndOfTextException {
        try {
            drawCursor();
            begin = getBegin().up();
            int h = editor.info.getCharDimension().height;
            Dimension dim = editor.size();
            copyArea( 0, 0, dim.width, dim.height - h, 0, h );
            drawLine(begin);
            notifyBegin();
        } finally {
            drawCursor();
        }
    }

    /**
     * Moves the view one line down: pixels move up a row, the bottom row is cleared, and the last
     * two lines of the view are redrawn.
     */
    final void scrollDown() throws EndOfTextException {
        try {
            drawCursor();
            begin = getBegin().down();
            int h = editor.info.getCharDimension().height;
            Dimension dim = editor.size();
            copyArea(0, h, dim.width, dim.height - h, 0, -h);
            setColor( editor.getBackground() );
            fillRect(0, dim.height - h, dim.width, h);
            drawLine(getEnd().up().beginOfLine());
            drawLine(getEnd().beginOfLine());
            notifyBegin();
        } finally {
            drawCursor();
        }
    }

    /**
     * An empty block is skipped unless it begins at a line end; otherwise it is clipped to the
     * view and repainted between its bounds.
     */
    final void redrawBlock( Block block ) {
        setDefaultBackground();
        if( block.isEmpty() && !block.getBegin().isEndOfLine() ) {
            return;
        }
        try {
            drawCursor();
            block = block.intersection(this);
            if( !block.isEmpty() || block.getBegin().isEndOfLine() ) {
                draw( block.getBegin(), block.getEnd() );
            }
        } finally {
            drawCursor();
        }
    }

    private final void setDefaultBackground() {
        Color c = editor.info.getDefaultBackground();
        if( c != null ) {
            editor.setBackground(c);
        }
    }

    /**
     * Returns true when the cursor was outside the view and setBegin already recentred and
     * repainted it, so callers can skip their own partial drawing.
     */
    final boolean testVisible() {
        if( !containsOrBegins(editor.getCursorPos()) ) {
            setBegin(editor.getCursorPos().safeUp(visibleLinesCount() / 2));
            return true;
        }
        return false;
    }

    /**
     * The three allow checks never veto an edit.
     */
    public void allowInsert( Position p, Object o ) throws NotAllowedException {
    }

    public void allowDelete( Position p, Object o ) throws NotAllowedException {
    }

    public void allowMultiDelete( Position p, Position q, Object o ) throws NotAllowedException {
    }

    /**
     * Repaints after text from p to q was inserted. While locked it only marks the redraw as
     * delayed; an insertion ending exactly at the view start scrolls up instead.
     */
    public void notifyInsert( Position p, Position q ) {
        if( q.equals(getBegin()) ) {
            if( redrawLock != 0 ) {
                redrawDelayed = true;
                return;
            }
            try {
                scrollUp();
            } catch (EndOfTextException eotx) {
            }
            return;
        }
        if( containsOrBeginsOrEnds(p) ) {
            if( redrawLock != 0 ) {
                redrawDelayed = true;
                return;
            }
            synch();
            try {
                StartDrawInfo sdi = editor.info.beginInsert(p, q);
                Point point = positionToPoint(sdi.first);
                Dimension cd = editor.info.getCharDimension();
                Dimension dim = editor.size();
                int miny = editor.info.getMaxAscent();
                // Single-row insertion: the rest of the row shifts right by the inserted width, so
                // 3 characters in 8 pixel cells move it 24 pixels, and only the inserted span is
                // drawn.
                if( sdi.first.sameLine(sdi.last) ) {
                    drawCursor();
                    int delta = q.getColumn() - p.getColumn();
                    copyArea(point.x, point.y - miny, dim.width, cd.height, delta * cd.width, 0);
                    drawLine(sdi.first, sdi.last, sdi, point.x, point.y);
                    drawCursor();
                } else {
                    // A single newline moves the rows below down by one row and the row's tail to
                    // the start of the next row, then redraws both halves.
                    if( p.toString(q).equals("\n") ) {
                        drawCursor();
                        Point pt;
                        try {
                            pt = positionToPoint(p);
                            copyArea(0, pt.y - miny + cd.height, dim.width, dim.height, 0, cd.height);
                            copyArea(pt.x, pt.y - miny, dim.width, cd.height, -pt.x, cd.height);
                            TextDrawInfo tdi = drawLine(sdi.first, sdi, point.x, point.y);
                            pt = positionToPoint(q);
                            drawLine(q, sdi.last, tdi, pt.x, pt.y);
                        } finally {
                            drawCursor();
                        }
                    } else {
                        // Other multi-line insertions recentre if the cursor left the view,
                        // otherwise everything from the change to the bottom is redrawn.
                        if( testVisible() ) {
                            return;
                        }
                        drawCursor();
                        draw(sdi.first, null);
                        drawCursor();
                    }
                }
            } catch (InvalidPositionException ipx) {
                // If the change cannot be mapped to the screen, only the cursor's visibility is
                // checked.
                testVisible();
            }
        }
    }

    /**
     * Repaints after s was deleted at p; while locked it only marks the redraw as delayed.
     */
    public void notifyDelete( Position p, String s ) {
        if( containsOrBegins(p) ) {
            if( redrawLock != 0 ) {
                redrawDelayed = true;
                return;
            }
            synch();
            try {
                drawCursor();
                StartDrawInfo sdi = editor.info.beginDelete(p, s);
                // Deletions longer than one character redraw from the change to the bottom.
                if( s.length() != 1 ) {
                    draw(sdi.first, null);
                } else if( s.equals("\n") ) {
                    // A joined line at the top of the view forces a full redraw; otherwise the
                    // rows below shift up one row and the joined line and the bottom line are
                    // redrawn.
                    if( p.sameLine(getBegin()) ) {
                        draw();
                    } else {
                        Dimension cd = editor.info.getCharDimension();
                        Point pt = positionToPoint(p.beginOfLine());
                        Point q = positionToPoint(sdi.first);
                        int miny = editor.info.getMaxAscent();
                        int h = 2 * cd.height;
                        Dimension dim = editor.size();
                        copyArea(0, pt.y - miny + h, dim.width, dim.height, 0, -cd.height);
                        drawLine(sdi.first, null, sdi, q.x, q.y);
                        try {
                            // If the text ends before the bottom row, down throws and nothing more
                            // is drawn.
                            p = getBegin().down(visibleLinesCount() - 1);
                            draw(p, null);
                        } catch (EndOfTextException e) {
                        }
                    }
                } else {
                    Dimension cd = editor.info.getCharDimension();
                    Point pt = positionToPoint(p);
                    Point q = positionToPoint(sdi.first);
                    int miny = editor.info.getMaxAscent();
                    Dimension dim = editor.size();
                    // A single character: the row right of p shifts one cell left and is redrawn
                    // from the change.
                    copyArea(pt.x + cd.width, pt.y - miny, dim.width, cd.height, -cd.width, 0);
                    drawLine(sdi.first, sdi.last, sdi, q.x, q.y);
                    try {
                        // Picks a column from the canvas width, e.g. 640 pixels with 8 pixel cells
                        // gives column 79, then steps back one position and redraws from there
                        // unless that is a line end.
                        p = p.column((dim.width - 1) / cd.width);
                        p = p.previous();
                        if( !p.isEndOfLine() ) {
                            drawLine(p);
                        }
                    } catch (EndOfTextException eotx) {
                    }
                }
            } catch (InvalidPositionException ipx) {
            } finally {
                drawCursor();
            }
        }
    }

    public boolean handleEvent( Position p, Event ev ) {
        // Redraw, lock and unlock requests arrive as events; the method always returns false.
        if( ev.id == Constants.REDRAW_BLOCK ) {
            redrawBlock((Block) ev.target);
        }
        if( ev.id == Constants.REDRAW_LOCK ) {
            lock();
        }
        if( ev.id == Constants.REDRAW_UNLOCK ) {
            unlock();
        }
        return false;
    }

    /**
     * Pixel cell of the shown cursor, x at its left edge and y at the baseline, or null while no
     * cursor is drawn.
     */
    Point cursor;

    private void lock() {
        // Only the outermost lock clears redrawDelayed, so the flag records edits skipped since
        // locking began.
        if( redrawLock == 0 ) {
            redrawDelayed = false;
        }
        ++redrawLock;
    }

    private void unlock() {
        // The count is clamped at zero; on release a skipped edit triggers a full redraw, with the
        // cursor erased first and drawn again afterwards, and a repaint is always requested.
        if( --redrawLock <= 0 ) {
            redrawLock = 0;
            if( redrawDelayed ) {
                if( cursor != null ) {
                    drawCursor();
                }
                draw();
                drawCursor();
            }
            editor.repaint();
        }
    }

}
