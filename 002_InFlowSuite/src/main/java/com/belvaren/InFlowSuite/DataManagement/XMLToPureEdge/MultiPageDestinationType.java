package com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge;

import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEButton;
import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEDocument;
import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEPage;
import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEValue;

import org.apache.log4j.Logger;

/**
 * Fills one first page, then clones a template page for each further batch of repeated items,
 * keeping a numeric suffix that children use to pick field names.
 */
public class MultiPageDestinationType extends StateBaseImpl {
	private String firstPageName_ = "";
	private int firstPageCount_ = 0;
	private String templatePagePrefix_ = "";
	private int countPerPage_ = 0;
	private String pageLabelLocation_ = "";
	private String pageCounterLocation_ = "";
	private String globalLabelLocation_ = "";
	private int templatePageCountStart_;
	/**
	 * Shadows the private field of the same name in StateBaseImpl; saveValue here reads this one,
	 * which startElement sets.
	 */
	private ValueActionInterface currentValueActionInterface_ = null;
	private PEDocument document_;
	private PEPage currentPage_ = null;
	/**
	 * Also shadows the base field; pushed down to children through setCurrentSuffix.
	 */
	private String currentSuffix_ = "";
	private static Logger _log = Logger.getLogger(MultiPageDestinationType.class);
	private int numItemsProcessed = 0;
	private int numTemplatePages = 0;
	private String firstPageCountStart_ = "";
	private String globalCounterLocation_ = "";
	private String dbTable_;
	private ButtonType button_ = null;

	/**
	 * Constructor for the MultiPageDestinationType object
	 */
	public MultiPageDestinationType() {
	}

	/**
	 * Constructor for the MultiPageDestinationType object
	 */
	public MultiPageDestinationType(MultiPageDestinationType other) {
		// Document, current page, item count, suffix and dbTable_ are not copied, so a copy starts
		// at zero items and needs setDocument before use. button_ is shared with the original.
		super(other);
		countPerPage_ = other.countPerPage_;
		firstPageCount_ = other.firstPageCount_;
		firstPageName_ = other.firstPageName_;
		globalCounterLocation_ = other.globalCounterLocation_;
		globalLabelLocation_ = other.globalLabelLocation_;
		pageCounterLocation_ = other.pageCounterLocation_;
		pageLabelLocation_ = other.pageLabelLocation_;
		templatePagePrefix_ = other.templatePagePrefix_;
		templatePageCountStart_ = other.templatePageCountStart_;
		firstPageCountStart_ = other.firstPageCountStart_;
		button_ = other.button_;
	}

	/**
	 * firstPageName_ must be set before setDocument, since the first page is looked up here.
	 * Children are pointed at that page, not at the whole document.
	 */
	protected void childSetDocument(PEDocument document) {
		document_ = document;
		currentPage_ = document_.getPage(firstPageName_);
		setStateBaseImplCurrentPEValueSetter(currentPage_);
	}

	public StateInterface deepCopy() {
		return new MultiPageDestinationType(this);
	}

	public StateInterface endElement(String tagName) {
		// Counts items only when this state's own tag closes, so nested tags do not advance
		// paging.
		if (getTagName().equals(tagName)) {
			++numItemsProcessed;
		}
		return super.endElement(tagName);
	}

	public void saveValue(String text) {
		if (currentValueActionInterface_ != null) {
			currentValueActionInterface_.saveValue(currentPage_, text, currentSuffix_);
		}
	}

	/**
	 * Sets the countPerPage attribute of the MultiPageDestinationType object
	 *
	 * @param countPerPage The new countPerPage value
	 */
	public void setCountPerPage(String countPerPage) {
		// Empty text means 0. Null throws NullPointerException, and non-numeric text throws
		// NumberFormatException. The same holds for the other numeric setters.
		countPerPage_ = countPerPage.equals("") ? 0 : Integer.parseInt(countPerPage);
	}

	/**
	 * Sets the firstPageCount attribute of the MultiPageDestinationType object
	 *
	 * @param firstPageCount The new firstPageCount value
	 */
	public void setFirstPageCount(String firstPageCount) {
		firstPageCount_ = firstPageCount.equals("") ? 0 : Integer.parseInt(firstPageCount);
	}

	/**
	 * Sets the firstPageName attribute of the MultiPageDestinationType object
	 *
	 * @param firstPageName The new firstPageName value
	 */
	public void setFirstPageName(String firstPageName) {
		firstPageName_ = firstPageName;
	}

	/**
	 * Sets the globalLabelLocation attribute of the MultiPageDestinationType object
	 *
	 * @param globalLabelLocation The new globalLabelLocation value
	 */
	public void setGlobalLabelLocation(String globalLabelLocation) {
		globalLabelLocation_ = globalLabelLocation;
	}

	/**
	 * Sets the pageCounterLocation attribute of the MultiPageDestinationType object
	 *
	 * @param pageCounterLocation The new pageCounterLocation value
	 */
	public void setPageCounterLocation(String pageCounterLocation) {
		pageCounterLocation_ = pageCounterLocation;
	}

	/**
	 * Sets the pageLabelLocation attribute of the MultiPageDestinationType object
	 *
	 * @param pageLabelLocation The new pageLabelLocation value
	 */
	public void setPageLabelLocation(String pageLabelLocation) {
		pageLabelLocation_ = pageLabelLocation;
	}

	/**
	 * Sets the templatePageCountStart attribute of the MultiPageDestinationType object
	 *
	 * @param start The new templatePageCountStart value
	 */
	public void setTemplatePageCountStart(String start) {
		templatePageCountStart_ = start.equals("") ? 0 : Integer.parseInt(start);
	}

	/**
	 * Sets the templatePagePrefix attribute of the MultiPageDestinationType object
	 *
	 * @param templatePagePrefix The new templatePagePrefix value
	 */
	public void setTemplatePagePrefix(String templatePagePrefix) {
		templatePagePrefix_ = templatePagePrefix;
	}

	public StateInterface startElement(String tagName) {
		if (getTagName().equals(tagName)) {
			int first = firstPageCount_;
			int each = countPerPage_;
			// A new page starts when the count reaches first and every `each` items after that.
			// With first=3 and each=5, pages are cloned before items 3, 8, 13 and so on. It never
			// happens when each is 0 or there is no template prefix.
			boolean newPage = numItemsProcessed >= first && each != 0 && ((numItemsProcessed - first) % each) == 0 && !templatePagePrefix_.equals("");
			// Only feeds a debug message. It does not stop writes past the first page.
			boolean fitsOnFirst = (each == 0 || templatePagePrefix_.equals(""));
			if (newPage) {
				// The template is always the page named prefix + "0". It is duplicated, never
				// filled itself.
				currentPage_ = document_.getPage(templatePagePrefix_ + "0").duplicate(templatePagePrefix_, pageCounterLocation_, pageLabelLocation_);
				// Must come before updateSigButton, because omission entries are built from
				// currentPage_.
				setStateBaseImplCurrentPEValueSetter(currentPage_);

				if (!globalCounterLocation_.equals("")) {
					PEValue value = document_.getValue(globalCounterLocation_);

					if (value != null) {
						// Throws NumberFormatException if the stored counter is not an integer. A
						// missing value skips the counter silently.
						int counter = Integer.parseInt(value.getValue());
						++counter;
						document_.setValue(globalCounterLocation_, "" + counter);
						currentPage_.setValue(globalLabelLocation_, "" + counter);
					}
				}

				updateSigButton();

				// Each new page restarts its suffix at templatePageCountStart_.
				currentSuffix_ = "" + templatePageCountStart_;
			} else if (numItemsProcessed == 0) {
				currentSuffix_ = firstPageCountStart_;
			} else if (!currentSuffix_.equals("")) {
				int suffix = Integer.parseInt(currentSuffix_);
				++suffix;
				currentSuffix_ = suffix + "";
			}
			setCurrentSuffix(currentSuffix_);
			if (fitsOnFirst) {
				if (numItemsProcessed >= first) {
					_log.debug("Filled first page of data");
				}
			}
		}
		// Runs for every tag, so text is saved only under tags that have a value action.
		currentValueActionInterface_ = getValueActionInterface(tagName);
		return super.startElement(tagName);
	}

	/**
	 * Sets the firstPageCountStart attribute of the MultiPageDestinationType object
	 *
	 * @param firstPageCountStart The new firstPageCountStart value
	 */
	public void setFirstPageCountStart(String firstPageCountStart) {
		firstPageCountStart_ = firstPageCountStart;
	}

	/**
	 * Sets the globalCounterLocation attribute of the MultiPageDestinationType object
	 *
	 * @param globalCounterLocation The new globalCounterLocation value
	 */
	public void setGlobalCounterLocation(String globalCounterLocation) {
		globalCounterLocation_ = globalCounterLocation;
	}

	/**
	 * Gets the dbTable attribute of the MultiPageDestinationType object
	 *
	 * @return The dbTable value
	 */
	public String getDbTable() {
		return dbTable_;
	}

	/**
	 * Sets the dbTable attribute of the MultiPageDestinationType object
	 *
	 * @param dbTable The new dbTable value
	 */
	public void setDbTable(String dbTable) {
		dbTable_ = dbTable;
	}

	public void setButton(ButtonType button) {
		button_ = button;
	}

	/**
	 * Adds this page's omit fields to the signature button named "page.button" in button_'s
	 * location. Any lookup failure is only logged.
	 */
	private void updateSigButton() {
		if (button_ != null) {
			String location = button_.getLocation();

			int index = location.indexOf(".");

			if (index != -1) {
				String pageParm = location.substring(0, index);
				String buttonParm = location.substring(index + 1);

				PEPage ltPage = document_.getPage(pageParm);
				if (ltPage != null) {
					PEValue val = ltPage.getValue(buttonParm);
					if (val instanceof PEButton) {
						PEButton btn = (PEButton) val;

						String[] omit = button_.getSigOmitList();
						if (omit != null) {
							// now add item to omit list
							for (int i = 0; i < omit.length; i++) {
								btn.addSignatureOmission(currentPage_ + "." + omit[i]);
								_log.debug("*** MultiPageDestinationType.startElement: adding to the omit list: " + currentPage_ + "." + omit[i]);
								// Called once per omit entry, so an omit list of 2 entries adds 2
								// to the total for each new page.
								updateSignatureCount(btn);
							}
						} else {
							_log.debug("Error: XMLToPureEdge.MultiPageDestinationType.startElement:  omit list is empty: " + location);
						}
					} else {
						_log.debug("Error: XMLToPureEdge.MultiPageDestinationType.startElement:  PEValue is not a button: " + location);
					}
				} else {
					_log.debug("Error: XMLToPureEdge.MultiPageDestinationType.startElement:  button page is null: " + pageParm);
				}
			} else {
				_log.debug("Error: XMLToPureEdge.MultiPageDestinationType.startElement:  location name not in correct format: should be page.buttonname: " + location);
			}
		}
	}

	/**
	 * Increments the integer in the "page.field" total named by button_. A missing or badly formed
	 * name is skipped without a log. Non-numeric content throws.
	 */
	private void updateSignatureCount(PEButton button) {
		String detailTotal = button_.getSigOmitTotalField();

		if (detailTotal != null) {
			int periodIndex = detailTotal.indexOf(".");
			if (periodIndex != -1) {
				String totalPage = detailTotal.substring(0, periodIndex);
				String totalFeild = detailTotal.substring(periodIndex + 1);

				PEPage tPage = document_.getPage(totalPage);
				if (tPage != null) {
					PEValue tValue = tPage.getValue(totalFeild);
					if (tValue != null) {
						int cntPrint = Integer.parseInt(tValue.getValue());
						++cntPrint;

						tPage.setValue(totalFeild, Integer.toString(cntPrint));
					}
				}
			}
		}
	}
}
