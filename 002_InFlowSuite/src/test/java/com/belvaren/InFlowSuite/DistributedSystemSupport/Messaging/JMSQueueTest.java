package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageObj;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.HashMap;

import javax.jms.QueueSession;

import org.apache.activemq.command.ActiveMQObjectMessage;

import org.junit.Test;

/** Queues looked up in the directory and served by the ActiveMQ broker that bin/services starts. */
public class JMSQueueTest {

    @Test(timeout = 60000)
    public void documentSentIsReceived() throws Exception {
        String queue = SystemConfiguration.getString("RECEIPTQUEUE");
        String subject = "Receipt " + System.nanoTime();
        HashMap fields = new HashMap();
        fields.put("SUBJECT", subject);
        MessageDocument sent = new MessageDocument("notification", "R-1", fields);

        JMSConsumer consumer = new JMSConsumer(queue);
        QueueSession session = consumer.getSession();
        JMSProducer producer = new JMSProducer(queue);
        producer.send(sent);
        MessageObj received;
        do {
            // messages a stopped run left in the queue come first (the customization's cannot be read here)
            try {
                received = consumer.receive(session);
            } catch (ProcessingException unreadable) {
                received = null;
            }
            consumer.acknowledge(session);
        } while (!(received instanceof MessageDocument)
                || new String(((MessageDocument) received).getContent()).indexOf(subject) < 0);
        assertEquals(new String(sent.getContent()), new String(((MessageDocument) received).getContent()));
        assertEquals("notification", ((MessageDocument) received).getName());
        producer.closeAll();
        consumer.closeAll();
    }

    /**
     * A listener acknowledges only what it has handled: a workflow message whose document cannot be read is left
     * for redelivery; a notification that is no document is refused, not thrown back.
     */
    @Test(timeout = 60000)
    public void listenersAcknowledgeOnlyWhatTheyHandled() throws Exception {
        final int[] acks = {0};
        HashMap fields = new HashMap();
        fields.put("PROJECT NAME", "GRANT"); // no element name: the document cannot be read
        ActiveMQObjectMessage unreadable = new ActiveMQObjectMessage();
        unreadable.setObject(new MessageDocument("workflow", "W-1", fields));
        unreadable.setAcknowledgeCallback(() -> acks[0]++);
        WorkflowMessageListener workflow = new WorkflowMessageListener();
        workflow.getQueueSession().close(); // the messages of the queue are the program's
        workflow.onMessage(unreadable);
        assertEquals(0, acks[0]);
        ActiveMQObjectMessage text = new ActiveMQObjectMessage();
        text.setObject("no document");
        text.setAcknowledgeCallback(() -> acks[0]++);
        NotificationMessageListener notification = new NotificationMessageListener();
        notification.getQueueSession().close();
        notification.onMessage(text);
        assertEquals(1, acks[0]);
    }

    @Test
    public void queueMissingFromTheDirectoryIsANamingError() {
        try {
            new JMSProducer("NoSuchQueue");
            fail("a queue that is not bound must not be found");
        } catch (ProcessingException expected) {
            assertEquals(ErrorType.NAMINGEXCEPTION, expected.getErrorType());
        }
    }
}
