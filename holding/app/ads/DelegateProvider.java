/*
 * Lets a wrapper expose the OpenHelper it forwards calls to.
 */
package app.ads;

import sqlite.OpenHelper;

public interface DelegateProvider {
    OpenHelper getDelegate();
}
