/*
 * Reads a delimited text file with StreamTokenizer into a Vector of rows, each a Vector of
 * strings. Commas yield no token, so only words, digit runs kept as text and quoted strings are
 * stored, and an empty field leaves no placeholder.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

public class CSVParser {

  /**
   * @param fileNameWithPath  String
   * @return Vector
   */
  public static Vector readData(String fileNameWithPath) {
    return readData(fileNameWithPath, -1);
  }


  public static Vector readData(String fileNameWithPath, int readNumLines) {
    Vector vc = new Vector();
    Vector vtrow = new Vector();
    BufferedReader br = null;
    StreamTokenizer stk = null;
    int tokenNo = 0;
    int nextToken = 0;
    String strInputBuffer = "";

    try {
      vc = new Vector();
      vtrow = new Vector();
      br = new BufferedReader(new FileReader(fileNameWithPath));
      stk = new StreamTokenizer(br);
      // Treat '-', '.', '/' and digits as word characters so numbers and dates keep their text.
      stk.ordinaryChars('-', '9');
      stk.wordChars('-', '9');
      stk.eolIsSignificant(true);
      // Loop over Tokens in the input stream.
      while ( (nextToken = stk.nextToken()) != StreamTokenizer.TT_EOF) {
        // Word and quoted tokens carry text in sval; line ends and commas leave it null.
        if (stk.sval != null) {
          tokenNo++;
          vtrow.add(stk.sval);
        }
        if (stk.ttype == StreamTokenizer.TT_EOL) {
          // Each line end closes a row, so a blank line adds an empty row.
          vc.add(vtrow);
          vtrow = new Vector();
          tokenNo = 0;
        }
       if(readNumLines > 0)
         if(stk.lineno() > readNumLines)
           break;
      }

      // Keeps a last line that has no trailing line end.
      if(vtrow.size() >0)
        vc.add(vtrow);

      br.close();
      return vc;
    }

    catch (FileNotFoundException fnf) {
      System.out.println("Cannot locate file: " + fileNameWithPath);
    }

    catch (IOException e) {
      System.out.println("IOException: " + e.getMessage());
    }

    // After a printed error the rows gathered so far are returned.
    return vc;

  }


  public static void main(String[] args) {
    Vector vRet = CSVParser.readData("CMR03212.txt");
    Vector vrw = null;
    String sToken = null;
    int lineNo = 0;
    int tokenNo = 0;
    int tokenCount = 0;

    for (int i = 0; i < vRet.size(); i++) {
      vrw = (Vector) vRet.get(i);
      tokenNo = 0;
      lineNo++;
      for (int ii = 0; ii < vrw.size(); ii++) {
        tokenNo++;
        sToken = (String) vrw.get(ii);
        if (sToken.length() > 0)
          System.out.println("Line #: " + lineNo
                             + " Token #: " + tokenNo
                             + " Value: " + sToken);
      }

      System.out.println("---------------------------------------");
    }
  }


}
