/*
 * Receives notice that a connection was established, or suspended with a cause.
 */
package app.services.api;

import android.os.Bundle;

public interface ConnectionCallbacks  {

    void onConnected(Bundle bundle);

    void onConnectionSuspended(int cause);

}
