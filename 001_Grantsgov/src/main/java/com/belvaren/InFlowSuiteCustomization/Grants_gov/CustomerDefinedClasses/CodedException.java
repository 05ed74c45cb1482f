package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

/**
 * An exception of this class signifies a catch-all coded Exception.
 *
 */
public class CodedException extends Exception {
	/**
	 * Holds an Integer or a String, depending on which constructor was used.
	 */
	Object code_;
	
	/**
	 * C'tor to save informational code with exception.
	 * @param code For later retrieval by the catching method
	 * @param description WHAT happened.
	 */
	public CodedException(int code, String description)
	{
		super(description);
		code_ = new Integer(code);
	}

	/**
	 * C'tor to save informational code with exception.
	 * @param code For later retrieval by the catching method
	 * @param description WHAT happened.
	 */
	public CodedException(String code, String description)
	{
		super(description);
		code_ = code;
	}
	
	/**
	 * Return custom code.
	 * @return Returns Object representing custom code as string or number.
	 */
	public Object getCode(){
		return code_;
	}
	
	/**
	 * Return custom code.
	 * @return Returns custom code as an integer.
	 */
	public int getCodeInt(){
		// String codes give 0 even when numeric, so "42" yields 0.
		return (code_ instanceof Number)?((Number)code_).intValue():0;
	}
	
	/**
	 * Return custom code.
	 * @return Returns custom code as an string (numerical or character).
	 */
	public String getCodeString(){
		if(code_ instanceof String){
			return (String)code_;
		}else if(code_ instanceof Number){
			return ((Number)code_).toString();
		}else{
			// Reached when a null string code was given.
			return "";
		}
	}
}
