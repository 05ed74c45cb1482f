package com.belvaren.InFlowSuite.DataManagement.DataStorage;

/**
 * <p> Holder class for information regarding saved forms  
 *
 */
public class FormInfo 
{
    public String name_ = null;
    public String type_ = null;
    public String timeStamp_ = null;
    
    /**
     * timeStamp is the form file's lastModified in milliseconds, as a decimal string.
     */
    public FormInfo(String name, String type, String timeStamp)
    {
        name_      = name;
        type_      = type;
        timeStamp_ = timeStamp;
    }
}
