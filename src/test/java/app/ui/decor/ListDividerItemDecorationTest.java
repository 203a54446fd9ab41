/*
 * Checks that ListDividerItemDecoration draws a divider under each row of a RecyclerView, kept
 * inside the list's horizontal padding. A SettingsActivity supplies a themed context. A list of
 * two 20-pixel rows is measured and laid out by hand at 100 by 100. The decoration then draws
 * straight onto a blank bitmap whose pixels are sampled.
 */
package app.ui.decor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.sellelor.SelleLor.Dev.ui.settings.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListDividerItemDecorationTest {
    @Test
    public void drawsTheThemeDividerBelowEachRowInsideThePadding() {
        // The activity supplies the themed context that the list and the decoration are built
        // with.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setPadding(10, 0, 10, 0);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
                return new RecyclerView.ViewHolder(row) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 2; }
        });
        // No window is involved, so measure and layout are called directly. The rows then sit at y
        // 0 to 20 and 20 to 40 before onDraw runs.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 100);

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        new ListDividerItemDecoration(activity).onDraw(new Canvas(bitmap), list, new RecyclerView.State());
        // A divider starts at each row's bottom, y 20 and y 40, seen here at x 50 inside the
        // padding.
        assertNotEquals(0, bitmap.getPixel(50, 20));
        assertNotEquals(0, bitmap.getPixel(50, 40));
        // x 5 lies in the left padding of 10, so nothing is drawn there. y 10 is mid-row, so it
        // stays clear too.
        assertEquals(0, bitmap.getPixel(5, 20));
        assertEquals(0, bitmap.getPixel(50, 10));
    }
}
