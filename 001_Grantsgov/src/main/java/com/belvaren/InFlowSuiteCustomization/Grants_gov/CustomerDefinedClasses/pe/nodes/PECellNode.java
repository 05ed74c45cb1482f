package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import org.apache.log4j.Logger;

/**
 * An cell node represents a cell within an array.
 * <p>
 * NOTE:  This is an extension of the class PEValuedNode.
 * <br><code>&lt;cell group="agt_4" type="calctype" sid="agt_4_calc"&gt;</code>  
 * <p>
 * The Group option specifies the group to which a cell belongs. 
 * <br>&nbsp;&nbsp;A cell is part of a group when its <code>group</code> 
 * option has the same value as the row or column option. 
 * <br>&nbsp;&nbsp;If the <code>orientation</code> option is <code>"cols"</code>, 
 * the cell is a part of the column whose row label has the same <code>group</code>; 
 * if the <code>orientation</code> option is <code>"rows"</code>:
 * the cell is a part of the row whose column label has the same <code>group</code>. 
 * <br>&nbsp;&nbsp;Calc grids specify an <code>orientation</code> option of <code>"both"</code>,
 * in which case cells are not considered to be a part of a group. 
 */
public class PECellNode extends PEValuedNode {
	/**
	 * Shared by all cell nodes; used only to log failures in toString.
	 */
	private static Logger _log = Logger.getLogger(PECellNode.class);
	public static final String NODE_TYPE_NAME = "cell";
	public static final String GROUP_TAG = 	"group";

	/**
	 * Constructs an <code>PECellNode</code>.
	 * @param   node  the FormNodePNode.
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public PECellNode(FormNodeP node)
	throws UWIException {
		super(node);
	}

	/**
	 * Constructs an <code>PECellNode</code>.
	 * @param   node  the FormNodePNode.
	 */
	public PECellNode(NodeInfo info, FormNodeP node) {
		super(info, node);
	}

	/**
	 * Returns this PECellsNode's Group Tag.
	 * @return  The Group-Tag.
	 */
	public String getGroupName()
	throws UWIException {
		// Returns whatever getLiteralByRef gives for the group option, which may be null when the
		// cell names no group.
		return getLiteralByRef(GROUP_TAG);
	}
	
	/**
	 * Never throws: on a UWIException the failure is logged and the exception class name is shown
	 * as the group instead.
	 */
	public String toString() {
		String group;
		try {
			group = getGroupName();
		}
		catch (UWIException e) {
			_log.warn("While getting PECellNode's Group caught UWIException: " + e, e);
			group = e.getClass().getName();
		}
		return super.toString()+" group=\""+group+"\"";
	}
}
