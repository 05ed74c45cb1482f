/*
 * Walks the types from LinkList.getTypes, builds a LinkList by type name for each, and logs its
 * four values at debug level.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import java.util.Enumeration;

import org.apache.log4j.Logger;

/**
 * Unit test for LinkList.  Logs name, target, URL and help text
 * of every configured link.
 */

public class LinkListUnitTest
{
		private static Logger _log = Logger.getLogger(LinkListUnitTest.class);

		public LinkListUnitTest()
		{
		}


		public static void main( String[] args ) throws Exception
		{
			_log.debug("Begin LinkList test.");
			Enumeration e;
			LinkList ll;
			// With no links configured the type list is empty, and only the begin and end lines
			// are logged.
			for( e = LinkList.getTypes().elements(); e.hasMoreElements(); )  {
				ll = new LinkList((String)e.nextElement());
				_log.debug("Name: "+ll.getName());
				_log.debug("Target: "+ll.getTarget());
				_log.debug("URL: "+ll.getURL());
				_log.debug("Help: "+ll.getHelpText());
			}
			_log.debug("End LinkList test.");
		}
}
