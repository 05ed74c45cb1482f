package com.belvaren.InFlowSuite.DataManagement.PureEdge;

/**
 * Evaluates boolean expressions.
 * */
public interface Evaluator {
    /**
     * Called every time a result is needed; ComputationEvaluator rereads its operands on each
     * call.
     */
    boolean evaluate();
}
