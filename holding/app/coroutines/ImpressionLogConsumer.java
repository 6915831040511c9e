/*
 * Runs one of two callback actions, chosen by kind. Kind 0 clears the cached response of an
 * ImpressionStoreProvider; any other kind formats, for a vd.c_2 campaign, whether it was already
 * impressed.
 */
package app.coroutines;

public final class ImpressionLogConsumer implements re.c_2 {
    public final int kind;
    public final Object target;

    public ImpressionLogConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void b(Object obj) {
        switch (this.kind) {
            case 0: {
                ImpressionStoreProvider provider = (ImpressionStoreProvider) this.target;
                provider.cachedResponse = null;
                return;
            }
            default: {
                vd.c_2 campaign = (vd.c_2) this.target;
                Boolean impressed = (Boolean) obj;
                // The identifier comes from D() for type 1 and from y() for type 2; other types
                // format nothing.
                if (t.k_2.c(campaign.A(), 1)) {
                    String.format("Already impressed campaign %s ? : %s", campaign.D().y(), impressed);
                } else if (t.k_2.c(campaign.A(), 2)) {
                    String.format("Already impressed experiment %s ? : %s", campaign.y().y(), impressed);
                }
                return;
            }
        }
    }
}
