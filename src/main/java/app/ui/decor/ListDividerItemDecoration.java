/*
 * Draws the theme's list divider drawable under every visible child of a RecyclerView, spanning
 * the list's width inside its horizontal padding.
 */
package app.ui.decor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public ListDividerItemDecoration(Context c) {
        // Reads android.R.attr.listDivider from the context's theme, and the TypedArray is
        // recycled once the drawable is taken.
        int[] attrs = new int[] {android.R.attr.listDivider};
        TypedArray array = c.obtainStyledAttributes(attrs);
        this.divider = array.getDrawable(0);
        array.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Each divider sits just below the child's bottom margin and is one intrinsic height
            // tall: a child ending at 200 with margin 8 and a 2-pixel drawable gets a divider from
            // 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(c);
        }
    }
}
