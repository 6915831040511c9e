/*
 * Decides for each campaign whether it may be shown. e() is a time-window test: with the
 * component's eligibility override off, only campaigns of type 1 or 2 whose start and end bracket
 * the clock pass. apply() lets a campaign with z() true through unchanged. Otherwise it looks the
 * campaign's identifier up among the impressions read from the component's ImpressionReader, then
 * passes the result of that check through NotImpressedFilter and CampaignResultMapper.
 */
package app.coroutines;

import java.util.Objects;

public final class EligibleCampaignsMapper implements re.d_2, re.e_2 {
    public final ComponentGraph component;

    public EligibleCampaignsMapper(ComponentGraph componentGraph) {
        this.component = componentGraph;
    }

    @Override
    public Object apply(Object obj) {
        ComponentGraph component = this.component;
        vd.c_2 campaign = (vd.c_2) obj;
        ne.h_2 result;
        // Campaigns with z() true skip the impression lookup entirely.
        if (campaign.z()) {
            result = new ye.m_2<>(campaign);
        } else {
            ImpressionReader impressionReader = component.impressionReader;
            Objects.requireNonNull(impressionReader);
            String campaignId;
            // Type 1 takes its identifier from D(); every other type, not just 2, falls back to
            // y().
            if (t.k_2.c(campaign.A(), 1)) {
                campaignId = campaign.D().x();
            } else {
                campaignId = campaign.y().x();
            }
            // read() is called once for each campaign that reaches this branch.
            ne.h_2 impressions = impressionReader.read();
            ImpressionsListMapper listMapper = ImpressionsListMapper.INSTANCE;
            ye.n_2 impressionLists = new ye.n_2<>(impressions, listMapper);
            ImpressionsFlattener flattener = ImpressionsFlattener.INSTANCE;
            ne.l_2 source = (Object) impressionLists instanceof ue.d_2
                    ? ((ue.d_2) (Object) impressionLists).a()
                    : new ye.v<>(impressionLists);
            Objects.requireNonNull(source);
            int bufferSize = ne.d_2.k;
            a1.a_2.h(Integer.MAX_VALUE, "maxConcurrency");
            a1.a_2.h(bufferSize, "bufferSize");
            ne.l_2 flattened;
            // A source that implements ue.h_2 is resolved at once with call(): null gives
            // ze.d_2.k, and any other value is paired with the flattener. Other sources take the
            // general path, with maxConcurrency set to Integer.MAX_VALUE.
            if (source instanceof ue.h_2) {
                Object value = ((ue.h_2) source).call();
                flattened = value == null ? ze.d_2.k : new ze.m_2<>(value, flattener);
            } else {
                flattened = new ze.f_2<>(source, flattener, false, Integer.MAX_VALUE, bufferSize);
            }
            a4.e_2 idExtractor = a4.e_2.k;
            ze.k_2 impressedIds = new ze.k_2<>(flattened, idExtractor);
            // A null campaign identifier throws here with "element is null".
            Objects.requireNonNull(campaignId, "element is null");
            te.a_2.e_2 matchesId = new te.a_2.e_2<>(campaignId);
            ze.c_2 containsId = new ze.c_2<>(impressedIds, matchesId);
            ImpressedCheckHandler checkHandler = ImpressedCheckHandler.INSTANCE;
            af.a_2 impressedCheck = new af.a_2<>(containsId, checkHandler);
            Boolean fallback = Boolean.FALSE;
            Objects.requireNonNull(fallback, "value is null");
            af.c_2 fallbackSingle = new af.c_2<>(fallback);
            te.a_2.g fallbackFunction = new te.a_2.g<>(fallbackSingle);
            // a failed lookup counts as "not impressed"
            af.e_2 withFallback = new af.e_2<>(impressedCheck, fallbackFunction);
            // ImpressionLogConsumer kind 1 receives the impressed flag for this campaign.
            ImpressionLogConsumer logConsumer = new ImpressionLogConsumer(campaign, 1);
            af.b_2 logged = new af.b_2<>(withFallback, logConsumer);
            NotImpressedFilter notImpressedFilter = NotImpressedFilter.INSTANCE;
            ye.f_2 notImpressed = new ye.f_2<>(logged, notImpressedFilter);
            CampaignResultMapper resultMapper = new CampaignResultMapper(campaign);
            result = new ye.n_2<>(notImpressed, resultMapper);
        }
        return result;
    }

    /**
     * Example with the override off: start 100 and end 200 give false at now 100 and at 200 and
     * true at 150, since both bounds are exclusive. With the override on, every campaign passes
     * whatever its type.
     */
    @Override
    public boolean e(Object obj) {
        ComponentGraph component = this.component;
        vd.c_2 campaign = (vd.c_2) obj;
        if (!component.eligibilityOverride.enabled) {
            ed.a_2 clock = component.clock;
            long startTime;
            long endTime;
            if (t.k_2.c(campaign.A(), 1)) {
                startTime = campaign.D().z();
                endTime = campaign.D().w();
            } else if (t.k_2.c(campaign.A(), 2)) {
                startTime = campaign.y().z();
                endTime = campaign.y().w();
            } else {
                return false;
            }
            long now = clock.a();
            if (!(now > startTime && now < endTime)) {
                return false;
            }
        }
        return true;
    }
}
