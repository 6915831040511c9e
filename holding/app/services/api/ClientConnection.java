/*
 * Ties one client to its ApiKey and ConnectionManager and routes outcomes back to the manager: a
 * result arriving through a() is posted to the manager's handler, and signInFailed reports failure
 * to the record registered under the same key.
 */
package app.services.api;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class ClientConnection implements e8.b_2.c_2, ClientCallbacks {
    public final ApiKey<?> apiKey;
    public final ConnectionManager manager;
    public final com.google.android.gms.common.api.a_2.f_2 client;
    public e8.i_2 signInRequest;
    public Set<Scope> scopes;
    public boolean connecting;

    @Override
    public final void a(b8.b_2 result) {
        // Posting defers handling to ConnectionResultRunnable on the handler's thread instead of
        // running it on the caller's thread.
        this.manager.handler.post(new ConnectionResultRunnable(this, result));
    }

    public final void signInFailed(b8.b_2 result) {
        ConnectionRecord<?> record = this.manager.records.get(this.apiKey);
        if (record != null) {
            e8.n_2.c(record.manager.handler);
            com.google.android.gms.common.api.a_2.f_2 client = record.client;
            String name = client.getClass().getName();
            String valueOf = String.valueOf(result);
            // Capacity 25 covers the fixed text: 19 characters of "onSignInFailed for " plus 6 of
            // " with ".
            client.c(new StringBuilder(name.length() + 25 + valueOf.length()).append("onSignInFailed for ").append(name).append(" with ").append(valueOf).toString());
            record.handleConnectionFailed(result, null);
        }
    }

    public ClientConnection(ConnectionManager connectionManager, com.google.android.gms.common.api.a_2.f_2 client, ApiKey<?> apiKey) {
        this.manager = connectionManager;
        this.signInRequest = null;
        this.scopes = null;
        this.connecting = false;
        this.client = client;
        this.apiKey = apiKey;
    }
}
