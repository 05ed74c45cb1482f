package com.belvaren.InFlowSuite.Operational.BusinessClasses.Password;

/**
 * Fills the trigrams of GpwData that start with the letters a to m.
 */
class GpwDataInit1 {

  static void fill(GpwData data) {
    GpwDataInit2.count(data, 'a', 'm');
  }

}
