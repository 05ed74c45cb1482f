package com.belvaren.InFlowSuite.DataManagement.PureEdge;

/**
 * Holds a literal value taken from between the first and last double quote
 *
 */

public class SimpleValue extends ExpressionValue {
    private String value_;

    /**
     * The input must contain at least two double quotes, or substring throws. Example: say "abc"
     * gives abc.
     */
    public SimpleValue(String value) {
        int firstQuote = value.indexOf("\"");
        int lastQuote = value.lastIndexOf("\"");
        value_ = value.substring(++firstQuote, lastQuote);
    }


    public String getValue() { 
        return value_;
    }


}
