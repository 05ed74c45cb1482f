/*
 * Reads one server's group of parameters from an XML file into a map from parameter name to a
 * Vector of values. Every cpServer element is matched by the trimmed text of its first child.
 * Within a match, direct cpGroup children are matched the same way, and their direct cpName
 * children supply the names. Each name's direct cpValue children supply the values.
 */
package com.belvaren.InFlowSuite.Operational.SystemConfiguration;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class InitializeByXML {

  public static HashMap readParametersFromXML(File xmlFile
		  									 ,String serverName
		  									 ,String groupName) 
  	throws ParserConfigurationException, SAXException, IOException, Exception{
	  
	  HashMap hArray = new HashMap();
	  
	  
	  DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	  dbf.setValidating(false);
	  // keep external entities out of the parsed document
	  try{
		  dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		  dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	  }catch(ParserConfigurationException e){
		  // parser without these features: keep its defaults
	  }
	  DocumentBuilder db = dbf.newDocumentBuilder();
	  Document doc = db.parse(xmlFile);
	  NodeList serverNodes = doc.getElementsByTagName("cpServer");
	  
	  
	  // Every matching server is processed, so values for the same name from several matching
	  // servers or groups collect in one Vector in document order.
	  for(int s=0;s<serverNodes.getLength();s++){
		  
		Node serverNode = serverNodes.item(s);
		Node serverNodeFirstChild = serverNode.getFirstChild();
		String serverNodeName = serverNodeFirstChild.getNodeValue().trim();
		
		if(serverNodeName.equals(serverName)){
			
			NodeList groupNodes = serverNode.getChildNodes();
			
			for(int g=0;g<groupNodes.getLength();g++){
				
				Node groupNode = groupNodes.item(g);
				Node groupNodeFirstChild = groupNode.getFirstChild();
				String tagName = groupNode.getNodeName().trim();
				
				// The tag test runs first. Whitespace text children, whose first child is null,
				// are never dereferenced.
				if(tagName.equals("cpGroup") && groupNodeFirstChild.getNodeValue().trim().equals(groupName)){
					
					NodeList parameterNodes = groupNode.getChildNodes();
					int nParams = parameterNodes.getLength();
					
					// A matching group with no child nodes at all raises an initialize error
					// instead of returning an empty map.
					if(parameterNodes.getLength() == 0){
						throw new ProcessingException(ErrorType.INITIALIZE_ERROR, "XML Document has no data");
					}
					
					for(int p=0;p<parameterNodes.getLength();p++){
						
						Node parameterNode = parameterNodes.item(p);
						
						if(parameterNode.getNodeName().equals("cpName")){
							
							Node parameterFirstChild = parameterNode.getFirstChild();
							String parameterName = parameterFirstChild.getNodeValue().trim();
							
							NodeList subParameterNodes = parameterNode.getChildNodes();
							
							for(int v=0;v<subParameterNodes.getLength();v++){
								
								Node subParamNode = subParameterNodes.item(v);
								
								if(subParamNode.getNodeName().equals("cpValue")){
									
									Node valueNode = subParamNode.getFirstChild();
									// An empty cpValue element gives an empty string. Repeated
									// values accumulate, so a cpName PORT holding cpValue 80 and
									// cpValue 81 maps to the Vector [80, 81].
									String value = (valueNode == null) ? "" : valueNode.getNodeValue().trim();
									if(hArray.get(parameterName)==null){
										Vector vArray = new Vector();
										vArray.add(value);
										hArray.put(parameterName,vArray);
									}else{
										Vector vArray = (Vector) hArray.get(parameterName);
										vArray.add(value);
										hArray.put(parameterName,vArray);
									}
									
										
									
								}
								
							}
							
						}
						
					}
					
				}
				
			}
			
		}
		
		
	  }
	  
	  
	 return hArray;
	  
  }
  
  
}
