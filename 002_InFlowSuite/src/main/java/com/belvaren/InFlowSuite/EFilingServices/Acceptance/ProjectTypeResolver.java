package com.belvaren.InFlowSuite.EFilingServices.Acceptance;

/**
 * Is used to determine the appropriate ReceiptID scope or the
 *   appropriate ProjectType for a given submission
 * <br>It will be called to get either a scope or projectType through
 *	resolve; one of the arguments will have content and the other
 *	should be null. If the projectType has content, the scope will be
 *	returned. If the scope has content, returned will be the projectType.
 *	If both are null or have content, they will be returned as passed.
 *	GIGO, you need to pass one or the other			
 * 
 */
public interface ProjectTypeResolver {
    //pass the scope or projectType to projectType. One should be null, the return will be
    //the one that is not
    public String resolve ( String projectType, String scope );
}
