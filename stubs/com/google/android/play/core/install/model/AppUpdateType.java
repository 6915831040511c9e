// Stand-in for Play Core in-app update used under Robolectric: update type codes.
package com.google.android.play.core.install.model;

public interface AppUpdateType {
    int FLEXIBLE = 0;
    int IMMEDIATE = 1;
}
