package com.quarazo.cfx.connectors.pbi.eon.bgm.helper;

/**
 * Holder for the Power BI dataflow access that PowerBI_Bean carries; no member is called yet.
 */
public class PowerBI_DataflowUtil {
}
