/*
 * Builds pronounceable passwords by sampling letter trigrams in proportion to their counts in
 * GpwData. generate first draws a whole trigram weighted over all counts, then draws each further
 * letter weighted by the counts of trigrams that begin with the last two letters chosen.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses.Password;

import java.security.SecureRandom;
import java.util.Random;

import org.apache.log4j.Logger;

public class GeneratePassword {

  private static Logger _log = Logger.getLogger(GeneratePassword.class);

  static final String alphabet = "abcdefghijklmnopqrstuvwxyz";
  /**
   * Built when the class loads, and its constructor reads the word list, so a read failure
   * surfaces on first use of this class.
   */
  static GpwData data = new GpwData();

  public static void main(String[] args) {
    String passwd = generate(8);
    _log.debug("PASSWORD Generated = " + passwd);
  }

  public static String generate(int length) {
    long letterPick = 0;
    Random rnd = new SecureRandom();
    StringBuffer out = new StringBuffer(length);

    // ramdomly pick a trinome
    long trigramPick = (long)(rnd.nextDouble() * data.getSigma());
    long sum = 0;
    for(int a = 0; a < 26; a++) {
      for(int b = 0; b < 26; b++) {
        for(int c = 0; c < 26; c++) {
          sum += data.get(a,b,c);
          if(sum > trigramPick) {
            out.append(alphabet.charAt(a));
            out.append(alphabet.charAt(b));
            out.append(alphabet.charAt(c));
            // Setting all three indices to 26 ends every loop once a trigram is taken.
            a = b = c = 26;
          }
        }
      }
    }
    
    // continue with randomly picked trinomes
    for(int i = 3; i < length; i++) {
      int a = alphabet.indexOf(out.charAt(i - 2));
      int b = alphabet.indexOf(out.charAt(i - 1));
      
      // get sigma for this configuration of first two letters.
      sum = 0;
      for(int c = 0; c < 26; c++) {
        sum += data.get(a,b,c);
      }
      
      // if the trigram sum was 0.
      if(sum == 0)
        break;
  
      // ramdomly pick a trinome
      letterPick = (long)(rnd.nextDouble() * sum);
      // Cumulative pick: counts 5, 0, 3 give sum 8, and a pick of 6 passes totals 5 and 5 but
      // stops at 8, choosing the third letter.
      sum = 0;
      for(int c = 0; c < 26; c++) {
        sum += data.get(a,b,c);
        if(sum > letterPick) {
          out.append(alphabet.charAt(c));
          c = 26;
        }
      }
    }
    
    return out.toString();
  }

}
