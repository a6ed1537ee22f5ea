/*
 * Contract for writers that render a data string into an HTTP response, report row and column
 * counts, and take watermark and font-size settings.
 */
package com.dhtmlx.xml2excel;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public abstract class BaseWriter {

    public abstract void generate(String data, HttpServletResponse response, String templatePath, String fileName) throws IOException;

    public abstract int getRowsStat();

    public abstract int getColsStat();

	public abstract void setWatermark(String watermark);
	
	public abstract void setFontSize(int fontSize);

}
