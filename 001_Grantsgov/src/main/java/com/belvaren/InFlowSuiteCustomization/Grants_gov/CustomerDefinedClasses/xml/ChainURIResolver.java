package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;

/**
 * 
 * URIResolver that takes in a set of URIResolver's that are queried in order
 * 	until one can resolve the Relative URI (href) provided.  Once a URIResolver 
 * 	is found that can resolve the input, its Source is returned. 
 * 
 **/
public class ChainURIResolver implements URIResolver {

	/**
	 * An array of URIResolver's (in order) which will provide this class's 
	 * 	resolution capabilities through the resolve() method.  
	 */
	private URIResolver[] resolvers;
    /**
     * Constructor taking an list of URIResolver's.
     * 
     * @param resolvers the list of URIResolver's 
     * 		that this class will use to resolve relative URIs.
     */
	public ChainURIResolver(java.util.List resolvers) 
    {
		super();
		// The list is copied once into an array, so later changes to the list are not seen. A
		// non-URIResolver element throws ArrayStoreException.
		this.resolvers = (URIResolver[])resolvers.toArray(new URIResolver[0]);
    }
    /**
     * Constructor taking an array of URIResolver's.
     * 
     * @param resolvers the array of URIResolver's 
     * 		that this class will use to resolve relative URIs.
     */
	public ChainURIResolver(URIResolver[] resolvers) 
    {
		super();
		// The array is kept by reference, so later changes to its slots affect resolution.
		this.resolvers = resolvers;
    }

	/**
     * Resolves the provided relative URI (href) by utilizing it as the input to 
     * 	each resolve method on this object's URIResolver's.  A URIResolver will 
     * 	either return a Source for input references, or not resolve the relative
     * 	URI into a Source.  The first Source that is returned from one of this 
     * 	class's URIResolver's will cause this method to return success with that
     * 	Source.  If no URIResolver can resolve the relative URI provided, 
     * 	then this method will return null.
     * 
     * @param href Relative URI reference required to be resolved to a Source.
     * @param base Base URI in effect when the href was encountered.
     * @throws TransformerException 
     * @returns Source resolved in this class's chain of 
     * 		URIResolvers, null if unable to resolve the 
     * 		provided URI reference.
     */
	public Source resolve(String href, 
    					  String base)
		throws TransformerException
	{
    	Source retVal = null;
    	// Earlier resolvers win: the first non-null Source ends the loop. Returning null when none
    	// resolve lets the transformer fall back to its own resolution of href against base. A
    	// TransformerException from any resolver stops the chain.
    	for(int i = 0; (i < resolvers.length) && (retVal == null); i++)
    	{
    		retVal = resolvers[i].resolve(href, base);
    	}
    	
    	return retVal;
	} // end resolve()

}
