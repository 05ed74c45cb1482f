/*
 * Reads system data type versions from DataTypeBean rows. Each bean is turned into a
 * SystemDataTypeVersion carrying name, version, namespace prefix and description. The schema LOB
 * is loaded only when a schema is asked for. A single lookup that finds no row returns null, and
 * an empty table returns an empty list.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.TableRowBeans;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.DataTypeBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersionSchema;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.SystemDataTypeDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class SystemDataTypeDataTypeBeanDAO implements SystemDataTypeDAO
{
	private static Logger _log = Logger.getLogger(SystemDataTypeDataTypeBeanDAO.class);

	/**
	 * A null or empty query result gives Collections.EMPTY_LIST, which is immutable, so callers
	 * must not add to it. Otherwise the result holds one version per bean, in query order.
	 */
	public Collection getAllSystemDataTypeVersions()
	{
		List dataTypeBeans = DataTypeBean.queryForAll();

		if (dataTypeBeans == null || dataTypeBeans.size() == 0)
		{
			_log.debug("Unable to find any SystemDataTypeVersions: retrieved DataTypeBean list: " + dataTypeBeans + " Returning empty Collection");
			return Collections.EMPTY_LIST;
		}

		Collection systemDataTypeVersions = new ArrayList(dataTypeBeans.size());
		Iterator it = dataTypeBeans.iterator();

		while (it.hasNext())
		{
			systemDataTypeVersions.add(dataTypeBeanToSystemDataTypeVersion((DataTypeBean) it.next()));
		}

		return systemDataTypeVersions;
	}

	/**
	 * Only metadata is copied. The schema stays in the bean's LOB and is not loaded here.
	 */
	private SystemDataTypeVersion dataTypeBeanToSystemDataTypeVersion(DataTypeBean datatype)
	{
		SystemDataTypeVersion sdtv = new SystemDataTypeVersion(datatype.getName(), datatype.getVersion(), datatype.getNsprefix());
		sdtv.setDescription(datatype.getDescription());
		return sdtv;
	}

	public SystemDataTypeVersion getSystemDataTypeVersion(SystemDataTypeVersionKey key)
	{
		DataTypeBean dt = DataTypeBean.queryByDataTypeNameVersion(key.getTypeName(), key.getVersion());

		if (dt == null)
		{
			_log.debug("Unable to find the SystemDataTypeVersion: " + key + " returning null.");
			return null;
		}

		return dataTypeBeanToSystemDataTypeVersion(dt);

	}

	/**
	 * Performs the same name-and-version lookup as getSystemDataTypeVersion, then loads the LOB.
	 * It returns null if the row is missing or the LOB load fails. The schema is paired with the
	 * caller's key, not a key rebuilt from the row.
	 */
	public SystemDataTypeVersionSchema getSystemDataTypeVersionSchema(SystemDataTypeVersionKey key)
	{
		DataTypeBean dt = DataTypeBean.queryByDataTypeNameVersion(key.getTypeName(), key.getVersion());

		if (dt == null)
		{
			_log.debug("Unable to find the SystemDataTypeVersion: " + key + " returning null.");
			return null;
		}

		if (!dt.retrieveLOB())
		{
			_log.warn("Unable to load the Schema for the SystemDataTypeVersion: " + key + " returning null.");
			return null;
		}

		return new SystemDataTypeVersionSchema(key, dt.getSysdataschema());
	}
}
