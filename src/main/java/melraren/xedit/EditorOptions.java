/*
 * Settings panel that moves four editor values between Editor's static fields, an EnhProperties
 * store and its own controls. loadProperties fills the Editor fields from stored keys, with
 * defaults of tab 4, backup on, width 80 and height 20. getPanel copies those fields into the
 * controls, onOK writes edited controls back, and storeProperties persists the fields under the
 * same keys. The Editor fields are the shared state; the panel holds no values of its own between
 * calls.
 */
package melraren.xedit;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import melraren.editor.Editor;
import melraren.top.MelrarenOptions;
import melraren.util.EnhProperties;

/* namespace */ class EditorOptions
extends Panel
implements MelrarenOptions
{
	TextField tabSize;
	Checkbox backup;
	TextField width, height;
	TextField fontSize;

	/**
	 * Saves the current Editor values, not the control text, so it stores whatever loadProperties
	 * or onOK last set.
	 */
	public void storeProperties(EnhProperties properties)
	{
		properties.setIntProperty("melraren.editor.tabsize",
			Editor.tabSize);
		properties.setBooleanProperty("melraren.editor.backup",
			Editor.backupFiles);
		properties.setIntProperty("melraren.editor.preferredHeight",
			Editor.preferredHeight);
		properties.setIntProperty("melraren.editor.preferredWidth",
			Editor.preferredWidth);
	}

	/**
	 * Each number is parsed on its own, so bad text keeps only that setting: width "abc" leaves
	 * preferredWidth as it was while tab size and height still update. Any int, including zero or
	 * negative, is stored as typed.
	 */
	public void onOK(Panel panel)
	{
		try
		{
			Editor.tabSize = Integer.valueOf(
				tabSize.getText()).intValue();
		}
		catch (NumberFormatException e) {}
		Editor.backupFiles = backup.getState();
		try
		{
			Editor.preferredWidth = Integer.valueOf(
				width.getText()).intValue();
		}
		catch (NumberFormatException e) {}
		try
		{
			Editor.preferredHeight = Integer.valueOf(
				height.getText()).intValue();
		}
		catch (NumberFormatException e) {}
	}

	public void loadProperties(EnhProperties properties)
	{
		Editor.tabSize = properties.getIntProperty(
			"melraren.editor.tabsize", 4);
		Editor.backupFiles = properties.getBooleanProperty(
			"melraren.editor.backup", true);
		Editor.preferredWidth = properties.getIntProperty(
			"melraren.editor.preferredWidth", 80);
		Editor.preferredHeight = properties.getIntProperty(
			"melraren.editor.preferredHeight", 20);
	}

	public String getTabName()
	{
		return "Editor";
	}

	/**
	 * The controls are stacked in one column inside a helper panel and stay empty until getPanel
	 * fills them.
	 */
	public EditorOptions()
	{
		Panel hlp = new Panel();

		hlp.setLayout(new GridLayout(11, 1));

		hlp.add(new Label("Size of TAB:"));
		tabSize = new TextField();
		hlp.add(tabSize);
		backup = new Checkbox("Backup files?");
		hlp.add(backup);

		hlp.add(new Label("Preferred width of text editor window"));
		width = new TextField();
		hlp.add(width);
		hlp.add(new Label("Preferred height of text editor window"));
		height = new TextField();
		hlp.add(height);

		add("Center", hlp);
	}

	/**
	 * Refreshes the controls on every call, so text left without onOK is replaced by the stored
	 * values.
	 */
	public Panel getPanel()
	{
		tabSize.setText(
			String.valueOf(Editor.tabSize));
		backup.setState(Editor.backupFiles);
		width.setText(
			String.valueOf(Editor.preferredWidth));
		height.setText(
			String.valueOf(Editor.preferredHeight));

		return this;
	}
}
