/*
 * Processes a connection result on the manager's handler thread: a failed result goes to the key's
 * ConnectionRecord, and a successful one marks the connection as connecting and calls k on the
 * client.
 */
package app.services.api;

import android.util.Log;

public final class ConnectionResultRunnable implements Runnable {
    public final ClientConnection connection;
    public final b8.b_2 result;

    @Override
    public final void run() {
        ConnectionRecord<?> record = this.connection.manager.records.get(this.connection.apiKey);
        // The record may be gone by the time this runs; then the result is dropped.
        if (record == null) {
            return;
        }
        if (!this.result.w()) {
            record.handleConnectionFailed(this.result, null);
            return;
        }
        this.connection.connecting = true;
        if (this.connection.client.l()) {
            if (this.connection.connecting && this.connection.signInRequest != null) {
                ClientConnection connection = this.connection;
                connection.client.k(this.connection.signInRequest, this.connection.scopes);
            }
        } else {
            // A SecurityException here becomes a failure with result code 10 on the record instead
            // of escaping the handler.
            try {
                ClientConnection connection2 = this.connection;
                connection2.client.k(null, connection2.client.b());
            } catch (SecurityException e) {
                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                this.connection.client.c("Failed to get service from broker.");
                record.handleConnectionFailed(new b8.b_2(10), null);
            }
        }
    }

    public ConnectionResultRunnable(ClientConnection connection, b8.b_2 result) {
        this.connection = connection;
        this.result = result;
    }
}
