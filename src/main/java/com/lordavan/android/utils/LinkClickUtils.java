package com.lordavan.android.utils;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.lordavan.android.Navigator;

/**
 * Shows HTML text whose links open in the app's web screen instead of an outside browser.
 */
public class LinkClickUtils {

    /**
     * Sets the HTML (null shows nothing) as the text of the view. Every {@code <a href>} becomes a
     * ThemeClickableSpan that calls Navigator.startWebActivity with the link's text as title.
     */
    public static void setTextViewHTML(TextView text, String html) {
        Spanned sequence = Html.fromHtml(html == null ? "" : html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        final int start = strBuilder.getSpanStart(span);
        final int end = strBuilder.getSpanEnd(span);
        final int flags = strBuilder.getSpanFlags(span);
        final String title = strBuilder.subSequence(start, end).toString();
        ThemeClickableSpan clickable = new ThemeClickableSpan() {
            @Override
            public void onClick(View view) {
                Navigator.startWebActivity(view.getContext(), title, span.getURL());
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }
}
