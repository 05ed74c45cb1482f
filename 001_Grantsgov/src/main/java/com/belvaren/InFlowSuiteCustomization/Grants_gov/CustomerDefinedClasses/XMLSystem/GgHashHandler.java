/*
 * Hashes raw bytes or a list of JDOM elements with a java.security MessageDigest and renders the
 * digest as lowercase hex. An element list is serialized by GgXMLOutputHandler, one element after
 * another, into a single buffer, which is then hashed like raw bytes. The one-argument forms pass
 * the default algorithm name to the two-argument forms.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Centralizes all the functions needed to hash Grants.gov XML.
 *
 *
 */
public class GgHashHandler {

	private static Logger _log = Logger.getLogger(GgHashHandler.class);
  private GgHashHandler() {
  }

  public static String getDefaultHashAlgorithm() {
    // "SHA" is the standard Java alias for SHA-1, which gives a 20-byte digest and therefore 40
    // hex characters.
    return "SHA";
  }

  public static String hashBytes(String hashAlgorithm, byte[] bytes)
  throws ProcessingException {
    MessageDigest digest = null;
    try {
      // A new digest object is created for each call, so no digest state carries over between
      // calls.
      digest = MessageDigest.getInstance(hashAlgorithm);
    }
    catch (NoSuchAlgorithmException e) {
      _log.fatal("No such Hash Algorithm: " + hashAlgorithm + " is supported: "
                + e.getLocalizedMessage(), e);
      throw new ProcessingException("No such Hash Algorithm: " + hashAlgorithm
          + " is supported: " + e.getLocalizedMessage());
    }
    digest.update(bytes);
    byte[] digestBytes = digest.digest();
    // Now write the byte String as a hex number.
    return toHexString(digestBytes);
  }

	/**
	 *
	 * @param bytes byte[]
	 * @return String
	 * @throws ProcessingException
	 */
	public static String hashBytes(byte[] bytes) throws ProcessingException {
    return hashBytes(getDefaultHashAlgorithm(), bytes);
  }
  /** Convenience function that calls hashElementList(getDefaultHashAlgorithm(), List)
   *
   * @param list List
   * @return String
   * @throws ProcessingException
   */
  public static String hashElementList(List list) throws ProcessingException {
    return hashElementList(getDefaultHashAlgorithm(), list);
  }

  /**
   * The buffer is the concatenation of each element's serialization, so reordering the list
   * changes the hash, and an empty list hashes zero bytes. Every entry has to be an Element, or
   * the cast fails.
   */
  public static String hashElementList(String algorithmName, List list) throws ProcessingException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    Element elem = null;
    for (Iterator iter = list.iterator(); iter.hasNext(); ) {
      elem = (Element) iter.next();
        GgXMLOutputHandler.outputXMLtoStream(elem, bytes);
    }
    return hashBytes(algorithmName, bytes.toByteArray());
  }

	public static String toHexString(byte[] digestBytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < digestBytes.length; i++) {
			// Masking with 0xFF turns a signed byte into 0 to 255. For example, byte -1 becomes
			// 255 and prints "ff", while byte 5 prints "5" and is padded to "05", so each byte
			// takes exactly two characters.
			String tmp = Integer.toHexString(0xFF & digestBytes[i]);
			// Pad bytes below 0x10 with a leading 0
			if (tmp.length() == 1)
				sb.append("0" + tmp);
			else
				sb.append(tmp);
		}
		return sb.toString();
	}

}
