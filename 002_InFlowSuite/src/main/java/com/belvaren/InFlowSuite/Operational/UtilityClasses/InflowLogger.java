package com.belvaren.InFlowSuite.Operational.UtilityClasses;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class InflowLogger extends Logger {

    /**
     * Creating this instance also loads InflowLog4jLoggerFactory, whose static block installs the
     * custom repository selector.
     */
    protected static InflowLog4jLoggerFactory _factory = new InflowLog4jLoggerFactory();


      /** Creates a Logger instance associated with the specified category.
       *
       * @param name The name of the category
       */
      public InflowLogger(String name)
      {
          super(name);
      }

      /**Retrieves a logger instance from this category's repository for the
       * specified name, using this category's CategoryFactory.
       *
       * @param name The name of the logger you are retrieving
       * @return Category
       */
      public static Category getInstance(String name)
      {
          // Same lookup as getLogger below, typed as Category for callers of the older API.
          return Logger.getLogger(name, _factory);
      }

      /**Retrieves a logger instance from the default repository for the
       * specified name, using this category's CategoryFactory.
       *
       * @param name The name of the logger you are retrieving
       * @return Logger
       */
      public static Logger getLogger(String name)
      {
          return Logger.getLogger(name, _factory);
      }
}
