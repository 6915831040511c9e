/*
 * Puts an in-memory item list in front of a store: observeItems returns the cached list when one
 * is set, otherwise reads the store, with the update and error handlers given this repository;
 * setItem replaces the cache with a non-null list.
 */
package app.coroutines;

import java.util.Objects;

import itemproto.ItemList;

import rx.Maybe;

import rxmaybe.EmptyMaybe;
import rxmaybe.JustMaybe;

public class ItemRepository {

    public static final ItemList EMPTY_ITEM = ItemList.defaultInstance();

    public final ProtoStore source;
    public Maybe<ItemList> cachedItems = (Maybe<ItemList>) (Maybe) EmptyMaybe.INSTANCE;

    public ItemRepository(ProtoStore source) {
        this.source = source;
    }

    public Maybe<ItemList> observeItems(
    ) {
        // cachedItems is read when observeItems is called, so a later setItem does not change a
        // Maybe already returned.
        return cachedItems
                .switchIfEmpty(source.read(ItemList.parser())
                        .doOnSuccess(new CacheUpdater(this)))
                .doOnError(new CacheErrorHandler(this, 0));
    }

    public final void setItem(ItemList item) {
        Objects.requireNonNull(item, "item is null");
        cachedItems = new JustMaybe<>(item);
    }
}
