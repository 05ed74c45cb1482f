package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InFlowSuiteRuntimeException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

/**
 * 
 * Container for a Hash of binary data
 * 	represented in HexidecimalChars or 
 * 	Base64 internally by a byte[].
 * 
 */
public class DataHash 
{
	/** Default HashingAlgorithm to use if not specified in input to constructor. */
	public static String DEFAULT_HASHING_ALGORITHM = "SHA";
	
		/** Hashing Algorithm used to create this DataHash. */
		private String algorithm = DEFAULT_HASHING_ALGORITHM;
    
		/**
		 * Byte formated DataHash
		 */
		private byte[] bytesValue;
	
    /**
     * Creates a Hash object representing the provided byte value.
     * HashingAlgorithm set to default. 
     * 
     * @param bytes byte[] to set internal byte[] to.
     */
    public DataHash(byte[] bytes)
    {
        // The array is kept as given, not copied. The algorithm stays at the value
        // DEFAULT_HASHING_ALGORITHM held when this object was created.
        this.setBytesValue(bytes);
    }
    /**
     * Creates a Hash object representing the provided byte value.
     * HashingAlgorithm set to provided algorithm. 
     * 
     * @param algorithm set to HashingAlgorithm for this object.
     * @param bytes byte[] to set internal byte[] to.
     */
    public DataHash(String algorithm, byte[] bytes)
    {
        // The algorithm name takes part in equals and hashCode, so it must not be null and must be
        // spelled the same way on both sides to match.
        this.algorithm = algorithm;
        this.setBytesValue(bytes);
    }
    
    /**
     * Creates a Hash object representing the provided Hexidecimal[] value.
     * HashingAlgorithm set to default. 
     * 
     * @param bytes char[] to set internal byte[] to.
     * @throws InFlowSuiteRuntimeException in case of error decoding to provided parameter.
     */
    public DataHash(char[] bytes)
    {
        // Two hex characters make one byte, e.g. {'0','a','f','f'} gives {0x0A, 0xFF}. An odd
        // count or a non-hex character throws InFlowSuiteRuntimeException.
        this.setHexidecimalValue(bytes);
    }
    /**
     * Creates a Hash object representing the provided Hexidecimal[] value.
     * HashingAlgorithm set to provided algorithm. 
     * 
     * @param algorithm set to HashingAlgorithm for this object.
     * @param bytes char[] to set internal byte[] to.
     * @throws InFlowSuiteRuntimeException in case of error decoding to provided parameter.
     */
    public DataHash(String algorithm, char[] bytes)
    {
        this.algorithm = algorithm;
        this.setHexidecimalValue(bytes);
    }
    
    /**
     * Creates a Hash object representing the provided MIME Base64 value.
     * HashingAlgorithm set to default. 
     * 
     * @param mimeBytesString byte formated MIME Base64 DataHash
     */
    public DataHash(String mimeBytesString)
    {
        // The string is turned into bytes with the platform default charset, which is enough for
        // Base64 text since it is ASCII. A null string throws NullPointerException.
        this.setMIMEValue(mimeBytesString);
    }
    /**
     * Creates a Hash object representing the provided MIME Base64 value.
     * HashingAlgorithm set to provided algorithm. 
     * 
     * @param algorithm set to HashingAlgorithm for this object.
     * @param mimeBytesString byte formated MIME Base64 DataHash
     */
    public DataHash(String algorithm, String mimeBytesString)
    {
        this.algorithm = algorithm;
        this.setMIMEValue(mimeBytesString);
    }

    
    
    /**
     * Takes care of hashing the provided byte[] according to the provided
     * hashing algorithm.
     * 
     * @param hashingAlgorithm algorithm by which the provided dataToHash should be hashed.
     * @param dataToHash item to be hashed.
     * @return The hash of the provided dataToHash as specified by the provided hashing algorithm.
     * @throws XMLException if there is an error determining the hash.
     */
    public static DataHash calculateDataHash(String hashingAlgorithm, byte[] dataToHash) 
    		throws XMLException
    {
    	MessageDigest dataDigest = null;
    	try
    	{
    		// An unknown algorithm name is reported as XMLException with the original cause
    		// attached.
    		dataDigest = MessageDigest.getInstance(hashingAlgorithm);
    	}
    	catch(NoSuchAlgorithmException nsae)
    	{
    		throw new XMLException("No such Hash Algorithm: "+hashingAlgorithm
                			+" is supported: "+nsae.getLocalizedMessage(),
                			nsae
                		  );
    	} // end catch(NoSuchAlgorithmException nsae)
        
		// Hash data
        dataDigest.update(dataToHash);
        
		// Create reference Hashing
        byte[] referenceBytes = dataDigest.digest();
        
        // The name is stored exactly as passed. Digests of the same data under aliases such as
        // "SHA" and "SHA-1" hold equal bytes but are not equal DataHash objects.
        return new DataHash(hashingAlgorithm, referenceBytes);
    } // end calculateDataHash()
    
    /**
     * Takes care of hashing the provided byte[] according to the default
     * hashing algorithm set for this class.
     * 
     * @param dataToHash item to be hashed.
     * @return The hash of the provided dataToHash as specified by the default hashing algorithm.
     * @throws XMLException if there is an error determining the hash.
     */
    public static DataHash calculateDataHash(byte[] dataToHash) 
    		throws XMLException
    {
    	return calculateDataHash(DEFAULT_HASHING_ALGORITHM,
    						     dataToHash
    							);
    } // end calculateDataHash()    

    
    /**
     * @return algorithm
     */
    public String getAlgorithm() 
    {
        return this.algorithm;
    }
    /**
     * @param algorithm set to the provided value.
     */
    public void setAlgorithm(String algorithm) 
    {
        this.algorithm = algorithm;
    }    
    
    /**
     * @return in Bytes representation of this DataHash.
     */
    public byte[] getBytesValue() 
    {
        return this.bytesValue;
    }
    /**
     * Set Hash in Bytes.
     * 
     * @param hashBytes set this.bytesValue to.
     */
    private void setBytesValue(byte[] hashBytes)
    {
        this.bytesValue = hashBytes;
    }    
    
    /**
     * @return Hexidecimal String representation of this DataHash.
     */
    public String getHexidecimalValue()
    {
        // This is lowercase hex with two characters per byte, so a 20-byte SHA-1 digest gives 40
        // characters.
        return new String(Hex.encodeHex(this.bytesValue));
    }

    /**
     * Set Hash in Hexidecimal char[].
     * 
     * @param hashCharString set this.bytesValue to.
     * @throws InFlowSuiteRuntimeException if Decoder is not able to decode the Hexidecimal char[].
     */
    private void setHexidecimalValue(char[] hashCharString)
    {
		try
		{
			this.bytesValue = Hex.decodeHex(hashCharString);
		}
		catch(Exception e)
		{
			throw new InFlowSuiteRuntimeException(
					"While Attempting to Decode Hexidecimal String \""
					+(new String(hashCharString))+"\": "
					+e.getLocalizedMessage()
					,e
				);
		} // end catch(Exception e)
    }    

    
    /**
     * @return MIME Base64 byte formated representation of this DataHash.
     */
    public String getMIMEValue() 
    {
        // This is unchunked Base64 with padding, so 20 bytes give 28 characters ending in one '='.
        return new String(Base64.encodeBase64(bytesValue));
    }
    
    /**
     * Set Hash in Base64 MIME byte formated String.
     * 
     * @param hashMIMEString set this.bytesValue to.
     */
    private void setMIMEValue(String hashMIMEString)
    {
        this.bytesValue = Base64.decodeBase64(hashMIMEString.getBytes());
    }
        
    /**
     * Equality for this DataHash is defined as its internal bytesValue and 
     * 	algorithm being equal.
     *   
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        // instanceof is false for null, so null is never equal.
        if(obj instanceof DataHash == false)
        {
            return false;
        }
        DataHash dataHash = (DataHash)obj;
        // The algorithm names are compared case-sensitively.
        return (this.algorithm.equals(dataHash.getAlgorithm())
                &&
                Arrays.equals(this.bytesValue, dataHash.getBytesValue())
               );
    }
    
    /**
     * Hashcode for this DataHash is defined by its algorithm and bytesValue.
     * @return hashcode.
     */
    public int hashCode()
    {
        // This uses the same two fields as equals, so equal DataHash objects always give equal
        // hash codes. The product may overflow and wrap, which does not affect that rule.
        return 23 * this.algorithm.hashCode() * Arrays.hashCode(this.bytesValue);
    }
    
    /**
     * @return Formated String representation of this DataHash.
     */
    public String toString()
    {
        // This shows the algorithm and lowercase hex, e.g. "[SHA 0aff]".
        return "["+this.algorithm+" "+this.getHexidecimalValue()+"]";
    }
}
