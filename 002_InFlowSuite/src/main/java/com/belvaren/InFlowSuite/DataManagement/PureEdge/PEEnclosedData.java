/*
 * Enclosed-data item that stores a file's filename, MIME type and base64 mimedata as child values,
 * plus a datagroup array whose first entry names its group. One constructor wraps an existing data
 * element. The other creates a new element under a parent with the given name and starts the
 * datagroup with the supplied entry. getEnclosedData and setEnclosedData move the content in and
 * out through MIMEWrapper in its encoded form.
 */
package com.belvaren.InFlowSuite.DataManagement.PureEdge;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PEEnclosedData extends PESIDObject {
   static final String DATA = "data";
   private static final String MIMETYPE = "mimetype";
   private static final String FILENAME = "filename";
   private static final String DATAGROUP = "datagroup";
   private static final String MIMEDATA = "mimedata";

   private PEGenericValueHolder mimetype_;
   private PEGenericValueHolder filename_;
   private PEGenericValueHolder mimedata_;
   private PEArrayNodeHolder dataGroup_;
   
   PEEnclosedData(PEDocument owner,Element myNode) {
      super(owner,myNode);
      filename_ = new PEGenericValueHolder(FILENAME,owner,myNode);
      mimetype_ = new PEGenericValueHolder(MIMETYPE,owner,myNode);
      mimedata_ = new PEGenericValueHolder(MIMEDATA,owner,myNode);
      NodeList list = myNode.getElementsByTagName(DATAGROUP);
      // Wraps only the first datagroup descendant. A loaded item without one is left as stored;
      // setDataGroup adds it.
      if (list.getLength() > 0) {
         dataGroup_ = new PEArrayNodeHolder(owner,(Element) list.item(0));
      }
   }

   PEEnclosedData(PEDocument owner,Element parent,String name, String dataGroup) {
      super(owner,parent,name,DATA);
      filename_ = new PEGenericValueHolder(FILENAME,owner,getMyNode());
      mimetype_ = new PEGenericValueHolder(MIMETYPE,owner,getMyNode());
      mimedata_ = new PEGenericValueHolder(MIMEDATA,owner,getMyNode());
      dataGroup_ = new PEArrayNodeHolder(owner,getMyNode(),DATAGROUP);
      dataGroup_.addElement(dataGroup);
   }

   /**
    * Returns "Unknown" when no datagroup exists; otherwise it returns only the first entry.
    */
   public String getDataGroup() {
      if (dataGroup_ == null) return "Unknown";
      return dataGroup_.getValue(0);
   }

   /**
    * Hands over the stored base64 text; decoding happens only if the caller later asks the wrapper
    * for bytes.
    */
   public MIMEWrapper getEnclosedData() {
      return new MIMEWrapper(mimedata_.getValue(),
                                   mimetype_.getValue(),
                                   filename_.getValue());
   }
   
   public void setDataGroup(String group) {
      if (dataGroup_ == null) {
         dataGroup_ = new PEArrayNodeHolder(getOwner(),getMyNode(),DATAGROUP);
         // Seeding an entry gives the new array an index 0, so the setValue(0, ...) below has
         // something to overwrite.
         dataGroup_.addElement("Unknown");
      }
      dataGroup_.setValue(0,group);
   }
   
   public void setEnclosedData(MIMEWrapper enclosedData) {
      newEnclosedData_ = true;
      // getMimedata base64-encodes a wrapper that holds only bytes; if encoding fails it returns
      // an empty string, and that empty string is what gets stored.
      mimedata_.setValue(enclosedData.getMimedata());
      mimetype_.setValue(enclosedData.getMimetype());
      filename_.setValue(enclosedData.getFilename());
   }

   private boolean newEnclosedData_ = false;
}
