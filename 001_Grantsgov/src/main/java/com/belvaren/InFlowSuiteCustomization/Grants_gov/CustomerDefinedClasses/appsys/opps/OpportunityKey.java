package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import org.apache.log4j.Logger;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * OpportunityKey.java
 * <p>
 * This class is used to uniquely identify the Opportunity Packages. When an
 * opportunity name is provided from a string, it is assumed to be in the
 * format:
 * <code><pre>
 *    "opp" oppNumber
 *    "opp" oppNumber "-cfda" cfdaNumber
 *    "opp" oppNumber "-cfda" cfdaNumber "-cid" competitionId
 * </pre></code>
 * </p>
 * The patterns for the opportunity number, CFDA number and competition id
 * are read from the system configuration.
 */

public class OpportunityKey {

	private static Logger _log = Logger.getLogger(OpportunityKey.class);

	
	/**
	 * These are read once, when the class loads, and OPP_NAME_REGEXP is built from them at that
	 * time, so later configuration changes are not seen.
	 */
	public static String OPP_NUM_REGEXP=SystemConfiguration.getString("OPPNUMBERPATTERN");
	public static String CFDA_NUM_REGEXP=SystemConfiguration.getString("CFDANUMBERPATTERN");
	public static String CID_REGEXP=SystemConfiguration.getString("CIDNUMBERPATTERN");
	
	
	/**
	 * The regexp pattern for decomposing a full Opportunity Name
	 */
	public static String OPP_NAME_REGEXP = "opp("+OPP_NUM_REGEXP+")?(?:-cfda("+CFDA_NUM_REGEXP+"))?(?:-cid("+CID_REGEXP+"))?$";
	
	/**
	 * The compiled pattern for decomposing a full Opportunity Name
	 */
	public static Pattern OPP_NAME_PATTERN;

	/** The opportunity number */
	private String _opportunityNumber;
	/** The competition id */
	private String _competitionId;
	/** The CFDA number */
	private String _cfdaNumber;

	/** For subclasses which initialize themselves */
	protected OpportunityKey() {
		// Every constructor recompiles the configured name pattern into the shared static field. A
		// malformed configured pattern makes construction fail with a RuntimeException.
		try {
			OPP_NAME_PATTERN = new Perl5Compiler().compile(OPP_NAME_REGEXP,
					Perl5Compiler.READ_ONLY_MASK);
		} catch (MalformedPatternException e) {
			// We want to throw an exception representing a system programming
			// error
			// since we have a problem with our pattern.
			String errorMsg = "While compiling Form Name/Version Pattern \""
					+ OPP_NAME_REGEXP + "\"" + "Caught MalformedPatternException: "
					+ e.getLocalizedMessage();
			_log.fatal(errorMsg, e);
			throw new RuntimeException(errorMsg);
		}
		// The opportunity number stays null until a subclass sets it.
		_cfdaNumber = null;
		_competitionId = null;
	}

	/**
	 * Constructs an OpportunityKey from the given opportunity, cfda, and
	 * competition number.
	 */
	public OpportunityKey(final String opportunityNumber,
			final String cfdaNumber, final String competitionId) {
		try {
			OPP_NAME_PATTERN = new Perl5Compiler().compile(OPP_NAME_REGEXP,
					Perl5Compiler.READ_ONLY_MASK);
		} catch (MalformedPatternException e) {
			// We want to throw an exception representing a system programming
			// error
			// since we have a problem with our pattern.
			String errorMsg = "While compiling Form Name/Version Pattern \""
					+ OPP_NAME_REGEXP + "\"" + "Caught MalformedPatternException: "
					+ e.getLocalizedMessage();
			_log.fatal(errorMsg, e);
			throw new RuntimeException(errorMsg);
		}
		_cfdaNumber = null;
		_competitionId = null;
		// Values are stored as given, null included, without any check against the configured
		// patterns.
		_opportunityNumber = opportunityNumber;
		_cfdaNumber = cfdaNumber;
		_competitionId = competitionId;
	}

	/**
	 * Constructs an OpportunityKey from a full name. A full name is of the
	 * form:
	 * <code><pre>
	 * opp{oppNumber}[-cfda{cfdaNumber}][-cid{competitionId}]
	 * </pre></code>
	 */
	public OpportunityKey(final String fullName) throws IllegalArgumentException {
		try {
			OPP_NAME_PATTERN = new Perl5Compiler().compile(OPP_NAME_REGEXP,
					Perl5Compiler.READ_ONLY_MASK);
		} catch (MalformedPatternException e) {
			// We want to throw an exception representing a system programming
			// error
			// since we have a problem with our pattern.
			String errorMsg = "While compiling Form Name/Version Pattern \""
					+ OPP_NAME_REGEXP + "\"" + "Caught MalformedPatternException: "
					+ e.getLocalizedMessage();
			_log.fatal(errorMsg, e);
			throw new RuntimeException(errorMsg);
		}
		_cfdaNumber = null;
		_competitionId = null;		
		PatternMatcher regexpMatcher = new Perl5Matcher();
		MatchResult regexpResult = null;
		// contains() searches anywhere in the name, and the pattern is anchored only at its end
		// with $, so text before "opp" is not rejected.
		if (regexpMatcher.contains(fullName, OPP_NAME_PATTERN)) {
			regexpResult = regexpMatcher.getMatch();
			_log.debug("OpportunityKey Fullname Match : "+ regexpResult.group(0));
			// Group 0 is the whole match and there are three capture groups, so a successful match
			// reports four.
			if (regexpResult.groups() != 4) {
				String errorMsg = "FullName \"" + fullName + "\" "
						+ "passed to initialize OpportunityKey did not match "
						+ "RegExp \"" + OPP_NAME_REGEXP + "\". Should have " +
								"received 3 groups got " + regexpResult.groups();
				_log.warn(errorMsg);
				throw new IllegalArgumentException(errorMsg);
			}
			// The number group is optional in the pattern, so a bare "opp" gives a null
			// opportunity number.
			setOpportunityNumber(regexpResult.group(1));
			// Unmatched optional groups are null, and the fields then stay null rather than
			// becoming empty strings.
			if (regexpResult.groups() > 2 && regexpResult.group(2) != null) {
				setCFDANumber(regexpResult.group(2));
			}
			if (regexpResult.groups() > 3 && regexpResult.group(3) != null) {
				setCompetitionId(regexpResult.group(3));
			}
			_log.debug("Created for Opp="+getOpportunityNumber() + ";cfda="+getCFDANumber()+";cid="+getCompetitionId());
		} else {

			// FullName is in an invalid format. Throw an IllegalArgumentException
			String errorMsg = "FullName \"" + fullName + "\" "
					+ "passed to initialize OpportunityKey was not contained within "
					+ "RegExp \"" + OPP_NAME_REGEXP + "\".";
			_log.warn(errorMsg);
			throw new IllegalArgumentException(errorMsg);
		}

	}

	/**
	 * @return the full name in the format: "opp"OPPNUM, followed by
	 *         "-cfda"CFDANUM and "-cid"COMPETITIONID when those are not empty
	 */
	public String getFullName() {
		// A null or empty CFDA number or competition id is left out. For example, keys ("123", "",
		// null) and ("123", null, null) both give "opp123" but are not equal.
		StringBuffer buffer = new StringBuffer();
		buffer.append("opp");
		buffer.append(getOpportunityNumber());
		if (getCFDANumber()!=null && !"".equals(getCFDANumber())) buffer.append("-cfda").append(getCFDANumber());
		if (getCompetitionId()!=null && !"".equals(getCompetitionId())) buffer.append("-cid").append(getCompetitionId());
		return buffer.toString();
	}

	/**
	 * @return the opportunity number
	 */
	public String getOpportunityNumber() {
		return _opportunityNumber;
	}

	/**
	 * @return the cfda number
	 */
	public String getCFDANumber() {
		return _cfdaNumber;
	}

	/**
	 * @return the competition id
	 */
	public String getCompetitionId() {
		return _competitionId;
	}

	public void setCFDANumber(String cfdaNumber) {
		this._cfdaNumber = cfdaNumber;
	}

	public void setCompetitionId(String competitionNumber) {
		this._competitionId = competitionNumber;
	}

	public void setOpportunityNumber(String opportunityNumber) {
		this._opportunityNumber = opportunityNumber;
	}

	/**
	 * Check for equality. Handles null values.
	 */
	private boolean objectsEqual(final Object a, final Object b) {
		if (a == null && b == null) {
			return true;
		} else if (a != null) {
			return a.equals(b);
		} else {
			// a is null, hence b is not
			return false;
		}
	}

	/**
	 * Compares two OpportunityKeys. Returns true if both have matching
	 * Opportunity Numbers, Competition Ids, and CFDA Numbers (null matches null).
	 * Will attempt to convert into an OpportunityKey if we have an object that
	 * implements OpportunityKeyed or that is an OpportunityKey.
	 * 
	 */
	public boolean equals(final Object anObject) {
		// Keys compare by all three parts, and an OpportunityKeyed object compares by the key it
		// returns. Null equals only null, so "" never equals null.
		OpportunityKey otherKey = null;
		if (anObject instanceof OpportunityKey) {
			otherKey = (OpportunityKey) anObject;
		} else if (anObject instanceof OpportunityKeyed && anObject != null) {
			otherKey = ((OpportunityKeyed) anObject).getOpportunityKey();
		}
		if (otherKey == null) {
			return false;
		} else {
			return objectsEqual(this.getOpportunityNumber(), otherKey.getOpportunityNumber()) &&
					objectsEqual(this.getCompetitionId(), otherKey.getCompetitionId()) &&
					objectsEqual(this.getCFDANumber(), otherKey.getCFDANumber());
		}
	}

	/**
	 * Hash code built from the same parts that equals compares.
	 */
	public int hashCode() {
		int result = 17;
		result = 31 * result + (getOpportunityNumber() == null ? 0 : getOpportunityNumber().hashCode());
		result = 31 * result + (getCompetitionId() == null ? 0 : getCompetitionId().hashCode());
		result = 31 * result + (getCFDANumber() == null ? 0 : getCFDANumber().hashCode());
		return result;
	}

	/**
	 * Return the Full Name as with getFullName
	 */
	public String toString() {
		return this.getFullName();
	}
	
}
