/*
 * Groups static helpers with one object that serves as a value callable, a component factory and a
 * split strategy. The helpers pick a task executor from flags, compare values that may be null,
 * and parse a Vorbis comment header, checking its type byte and signature first when asked. Each
 * interface method hands its work straight to another class.
 */
package vorbis;

import com.google.android.gms.internal.ads.zzaha;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import ads.AdFlags;
import ads.Charsets;
import ads.Flag;
import ads.FlagStore;
import ads.IndexedAction;
import ads.SegmentSink;
import ads.SplitIterator;
import ads.SplitStrategy;
import ads.TaskExecutor;
import ads.TaskExecutors;

import components.ComponentContainer;
import components.ComponentFactory;

import config.Callable2;
import config.Key;
import config.Keys;

import gmscommon.Marker;

import header.CommentHeader;

import java.util.Iterator;

import registry.DefaultRegistry;

/* Shared singleton for several callbacks, plus Vorbis header helpers. */
public class VorbisUtil implements Callable2, ComponentFactory, SplitStrategy {
    /**
     * CALLABLE and COMPONENT_FACTORY are separate instances of this class, each exposed only
     * through the interface its field type names.
     */
    public static final Callable2 CALLABLE = new VorbisUtil();
    public static final ComponentFactory COMPONENT_FACTORY = new VorbisUtil();
    public static final IndexedAction INDEXED_ACTION = new IndexedAction(5);
    public static final Marker MARKER = new Marker();

    public static TaskExecutor selectExecutor() {
        Flag<Boolean> primaryFlag = AdFlags.USE_PRIMARY_EXECUTOR;
        FlagStore store = FlagStore.INSTANCE;
        // The primary flag is checked first, so when both flags are on the primary executor wins;
        // with neither on, DEFAULT is returned.
        if (store.values.get(primaryFlag).booleanValue()) {
            return TaskExecutors.PRIMARY;
        }
        Flag<Boolean> secondaryFlag = AdFlags.USE_SECONDARY_EXECUTOR;
        if (store.values.get(secondaryFlag).booleanValue()) {
            return TaskExecutors.SECONDARY;
        }
        return TaskExecutors.DEFAULT;
    }

    public static boolean equal(Object first, Object second) {
        boolean result = false;
        // The same reference, including both null, is equal; a null first with a non-null second
        // is unequal; otherwise first.equals(second) decides.
        if (first != second) {
            if (first == null) {
                return result;
            }
            if (!first.equals(second)) {
                return false;
            }
        }
        return true;
    }

    public static CommentHeader readCommentHeader(SegmentSink segmentSink, boolean checkHeaderType, boolean hasFramingBit) throws zzaha {
        if (checkHeaderType) {
            checkHeader(3, segmentSink, false);
        }
        // Each string is prefixed by its byte length as an unsigned 32-bit little-endian integer:
        // the vendor comes first, then a count and that many comments.
        String vendor = segmentSink.readString((int) segmentSink.readUnsignedIntLittleEndian(), Charsets.UTF_8);
        long length = segmentSink.readUnsignedIntLittleEndian();
        String[] comments = new String[(int) length];
        for (int i = 0; i < length; i++) {
            comments[i] = segmentSink.readString((int) segmentSink.readUnsignedIntLittleEndian(), Charsets.UTF_8);
        }
        // When a framing bit is expected, the low bit of the next byte must be 1, or parsing
        // fails.
        if (hasFramingBit && (segmentSink.readUnsignedByte() & 1) == 0) {
            throw zzaha.a("framing bit expected to be set", null);
        }
        return new CommentHeader(vendor, comments);
    }

    // Checks the header type byte followed by the "vorbis" signature.
    public static boolean checkHeader(int headerType, SegmentSink segmentSink, boolean quiet) throws zzaha {
        // Seven bytes are needed, one type byte and six signature bytes; with quiet set, each
        // failure returns false instead of throwing.
        if (segmentSink.bytesLeft() < 7) {
            if (!quiet) {
                throw zzaha.a("too short header: " + segmentSink.bytesLeft(), null);
            }
            return false;
        } else if (segmentSink.readUnsignedByte() != headerType) {
            if (!quiet) {
                String hexString = Integer.toHexString(headerType);
                throw zzaha.a(hexString.length() != 0 ? "expected header type ".concat(hexString) : new String("expected header type "), null);
            }
            return false;
        } else if (segmentSink.readUnsignedByte() == 118 && segmentSink.readUnsignedByte() == 111 && segmentSink.readUnsignedByte() == 114 && segmentSink.readUnsignedByte() == 98 && segmentSink.readUnsignedByte() == 105 && segmentSink.readUnsignedByte() == 115) {
            return true;
        } else {
            if (!quiet) {
                throw zzaha.a("expected characters 'vorbis'", null);
            }
            return false;
        }
    }

    @Override
    public Iterator iterator(CommentHeader header, CharSequence sequence) {
        // This object is passed as the strategy, together with the header and the text to split.
        return new SplitIterator(this, header, sequence);
    }

    @Override
    public Object call() {
        Key<Long> key = Keys.LONG_VALUE;
        // Returns the value of the default registry's current entry.
        return DefaultRegistry.INSTANCE.get().value();
    }

    // Number of bits needed to represent a positive value.
    public static int bitLength(int i) {
        int bits = 0;
        // Each shift drops one low bit, so 5 (binary 101) takes three rounds and gives 3; zero or
        // negative input skips the loop and gives 0.
        while (i > 0) {
            bits++;
            i >>>= 1;
        }
        return bits;
    }

    @Override
    public Object create(ComponentContainer container) {
        // Component creation goes to the registrar's component lambda with the given container.
        return FirebaseMessagingRegistrar._lambda$getComponents$0$FirebaseMessagingRegistrar(container);
    }
}
