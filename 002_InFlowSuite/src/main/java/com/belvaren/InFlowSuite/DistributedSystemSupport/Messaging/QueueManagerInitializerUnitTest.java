/*
 * Runs QueueManagerInitializer.init directly from the command line, outside a servlet container.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

public class QueueManagerInitializerUnitTest{

  public QueueManagerInitializerUnitTest(){
  }

  public static void main( String[] args ){
    QueueManagerInitializer mqi = new QueueManagerInitializer();
    mqi.init();
    return;
  }
}
