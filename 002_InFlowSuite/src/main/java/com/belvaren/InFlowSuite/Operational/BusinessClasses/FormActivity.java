package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import java.util.HashMap;
import java.util.Vector;

/** <p>FormActivity</p>
 *
 * <p>Purpose: extended version of activity</p>
 *
 * <p>Description: stores the information for the
  * different activities, contains a vector of activities.  This may
 * need to be a hashmap or other lookup type </p>
 *
 * <p> functions provided
 *    <dl>
 *     <dt> getFormName (String activity)     <dd> returns the form name to a given activity</dd></dt>
 *    </dl>
 */

public class FormActivity extends Activity
{
    /**
     * Kept apart from Activity.isInitialized so the form type map is built once, after the
     * activity data exists.
     */
    private static volatile boolean isAlsoInitialized = false;
    static String formTypeTag = "formType";//formTypeMap
    private static HashMap formTypeMap = new HashMap();

    /* given a activity, return the aasociated formname that the activity will work
    *  @param activity - The activity.
    *  @return the associated form name on success (where it returns the name of the definition file) or an empty string on failure
    */
    public static String getFormName(String activity)
    {
        if (isAlsoInitialized == false)
        {
          loadMoreValues();
        }
        if (formTypeMap.containsKey(activity))
        {
      	      String formType = (String)formTypeMap.get(activity);
      	      // A missing or null form type for the activity gives "" rather than a definition
      	      // file name.
      	      if (null != formType)
      	      {
      	          	return (new FormType(formType).getDefinitionFileName());
                }
        }
        return "";
    }

    /* loads the form type of each activity from the activity data,
        *loading the activity data first if needed
        */
    static protected synchronized void loadMoreValues()
    {
        if (isAlsoInitialized) return;
        // Form types are read from the activity data, so that data must be loaded first.
        if (Activity.isInitialized == false)
        {
  	            Activity.loadValues();
        }
        //let's find all information for each activity
        if (Activity.tempHM.containsKey(formTypeTag))
        {
              HashMap temp = (HashMap)Activity.tempHM.get(formTypeTag);
              for (int count = 0; count < Activity.activities.size(); count++)
              {
                    String activity = (String)Activity.activities.get(count);
                      //formname should be the form string from FormType
                    Vector list = (Vector)temp.get(activity);
                    // Activities with no form type entry are left out of the map, and getFormName
                    // returns "" for them.
                    if (list != null)
                    {
                          // Only the first entry of each list is used; any further form names for
                          // the same activity are ignored.
                          String formName = (String)list.get(0);
                         //as both of hashMap is organized according to activity order
                         //it is safe to assume they are the same.
                          //assume each activity has only one form name
                          formTypeMap.put(activity, formName);
                    }
                  }
            }
            // Set even when no formType data was found, so the map is never rebuilt.
            isAlsoInitialized = true;
      }

    /**Creates an Activity based upon the name provided.
    *
    *  @param name - The name of the required activity, this must be non-null
    */
    public FormActivity(String name)
    {
    	  super(name);
    }


}
