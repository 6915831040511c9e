/*
 * Model setters pass these ids to notifyPropertyChanged so that only views bound to that property
 * refresh. _all, 0, is data binding's id for every property at once.
 */
package com.norrito.free;

/**
 * Property ids of the data-binding rows (the ids the *BindingImpl classes listen for).
 */
public class BR {
    public static final int _all = 0;
    public static final int absoluteFilePath = 1;
    public static final int item = 2;
    public static final int fileName = 3;
    public static final int displayName = 5;
    public static final int errorMessage = 7;
    public static final int running = 8;
    public static final int statusMessage = 9;
    public static final int uri = 10;
}
