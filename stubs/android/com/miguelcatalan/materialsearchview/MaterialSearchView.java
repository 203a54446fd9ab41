// Stand-in for the MaterialSearchView UI library (com.miguelcatalan:materialsearchview), which no
// registry here serves: a small working search view, a FrameLayout with one EditText that the
// action bar's search item opens, with only the members the app calls.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText searchText;
    private OnQueryTextListener listener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchText = new EditText(context);
        searchText.setSingleLine();
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setBackgroundColor(0xFFFFFFFF);
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            submit();
            return true;
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null && isSearchOpen()) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addView(searchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /** Tapping the item opens the search field. */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(item -> {
            showSearch();
            return true;
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    private void showSearch() {
        setVisibility(VISIBLE);
        searchText.requestFocus();
    }

    private void closeSearch() {
        setVisibility(GONE);
        searchText.setText(null);
    }

    private boolean isSearchOpen() {
        return getVisibility() == VISIBLE;
    }

    /** As the library does: a listener that returns false lets the search close. */
    private void submit() {
        String query = searchText.getText().toString();
        if (query.trim().isEmpty()) {
            return;
        }
        if (listener == null || !listener.onQueryTextSubmit(query)) {
            closeSearch();
        }
    }
}
