/*
 * Declares paired start and end callbacks for an export: for the whole export, its head and body,
 * head and data rows, and head and data columns. It also declares two hooks, one for head-column
 * data and one for actual data.
 */
package com.ads.xpath.util.event;

public interface ExportListener {
    void exportStart(ExportEvent event);

    void exportEnd(ExportEvent event);

    void exportHeadStart(ExportEvent event);

    void exportHeadEnd(ExportEvent event);

    void exportBodyStart(ExportEvent event);

    void exportBodyEnd(ExportEvent event);

    void exportHeadRowStart(ExportEvent event);

    void exportHeadRowEnd(ExportEvent event);

    void exportHeadColumnStart(ExportEvent event);

    void exportHeadColumnEnd(ExportEvent event);

    void exportDataRowStart(ExportEvent event);

    void exportDataRowEnd(ExportEvent event);

    void exportDataColumnStart(ExportEvent event);

    void exportDataColumnEnd(ExportEvent event);

    void exportHeadColumnData(ExportEvent event);

    void exportActualData(ExportEvent event);
}
