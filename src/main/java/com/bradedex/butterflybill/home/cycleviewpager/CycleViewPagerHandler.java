package com.bradedex.butterflybill.home.cycleviewpager;

import android.content.Context;
import android.os.Handler;

/**
 * Handler that only keeps the context it was built with; no message handling added.
 */
public class CycleViewPagerHandler extends Handler {

  Context context;

  /**
   * Create a new CycleViewPagerHandler associated with the
   * given context.
   */
  public CycleViewPagerHandler(Context context) {
    this.context = context;
  }
}
