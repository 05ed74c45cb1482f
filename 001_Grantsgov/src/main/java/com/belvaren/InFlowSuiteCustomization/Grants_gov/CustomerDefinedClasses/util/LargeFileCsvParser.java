/*
 * Tokenizes a delimited file the same way as CSVParser but streams it: each non-empty row goes to
 * the LineProcessor as a String array once its line ends, so the parser itself holds only the
 * current row. Without a processor the file is read and nothing is delivered.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util;

import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.ArrayList;

public class LargeFileCsvParser {

    LineProcessor lp = null;

    public LargeFileCsvParser() {
    }

    public LargeFileCsvParser(LineProcessor lp) {
        this.lp = lp;
    }

    public void readData(String fileNameWithPath) {
        readData(fileNameWithPath, -1);
    }

    public void readData(String fileNameWithPath, int readNumLines) {
        BufferedReader br = null;
        StreamTokenizer stk = null;
        int tokenNo = 0;
        int nextToken = 0;

        try {
            ArrayList vtrow = new ArrayList();
            br = new BufferedReader(new FileReader(fileNameWithPath));
            stk = new StreamTokenizer(br);
            // Treat '-', '.', '/' and digits as word characters so numbers and dates keep their text.
            stk.ordinaryChars('-', '9');
            stk.wordChars('-', '9');
            stk.eolIsSignificant(true);
            // Loop over Tokens in the input stream.
            while ((nextToken = stk.nextToken()) != StreamTokenizer.TT_EOF) {
                if (stk.sval != null) {
                    tokenNo++;
                    vtrow.add(stk.sval);
                }
                if (stk.ttype == StreamTokenizer.TT_EOL) {

                    // tokenNo equals the list size here, so the array is exactly filled; blank
                    // lines with no tokens are not passed on.
                    if (lp != null && tokenNo > 0) {
                        lp.processValues((String[]) vtrow.toArray(new String[tokenNo]));
                    }
                    vtrow = new ArrayList();
                    tokenNo = 0;
                }
                if (stk.ttype == StreamTokenizer.TT_EOF) {
                    IFSLogger.getLogger().info("EOF " + stk.lineno());
                }
                // Same limit rule as CSVParser: with a positive readNumLines the loop stops once
                // lineno passes it, right after that line's end.
                if (readNumLines > 0) {
                    if (stk.lineno() > readNumLines) {
                        IFSLogger.getLogger().info("BREAKING");
                        break;
                    }
                }
            }
            // Delivers a final line lacking a line end; after a break at a line end the row is
            // already empty, so nothing is sent twice.
            if (lp != null && tokenNo > 0) {
                lp.processValues((String[]) vtrow.toArray(new String[tokenNo]));
            }
            br.close();
        } catch (FileNotFoundException fnf) {
            System.out.println("Cannot locate file: " + fileNameWithPath);
        } catch (IOException e) {
            System.out.println("IOException: " + e.getMessage());
        }
    }

    public static void main(String[] args) {
    }
}
