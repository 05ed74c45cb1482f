package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * A data node contains binary content.
 * <p>Data in a data node can be internally compressed.
 * <p>NOTE:  This is an extension of the PEItemNode.
 */
public class PEDataNode extends PEItemNode {
	/**
	 * Used for debug traces of extraction and for failures in toString.
	 */
	private static Logger _log = Logger.getLogger(PEDataNode.class);
	public static final String NODE_TYPE_NAME = "data";
	//Cache of var File so we don't have to load from XFD repeatedly
	private File tempFile = null;
	//Now Cache the Data bytes so that we don't have to load the byte array each time
	private byte[] dataBytes;

	/**
	 * Constructs an <code>PEDataNode</code> .
	 * @param   node  the FormNodePNode.
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public PEDataNode(FormNodeP node)
	throws UWIException {
		super(node);
	}

	/**
	 * Constructs an <code>PEDataNode</code> .
	 * @param   node  the FormNodePNode.
	 */
	public PEDataNode(NodeInfo info, FormNodeP node) {
		super(info, node);
	}

	/**
	 * Returns this File Node's filename option value.
	 * @return  the File's file name value.
	 */
	public String getFileName()
	throws UWIException {
		return getLiteralByRef("filename");
	}

	/**
	 * Returns this File Node's mime-type option value.
	 * @return  the File's mime-type value.
	 */
	public String getMimeType()
	throws UWIException {
		return getLiteralByRef("mimetype");
	}

	/**
	 * Returns this File Node's data-group option value.
	 * @return  the File's data-group value, or null if none defined.
	 */
	public String getDataGroup()
	throws UWIException {
		// Only the first datagroup entry is checked, so membership rests on index 0 alone.
		return getLiteralByRef("datagroup[0]");
	}

	/**
	 * If this Node contains an Attachment that is a member of a Data-Group.
	 * @return  boolean.
	 */
	public boolean isInDataGroup()
	throws UWIException {
		// An empty datagroup string still counts as membership; only null means none.
		return (getDataGroup() != null);
	}

	/**
	 * If this Node contains an Attachment that is an Image Type Data.
	 * This is true if neither a File Name nor a Mime-Type is defined in the XFD.
	 * @return  boolean.
	 */
	public boolean isImageData()
	throws UWIException {
		// Image data is assumed only when both options are null; an empty file name or mime type
		// counts as defined.
		String fileName = getFileName();
		String mimeType = getMimeType();
		if (
			(fileName == null) && 
			(mimeType == null)
			)
				return true;
		return false;
	}

	/**
	 * Extracts the File's binary data to a file.
	 * @param   the File's fileName.  If this is a directory, the Data Node's own
	 * file name is appended to it.
	 * @return  The new File.
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public File extractData(String fileName)
	throws UWIException {
		// A directory target gets the node's own file name appended and must still lie inside that
		// directory after the paths are resolved.
		File file = new File(fileName);
		if (file.isDirectory()) {
			if (file.exists()) {
				//The Directory Exists, can we write to it.
				if (file.canWrite()) {
					//Now Append the file name from this Attachmant to the directory path
					String fileNameFromNode = getFileName();
					// A null or empty node file name cannot be placed in a directory, so it is
					// rejected rather than overwriting the directory path.
					if ((fileNameFromNode != null) && (!"".equals(fileNameFromNode))){
						File dir = file;
						fileName = fileName + File.separatorChar + fileNameFromNode;
						file = new File(fileName);
						if (!isWithinDirectory(dir, file)) {
							throw new UWIException("Cannot Extract Data Node File as its file name \""+fileNameFromNode+"\" lies outside the specified directory \""+dir.getPath()+"\"");
						}
					}
					else {
						throw new UWIException("Cannot Extract Data Node File to a directory if the Data Node specifies no file name");
					}
				}
				else { //Cannot Write to this Directory
					throw new UWIException("Cannot Extract Data Node File as the specified directory \""+fileName+"\" cannot be written");
				}
			}
			else { //Parent directory doesn't exist
				throw new UWIException("Cannot Extract Data Node File as the specified directory \""+fileName+"\" does not exist");
			}
		}
		// File.canWrite is false for a path that does not exist yet, so a plain file target must
		// already exist; extractData() meets this by creating a temp file first.
		if (file.canWrite()) {
			if(_log.isDebugEnabled()) {
				_log.debug("Extracting DataNode sid=\""+getIdentifier()+"\" File to \""+fileName);
			}
			//This Causes UWI to extract the data to the FileName
			node.extractFile(fileName);
			if(_log.isDebugEnabled()) {
				_log.debug("Extracting "+file.length()+" byte File from DataNode sid=\""+getIdentifier()+"\" to \""+fileName);
			}
		}
		else {//Cannot Write to this File
			throw new UWIException("Cannot Extract attachment as the specified file \""+fileName+"\" cannot be written");
		}
		// In the directory case this is the combined path, not the directory that was passed in.
		return file;
	}

	/**
	 * Returns true if the file resolves to a location inside the directory.
	 */
	private static boolean isWithinDirectory(File dir, File file)
	throws UWIException {
		try {
			// Canonical paths resolve ".." and links first, so "dir/../x" counts as outside dir.
			String dirPath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// The trailing separator stops a sibling prefix from matching: "/tmp/out" becomes
			// "/tmp/out/", so "/tmp/output/x" is rejected.
			if (!dirPath.endsWith(File.separator)) {
				dirPath = dirPath + File.separator;
			}
			return filePath.startsWith(dirPath);
		}
		catch (IOException e) {
			throw new UWIException("While resolving the Data Node File path Caught IOException: "+e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Extracts the File's binary data to a File in the Tmp directory.
	 * @return  The File.
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public File extractData()
	throws UWIException {
		// A null or empty TEMPDIRECTORY leaves tmpdirFile null, which makes createTempFile use the
		// system temp directory.
		String tmpdir = SystemConfiguration.getString("TEMPDIRECTORY");
		File f;
		File tmpdirFile = null;
		if ((tmpdir != null) && (!"".equals(tmpdir))) {
			tmpdirFile = new File(tmpdir);
		}
		try {
			// The suffix has no dot, so names look like Temp123456xfd. The file is created empty
			// so that the canWrite check in extractData(String) passes.
			f = File.createTempFile("Temp", "xfd", tmpdirFile);
		}
		catch (IOException e) {
			throw new UWIException("While creating temporary file into which to extract this PEDataNode's data Caught IOException: "+e.getLocalizedMessage(), e);
		}
		return extractData(f.getAbsolutePath());
	}

	/**
	 * Returns an InputStream from the extracted File's binary data.
	 * @return  The Data InputStream.
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public InputStream getDataInputStream()
	throws UWIException {
		// Extracts only once per node; later calls reopen the same cached file. Each call returns
		// a new stream that the caller must close.
		if (tempFile == null) {
			tempFile = extractData();
			// The cached file is kept until the JVM exits, since later streams read from it.
			tempFile.deleteOnExit();
		}
		try {
			return new FileInputStream(tempFile);
		}
		catch (FileNotFoundException e) {
			throw new UWIException("Unable to find the temporary file to which the Data was extacted: "+e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Returns a byte array from the extracted File's binary data.
	 * @return  The Data byte array
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public byte[] getDataBytes()
	throws UWIException {
		// Every call after the first returns the same array, so a change made by one caller is
		// seen by all.
		if (dataBytes != null)
			return dataBytes;
		try {
			// This extraction is separate from the tempFile cache; its file is deleted once it has
			// been read.
			File temp = extractData();
			//Have The Extracted File, inputStream from it
			DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(temp)));
			dataBytes = new byte[dis.available()];
			dis.readFully(dataBytes);
			dis.close();
			temp.delete();
			return dataBytes;
		}
		catch (IOException e) {
			throw new UWIException("Unable to obtain Attached Data byte[] from temporary file: IOException:" +e, e);
		}
	}

	public String toString() {
		String fileName;
		String mimeType;
		String dataGroup;
		// If any one lookup fails, all three fields show the exception class name.
		try {
			fileName = getFileName();
			mimeType = getMimeType();
			dataGroup = getDataGroup();
			if (dataGroup == null) {
				dataGroup = "none";
			}
		}
		catch (UWIException e) {
			_log.warn("While getting PEDataNode's FileName, MimeType, & DataGroup caught UWIException: " + e, e);
			fileName = e.getClass().getName();
			mimeType = e.getClass().getName();
			dataGroup = e.getClass().getName();
		}
		return super.toString()+" FileName=\""+fileName+"\" MimeType=\""+mimeType+"\" DataGroup=\""+dataGroup+"\"";
	}

}
