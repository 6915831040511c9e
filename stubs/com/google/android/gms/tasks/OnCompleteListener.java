// Stand-in for Google Play services Tasks used under Robolectric: completion callback.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
