/*
 * Serves per-activity list-screen settings and data from static maps keyed by activity ID. The
 * first call to any static getter runs loadMyValues, which copies each configured tag's values out
 * of the inherited tempHM for every ID in the inherited activities list and creates the
 * display-data and selection-criteria objects named there. Getters then read those maps and fall
 * back to a fixed default, an empty String, Vector, HashMap or array, or null for sort info when
 * an activity has no entry. Row getters delegate to the activity's ActivityDisplayData object, and
 * most pass the rows through addLinksToData, which turns one column into an HTML link built by
 * getActionURL. Instance getters forward the inherited activityID_ to the static versions.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * All settings live in static maps, so every instance and every static caller sees the same values
 * for a given activity ID.
 */
public class ListActivity extends Activity {

	/**
	 * Volatile so the unlocked check in each getter sees the write made at the end of synchronized
	 * loadMyValues; because that write comes after the maps are filled, a thread that reads true
	 * also sees the filled maps.
	 */
	private static volatile boolean isAlsoInitialized=false;

	/**
	 * Fallbacks that getters return when an activity has no entry, or a null one, for the matching
	 * tag.
	 */
	private static String defaultFormDownloader="SubmissionPEDownloadServlet";
	private static String defaultDeleteText="delete";
	/**
	 * Read from the system configuration once, when the class is initialized, not on each call.
	 */
	private static String defaultResultDisplayer=SystemConfiguration.getString("DEFAULTJSP");

	/**
	 * Keyed by activity ID and written only by loadMyValues; single-valued tags hold a String, the
	 * button tags hold the whole configured Vector, and the two class tags hold created instances.
	 */
	private static HashMap displayDataClasses=new HashMap();
	private static HashMap detailActionTargets=new HashMap();
	private static HashMap detailActions=new HashMap();
	private static HashMap buttons= new HashMap();
	private static HashMap buttonURLs=new HashMap();
	private static HashMap deleters=new HashMap();
	private static HashMap deleteNames=new HashMap();
	private static HashMap detailTitle=new HashMap();
	private static HashMap midPages=new HashMap();
	private static HashMap midTitles=new HashMap();
	private static HashMap formDownloaders=new HashMap();
	private static HashMap buttonCheckboxes=new HashMap();
	private static HashMap deleteText=new HashMap();
	private static HashMap resultDisplayers=new HashMap();
	private static HashMap selectionCriteriaClasses=new HashMap();
	//TAGS
	private static String displayDataTag="dataAccess";
	/**
	 * These names, with displayDataTag above, are the keys loadMyValues looks up in tempHM; each
	 * maps to a HashMap from activity ID to a Vector of configured values.
	 */
	private static String detailActionTag="detailAction";
	private static String detailActionTargetTag="detailActionTarget";
	private static String buttonTag="button";
	private static String buttonURLTag="buttonurl";
	private static String deleterTag="deleter";
	private static String deleteNameTag="deleteName";
	private static String detailTitleTag="detailtitle";
	private static String midPageTag="midPage";
	private static String midTitleTag="midTitle";
	private static String formDownloaderTag="formDownloader";
	private static String buttonCheckboxesTag="buttonCheckbox";
	private static String deleteTextTag="deleteText";
	private static String resultDisplayerTag="resultDisplayer";
	private static String selectionCriteriaTag="selectionCriteria";
	/**
	 * Also used by getActionURL as the query parameter name that carries the activity ID, giving
	 * ACTIVITY=id in the link.
	 */
	private static String activityTypeTag="ACTIVITY";
	private static String startOfEnd="</";
	/**
	 * Opens the anchor tag that getActionURL builds.
	 */
	private static String startOfStart="<";
	private static String end="> ";
	public static final String defaultDisplayer=SystemConfiguration.getString("DEFAULTJSP");

	private static String defaultDetailAction="";
	private static String defaultDeleter=SystemConfiguration.getString("DEFAULTJSP");
	private static String defaultDeleteName="";


	/**
	 * listActivityClass has no initializer, so it is still null here; loadClass runs once, caches
	 * the result and resolves this class itself for the logger name.
	 */
	private static Logger _log = Logger.getLogger(ListActivity.listActivityClass == null ? ListActivity.listActivityClass = loadClass("com.belvaren.InFlowSuite.Operational.BusinessClasses.ListActivity") : ListActivity.listActivityClass);

	/**
	 * Holds the configured displayCount text; getDisplayCount returns the string false for an
	 * activity without one.
	 */
	private static HashMap displayCounts=new HashMap();
	private static String displayCountTag="displayCount";

	public ListActivity(String activityId)
	{
		super(activityId);
	}

	/**
	 * Returns an empty Vector when the activity has no display-data object, for example when its
	 * class failed to load in loadMyValues; otherwise this session's rows with the link column
	 * filled in.
	 */
	public static Vector getDisplayData(String activityID, HttpSession session)
	{
		// Unlocked fast path repeated in every getter; the first caller, or any caller racing it,
		// enters synchronized loadMyValues, which checks the flag again.
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}
		Vector result=new Vector();
		if(displayDataClasses.containsKey(activityID))
		{
			ActivityDisplayData activityData=(ActivityDisplayData)displayDataClasses.get(activityID);
			if(activityData!=null)
			{
				result=addLinksToData(activityData.getDisplayData(session),activityData,activityID);
			}
		}
		return result;
	}

	public Vector getButtons()
	{
		return getButtons(activityID_);
	}
	/**
	 * Returns the Vector stored by loadMyValues, the same object for every caller, so changes a
	 * caller makes to it are seen by all later callers; an unknown ID gets a fresh empty Vector.
	 */
	public static Vector getButtons(String activityID)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}

		if(buttons.containsKey(activityID))
		{
			Vector buttonList=(Vector)buttons.get(activityID);
			if(buttonList!=null)
			{
				return buttonList;
			}
			else
			{
				return new Vector();
			}
		}
		else
		{
			return new Vector();
		}
	}

	public Vector getButtonURLs()
	{
		return getButtonURLs(activityID_);
	}
	/**
	 * Same lookup and sharing rule as getButtons, over the buttonurl tag.
	 */
	public static Vector getButtonURLs(String activityID)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}

		if(buttonURLs.containsKey(activityID))
		{
			Vector buttonList=(Vector)buttonURLs.get(activityID);
			if(buttonList!=null)
			{
				return buttonList;
			}
			else
			{
				return new Vector();
			}
		}
		else
		{
			return new Vector();
		}
	}


	public HashMap getColumnDefinitions()
	{

		return getColumnDefinitions(activityID_);

	}
	/**
	 * Delegates to the activity's display-data object; an empty HashMap when the activity has
	 * none.
	 */
	public static HashMap getColumnDefinitions(String activityID)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}
		if(displayDataClasses.containsKey(activityID))
		{

			ActivityDisplayData activityData=(ActivityDisplayData)displayDataClasses.get(activityID);
			if(activityData!=null)
			{
				return activityData.getColumnDefinitions();
			}
			else
			{
				return new HashMap();
			}
		}
		else
		{
			return new HashMap();
		}
	}


	public String getDeleter()
	{
		return getDeleter(activityID_);
	}
	/**
	 * Falls back to the DEFAULTJSP configuration value read at class initialization.
	 */
	public static String getDeleter(String activityID)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}
		if(deleters.containsKey(activityID))
		{
			String actionTarget=(String)deleters.get(activityID);
			if(actionTarget!=null)
			{
				return actionTarget;
			}
			else
			{
				return defaultDeleter;
			}
		}
		else
		{
			return defaultDeleter;
		}
	}

	public String getDeleteName()
	{
		return getDeleteName(activityID_);
	}
	/**
	 * Falls back to an empty string.
	 */
	public static String getDeleteName(String activityID)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}
		if(deleteNames.containsKey(activityID))
		{
			String actionTarget=(String)deleteNames.get(activityID);
			if(actionTarget!=null)
			{
				return actionTarget;
			}
			else
			{
				return defaultDeleteName;
			}
		}
		else
		{
			return defaultDeleteName;
		}
	}


	public String getDetailTitle()
	{
		return getDetailTitle(activityID_);
	}
	/**
	 * An activity without a detailtitle entry gets an empty string.
	 */
	public static String getDetailTitle(String activityID)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}
		if(detailTitle.containsKey(activityID))
		{
			String actionTarget=(String)detailTitle.get(activityID);
			if(actionTarget!=null)
			{
				return actionTarget;
			}
			else
			{
				return new String();
			}
		}
		else
		{
			return new String();
		}
	}

	public String getMidPages()
	{
		return getMidPages(activityID_);
	}
	/**
	 * Same lookup as getDetailTitle over the midPage tag, with an empty string as fallback.
	 */
	public static String getMidPages(String activityID)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}
		if(midPages.containsKey(activityID))
		{
			String actionTarget=(String)midPages.get(activityID);
			if(actionTarget!=null)
			{
				return actionTarget;
			}
			else
			{
				return new String();
			}
		}
		else
		{
			return new String();
		}
	}

	public String getMidTitles()
	{
		return getMidTitles(activityID_);
	}
	/**
	 * Same lookup as getDetailTitle over the midTitle tag, with an empty string as fallback.
	 */
	public static String getMidTitles(String activityID)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}
		if(midTitles.containsKey(activityID))
		{
			String actionTarget=(String)midTitles.get(activityID);
			if(actionTarget!=null)
			{
				return actionTarget;
			}
			else
			{
				return new String();
			}
		}
		else
		{
			return new String();
		}
	}

	/**
	 * Synchronized on the class, so only one thread fills the static maps at a time.
	 */
	protected static synchronized void loadMyValues()
	{
		// Checked again under the lock so a thread that waited while another finished loading
		// returns without loading twice.
		if(isAlsoInitialized)
		{
			return;
		}

		// The parent's loading runs first, before tempHM and activities are read below.
		if (!isInitialized)
		{
			loadValues();
		}

		//NOW FOR OUR TAGS
		HashMap tagValues;

		// Every single-valued tag is copied this way: only IDs in activities are visited, only the
		// first value of each Vector is kept, and an ID the tag lacks gets no entry so its getter
		// falls back. Example: detailAction mapping A to [x.jsp, y.jsp] with activities [A, B]
		// stores A to x.jsp and nothing for B. Each listed ID's Vector must hold at least one
		// value, since get(0) is not guarded.
		if(tempHM.containsKey(detailActionTag))
		{
			tagValues=(HashMap)tempHM.get(detailActionTag);
			for(int i=0;i<activities.size();i++)
			{
				String activityID=(String)activities.get(i);
				if(tagValues.containsKey(activityID))
				{
					String value=(String)((Vector)tagValues.get(activityID)).get(0);
					detailActions.put(activityID, value);
				}
			}

		}
		if(tempHM.containsKey(detailActionTargetTag))
		{
			tagValues=(HashMap)tempHM.get(detailActionTargetTag);
			for(int i=0;i<activities.size();i++)
			{
				String activityID=(String)activities.get(i);
				if(tagValues.containsKey(activityID))
				{
					String value=(String)((Vector)tagValues.get(activityID)).get(0);
					detailActionTargets.put(activityID, value);
				}
			}

		}
		if(tempHM.containsKey(detailTitleTag))
		{
			tagValues=(HashMap)tempHM.get(detailTitleTag);
			for(int i=0;i<activities.size();i++)
			{
				String activityID=(String)activities.get(i);
				if(tagValues.containsKey(activityID))
				{
					String value=(String)((Vector)tagValues.get(activityID)).get(0);
					detailTitle.put(activityID, value);
				}
			}
		}

		// Multi-valued tags keep the whole Vector, all values in configured order, rather than
		// only the first.
		if(tempHM.containsKey(buttonTag))
		{
			tagValues=(HashMap)tempHM.get(buttonTag);
			for(int i=0;i<activities.size();i++)
			{
				String activityID=(String)activities.get(i);
				if(tagValues.containsKey(activityID))
				{
					Vector values=(Vector)tagValues.get(activityID);
					buttons.put(activityID, values);
				}
			}

		}
		if(tempHM.containsKey(buttonURLTag))
		{
			tagValues=(HashMap)tempHM.get(buttonURLTag);
			for(int i=0;i<activities.size();i++)
			{
				String activityID=(String)activities.get(i);
				if(tagValues.containsKey(activityID))
				{
					Vector values=(Vector)tagValues.get(activityID);
					buttonURLs.put(activityID, values);
				}
			}

		}
		if(tempHM.containsKey(buttonCheckboxesTag))
		{
			tagValues=(HashMap)tempHM.get(buttonCheckboxesTag);
			for(int i=0;i<activities.size();i++)
			{
				String activityID=(String)activities.get(i);
				if(tagValues.containsKey(activityID))
				{
					Vector values=(Vector)tagValues.get(activityID);
					buttonCheckboxes.put(activityID, values);
				}
			}

		}

		if(tempHM.containsKey(deleterTag))
		{
			tagValues=(HashMap)tempHM.get(deleterTag);
			for(int i=0;i<activities.size();i++)
			{
				String activityID=(String)activities.get(i);
				if(tagValues.containsKey(activityID))
				{
					String value=(String)((Vector)tagValues.get(activityID)).get(0);
					deleters.put(activityID, value);
				}
			}
		}

		if(tempHM.containsKey(deleteNameTag))
		{
			tagValues=(HashMap)tempHM.get(deleteNameTag);
			for(int i=0;i<activities.size();i++)
			{
				String activityID=(String)activities.get(i);
				if(tagValues.containsKey(activityID))
				{
					String value=(String)((Vector)tagValues.get(activityID)).get(0);
					deleteNames.put(activityID, value);
				}
			}
		}

		if(tempHM.containsKey(resultDisplayerTag))
		{
			tagValues=(HashMap)tempHM.get(resultDisplayerTag);
			for(int i=0;i<activities.size();i++)
			{
				String activityID=(String)activities.get(i);
				if(tagValues.containsKey(activityID))
				{
					String value=(String)((Vector)tagValues.get(activityID)).get(0);
					resultDisplayers.put(activityID, value);
				}
			}
		}

		if(tempHM.containsKey(deleteTextTag))
		{
			tagValues=(HashMap)tempHM.get(deleteTextTag);
			for(int i=0;i<activities.size();i++)
			{
				String activityID=(String)activities.get(i);
				if(tagValues.containsKey(activityID))
				{
					String value=(String)((Vector)tagValues.get(activityID)).get(0);
					deleteText.put(activityID, value);
				}
			}
		}

		if(tempHM.containsKey(formDownloaderTag))
		{
			tagValues=(HashMap)tempHM.get(formDownloaderTag);
			for(int i=0;i<activities.size();i++)
			{
				String activityID=(String)activities.get(i);
				if(tagValues.containsKey(activityID))
				{
					String value=(String)((Vector)tagValues.get(activityID)).get(0);
					formDownloaders.put(activityID, value);
				}
			}
		}


		if(tempHM.containsKey(midPageTag))
		{
			tagValues=(HashMap)tempHM.get(midPageTag);
			for(int i=0;i<activities.size();i++)
			{
				String activityID=(String)activities.get(i);
				if(tagValues.containsKey(activityID))
				{
					String value=(String)((Vector)tagValues.get(activityID)).get(0);
					midPages.put(activityID, value);
				}
			}
		}

		if(tempHM.containsKey(midTitleTag))
		{
			tagValues=(HashMap)tempHM.get(midTitleTag);
			for(int i=0;i<activities.size();i++)
			{
				String activityID=(String)activities.get(i);
				if(tagValues.containsKey(activityID))
				{
					String value=(String)((Vector)tagValues.get(activityID)).get(0);
					midTitles.put(activityID, value);
				}
			}
		}

		if(tempHM.containsKey(displayCountTag))
		{
			tagValues=(HashMap)tempHM.get(displayCountTag);
			for(int i=0;i<activities.size();i++)
			{
				String activityID=(String)activities.get(i);
				if(tagValues.containsKey(activityID))
				{
					String value=(String)((Vector)tagValues.get(activityID)).get(0);
					displayCounts.put(activityID, value);
				}
			}
		}

		if(tempHM.containsKey(displayDataTag))
		{
			// Each activity is loaded in its own try. An exception for one activity's class skips
			// only that activity.
			tagValues=(HashMap)tempHM.get(displayDataTag);

			for(int i=0;i<activities.size();i++)
			{
				String activityName=(String)activities.get(i);

				try
				{
					if(tagValues.containsKey(activityName))
					{
						String className=(String)((Vector)tagValues.get(activityName)).get(0);
						// The activity and class names are logged only when the DEBUG
						// configuration flag is true.
						if(SystemConfiguration.getBoolean("DEBUG"))
						{
							_log.debug("activityName: " + activityName);
							_log.debug("className: " + className);
						}
						// The named class needs a public no-argument constructor and must be an
						// ActivityDisplayData; the object is stored only after init returns, so a
						// throwing init leaves no entry and that ID's getters return their empty
						// results.
						ActivityDisplayData activityData=(ActivityDisplayData)Class.forName(className).newInstance();
						activityData.init(activityName);
						displayDataClasses.put(activityName, activityData);
					}
				}
				catch (Exception ex)
				{
					_log.error("ListActivity:loadValues():Unable to Create ActivityDisplayData class", ex);
					_log.error(ex.getLocalizedMessage(),ex);
				}
			}
		}
		if(tempHM.containsKey(selectionCriteriaTag))
		{
			// Same rule as the display classes: a failing class skips only its own activity.
			tagValues=(HashMap)tempHM.get(selectionCriteriaTag);
			for(int i=0;i<activities.size();i++)
			{
				String activityName=(String)activities.get(i);
				try
				{
					if(tagValues.containsKey(activityName))
					{
						String className=(String)((Vector)tagValues.get(activityName)).get(0);
						// Unlike the display objects, these get no init call; they are stored as
						// created.
						SelectionCriteria selectionCriteria=(SelectionCriteria)Class.forName(className).newInstance();

						selectionCriteriaClasses.put(activityName, selectionCriteria);
					}
				}
				catch (Exception ex)
				{
					_log.error("ListActivity:loadValues():Unable to Create SelectionCriteria class", ex);
					_log.error(ex.getLocalizedMessage(),ex);
				}
			}
		}
		// Copies the parent's flag rather than setting true, so if the parent is still not
		// initialized the next getter runs this method again; put then replaces earlier entries
		// and the class tags create fresh instances.
		isAlsoInitialized=isInitialized;
	}

	/**
	 * Builds one link for a list row from the activity's detailAction page and detailActionTarget
	 * window, passing the activity ID and the row's id in the query of a script call.
	 */
	private static String getActionURL(String activityID, String id, String displayValue)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}

		String result = "";
		// A missing target or detailAction entry puts the text null into the script, since string
		// concatenation prints a null reference that way.
		String target= (String)detailActionTargets.get(activityID);
		String displayValueThis=displayValue;
		// Empty or null link text would leave nothing to click, so it becomes None.
		if(displayValueThis==null || displayValueThis.equals(""))
		{
			displayValueThis="None";
		}
		// A non-empty id gets a leading & before escaping, which escapeScriptString keeps; a null
		// id stays null and is appended as the text null.
		if(id!=null && !id.equals(""))
		{
			id="&"+id;
		}


		// Only the id and the link text are escaped, the id for the single-quoted script string
		// and the text for HTML.
		result=startOfStart+SystemConfiguration.getString("BEGINNINGURL")+"javascript:openPage('"+(String)detailActions.get(activityID)+"?"+activityTypeTag+"="+activityID+"&"+escapeScriptString(id)+"','"+target+"')"+">"+escapeHtml(displayValueThis)+"</A>";

		return result;
	}

	/**
	 * Precondition: value is non-null. For example, "A&B" becomes "A&amp;B", and a single quote
	 * becomes &#39;.
	 */
	private static String escapeHtml(String value)
	{
		StringBuffer sb=new StringBuffer(value.length());
		for(int i=0;i<value.length();i++)
		{
			char c=value.charAt(i);
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Makes a value fit inside a single-quoted script string by replacing every character outside
	 * a small allowed set with a backslash, the letter u and four hex digits. Example: a space
	 * (hex 20) becomes backslash-u-0020 and an apostrophe (hex 27) becomes backslash-u-0027, so it
	 * cannot close the quote.
	 */
	private static String escapeScriptString(String value)
	{
		// Null passes through unchanged; getActionURL then appends it as the text null.
		if(value==null)
		{
			return value;
		}
		StringBuffer sb=new StringBuffer(value.length());
		for(int i=0;i<value.length();i++)
		{
			char c=value.charAt(i);
			// ASCII letters, digits and the characters = & . - _ : / , are kept as is.
			if((c>='a' && c<='z') || (c>='A' && c<='Z') || (c>='0' && c<='9') || "=&.-_:/,".indexOf(c)>=0)
			{
				sb.append(c);
			}
			else
			{
				// A char is at most hex FFFF, so padding the hex text with leading zeros always
				// yields exactly four digits.
				String hex=Integer.toHexString(c);
				sb.append("\\u");
				for(int j=hex.length();j<4;j++)
				{
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	/**
	 * An empty array when the activity has no display-data object.
	 */
	public static String[] getFullDisplayDataTags(String activityID)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}
		String[] result=new String[0];
		if(displayDataClasses.containsKey(activityID))
		{

			ActivityDisplayData activityData=(ActivityDisplayData)displayDataClasses.get(activityID);
			if(activityData!=null)
			{
				result=activityData.getFullDisplayDataTags();
			}
		}
		return result;
	}
	/**
	 * Rows from this getter do not pass through addLinksToData, so no column is turned into a
	 * link.
	 */
	public static Vector getFullDisplayData(String activityID, String id)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}
		Vector result=new Vector();
		if(displayDataClasses.containsKey(activityID))
		{

			ActivityDisplayData activityData=(ActivityDisplayData)displayDataClasses.get(activityID);
			if(activityData!=null)
			{
				result=activityData.getFullDisplayData(id);
			}
		}
		return result;
	}

	/**
	 * Replaces the link column of each row with an anchor and returns the rows; the row arrays are
	 * changed in place, so the caller's data Vector holds the same altered arrays. Each element
	 * must be a String array whose last cell holds the row id.
	 */
	private static Vector addLinksToData(Vector data, ActivityDisplayData activityData, String activityID)
	{
		Vector result=new Vector();
		// A negative index means the activity has no link column, and data is returned unchanged.
		int linkIndex=activityData.getLinkIndex();
		String[] currentRow;
		if(linkIndex>=0)
		{
			for(int i=0;i<data.size();i++)
			{
				currentRow=(String[])data.get(i);
				// Example: with linkIndex 0 and row [Smith, Open, rec=7], cell 0 becomes an anchor
				// whose text is Smith and whose query carries rec=7.
				currentRow[linkIndex]=getActionURL(activityID,currentRow[currentRow.length-1],currentRow[linkIndex]);
				result.add(currentRow);
			}
		}
		else
		{
			result=data;
		}
		return result;
	}


	/**
	 * Delegates to the display-data object; an empty HashMap when the activity has none.
	 */
	public static HashMap getColumnNames(String activityID)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}
		if(displayDataClasses.containsKey(activityID))
		{

			ActivityDisplayData activityData=(ActivityDisplayData)displayDataClasses.get(activityID);
			if(activityData!=null)
			{
				return activityData.getColumnNames();
			}
			else
			{
				return new HashMap();
			}
		}
		else
		{
			return new HashMap();
		}
	}

	/**
	 * Falls back to the DEFAULTJSP configuration value.
	 */
	public static String getResultDisplayer(String activityID)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}
		if(resultDisplayers.containsKey(activityID))
		{

			String result=(String)resultDisplayers.get(activityID);
			if(result!=null)
			{
				return result;
			}
			else
			{
				return defaultResultDisplayer;
			}
		}
		else
		{
			return defaultResultDisplayer;
		}
	}

	/**
	 * Returns an empty Vector unless the activity has both a display-data object and a
	 * selection-criteria object.
	 */
	public static Vector getSelectionCriteria(String activityID)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}
		Vector result=new Vector();

		// The guard checks displayDataClasses, so an activity whose display class failed to load
		// gets no criteria even when its criteria class loaded.
		if(displayDataClasses.containsKey(activityID))
		{

			SelectionCriteria selectionCriteria=(SelectionCriteria)selectionCriteriaClasses.get(activityID);
			if(selectionCriteria!=null)
			{
				result=selectionCriteria.getSelectionCriteria();
			}

		}

		return result;
	}

	/**
	 * Same flow as the session variant, with rows selected by the given id instead.
	 */
	public static Vector getDisplayData(String activityID, String id)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}
		Vector result=new Vector();
		if(displayDataClasses.containsKey(activityID))
		{
			ActivityDisplayData activityData=(ActivityDisplayData)displayDataClasses.get(activityID);
			if(activityData!=null)
			{
				result=addLinksToData(activityData.getDisplayData(id),activityData,activityID);
			}
		}
		return result;
	}

	/**
	 * Falls back to the text delete.
	 */
	public static String getDeleteText(String activityID)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}
		if(deleteText.containsKey(activityID))
		{
			String actionTarget=(String)deleteText.get(activityID);
			if(actionTarget!=null)
			{
				return actionTarget;
			}
			else
			{
				return defaultDeleteText;
			}
		}
		else
		{
			return defaultDeleteText;
		}
	}
	/**
	 * Returns null, not an empty SortInfo, when the activity has no display-data object, so
	 * callers must check for null.
	 */
	public static SortInfo getDefaultSort(String activityID)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}
		SortInfo sortInfo=null;
		if(displayDataClasses.containsKey(activityID))
		{
			ActivityDisplayData activityData=(ActivityDisplayData)displayDataClasses.get(activityID);
			if(activityData!=null)
			{
				sortInfo=activityData.getDefaultSort();
			}
		}
		return sortInfo;
	}

	/**
	 * Passes the sort order to the display-data object, then adds links as the other row getters
	 * do.
	 */
	public static Vector getDisplayData(String activityID, HttpSession session, SortInfo sortInfo)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}
		Vector result=new Vector();
		if(displayDataClasses.containsKey(activityID))
		{
			ActivityDisplayData activityData=(ActivityDisplayData)displayDataClasses.get(activityID);
			if(activityData!=null)
			{
				result=addLinksToData(activityData.getDisplayData(session,sortInfo),activityData,activityID);
			}
		}
		return result;

	}

	/**
	 * Hands the caller's originalData and sort order to the display-data object, whose rows then
	 * get links added.
	 */
	public static Vector getDisplayData(String activityID, HttpSession session, Vector originalData, SortInfo sortInfo)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}
		Vector result=new Vector();
		if(displayDataClasses.containsKey(activityID))
		{
			ActivityDisplayData activityData=(ActivityDisplayData)displayDataClasses.get(activityID);
			if(activityData!=null)
			{
				result=addLinksToData(activityData.getDisplayData(session,originalData,sortInfo),activityData,activityID);
			}
		}
		return result;

	}

	/**
	 * Same lookup and sharing rule as getButtons, over the buttonCheckbox tag.
	 */
	public static Vector getButtonCheckboxes(String activityID)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}

		if(buttonCheckboxes.containsKey(activityID))
		{
			Vector buttonList=(Vector)buttonCheckboxes.get(activityID);
			if(buttonList!=null)
			{
				return buttonList;
			}
			else
			{
				return new Vector();
			}
		}
		else
		{
			return new Vector();
		}
	}

	/**
	 * Falls back to SubmissionPEDownloadServlet when the activity has no formDownloader entry.
	 */
	public static String getFormDownloader(String activityID)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}
		if(formDownloaders.containsKey(activityID))
		{
			String result=(String)formDownloaders.get(activityID);
			if(result!=null)
			{
				return result;
			}
			else
			{
				return defaultFormDownloader;
			}
		}
		else
		{
			return defaultFormDownloader;
		}
	}


	/**
	 * Like the two-argument version, with the session passed through; these rows get no links.
	 */
	public static Vector getFullDisplayData(String activityID, String id, HttpSession session)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}
		Vector result=new Vector();
		if(displayDataClasses.containsKey(activityID))
		{

			ActivityDisplayData activityData=(ActivityDisplayData)displayDataClasses.get(activityID);
			if(activityData!=null)
			{
				result=activityData.getFullDisplayData(id,session);
			}
		}
		return result;
	}
	/**
	 * Returns the configured text, or the string false when the activity has none; callers receive
	 * text, not a boolean.
	 */
	public static String getDisplayCount(String activityID)
	{
		if(!isAlsoInitialized)
		{
			loadMyValues();
		}

		if(displayCounts.containsKey(activityID))
		{
			String actionTarget=(String)displayCounts.get(activityID);
			if(actionTarget!=null)
			{
				return actionTarget;
			}
			else
			{
				return new String("false");
			}
		}
		else
		{
			return new String("false");
		}
	}

	// Loads a class by name, turning a missing class into a NoClassDefFoundError
	static Class listActivityClass;
	static Class loadClass(String className) {
		Class theClass = null;
		try
		{
			theClass = Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// Rethrown as an Error so the static initializer of _log, which cannot throw checked
			// exceptions, needs no handler.
			throw new NoClassDefFoundError(e.getMessage());
		}
		return theClass;
	}


}
