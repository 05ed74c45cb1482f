package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * Handler for parsing and retrieval of lists
 * 
 */
public class ListHandler extends BufferedDefaultHandler
{
   /**
    * 0 means looking for a ListName element, 1 means inside ListName, and 2 means inside a
    * listItem nested in that ListName. For example,
    * <ListName>Logicals<listItem>Yes</listItem><listItem>No</listItem></ListName> gives
    * {"Logicals" => ["Yes", "No"]}.
    */
   private int currentState;
   private String currentListName = "";
   private String currentMember = "";
   private String listNameTag_ = "ListName";
   private String memberTag_ = "listItem";
   
   private HashMap outputHM_;  // Vector example {"Logicals" => Vector("Yes", "No")}
   
   public ListHandler(HashMap outputHM)
   {
       outputHM_ = outputHM;
       // Collecting Data Entities, start by looking for a name
       currentState = 0;
   }
   
   public void bufferedCharacters(char ch[], int start, int length)
   {
       String sCh;
       
       switch ( currentState )
       {
          case 1:
                  // Test for <ListName>NAME</ListName> i.e., characters in ListName element
                  sCh = new String(ch, start, length).trim();
                  if ( sCh.length() == 0 )
                  {
                      break; // Not the list name
                  }
                  // Any non-blank text in state 1 starts a fresh list. A repeated list name
                  // replaces the earlier list, and text after an item starts a new list under that
                  // text.
                  currentListName = sCh;
                  Vector v = new Vector();
                  outputHM_.put(currentListName, v);
              break;
              
          case 2:
                  // Test for <listItem>MEMBER</listItem> i.e., characters in listItem element
                  sCh = new String(ch, start, length).trim();
                  if ( sCh.trim().length() == 0 )
                  {
                      break; // Not the member
                  }
                  // An item is dropped unless a list under the current name has been created.
                  if ( outputHM_.containsKey(currentListName) )
                  {
                      Vector list = (Vector) outputHM_.get(currentListName);
                      list.add(sCh);
                  }
             break;
             
          default:
                  // Any characters not in a list element are ignored
             break;
       }       
   }
   
   public void bufferedEndElement(String uri, String localName, String qName)
   {
         switch ( currentState )
         {
            case 1:
                if ( qName.equals(listNameTag_) )
                {
                   currentState = 0;
                } 
               break;
               
            case 2:
                // Other end tags inside an item leave the state unchanged.
                if ( qName.equals(memberTag_) )
                {
                   currentState = 1;
                } 
               break;
   
            default:
               // Do nothing
                 break;
         }             
   }
   
   public void bufferedStartElement(String uri, String localName, String qName, Attributes attributes)
   {
      switch ( currentState )
      {
         case 0:
            if ( qName.equals(listNameTag_) )
            {
               currentState = 1;
            } 
            break;
        
        case 1:
            // A listItem is only recognised while still inside ListName. Items placed after
            // </ListName> are ignored.
            if ( qName.equals(memberTag_) )
            {
               currentState = 2;
            }
            break;
            
        default:
               // Do nothing
          break;
      }
   }
   
}
