/*
 * Declares one callback through which an implementer is handed a Map of results.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import java.util.Map;

public interface JDBCDataContainer
{
    void addResultMap(Map resultMap);
}
