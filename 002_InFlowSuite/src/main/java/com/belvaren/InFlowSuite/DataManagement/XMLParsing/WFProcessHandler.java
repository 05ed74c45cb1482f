package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * For each project label, builds a Vector of processes (each a Vector of activity names) and a
 * Vector of process labels.
 */
public class WFProcessHandler extends BufferedDefaultHandler {
    //Store my XML State
    private int currentState;
    private String currentProject = "";
    private String currentActivity = "";

    private static String projectTag = "PROJ";
    private static String processTag = "PROCESS";
    private static String activityTag = "ACTIVITY";

    //the Data to be filled
    private HashMap processes_;
    private HashMap labels_;
    private Vector currentProcesses;
    private Vector currentLabels;
    private Vector currentActivities;

    public WFProcessHandler(HashMap processes, HashMap labels) {
        // States: 0 outside a project, 1 in a project, 2 in a process, 3 in an activity.
        currentState = 0;
        processes_ = processes;
        labels_ = labels;
    }

    /**
     * Callback when XML Stream starts a new element
     */
    public void bufferedStartElement(String namespaceURI, String sName, String qName,
                        Attributes attrs) {

        switch (currentState) {

         //in start
            case 0:
                if (qName.equals(projectTag)) {
                    //found a project,. start a new one
                    currentState = 1;
                    // Fresh Vectors for each project, so projects never share lists.
                    currentLabels = new Vector();
                    currentProcesses = new Vector();
                }
                break;

            //in project
            case 1:
                if (qName.equals(processTag)) {
                    //found a process, start a new one
                    currentActivities = new Vector();
                    // The activity Vector is added at the process start tag, so processes keep
                    // document order and later activity names are filled in place.
                    currentProcesses.add(currentActivities);
                    currentState = 2;
                }
                break;
            //in Process
            case 2:
                if (qName.equals(activityTag)) {
                    //found a new activity, start new one
                    currentState = 3;
                }
                break;

            //in Activity
            case 3:
                // Tags nested inside an activity do not change state, so their text is also taken
                // as activity names.
                break;

            default:
                break;
        }
    }

    public void bufferedEndElement(String namespaceURI, String sName, String qName) {
        // Only the end tag matching the current level steps back one level; all other end tags are
        // ignored.
        switch (currentState) {
            case 1:
                if (qName.equals(projectTag)) {
                    //going back down
                    currentState = 0;
                }
                break;

            case 2:
                if (qName.equals(processTag)) {
                    //goinge back down
                    currentState = 1;
                }
                break;

            case 3:
                if (qName.equals(activityTag)) {
                    //going back down
                    currentState = 2;
                }
                break;

            default:
                break;
        }
    }

    /** Callback for data inside the XML tag -> this is the fields to be imported */
    public void bufferedCharacters(char[] aCh, int aStart, int aLength) {
        String data = new String(aCh, aStart, aLength).trim();
        if (data.length() > 0) {
            switch (currentState) {
                case 0:
                    break;

                case 1:
                    //found project label -> just hang it on
                    processes_.put(data, currentProcesses);
                    labels_.put(data, currentLabels);
                    break;

                case 2:
                    //found the label of a process
                    currentLabels.add(data);
                    break;

                case 3:
                    //found the name of an activity
                    currentActivities.add(data);
                    break;

                default:
                    break;
            }
        }
    }

}
