/*
 * Dispatches a set of unrelated callback interfaces through one object. The int mode picks the
 * behavior, and two slots, target and extra, hold whatever the constructor was given. Each method
 * casts those slots to the types its branch expects, so a caller must pair the method with a
 * constructor and mode that filled them that way, or the cast throws ClassCastException. a_6, f,
 * zza_3 and zza(Object) switch on mode, and the other methods ignore it. In every remote call, a
 * RemoteException is logged through x0_2.e and the method then carries on.
 */
package app.jobs.binding;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.SparseArray;

import app.coroutines.j0_2;
import app.coroutines.k0_2;
import app.coroutines.k1_2;
import app.coroutines.l0_2;
import app.coroutines.t0_2;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import o7.i1_2;
import o7.x0_2;

import o8.dy;
import o8.fg0;
import o8.j91;
import o8.lx;
import o8.my;
import o8.n50;
import o8.o50;
import o8.p91;
import o8.pg0;
import o8.q6_2;
import o8.qj0;
import o8.rf0;
import o8.s91;
import o8.tl0;
import o8.u6_2;
import o8.v6_2;
import o8.vx;
import o8.wi1;
import o8.xy;
import o8.y40;
import o8.yx;

import q7.a0_2;

import ta.w0_2;
import ta.y0;
import ta.z0_2;

import y8.j2;
import y8.k2_2;
import y8.q2;
import y8.t2_2;

public final class AdMediationWrapper implements y40, u6_2, v6_2, q7.e_2, wi1, qj0, q2, y0, db.a_2, re.d_2 {
   public final Object target;
   public Object extra;
   public final int mode;

   /**
    * Fills the slots from mode alone: mode 3 gets a plain HashMap and leaves extra null, which
    * getCachedMap relies on; any other mode gets a ConcurrentHashMap and an AtomicInteger starting
    * at 0.
    */
   public AdMediationWrapper(int mode) {
      this.mode = mode;
      if (mode != 3) {
         this.target = new ConcurrentHashMap();
         this.extra = new AtomicInteger(0);
      } else {
         this.target = new HashMap();
      }

   }

   public AdMediationWrapper(Object a, Object b, int mode) {
      this.mode = mode;
      this.target = a;
      this.extra = b;
   }

   /**
    * Sets mode 6 with the wrapper in extra and the ad in target, the layout that the case-6
    * branches of a_6 and f cast to; the argument order is the reverse of the slot order.
    */
   public AdMediationWrapper(yx wrapper, lx ad) {
      this.mode = 6;
      this.extra = wrapper;
      this.target = ad;
   }

   @Override
   public final Object a_6(Object o) {
      // Mode 6 stores the result in the yx in extra and returns a vx around target. Any other mode
      // reports the result to the my in target and returns an xy built from extra, or null when
      // the result itself is null.
      switch (mode) {
         case 6: {
            q7.n_2 ad = (q7.n_2)o;
            try {
               // keeps the RemoteException handler valid for calls that do not declare it
               if (false) {
                  throw (RemoteException) null;
               }
               ((yx)this.extra).p = ad;
               ((lx)this.target).d();
            } catch (RemoteException e) {
               x0_2.e("", e);
            }

            // The vx is built even when the remote call above failed, because that exception is
            // only logged.
            o = new vx((lx)this.target);
            break;
         }
         default: {
            a0_2 ad = (a0_2) o;
            if (ad == null) {
               x0_2.g("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");

               try {
                  if (false) {
                     throw (RemoteException) null;
                  }
                  ((my) this.target).o("Adapter returned null.");
               } catch (RemoteException e) {
                  x0_2.e("", e);
               }

               o = null;
            } else {
               try {
                  if (false) {
                     throw (RemoteException) null;
                  }
                  ((my) target).I2(new dy(ad));
               } catch (RemoteException e) {
                  x0_2.e("", e);
               }

               o = new xy((lx) extra);
            }
         }
      }

      return o;
   }

   @Override
   public final Object apply(Object o) {
      t0_2 provider = (t0_2)this.target;
      ne.h_2 source = (ne.h_2)this.extra;
      wd.b_2 triggerEvent = (wd.b_2)o;
      ne.h_2 result;
      // When provider.n.a() is false, the source is never touched and a ye.m_2 over t0_2.a() is
      // returned directly.
      if (!provider.n.a()) {
         wd.e_2 response = t0_2.a();
         result = new ye.m_2<>(response);
      } else {
         // Otherwise the source goes through a fixed chain: f with j0_2.k, j with a tl0 built from
         // the provider, the trigger event and 14, m falling back to a fresh t0_2.a() response,
         // then several e steps, c and k.
         ne.h_2 filtered = source.f(j0_2.k);
         ne.h_2 mapped = filtered.j(new tl0(provider, triggerEvent, 14));
         wd.e_2 fallback = t0_2.a();
         ne.h_2 empty = mapped.m(new ye.m_2<>(fallback)).e(k0_2.k);
         bd.n_2 nextStep = new bd.n_2(provider, 1);
         ne.h_2 followed = empty.e(nextStep);
         bd.b_2 listener = provider.j;
         ne.h_2 untested;
         // The requireNonNull checks make a missing provider.j or provider.k fail here with
         // NullPointerException, before either is wrapped into the chain.
         Objects.requireNonNull(listener);
         untested = followed.e(new l0_2(listener));
         k1_2 state = provider.k;
         ne.h_2 batched;
         Objects.requireNonNull(state);
         batched = untested.e(new bd.e_2(state, 1));
         ne.h_2 cast = batched.c(mb.a_2.k);
         result = cast.k(ye.d_2.k);
      }

      return result;
   }

   @Override
   public void zza(String message) {
      i1_2 util = m7.r_2.B.c;
      i1_2.l((Context) target, (String) extra, message);
   }

   @Override
   public final void b(db.m_2 task) {
      ya.p_2 owner = (ya.p_2)this.target;
      db.j_2 listener = (db.j_2)this.extra;
      // The task argument is ignored. The listener in extra is removed from owner.e while holding
      // owner.f's monitor, so the removal is serialized with any other block synchronized on
      // owner.f.
      synchronized(owner.f) {
         owner.e.remove(listener);
      }
   }

   /**
    * Copies target into an unmodifiable map the first time extra is null, then returns that same
    * snapshot. Later changes to target do not show in it, and the method lock stops two threads
    * from building two snapshots.
    */
   public final synchronized Map getCachedMap() {
      if ((Map)this.extra == null) {
         this.extra = Collections.unmodifiableMap(new HashMap((Map)this.target));
      }

      return (Map)this.extra;
   }

   @Override
   public final void d(Object o, q6_2 flags) {
      rf0 owner = (rf0)this.target;
      pg0 source = (pg0) o;
      SparseArray<fg0> entries = owner.n;
      // Sized to flags.a() and filled in flag order; for example, keys 3 then 7 yield entries for
      // 3 and 7. A key with no entry in owner.n makes requireNonNull throw NullPointerException.
      SparseArray result = new SparseArray(flags.a());

      for(int index = 0; index < flags.a(); ++index) {
         int key = flags.b(index);
         fg0 entry = entries.get(key);
         Objects.requireNonNull(entry);
         result.append(key, entry);
      }

   }

   @Override
   public final void o(Throwable error) {
      ((n50)this.extra).zza();
   }

   @Override
   public final void zzb(Object o) {
      ((o50)this.target).zza(o);
   }

   @Override
   public final Object zza_3() {
      switch (mode) {
         case 12: {
            t2_2 settings = (t2_2)this.target;
            String key = (String)this.extra;
            ContentResolver cr = ((Context) settings.l).getContentResolver();
            Uri uri = k2_2.a;
            Object version;
            String value;
            // The k2_2 cache is static, so all instances share it under the class lock. The first
            // call creates it, registers a j2 observer on k2_2.a with descendants included, and
            // makes a fresh version object.
            synchronized(k2_2.class) {
               if (k2_2.e == null) {
                  k2_2.d.set(false);
                  k2_2.e = new HashMap<>();
                  k2_2.j = new Object();
                  cr.registerContentObserver(k2_2.a, true, new j2());
               } else if (k2_2.d.getAndSet(false)) {
                  k2_2.e.clear();
                  k2_2.f.clear();
                  k2_2.g.clear();
                  k2_2.h.clear();
                  k2_2.i.clear();
                  k2_2.j = new Object();
               }

               version = k2_2.j;
               boolean containsKey = k2_2.e.containsKey(key);
               value = null;
               // A cached key returns at once, including a cached null, so a key already known to
               // be absent is not queried again.
               if (containsKey) {
                  String cached = k2_2.e.get(key);
                  if (cached != null) {
                     value = cached;
                  }

                  return value;
               }
               int length = k2_2.k.length;
            }

            // The query runs outside the lock with the key as its only selection argument. A null
            // cursor returns null without caching anything.
            Cursor queryCursor = cr.query(k2_2.a, null, (String)null, new String[]{key}, (String)null);
            if (queryCursor != null) {
               try {
                  // When no row is found, null is cached for the key; otherwise column 1 is both
                  // cached with the captured version and returned.
                  if (!queryCursor.moveToFirst()) {
                     k2_2.a(version, key, (String)null);
                  } else {
                     String string = queryCursor.getString(1);
                     if (string != null && string.equals(null)) {
                        string = null;
                     }

                     k2_2.a(version, key, string);
                     if (string != null) {
                        value = string;
                     }
                  }
               } finally {
                  queryCursor.close();
               }
            }

            return value;
         }
         default: {
            z0_2 store = (z0_2) this.target;
            List names = (List) this.extra;
            Objects.requireNonNull(store);
            HashMap m = new HashMap();

            // keeps the entry with the highest id per name
            for (w0_2 entry : (Collection<w0_2>) store.e.values()) {
               String name = entry.c.a;
               if (names.contains(name)) {
                  w0_2 existing = (w0_2) m.get(name);
                  // Because the start value is -1, an entry needs a non-negative id to be kept,
                  // and an equal id keeps the earlier entry. For example, ids 2 then 5 for one
                  // name keep the 5.
                  int existingId = existing == null ? -1 : existing.a;
                  if (existingId < entry.a) {
                     m.put(name, entry);
                  }
               }
            }

            return m;
         }
      }
   }

   @Override
   public final void f(g7.a_2 error) {
      // Mode 6 logs the adapter class, code, message and domain, then reports the error to the lx
      // in target through L1, u4 and G. Any other mode passes error.a() to the my in target via r.
      switch(this.mode) {
         case 6:
            try {
               if (false) {
                  throw (RemoteException) null;
               }
               String adapterName = ((yx)this.extra).k.getClass().getCanonicalName();
               int code = error.a;
               String message = error.b;
               String domain = error.c;
               // The capacity hint of 87 is the 76 characters of fixed text plus 11, the longest
               // int in decimal. String.valueOf turns a null name, message or domain into the four
               // characters of "null".
               StringBuilder builder = new StringBuilder(String.valueOf(adapterName).length() + 87 + String.valueOf(message).length() + String.valueOf(domain).length());
               builder.append(adapterName).append("failed to loaded mediation ad: ErrorCode = ").append(code).append(". ErrorMessage = ").append(message).append(". ErrorDomain = ").append(domain);
               x0_2.c(builder.toString());
               ((lx)this.target).L1(error.a());
               ((lx)this.target).u4(error.a, error.b);
               ((lx)this.target).G(error.a);
            } catch (RemoteException e) {
               x0_2.e("", e);
            }
            break;
         default:
            try {
               if (false) {
                  throw (RemoteException) null;
               }
               ((my)this.target).r(error.a());
            } catch (RemoteException e) {
               x0_2.e("", e);
            }
            break;
      }

   }

   @Override
   public final void zza(Object o) {
      // Mode 4 only casts the value to pg0, which throws ClassCastException for any other type,
      // and does nothing else. Other modes pass owner.k, owner.l and the Throwable in extra to the
      // s91 receiver.
      switch (this.mode) {
         case 4: {
            pg0 source = (pg0)o;
            return;
         }
         default: {
            j91 owner = (j91)this.target;
            Throwable cause = (Throwable)this.extra;
            s91 receiver = (s91) o;
            Object key = owner.k;
            String label = owner.l;
            receiver.a((p91) key, label, cause);
         }
      }
   }
}
