package melraren.top;

import java.awt.Panel;

import melraren.util.EnhProperties;

/**
 * Stores a set of settings to be displayed in a tab in the Settings form, 
 * and all the associated information. To add a new settings tab,
 * create a class implementing this interface.
 */
public interface MelrarenOptions {
  /**
   * Store all tab settings to an EnhProperties list.
   * @param list The property list where to store the settings to.
   */
  public void storeProperties(EnhProperties list);
  
  /**
   * May be used to validate that the properties in the panel are valid
   * and especially if the properties have been changed, to update their
   * changed values or fire events matching a properties change.
   * @param panel The panel that will be used to obtain the values.
   */
  public void onOK(Panel panel);
  
  /**
   * Load tab settings from an EnhProperties object.
   * @param list The property list with the stored properties.
   */
  public void loadProperties(EnhProperties list);
  
  /**
   * Get a custom name for the tab, if any.
   * @return A name for the tab interface frame or null if none.
   */
  public String getTabName();
  
  /**
   * Create the Panel for the properties dialog. It will most probably have
   * an appropriate layout manager to keep the elements aligned.
   */
  public Panel getPanel();
}
