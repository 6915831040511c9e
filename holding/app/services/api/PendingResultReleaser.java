/*
 * When the garbage collector finalizes this object, passes the wrapped result's f field to
 * BasePendingResult.f before the superclass finalizer runs.
 */
package app.services.api;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultReleaser {
    public final BasePendingResult result;

    @Override
    public final void finalize() throws Throwable {
        BasePendingResult.f(this.result.f);
        super.finalize();
    }

    public PendingResultReleaser(BasePendingResult result) {
        super();
        this.result = result;
    }
}
