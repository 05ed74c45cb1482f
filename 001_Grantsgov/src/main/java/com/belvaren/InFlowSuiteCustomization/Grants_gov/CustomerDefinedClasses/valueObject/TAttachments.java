package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject;

import java.io.Serializable;

/** 
 * Created by DaoGen, version 2.2.2
 */
public class TAttachments implements Cloneable, Serializable
{

    /**
     * Each field holds one column of table tAttachments as text. All start as null, and every one
     * is included in setAll, hasEqualMapping, toString and clone.
     */
    private String processID;
    private String receiptID;
    private String name;
    private String type;
    private String docType;
    private String parent;
        


    /** 
     * Empty constructor. 
     */
    public TAttachments()
    {
    }


    /** 
     * Constructor setting processID. 
     */
    public TAttachments(String processID)
    {
        // Only processID is set here; the other five fields stay null until set.
        this.processID = processID;
    }
     


    /** 
     * Return the value associated with the column: processID
     */
    public String getProcessID()
    {
        return processID;
    }


    /** 
     * Set the value related to the column: processID
     * @param processID the processID value you whish to set
     */
    public void setProcessID(String processID)
    {
        this.processID = processID;
    }

    /** 
     * Return the value associated with the column: receiptID
     */
    public String getReceiptID()
    {
        return receiptID;
    }


    /** 
     * Set the value related to the column: receiptID
     * @param receiptID the receiptID value you whish to set
     */
    public void setReceiptID(String receiptID)
    {
        this.receiptID = receiptID;
    }

    /** 
     * Return the value associated with the column: name
     */
    public String getName()
    {
        return name;
    }


    /** 
     * Set the value related to the column: name
     * @param name the name value you whish to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /** 
     * Return the value associated with the column: type
     */
    public String getType()
    {
        return type;
    }


    /** 
     * Set the value related to the column: type
     * @param type the type value you whish to set
     */
    public void setType(String type)
    {
        this.type = type;
    }

    /** 
     * Return the value associated with the column: docType
     */
    public String getDocType()
    {
        return docType;
    }


    /** 
     * Set the value related to the column: docType
     * @param docType the docType value you whish to set
     */
    public void setDocType(String docType)
    {
        this.docType = docType;
    }

    /** 
     * Return the value associated with the column: parent
     */
    public String getParent()
    {
        return parent;
    }


    /** 
     * Set the value related to the column: parent
     * @param parent the parent value you whish to set
     */
    public void setParent(String parent)
    {
        this.parent = parent;
    }




    /** 
     * Set all properties.
     * @param processID
     * @param receiptID
     * @param name
     * @param type
     * @param docType
     * @param parent
     */
    public void setAll(String processID, String receiptID, String name, String type, String docType, String parent)
    {
        // Overwrites all six fields in one call, nulls included, so a field passed as null is
        // cleared rather than kept.
        this.processID = processID;
        this.receiptID = receiptID;
        this.name = name;
        this.type = type;
        this.docType = docType;
        this.parent = parent;
    }


    /** 
     * Compare two objects.
     * @param valueObject object containing the same fields to compare
     * @return true if the given object has the same data
     */
    public boolean hasEqualMapping(TAttachments valueObject)
    {
        // Returns at the first mismatch. valueObject must not be null, since its getters are
        // called without a check. A null field matches only null. Text is compared with
        // String.equals, so "Report" and "report" differ. This is separate from equals, which is
        // not overridden, so hash-based collections still compare by identity.
        if (this.processID == null)
        {
            if (valueObject.getProcessID() != null)
            {
                return(false);
            }
        }
        else if (!this.processID.equals(valueObject.getProcessID()))
        {
            return(false);
        }
        if (this.receiptID == null)
        {
            if (valueObject.getReceiptID() != null)
            {
                return(false);
            }
        }
        else if (!this.receiptID.equals(valueObject.getReceiptID()))
        {
            return(false);
        }
        if (this.name == null)
        {
            if (valueObject.getName() != null)
            {
                return(false);
            }
        }
        else if (!this.name.equals(valueObject.getName()))
        {
            return(false);
        }
        if (this.type == null)
        {
            if (valueObject.getType() != null)
            {
                return(false);
            }
        }
        else if (!this.type.equals(valueObject.getType()))
        {
            return(false);
        }
        if (this.docType == null)
        {
            if (valueObject.getDocType() != null)
            {
                return(false);
            }
        }
        else if (!this.docType.equals(valueObject.getDocType()))
        {
            return(false);
        }
        if (this.parent == null)
        {
            if (valueObject.getParent() != null)
            {
                return(false);
            }
        }
        else if (!this.parent.equals(valueObject.getParent()))
        {
            return(false);
        }
        return(true);
    }


    /**
     * Starts with the DaoGen version line, then one "field = value" line per column. A null field
     * prints as "null", the same as the text "null".
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer(this.getDaogenVersion());
        sb.append("\nclass TAttachments, mapping to table tAttachments\n");
        sb.append("Persistent attributes: \n"); 
        sb.append("processID = ").append(this.processID).append("\n"); 
        sb.append("receiptID = ").append(this.receiptID).append("\n"); 
        sb.append("name = ").append(this.name).append("\n"); 
        sb.append("type = ").append(this.type).append("\n"); 
        sb.append("docType = ").append(this.docType).append("\n"); 
        sb.append("parent = ").append(this.parent).append("\n"); 
        return(sb.toString());
    }

    /**
     * Builds a new object rather than calling super.clone. Each non-null field gets its own String
     * instance with the same characters, and null fields stay null.
     */
    public Object clone()
    {
        TAttachments cloned = new TAttachments();
        
            cloned.setProcessID(this.processID == null ? null : new String(this.processID));
        
            cloned.setReceiptID(this.receiptID == null ? null : new String(this.receiptID));
        
            cloned.setName(this.name == null ? null : new String(this.name));
        
            cloned.setType(this.type == null ? null : new String(this.type));
        
            cloned.setDocType(this.docType == null ? null : new String(this.docType));
        
            cloned.setParent(this.parent == null ? null : new String(this.parent));

        return(cloned);
    }


    /**
     * This attribute indicates which version of daogen generates this file
     * @return DaoGen version number
     */
    public String getDaogenVersion()
    {
        return("DaoGen version 2.2.2");
    }
    
}
