package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityInstructions;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKeyed;

/**
 * An implementation of <code>GgURL</code> and
 * <code>OpportunityKeyed</code> for instruction documents, used to obtain/present
 * information about their Opportunity.
 *
 */
public class OpportunityInstructionsURL
    extends GgURL
    implements OpportunityKeyed {
    
   //------------------------------------------------------------------------
   // Class constants
   //------------------------------------------------------------------------
   
   /** A string used to delineate the Opportunity Key from the Extension */
   private static final String INSTRUCTIONS = "-instructions.";

   //------------------------------------------------------------------------
   // Instance variables
   //------------------------------------------------------------------------

   /** A reference to the <code>OpportunityKey</code> implementation */
   private OpportunityKey oppKey;

   /** A reference to the <code>OpportunityInstructions</code> implementation */
   private OpportunityInstructions oppInst;

   //------------------------------------------------------------------------
   // Constructors
   //------------------------------------------------------------------------

   /**
    * Construct an instance and initialize it with the provided
    * <code>uri</code>.  See: {@link GgURL#GgURL(String)
    * GgURL#GgURL(String)}.
    */

   public OpportunityInstructionsURL(String uri)
       throws IllegalArgumentException {

       // The parent constructor sets oppInst (in stripExtension) and oppKey (in
       // setBusinessPortion). Neither field has an initializer. Adding one, even "= null", would
       // overwrite those values after super returns.
       super(uri);
   }
   
    /**
    * Verify that the provided <code>uri</code> includes the
    * {@link #INSTRUCTIONS} string.  This is necessary to disambiguate
    * instruction documents from other record types like Forms and
    * Opportunity Packages.
    * <br><br>Called by the constructor.
    * 
    * @param uri the string to be tested
    * @exception IllegalArgumentException if the test does not pass.
    */
   protected void testUrlEnd(String uri) {

       // This override does not call getExtension(), which dereferences oppInst, because oppInst
       // is still null when the constructor calls this. Only the presence of INSTRUCTIONS is
       // checked. Start and base are left to testUrlStart.
       if (uri.lastIndexOf(INSTRUCTIONS) == -1) {
            throw new IllegalArgumentException(
                "The supplied URI \"" + uri +
                "\" doesn't contain \"" + INSTRUCTIONS + "\"");
        }
   }

   /**
    * Construct an instance suitable for the OpportunityKey and
    * OpportunityInstuctions implmentations supplied.
    */
   public OpportunityInstructionsURL(OpportunityKey oppKey, OpportunityInstructions oppInst) {
       // The arguments are stored as given, without checks. A null here surfaces later in
       // getBusinessPortion, getExtension or getMimeType.
       this.oppKey = oppKey;
       this.oppInst = oppInst;
   }

   //------------------------------------------------------------------------
   // GgURL implementations
   //------------------------------------------------------------------------

    /**
     * For instances constructed from a <code>uri</code> string,
     * <code>stripExtension()</code> splits the supplied value at the last
     * '-instructions.' into the identifying portion and the extension.
     * <br> Insures the following:
     * <ul>
     * <li>the supplied <code>uri</code> contains '-instructions.'</li>
     * <li>the identifying portion is at least one character long</li>
     * <li>the extension is at least one character long</li>
     * </ul>
     * A new {@link #oppInst oppInst} holding the extension is created.
     * @see GgURI#GgURI
     * @see GgURL
     * @exception IllegalArgumentException if the identifying portion or the
     * extension is not at least one character long; or <code>uri</code> does
     * not contain <code>INSTRUCTIONS</code>
     */
    protected String stripExtension(String uri)
        throws IllegalArgumentException {

        // Perform a reality check on the provided parameter
        //---------------------------------------------------------------------
        int iu = uri.lastIndexOf(INSTRUCTIONS);
        // stripExtension can be called outside the constructor, so the check from testUrlEnd is
        // repeated.
        if (iu == -1) {
            throw new IllegalArgumentException(
                "The supplied URI \"" + uri +
                "\" doesn't contain \"" + INSTRUCTIONS + "\"");
        }

        // Perform a reality check on the obtained OpportunityKey and
        // extension value: at least one character each
        //---------------------------------------------------------------------
        String oppKeyId = null;
        String ext  = null;
        try {
            // The split is at the last INSTRUCTIONS, so the key may itself contain
            // "-instructions.". "ABC-instructions.pdf" gives iu = 3, key "ABC", and ext from index
            // 3 + 14 = 17: "pdf".
            oppKeyId = uri.substring(0, iu);
            ext = uri.substring(iu + INSTRUCTIONS.length());
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException(
                "Could not obtain identifying portion from \"" + uri +
                "\": Caught IndexOutOfBoundsException dumping URI base (" +
                getBase() + "): " + e);
        }

        // A uri whose portion starts with INSTRUCTIONS gives an empty key and is rejected here.
        if (oppKeyId == null || oppKeyId.length() < 1) {
            throw new IllegalArgumentException(
                "The identifying portion (" + oppKeyId +
                ") obtained from \"" + uri + "\" is too short!");
        }

        // A uri ending in INSTRUCTIONS gives an empty extension and is rejected here.
        if (ext == null || ext.length() < 1) {
            throw new IllegalArgumentException(
                "The extension (" + ext +
                ") obtained from \"" + uri + "\" is too short!");
        }

        // Insure that the OpportunityInstructions has the
        // obtained extension value
        //---------------------------------------------------------------------
        oppInst = new OpportunityInstructions();
        // This is the only place a string-built instance gets its oppInst. Any earlier oppInst is
        // replaced.
        oppInst.setExtension(ext);

        // The returned key text becomes the business portion, which turns it into a new
        // OpportunityKey.
        return oppKeyId;
    }

    //------------------------------------------------------------------------
    // OpportunityInstructionsURL implementations
    //------------------------------------------------------------------------

    public OpportunityInstructions getOpportunityInstructions() {
        return oppInst;
    }

    public String getMimeType() {
        // The MIME type comes entirely from oppInst, which must be set either by the key
        // constructor or by stripExtension.
        return oppInst.getMimeType();
    }

    //------------------------------------------------------------------------
    // GgURL implementations
    //------------------------------------------------------------------------

    public String getBase() {
        // The base is the parent base followed by the configured OPPINSTRUCTIONSPATH.
        return super.getBase() +
            SystemConfiguration.getString("OPPINSTRUCTIONSPATH");
    }

    /**
     * Get the identifying portion of the represented resource
     * through the OpportunityKey implementation.
     */
    protected String getBusinessPortion() throws IllegalArgumentException {
        // The business portion is derived from oppKey each time it is called, not stored.
        return oppKey.getFullName();
    }

    /**
     * Set the business Portion through the OpportunityKey implementation.
     * <br><em>This method should only be invoked before
     * <code>oppKey</code> has been initialized and is only of value for
     * self-initialization performed by the super class.</em>
     */
    protected void setBusinessPortion(String namespace)
        throws IllegalArgumentException {

        // Called from the GgURL constructor with the text between base and "-instructions.".
        oppKey = new OpportunityKey(namespace);
    }

    /**
     * <code>getExtension</code> is primarily used to build a fileName,
     * constructed as the concatenation of <code>getBusinessPortion()</code>
     * and the return value of <code>getExtension()</code>, which is
     * '-instructions.' followed by the <code>OpportunityInstructions</code>
     * extension.
     *
     * @see GgURL#getFileName()
     * @see OpportunityKey
     */
    protected String getExtension () {
        // Because INSTRUCTIONS is included, getFileName and assemble rebuild the full name. Key
        // "ABC" with extension "pdf" gives "ABC-instructions.pdf".
        return INSTRUCTIONS + oppInst.getExtension();
    }
    
    //------------------------------------------------------------------------
    // OpportunityKeyed implementations
    //------------------------------------------------------------------------
    
    public OpportunityKey getOpportunityKey() {
        return oppKey;
    }
}
