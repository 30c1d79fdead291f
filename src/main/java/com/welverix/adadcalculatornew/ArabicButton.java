/*
 * A button that draws its label in the bundled arabicBtn font. The typeface is loaded once into a
 * static field and every instance shares it. In edit mode, such as a layout preview, the font is
 * never loaded.
 */
package com.welverix.adadcalculatornew;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ArabicButton extends AppCompatButton {
    private static Typeface mTypeface;

    public ArabicButton(Context context) {
        this(context, null);
    }

    public ArabicButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArabicButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            return;
        }
        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/arabicBtn.ttf");
        }
        setTypeface(mTypeface);
    }
}
