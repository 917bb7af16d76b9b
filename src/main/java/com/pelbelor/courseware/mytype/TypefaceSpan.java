package com.pelbelor.courseware.mytype;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text in a given Typeface (the fonts of the courseware are loaded from files, so the
 * framework span that takes a family name cannot be used). typefaceDesc names the font, so spans
 * of the same font can be recognised.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;
    public String typefaceDesc;

    public TypefaceSpan(Typeface typeface, String typefaceDesc) {
        this.typeface = typeface;
        this.typefaceDesc = typefaceDesc;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        apply(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        if (typeface == null) {
            return;
        }
        // Keeps bold/italic asked for by other spans that the new face does not carry itself.
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
