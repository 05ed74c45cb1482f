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
