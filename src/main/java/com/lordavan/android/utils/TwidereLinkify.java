package com.lordavan.android.utils;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lordavan.android.LordaVan;
import com.lordavan.android.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes the links of a tweet's text clickable: web links, @mentions and #hashtags each become a
 * span that reports the tap to an {@link OnLinkClickListener}. The link handed over is a web
 * address in every case: the URL itself, the user's page "<twitter_base_url><screen name>", or the
 * search page "<twitter_base_url>search?q=%23<tag>".
 */
public class TwidereLinkify implements Constants {

    private static final int LINK_TYPE_LINK = 1;
    private static final int LINK_TYPE_MENTION = 2;
    private static final int LINK_TYPE_HASHTAG = 3;

    /**
     * http(s) links; the last character may not be punctuation that usually ends a sentence.
     */
    private static final Pattern PATTERN_LINK = Pattern.compile(
            "\\bhttps?://[^\\s<>\"]*[^\\s<>\".,;:!?)\\]'}]", Pattern.CASE_INSENSITIVE);
    /**
     * Group 2 is the at sign, group 3 the screen name (1 to 20 letters, digits or underscores). A
     * letter, digit or another sign right before the at sign (as in an e-mail address) is no
     * mention.
     */
    private static final Pattern PATTERN_MENTION = Pattern.compile(
            "(^|[^A-Za-z0-9_!#$%&*@\uFF20])([@\uFF20])([A-Za-z0-9_]{1,20})");
    private static final int GROUP_MENTION_AT = 2;
    private static final int GROUP_MENTION_NAME = 3;
    /**
     * Group 2 is the hash sign, group 3 the tag, which needs at least one letter or underscore.
     */
    private static final Pattern PATTERN_HASHTAG = Pattern.compile(
            "(^|[^\\p{L}\\p{N}_&/])([#\uFF03])([\\p{L}\\p{N}_]*[\\p{L}_][\\p{L}\\p{N}_]*)");
    private static final int GROUP_HASHTAG_SIGN = 2;
    private static final int GROUP_HASHTAG_TAG = 3;

    private final OnLinkClickListener mOnLinkClickListener;

    public TwidereLinkify(OnLinkClickListener listener) {
        mOnLinkClickListener = listener;
    }

    /**
     * Replaces the text of the view with the same text carrying link spans. Links come first, so
     * a mention or hashtag inside a link is left to the link.
     *
     * @param accountId       handed back on taps (the author's user id)
     * @param extraId         handed back on taps (the row of the status)
     * @param sensitive       handed back on taps
     * @param highlightOption one of VALUE_LINK_HIGHLIGHT_OPTION_CODE_*: how links look
     */
    public void applyAllLinks(TextView view, long accountId, long extraId, boolean sensitive,
                              int highlightOption) {
        SpannableString string = SpannableString.valueOf(view.getText());
        for (LinkSpan span : string.getSpans(0, string.length(), LinkSpan.class)) {
            string.removeSpan(span);
        }
        String twitterBase = LordaVan.getAppResources().getString(R.string.twitter_base_url);

        Matcher matcher = PATTERN_LINK.matcher(string);
        while (matcher.find()) {
            String url = matcher.group();
            addSpan(string, url, url, accountId, extraId, LINK_TYPE_LINK, sensitive,
                    matcher.start(), matcher.end(), highlightOption);
        }

        matcher = PATTERN_MENTION.matcher(string);
        while (matcher.find()) {
            int start = RegexUtils.matcherStart(matcher, GROUP_MENTION_AT);
            int end = RegexUtils.matcherEnd(matcher, GROUP_MENTION_NAME);
            String name = RegexUtils.matcherGroup(matcher, GROUP_MENTION_NAME);
            addSpan(string, twitterBase + name, string.subSequence(start, end).toString(),
                    accountId, extraId, LINK_TYPE_MENTION, sensitive, start, end, highlightOption);
        }

        matcher = PATTERN_HASHTAG.matcher(string);
        while (matcher.find()) {
            int start = RegexUtils.matcherStart(matcher, GROUP_HASHTAG_SIGN);
            int end = RegexUtils.matcherEnd(matcher, GROUP_HASHTAG_TAG);
            String tag = RegexUtils.matcherGroup(matcher, GROUP_HASHTAG_TAG);
            addSpan(string, twitterBase + "search?q=" + Uri.encode("#" + tag),
                    string.subSequence(start, end).toString(), accountId, extraId,
                    LINK_TYPE_HASHTAG, sensitive, start, end, highlightOption);
        }
        view.setText(string);
    }

    /**
     * Adds one span unless the range overlaps a link already added.
     */
    private void addSpan(Spannable string, String link, String orig, long accountId, long extraId,
                         int type, boolean sensitive, int start, int end, int highlightOption) {
        if (string.getSpans(start, end, LinkSpan.class).length > 0) {
            return;
        }
        string.setSpan(new LinkSpan(link, orig, accountId, extraId, type, sensitive, start, end,
                highlightOption), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface OnLinkClickListener {
        void onLinkClick(String link, String orig, long accountId, long extraId, int type,
                         boolean sensitive, int start, int end);
    }

    private class LinkSpan extends ClickableSpan {
        private final String mLink;
        private final String mOrig;
        private final long mAccountId;
        private final long mExtraId;
        private final int mType;
        private final boolean mSensitive;
        private final int mStart;
        private final int mEnd;
        private final int mHighlightOption;

        LinkSpan(String link, String orig, long accountId, long extraId, int type, boolean sensitive,
                 int start, int end, int highlightOption) {
            mLink = link;
            mOrig = orig;
            mAccountId = accountId;
            mExtraId = extraId;
            mType = type;
            mSensitive = sensitive;
            mStart = start;
            mEnd = end;
            mHighlightOption = highlightOption;
        }

        @Override
        public void onClick(View widget) {
            if (mOnLinkClickListener != null) {
                mOnLinkClickListener.onLinkClick(mLink, mOrig, mAccountId, mExtraId, mType,
                        mSensitive, mStart, mEnd);
            }
        }

        /**
         * HIGHLIGHT colours the link with the text's link colour, UNDERLINE underlines it, BOTH
         * does both and NONE leaves it looking like the rest of the text.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            if ((mHighlightOption & VALUE_LINK_HIGHLIGHT_OPTION_CODE_HIGHLIGHT) != 0) {
                ds.setColor(ds.linkColor);
            }
            ds.setUnderlineText((mHighlightOption & VALUE_LINK_HIGHLIGHT_OPTION_CODE_UNDERLINE) != 0);
        }
    }
}
