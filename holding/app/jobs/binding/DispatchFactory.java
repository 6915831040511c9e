/*
 * Holds four untyped slots whose meaning depends on which constructor filled them, with the choice
 * recorded in mode. The parent constructor prepares for build, which checks the context, string
 * and module slots before creating a component builder. The five-argument constructor sets up
 * request routing for queryBody and fetch. fetch turns restricted identifiers into an already
 * completed future. Otherwise it either submits a task or joins one shared load guarded by the
 * holder's lock, and then maps failures through ResultMapper on the pool executor.
 */
package app.jobs.binding;

import android.content.Context;
import android.os.Binder;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.internal.ads.zzeap;

import java.io.InputStream;
import java.util.Collections;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ads.ChildHolder;
import ads.ComponentBuilder;
import ads.Config;
import ads.ExceptionMarker;
import ads.ExecutorHolder;
import ads.Flag;
import ads.Flags;
import ads.Futures;
import ads.Holder;
import ads.ImmediateFuture;
import ads.ImmediateSuccess;
import ads.ListenableFuture;
import ads.Module;
import ads.Parent;
import ads.Preconditions;
import ads.Provider;
import ads.Request;
import ads.ResultFuture;
import ads.ResultMapper;
import ads.Service;
import ads.TaskExecutor;
import ads.TaskRunnable;
import jobs.StartTask;
import services.AdServices;
import util.AdUtilities;

public final class DispatchFactory {
   /**
    * In queryBody and fetch, 2 takes its own branch and every other value takes the default
    * branch.
    */
   public final int mode;
   public Object executor;
   public Object source;
   public Object pool;
   public Object service;

   /**
    * Only executor is filled here, and build checks the pool, source and service slots before
    * using them.
    */
   public DispatchFactory(Parent parent) {
      this.mode = 1;
      this.executor = parent;
   }

   public DispatchFactory(ExecutorService executorService, TaskExecutor pool, ChildHolder holder, Provider provider, int mode) {
      this.mode = mode;
      this.executor = executorService;
      this.pool = pool;
      this.source = holder;
      this.service = provider;
   }

   public DispatchFactory(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout2, TextView textView) {
      this.mode = 0;
      this.executor = swipeRefreshLayout;
      this.source = recyclerView;
      this.pool = swipeRefreshLayout2;
      this.service = textView;
   }

   public DispatchFactory() {
      this.mode = 4;
      this.service = Collections.emptyList();
   }

   /**
    * The service slot must hold a Provider, as set by the five-argument constructor. Mode 2 calls
    * requestBody on the provided service, and any other mode calls loadBody.
    */
   public ListenableFuture queryBody(Request request, int code) {
      switch(this.mode) {
      case 2:
         return ((Service)((Provider)this.service).get()).requestBody(request, code);
      default:
         return ((Service)((Provider)this.service).get()).loadBody(request, code);
      }
   }

   public ListenableFuture fetch(final Request request) {
      switch(this.mode) {
      case 2: {
         final String identifier = request.identifier;
         final AdUtilities utilities = AdServices.INSTANCE.utilities;
         ListenableFuture future;
         // Restricted identifiers never reach an executor: an error value is wrapped in a future
         // that is already complete.
         if (AdUtilities.isRestricted(identifier)) {
            final zzeap error = new zzeap(1);
            future = new ImmediateSuccess<>(error);
         } else {
            // Execution failures from the submitted task are passed to ExceptionMarker on the pool
            // before the outer step handles zzeap errors.
            future = Futures.catchingAsync(((TaskExecutor)this.executor).submit(new TaskRunnable(this, request, 0)), ExecutionException.class, ExceptionMarker.INSTANCE, (TaskExecutor)this.pool);
         }

         // The calling uid is read here on the binder thread because the mapper runs later on the
         // pool, where Binder.getCallingUid would report a different caller.
         return Futures.catchingAsync(future, zzeap.class, new ResultMapper(this, request, Binder.getCallingUid(), 0), (TaskExecutor)this.pool);
      }
      default: {
         final String identifier = request.identifier;
         final AdUtilities utilities = AdServices.INSTANCE.utilities;
         ListenableFuture future;
         if (AdUtilities.isRestricted(identifier)) {
            final zzeap error = new zzeap(1);
            future = new ImmediateSuccess<>(error);
         } else {
            ChildHolder holder = (Holder)this.source;
            Object lock = holder.lock;
            ResultFuture<InputStream> pending;
            // The shared load is started only once; later calls get the same future.
            synchronized (lock) {
               if (holder.started) {
                  pending = holder.future;
               } else {
                  // Because started is set inside the lock, concurrent callers take the first
                  // branch. Only the first request is kept in holder.request, and later requests
                  // are not stored.
                  holder.started = true;
                  holder.request = request;
                  holder.tracker.start();
                  ResultFuture current = holder.future;
                  StartTask task = new StartTask(holder, 7);
                  TaskExecutor defaultExecutor = ExecutorHolder.DEFAULT;
                  // StartTask is attached to the shared future's delegate and runs on the default
                  // executor once that future completes.
                  current.delegate.addListener(task, defaultExecutor);
                  pending = holder.future;
               }
            }

            future = pending;
         }

         int callingUid = Binder.getCallingUid();
         ImmediateFuture wrapped = ImmediateFuture.from(future);
         Flag timeoutFlag = Flags.timeoutSeconds;
         // The timeout in seconds is read from the config flag on every call, and the executor
         // slot must be a ScheduledExecutorService to schedule it. Any Throwable, a timeout
         // included, goes to ResultMapper with variant 1.
         return Futures.catchingAsync((ImmediateFuture)Futures.withTimeout(wrapped, ((Integer)Config.INSTANCE.values.get(timeoutFlag)).intValue(), TimeUnit.SECONDS, (ScheduledExecutorService)this.executor), Throwable.class, new ResultMapper(this, request, callingUid, 1), (TaskExecutor)this.pool);
      }
      }
   }

   /**
    * The slots must have the builder shape: executor a Parent, pool a Context, source a String and
    * service a Module.
    */
   public ComponentBuilder build() {
      Preconditions.checkBuilderRequirement((Context)this.pool, Context.class);
      Preconditions.checkBuilderRequirement((String)this.source, String.class);
      Preconditions.checkBuilderRequirement((Module)this.service, Module.class);
      return new ComponentBuilder((Parent)this.executor, (Context)this.pool, (String)this.source, (Module)this.service);
   }
}
