/*
 * Modal font chooser in which a family list, a size field and Plain/Bold/Italic boxes edit the
 * public name, size and style fields. Each change rebuilds font and shows it in a FontPanel
 * preview. The flags isPlain, isBold and isItalic drive updateChecks, which sets the boxes and
 * derives style, and updateFont then builds the Font. OK or Cancel set result and finished, which
 * the polling select threads read along with font.
 */
package melraren.design.components.dialogs;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;

public class XFFontDialog extends Dialog {
   public final static int RES_OK = 1;
   public final static int RES_CANCEL = 2;

   public boolean finished;
   public int result;
   /**
    * The font last built; on OK callers read it as the choice.
    */
   public Font font;
   public String name;
   /**
    * The 12-point plain defaults apply only when no starting font is given.
    */
   public int size = 12;
   public int style;
   public boolean isPlain = true;
   public boolean isBold;
   public boolean isItalic;

   private Button OKBut;
   private Button CancelBut;
   private Choice nameBox;
   private FontPanel fontTest;
   private TextField sizeField;
   private Checkbox plainCh;
   private Checkbox boldCh;
   private Checkbox italicCh;

   public XFFontDialog(Frame parent) {
      this(parent,null);
   }

   public XFFontDialog(Frame parent, Font font) {
      super(parent,"Font Selection",true);
      setResizable(false);
      // Family names from the toolkit fill the choice list, and with no starting font the first
      // one is used.
      String l[] = Toolkit.getDefaultToolkit().getFontList();

      if (font == null) {
         name = new String(l[0]);
         this.font = new Font(name,style,size);
      } else {
         // The starting font's name, style, size and style flags seed the fields so the controls
         // open matching it.
         this.font = font;
         name = this.font.getName();
         style = this.font.getStyle();
         size = this.font.getSize();
         isPlain = this.font.isPlain();
         isItalic = this.font.isItalic();
         isBold = this.font.isBold();
      }


      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      Container c;

      setLayout(layout);
      nameBox = new Choice();
      for (int i=0;i < l.length;i++) {
         nameBox.addItem(l[i]);
      }
      sizeField = new TextField(Integer.toString(size),2);
      fontTest = new FontPanel(this.font);
      OKBut = new Button("OK");
      CancelBut = new Button("Cancel");
      plainCh = new Checkbox("Plain");
      boldCh = new Checkbox("Bold");
      italicCh = new Checkbox("Italic");

      // One constraints object is reused, and each row changes only some of its fields, so earlier
      // settings such as the insets carry over to later rows.
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.insets = new Insets(2,2,2,2);
      // Row 0 holds the family list, three cells wide and stretching, followed by the size field,
      // two cells wide and fixed.
      constraints.gridwidth = 3;
      constraints.anchor = GridBagConstraints.NORTH;
      constraints.weighty = 0;  //not expandable
      constraints.weightx = 1.0;   //expandable
      layout.setConstraints(nameBox,constraints);
      add(nameBox);
      constraints.weightx = 0;  //not expandable
      constraints.gridwidth = 2;
      layout.setConstraints(sizeField,constraints);
      add(sizeField);

      c = new Panel();
      c.setLayout(new FlowLayout(FlowLayout.LEFT));
      c.add(plainCh);
      c.add(boldCh);
      c.add(italicCh);
      constraints.fill = GridBagConstraints.BOTH;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.gridy = 1;
      layout.setConstraints(c,constraints);
      add(c);

      // Only the preview row gets vertical weight, so any extra height goes to it.
      constraints.weighty = 1.0;
      constraints.gridy = 2;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      layout.setConstraints(fontTest,constraints);
      add(fontTest);

      c = new Panel();
      c.setLayout(new FlowLayout(FlowLayout.RIGHT));
      c.add(OKBut);
      c.add(CancelBut);
      constraints.gridy = GridBagConstraints.RELATIVE;
      constraints.weightx = 0;  //not expandable
      constraints.weighty = 0;  //not expandable
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      layout.setConstraints(c,constraints);
      add(c);

      //Select the default (or current) font in the dialog
      nameBox.select(name);
      // Runs after the boxes exist, setting them and style from the flags before pack sizes the
      // dialog.
      updateChecks();
      pack();
   }

   private void updateFont() {
      font = new Font(name,style,size);
      fontTest.setFont(font);
   }

   /**
    * Rebuilds style from the flags, using Font.PLAIN 0, ITALIC 2 and BOLD 1, so bold and italic
    * give 0 + 2 + 1 = 3. In plain mode the Plain box is checked and disabled, so it can only be
    * left by checking Bold or Italic.
    */
   private void updateChecks() {
      if (isPlain) {
         plainCh.setState(true);
         plainCh.disable();         //only one style
         italicCh.setState(false);
         boldCh.setState(false);
         style = Font.PLAIN;
      } else {
         plainCh.setState(false);
         plainCh.enable();
         style = Font.PLAIN;
         if (isItalic) {
            italicCh.setState(true);
            style += Font.ITALIC;
         }
         if (isBold) {
            boldCh.setState(true);
            // Adding 1 is the same as adding Font.BOLD.
            style++;
         }
      }
   }

   public void show() {
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension s = size();
      move((d.width - s.width) / 2,(d.height - s.height) / 2);
      super.show();
   }

   public Dimension minimalSize() {
      return new Dimension(200,100);
   }

   /**
    * pack uses this fixed 350 by 220 size whatever the contents are.
    */
   public Dimension preferredSize() {
      return new Dimension(350,220);
   }

   /**
    * Each control change updates the flags and rebuilds the preview; non-numeric size text is
    * ignored, so the previous size stays.
    */
   public boolean action(Event e,Object o) {
      if (e.target == OKBut) {
         result = RES_OK;
         finished = true;
         hide();
         dispose();
      } else if (e.target == CancelBut) {
         result = RES_CANCEL;
         finished = true;
         hide();
         dispose();
      } else if (e.target == nameBox) {
         name = nameBox.getItem(nameBox.getSelectedIndex());
         updateFont();
      } else if (e.target == sizeField) {
         Integer i = null;
         try {
            i = new Integer(sizeField.getText());
         } catch(NumberFormatException ex) {}
         if (i != null) {
            size = i.intValue();
            updateFont();
         }
      } else if (e.target == plainCh) {
         // Checking Plain clears both of the other flags.
         isPlain = true;
         isItalic = false;
         isBold = false;
         updateChecks();
         updateFont();
      } else if (e.target instanceof Checkbox)  {   //bold or italic
         isBold = boldCh.getState();
         isItalic = italicCh.getState();
         if (!isBold && !isItalic) {
            isPlain = true;
         } else {
            isPlain = false;
         }
         updateChecks();
         updateFont();
      }
      return true;
   }

   /**
    * Closing the window sets finished without touching result, so result stays 0 unless set
    * earlier and the callers' RES_OK test fails.
    */
   public boolean handleEvent(Event e) {
      if (e.id == Event.WINDOW_DESTROY) {
         finished = true;
         hide();
         dispose();
      }
      return super.handleEvent(e);
   }
}
