/*
 * Holds the styling values for rendered markdown and applies them to Paint objects passed in by
 * drawing code. The values are fixed once Builder.build runs, and newBuilder presets pixel sizes
 * converted from dp. Throughout, a color or size of 0 means unset. An apply or get method then
 * derives a value from the paint it receives, such as the paint's own color at low alpha, or falls
 * back from a code-block value to the inline-code value. The two widths where 0 is a meaningful
 * value use -1 as unset instead.
 */
package markdown.theme;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Px;

import java.util.Arrays;
import java.util.Locale;

import app.text2.ColorUtils;
import io.noties.markwon.utils.Dip;

public class MarkdownTheme {

    /**
     * Default relative sizes of headings 1-6.
     */
    private static final float[] defaultHeadingScales =
            new float[]{2.00F, /* h1 */1.50F,/* h2 */1.17F,/* h3 */1.00F,/* h4 */0.83F,/* h5 */0.67F /* h6 */};

    /**
     * When 0, the link color comes from TextPaint.linkColor.
     */
    @ColorInt
    protected final int linkColor;

    protected final boolean underlineLinks;

    @Px
    protected final int indentWidth;

    @Px
    protected final int blockMargin;

    @ColorInt
    protected final int blockQuoteColor;

    @ColorInt
    protected final int tableBorderColor;

    @Px
    protected final int tableBorderWidth;

    /**
     * When 0 or larger than half the indent, getQuoteMargin uses half the indent.
     */
    @Px
    protected final int quoteMargin;

    @ColorInt
    protected final int codeTextColor;

    /**
     * Text color for code blocks only; when non-zero it wins over codeTextColor there.
     */
    @ColorInt
    protected final int codeColor;

    @ColorInt
    protected final int codeBackgroundColor;

    @ColorInt
    protected final int codeBlockBackgroundColor;

    @Px
    protected final int codeBlockPadding;

    /**
     * When null, inline code uses monospace and, if no size is set, shrinks the paint's size.
     */
    protected final Typeface codeTypeface;

    protected final Typeface codeBlockTypeface;

    @Px
    protected final int codeTextSize;

    @Px
    protected final int codeBlockTextSize;

    /**
     * -1 keeps the paint's stroke width, and 0 is passed on to the paint.
     */
    @Px
    protected final int thematicBreakWidth;

    @ColorInt
    protected final int thematicBreakColor;

    /**
     * When null, headings are fake-bolded on the paint's current typeface.
     */
    protected final Typeface headingTypeface;

    /**
     * Sequence of h1, h2, ..., h6 relative text sizes, for example: 2, 1.5, 1.17, ..., 0.67.
     */
    protected final float[] headingScales;

    @ColorInt
    protected final int tableRowColor;

    @Px
    protected final int tableRowStrokeWidth;


    protected MarkdownTheme(@NonNull Builder builder) {
        this.linkColor = builder.linkColor;
        this.underlineLinks = builder.underlineLinks;
        this.indentWidth = builder.indentWidth;
        this.blockMargin = builder.blockMargin;
        this.blockQuoteColor = builder.blockQuoteColor;
        this.tableBorderColor = builder.tableBorderColor;
        this.tableBorderWidth = builder.tableBorderWidth;
        this.quoteMargin = builder.quoteMargin;
        this.codeTextColor = builder.codeTextColor;
        this.codeColor = builder.codeColor;
        this.codeBackgroundColor = builder.codeBackgroundColor;
        this.codeBlockBackgroundColor = builder.codeBlockBackgroundColor;
        this.codeBlockPadding = builder.codeBlockPadding;
        this.codeTypeface = builder.codeTypeface;
        this.codeBlockTypeface = builder.codeBlockTypeface;
        this.codeTextSize = builder.codeTextSize;
        this.codeBlockTextSize = builder.codeBlockTextSize;
        this.thematicBreakWidth = builder.thematicBreakWidth;
        this.thematicBreakColor = builder.thematicBreakColor;
        this.headingTypeface = builder.headingTypeface;
        this.headingScales = builder.headingScales;
        this.tableRowColor = builder.tableRowColor;
        this.tableRowStrokeWidth = builder.tableRowStrokeWidth;
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        // Dip converts dp to pixels for the context's display density, so on a 2x screen the
        // indent becomes about 48px. Values not set here stay 0 or the Builder's -1, meaning they
        // are derived from the paint.
        final Dip dimension = Dip.create(context);
        return new Builder()
                .setCodeBlockPadding(dimension.toPx(8))
                .setIndentWidth(dimension.toPx(24))
                .setBlockMargin(dimension.toPx(4))
                .setTableBorderWidth(dimension.toPx(1))
                .setThematicBreakWidth(dimension.toPx(1))
                .setTableRowStrokeWidth(dimension.toPx(4));
    }

    public void applyBlockQuoteStyle(@NonNull final Paint paint) {
        final int color;
        // A color of 0 means unset, so the fill is derived from whatever color the paint already
        // has.
        if (blockQuoteColor == 0) {
            final int originalColor = paint.getColor();
            color = ColorUtils.withAlpha(originalColor, 25); // 10% opacity
        } else {
            color = blockQuoteColor;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public void applyCodeBlockStyle(@NonNull final Paint paint) {
        // code block values fall back to the inline code values where they are not set
        final int codeTextColor = this.codeColor != 0 ? this.codeColor : this.codeTextColor;
        if (codeTextColor != 0) {
            paint.setColor(codeTextColor);
        }

        // Typeface and size are chosen separately. A custom typeface with no size keeps the
        // paint's size, while the monospace fallback with no size shrinks it to 87%; e.g. a 40px
        // paint becomes 34.8px monospace.
        final Typeface codeTypeface = this.codeBlockTypeface != null
                ? this.codeBlockTypeface : this.codeTypeface;
        if (codeTypeface != null) {
            paint.setTypeface(codeTypeface);
            // codeBlockTextSize wins when positive, otherwise codeTextSize is used; when both are
            // 0 the size is left alone.
            final int codeTextSize = this.codeBlockTextSize > 0
                    ? this.codeBlockTextSize : this.codeTextSize;
            if (codeTextSize > 0) {
                paint.setTextSize(codeTextSize);
            }
        } else {
            paint.setTypeface(Typeface.MONOSPACE);
            final int codeTextSize = this.codeBlockTextSize > 0
                    ? this.codeBlockTextSize : this.codeTextSize;
            if (codeTextSize > 0) {
                paint.setTextSize(codeTextSize);
            } else {
                final float originalTextSize = paint.getTextSize();
                paint.setTextSize(originalTextSize * 0.87F);
            }
        }
    }

    public void applyCodeStyle(@NonNull final Paint paint) {
        // Uses only the inline-code fields, with no fallback to the block values.
        if (codeTextColor != 0) {
            paint.setColor(codeTextColor);
        }
        if (codeTypeface != null) {
            paint.setTypeface(codeTypeface);
            if (codeTextSize > 0) {
                paint.setTextSize(codeTextSize);
            }
        } else {
            paint.setTypeface(Typeface.MONOSPACE);
            if (codeTextSize > 0) {
                paint.setTextSize(codeTextSize);
            } else {
                final float originalTextSize = paint.getTextSize();
                paint.setTextSize(originalTextSize * 0.87F);
            }
        }
    }

    public void applyThematicBreakStyle(@NonNull final Paint paint) {
        final int color;
        if (thematicBreakColor == 0) {
            final int originalColor = paint.getColor();
            color = ColorUtils.withAlpha(originalColor, 75); // 29% opacity
        } else {
            color = thematicBreakColor;
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // The Builder default of -1 keeps the paint's stroke width; 0 is applied, which Android
        // draws as a hairline.
        if (thematicBreakWidth >= 0) {
            paint.setStrokeWidth(thematicBreakWidth);
        }
    }

    public void applyHeadingStyle(@NonNull final Paint paint,
                                           @IntRange(from = 1, to = 6) final int level) {
        // The weight is faked on the current font rather than swapping fonts when no heading
        // typeface is set.
        if (headingTypeface == null) {
            paint.setFakeBoldText(true);
        } else {
            paint.setTypeface(headingTypeface);
        }
        // The Builder has no setter for headingScales, so the default table is used.
        final float[] headingScales = this.headingScales != null
                ? this.headingScales
                : MarkdownTheme.defaultHeadingScales;

        // The level is 1-based: level 3 on a 30px paint reads index 2 (1.17) and gives 35.1px. A
        // level above the array length throws, and level 0 fails on the array index. The scale
        // multiplies the paint's current size, so applying it twice to one paint compounds.
        if (headingScales != null && headingScales.length >= level) {
            final float originalTextSize = paint.getTextSize();
            final float scale = headingScales[level - 1];
            paint.setTextSize(originalTextSize * scale);
        } else {
            throw new IllegalStateException(
                    String.format(Locale.US, "Supplied heading level: %d is invalid, where " +
                            "configured heading sizes are: `%s`", level, Arrays.toString(headingScales)));
        }
    }

    public void applyLinkStyle(@NonNull final Paint paint) {
        paint.setUnderlineText(underlineLinks);
        // For a plain Paint with linkColor 0 the color is left as it was, because only a TextPaint
        // carries a link color to fall back on.
        if (linkColor != 0) {
            paint.setColor(linkColor);
        } else if (paint instanceof TextPaint) {
            paint.setColor(((TextPaint) paint).linkColor);
        }
    }

    /**
     * This overload is picked at compile time when the argument's static type is TextPaint, and it
     * gives the same result as the Paint version.
     */
    public void applyLinkStyle(@NonNull final TextPaint paint) {
        paint.setUnderlineText(underlineLinks);
        if (linkColor != 0) {
            paint.setColor(linkColor);
        } else {
            paint.setColor(paint.linkColor);
        }
    }

    public void applyTableBorderStyle(@NonNull final Paint paint) {
        final int color = tableBorderColor == 0 ? paint.getColor() : tableBorderColor;
        paint.setColor(color);
        // Here 0 means unset, so a zero-width border can't be requested; newBuilder presets 1dp.
        if (tableBorderWidth != 0) {
            paint.setStrokeWidth(tableBorderWidth);
        }
    }

    public void applyTableRowStyle(@NonNull final Paint paint) {
        final int color;
        if (tableRowColor == 0) {
            final int originalColor = paint.getColor();
            color = ColorUtils.withAlpha(originalColor, 25); // 10% opacity
        } else {
            color = tableRowColor;
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // The Builder default of -1 keeps the paint's stroke width, and newBuilder presets 4dp.
        if (tableRowStrokeWidth >= 0) {
            paint.setStrokeWidth(tableRowStrokeWidth);
        }
    }

    public int getIndentWidth() {
        return indentWidth;
    }

    public int getBlockMargin() {
        // A margin of 0 derives a quarter of the indent, rounded half up: an indent of 30 gives
        // (int)(7.5 + 0.5) = 8.
        return blockMargin == 0 ? (int) (indentWidth * 0.25F + 0.5F) : blockMargin;
    }

    public int getQuoteMargin(int indentWidth) {
        // The result is capped at half the smaller of the theme indent and the caller's indent.
        // E.g. a theme indent of 48 and a caller indent of 40 give a cap of 20, so quoteMargin 0
        // or 30 yields 20, while 10 stays 10.
        final int halfWidth = Math.min(this.indentWidth, indentWidth) / 2;
        return (quoteMargin == 0 || this.quoteMargin > halfWidth) ? halfWidth : quoteMargin;
    }

    public int getCodeBackgroundColor(@NonNull final Paint paint) {
        // When no inline background is set, the background is derived from the paint's current
        // color.
        return this.codeBackgroundColor != 0
                ? this.codeBackgroundColor : ColorUtils.withAlpha(paint.getColor(), 25);
    }

    public int getCodeBlockBackgroundColor(@NonNull final Paint paint) {
        int color;
        // The fallback runs in three steps: the block color, then the inline code background, then
        // the paint's color at low alpha.
        if (codeBlockBackgroundColor != 0) {
            color = codeBlockBackgroundColor;
        } else {
            color = codeBackgroundColor;
        }
        if (color == 0) {
            color = ColorUtils.withAlpha(paint.getColor(), 25); // 10% opacity
        }
        return color;
    }

    public int getCodeBlockPadding() {
        return codeBlockPadding;
    }

    /**
     * A mutable holder where fields left at 0 or null mean unset, the two stroke widths start at
     * -1, and underlineLinks starts true. The constructor is package-private, so callers outside
     * markdown.theme go through newBuilder.
     */
    public static class Builder  {
        @ColorInt
        private int linkColor;

        private boolean underlineLinks = true;

        @Px
        private int indentWidth;

        @Px
        private int blockMargin;

        @ColorInt
        private int blockQuoteColor;

        @ColorInt
        private int tableBorderColor;

        @Px
        private int tableBorderWidth;

        @Px
        private int quoteMargin;

        @ColorInt
        private int codeTextColor;

        @ColorInt
        private int codeColor;

        @ColorInt
        private int codeBackgroundColor;

        @ColorInt
        private int codeBlockBackgroundColor;

        @Px
        private int codeBlockPadding;

        private Typeface codeTypeface;

        private Typeface codeBlockTypeface;

        @Px
        private int codeTextSize;

        @Px
        private int codeBlockTextSize;

        @Px
        private int thematicBreakWidth = -1;

        @ColorInt
        private int thematicBreakColor;

        private Typeface headingTypeface;

        private float[] headingScales;

        @ColorInt
        private int tableRowColor;

        @Px
        private int tableRowStrokeWidth = -1;

        Builder() {
        }

        @NonNull
        public MarkdownTheme build() {
            // Each call builds a new theme from the builder's current values, so the builder can
            // be changed and built again.
            return new MarkdownTheme(this);
        }

        @NonNull
        public Builder setTableBorderWidth(@Px int tableBorderWidth) {
            // 0 is treated as unset by applyTableBorderStyle.
            this.tableBorderWidth = tableBorderWidth;
            return this;
        }

        @NonNull
        public Builder setCodeBackgroundColor(@ColorInt int codeBackgroundColor) {
            // Also used as the code-block background when no block color is set.
            this.codeBackgroundColor = codeBackgroundColor;
            return this;
        }

        @NonNull
        public Builder setCodeBlockBackgroundColor(@ColorInt int codeBlockBackgroundColor) {
            this.codeBlockBackgroundColor = codeBlockBackgroundColor;
            return this;
        }

        @NonNull
        public Builder setCodeBlockPadding(@Px int codeBlockPadding) {
            this.codeBlockPadding = codeBlockPadding;
            return this;
        }

        @NonNull
        public Builder setCodeColor(@ColorInt int codeColor) {
            this.codeColor = codeColor;
            return this;
        }

        @NonNull
        public Builder setCodeTextColor(@ColorInt int codeTextColor) {
            // Sets the inline code color, which is also the block color when codeColor is 0.
            this.codeTextColor = codeTextColor;
            return this;
        }

        @NonNull
        public Builder setThematicBreakWidth(@Px int thematicBreakWidth) {
            // A negative value keeps the paint's stroke width, while 0 is applied.
            this.thematicBreakWidth = thematicBreakWidth;
            return this;
        }

        @NonNull
        public Builder setLinkColor(@ColorInt int color) {
            // 0 falls back to the TextPaint's own link color.
            this.linkColor = color;
            return this;
        }

        @NonNull
        public Builder setTableRowStrokeWidth(@Px int tableRowStrokeWidth) {
            this.tableRowStrokeWidth = tableRowStrokeWidth;
            return this;
        }

        @NonNull
        public Builder setIndentWidth(@Px int indentWidth) {
            // This also drives the derived block margin and caps the quote margin.
            this.indentWidth = indentWidth;
            return this;
        }

        @NonNull
        public Builder setBlockQuoteColor(@ColorInt int blockQuoteColor) {
            // 0 restores the tint derived from the paint's color.
            this.blockQuoteColor = blockQuoteColor;
            return this;
        }

        @NonNull
        public Builder setBlockMargin(@Px int blockMargin) {
            // 0 makes getBlockMargin derive a quarter of indentWidth.
            this.blockMargin = blockMargin;
            return this;
        }
    }
}
