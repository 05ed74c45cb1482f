package com.belvaren.InFlowSuite.Operational.OperationalData;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * This is a utility class for merging names into a mass mailing label document mailing labels are 
 * filled in a row order - left to right - until they hit the specified number of labels per
 * column and row. When the MailingLabelMerger receives finishPage or closeMerger, it fills 
 * the rest of the current row with empty labels.  
 */
public class MailingLabelMerger implements MergerInterface {
	/**
	 * Points per inch, so the default margins of 72 are one inch each.
	 */
	public static final float ppi = 72;

	// Defines the label and the page
	private Rectangle pageSize_ = PageSize.LETTER;
	
	// Defines the margins.
	private float marginLeft_ = ppi; // 1 * ppi / 72 points.
	private float marginRight_ = ppi; // 1 * ppi / 72 points.
	private float marginTop_ = ppi; // 1 * ppi / 72 points.
	private float marginBottom_ = ppi; // 1 * ppi / 72 points.

	// Defines the actual size of the label based on the page size and margins.
	private float labelHeight_;
	private float labelWidth_;
	
	// Number of columns of mailing labels
	private int ColumnsOfLabelsPerPage_ = 2;
	
	// Number of rows of mailing labels
	private int RowsOfLabelsPerPage_ = 5;

	// Set up the next column (within bounds) to fill next
	private int curColumn_ = 0;
	
	// Set up the next row (within bounds) to fill next
	private int curRow_ = 0;

	// Table holding the labels of the current page
	private PdfPTable table_;
	
	// Output document
	private Document document_ = null;
	
	// Keep track of initialization
	private boolean initialized_ = false;

	private static Logger _log = Logger.getLogger(MailingLabelMerger.class);	
	private static final String ATTN = "ATTN: ";

	
	// Whether an attention line should be displayed
	private boolean displayATTN_ = true;
	
	// Set up a default font for printing labels
	private Font labelFont_ = new Font(Font.HELVETICA, 12, Font.NORMAL);

	/**
	 * Set up a new mailing label merger with the document
	 * @param document
	 */
	public MailingLabelMerger (Document document) throws DocumentException{
		// setDocument opens the document or starts a new page on it. A DocumentException from that
		// is logged, not thrown.
		this();
		setDocument(document);
	} // end MailingLabel$construct
	
	/**
	 * Pads the current row with empty cells and adds the label table
	 * to the document.
	 */
	public void finishPage() throws DocumentException{
		
		// If current column and row are both zero, we have not yet written 
		// any cells so we don't need to add rows.
		if(curColumn_ == 0 && curRow_ == 0) return;
		
		// Fill the rest of the current row with empty cells.
		while(curColumn_ > 0 && curColumn_ < ColumnsOfLabelsPerPage_){
			// Only a partly filled row is padded, so the table always holds whole rows when added.
			// A full row leaves curColumn_ at 0 and skips this loop.
			table_.addCell(new PdfPCell (new Phrase("")));
			curColumn_++;
		}
		
		// Add the table to the document
		document_.add(table_);
		
		// Reset counters
		curRow_ = 0;
		// With both counters at 0, the next addLabel starts a new page and a new table.
		curColumn_ = 0;
	}

	/**
	 * Gets the number of columns of mailing labels printed per page.
	 * Returns the numColumnsOfLabelsPerPage.
	 */
	public int getColumnsOfLabelsPerPage() {
		return ColumnsOfLabelsPerPage_;
	}

	/**
	 * Returns the output document, creating one if none is set.
	 */
	public Document getDocument() {
		// A document created here is neither sized nor opened.
		if(document_ == null){
			document_ = new Document();
		}
		return document_;
	}

	/**
	 * Gets the number of rows of labels printed per page.
	 * Returns the numRowsOfLabelsPerPage.
	 */
	public int getRowsOfLabelsPerPage() {
		return RowsOfLabelsPerPage_;
	}

	/**
	 * Initializes the cell styles.
	 */
	private void initCell(PdfPCell pdfCell) {
		// A fixed height makes RowsOfLabelsPerPage_ rows fill the page. labelHeight_ is set by
		// initTable, so cells must be built after it.
		pdfCell.setFixedHeight(labelHeight_);
		pdfCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
	}
	
	/**
	 * Called by setDocument and addLabel to initialize the document for output.
	 */
	
	private void initDocument() throws DocumentException{
		if(document_ == null){
			document_ = new Document();
		}

		// Set up the document and add a page.
		document_.setPageSize(pageSize_);
		// The following must occur before opening the document.
		document_.setMargins(marginLeft_, marginRight_, marginTop_, marginBottom_);

		// Size and margins are set first so they apply to the page begun here. An open document
		// gets a new page; a closed one is opened.
		if(document_.isOpen()){
			document_.newPage();
		} 
		else {
			document_.open();
		}
		
		// If the document still is not open, it is closed, replaced by a fresh Document, and set
		// up again.
		if(!document_.isOpen()){
			document_.close();
			document_ = new Document();
			initDocument();
		}
		
	} // end MailingLabelMerger$initDocument.
	
	
	/**
	 * Initializes the PdfPTable table_
	 */
	private void initTable() throws DocumentException{
		
		// The PdfPtable will handle all of the page objects. 
		table_ = new PdfPTable(ColumnsOfLabelsPerPage_);
		// For example, Letter is 612 x 792 points. With one-inch margins the table is 612 - 144 =
		// 468 wide, so two columns give 234 each. Height is (792 - 144) / 5 = 129.6.
		table_.setTotalWidth(pageSize_.width() - (marginLeft_ + marginRight_));
		labelWidth_ = (table_.getTotalWidth())/ColumnsOfLabelsPerPage_;
		labelHeight_= (pageSize_.height()-(marginTop_ + marginBottom_))/RowsOfLabelsPerPage_;
		
		// Set up the columns so they have equal widths
		float[] widths = new float[ColumnsOfLabelsPerPage_];
		for(int i=0; i<widths.length; i++){
			widths[i] = labelWidth_;
		}
		table_.setWidths(widths);
	}

	/**
	 * Sets the number of columns of mailing labels printed per page
	 */
	public void setColumnsOfLabelsPerPage(int numColumnsOfLabelsPerPage) {
		// Takes effect when the next page's table is built.
		this.ColumnsOfLabelsPerPage_ = numColumnsOfLabelsPerPage;
	}


	/**
	 * Sets the output document and initializes it
	 */
	public void setDocument(Document document) {
		try{
			document_ = document;
			initDocument();
		}
		catch(DocumentException e){
			_log.error("Document exception while adding address:"+e,e);
		}
	}

	/**
	 * Sets the number of rows of mailing labels printed per page
	 */
	public void setRowsOfLabelsPerPage(int numRowsOfLabelsPerPage) {
		// Takes effect when the next page's table is built.
		this.RowsOfLabelsPerPage_ = numRowsOfLabelsPerPage;
	}

	/**
	 * Get the bottom margin.  Defaults to 1 * postscript points/inch.
	 */
	public float getMarginBottom() {
		return marginBottom_;
	}

	/**
	 * Get the left margin.  Defaults to 1 * postscript points/inch.
	 */
	public float getMarginLeft() {
		return marginLeft_;
	}

	/**
	 * Get the right margin.  Defaults to 1 * postscript points/inch.
	 */

	public float getMarginRight() {
		return marginRight_;
	}

	/**
	 * Get the top margin.  Defaults to 1 * postscript points/inch.
	 */
	public float getMarginTop() {
		return marginTop_;
	}

	/**
	 * Set the bottom margin.  Optional.
	 */
	public void setMarginBottom(float marginBottom) {
		// Margins are applied at the next page start, through initDocument and initTable.
		this.marginBottom_ = marginBottom;
	}
	
	/**
	 * Set the left margin.  Optional.
	 */
	public void setMarginLeft(float marginLeft) {
		this.marginLeft_ = marginLeft;
	}

	/**
	 * Set the right margin.  Optional.
	 */
	public void setMarginRight(float marginRight){
		this.marginRight_ = marginRight;
	}

	/**
	 * Set the top margin.  Optional.
	 */
	public void setMarginTop(float marginTop){
		this.marginTop_ = marginTop;
	}

	
	/**
	 * Construct a default Mailing Label Merger. 
	 */
	public MailingLabelMerger () {
	}
	
	/**
	 * Finishes the current page and closes the document.
	 */
	public void closeMerger() {
		// Writes the last partial page, then closes. document_ becomes null, so a later addLabel
		// starts a new Document.
		try {
			finishPage();
			document_.close();
			document_ = null;
		}catch(DocumentException e){
			_log.error("Document Exception while closing MailingLabelMerger: "+e, e);
		}
	}

	/**
	 * Indicate whether an "ATTN:" line should be printed in 
	 * each label.  Set to false if an attention line is already present.
	 */
	public void displayATTN(boolean displayATTN){
		displayATTN_ = displayATTN;
	}


	/**
	 * Adds one label from map. A missing key prints as "null". ADDRESS2 is left out when null or
	 * blank.
	 */
	public void addLabel(HashMap map) throws DocumentException{
		
		// If this is the first label written, initialize some things and 
		// use this label as the initial prototype.
		if(curColumn_ == 0 && curRow_ == 0){
			// At every page start, the first one opens the document and later ones begin a new
			// page.
			initDocument();
			
			// Initializes the table and its cells
			initTable();
		} // end if
		
		
		// Adds a label
		Paragraph p = new Paragraph();
		p.add(new Phrase(map.get("COMPANYNAME")+"\n", labelFont_));
		String tmpStr = ATTN;
		if(!displayATTN_) tmpStr="";
		p.add(new Phrase(tmpStr+map.get("CONTACTNAME")+"\n", labelFont_));
		p.add(new Phrase(map.get("ADDRESS1")+"\n", labelFont_));
		tmpStr = (String)map.get("ADDRESS2");
		// If two lines of address file in spacer
		if (tmpStr != null && !(tmpStr.trim().equals(""))){
			p.add(new Phrase(map.get("ADDRESS2")+"\n", labelFont_));
		}
		
		p.add(new Phrase(map.get("CITY")+", ", labelFont_));
		p.add(new Phrase(map.get("STATE")+" ", labelFont_));
		p.add(new Phrase(map.get("POSTAL")+"\n", labelFont_));
		p.add(new Phrase(map.get("COUNTRY")+"", labelFont_));
	
		
		// Build a cell and add the paragraph to it.
		PdfPCell pdfp = new PdfPCell(p);
		
		// Initialize the cell by setting its height etc.
		initCell(pdfp);
		
		// Add the cell to the table
		table_.addCell(pdfp);

		// Increment the column counter
		if(curColumn_ >= ColumnsOfLabelsPerPage_-1){
			
			// We're at the end of a row, start a new row
			curColumn_  = 0;
			// After ColumnsOfLabelsPerPage_ labels the row wraps. With 2 columns, labels 1 and 2
			// fill row 0 and label 3 starts row 1.
			curRow_++;
			System.out.println("Filled row");
		}
		else{
			// Next cell is on the next column
			curColumn_++;
		}
		
		// If we're off the last row, finish the page.
		if(curRow_ >= RowsOfLabelsPerPage_){
			
			// After RowsOfLabelsPerPage_ full rows the table is written and the counters reset.
			// With the defaults that is 10 labels per page.
			_log.debug("Finishing page");
			finishPage();
			
		}
	
		
	} // end MailingLabelMerger$addLabel
	
	/**
	 * Gets the font used for labels
	 * @return Returns the labelFont_.
	 */
	public Font getLabelFont() {
		return labelFont_;
	}

	/**
	 * Wraps addLabel so callers see no DocumentException; failures are only logged.
	 */
	public void merge(HashMap m){
		try{
			addLabel(m);
		}
		catch(DocumentException e){
			_log.error("Document exception while adding address:"+e,e);
		}
	}

	/**
	 * Sets the font used for mailing labels
	 * @param labelFont_ The labelFont_ to set.
	 */
	public void setLabelFont(Font labelFont_) {
		this.labelFont_ = labelFont_;
	}


	/**
	 * Sets the font size used for mailing labels.  Calls Font.SetSize(size).
	 */
	public void setLabelFontSize(float size) {
		// Changes the current Font object in place, including one passed to setLabelFont.
		this.labelFont_.setSize(size);
	}

	/**
	 * Alternate way of setting the font size by passing in a 
	 * complete font.  This gives maximum flexibility over how
	 * the mailing labels look.
	 */
	public void setLabelFontSize(Font f) {
		// Replaces the font outright, the same as setLabelFont.
		this.labelFont_ = f;
	}	
} // end MailingLabelMerger
