package com.ads.xpath.util.event;

/**
 * Carries the current position (row, column), the current cell text and the output buffer of an
 * export; listeners append their markup to the buffer.
 */
public class ExportEvent {

    /**
     * The points of an export at which listeners are called.
     */
    public enum State {
        START, END, HEAD_START, HEAD_END, BODY_START, BODY_END, HEAD_ROW_START, HEAD_ROW_END,
        HEAD_COLUMN_START, HEAD_COLUMN_END, DATA_ROW_START, DATA_ROW_END, DATA_COLUMN_START,
        DATA_COLUMN_END, HEAD_COLUMN_DATA, ACTUAL_DATA
    }

    private int rowNumber;
    private int columnNumber;
    private String data;
    /**
     * Never reset, so one event gathers the output of the whole export.
     */
    private final StringBuilder dataString = new StringBuilder();

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public int getColumnNumber() {
        return columnNumber;
    }

    public void setColumnNumber(int columnNumber) {
        this.columnNumber = columnNumber;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** The output written so far. */
    public StringBuilder getDataString() {
        // Returns the live builder, not a copy; appending to it is how listeners write their
        // markup.
        return dataString;
    }
}
