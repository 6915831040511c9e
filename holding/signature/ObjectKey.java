/*
 * Wraps any non-null object as a cache key whose equality and hash come from that object and whose
 * digest comes from its text form.
 */
package signature;

import android.support.v4.media.a_2;

import java.security.MessageDigest;
import java.util.Objects;

import diskcache.CacheKey;

public final class ObjectKey implements CacheKey {
    public final Object object;

    public ObjectKey(Object obj) {
        Objects.requireNonNull(obj, "Argument must not be null");
        this.object = obj;
    }

    @Override // diskcache.CacheKey
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only toString reaches the digest, so two keys that are not equal still feed identical
        // bytes when their text matches.
        messageDigest.update(this.object.toString().getBytes(CacheKey.CHARSET));
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            // Keys compare by their wrapped objects, never by reference, which keeps equals
            // consistent with hashCode.
            return this.object.equals(((ObjectKey) obj).object);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = a_2.a("ObjectKey{object=");
        builder.append(this.object);
        builder.append('}');
        return builder.toString();
    }
}
