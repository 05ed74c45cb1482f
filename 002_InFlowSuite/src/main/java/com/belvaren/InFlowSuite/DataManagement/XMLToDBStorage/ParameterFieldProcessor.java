/*
 * Adds one run-level value, chosen by the field's parameter type, to a table row under the field's
 * database column.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage;

import com.belvaren.InFlowSuite.DataManagement.FieldMapping.ParameterFieldType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

public class ParameterFieldProcessor extends DefaultProcessor
{

    private static final String processIdName = "processId";
    private static final String receiptIdName = "receiptId";
    private static final String timeStampName = "timeStamp";
    private static final String ownerName = "owner";

    public ParameterFieldProcessor()
    {
    }

    /**
     * The database column is checked first, so a field without a column fails before its parameter
     * type is looked at. Only owner, processId, receiptId and timeStamp are accepted, and any
     * other name raises a ProcessingException.
     */
    public static void process(ParameterFieldType parameterFieldType, Row row, XMLToDBStorageData xmlToDBStorageData)
        throws ProcessingException
    {
        String dbCol = parameterFieldType.getDbField();
        if(isStringEmpty(dbCol))
        {
            throw new ProcessingException("ParameterField has no db field", "ParameterFieldProcessor.process: the ParameterField has no db field");
        }
        String paramName = parameterFieldType.getParameterType();
        String data = null;
        if(paramName.equals("owner"))
        {
            data = xmlToDBStorageData.getOwner();
        } else
        if(paramName.equals("processId"))
        {
            data = xmlToDBStorageData.getProcessId();
        } else
        if(paramName.equals("receiptId"))
        {
            data = xmlToDBStorageData.getReceiptId();
        } else
        if(paramName.equals("timeStamp"))
        {
            data = xmlToDBStorageData.getTimeStamp();
        } else
        {
            throw new ProcessingException("Invalid parameter name", "ParameterFieldProcessor.process: the parameter name '" + paramName + "' is invalid");
        }
        // Row.addField ignores null and empty strings, so a run value that was never set adds no
        // column.
        row.addField(dbCol, data);
    }
}
