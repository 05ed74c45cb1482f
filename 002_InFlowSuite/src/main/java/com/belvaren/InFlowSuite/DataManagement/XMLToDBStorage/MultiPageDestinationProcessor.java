/*
 * Writes a multipage form's data into one destination table, one row per page instance. process
 * looks up the table, then fills rows for the first page and after that for each numbered template
 * page, so first-page rows always come before template rows. Each page instance goes through
 * processFields, which runs the inherited field passes on a fresh row. The template page count
 * comes from a field in the filed document, read through an XFDReader that is cached on the shared
 * XMLToDBStorageData.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage;

import com.belvaren.InFlowSuite.DataManagement.FieldMapping.MultiPageDestinationType;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.PureEdge.error.UWIException;

import java.io.ByteArrayInputStream;

public class MultiPageDestinationProcessor extends DefaultProcessor
{

    public MultiPageDestinationProcessor()
    {
    }

    /**
     * Reads the number of template pages from the document field named by the page counter
     * location. A literal that is not an integer gives 0, so no template pages are processed. A
     * UWIException from the reader becomes a ProcessingException.
     */
    private static int getTemplateCount(MultiPageDestinationType multiPageDestinationType, XMLToDBStorageData xmlToDBStorageData)
        throws ProcessingException
    {
        try
        {
            String fld = multiPageDestinationType.getPageCounterLocation();
            XFDReader xfdReader = xmlToDBStorageData.getXFDReader();
            // The reader is parsed from the raw document bytes only when none is cached yet, and
            // it is stored back on the shared data so later calls in the same run reuse it instead
            // of parsing again.
            if(xfdReader == null)
            {
                byte xfdContent[] = xmlToDBStorageData.getEfileDoc().getContent();
                ByteArrayInputStream inputStream = new ByteArrayInputStream(xfdContent);
                xfdReader = new XFDReader();
                xfdReader.loadData(inputStream);
                xmlToDBStorageData.putXFDReader(xfdReader);
            }
            String data = xfdReader.getOptionNode(fld).getLiteral();
            int count = 0;
            try
            {
                count = Integer.parseInt(data);
            }
            catch(NumberFormatException e) { }
            return count;
        }
        catch(UWIException e)
        {
            throw new ProcessingException("MultiPageDestinationProcessor.getTemplateCount: UWI Exception", e.getMessage());
        }
    }

    public static void process(MultiPageDestinationType multiPageDestinationType, XMLToDBStorageData xmlToDBStorageData)
        throws ProcessingException
    {
        Table table = getTableObject(multiPageDestinationType, xmlToDBStorageData);
        if(table == null)
        {
            throw new ProcessingException("No db table", "MultiPageDestinationProcessor.process: there was not db table for a multipage");
        } else
        {
            processFirstPage(multiPageDestinationType, table, xmlToDBStorageData);
            processTemplatePages(multiPageDestinationType, table, xmlToDBStorageData);
            return;
        }
    }

    private static void processFields(MultiPageDestinationType multiPageDestinationType, Table table, String pageName, String suffix, XMLToDBStorageData xmlToDBStorageData)
        throws ProcessingException
    {
        // getNewRow appends the row to the table at once, so a page that yields no data still
        // leaves an empty row in the table.
        Row row = table.getNewRow();
        processGroupTransfers(row, multiPageDestinationType, pageName, suffix, xmlToDBStorageData);
        processFieldValues(row, multiPageDestinationType, pageName, suffix, xmlToDBStorageData);
        processGroupedDatas(row, multiPageDestinationType, pageName, suffix, xmlToDBStorageData);
        processComputedFields(row, multiPageDestinationType, pageName, suffix, xmlToDBStorageData);
        processCheckboxes(row, multiPageDestinationType, pageName, suffix, xmlToDBStorageData);
        // Mapped values, parameters and fixed actions are added only when the page itself produced
        // at least one non-empty value, so a row is never filled with run-level values alone.
        if(row.getFieldCount() > 0)
        {
            processMappedValueFields(row, multiPageDestinationType, pageName, suffix, xmlToDBStorageData);
            processParameterFields(row, multiPageDestinationType, xmlToDBStorageData);
            processFixedActionFields(row, multiPageDestinationType, pageName, suffix, xmlToDBStorageData);
        }
    }

    private static void processFirstPage(MultiPageDestinationType multiPageDestinationType, Table table, XMLToDBStorageData xmlToDBStorageData)
        throws ProcessingException
    {
        String firstPageName = multiPageDestinationType.getFirstPageName();
        int numberPagesToProcess = multiPageDestinationType.getFirstPageCount();
        String firstPageCountStart = multiPageDestinationType.getFirstPageCountStart();
        // A value of -1 means no numbering, and the first page then yields a single row with an
        // empty suffix. A start value that is set must be an integer string, or parseInt throws
        // NumberFormatException.
        int startAt = -1;
        if(!isStringEmpty(firstPageCountStart))
        {
            startAt = Integer.parseInt(firstPageCountStart);
        }
        if(!isStringEmpty(firstPageName))
        {
            processPage(multiPageDestinationType, table, firstPageName, startAt, numberPagesToProcess, xmlToDBStorageData);
        }
    }

    private static void processPage(MultiPageDestinationType multiPageDestinationType, Table table, String pageName, int startAt, int numberPagesToProcess, XMLToDBStorageData xmlToDBStorageData)
        throws ProcessingException
    {
        // For example, startAt 1 with a count of 3 gives endAt 3 and the suffixes "1", "2" and
        // "3". A count of 0 gives endAt 0, so no rows are added.
        if(startAt >= 0)
        {
            int endAt = (startAt + numberPagesToProcess) - 1;
            for(int i = startAt; i <= endAt; i++)
            {
                processFields(multiPageDestinationType, table, pageName, Integer.toString(i), xmlToDBStorageData);
            }

        } else
        {
            processFields(multiPageDestinationType, table, pageName, "", xmlToDBStorageData);
        }
    }

    private static void processTemplatePages(MultiPageDestinationType multiPageDestinationType, Table table, XMLToDBStorageData xmlToDBStorageData)
        throws ProcessingException
    {
        String pagePrefix = multiPageDestinationType.getTemplatePagePrefix();
        String templatePageCountStartStr = multiPageDestinationType.getTemplatePageCountStart();
        int numberPagesToProcess = multiPageDestinationType.getCountPerPage();
        int startAt = -1;
        if(!isStringEmpty(templatePageCountStartStr))
        {
            startAt = Integer.parseInt(templatePageCountStartStr);
        }
        int templateCount = getTemplateCount(multiPageDestinationType, xmlToDBStorageData);
        // Template pages are numbered from 1. With prefix P and a count of 2, pages P1 and P2 each
        // use the same start and per-page count, so startAt 0 with countPerPage 3 yields six rows.
        for(int i = 1; i <= templateCount; i++)
        {
            String pageName = pagePrefix + i;
            processPage(multiPageDestinationType, table, pageName, startAt, numberPagesToProcess, xmlToDBStorageData);
        }

    }
}
