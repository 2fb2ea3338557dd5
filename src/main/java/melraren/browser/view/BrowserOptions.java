/*
 * Connects the browser to the top-level options. Loading properties replaces the shared default
 * settings and keeps the properties for later window creation. Saving writes the defaults under
 * index -1 and each registered window's settings under its own index. The options tab is a fresh
 * BrowserSettingsPanel.
 */
package melraren.browser.view;

import java.awt.Panel;

import melraren.browser.document.BrSettings;
import melraren.top.MelrarenOptions;
import melraren.util.EnhProperties;

public class BrowserOptions implements MelrarenOptions {
	
	public BrowserOptions() {
		}
	public void storeProperties(EnhProperties p) {
		BrowserSettings.Destroy();
		BrowserSettings.settings.storeProperty(p, -1);
		for (int i=0, n=BrowserSettings.getBWNumber(); i<n; i++) 
			BrowserSettings.getBPanel(i).settings.storeProperty(p, i);
		}
	public void onOK(Panel p) {
		 ((BrowserSettingsPanel)p).onOk();
		 }
	public void loadProperties(EnhProperties p) {
		BrowserSettings.settings=new BrSettings(p, -1);
		BrowserSettings.properties=p;
		}
	public  String getTabName() {
		return "Browser";
		}
	public  Panel getPanel() {
		return new BrowserSettingsPanel(null);
		}
}
