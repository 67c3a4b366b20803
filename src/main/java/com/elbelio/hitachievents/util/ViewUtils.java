package com.elbelio.hitachievents.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class ViewUtils {

    /**
     * Converts raw dp value to px value
     * @param dps the value in dps to convert to px
     * @return the value in px
     */
    public static int getPixelsFromDPs(Context context, int dps) {
        Resources r = context.getResources();
        // Truncates toward zero; for example 10 dp at density 1.5 gives 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics());
    }
}
