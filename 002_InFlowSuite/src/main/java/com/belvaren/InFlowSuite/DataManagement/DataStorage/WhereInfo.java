/*
 * Builds SQL WHERE conditions: one constructor keeps a ready-made clause, the other a field,
 * operator and value that getClause renders. assembleKeySel joins several conditions with " and ".
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import java.util.Iterator;
import java.util.List;

public class WhereInfo{

	public String fieldName_ = null;
	public String fieldData_ = null;
	public String fieldOperator_ = null;
	
	public WhereInfo(String fName, String value, String operator){
		whereClause_ = null;
		fieldName_ = fName;
		fieldData_ = value;
		fieldOperator_ = operator;
	}
	
	public String whereClause_ = null;
	public WhereInfo(String whereClause){
		whereClause_ = whereClause;
		fieldName_ = null;
		fieldData_ = null;
		fieldOperator_ = null;
	}
	
	public String getClause(){
		// A raw clause wins only while some field part is null; with both forms or neither set,
		// null is returned.
		if((whereClause_ != null)&&((fieldName_ == null)||(fieldData_ == null)||(fieldOperator_ == null))){
			return whereClause_;
		}else if((fieldName_ != null)&&(fieldData_ != null)&&(fieldOperator_ != null)&&(whereClause_ == null)){
			// For example, field "CITY", operator "=", value "X" gives " CITY = 'X' ".
			StringBuffer retval = new StringBuffer(" ");
			retval.append(fieldName_);
			retval.append(" ");
			retval.append(fieldOperator_);
			retval.append(" ");
			retval.append("'");
			retval.append(JDBC.escapeApostrophes(fieldData_));
			retval.append("' ");
			return retval.toString();
		}
		return null;
	}
	
	public static String assembleKeySel(List keySet){
		StringBuffer assembledKeySel = new StringBuffer();
		// An empty list gives ""; a null clause is appended as the text "null".
		for(Iterator iter=keySet.iterator();iter.hasNext();){
			WhereInfo nextKey = (WhereInfo)iter.next();
			assembledKeySel.append(nextKey.getClause());
			if(iter.hasNext()){
				assembledKeySel.append(" and ");
			}
		}
		return assembledKeySel.toString();
	}
}
