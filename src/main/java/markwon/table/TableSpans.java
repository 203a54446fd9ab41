/*
 * Connects a TextView to the TableCellSpan objects in its text. attach gives each span an
 * invalidator that re-sets the view's text through a posted runnable, and detach clears those
 * invalidators. attach also installs a listener, at most once per view and tracked through a view
 * tag, that runs detach when the view leaves its window.
 */
package markwon.table;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

abstract class TableSpans {

    @Nullable
    private static Object[] findSpans(@NonNull TextView textView) {
        final Object[] result;
        final CharSequence text = textView.getText();
        if (!TextUtils.isEmpty(text)
                && text instanceof Spanned) {
            result = ((Spanned) text).getSpans(
                    0,
                    text.length(),
                    TableCellSpan.class
            );
        } else {
            result = null;
        }
        return result;
    }

    static void attach(@NonNull final TextView textView) {

        final Object[] spans = findSpans(textView);
        if (spans != null && spans.length > 0) {

            // The tag marks that a detach listener is already installed, so repeated attach calls
            // do not stack listeners.
            if (textView.getTag(TableTags.ATTACH_LISTENER) == null) {

                final View.OnAttachStateChangeListener stateChangeListener = new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // nothing to do here
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        detach(textView);
                        textView.removeOnAttachStateChangeListener(this);
                        // Clearing the tag lets a later attach install a fresh listener.
                        textView.setTag(TableTags.ATTACH_LISTENER, null);
                    }
                };

                textView.addOnAttachStateChangeListener(stateChangeListener);
                textView.setTag(TableTags.ATTACH_LISTENER, stateChangeListener);
            }

            // One invalidator is shared by all spans of this view. Removing any pending runnable
            // before posting merges several invalidations into a single setText.
            final TableCellSpan.Invalidator invalidator = new TableCellSpan.Invalidator() {

                final Runnable relayout = new Runnable() {
                    @Override
                    public void run() {
                        // Setting the same text again makes the TextView measure again, so each
                        // span's getSize reports its new height.
                        textView.setText(textView.getText());
                    }
                };

                @Override
                public void invalidate() {
                    textView.removeCallbacks(relayout);
                    textView.post(relayout);
                }
            };

            for (Object o : spans) {
                ((TableCellSpan) o).setInvalidator(invalidator);
            }
        }
    }

    /**
     * With a null invalidator, image updates and height changes in the spans no longer trigger any
     * relayout.
     */
    static void detach(@NonNull TextView textView) {
        final Object[] spans = findSpans(textView);
        if (spans != null && spans.length > 0) {
            for (Object o : spans) {
                ((TableCellSpan) o).setInvalidator(null);
            }
        }
    }
}
