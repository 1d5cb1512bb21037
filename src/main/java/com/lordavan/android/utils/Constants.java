/*
 * Integer codes for how links are marked: not at all, highlighted, underlined, or both.
 */
package com.lordavan.android.utils;

/**
 * Constants
 */
public interface Constants {
    public static final int VALUE_LINK_HIGHLIGHT_OPTION_CODE_NONE = 0;
    public static final int VALUE_LINK_HIGHLIGHT_OPTION_CODE_HIGHLIGHT = 1;
    public static final int VALUE_LINK_HIGHLIGHT_OPTION_CODE_UNDERLINE = 2;
    public static final int VALUE_LINK_HIGHLIGHT_OPTION_CODE_BOTH = 3;
}
