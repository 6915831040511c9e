package app.coroutines;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;

import o8.tl0;

public class LongList implements re.c_2 {
    /** Backing array of the list, or the object that {@link #b} works with. */
    public Object data;

    /**
     * Creates an instance around the given object; the given value selects what {@link #b} does.
     */
    public LongList(Object data, int init) {
        // Here init is stored in size, so size selects the branch taken in b rather than counting
        // longs.
        this.size = init;
        this.data = data;
    }

    /** Creates an empty list with room for 32 values. */
    public LongList() {
        // size starts at 0, so the list is empty with a capacity of 32.
        this.data = new long[32];
    }

    /**
     * Appends the [value] at the end of this list.
     */
    public void appendLong(long value) {
        // A full array doubles in capacity, so 32 becomes 64 and then 128. Throws
        // ClassCastException if data is not a long[].
        if (size == ((long[]) data).length) {
            data = Arrays.copyOf(((long[]) data), size * 2);
        }
        ((long[]) data)[size++] = value;
    }

    /**
     * Returns the [value] at the [index] of this list.
     */
    public long getLong(int index) {
        // Bounds are checked against size, not capacity, so slots past the last appended value
        // cannot be read.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(d2.q_2.b(46, "Invalid index ", index, ", size is ", size));
        }
        return ((long[]) data)[index];
    }

    /**
     * The number of longs in the list, where `data.length` is the capacity; for {@link #b} it
     * selects the action.
     */
    public int size;

    @Override
    public void b(Object o) {
        // With size 0, data is a task that is completed with the received value; any other size
        // treats data as a MessageStream.
        switch (size) {
            case 0:
                ((n9.k_2) data).a.u(o);
                return;
            default:
                MessageStream client = ((MessageStream) data);
                wd.e_2 response = (wd.e_2) o;
                ItemRepository store = client.store;
                Objects.requireNonNull(store);
                HashSet<String> campaignIds = new HashSet<>();
                for (vd.c_2 message : response.z()) {
                    // Each message adds one id, taken from D() or y() depending on A(); duplicates
                    // collapse in the set.
                    campaignIds.add(t.k_2.c(message.A(), 1)
                            ? message.D().x()
                            : message.y().x());
                }
                campaignIds.toString();
                ne.k_2 items =
                        store.observeItems().b(ItemRepository.EMPTY_ITEM);
                tl0 function = new tl0(store, campaignIds, 13);
                ne.b_2 observer = new ve.f_2();
                Objects.requireNonNull(observer, "s is null");

                try {
                    ye.g.a_2 downstream = new ye.g.a_2<>(observer, function);
                    observer.e(downstream);
                    items.a(downstream);
                    return;
                } catch (NullPointerException ex) {
                    throw ex;
                } catch (Throwable ex) {
                    SegmentWriter.rethrowIfFatal(ex);
                    gf.a_2.c(ex);
                    NullPointerException npe = new NullPointerException(
                            "Actually not, but can't pass out an exception otherwise...");
                    npe.initCause(ex);
                    throw npe;
                }
        }
    }

    /**
     * The string becomes data, and the first argument sets size.
     */
    public LongList(int size, String data) {
        this.size = size;
        this.data = data;
    }
}
