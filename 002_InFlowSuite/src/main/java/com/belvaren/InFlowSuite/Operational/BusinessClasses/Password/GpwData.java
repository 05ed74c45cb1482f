package com.belvaren.InFlowSuite.Operational.BusinessClasses.Password;

class GpwData {

  static short[][][] tris = null;
  
  static long[] sigma = null;
  
  GpwData() {

    // initialize trigram data.
    tris = new short[26][26][26];
    sigma = new long[1];

    GpwDataInit1.fill(this);
    GpwDataInit2.fill(this);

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

}
