package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import java.io.UnsupportedEncodingException;

/**
 * Translates text between ASCII and EBCDIC (code page 037), as strings and as byte arrays. A
 * translated string holds one character per EBCDIC byte.
 */
public class ASCIITranslator
{
	private static final String EBCDIC = "Cp037";
	private static final String ASCII = "ISO-8859-1";

	public static String toEBCDIC(String s)
	{
		return convert(s, ASCII, EBCDIC);
	}

	public static String toASCII(String s)
	{
		return convert(s, EBCDIC, ASCII);
	}

	public static byte[] toEBCDIC(byte[] b)
	{
		return convert(b, ASCII, EBCDIC);
	}

	public static byte[] toASCII(byte[] b)
	{
		return convert(b, EBCDIC, ASCII);
	}

	private static String convert(String s, String from, String to)
	{
		try {
			return new String(convert(s.getBytes(ASCII), from, to), ASCII);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	private static byte[] convert(byte[] b, String from, String to)
	{
		try {
			return new String(b, from).getBytes(to);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}
}
