/*
 * Groups 4x4 float-matrix helpers with a warning logger for failed impressions-store reads and
 * shared instances. Matrices are flat column-major arrays of at least 16 floats, as both static
 * methods index them.
 */
package app.coroutines;

import android.util.Log;

import o8.g91;
import o8.ws0;

import y8.u7_2;

public final class MatrixUtils implements re.c_2, h9.r0_2 {
    public static final MatrixUtils INSTANCE = new MatrixUtils();
    public static final h9.r0_2 consumerInstance = new MatrixUtils();
    public static final ws0 identityTransform = new ws0(1);
    public static final g91 bitmapTransform = new g91(0);

    /**
     * The third input coordinate is taken as 0, so only columns 0, 1 and 3 are read, and both
     * outputs are divided by w. For example, with w = 2, (6, 4) before the division becomes (3,
     * 2).
     */
    public static final long transformPoint(float[] matrix, long point) {
        g4.c_2.h(matrix, "arg0");
        float x = d0.a_2.b(point);
        float y = d0.a_2.c(point);
        float w = matrix[3] * x + matrix[7] * y + matrix[15];
        // a zero w collapses the point to the origin
        float inverseW = w == 0.0f ? 0.0f : 1.0f / w;
        return e.c_2.c((matrix[0] * x + matrix[4] * y + matrix[12]) * inverseW, (matrix[1] * x + matrix[5] * y + matrix[13]) * inverseW);
    }

    /**
     * All 16 entries are written, so nothing from the old contents remains.
     */
    public static final void setIdentity(float[] matrix) {
        g4.c_2.h(matrix, "arg0");
        int column = 0;
        int nextColumn;
        do {
            nextColumn = column + 1;
            int row = 0;
            int nextRow;
            do {
                nextRow = row + 1;
                matrix[(row * 4) + column] = column == row ? 1.0f : 0.0f;
                row = nextRow;
            } while (nextRow <= 3);
            column = nextColumn;
        } while (nextColumn <= 3);
    }

    @Override
    public void b(Object obj) {
        Throwable th = (Throwable) obj;
        Log.w("FIAM.Headless", android.support.v4.media.a_2.a("Impressions store read fail: ").append(th.getMessage()).toString());
    }

    @Override
    public Object zza_3() {
        h9.s0_2<Long> flag = h9.u0_2.c;
        return (int) u7_2.l.zza_6().u();
    }
}
