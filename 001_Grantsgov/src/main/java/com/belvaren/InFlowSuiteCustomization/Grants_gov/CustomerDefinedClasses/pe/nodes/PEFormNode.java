package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * A form node represents the form.
 * <p>
 * NOTE:  This is an extension of the abstract class PENode.
 */
public class PEFormNode extends PENode {
	private static Logger _log = Logger.getLogger(PEFormNode.class);
	/**
	 * Filled lazily by getGlobalPage and kept for the life of this wrapper.
	 */
	private PEPageNode globalPage = null;
	/**
	 * An empty string selects the form's default instance in the extractInstance calls.
	 */
	private static final String DEFAULT_INSTANCE_ID = "";

	/**
	 * Constructs an <code>PEFormNode</code> .
	 * @param   node  the FormNodePNode.
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public PEFormNode(FormNodeP node)
	throws UWIException {
		super(node);
	}

	/**
	 * @return  The Grants.gov Version of the Form.
	 * @exception com.PureEdge.error.UWIException 
	 */
	public String getVersion()
	throws UWIException {
		// Reads the version option of the global item on the global page.
		return getLiteralByRef("global.global.version");
	}
	   
	/**
	 * Gets this Form's Global Page Node, the first child of the form.
	 * @param   none.
	 * @return  the Global PEPageNode.
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public PEPageNode getGlobalPage()
	throws UWIException {
		// A null result is not cached, so the lookup repeats until a child is found.
		if (globalPage == null) {
			//Cache the globalPage so that we don't keep creating it
			globalPage = (PEPageNode) getChildren();
		}
		return globalPage;
	}

	/**
	 * Gets this Form's First Page.
	 * @param   none.
	 * @return  the first PEPageNode after the Global Page.
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public PEPageNode getFirstPage()
	throws UWIException {
		// The first real page is the sibling that follows the global page.
		return (PEPageNode) getGlobalPage().getNext();
	}

	/**
	 * Returns the specified page, or null if no node is found for it.
	 * @param   pageId  The pageID to return
	 * @return  An PEPageNode representing pageID.
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs, or the reference is not a page.
	 */
	public PEPageNode getPage(String pageId)
	throws UWIException {
		// The page id is resolved as a reference from this form node.
		PENode n = NodeFactory.getPENode(
			node.dereferenceEx(null, pageId, 0, 0x60000, null));
		// A reference that resolves to nothing gives null, not an exception.
		if (n == null) {
			return null;
		}
        // A reference that resolves to any node other than a page is an error, not a null result.
        if (!(n instanceof PEPageNode)) {
			throw new UWIException("The supplied Page ID ("+pageId+") didn't return a reference to a PEPageNode, but rather a "+n.getClass());
		}
   
        return (PEPageNode) n;
    }
   
	/**
	 * Constructs an Iterator over all Pages from the First Page to the Last Page
	 * @return  the Iterator.
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public Iterator getPagesIterator()
	throws UWIException {
	    // Iteration starts after the global page, so the global page is never returned.
	    return new NodeIterator(getFirstPage());
	}

	/**
	 * Extracts the specified instance to a file on the file system.
	 * @param   instanceId  The ID of the instance to extract, use an empty string(DEFAULT_INSTANCE_ID) to indicate the Default Instance
	 * @param   fileName  The Name of the file to extract data into.
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public void extractInstance(String instanceId, String fileName)
	throws UWIException {
		if (_log.isDebugEnabled()) {
			_log.debug("Extracting "+getInstnaceString(instanceId)+" to file "+fileName);
		}
		// Only the instance id and target change; the specifier, observers and parent are left at
		// their defaults.
		node.extractInstance(instanceId,
			null, //pNodeSpecifier We can just use the default specifier
			"", //options
			fileName, //to
			0, //options_version
			null, //parent_node=null
			null, //PObserver
			null //PProgressObserver
			);
		if (_log.isDebugEnabled()) {
			_log.debug("Finished extracting "+getInstnaceString(instanceId)+" to file "+fileName);
		}
	}

	/**
	 * Extracts the specified instance to a an OutputStream.
	 * @param   instanceId  The ID of the instance to extract, use an empty string(DEFAULT_INSTANCE_ID) to indicate the Default Instance
	 * @param   stream  The OutputStream to extract data into.
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public void extractInstance(String instanceId, OutputStream stream)
	throws UWIException {
		if (_log.isDebugEnabled()) {
			_log.debug("Extracting "+getInstnaceString(instanceId)+" to OutputStream "+stream);
		}
		node.extractInstance(instanceId,
			null, //pNodeSpecifier We can just use the default specifier
			"", //options
			stream, //to
			0, //options_version
			null, //parent_node=null
			null, //PObserver
			null //PProgressObserver
			);
		if (_log.isDebugEnabled()) {
			_log.debug("Finished extracting "+getInstnaceString(instanceId)+" to OutputStream "+stream);
		}
	}   

	/**
	 * Returns an Instance's Data as a bte[] by extracting it to an OutputStream
	 * @param   instanceId  The ID of the instance to extract, use an empty string(DEFAULT_INSTANCE_ID) to indicate the Default Instance
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public byte[] getInstanceData(String instanceId)
	throws UWIException {
		if (_log.isDebugEnabled()) {
			_log.debug("Extracting "+getInstnaceString(instanceId)+" to byte[]");
		}
		// The whole instance is held in memory before being copied out to the returned array.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		extractInstance(instanceId, baos); 
		// An instance that writes nothing gives an empty array, not null.
		byte[] bytes = baos.toByteArray();
		if (_log.isDebugEnabled()) {
			_log.debug("Finished extracting "+getInstnaceString(instanceId)+" to "+bytes.length+" byte byte[]");
		}
		return bytes;
	}

	/**
	 * Returns a human readable string for the Instance ID
	 * @param   instanceId  The ID of the instance to extract, use an empty string(DEFAULT_INSTANCE_ID) to indicate the Default Instance
	 */
	private String getInstnaceString(String instanceId) {
		if (DEFAULT_INSTANCE_ID.equals(instanceId))
			return "Default Instance";
		return "Instance \""+instanceId+"\"";
	}

	/**
	 * Extracts the default instance to a file on the file system.
	 * @param   fileName  The Name of the file to extract data into.
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public void extractDefaultInstance(String fileName)
	throws UWIException {
		extractInstance(DEFAULT_INSTANCE_ID, fileName);
	}

	/**
	 * Extracts the default instance to a an OutputStream.
	 * @param   stream  The OutputStream to extract data into.
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public void extractDefaultInstance(OutputStream stream)
	throws UWIException {
		extractInstance(DEFAULT_INSTANCE_ID, stream);
	}	
	
	/**
	 * Returns A Default Instances Data as a byte[] by extracting it to an OutputStream
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public byte[] getDefaultInstanceData()
	throws UWIException {
		return getInstanceData(DEFAULT_INSTANCE_ID);
	}
   
	/**
	 * Causes an updatte of all instance data, runs any necessary local calculations and updates all data holders. 
	 * @param   none.
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public void xmlModelUpdate()
	throws UWIException {
		node.xmlModelUpdate();
	}

	/**
	 * Saves the Form to the specified OutputStream.
	 * @param   dest - OutputStream to which to save form
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public void writeForm(OutputStream dest)
	throws UWIException {
		if (_log.isDebugEnabled()) {
			_log.debug("Saving PEFormNode to Output Stream: "+dest.getClass());
		}
		node.writeForm(dest, null, 0);
		if (_log.isDebugEnabled()) {
			_log.debug("Finished Saving PEFormNode to Output Stream: "+dest.getClass());
		}
	}

	/**
	 * Saves the Form to the specified file.
	 * @param   fileName - name of File to which to save form
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public void writeForm(String fileName)
	throws UWIException {
		if (_log.isDebugEnabled()) {
			_log.debug("Saving PEFormNode to file: "+fileName);
		}
		node.writeForm(fileName, null, 0);
		if (_log.isDebugEnabled()) {
			_log.debug("Finished Saving PEFormNode to file: "+fileName);
		}
	}

	/**
	 * Calls destroy() when the collector finalizes this form; when that happens, or whether it
	 * happens at all, is up to the JVM.
	 */
	protected void finalize() throws Throwable {
		System.err.println("Destroying PEFormNode");
        destroy();
    }
}
