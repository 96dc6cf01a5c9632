package com.torvitix.dromos.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torvitix.dromos.R;

/**
 * TextView with the font asset named by the FontView attribute, like FontButton and FontEditText.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.FontView);
        // A missing attribute or asset leaves the default typeface.
        Typeface tf = Font.getInstance(ctx).getTypeface(ta.getString(R.styleable.FontView_customFont));
        if (tf != null) {
            setTypeface(tf);
        }
        ta.recycle();
    }
}
