/*
 * Renders the month view on a landscape page as a seven-column table: a header row of weekday
 * labels, then one cell per day of the grid. Each day cell is drawn by a DateLayout event that
 * paints a shaded day strip, the day number and the texts of that day's events. Events are matched
 * to cells by a 1-based week index and a 0-based day index. Whether a cell belongs to the shown
 * month is inferred from where the day numbers wrap round. createEvents lists every event below
 * the grid with its day number and weekday label.
 */
package com.dhtmlx.xml2excel;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PrintMonth extends PrintCalender {
	private String[] headerText;
	private String[][] rows;
	/**
	 * 92 is reduced to 77 for six-week grids, so that six rows (6×77 = 462) take about the height
	 * of five (5×92 = 460).
	 */
	private int cellFixedHeight=92;
	private static final Logger LOGGER = LogManager.getLogger(PrintMonth.class);
	
	
	/**
	 * Also rotates the inherited A4 size to landscape.
	 */
	public PrintMonth(String[] headerText, String[][] rows, SchedulerEvent[] events, String title) {
		if(headerText!=null) {
			// Arrays.copyOf copies only the outer arrays; the inner row arrays of rows are still
			// shared with the caller.
			this.headerText = Arrays.copyOf(headerText,headerText.length);
		}else {
			this.headerText=null;
		}
		if(rows!=null) {
			this.rows = Arrays.copyOf(rows,rows.length); 
		}else {
			this.rows=null;
		}
		// Arrays.asList wraps the array without copying, and events must not be null here.
		this.events = Arrays.asList(events);
		this.title = title;
		//set landscape page size
		pageSize=pageSize.rotate();
		if(rows!=null && rows.length==6) {
			cellFixedHeight=77;
		}
	}
	

	@Override
	public PdfPTable createCalanderContent() {
		PdfPTable table= new PdfPTable(7);
		table.setSpacingBefore(4f);
		table.setWidthPercentage(95);
		createHeaderText(table);
		createDaysOfmonth(table);
		return table;
	}
	
	/**
	 * Starts in the current month only if the first cell is 1, and flips the flag each time a day
	 * number is lower than the one before. Example: a first row of 29,30,31,1,2,3,4 starts as
	 * another month and flips to the current month at 1. A later 30,31,1 flips back.
	 */
	private void createDaysOfmonth(PdfPTable table) {
		int weekIndex=1,dayIndex=0;
		// Every grid entry must be numeric text within short range, or parseShort throws.
		short preDay = Short.parseShort(rows[0][0].trim());
		boolean isCurrentMonth = preDay==1?true: false;
		
		for(String[] row: rows ) {
			dayIndex =0;
			for(String col:row) {
				short current = Short.parseShort(col.trim());
				if(current < preDay) {
					isCurrentMonth = !isCurrentMonth;
				}
				PdfPCell cell = new PdfPCell();
				
				if(!isCurrentMonth) {
					 cell.setBackgroundColor(WebColors.getRGBColor(OTHER_MONTH_DAY_BODY_COLOR));
				}
				cell.setBorder(Rectangle.TOP+Rectangle.LEFT+Rectangle.RIGHT+Rectangle.BOTTOM);
				cell.setBorderColor(WebColors.getRGBColor(BORDER_COLOR));
				// weekIndex counts grid rows from 1 and dayIndex counts columns from 0, matching
				// the event fields.
				Map<String,String> eventMap= getEventDetails(weekIndex,dayIndex);
				cell.setCellEvent(new DateLayout(col,eventMap,font,isCurrentMonth));
				// The cell itself is left empty; its day number and events are drawn by the cell
				// event at layout time.
				cell.setMinimumHeight(cellFixedHeight);
				table.addCell(cell);
				preDay=current;
				dayIndex++;
			}
			weekIndex++;
		}
		
	}
	/**
	 * Returns null when no event falls on the cell. Otherwise the colour comes from the first
	 * match and the texts are joined with newlines. Example: "A" and "B" with colour ff0000 give
	 * color "#ff0000" and event "A\nB".
	 */
	private Map<String, String> getEventDetails(int weekIndex, int dayIndex) {
		List<SchedulerEvent> fEvents= events.stream().filter(e-> e.getWeek()==weekIndex && e.getDay()==dayIndex).collect(Collectors.toList());
		if(fEvents.isEmpty()) {
			return null;
		}else {
			Map<String,String> map = new HashMap<>();
			map.put("color", "#"+fEvents.get(0).getColor());
			map.put("event",fEvents.stream().map(SchedulerEvent::getText).collect(Collectors.joining("\n")));
			
			return map;
		}
	}
	

	private void createHeaderText(PdfPTable table) {
		// Sets size 8 and black on the shared font, which later builders inherit.
		font.setSize(8);
		font.setColor(0, 0, 0);
		for(String text:headerText) {
			PdfPCell cell = new PdfPCell(new Phrase(text,font));
			cell.setBorder(Rectangle.TOP+Rectangle.LEFT+Rectangle.RIGHT+Rectangle.BOTTOM);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setBorderColor(WebColors.getRGBColor(BORDER_COLOR));
			cell.setBackgroundColor(WebColors.getRGBColor(HEADER_BG_COLOR));
			cell.setMinimumHeight(25.0f);
			
			table.addCell(cell);
		}
	}


	@Override
	protected PdfPTable createEvents() {
		PdfPTable table = new PdfPTable(2);
		
		table.setSpacingBefore(15f);
		table.setWidthPercentage(35);
		table.setHorizontalAlignment(Element.ALIGN_LEFT);
		font.setSize(8);
		PdfPCell cell=null;
		for(SchedulerEvent event : events) {
			
			cell = new PdfPCell(new Phrase("["+rows[event.getWeek()-1][event.getDay()]+" "+headerText[event.getDay()]+"]",font));
			cell.setBorder(0);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
			cell.setMinimumHeight(20.0f);
			
				table.addCell(cell);
			
				cell = new PdfPCell();
				cell.setBorder(0);
				table.addCell(cell);
				
				//event row
				cell = new PdfPCell(new Phrase(event.getText(),font));
				cell.setColspan(2);
				cell.setBorderColor(WebColors.getRGBColor("#000000"));
				cell.setBackgroundColor(WebColors.getRGBColor("#FFFF00"));
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell.setMinimumHeight(20.0f);
			
				table.addCell(cell);
			
		}
		return table;
	}


	/**
	 * Works on its own size-6 copy of the font, so the colour set in cellLayout never touches the
	 * shared font.
	 */
	class DateLayout implements PdfPCellEvent {
		protected String day;
		protected Map<String,String> eventMap;
		int dayHeaderheigth = 25;
		private Font font;
		private boolean isCurrentMonth;
		public DateLayout(String day,Map<String,String> eventMap , Font font, boolean isCurrentMonth) {
			this.day=day;
			this.eventMap=eventMap;
			this.font=new Font(font);
			this.font.setSize(6);
			
			this.isCurrentMonth=isCurrentMonth;
		}
		
		public void cellLayout(PdfPCell cell, Rectangle position, PdfContentByte[] canvases) {
			// The strip goes on the background canvas so that the text drawn on the text canvas
			// lies above it.
			PdfContentByte canvas = canvases[PdfPTable.BACKGROUNDCANVAS];
			canvas.saveState();
			if(isCurrentMonth)
				canvas.setColorFill(WebColors.getRGBColor(CURRENT_MONTH_DAY_COLOR));
			else
				canvas.setColorFill(WebColors.getRGBColor(OTHER_MONTH_DAY_COLOR));
			// Fills a 25-point strip across the top of the cell.
			canvas.rectangle(position.getLeft(), position.getTop()-dayHeaderheigth, position.getRight()-position.getLeft(), dayHeaderheigth);
			canvas.fill();
			canvas.stroke();
			canvas.restoreState();
			
			canvas = canvases[PdfPTable.TEXTCANVAS]; 
			// Right-aligns the day number 4 points in from the right edge, with its baseline 21
			// points below the top.
			ColumnText.showTextAligned(canvas, Element.ALIGN_RIGHT, new Paragraph(day,font), position.getRight(4), position.getTop(dayHeaderheigth-4 ), 0);
			if(eventMap!=null && eventMap.size()>0) {
				font.setColor(WebColors.getRGBColor(eventMap.get("color")));
				ColumnText ct = new ColumnText(canvas);
				// The event column runs from just below the strip to 2 points above the cell
				// bottom. Because go runs once, text that does not fit is not drawn.
				ct.setSimpleColumn(position.getLeft(2), position.getBottom(2), position.getRight(), position.getTop(dayHeaderheigth+1));
				ct.addElement(new Paragraph(eventMap.get("event"), font));
	            try {
					ct.go();
				} catch (DocumentException e) {
					LOGGER.debug("Exception Occured ", e);
				}
			}
		}
		
	}
}
