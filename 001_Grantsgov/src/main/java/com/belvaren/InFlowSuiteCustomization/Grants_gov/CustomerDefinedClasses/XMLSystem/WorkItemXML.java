/*
 * Builds a fixed-shape WorkItem XML element from a work item, from work item XML text or from test
 * values, and hands out copies of it. Every construction path ends in the nineteen-argument
 * generateWIElement, which adds one child element per field in a set order. The string path first
 * wraps the text in a WorkItem. The WorkItem path reads each field by name and turns the three
 * date fields from the database format into Date values. The built element is held privately, and
 * getElement returns a clone so callers can change or attach it without touching the stored one.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.WorkItem;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.DateConversion;

import java.util.Date;

import org.jdom.Element;

/**
 * This class is used to generate the XML required for a new WI.
 */
public class WorkItemXML {
	
	/**
	 * Set once in a constructor and not reassigned by this class; only clones of it leave through
	 * getElement.
	 */
	private Element wiXml_;
	
	/**
	 * @throws com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException
	 */
	public WorkItemXML(String inputXML) throws ProcessingException  {
		// A ProcessingException raised while building the WorkItem from the text propagates out of
		// this constructor.
		wiXml_ = generateWIElement(inputXML);
	}

	public WorkItemXML(WorkItem wi)  {
		wiXml_ = generateWIElement(wi);
	}

	/**
	 * Fills every field with fixed placeholder text and uses the current time for all three dates,
	 * so an element can be built without real data.
	 */
	public WorkItemXML() {
		wiXml_ = generateTestWIElement();
	}
	
	public Element getElement() throws ProcessingException {
		
		// A JDOM element can have only one parent, so a clone lets each caller attach its own copy
		// elsewhere. The checks guard the cast from the Object that clone returns.
		Object oelement = wiXml_.clone();
		if (oelement == null)
			throw new ProcessingException("Cloning WorkItem XML Element returned a null value"); 
		if (!(oelement instanceof Element))
			throw new ProcessingException("Cloning WorkItem XML Element did not produce a JDOM Element, rather a "+oelement.getClass());
		return (Element)oelement;
	}
	

	private static Element generateWIElement(String operationalOnlyWiXML) throws ProcessingException  {
		return(generateWIElement(new WorkItem(operationalOnlyWiXML)));
	}

	private static Element generateWIElement(WorkItem wi)  {
		// The field names passed to getString match the child element names written below. Date
		// strings are parsed with the DBDATEFORMAT pattern into Date values, which are later
		// formatted again as XSDATETIMEFORMAT.
		return(generateWIElement(	wi.getString("processid"),
					 				wi.getString("formtype"),
									wi.getString("receiptid"),
									DateConversion.convertByName("DBDATEFORMAT",wi.getString("datereceived")),
									wi.getString("submissionname"),
									wi.getString("applicantname"),
									wi.getString("owner"),
									wi.getString("dunsnumber"),
									wi.getString("cfdanumber"),
									wi.getString("fundoppnumber"),                     
									wi.getString("aorname"),
									wi.getString("projectname"),
									DateConversion.convertByName("DBDATEFORMAT",wi.getString("agencyrcvddate")),
									DateConversion.convertByName("DBDATEFORMAT",wi.getString("agencyaccptdate")),
									wi.getString("agencyname"),
									wi.getString("agencyid"),
									wi.getString("agencytrackingnumber"),
									wi.getString("competitionid"),                     
									wi.getString("tfd_applicationid")));
		}

	
private static Element generateWIElement(
                                    String processId,
                                    String formtype,
                                    String receiptId,
                                    java.util.Date dateReceived,
                                    String submissionName,
                                    String applicantName,
                                    String owner,
                                    String dunsNumber,
                                    String cfdaNumber,
                                    String fundOppNumber,
                                    String aorName,
                                    String projectName,
                                    java.util.Date agencyRcvdDate,
                                    java.util.Date agencyaccptdate,
									String agencyName,
									String agencyId,
									String agencyTrackingNumber,
									String competitionId,
                                    String tfd_applicationid)  {
		// Children are appended in parameter order, so processid always comes first and
		// tfd_applicationid last. The three dates are the only values reformatted; the rest are
		// copied as text.
		Element pel = new Element("WorkItem");
		pel.addContent(new Element("processid").setText(processId));
		pel.addContent(new Element("formtype").setText(formtype));
		pel.addContent(new Element("receiptid").setText(receiptId));
		pel.addContent(new Element("datereceived").setText(DateConversion.convertByName(dateReceived,"XSDATETIMEFORMAT")));
		pel.addContent(new Element("submissionname").setText(submissionName));
		pel.addContent(new Element("applicantname").setText(applicantName));
		pel.addContent(new Element("owner").setText(owner));
		pel.addContent(new Element("dunsnumber").setText(dunsNumber));
		pel.addContent(new Element("cfdanumber").setText(cfdaNumber));
		pel.addContent(new Element("fundoppnumber").setText(fundOppNumber));
		pel.addContent(new Element("aorname").setText(aorName));                
		pel.addContent(new Element("projectname").setText(projectName));                
		pel.addContent(new Element("agencyrcvddate").setText(DateConversion.convertByName(agencyRcvdDate,"XSDATETIMEFORMAT")));
		pel.addContent(new Element("agencyaccptdate").setText(DateConversion.convertByName(agencyaccptdate,"XSDATETIMEFORMAT")));
		pel.addContent(new Element("agencyname").setText(agencyName));                
		pel.addContent(new Element("agencyid").setText(agencyId));
		pel.addContent(new Element("agencytrackingnumber").setText(agencyTrackingNumber));
		pel.addContent(new Element("competitionid").setText(competitionId));                
		pel.addContent(new Element("tfd_applicationid").setText(tfd_applicationid));                
                
		return pel;
	}

	private static Element generateTestWIElement() {
		return(generateWIElement( "Testprocessid",
							"Testformtype",
							"Testreceiptid",
							new java.util.Date(),
							"Testsubmissionname",
	                        "Testapplicantname",
	                        "Testowner",
	                        "Testdunsnumber",
	                        "Testcfdanumber",
	                        "Testfundoppnumber",
	                        "Testaorname",
							"Testprojectname",
	                        new java.util.Date(),
	                        new java.util.Date(),
							"Testagencyname",
							"Testagencyid",
							"Testagencytrackingnumber",
							"TestCompetionid",
							"Testfd_applicationid"));
									
	}

}
