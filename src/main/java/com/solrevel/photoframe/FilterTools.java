/*
 * Maps each editor effect to a freshly built GPUImage filter with fixed settings. createFilter
 * switches on FilterType and does one of three things: it calls a filter's preset constructor,
 * sets one parameter on a default instance, or, for the lookup effect, pairs the filter with a
 * table made in code by createLookupTable. No state is kept between calls, so each call returns a
 * new filter object.
 */
package com.solrevel.photoframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Builds the GPUImage filter behind each effect of the editor.
 */
public class FilterTools {

    /**
     * Each constant has its own case in createFilter; a constant added here without one falls to
     * the default case and gets a plain GPUImageFilter that leaves the image unchanged.
     */
    public enum FilterType {
        LOOKUP_AMATORKA, COLOR_BALANCE, CONTRAST, EMBOSS, EXPOSURE, FALSE_COLOR, GAMMA, HAZE,
        HIGHLIGHT_SHADOW, HUE, KUWAHARA, MONOCHROME, POSTERIZE, SATURATION, SEPIA, SHARPEN,
        TONE_CURVE, VIGNETTE
    }

    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case LOOKUP_AMATORKA:
                GPUImageLookupFilter lookup = new GPUImageLookupFilter();
                // The table is regenerated on every call: 512 x 512 pixels at 4 bytes each is
                // 1,048,576 bytes per lookup filter.
                lookup.setBitmap(createLookupTable());
                return lookup;
            case COLOR_BALANCE:
                GPUImageColorBalanceFilter balance = new GPUImageColorBalanceFilter();
                // The three values are red, green and blue shifts for the midtones: +0.2 red and
                // -0.2 blue warm them while green stays put.
                balance.setMidtones(new float[]{0.2f, 0.0f, -0.2f});
                return balance;
            case CONTRAST:
                return new GPUImageContrastFilter(2.0f);
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case EXPOSURE:
                return new GPUImageExposureFilter(0.5f);
            case FALSE_COLOR:
                return new GPUImageFalseColorFilter();
            case GAMMA:
                return new GPUImageGammaFilter(2.0f);
            case HAZE:
                return new GPUImageHazeFilter();
            case HIGHLIGHT_SHADOW:
                return new GPUImageHighlightShadowFilter(0.5f, 0.5f);
            case HUE:
                return new GPUImageHueFilter(90.0f);
            case KUWAHARA:
                return new GPUImageKuwaharaFilter();
            case MONOCHROME:
                return new GPUImageMonochromeFilter();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case SATURATION:
                return new GPUImageSaturationFilter(2.0f);
            case SEPIA:
                return new GPUImageSepiaToneFilter();
            case SHARPEN:
                return new GPUImageSharpenFilter(2.0f);
            case TONE_CURVE:
                GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
                // Points are (input, output) in 0..1; raising 0.5 to 0.6 brightens the midtones
                // while black (0,0) and white (1,1) stay fixed.
                curve.setRgbCompositeControlPoints(new PointF[]{new PointF(0.0f, 0.0f), new PointF(0.5f, 0.6f), new PointF(1.0f, 1.0f)});
                return curve;
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * A plain 512x512 lookup table in GPUImage's 8x8 tile layout that maps each colour to itself.
     */
    private static Bitmap createLookupTable() {
        int[] pixels = new int[512 * 512];
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) {
                // Each 64x64 tile holds one blue level, with tiles numbered row by row across the
                // 8x8 grid; for x=70, y=130 the tile is (130/64)*8 + 70/64 = 2*8 + 1 = 17.
                int blue = (y / 64) * 8 + x / 64;
                // Inside a tile, red grows with x and green with y. Each 0..63 index and the tile
                // number are multiplied by 4, so channels run 0..252 in steps of 4. For x=70,
                // y=130: red (70%64)*4 = 24, green (130%64)*4 = 8, blue 17*4 = 68, alpha fully
                // opaque.
                pixels[y * 512 + x] = 0xFF000000 | ((x % 64) * 4 << 16) | ((y % 64) * 4 << 8) | (blue * 4);
            }
        }
        // ARGB_8888 matches the alpha, red, green, blue packing of the ints built above.
        return Bitmap.createBitmap(pixels, 512, 512, Bitmap.Config.ARGB_8888);
    }
}
