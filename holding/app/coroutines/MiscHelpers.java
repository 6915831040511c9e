/*
 * Groups unrelated static helpers in one class that also acts as a stateless callback object. The
 * largest group decodes protobuf wire-format data from a byte array. The varint and
 * length-prefixed decoders take an offset, write the decoded int, long or object into the shared
 * ParseResult, and return the offset just past what they consumed, so callers chain them by
 * passing each returned offset to the next call. Other helpers build buffered flows, set up
 * multi-choice lists on a MaterialDialog, convert between Calendar and MonthSnapshot, format
 * strings leniently, classify HTTP methods, and read or write Bundle values.
 */
package app.coroutines;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.norrito.free.R;
import com.google.android.gms.internal.measurement.zzib;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.logging.Level;
import java.util.logging.Logger;

import ads.BoundedCounter;

import channels.BufferOverflow;
import channels.ReceiveChannel;

import collections.ArrayUtils;

import coroutines.Continuation;
import coroutines.CoroutineContextKeys;

import datetime.MonthSnapshot;

import dialogs.DialogExtensions;

import encoding.Utf8Processor;

import flow.ChannelFlow;
import flow.Flow;
import flow.FlowCollectorBlock;
import flow.FlowSettings;
import flow.SharedFlowSource;
import flow.StateFlow;
import flow.StateFlowImpl;

import flowinternal.ChannelFlowProducer;
import flowinternal.ChannelFlowSource;
import flowinternal.CollectorHook;
import flowinternal.FusibleFlow;

import functions.Function2;
import functions.Function3;

import intrinsics.CoroutineSingletons;

import jvminternal.Intrinsics;

import kotlinbase.Unit;

import listadapters.DialogAdapter;
import listadapters.MultiChoiceDialogAdapter;

import materialdialogs.MaterialDialog;

import measurement.Callable2;
import measurement.Flag;
import measurement.Flags;

import platforminfo.VersionComponent;

import protobuf.ByteString;
import protobuf.Charsets;
import protobuf.DefaultRegistry;
import protobuf.LiteMessage;
import protobuf.LongList;
import protobuf.MessageFactory;
import protobuf.MessageSchema;
import protobuf.ParseResult;
import protobuf.ProtoList;
import protobuf.UnknownFieldSet;
import protobuf.Utf8Holder;

import providers.AppInfoProvider;

import strings.StringBuilderHelper;

import tasks.Result;
import tasks.Resultable;
import tasks.Results;

public class MiscHelpers implements AppInfoProvider, Callable2, VersionComponent.Listener, Resultable {
   /**
    * INSTANCE, CALLABLE and DEFAULT are three distinct objects, but the class has no instance
    * fields, so all three behave identically.
    */
   public static final MiscHelpers INSTANCE = new MiscHelpers();
   public static final Callable2 CALLABLE = new MiscHelpers();
   public static final int[] RECYCLER_VIEW_ATTRS = {android.R.attr.orientation, android.R.attr.clipToPadding,
         android.R.attr.descendantFocusability, R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable,
         R.attr.fastScrollHorizontalTrackDrawable, R.attr.fastScrollVerticalThumbDrawable,
         R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount,
         R.attr.stackFromEnd};
   public static final MiscHelpers DEFAULT = new MiscHelpers();
   public static final BoundedCounter COUNTER = new BoundedCounter(2);

   public MiscHelpers() {}

   /**
    * Takes an argument and discards it, so the result is the same stateless object the no-argument
    * constructor gives.
    */
   public MiscHelpers(Object ignored) {}

   /**
    * Shifts inputs 0 through 5 up by two, so 3 gives 5. Any other input, negatives included, gives
    * 0, and getEnumNumber reverses the mapping for results 2 through 7.
    */
   public static int mapEnumValue(int value) {
      switch (value) {
         case 0:
            return 2;
         case 1:
            return 3;
         case 2:
            return 4;
         case 3:
            return 5;
         case 4:
            return 6;
         case 5:
            return 7;
         default:
            return 0;
      }
   }

   // Converts an unsigned 64-bit value to double.
   public static final double toDoubleFromBits(long bits) {
      // The value is shifted right by 11 so the top 53 bits read as non-negative, then scaled back
      // by 2048 (2^11), and the low 11 bits are added. For example, -1L gives (2^53 - 1) * 2048 +
      // 2047, about 1.8e19, instead of -1.0.
      return (double)(bits >>> 11) * 2048.0D + (double)(bits & 2047L);
   }

   public static final MonthSnapshot toMonthKey(Calendar $this$snapshotMonth) {
      Intrinsics.checkNotNullParameter($this$snapshotMonth, "$this$snapshotMonth");
      // The arguments 2 and 1 are the Calendar.MONTH and Calendar.YEAR field constants, so the
      // month is zero-based and January is 0.
      return new MonthSnapshot($this$snapshotMonth.get(2), $this$snapshotMonth.get(1));
   }

   public static final Calendar toCalendar(MonthSnapshot $this$asCalendar, int dayOfMonth) {
      Intrinsics.checkNotNullParameter($this$asCalendar, "$this$asCalendar");
      // The calendar starts from the current instant, so the time of day and other unset fields
      // keep their present values. Only year (field 1), month (field 2) and day of month (field 5)
      // are replaced.
      Calendar calendar = Calendar.getInstance(Locale.getDefault());
      Intrinsics.checkNotNullExpressionValue(calendar, "this");
      calendar.set(1, $this$asCalendar.year);
      calendar.set(2, $this$asCalendar.month);
      // Calendar is lenient by default, so a day past the month's end rolls over; day 31 in a
      // 30-day month becomes the 1st of the following month.
      calendar.set(5, dayOfMonth);
      return calendar;
   }

   /**
    * Works only when the dialog's list adapter is a DialogAdapter. Otherwise it throws
    * UnsupportedOperationException naming the adapter class, or "null" when the dialog has no
    * adapter.
    */
   public static final void checkAllItems(MaterialDialog dialog) {
      RecyclerView.Adapter adapter = DialogExtensions.getListAdapter(dialog);
      if (!(adapter instanceof DialogAdapter)) {
         throw new UnsupportedOperationException(android.support.v4.media.a_2.a("Can't check all items on adapter: ")
               .append(adapter != null ? adapter.getClass().getName() : "null").toString());
      }
      ((DialogAdapter) adapter).checkAllItems();
   }

   // Kotlin default-argument bridge: bits of mask select the default for each argument.
   public static MaterialDialog listItemsMultiChoice(MaterialDialog dialog, Integer res, List items, int[] disabledIndices,
         int[] initialSelection, boolean waitForActionButton, boolean allowEmptySelection, Function3 selection, int mask) {
      List itemList;
      // Mask bit 2 forces the item list to null, which makes the check further down throw.
      if ((mask & 2) != 0) {
         itemList = null;
      } else {
         itemList = items;
      }
      boolean enabledDefault = false;
      int[] selected;
      if ((mask & 8) != 0) {
         selected = new int[0];
      } else {
         selected = null;
      }
      // Mask bits 0x10, 0x20 and 0x40 force waitForButton to true, allowEmptySelection to false
      // and the selection callback to null, in that order.
      boolean waitForButton = (mask & 0x10) != 0 ? true : waitForActionButton;
      if ((mask & 0x20) != 0) {
         allowEmptySelection = false;
      }
      Function3 callback;
      if ((mask & 0x40) != 0) {
         callback = null;
      } else {
         callback = selection;
      }
      Intrinsics.checkNotNullParameter(selected, "initialSelection");
      // A null item list throws here, before any adapter is read or changed.
      if (itemList == null) {
         throw new IllegalArgumentException("listItemsMultiChoice: You must specify a resource ID or literal value");
      }
      List resolvedItems;
      if (itemList != null) {
         resolvedItems = itemList;
      } else {
         Intrinsics.checkNotNullParameter(dialog.windowContext, "$this$getStringArray");
         resolvedItems = ArrayUtils.toList(new String[0]);
      }
      // A dialog that already has an adapter is updated in place instead of getting a second
      // adapter. The existing adapter receives the new items, and the callback only when one was
      // given, then redraws through notifyDataSetChanged. initialSelection and the button flags
      // are not applied on this path.
      if (DialogExtensions.getListAdapter(dialog) != null) {
         Log.w("MaterialDialogs",
               "Prefer calling updateListItemsMultiChoice(...) over listItemsMultiChoice(...) again.");
         if (itemList == null) {
            throw new IllegalArgumentException("updateListItemsMultiChoice: You must specify a resource ID or literal value");
         }
         if (itemList == null) {
            Intrinsics.checkNotNullParameter(dialog.windowContext, "$this$getStringArray");
            itemList = ArrayUtils.toList(new String[0]);
         }
         RecyclerView.Adapter adapter = DialogExtensions.getListAdapter(dialog);
         // Updating requires the current adapter to be a MultiChoiceDialogAdapter; any other
         // adapter type throws IllegalStateException.
         if (!(adapter instanceof MultiChoiceDialogAdapter)) {
            throw new IllegalStateException("updateListItemsMultiChoice(...) can't be used before you've created a multiple choice list dialog."
                  .toString());
         }
         MultiChoiceDialogAdapter multiChoiceAdapter = (MultiChoiceDialogAdapter) adapter;
         Objects.requireNonNull(multiChoiceAdapter);
         multiChoiceAdapter.items = itemList;
         if (callback != null) {
            multiChoiceAdapter.selection = callback;
         }
         multiChoiceAdapter.notifyDataSetChanged();
      } else {
         // Action button 1 starts enabled when empty selection is allowed or at least one index is
         // preselected. With allowEmptySelection false and an empty initialSelection, it starts
         // disabled.
         DialogExtensions.setActionButtonEnabled(dialog, 1,
               allowEmptySelection || ((selected.length == 0 ? 1 : 0) ^ 1) != 0 ? true : enabledDefault);
         DialogExtensions.customListAdapter(dialog,
               new MultiChoiceDialogAdapter(dialog, resolvedItems, null, selected, waitForButton, allowEmptySelection, callback),
               null, 2);
      }
      // Returns the same dialog so that calls can be chained.
      return dialog;
   }

   /**
    * Builds the exception in two steps because java.util.concurrent.CancellationException has no
    * constructor that takes a cause.
    */
   public static final CancellationException newCancellation(String message, Throwable cause) {
      CancellationException exception = new CancellationException(message);
      exception.initCause(cause);
      return exception;
   }

   public static final StateFlow asStateFlow(SharedFlowSource source) {
      return new StateFlowImpl<>(source, null);
   }

   // Kotlin default-argument bridge for buffering a flow.
   public static Flow buffer(Flow upstream, int capacity, BufferOverflow onBufferOverflow, int mask, Object marker) {
      BufferOverflow suspend = BufferOverflow.SUSPEND;
      // Mask bit 1 replaces capacity with -2, which the checks below accept alongside -1 and any
      // non-negative size.
      if ((mask & 1) != 0) {
         capacity = -2;
      }
      BufferOverflow overflow;
      if ((mask & 2) != 0) {
         overflow = suspend;
      } else {
         overflow = null;
      }
      int valid = 1;
      // Rejects any negative capacity other than -2 and -1. For example, -3 throws
      // IllegalArgumentException with the value in the message, while 0 and 64 pass.
      if ((capacity < 0 && capacity != -2 && capacity != -1 ? 0 : 1) == 0) {
         String message = Intrinsics.stringPlus("Buffer size should be non-negative, BUFFERED, or CONFLATED, but was ", capacity);
         throw new IllegalArgumentException(message.toString());
      }
      // The message calls -1 the CONFLATED size; it is accepted only together with SUSPEND
      // overflow, so a null overflow also fails here.
      if ((capacity == -1 && overflow != suspend ? 0 : valid) == 0) {
         throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow"
               .toString());
      }
      // CONFLATED is then rewritten as a zero-capacity buffer that drops the oldest element, so
      // later stages see only capacity 0 with DROP_OLDEST.
      if (capacity == -1) {
         overflow = BufferOverflow.DROP_OLDEST;
         capacity = 0;
      }
      // A fusible upstream absorbs the new capacity and overflow itself, with an empty context;
      // any other flow is wrapped in a new ChannelFlowProducer.
      return upstream instanceof FusibleFlow ? ((FusibleFlow) upstream).fuse(CoroutineContextKeys.EMPTY, capacity, overflow)
            : new ChannelFlowProducer<>(upstream, null, capacity, overflow, 2);
   }

   public static final Object collectLatestSafe(Flow upstream, Function2 action, Continuation continuation) {
      int defaultCapacity = FlowSettings.defaultCapacity;
      FlowCollectorBlock transform = new FlowCollectorBlock(action, null);
      // The action is wrapped in a collector block inside a ChannelFlowSource over upstream. That
      // flow goes through buffer with mask 2, which keeps capacity 0 and selects SUSPEND, and the
      // result is collected with CollectorHook.
      Object outcome = buffer(new ChannelFlowSource<>(transform, upstream, null, 0, null, 28), 0, null, 2, null)
            .collect(CollectorHook.INSTANCE, continuation);
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Any outcome other than COROUTINE_SUSPENDED is reported as Unit. The suspended marker is
      // passed back unchanged so the caller suspends.
      if (outcome != suspended) {
         outcome = Unit.INSTANCE;
      }
      return outcome != suspended ? Unit.INSTANCE : outcome;
   }

   public static final Flow consumeAsFlow(ReceiveChannel channel) {
      // Returns a new ChannelFlow reading from the given channel on every call.
      return new ChannelFlow<>(channel, true, null, 0, null, 28);
   }

   /**
    * The comparison is case-sensitive: only the exact strings "GET" and "HEAD" return false, so
    * "get" returns true. A null method throws NullPointerException.
    */
   public static boolean permitsRequestBody(String method) {
      return !method.equals("GET") && !method.equals("HEAD");
   }

   public static boolean requiresRequestBody(String method) {
      // Returns true for exactly five upper-case method names; "OPTIONS" and "GET" return false.
      // Every method that returns true here also passes permitsRequestBody.
      if (!method.equals("POST") && !method.equals("PATCH") && !method.equals("PUT") && !method.equals("DELETE") && !method.equals("MOVE")) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public String getMinSdkVersion(Object context) {
      // context must be an android Context, or the cast throws ClassCastException.
      ApplicationInfo applicationInfo = ((Context)context).getApplicationInfo();
      String version;
      // ApplicationInfo.minSdkVersion exists only from API 24. Earlier devices yield an empty
      // string, as does a missing ApplicationInfo.
      if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) {
         version = String.valueOf(applicationInfo.minSdkVersion);
      } else {
         version = "";
      }

      return version;
   }

   @Override
   public Object createDefaultValue() {
      Flag<Long> flag = Flags.longFlag;
      // Reads DefaultRegistry.INSTANCE on each call, so the result is whatever that holder
      // supplies at that moment.
      return DefaultRegistry.INSTANCE.get().value();
   }

   @Override
   public Result then(Object value) {
      // Ignores its input, which must be null or a Void for the cast to succeed. The result is
      // always built from Boolean.TRUE.
      Void ignored = (Void) value;
      return Results.forResult(Boolean.TRUE);
   }

   public static int decodeBytes(byte[] bytes, int offset, ParseResult result) throws zzib {
      // Reads a varint length, then the payload. A negative length, or one longer than the bytes
      // left after the prefix, throws. Zero yields the shared ByteString.EMPTY, and any other
      // length is copied out. For example, bytes 03 61 62 63 at offset 0 store a three-byte
      // ByteString and return 4.
      int position = decodeVarint32(bytes, offset, result);
      int length = result.intValue;
      if (length < 0) {
         throw zzib.b();
      } else if (length > bytes.length - position) {
         throw zzib.a();
      } else if (length == 0) {
         result.objectValue = ByteString.EMPTY;
         return position;
      } else {
         result.objectValue = ByteString.copyFrom(bytes, position, length);
         return position + length;
      }
   }

   public static int decodeGroup(MessageSchema schema, byte[] bytes, int offset, int limit, int endGroup, ParseResult result) {
      LiteMessage liteSchema = (LiteMessage) schema;
      // Builds a fresh message from the default instance and lets the schema parse fields until
      // endGroup. The message is frozen before it is published in result.objectValue.
      Object message = ((MessageFactory) liteSchema.defaultInstance).dynamicMethod(4, null, null);
      int position = liteSchema.parseMessage(message, bytes, offset, limit, endGroup, result);
      liteSchema.makeImmutable(message);
      result.objectValue = message;
      return position;
   }

   // Reads repeated varint32 values that share the same tag.
   public static int decodeVarint32List(int tag, byte[] bytes, int offset, int limit, ProtoList list, ParseResult result) {
      LongList intList = (LongList) list;
      // The caller has already read the first value's tag, so decoding starts directly with a
      // value.
      int position = decodeVarint32(bytes, offset, result);
      intList.addInt(result.intValue);
      while (position < limit) {
         int next = decodeVarint32(bytes, position, result);
         // On a different tag the loop stops without advancing position, leaving that tag for the
         // caller to read again. For example, tag 8 twice followed by tag 16 returns the offset
         // where the 16 starts.
         if (tag != result.intValue) {
            break;
         }
         position = decodeVarint32(bytes, next, result);
         intList.addInt(result.intValue);
      }
      return position;
   }

   public static int decodePackedVarint32List(byte[] bytes, int offset, ProtoList list, ParseResult result) throws zzib {
      LongList intList = (LongList) list;
      // The varint at offset is the payload's byte length, so end marks where the packed values
      // stop.
      int position = decodeVarint32(bytes, offset, result);
      int end = result.intValue + position;
      while (position < end) {
         position = decodeVarint32(bytes, position, result);
         intList.addInt(result.intValue);
      }
      // A final varint that runs past end leaves position beyond it; this is rejected rather than
      // letting it consume bytes of the next field.
      if (position != end) {
         throw zzib.a();
      }
      return position;
   }

   /**
    * Reverses mapEnumValue for inputs 2 through 7. An input of 1 is refused, and any other input
    * just has two subtracted, so 0 gives -2.
    */
   public static int getEnumNumber(int value) {
      if (value != 1) {
         return value - 2;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }

   // Substitutes each "%s" with the next argument; leftover arguments are appended in brackets.
   public static String lenientFormat(String template, Object... args) {
      // For example, template "a%sb" with args (1, 2, 3) gives "a1b [2, 3]", and "x%s%s" with one
      // arg gives "x1%s", because unmatched placeholders stay literal.
      int argIndex = 0;
      int index = 0;
      int argCount;
      while (true) {
         argCount = args.length;
         if (index >= argCount) {
            break;
         }
         Object arg = args[index];
         // The first pass replaces each element of the caller's varargs array with its string
         // form, so that array is modified; null becomes "null".
         if (arg == null) {
            arg = "null";
         } else {
            try {
               arg = arg.toString();
            } catch (Exception e) {
               // A toString that throws is logged as a warning and replaced by a marker of the
               // form <ClassName@hexhash threw ExceptionClass>, so one bad argument does not abort
               // formatting.
               String className = arg.getClass().getName();
               String hash = Integer.toHexString(System.identityHashCode(arg));
               int classNameLength = className.length();
               int hashLength = String.valueOf(hash).length();
               String objectName = new StringBuilder(classNameLength + 1 + hashLength).append(className).append('@').append(hash).toString();
               Logger logger = Logger.getLogger("com.google.common.base.Strings");
               Level level = Level.WARNING;
               String description = String.valueOf(objectName);
               logger.logp(level, "com.google.common.base.Strings", "lenientToString",
                     description.length() != 0 ? "Exception during lenientFormat for ".concat(description)
                     : new String("Exception during lenientFormat for "), e);
               String exceptionName = e.getClass().getName();
               int objectNameLength = String.valueOf(objectName).length();
               int exceptionNameLength = exceptionName.length();
               StringBuilder builder = new StringBuilder(objectNameLength + 9 + exceptionNameLength);
               StringBuilderHelper.appendAll(builder, "<", objectName, " threw ", exceptionName);
               arg = builder.append(">").toString();
            }
         }
         args[index] = arg;
         index++;
      }
      // The builder's initial size is 16 characters per argument plus the template length; this
      // only presizes it and does not limit the output.
      StringBuilder builder = new StringBuilder(argCount * 16 + template.length());
      int templateStart = 0;
      int total;
      while (true) {
         total = args.length;
         if (argIndex >= total) {
            break;
         }
         int placeholderStart = template.indexOf("%s", templateStart);
         if (placeholderStart == -1) {
            break;
         }
         builder.append(template, templateStart, placeholderStart);
         builder.append(args[argIndex]);
         templateStart = placeholderStart + 2;
         argIndex++;
      }
      builder.append(template, templateStart, template.length());
      // Arguments left over once the placeholders run out are appended as a bracketed,
      // comma-separated list.
      if (argIndex < total) {
         builder.append(" [");
         builder.append(args[argIndex]);
         for (int extra = argIndex + 1; extra < args.length; extra++) {
            builder.append(", ");
            builder.append(args[extra]);
         }
         builder.append(']');
      }
      return builder.toString();
   }

   // Reads a varint32, with a fast path for single-byte values.
   public static int decodeVarint32(byte[] bytes, int offset, ParseResult result) {
      int position = offset + 1;
      byte first = bytes[offset];
      // A non-negative byte has its high bit clear and is the whole value, so 0x05 gives 5 and
      // returns offset + 1. Otherwise the slow path continues from the next byte.
      if (first >= 0) {
         result.intValue = first;
         return position;
      }
      return readVarint32Slow(first, bytes, position, result);
   }

   public static void putValue(Bundle bundle, Object value) {
      // value must be non-null, because anything other than a Double or Long is stored via
      // toString(). Every type is stored under the same key "value".
      if (value instanceof Double) {
         bundle.putDouble("value", (Double)value);
      } else if (value instanceof Long) {
         bundle.putLong("value", (Long)value);
      } else {
         bundle.putString("value", value.toString());
      }

   }

   public static void playAnimatorsTogether(AnimatorSet set, List animators) {
      // For example, one animator of 300 ms after a 100 ms delay and one of 250 ms with no delay
      // give a 400 ms placeholder. The list is changed in place and gains an element at index 0,
      // so it must be mutable.
      int size = animators.size();
      long totalDuration = 0L;
      for (int index = 0; index < size; index++) {
         Animator animator = (Animator) animators.get(index);
         long startDelay = animator.getStartDelay();
         totalDuration = Math.max(totalDuration, animator.getDuration() + startDelay);
      }
      // A no-op animator stretches the set to the longest child duration.
      Animator placeholder = ValueAnimator.ofInt(0, 0);
      placeholder.setDuration(totalDuration);
      animators.add(0, placeholder);
      set.playTogether(animators);
   }

   public static int readRepeatedMessages(MessageSchema schema, int tag, byte[] bytes, int offset, int limit, ProtoList list, ParseResult result) throws zzib {
      // Works like decodeVarint32List but for length-prefixed messages: the caller has read the
      // first message's tag, and the loop stops at the first different tag without consuming it.
      int position = decodeMessage(schema, bytes, offset, limit, result);
      list.add(result.objectValue);
      while (position < limit) {
         int next = decodeVarint32(bytes, position, result);
         if (tag != result.intValue) {
            break;
         }
         position = decodeMessage(schema, bytes, next, limit, result);
         list.add(result.objectValue);
      }
      return position;
   }

   // Stores a field of unknown tag according to its wire type.
   public static int readUnknownField(int tag, byte[] bytes, int offset, int limit, UnknownFieldSet fields, ParseResult result) throws zzib {
      // A field number of zero (the tag shifted right by three) is invalid. Wire types 4, 6 and 7
      // also end at the exception further down, since only 0, 1, 2, 3 and 5 are handled.
      if (tag >>> 3 == 0) {
         throw new zzib("Protocol message contained an invalid tag (zero).");
      }
      int wireType = tag & 7;
      if (wireType != 0) {
         if (wireType != 1) {
            if (wireType != 2) {
               if (wireType != 3) {
                  if (wireType != 5) {
                     throw new zzib("Protocol message contained an invalid tag (zero).");
                  }
                  fields.storeField(tag, decodeFixed32(bytes, offset));
                  offset += 4;
                  return offset;
               }
               // The closing tag keeps the field number and changes the wire type to 4; for
               // example, start tag 11 (field 1, type 3) expects end tag 12.
               int endTag = tag & ~7 | 4;
               UnknownFieldSet group = UnknownFieldSet.newInstance();
               int lastTag = 0;
               // Each inner tag is read first. If it is not the end tag, the loop update stores
               // that field in the nested group by recursing, so groups inside groups are handled
               // the same way.
               for (; offset < limit; offset = readUnknownField(lastTag, bytes, offset, limit, group, result)) {
                  offset = decodeVarint32(bytes, offset, result);
                  lastTag = result.intValue;
                  if (lastTag == endTag) {
                     break;
                  }
               }
               // Running out of input before the matching end tag, or overshooting limit, throws.
               // Otherwise the whole group is stored as one entry under the start tag.
               if (offset > limit || lastTag != endTag) {
                  throw zzib.c();
               }
               fields.storeField(tag, group);
               return offset;
            }
            // Length-delimited payloads are checked and copied the same way as in decodeBytes.
            int position = decodeVarint32(bytes, offset, result);
            int length = result.intValue;
            if (length < 0) {
               throw zzib.b();
            }
            if (length > bytes.length - position) {
               throw zzib.a();
            }
            if (length == 0) {
               fields.storeField(tag, ByteString.EMPTY);
            } else {
               fields.storeField(tag, ByteString.copyFrom(bytes, position, length));
            }
            return position + length;
         }
         // Wire type 1 is eight little-endian bytes; wire type 0, handled below, is a varint read
         // at 64-bit width.
         fields.storeField(tag, decodeFixed64(bytes, offset));
         offset += 8;
         return offset;
      }
      int position = readVarint64(bytes, offset, result);
      fields.storeField(tag, result.longValue);
      return position;
   }

   public static int decodeString(byte[] bytes, int offset, ParseResult result) throws zzib {
      // Unlike decodeStringUtf8, this method leaves malformed byte sequences to the String
      // constructor, which substitutes replacement characters instead of throwing.
      int position = decodeVarint32(bytes, offset, result);
      int length = result.intValue;
      if (length < 0) {
         throw zzib.b();
      } else if (length == 0) {
         result.objectValue = "";
         return position;
      } else {
         result.objectValue = new String(bytes, position, length, Charsets.UTF_8);
         return position + length;
      }
   }

   // Decodes a length-prefixed string, rejecting malformed UTF-8.
   public static int decodeStringUtf8(byte[] bytes, int offset, ParseResult result) throws zzib {
      int position = decodeVarint32(bytes, offset, result);
      int size = result.intValue;
      if (size < 0) {
         throw zzib.b();
      }
      if (size == 0) {
         result.objectValue = "";
         return position;
      }
      Utf8Processor processor = Utf8Holder.PROCESSOR;
      int length = bytes.length;
      // OR-ing the three values gives a negative result if any one of them is negative, so one
      // test catches a negative position, a negative size, or a size running past the end of the
      // array.
      if ((position | size | length - position - size) < 0) {
         throw new ArrayIndexOutOfBoundsException(String.format("buffer length=%d, index=%d, size=%d",
               Integer.valueOf(length), Integer.valueOf(position), Integer.valueOf(size)));
      }
      int limit = position + size;
      // One char per input byte is always enough: one- to three-byte sequences yield one char, and
      // four-byte sequences yield two.
      char[] chars = new char[size];
      int charCount = 0;
      // A leading run of bytes that isAsciiByte accepts is copied straight across as chars.
      while (position < limit) {
         byte current = bytes[position];
         if (!DialogUtils.isAsciiByte(current)) {
            break;
         }
         position++;
         chars[charCount] = (char) current;
         charCount++;
      }
      decode: while (position < limit) {
         int next = position + 1;
         byte first = bytes[position];
         // Inside the main loop, an accepted single byte starts another straight run, which
         // returns to the outer loop at the first other byte or at limit.
         if (DialogUtils.isAsciiByte(first)) {
            int count = charCount + 1;
            chars[charCount] = (char) first;
            position = next;
            while (true) {
               charCount = count;
               if (position >= limit) {
                  continue decode;
               }
               byte current = bytes[position];
               if (!DialogUtils.isAsciiByte(current)) {
                  continue decode;
               }
               position++;
               count = charCount + 1;
               chars[charCount] = (char) current;
            }
         }
         // Signed values below -32 are lead bytes 0x80 to 0xDF. Requiring at least -62 (0xC2)
         // rejects stray continuation bytes and the overlong leads 0xC0 and 0xC1, leaving two-byte
         // sequences.
         if (first < -32) {
            if (next >= limit) {
               throw zzib.d();
            }
            position = next + 1;
            int count = charCount + 1;
            byte second = bytes[next];
            if (first < -62 || DialogUtils.isNotTrailingByte(second)) {
               throw zzib.d();
            }
            chars[charCount] = (char) ((first & 0x1f) << 6 | second & 0x3f);
            charCount = count;
            continue;
         }
         // Values below -16 are lead bytes 0xE0 to 0xEF, which need two continuation bytes. After
         // 0xE0 the second byte must be at least 0xA0 to exclude overlong forms. After 0xED it
         // must be below 0xA0, which excludes the UTF-16 surrogate range.
         if (first < -16) {
            if (next >= limit - 1) {
               throw zzib.d();
            }
            int thirdIndex = next + 1;
            position = thirdIndex + 1;
            int count = charCount + 1;
            byte second = bytes[next];
            byte third = bytes[thirdIndex];
            if (!DialogUtils.isNotTrailingByte(second)) {
               if (first == -32) {
                  if (second < -96) {
                     throw zzib.d();
                  }
                  first = -32;
               }
               if (first == -19) {
                  if (second >= -96) {
                     throw zzib.d();
                  }
                  first = -19;
               }
               if (!DialogUtils.isNotTrailingByte(third)) {
                  chars[charCount] = (char) ((first & 0xf) << 12 | (second & 0x3f) << 6 | third & 0x3f);
                  charCount = count;
                  continue;
               }
            }
            throw zzib.d();
         }
         // The remaining lead bytes start four-byte sequences. The shift expression on first and
         // second adds a range check on that pair, and each of the three following bytes must be a
         // continuation byte.
         if (next >= limit - 2) {
            throw zzib.d();
         }
         int thirdIndex = next + 1;
         int fourthIndex = thirdIndex + 1;
         position = fourthIndex + 1;
         byte second = bytes[next];
         byte third = bytes[thirdIndex];
         byte fourth = bytes[fourthIndex];
         if (DialogUtils.isNotTrailingByte(second) || second + 112 + (first << 28) >> 30 != 0
               || DialogUtils.isNotTrailingByte(third) || DialogUtils.isNotTrailingByte(fourth)) {
            throw zzib.d();
         }
         // For example, bytes F0 9F 98 80 give code point 0x1F600, which splits into 0x7D + 55232
         // = 0xD83D and 0x200 + 56320 = 0xDE00.
         int codePoint = (first & 7) << 18 | (second & 0x3f) << 12 | (third & 0x3f) << 6 | fourth & 0x3f;
         // Split the code point into a surrogate pair.
         chars[charCount] = (char) ((codePoint >>> 10) + 55232);
         chars[charCount + 1] = (char) ((codePoint & 0x3ff) + 56320);
         charCount += 2;
      }
      result.objectValue = new String(chars, 0, charCount);
      // Returns the offset just past the declared byte count, which every successful path reaches
      // exactly.
      return limit;
   }

   public static Object getValue(Bundle bundle, String key, Class type, Object defaultValue) {
      // A missing key or a stored null returns defaultValue. A stored value must be an instance of
      // type or of a subclass; otherwise IllegalStateException names the key and both class names.
      Object stored = bundle.get(key);
      Object value;
      if (stored == null) {
         value = defaultValue;
      } else {
         if (!type.isAssignableFrom(stored.getClass())) {
            throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", key, type.getCanonicalName(), stored.getClass().getCanonicalName()));
         }

         value = stored;
      }

      return value;
   }

   // Continues a varint32 whose first byte is already read; bytes beyond 32 bits are skipped.
   public static int readVarint32Slow(int firstByte, byte[] bytes, int offset, ParseResult result) {
      // Each further byte contributes its low seven bits, shifted seven places more than the byte
      // before. For example, 0xAC 0x02 takes 0x2C from the first byte and 2 << 7 = 256 from the
      // second, giving 300 and an offset two past the start.
      int value = firstByte & 0x7f;
      int position = offset + 1;
      byte current = bytes[offset];
      if (current >= 0) {
         result.intValue = value | current << 7;
         return position;
      }
      value = value | (current & 0x7f) << 7;
      int next = position + 1;
      current = bytes[position];
      if (current >= 0) {
         result.intValue = value | current << 14;
         return next;
      }
      value = value | (current & 0x7f) << 14;
      position = next + 1;
      current = bytes[next];
      if (current >= 0) {
         result.intValue = value | current << 21;
         return position;
      }
      value = value | (current & 0x7f) << 21;
      next = position + 1;
      current = bytes[position];
      if (current >= 0) {
         result.intValue = value | current << 28;
         return next;
      }
      // From the fifth byte on, bits above 32 are lost: the shift by 28 keeps only the fifth
      // byte's low four bits. Any later bytes are skipped until one with the high bit clear ends
      // the varint.
      value = value | (current & 0x7f) << 28;
      int end;
      while (true) {
         end = next + 1;
         if (bytes[next] >= 0) {
            break;
         }
         next = end;
      }
      result.intValue = value;
      return end;
   }

   public static long decodeFixed64(byte[] bytes, int offset) {
      // Little-endian: the byte at offset holds the lowest eight bits and offset + 7 the highest.
      // Masking with 0xff prevents sign extension, so bytes 01 00 00 00 00 00 00 80 give
      // 0x8000000000000001.
      long low = bytes[offset] & 0xffL | (bytes[offset + 1] & 0xffL) << 8 | (bytes[offset + 2] & 0xffL) << 16 | (bytes[offset + 3] & 0xffL) << 24
            | (bytes[offset + 4] & 0xffL) << 32 | (bytes[offset + 5] & 0xffL) << 40 | (bytes[offset + 6] & 0xffL) << 48;
      return (bytes[offset + 7] & 0xffL) << 56 | low;
   }

   public static int readVarint64(byte[] bytes, int offset, ParseResult result) {
      int position = offset + 1;
      // The first byte is kept sign-extended only to test its high bit; once it is known to be
      // negative, only its low seven bits are used.
      long value = bytes[offset];
      if (value < 0L) {
         int next = position + 1;
         byte current = bytes[position];
         long accumulated = value & 0x7fL | (long) (current & 0x7f) << 7;
         int shift = 7;
         // Continues to a byte with the high bit clear, adding seven bits per byte. For example,
         // 0xAC 0x02 gives 300L and returns offset + 2.
         while (current < 0) {
            current = bytes[next];
            shift += 7;
            accumulated |= (long) (current & 0x7f) << shift;
            next++;
         }
         result.longValue = accumulated;
         return next;
      }
      result.longValue = value;
      return position;
   }

   public static int decodeFixed32(byte[] bytes, int offset) {
      // Uses the same little-endian layout as decodeFixed64 over four bytes, so 01 00 00 00 gives
      // 1 and FF FF FF FF gives -1.
      int low = bytes[offset] & 0xff | (bytes[offset + 1] & 0xff) << 8 | (bytes[offset + 2] & 0xff) << 16;
      return (bytes[offset + 3] & 0xff) << 24 | low;
   }

   public static int decodeMessage(MessageSchema schema, byte[] bytes, int offset, int limit, ParseResult result) throws zzib {
      int position = offset + 1;
      // The length prefix takes a one-byte fast path and falls back to readVarint32Slow when the
      // high bit is set.
      int length = bytes[offset];
      if (length < 0) {
         position = readVarint32Slow(length, bytes, position, result);
         length = result.intValue;
      }
      // The message must fit between the prefix and limit, not just inside the array, so a nested
      // message stays within its enclosing range.
      if (length < 0 || length > limit - position) {
         throw zzib.a();
      }
      // A new instance is merged from exactly the declared range, frozen, and stored in
      // result.objectValue. The returned end lets repeated reads continue directly after it.
      Object message = schema.newInstance();
      int end = length + position;
      schema.mergeFrom(message, bytes, position, end, result);
      schema.makeImmutable(message);
      result.objectValue = message;
      return end;
   }

   /**
    * Running this object does nothing.
    */
   @Override
   public void run() {}
}
