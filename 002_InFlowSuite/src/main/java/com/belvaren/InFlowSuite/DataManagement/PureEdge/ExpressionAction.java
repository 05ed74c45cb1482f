/*
 * Parses action text into a chain of set(...) actions and runs them in order. The constructor
 * reads up to the first '+' that is outside any parentheses. The text before it is this action,
 * and the text after it becomes a sub-action parsed the same way, forming a linked chain. For a
 * set action, the destination is the text between the first and last double quote of the first
 * comma-separated token. The value is computed, literal or referenced depending on its form.
 * execute writes the value, then runs the sub-action.
 */
package com.belvaren.InFlowSuite.DataManagement.PureEdge;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Parses and performs set(...) actions on form values and groups.
 */
public class ExpressionAction {

    private ExpressionAction subAction_;
    private String action_; // primary action text, null if none
    private ReferencedValue destination_;
    private ExpressionValue value_;
    private static Logger _log = Logger.getLogger(ExpressionAction.class);
    
    public ExpressionAction(PEDocument doc, PEPage page, String expression) {
        subAction_ = null;

        StringBuffer buffer = new StringBuffer();
        StringCharacterIterator i = new StringCharacterIterator(expression);
        int parenDepth = 0;
        char b;
        // partition action into primary and sub actions (if present).
        while ((b = i .current()) != CharacterIterator.DONE) {
            if (b == '(')
                parenDepth++;
            else if (b == ')')
                parenDepth--;
            // A '+' inside parentheses stays part of this action. Example: "set(\"a\", x + y) +
            // set(\"b\", \"1\")" splits only at the '+' after the first closing parenthesis.
            if (b == '+') {
                if (parenDepth == 0) {
                    subAction_ = new ExpressionAction(doc, page,
                                                      expression.substring(i.getIndex() + 1));
                    break;
                }
                else 
                    buffer.append(b);
            } else {
                buffer.append(b);
            }
            i.next();
        }
        action_ = buffer.toString().trim();

        // An empty action or "" means do nothing. With no destination set, execute runs only the
        // sub-action, if any.
        if (action_.equals("\"\"") || action_.equals("")) {
            action_ = null;
            return;
        } else if (action_.startsWith("set(") || action_.startsWith("set (")) {
            // If the action has no comma, the second nextToken throws NoSuchElementException.
            StringTokenizer actionTokenizer  = new StringTokenizer(action_, ",");
            String rawDestination = actionTokenizer.nextToken().trim();
            String rawValue = actionTokenizer .nextToken().trim();
            destination_ = new ReferencedValue(doc, page,
                                               rawDestination.substring(rawDestination.indexOf("\"") + 1,
                                                                        rawDestination.lastIndexOf("\"")));
            // A '+' after the first character selects concatenation, and a leading double quote
            // selects a literal; otherwise the value is read by reference.
            if (rawValue.indexOf("+") > 0) {
                value_ = new ComputedValue(doc, page, rawValue);
            } else if (rawValue.startsWith("\"")){
                value_ = new SimpleValue(rawValue);
            } else {
                value_ = new ReferencedValue(doc, page, rawValue);
            }
        } else {
            _log.debug("Can't do action " + expression );
            action_ = null;
        }
    }

    void execute() {
        if (destination_ == null || value_ == null) {
            if (null != subAction_)
                subAction_.execute();
            return;
        }
        // getValue is called here at execute time, not at parse time. The destination's isGroup
        // decides whether the group name or the field value receives it. This write happens before
        // the sub-action runs.
        if (destination_.isGroup())
            destination_.getPEGroupMember().setGroupName(value_.getValue());
        else
            destination_.getPEValue().setValue(value_.getValue());
        if (null != subAction_) 
            subAction_.execute();
    }


    public String toString() {
        return "do " + (action_ == null ? "nothing" :
            (action_ + (subAction_ == null ? "" : " and " + subAction_)));


    }
}
