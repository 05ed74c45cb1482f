/*
 * Stores and loads templates, which group forms into mandatory ("M") and optional ("O") sets,
 * through DAOs taken from a DAOFactory obtained in the constructor. Saving writes the template row
 * with a dialect picked by checking the selected forms against each dialect's form list, then
 * deletes the template's form rows and inserts new ones from the bean. Loading fills a
 * TemplateFormBean from the template, its family's required and available forms, and stored form
 * rows. List subtraction by LabelValueBean value places each form in one list. Deleting removes
 * form rows before the template row.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.business.appsys;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.LabelValueBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.TemplateFormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.DAOFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.ListLookupDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TGroupsDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TTemplateDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TTemplateFormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamily;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.template.TTemplate;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.template.TTemplateForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.template.TTemplateFormPK;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TemplateManager {

	private static Logger log = Logger
			.getLogger(TemplateManager.class.getName());

	/**
	 * Set once in the constructor; each method asks it for DAOs when it needs them.
	 */
	DAOFactory daoFactory = null;

	public TemplateManager() {
		daoFactory = DAOFactory.getDAOFactory();
	}

	/**
	 * Returns whatever the named lookup query "TemplateListQuery" yields, with no filtering here.
	 */
	public List getTemplateList() {
		return daoFactory.getListLookupDAO().lookup("TemplateListQuery");
	}

	public void addTemplate(TemplateFormBean templateBean) {
		addOrUpdateTemplate(templateBean);
	}

	public void updateTemplate(TemplateFormBean templateBean) {
		addOrUpdateTemplate(templateBean);
	}

	/**
	 * Add and update share this path. The template row is persisted first, then every form row for
	 * the template ID read back from aTemplate is deleted and rewritten, so the stored forms
	 * mirror the bean after each save.
	 */
	public void addOrUpdateTemplate(TemplateFormBean templateBean) {
		// * save t_template row
		TTemplate aTemplate = new TTemplate();
		aTemplate.setTemplateID(templateBean.getTemplateId());
		aTemplate.setTemplateName(templateBean.getTemplateName());
		aTemplate.setOwningAgency(templateBean.getOwningAgency());
		aTemplate.setFamilyID(templateBean.getFamilyId());
		TTemplateDAO templateDAO = daoFactory.getTTemplateDAO();
		// May be null when no dialect holds all selected forms; that null is stored as the
		// dialect.
		String dialect = checkAvailableDialect(templateBean);
		aTemplate.setDialect(dialect);
		templateDAO.makePersistent(aTemplate);

		List reqOptionals = templateBean.getReqOptionalForms();
		List reqMandatories = templateBean.getReqMandatoryForms();

		// * delete t_template_form rows
		TTemplateFormDAO templateFormDAO = daoFactory.getTTemplateFormDAO();
		// Deleting before inserting means forms dropped from the bean do not linger; all rows
		// below are fresh inserts.
		templateFormDAO.deleteByTemplateID(aTemplate.getTemplateID());

		// * update t_template_form set status to 'M'
		List mandatories = templateBean.getMandatoryForms();
		// Family-required mandatory forms come first, then the user's picks, and each form's index
		// in the combined list becomes its formOrder, e.g. 2 required plus 1 chosen give orders 0,
		// 1, 2.
		List totalMandatories = new ArrayList();
		if (reqMandatories != null) {
			totalMandatories.addAll(reqMandatories);
		}
		if (mandatories != null) {
			totalMandatories.addAll(mandatories);
		}
		if (totalMandatories != null) {
			for (int i = 0; i < totalMandatories.size(); i++) {
				LabelValueBean form = (LabelValueBean) totalMandatories.get(i);
				TTemplateForm aMandatoryForm = new TTemplateForm();
				aMandatoryForm.setStatus("M");
				aMandatoryForm.setFormOrder(new Integer(i));
				TTemplateFormPK aMandatoryFormPK = new TTemplateFormPK(aTemplate.getTemplateID(), new Long(
						form.getValue()));
				aMandatoryForm.setTemplateFormPK(aMandatoryFormPK);
				templateFormDAO.makePersistent(aMandatoryForm);

			}
		}

		// * update t_template_form set status to 'O' with formOrder
		List optionals = templateBean.getOptionalForms();
		List totalOptionals = new ArrayList();
		if (reqOptionals != null) {
			totalOptionals.addAll(reqOptionals);
		}
		if (optionals != null) {
			totalOptionals.addAll(optionals);
		}

		if (totalOptionals != null) {
			for (int i = 0; i < totalOptionals.size(); i++) {
				LabelValueBean form = (LabelValueBean) totalOptionals.get(i);
				TTemplateForm aOptionalForm = new TTemplateForm();
				aOptionalForm.setStatus("O");
				// formOrder restarts at 0 for optionals, so order is relative within each status.
				aOptionalForm.setFormOrder(new Integer(i));
				TTemplateFormPK aOptionalFormPK = new TTemplateFormPK(aTemplate.getTemplateID(), new Long(form
						.getValue()));
				aOptionalForm.setTemplateFormPK(aOptionalFormPK);
				templateFormDAO.makePersistent(aOptionalForm);

			}
		}
	}

	/**
	 * Gathers all four form lists from the bean, fetches each dialect's form list, and returns the
	 * last dialect in the array whose list contains every selected form. If forms are in both
	 * lists the result is "XFDL2.3"; in only the first, "XFDL2.2"; in neither, or with no forms
	 * selected at all, null.
	 */
	public String checkAvailableDialect(TemplateFormBean templateBean) {
		String[] dialects = { "XFDL2.2", "XFDL2.3" };

		String availDialect = null;

		List aTemplateList = new ArrayList();
		List mandatories = templateBean.getMandatoryForms();
		if (mandatories != null) {
			aTemplateList.addAll(mandatories);
		}
		List optionals = templateBean.getOptionalForms();
		if (optionals != null) {
			aTemplateList.addAll(optionals);
		}
		List reqMandatories = templateBean.getReqMandatoryForms();
		if (reqMandatories != null) {
			aTemplateList.addAll(reqMandatories);
		}
		List reqOptionals = templateBean.getReqOptionalForms();
		if (reqOptionals != null) {
			aTemplateList.addAll(reqOptionals);
		}

		ListLookupDAO listLookUpDAO = daoFactory.getListLookupDAO();
		List[] fullForms = new ArrayList[dialects.length];
		for (int i = 0; i < fullForms.length; i++) {
			fullForms[i] = listLookUpDAO.lookup("DialectFormListQuery", dialects[i]);
			// A later match overwrites an earlier one, so array order sets priority.
			if (TemplateManager.hasAllItems(aTemplateList, fullForms[i])) {
				availDialect = dialects[i];
			}
		}
		return availDialect;
	}

	/**
	 * True only when every item of smaller has a value equal to some item value in larger. Null
	 * lists give false, and so does an empty smaller list, because result is set only on reaching
	 * the last index. Example: smaller [A, B], larger [A, C]: A matches, then B does not, so
	 * false.
	 */
	public static boolean hasAllItems(List smaller, List larger) {
		boolean result = false;
		boolean matchedItem = false;
		if ((smaller == null) || (larger == null)) {
			return result;
		}
		for (int i = 0; i < smaller.size(); i++) {
			LabelValueBean item = (LabelValueBean) smaller.get(i);
			for (int j = 0; j < larger.size(); j++) {
				LabelValueBean largerItem = (LabelValueBean) larger.get(j);
				if (item.getValue().equals(largerItem.getValue())) {
					matchedItem = true;
				}
			}
			if (!matchedItem) {
				return result;
			} else if (i == (smaller.size() - 1)) {
				result = true;
			}
			// Reset so the next item's match is judged on its own.
			matchedItem = false;
		}
		return result;
	}

	/**
	 * Form rows are removed first, then the template row, through an entity that carries only the
	 * ID.
	 */
	public void deleteTemplate(long templateId) {
		daoFactory.getTTemplateFormDAO().deleteByTemplateID(new Long(templateId));
		// * delete t_template row
		TTemplateDAO templateDAO = daoFactory.getTTemplateDAO();
		TTemplate aTemplate = new TTemplate();
		aTemplate.setTemplateID(new Long(templateId));
		templateDAO.makeTransient(aTemplate);
	}

	/**
	 * Builds one bean per template with its agency name and its M and O form lists from the
	 * abbreviated-description query, issuing several lookups for each template.
	 */
	public List getAllTemplates() {
		List result = new ArrayList();
		TTemplateDAO aTemplateDAO = daoFactory.getTTemplateDAO();
		List templates = aTemplateDAO.findAll();

		if (templates != null) {
			for (int i = 0; i < templates.size(); i++) {
				TTemplate aTemplate = (TTemplate) templates.get(i);
				TemplateFormBean aTemplateFormBean = new TemplateFormBean();
				aTemplateFormBean.setOwningAgency(aTemplate.getOwningAgency());
				aTemplateFormBean.setTemplateId(aTemplate.getTemplateID());
				aTemplateFormBean.setTemplateName(aTemplate.getTemplateName());
				aTemplateFormBean.setDialect(aTemplate.getDialect());

				Long templateId = aTemplate.getTemplateID();
				TGroupsDAO aTGroupsDAO = daoFactory.getTGroupsDAO();
				String cond = SystemConfiguration.getString("GROUPINGTAG");

				// The group key is built as tag-agency-description, e.g. tag "G" and agency "X"
				// give "G-X-description".
				aTemplateFormBean.setOwningAgencyName(aTGroupsDAO.getTGroupsById(cond + "-"
						+ aTemplate.getOwningAgency() + "-" + "description", false).getValue());

				ListLookupDAO listLookupDAO = this.daoFactory.getListLookupDAO();
				List mandatoryForms = listLookupDAO.lookup("TemplateFormListAbbrDescQuery",
						"M", templateId + "");
				List optionalForms = listLookupDAO.lookup("TemplateFormListAbbrDescQuery",
						"O", templateId + "");

				aTemplateFormBean.setMandatoryForms(mandatoryForms);
				aTemplateFormBean.setOptionalForms(optionalForms);

				result.add(aTemplateFormBean);
			}
		}
		return result;
	}

	/**
	 * Returns null if the family is not found; otherwise a bean for a new template holding the
	 * family's available forms, with the family's O and M forms placed in the required lists.
	 */
	public TemplateFormBean getFamilyTemplate(long familyId) {
		TemplateFormBean aTemplateFormBean = new TemplateFormBean();

		TFamily aFamily = daoFactory.getTFamilyDAO().getTFamilyById(new Long(familyId), false);
		if (aFamily == null) {
			return null;
		}

		aTemplateFormBean.setFamilyId(aFamily.getFamilyID());
		aTemplateFormBean.setFamilyName(aFamily.getFamilyName());
		aTemplateFormBean.setOwningAgency(aFamily.getFamilyOwningAgency());
		aTemplateFormBean.setParentFormID(aFamily.getParentFormID());

		// getFormName is called directly on the lookup result, so the parent form must be found by
		// ID.
		String parentFormName = daoFactory.getTFormDAO().getTFormById(aFamily.getParentFormID(), false)
				.getFormName();
		aTemplateFormBean.setParentFormName(parentFormName);

		ListLookupDAO listLookupDAO = this.daoFactory.getListLookupDAO();
		List familyAvailableForms = listLookupDAO.lookup("FamilyFormListQuery",
				"A", familyId + "");
		List familyOptionalForms = listLookupDAO.lookup("FamilyFormListQuery",
				"O", familyId + "");
		List familyMandatoryForms = listLookupDAO.lookup("FamilyFormListQuery",
				"M", familyId + "");

		aTemplateFormBean.setAvailableForms(familyAvailableForms);
		aTemplateFormBean.setReqOptionalForms(familyOptionalForms);
		aTemplateFormBean.setReqMandatoryForms(familyMandatoryForms);

		return aTemplateFormBean;
	}

	/**
	 * Rebuilds a bean for editing. Stored M and O forms minus the family-required ones give the
	 * user's own picks, matching how addOrUpdateTemplate puts required and chosen forms together
	 * before saving.
	 */
	public TemplateFormBean getTemplate(Long templateId) {
		TemplateFormBean aTemplateFormBean = new TemplateFormBean();

		TTemplateDAO aTemplateDAO = daoFactory.getTTemplateDAO();
		TTemplate aTemplate = aTemplateDAO.getTTemplateById(templateId, false);
		aTemplateFormBean.setOwningAgency(aTemplate.getOwningAgency());
		aTemplateFormBean.setTemplateId(templateId);
		aTemplateFormBean.setTemplateName(aTemplate.getTemplateName());
		aTemplateFormBean.setDialect(aTemplate.getDialect());

		TGroupsDAO aTGroupsDAO = daoFactory.getTGroupsDAO();
		String cond = SystemConfiguration.getString("GROUPINGTAG");

		aTemplateFormBean.setOwningAgencyName(aTGroupsDAO.getTGroupsById(cond + "-" + aTemplate.getOwningAgency()
				+ "-" + "description", false).getValue());

		// Unboxes the family ID, so the template must carry one; it is also used as a string key
		// in the lookups below.
		long familyId = aTemplate.getFamilyID();
		aTemplateFormBean.setFamilyId(aTemplate.getFamilyID());

		// getFamilyName is called on the result directly, so the family must exist for this
		// template.
		TFamily aFamily = daoFactory.getTFamilyDAO().getTFamilyById(aTemplate.getFamilyID(), false);
		String familyName = aFamily.getFamilyName();
		aTemplateFormBean.setFamilyName(familyName);

		ListLookupDAO listLookupDAO = this.daoFactory.getListLookupDAO();
		List familyAvailableForms = listLookupDAO.lookup("FamilyFormListQuery",
				"A", familyId + "");

		List familyOptionalForms = listLookupDAO.lookup("FamilyFormListQuery",
				"O", familyId + "");
		aTemplateFormBean.setReqOptionalForms(familyOptionalForms);

		List familyMandatoryForms = listLookupDAO.lookup("FamilyFormListQuery",
				"M", familyId + "");
		aTemplateFormBean.setReqMandatoryForms(familyMandatoryForms);

		aTemplateFormBean.setAvailableForms(familyAvailableForms);

		List mandatoryForms = listLookupDAO.lookup("TemplateFormListQuery",
				"M", templateId + "");
		List availableMandatoryForms = TemplateManager.substractFromAFormList(mandatoryForms, familyMandatoryForms);
		aTemplateFormBean.setMandatoryForms(availableMandatoryForms);

		List optionalForms = listLookupDAO.lookup("TemplateFormListQuery",
				"O", templateId + "");
		List availableOptionalForms = TemplateManager.substractFromAFormList(optionalForms, familyOptionalForms);
		aTemplateFormBean.setOptionalForms(availableOptionalForms);

		// Subtracts the full stored M and O lists, which include required forms, so the available
		// list excludes every form already on the template.
		List availableForms = TemplateManager.substractFromAFormList(familyAvailableForms, mandatoryForms, optionalForms);
		aTemplateFormBean.setAvailableForms(availableForms);

		return aTemplateFormBean;
	}

	/**
	 * Delegates the name check to the DAO and returns its answer unchanged.
	 */
	public boolean isTemplateExisted(String templateName) {
		boolean isExisted = false;
		TTemplateDAO aTemplateDAO = daoFactory.getTTemplateDAO();
		isExisted = aTemplateDAO.isTemplateExisted(templateName);
		return isExisted;
	}

	/**
	 * Merges both lists and subtracts them in one pass; a null list throws NullPointerException
	 * from addAll.
	 */
	public static List substractFromAFormList(List largerFormList, List overlapFamilyForms, List overlapTemplateForms) {
		List result = new ArrayList();
		List smallerFormList = new ArrayList();
		smallerFormList.addAll(overlapFamilyForms);
		smallerFormList.addAll(overlapTemplateForms);

		result = TemplateManager.substractFromAFormList(largerFormList, smallerFormList);
		return result;
	}

	/**
	 * Keeps, in order, each item of the larger list whose value matches no value in the second
	 * list; duplicates in the larger list survive. Example: values [1, 2, 3] minus [2] give [1,
	 * 3].
	 */
	public static List substractFromAFormList(List largerFormList, List overlapFamilyForms) {
		List result = new ArrayList();

		List smallerFormList = new ArrayList();
		smallerFormList.addAll(overlapFamilyForms);

		for (int i = 0; i < largerFormList.size(); i++) {
			boolean found = false;
			LabelValueBean aFormInLargerList = (LabelValueBean) largerFormList.get(i);
			for (int j = 0; j < smallerFormList.size(); j++) {
				LabelValueBean aFormInSmallerList = (LabelValueBean) smallerFormList.get(j);
				// Matching is by getValue only; labels are ignored.
				if (aFormInSmallerList.getValue().equals(aFormInLargerList.getValue())) {
					found = true;
				}
			}

			if (!found) {
				result.add(largerFormList.get(i));
			}
		}
		return result;
	}
}
