package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.Activity;

import java.util.HashMap;
import java.util.Vector;

/**
 * Class to export any data needed from an activity
 * in the InFlow database. Extends
 * com.belvaren.InFlowSuite.Operational.BusinessClasses.Activity
 * with resources, multiplicity and overrider data.
 *
 */
public class WfActivity extends Activity {

    /**
     * Set only at the end of loadMoreValues; each public getter loads on first use.
     */
    private static volatile boolean isAlsoInitialized = false;

   static String resourceTag = "resource";
   static String multTag = "multiplicity";
   static String overriderTag = "overrider";

   // map of activity name to vector of resources
   private static HashMap resourcesMap = new HashMap();

   /** Map of activity name to multiplicity **/
   private static HashMap multiplicityMap = new java.util.HashMap();

   /** Map of activity name to overrider flag **/
   private static HashMap overriderMap = new java.util.HashMap();

    /**
    * Returns multiplicity for given activity name
    **/
    public static String getMultiplicityForActivity(String activityName) {
		// Loads lazily; an unknown activity or a null entry yields "0".
		if (! isAlsoInitialized)
		{
			loadMoreValues();
		}

		if (multiplicityMap.containsKey(activityName)) {
	       String multiplicity = (String)multiplicityMap.get(activityName);
	       if (null != multiplicity) return multiplicity;
		}
	return "0";
	} // getMultiplicityForActivity

    /**
    * Returns overrider flag for given activity name.
    **/
	public static boolean isActivityOverrider(String activityName) {
		if (! isAlsoInitialized)
			{
			loadMoreValues();
			}

		if (overriderMap.containsKey(activityName)) {
			// Boolean parsing gives true only for "true" in any letter case; anything else is
			// false.
			Boolean overrider = new Boolean((String)overriderMap.get(activityName));
			if (null != overrider) return overrider.booleanValue();
		}
	return false;
	} // isActivityOverrider

	/**
	 * Copies entries only for names in activities; the multiplicity and overrider entries each
	 * take the first element of their Vector.
	 */
	protected static synchronized void loadMoreValues() {
		if (isAlsoInitialized) return;
		if (! isInitialized)
			{
			loadValues();
			}

		if (tempHM.containsKey(resourceTag)) {
			HashMap tempRM = (HashMap) tempHM.get(resourceTag);

			for (int i = 0; i < activities.size(); i++)
			{
				String nAct = (String)activities.get(i);
				Vector rsrcs = (Vector)tempRM.get(nAct);
				if (rsrcs != null) resourcesMap.put(nAct,rsrcs);
			}
		}
		// @todo: a bit of combining code with resources (refactoring opportunity)
		if (tempHM.containsKey(multTag)) {
			HashMap tempMT = (HashMap) tempHM.get(multTag);

			for (int i = 0; i < activities.size(); i++)
			{
				String nAct = (String)activities.get(i);
				Vector mSet = (Vector) tempMT.get(nAct);
				if (mSet != null)
				{
					String multiplicity = (String)mSet.get(0);
					multiplicityMap.put(nAct, multiplicity);
				}
			}
		}
		// @todo: a bit of combining code with mult (refactoring opportunity)
		if (tempHM.containsKey(overriderTag)) {
			HashMap tempOM = (HashMap) tempHM.get(overriderTag);

			for (int i = 0; i < activities.size(); i++)
			{
				String nAct = (String)activities.get(i);
				Vector oSet = (Vector) tempOM.get(nAct);
				if (oSet != null)
				{
					String overrider = (String)oSet.get(0);
					overriderMap.put(nAct, overrider);
				}
			}
		}

		// Set last, so a failure inside the load leaves the flag false and the next getter tries
		// again.
		isAlsoInitialized = true;
	} // loadMoreValues

    /**
    * Constructor
    */
    public WfActivity(String aName)
    {
        super(aName);
    }

	/**
	*  Returns vector of resources that
	*  are associated with given activity name.
	*/
	public static Vector getResourcesForActivity(String activityName) {
			// Returns the stored Vector itself, so a caller that modifies it changes the cached
			// entry; unknown names get a new empty Vector.
			if (! isAlsoInitialized)
			{
				loadMoreValues();
			}

			if (resourcesMap.containsKey(activityName)) {
		       Vector rVector = (Vector)resourcesMap.get(activityName);
		       if (null != rVector) return rVector;
			}
		return new java.util.Vector();
		} // getResourcesForActivity
} // class WfActivity
