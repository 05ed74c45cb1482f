/*
 * Logs the labels WfProcess gives the Message process at indexes 0 and 1 and the Other process at
 * index 5. It then lists the next activities of Message and of Other, both at index 0.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WfProcess;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.util.Vector;

public class XMLParsingUnitTest {
  public static void main(String[] argv) {

    IFSLogger.debug("Viewing " + WfProcess.getLabelForProjectProcess("Message", 0), "XMLParsingUnitTest");
    IFSLogger.debug("Deleting " + WfProcess.getLabelForProjectProcess("Message", 1), "XMLParsingUnitTest");
    IFSLogger.debug("Other:5 " + WfProcess.getLabelForProjectProcess("Other", 5), "XMLParsingUnitTest");

    Vector nextActivities = WfProcess.getNextActivitiesForProjectProcess("Message", 0);
    // The header line is printed only when Message has at least one next activity.
    if (nextActivities.size() > 0) {
      IFSLogger.debug("ViewMessages  DeleteMessages  ", "XMLParsingUnitTest");
    }
    for (int i = 0; i < nextActivities.size(); i++)
      IFSLogger.debug( (String) nextActivities.get(i), "XMLParsingUnitTest");

    IFSLogger.debug("Nothing More ", "XMLParsingUnitTest");
    nextActivities = WfProcess.getNextActivitiesForProjectProcess("Other", 0);
    if (nextActivities.size() > 0) {
      for (int i = 0; i < nextActivities.size(); i++)
        IFSLogger.debug( (String) nextActivities.get(i), "XMLParsingUnitTest");
    }
  }
}
