package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  Copies the parts of an XFD (header, files and trailer) into an
 *  output stream.
 *
 */
public class XFDPackager {
  /**
   * Copies the given input stream to the given output stream
   */
  public static void write( InputStream source, OutputStream dest) {
    try {
      int b;

      while ( (b = source.read()) != -1)
        dest.write(b);

    } catch (IOException ioe) {
      System.out.println("IOException: " + ioe.getMessage());
      throw new RuntimeException(ioe);
    }
  }

  /**
   *  Writes out a header - specific to this XFD type
   */
  public static void writeHeader (InputStream xml, OutputStream out) {
    write(xml, out);
      }
  /**
   * Writes out the contents of each of the given files, in order.
   */
  public static void doWriteXFD (String[] filenames, OutputStream out)
    throws IOException
  {
    InputStream in;
    for (int i =0;i<filenames.length;i++) {
      String filename = filenames[i];
            File f = new File( filename );
            in = new FileInputStream( f );
            write( in, out );
            in.close();
        }
    }


  /**
   * Appends a trailer to this XFD
   */
  public static void writeTrailer (InputStream xml, OutputStream out) {
    write(xml, out);
    }

}
