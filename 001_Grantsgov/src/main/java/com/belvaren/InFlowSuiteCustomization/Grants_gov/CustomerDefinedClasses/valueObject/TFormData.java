package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject;

import java.io.Serializable;

/** 
 * Created by DaoGen, version 2.2.2
 */
public class TFormData implements Cloneable, Serializable
{

    /**
     * Each field holds one column of table TFormData. All text fields start as null.
     * TFD_APPLICATIONID starts at 0 and REQUESTEDAMOUNT at 0.0, because primitives cannot be null.
     */
    private String PROCESSID;
    private String FORMTYPE;
    private String RECEIPTID;
    /**
     * This date, AGENCYRCVDDATE and AGENCYACCPTDATE are kept as text and compared character by
     * character. The same date written in two formats counts as different.
     */
    private String DATERECEIVED;
    private String SUBMISSIONNAME;
    private String APPLICANTNAME;
    private String OWNER;
    /**
     * DUNSNUMBER and CFDANUMBER are text rather than numbers, so leading zeros are kept and take
     * part in comparison.
     */
    private String DUNSNUMBER;
    private String CFDANUMBER;
    private String FUNDOPPNUMBER;
    private String AORNAME;
    private String PROJECTNAME;
    private String AGENCYRCVDDATE;
    private String AGENCYACCPTDATE;
    private String AGENCYNAME;
    private String AGENCYTRACKINGNUMBER;
    private String AGENCYID;
    private String COMPETITIONID;
    /**
     * Being a long, this has no unset state. An object whose id was never set reads 0 and cannot
     * be told apart from one with id 0.
     */
    private long   TFD_APPLICATIONID;
    private String STATE;
    private String ZIP;
    private String COUNTRY;
    /**
     * Held as a double, so amounts meant to be equal but computed differently can fail the exact
     * match in hasEqualMapping. For example, 0.1 + 0.2 does not equal 0.3.
     */
    private double REQUESTEDAMOUNT;
    /**
     * APPLICATIONTYPE and APPLICANTTYPE are set only through their own setters. setAll,
     * hasEqualMapping and toString leave them out.
     */
    private String APPLICATIONTYPE;
    private String APPLICANTTYPE;
        


    /** 
     * Empty constructor. 
     */
    public TFormData()
    {
    }


    /** 
     * Constructor setting PROCESSID, FORMTYPE and RECEIPTID. 
     */
    public TFormData(String PROCESSID, String FORMTYPE, String RECEIPTID)
    {
        // Sets the three text fields passed in. All other text fields stay null and the two
        // numeric fields stay 0.
        this.PROCESSID = PROCESSID;
        this.FORMTYPE = FORMTYPE;
        this.RECEIPTID = RECEIPTID;
    }
     


    /** 
     * Return the value associated with the column: PROCESSID
     */
    public String getPROCESSID()
    {
        return PROCESSID;
    }


    /** 
     * Set the value related to the column: PROCESSID
     * @param PROCESSID the PROCESSID value you whish to set
     */
    public void setPROCESSID(String PROCESSID)
    {
        this.PROCESSID = PROCESSID;
    }

    /** 
     * Return the value associated with the column: FORMTYPE
     */
    public String getFORMTYPE()
    {
        return FORMTYPE;
    }


    /** 
     * Set the value related to the column: FORMTYPE
     * @param FORMTYPE the FORMTYPE value you whish to set
     */
    public void setFORMTYPE(String FORMTYPE)
    {
        this.FORMTYPE = FORMTYPE;
    }

    /** 
     * Return the value associated with the column: RECEIPTID
     */
    public String getRECEIPTID()
    {
        return RECEIPTID;
    }


    /** 
     * Set the value related to the column: RECEIPTID
     * @param RECEIPTID the RECEIPTID value you whish to set
     */
    public void setRECEIPTID(String RECEIPTID)
    {
        this.RECEIPTID = RECEIPTID;
    }

    /** 
     * Return the value associated with the column: DATERECEIVED
     */
    public String getDATERECEIVED()
    {
        return DATERECEIVED;
    }


    /** 
     * Set the value related to the column: DATERECEIVED
     * @param DATERECEIVED the DATERECEIVED value you whish to set
     */
    public void setDATERECEIVED(String DATERECEIVED)
    {
        this.DATERECEIVED = DATERECEIVED;
    }

    /** 
     * Return the value associated with the column: SUBMISSIONNAME
     */
    public String getSUBMISSIONNAME()
    {
        return SUBMISSIONNAME;
    }


    /** 
     * Set the value related to the column: SUBMISSIONNAME
     * @param SUBMISSIONNAME the SUBMISSIONNAME value you whish to set
     */
    public void setSUBMISSIONNAME(String SUBMISSIONNAME)
    {
        this.SUBMISSIONNAME = SUBMISSIONNAME;
    }

    /** 
     * Return the value associated with the column: APPLICANTNAME
     */
    public String getAPPLICANTNAME()
    {
        return APPLICANTNAME;
    }


    /** 
     * Set the value related to the column: APPLICANTNAME
     * @param APPLICANTNAME the APPLICANTNAME value you whish to set
     */
    public void setAPPLICANTNAME(String APPLICANTNAME)
    {
        this.APPLICANTNAME = APPLICANTNAME;
    }

    /** 
     * Return the value associated with the column: OWNER
     */
    public String getOWNER()
    {
        return OWNER;
    }


    /** 
     * Set the value related to the column: OWNER
     * @param OWNER the OWNER value you whish to set
     */
    public void setOWNER(String OWNER)
    {
        this.OWNER = OWNER;
    }

    /** 
     * Return the value associated with the column: DUNSNUMBER
     */
    public String getDUNSNUMBER()
    {
        return DUNSNUMBER;
    }


    /** 
     * Set the value related to the column: DUNSNUMBER
     * @param DUNSNUMBER the DUNSNUMBER value you whish to set
     */
    public void setDUNSNUMBER(String DUNSNUMBER)
    {
        this.DUNSNUMBER = DUNSNUMBER;
    }

    /** 
     * Return the value associated with the column: CFDANUMBER
     */
    public String getCFDANUMBER()
    {
        return CFDANUMBER;
    }


    /** 
     * Set the value related to the column: CFDANUMBER
     * @param CFDANUMBER the CFDANUMBER value you whish to set
     */
    public void setCFDANUMBER(String CFDANUMBER)
    {
        this.CFDANUMBER = CFDANUMBER;
    }

    /** 
     * Return the value associated with the column: FUNDOPPNUMBER
     */
    public String getFUNDOPPNUMBER()
    {
        return FUNDOPPNUMBER;
    }


    /** 
     * Set the value related to the column: FUNDOPPNUMBER
     * @param FUNDOPPNUMBER the FUNDOPPNUMBER value you whish to set
     */
    public void setFUNDOPPNUMBER(String FUNDOPPNUMBER)
    {
        this.FUNDOPPNUMBER = FUNDOPPNUMBER;
    }

    /** 
     * Return the value associated with the column: AORNAME
     */
    public String getAORNAME()
    {
        return AORNAME;
    }


    /** 
     * Set the value related to the column: AORNAME
     * @param AORNAME the AORNAME value you whish to set
     */
    public void setAORNAME(String AORNAME)
    {
        this.AORNAME = AORNAME;
    }

    /** 
     * Return the value associated with the column: PROJECTNAME
     */
    public String getPROJECTNAME()
    {
        return PROJECTNAME;
    }


    /** 
     * Set the value related to the column: PROJECTNAME
     * @param PROJECTNAME the PROJECTNAME value you whish to set
     */
    public void setPROJECTNAME(String PROJECTNAME)
    {
        this.PROJECTNAME = PROJECTNAME;
    }

    /** 
     * Return the value associated with the column: AGENCYRCVDDATE
     */
    public String getAGENCYRCVDDATE()
    {
        return AGENCYRCVDDATE;
    }


    /** 
     * Set the value related to the column: AGENCYRCVDDATE
     * @param AGENCYRCVDDATE the AGENCYRCVDDATE value you whish to set
     */
    public void setAGENCYRCVDDATE(String AGENCYRCVDDATE)
    {
        this.AGENCYRCVDDATE = AGENCYRCVDDATE;
    }

    /** 
     * Return the value associated with the column: AGENCYACCPTDATE
     */
    public String getAGENCYACCPTDATE()
    {
        return AGENCYACCPTDATE;
    }


    /** 
     * Set the value related to the column: AGENCYACCPTDATE
     * @param AGENCYACCPTDATE the AGENCYACCPTDATE value you whish to set
     */
    public void setAGENCYACCPTDATE(String AGENCYACCPTDATE)
    {
        this.AGENCYACCPTDATE = AGENCYACCPTDATE;
    }

    /** 
     * Return the value associated with the column: AGENCYNAME
     */
    public String getAGENCYNAME()
    {
        return AGENCYNAME;
    }


    /** 
     * Set the value related to the column: AGENCYNAME
     * @param AGENCYNAME the AGENCYNAME value you whish to set
     */
    public void setAGENCYNAME(String AGENCYNAME)
    {
        this.AGENCYNAME = AGENCYNAME;
    }

    /** 
     * Return the value associated with the column: AGENCYTRACKINGNUMBER
     */
    public String getAGENCYTRACKINGNUMBER()
    {
        return AGENCYTRACKINGNUMBER;
    }


    /** 
     * Set the value related to the column: AGENCYTRACKINGNUMBER
     * @param AGENCYTRACKINGNUMBER the AGENCYTRACKINGNUMBER value you whish to set
     */
    public void setAGENCYTRACKINGNUMBER(String AGENCYTRACKINGNUMBER)
    {
        this.AGENCYTRACKINGNUMBER = AGENCYTRACKINGNUMBER;
    }

    /** 
     * Return the value associated with the column: AGENCYID
     */
    public String getAGENCYID()
    {
        return AGENCYID;
    }


    /** 
     * Set the value related to the column: AGENCYID
     * @param AGENCYID the AGENCYID value you whish to set
     */
    public void setAGENCYID(String AGENCYID)
    {
        this.AGENCYID = AGENCYID;
    }

    /** 
     * Return the value associated with the column: COMPETITIONID
     */
    public String getCOMPETITIONID()
    {
        return COMPETITIONID;
    }


    /** 
     * Set the value related to the column: COMPETITIONID
     * @param COMPETITIONID the COMPETITIONID value you whish to set
     */
    public void setCOMPETITIONID(String COMPETITIONID)
    {
        this.COMPETITIONID = COMPETITIONID;
    }

    /** 
     * Return the value associated with the column: TFD_APPLICATIONID
     */
    public long getTFD_APPLICATIONID()
    {
        return TFD_APPLICATIONID;
    }


    /** 
     * Set the value related to the column: TFD_APPLICATIONID
     * @param TFD_APPLICATIONID the TFD_APPLICATIONID value you whish to set
     */
    public void setTFD_APPLICATIONID(long TFD_APPLICATIONID)
    {
        this.TFD_APPLICATIONID = TFD_APPLICATIONID;
    }

    /** 
     * Return the value associated with the column: STATE
     */
    public String getSTATE()
    {
        return STATE;
    }


    /** 
     * Set the value related to the column: STATE
     * @param STATE the STATE value you whish to set
     */
    public void setSTATE(String STATE)
    {
        this.STATE = STATE;
    }

    /** 
     * Return the value associated with the column: ZIP
     */
    public String getZIP()
    {
        return ZIP;
    }


    /** 
     * Set the value related to the column: ZIP
     * @param ZIP the ZIP value you whish to set
     */
    public void setZIP(String ZIP)
    {
        this.ZIP = ZIP;
    }

    /** 
     * Return the value associated with the column: COUNTRY
     */
    public String getCOUNTRY()
    {
        return COUNTRY;
    }


    /** 
     * Set the value related to the column: COUNTRY
     * @param COUNTRY the COUNTRY value you whish to set
     */
    public void setCOUNTRY(String COUNTRY)
    {
        this.COUNTRY = COUNTRY;
    }

    /** 
     * Return the value associated with the column: REQUESTEDAMOUNT
     */
    public double getREQUESTEDAMOUNT()
    {
        return REQUESTEDAMOUNT;
    }


    /** 
     * Set the value related to the column: REQUESTEDAMOUNT
     * @param REQUESTEDAMOUNT the REQUESTEDAMOUNT value you whish to set
     */
    public void setREQUESTEDAMOUNT(double REQUESTEDAMOUNT)
    {
        this.REQUESTEDAMOUNT = REQUESTEDAMOUNT;
    }

    /** 
     * Return the value associated with the column: APPLICANTTYPE
     */
    public String getAPPLICANTTYPE()
    {
        return APPLICANTTYPE;
    }


    /** 
     * Set the value related to the column: APPLICANTTYPE
     * @param APPLICANTTYPE the APPLICANTTYPE value you whish to set
     */
    public void setAPPLICANTTYPE(String APPLICANTTYPE)
    {
        this.APPLICANTTYPE = APPLICANTTYPE;
    }

    /** 
     * Return the value associated with the column: APPLICATIONTYPE
     */
    public String getAPPLICATIONTYPE()
    {
        return APPLICATIONTYPE;
    }


    /** 
     * Set the value related to the column: APPLICATIONTYPE
     * @param APPLICATIONTYPE the APPLICATIONTYPE value you whish to set
     */
    public void setAPPLICATIONTYPE(String APPLICATIONTYPE)
    {
        this.APPLICATIONTYPE = APPLICATIONTYPE;
    }



    /** 
     * Set all properties except APPLICATIONTYPE and APPLICANTTYPE.
     * @param PROCESSID
     * @param FORMTYPE
     * @param RECEIPTID
     * @param DATERECEIVED
     * @param SUBMISSIONNAME
     * @param APPLICANTNAME
     * @param OWNER
     * @param DUNSNUMBER
     * @param CFDANUMBER
     * @param FUNDOPPNUMBER
     * @param AORNAME
     * @param PROJECTNAME
     * @param AGENCYRCVDDATE
     * @param AGENCYACCPTDATE
     * @param AGENCYNAME
     * @param AGENCYTRACKINGNUMBER
     * @param AGENCYID
     * @param COMPETITIONID
     * @param TFD_APPLICATIONID
     * @param STATE
     * @param ZIP
     * @param COUNTRY
     * @param REQUESTEDAMOUNT
     */
    public void setAll(String PROCESSID, String FORMTYPE, String RECEIPTID, String DATERECEIVED, String SUBMISSIONNAME, String APPLICANTNAME, String OWNER, String DUNSNUMBER, String CFDANUMBER, String FUNDOPPNUMBER, String AORNAME, String PROJECTNAME, String AGENCYRCVDDATE, String AGENCYACCPTDATE, String AGENCYNAME, String AGENCYTRACKINGNUMBER, String AGENCYID, String COMPETITIONID, long TFD_APPLICATIONID, String STATE, String ZIP, String COUNTRY, double REQUESTEDAMOUNT)
    {
        // Overwrites the 23 listed fields, nulls included, and leaves APPLICATIONTYPE and
        // APPLICANTTYPE untouched, so values set earlier for those two survive. Argument order
        // follows the field declarations. Since most arguments are Strings, swapping two of them
        // still compiles.
        this.PROCESSID = PROCESSID;
        this.FORMTYPE = FORMTYPE;
        this.RECEIPTID = RECEIPTID;
        this.DATERECEIVED = DATERECEIVED;
        this.SUBMISSIONNAME = SUBMISSIONNAME;
        this.APPLICANTNAME = APPLICANTNAME;
        this.OWNER = OWNER;
        this.DUNSNUMBER = DUNSNUMBER;
        this.CFDANUMBER = CFDANUMBER;
        this.FUNDOPPNUMBER = FUNDOPPNUMBER;
        this.AORNAME = AORNAME;
        this.PROJECTNAME = PROJECTNAME;
        this.AGENCYRCVDDATE = AGENCYRCVDDATE;
        this.AGENCYACCPTDATE = AGENCYACCPTDATE;
        this.AGENCYNAME = AGENCYNAME;
        this.AGENCYTRACKINGNUMBER = AGENCYTRACKINGNUMBER;
        this.AGENCYID = AGENCYID;
        this.COMPETITIONID = COMPETITIONID;
        this.TFD_APPLICATIONID = TFD_APPLICATIONID;
        this.STATE = STATE;
        this.ZIP = ZIP;
        this.COUNTRY = COUNTRY;
        this.REQUESTEDAMOUNT = REQUESTEDAMOUNT;
    }


    /** 
     * Compare two objects. APPLICATIONTYPE and APPLICANTTYPE are not compared.
     * @param valueObject object containing the same fields to compare
     * @return true if the given object has the same data
     */
    public boolean hasEqualMapping(TFormData valueObject)
    {
        // Returns at the first mismatch. The order of checks only decides which one ends the
        // comparison, not the result. valueObject must not be null, since its getters are called
        // without a check. For text fields null matches only null. String.equals is case- and
        // space-sensitive, so "Form A" and "form a " differ.
        if (this.PROCESSID == null)
        {
            if (valueObject.getPROCESSID() != null)
            {
                return(false);
            }
        }
        else if (!this.PROCESSID.equals(valueObject.getPROCESSID()))
        {
            return(false);
        }
        if (this.FORMTYPE == null)
        {
            if (valueObject.getFORMTYPE() != null)
            {
                return(false);
            }
        }
        else if (!this.FORMTYPE.equals(valueObject.getFORMTYPE()))
        {
            return(false);
        }
        if (this.RECEIPTID == null)
        {
            if (valueObject.getRECEIPTID() != null)
            {
                return(false);
            }
        }
        else if (!this.RECEIPTID.equals(valueObject.getRECEIPTID()))
        {
            return(false);
        }
        if (this.DATERECEIVED == null)
        {
            if (valueObject.getDATERECEIVED() != null)
            {
                return(false);
            }
        }
        else if (!this.DATERECEIVED.equals(valueObject.getDATERECEIVED()))
        {
            return(false);
        }
        if (this.SUBMISSIONNAME == null)
        {
            if (valueObject.getSUBMISSIONNAME() != null)
            {
                return(false);
            }
        }
        else if (!this.SUBMISSIONNAME.equals(valueObject.getSUBMISSIONNAME()))
        {
            return(false);
        }
        if (this.APPLICANTNAME == null)
        {
            if (valueObject.getAPPLICANTNAME() != null)
            {
                return(false);
            }
        }
        else if (!this.APPLICANTNAME.equals(valueObject.getAPPLICANTNAME()))
        {
            return(false);
        }
        if (this.OWNER == null)
        {
            if (valueObject.getOWNER() != null)
            {
                return(false);
            }
        }
        else if (!this.OWNER.equals(valueObject.getOWNER()))
        {
            return(false);
        }
        if (this.DUNSNUMBER == null)
        {
            if (valueObject.getDUNSNUMBER() != null)
            {
                return(false);
            }
        }
        else if (!this.DUNSNUMBER.equals(valueObject.getDUNSNUMBER()))
        {
            return(false);
        }
        if (this.CFDANUMBER == null)
        {
            if (valueObject.getCFDANUMBER() != null)
            {
                return(false);
            }
        }
        else if (!this.CFDANUMBER.equals(valueObject.getCFDANUMBER()))
        {
            return(false);
        }
        if (this.FUNDOPPNUMBER == null)
        {
            if (valueObject.getFUNDOPPNUMBER() != null)
            {
                return(false);
            }
        }
        else if (!this.FUNDOPPNUMBER.equals(valueObject.getFUNDOPPNUMBER()))
        {
            return(false);
        }
        if (this.AORNAME == null)
        {
            if (valueObject.getAORNAME() != null)
            {
                return(false);
            }
        }
        else if (!this.AORNAME.equals(valueObject.getAORNAME()))
        {
            return(false);
        }
        if (this.PROJECTNAME == null)
        {
            if (valueObject.getPROJECTNAME() != null)
            {
                return(false);
            }
        }
        else if (!this.PROJECTNAME.equals(valueObject.getPROJECTNAME()))
        {
            return(false);
        }
        if (this.AGENCYRCVDDATE == null)
        {
            if (valueObject.getAGENCYRCVDDATE() != null)
            {
                return(false);
            }
        }
        else if (!this.AGENCYRCVDDATE.equals(valueObject.getAGENCYRCVDDATE()))
        {
            return(false);
        }
        if (this.AGENCYACCPTDATE == null)
        {
            if (valueObject.getAGENCYACCPTDATE() != null)
            {
                return(false);
            }
        }
        else if (!this.AGENCYACCPTDATE.equals(valueObject.getAGENCYACCPTDATE()))
        {
            return(false);
        }
        if (this.AGENCYNAME == null)
        {
            if (valueObject.getAGENCYNAME() != null)
            {
                return(false);
            }
        }
        else if (!this.AGENCYNAME.equals(valueObject.getAGENCYNAME()))
        {
            return(false);
        }
        if (this.AGENCYTRACKINGNUMBER == null)
        {
            if (valueObject.getAGENCYTRACKINGNUMBER() != null)
            {
                return(false);
            }
        }
        else if (!this.AGENCYTRACKINGNUMBER.equals(valueObject.getAGENCYTRACKINGNUMBER()))
        {
            return(false);
        }
        if (this.AGENCYID == null)
        {
            if (valueObject.getAGENCYID() != null)
            {
                return(false);
            }
        }
        else if (!this.AGENCYID.equals(valueObject.getAGENCYID()))
        {
            return(false);
        }
        if (this.COMPETITIONID == null)
        {
            if (valueObject.getCOMPETITIONID() != null)
            {
                return(false);
            }
        }
        else if (!this.COMPETITIONID.equals(valueObject.getCOMPETITIONID()))
        {
            return(false);
        }
        // Primitive comparison, so no null case is needed. Two objects whose ids were never set
        // both hold 0 and pass here.
        if (valueObject.getTFD_APPLICATIONID() != this.TFD_APPLICATIONID)
        {
            return(false);
        }
        if (this.STATE == null)
        {
            if (valueObject.getSTATE() != null)
            {
                return(false);
            }
        }
        else if (!this.STATE.equals(valueObject.getSTATE()))
        {
            return(false);
        }
        if (this.ZIP == null)
        {
            if (valueObject.getZIP() != null)
            {
                return(false);
            }
        }
        else if (!this.ZIP.equals(valueObject.getZIP()))
        {
            return(false);
        }
        if (this.COUNTRY == null)
        {
            if (valueObject.getCOUNTRY() != null)
            {
                return(false);
            }
        }
        else if (!this.COUNTRY.equals(valueObject.getCOUNTRY()))
        {
            return(false);
        }
        // Exact double comparison: a NaN amount never matches, not even itself, while 0.0 and -0.0
        // match.
        if (valueObject.getREQUESTEDAMOUNT() != this.REQUESTEDAMOUNT)
        {
            return(false);
        }
        return(true);
    }


    /**
     * One "field = value" line per column follows the DaoGen version line. A null field prints as
     * "null", the same as the text "null". REQUESTEDAMOUNT is written by Double.toString, so 1500
     * prints as 1500.0 and 12000000 as 1.2E7.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer(this.getDaogenVersion());
        sb.append("\nclass TFormData, mapping to table TFormData\n");
        sb.append("Persistent attributes: \n"); 
        sb.append("PROCESSID = ").append(this.PROCESSID).append("\n"); 
        sb.append("FORMTYPE = ").append(this.FORMTYPE).append("\n"); 
        sb.append("RECEIPTID = ").append(this.RECEIPTID).append("\n"); 
        sb.append("DATERECEIVED = ").append(this.DATERECEIVED).append("\n"); 
        sb.append("SUBMISSIONNAME = ").append(this.SUBMISSIONNAME).append("\n"); 
        sb.append("APPLICANTNAME = ").append(this.APPLICANTNAME).append("\n"); 
        sb.append("OWNER = ").append(this.OWNER).append("\n"); 
        sb.append("DUNSNUMBER = ").append(this.DUNSNUMBER).append("\n"); 
        sb.append("CFDANUMBER = ").append(this.CFDANUMBER).append("\n"); 
        sb.append("FUNDOPPNUMBER = ").append(this.FUNDOPPNUMBER).append("\n"); 
        sb.append("AORNAME = ").append(this.AORNAME).append("\n"); 
        sb.append("PROJECTNAME = ").append(this.PROJECTNAME).append("\n"); 
        sb.append("AGENCYRCVDDATE = ").append(this.AGENCYRCVDDATE).append("\n"); 
        sb.append("AGENCYACCPTDATE = ").append(this.AGENCYACCPTDATE).append("\n"); 
        sb.append("AGENCYNAME = ").append(this.AGENCYNAME).append("\n"); 
        sb.append("AGENCYTRACKINGNUMBER = ").append(this.AGENCYTRACKINGNUMBER).append("\n"); 
        sb.append("AGENCYID = ").append(this.AGENCYID).append("\n"); 
        sb.append("COMPETITIONID = ").append(this.COMPETITIONID).append("\n"); 
        sb.append("TFD_APPLICATIONID = ").append(this.TFD_APPLICATIONID).append("\n"); 
        sb.append("STATE = ").append(this.STATE).append("\n"); 
        sb.append("ZIP = ").append(this.ZIP).append("\n"); 
        sb.append("COUNTRY = ").append(this.COUNTRY).append("\n"); 
        sb.append("REQUESTEDAMOUNT = ").append(this.REQUESTEDAMOUNT).append("\n"); 
        return(sb.toString());
    }

    public Object clone()
    {
        // Builds a new object rather than calling super.clone. Fields start at their defaults and
        // are filled one by one below.
        TFormData cloned = new TFormData();
        
            // Each non-null text field gets its own String instance with the same characters; null
            // stays null.
            cloned.setPROCESSID(this.PROCESSID == null ? null : new String(this.PROCESSID));
        
            cloned.setFORMTYPE(this.FORMTYPE == null ? null : new String(this.FORMTYPE));
        
            cloned.setRECEIPTID(this.RECEIPTID == null ? null : new String(this.RECEIPTID));
        
            cloned.setDATERECEIVED(this.DATERECEIVED == null ? null : new String(this.DATERECEIVED));
        
            cloned.setSUBMISSIONNAME(this.SUBMISSIONNAME == null ? null : new String(this.SUBMISSIONNAME));
        
            cloned.setAPPLICANTNAME(this.APPLICANTNAME == null ? null : new String(this.APPLICANTNAME));
        
            cloned.setOWNER(this.OWNER == null ? null : new String(this.OWNER));
        
            cloned.setDUNSNUMBER(this.DUNSNUMBER == null ? null : new String(this.DUNSNUMBER));
        
            cloned.setCFDANUMBER(this.CFDANUMBER == null ? null : new String(this.CFDANUMBER));
        
            cloned.setFUNDOPPNUMBER(this.FUNDOPPNUMBER == null ? null : new String(this.FUNDOPPNUMBER));
        
            cloned.setAORNAME(this.AORNAME == null ? null : new String(this.AORNAME));
        
            cloned.setPROJECTNAME(this.PROJECTNAME == null ? null : new String(this.PROJECTNAME));
        
            cloned.setAGENCYRCVDDATE(this.AGENCYRCVDDATE == null ? null : new String(this.AGENCYRCVDDATE));
        
            cloned.setAGENCYACCPTDATE(this.AGENCYACCPTDATE == null ? null : new String(this.AGENCYACCPTDATE));
        
            cloned.setAGENCYNAME(this.AGENCYNAME == null ? null : new String(this.AGENCYNAME));
        
            cloned.setAGENCYTRACKINGNUMBER(this.AGENCYTRACKINGNUMBER == null ? null : new String(this.AGENCYTRACKINGNUMBER));
        
            cloned.setAGENCYID(this.AGENCYID == null ? null : new String(this.AGENCYID));
        
            cloned.setCOMPETITIONID(this.COMPETITIONID == null ? null : new String(this.COMPETITIONID));
        
            // The two numeric fields are primitives and are copied by value.
            cloned.setTFD_APPLICATIONID(this.TFD_APPLICATIONID);
        
            cloned.setSTATE(this.STATE == null ? null : new String(this.STATE));
        
            cloned.setZIP(this.ZIP == null ? null : new String(this.ZIP));
        
            cloned.setCOUNTRY(this.COUNTRY == null ? null : new String(this.COUNTRY));
        
            cloned.setREQUESTEDAMOUNT(this.REQUESTEDAMOUNT);
        
            cloned.setAPPLICATIONTYPE(this.APPLICATIONTYPE == null ? null : new String(this.APPLICATIONTYPE));
        
            cloned.setAPPLICANTTYPE(this.APPLICANTTYPE == null ? null : new String(this.APPLICANTTYPE));

        return(cloned);
    }


    /**
     * This attribute indicates which version of daogen generates this file
     * @return DaoGen version number
     */
    public String getDaogenVersion()
    {
        // Used by toString as its first line; the text is fixed in this class.
        return("DaoGen version 2.2.2");
    }
    
}
