package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

/**
 * Provides access to a subrecord
 */
public final class SubRecord {

	private final static String CARD1 = "1";
	private final static String YES = "yes";

	private Integer creationOrder_;
	private Integer writeOrder_;
	private boolean multiple_;
	private boolean observes_;
	private String classType_;

	public SubRecord(
		String recordType,
		String cardinality,
		String creationOrder,
		String writeOrder,
		String observes) {

		// Unparseable orders default to 0
		try {
			// A null or non-numeric order becomes 0, as Integer.valueOf throws
			// NumberFormatException for both.
			creationOrder_ = Integer.valueOf(creationOrder);
		} catch (NumberFormatException e) {
			creationOrder_= new Integer(0);
		}
		try {
			writeOrder_ = Integer.valueOf(writeOrder);
		} catch (NumberFormatException e) {
			writeOrder_ = new Integer(0);
		}
		// Any cardinality other than exactly "1", including null, means multiple.
		multiple_ = !CARD1.equals(cardinality);
		classType_ = recordType;
		// Only the exact lowercase "yes" sets observes.
		observes_=YES.equals(observes);
		return;
	}

	/**
	 * classType
	 *
	 * @return
	 * @roseuid 493C0BAF02B1
	 */
	String classType() {
		return classType_;
	}

	/**
	 * creationOrder
	 *
	 * @return
	 * @roseuid 493C0BAF02BB
	 */
	Integer creationOrder() {
		return creationOrder_;
	}

	/**
	 * multiple
	 *
	 * @return
	 * @roseuid 493C0BAF02BF
	 */
	boolean multiple() {
		return multiple_;
	}

	/**
	 * observes
	 *
	 * @return
	 * @roseuid 493C0BAF02C9
	 */
	boolean observes() {
		return observes_;
	}

	/**
	 * writeOrder
	 *
	 * @return
	 * @roseuid 493C0BAF02D3
	 */
	Integer writeOrder() {
		return writeOrder_;
	}

}
