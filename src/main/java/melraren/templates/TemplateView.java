/*
 * Tree panel over Template.getTree whose selection is read and set as Template objects, with
 * heights capped at 80 minimal and 150 preferred.
 */
package melraren.templates;

import java.awt.Dimension;

import melraren.awt.XFTreeViewPanel;

public class TemplateView extends XFTreeViewPanel
{
    public Dimension minimalSize()
    {
	Dimension ret=super.minimumSize();
	if (ret.height>80)
	    ret.height=80;
	return ret;
    }

    public Dimension preferredSize()
    {
	Dimension ret=super.preferredSize();
	if (ret.height>150)
	    ret.height=150;
	return ret;
    }

    public Template getCurrent()
    {
	return (Template)getTreeViewCanvas().getTreeView().getCurNode().getData();
    }

    public void setCurrent(Template templ)
    {
	getTreeViewCanvas().getTreeView().selectAbsNode(templ.treeNode);
    }

    public TemplateView()
    {
        super(Template.getTree().getRoot().getData());
	setTree(Template.getTree());
    }
}
