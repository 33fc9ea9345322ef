/*
 * Forces a given Typeface onto text for both drawing and measuring, and offers a helper that wraps
 * a menu item's whole title in such a span. When the new typeface lacks a bold or italic style the
 * paint already had, that style is faked on the paint.
 */
package com.message.rec.what.custom;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;

public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    private void applyTypeface(Paint paint, Typeface tf) {
        int oldStyle;
        // A paint without a typeface counts as NORMAL, so nothing is faked for it.
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = Typeface.NORMAL;
        } else {
            oldStyle = old.getStyle();
        }

        // Keeps the styles the old typeface has but the new one lacks. For example, an old
        // BOLD_ITALIC and a new ITALIC leave BOLD, which is then faked.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            // A negative skew slants glyphs to the right, imitating italics.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

    public static void applyFontToMenuItem(MenuItem menuItem, Typeface typeface) {
        SpannableString mNewTitle = new SpannableString(menuItem.getTitle());
        // The family string is empty because the overridden methods apply only the Typeface
        // object. INCLUSIVE_INCLUSIVE lets text added at either end keep the font.
        mNewTitle.setSpan(new CustomTypefaceSpan("", typeface), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(mNewTitle);
    }

}
