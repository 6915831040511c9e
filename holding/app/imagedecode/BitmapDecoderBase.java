/*
 * Decodes an ImageDecoder.Source into a bitmap wrapped in a BitmapResource, and steers the
 * platform decoder with values read from Options. b forwards to decode, which reads the decode
 * format, downsample strategy, hardware flag and preferred colour space first and captures them in
 * a header listener. ImageDecoder calls that listener once the header is read and before pixels
 * are decoded, so the allocator, memory policy, target size and colour space are all chosen there.
 * The policy field is consulted inside the listener, and the bitmap that comes back is wrapped
 * with the concrete decoder's b field.
 */
package app.imagedecode;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import java.io.IOException;

import load.DecodeFormat;
import load.Options;
import load.PreferredColorSpace;
import load.ResourceDecoder;

import engine.Resource;

import bitmap.BitmapImageDecoder;
import bitmap.BitmapResource;
import bitmap.DownsampleStrategy;
import bitmap.Downsampler;
import bitmap.HardwareConfigState;

public abstract class BitmapDecoderBase<T> implements ResourceDecoder {
    /**
     * Fetched once per decoder instance and only read inside the header listener when choosing the
     * allocator.
     */
    public final HardwareConfigState policy = HardwareConfigState.a();

    @Override
    public boolean a(Object source, Options options) {
        // Every source is accepted, but the cast throws ClassCastException first when the source
        // is not an ImageDecoder.Source.
        ImageDecoder.Source src = (ImageDecoder.Source) source;
        return true;
    }

    @Override
    public Resource b(Object source, int width, int height, Options options) throws IOException {
        // Uses the same cast as a; the two ints are the requested size, and Integer.MIN_VALUE on
        // an axis asks for the image's own size on that axis.
        return decode((ImageDecoder.Source) source, width, height, options);
    }

    public final Resource<T> decode(ImageDecoder.Source source, int width, int height,
                          Options options) throws IOException {

        DecodeFormat decodeFormat = options.c(Downsampler.f);
        DownsampleStrategy downsampleStrategy = options.c(DownsampleStrategy.f);

        boolean isHardwareConfigSafe = false;
        // The option is a Boolean, and checking for null before unboxing makes a missing value
        // count as false instead of throwing NullPointerException.
        if (options.c(Downsampler.i) != null && options.c(Downsampler.i)) {
            isHardwareConfigSafe = true;
        }

        PreferredColorSpace colorSpace = options.c(Downsampler.g);
        // The anonymous listener can capture only effectively final locals, and
        // isHardwareConfigSafe is reassigned, so the listener reads this copy.
        boolean allowHardware = isHardwareConfigSafe;

        ImageDecoder.OnHeaderDecodedListener listener = new ImageDecoder.OnHeaderDecodedListener() {
            @Override
            public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source src) {
                // When policy.b returns true for the requested size and hardware flag, the bitmap
                // goes to hardware memory; otherwise it goes to ordinary software memory.
                if (policy.b(width, height, allowHardware, false)) {
                    decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
                } else {
                    decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
                }

                // The low-RAM policy lets the platform pick a pixel format with fewer bytes per
                // pixel, which matches the RGB_565 preference.
                if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
                    decoder.setMemorySizePolicy(
                            ImageDecoder.MEMORY_POLICY_LOW_RAM);
                }

                decoder.setOnPartialImageListener(
                        new ImageDecoder.OnPartialImageListener() {
                            @Override
                            public boolean onPartialImage(
                                    ImageDecoder.DecodeException e) {
                                // Returning false aborts on an incomplete or corrupt image, so
                                // decodeBitmap throws instead of returning a partly filled bitmap.
                                return false;
                            }
                        });

                Size size = info.getSize();

                int targetWidth = width;
                if (width == Integer.MIN_VALUE) {
                    targetWidth = size.getWidth();
                }

                int targetHeight = height;
                if (height == Integer.MIN_VALUE) {
                    targetHeight = size.getHeight();
                }

                // The strategy gives one factor for both axes from the source and target sizes.
                // For example, a 4000x3000 source with a factor of 0.25 gives a 1000x750 target
                // after rounding.
                float scaleFactor =
                        downsampleStrategy.b(
                                size.getWidth(), size.getHeight(), targetWidth, targetHeight);

                int nearestWidth = Math.round(size.getWidth() * scaleFactor);
                int nearestHeight = Math.round(size.getHeight() * scaleFactor);

                if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {
                    size.getWidth();
                    size.getHeight();
                }

                decoder.setTargetSize(nearestWidth, nearestHeight);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ColorSpace colorSpace2;
                    // Display P3 is picked only when it is preferred and the source itself is
                    // wide-gamut; a null source colour space falls back to sRGB.
                    boolean isP3Eligible =
                            colorSpace == PreferredColorSpace.DISPLAY_P3
                                    && info.getColorSpace() != null
                                    && info.getColorSpace().isWideGamut();
                    colorSpace2 = ColorSpace.get(isP3Eligible
                            ? ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB);
                    decoder.setTargetColorSpace(colorSpace2);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26 and 27 the output is always converted to sRGB, whatever the
                    // preference.
                    decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
                }
            }
        };

        // The concrete subclass must be a BitmapImageDecoder, or this cast throws
        // ClassCastException; its b field goes into the returned resource.
        BitmapImageDecoder bitmapDecoder = (BitmapImageDecoder) this;
        // The listener above runs during this call, before any pixels are decoded.
        Bitmap result = ImageDecoder.decodeBitmap(source, listener);
        if (Log.isLoggable("BitmapImageDecoder", Log.VERBOSE)) {
            result.getWidth();
            result.getHeight();
        }
        return (Resource<T>) new BitmapResource(result, bitmapDecoder.b);

    }

}
