package com.brivonix.referencedataset.serviceImpl;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes an A4 PDF whose pages carry a header row with the current text and "Page N of M", where M
 * is filled in only when the document closes.
 */
public class PDFHelper {
					
	private static Logger log = LogManager.getLogger(PDFHelper.class);

	private String pdfFilepath;
	private Document pdfDocument;
	private PdfWriter pdfWriter;
		
	public static final String RESULT = "D:\\example_result.pdf";

	public PDFHelper() {
		
	}
	
	public PDFHelper(String pdfFilepath) {
		try {
			this.pdfFilepath = pdfFilepath;
			// Margins are 36pt left, right and bottom and 54pt top, leaving room for the header
			// drawn at y=803.
			pdfDocument = new Document(PageSize.A4, 36, 36, 54, 36);
			// If opening the file fails, the error is only logged and pdfWriter stays null, so
			// createPdf would then fail with a NullPointerException.
			pdfWriter = PdfWriter.getInstance(pdfDocument, new FileOutputStream(pdfFilepath));
		} catch (IOException ioe) {
			log.error(ioe);
			
		} catch (DocumentException documentException) {
			log.error(documentException);
		}
	}
	
	/**
     * A page event to handle the page headers.
     */
    class TableHeader extends PdfPageEventHelper {
        /** The header text. */
        String header;
        /** The template with the total number of pages. */
        PdfTemplate total;

        /**
         * Allows us to change the content of the header.
         * @param header The new header String
         */
        public void setHeader(String header) {
            this.header = header;
        }

        /**
         * Creates the PdfTemplate that will hold the total number of pages.
         * @see com.itextpdf.text.pdf.PdfPageEventHelper#onOpenDocument(
         *      com.itextpdf.text.pdf.PdfWriter, com.itextpdf.text.Document)
         */
        public void onOpenDocument(PdfWriter writer, Document document) {
            // A 30x16pt placeholder that every page's header references; its content is drawn
            // once, in onCloseDocument, so all pages show the same total.
            total = writer.getDirectContent().createTemplate(30, 16);
        }

        /**
         * Adds a header to every page
         * @see com.itextpdf.text.pdf.PdfPageEventHelper#onEndPage(
         *      com.itextpdf.text.pdf.PdfWriter, com.itextpdf.text.Document)
         */
        public void onEndPage(PdfWriter writer, Document document) {
        	
        	PdfPTable table = new PdfPTable(3);
	        	
            try {
                // Relative widths 24:24:2 over 527pt give about 253pt, 253pt and 21pt; the last
                // cell holds the page-total template.
                table.setWidths(new int[]{24, 24, 2});
                // 527pt is the A4 width (595) minus 34pt on each side, matching the x offset of 34
                // used when writing the rows.
                table.setTotalWidth(527);
                table.setLockedWidth(true);
                table.getDefaultCell().setMinimumHeight(20);
                table.getDefaultCell().setBorder(PdfPCell.BOTTOM);
                
                
                
                // Alignment is changed only after this cell, so the header text stays left-aligned
                // while the page label is right-aligned.
                table.addCell(header);
                table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
                table.addCell(String.format("Page %d of", writer.getPageNumber()));
                PdfPCell cell = new PdfPCell(Image.getInstance(total));
                cell.setBorder(PdfPCell.BOTTOM);
                table.addCell(cell);
                // Writes all rows (0 to -1) with the top-left corner at x=34, y=803, which is 39pt
                // below the top of an A4 page (842pt).
                table.writeSelectedRows(0, -1, 34, 803, writer.getDirectContent());
            }
            catch(DocumentException de) {
                throw new ExceptionConverter(de);
            }
        }

        /**
         * Fills out the total number of pages before the document is closed.
         * @see com.itextpdf.text.pdf.PdfPageEventHelper#onCloseDocument(
         *      com.itextpdf.text.pdf.PdfWriter, com.itextpdf.text.Document)
         */
        public void onCloseDocument(PdfWriter writer, Document document) {
            // onCloseDocument runs after the last page has ended, when the page number is already
            // one past the last page; for example two pages leave it at 3, so 3 - 1 = 2 is
            // written.
            ColumnText.showTextAligned(total, Element.ALIGN_LEFT,
                    new Phrase(String.valueOf(writer.getPageNumber() - 1)),
                    2, 2, 0);
        }
    }
	
	public void createPdf(final String filename) throws IOException, DocumentException, SQLException {
		
        if (pdfDocument == null || !pdfFilepath.equals(filename)) {
            pdfFilepath = filename;
            pdfDocument = new Document(PageSize.A4, 36, 36, 54, 36);
            pdfWriter = PdfWriter.getInstance(pdfDocument, new FileOutputStream(filename));
        }
        // we add the event handler
        TableHeader event = new TableHeader();
        // The event must be registered before open() so that onOpenDocument creates the template
        // before any onEndPage uses it.
        pdfWriter.setPageEvent(event);

        // we open the document
        pdfDocument.open();
        // we add a paragraph and some pages
        event.setHeader("Hello!");
        pdfDocument.add(new Paragraph("Testing."));
        pdfDocument.newPage();
        // The header text is read when a page ends, so this value labels the second page, which
        // ends at close().
        event.setHeader("There!");
        pdfDocument.add(new Paragraph("Testing."));
        // we close the document
        pdfDocument.close();
	}
}
