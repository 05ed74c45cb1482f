/*
 * Parses a comparison expression into a tree of evaluators and evaluates it against document
 * values. The constructor splits "left == \"literal\"" into a referenced left value and a literal
 * right value, then passes the rest to buildChain. buildChain creates a child ComputationEvaluator
 * for each following && or || clause and adds it to this instance's anded or ored list. evaluate
 * compares the two values' strings, combines the anded children with AND, then the ored children
 * with OR. An expression starting with "toggle" always yields true.
 */
package com.belvaren.InFlowSuite.DataManagement.PureEdge;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Evaluates comparisons.  Supports and/or as well as a toggle expression,
 * which always evaluates to true.
 * */
public class ComputationEvaluator implements Evaluator {

    private static final String OPERATOR_EQUALS = "==";

    private ExpressionValue rVal; // right-hand value
    private ExpressionValue lVal; // left-hand value
    private boolean toggle_;
    private boolean alwaysFalse_;
    private ArrayList anded; // conditions anded in order of appearence
    private ArrayList ored;  // conditions ored in order of appearence
    private PEDocument doc_;
    private  PEPage page_;

    public ComputationEvaluator(PEDocument doc,  PEPage page,
                                String expression) {
        toggle_ = false;
        alwaysFalse_ = false;
        anded = new ArrayList();
        ored = new ArrayList();
        
        doc_ = doc;
        page_ = page;
        // The assignment sets toggle_ inside the test. For toggle expressions the branch is empty,
        // so lVal and rVal stay null; evaluate and toString check toggle_ before touching them.
        if ((toggle_ = expression.startsWith("toggle")))
            ;
        else {
            // Any "strlen" after the first character makes evaluate return false without parsing
            // the comparison.
            if (expression.indexOf("strlen") > 0)
                alwaysFalse_ = true;
            else {
                // If there is no "==", indexOf returns -1 and substring throws
                // StringIndexOutOfBoundsException.
                lVal = new ReferencedValue(doc, page,
                                           expression.substring
                                           (0,  expression.indexOf(OPERATOR_EQUALS)).trim());
                String evaluated = expression.substring
                    (expression.indexOf(OPERATOR_EQUALS) + OPERATOR_EQUALS.length()).trim();
                // The right value runs up to and including the second double quote. Example: for
                // evaluated = "\"1\" && b == \"2\"", left is 0 and rightQuote is 2, so the literal
                // is "\"1\"" and "&& b == \"2\"" goes to buildChain.
                int left = evaluated.indexOf("\"");
                int rightQuote = evaluated.indexOf("\"", left + 1);
                int right = rightQuote + 1;
                rVal = new SimpleValue(evaluated.substring(0, right));
                buildChain(evaluated.substring(right).trim());
            }
        }
        
        anded.trimToSize();
        ored.trimToSize(); 
    }

    /**
     * Attaches the && / || conditions that follow an operand.
     */
    private void buildChain(String expression) {
        // Whichever operator appears first decides whether the next clause joins anded or ored.
        // Example: "a == \"1\" && b == \"2\" || c == \"3\"" puts b in anded and c in ored, which
        // evaluate reads as (a && b) || c.
        int andPos = expression.indexOf("&&");
        int orPos = expression.indexOf("||");
        if (andPos >= 0) {
            if (orPos >= 0 && andPos > orPos)
                makeOrCompound(expression, orPos);
            else
                makeAndCompound(expression, andPos);
        }
        else if (orPos >= 0) {
            makeOrCompound(expression, orPos);
        }
    }

    /**
     * Collects the text inside the outermost parentheses, dropping that outer pair but keeping
     * nested ones, and builds one child from it. The text after the closing parenthesis is then
     * chained onto this evaluator, not onto the child.
     */
    private Evaluator createCompound(String buffer) {
        StringBuffer subExpr = new StringBuffer();
        StringCharacterIterator i = new StringCharacterIterator(buffer);

        char b;
        int depth = 0;
        while ((b = i.current()) != CharacterIterator.DONE) {
            if (b == '(') {
                if (++depth > 1)
                    subExpr.append(b);
            }
            else if (b == ')') {
                if (--depth == 0) {
                    i.next();
                    break;
                } else if (depth > 0) {
                    subExpr.append(b);
                }
            }
            else {
                subExpr.append(b);
            }

            i.next();
        }

        ComputationEvaluator subCompound =
            new ComputationEvaluator(doc_, page_, subExpr.toString());
        buildChain(buffer.substring(i.getIndex()).trim());
        return subCompound;
    }

    private Evaluator createEvaluator(String buffer) {
        Evaluator operand = null;
        if (buffer.startsWith("(")) {
            operand = createCompound(buffer);
        } else {
            int andPos = buffer.indexOf("&&");
            int orPos = buffer.indexOf("||");
            int nextOperator = (andPos < 0 || (orPos >= 0 && orPos < andPos)) ? orPos : andPos;
            if (nextOperator < 0)
                operand = new ComputationEvaluator(doc_, page_, buffer);
            else {
                operand = new ComputationEvaluator(doc_, page_,
                                                   buffer.substring(0, nextOperator).trim());
                // buildChain runs on the rest of the text before this operand is returned and
                // added to a list. As a result, clauses further right land in the lists first.
                buildChain(buffer.substring(nextOperator).trim());
            }
        }
        return operand;
    }

    /**
     * Every anded child is applied before any ored child, whatever their textual order. Because &&
     * and || short-circuit, the remaining anded children are skipped once test is false, and the
     * remaining ored children once it is true.
     */
    public boolean evaluate() {
        boolean test = true;

        if (toggle_)
            return true;
        else if (alwaysFalse_)
            return false;
        
        test = lVal.getValue().equals(rVal.getValue());

        // handle and conditions
        for (Iterator i = anded.iterator(); i.hasNext();) {
            Evaluator comp = (Evaluator) i.next();
            test = test && comp.evaluate();
        }

        // compute ored conditions
        for (Iterator i = ored.iterator(); i.hasNext();) {
            Evaluator comp = (Evaluator) i.next();
            test = test || comp.evaluate();
        }

        return test;
    }

    /**
     * Drops the first two characters, which are expected to be the operator, since callers pass
     * trimmed text that starts with it.
     */
    private void makeAndCompound(String buffer, int start) {
        String evaluated = buffer.substring(2).trim();
        anded.add(createEvaluator(evaluated));
    }

    private void makeOrCompound(String buffer, int start) {
        String evaluated = buffer.substring(2).trim();
        ored.add(createEvaluator(evaluated));
    }

    public String toString() {
        return toggle_ ? "if(true)" :
            ("if (" + lVal + ") equals (" + rVal + ")") +
            (anded.isEmpty() ? "" : " and (" + anded + ")") +
            (ored.isEmpty() ? "" : " or (" + ored + ")");
    }
}
