package com.belvaren.InFlowSuite.Operational.BusinessClasses.Password;

import java.io.BufferedReader;
import java.io.FileReader;

import org.apache.log4j.Logger;

/**
 * The letter trigram counts that GeneratePassword draws from. The counts are those of the
 * words in the system word list, /usr/share/dict/words (Debian package wamerican); words with
 * other than the letters a to z are left out.
 */
class GpwData {

  static short[][][] tris = null;
  
  static long[] sigma = null;
  
  GpwData() {

    // initialize trigram data.
    tris = new short[26][26][26];
    sigma = new long[1];

    count(this);

    // find sigma
    for(int a = 0; a < 26; a++) {
      for(int b = 0; b < 26; b++) {
        for(int c = 0; c < 26; c++) {
          sigma[0] += tris[a][b][c];
        }
      }
    }
  }
  
  void set(int a, int b, int c, short count) {
    tris[a][b][c] = count;
  }

  long get(int a, int b, int c) {
    return tris[a][b][c];
  }

  long getSigma() {
    return sigma[0];
  }

  private static Logger _log = Logger.getLogger(GpwData.class);

  static final String WORDS = "/usr/share/dict/words";

  /**
   * Counts each trigram of every word of the list.
   */
  static void count(GpwData data) {
    try {
      BufferedReader in = new BufferedReader(new FileReader(WORDS));
      String word;
      while ((word = in.readLine()) != null) {
        if (!word.matches("[a-z]+")) continue;
        for (int i = 0; i + 2 < word.length(); i++) {
          char a = word.charAt(i);
          int b = word.charAt(i + 1) - 'a', c = word.charAt(i + 2) - 'a';
          long n = data.get(a - 'a', b, c);
          if (n < Short.MAX_VALUE) data.set(a - 'a', b, c, (short)(n + 1));
        }
      }
      in.close();
    } catch (Exception e) {
      _log.error("GpwData: cannot read the word list " + WORDS, e);
      throw new IllegalStateException("cannot read the word list " + WORDS, e);
    }
  }

}
