/*
 * Wraps AWT GridLayout for a form designer, exposing rows, columns and both gaps as integer
 * properties. A property change does not alter this object: setProperty and loadFromStream build a
 * new XGridLayout with the new values and pass it to the parent container through setDesignLayout,
 * so changes only apply after setParent. Components carry no per-component state and are added in
 * order. Generated source rebuilds the grid with one GridLayout constructor call followed by plain
 * add calls.
 */
package melraren.design.forms.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.components.XFNameNotFoundException;
import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenDesignLayout;
import melraren.design.components.MelrarenVisualComponent;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.components.property.XIntegerPropertyType;
import melraren.design.util.XFDesignConstants;
import melraren.util.Debug;

public class XGridLayout extends GridLayout
				implements MelrarenDesignLayout
{
	private int propertyCount = 4;
	/**
	 * Copies of the grid settings used for properties, generated code and saving; the shown code
	 * sets the inherited GridLayout values only through the constructor.
	 */
	private int _hgap, _vgap, _rows, _cols;

	private MelrarenVisualContainer parent;

	public XGridLayout()
	{
		// The default grid is 2 by 2 with no gaps.
		super(2, 2);
		_hgap = 0;
		_vgap = 0;
		_rows = 2;
		_cols = 2;
	}

	public XGridLayout(int rn, int cn)
	{
		super(rn, cn);
		_hgap = 0;
		_vgap = 0;
		_rows = rn;
		_cols = cn;
	}

	public XGridLayout(int rn, int cn, int hgap, int vgap)
	{
		super(rn, cn, hgap, vgap);
		_hgap = hgap;
		_vgap = vgap;
		_rows = rn;
		_cols = cn;
	}

	public String[] getPropertyNames()
	{
		String[] t = new String[propertyCount];
		t[0] = new String("Rows");
		t[1] = new String("Colums");
		t[2] = new String("Horizontal Gap");
		t[3] = new String("Vertical Gap");
		return t;
	}

	public int getPropertyViewerType(int n)
							throws XFPropertyIndexOutOfBoundsException
	{
		switch (n) {
			case 0:
			case 1:
			case 2:
			case 3:
				return XFDesignConstants.PVT_INPUT_INT;
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	public String[] getPropertyValueNames(int n)
								throws XFPropertyIndexOutOfBoundsException
	{
		switch (n) {
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	public Object[] getPropertyValueValues(int n)
								throws XFPropertyIndexOutOfBoundsException
	{
		switch (n) {
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	public int getPropertyCount()
	{
		return propertyCount;
	}

	public String[] neededImports()
	{
		return new String[] {};
	}

	public Object getProperty(MelrarenVisualComponent cmp, int n)
			throws XFPropertyIndexOutOfBoundsException,
			       XFNameNotFoundException
	{
		switch (n) {
			case 0:
				return new Integer(_rows);
			case 1:
				return new Integer(_cols);
			case 2:
				return new Integer(_hgap);
			case 3:
				return new Integer(_vgap);
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	/**
	 * Replaces this layout in the parent with a fresh one rather than changing fields; with no
	 * parent set the call has no effect.
	 */
	private void makeNewLayout(int rn, int cn, int hg, int vg)
	{
		if (parent != null) {
			XGridLayout nl = new XGridLayout(rn, cn, hg, vg);
			parent.setDesignLayout(nl);
		}
	}

	public int setProperty(MelrarenVisualComponent cmp, 
                           int n, 
                           Object o)
			throws XFPropertyIndexOutOfBoundsException,
			       XFPropertyBadValueTypeException,
			       XFNameNotFoundException
	{
		switch (n) {
			case 0:
				if (!(o instanceof Integer))
					throw new XFPropertyBadValueTypeException();
				int rn = ((Integer)o).intValue();
				// A negative value returns 4 and changes nothing. Zero returns 4 when columns are
				// also zero, since the GridLayout constructor throws IllegalArgumentException when
				// rows and columns are both zero.
				if (rn < 0 || (rn == 0 && _cols == 0))
					return 4;
				// An unchanged value skips rebuilding, so the parent keeps this layout object.
				if (rn != _rows)
					makeNewLayout(rn, _cols, _hgap, _vgap);
				break;
			case 1:
				if (!(o instanceof Integer))
					throw new XFPropertyBadValueTypeException();
				int cn = ((Integer)o).intValue();
				// Same rule as rows, checked against the current row count; e.g. 0 columns with 3
				// rows is accepted, but 0 columns with 0 rows returns 4.
				if (cn < 0 || (cn == 0 && _rows == 0))
					return 4;
				if (cn != _cols)
					makeNewLayout(_rows, cn, _hgap, _vgap);
				break;
			case 2:
				if (!(o instanceof Integer))
					throw new XFPropertyBadValueTypeException();
				int hgap = ((Integer)o).intValue();
				// A negative gap returns 4 and changes nothing; zero is allowed.
				if (hgap < 0)
					return 4;
				if (hgap != _hgap)
					makeNewLayout(_rows, _cols, hgap, _vgap);
				break;
			case 3:
				if (!(o instanceof Integer))
					throw new XFPropertyBadValueTypeException();
				int vgap = ((Integer)o).intValue();
				if (vgap < 0)
					return 4;
				if (vgap != _vgap)
					makeNewLayout(_rows, _cols, _hgap, vgap);
				break;
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
		return 0;
	}

	public String getPropertyString(MelrarenVisualComponent cmp, int n)
	                    throws XFPropertyIndexOutOfBoundsException,
			                   XFNameNotFoundException
	{
		// All four properties are Integers, so one integer formatter serves every index, and a bad
		// index still throws from getProperty.
		return XIntegerPropertyType.viewString(getProperty(cmp, n));
	}

	/**
	 * A grid keeps no per-component data, so adding, removing and renaming need no bookkeeping.
	 */
	public void addComponent(MelrarenVisualComponent cmp)
	{
	}

	public void removeComponent(MelrarenVisualComponent cmp)
			throws XFNameNotFoundException
	{
	}

	public void renameComponent(MelrarenVisualComponent cmp, String newname)
								throws XFNameNotFoundException
	{
	}

	public boolean allowsDragging()
	{
		return false;
	}

	public boolean genLayoutVariable()
	{
		return false;
	}

	/**
	 * Gaps are left out when both are zero: 3 rows and 2 columns give setLayout(new GridLayout(3,
	 * 2));\n, while hgap 5 and vgap 0 give setLayout(new GridLayout(3, 2, 5, 0));\n; a non-null
	 * cnt is prefixed as cnt.setLayout(...).
	 */
	public String genLayoutInitCode(String cnt, String lname)
	{
		if (cnt == null)
			if (_hgap == 0 && _vgap == 0)
				return "setLayout(new GridLayout(" + _rows + ", " + _cols + "));\n";
			else
				return "setLayout(new GridLayout(" + _rows + ", " + _cols + ", "
					+ _hgap + ", " + _vgap + "));\n";
		else
			if (_hgap == 0 && _vgap == 0)
				return cnt + ".setLayout(new GridLayout(" + _rows + ", " + _cols + "));\n";
			else
				return cnt + ".setLayout(new GridLayout(" + _rows + ", " + _cols + ", "
					+ _hgap + ", " + _vgap + "));\n";
	}

	public void setParent(MelrarenVisualContainer cmp)
	{
		parent = cmp;
	}

	public String genComponentLayoutCode(String lname, 
	                                     MelrarenVisualComponent cmp, 
	                                     String cname)
	{
		// Components get no constraint, so their cells follow the order of these generated add
		// lines.
		String cmpName = cmp.getName();
		if (lname == null)
			return ("add(" + cmpName + ");");
		else
			return (lname + ".add(" + cmpName + ");");		
	}

	public void layoutAdd(Container cnt, MelrarenVisualComponent cmp)
	{
		cnt.add((Component)cmp);
	}

	public void layoutAdd(Container cnt, int n, MelrarenVisualComponent cmp)
	{
		// Inserts at position n in the container, which decides the component's cell in the grid's
		// fill order.
		cnt.add((Component)cmp, n);
	}

	public void loadFromStream(DataInput data)
							throws IOException
	{
		// Reads the four values in the order saveToStream writes them.
		_rows = data.readInt();
		_cols = data.readInt();
		_hgap = data.readInt();
		_vgap = data.readInt();
		Debug.debug(1, "Loaded GridBagLayout [" + _rows + ", " + 
					   _cols + ", " + _hgap + ", " + _vgap + "]");
		// Applies the loaded values by rebuilding the parent's layout; with no parent only this
		// object's fields change.
		makeNewLayout(_rows, _cols, _hgap, _vgap);
	}

	public void saveToStream(DataOutput data)
							throws IOException
	{
		data.writeInt(_rows);
		data.writeInt(_cols);
		data.writeInt(_hgap);
		data.writeInt(_vgap);
		Debug.debug(2, "Saved GridBagLayout [" + _rows + ", " + 
					   _cols + ", " + _hgap + ", " + _vgap + "]");
	}

	public String getClassName()
	{
		return "GridLayout";
	}

	public void specialPropertyInput(Frame dg,
                                     MelrarenVisualComponent cmp, 
	                                 int n)
			throws XFPropertyIndexOutOfBoundsException, 
                   XFPropertyNoSpecialInputException,
                   XFNameNotFoundException
	{
		if (n < 0 || n >= propertyCount)
			throw new XFPropertyIndexOutOfBoundsException();
		// Every valid index also ends here, as no grid property has special input.
		throw new XFPropertyNoSpecialInputException();
	}
}
