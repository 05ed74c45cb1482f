/*
 * Resolves a reference such as name.value or name.group once, in the constructor, to a PEValue or
 * a PEGroupMember that getValue then reads through. Sids containing a dot are looked up on the
 * document, plain ones on the page.
 */
package com.belvaren.InFlowSuite.DataManagement.PureEdge;

/**
 * Gets and Sets the value for a Reference Object i.e. some form of sid.value
 *
 */

public class ReferencedValue extends ExpressionValue{
    private String reference_;
    private String sid_;
    private boolean group_ = false;
    private PEValue peValue_ = null;
    private PEGroupMember groupMember_ = null;


    public ReferencedValue(PEDocument pd, PEPage page, String ref) {
        reference_ = ref.trim();
        
        // Since ix must be above 0, the suffix needs a non-empty sid before it; p1.choice.group
        // gives sid p1.choice, which has a dot and so goes to the document.
        int ix = reference_.indexOf(".group");        //check to see if this is a group reference

        if ( ix > 0 ) {                             //got a group reference
            setGroup( true );
            sid_ = reference_.substring(0, ix);
            if ( sid_.indexOf(".") > 0 ) {
                groupMember_ = (PEGroupMember)pd.getValue(sid_);
            }
            else                                    //otherwise use the simpleField notation.
                groupMember_ = (PEGroupMember)page.getValue(sid_);
        }
        else {
            // With no .value suffix the whole trimmed reference is the sid, so amount and
            // amount.value both look up amount.
            ix = reference_.indexOf(".value");
            sid_ = reference_;
            if ( ix > 0 )
                sid_ = reference_.substring(0, ix);
            if ( sid_.indexOf(".") > 0 )
                peValue_ = pd.getValue(sid_);
            else
                peValue_ = page.getValue(sid_);

        }
    }

    PEGroupMember getPEGroupMember() {
        return groupMember_;
    }

    PEValue getPEValue() {
        return peValue_;
    }

    /**
     * A found value wins; a group reference falls back to the member's string form, and anything
     * else gives an empty string.
     */
    String getValue() {
        if ( null != peValue_ )
            return peValue_.getValue();
        if ( group_ )
            return groupMember_.toString();
        return "";

    }

    public boolean isGroup() {
        return group_;
    }

    private void setGroup(boolean group) {
        group_ = group;
    }



}
