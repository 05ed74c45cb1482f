package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * EntityResolver that takes in a set of EntityResolvers that are queried in order
 * 	until one can resolve the Entity provided.  Once an EntityResolver is found that
 * 	can resolve the input, its InputSource is returned. 
 **/
public class ChainEntityResolver implements EntityResolver 
{
    /** 
     * An array of EntityResolvers which will provide this class's resolution
     * 	capabilities through the resolveEntity() method.  
     */
    private EntityResolver[] resolvers;

    /**
     * Constructor taking a List of EntityResolvers.
     * 
     * @param resolvers the List of EntityResolvers to delegate resolution of the given 
     * 		EntityReference to.
     */
    public ChainEntityResolver(java.util.List resolvers)
    {
		super();
		// The list is copied into an array once, so resolvers added to or removed from the list
		// afterwards are not used. An element that is not an EntityResolver makes toArray throw
		// ArrayStoreException.
		this.resolvers = (EntityResolver[])resolvers.toArray(new EntityResolver[0]);
    }
    
    /**
     * Constructor taking an array of EntityResolvers.
     * 
     * @param resolvers the array of EntityResolvers to delegate resolution of the given 
     * 		EntityReference to.
     */
    public ChainEntityResolver(EntityResolver[] resolvers)
    {
		super();
		// The array is kept as given, so later changes to its slots change which resolvers are
		// queried.
		this.resolvers = resolvers;
    }
    
    /**
     * Resolves the provided EntityReference by utilizing it as the input to each
     * 	resolveEntity method on this object's EntityResolvers.  An EntityResolver 
     * 	will either return an InputSource for the EntityReference input, or not 
     * 	resolve the EntityReference input into an InputSource.  The first 
     * 	EntityResolver in this ChainEntityResolver's List of EntityResolvers that
     * 	successfully resolves the provided EntityReference into an InputSource will
     * 	cause this method to return success with that EntityResolver's InputSource.
     * 	If no EntityResolver can resolve the EntityReference provided, then this 
     * 	method will return null.
     * 
     * @param publicId EntityReference used to access the document, 
     * 				may be null if not available.
     * @param systemId EntityReference used to access the document, 
     * 				may be null if a public identifier was provided.
     * @throws SAXException 
     * @throws IOException 
     * @returns InputSource resolved in this class's chain of 
     * 		EntityResolvers, null if unable to resolve the 
     * 		provided EntityReference.
     */
    public InputSource resolveEntity(String publicId, String systemId) 
    		throws SAXException, IOException
    {
    	InputSource retVal = null;
    	// Array order is priority order: the loop stops at the first non-null InputSource. An
    	// empty array, or one where every resolver returns null, yields null, which SAX parsers
    	// take as a request to open the systemId themselves. An exception from any resolver ends
    	// the chain.
    	for(int i = 0; (i < resolvers.length) && (retVal == null); i++)
    	{
    		retVal = resolvers[i].resolveEntity(publicId, systemId);
    	}
    	
    	return retVal;
    }

}
