package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * This class is used for creating a Parser using ParseTypes from JAXP
 *
 */
public class JaxDomParser implements DOMParserWrapper
{
   DocumentBuilderFactory parserFactory;
   DocumentBuilder parser;
   
   private static Logger _log = Logger.getLogger(JaxDomParser.class);
   
   /**
    * Public constructor to create our Parser
    */
   public JaxDomParser()
   {
      try
      {
         // The factory keeps its defaults apart from the features below, so documents are parsed
         // without namespace awareness or validation.
         parserFactory = DocumentBuilderFactory.newInstance();
         // Files are parsed without pulling in external entities or external DTDs. A parser that
         // rejects a feature only logs a warning, and the builder is still created below.
         try
         {
            // Do not resolve external entities or load external DTDs
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         }
         catch(ParserConfigurationException fe)
         {
            _log.warn("JaxDomParser: external entity features not supported : " + fe.getMessage());
         }
         parser = parserFactory.newDocumentBuilder();
      }
      catch(ParserConfigurationException pce)
      {
           _log.error("JzxDomParser: ParserConfigurationException : " + pce.getMessage(),pce);

      }
   }

   /**
    * @param file The XML file to parse
    * @return A Document object that to be queried
    */
    public Document parse(String file)
    {
        // Returns null after logging when the file cannot be read or is not well-formed XML, so
        // callers must test the result. A relative path resolves against the working directory.
        try
        {
            //parse the XML file and return the document

            return parser.parse(new File(file));
        }
        catch(SAXException se)
        {
           _log.error("JaxDomParser: Document parse: SAXException : " + se.getMessage(),se);

        }
        catch(IOException ioe)
        {

            _log.error("JaxDomParser: Document parse: IOException : " + ioe.getMessage(),ioe);

        }

      //parsing failed
      return null;

    }

}
