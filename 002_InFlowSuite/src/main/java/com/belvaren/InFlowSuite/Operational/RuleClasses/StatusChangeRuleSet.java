package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.jms.QueueSession;

/**
 * Description: To process status rules for a given submission.
 * Ruleset is accessed by 'type', where type is a string representing the set of possible types
 * that can apply to a 'type' of submission.
 * A HashMap is maintained where the type string is the key and the
 * value is a vector of IStatusRules.
 */


public class StatusChangeRuleSet extends StatusManagerRuleSet {

  public StatusChangeRuleSet() {}


  //processing of a new submission id
  public void newStatusProcessing(String type, String gbSubId, String internalStatus, JMSProducer updateProducer, QueueSession updateSession, JMSProducer progressProducer, QueueSession progressSession){
    IFSLogger.debug("**newStatusProcessing(" + type + " ," + gbSubId + " ," + internalStatus + ")", "StatusChangeRuleSet");
    Vector v;
    IStatusRule sr;
    if (hm.containsKey(type)) {
      v = (Vector)hm.get(type);
    }else{
      if(SystemConfiguration.getBoolean("DEBUG")){
        IFSLogger.debug("StatusChangeRuleSet.newStatusProcessing could not find any IStatusRules", "StatusChangeRuleSet");
      }
      return;
    }
    for ( int i = 0; i < v.size(); i++){
      sr = (IStatusRule)v.get(i);
      if(sr.getInternalStatus().equals(internalStatus)){
        sr.sendUpdateMessage(type, gbSubId, updateProducer, updateSession);
        sr.statusNotify(type, gbSubId, progressProducer, progressSession);
      }
    }
    return;
  }

  //processing of a submission
  public void newStatusProcessing(String type, String gbSubId, String internalStatus, JMSProducer updateProducer, QueueSession updateSession, JMSProducer progressProducer, QueueSession progressSession, Submission sub){
    IFSLogger.debug("**newStatusProcessing with submission (" + type + " ," + gbSubId + " ," + internalStatus + ")", "StatusChangeRuleSet");
    Vector v;
    IStatusRule sr;
    if (hm.containsKey(type)) {
      v = (Vector)hm.get(type);
    }else{
      if(SystemConfiguration.getBoolean("DEBUG")){
        IFSLogger.debug("StatusChangeRuleSet.newStatusProcessing could not find any IStatusRules", "StatusChangeRuleSet");
      }
      return;
    }
    for ( int i = 0; i < v.size(); i++){
      sr = (IStatusRule)v.get(i);
      if(sr.getInternalStatus().equals(internalStatus)){
        // without a producer for the update (acceptance's Accepted) the status is recorded at once
        if (updateProducer == null)
          sr.statusUpdate(sub);
        else
          sr.sendUpdateMessage(type, gbSubId, updateProducer, updateSession);
        sr.statusNotify(sub, progressProducer, progressSession);
      }
    }
    return;
  }



  //processing of a new submission id that requires a vector in the statusNotify rule
  public void newStatusProcessing(String type, Vector vals, String internalStatus, JMSProducer updateProducer, QueueSession updateSession, JMSProducer progressProducer, QueueSession progressSession){
    IFSLogger.debug("**newStatusProcessing(" + type + " ," + vals.toString() + " ," + internalStatus + ")", "StatusChangeRuleSet");
    Vector v;
    IStatusRule sr;
    if (hm.containsKey(type)) {
      v = (Vector)hm.get(type);
    }else{
      if(SystemConfiguration.getBoolean("DEBUG")){
        IFSLogger.debug("StatusChangeRuleSet.newStatusProcessing could not find any IStatusRules", "StatusChangeRuleSet");
      }
      return;
    }
    for ( int i = 0; i < v.size(); i++){
      sr = (IStatusRule)v.get(i);
      if(sr.getInternalStatus().equals(internalStatus)){
        sr.sendUpdateMessage(type, vals, updateProducer, updateSession);
        sr.statusNotify(type, vals, progressProducer, progressSession);
      }
    }
    return;
  }

  /**
   * This method will take a type, a map of values and a string representation
   * of the current status and, for every IStatusRule of that type matching the
   * status, will perform two functions:
   * a) - call a method of the IStatusRule which will send the update message.
   * b) - call another method of the IStatusRule with the keys of the map to
   * send the status notification.
   */
  public void newStatusProcessing(String type, HashMap vals, String internalStatus, JMSProducer updateProducer, QueueSession updateSession, JMSProducer progressProducer, QueueSession progressSession){
    IFSLogger.debug("**newStatusProcessing(" + type + " ," + vals.toString() + " ," + internalStatus + ")", "StatusChangeRuleSet");
    Vector v;
    IStatusRule sr;
    String statusCode = "";
    if (hm.containsKey(type)) {
      v = (Vector)hm.get(type);
    }else{
      if(SystemConfiguration.getBoolean("DEBUG")){
        IFSLogger.debug("StatusChangeRuleSet.newStatusProcessing could not find any IStatusRules for " + type, "StatusChangeRuleSet");
      }
      return;
    }
    Iterator it;
    for ( int i = 0; i < v.size(); i++){
      sr = (IStatusRule)v.get(i);
      if(sr.getInternalStatus().equals(internalStatus)){//if the rule's status == the current internalStatus
        sr.sendUpdateMessage(type, vals, updateProducer, updateSession);
        it = vals.keySet().iterator();//get an iterator for the hashmap
        Vector vs = new Vector();
        while(it.hasNext()) {//while another key exists
          statusCode = (String)it.next();
          vs.add(statusCode);
        }
        sr.statusNotify(type, vs, progressProducer, progressSession);//notify with the keys of the hashmap
      }
    }
    return;
  }

}
