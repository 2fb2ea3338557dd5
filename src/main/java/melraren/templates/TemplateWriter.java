package melraren.templates;

import melraren.awt.MelrarenElementComparer;
import melraren.util.EnhProperties;

class TemplateWriter implements MelrarenElementComparer
{
    EnhProperties enh;
    int count;

    /**
     * Saved templates are numbered from zero under melraren.templates.N; returning false means no
     * pair is ever equal.
     */
    public boolean compare(Object o1, Object o2)
    {
	Template t=(Template)o1;
	if (t.saveToProperties)
	    enh.put("melraren.templates."+(count++), t.toString());
	return false;
    }

    public TemplateWriter(EnhProperties enh)
    {
	this.enh=enh;
    }
}
