package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.families;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialected;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.CoverSheet;

/**
 * <h3>Form Family Dialect</h3>
 * <p>A handle to the dialect of a Form, based from the cover sheet.
 *
 * @stereotype Value
 *  
 */
public class FormFamilyDialect implements Dialected {

	private CoverSheet  _cover;

    private Dialect     _dialect;

	public FormFamilyDialect(CoverSheet cover) {
		// The dialect is read once here. A null cover throws NullPointerException, and a later
		// setCover does not change the stored dialect.
		_dialect = cover.getDialect();
		_cover = cover;
	}

    public Dialect getDialect() {
       return _dialect;
	}

 	public CoverSheet getCover() {
		return _cover;
	}

    protected void setCover(CoverSheet cover) {
        _cover = cover;
    }

}
