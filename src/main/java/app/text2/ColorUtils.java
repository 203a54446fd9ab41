package app.text2;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

/**
 * Only the top byte changes: withAlpha(0xFF112233, 0x80) returns 0x80112233.
 */
public abstract class ColorUtils {

    /**
     * Set alpha
     *
     * @param color Color integer
     * @param alpha Alpha channel
     * @return Color integer with alpha channel applied
     */
    @ColorInt
    public static int withAlpha(
            @ColorInt int color, @IntRange(from = 0, to = 255) int alpha
    ) {
        // alpha must be between 0 and 255;
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
