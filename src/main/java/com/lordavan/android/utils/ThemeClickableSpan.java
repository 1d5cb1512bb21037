/*
 * Abstract ClickableSpan that draws its text in the app's fixed link color with no underline.
 * Subclasses supply onClick.
 */
package com.lordavan.android.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.lordavan.android.LordaVan;
import com.lordavan.android.R;

/**
 * 不带下划线的 ClickableSpan
 */
public abstract class ThemeClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint tp) {
        // Reads the color from the application resources, not the view's theme.
        tp.setColor(LordaVan.getAppResources().getColor(R.color.color_1B5EA1));
        tp.setUnderlineText(false);
    }
}
