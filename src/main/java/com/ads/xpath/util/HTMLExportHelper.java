/*
 * Turns an XDBTable into text by walking it and firing state events to registered listeners, which
 * write the output themselves. Each toHTML call creates one ExportEvent and passes it to every
 * callback; listeners append to its data string and read its row, column and data, and the
 * finished string is returned. The constructor fills the inherited HTML tags, which
 * XDBTable.toHTML(ExportHelper) reads and this class's toHTML does not.
 */
package com.ads.xpath.util;

import com.ads.xpath.db.XDBTable;
import com.ads.xpath.util.event.ExportEvent;
import com.ads.xpath.util.event.ExportEvent.State;
import com.ads.xpath.util.event.ExportListener;

import java.util.ArrayList;

public class HTMLExportHelper extends ExportHelper {
	/**
	 * Listeners are called in the order they were added; a listener added twice is called twice,
	 * and null entries are skipped when notifying.
	 */
	private ArrayList<ExportListener> _listeners;
	{
		_listeners = new ArrayList<ExportListener>();
	}

	/**
	 * Only the table, row, column and export wrappers are set; the header row, header column, body
	 * and data fragments keep their inherited empty values.
	 */
	public HTMLExportHelper() {
		// set the tags
		TABLE_PREFIX = "<table border='1'>";
		TABLE_SUFFIX = "</table>";
		COLUMN_PREFIX = "<td>";
		COLUMN_SUFFIX = "</td>";
		EXPORT_PREFIX = "<html><head></head><body>";
		EXPORT_SUFFIX = "</body></html>";
		SERIAL_COLUMN_NAME = "#";
		ROW_PREFIX = "<tr>";
		ROW_SUFFIX = "</tr>";
	}

	public void addExportListener(ExportListener l) {
		_listeners.add(l);
	}

	/**
	 * dispatches the event to the listener callback matching the given state
	 * 
	 * @param event
	 * @param state
	 */
	private void notifyListeners(ExportEvent event, State state) {
		// The loop runs over all listeners for one state, so every listener handles a state before
		// any listener sees the next one.
		for (ExportListener listener : _listeners) {
			if (listener != null) {
				switch (state) {
				case START:
					listener.exportStart(event);
					break;
				case END:
					listener.exportEnd(event);
					break;
				case HEAD_START:
					listener.exportHeadStart(event);
					break;
				case HEAD_END:
					listener.exportHeadEnd(event);
					break;
				case BODY_START:
					listener.exportBodyStart(event);
					break;
				case BODY_END:
					listener.exportBodyEnd(event);
					break;
				case HEAD_ROW_START:
					listener.exportHeadRowStart(event);
					break;
				case HEAD_ROW_END:
					listener.exportHeadRowEnd(event);
					break;
				case HEAD_COLUMN_START:
					listener.exportHeadColumnStart(event);
					break;
				case HEAD_COLUMN_END:
					listener.exportHeadColumnEnd(event);
					break;
				case DATA_ROW_START:
					listener.exportDataRowStart(event);
					break;
				case DATA_ROW_END:
					listener.exportDataRowEnd(event);
					break;
				case DATA_COLUMN_START:
					listener.exportDataColumnStart(event);
					break;
				case DATA_COLUMN_END:
					listener.exportDataColumnEnd(event);
					break;
				case HEAD_COLUMN_DATA:
					listener.exportHeadColumnData(event);
					break;
				case ACTUAL_DATA:
					listener.exportActualData(event);
					break;
				}
			}
		}

	}

	public String toHTML(XDBTable table) {
		// The same event is reused and overwritten at each step, so a listener must use its row,
		// column and data during the callback.
		ExportEvent event = new ExportEvent();
		// start of the table
		notifyListeners(event, State.START);

		int rows = table.getRowCount(), cols = table.getColCount();

		notifyListeners(event, State.HEAD_START);
		notifyListeners(event, State.HEAD_ROW_START);
		// serial column and header
		event.setRowNumber(0);
		notifyListeners(event, State.HEAD_COLUMN_START);
		event.setData("#");
		event.setColumnNumber(0);
		notifyListeners(event, State.HEAD_COLUMN_DATA);
		notifyListeners(event, State.HEAD_COLUMN_END);

		for (int i = 0; i < cols; i++) {
			notifyListeners(event, State.HEAD_COLUMN_START);
			event.setData(table.getColumnName(i));
			event.setColumnNumber(i);
			notifyListeners(event, State.HEAD_COLUMN_DATA);
			notifyListeners(event, State.HEAD_COLUMN_END);
		}
		notifyListeners(event, State.HEAD_ROW_END);
		notifyListeners(event, State.HEAD_END);

		notifyListeners(event, State.BODY_START);
		for (int i = 0; i < rows; i++) {
			// Row numbers are 0-based while the serial text is i + 1, so the first data row has
			// row number 0 and shows 1.
			event.setRowNumber(i);
			notifyListeners(event, State.DATA_ROW_START);
			notifyListeners(event, State.DATA_COLUMN_START);
			event.setColumnNumber(0);
			event.setData((i + 1) + "");
			notifyListeners(event, State.ACTUAL_DATA);
			notifyListeners(event, State.DATA_COLUMN_END);
			for (int j = 0; j < cols; j++) {
				notifyListeners(event, State.DATA_COLUMN_START);
				String colVal = table.getColumnData(i, j);
				event.setColumnNumber(j + 1);
				// A missing value becomes an empty string; getColumnData(i, j) returns null when
				// that column's list is shorter than row i.
				event.setData(colVal == null ? "" : colVal);
				notifyListeners(event, State.ACTUAL_DATA);
				notifyListeners(event, State.DATA_COLUMN_END);
			}
			notifyListeners(event, State.DATA_ROW_END);
		}
		notifyListeners(event, State.BODY_END);
		// end of the table
		notifyListeners(event, State.END);

		return event.getDataString().toString();
	}
}
