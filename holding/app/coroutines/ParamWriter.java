/*
 * Several unrelated routines sharing one class, with payload and code meaning something different
 * for each constructor: an HEVC configuration parser, a consumer of item responses, a hasher of
 * text lines, a variable-length integer reader and a JSON writer for a params map. Each method
 * casts payload to the type its constructor stored, so calling a method on an instance built for
 * another purpose throws ClassCastException.
 */
package app.coroutines;

import android.util.Base64OutputStream;
import android.util.JsonWriter;

import com.google.android.gms.internal.ads.zzanp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;

import adlog.AdLog;

import ads.ByteInput;
import ads.ByteReader;
import ads.ByteSource;
import ads.DefaultHasher;
import ads.HashEntry;
import ads.Hasher;
import ads.IndexedComparator;
import ads.JsonUtil;
import ads.JsonWritable;
import ads.RollingHash;
import ads.SegmentSink;
import ads.Tokenizer;

import encoding.Base64Buffer;

import itemdata.Item;

import itemproto.ItemResponse;

public final class ParamWriter implements rxfunctions.Consumer, JsonWritable {
    public final Object payload;
    public int code;

    public ParamWriter(Object payload, int code){
        this.code = code;
        this.payload = payload;
    }

    /**
     * Reads an HEVC decoder configuration record in two passes: the first sums the NAL unit sizes
     * so the output array can be allocated once, the second copies each unit behind a start code.
     */
    public static ParamWriter parseHevcConfig(ByteReader reader) throws zzanp {
        try {
            reader.skipBytes(21);
            // Only the low two bits hold the length size minus one, so the returned code is 1 to
            // 4; a byte of 0xFF gives 3 and code 4.
            int lengthSizeMinusOne = reader.readUnsignedByte() & 3;
            int arrayCount = reader.readUnsignedByte();
            // Saved so the second pass can rewind and read the same arrays after the total size is
            // known.
            int startPosition = reader.position;
            int totalLength = 0;

            // first pass: measure the NAL units, each prefixed with a 4-byte start code
            for (int arrayIndex = 0; arrayIndex < arrayCount; arrayIndex++) {
                // Each array begins with one type byte, skipped here, then a two-byte unit count.
                reader.skipBytes(1);
                int unitCount = reader.readUnsignedShort();
                for (int unitIndex = 0; unitIndex < unitCount; unitIndex++) {
                    int unitLength = reader.readUnsignedShort();
                    // For units of 24 and 6 bytes, totalLength becomes 24 + 4 + 6 + 4 = 38.
                    totalLength += unitLength + 4;
                    reader.skipBytes(unitLength);
                }
            }

            reader.setPosition(startPosition);
            byte[] buffer = new byte[totalLength];
            int offset = 0;

            // second pass: copy the NAL units behind their start codes
            for (int arrayIndex = 0; arrayIndex < arrayCount; arrayIndex++) {
                reader.skipBytes(1);
                int unitCount = reader.readUnsignedShort();
                for (int unitIndex = 0; unitIndex < unitCount; unitIndex++) {
                    int unitLength = reader.readUnsignedShort();
                    System.arraycopy(com.google.gson.internal.m_2.m, 0, buffer, offset, 4);
                    offset += 4;
                    // Copies straight from the reader's backing array at its current position; the
                    // skip below then moves past the bytes just copied.
                    System.arraycopy((byte[]) reader.data, reader.position, buffer, offset, unitLength);
                    offset += unitLength;
                    reader.skipBytes(unitLength);
                }
            }

            // With no NAL units the initialization data is null, not an empty list.
            List initializationData = totalLength == 0 ? null : Collections.singletonList(buffer);
            return new ParamWriter(initializationData, lengthSizeMinusOne + 1);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new zzanp("Error parsing HEVC config", e);
        }
    }

    @Override
    public void accept(Object obj){
        // Code 0 stores the response on the campaign holder, and every other code treats payload
        // as install state.
        switch(this.code){
            case 0:{
                ((CampaignHolder) this.payload).campaignState = (ItemResponse) obj;
                break;
            }
            default:{
                InstallState state = (InstallState) this.payload;
                ItemResponse response = (ItemResponse) obj;
                // Once a device is flagged as a test device, later responses change nothing here.
                if (!state.testDevice) {
                    if (state.freshInstall) {
                        // Counts responses while the install is fresh; when the count reaches 5
                        // the flag is cleared in memory and persisted as false.
                        state.retryCount++;
                        if (state.retryCount >= 5) {
                            state.freshInstall = false;
                            state.settings.putBoolean("fresh_install", false);
                        }
                    }

                    Iterator iterator = response.getItems().iterator();

                    while(iterator.hasNext()) {
                        // One test item is enough: the flag is set and persisted and the scan
                        // stops.
                        if (((Item) iterator.next()).isTestItem()) {
                            state.testDevice = true;
                            state.settings.putBoolean("test_device", true);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Lowercases the lines, joins them with newlines and splits again, so a line holding newlines
     * becomes several rows and trailing empty rows are dropped. Each row's six-token windows, or
     * the whole row if it is shorter, are hashed and offered to a queue, and each queued value is
     * hashed again and written to base64 output.
     */
    public String hashLines(ArrayList lines) {
        StringBuilder builder = new StringBuilder();
        int size = lines.size();
        for (int i = 0; i < size; i++) {
            builder.append(((String) lines.get(i)).toLowerCase(Locale.US));
            builder.append('\n');
        }

        String[] rows = builder.toString().split("\n");
        // Happens when every line is empty and there is at least one; an empty list still yields
        // one empty row.
        if (rows.length == 0) {
            return "";
        }

        Base64Buffer output = new Base64Buffer(7);
        // code is both the queue's initial capacity and the limit passed to offer.
        PriorityQueue queue = new PriorityQueue<>(this.code, new IndexedComparator(1));

        for (int i = 0; i < rows.length; i++) {
            String[] tokens = Tokenizer.tokenize(rows[i], false);
            if (tokens.length != 0) {
                int limit = this.code;
                int length = tokens.length;
                if (length >= 6) {
                    long hash = RollingHash.hashWindow(tokens, 0, 6);
                    RollingHash.offer(limit, hash, RollingHash.joinWindow(tokens, 0, 6), 6, queue);
                    // The base to the fifth power is the weight of the first token in a six-token
                    // window, needed to remove it when the window slides.
                    long power = RollingHash.power(16785407L, 5);
                    // slide a six-token window over the row, updating the rolling hash in place
                    for (int start = 1; start < tokens.length - 5; start++) {
                        // Removes the leaving token's weighted hash, adding the modulus first so
                        // the difference stays non-negative, then multiplies by the base to shift
                        // the remaining tokens.
                        long remaining = (hash + 1073807359L
                                - (Tokenizer.hashToken(tokens[start - 1]) + 2147483647L) % 1073807359L * power % 1073807359L) % 1073807359L
                                * 16785407L % 1073807359L;
                        // Adds the entering token, offset and reduced the same way as the removed
                        // one.
                        hash = ((Tokenizer.hashToken(tokens[start + 5]) + 2147483647L) % 1073807359L + remaining) % 1073807359L;
                        RollingHash.offer(limit, hash, RollingHash.joinWindow(tokens, start, 6), tokens.length, queue);
                    }
                    // Rows of six or more tokens skip the whole-row offer below.
                    continue;
                }
                RollingHash.offer(limit, RollingHash.hashWindow(tokens, 0, length), RollingHash.joinWindow(tokens, 0, length), length, queue);
            }
        }

        // A PriorityQueue iterator walks the heap's internal order, not sorted order.
        for (HashEntry entry : (PriorityQueue<HashEntry>) queue) {
            try {
                byte[] bytes = ((Hasher) this.payload).hashBytes(entry.value);
                ((Base64OutputStream) output.stream).write(bytes);
            } catch (IOException e) {
                AdLog.error("Error while writing hash to byteStream", e);
                // On a write failure the error is logged and no further hashes are written.
                break;
            }
        }
        return output.toString();
    }

    // reads a variable-length integer whose leading zero bits give the number of extra bytes
    public long readVarInt(ByteSource source) {
        byte[] data = ((SegmentSink)this.payload).data;
        ByteInput input = (ByteInput) source;
        input.readFully(data, 0, 1, false);
        int value = ((SegmentSink)this.payload).data[0] & 255;
        // A zero first byte has no marker bit, so the method returns Long.MIN_VALUE and leaves
        // code unchanged.
        if (value != 0) {
            int mask = 128;

            int extraBytes;
            for(extraBytes = 0; (value & mask) == 0; ++extraBytes) {
                mask >>= 1;
            }

            // Clears the marker bit; first byte 0x41 gives one extra byte and value 0x01, and
            // extra byte 0x23 then makes 0x0123.
            value &= ~mask;
            input.readFully(((SegmentSink)this.payload).data, 1, extraBytes, false);

            for(int index = 0; index < extraBytes; ++index) {
                value = value << 8 | ((SegmentSink)this.payload).data[index + 1] & 255;
            }

            // code accumulates the bytes consumed across calls, marker byte included.
            this.code += extraBytes + 1;
            return value;
        } else {
            return Long.MIN_VALUE;
        }
    }

    @Override
    public void writeJson(JsonWriter writer) throws IOException {
        // Writes a params object holding a firstline object with code, followed by the map's
        // entries; the caller must already have an object open for name to be valid.
        Map params = (Map)this.payload;
        int code = this.code;
        Object shared = JsonUtil.sharedState;
        writer.name("params");
        writer.beginObject();
        writer.name("firstline");
        writer.beginObject();
        writer.name("code").value(code);
        writer.endObject();
        JsonUtil.writeMap(writer, params);
        writer.endObject();
    }

    /**
     * Var-int reader setup: code starts at zero and counts bytes read.
     */
    public ParamWriter(){
        this.payload = new SegmentSink(8);
    }

    /**
     * Setup for hashLines: a default hasher, with code as queue capacity and limit.
     */
    public ParamWriter(int code){
        this.payload = new DefaultHasher();
        this.code = code;
    }

    /**
     * Setup for writeJson, with code written under firstline.
     */
    public ParamWriter(int code, Map params){
        this.code = code;
        this.payload = params;
    }
}
