package com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage;

import com.belvaren.InFlowSuite.DataManagement.FieldMapping.DocumentRoot;
import com.belvaren.InFlowSuite.DataManagement.FieldMapping.MultiPageDestinationType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

/**
 * Entry point for one document: unlike the group processors, a missing root or root table is an
 * error rather than a skip.
 */
public class DocumentRootProcessor extends DefaultProcessor {

	public static void process(DocumentRoot documentRoot, XMLToDBStorageData data)
						throws ProcessingException {
		if (documentRoot == null) {
			throw new ProcessingException("No document root",
										  "DocumentRootProcessor.process: the " +
										  "document root is null");
		}

		Table table = getTableObject(documentRoot, data);
		if (table == null) {
			throw new ProcessingException("No db table",
										  "DocumentRootProcessor.process: there was" +
										  " not db table for the document root");
		}
		
		// Every nested processor without its own table writes into this row.
		Row cpRow = table.getNewRow();

		// Process any group transfers for this document root
		processGroupTransfers(cpRow, documentRoot, data);

		// Process any mapped value fields for this document root
		processMappedValueFields(cpRow, documentRoot, data);
		
		// Process any field values for this document root
		processFieldValues(cpRow, documentRoot, data);

		// Process the multipage destinations for the file
		processMultiPageDestinations(documentRoot, data);
		
		// Process the grouped datas for the document root
		processGroupedDatas(cpRow, documentRoot, data);
		
		// Process any computed field for this document root
		processComputedFields(cpRow, documentRoot, data);

		// Parameter and fixed action fields run last and only when something above added a field,
		// so they alone never fill an empty row.
		processCheckboxes(cpRow, documentRoot, data);

		// Process any parameter fields for this document root
		if (cpRow.getFieldCount() > 0) {
			processParameterFields(cpRow, documentRoot, data);
		
			// Process the fixed action fields for the document root
			processFixedActionFields(cpRow, documentRoot, data);
		}
	}

	private static void processMultiPageDestinations(
				DocumentRoot documentRoot,
				XMLToDBStorageData data)
										throws ProcessingException {
		MultiPageDestinationType[] mpDests = documentRoot.getMultiPageDestinations();
		
		if (mpDests == null) return;
		
		for (int ii=0; ii < mpDests.length; ii++) {
			// Multi-page destinations get no row; they work through data only.
			MultiPageDestinationProcessor.process(mpDests[ii], data);
		}
	}
}
