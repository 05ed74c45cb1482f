/*
 * Exception that carries the names of infected files next to an optional message.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.vscan;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

public class VirusFoundException
    extends InFlowSuiteException
{
    /**
     * Both constructors overwrite this empty default with the array given, which is stored without
     * copying, so a null argument makes getInfectedFiles return null.
     */
    String[] _infectedFiles = new String[0]; 
    
    public VirusFoundException(String[] infectedFiles)
    {
        super();
        
        _infectedFiles = infectedFiles;
    }

    public VirusFoundException(String message, String[] infectedFiles)
    {
        super(message);
        
        _infectedFiles = infectedFiles;
    }

    public String[] getInfectedFiles()
    {
        return _infectedFiles;
    }
}
