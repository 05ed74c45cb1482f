package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is used as a test class for the XML Parsing Methods
 *
 */
public class ReadAndEchoXML
{

    private static Document document;

    private static final String DEFAULT_DOMPARSER = "readtest.DOMParser";

    /**
      * Main used for testing
      * @param args The DOM Parser and XML file to parse
      */
    public static void main(String[] args)
    {
        // Expects two arguments, a fully qualified DOMParserWrapper class name and the XML file
        // path. Otherwise it exits with status 1.
        if (args.length != 2)
        {
            IFSLogger.debug("ReadAndEchoXML: main: Usage: java DomEcho readtest.XXXparser URI_to_XML","ReadAndEchoXML");
            System.exit(1);
        }
        DOMParserWrapper parser = null;
        try
        {

            IFSLogger.debug("ReadAndEchoXML: main: CLIENT_ACKNOWLEDGE2","ReadAndEchoXML");

            // The class is loaded by name and needs a public no-argument constructor. A class that
            // is not a DOMParserWrapper fails the cast and lands in the general Exception handler.
            parser = (DOMParserWrapper) Class.forName(args[0]).newInstance();

            document = parser.parse(args[1]);

            printout(document);
        }
        catch (ClassNotFoundException cnfe)
        {

            IFSLogger.debug("ReadAndEchoXML: main: ClassNotFound : " + cnfe.getMessage(), "ReadAndEchoXML");

         }
         catch (InstantiationException ie)
         {

            IFSLogger.debug("ReadAndEchoXML: main: InstantiationException : " + ie.getMessage(), "ReadAndEchoXML");

         }
         catch (IllegalAccessException iae)
         {

        	 IFSLogger.debug("ReadAndEchoXML: main: IllegalAccessException : " + iae.getMessage(), "ReadAndEchoXML");
         }
         catch(Exception ex)
         {

        	 IFSLogger.debug("ReadAndEchoXML: main: Exception : " + ex.getMessage()
         			+ ex.getLocalizedMessage(), "ReadAndEchoXML");
         }
      }

      //method to log the attributes of a node
      private static void printAttribute(Node node)
      {
         // Only element nodes are passed here, since DOM gives null attributes for most other node
         // types.
         NamedNodeMap attrs = node.getAttributes();
         //operates at the attribute level
         for(int i = 0; i < attrs.getLength(); i++)
         {
            Node attr = attrs.item(i);
            IFSLogger.debug("     " + attr.getNodeName()
                     + " : " + attr.getNodeValue()
                     + "(" + textNodeType(attr) + ")", "ReadAndEchoXML");
         }
      }


      //method to log a node
      private static void printNode(Node node)
      {
    	  IFSLogger.debug("\r", "ReadAndEchoXML");
    	  IFSLogger.debug("Node Name : " + node.getNodeName(), "ReadAndEchoXML");
    	  IFSLogger.debug("Node Type : " + textNodeType(node), "ReadAndEchoXML");

    	  IFSLogger.debug("Attributes", "ReadAndEchoXML");
    	  printAttribute(node);

    	  // For element nodes DOM defines the value as null, so this line logs null for every node
    	  // visited here.
    	  IFSLogger.debug("Node Value : " + node.getNodeValue(), "ReadAndEchoXML");

      }

      //traverse the document and log the nodes
      private static void printout(Document doc)
      {
         IFSLogger.debug("\"getDoctype().getName()\" : " + (doc.getDoctype() == null ? null : doc.getDoctype().getName()), "ReadAndEchoXML");
         
         // Logs each PROPLIST element with its parent's name before the full dump.
         NodeList nodes = doc.getElementsByTagName("PROPLIST");
         int length = nodes.getLength();
         for(int i = 0; i < length; i++)
         {
            IFSLogger.debug(nodes.item(i).getNodeName() + " : " +
                                        nodes.item(i).getParentNode().getNodeName(), "ReadAndEchoXML");
         }

         // The "*" wildcard returns every element in document order. Text and other non-element
         // nodes are not visited.
         nodes = doc.getElementsByTagName("*");
         length = nodes.getLength();
         for(int i = 0; i < length; i++)
         {
            printNode(nodes.item(i));
         }
      }

      //return the type of node
      private static String textNodeType(Node node)
      {
         //return constants as text
         String nodeval = new String();
         // CDATA sections have their own type code even though CDATASection extends Text, so the
         // two cases never overlap.
         switch (node.getNodeType())
         {
            case Node.ELEMENT_NODE:
            //operates at the element level
            {
               nodeval = "ELEMENT";
               break;
            }

            case Node.ATTRIBUTE_NODE:
            //operates at the attribute level
            {
               nodeval = "ATTRIBUTE";
               break;
            }

            case Node.TEXT_NODE:
            //text within a tag - CDATA_SECTION is a subclass - see below
            {
               nodeval = "TEXT";
               break;
            }

            case Node.CDATA_SECTION_NODE:
            //operates at the text within a tag
            {
               nodeval = "CDATA_SECTION";
               break;
            }

            case Node.ENTITY_REFERENCE_NODE:
            {
               nodeval = "ENTITY_REFERENCE";
               break;
            }

            case Node.ENTITY_NODE:
            {
               nodeval = "ENTITY";
               break;
            }

            case Node.PROCESSING_INSTRUCTION_NODE:
            //like - <?xml-stylesheet type="text/css" href="products.css"?>
            //(tags for the XML parser to give to external processes that
            //may be interested)
            {
               nodeval = "PROCESSING_INSTRUCTION";
               break;
            }

            case Node.COMMENT_NODE:
            {
               nodeval = "COMMENT";
               break;
            }

            case Node.DOCUMENT_NODE:
            //relates to document itself
            {
               nodeval = "DOCUMENT";
               break;
            }

            case Node.DOCUMENT_TYPE_NODE:
            {
               nodeval = "DOCUMENT_TYPE";
               break;
            }

            case Node.DOCUMENT_FRAGMENT_NODE:
            {
               nodeval = "DOCUMENT_FRAGMENT_NODE";
               break;
            }

            case Node.NOTATION_NODE:
            {
               nodeval = "NOTATION_NODE";
               break;
            }

            // Unknown type codes give null, which shows as "null" where it is concatenated into
            // the log.
            default:
            {
                //unknown node type
                nodeval = null;
            }
         }
         return nodeval;
      }
}
