package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
  * Handler which ignores types and provides
  * plain string associations with all values within the XML stream
*/
 public class SingleObjectHandlerIgnoringType extends BufferedDefaultHandler{
  //in which state am i
   private boolean inClass= false;
   private boolean inElement=false;
   private String currentElement="";
   private int depth=0;
   private String className_="";

   private HashMap output_;

   /**
    * Values are plain strings keyed by element name. A later element with the same name replaces
    * the earlier value.
    */
   public SingleObjectHandlerIgnoringType(String ClassName, HashMap output){
     className_=ClassName;
     output_=output;
   }

   /**
    * Parser Callback for every starting element tag
    */
   public void bufferedStartElement(String namespaceURI, String sName, String qName,
                 Attributes attrs) {
       // Every start tag inside the class becomes the current element, whatever its depth.
       if (inClass){
         depth++;
         currentElement=qName;
         inElement=true;
       }else if(qName.equals(className_)){
         inClass=true;
       }
   }

   /**
    * XML End Element Handler
    * We are waiting for certain flags
    * @param namespaceURI URI of the associated namespace for this tag
    * @param sName simple tag name
    * @param qName qualified tag name
    */
   public void bufferedEndElement(String namespaceURI, String sName, String qName) {
     if (inClass && depth>0){
       //stop the current element we are parsing
       depth--;
       inElement=false;
     }else if(inClass){
       inClass=false;
     }
   }

   /**
    * Parser callback for data between attributes -> store as value for the current element
    * @param aCh - buffer
    * @param aStart - start of the parsed portion
    * @param aLength - length of the parsed portion
    */
   public void bufferedCharacters(char[] aCh, int aStart, int aLength) {
     // Unlike the typed handler, there is no blank check. Whitespace-only text is stored as an
     // empty string and replaces any earlier value.
     if (inClass & inElement){
       String data = new String(aCh, aStart, aLength).trim();
       //store it as the value of the current tag
         output_.put(currentElement,data);
     }
   }

 }
