package com.fendeno.aquarium.entiny;

import java.io.Serializable;

/**
 * One day of the month in the dosing calendar: its number, the text shown in the grid and
 * whether the pump works on that day.
 */
public class Item implements Serializable{

	// 日期号 1~31
	private int id;
	// 显示的文字
	private String itemText;
	// 是否选中（该天工作）
	private boolean select;

	public Item() {

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getItemText() {
		return itemText;
	}

	public void setItemText(String itemText) {
		this.itemText = itemText;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	@Override
	public String toString() {
		return "Item{" +
				"id=" + id +
				", itemText='" + itemText + '\'' +
				", select=" + select +
				'}';
	}
}
