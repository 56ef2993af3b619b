/*
 * Holds a menu entry's text and int icon id as a plain mutable pair; the no-arg constructor leaves
 * the text null and the id 0.
 */
package com.selletor.dataanalyse.entity;

public class MenuItem {
	private String itemText;
	private int iconId;

	public MenuItem() {

	}

	public MenuItem(String itemText, int iconId) {
		super();
		this.itemText = itemText;
		this.iconId = iconId;
	}

	public int getIconId() {
		return iconId;
	}

	public String getItemText() {
		return itemText;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setItemText(String itemText) {
		this.itemText = itemText;
	}

}
