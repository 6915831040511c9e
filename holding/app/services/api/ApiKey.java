/*
 * Immutable key naming one API client by its api, options and account name; equals compares those
 * three fields pairwise through e8.m_2.a, and ConnectionManager's records map is looked up with
 * it.
 */
package app.services.api;

import java.util.Arrays;

public final class ApiKey<O extends com.google.android.gms.common.api.a_2.d_2> {
    public final com.google.android.gms.common.api.a_2<O> api;
    public final int hash;
    public final O options;

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApiKey)) {
            return false;
        }
        ApiKey<?> apiKey = (ApiKey) obj;
        return e8.m_2.a(this.api, apiKey.api) && e8.m_2.a(this.options, apiKey.options) && e8.m_2.a(this.accountName, apiKey.accountName);
    }

    public final String accountName;

    public ApiKey(com.google.android.gms.common.api.a_2<O> api, O options, String accountName) {
        this.api = api;
        this.options = options;
        this.accountName = accountName;
        // Computed once here: all three inputs are final fields, so hashCode can return the cached
        // value without recomputing it.
        this.hash = Arrays.hashCode(new Object[]{this.api, this.options, accountName});
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
