/*
 * Tracks impression state for campaigns. observeCampaigns combines the in-memory cachedState with
 * a parsed read of the ImpressionStore. Each ImpressionCounter holds a count and a start time
 * taken from the clock, and isExpired measures against that start time.
 */
package app.coroutines;

public class ImpressionManager {
    public static final ImpressionState DEFAULT_STATE = ImpressionState.defaultInstance();
    /**
     * Public and non-final, so other code may replace this starting value of ye.d_2.k.
     */
    public ne.h_2<ImpressionState> cachedState = (ne.h_2<ImpressionState>) (ne.h_2) ye.d_2.k;
    public final ImpressionStore store;
    public final ed.a_2 clock;

    public ImpressionManager(ImpressionStore store, ed.a_2 clock) {
        this.store = store;
        this.clock = clock;
    }

    public final ne.h_2<ImpressionState> observeCampaigns() {
        return this.cachedState.m(this.store.read(ImpressionState.parser())
                .e(new ImpressionCallback(this, 1)))
                .c(new qc.o_2(this, 1));
    }

    /**
     * The test is strictly greater: with start 1000 and c() of 3000, the counter is not expired at
     * now 4000 but is at 4001.
     */
    public final boolean isExpired(ImpressionCounter impressionCounter, fd.m_2 requestParams) {
        return this.clock.a() - impressionCounter.getStartTime() > requestParams.c();
    }

    /**
     * The count starts at 0 and the start time at the current clock reading, so expiry is measured
     * from creation.
     */
    public final ImpressionCounter createImpression() {
        com.google.protobuf.n_2.a_2 builder = ImpressionCounter.newBuilder();
        builder.l();
        ImpressionCounter.setCount((ImpressionCounter) builder.l, 0L);
        long now = this.clock.a();
        builder.l();
        ImpressionCounter.setStartTime((ImpressionCounter) builder.l, now);
        return (ImpressionCounter) builder.j();
    }
}
