/*
 * Transformation that leaves every resource unchanged; INSTANCE shares one object for all uses.
 */
package app.imagedecode;

import android.content.Context;

import java.security.MessageDigest;

import load.Transformation;

import engine.Resource;

public final class IdentityTransformation<T> implements Transformation<T> {

    public static final Transformation<?> INSTANCE  = new IdentityTransformation<>();

    @Override
    public void a(MessageDigest messageDigest) {

    }

    @Override
    public Resource<T> b(Context context, Resource<T> resource, int outWidth, int outHeight) {
        // Ignores the output size and returns the same resource, and a writes nothing to the
        // digest.
        return resource;
    }
}
