// Starts the program's JMS broker (ActiveMQ 5, javax.jms) for bin/services:
// java -cp '<jars of pom.xml>/*' ActiveMQBroker.java <connector URL> <data folder>
public class ActiveMQBroker {
    public static void main(String[] args) throws Exception {
        org.apache.activemq.broker.BrokerService broker = new org.apache.activemq.broker.BrokerService();
        broker.setBrokerName("inflowsuite");
        broker.setUseJmx(false);
        broker.setDataDirectory(args[1]);
        broker.addConnector(args[0]);
        broker.start();
        broker.waitUntilStopped();
    }
}
