package app.text2;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;

import io.noties.markwon.core.spans.TextLayoutSpan;
import io.noties.markwon.core.spans.TextViewSpan;

public abstract class TextWidthUtils {

    /**
     * Measure usable width of view that currently draw given text
     *
     * @param canvas Target canvas
     * @param text   Target text
     * @return       Usable width of line
     */
    public static int measureWidth(@NonNull Canvas canvas, @NonNull CharSequence text) {
        // Width is taken from the span's layout first, then its view, and the canvas width is used
        // only when neither is found.
        if (text instanceof Spanned) {
            final Layout layout = TextLayoutSpan.layoutOf((Spanned) text);
            if (layout != null) return layout.getWidth();
            final View view = TextViewSpan.textViewOf((Spanned) text);
            if (view != null) {
                // Horizontal padding is excluded: a 400px view with 16px padding on each side
                // gives 368.
                return view.getWidth() - (view.getPaddingLeft() + view.getPaddingRight());
            }
        }

        return canvas.getWidth();
    }
}
