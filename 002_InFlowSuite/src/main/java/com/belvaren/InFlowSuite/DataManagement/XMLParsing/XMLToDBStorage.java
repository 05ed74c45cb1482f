package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.StringList;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * <p>Description: Class that uses simple xsl file and converts data in a document object to tl file </p>
 */
public class XMLToDBStorage {
    private static Logger _log = Logger.getLogger(XMLToDBStorage.class);
    /**
     * One JDBC helper is shared by all calls, and both methods below use it.
     */
    private static JDBC JDBC = new JDBC();
    /**
     * This static reader is replaced on every doTransform call.
     */
    private static SimpleXMLReader simpleXMLReader;
    private static String PROCESSID_ = "PROCESSID";
    private static String RECEIPTID_ = "RECEIPTID";
    private static String equals = " = ";
    private static String and = " AND ";
    private static String charInd = "'";

    /**
     * Writes each key : value pair to the debug log in one message.
     */
    static void printOut(HashMap hashMap) throws ProcessingException {
        Object[] keyArray = hashMap.keySet().toArray();
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("Printing Out HashMap:");
        for (int index = 0; index < hashMap.size(); index++)
            pw.println(keyArray[index].toString() + " : " + hashMap.get(keyArray[index]));
        _log.debug(sw.getBuffer());
    }


    /**
	 * Prints out the XML data of the source as html to standard output
	 * @throws ProcessingException
	 */
	public static void printOut(Source source) throws ProcessingException {
		try {

			// Use the simple JAXP transformation API
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			Properties props = new Properties();
			props.put(OutputKeys.METHOD, "html");
			props.put("indent-amount", "2");
			transformer.setOutputProperties(props);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			transformer.transform(source, new StreamResult(System.out));
		} catch (Exception e) {
			throw new ProcessingException(ErrorType.DOMDOCUMENTERROR);
		}
	}


    /**
     * Reads a field of the metadata table row(s) for the given process and receipt;
     * a second row's value is appended after a comma.
     * @param processId
     * @param receiptId
     * @param field
     * @return String
     */
    public String getString(String processId, String receiptId, String field) {
        String tableName = SystemConfiguration.getString("METADATATABLENAME");
        String whereClause = null;
        if (tableName.equals("")) return new String();
        // Build Where Clause
        whereClause = PROCESSID_ + equals + charInd + escapeQuotes(processId) + charInd + and +
                RECEIPTID_ + equals + charInd + escapeQuotes(receiptId) + charInd;
        try {
            ResultSet rs = JDBC.query(tableName, whereClause);
            try {
                String valStr = "";
                if (rs.next() == true) {
                    valStr = rs.getString(field);
                    if (rs.next() == true) {
                        String goodValStr = rs.getString(field);
                        if (goodValStr != null)
                            valStr = valStr + "," + goodValStr;
                    }
                    // The statement is closed on every return path so the query does not leave it
                    // open.
                    rs.getStatement().close();
                    return valStr;
                }
                if (rs != null) rs.getStatement().close();
                return new String();

            } catch (Exception ex) {
                _log.warn("XMLToDBStorage.getString: Failed for " +
                        processId + " " +
                        ex.getLocalizedMessage(), ex);
                if (rs != null) rs.getStatement().close();
                return new String();
            }
        } catch (Exception ex) {
            _log.warn("XMLToDBStorage.getString: Failed to create ResultSet for " + processId + " " +
                    ex.getLocalizedMessage(), ex);
            return new String();
        }
    }

    // Doubles single quotes so a value cannot end the quoted SQL literal
    private static String escapeQuotes(String value) {
        // Example: O'Brien becomes O''Brien. A null value is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * <p>Description: Uses the simple xsl and xml file to get information needed for tl information.
     * Method will then take a document object and put its contents into the tl.</p>
     * @param sDocument the document object to be stored in the database
     * @param processNumber the process number
     * @param receiptNumber the receipt number
     * @param timestamp the timestamp
     * @param owner the owner
     * @return boolean
     * @throws ProcessingException
     */
    public static boolean doTransform(StructuredDocument sDocument, String processNumber, String receiptNumber, String timestamp, String owner) throws ProcessingException {
        try {
            String formPath = SystemConfiguration.getString("DATATOP") +
                      SystemConfiguration.getString("FORMS");

        simpleXMLReader = new SimpleXMLReader();
        FormType formType = sDocument.getFormType();
        String tableName = sDocument.getFormType().getTableName();
        String transformFileName = formType.getTransformFileName();
        if(transformFileName != null && tableName != null && transformFileName.endsWith(".xsl")) {
          TransformerFactory transformerFactory = TransformerFactory.newInstance();
          String fileName = formPath + transformFileName;
          File tempFile = new File(fileName);
          // Checked first so that a missing stylesheet fails before a transformer is built.
          if (!tempFile.isFile()) {
            throw new ProcessingException(ErrorType.DOMDOCUMENTERROR);
          }
          Transformer transformer = transformerFactory.newTransformer(new StreamSource(fileName));

          byte[] sDoc = sDocument.getContent();
          StreamSource transformSource = new StreamSource(new java.io.ByteArrayInputStream(sDoc));

          ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
          transformer.transform(transformSource,new StreamResult(byteArrayOutputStream));
          ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
          InputSource inputSource = new InputSource(byteArrayInputStream);

          HashMap hashMap = new HashMap();
          // The four DB_ fields are added before the tl element values are read.
          hashMap.put(FieldNames.DB_PROCESSNUMBER,processNumber);
          hashMap.put(FieldNames.DB_RECEIPTNUMBER,receiptNumber);
          hashMap.put(FieldNames.DB_TIMESTAMP,timestamp);
          hashMap.put(FieldNames.DB_OWNER,owner);

          simpleXMLReader.readObjectIgnoringType(inputSource, FieldNames.STDOC_TL_ELEMENT,hashMap);

          //Turn newline separated values in the hashMap into comma separated ones
          Object [] keys = hashMap.keySet().toArray();
          String temp = null;
          for (int i = 0; i < hashMap.size(); i++) {
            temp = (String)hashMap.get((String)keys[i]);
                  if (temp.indexOf('\n') != -1) {
                        StringList sl = new StringList(temp, '\n');
                        sl.switchSeparator(',');
                      hashMap.put(keys[i], sl.getContent());
                  }
          }

          if (!JDBC.insertWithBind(tableName, hashMap))
            return false;
          else
            return true;
        }
        else if(transformFileName != null && tableName != null && transformFileName.endsWith(".xml")) {
          HashMap transHashMap = new HashMap();

          String fileName = formPath + transformFileName;
          File tempFile = new File(fileName);
          FileInputStream fileInputStream = new FileInputStream(tempFile);
          InputSource inputSource = new InputSource(fileInputStream);
          // Each TransformData entry maps a column to a Vector whose element 0 names a field in
          // the document's map.
          try {
            simpleXMLReader.readObject(inputSource, "TransformData",transHashMap);
          } finally {
            fileInputStream.close();
          }

          //get the documents hashmap
          HashMap docHashMap = sDocument.getHashMap();

          //find the results of the document hashMap that are referenced by the transHashMap
          HashMap dbReadyHashMap = new HashMap();
          dbReadyHashMap.put(FieldNames.DB_PROCESSNUMBER,processNumber);
          dbReadyHashMap.put(FieldNames.DB_RECEIPTNUMBER,receiptNumber);
          dbReadyHashMap.put(FieldNames.DB_TIMESTAMP,timestamp);
          dbReadyHashMap.put(FieldNames.DB_OWNER,owner);


          Set kSet = transHashMap.keySet();
          String temp = null;
          for(Iterator it = kSet.iterator(); it.hasNext();) {
            temp = (String)it.next();
            Vector tempV = (Vector)transHashMap.get(temp);
            String value = null;
            String tempHashName = (String)tempV.get(0);
            // Columns whose document field is missing or null are left out of the insert. A column
            // named like a DB_ field replaces the value set above.
            if (tempHashName != null && docHashMap.containsKey(tempHashName)) {
              value = (String)docHashMap.get(tempHashName);
              if (value != null) {
                dbReadyHashMap.put(temp, value);
              }
            }
          }
          //Now that all the relevant information has been put into the hashMap, send the hashMap into
          //the database

          // Call the ComputedData Interface
          try {
            String computedDataImplClass = SystemConfiguration.getString( "DATASTORATECOMPUTEIMPL");
            ComputedData computedData;
            // With no class configured, the base ComputedData class is loaded by name. The class
            // must have a public no-argument constructor.
            if (computedDataImplClass == null || computedDataImplClass.equals("")) {
              computedData = (ComputedData)Class.forName("com.belvaren.InFlowSuite.DataManagement.XMLParsing.ComputedData").newInstance();
            } else {
              computedData = (ComputedData)Class.forName(computedDataImplClass).newInstance();
            }
            computedData.addComputedFields(dbReadyHashMap, sDocument);
          } catch (Exception ce) {
            _log.warn("XMLToDBStorage: Unable to add computed fields. Exception: " + ce.getLocalizedMessage(), ce);
            // The failure is rethrown so that the insert is skipped, and the outer catch turns it
            // into false.
            throw ce;
          }

          if (!JDBC.insertWithBind(tableName, dbReadyHashMap))
            return false;
          else
            return true;
        }
        else { //no table name or no transform file of a known type, return true
          return true;
        }

      } catch (Exception inputOutputException) {
          _log.warn("XMLToDBStorage: Exception in Storage: " + inputOutputException.getMessage(), inputOutputException);
          return false;
      }
    }
}
