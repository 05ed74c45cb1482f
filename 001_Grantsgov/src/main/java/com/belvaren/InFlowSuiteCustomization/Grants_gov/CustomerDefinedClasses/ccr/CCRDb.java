package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr;

import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.CCRBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.TableRowBean;

/**
 * This object performs add, edit and delete operations on the CCR DB.
 * The record format is described in {@link CCRBean}, and this object
 * is used to convert between a {@link CCRRecord} and a {@link CCRBean}
 * and perform a relevant operations on the CCR DB.
 */
public class CCRDb implements CCRStore {

	public static CCRBean ccrRecordToCCRBean(CCRRecord ccr) {
		CCRBean bean = new CCRBean();
		bean.setDuns(ccr.getDuns());
		bean.setDunsplus(ccr.getDunsplus());
		bean.setLegalbusname(ccr.getBusinessName());
		bean.setElecbusemail(ccr.getEBizEmail());
		bean.setMpin(ccr.getMpin());
		return bean;
	}

	public static CCRRecord ccrBeanToCCRRecord(CCRBean bean) {
		CCRRecord record = new CCRRecord(bean.getDuns(), bean.getDunsplus());
		record.setBusinessName(bean.getLegalbusname());
		record.setEBizEmail(bean.getElecbusemail());
		record.setMpin(bean.getMpin());
		return record;
	}

	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.CCRStore#add(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.CCRRecord)
	 */
	public boolean add(CCRRecord rec) {
		CCRBean ccr = ccrRecordToCCRBean(rec);
		return ccr.insert();
	}

	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.CCRStore#delete(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.CCRRecord)
	 */
	public void delete(CCRRecord rec) {
		TableRowBean ccr = ccrRecordToCCRBean(rec);
		if (!ccr.sync()) {
			IFSLogger.getLogger().error("Failed to find CCR Record in Store for deletion. "
					+"CCR Record: "+rec);
		} else if (!ccr.delete()) {
				IFSLogger.getLogger().error("Failed to Delete CCR Record: "+rec);
		}
	}

	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.CCRStore#expire(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.CCRRecord)
	 */
	public void expire(CCRRecord rec) {
		delete(rec);
	}

	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.CCRStore#update(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.CCRRecord)
	 */
	public void update(CCRRecord rec) {
		TableRowBean ccr = ccrRecordToCCRBean(rec);
		if (!ccr.update()) {
			IFSLogger.getLogger().debug("Could not Update CCR Record. Trying insert instead.");
			if (!ccr.insert()) {
				IFSLogger.getLogger().error("Failed to Update CCR Record: "+rec);
			}
		}
	}
}
