/*
 * One selectable number entry with a value, a display title and a selection flag. The value is
 * fixed once constructed, while the title and the selection can change.
 */
package net.taltaria.lottery.modules.suoshui.model;

import java.io.Serializable;

/**
 * 选号的一项：value 为号码，title 为显示的文字
 */
public class SSItem implements Serializable {
	private static final long	serialVersionUID	= 1L;
	private String				value;
	private String				title;
	private boolean				selected;

	/**
	 * Shorthand for an entry whose title is the same as its value.
	 */
	public SSItem(String value, boolean selected) {
		this(value, value, selected);
	}

	public SSItem(String value, String title, boolean selected) {
		this.value = value;
		this.title = title;
		this.selected = selected;
	}

	public String getValue() {
		return value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
