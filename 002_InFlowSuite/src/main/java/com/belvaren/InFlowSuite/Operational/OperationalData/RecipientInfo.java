package com.belvaren.InFlowSuite.Operational.OperationalData;

import java.io.Serializable;

/**
 * Serializable holder for a recipient's name and notification e-mail address.
 */
public class RecipientInfo implements Serializable
{
    /**
     * Public fields set only by the constructor, which accepts null for either one.
     */
    public String name_;
    public String notifyEmailAddress_;

    public RecipientInfo(String name, String addr)
    {
        name_ = name;
        notifyEmailAddress_ = addr;
    }
}
