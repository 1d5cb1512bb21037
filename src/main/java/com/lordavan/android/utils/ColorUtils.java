package com.lordavan.android.utils;

import android.graphics.Color;
import android.util.Log;

/**
 * Color Util
 */
public class ColorUtils {
    /**
     * Interpolates between two colors.
     * @param color1 start color
     * @param color2 end color
     * @param alpha position between the colors, from 0 to 1
     * @return the opaque interpolated color
     */
    public static int calculateGradientColor(int color1, int color2, float alpha) {

        // The alpha bytes of both inputs are ignored and the result is always fully opaque. alpha
        // 0 returns color1 and alpha 1 returns color2.
        int r1, g1, b1;

        // components of color1
        r1 = (color1 >> 16) & 0xff; // obtain color1 red color
        g1 = (color1 >> 8) & 0xff; // obtain color1 green color
        b1 = color1 & 0xff; // obtain color1 blue color

        int r2, g2, b2;

        // components of color2
        r2 = (color2 >> 16) & 0xff; // obtain color2 red color
        g2 = (color2 >> 8) & 0xff; // obtain color2 green color
        b2 = color2 & 0xff; // obtain color2 blue color

        // The cast truncates. Black to white at 0.5 gives 127.5, which becomes 127.
        int dstR = (int) (r1 * (1 - alpha) + r2 * alpha);
        int dstG = (int) (g1 * (1 - alpha) + g2 * alpha);
        int dstB = (int) (b1 * (1 - alpha) + b2 * alpha);
        Log.e("1111", "alpha: " + alpha + "   color:" + Color.argb(255, dstR, dstG, dstB));
        return Color.argb(255, dstR, dstG, dstB);
    }

    /**
     * 根据alpha值生成相应的颜色色值
     *
     * @param color 源颜色
     * @param alpha 百分比
     * @return
     */
    public static int alphaColor(int color, float alpha) {

        // The source color's own alpha is dropped and replaced.
        int red, blue, green;

        // components of color
        red = (color >> 16) & 0xff; // obtain color red color
        green = (color >> 8) & 0xff; // obtain color green color
        blue = color & 0xff; // obtain color blue color

        Log.e("1111", "alpha: " + alpha + "   color:" + Color.argb((int) (255 * alpha), red, green, blue));

        // alpha is expected in 0 to 1. For example, 0.5 gives an alpha byte of 127.
        return Color.argb((int) (255 * alpha), red, green, blue);
    }
}
