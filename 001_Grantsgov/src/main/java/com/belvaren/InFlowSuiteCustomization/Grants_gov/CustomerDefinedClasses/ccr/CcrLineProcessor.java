package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr;

import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.LineProcessor;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.StringUtils;

/**
 * Class to convert all CCR [MPIN] lines into
 *   CCRRecords and store them into the two
 *   CCRStore classes given in the constructor.
 */
public class CcrLineProcessor implements LineProcessor {

	// ordinal line position of each field in the record
	private final static int ORG_INDEX = 6;
	private final static int DUNS_INDEX = 0;
	private final static int DUNS_4_INDEX = 1;
	private final static int CCR_EXTRACT_CODE_INDEX = 3;
	private final static int EMAIL_INDEX = 126;

	private static final String AORMGRGROUP = "AORManager";

	private CCRStore ccrDb;
	private CCRStore ccrLdap;

	public CcrLineProcessor(CCRStore ccrDb, CCRStore ccrLdap) {
		this.ccrDb   = ccrDb;
		this.ccrLdap = ccrLdap;
	}

	public void processValues(String[] values) {
		// establish the form
		String extractCode = values[CCR_EXTRACT_CODE_INDEX];
		CCRRecord mpi = formObject(values);

		if (extractCode.equals("A"))
		{
			// add the record
			addRecord(mpi);
		}
		else
		{
			try
			{
				int codeNum  = Integer.parseInt(extractCode);

				switch (codeNum)
				{
					case 1 : // delete
						deleteRecord(mpi);
						break;
					case 2 : // add
						addRecord(mpi);
						break;
					case 3 : // update
						updateRecord(mpi);
						break;
					case 4 : // expire
						expireRecord(mpi);
						break;
				}
			}
			catch (NumberFormatException e)
			{
				// something unaccounted for, just log it for debugging
				IFSLogger.getLogger().warn(
						"Caught NumberFormatException: "+e.getLocalizedMessage()+	" while processing MPIN line.",e);
			}
		}
	}

	private void expireRecord(CCRRecord mpi) {
		IFSLogger.getLogger().info("Expire: "+mpi);
		ccrDb.expire(mpi);
		ccrLdap.expire(mpi);
	}

	private void updateRecord(CCRRecord mpi) {
		IFSLogger.getLogger().info("Update: "+mpi);
		ccrDb.update(mpi);
		ccrLdap.update(mpi);
	}

	private void deleteRecord(CCRRecord mpi) {
		IFSLogger.getLogger().info("Delete: "+mpi);
		ccrDb.delete(mpi);
		ccrLdap.delete(mpi);
	}

	// adds only to the DB store
	private void addRecord(CCRRecord mpi) {

		IFSLogger.getLogger().info("Add: "+mpi);
		ccrDb.add(mpi);
	}

	protected CCRRecord formObject(String[] values){
		CCRRecord mpi = new CCRRecord( values[DUNS_INDEX], 
		   StringUtils.padWithZeros(values[DUNS_4_INDEX],4) );

		mpi.setEBizEmail(values[EMAIL_INDEX]);

		mpi.setBusinessName(values[ORG_INDEX]);

		return mpi;
	}
}
