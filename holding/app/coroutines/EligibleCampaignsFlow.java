/*
 * Turns a fetched response into a sorted campaign stream for one campaign key. Each campaign the
 * response lists goes through EligibleCampaignsMapper, then ya.f_2 built with the key, then the
 * three injected mappers in constructor order. The results are gathered and passed through
 * CampaignSorter. The final stream is paired with x4.b_2, which gets the same component and key.
 */
package app.coroutines;

import java.util.List;
import java.util.Objects;

public final class EligibleCampaignsFlow implements re.d_2 {
    public final ComponentGraph component;
    public final String campaignKey;
    public final re.d_2 eligibilityMapper;
    public final re.d_2 frequencyMapper;
    public final re.d_2 expiryMapper;

    @Override
    public Object apply(Object obj) {
        ComponentGraph component = this.component;
        String campaignKey = this.campaignKey;
        re.d_2 eligibilityMapper = this.eligibilityMapper;
        re.d_2 frequencyMapper = this.frequencyMapper;
        re.d_2 expiryMapper = this.expiryMapper;
        wd.e_2 response = (wd.e_2) obj;
        Objects.requireNonNull(component);
        // A null campaign list fails here with a NullPointerException saying "source is null",
        // before any stream is built.
        List list = response.z();
        Objects.requireNonNull(list, "source is null");
        xe.m_2 campaigns = new xe.m_2<>(list);
        EligibleCampaignsMapper mapper = new EligibleCampaignsMapper(component);
        xe.h_2 eligible = new xe.h_2<>(campaigns, mapper);
        ya.f_2 keyFilter = new ya.f_2(campaignKey, 1);
        // The three mappers are chained with b() in the order eligibility, frequency, expiry, as
        // passed to the constructor.
        ne.d_2 mapped = new xe.h_2<>(eligible, keyFilter).b(eligibilityMapper).b(frequencyMapper).b(expiryMapper);
        CampaignSorter sorter = CampaignSorter.INSTANCE;
        ne.p_2 collected = gf.a_2.b(new xe.v<>(mapped));
        Objects.requireNonNull(collected);
        ne.d_2 collectedFlow;
        // The gathered result is used directly when it implements ue.b_2; otherwise it is wrapped
        // in af.g.
        if (collected instanceof ue.b_2) {
            collectedFlow = ((ue.b_2) collected).d();
        } else {
            collectedFlow = new af.g<>(collected);
        }
        te.a_2.h_2 sortFunction = new te.a_2.h_2<>(sorter);
        Objects.requireNonNull(collectedFlow);
        xe.p_2 sortedLists = new xe.p_2<>(collectedFlow, sortFunction);
        re.d_2 identity = te.a_2.a;
        int bufferSize = ne.d_2.k;
        a1.a_2.h(bufferSize, "bufferSize");
        xe.k_2 sortedCampaigns = new xe.k_2<>(sortedLists, identity, bufferSize);
        return new xe.f_2<>(sortedCampaigns, 0L).g(new x4.b_2(component, campaignKey));
    }

    public EligibleCampaignsFlow(ComponentGraph componentGraph, String str, re.d_2 resultListener, re.d_2 resultListener2, re.d_2 resultListener3) {
        this.component = componentGraph;
        this.campaignKey = str;
        this.eligibilityMapper = resultListener;
        this.frequencyMapper = resultListener2;
        this.expiryMapper = resultListener3;
    }
}
