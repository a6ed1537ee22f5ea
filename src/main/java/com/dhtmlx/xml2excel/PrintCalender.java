/*
 * Builds a PDF print of a scheduler view. The static generate parses the XML string, picks a
 * subclass by mode, sets PDF response headers and streams the document. generateCalander adds the
 * title table, the subclass's calendar table and, when printEventDetails is true, its event list.
 * The shared font field has its size changed by createTitle, createFooter and subclasses, so each
 * builder sets the size it needs before making cells. A page-event helper draws a footer with a
 * "Page n/total" counter whose total is filled in only when the document closes.
 */
package com.dhtmlx.xml2excel;

import com.brivonix.util.ApplicationUtil;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class PrintCalender {
	/**
	 * One font object per instance, resized in place by each builder; a size set in one step
	 * carries into the next until reset.
	 */
	protected Font font=null;
	protected static final String companyTitle = "Example Company";
	protected String title;
	protected static final String HEADER_BG_COLOR = "#CEDEFD";

	protected static final String BORDER_COLOR = "#B6CDFC";
	
	protected static final String CURRENT_MONTH_DAY_COLOR = "#E7EEFE";
	protected static final String OTHER_MONTH_DAY_COLOR = "#D1D1E0";
	protected static final String OTHER_MONTH_DAY_BODY_COLOR = "#E6E6F2";
	protected Rectangle pageSize = PageSize.A4;
	protected List<SchedulerEvent> events;
	/**
	 * Decides whether createEvents output is appended after the calendar table.
	 */
	protected boolean printEventDetails = true;
	
    private static final Logger LOGGER = LogManager.getLogger(PrintCalender.class);
	
	public PrintCalender(){
		font  = ApplicationUtil.getUnicodeFont();
	}
	
	/**
	 * Parse errors are logged and swallowed, so the caller returns normally with no headers set.
	 * If the mode matches no case, calendar stays null and the headers are set but no body is
	 * written.
	 */
	public static void generate(String data, HttpServletResponse response)
			throws IOException, DocumentException {

		XMLParser parser = new XMLParser();
		try {
			parser.setXML(data);
			SchedulerEvent[] events = parser.getEvents();
			String title = parser.getTodatLabel();
			// Every view is parsed up front, though only the arrays for the chosen mode are used.
			String[] weekCols = parser.weekColsParsing();
			String[] weekRows = parser.weekRowsParsing();
			String[] monthCols = parser.monthColsParsing();
			String[][] monthRows = parser.monthRowsParsing();

			SchedulerMonth[] monthes = parser.yearParsing();
			PrintCalender calendar = null ;
			switch (parser.getMode()) {
			case "day":
				// Day mode reuses the week layout with an empty title, the same as week mode.
				calendar = new PrintWeek(weekCols, weekRows, events, "");
				break;
			case "week":
				calendar = new PrintWeek(weekCols, weekRows, events, "");
				break;
			case "month":
				calendar = new PrintMonth(monthCols, monthRows, events, title);
				break;
			case "year":
				calendar = new PrintYear(monthes, events, title);
				break;
			}
			response.setContentType("application/pdf");

            final String outputFilename = "Example_Scheduler_Calender_View.pdf";
			response.setHeader("content-disposition", "inline; filename=" + outputFilename);
			
			if(calendar!=null) calendar.generateCalander(response.getOutputStream());

		} catch (DOMException | ParserConfigurationException | SAXException e) {			
			LOGGER.error(e);
		}
	}

	public void generateCalander(OutputStream outputStream) throws IOException, DocumentException{
		Document document = new Document(pageSize);
		PdfWriter writer = PdfWriter.getInstance(document, outputStream);
		
		// create metadata
		writer.createXmpMetadata();
		writer.setTagged();
		// add page events
		writer.setPageEvent(new CustomPdfPageEventHelper(font));
		
		// The page event must be registered before open, so that onOpenDocument creates the
		// total-pages template before the first page ends.
		document.open();
		document.add(createTitle());
		document.add(createCalanderContent());
		if(printEventDetails) {
			document.add(createEvents());
		}
		// Closing fires onCloseDocument, which writes the final page count into the footer
		// template.
		document.close();
	}
	
	
	public PdfPTable createTitle() {
		// Two columns in a 1 : 1.3 ratio, with the company name in the narrower left column and
		// the view title on the right.
		float[] colRatio = { 1, 1.3f };
		String[] titleTexts = { companyTitle, title };
		PdfPTable table = new PdfPTable(colRatio);
		table.setSpacingBefore(4f);
		table.setWidthPercentage(95);
		// Size 15 stays on the shared font after this call until another builder resets it.
		font.setSize(15.0f);
		for (String text : titleTexts) {
			PdfPCell cell = new PdfPCell(new Phrase(text, font));
			cell.setBorder(Rectangle.NO_BORDER);
			table.addCell(cell);
		}
		return table;
	}
	/**
	 * One-column, borderless table holding only the company name, at size 10 on the shared font.
	 */
	public PdfPTable createFooter() {
		String[] titleTexts = { companyTitle };
		PdfPTable table = new PdfPTable(1);
		table.setSpacingBefore(4f);
		table.setWidthPercentage(95);
		font.setSize(10.0f);
		for (String text : titleTexts) {
			PdfPCell cell = new PdfPCell(new Phrase(text, font));
			cell.setBorder(Rectangle.NO_BORDER);
			table.addCell(cell);
		}
		return table;
	}
	public abstract PdfPTable createCalanderContent();

	protected abstract PdfPTable createEvents();
	
	
	class CustomPdfPageEventHelper extends PdfPageEventHelper {
	  Font font;
	  PdfTemplate template;
	  Image total;
	  int count;
	  Phrase phrase = new Phrase("");
	  
	  
	  public CustomPdfPageEventHelper(Font font) {
	    // Copies the font so that setting size 8 here leaves the shared font unchanged.
	    this.font = new Font(font);
	    this.font.setSize(8);
	  }
	
	  public void onOpenDocument(PdfWriter writer, Document document) {
	    // A 30×16 placeholder. Wrapping it in an Image lets every footer reference the same
	    // template, which is written only at close.
	    template = writer.getDirectContent().createTemplate(30, 16);
	    try {
	      total = Image.getInstance(template);
	    } catch (DocumentException de) {
	    	LOGGER.error(de);
	    }
	  }
	
	  public void onEndPage(PdfWriter writer, Document document) {
	    PdfPTable table = new PdfPTable(3);
	    try {
	    	 // A 24:24:2 split keeps the third column narrow for the total image, across the page
	    	 // width less 50.
	    	 table.setWidths(new int[] { 24, 24, 2 });
	      table.setTotalWidth(writer.getPageSize().getWidth()-50);
	      table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
	  	
	      PdfPCell cell = new PdfPCell(new Phrase(companyTitle, font));
	      cell.setBorder(Rectangle.NO_BORDER);
	      table.addCell(cell);
	      
	      // Ends with "/" because the next cell, the template image, supplies the total.
	      cell = new PdfPCell(new Phrase(String.format("Page %d/", writer.getPageNumber()),font));
	      cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	      cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
	      cell.setBorderWidth(0);
	      cell.setMinimumHeight(20.0f);
	      cell.setPaddingRight(0);
	      table.addCell(cell);
	
	      cell = new PdfPCell(total);
	      cell.setBorderWidth(0);
	      cell.setPaddingLeft(0);
	      cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
	      cell.setBorder(Rectangle.NO_BORDER);
	      cell.setMinimumHeight(20.0f);
	      table.addCell(cell);
	      PdfContentByte canvas = writer.getDirectContent();
	      // Writes all rows (0 to -1) at an absolute position 36 from the left and 30 from the
	      // bottom of the page.
	      table.writeSelectedRows(0, -1, 36, 30, canvas);
	    }
	    catch(DocumentException de) {
	 	   LOGGER.error(de);
	    }
	  }
	
	  public void onCloseDocument(PdfWriter writer, Document document) {
	    // At close the writer's page number is one past the last page. After 3 pages it reports 4,
	    // so 3 is shown.
	    ColumnText.showTextAligned(template, Element.ALIGN_LEFT,
	      new Phrase(String.valueOf(writer.getPageNumber() - 1), font),
	      0, 4, 0);
	  }
	}	

}
