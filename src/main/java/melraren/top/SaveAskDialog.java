package melraren.top;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import melraren.editor.Editor;
import melraren.editor.Source;

/**
 * A dialog that is shown when the user tries to quit the Melraren IDE and lists
 * all modified files.
 */
public class SaveAskDialog extends Dialog {
  
  /**
   * The list of modified files.
   */
  List filesList;

  /**
   * A panel with all buttons on it.
   */
  Panel buttonsPanel;

  /**
   * The usual buttons (Save, Save all, Discard all, cancel).
   */
  Button buttonSave, buttonSaveAll, buttonDiscardAll, buttonCancel;

  /**
   * An informational label.
   */
  Label infoLabel;
  
  /**
   * Contains mappings from the files displayed by the 'filesList' list to
   * the corresponding sources.
   */
  Hashtable files = new Hashtable();
  
  /**
   * Constructs a SaveAskDialog. Works in a modal fashion.
   */
  public SaveAskDialog(Frame parent) {
    // Modal: show() does not return to the caller until the dialog is hidden.
    super(parent, true);
    
    setLayout(new BorderLayout());
    setTitle("Modified Files:");
    
    filesList = new List();
    add("Center", filesList);
    
    buttonsPanel = new Panel();
    buttonsPanel.setLayout(new FlowLayout());
    add("South", buttonsPanel);
    
    buttonSave = new Button("Save");
    buttonsPanel.add(buttonSave);
      
    buttonSaveAll = new Button("Save All");
    buttonsPanel.add(buttonSaveAll);
      
    buttonDiscardAll = new Button("Discard All");
    buttonsPanel.add(buttonDiscardAll);
    
    buttonCancel = new Button("Cancel");
    buttonsPanel.add(buttonCancel);
    
    infoLabel = new Label("These modified files were not saved:");
    add("North", infoLabel);
    
    // Insert the files
    Enumeration srcListElements = Editor.loadedSources();
    // Only modified sources are listed. The displayed name is the key into 'files', which
    // saveSelected() uses to find the source again.
    while (srcListElements.hasMoreElements()) {
      Source src = (Source) srcListElements.nextElement();
      if (src.isModified()) {
        String name = src.getName();
        filesList.addItem(name);
        files.put(name, src);
      }
    }
    // Preselects the first entry, so 'Save' acts on it without a click.
    filesList.select(0);
    pack();
  }
  
  /**
   * Save the currently selected file (when the user pushes the 'Save' button).
   */
  public boolean saveSelected() {
    String selected = filesList.getSelectedItem();
    // With no selection nothing is saved, but the empty-list check below still runs.
    Source s = (selected == null) ? null : (Source) files.get(selected);
    if (s != null) {
      try {
        // On a failed save the entry stays in the list and table, and the IDE does not quit.
        s.save();
      }
      catch (IOException e) {
        return true;
      }
      files.remove(filesList.getSelectedItem());
      filesList.delItem(filesList.getSelectedIndex());
    }
    // Once the last listed file has been handled, the IDE quits the same way as 'Discard All'.
    // Garbage collection and finalization run first.
    if (filesList.countItems() == 0) {
      System.gc();
      System.runFinalization();
      doDiscardAll();
    }
    return true;
  }
  
  /**
   * Save all files and quit (when the user presses the 'Save All' button).
   */
  public boolean doSaveAll() {
    try {
      // Saving stops at the first IOException, and the IDE then does not quit.
      Enumeration allSrcScan = files.elements();
      while (allSrcScan.hasMoreElements()) {
        Source src = (Source) allSrcScan.nextElement();
        src.save();
      }
    }
    catch (IOException e) {
      return true;
    }
    System.gc();
    System.runFinalization();
    doDiscardAll();
    return true;
  }
  
  /**
   * Quit without saving (when the user presses the 'Discard All' button).
   */
  public boolean doDiscardAll() {
    hide();
    TopLevel.doExitMelraren();
    return true;
  }
  
  /**
   * @return The preferred size (320x250).
   */
  public Dimension preferredSize() {
    return new Dimension(320, 250);
  }
  
  /**
   * Handles any events and notices the closing of the window and the
   * pushings of the 'Save', 'Save All', 'Discard All' and 'Cancel' buttons.
   */
  public boolean handleEvent(Event ev) {
    // Closing the window and 'Cancel' only dismiss the dialog, without saving or quitting. The
    // event still goes on to Dialog.
    if (ev.target == this && ev.id == Event.WINDOW_DESTROY) {
      hide();
      dispose();
    } else if (ev.id == Event.ACTION_EVENT && ev.target == buttonDiscardAll) {
      // The button handlers return true, so these events are not passed on to the superclass.
      return doDiscardAll();
    } else if (ev.id == Event.ACTION_EVENT && ev.target == buttonSaveAll) {
      return doSaveAll();
    } else if (ev.id == Event.ACTION_EVENT && ev.target == buttonSave) {
      return saveSelected();
    }
    else if (ev.id == Event.ACTION_EVENT && ev.target == buttonCancel) {
      hide();
      dispose();
    }
    return super.handleEvent(ev);
  }
  
}
