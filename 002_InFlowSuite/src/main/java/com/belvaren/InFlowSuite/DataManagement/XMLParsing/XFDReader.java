package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.PureEdge.IFSSingleton;
import com.PureEdge.StringHolder;
import com.PureEdge.DTK;
import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.XFDL;
import com.PureEdge.xfdl.FormNodeP;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This Class reads the contents of an XFDforms, into memory, using the PureEdge API.
 * It then walks through the nodes of the XFDforms, extracting the information for each node, and builds
 * a HashMap containing the data for the XFDforms.
 * 
 * It can load an XFDform from an InputStream or a file, save the XFDform to an OutputStream or a file,
 * and check/get values on the nodes of the XFDform.
 */
public class XFDReader 
{
	private static Logger _log = Logger.getLogger(XFDReader.class);
	/**
	 * Shared by all instances. Every load, save and walk requires it to be true.
	 */
	protected static boolean alreadyInitialized=false;
	protected FormNodeP entireForm_=null;
	protected static String attachmentTag = "Message Attachments";
	protected static String dataGroupTag = "datagroup[0]";
	/**
	 * One lock shared by all instances, so form API calls are serialized across every reader, not
	 * per object.
	 */
	protected static final Object sema = new Object(); 
	
	/**
	 * Default Constructor
	 *
	 */
	public XFDReader() 
	{
		super();
	}
	
	/**
	 * Method getTheForm.
	 * @return FormNodeP
	 */
	public FormNodeP getTheForm() {
		return entireForm_;
	}

	/**
	 * Method setTheForm.
	 * @param entireForm FormNodeP
	 */
	public void setTheForm(FormNodeP entireForm) 
	{
		// The previous form is only logged, not destroyed; the caller owns its cleanup.
		if (entireForm_!=null) 
		{
			_log.warn("In setting the form we've dropped an existing form, which may not be properly garbage collected!");
		}
		entireForm_ = entireForm;
	}

	/**
	 * Initializes the PEAPI with the given version; only the first call has any effect.
	 *
	 */
	public void initializePEAPI(String version) throws ProcessingException 
	{
		try
		{
			if (!alreadyInitialized) 
			{
				// The flag is static and is set only after the call succeeds. The first successful
				// call fixes the version for every reader, and a call that throws is retried by later calls.
				DTK.initialize("InflowSuite", "1.0.0", version); 
				alreadyInitialized = true;
				if (SystemConfiguration.getBoolean("DEBUG"))
				{
					_log.debug("theXFDL = IFSSingleton.getXFDL()");
				}
			}
		}
		catch(UWIException e)
		{
			_log.error("Can not initialize PureEdge API. UWIException: " + e.getLocalizedMessage(), e);
			throw new ProcessingException();
		}
	}
	
	/**
	 * Default initialization method for the XFDL API.
	 * @throws ProcessingException
	 */
	public void initializePEAPI() throws ProcessingException 
	{
		initializePEAPI(SystemConfiguration.getString("PEAPIVERSION"));
	}
	
	/**
	 * Load the XFDforms from an InputStream, like for example, a FileInputStream.
	 * 
	 * @param istream InputStream
	 * @throws ProcessingException
	 */
	public void loadData(InputStream istream) throws ProcessingException 
	{
		loadData(istream, 0);
	}

	/**
	 * Load the XFDforms from an InputStream with the given read flags of the form API.
	 * 
	 * @param istream InputStream
	 * @param flags int
	 * @throws ProcessingException
	 */
	public void loadData(InputStream istream, int flags) throws ProcessingException 
	{
		try
		{
			// initializePEAPI must have run first.
			if (!alreadyInitialized) throw new ProcessingException();
			synchronized (sema)
			{
				if (SystemConfiguration.getBoolean("DEBUG")) _log.debug("Entered Synchronized Region for XFDReader (in loadData(InputStream))");
				// Overwrites entireForm_ without the warning that setTheForm logs for a dropped
				// form.
				entireForm_ = IFSSingleton.getXFDL().readForm(istream, flags);
				if (SystemConfiguration.getBoolean("DEBUG")) _log.debug("Leaving Synchronized Region for XFDReader (in loadData(InputStream))");
			}
			if (SystemConfiguration.getBoolean("DEBUG"))
			{
				_log.debug("form = theXFDL.readForm(istream, 0)");
			}
		}
		catch(UWIException e)
		{
			_log.error("Can not load XFD Data (InputStream). UWIException: " + e.getLocalizedMessage(), e);
			throw new ProcessingException();
		}
	}
	
	/**
	 * Load the XFDforms from a File
	 * 
	 * @param file String
	 * @throws ProcessingException
	 */
	public void loadData(String file) throws ProcessingException 
	{
		try
		{
			// initializePEAPI must have run first.
			if (!alreadyInitialized) throw new ProcessingException();
			synchronized (sema)
			{
				if (SystemConfiguration.getBoolean("DEBUG")) _log.debug("Entered Synchronized Region for XFDReader (in loadData(String:" + file + "))");
				_log.debug("Trying IFSSingleton.getXFDL()");
				XFDL xfdl_ = IFSSingleton.getXFDL();
				_log.debug("Trying xfdl_.readForm(filePath, 0)  xfdl_=" + xfdl_.toString());
				entireForm_ = xfdl_.readForm(file, 0);
				if (SystemConfiguration.getBoolean("DEBUG")) _log.debug("Leaving Synchronized Region for XFDReader (in loadData(String))");
			}
			if (SystemConfiguration.getBoolean("DEBUG")) 
			{
				_log.debug("form = theXFDL.readForm(file, 0)");
			}
		}
		catch(UWIException e)
		{
			_log.debug("Can not load XFD Data (File)=" + file + ". UWIException: " + e.getLocalizedMessage(), e);
			throw new ProcessingException();
		}
	}
	
	/**
	 * Checks to see if all the digital signatures in the PureEdge Form are valid.
	 * 
	 * Returns true if all digital signatures are valid.
	 * Returns false if not all digital signatures are valid.
	 *
	 * @return boolean
	 * @throws ProcessingException 
	 */
	public boolean areAllDigitalSignaturesValid() throws ProcessingException
	{
		if (!alreadyInitialized) return false;
		if (entireForm_==null) return false;
		// Errors collected by the walk are not examined here.
		Vector vec = new Vector();
		HashMap theHashMap = getHashMap(vec);
		// The count is read from the submission page's field in the whole-form map, so the key has
		// the "page.sid" form.
		String tname = FieldNames.PE_SUBMISSION_PAGE_SID+"."+FieldNames.PE_SIGNATURE_COUNT;
		if (theHashMap.containsKey(tname))
		{
			tname = (String)theHashMap.get(tname);
			// The count must parse as an integer; a non-numeric value throws
			// NumberFormatException. With no count field the form is reported valid.
			Integer theInteger = new Integer(tname);
			int counter=0;
			while (counter<theInteger.intValue())
			{
				tname = FieldNames.PE_SIGNATURE_PREFIX+counter;
				// Signature indexes run from 0 to count - 1. An index with no value in the map is
				// skipped rather than treated as invalid.
				if (theHashMap.containsKey(tname))
				{
					if (!isDigitalsignatureValid(tname))
						return false;
				}
				counter++;
			}
		}
		return true;
	}
	
	/**
	 * Gives a boolean response as to whether or not a PureEdge Digital Signature is valid.
	 * An unsigned digital signature is treated as not valid.
	 * 
	 * @param nodeName String - the node that has the digital signature.
	 * @return boolean - true == the PE digital signature seems valid.
	 * @throws ProcessingException
	 */
	public boolean isDigitalsignatureValid(String nodeName) throws ProcessingException
	{
		try
		{
			if (!alreadyInitialized) return false;
			if (entireForm_==null) return false;
			StringHolder errInfo = new StringHolder();
			FormNodeP theDRoot;
			// A node that cannot be dereferenced is reported as invalid, not as an error.
			if ((theDRoot = entireForm_.dereference(nodeName, 0, 131072))==null)
			{
				return false;
			}
			
			// A verification result of 0 or 13529 counts as invalid; any other result counts as
			// valid.
			if (entireForm_.verifySignature(theDRoot, errInfo, false)==0) 
				return false;
			if (entireForm_.verifySignature(theDRoot, errInfo, false)== 13529)
				return false;
			
			return true;
		}
		catch (UWIException e)
		{
			_log.debug("UWIException happens at XFDReader.isDigitalsignatureValid(). UWIException: " + e.getLocalizedMessage(), e);
			throw new ProcessingException();
		}
	}
	
	/**
	 * Saves the XFDforms to an OutputStream
	 * @param outputHere OutputStream
	 * @throws ProcessingException
	 */
	public void saveForm(OutputStream outputHere) throws ProcessingException
	{
		try
		{
			// Requires initialization and a loaded form.
			if (!alreadyInitialized || entireForm_==null) throw new ProcessingException();
			synchronized (sema)
			{
				if (SystemConfiguration.getBoolean("DEBUG")) _log.debug("Entered Synchronized Region for XFDReader (in saveForm(OutputStream))");
				entireForm_.writeForm(outputHere, (String)null,0);
				if (SystemConfiguration.getBoolean("DEBUG")) _log.debug("Leaving Synchronized Region for XFDReader (in saveForm(OutputStream))");
			}
		}
		catch(UWIException e)
		{
			_log.debug("UWIException at saveForm(OutputStream). UWIException: " + e.getLocalizedMessage(), e);
			throw new ProcessingException();
		}
	}
	
	/**
	 * Saves the XFDforms to a file.
	 * @param filePath String
	 * @throws ProcessingException
	 */
	public void saveForm(String filePath) throws ProcessingException
	{
		try
		{
			if (SystemConfiguration.getBoolean("DEBUG")) _log.debug("saveForm("+filePath+")");
			
			// Requires initialization and a loaded form.
			if (!alreadyInitialized || entireForm_==null) throw new ProcessingException();
			synchronized (sema)
			{
				if (SystemConfiguration.getBoolean("DEBUG")) _log.debug("Entered Synchronized Region for XFDReader (in saveForm(String))");
				entireForm_.writeForm(filePath, (String)null,0);
				if (SystemConfiguration.getBoolean("DEBUG")) _log.debug("Leaving Synchronized Region for XFDReader (in saveForm(String))");
			}
		}
		catch(UWIException e)
		{
			_log.error("UWIException at saveForm("+filePath+"). UWIException: " + e.getLocalizedMessage(), e);
			throw new ProcessingException();
		}
	}
	
	/**
	 * Gets a HashMap containing the data for the XFDforms, starting at the given reference.
	 * 
	 * @param xpath The XPath that would be used in a child.node[#index].node[#index]...
	 * @param errors vector to be filled if problems encountered finding fields
	 * @return HashMap
	 * @throws ProcessingException
	 */
	public HashMap getHashMap(String xpath, Vector errors) throws ProcessingException
	{
		// Throws unless initialization has run and a form is loaded.
		if (alreadyInitialized)
		{
			if (entireForm_!=null)
			{
				synchronized (sema)
				{
					return walkThroughXFD(xpath, errors);
				}
			}
		}
		throw new ProcessingException();		
	}
	
	/**
	 * Get the data from the WHOLE XFDforms, and return it as a HashMap.
	 * 
	 * @param errors Vector errors if unable to map values to fields. 
	 * @return HashMap
	 * @throws ProcessingException
	 */
	public HashMap getHashMap(Vector errors) throws ProcessingException
	{
		// Throws unless initialization has run and a form is loaded.
		if (alreadyInitialized)
		{
			if (entireForm_!=null)
			{
				synchronized (sema)
				{
					return walkThroughXFD(null, errors);
				}
			}
		}
		throw new ProcessingException();		
	}
	
	/**
	 * This Navigates throughout the nodes of the XFDforms, extracting the required data of the
	 * nodes/fields of the XFDforms.
	 * 
	 * @param startRef ex. child-root[xx]  This can be null.
	 * @return a HashMap containing the data of the XFDforms
	 */
	private HashMap walkThroughXFD(String startRef, Vector errors) throws ProcessingException
	{
		try
		{
			if (SystemConfiguration.getBoolean("DEBUG")) _log.debug("walkThroughXFD("+startRef+")");
			FormNodeP page=null;
			StringHolder objectType = new StringHolder();
			StringHolder sid=new StringHolder();
			StringHolder value=new StringHolder();
			StringHolder pageName = new StringHolder();
			HashMap map = new HashMap();
			boolean completed=false;
			
			// Walk through the pages....
			FormNodeP startingNode=null;
			// With no start reference every page is walked and keys are "page.sid". With a start
			// reference only that node's children are read, keys are the bare sid, and the outer
			// loop stops after one pass.
			if (startRef==null)
				startingNode=entireForm_.getChildren().getNext();
			else
				startingNode=entireForm_.dereference(startRef, 0, 393216);
			while ((!completed) && (startingNode!=null))
			{
				startingNode.getInfo(null, null, null, pageName);
				page=startingNode.getChildren().getNext();
				while ((!completed) && (page!=null))
				{
					page.getInfo(objectType, null, null, sid);					
					if ((objectType.value.equals("field")) || (objectType.value.equals("check")) || (objectType.value.equals("combobox")) 
						|| (objectType.value.equals("radio")) || (objectType.value.equals("button")))
					{
						value.value = page.getLiteralByRef("value", 0);
						// Null or empty values are never put in the map, so a missing key means
						// "no value", not "absent field". A later field with the same key
						// overwrites an earlier one.
						if ((value.value!=null) && (value.value.length()>0))
						{
							if (startRef!=null)
							{
								map.put(sid.value, value.value);
							}
							else
							{
								map.put(pageName.value + "."+sid.value, value.value);
							}
							value.value = page.getLiteralByRef(FieldNames.PE_VALID_FORMAT,0);
							// A format flag of "true" adds a warning, but the value has already
							// been stored and is kept.
							if ((value.value!=null) && (value.value.equals("true")))
									errors.add(new ProcessingError(ErrorLevel.WARNING,ErrorType.XFDFORMATERROR,"Found invalid format data in XFD"));
						}
					}	
					else if ((objectType.value.equals("list")) || (objectType.value.equals("popup")))
					{
						// the selected value is read through the value reference
						value.value=page.getLiteralByRef("value->value",0);
						if ((value.value!=null) && (value.value.length()>0))
						{
							if (startRef!=null)
							{
								map.put(sid.value, value.value);
							}
							else
							{
								map.put(pageName.value + "."+sid.value, value.value);
							}
							value.value = page.getLiteralByRef(FieldNames.PE_VALID_FORMAT,0);
							if ((value.value!=null) && (value.value.equals("true")))
									errors.add(new ProcessingError(ErrorLevel.WARNING,ErrorType.XFDFORMATERROR,"Found invalid format data in XFD"));
						}
					}
					else if (objectType.value.equals("cell"))
					{
						// Cells are gathered into a nested HashMap under their group id. The
						// result therefore mixes String values and HashMap values, and the group
						// entry is created even when no cell in it has a value.
						HashMap CLTmap=null;
						StringHolder gcid=new StringHolder();
						gcid.value=page.getLiteralByRef("group",0);
						if ((gcid.value!=null) && (gcid.value.length()>0))
						{
							// On a whole-form walk the group id is prefixed with the page name,
							// unless it already starts with it, so it matches the "page.sid" key
							// style.
							if ((startRef==null) && (!gcid.value.startsWith(pageName.value)))
								gcid.value=pageName.value +"."+gcid.value;
							if (map.containsKey(gcid.value))
							{
								CLTmap = (HashMap)map.get(gcid.value);
							}
							else
							{
								CLTmap = new HashMap();
								map.put(gcid.value, CLTmap);
							}
							value.value = page.getLiteralByRef("value", 0);
							if ((value.value!=null) && (value.value.length()>0))
							{
								if (startRef!=null)
								{
									CLTmap.put(sid.value, value.value);
								}
								else
								{
									CLTmap.put(pageName.value + "."+sid.value, value.value);
								}
							}	
						}				
					}
					//reset the variables
					value.value="";
					page=page.getNext(); 
				}
				if (startRef!=null)
					completed=true;
				startingNode=startingNode.getNext();
			}			
			return map;
		}
		catch (UWIException e)
		{
			_log.error("UWIException at XFDReader "+ e.getLocalizedMessage(), e);
			throw new ProcessingException();
		}
	}
	
	/**
	 * Returns the value node of the given node name.
	 * 
	 * @param nodeName the node name
	 * @return FormNodeP The node
	 */
	public FormNodeP getNode(String nodeName)
		throws ProcessingException
	{
		FormNodeP thisNode = null;
		// The returned node is the field's value child, not the field itself. Null is returned
		// when it is absent.
		nodeName = nodeName.concat(".value");
		try
		{
			synchronized (sema)
			{
				thisNode = entireForm_.dereference(nodeName,0, 0x10000);
				if (thisNode == null)
				{
					//This Node doesn't exist.
					_log.debug(nodeName + " could not be found in the xfd document.");
				}				
			}
		}
		catch(UWIException e)
		{
			_log.debug("Can not load XFD Data (InputStream). UWIException: " + e.getLocalizedMessage(), e);
			throw new ProcessingException();
		}
		return thisNode;		
	}
	
	/**
	 * Return the option node of identified by the combobox or list node specified in the xpath. 
	 * 
	 * @param theWay  the xpath- combobox or list widget
	 * @return FormNodeP The option nodes
	 */
	public FormNodeP getOptionNode(String theWay)	throws ProcessingException
	{
		FormNodeP thisNode=null;
		try
		{
			synchronized (sema)
			{
				thisNode = entireForm_.dereference(theWay,0, 0x10000);
				if (thisNode==null)
				{
					//This Node doesn't exist.
					_log.debug("XFDReaderWriter.putOptionLiteral: "+theWay+" could not be found in the xfd document.");							
				}
			}
		}
		catch (UWIException e)
		{
			_log.error("Can not load XFD Data (InputStream). UWIException: " + e.getLocalizedMessage(), e);
			throw new ProcessingException();
		}

		return thisNode;		
}

	public Vector extractAttachmentFiles(String nodeName, String directory) throws ProcessingException
	{
		// An empty names vector selects every attachment node.
		return extractAttachmentFiles(nodeName, directory, new Vector());	
	}

	public void destroy() throws ProcessingException
	{
		try
		{
			if (SystemConfiguration.getBoolean("DEBUG")) _log.debug("Destroy ROOT FormNodeP");
			// Does nothing when no form is loaded or the API was never initialized.
			if (alreadyInitialized&&(entireForm_!=null)) entireForm_.destroy();
		}
		catch (UWIException e)
		{
			_log.debug("UWIException at destroy. UWIException: " + e.getLocalizedMessage(), e);
			throw new ProcessingException();
		}			
	}
	

	public Vector extractAttachmentFiles(String nodeName, String directory, String attachmentName)
		throws ProcessingException
	{
		Vector names = new Vector();
		// Restricts extraction to attachments whose datagroup equals this one name.
		names.add(attachmentName);
		return extractAttachmentFiles(nodeName, directory, names);
	}

	/**
	 * @param nodeName a string representing the xpath to access the data group.  If null, entire document is search
	 * @param directory a string representing the directory to extract the files into
	 * @param attachmentNames the data groups to extract; if empty, all attachments are extracted
	 * @return a vector of the paths of the extracted files
	 * @throws ProcessingException it there is not object or it cannot gain access to the file
	 */
	public Vector extractAttachmentFiles(String nodeName, String directory, Vector attachmentNames)
		throws ProcessingException
	{
		Vector errors = new Vector();				// collected errors
		Vector extractedFiles = new Vector();       // list of extracted files
		String idx = "";							// index

		try
		{
			if (null==entireForm_) { throw new ProcessingException(); }
			
				Vector nodes = null;
				synchronized (sema)
				{
					nodes = getAttachmentFileNodes(nodeName, errors, attachmentNames);
				}
			
			File dir = new File(directory);
			// The target directory must already exist and be writable; it is not created.
			if (!dir.exists())
			{
				_log.debug("XFDReader.extractAttachmentFiles : Couldn't find "+directory);
				throw new ProcessingException();
			}
			if (!dir.canWrite())
			{
				_log.debug("XFDReader.extractAttachmentFiles : Couldn't write "+directory);
				throw new ProcessingException();
			}
			
			for (int i = 0; i < nodes.size(); i++)
			{
				FormNodeP thisNode = (FormNodeP)nodes.elementAt(i);
				
				//gather the info about the attachment
				AttachmentStruct thisAttachment = new AttachmentStruct();

				idx="";		
				int number;
				synchronized (sema)
				{
					//MIMEType
					thisAttachment.mimeType=thisNode.getLiteralByRef("mimetype", 0);
					thisAttachment.fileName=thisNode.getLiteralByRef("filename", 0);
					number=0;
				}
				// prefix a number to the file name until it doesn't collide with an existing file
				while (new File(directory + File.separator+idx+thisAttachment.fileName).exists())
				{
					idx=String.valueOf(++number);
				}
				
				//extract the file
				checkInsideDirectory(directory, directory + File.separator+idx+thisAttachment.fileName);
				thisNode.extractFile(directory + File.separator+idx+thisAttachment.fileName);
				extractedFiles.add(directory + File.separator+idx+thisAttachment.fileName);
				
				if (SystemConfiguration.getBoolean("DEBUG"))
				{
					_log.debug("Extract Attachment "+directory + File.separator+idx+thisAttachment.fileName);				
				}
			}
		}
		catch (UWIException e)
		{
			_log.error("UWIException at XFDReader.getAttachments "+ e.getLocalizedMessage(), e);
			throw new ProcessingException();
		}
		catch(Exception PE){
			_log.debug("XFDReader.getAttachments Received an Exception of " +
			PE.getLocalizedMessage(), PE);
			throw new ProcessingException();
		}

		return extractedFiles;
	}

	/**
	 * @param startRef a string representing the xpath to access the data group.  If null, entire document is search
	 * @param errors a vector with potential errors reading the fields
	 * @param names the data groups to look for; if null or empty, every data node with a file name is returned
	 * @return vector of FormNodeP representing the data nodes
	 * @throws ProcessingException
	 */
	public Vector getAttachmentFileNodes(String startRef, Vector errors, Vector names)  throws ProcessingException
	{
		try
		{
			if (SystemConfiguration.getBoolean("DEBUG")) System.out.println("In XFDReader.getAttachmentFiles() for ("+startRef+")");
			FormNodeP page=null;
			StringHolder objectType = new StringHolder();
			StringHolder sid=new StringHolder();
			StringHolder value=new StringHolder();
			StringHolder pageName = new StringHolder();
			Vector attachments = new Vector();
			boolean completed=false;
			
			// Walk through the pages....
			FormNodeP startingNode=null;
			if (startRef==null)
				startingNode=entireForm_.getChildren().getNext();
			else
				startingNode=entireForm_.dereference(startRef, 0, 393216);
			while ((!completed) && (startingNode!=null))
			{
				startingNode.getInfo(null, null, null, pageName);
				page=startingNode.getChildren().getNext();
				while ((!completed) && (page!=null))
				{
					page.getInfo(objectType, null, null, sid);					
					
					if (objectType.value.equals("data"))
					{
						//Check the group
						String tag = page.getLiteralByRef(dataGroupTag, 0);
						if (SystemConfiguration.getBoolean("DEBUG")) _log.debug(" theLiteral = " + tag);
						// Only data nodes with a non-empty datagroup are considered.
						if ((tag!=null)&&(tag.length()>0))
						{
							// check on Valid Format
							value.value = page.getLiteralByRef(FieldNames.PE_VALID_FORMAT,0);
							// Nodes whose format flag is "true" are reported as warnings and are
							// left out of the result.
							if ((value.value!=null)&&(value.value.equals("true")))
							{
								errors.add(new ProcessingError(ErrorLevel.WARNING,ErrorType.XFDFORMATERROR,"Found invalid format data in XFD"));
							}
							else
							{
								if ((names==null)||(names.size()==0))
								{
									String filename = page.getLiteralByRef("filename", 0);							
									//check the name
									if((tag.equals(attachmentTag)) || ((tag!=null) && (!tag.equals("")) && (filename!=null) && (!filename.equals(""))))
									{
										if (SystemConfiguration.getBoolean("DEBUG")) _log.debug(" Add this node on return Vector");
										attachments.addElement(page);										
									}
								}
								else
								{
									for (int i=0; i<names.size(); i++)
									{
										// Names must match the datagroup exactly. The break keeps
										// a node from being added twice when the names repeat.
										if (tag.equals((String)names.get(i)))
										{
											if (SystemConfiguration.getBoolean("DEBUG")) _log.debug(" Add this node on return Vector");
											attachments.addElement(page);
											break;
										}
									}
								}
							}
						}
					}
					
					//reset the variables
					value.value="";
					page=page.getNext(); 
				}
				if (startRef!=null)
					completed=true;
				startingNode=startingNode.getNext();
			}			
			return attachments;
		}
		catch (UWIException e)
		{
			_log.debug("UWIException at XFDReader.getAttachmentFileNodes "+ e.getLocalizedMessage(), e);
			e.printStackTrace();
			throw new ProcessingException();
		}
	}
	
	public Vector getAttachments(String nodeName) throws ProcessingException
	{
		// An empty names vector selects every attachment node.
		return getAttachments(nodeName, new Vector());	
	}
	
	public Vector getAttachments(String nodeName, String attachmentName) throws ProcessingException
	{
		Vector names = new Vector();
		// Restricts the result to attachments whose datagroup equals this one name.
		names.add(attachmentName);
		return getAttachments(nodeName, names);
	}
	
	/**
	 * getAttachmentInfo() - Returns Maps of the all tag values in the attachment.  Tags
	 * include: datagroup, filename, mimetype
	 * 
	 * @return a vector of HashMaps, one per attachment
	 * @throws ProcessingException
	 */
	public Vector getAttachmentInfo() throws ProcessingException
	{
		Vector results = new Vector();
		Vector errors = new Vector();				// collected errors
		Vector names = new Vector();

		try
		{
				Vector nodes = null;
				// An empty names vector selects every attachment node.
				synchronized (sema)
				{
					nodes = getAttachmentFileNodes(null, errors, names);
				}
				
			for (int i = 0; i < nodes.size(); i++)
			{
				//gather the info about the attachment
				FormNodeP thisNode = (FormNodeP)nodes.elementAt(i);

				String mime;
				String filename;
				String data;
				synchronized (sema)
				{
					mime = thisNode.getLiteralByRef("mimetype", 0);					
					filename = thisNode.getLiteralByRef("filename", 0);
					data = thisNode.getLiteralByRef("datagroup[0]", 0);
				}
					
				HashMap temp = new HashMap();
				
				temp.put("mimetype", mime);
				temp.put("filename", filename);
				temp.put("datagroup", data);
				results.add(temp);
			}
		}
		catch (UWIException e)
		{
			_log.error("UWIException at XFDReader.getAttachmentInfo "+ e.getLocalizedMessage(), e);
			throw new ProcessingException();
		}
		catch(Exception PE){
			_log.error("XFDReader.getAttachmentInfo Received an Exception of " + PE.getLocalizedMessage(), PE);
			throw new ProcessingException();
		}
		
		return results;
	}
	

	/**
	 * @param nodeName a string representing the xpath to access the data group.  If null, entire document is search
	 * @return a vector of attachment structs
	 * @throws ProcessingException it there is not object or it cannot gain access to the file
	 */
	public Vector getAttachments(String nodeName, Vector attachmentNames) throws ProcessingException
	{
		Vector attachments = new Vector();			// a vector of attachmentStruct
		Vector errors = new Vector();				// collected errors
		StringHolder id = new StringHolder();	// xfd id
		StringHolder page = new StringHolder();	// node page
		String cfbtmpdir = SystemConfiguration.getString("TEMPDIRECTORY");
		
		try
		{
			if (null==entireForm_) { throw new ProcessingException(); }
			
			Vector nodes = null;
			synchronized (sema)
			{
				nodes = getAttachmentFileNodes(nodeName, errors, attachmentNames);
			}
						//Make the directory
			File tmptmpdir = new File(cfbtmpdir);
			if (!tmptmpdir.exists()) tmptmpdir.mkdir();
			// TEMPDIRECTORY is concatenated without a separator, so it must end with one; "/tmp/"
			// gives "/tmp/XFDTempSpace/".
			cfbtmpdir = cfbtmpdir + "XFDTempSpace"+File.separatorChar;
			tmptmpdir = new File(cfbtmpdir);
			if (!tmptmpdir.exists()) tmptmpdir.mkdir();
			// Each call extracts into its own uniquely named subdirectory.
			tmptmpdir = File.createTempFile("call", "", tmptmpdir);
			tmptmpdir.delete();
			tmptmpdir.mkdir();
			cfbtmpdir = tmptmpdir.getPath() + File.separatorChar;
			
			for (int i = 0; i < nodes.size(); i++)
			{
				//gather the info about the attachment
				FormNodeP thisNode = (FormNodeP)nodes.elementAt(i);
				AttachmentStruct thisAttachment = new AttachmentStruct();

				synchronized (sema)
				{
					//MIMEType
					thisAttachment.mimeType=thisNode.getLiteralByRef("mimetype", 0);
					thisAttachment.fileName=thisNode.getLiteralByRef("filename", 0);
					thisAttachment.dataGroup = thisNode.getLiteralByRef(dataGroupTag, 0);
				
			 	thisNode.getInfo(null, null, null, id);
				thisAttachment.id=id.value;
				
				thisNode.getParent().getInfo(null, null, null, page);
				thisAttachment.page=page.value;
				
				//extract the file
				checkInsideDirectory(cfbtmpdir, cfbtmpdir+thisAttachment.fileName);
				// Each attachment is written to the temp directory, read back into memory, and its
				// file deleted before the next one.
				thisNode.extractFile(cfbtmpdir+thisAttachment.fileName);
				}
				DataInputStream reader = new DataInputStream(
									     new BufferedInputStream(
											 new BufferedInputStream(
												 new FileInputStream(cfbtmpdir+thisAttachment.fileName))));
				try
				{
					byte[] input = new byte[reader.available()];
					reader.readFully(input);
					thisAttachment.attachmentData = input;
					attachments.addElement(thisAttachment);
				}
				finally
				{
					reader.close();
				}
				new File(cfbtmpdir+thisAttachment.fileName).delete();
			}
			// File.delete removes only an empty directory, so this succeeds only when every temp
			// file was deleted.
			tmptmpdir.delete();
		}
		catch (UWIException e)
		{
			_log.error("UWIException at XFDReader.getAttachments "+ e.getLocalizedMessage(), e);
			throw new ProcessingException();
		}
		catch(Exception PE){
			_log.error("XFDReader.getAttachments received an Exception of " +
			PE.getLocalizedMessage(), PE);
			throw new ProcessingException();
		}

		return attachments;
	}	
	
	/**
	 * Ensures that the given file path lies within the given directory.
	 */
	private static void checkInsideDirectory(String directory, String path) throws IOException, ProcessingException
	{
		String base = new File(directory).getCanonicalPath();
		if (!base.endsWith(File.separator)) base = base + File.separator;
		// Comparing canonical paths resolves "..", "." and symbolic links, so a stored file name
		// such as "../x" cannot place the file outside the directory. The separator added above
		// keeps "/data/out" from accepting "/data/outside/x".
		if (!new File(path).getCanonicalPath().startsWith(base))
		{
			_log.error("Attachment path " + path + " lies outside " + directory);
			throw new ProcessingException();
		}
	}

	/**
	 * Get the Cell Group
	 * In other words, should have a reference in a cell style FormNodeP (xfd.Table) to a static group
	 * FormNodeP (xfd.Group) in the same level.
	 * @param xpath String (the path to the xfd.Table)
	 * @return FormNodeP
	 */
	public FormNodeP getCellGroup(String xpath) throws ProcessingException
	{
		FormNodeP node = null;
		// The returned node is the table's group child; null when absent.
		xpath=xpath.concat(".group");
		try
		{
			synchronized (sema)
			{
				node = entireForm_.dereference(xpath,0,0x10000);
				if (node==null)
				{
					//This Node doesn't exist.
					_log.debug(xpath+" could not be found in the xfd document.");
				}
			}
		}
		catch(UWIException e)
		{
			_log.error("getCellGroup received UWIException: "+e.getLocalizedMessage(), e);
			throw new ProcessingException();
		}
		return node;
	}
	
	/**
	 * getNodeValue(String xpath) - Return the value of the stated node.
	 * 
	 * @param xpath The xpath to the node
	 * @return java.lang.String The node value
	 * @throws ProcessingException
	 */
	public String getNodeValue(String xpath)
	throws ProcessingException
	{
		 StringHolder string = null;
		 FormNodeP thisNode = null;
		 try
		 {
				 synchronized (sema)
				 {
						 thisNode = entireForm_.dereference(xpath,0,0x10000);			
						 if (null==thisNode)
						 {
								 //This Node doesn't exist.
								 _log.debug("XFDReaderWriter.putOptionLiteral: "+xpath+" could not be found in the xfd document.");							
								 // A missing node yields an empty string, so an absent node and an
								 // empty value look the same to the caller.
								 return "";
						 }
						 else
						{
							string = new StringHolder();
							// The second GetInfo slot carries the node value.
							thisNode.getInfo(null,string, null, null);
						}
				}
			}
			catch (UWIException e)
			{
				_log.error("XFDReader.getNodeValue: UWIException"+e.getMessage(), e);
				throw new ProcessingException();
			}
		return string.value;		
	}
	
	/**
	 * Walk through the pages of the XFDforms, and return a HashMap
	 * of page name to page node.
	 * 
	 * @param errors
	 * @return HashMap
	 * @throws ProcessingException
	 */
	public HashMap getPages(Vector errors) throws ProcessingException
	{
		try
		{
			if (SystemConfiguration.getBoolean("DEBUG")) _log.debug("starting getPages");
			HashMap results = new HashMap();
			StringHolder pageName=new StringHolder();
			
			synchronized (sema){
				// Walk through the pages....
				FormNodeP startingNode=entireForm_.getChildren().getNext();
				while (startingNode!=null)
				{
					startingNode.getInfo(null, null, null, pageName);
					// Pages with the same name overwrite each other; the last one wins.
					results.put(pageName.value, startingNode);
					startingNode.getChildren().getNext();
					startingNode=startingNode.getNext();
				}
			
				if (SystemConfiguration.getBoolean("DEBUG")) _log.debug("leaving getPages");
				return results;
			}
		}
		catch (UWIException e)
		{
			_log.error("UWIException at XFDReader "+ e.getLocalizedMessage(), e);
			throw new ProcessingException();
		}
	}
	
	/**
	 * Method doesNodeExist.
	 * @param xpath String
	 * @return boolean
	 */
	public boolean doesNodeExist(String xpath)
	{
		try
		{
			synchronized(sema)
			{
				// Two dereference modes are tried in turn, and the node exists if either finds it.
				FormNodeP thisNode = entireForm_.dereference(xpath,0,131072);
				if (thisNode==null) 
				{
					//retry with an alternate type of search
					thisNode = entireForm_.dereference(xpath,0,0x10000);
					if (null == thisNode)
					{	
						return false;
					}
				}
			}
			return true;
		}
		catch (com.PureEdge.error.UWIException e)
		{
			_log.error("UWI Exception in doesNodeExist"+e.getMessage(), e);
			// Any API failure is reported as "does not exist".
			return false;
		}
	
	}
}
