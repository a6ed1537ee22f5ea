package com.dhtmlx.xml2excel;

import java.util.Arrays;

/**
 * One month of the year view: its label and its rows, where the first row holds the weekday
 * labels and each further row the day numbers of one week.
 */
public class SchedulerMonth {

	private final String label;
	private final String[][] rows;

	public SchedulerMonth(String label, String[][] rows) {
		this.label = label;
		// Copies only the outer array; the row arrays are shared with the caller, so a change to a
		// row shows through.
		this.rows = rows == null ? new String[0][] : Arrays.copyOf(rows, rows.length);
	}

	public String getLabel() {
		return label;
	}

	/** All rows, weekday labels first; an empty month has one empty label row. */
	public String[][] getRows() {
		return rows.length == 0 ? new String[][] { new String[0] } : Arrays.copyOf(rows, rows.length);
	}

	/** The week rows without the weekday label row. */
	public String[][] getOnlyDays() {
		// A month with only the label row, or no row at all, has no days.
		return rows.length <= 1 ? new String[0][] : Arrays.copyOfRange(rows, 1, rows.length);
	}
}
