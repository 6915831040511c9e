/*
 * Exposes one callback object as three separate static instances. Running it sets the shared
 * SharedState.flag. A request for a default value returns the current value from DefaultConfig,
 * and accepting a value only checks that it is a non-null Callbacks.AdCallback.
 */
package app.coroutines;

import java.util.Objects;

import ads.Runnable2;

import callbacks.Callbacks;

import measurement.Callable2;
import measurement.Flag;
import measurement.Flags;

import protobuf.DefaultConfig;

import providers.AppInfoProvider;

public final class FlagResetTask implements AppInfoProvider, Callable2, Runnable2 {
   public static final FlagResetTask INSTANCE = new FlagResetTask();
   public static final Callable2 CALLABLE = new FlagResetTask();
   public static final Runnable2 RUNNABLE = new FlagResetTask();
   public static final int[] ORIENTATION_ATTRS = {android.R.attr.orientation};

   @Override
   public void run() {
      SharedState.flag = true;
   }

   @Override
   public Object createDefaultValue() {
      Flag<Long> flag = Flags.longFlag;
      return DefaultConfig.INSTANCE.get().currentValue();
   }

   @Override
   public void acceptValue(Object value) {
      // A value of any other type fails with ClassCastException before the null check is reached.
      Objects.requireNonNull((Callbacks.AdCallback) value);
   }
}
