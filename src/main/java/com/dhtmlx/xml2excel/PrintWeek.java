/*
 * Lays out a week (or single-day) schedule as an iText PdfPTable: a header row of column labels,
 * then one row per time label in which each day column gets an empty cell whose drawing is
 * deferred to a TimeLayout cell event. getEventDetails picks the events whose day index and header
 * text match a cell, and TimeLayout paints them as coloured slots with the time and event texts
 * when iText lays the cell out. createEvents separately lists every event with its column label.
 * Each method resizes or recolours the inherited font in place, so its state at call time is what
 * each new cell or TimeLayout picks up.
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

/**
 *
 * The class is to generate PDF for week Calander
 *
 */
public class PrintWeek extends PrintCalender{

	/**
	 * Holds an empty corner entry followed by the given labels, so the label for day column i sits
	 * at i + 1; createEvents depends on that offset.
	 */
	private String[] headerText;
	private String[] rows;
	/**
	 * One narrower time-label column plus seven day columns; it is used for every column count
	 * other than one.
	 */
	private float[] weekColRatio = {2, 3, 3, 3, 3, 3, 3, 3};
	/**
	 * Ratios for a single-day view: a time-label column and one wide day column.
	 */
	private float[] dayColRation = {1, 7}; 
	/**
	 * Number of day columns, taken from the label count before the corner entry is added.
	 */
	private int colCount;
	private static final Logger LOGGER = LogManager.getLogger(PrintWeek.class);
	
	/**
	 * headerText and events must be non-null, since both are read straight away; rows may be null
	 * here.
	 */
	public PrintWeek(String[] headerText, String[] rows,SchedulerEvent[] events, String title) {
		this.colCount = headerText.length;
		this.headerText = new String[headerText.length + 1];
		this.headerText[0] = "";
		for(int i =0; i < headerText.length; i++){
			this.headerText[i+1] = headerText[i];
		}
		if(rows != null){
			this.rows = Arrays.copyOf(rows, rows.length);
		}else{
			this.rows = null;
		}
		this.events = Arrays.asList(events);
		this.title = title;
	}

	@Override
	public PdfPTable createCalanderContent(){
		// Picks the two-column layout only when exactly one label was given.
		PdfPTable table = new PdfPTable( colCount == 1 ? dayColRation : weekColRatio );		
		table.setSpacingBefore(4f);
		table.setWidthPercentage(95f);		

		createHeaderText(table);
		createDaysOfWeek(table);
		return table;
	}


	/**
	 * For each time label, adds a label cell and then colCount event cells, passing the column
	 * index as the day index to getEventDetails so that each cell carries only its own slot's
	 * events.
	 */
	private void createDaysOfWeek(PdfPTable table){
		PdfPCell cell;
		font.setSize(7f);
		int index=0;
		for (String row: rows){
			cell = new PdfPCell(new Phrase(row, font));
			cell.setBorder(PdfPCell.LEFT | PdfPCell.RIGHT | PdfPCell.BOTTOM | PdfPCell.TOP);
			cell.setBorderColor(WebColors.getRGBColor("#B6CDFC"));
			cell.setBackgroundColor(WebColors.getRGBColor("#CEDEFD"));
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setMinimumHeight(30f);
			table.addCell(cell);
			// The day index restarts for every time row so it always runs 0..colCount-1.
			index = 0;
			for(int i=0; i < colCount; i++){
				cell = new PdfPCell();
				cell.setBorder(PdfPCell.LEFT | PdfPCell.RIGHT | PdfPCell.BOTTOM | PdfPCell.TOP);
				cell.setBorderColor(WebColors.getRGBColor("#B6CDFC"));
				Map<String, Object> eventMap = getEventDetails(index, row);
				// TimeLayout copies the font here, so it keeps the size 7 set above even if the
				// shared font changes later.
				cell.setCellEvent(new TimeLayout(row, eventMap, font));
				cell.setMinimumHeight(30f);
				table.addCell(cell);
				index ++;
			}
		}
	}

	/**
	 * Returns null when no event has this day index and a header text equal to the row label.
	 * Otherwise it returns a map whose "color" entry comes from the first match and whose "event"
	 * entry lists every match's text in event order. For example, two events on day 2 at the same
	 * label give a two-entry list coloured by the first one.
	 */
	private Map<String, Object> getEventDetails(int index, String time){
	    final int day = index;
		List<SchedulerEvent> filteredEvents = events.stream()
			.filter(event -> event.getDay() == day && event.getHeaderText().equals(time))
			.collect(Collectors.toList());
		if(filteredEvents.isEmpty()){
			return null;
		}
		Map<String, Object> eventMap = new HashMap<>();
		// The stored colour has no leading '#', so one is prepended for WebColors; only the first
		// event's colour is used for the whole slot.
		eventMap.put("color", "#"+filteredEvents.get(0).getBackgroundColor());
		eventMap.put("event", filteredEvents.stream().map(SchedulerEvent::getText).collect(Collectors.toList()));
		return eventMap;
	}

	/**
	 *
	 * Adds the header row: an empty corner cell followed by the column labels.
	 *
	 * @param table - PdfPTable
	 */
	private void createHeaderText(PdfPTable table){
		PdfPCell cell;
		font.setSize(7f);
		font.setColor(0, 0, 0);

		for(String text : headerText){
			cell = new PdfPCell(new Phrase(text, font));
			cell.setBorder(PdfPCell.LEFT | PdfPCell.RIGHT | PdfPCell.BOTTOM | PdfPCell.TOP);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setBorderColor(WebColors.getRGBColor("#B6CDFC"));
			// The empty corner cell stays without a background.
			if(text.length() > 0){
				cell.setBackgroundColor(WebColors.getRGBColor("#CEDEFD"));
			}
			cell.setMinimumHeight(20f);
			table.addCell(cell);
		}
	}


	/**
	 * Builds a two-column table in which each event adds a bracketed column label, an empty filler
	 * cell, and then its text in a cell spanning both columns. For example, an event with getDay()
	 * 0 shows headerText[1], the first real label.
	 */
	@Override
	protected PdfPTable createEvents(){
		PdfPTable table = new PdfPTable(2);
		table.setWidthPercentage(50f);
		table.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
		font.setSize(8f);
		PdfPCell cell = null;
		 for(SchedulerEvent event : events){
			 cell = new PdfPCell(new Phrase("["+headerText[event.getDay() + 1]+"]", font));
			 cell.setBorder(0);
			 cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			 cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
			 cell.setMinimumHeight(20f);
			 table.addCell(cell);

			 cell = new PdfPCell();
			 cell.setBorder(0);
			 table.addCell(cell);

			 cell = new PdfPCell(new Phrase(event.getText(), font));
			 cell.setColspan(2);
			 cell.setBorderColor(WebColors.getRGBColor("#000000"));
			 cell.setBackgroundColor(WebColors.getRGBColor("#FFE763"));
			 cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			 cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			 cell.setMinimumHeight(20f);
			 table.addCell(cell);
		 }
		 return table;
	}

	/**
	 * Cell event that draws a slot's background, time and event texts onto the table canvases
	 * after iText has fixed the cell's position.
	 */
	class TimeLayout implements PdfPCellEvent{
		
		protected String time;
		protected Map<String, Object> eventMap;
		private String eventBGColor = "#1796B0";
		private List<String> events;
		private Font font;

		public TimeLayout(String time, Map<String, Object> eventMap, Font font){
			this.time = time;
			this.eventMap = eventMap;
			this.font = new Font(font);
			if(eventMap != null){
				// The map from getEventDetails is read back by key; "event" holds the list of
				// texts and "color" the '#'-prefixed colour.
				events = (List)eventMap.get("event");
				eventBGColor = (String)eventMap.get("color");
			}
		}

		@Override
		public void cellLayout(PdfPCell cell, Rectangle position, PdfContentByte[] canvases) {
			String bgColor = "#E7EEFE";
			font.setSize(7f);
			font.setColor(255, 255, 255);
			float left = position.getLeft();
			float bottom = position.getBottom();
			float width = position.getWidth();
			float height = position.getHeight()/2.0f;
			PdfContentByte cb = null;
			if(eventMap == null){
				cb = canvases[PdfPTable.BACKGROUNDCANVAS];
				cb.saveState();
				cb.setColorFill(WebColors.getRGBColor(bgColor));
				cb.rectangle(left,bottom, width, height);
				cb.fill();
				cb.stroke();
				cb.restoreState();
			}else{

				int eventCount = events.size();
				height = position.getHeight();
				bgColor = eventBGColor;
				// Each slot is the cell width divided by the event count, less one point for a
				// gap. For example, a 70-point cell with 2 events gives 34-point slots: the first
				// runs from left to left + 34 and the second starts one point later.
				width = position.getWidth()  / eventCount  - 1;

				// Events in the same slot are drawn side by side
				for(int i = 0; i < eventCount; i++ ){
					// The last slot's text column runs to the cell's right edge, absorbing what
					// the per-slot width and gaps leave over.
					float pl = (i == eventCount - 1 ) ? position.getRight() : left + width;
					cb = canvases[PdfPTable.BACKGROUNDCANVAS];
					cb.saveState();
					cb.setColorFill(WebColors.getRGBColor(bgColor));
					cb.roundRectangle(left,bottom, width, height, 3);
					cb.fill();
					cb.stroke();
					cb.restoreState();

					cb = canvases[PdfPTable.TEXTCANVAS];

					// The time is placed 9 points left of the slot centre and 5 points above the
					// cell's vertical middle.
					ColumnText.showTextAligned(cb, Element.ALIGN_MIDDLE, new Phrase(time, font),
							left - 9.0f + width/2.0f, position.getTop(position.getHeight()/2.0f - 5.0f), 0);


					ColumnText ct = new ColumnText(cb);
					// The event text column runs from 2 points inside the slot's left edge and 2
					// points above the cell bottom up to 2 points above the vertical middle.
					ct.setSimpleColumn(left + 2f, position.getBottom(2), pl,
							position.getTop(position.getHeight()/2.0f - 2.0f));
					ct.addElement(new Paragraph(new Phrase(events.get(i), font)));
					try {
						ct.go();						
					} catch (DocumentException e) {
						// A layout failure is only logged at debug level, and drawing carries on
						// with the next slot.
						LOGGER.debug("Exception Occured ", e);
					}
					// The next slot starts one point past this slot's right edge.
					left = pl + 1;
				}
			}
		}
	}
}
