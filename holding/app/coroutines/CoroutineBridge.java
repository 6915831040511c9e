/*
 * Holds static helpers that build coroutine scopes and start coroutines, plus instance methods
 * that serve as callbacks through three singletons of the same class, each typed as a different
 * interface. launchCoroutine and async share one pattern: apply mask defaults, merge the scope's
 * context, check the mode, build a coroutine and start it. runBlocking parks the calling thread
 * until its coroutine completes. withContext picks one of three paths by comparing the merged
 * context with the caller's.
 */
package app.coroutines;

import android.util.Log;

import hg.o1_2;
import hg.p1_2;
import hg.r1_2;
import hg.t1_2;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;

import o8.mj;
import o8.pa_2;
import o8.qj0;

import y8.p8_2;

/**
 * Coroutine builder helpers plus shared callback singletons.
 */
public class CoroutineBridge implements re.c_2, h9.r0_2, qj0 {

  public static final CoroutineBridge INSTANCE = new CoroutineBridge();

  public static final h9.r0_2 CALLBACKS = new CoroutineBridge();
  public static final qj0 MAPPER = new CoroutineBridge();

  /**
   * When the context lacks an element under hg.z0_2.b_2.k, one made by t_2.d(null, 1, null) is
   * added before wrapping; otherwise the context is wrapped as given.
   */
  public static final hg.c0_2 createScope(qf.f_2 context) {
    qf.f_2 c;
    if (context.get(hg.z0_2.b_2.k) == null) {
      c = context.plus(androidx.compose.ui.platform.t_2.d(null, 1, null));
    } else {
      c = context;
    }
    return new mg.c_2(c);
  }

  public static final hg.c0_2 newGlobalScope() {
    p1_2 job = new p1_2(null);
    hg.a0_2 dispatcher = hg.l0_2.a;
    // The scope's context combines a fresh p1_2 with mg.i_2.a.
    qf.f_2 context = qf.f_2.b_2.a_2.d(job, mg.i_2.a);
    return new mg.c_2(context);
  }

  public static final void addSuppressed(Throwable throwable, Throwable exception) {
    // The identity check stops a throwable from being added to itself.
    if (throwable != exception) {
      tf.b_2.a.a(throwable, exception);
    }
  }

  /**
   * Bit 1 of mask replaces element with qf.g.k and bit 2 sets the mode to 1; for example mask 3
   * ignores both passed arguments.
   */
  public static hg.g0_2 launchCoroutine(hg.c0_2 coroutineScope, qf.f_2 element, int i, xf.p_2 function2, int mask, Object obj) {
    hg.h0_2 coroutine;
    if ((mask & 1) != 0) {
      element = qf.g.k;
    }
    if ((mask & 2) != 0) {
      i = 1;
    }
    qf.f_2 newCoroutineContext = hg.y_2.a(coroutineScope, element);
    t.k_2.a(i);
    // Mode 2 builds an hg.e1_2 that keeps function2, and any other mode builds an hg.h0_2; n0 then
    // starts the block with the coroutine as both receiver and completion.
    if (i == 2) {
      coroutine = new hg.e1_2<>(newCoroutineContext, function2);
    } else {
      coroutine = new hg.h0_2<>(newCoroutineContext, true);
    }
    coroutine.n0(i, coroutine, function2);
    return coroutine;
  }

  public static final Object runSuspend(xf.p_2 function2, qf.d_2 continuation) {
    mg.m_2 scopeCoroutine = new mg.m_2<>(continuation.getContext(), continuation);
    return DialogUtils.resumeUndispatched(scopeCoroutine, scopeCoroutine, function2);
  }

  /**
   * Uses the same mask defaults as launchCoroutine; mode 2 builds hg.f1_2 and any other mode
   * builds o1_2.
   */
  public static hg.z0_2 async(hg.c0_2 coroutineScope, qf.f_2 context, int i, xf.p_2 function2, int mask, Object obj) {
    hg.a_2<nf.i_2> coroutine;
    if ((mask & 1) != 0) {
      context = qf.g.k;
    }
    if ((mask & 2) != 0) {
      i = 1;
    }
    qf.f_2 newCoroutineContext = hg.y_2.a(coroutineScope, context);
    t.k_2.a(i);
    if (i == 2) {
      coroutine = new hg.f1_2(newCoroutineContext, function2);
    } else {
      coroutine = new o1_2(newCoroutineContext, true);
    }
    coroutine.n0(i, coroutine, function2);
    return coroutine;
  }

  // Runs the block on an event loop of the calling thread and parks the thread until it completes.
  public static final Object runBlocking(qf.f_2 context, xf.p_2 function2) {
    try {
      qf.f_2 newContext;
      hg.p0_2 eventLoop;
      Thread thread = Thread.currentThread();
      qf.e_2.a_2 interceptorKey = qf.e_2.a_2.k;
      qf.e_2 element = context.get(interceptorKey);
      // With no interceptor in the context, the loop from r1_2.a() is added to the context.
      if (element == null) {
        eventLoop = r1_2.a();
        hg.a0_2 defaultDispatcher = hg.l0_2.a;
        newContext = context.plus(eventLoop);
        if (newContext != defaultDispatcher && newContext.get(interceptorKey) == null) {
          newContext = newContext.plus(defaultDispatcher);
        }
      } else {
        if (element instanceof hg.p0_2) {
          hg.p0_2 existingLoop = (hg.p0_2) element;
        }
        // An existing interceptor keeps the context unchanged, and the loop comes from
        // r1_2.b.get(), which may be null.
        eventLoop = r1_2.b.get();
        hg.a0_2 defaultDispatcher = hg.l0_2.a;
        newContext = context;
        if (newContext != defaultDispatcher && newContext.get(interceptorKey) == null) {
          newContext = newContext.plus(defaultDispatcher);
        }
      }
      hg.d_2 coroutine = new hg.d_2<>(newContext, thread, eventLoop);
      coroutine.n0(1, coroutine, function2);
      hg.p0_2 startLoop = coroutine.n;
      // Q0 before the wait is paired with N0 in the finally block, so both run even when the wait
      // throws.
      if (startLoop != null) {
        startLoop.Q0(false);
      }
      try {
        while (true) {
          // An interrupt cancels the coroutine through x before rethrowing.
          if (Thread.interrupted()) {
            InterruptedException interruptedException = new InterruptedException();
            coroutine.x(interruptedException);
            throw interruptedException;
          }
          hg.p0_2 currentLoop = coroutine.n;
          // S0's result bounds each park; with no loop the thread parks with no time limit until
          // it is unparked.
          long parkNanos = currentLoop == null ? Long.MAX_VALUE : currentLoop.S0();
          if (coroutine.i0()) {
            break;
          }
          LockSupport.parkNanos(coroutine, parkNanos);
        }
      } finally {
        hg.p0_2 endLoop = coroutine.n;
        if (endLoop != null) {
          endLoop.N0(false);
        }
      }
      // A final state of type hg.v carries a failure in field a, which is thrown instead of
      // returned.
      Object result = la.e_2.c(coroutine.M());
      hg.v failure = result instanceof hg.v ? (hg.v) result : null;
      if (failure != null) {
        throw failure.a;
      }
      return result;
    } catch (Throwable throwable) {
      // sneakyThrow lets checked exceptions such as InterruptedException escape without wrapping.
      throw sneakyThrow(throwable);
    }
  }

  public static final Set singletonSet(Object obj) {
    Set singleton = Collections.singleton(obj);
    return singleton;
  }

  public static final Object withContext(qf.f_2 context, xf.p_2 function2, qf.d_2 continuation) {
    Object obj;
    qf.f_2 oldContext = continuation.getContext();
    qf.f_2 newContext = oldContext.plus(context);
    androidx.compose.ui.platform.t_2.g(newContext);
    // The same context runs the block in place; the same interceptor runs it undispatched;
    // anything else dispatches it.
    if (newContext == oldContext) {
      mg.m_2 scopeCoroutine = new mg.m_2<>(newContext, continuation);
      obj = DialogUtils.resumeUndispatched(scopeCoroutine, scopeCoroutine, function2);
    } else {
      qf.e_2.a_2 interceptorKey = qf.e_2.a_2.k;
      if (g4.c_2.d(newContext.get(interceptorKey), oldContext.get(interceptorKey))) {
        t1_2 undispatchedCoroutine = new t1_2<>(newContext, continuation);
        // The state from mg.q_2.c is restored in finally, so it is put back even if the block
        // throws.
        Object oldState = mg.q_2.c(newContext, null);
        try {
          obj = DialogUtils.resumeUndispatched(undispatchedCoroutine, undispatchedCoroutine, function2);
        } finally {
          mg.q_2.a(newContext, oldState);
        }
      } else {
        hg.j0_2 dispatchedCoroutine = new hg.j0_2<>(newContext, continuation);
        pa_2.h(function2, dispatchedCoroutine, dispatchedCoroutine, null, 4);
        // o0 supplies the value returned to the caller on the dispatched path.
        obj = dispatchedCoroutine.o0();
      }
    }
    return obj;
  }

  @Override
  public void b(Object error) {
    // The error argument is ignored; only a fixed message is logged.
    Log.e("FIAM.Headless", "Impression store write failure");
  }

  @Override
  public Object zza_3() {
    h9.s0_2<Long> flag = h9.u0_2.c;
    return p8_2
      .l
      .zza_6()
      .zzb();
  }

  @Override
  public void zza(Object resource) {
    // Any argument that is not an mj throws ClassCastException.
    mj target = (mj) resource;
    target.M();
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
