/*
 * Builds a string-concatenation value from text of the form "A + B". The part before the first '+'
 * becomes a literal if it starts with a double quote, and a referenced value otherwise. The rest
 * becomes a nested ComputedValue if it holds another '+' after its first character. So "a + \"-\"
 * + b" nests to the right, and getValue returns a, then "-", then b joined together.
 */
package com.belvaren.InFlowSuite.DataManagement.PureEdge;

// pe2 grammar rules
// p => compExpr | simpleExpr
// compExpr => A + B
// A -> compExpr | simpleExpr
// B -> compExpr | simpleExpr
//
public class ComputedValue extends ExpressionValue {
    private ExpressionValue leftSide;
    private ExpressionValue rightSide;
    
    public ComputedValue(PEDocument doc,  PEPage page, String computation) {
        String firstSide = computation.substring(0, computation.indexOf("+")).trim();
        String secondSide = computation.substring(computation.indexOf("+") + 1).trim();
        if (firstSide.startsWith("\""))
            leftSide = new SimpleValue(firstSide);
        else 
            leftSide = new ReferencedValue(doc, page, firstSide);
        if (secondSide.indexOf('+') > 0) 
            rightSide = new ComputedValue(doc, page, secondSide);
        else if (secondSide.startsWith("\""))
            rightSide = new SimpleValue(secondSide);
        else 
            rightSide = new ReferencedValue(doc, page, secondSide);
    }
    
    public String getValue() {
        return leftSide.getValue() + rightSide.getValue();
    }
}
