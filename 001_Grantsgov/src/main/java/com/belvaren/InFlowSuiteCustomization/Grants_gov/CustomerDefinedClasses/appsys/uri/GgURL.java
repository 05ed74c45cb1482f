package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

/**
 * The <code>GgURL</code> defines behavior for URL's specific to
 * the GG repository.
 * <br><br>All <code>GgURL</code> implementations MUST extend this class!
 *
 */
public abstract class GgURL extends GgURI {

    //------------------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------------------

	/**
	 * Independent instantiation must be accomplished through the uri constructor, or
	 * a combination of an appropriate key and a setBusinessPortion(String) invocation.
	 */
    protected GgURL() {
    }

    /**
     * Construct an instance and initialize it with the provided <code>uri</code>.
	 *
	 * @param uri the string from which the object is to be constructed
	 *
     * @exception IllegalArgumentException
	 * 
	 * @see GgURI#setBusinessPortion(String) setBusinessPortion(String)
     * @see #testUrlStart(String)
     * @see #testUrlEnd(String)
     */
    public GgURL(String uri) throws IllegalArgumentException {
        // Both checks run before setBusinessPortion, and they are overridable calls made during
        // construction, so subclass fields are still unset here. An override must not depend on
        // subclass state; see the testUrlEnd override in OpportunityInstructionsURL.
        testUrlStart(uri);
        testUrlEnd(uri);

        // Initialize the value of the object with the suffix portion of the URI.
        setBusinessPortion(stripBaseAndExtension(uri));
    }
    
    //------------------------------------------------------------------------
    // Format specific URI testing
    //------------------------------------------------------------------------

    /**
     * Verify that the provided <code>uri</code> has the expected starting portion.
     * <code>#getBase</code> may be overridden, but it is required that a
     * URI SHALL begin with getBase().
     * 
	 * @param uri the string to be tested
	 * 
     * @exception IllegalArgumentException if <code>uri</code> does not begin
     * with <code>getBase()</code>
     */
    protected void testUrlStart(String uri) throws IllegalArgumentException {
         // The prefix checked is the full getBase() of the concrete class, including any
         // configured path a subclass appends. A null uri fails here with a NullPointerException,
         // before any IllegalArgumentException.
         if (!uri.startsWith(getBase())) {
             throw new IllegalArgumentException(
                 "The supplied URI \"" + uri +
                 "\" doesn't start with \"" + getBase() + "\"");
         }
    }

    /**
     * Verify that the provided <code>uri</code> has the expected ending portion.
     *
     * @exception IllegalArgumentException if <CODE>uri</CODE> does not end
     * with <CODE>getExtension()</CODE>
     * @see #getExtension
     */
    protected void testUrlEnd(String uri) {

        // An empty extension always passes, because every string ends with "".
        if (!uri.endsWith(getExtension())) {
            throw new IllegalArgumentException(
                "The supplied URI \"" + uri +
                "\" doesn't end with \"" + getExtension() + "\"");
        }
    }

    //------------------------------------------------------------------------
    // Services
    //------------------------------------------------------------------------

    public abstract String getMimeType();

    /**
     * The configured PUBLICROOTURL is read on every call and not cached. Subclasses append their
     * own configured path to it.
     */
    public String getBase() {
        return SystemConfiguration.getString("PUBLICROOTURL");
    }

    /**
     * Get the extension of the resource the URI identifies.
     */
    protected abstract String getExtension();

    /**
     * The file name is the business portion followed by the extension.
	 */
    public String getFileName() {
        // For a business portion "ABC" and the extension ".xfd", this gives "ABC.xfd".
        return getBusinessPortion() + getExtension();
    }

    /**
     * Obtains the identifying portion of the URI by eliminating the
     * initialized base and extension from the supplied <code>uri</code>.
     * The base is obtained through {@link #getBase()}, the extension is
     * obtained through {@link #getExtension()}.<br><br> Implemented by invoking
     * {@link #stripBase(String)} and {@link #stripExtension(String)}.
     *
     * @param uri the string from which the stripped identifing portion is to
     * be returned
     * @exception IllegalArgumentException - if <code>uri</code> does not end
     * with the previously provided <code>extension</code>
     *
     * @see #stripBase(String)
     * @see #stripExtension(String)
     */
    protected String stripBaseAndExtension(String uri)
        throws IllegalArgumentException {

        // Eliminate the initialized base from the URI String
        //---------------------------------------------------------------------
        String uriCopy = stripBase(uri);

        // Return whatever is left after the extension has also been removed
        //---------------------------------------------------------------------
        return stripExtension(uriCopy);
    }

    /**
     * When the extension is null or empty, the input comes back unchanged and no length check is
     * made. Otherwise only the trailing extension is removed, so
     * "a.xml.xml" with ".xml" yields "a.xml".
     */
    protected String stripExtension(String uri) throws IllegalArgumentException {

        // Perform a reality check on the provided parameter
        //---------------------------------------------------------------------
        String fx = getExtension();
        if ((fx == null) || ("".equals(fx))) return uri; // do nothing
        // This repeats testUrlEnd's rule because stripExtension can be reached without going
        // through the constructor.
        if (!uri.endsWith(getExtension())) {
            throw new IllegalArgumentException(
                "The supplied URI \"" + uri +
                "\" doesn't end with \"" + getExtension() + "\"");
        }

        // Perform a reality check on the obtained value: at least one character
        //---------------------------------------------------------------------
        String identifier = null;
        try {
            identifier = uri.substring(0, uri.length() - fx.length());
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException(
                "Could not obtain identifying portion from \"" + uri +
                "\": Caught IndexOutOfBoundsException dumping URI base (" +
                getBase() + "): " + e);
        }

        // Input that consists only of the extension leaves an empty identifier and is rejected
        // here.
        if (identifier == null || identifier.length() < 1) {
            throw new IllegalArgumentException(
                "The identifying portion (" + identifier +
                ") obtained from \"" + uri + "\" is too short!");
        }

        // Return the obtained value.
        //---------------------------------------------------------------------
        return identifier;
    }

    /**
     * Forms the URL by concatenating the base, the business portion and
     * the extension.
     */
    protected String assemble() {
        // This is the inverse of stripBaseAndExtension. Base B, portion "ABC" and ".xfd" assemble
        // to B + "ABC.xfd".
        return getBase() + getBusinessPortion() + getExtension();
    }
}
