/*
 * A cache key that adds nothing to the digest, shared through INSTANCE.
 */
package signature;

import java.security.MessageDigest;

import diskcache.CacheKey;

public final class EmptySignature implements CacheKey {
    public static final EmptySignature INSTANCE = new EmptySignature();

    /**
     * Writes no bytes, so the digest is left unchanged.
     */
    @Override // diskcache.CacheKey
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    public final String toString() {
        return "EmptySignature";
    }
}
