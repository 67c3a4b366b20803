/*
 * Draws letter avatars. A name is reduced to one or two initials, which are painted in white over
 * a background color chosen from the first initial, and the finished bitmap is cached per initials
 * string. One shared instance reuses its two Paint objects and the cache across calls. Sizes and
 * the color list are read from resources once, when that instance is built.
 */
package com.elbelio.hitachievents.service;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.elbelio.hitachievents.R;

import java.util.HashMap;

public class AvatarManager {

    public static final int ALPHA_BITMAP_COLOR = 0xFF9E9E9E;
    private static AvatarManager ourInstance;
    private final Context mContext;
    private final Paint circlePaint;
    private final Paint textPaint;
    private final int avatarWidth;
    private final int avatarTextSize;
    private int[] avatarColors;
    /**
     * Keyed by the initials as written, before upper-casing, so "al" and "AL" are cached as
     * separate bitmaps.
     */
    private HashMap<String, Bitmap> mAlphaBitmapCache;

    public static synchronized AvatarManager getInstance(Context context) {
        if (ourInstance == null) {
            // The application context is kept so the shared instance does not hold on to whatever
            // Activity first asked for it.
            ourInstance = new AvatarManager(context.getApplicationContext());
        }

        return ourInstance;
    }

    private AvatarManager(Context context) {
        mContext = context;
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        Resources res = context.getResources();

        avatarWidth = res.getDimensionPixelSize(R.dimen.avatarSize);
        avatarTextSize = res.getDimensionPixelSize(R.dimen.avatarTextSize);
        avatarColors = res.getIntArray(R.array.avatar_colors);

        this.mAlphaBitmapCache = new HashMap<>();
    }


    public Bitmap getAlphaAvatar(String name) {
        String initials;
        // Initials come from the first two words, e.g. "Ann Lee" gives "AL" and " Ann" gives "A".
        // An empty or blank name gives no initials, and so no image.
        String[] names = name.trim().split("\\s+");
        if (names.length >= 2) {
            initials = "" + names[0].charAt(0) + names[1].charAt(0);
        } else {
            initials = names[0].isEmpty() ? "" : String.valueOf(names[0].charAt(0));
        }

        Bitmap imageBitmap = this.mAlphaBitmapCache.get(initials);

        // A blank name skips drawing and returns null. A failure while drawing also returns null
        // and caches nothing, so the next call tries again.
        if (imageBitmap == null && !TextUtils.isEmpty(initials)) {
            try {
                imageBitmap = getAlphaBitmap(initials, avatarWidth, avatarWidth, avatarColors, avatarTextSize);
                this.mAlphaBitmapCache.put(initials, imageBitmap);
            } catch (Exception e) {
                // if failed fall back on no image
            }
        }

        return imageBitmap;
    }

    public Bitmap getAlphaBitmap(String initials, int width, int height, int[] colors, int textSize) {
        String upperInitials = initials.toUpperCase();
        Bitmap imageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); // this creates a MUTABLE bitmap

        //Create a new canvas that will draw into that image
        Canvas canvas = new Canvas(imageBitmap);

        int colorLength = colors.length;
        int colorIndex = 0;
        // The index is the character code of the first initial modulo the color count. With five
        // colors, 'A' (65) gives index 0 and 'a' (97) gives index 2. With a single color the index
        // stays 0.
        if (colorLength != 1) {
            char firstCharacter = initials.charAt(0);
            if (firstCharacter > 0) {
                colorIndex = firstCharacter % colorLength;
            }
        }

        circlePaint.setColor(colors[colorIndex]);
        circlePaint.setStrokeWidth(8F);

        Rect rect = new Rect();
        rect.left = 0;
        rect.right = width;
        rect.bottom = height;
        rect.top = 0;

        // Fills the whole bitmap, edge to edge, with the chosen color.
        canvas.drawRect(rect, circlePaint);

        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);

        // Places the baseline so the glyphs sit vertically centered. Ascent is negative, so with
        // height 100, ascent -30 and descent 10 the baseline is 50 - (-20 / 2) = 60.
        int yPos = (int) ((canvas.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2));
        canvas.drawText(upperInitials, (width / 2), yPos, textPaint);

        return imageBitmap;
    }
}
