/*
 * Static string helpers for identifiers: left zero-padding, removing every occurrence of one
 * character, and extending a 9-character DUNS to 13 characters.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util;

import java.util.StringTokenizer;

public class StringUtils {
    static final String ZERO = "0";

    /**
     * The input is trimmed first, then (padCount minus trimmed length) zeros are put in front. For
     * example, " 42 " with 5 gives "00042". Longer input comes back trimmed but not cut, and a
     * null str throws.
     */
    public static String padWithZeros(String str, int padCount) {
        StringBuffer temp = new StringBuffer();
        str = str.trim();
        for (int i=0; i<padCount-str.length(); i++) temp.append(ZERO);
        temp.append(str);
        return temp.toString();
    }

    public static String stripChars(String str, char token) {
    StringBuffer temp = new StringBuffer();
    // The delimiter set holds the token character, so joining the tokens drops every occurrence of
    // it. A null str throws here, unlike removeCharFromString.
    StringTokenizer tokenizer = new StringTokenizer(str,new StringBuffer(token).append(token).toString());
        while (tokenizer.hasMoreTokens())
            temp.append(tokenizer.nextToken());
        return temp.toString();
    }

    public static String padDuns(String duns) {
        // Only a 9-character value is extended, so "123456789" becomes "1234567890000". Null and
        // other lengths are returned unchanged.
        if (duns != null && duns.length() == 9)
            duns = new StringBuffer().append(duns).append("0000").toString();
        return duns;
    }

    public static String removeCharFromString(String str, char token) {
    /** Only strip a non-empty String, otherwise return it as is */
    if ((str != null) && ( !str.equals( "" ) ))
    {
        /** Create a string buffer */
        StringBuffer temp = new StringBuffer();

        StringTokenizer tokenizer = new StringTokenizer(str, new String(new char[]{token}));

        /** Append all the tokens to each other */
        while (tokenizer.hasMoreTokens())
            temp.append(tokenizer.nextToken());

        /** Return the string */
        return temp.toString();
    }

    /** Return the string */
    return str;
    }
}
