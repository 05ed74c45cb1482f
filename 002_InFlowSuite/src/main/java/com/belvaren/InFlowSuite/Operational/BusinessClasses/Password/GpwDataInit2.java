package com.belvaren.InFlowSuite.Operational.BusinessClasses.Password;

import java.io.BufferedReader;
import java.io.FileReader;

import org.apache.log4j.Logger;

/**
 * Fills the trigrams of GpwData that start with the letters n to z. The counts are those of the
 * words in the system word list, /usr/share/dict/words (Debian package wamerican); words with
 * other than the letters a to z are left out.
 */
class GpwDataInit2 {

  private static Logger _log = Logger.getLogger(GpwDataInit2.class);

  static final String WORDS = "/usr/share/dict/words";

  static void fill(GpwData data) {
    count(data, 'n', 'z');
  }

  /**
   * Counts, in every word of the list, each trigram whose first letter is from first to last.
   */
  static void count(GpwData data, char first, char last) {
    try {
      BufferedReader in = new BufferedReader(new FileReader(WORDS));
      String word;
      while ((word = in.readLine()) != null) {
        if (!word.matches("[a-z]+")) continue;
        for (int i = 0; i + 2 < word.length(); i++) {
          char a = word.charAt(i);
          if (a < first || a > last) continue;
          int b = word.charAt(i + 1) - 'a', c = word.charAt(i + 2) - 'a';
          long n = data.get(a - 'a', b, c);
          if (n < Short.MAX_VALUE) data.set(a - 'a', b, c, (short)(n + 1));
        }
      }
      in.close();
    } catch (Exception e) {
      _log.error("GpwDataInit: cannot read the word list " + WORDS, e);
      throw new IllegalStateException("cannot read the word list " + WORDS, e);
    }
  }

}
