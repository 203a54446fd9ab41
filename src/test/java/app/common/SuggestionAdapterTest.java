/*
 * Checks SuggestionAdapter's filtering and its rows. A prefix filter keeps the matching
 * suggestions, and each row shows its text on one ellipsized line with the given icon. A row view
 * passed back in is reused and rebound rather than replaced.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.SelleLor.Dev.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SuggestionAdapterTest {
    @Test
    public void filtersByPrefixAndShowsRowsInTheFixedLayout() {
        ColorDrawable icon = new ColorDrawable(0xFF3F51B5);
        SuggestionAdapter adapter = new SuggestionAdapter(RuntimeEnvironment.getApplication(),
                new String[] {"Rock", "Jazz", "rap news"}, icon, true);
        adapter.getFilter().filter("R");
        // Filtering publishes its results through the main looper, so the looper is idled before
        // the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        // "R" matches both "Rock" and "rap news", so the match ignores case; "Jazz" is dropped.
        assertEquals(2, adapter.getCount());

        // Passing no convertView makes the adapter inflate a new row.
        View row = adapter.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        TextView title = row.findViewById(R.id.suggestion_adapter_item_text);
        assertEquals("rap news", title.getText().toString());
        assertEquals(TextUtils.TruncateAt.END, title.getEllipsize());
        assertSame(icon, ((ImageView) row.findViewById(R.id.suggestion_adapter_item_icon)).getDrawable());
        // The same view comes back, and its text now shows the item at position 0.
        assertSame(row, adapter.getView(0, row, null));
        assertEquals("Rock", title.getText().toString());
    }
}
