/*
 * Supplies static helpers for reading motion-photo metadata from XML, along with one class that
 * serves as several callbacks. The string arrays list alternative attribute names under the Camera
 * and GCamera prefixes for the motion-photo flag, the presentation timestamp and the micro-video
 * offset. parseDirectory moves a parser forward, turning item tags into entries until a check on
 * the directory tag ends the loop. compareValues orders nulls first, b logs a failed
 * impression-store read as a warning, and zza does nothing.
 */
package app.coroutines;

import android.util.Log;

import java.io.IOException;

import o8.ma0;
import o8.n50;
import o8.oa0;
import o8.t22;
import o8.tf1;
import o8.ug1;
import o8.wf1;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import y8.u7_2;

public class MotionPhotoParser implements re.c_2, h9.r0_2, n50 {

    public static final MotionPhotoParser INSTANCE = new MotionPhotoParser();
    public static final h9.r0_2 FLAG_SUPPLIER = new MotionPhotoParser();
    public static final n50 NO_OP_LISTENER = new MotionPhotoParser();
    public static final oa0 SHARED_HANDLER = new oa0(4);
    public static final ma0 SHARED_CALLBACK = new ma0(3);
    public static final String[] MOTION_PHOTO_ATTRIBUTES = {"Camera:MotionPhoto", "GCamera:MotionPhoto",
            "Camera:MicroVideo", "GCamera:MicroVideo"};
    public static final String[] PRESENTATION_TIMESTAMP_ATTRIBUTES = {"Camera:MotionPhotoPresentationTimestampUs",
            "GCamera:MotionPhotoPresentationTimestampUs", "Camera:MicroVideoPresentationTimestampUs",
            "GCamera:MicroVideoPresentationTimestampUs"};
    public static final String[] MICRO_VIDEO_OFFSET_ATTRIBUTES = {"Camera:MicroVideoOffset",
            "GCamera:MicroVideoOffset"};

    /** Compares two values, ordering null before any other value. */
    public static final int compareValues(Comparable first, Comparable second) {
        // The identity check also covers two nulls, which return 0 without calling compareTo.
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        // Once both are non-null the result comes from compareTo, so values of incompatible types
        // can throw ClassCastException.
        return first.compareTo(second);
    }

    /**
     * Reads the items of a container directory up to its end tag. Returns an empty list if an item
     * lacks its mime type or semantic.
     */
    public static wf1 parseDirectory(XmlPullParser parser, String containerPrefix, String itemPrefix)
            throws IOException, XmlPullParserException {
        tf1 items = wf1.y();
        // Tag names come from the container prefix and attribute names from the item prefix; for
        // example, the prefix "Container" gives "Container:Item" and "Container:Directory".
        String itemTag = containerPrefix.concat(":Item");
        String directoryTag = containerPrefix.concat(":Directory");
        do {
            // The parser advances before the first check, so the event it sits on at entry is
            // never examined.
            parser.next();
            if (h9.e0_2.m(parser, itemTag)) {
                String mimeAttribute = itemPrefix.concat(":Mime");
                String semanticAttribute = itemPrefix.concat(":Semantic");
                String lengthAttribute = itemPrefix.concat(":Length");
                String paddingAttribute = itemPrefix.concat(":Padding");
                String mime = h9.e0_2.o(parser, mimeAttribute);
                String semantic = h9.e0_2.o(parser, semanticAttribute);
                String length = h9.e0_2.o(parser, lengthAttribute);
                String padding = h9.e0_2.o(parser, paddingAttribute);
                // A single item missing its mime or semantic drops every item gathered so far, and
                // ug1.o is returned instead of the built list.
                if (mime == null || semantic == null) {
                    return ug1.o;
                }
                // Length and padding default to 0 when absent; a value that is not a number makes
                // Long.parseLong throw NumberFormatException.
                t22 item = new t22(mime, semantic, length != null ? Long.parseLong(length) : 0L,
                        padding != null ? Long.parseLong(padding) : 0L);
                items.S(item);
            }
        } while (!h9.e0_2.i(parser, directoryTag));
        return items.U();
    }

    @Override
    public void b(Object o) {
        Throwable error = (Throwable) o;
        // Logs under the tag "FIAM.Headless" with the error message appended; a null message shows
        // up as the text "null".
        Log.w("FIAM.Headless",
                android.support.v4.media.a_2.a("Impression store read fail: ").append(error.getMessage()).toString());
    }

    @Override
    public Object zza_3() {
        h9.s0_2<Long> flag = h9.u0_2.c;
        return u7_2.l.zza_6().H();
    }

    @Override
    public void zza() {}
}
