package melraren.design.inspector;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.awt.MenuContainer;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.util.Vector;

import melraren.awt.MelrarenTreeViewElement;
import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.MelrarenDesignComponent;

/**
 * This object represents an item in the menu tree. Each of these objects
 * (except for the root one) is related to a particular menu item.
 * 
 * @see melraren.awt.MelrarenTreeViewElement
 */
class XFMenuTreeElement implements MelrarenTreeViewElement {

  //* component whose name this object represents.
  private MenuComponent component;
  //* defines wheter or not the descendats are visible.
  private boolean     pullState;
  //* used for horizontal spacing when drawn.
  private final static int XBORDER       = 10;
  //* the preferred size - calculated from the text.
  private Dimension   preferredSize;
  //* the font this is drawn with.
  private Font        font;
  //* helper field for font information.
  private FontMetrics fm;

  /**
   * Creates this node for a particular {@link MenuComponent}.
   */
  XFMenuTreeElement(MenuComponent mc) {
    this(mc, true, null);
  }

  /**
   * Creates this node for a particular {@link MenuComponent}. Also this
   * constructor sets the pulled state.
   */
  XFMenuTreeElement(MenuComponent mc, boolean pulled) {
    this(mc, pulled, null);
  }

  /**
   * Creates this node for a particular {@link MenuComponent}. Also this
   * constructor sets the pulled state. As the font this will be drawn with,
   * the given font is used or a default one - Helvetica 14.
   */
  XFMenuTreeElement(MenuComponent mc, boolean pulled, Font f) {
    component = mc;
    // The component must be stored before this call, because pull asks canHaveChildren, which
    // reads it. For a leaf the requested state is ignored and pullState stays false.
    pull(pulled);
    // This runs after the component is set because it measures getText(). Until it runs fm is
    // null, so paint and preferredSize depend on it.
    setFont(f);
  }

  /**
   * Paints this on the <code>g</code> at (x,y).
   */
  public void paint(Graphics g, int x, int y) {
    // y is taken as the vertical centre of the line. With ascent 12 and descent 3 the baseline is
    // y + (15 / 2 - 3) = y + 4, so the glyphs span roughly y - 8 to y + 7.
    g.drawString
    (getText(), x + 2, y + ((fm.getAscent() + fm.getDescent()) / 2 - fm.getDescent()));
  }

  /**
   * As {@link #paint}, but paints a selection marker at (x,y) at first.
   */
  public void paintSelected(Graphics g, int x, int y) {
    // The frame is centred on y like the text, and 4 wider than the text so the 2-pixel offset
    // used by paint is covered on both sides.
    g.drawRoundRect(x, y - fm.getHeight() / 2, fm.stringWidth(getText()) + 4, fm.getHeight(), 2, 2);
    paint(g, x, y);
  }

  /**
   * Returns the preferred size. Takes into consideration only strings.
   */
  public Dimension preferredSize() {
    // This is recomputed on each call, so a label changed directly on the component is still
    // measured correctly.
    recalculateSize(getText());
    return preferredSize;
  }

  /**
   * Returns true if the represented menu component is a
   * {@link MenuContainer}.
   */
  public boolean canHaveChildren() {
    MenuComponent mc = getMenuComponent();
    // Menu and MenuBar are MenuContainers. A plain MenuItem is not, so it is a leaf.
    return (mc instanceof MenuContainer) ? true : false;
  }

  /**
   * Returns true if this is pulled, i.e. the nodes under this are
   * shown.
   */
  public boolean isPulled() {
    return pullState;
  }

  /**
   * This sets the wether or not the nodes below this are shown.
   * If the field this represents is a leaf, the method returns without
   * any action.
   */
  public void pull(boolean state) {
    // pullState is assigned only here, and component never changes after construction, so a leaf
    // never reports itself as pulled.
    if (!canHaveChildren())
      return;

    pullState = state;
  }

  /**
   * Sets the font. If <code>f == null</code> a Helvetica-14 font
   * is used.
   */
  void setFont(Font f) {
    font = (f == null) ? new Font("Helvetica", Font.PLAIN, 14) : f;
    fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
    recalculateSize(getText());
  }

  /**
   * Returns the text this is the representation of.
   * 
   * @see #setText
   */
  String getText() {
    MenuComponent mc = getMenuComponent();
    // Menu extends MenuItem, so menus also take this branch and show their label.
    if (mc instanceof MenuItem) {
      return ((MenuItem)mc).getLabel();
    } else
      if (mc instanceof MenuBar) {
        return "Root";
      } else
        return null;
  }

  /**
   * Sets the text this is the representation of.
   * 
   * @see #getText
   */
  public void setText(String text) {
    MenuComponent mc = getMenuComponent();
    try {
      // property 0 is the name of the design component
      ((MelrarenDesignComponent)mc).setProperty(0, text);
      // The size is recalculated only after setProperty accepted the value, so a rejected text
      // leaves the size matching the old label.
      recalculateSize(text);
    }
    catch (XFPropertyBadValueTypeException exc) {
      // the text is left unchanged.
      return;
    }
  }

  /**
   * Recalculates the size depending on the string size.
   */
  private void recalculateSize(String text) {
    // For a text 40 pixels wide this gives 40 + 2 * 10 = 60 wide and one line high.
    preferredSize = new Dimension(fm.stringWidth(text) + 2 * XBORDER, fm.getHeight());
  }

  /**
   * Returns the menu component this element represents.
   */
  MenuComponent getMenuComponent() {
    return component;
  }

  /**
   * Removes the item that this {@link #getMenuComponent} represents
   * from the parent menu.
   */
  void remove() {
    MenuContainer p = component.getParent();
    if (p == null)
      return; // there's no parent.

    p.remove(getMenuComponent());
  }

  /**
   * Inserts the menu component of <code>element</code> into the parent
   * of this element's menu component, right after this one.
   * A menu-bar accepts only {@link Menu}s, a menu only {@link MenuItem}s.
   * 
   * @return true if the insertion was successful.
   */
  boolean insertAfter(XFMenuTreeElement element) {
    boolean result = false;

    MenuContainer p = getMenuComponent().getParent();
    if (p == null)
      return result;

    // Only a MenuBar or a Menu parent can take the new component.
    if (p instanceof MenuBar)
      result = insertAfterToMenuBar((MenuBar)p, element);
    else
      if (p instanceof Menu)
        result = insertAfterToMenuFolder((Menu)p, element);

    return result;
  }

  /**
   * This does similar jobs as the {@link #insertAfter}. But the
   * menu component is appended at the end of this one; if this cannot
   * contain it, nothing is changed.
   * 
   * @return true if the insertion was successful.
   */
  boolean insertInto(XFMenuTreeElement element) {
    boolean result = false;

    MenuComponent mc = getMenuComponent();
    if (mc instanceof MenuBar)
      result = insertIntoMenuBar(element);
    else
      if (mc instanceof Menu)
        result = insertIntoMenuFolder(element);

    return result;
  }

  /**
   * This does similar jobs as the {@link #insertInto}. The difference
   * is that it is put at the beginning, not to the end.
   * 
   * @return true if the insertion was successful.
   */
  boolean insertAsFirst(XFMenuTreeElement element) {
    MenuComponent mc = getMenuComponent();

    if (mc instanceof MenuBar && element.getMenuComponent() instanceof Menu)
      insertToMenuBarAt((MenuBar)mc, element, 0);
    else
      if (mc instanceof Menu && element.getMenuComponent() instanceof MenuItem)
        insertToMenuFolderAt((Menu)mc, element, 0);
      else
        return false;

    return true;
  }

  /**
   * Inserts the menu component of <code>element</code> into <code>mb</code>
   * after this element's menu. If it is not of an appropriate type
   * ({@link Menu}), returns with false and leaves the {@link MenuBar} unchanged.
   * 
   * @see #insertAfter
   */
  private boolean insertAfterToMenuBar(MenuBar mb, XFMenuTreeElement element) {
    if (!(element.getMenuComponent() instanceof Menu))
      return false;

    int index = findIndexInMenuBar(mb);

    if (index < 0)
      return false; // not found.

    // If this menu is last, index + 1 equals the count and nothing has to be moved aside.
    insertToMenuBarAt(mb, element, index + 1);

    return true;
  }

  /**
   * Inserts the menu component of <code>element</code> into <code>m</code>
   * after this element's item. If it is not of an appropriate type
   * ({@link MenuItem}), returns with false and leaves the {@link Menu} unchanged.
   * 
   * @see #insertAfter
   */
  private boolean insertAfterToMenuFolder(Menu m, XFMenuTreeElement element) {
    if (!(element.getMenuComponent() instanceof MenuItem))
      return false;

    int index = findIndexInMenuFolder(m);

    if (index < 0)
      return false; // not found.

    insertToMenuFolderAt(m, element, index + 1);

    return true;
  }

  /**
   * Appends the menu component of <code>element</code> to the current
   * {@link #getMenuComponent} which MUST be of type {@link Menu}.
   * 
   * @see #insertInto
   */
  private boolean insertIntoMenuFolder(XFMenuTreeElement element) {
    MenuComponent mc = element.getMenuComponent();
    if (!(mc instanceof MenuItem))
      return false;

    ((Menu)getMenuComponent()).add((MenuItem)mc);
    return true;
  }

  /**
   * Appends the menu component of <code>element</code> to the current
   * {@link #getMenuComponent} which MUST be of type {@link MenuBar}.
   * 
   * @see #insertInto
   */
  private boolean insertIntoMenuBar(XFMenuTreeElement element) {
    MenuComponent mc = element.getMenuComponent();
    if (!(mc instanceof Menu))
      return false;

    ((MenuBar)getMenuComponent()).add((Menu)mc);
    return true;
  }

  /**
   * Finds the index of the {@link Menu} that this element
   * ( {@link #getMenuComponent} ) represents in the menu-bar <code>mb</code>.
   * Returns -1 if cannot be found.
   */
  private int findIndexInMenuBar(MenuBar mb) {
    int index = -1;

    for (int i = 0; i < mb.countMenus(); i++) {
      // Menus are matched by identity, not by equals.
      if (mb.getMenu(i) == (Menu)getMenuComponent()) {
        index = i;
        break;
      }
    }

    return index;
  }

  /**
   * Finds the index of the {@link MenuItem} that this element
   * ( {@link #getMenuComponent} ) represents in the menu <code>m</code>.
   * Returns -1 if cannot be found.
   */
  private int findIndexInMenuFolder(Menu m) {
    int index = -1;

    for (int i = 0; i < m.countItems(); i++) {
      // Items are matched by identity, not by equals.
      if (m.getItem(i) == (MenuItem)getMenuComponent()) {
        index = i;
        break;
      }
    }

    return index;
  }

  /**
   * Inserts the {@link Menu} that <code>element</code> represents into
   * the {@link MenuBar} <code>mb</code> at position <code>index</code>
   * (counted from 0). The menus from that position on are removed and
   * added again after it.
   */
  private void insertToMenuBarAt(MenuBar mb, XFMenuTreeElement element, int index) {
    Vector old = new Vector();

    // Insertion uses add only. The tail from index onward is removed from the end backwards, the
    // new menu is appended, then the tail is re-added. For A B C with index 1, old becomes [C, B],
    // the bar becomes A X, and the final order is A X B C.
    for (int i = mb.countMenus() - 1; i >= index; i--) {
      old.addElement(mb.getMenu(i));
      mb.remove(i);
    }

    mb.add((Menu)element.getMenuComponent());

    // old was filled from the end, so walking it backwards restores the original order.
    for (int i = old.size() - 1; i >= 0; i--)
      mb.add((Menu)old.elementAt(i));
  }

  /**
   * Same as insertToMenuBarAt, but inserts a {@link MenuItem} into
   * the {@link Menu} <code>m</code>.
   */
  private void insertToMenuFolderAt(Menu m, XFMenuTreeElement element, int index) {
    Vector old = new Vector();

    // Same tail-removal scheme as insertToMenuBarAt, applied to menu items.
    for (int i = m.countItems() - 1; i >= index; i--) {
      old.addElement(m.getItem(i));
      m.remove(i);
    }

    m.add((MenuItem)element.getMenuComponent());

    for (int i = old.size() - 1; i >= 0; i--)
      m.add((MenuItem)old.elementAt(i));
  }
}
