/*
 * Loads the three Open Sans typefaces from the app assets once and applies them to TextViews by
 * enum value. getInstance builds the shared instance on its first call, so later calls reuse it
 * and ignore the context they pass.
 */
package com.elbelio.hitachievents.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontHelper {

    private static FontHelper sFontHelper;

    public enum Font {
        OPENSANS_BOLD,
        OPENSANS_REGULAR,
        OPENSANS_SEMIBOLD
    }

    private final Typeface mBoldTypeface;
    private final Typeface mRegularTypeface;
    private final Typeface mSemiboldTypeface;

    private FontHelper(Context context) {

        mBoldTypeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Bold.ttf");
        mRegularTypeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        mSemiboldTypeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Semibold.ttf");
    }

    public static FontHelper getInstance(Context context) {

        if (sFontHelper == null) {
            sFontHelper = new FontHelper(context);
        }

        return sFontHelper;
    }

    public void applyFont(Font font, TextView textView) {

        if (font == Font.OPENSANS_BOLD) {
            textView.setTypeface(mBoldTypeface);
        } else if (font == Font.OPENSANS_REGULAR) {
            textView.setTypeface(mRegularTypeface);
        } else // Default to OPENSANS_SEMIBOLD
        {
            // Any value other than bold or regular, including null, ends here.
            textView.setTypeface(mSemiboldTypeface);
        }
    }

    /**
     * The style flags are passed to setTypeface for the bold and semibold faces; the regular face
     * is set without them.
     */
    public void applyFont(Font font, TextView textView, int style) {

        if (font == Font.OPENSANS_BOLD) {
            textView.setTypeface(mBoldTypeface, style);
        } else if (font == Font.OPENSANS_REGULAR) {
            textView.setTypeface(mRegularTypeface);
        } else // Default to OPENSANS_SEMIBOLD
        {
            textView.setTypeface(mSemiboldTypeface, style);
        }
    }
}
