/*
 * Lays out a whole year on a landscape page as a four-column table, each cell holding a
 * seven-column month table. Each month table has a title row spanning all seven columns, a weekday
 * header, and a grid of day numbers. Days outside the month, in-month days with an event and plain
 * in-month days get different colours. No separate event list is printed, because
 * printEventDetails is cleared and createEvents returns null.
 */
package com.dhtmlx.xml2excel;

import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.util.Arrays;

/**
 *
 * The class is to generate PDF for year Calander
 *
 */
public class PrintYear extends PrintCalender{

	private SchedulerMonth[] monthes;
	private final String EVENT_BG_COLOR = "#FFFF00";
	
	public PrintYear(SchedulerMonth[] monthes, SchedulerEvent[] events, String title) {
		if(monthes != null){
			this.monthes = Arrays.copyOf(monthes, monthes.length);
		}else{
			this.monthes = null;
		}
		this.events = Arrays.asList(events);
		this.title = title;
		// Turns the inherited page size to landscape so that four months fit side by side.
		pageSize = pageSize.rotate();
		printEventDetails = false;
	}

	@Override
	public PdfPTable createCalanderContent(){
		font.setSize(8.0f);
		// Four months per row of the outer table.
		PdfPTable table = new PdfPTable(4);
		table.setSpacingBefore(4f);
		table.setWidthPercentage(95f);
		createMonthsOfYear(table);
		return table;
	}


	private void createMonthsOfYear(PdfPTable table){
		PdfPCell cell;
		// Position of the month in the array, compared with each event's getMonth value.
		int monIndec = 0;
		for(SchedulerMonth month : monthes){
			PdfPTable monthTable = new PdfPTable(7);
			monthTable.setWidthPercentage(100f);
			monthTable.setSpacingBefore(15f);
			String monthLabel = month.getLabel();

			//Cell -Month Title
			createCell(monthTable, monthLabel, "#CEDEFD", "#B6CDFC", 7);

			// Weekday labels are taken from the first entry of the month's rows; the day numbers
			// come from getOnlyDays.
			createmonthHeaderText(monthTable, month.getRows()[0]);
			createDaysOfmonth(monthTable, month.getOnlyDays(),  monIndec);

			cell = new PdfPCell();
			cell.setBorder(0);
			cell.addElement(monthTable);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell);
			monIndec++;
		}
	}

	private void createmonthHeaderText(PdfPTable monthTable, String[] headerTexts){
		for(String text : headerTexts){
			createCell(monthTable, text, "#CEDEFD", "#B6CDFC");
		}
	}


	/**
	 * Colours each day-number cell by inferring month membership from the numbers alone, which
	 * must parse as shorts. The grid starts inside the month only if its first number is 1, and
	 * every drop in the number flips the state. For example, 29 30 1 … 31 1 starts outside the
	 * month, enters it at the first 1 and leaves it at the second.
	 */
	private void createDaysOfmonth(PdfPTable monthTable, String[][] daysText, int monthIndex){

		int weekIndex = 0;
		int dayIndex = 0;
		short preDay = Short.parseShort(daysText[0][0].trim());
		boolean isCurrentMonth = preDay == (short)1 ? true : false;
		String bgColor = null;
		for(String[] row : daysText) {
			dayIndex = 0;
			for(String col: row){
				short current = Short.parseShort(col.trim());				
				// A drop in the day number marks a switch into or out of the current month
				if(current < preDay){
					isCurrentMonth = !isCurrentMonth;
				}
				if(isCurrentMonth){
					// Events are matched by grid position (month index, week row, day column), not
					// by calendar date.
					if(checkDayHasEvent(monthIndex, weekIndex, dayIndex)){
						bgColor = EVENT_BG_COLOR;
					}else{
						bgColor = "#E7EEFE";
					}
				}else{
					bgColor = "#D1D1E0";
				}
				createCell(monthTable, col, bgColor, "#B6CDFC");
				// preDay carries across row boundaries, so a drop between the end of one week and
				// the start of the next also counts.
				preDay = current;
				dayIndex++;
			}
			weekIndex++;
		}
	}

	private boolean checkDayHasEvent(int monthIndex, int weekIndex, int dayIndex){
		return events.stream().anyMatch(even -> 
			even.getMonth() == monthIndex &&
			even.getWeek() == weekIndex &&
			even.getDay() == dayIndex 
		);
	}
	
	/**
	 * Adds a bordered, centred cell using the shared font; a column span is set only when it is
	 * greater than one.
	 */
	private void createCell(PdfPTable table, String text, String bgColor, String boarderColor,int colSpan){
		PdfPCell cell;		
		cell = new PdfPCell(new Phrase(text, font));
		if(colSpan > 1){
			cell.setColspan(colSpan);
		}
		cell.setBorder(PdfPCell.LEFT | PdfPCell.RIGHT | PdfPCell.BOTTOM | PdfPCell.TOP);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setBorderColor(WebColors.getRGBColor(boarderColor));
		cell.setBackgroundColor(WebColors.getRGBColor(bgColor));
		cell.setMinimumHeight(18f);
		table.addCell(cell);
	}
	
	private void createCell(PdfPTable table, String text, String bgColor, String boarderColor){
		createCell(table, text, bgColor, boarderColor, 1);
	}
	
	@Override
	protected PdfPTable createEvents() {
		return null;
	}

}
