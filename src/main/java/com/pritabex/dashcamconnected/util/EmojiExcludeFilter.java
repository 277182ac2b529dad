/*
 * Input filter that rejects a whole inserted chunk if any char in it is a surrogate, an other
 * symbol or a currency symbol; returning "" drops the input and null keeps it, so pasting a word
 * that contains an emoji discards the whole word.
 */
package com.pritabex.dashcamconnected.util;

import android.text.InputFilter;
import android.text.Spanned;

public class EmojiExcludeFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int index = start; index < end; index++) {
            int type = Character.getType(source.charAt(index));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL || type == Character.CURRENCY_SYMBOL) {
                return "";
            }
        }
        return null;
    }
}
