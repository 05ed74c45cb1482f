/*
 * Translates SAX element events into iText tag handling: elements listed in the tag map are
 * renamed and given attributes through their XmlPeer, while other elements pass through under
 * their qualified name with their attributes copied into Properties.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import com.lowagie.text.DocListener;
import com.lowagie.text.xml.SAXiTextHandler;
import com.lowagie.text.xml.XmlPeer;

import java.util.HashMap;
import java.util.Properties;

import org.xml.sax.Attributes;

public class SAXmyHandler extends SAXiTextHandler {
  
  /**
   * Keyed by qualified element name, with XmlPeer values; the constructor keeps the caller's map
   * itself.
   */
  protected HashMap myTags;
  
  public SAXmyHandler(DocListener document, HashMap tagMap) {
    super(document);
    myTags = tagMap;
  }
  
  
  /**
   * @see org.xml.sax.ContentHandler#startElement(String, String, String,
   *      Attributes)
   */
  public void startElement(String namespaceURI, String lName, String qName, Attributes attrs) {
    if(myTags.containsKey(qName)){
      XmlPeer xp = (XmlPeer) myTags.get(qName);
      handleStartingTags(xp.getTag(),xp.getAttributes(attrs));
    }else{
      Properties p = new Properties();
      // A null attribute list yields empty Properties rather than failing.
      if(attrs!=null){
      for (int i=0; i<attrs.getLength(); i++) {
        p.setProperty(attrs.getQName(i), attrs.getValue(i));
      }
      }
      handleStartingTags(qName,p);
    }
    
    
  }
  
  
  /**
   * @see org.xml.sax.ContentHandler#endElement(String, String, String)
   */
  public void endElement(String namespaceURI, String sName, String qName) {
  	// Uses the same lookup as startElement, so each end tag reaches iText under the same name as
  	// its start tag.
  	if(myTags.containsKey(qName)){
  		XmlPeer xp = (XmlPeer) myTags.get(qName);
  		handleEndingTags(xp.getTag());
  	}else{
  		handleEndingTags(qName);
  	}
  }
}
