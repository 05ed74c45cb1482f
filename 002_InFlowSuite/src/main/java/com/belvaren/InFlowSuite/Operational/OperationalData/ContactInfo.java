/*
 * Serializable holder for a contact's id, email address and type, set once by the constructor and
 * read through public fields.
 */
package com.belvaren.InFlowSuite.Operational.OperationalData;

import java.io.Serializable;

public class ContactInfo
  implements Serializable
{
  public String id_;
  public String emailAddress_;
  public String type_;

  public ContactInfo(String id, String emailAddress, String type)
  {
    this.id_ = id;
    this.emailAddress_ = emailAddress;
    this.type_ = type;
  }
}
