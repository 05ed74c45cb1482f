/*
 * Holds the shared string constants for the form-handling code. These include the lowercase tag
 * and attribute tokens that HTMLTokenizer.doParse searches for, the XML form names, punctuation,
 * database type names, file extensions, request and session attribute names, and server locations.
 * Two factory methods build fresh lookup tables that tell doParse which key to store each
 * recognised attribute under. Every field is public static but not final, so an assignment
 * anywhere changes the value for all later readers.
 */
package com.belvaren.InFlowSuite.Operational.UtilityClasses;

import java.util.Hashtable;

/**
 * Contains variables used for different purposes throughout all
 * the forms classes.
 */
public class FormStatics
{
	/** turn debugging on or off */
	public static boolean DEBUG = false;

	/** tokens constants */
	public static String INPUTTOKEN = "<input";
	/**
	 * Tag tokens are lowercase because doParse searches a lowercased copy of the line; TEXTAREAEND
	 * marks where a textarea's body stops.
	 */
	public static String TEXTAREATOKEN = "<textarea";
    public static String TEXTAREAEND = "</textarea";
	public static String SELECTTOKEN = "<select";
	/**
	 * Attribute tokens keep their trailing '=' because doParse builds its lookup key from the
	 * attribute text up to and including the '='.
	 */
	public static String FIELDNAMETOKEN = "name=";
	public static String DBVALUETOKEN = "dbvalue=";
	public static String ORIGNAMETOKEN = "origname=";
	public static String DBTYPETOKEN = "dbtype=";
	public static String DBLENGTHTOKEN = "dblength=";
	public static String MINTOKEN = "min=";
	public static String MAXTOKEN = "max=";
	public static String MANDATORYTOKEN = "mandatory=";
	public static String LISTTOKEN = "list=";
	public static String FIELDSIZETOKEN = "size=";
	public static String FIELDVALUETOKEN = "value=";
	public static String FIELDACCESSTOKEN = "access=";
	public static String FIELDMAXLENTOKEN = "maxlength=";
	public static String COLSTOKEN = "cols=";
	public static String ROWSTOKEN = "rows=";
	public static String FIELDTYPETOKEN = "type=";
	public static String IDTOKEN = "id=";
	public static String STYLETOKEN = "style=";
	public static String DBNAMETOKEN = "dbname=";
	public static String ACTIONTOKEN = "action=";

	/**
	 * These are values of the type attribute. doParse compares SUBMITNAME, RESETNAME and
	 * BUTTONNAME ignoring case and returns null for such fields, and it stores TEXTAREANAME or
	 * SELECTNAME as the type of those elements.
	 */
	public static String CHECKED = "CHECKED";
	public static String RADIONAME = "radio";
	public static String TEXTNAME = "text";
	public static String CHECKBOXNAME = "checkbox";
	public static String SUBMITNAME = "submit";
	public static String RESETNAME = "reset";
	public static String HIDDENNAME = "hidden";
	public static String BUTTONNAME = "button";
	public static String TEXTAREANAME = "textarea";
	public static String FILENAME = "file";
	public static String SELECTNAME = "select";
	public static String FORMNAME = "formname";
	public static String KEYNAME = "requestId";

	public static String XMLFORMNAME = "FORMNAME";
	public static String XMLFORMFIELDNAME = "ELEMENT";
	public static String XMLDBFIELDNAME = "dbname";
	public static String XMLDBTYPE = "type";
	public static String XMLDBLENGTH = "length";
	public static String XMLMIN = "min";
	public static String XMLMAX = "max";
	public static String XMLLIST  = "list";
	public static String XMLREQ = "mandatory";
	public static String XMLORIGNAME = "origname";
	public static String XMLENDTAG = "</";

	/**
	 * Returns a new table mapping attribute keys, with '=', to XML names; for example doParse
	 * stores a parsed length="10" under "length" rather than in its ATTRIBUTE table. The keys here
	 * are literals, so "length=" and "type=" differ from DBLENGTHTOKEN and DBTYPETOKEN.
	 */
	public static Hashtable getLookup4XML()
	{
		Hashtable answer = new Hashtable();
		answer.put("min=", XMLMIN);
		answer.put("max=", XMLMAX);
		answer.put("mandatory=", XMLREQ);
		answer.put("length=", XMLDBLENGTH);
		answer.put("type=", XMLDBTYPE);
		answer.put("list=", XMLLIST);
		return answer;
	}

	/**
	 * Maps each HTML token to itself, so doParse keeps these attributes under their own key; that
	 * is how doParse later finds the field type under FIELDTYPETOKEN, while any other attribute
	 * goes into the nested ATTRIBUTE table.
	 */
	public static Hashtable getLookup4HTML()
	{
		Hashtable answer = new Hashtable();
		answer.put(FIELDNAMETOKEN, FIELDNAMETOKEN);
		answer.put(FIELDSIZETOKEN, FIELDSIZETOKEN);
		answer.put(FIELDTYPETOKEN, FIELDTYPETOKEN);
		answer.put(FIELDVALUETOKEN, FIELDVALUETOKEN);
		answer.put(FIELDMAXLENTOKEN, FIELDMAXLENTOKEN);
		answer.put(COLSTOKEN, COLSTOKEN);
		answer.put(ROWSTOKEN, ROWSTOKEN);
		return answer;
	}

	/** constants */
	public static String QUOTECHAR = "\"";
	/**
	 * LTCHAR and GTCHAR, together with a space, also form the delimiter set that doParse tokenizes
	 * on.
	 */
	public static String LTCHAR = "<";
	public static String GTCHAR = ">";
	public static String SPACE = " ";
	public static String LEFTPARENCHAR = "(";
	public static String RIGHTPARENCHAR = ")";
	public static String COMMACHAR = ",";
	public static String TABCHAR = "\t";
	public static String CRLFCHAR = "\n";
	public static String FWDSLASHCHAR = "/";

	/** database constants */
	public static String DBCREATE = "create table";
	public static String DBSTRING = "String";
	public static String DBNUMERIC  = "Numeric";
	public static String DBINTEGER  = "Integer";
	public static String DBFLOAT  = "Float";
	public static String DBVARCHAR = "VarChar";
	public static String DBDATE = "Date";

	/** file extensions */
	public static String VIRTUALURL = "/";
	public static String HTMLEXT = ".html";
	public static String XMLEXT = ".xml";
	public static String DATEXT = ".dat";
	public static String DBEXT = ".db";
	public static String HTMLLOGIN = "Startup.html";

	/** request attributes used in servlets */
	public static String REQUESTFORMNAME = "formname";
	public static String REQUESTUID = "RID";

	/** session object attributes */
	public static String SESSIONFORMNAME = "formname";
	public static String SESSIONUID = "requestId";

	/** location of source (html/xml) files on App Server. globally used */
	public static String APPSERVERDRIVE = "G:";
	/**
	 * Placed after APPSERVERDRIVE this gives G:\products\conf\forms\; the doubled backslashes are
	 * Java escapes.
	 */
	public static String APPSERVERPATH = "\\products\\conf\\forms\\";
	/**
	 * setAction puts this path directly before ACTIONSERVLET when it rewrites an empty action
	 * attribute.
	 */
	public static String ACTIONPATH = "";

	/** location of servlet that will be run after form submission */
	public static String ACTIONSERVLET = "RouterServlet";
}
