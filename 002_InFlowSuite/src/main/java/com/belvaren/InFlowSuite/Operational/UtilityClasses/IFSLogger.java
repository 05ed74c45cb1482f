/*
 * Static façade over one log4j Logger. Each call lazily creates the single IFSLogger instance,
 * whose constructor fills the shared static logger. It then writes the message at the chosen
 * level, prefixed with the caller-supplied class name.
 */
package com.belvaren.InFlowSuite.Operational.UtilityClasses;

import org.apache.log4j.Logger;

public class IFSLogger {

    private static Logger logger=null;
    private static IFSLogger ifslogger=null;

     private IFSLogger()
   {
     // The logger is named after IFSLogger's own class, so every message goes to that one category
     // whatever classname callers pass.
     logger=Logger.getLogger(this.getClass());
    }


     public static Logger getLogger()
     {
      // Creating the instance is what assigns logger; skipping this would leave it null on first
      // use.
      if(ifslogger==null)
      {
      ifslogger=new IFSLogger();
      }
      return logger;
      }

     public static void debug(String message,String classname)
     {
        if(ifslogger==null)
       {
       ifslogger=new IFSLogger();
       }
       // For message "started" and classname "Foo" this logs "[Foo.class]  MESSAGE: started".
       logger.debug("["+classname+".class]  MESSAGE: "+message);

     }

     public static void info(String message,String classname)
     {
       if(ifslogger==null)
       {
       ifslogger=new IFSLogger();
       }
        logger.info("["+classname+".class]  MESSAGE: "+message);
     }

     public static void warn(String message,String classname)
     {
       if(ifslogger==null)
       {
       ifslogger=new IFSLogger();
       }
        logger.warn("["+classname+".class]  MESSAGE: "+message);
     }

     public static void error(String message,String classname)
     {
       if(ifslogger==null)
       {
       ifslogger=new IFSLogger();
       }
        logger.error("["+classname+".class]  MESSAGE: "+message);
     }


     public static void fatal(String message,String classname)
     {
       if(ifslogger==null)
       {
       ifslogger=new IFSLogger();
       }
        logger.fatal("["+classname+".class]  MESSAGE: "+message);
     }


}
