package com.norrito.free.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import tracking.SessionCallback;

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
      SessionCallback sessionCallback) {
    boolean hasStart = sessionCallback != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (hasStart) {
        // Marks onStart as called; skips it if it was already marked.
        Integer previous = (Integer) ((Map) sessionCallback.calledMethods).get("onStart");
        // Bit 1 of the stored mask records onStart. Without a sessionCallback nothing is recorded,
        // so onStart runs on every ON_START.
        int mask = previous != null ? previous : 0;
        boolean alreadyCalled = (mask & 1) != 0;
        ((Map) sessionCallback.calledMethods).put("onStart", mask | 1);
        if (alreadyCalled) {
          return;
        }
      }
      appOpenManager.onStart();
    }
  }
}
