package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.SimpleXMLReader;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.SubmissionType;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * Description:  Provide API to read rules from XML file.
 * Rules sets can be accessed by 'type', where type is a string representing
 * the set of rule categories that can apply to a 'type' of submission.
 * A HashMap is maintained where the type string is the key and the
 * value is a vector of rules.
 */

public abstract class RuleSet {

  // create logger
  private static Logger _log = Logger.getLogger(RuleSet.class);
  protected Vector subTypes;
  protected HashMap hm;
  protected Class sdClass;

  public RuleSet(String ruleSetTypeName, Vector slist) {
    try {
      // Instantiate XML Configuration Reader to parse the rules/config file
      SimpleXMLReader sxmlr = new SimpleXMLReader();
      StringBuffer sb = new StringBuffer();
      sb.append(SystemConfiguration.getString("DATATOP"));
      sb.append(SystemConfiguration.getString("SYSTEMDATA"));
      sb.append("RuleSets.xml");
      File f = new File(sb.toString());
      hm  = new HashMap();
      subTypes = slist;
      if (f.exists()== false) {
        _log.fatal("RuleSet " + ruleSetTypeName +
            ": No Rules available for ruleSetType="
            + ruleSetTypeName + " at " + f.getAbsolutePath());
        return;
      }
      else {
        FileReader mfr = new FileReader(f);
        try {
          sxmlr.readRules(new InputSource(mfr),ruleSetTypeName, subTypes, hm);
        }
        finally {
          mfr.close();
        }
      }
      if (hm.size() == 0) {
        _log.fatal("RuleSet " + ruleSetTypeName + ": Zero Rules Read from " +
            f.getAbsolutePath());
      }
      else {
        _log.debug("RuleSet " + ruleSetTypeName + ": Size=" + hm.size()
                   + ": " + hm.toString());
      }
    }
    catch (Exception x) {
      _log.error("RuleSet: Cannot construct rules. Exception " + x, x);
    }
  }

  //use the complete list of all valid types as the second parameter.
  public RuleSet(String ruleSetTypeName) {
    try {
      // Instantiate XML Configuration Reader to parse the rules/config file
      SimpleXMLReader sxmlr = new SimpleXMLReader();
      StringBuffer sb = new StringBuffer();
      sb.append(SystemConfiguration.getString("DATATOP"));
      sb.append(SystemConfiguration.getString("SYSTEMDATA"));
      sb.append("RuleSets.xml");
      File f = new File(sb.toString());
      hm  = new HashMap();
      subTypes = SubmissionType.getTypesAsStrings();
      subTypes.add(new String("ALL"));
      if (f.exists()== false) {
        _log.fatal("RuleSet " + ruleSetTypeName +
            ": No Rules available for ruleSetType="
            + ruleSetTypeName + " at " + f.getAbsolutePath());
        return;
      }
      else {
        FileReader mfr = new FileReader(f);
        try {
          sxmlr.readRules(new InputSource(mfr),ruleSetTypeName, subTypes, hm);
        }
        finally {
          mfr.close();
        }
      }
      if (hm.size() == 0) {
        _log.fatal("RuleSet " + ruleSetTypeName + ": Zero Rules Read from " +
            f.getAbsolutePath());
      }
      else {
        _log.debug("RuleSet " + ruleSetTypeName + ": Size=" + hm.size()
                   + ": " + hm.toString());
      }
    }
    catch (Exception x) {
      _log.error("RuleSet: Cannot construct rules. Exception: " + x, x);
    }
  }
}
