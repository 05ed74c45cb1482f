package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * Collects the trimmed text of each child of the class element, keyed by child name. Each value is
 * a Vector of strings.
 */
public class SingleObjectHandler extends BufferedDefaultHandler {

	private boolean inGroup = false;
	private boolean inClass = false;
	private boolean inElement = false;
	private String currentElement = "";
	
	private String groupName_ = "";
	private String className_ = "";
	
	private HashMap output_;

	public SingleObjectHandler(
		String rootName,
		String className,
		HashMap propertiesHolder) {
		groupName_ = rootName;
		className_ = className;
		output_ = propertiesHolder;
	}
	
	public SingleObjectHandler(
		String className,
		HashMap propertiesHolder) {
		className_ = className;
		output_ = propertiesHolder;
		// No group is awaited, so the class element is matched wherever it first appears.
		inGroup = true;
	}

	/**
	 * Tracks entering the group, the class and an element of the class.
	 */
	public void bufferedStartElement(String namespaceURI, String lName, String qName, Attributes attrs ) {
		if(inGroup){
			if(inClass){
				currentElement = qName;
				inElement = true;
			}else{
				if(qName.equals(className_)){
					inClass = true;
				}
			}
		}else{
			if(qName.equals(groupName_)){
				inGroup = true;
			}
		}
	}

	/**
	 * Tracks leaving an element, the class or the group.
	 */
	public void bufferedEndElement(String namespaceURI, String sName, String qName) {
		// Each end tag closes the innermost open level, in the order element, then class, then
		// group; the group closes only on its own end tag.
		if(inElement){
			inElement = false;
		}else{
			if(inClass){
				inClass = false;
				}else if(qName.equals(groupName_)){
				inGroup = false;
			}
		}
	}

	public void bufferedCharacters(char[] ch, int start, int length) {
		if(inGroup){
			if(inClass){
				if(inElement){
					String str = new String(ch, start, length).trim();
					// Whitespace-only text is skipped.
					if(str.length()>0){
						// Repeated children append, so <a>x</a><a>y</a> gives a -> [x, y]. A value
						// already in the map under that name must be a Vector.
						if(output_.containsKey(currentElement)){
							Vector vec = (Vector) output_.get(currentElement);
							vec.add(str);
						}else{
							Vector vec = new Vector();
							vec.add(str);
							output_.put(currentElement, vec);
						}
					}
				}
			}
		}
	}

}
