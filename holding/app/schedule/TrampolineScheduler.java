/*
 * Runs scheduled work on the thread that submits it, queueing nested submissions instead of
 * recursing into them. Direct scheduling runs the task at once and blocks through any delay. A
 * worker puts each task in a priority queue ordered by due time and then by submission number. The
 * first call that finds the worker's wip counter at zero drains the queue in a loop, while later
 * or nested calls only add to it. Delayed worker tasks are wrapped so they sleep until due, and
 * the worker's disposed flag stops both the draining and any pending sleep.
 */
package app.schedule;

import java.util.Objects;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import disposal.Disposable;
import disposal.RunnableDisposable;
import errors.ErrorHandler;
import internal.EmptyDisposable;
import scheduling.TaskScheduler;

/**
 * 在当前线程中排队执行任务的调度器（共用一个实例）。
 */
public final class TrampolineScheduler extends TaskScheduler {
    /**
     * Queue entry; the disposed flag lets the drain loop skip an entry that was cancelled after it
     * was already taken from the queue.
     */
    public static final class TimedRunnable implements Comparable<TimedRunnable> {
        public final Runnable task;
        public final long execTime;
        public final int sequence;
        public volatile boolean disposed;

        public TimedRunnable(Runnable task, Long execTime, int sequence) {
            this.task = task;
            this.execTime = execTime;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(TimedRunnable o) {
            // Example: two entries both due at 100 with sequences 3 and 5 tie on time, so the
            // sequence decides and entry 3 is polled first.
            int result = Long.compare(this.execTime, o.execTime);
            if (result == 0) {
                // 执行时间相同时按加入顺序排列
                result = Integer.compare(this.sequence, o.sequence);
            }
            return result;
        }
    }

    public static final TrampolineScheduler INSTANCE = new TrampolineScheduler();

    @Override
    public TaskScheduler.Worker createWorker() {
        // Each worker has its own queue, counters and disposed flag, so draining one worker never
        // runs another worker's tasks.
        return new TrampolineWorker();
    }

    @Override
    public Disposable scheduleDirect(Runnable run) {
        // The task has already finished when this returns, so the returned disposable has nothing
        // left to cancel.
        run.run();
        return EmptyDisposable.INSTANCE;
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        try {
            // Blocks the calling thread for the whole delay; an interrupt restores the thread's
            // interrupt flag, reports to ErrorHandler and skips the task.
            unit.sleep(delay);
            Objects.requireNonNull(run, "run is null");
            run.run();
            return EmptyDisposable.INSTANCE;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            ErrorHandler.onError(e);
            return EmptyDisposable.INSTANCE;
        }
    }

    public TrampolineScheduler() {
    }

    public static final class TrampolineWorker extends TaskScheduler.Worker {
        public volatile boolean disposed;
        public final PriorityBlockingQueue<TimedRunnable> queue = new PriorityBlockingQueue<>();
        /**
         * wip counts enqueue calls not yet accounted for by the drain loop, and counter supplies
         * increasing sequence numbers.
         */
        public final AtomicInteger wip = new AtomicInteger();
        public final AtomicInteger counter = new AtomicInteger();

        public final class DisposeTask implements Runnable {
            public final TimedRunnable timedTask;

            public DisposeTask(TimedRunnable timedTask) {
                this.timedTask = timedTask;
            }

            @Override
            public void run() {
                // The flag covers an entry already polled, where remove finds nothing; the drain
                // loop checks the flag before running the entry.
                this.timedTask.disposed = true;
                TrampolineWorker.this.queue.remove(this.timedTask);
            }
        }

        @Override
        public Disposable schedule(Runnable action) {
            // Immediate tasks are stamped with the current time, so they sort ahead of delayed
            // entries that are due later.
            return enqueue(action, now(TimeUnit.MILLISECONDS));
        }

        @Override
        public Disposable schedule(Runnable action, long delayTime, TimeUnit unit) {
            // Example: now 1000 ms with a 2 second delay gives execTime 3000; the entry sorts by
            // 3000, and its SleepingRunnable still waits when it is run.
            long execTime = now(TimeUnit.MILLISECONDS) + unit.toMillis(delayTime);
            return enqueue(new SleepingRunnable(action, this, execTime), execTime);
        }

        @Override
        public void dispose() {
            // Only sets the flag; a running drain loop sees it on its next pass and then clears
            // the queue.
            this.disposed = true;
        }

        public Disposable enqueue(Runnable action, long execTime) {
            // After dispose the action is dropped and never queued.
            if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            }
            TimedRunnable timedTask = new TimedRunnable(action, execTime, this.counter.incrementAndGet());
            this.queue.add(timedTask);
            // Only the call that moves wip from 0 to 1 drains the queue. A task that schedules
            // more work from inside run() just increments wip and returns, and this outer loop
            // runs that work later.
            if (this.wip.getAndIncrement() == 0) {
                int missed = 1;
                while (!this.disposed) {
                    TimedRunnable polled = this.queue.poll();
                    if (polled == null) {
                        // missed is how many increments this loop has absorbed. Example: two
                        // nested calls raise wip to 3; the next empty poll subtracts 1, leaving 2,
                        // so the loop polls again; the following empty poll subtracts 2, reaching
                        // 0, and the loop returns.
                        missed = this.wip.addAndGet(-missed);
                        if (missed == 0) {
                            return EmptyDisposable.INSTANCE;
                        }
                    } else if (!polled.disposed) {
                        polled.task.run();
                    }
                }
                // Reached only after dispose; the remaining entries are discarded without running.
                this.queue.clear();
                return EmptyDisposable.INSTANCE;
            }
            // Only calls that did not drain get this disposable, and disposing it marks their
            // entry and removes it from the queue.
            return new RunnableDisposable(new DisposeTask(timedTask));
        }
    }

    /**
     * Wraps a delayed worker task; while draining, it blocks the drain thread until execTime, so
     * entries queued behind it also wait.
     */
    public static final class SleepingRunnable implements Runnable {
        public final Runnable delegate;
        public final TrampolineWorker worker;
        public final long execTime;

        public SleepingRunnable(Runnable delegate, TrampolineWorker worker, long execTime) {
            this.delegate = delegate;
            this.worker = worker;
            this.execTime = execTime;
        }

        @Override
        public void run() {
            // Checking disposed both before and after the sleep means a dispose during the wait
            // still stops the delegate from running.
            if (!this.worker.disposed) {
                long now = this.worker.now(TimeUnit.MILLISECONDS);
                if (this.execTime > now) {
                    try {
                        Thread.sleep(this.execTime - now);
                    } catch (InterruptedException e) {
                        // On interrupt the delegate is skipped, the interrupt flag is restored and
                        // the exception goes to ErrorHandler.
                        Thread.currentThread().interrupt();
                        ErrorHandler.onError(e);
                        return;
                    }
                }
                if (!this.worker.disposed) {
                    this.delegate.run();
                }
            }
        }
    }
}
