/*
 * Plain bean holding one CFDA program's number, agency and title. Equality and hash use the number
 * and title only, so two records that differ only by agency are equal.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.ObjectEqualityUtils;

public class CFDAProgram
{

  private String _CFDANumber;

  private String _Agency;

  private String _ProgramTitle;

  /**
   * Hibernate, which CFDAManager maps to this class, needs this no-argument constructor.
   */
  public CFDAProgram()
  {
  }

  public String getAgency()
  {
    return _Agency;
  }

  public String getCFDANumber()
  {
    return _CFDANumber;
  }

  public String getProgramTitle()
  {
    return _ProgramTitle;
  }

  public void setAgency(String agency)
  {
    _Agency = agency;
  }

  public void setCFDANumber(String cfdaNumber)
  {
    _CFDANumber = cfdaNumber;
  }

  public void setProgramTitle(String programTitle)
  {
    _ProgramTitle = programTitle;
  }

  /**
   * Returns true if the supplied object is a CFDAProgram and the CFDANUmber and
   * ProgramTitles match
   */
  public boolean equals(Object o)
  {
    if (!(o instanceof CFDAProgram))
    {
      return false;
    }
    CFDAProgram other = (CFDAProgram) o;
    return (ObjectEqualityUtils.objectsEqual(_CFDANumber,
        other.getCFDANumber()))
        && (ObjectEqualityUtils.objectsEqual(_ProgramTitle,
            other.getProgramTitle()));
  }

  public int hashCode()
  {
    // Combines the same two fields that equals compares, so equal objects hash alike; a null field
    // adds 0, so both fields null gives 31*0+0 = 0.
    int h = (_CFDANumber == null) ? 0 : _CFDANumber.hashCode();
    return 31 * h + ((_ProgramTitle == null) ? 0 : _ProgramTitle.hashCode());
  }

  public String toString()
  {
    // String concatenation prints null fields as "null", for example "10.001 (null) Title".
    return _CFDANumber + " (" + _Agency + ") " + _ProgramTitle;
  }

}
