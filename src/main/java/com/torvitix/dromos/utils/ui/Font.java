/*
 * Process-wide cache of typefaces loaded from the assets "fonts/" folder and looked up by trimmed
 * file name. A single instance is created lazily from the first caller's context and holds that
 * context's application context, so it is not tied to any one activity. Two lists hold the cache
 * in parallel: a name and its typeface share an index.
 */
package com.torvitix.dromos.utils.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;

public class Font {

    private static Font          mFont          = null;
    private ArrayList<String>    mNames         = null;
    private ArrayList<Typeface>  mTypefaces     = null;
    private Context      mContext       = null;

    private Font(Context context) {

        mContext = context.getApplicationContext();
        mNames = new ArrayList<String>();
        mTypefaces = new ArrayList<Typeface>();
    }

    public static Font getInstance(Context context) {
        // Only the first call's context is used; later contexts are ignored.
        if (mFont == null)
            mFont = new Font(context);

        return mFont;
    }

    private Typeface _createTypefaceFromAsset (String name)
    {
        Typeface tf = null;
        try {
            // Any failure to load, such as a missing asset, is turned into a null result.
            tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + name);
        }
        catch(Exception e) {
            tf = null;
        }

        return tf;
    }

    public Typeface getTypeface (String name)
    {
        // A null name yields null, which callers treat as no font applied.
        if (name == null)
            return null;

        name = name.trim();
        int index = mNames.indexOf(name);
        Typeface tf = null;

        // if typeface not found already/new
        if (index == -1) {

            tf = _createTypefaceFromAsset(name);
            // A failed load is not cached, so the same name is tried again on the next call.
            if (tf!=null) {
                mTypefaces.add(tf);
                mNames.add(name);
            }
        }
        else {
            if (index < mTypefaces.size())
                tf = mTypefaces.get(index);

            // found now in an invalid state/empty entry, recreate font
            if (tf == null) {
                tf = _createTypefaceFromAsset(name);
                if (tf != null)
                    mTypefaces.add(index, tf);
            }
        }
        return tf;
    }
}
