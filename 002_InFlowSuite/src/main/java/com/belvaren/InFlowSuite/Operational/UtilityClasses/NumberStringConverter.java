/*
 * Converts a number written in one radix into its text in another by parsing it into a BigInteger.
 * A command-line entry point is also provided.
 */
package com.belvaren.InFlowSuite.Operational.UtilityClasses;

import java.math.BigInteger;

public class NumberStringConverter
{

    private NumberStringConverter() {}

    public static String convert(int inputRadix, String inputValue,
                                 int outputRadix) {
        // Works for any length. A digit invalid for inputRadix throws NumberFormatException. For
        // example, "ff" in base 16 parses to 255, and toString(2) gives "11111111".
        BigInteger bigint = new BigInteger(inputValue, inputRadix);
        return bigint.toString(outputRadix);
    }

    public static void main(String[] args) {
        // Expects exactly three arguments: input base, number, output base.
        if (args.length != 3) {
            System.out.println("Format: NumberConverter "+
                    "<inbase> <number> <outbase>");
            return;
        }
        String inbaseSt = args[0];
        String number = args[1];
        String outbaseSt = args[2];
        // Non-numeric bases throw NumberFormatException before any conversion.
        int inbase = Integer.parseInt(inbaseSt);
        int outbase = Integer.parseInt(outbaseSt);
        System.out.println("\"" + number + "\" base " + inbase + " = " +
                           "\"" + convert(inbase, number, outbase) +
                           "\" base " + outbase);
    }
}
