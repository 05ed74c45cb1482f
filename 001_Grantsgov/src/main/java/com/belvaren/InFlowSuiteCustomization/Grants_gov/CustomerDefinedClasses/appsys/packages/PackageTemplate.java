/*
 * Holds a package template's id, name and owning agency; equality depends on name and agency only,
 * and the display string adds the id once one is set.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.Agency;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.ObjectEqualityUtils;

public class PackageTemplate {
    /**
     * Marks an id that was never set; toString leaves the id out while _id still holds this value.
     */
    public final static long EMPTY_ID = -42;
    private long _id = EMPTY_ID;
    private String _name;
    private Agency _owningAgency;

    public long getId() {
        return _id;
    }

    public void setId(long id) {
        _id = id;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public Agency getOwningAgency() {
        return _owningAgency;
    }

    public void setOwningAgency(Agency agency) {
        _owningAgency = agency;
    }

    public boolean equals(Object o) {
        if(!(o instanceof PackageTemplate)){
            return false;
        }
        
        PackageTemplate other = (PackageTemplate) o;
        // _id takes no part in the test, so templates with the same name and agency but different
        // ids are equal.
        return ObjectEqualityUtils.objectsEqual(_name, other.getName()) && ObjectEqualityUtils.objectsEqual(_owningAgency, other.getOwningAgency());
    }
    
    public String toString() {
        // _owningAgency must be set first, or this line throws a NullPointerException; with id 7,
        // agency text A and name N the result is "7: A's N".
        StringBuffer displayName = new StringBuffer(_owningAgency.toString());
        displayName.append("'s ").append(_name);
        if (_id != EMPTY_ID) {
            displayName.insert(0, ": ");
            displayName.insert(0, _id);
        }
        return displayName.toString();
    }
}
