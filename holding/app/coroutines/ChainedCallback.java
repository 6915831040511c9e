/*
 * One object serving three callback roles, each reading target as a different type: an emitter it
 * fails and completes, a loader whose two stores it fetches together, or an item it returns
 * unchanged. The caller must build it with the type the invoked role expects, or the cast throws
 * ClassCastException.
 */
package app.coroutines;

import callbacks.IndexedContinuation;

import contentdata.ContentBundle;

import contentsource.ContentLoader;

import itemdata.Item;

import rxmaybe.CreatedMaybe;

import tasks.Task;
import tasks.Tasks;

public final class ChainedCallback implements tasks.OnFailureListener, rxfunctions.ResultListener, tasks.Resultable {
    public final Object target;

    public ChainedCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onFailure(Exception e) {
        CreatedMaybe.Emitter emitter = (CreatedMaybe.Emitter) this.target;
        emitter.onError(e);
        emitter.onComplete();
    }

    @Override
    public Task then(Object result) {
        ContentLoader loader = (ContentLoader) this.target;
        Task<ContentBundle> primary = loader.primaryStore.get();
        Task<ContentBundle> secondary = loader.secondaryStore.get();
        // Both fetches start before whenAll, so they run concurrently, and the continuation runs
        // on the loader's executor only after both finish.
        return Tasks.whenAll(primary, secondary).continueWithTask(loader.executor, new IndexedContinuation(loader, primary, secondary, 10));
    }

    @Override
    public Object apply(Object value) {
        Item item = (Item) this.target;
        return item;
    }
}
