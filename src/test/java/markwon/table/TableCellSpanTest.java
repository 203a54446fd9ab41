/*
 * Robolectric test of a TableCellSpan row laid over the same range as a TableSpan in a TextView.
 * Drawing it on a recording canvas must give each cell's text and six rectangles. Measuring it
 * must give the drawn width and room for the cell padding. Once the main looper runs, the view
 * must hold a new text object.
 */
package markwon.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextPaint;
import android.widget.TextView;

import io.noties.markwon.ext.tables.TableSpan;
import io.noties.markwon.ext.tables.TableTheme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TableCellSpanTest {
    @Test
    public void rowDrawsItsCellsAndAsksTheAttachedViewToRemeasure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TableTheme theme = TableTheme.create(activity);
        TableCellSpan row = new TableCellSpan(theme, Arrays.asList(new TableCellSpan.Cell(0, "ab"), new TableCellSpan.Cell(2, "cd")), false, true);
        SpannableString text = new SpannableString("row");
        text.setSpan(new TableSpan(), 0, 3, 0);
        text.setSpan(row, 0, 3, 0);
        TextView view = new TextView(activity);
        view.setText(text, TextView.BufferType.SPANNABLE);
        activity.setContentView(view);
        // Captured before drawing, so the last assertion can show that the view swapped in a new
        // text object.
        CharSequence shown = view.getText();
        TableSpans.attach(view);

        List<Rect> rects = new ArrayList<>();
        List<String> drawn = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888)) {
            // Copied, since the drawing code may reuse one Rect for each border.
            @Override public void drawRect(Rect r, Paint p) { rects.add(new Rect(r)); }
            @Override public void drawTextRun(CharSequence t, int s, int e, int cs, int ce, float x, float y, boolean r, Paint p) { drawn.add(t.subSequence(s, e).toString()); }
        };
        // Draws at x 0 from top 0 to bottom 60, with the baseline at 40.
        row.draw(canvas, view.getText(), 0, 3, 0, 0, 40, 60, new TextPaint());
        assertEquals(Arrays.asList("ab", "cd"), drawn);
        // striped background, top border (the table starts on this row), bottom border, three column borders
        assertEquals(6, rects.size());
        assertEquals(new Rect(0, 0, 200, 1), rects.get(1));

        Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
        // 200 equals the width of the canvas the row was just drawn on.
        assertEquals(200, row.getSize(new Paint(), text, 0, 3, fm));
        // An ascent beyond twice the padding leaves room for padding above and below the text.
        assertTrue(fm.ascent < -2 * theme.tableCellPadding());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(shown, view.getText());
    }
}
