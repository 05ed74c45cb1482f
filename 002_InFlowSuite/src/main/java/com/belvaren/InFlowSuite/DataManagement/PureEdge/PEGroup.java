package com.belvaren.InFlowSuite.DataManagement.PureEdge;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The members of one group of a page, in the order they joined it
 *
 */
public final class PEGroup {
   private String name_;
   private ArrayList members_ = new ArrayList();

   PEGroup(String name) {
      name_ = name;
   }

   public String getName() {
      return name_;
   }

   public void addMember(PEGroupMember member) {
      if (!members_.contains(member)) members_.add(member);
   }

   public void removeMember(PEGroupMember member) {
      members_.remove(member);
   }

   public Collection getMembers() {
      return members_;
   }

   public String toString() {
      return name_ + members_;
   }
}
