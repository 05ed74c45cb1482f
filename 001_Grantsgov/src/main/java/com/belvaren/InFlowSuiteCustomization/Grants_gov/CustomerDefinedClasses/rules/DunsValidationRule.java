/*
 * Field validation rule that accepts a form only if a directory group exists whose name is the
 * prefix plus the normalized DUNS number, checked through LdapUtils.groupExists. init can replace
 * the default prefix and DUNS field name from the rule configuration. checkRule then takes the
 * DUNS from the field map it is given, falling back to the legacy SF424.OrgDuns key.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.rules;

import com.belvaren.InFlowSuite.Operational.RuleClasses.FVRule;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.LdapUtils;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.StringUtils;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DunsValidationRule extends FVRule {
    /**
     * An instance field, unlike the static loggers in the other rules, so each rule object looks
     * up its logger when it is constructed.
     */
    private Logger _log = Logger.getLogger(dunsValidationRuleClass != null ? dunsValidationRuleClass : (dunsValidationRuleClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.rules.DunsValidationRule")));
    private String prefix = "DUNS_";
    private String dunsFieldName = "DUNS";

    public DunsValidationRule() {
        super();
    }

    public void init(HashMap aSet) {
        this.ruleInfo_ = aSet;
        Vector rule = null;
        _log.debug("Initializing DunsValidationRule ...");
        // For each key that is present, the last element of its Vector wins; keys that are absent
        // keep their defaults.
        if (aSet.containsKey("DunsRolePrefix")) {
            rule = (Vector) (aSet.get("DunsRolePrefix"));
            for (int i = 0; i < rule.size(); i++) {
                prefix = (String) rule.get(i);
                _log.debug("Found prefix : " + prefix);
            }
        }

        if (aSet.containsKey("DunsFieldName")) {
            rule = (Vector) (aSet.get("DunsFieldName"));
            for (int i = 0; i < rule.size(); i++) {
                dunsFieldName = (String) rule.get(i);
                _log.debug("Found dunsFieldName : " + dunsFieldName);
            }
        }
    }

    public boolean checkRule(String formDef, HashMap aSet, String[] ruleDetails, HashMap[] ruleDetailSet) {
        String DUNS = "";
        int i = 0;
        boolean logDetails = true;
        String dunsNum = "";
        String checkedNum = "";

        _log.debug("Checking the DUNS number in field : " + dunsFieldName);

        // A null map, or one holding neither DUNS key, fails without querying the directory.
        if (aSet != null) {
            if (aSet.containsKey(dunsFieldName)) {
                dunsNum = (String) aSet.get(dunsFieldName);
            }
            else {
                if (aSet.containsKey("SF424.OrgDuns")) {
                    _log.warn("Using legacy DUNS field for Rules Validation!");
                    dunsNum = (String) aSet.get("SF424.OrgDuns");
                }
                else {
                    _log.error("Unable to locate DUNS");
                    return false;
                }
            }
        }
        else {
            _log.error("Unable to validate DUNS - forminfo null");
            return false;
        }


        // Dashes are stripped, the value is trimmed, and "0000" is appended when it is shorter
        // than 10 characters, so "123456789" is looked up as prefix + "1234567890000".
        DUNS = StringUtils.stripChars(dunsNum,'-').trim();
        if (DUNS.length() < 10) DUNS += "0000";
        
        _log.debug(" Validating DUNS number : " + DUNS);
        // The rule's result is exactly whether this group exists.
        boolean exists = LdapUtils.groupExists(prefix + DUNS);

        if (logDetails) {
            if (exists) {
                _log.debug(" Found DUNS number : " + DUNS);
            }
            else {
                _log.debug(" Invalid DUNS number : " + DUNS);
            }
        }

        return exists;
    }

    static Class dunsValidationRuleClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
