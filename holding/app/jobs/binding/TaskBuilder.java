/*
 * Builds a chain of future steps without mutating itself. Each with method, catching and
 * withTimeout returns a new builder that shares the session, owner, tag, source future and
 * listeners, and extends only the chain held in timeoutFuture. build wraps the current chain in a
 * TaskFuture named by the tag, or by the owner when no tag was given. It then registers the task
 * with the session tracker and attaches a TaskStep to the source future and a completer to the
 * task, both on the default executor. Transforms and fallbacks run on the session executor, and
 * timeouts run on its scheduler.
 */
package app.jobs.binding;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import adapters.ListenerAdapter;
import ads.AsyncFunction;
import ads.CallbackWrapper;
import ads.ExecutorHolder;
import ads.FutureCallback;
import ads.Futures;
import ads.ListenableFuture;
import ads.ListenerWrapper;
import ads.SessionHolder;
import ads.SessionSource;
import ads.TaskCompleter;
import ads.TaskExecutor;
import ads.TaskFuture;
import ads.TaskOwner;
import ads.TaskStep;

public final class TaskBuilder {
   public final Object listeners;
   public final Object future;
   public final Object tag;
   public final Object session;
   /**
    * Holds the latest future of the chain, and each step puts a new one into a new builder.
    */
   public final Object timeoutFuture;
   public final Object owner;

   /**
    * Assigns the views to the fields by position.
    */
   public TaskBuilder(final ConstraintLayout constraintLayout, final AppBarLayout appBarLayout, final FrameLayout frameLayout, final TabLayout tabLayout, final MaterialToolbar materialToolbar, final ViewPager2 viewPager2) {
      this.owner = constraintLayout;
      this.tag = appBarLayout;
      this.future = frameLayout;
      this.listeners = tabLayout;
      this.timeoutFuture = materialToolbar;
      this.session = viewPager2;
   }

   public TaskBuilder(final SessionHolder session, final Object owner, final String tag, final ListenableFuture future, final List listeners, final ListenableFuture timeoutFuture) {
      this.session = session;
      this.owner = owner;
      this.tag = tag;
      this.future = future;
      this.listeners = listeners;
      this.timeoutFuture = timeoutFuture;
   }

   /**
    * Passes a null tag, so build falls back to the owner's name.
    */
   public TaskBuilder(final SessionHolder session, final Object owner, final ListenableFuture future, final List listeners, final ListenableFuture timeoutFuture) {
      this(session, owner, null, future, listeners, timeoutFuture);
   }

   public TaskBuilder withCallback(final FutureCallback callback) {
      // CallbackWrapper adapts the callback into an async step, which then runs on the session
      // executor.
      return this.withListenerAndExecutor(new CallbackWrapper(callback, 2), ((SessionHolder)this.session).executor);
   }

   public TaskBuilder withListener(final AsyncFunction function) {
      return this.withListenerAndExecutor(function, ((SessionHolder)this.session).executor);
   }

   public TaskBuilder withListenerAndExecutor(final AsyncFunction function, final Executor executor) {
      // Only the chain future differs in the new builder, so one builder can branch into several
      // independent chains.
      return new TaskBuilder((SessionHolder)this.session, this.owner, (String)this.tag, (ListenableFuture)this.future, (List)this.listeners, Futures.transformAsync((ListenableFuture)this.timeoutFuture, function, executor));
   }

   public TaskBuilder withFuture(final ListenableFuture future) {
      // The given future is chained after the current one on the default executor instead of the
      // session executor.
      return this.withListenerAndExecutor(new ListenerWrapper(future), ExecutorHolder.DEFAULT);
   }

   public TaskBuilder catching(final Class exceptionType, final AsyncFunction fallback) {
      SessionHolder session;
      // Wraps the chain so that failures of exceptionType go to the fallback, which runs on the
      // session executor.
      return new TaskBuilder(session = (SessionHolder)this.session, this.owner, (String)this.tag, (ListenableFuture)this.future, (List)this.listeners, Futures.catchingAsync((ListenableFuture)this.timeoutFuture, exceptionType, fallback, session.executor));
   }

   public TaskBuilder withTimeout(final long timeout, final TimeUnit unit) {
      SessionHolder session;
      // The timeout is scheduled on the session's scheduler rather than its executor.
      return new TaskBuilder(session = (SessionHolder)this.session, this.owner, (String)this.tag, (ListenableFuture)this.future, (List)this.listeners, Futures.withTimeout((ListenableFuture)this.timeoutFuture, timeout, unit, session.scheduler));
   }

   public TaskFuture build() {
      final Object owner = this.owner;
      String tag = (String)this.tag;
      // Without an explicit tag the owner's name is used.
      if (tag == null) {
         Objects.requireNonNull((SessionSource)(SessionHolder)this.session);
         // The owner must be a TaskOwner on this path, and requireNonNull checks only the session.
         tag = ((TaskOwner)owner).name;
      }

      ListenableFuture timeoutFuture = (ListenableFuture)this.timeoutFuture;
      final TaskFuture task = new TaskFuture<>(owner, tag, timeoutFuture);
      ((SessionHolder)this.session).tracker.track(task);
      // The task is tracked before any listener is attached to the source future or to the task.
      ListenableFuture future = (ListenableFuture)this.future;
      TaskStep step = new TaskStep(this, task);
      final TaskExecutor executor = ExecutorHolder.DEFAULT;
      // TaskStep listens on the source future, separately from the chain the task wraps.
      future.addListener(step, executor);
      TaskCompleter completer = new TaskCompleter(this, task, null);
      // The completer reaches the task through a ListenerAdapter, so it runs when the task itself
      // completes.
      task.addListener(new ListenerAdapter(task, completer, 5), executor);
      return task;
   }
}
