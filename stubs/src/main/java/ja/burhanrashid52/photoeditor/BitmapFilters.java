/*
 * Part of the stand-in for the photo-editing library (ja.burhanrashid52.photoeditor): the pixel work of each
 * PhotoFilter. Strength runs 1-101; every filter moves the pixels further from the original as it grows.
 */
package ja.burhanrashid52.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

final class BitmapFilters {
    private BitmapFilters() {
    }

    /**
     * The library itself applies a PhotoFilter through Android's media effects with no strength
     * argument; here each filter runs on the pixel array, and strength is clamped to 1-101 and
     * scaled to t in (0, 1], so 101 gives t = 1.
     */
    static Bitmap apply(PhotoFilter filter, Bitmap source, int strength) {
        float t = Math.max(1, Math.min(101, strength)) / 101f;
        // The library turns the picture by a fixed 180 degrees; here the angle grows with
        // strength, so strength 50 gives about 89 degrees and only 101 gives 180.
        if (filter == PhotoFilter.ROTATE) return rotate(source, t * 180f);
        int w = source.getWidth();
        int h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        switch (filter) {
            case AUTO_FIX:
                autoFix(px, t);
                break;
            case BLACK_WHITE:
                saturation(px, 1f - t);
                break;
            case BRIGHTNESS:
                int[] brightness = brightnessLut(t);
                levels(px, brightness, brightness, brightness);
                break;
            case CONTRAST:
                int[] contrast = contrastLut(t);
                levels(px, contrast, contrast, contrast);
                break;
            case DUE_TONE:
                dueTone(px, t);
                break;
            case FILL_LIGHT:
                int[] fillLight = fillLightLut(t);
                levels(px, fillLight, fillLight, fillLight);
                break;
            case FISH_EYE:
                px = fishEye(px, w, h, t);
                break;
            case GRAIN:
                grain(px, t);
                break;
            case SATURATE:
                saturation(px, 1f + 2f * t);
                break;
            case TEMPERATURE:
                levels(px, shiftLut(80f * t), shiftLut(0f), shiftLut(-80f * t));
                break;
            case TINT:
                levels(px, shiftLut(60f * t), shiftLut(-60f * t), shiftLut(60f * t));
                break;
            case VIGNETTE:
                vignette(px, w, h, t);
                break;
            default:
                break;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : (v > 255 ? 255 : Math.round(v));
    }

    private static int lum(int r, int g, int b) {
        return (r * 299 + g * 587 + b * 114) / 1000;
    }

    private static void levels(int[] px, int[] lr, int[] lg, int[] lb) {
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = (c & 0xFF000000) | (lr[(c >> 16) & 0xFF] << 16) | (lg[(c >> 8) & 0xFF] << 8) | lb[c & 0xFF];
        }
    }

    private static int[] brightnessLut(float t) {
        int[] lut = new int[256];
        for (int i = 0; i < 256; i++) lut[i] = clamp(i + 200f * t);
        return lut;
    }

    private static int[] contrastLut(float t) {
        int[] lut = new int[256];
        for (int i = 0; i < 256; i++) lut[i] = clamp((i - 128) * (1f + 3f * t) + 128);
        return lut;
    }

    /** Lifts the dark values most, the light ones hardly. */
    private static int[] fillLightLut(float t) {
        int[] lut = new int[256];
        for (int i = 0; i < 256; i++) lut[i] = clamp(i + 0.9f * t * (255 - i) * (1f - i / 255f));
        return lut;
    }

    private static int[] shiftLut(float shift) {
        int[] lut = new int[256];
        for (int i = 0; i < 256; i++) lut[i] = clamp(i + shift);
        return lut;
    }

    /** Stretches each channel to the full range, then brightens the mid-tones a little. */
    private static void autoFix(int[] px, float t) {
        int[] min = {255, 255, 255};
        int[] max = {0, 0, 0};
        for (int c : px) {
            for (int k = 0; k < 3; k++) {
                int v = (c >> (16 - 8 * k)) & 0xFF;
                if (v < min[k]) min[k] = v;
                if (v > max[k]) max[k] = v;
            }
        }
        int[][] luts = new int[3][256];
        float gamma = 1f - 0.4f * t;
        for (int k = 0; k < 3; k++) {
            float range = Math.max(1, max[k] - min[k]);
            for (int i = 0; i < 256; i++) {
                float stretched = Math.max(0f, Math.min(255f, (i - min[k]) * 255f / range));
                float mixed = i + (stretched - i) * t;
                luts[k][i] = clamp(255f * (float) Math.pow(mixed / 255f, gamma));
            }
        }
        levels(px, luts[0], luts[1], luts[2]);
    }

    /** factor 1 keeps the colours, below 1 moves towards grey, above 1 away from it. */
    private static void saturation(int[] px, float factor) {
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            int l = lum(r, g, b);
            px[i] = (c & 0xFF000000) | (clamp(l + (r - l) * factor) << 16)
                    | (clamp(l + (g - l) * factor) << 8) | clamp(l + (b - l) * factor);
        }
    }

    /** Maps brightness onto a navy-to-gold ramp and blends it in. */
    private static void dueTone(int[] px, float t) {
        int[] dark = {30, 30, 120};
        int[] light = {255, 200, 80};
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            float f = lum(r, g, b) / 255f;
            float tr = dark[0] + (light[0] - dark[0]) * f;
            float tg = dark[1] + (light[1] - dark[1]) * f;
            float tb = dark[2] + (light[2] - dark[2]) * f;
            px[i] = (c & 0xFF000000) | (clamp(r + (tr - r) * t) << 16)
                    | (clamp(g + (tg - g) * t) << 8) | clamp(b + (tb - b) * t);
        }
    }

    /** Same noise on the three channels, from a fixed seed so a filter gives the same picture each time. */
    private static void grain(int[] px, float t) {
        Random random = new Random(20181);
        int amplitude = Math.max(1, Math.round(90f * t));
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int n = random.nextInt(2 * amplitude + 1) - amplitude;
            px[i] = (c & 0xFF000000) | (clamp(((c >> 16) & 0xFF) + n) << 16)
                    | (clamp(((c >> 8) & 0xFF) + n) << 8) | clamp((c & 0xFF) + n);
        }
    }

    private static void vignette(int[] px, int w, int h, float t) {
        float cx = (w - 1) / 2f, cy = (h - 1) / 2f;
        float maxD2 = cx * cx + cy * cy;
        if (maxD2 <= 0) maxD2 = 1;
        for (int yy = 0; yy < h; yy++) {
            for (int xx = 0; xx < w; xx++) {
                float d2 = ((xx - cx) * (xx - cx) + (yy - cy) * (yy - cy)) / maxD2;
                float k = 1f - t * d2;
                int i = yy * w + xx;
                int c = px[i];
                px[i] = (c & 0xFF000000) | (clamp(((c >> 16) & 0xFF) * k) << 16)
                        | (clamp(((c >> 8) & 0xFF) * k) << 8) | clamp((c & 0xFF) * k);
            }
        }
    }

    /** Magnifies the middle of the inscribed circle; outside the circle nothing moves. */
    private static int[] fishEye(int[] px, int w, int h, float t) {
        int[] out = px.clone();
        float cx = w / 2f, cy = h / 2f;
        float radius = Math.min(w, h) / 2f;
        if (radius <= 0) return out;
        for (int yy = 0; yy < h; yy++) {
            for (int xx = 0; xx < w; xx++) {
                float nx = (xx + 0.5f - cx) / radius, ny = (yy + 0.5f - cy) / radius;
                float r = (float) Math.sqrt(nx * nx + ny * ny);
                if (r >= 1f || r == 0f) continue;
                float scale = (float) Math.pow(r, 1f + t) / r;
                int sx = Math.min(w - 1, Math.max(0, (int) (cx + nx * scale * radius)));
                int sy = Math.min(h - 1, Math.max(0, (int) (cy + ny * scale * radius)));
                out[yy * w + xx] = px[sy * w + sx];
            }
        }
        return out;
    }

    /** Turns the picture about its centre; the corners it leaves are transparent. */
    private static Bitmap rotate(Bitmap source, float degrees) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.rotate(degrees, source.getWidth() / 2f, source.getHeight() / 2f);
        canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return out;
    }
}
