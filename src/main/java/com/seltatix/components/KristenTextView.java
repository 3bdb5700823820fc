/*
 * TextView that applies the Roboto Light font from the assets fonts folder. The one- and
 * two-argument constructors chain into the three-argument one, so the font is set whether the view
 * is built in code or inflated.
 */
package com.seltatix.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class KristenTextView extends TextView {

	private Typeface mTypeface1;

    public KristenTextView(Context context)
    {
        this(context, null);
    }

    public KristenTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public KristenTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
     
        if (mTypeface1 == null)
            mTypeface1 = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto_Light.ttf");

        setTypeface(mTypeface1);
    }

}
