/*
 * Resolves a task by building a result tagged with the cache key and then choosing one of two
 * delegates, all under the object's lock. When the payload info carries neither primary nor
 * secondary, the fallback source loads first and a Listener continues on the stored executor.
 * Otherwise the result is recorded as lastResponse and handed to the primary delegate. resume ends
 * the fallback path: it either fails with the outcome's error or passes the outcome's data on to
 * the primary delegate.
 */
package app.jobs.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.concurrent.Executor;

import ads.ConfigEntry;
import ads.Delegate;
import ads.Futures;
import ads.ImmediateFuture;
import ads.Info;
import ads.Key;
import ads.ListenableFuture;
import ads.Listener;
import ads.Metadata;
import ads.Outcome;
import ads.Payload;
import ads.Registry;
import ads.Resolver;
import ads.Result;
import ads.ResultBuilder;
import ads.ResultSource;
import ads.Store;
import ads.TaskCompleter;
import ads.TaskHolder;

public final class ResultCache implements Resolver {
   public final Object storage;
   public final Object cacheKey;
   public final Object executor;
   public final Object primaryDelegate;
   public final Object fallbackDelegate;
   /**
    * Left non-final because resolve and resume replace it with the latest result.
    */
   public Object lastResponse;

   /**
    * Maps the six views onto the fields by position, not by their names.
    */
   public ResultCache(final ConstraintLayout constraintLayout, final FloatingActionButton floatingActionButton, final FrameLayout frameLayout, final ImageView imageView, final MaterialToolbar materialToolbar, final View view) {
      this.primaryDelegate = constraintLayout;
      this.fallbackDelegate = floatingActionButton;
      this.storage = frameLayout;
      this.cacheKey = imageView;
      this.lastResponse = materialToolbar;
      this.executor = view;
   }

   public ResultCache(final Resolver primary, final Resolver fallback, final Registry registry, final String key, final Executor executor) {
      this.primaryDelegate = primary;
      this.fallbackDelegate = fallback;
      this.storage = registry;
      this.cacheKey = key;
      this.executor = executor;
   }

   @Override
   public ListenableFuture resolve(final TaskCompleter completer, final Store store, final Object input) {
      ListenableFuture future;
      synchronized (this) {
         // The builder comes from the completer's key and gains a config entry for cacheKey, so
         // every result built here carries this cache key.
         ResultBuilder builder = store.builderFor((Key)completer.key);
         builder.add(new ConfigEntry((String)this.cacheKey));
         Result result = (Result)builder.build();
         result.payload();
         result.payload();
         Info info = result.payload().info;
         // Without an inline value the fallback is loaded first and then continued.
         if (info.primary == null && info.secondary == null) {
            Payload payload = result.payload();
            Info payloadInfo = payload.info;
            String name = payload.name;
            Metadata metadata = payload.metadata;
            // The holder captures the store, completer, payload info, name, metadata and executor,
            // and is passed to the Listener that runs once the fallback load completes.
            TaskHolder holder = new TaskHolder<>(store, completer, payloadInfo, name, (Executor)this.executor, metadata, null);
            // The fallback's future is wrapped by ImmediateFuture.from so it can be chained, and
            // the continuation runs on the stored executor.
            future = Futures.transformAsync(ImmediateFuture.from(((ResultSource)this.fallbackDelegate).load(completer, store, result)), new Listener(this, completer, holder, store, result), (Executor)this.executor);
         } else {
            this.lastResponse = result;
            future = ((Delegate)this.primaryDelegate).load(completer, store, result);
         }
      }

      return future;
   }

   public ListenableFuture resume(final Outcome outcome, final TaskCompleter completer) {
      Result result = outcome.result;
      this.lastResponse = result;
      // On error, the result's details are copied into the error's status, when present, before
      // the failed future is returned.
      if (outcome.error != null) {
         if (result.details() != null) {
            outcome.error.status.set(outcome.result.details());
         }

         return Futures.immediateFailedFuture(outcome.error);
      } else {
         // On success, the outcome data is written into the result's state before the primary
         // delegate loads it with a null store.
         result.state().data = outcome.data;
         return ((Delegate)this.primaryDelegate).load(completer, null, outcome.result);
      }
   }

   @Override
   public Object lastResponse() {
      Result response;
      synchronized (this) {
         response = (Result)this.lastResponse;
      }

      return response;
   }
}
