/*
 * EditText that takes its typeface from the customFont layout attribute via the shared Font cache
 * and, on resize, rewraps text by turning whitespace into line breaks. Constructors that receive
 * attributes apply the font at once; the plain constructor leaves the default typeface until
 * setCustomFont is called. The rewrap runs only when the view does not report itself as a text
 * editor, so it applies to display-only use.
 */
package com.torvitix.dromos.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.torvitix.dromos.R;

public class FontEditText extends EditText {

    private Typeface tf;

    public FontEditText(Context context) {
        super(context);
        tf = null;
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        tf = null;
        setCustomFont(context, attrs);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tf = null;
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        // The styled attributes must be recycled after reading, so the font name is taken out
        // first.
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.FontView);
        setCustomFont(ctx, ta.getString(R.styleable.FontView_customFont));
        ta.recycle();
    }

    /**
     * Returns false and leaves the current typeface in place when the name is null or the asset
     * can't be loaded.
     */
    public boolean setCustomFont(Context ctx, String asset) {
        tf = Font.getInstance(ctx).getTypeface(asset);
        if (tf!=null) {
            setTypeface(tf);
            // Cleared after use; the view keeps its own reference to the typeface.
            tf = null;
            return true;
        }
        else
            return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        final Editable text = getEditableText();
        // The user's own text is left as typed (the field wraps it at whitespace on screen):
        // rewriting it would store newlines for its spaces and move the cursor to the start.
        if (text == null || onCheckIsTextEditor()) return;
        // Usable width excludes padding; a zero width, as before layout, skips the pass.
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width == 0) return;
        final Paint paint = getPaint();
        float textWidth = 0;
        int breakPos = -1;
        boolean looped = false;
        final float[] widths = new float[text.length()];
        // Widths are measured once; each replacement swaps one character for one, so indices into
        // this array stay aligned.
        paint.getTextWidths(text.toString(), widths);
        int added = 0;
        // Replace the last whitespace before an overflowing character with a line break
        for (int i = 0; i < text.length(); i++) {
            textWidth += widths[i];
            final char chr = text.charAt(i);
            if (chr == '\n') {
                looped = true;
            }
            else if (Character.isWhitespace(chr)) {
                // The last whitespace seen is the break candidate; a newline already in the text
                // resets the running width instead.
                breakPos = i;
            }
            else if (textWidth > width && breakPos >= 0) {
                text.replace(breakPos, breakPos+1, "\n");
                added++;
                looped = true;
                // Scanning resumes just after the new break with the width reset. With 20 px
                // characters and 100 px usable width, "aaa bbb" reaches 120 at index 5, so the
                // space at 3 becomes a newline and "bbb" then totals 60, which fits.
                i = breakPos;
                breakPos = -1;
            }
            if (looped) {
                textWidth = 0;
                looped = false;
            }
        }
        // Text is set again only when at least one break was inserted.
        if (added != 0) setText(text);
    }

}
