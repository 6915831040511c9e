/*
 * Consumer that, for each item response, loads it from the owner's campaign store, maps it through
 * three flatMap stages into a Completable, attaches an action and subscribes at once. The call is
 * fire-and-forget: no result or error handler is given and the subscription is not kept.
 */
package app.coroutines;

import itemproto.ItemResponse;

import measurement.IndexedFunction;

import rx.Completable;

import rxcompletable.ActionCompletable;

public final class ItemSubscriber implements rxfunctions.Consumer {
    public final StreamOwner owner;

    @Override
    public void accept(Object o) {
        StreamOwner owner = this.owner;
        ItemResponse itemAnnounced = (ItemResponse) o;
        CampaignHolder holder = owner.holder;
        Completable storeCampaignImpression = holder.store
                    .load(itemAnnounced)
                    .flatMap(new IndexedFunction(holder, itemAnnounced, 14))
                    .flatMap(CampaignFlatMapper.INSTANCE)
                    .flatMapCompletable(CompletionMapper.INSTANCE);
        androidx.fragment.app.q0_2 action = androidx.fragment.app.q0_2.k;
        new ActionCompletable(storeCampaignImpression, action).subscribe();
    }

    public ItemSubscriber(StreamOwner owner) {
        this.owner = owner;
    }
}
