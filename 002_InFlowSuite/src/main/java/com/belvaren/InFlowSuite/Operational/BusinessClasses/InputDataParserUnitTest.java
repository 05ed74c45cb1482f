package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import org.apache.log4j.Logger;

/**
 * Unit test for InputDataParser.  This is the stub that will spin up
 * InputDataParser object and then allow you to access data through the
 * supplied calls.
 */

public class InputDataParserUnitTest
{
	private static Logger _log = Logger.getLogger(InputDataParserUnitTest.class);

	public InputDataParserUnitTest()
	{
	}


	public static void main( String[] args )
	{
			// The workFlowID value itself holds '=' and '~', yet only '&' splits, so it reads
			// "workItemID=123~anotherItem=C-234~3rditem=A1-2323".
			String testString = "workItemID=123&workFlowID=workItemID=123~anotherItem=C-234~3rditem=A1-2323";

			_log.debug( "Input data: " + testString );
        //Instantiate parser
			InputDataParser idp = new InputDataParser( testString );
        //Now, access individual items
			_log.debug( "workItemID: " + idp.getItemData( "workItemID" ) );
			_log.debug( "workFlowID: " + idp.getItemData( "workFlowID" ) );


        //Let's try another
			testString = "workItemID=123+workFlowID=workItemID=123~anotherItem=C-234";
			_log.debug( "Input data: " + testString );
			// With '+' as the split character, '+' now separates the two pairs.
			idp = new InputDataParser( testString, '+' );
			_log.debug( "workItemID: " + idp.getItemData( "workItemID" ) );
			_log.debug( "workFlowID: " + idp.getItemData( "workFlowID" ) );

        //Let's try another
			testString = "workFlowID=workItemID=123~anotherItem=C-234&workItemID=123";
			_log.debug( "Input data: " + testString );
			// Same pairs in reverse order; both keys resolve as before.
			idp = new InputDataParser( testString );
			_log.debug( "workItemID: " + idp.getItemData( "workItemID" ) );
			_log.debug( "workFlowID: " + idp.getItemData( "workFlowID" ) );

        //Let's try another
			testString = "workFlowID=workItemID=123~anotherItem=C-234";
			_log.debug( "Input data: " + testString );
			idp = new InputDataParser( testString );
			// No top-level workItemID pair here, so this logs an empty string; the
			// "workItemID=123" inside workFlowID's value does not create a key.
			_log.debug( "workItemID: " + idp.getItemData( "workItemID" ) );
			_log.debug( "workFlowID: " + idp.getItemData( "workFlowID" ) );
	}
}
