/*
 * Wraps a parsed form DOM and indexes its top-level elements. Each "page" element becomes a PEPage
 * keyed by name; other elements with at most one child node become option values keyed by name.
 * Lookups take a dotted SID, "page.item", split at the first dot and passed to that page; SIDs
 * starting with "global.global" go to the options map instead. setValue resolves a SID the same
 * way and only logs when nothing matches.
 */
package com.belvaren.InFlowSuite.DataManagement.PureEdge;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class PEDocument implements PEValueSetter {
   private Document document_;
   private HashMap pages_;
   private HashMap options_;

   public static final String GLOBAL = "global.global";
   public static final String PAGESEPERATOR = ".";
   private static Logger _log = Logger.getLogger(PEDocument.class);

   public PEDocument(Document doc) {
      document_ = doc;
      options_ = new HashMap();
      pages_ = new HashMap();
      init();
   }

   final void addPage(PEPage pg) {
      // The duplicate check runs before both the map insert and the DOM append, so a rejected page
      // changes neither.
      if (null != getPage(pg.getName())) {
         throw new RuntimeException("Duplicate Page Name " + pg.getName());
      }
      pages_.put(pg.getName(),pg);
      document_.getDocumentElement().appendChild(pg.getMyNode());
   }

   Document getDocument() {
      return document_;
   }

   public PEValue getGlobalOption(String value) {
      PEValue result = null;
      if (options_.containsKey(value)) {
         result = (PEValue) options_.get(value);
      }
      return result;
   }

   public PEGroup getGroup(String targetsid) {
      PEGroup result = null;

      //gPageName.gGroupName
      int seppos = targetsid.indexOf(PAGESEPERATOR);
      // Splits at the first dot, so "PAGE1.g1" gives page PAGE1 and group g1, and "a.b.c" gives
      // page a and group "b.c". A leading dot is accepted here and gives an empty page name.
      if (seppos >= 0) {
         String gPageName = targetsid.substring(0,seppos);
         String gGroupName = targetsid.substring(seppos + 1);
         PEPage page = getPage(gPageName);
         if (null != page) {
            result = page.getGroup(gGroupName);
         }
      }

      return result;
   }

   public PEPage getPage(String name) {
      PEPage result = null;
      if (pages_.containsKey(name)) {
         result = (PEPage) pages_.get(name);
      }
      return result;
   }

   public PEValue getValue(String targetsid) {
      PEValue result = null;
      if ((null == targetsid) || (targetsid.equals(""))) {

      } else if (targetsid.startsWith(GLOBAL)) {
         // Skips the prefix and the dot after it; for example, "global.global.version" looks up
         // option "version".
         result = getGlobalOption(targetsid.substring(GLOBAL.length() + 1));
      } else {
         int seppos = targetsid.indexOf(PAGESEPERATOR);
         // Unlike getGroup, this needs a non-empty page name; a SID with no dot or with a leading
         // dot returns null.
         if (seppos > 0) {
            String gPageName = targetsid.substring(0,seppos);
            String gItemSid = targetsid.substring(seppos + 1);
            PEPage page = getPage(gPageName);
            if (null != page) {
               result = page.getValue(gItemSid);
            }
         }
      }
      return result;
   }

   private void init() {
      NodeList list = document_.getDocumentElement().getChildNodes();
      for (int i = 0; i < list.getLength(); ++i) {
         Node node = list.item(i);
         if (node.getNodeType() == Node.ELEMENT_NODE) {
            Element elem = (Element) node;
            if (elem.getTagName().equals("page")) {
               // Pages found while loading are already in the DOM, so they go straight into the
               // map without addPage's append; a repeated name replaces the earlier entry.
               PESIDObject pg = new PEPage(this,elem);
               pages_.put(pg.getName(),pg);
            } else {
               NodeList kids = elem.getChildNodes();
               // Whitespace text nodes count as children, so an element with more than one child
               // node of any kind is not indexed as an option.
               if ((kids.getLength() == 0) || (kids.getLength() == 1)) {
                  PEOptionValue ov = new PEOptionValue(this,elem);
                  options_.put(ov.getName(),ov);
               }
            }
         }
      }
   }

   // implementing PEValueSetter
   public void setValue(String target_sid, String value) {
      PEValue result = getValue(target_sid);
      if (result != null) result.setValue(value);
      else 
         _log.debug(target_sid + " Not available");
   }
}
