/*
 * Console driver that exercises OpportunityBean against the live database. It lists every
 * opportunity, round-trips a bean through its own hash map and through a hand-built map, then
 * inserts a new opportunity and syncs it to obtain its applicationid. It creates a matching
 * OppCoverBean, stores a generated cover page in it as a large object, reads that back through a
 * fresh lookup and writes the bytes to a local file. Each step of the insert chain runs only if
 * the one before succeeded, and a failure is printed and skips the rest, but the final listing
 * always runs.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans;

import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.CoverSheetPopulator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestOpportunityBeans
{
   public TestOpportunityBeans()
   {
   }

   public static void main(String[] args)
   {
      List allFamilies=OpportunityBean.queryForAll();
      System.out.println("Total Rows="+allFamilies.size());
      IFSLogger.debug("Total Rows="+allFamilies.size(),"TestOpportunityBeans");
      for (int row=0;row!=allFamilies.size();row++)
      {
         OpportunityBean opbean=(OpportunityBean)allFamilies.get(row);
         printOpBean(opbean);
         System.out.println("Servlet?"+opbean.JSPtoParameterString());
         IFSLogger.debug("Servlet?"+opbean.JSPtoParameterString(),"TestOpportunityBeans");
      }
      OpportunityBean testOpp=new OpportunityBean();
      testOpp.setApp_cfdanumber("13.453");
      testOpp.setOppnumber("WWWW");
      testOpp.setOpptitle("Title");
      printOpBean(testOpp);
      // Rebuilding a bean from getHashMap and printing both lets the two sets of field values be
      // compared side by side.
      OpportunityBean testOpp2=OpportunityBean.createFromMap(testOpp.getHashMap());
      printOpBean(testOpp2);
      HashMap hashMap=new HashMap();
      System.out.println(testOpp.getColumnKeyString("applicationid")+"="+new Integer(3));
      IFSLogger.debug(testOpp.getColumnKeyString("applicationid")+"="+new Integer(3),"TestOpportunityBeans");
      System.out.println(testOpp.getColumnKeyString("oppnumber")+"="+43);
      IFSLogger.debug(testOpp.getColumnKeyString("oppnumber")+"="+43,"TestOpportunityBeans");
      
      // Keys are built with getColumnKeyString, the same form the lines above print, and the
      // values are given as strings rather than numbers.
      hashMap.put(testOpp.getColumnKeyString("applicationid"),"3");
      hashMap.put(testOpp.getColumnKeyString("oppnumber"),"43");
      OpportunityBean deserializedOpp=OpportunityBean.createFromMap(hashMap);
      printOpBean(deserializedOpp);
      System.out.println("Trying to insert an opportunity and some instructions");
      IFSLogger.debug("Trying to insert an opportunity and some instructions","TestOpportunityBeans");
      // The database must already hold this CFDA number, since the result is used directly on the
      // next line.
      CFDABean cfdaNum=CFDABean.queryForCFDANumber("93.283");
      OpportunityBean newOpBean=new OpportunityBean();
      newOpBean.setApp_cfdanumber(cfdaNum.getCfdanumber());
      newOpBean.setOpening_date("12/12/2002");
      newOpBean.setClosing_date("12/12/2003");
      newOpBean.setOppnumber("HHS-1246");
      newOpBean.setOpptitle("A Pseudo opportunity");
      newOpBean.setOwningagency("HHS");
      // These two lists are used only as input to CoverSheetPopulator.populate when the cover page
      // is built.
      ArrayList formkits=new ArrayList();
      formkits.add("SF424");
      formkits.add("SF424A");
      ArrayList programAreas=new ArrayList();
      programAreas.add("Program");
      programAreas.add("Other");
      System.out.println("We now have This Opportunity:");
      printOpBean(newOpBean);
      System.out.println("Trying to insert");
      // insert must come before sync; the sync step is what gives the bean its primary key, which
      // the cover row below needs as its application id.
      if (newOpBean.insert()==false)
      {
         System.err.println("Insert Failed!!!!");
      } else if (newOpBean.sync()==false)
      {
         System.err.println("Sync to receive primary key failed!!!");
      }
      else
      {
         System.err.println("Insert Succeeded!");
         printOpBean(newOpBean);
         System.out.println("Trying to update LOB");
         // The cover row is inserted and synced before the page content is set, and the content is
         // then written separately through updateLOB.
         OppCoverBean opCoverBean=new OppCoverBean();
         opCoverBean.setCoverid_appid(newOpBean.getApplicationid());
         opCoverBean.insert();
         opCoverBean.sync();
         opCoverBean.setApp_cover_page(CoverSheetPopulator.populate(newOpBean,programAreas,formkits));
         if (opCoverBean.updateLOB()==false)
         {
            System.err.println("UpdateLOB Failed!!!!");
         } else
         {
            System.err.println("UpdateLOB Succeeded!!!!");
      
            System.out.println("Trying to get the LOB Back");
   
            // The search bean holds only the CFDA number and opportunity number before sync, and
            // its applicationid is then used to find the cover row.
            OpportunityBean search=new OpportunityBean();
            search.setApp_cfdanumber(newOpBean.getApp_cfdanumber());
            search.setOppnumber(newOpBean.getOppnumber());
            search.sync();
            System.out.println("Getting LOB Out of DB");
            OppCoverBean newOpCoverBean=OppCoverBean.queryForApplicationid(search.getApplicationid());
            // The bytes are read from the bean only after retrieveLOB reports success.
            if (newOpCoverBean.retrieveLOB()==false)
            {
               System.out.println("Retrieve LOB Failed");
            } else
            {
   
               System.out.println("Retrieve LOB Succeeded");
               System.out.println("Writing LOB to C:\\lobout.xfd");
               File f=new File("C:\\lobout.xfd");
               FileOutputStream fos=null;
               try
               {
                  fos=new FileOutputStream(f);
                  fos.write(newOpCoverBean.getApp_cover_page());
               } catch (Exception e)
               {
                  System.out.println("Write LOB to file failed");
                  e.printStackTrace();
               } finally
               {
                  // The stream is closed in finally so it is released even when the write fails; a
                  // close failure is reported with the same message.
                  if (fos!=null)
                  {
                     try
                     {
                        fos.close();
                     } catch (Exception e)
                     {
                        System.out.println("Write LOB to file failed");
                        e.printStackTrace();
                     }
                  }
               }
            }
         }
      }
      // Listing again after the insert chain shows whether a new row was added.
      List queryfinal=OpportunityBean.queryForAll();
      System.out.println("Total Rows="+queryfinal.size());
      for (int row=0;row!=queryfinal.size();row++)
      {
         OpportunityBean opbean=(OpportunityBean)queryfinal.get(row);
         printOpBean(opbean);
         System.out.println("Servlet?"+opbean.JSPtoParameterString());
      }
      
      
   }
   /**
    * Prints the seven opportunity fields one per line; unset fields appear as "null".
    */
   public static void printOpBean(OpportunityBean opBean)
   {
      System.out.println("applicationid="+opBean.getApplicationid());
      System.out.println("oppnumber="+opBean.getOppnumber());
      System.out.println("opptitle="+opBean.getOpptitle());
      System.out.println("app_cfdanumber="+opBean.getApp_cfdanumber());
      System.out.println("opening_date="+opBean.getOpening_date());
      System.out.println("closing_date="+opBean.getClosing_date());
      System.out.println("owningagency="+opBean.getOwningagency());
   }
}
