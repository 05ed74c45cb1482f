/*
 * Serves category lists, subcategory lists and item vectors from a three-level map read from
 * LibraryData.xml. It also pulls newline-separated item lists out of structured forms attached to
 * a work item. Every read of the shared categoryMap first calls loadValues while isInitialized is
 * false, so the file is parsed lazily on first use. The two work-item methods never touch
 * categoryMap; they build fresh results from the work item named by instance.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.FormInfo;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.CategoryHandler;
import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.WorkItem;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * General library data.
 * Retrive the list of Categories, SubCategories, and items to return a list that populate lists.
 */
public class LibraryData
{
	/**
	 * Set only after LibraryData.xml exists and parses without an exception, so while the file is
	 * missing or broken each public call tries to load it again.
	 */
	private static boolean isInitialized = false;
	/**
	 * Maps a category name to a HashMap of subcategory name to a Vector of items; it is handed to
	 * the CategoryHandler that loadValues creates.
	 */
	private static HashMap categoryMap = new HashMap();
	private static String defaultGroup = "default";
	private static Logger _log = Logger.getLogger(LibraryData.class);

	private LibraryData()
	{

	}

	public static String[] getCategories()
	{
		String[] values;

		if( !isInitialized )
		{
			loadValues();
		}
		// Key order follows HashMap iteration, so the names come in no fixed order; an unloaded
		// map yields an empty array.
		Object[] keys = categoryMap.keySet().toArray();
		values = new String[keys.length];
		for( int x = 0; x < keys.length; ++x )
		{
			values[x] = (String)keys[x];
		}

		return values;
	}


	public static String[] getSubCategories(String category)
	{
		String[] values = new String[0];
		HashMap subCatMap;
		Object[] keys;

		if( !isInitialized )
		{
			loadValues();
		}
		if( categoryMap.containsKey(category) )
		{
			subCatMap = (HashMap)categoryMap.get(category);
			keys = subCatMap.keySet().toArray();
			values = new String[keys.length];
			for( int x = 0; x < keys.length; ++x )
			{
				values[x] = (String)keys[x];
			}
		}

		return values;
	}


	public static Vector getItems(String category, String subCategory)
	{
		Vector items = new Vector();
		HashMap subCatMap;

		if( !isInitialized )
		{
			loadValues();
		}
		if( categoryMap.containsKey(category) )
		{
			subCatMap = (HashMap)categoryMap.get(category);
			if( subCatMap.containsKey(subCategory) )
			{
				// Returns the stored Vector itself, so changes a caller makes are seen by later
				// calls; an unknown category or subcategory gets a new empty Vector instead.
				items = (Vector)subCatMap.get(subCategory);
			}
		}

		return items;
	}


	public static HashMap getAllItems(String category)
	{
		HashMap returnItems = new HashMap();

		if( !isInitialized )
		{
			loadValues();
		}
		if( categoryMap.containsKey(category) )
		{
			returnItems = (HashMap)categoryMap.get(category);
		}

		return returnItems;
	}


	public static Vector getLatestItems( String key, String dataForm, String instance )
	{
		Vector returnItems = new Vector();
		WorkItem wi = null;

		try
		{
			wi = new WorkItem(instance);
			EFileDocument efd = wi.getLatestForm(dataForm);
			if( ( efd != null ) && ( efd.isStructured() ) )
			{
				HashMap map = ((StructuredDocument)efd).getHashMap();
				if( map.containsKey(key) )
				{
					Vector formItems = (Vector)map.get(key);
					// Only the first value stored under the key is read, and it is split into
					// tokens on '\n'; StringList tokens are numbered from 1, hence the loop
					// bounds.
					String items = (String)formItems.get(0);
					StringList tokens = new StringList( items, '\n' );
					for( int i = 1; i <= tokens.countTokens(); ++ i )
					{
						returnItems.add( tokens.getToken( i ) );
					}
				}

			}
		}
		catch (Exception e)
		{
			// Okay if it isn't there
		}

		// Any exception, such as a missing work item or form, is swallowed, so callers get
		// whatever items were gathered before it.
		return returnItems;
	}

	public static HashMap getItems(String key, String type_, String instance, String category)
	{
		HashMap returnItems = new HashMap();
		WorkItem wi = null;

		try
		{
			wi = new WorkItem(instance);
			FormInfo[] formsWithType = wi.getFormInfoByType(type_);
			for( int i = 0; i < formsWithType.length; ++i )
			{
				EFileDocument efd = wi.getDocument(formsWithType[i].name_);
				if( ( efd.isStructured() ) )
				{
					HashMap map = ((StructuredDocument)efd).getHashMap();
					if( map.containsKey(key) )
					{
						// Each matching form's items go into the group named by the first value of
						// its category field, or into "default" when the form has no such field.
						// For example, two forms with category A and one without give the keys A
						// and default.
						String keyGroup = defaultGroup;
						if( map.containsKey(category) )
						{
							Vector catVector = (Vector)map.get(category);
							keyGroup = (String)catVector.get(0);
						}
						Vector v;
						// Forms sharing a group append to one Vector, so their items are joined in
						// form order with duplicates kept.
						if( returnItems.containsKey(keyGroup) )
						{
							v = (Vector)returnItems.get(keyGroup);
						}
						else
						{
							v = new Vector();
							returnItems.put(keyGroup,v);
						}
						Vector formItems = (Vector)map.get(key);
						String items = (String)formItems.get(0);
						StringList tokens = new StringList( items, '\n' );
						for( int j = 1; j <= tokens.countTokens(); ++ j )
						{
							v.add( tokens.getToken( j ) );
						}
					}
				}
				else
				{
					// Unstructured forms are skipped without stopping the loop.
					_log.debug(" Form not saved as structured"+instance);
				}
			}

		}
		catch (Exception e)
		{
			// An exception stops work on the remaining forms but keeps the groups already built,
			// which are still returned.
			_log.error("No workItem for : " + instance,e);
		}

		return returnItems;
	}




	/**
	 * load the config file data
	 */
	private static void loadValues()
	{

		try
		{
			CategoryHandler handler = new CategoryHandler(categoryMap);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Validation is off, and external general and parameter entities are not resolved
			// while the file is read.
			factory.setValidating(false);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = factory.newSAXParser();
			// The path is built by plain concatenation, so the configured DATATOP and SYSTEMDATA
			// values must carry their own path separators.
			String filePath = SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("SYSTEMDATA") + "LibraryData.xml";
			File inputFile = new File(filePath);
			if( inputFile.exists() )
			{
				FileReader reader = new FileReader(inputFile);
				try
				{
					saxParser.parse(new InputSource(reader),handler);
				}
				finally
				{
					reader.close();
				}
				isInitialized = true;
			}
			else
			{
				_log.debug("LibraryData:loadValues():XML Unavailable");
			}
		}
		catch(Exception e)
		{
			_log.error("LibraryData:loadValues():Unable to Load",e);
			_log.error(e.getLocalizedMessage(),e);
		}


	}

}
