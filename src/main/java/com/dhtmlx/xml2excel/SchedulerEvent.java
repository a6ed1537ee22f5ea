package com.dhtmlx.xml2excel;

/**
 * One event of the scheduler view being printed, placed by grid position: day is the zero-based
 * column; week is the row (one-based in the month view, zero-based in the year view); month is
 * the zero-based month of the year view. Colours are hex without '#'; headerText is the time
 * slot label of the day and week views.
 */
public class SchedulerEvent {

	/**
	 * Positions default to 0, which is also a real first column, row or month, so an event read
	 * without them lands there.
	 */
	private int day;
	private int week;
	private int month;
	/**
	 * Texts start as "" so an event read without them has empty, not null, text; the setters still
	 * accept null.
	 */
	private String text = "";
	private String headerText = "";
	private String color = "";
	private String backgroundColor = "";

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getHeaderText() {
		return headerText;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}
