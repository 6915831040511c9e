package com.norrito.free.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
  public final AppOpenManager appOpenManager;

  public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
    this.appOpenManager = appOpenManager;
  }

  /**
   * Only ON_START reaches appOpenManager. Any call with onAny set, and every other event, does
   * nothing.
   */
  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // Marks onStart as called (call type 1); skips it if it was already marked. Without a
      // logger nothing is recorded, so onStart runs on every ON_START.
      if (hasLogger && !logger.approveCall("onStart", 1)) {
        return;
      }
      appOpenManager.onStart();
    }
  }
}
