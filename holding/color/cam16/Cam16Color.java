/*
 * Converts between packed ARGB colors and CAM16 appearance values, with both factory methods using
 * the shared ViewingConditions.DEFAULT. fromColor runs the forward model: each channel goes
 * through Cam16Matrices.linearize and two 3×3 matrix products into cone space, is scaled by the
 * viewing-condition factors and compressed, and the result is turned into hue, lightness, chroma
 * and the Cartesian jStar/astar/bstar values. fromJch fills the same fields from a given
 * lightness, chroma and hue without starting from a color. toColor undoes the forward steps in
 * reverse order under caller-supplied conditions and hands the XYZ result to XyzToArgb.
 */
package color.cam16;

import android.graphics.Color;

import graphics.XyzToArgb;

public class Cam16Color {
    /**
     * Hue in degrees; fromColor wraps it into [0, 360), while fromJch stores the caller's value as
     * given.
     */
    public final float hue;
    public final float chroma;
    public final float lightness;
    /**
     * Derived from lightness J as 1.7J / (1 + 0.007J), so J = 100 gives 170 / 1.7 = 100 and J = 50
     * gives 85 / 1.35 ≈ 62.96.
     */
    public final float jStar;
    /**
     * astar and bstar are the compressed colorfulness mstar placed on the hue angle, mstar·cos(h)
     * and mstar·sin(h).
     */
    public final float astar;
    public final float bstar;

    public Cam16Color(float hue, float chroma, float lightness, float brightness, float colorfulness, float saturation, float jStar, float astar, float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.jStar = jStar;
        this.astar = astar;
        this.bstar = bstar;
    }

    // Computes CAM16 using the default viewing conditions.
    public static Cam16Color fromColor(int color) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        float redL = Cam16Matrices.linearize(Color.red(color));
        float greenL = Cam16Matrices.linearize(Color.green(color));
        float blueL = Cam16Matrices.linearize(Color.blue(color));
        float[][] srgbToXyz = Cam16Matrices.SRGB_TO_XYZ;
        float x = srgbToXyz[0][0] * redL + srgbToXyz[0][1] * greenL + srgbToXyz[0][2] * blueL;
        float y = srgbToXyz[1][0] * redL + srgbToXyz[1][1] * greenL + srgbToXyz[1][2] * blueL;
        float z = srgbToXyz[2][0] * redL + srgbToXyz[2][1] * greenL + srgbToXyz[2][2] * blueL;
        float[][] xyzToCam16Rgb = Cam16Matrices.XYZ_TO_CAM16RGB;
        // Row-by-column product of XYZ_TO_CAM16RGB with (x, y, z), giving one cone-space value per
        // channel.
        float[] rgbD = {(xyzToCam16Rgb[0][0] * x) + (xyzToCam16Rgb[0][1] * y) + (xyzToCam16Rgb[0][2] * z), (xyzToCam16Rgb[1][0] * x) + (xyzToCam16Rgb[1][1] * y) + (xyzToCam16Rgb[1][2] * z), (xyzToCam16Rgb[2][0] * x) + (xyzToCam16Rgb[2][1] * y) + (xyzToCam16Rgb[2][2] * z)};
        // Per-channel scaling by the viewing conditions; toColor divides by the same rgbD entries
        // to undo it.
        float rT = ((rgbD[0] * viewingConditions.rgbD[0]));
        float gT = ((rgbD[1] * viewingConditions.rgbD[1]));
        float bT = ((rgbD[2] * viewingConditions.rgbD[2]));
        // The absolute value is taken because a negative base with the fractional exponent 0.42
        // would give NaN; the sign is put back with Math.signum on the next lines.
        float rAF = (float) Math.pow(viewingConditions.fl * Math.abs(rT) / 100.0, 0.42);
        float gAF = (float) Math.pow(viewingConditions.fl * Math.abs(gT) / 100.0, 0.42);
        float bAF = (float) Math.pow(viewingConditions.fl * Math.abs(bT) / 100.0, 0.42);
        // The response is 0 for a zero input and rises toward 400 in magnitude as rAF grows, never
        // reaching it.
        float rA = 400.0f * Math.signum(rT) * rAF / (rAF + 27.13f);
        float gA = 400.0f * Math.signum(gT) * gAF / (gAF + 27.13f);
        float bA = 400.0f * Math.signum(bT) * bAF / (bAF + 27.13f);
        float a = ((((float) (((-12.0 * gA) + (11.0 * rA)) + bA)) / 11.0f));
        float b = (((float) ((rA + gA) - (bA * 2.0))) / 9.0f);
        float u = (((20.0f * rA) + (20.0f * gA)) + (21.0f * bA)) / 20.0f;
        float p2 = (((40.0f * rA) + (20.0f * gA)) + bA) / 20.0f;
        float atan2 = (float) Math.atan2(b, a);
        float atanDegrees = atan2 * 180.0f / 3.1415927f;
        // atan2 yields degrees in (-180, 180], so a result of -90 becomes 270; every hue leaves
        // this step in [0, 360).
        if (atanDegrees < 0.0) {
            atanDegrees += 360.0f;
        } else if (atanDegrees >= 360.0f) {
            atanDegrees -= 360.0f;
        }
        // The wrapped angle is converted back to radians only for the astar/bstar projection
        // below.
        float atanRadians = 3.1415927f * atanDegrees / 180.0f;
        float ac = p2 * viewingConditions.nbb;
        // J = 100·(ac / aw)^(c·z), so an achromatic signal equal to aw gives J = 100 and a zero
        // signal gives 0.
        float J = 100.0f * ((float) Math.pow(ac / viewingConditions.aw, viewingConditions.c * viewingConditions.z));
        float q = (4.0f / viewingConditions.c) * ((float) Math.sqrt(J / 100.0f)) * (viewingConditions.aw + 4.0f) * viewingConditions.fLRoot;
        float huePrime = ((float) (atanDegrees < 20.14 ? atanDegrees + 360.0 : atanDegrees));
        float eHue = 0.25f * ((float) (Math.cos((huePrime * 3.141592653589793) / 180.0 + 2.0) + 3.8));
        float j = J;
        float f = 3846.1538f * eHue * viewingConditions.nc * viewingConditions.ncb;
        // t grows with the distance sqrt(a² + b²) from the neutral axis; a gray with a = b = 0
        // gives t = 0, hence zero alpha, chroma and colorfulness.
        float t = f * ((float) Math.sqrt((a * a) + (b * b)));
        t /= u + 0.305f;
        float alpha = ((float) Math.pow(t, 0.9) * ((float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.n), 0.73)));
        float c = alpha * ((float) Math.sqrt(j / 100.0));
        float m = c * viewingConditions.fLRoot;
        float s = 50.0f * ((float) Math.sqrt((alpha * viewingConditions.c) / (viewingConditions.aw + 4.0f)));
        float jstar = (1.7f * j) / (1.0f + (0.007f * j));
        // The logarithm compresses colorfulness; m = 0 gives log(1) = 0, so astar and bstar are
        // both 0.
        float mstar = 43.85965f * ((float) Math.log((0.0228f * m) + 1.0f));
        float astar = mstar * ((float) Math.cos(atanRadians));
        float bstar = mstar * ((float) Math.sin(atanRadians));
        float M = m;
        float Q = q;
        float S = s;
        Cam16Color cam16 = new Cam16Color(atanDegrees, c, J, Q, M, S, jstar, astar, bstar);
        return cam16;
    }

    public static Cam16Color fromJch(float j, float chroma, float hue) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        float q = (4.0f / viewingConditions.c) * ((float) Math.sqrt(j / 100.0)) * (viewingConditions.aw + 4.0f);
        float m = chroma * viewingConditions.fLRoot;
        float s = 50.0f * ((float) Math.sqrt(chroma / ((float) Math.sqrt(j / 100.0)) * viewingConditions.c / (viewingConditions.aw + 4.0f)));
        float jstar = (1.7f * j) / (1.0f + (0.007f * j));
        float mstar = 43.85965f * ((float) Math.log((m * 0.0228) + 1.0));
        // Radians are needed only for the Cartesian projection; the stored hue stays in degrees.
        float hueRadians = 3.1415927f * hue / 180.0f;
        float astar = mstar * ((float) Math.cos(hueRadians));
        float bstar = mstar * ((float) Math.sin(hueRadians));
        return new Cam16Color(hue, chroma, j, q * viewingConditions.fLRoot, m, s, jstar, astar, bstar);
    }

    public int toColor(ViewingConditions viewingConditions) {
        float alpha;
        // Zero chroma or zero lightness sets alpha to 0 instead of dividing by sqrt(0); with t = 0
        // the gamma below is 0, so a and b vanish and the result lies on the neutral axis.
        if (this.chroma == 0.0 || this.lightness == 0.0) {
            alpha = 0.0f;
        } else {
            alpha = this.chroma / ((float) Math.sqrt(this.lightness / 100.0)) ;
        }
        // Inverts alpha = t^0.9 · (1.64 − 0.29^n)^0.73 from fromColor: divide by the factor, then
        // raise to 1 / 0.9 = 1.111….
        float t = ((float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, viewingConditions.n), 0.73), 1.1111111111111112));
        float hRad = this.hue * 3.1415927f / 180.0f;
        float eHue = 0.25f * ((float) (Math.cos(2.0 + hRad) + 3.8));
        // Inverts the lightness formula of fromColor by raising J / 100 to 1 / (c·z) and scaling
        // by aw.
        float ac = viewingConditions.aw * ((float) Math.pow(this.lightness / 100.0, (1.0 / viewingConditions.c) / viewingConditions.z));
        float pre = ac / viewingConditions.nbb;
        float f = 3846.1538f * eHue * viewingConditions.nc * viewingConditions.ncb;
        float p1 = f;
        float p2 = pre;
        float hsin = (float) Math.sin(hRad);
        float hcos = (float) Math.cos(hRad);
        // Solves for the opponent magnitude so that a = gamma·cos h and b = gamma·sin h reproduce
        // t at this hue.
        float gamma = ((p2 + 0.305f) * 23.0f * t) / ((108.0f * t * hsin) + ((11.0f * t * hcos) + (p1 * 23.0f)));
        float a = gamma * hcos;
        float b = gamma * hsin;
        // Recovers the three compressed channel responses from p2, a and b, reversing the opponent
        // combinations built in fromColor.
        float rA = ((((p2 * 460.0f) + (451.0f * a)) + (288.0f * b)) / 1403.0f);
        float gA = ((((p2 * 460.0f) - (891.0f * a)) - (261.0f * b)) / 1403.0f);
        float bA = ((((p2 * 460.0f) - (220.0f * a)) - (6300.0f * b)) / 1403.0f);
        // Inverse of the compression: |rA|·27.13 / (400 − |rA|) raised to 1 / 0.42 ≈ 2.381 and
        // scaled by 100 / fl; a response of 400 or more makes the ratio zero, infinite or
        // negative, and a negative ratio is clamped to 0.
        float rY = (100.0f / viewingConditions.fl) * Math.signum(rA) * ((float) Math.pow((float) Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA))), 2.380952380952381));
        float gY = (100.0f / viewingConditions.fl) * Math.signum(gA) * ((float) Math.pow((float) Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA))), 2.380952380952381));
        float bY = (100.0f / viewingConditions.fl) * Math.signum(bA) * ((float) Math.pow((float) Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA))), 2.380952380952381));
        // Divides out the per-channel viewing-condition factors that fromColor multiplied in.
        float rS = rY / viewingConditions.rgbD[0];
        float gS = gY / viewingConditions.rgbD[1];
        float bS = bY / viewingConditions.rgbD[2];
        float[][] cam16RgbToXyz = Cam16Matrices.CAM16RGB_TO_XYZ;
        float x = cam16RgbToXyz[0][0] * rS + cam16RgbToXyz[0][1] * gS + cam16RgbToXyz[0][2] * bS;
        float y = cam16RgbToXyz[1][0] * rS + cam16RgbToXyz[1][1] * gS + cam16RgbToXyz[1][2] * bS;
        float z = cam16RgbToXyz[2][0] * rS + cam16RgbToXyz[2][1] * gS + cam16RgbToXyz[2][2] * bS;
        return XyzToArgb.convert(x, y, z);
    }
}
