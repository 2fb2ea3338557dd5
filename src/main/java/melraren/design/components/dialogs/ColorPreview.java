/*
 * Canvas that draws a colour swatch inside a raised and a sunken 3D frame; either setColor
 * replaces the colour and repaints.
 */
package melraren.design.components.dialogs;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

class ColorPreview extends Canvas{
    Color c=new Color(255,255,0);
    public void paint(Graphics g){
	Dimension d=size();

	g.setColor(this.getBackground()); 
	g.draw3DRect(0,0,d.width-1,d.height-1,true);
	g.draw3DRect(2,2,d.width-5,d.height-5,false);

	g.setColor(c);
	// The fill is inset 4 px past both frames, so a canvas 100 wide gets a fill 91 wide.
	g.fillRect(4,4,d.width-9,d.height-9);
    }
    public void setColor(Color c){this.c=c; repaint();}
    public void   setColor(int r, int g, int b){c=new Color(r,g,b); repaint();}

};
