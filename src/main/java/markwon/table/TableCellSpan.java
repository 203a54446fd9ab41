/*
 * Draws one table row as a single replacement span. Each cell's text gets its own StaticLayout,
 * and the layouts sit side by side in equal-width columns across the width measured at draw time.
 * getSize reports the tallest cell plus padding as the row height and the last drawn width as the
 * span width. draw rebuilds the layouts when that width changes, then paints the row background,
 * borders and cell text. It asks the Invalidator for another pass when the tallest cell no longer
 * matches the height getSize reported. Images inside a cell trigger a rebuild of that cell's
 * layout through drawable callbacks.
 */
package markwon.table;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.noties.markwon.core.spans.TextLayoutSpan;
import io.noties.markwon.ext.tables.TableSpan;
import io.noties.markwon.ext.tables.TableTheme;
import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.image.AsyncDrawableSpan;

import java.util.ArrayList;
import java.util.List;

import app.text2.SpanUtils;
import app.text2.TextWidthUtils;

public class TableCellSpan extends ReplacementSpan {

    public static class Cell {

        /**
         * Only the values 1 and 2 have a special meaning in toAlignment; any other value lays the
         * text out normally.
         */
        final int alignment;
        final CharSequence text;

        public Cell(int alignment, CharSequence text) {
            this.alignment = alignment;
            this.text = text;
        }

        @NonNull
        @Override
        public String toString() {
            return "Cell{" +
                    "alignment=" + alignment +
                    ", text=" + text +
                    '}';
        }
    }

    /**
     * Called when the row must be measured and drawn again. TableSpans supplies it while the view
     * is attached and sets it back to null on detach.
     */
    public interface Invalidator {
        void invalidate();
    }

    /**
     * Reused for every background and border rectangle, so draw does not allocate a new one.
     */
    private final Rect bounds = new Rect();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final TableTheme styler;
    private final List<Cell> cells;
    /**
     * Kept index-aligned with cells: layouts.get(i) is the layout for cells.get(i).
     */
    private final List<Layout> layouts;

    /**
     * Copied from the drawing paint on each width change, so cell text uses the same size and
     * colour as the surrounding text.
     */
    private final TextPaint textPaint;

    private final boolean bold;
    private final boolean striped;

    private Invalidator invalidator;

    /**
     * Total row width from the last draw. It starts at 0, so getSize returns 0 until the first
     * draw, and that first draw always rebuilds the layouts.
     */
    private int width;

    /**
     * Tallest layout height as last reported by getSize. draw compares its own measurement against
     * this value.
     */
    private int cellHeight;

    public TableCellSpan(@NonNull TableTheme styler, @NonNull List<Cell> cells, boolean bold, boolean striped) {
        this.styler = styler;
        this.cells = cells;
        this.layouts = new ArrayList<>(cells.size());
        this.textPaint = new TextPaint();

        this.bold = bold;
        this.striped = striped;
    }

    // 1 = center, 2 = opposite, anything else = normal
    @SuppressLint("SwitchIntDef")
    private static Layout.Alignment toAlignment(int myAlignment) {
        switch (myAlignment) {
            case 1:
                return Layout.Alignment.ALIGN_CENTER;
            case 2:
                return Layout.Alignment.ALIGN_OPPOSITE;
            default:
                return Layout.Alignment.ALIGN_NORMAL;
        }
    }

    private void buildLayout(
            final int index,
            final int columnWidth,
            @NonNull final Cell cell) {

        // rebuilds this column's layout, e.g. when an image inside the cell changes
        final Runnable relayout = new Runnable() {
            @Override
            public void run() {
                // The invalidator is read when the runnable runs, not when it is built. Once the
                // view is detached, image updates rebuild nothing.
                final Invalidator invalidator = TableCellSpan.this.invalidator;
                if (invalidator != null) {
                    // The old layout is removed before buildLayout inserts the new one at the same
                    // index, which keeps the list the same length as cells. The column width
                    // captured at build time is reused.
                    layouts.remove(index);
                    buildLayout(index, columnWidth, cell);
                    invalidator.invalidate();
                }
            }
        };

        // Non-spannable text is wrapped so that spans can be queried on it and the layout can be
        // attached to it.
        final Spannable spannable =
                cell.text instanceof Spannable
                        ? (Spannable) cell.text
                        : new SpannableString(cell.text);

        // Spacing multiplier 1 and extra spacing 0 keep normal line height; includePad is false,
        // so no font padding is added above or below.
        final StaticLayout layout = new StaticLayout(
                spannable,
                textPaint,
                columnWidth,
                toAlignment(cell.alignment),
                1F, 0F, false
        );

        // Attaches the layout to the text so that spans inside the cell can reach the layout they
        // are drawn in.
        TextLayoutSpan.applyTo(spannable, layout);

        attachImageCallbacks(spannable, relayout);

        layouts.add(index, layout);
    }

    private void rebuildLayouts() {
        // Fake bold is set after textPaint has been copied from the drawing paint, because that
        // copy would otherwise overwrite it. Only header rows get it.
        textPaint.setFakeBoldText(bold);
        final int columns = cells.size();
        final int padding = styler.tableCellPadding() * 2;
        // Each layout gets the column width minus padding on both sides. For example, width 300
        // with 3 cells and padding 8 gives 100 - 16 = 84.
        final int columnWidth = cellWidth(columns) - padding;
        layouts.clear();
        final int size = cells.size();
        for (int i = 0; i < size; i++) {
            final Cell cell = cells.get(i);
            buildLayout(i, columnWidth, cell);
        }
    }

    private boolean widthChanged(int w) {
        return width != w;
    }

    private void attachImageCallbacks(@NonNull Spannable spanned, @NonNull final Runnable runnable) {

        final AsyncDrawableSpan[] drawables = spanned.getSpans(0, spanned.length(), AsyncDrawableSpan.class);
        if (drawables != null && drawables.length > 0) {
            for (AsyncDrawableSpan one : drawables) {
                final AsyncDrawable holder = one.getDrawable();
                // Only drawables that are not yet attached get this callback. When one of them
                // invalidates, for example after an image loads, the cell's layout is rebuilt.
                if (!holder.isAttached()) {
                    holder.setCallback2(new EmptyDrawableCallback() {
                        @Override
                        public void invalidateDrawable(@NonNull Drawable who) {
                            runnable.run();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void draw(
            @NonNull Canvas canvas,
            CharSequence text,
            @IntRange(from = 0) int start,
            @IntRange(from = 0) int end,
            float x,
            int top,
            int y,
            int bottom,
            @NonNull Paint paint) {

        // layouts are rebuilt whenever the available width changes
        final int newTotalWidth = TextWidthUtils.measureWidth(canvas, text);
        // The first draw always takes this branch, because width starts at 0.
        if (widthChanged(newTotalWidth)) {
            width = newTotalWidth;
            if (paint instanceof TextPaint) {
                textPaint.set(((TextPaint) paint));
            } else {
                textPaint.set(paint);
            }
            rebuildLayouts();
        }

        final int padding = styler.tableCellPadding();

        final int columns = layouts.size();

        final int columnWidth = cellWidth(columns);
        // width2 floors the per-column width while cellWidth rounds it, so w is 0 or 1. For
        // example, width 301 over 2 columns gives 151 - 150 = 1.
        final int width2 = width / columns;
        final int w = columnWidth - width2;

        // draw background (header, striped or regular row)
        if (bold) {
            styler.applyTableHeaderRowStyle(fillPaint);
        } else if (striped) {
            styler.applyTableOddRowStyle(fillPaint);
        } else {
            styler.applyTableEvenRowStyle(fillPaint);
        }

        // The background fill is skipped entirely when the theme leaves the row colour
        // transparent.
        if (fillPaint.getColor() != Color.TRANSPARENT) {
            final int save = canvas.save();
            try {
                final int height = bottom - top;
                bounds.set(0, 0, width, height);
                canvas.translate(x, top);
                canvas.drawRect(bounds, fillPaint);
            } finally {
                canvas.restoreToCount(save);
            }
        }

        // draw column divider + row divider
        fillPaint.set(paint);

        // fillPaint was reset from the drawing paint just before this, so the row background
        // colour cannot leak into the borders.
        styler.applyTableBorderStyle(fillPaint);

        final int outerBorderSize = styler.tableBorderWidth(fillPaint);

        final boolean hasOuterBorder = outerBorderSize > 0;
        boolean topBorderDrawn = false;

        final int height = bottom - top;
        // A quarter of the space left after the tallest cell is added above the text. For example,
        // height 60 with cellHeight 40 gives 5.
        final int topAndBottomPadding = (height - cellHeight) / 4;

        if (hasOuterBorder) {
            // text must be Spanned here, because it is cast without a check.
            final Spanned spanned = (Spanned) text;
            final TableSpan[] dividerSpan = spanned.getSpans(start, end, TableSpan.class);
            if (dividerSpan != null && dividerSpan.length > 0) {
                // Top border only when a TableSpan starts where this row starts.
                if (SpanUtils.hasSpanStart(start, text, dividerSpan[0])) {
                    topBorderDrawn = true;
                    bounds.set((int) x, top, width, top + outerBorderSize);
                    canvas.drawRect(bounds, fillPaint);
                }
            }

            // A bottom border is drawn on every row that has a border width, so consecutive rows
            // share one line between them.
            bounds.set((int) x, bottom - outerBorderSize, width, bottom);
            canvas.drawRect(bounds, fillPaint);
        }

        // Inner dividers are centred on the column boundary, half a border width on each side of
        // it.
        final int columnWidthOffset = outerBorderSize / 2;
        final int outerBorderTop = topBorderDrawn ? outerBorderSize : 0;
        // Vertical dividers run from below any top border down to the top of the bottom border,
        // relative to the row top, so they do not overlap those lines.
        final int outerBorderBottom = height - outerBorderSize;

        // This local shadows the field and collects the tallest layout drawn during this pass.
        int cellHeight = 0;

        Layout layout;
        int layoutHeight;
        for (int i = 0; i < columns; i++) {

            layout = layouts.get(i);

            final int save = canvas.save();
            try {
                canvas.translate(x + (i * columnWidth), top);

                if (hasOuterBorder) {
					if (i == 0) { // outer first
                        bounds.set(0, outerBorderTop, outerBorderSize, outerBorderBottom);
                    } else { // outer
                        bounds.set(
                                -columnWidthOffset,
                                outerBorderTop,
                                columnWidthOffset,
                                outerBorderBottom
                        );
                    }

                    canvas.drawRect(bounds, fillPaint);

                    if (i == columns - 1) {
                        // The right outer border is pulled left by w so that it ends exactly at
                        // width. For example, with width 301 over 2 columns, the last column
                        // starts at 151 and its border ends at 151 + 150 = 301.
                        bounds.set(
                                columnWidth - outerBorderSize - w,
                                outerBorderTop,
                                columnWidth - w,
                                outerBorderBottom
                        );
                        canvas.drawRect(bounds, fillPaint);
                    }
                }

                // Text is inset by the cell padding horizontally, and by the padding plus the
                // extra vertical space computed above.
                canvas.translate(padding, padding + topAndBottomPadding);
                layout.draw(canvas);

                layoutHeight = layout.getHeight();
                if (layoutHeight > cellHeight) {
                    cellHeight = layoutHeight;
                }
            } finally {
                canvas.restoreToCount(save);
            }
        }

        // When the tallest cell differs from the height getSize reported, for example after a
        // rebuild at a new width, a new measure is requested so the row height follows.
        if (this.cellHeight != cellHeight) {
            final Invalidator invalidator = this.invalidator;
            if (invalidator != null) {
                invalidator.invalidate();
            }
        }
    }

    protected int cellWidth(int columns) {
        // Rounds the per-column width half up. For example, 100 over 3 columns gives 33, and 301
        // over 2 gives 151.
        return (int) (width * 1.F / columns + .5F);
    }

    public void setInvalidator(@Nullable Invalidator invalidator) {
        this.invalidator = invalidator;
    }

    @Override
    public int getSize(
            @NonNull Paint paint,
            CharSequence text,
            @IntRange(from = 0) int start,
            @IntRange(from = 0) int end,
            @Nullable Paint.FontMetricsInt fm) {

        // Before the first draw, or when fm is null, the metrics and cellHeight are left
        // untouched.
        if (layouts.size() > 0 && fm != null) {

            int height = 0;

            for (Layout layout : layouts) {
                final int layoutHeight = layout.getHeight();
                if (layoutHeight > height) {
                    height = layoutHeight;
                }
            }

            cellHeight = height;

            // The whole row sits above the baseline: its height is the tallest cell plus padding
            // on top and bottom, and the descent is 0.
            fm.ascent = -(height + styler.tableCellPadding() * 2);
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        return width;
    }

    /**
     * Only invalidateDrawable matters for cells; subclasses supply it, and scheduling calls are
     * ignored.
     */
    private static abstract class EmptyDrawableCallback implements Drawable.Callback {
        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {

        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {

        }
    }
}
