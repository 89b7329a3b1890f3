/*
 * Builds a search bar entirely in code: a row of arrow, search icon, placeholder, text field,
 * clear and menu icons, then a one-pixel divider, then a list of past queries. A single flag,
 * searchEnabled, decides which of these show, and showState applies it. enableSearch and
 * disableSearch flip the flag and tell the listener. confirm records a query at the top of the
 * adapter's list and passes it on. Taps on stored queries come back through the
 * OnItemActionListener methods and reuse confirm.
 */
package com.draletro.wallpapergallery.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gallery.lastrequests.BaseRecyclerAdapter;
import gallery.lastrequests.LastRequestAdapter;

import java.util.List;

/**
 * Search bar: a placeholder that opens the search field, a back arrow, a clear button, a popup
 * menu and the list of last queries under it.
 */
public class MaterialSearchBar extends LinearLayout implements BaseRecyclerAdapter.OnItemActionListener {

    /**
     * Passed to onButtonClicked when the back arrow is tapped.
     */
    public static final int BUTTON_BACK = 3;

    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        void onButtonClicked(int buttonCode);
    }

    public OnSearchActionListener listener;
    /**
     * False shows the placeholder and search icon; true shows the field, arrow, clear icon and
     * suggestions.
     */
    public boolean searchEnabled;
    public final ImageView searchIcon, arrowIcon, clearIcon, menuIcon;
    public final TextView placeHolder;
    public final EditText searchEdit;
    public final View divider;
    public final RecyclerView suggestionsList;
    public final LastRequestAdapter adapter;
    public PopupMenu popupMenu;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        // icon adds each view at the end of the bar, so the call order here fixes the
        // left-to-right order: arrow, search icon, placeholder, field, clear, menu.
        arrowIcon = icon(bar, android.R.drawable.ic_media_previous);
        searchIcon = icon(bar, android.R.drawable.ic_menu_search);
        placeHolder = new TextView(context);
        placeHolder.setText("Search");
        // Width 0 with weight 1 lets the placeholder, or the field in its place, fill the space
        // the icons leave; only one of the two is visible at a time.
        bar.addView(placeHolder, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        searchEdit = new EditText(context);
        searchEdit.setSingleLine();
        searchEdit.setHint("Search");
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        bar.addView(searchEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        clearIcon = icon(bar, android.R.drawable.ic_menu_close_clear_cancel);
        menuIcon = icon(bar, android.R.drawable.ic_menu_more);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        divider = new View(context);
        // The divider is one pixel high, and like the menu icon it is never hidden by showState.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        suggestionsList = new RecyclerView(context);
        suggestionsList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LastRequestAdapter(LayoutInflater.from(context));
        // Routes taps on suggestion rows back to onItemClick and onDeleteClick here.
        adapter.listener = this;
        suggestionsList.setAdapter(adapter);
        addView(suggestionsList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        placeHolder.setOnClickListener(v -> enableSearch());
        searchIcon.setOnClickListener(v -> enableSearch());
        arrowIcon.setOnClickListener(v -> {
            if (listener != null) listener.onButtonClicked(BUTTON_BACK);
        });
        // Clears only the text; the search stays enabled.
        clearIcon.setOnClickListener(v -> searchEdit.setText(""));
        menuIcon.setOnClickListener(v -> {
            if (popupMenu != null) popupMenu.show();
        });
        // Any editor action, not only the search key, confirms the current text; returning true
        // consumes it.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            confirm(searchEdit.getText().toString());
            return true;
        });
        // searchEnabled starts false, so the bar opens closed.
        showState();
    }

    public ImageView icon(LinearLayout bar, int drawable) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(drawable);
        bar.addView(icon);
        return icon;
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates menuRes into the popup menu that the menu icon opens.
     */
    public void inflateMenu(int menuRes) {
        // Each call replaces the earlier menu; until the first call the menu icon does nothing and
        // getMenu returns null.
        popupMenu = new PopupMenu(getContext(), menuIcon);
        popupMenu.inflate(menuRes);
    }

    public PopupMenu getMenu() {
        return popupMenu;
    }

    public void enableSearch() {
        // Both enable and disable return early when already in the wanted state, so the listener
        // hears of each change once.
        if (searchEnabled) return;
        searchEnabled = true;
        showState();
        // Focus is requested after showState because a GONE field can't take it.
        searchEdit.requestFocus();
        if (listener != null) listener.onSearchStateChanged(true);
    }

    /**
     * Disables the search: the field is cleared and closed and the listener is told.
     */
    public void disableSearch() {
        if (!searchEnabled) return;
        searchEnabled = false;
        // The text is cleared before the field is hidden, so a later enableSearch opens an empty
        // field.
        searchEdit.setText("");
        showState();
        if (listener != null) listener.onSearchStateChanged(false);
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    public String getText() {
        return searchEdit.getText().toString();
    }

    /**
     * A confirmed query moves to the top of the suggestions, which keep at most getMaxItems().
     */
    public void confirm(String query) {
        // Blank or whitespace-only text is ignored; other text is stored as typed, without
        // trimming, and searchEnabled is left as it is.
        if (query.trim().isEmpty()) return;
        // Example with a cap of 3 and items [a, b, c]: confirming b gives [b, a, c]; confirming d
        // gives [d, b, a, c], which is cut back to [d, b, a].
        adapter.items.remove(query);
        adapter.items.add(0, query);
        while (adapter.items.size() > adapter.getMaxItems()) {
            adapter.items.remove(adapter.items.size() - 1);
        }
        adapter.notifyDataSetChanged();
        if (listener != null) listener.onSearchConfirmed(query);
    }

    public List<String> getLastSuggestions() {
        // Returns the adapter's own list, not a copy; changing it directly skips
        // notifyDataSetChanged.
        return adapter.items;
    }

    public void setLastSuggestions(List<String> suggestions) {
        // The given list becomes the adapter's storage, and confirm later adds to and removes from
        // it, so it must be modifiable.
        adapter.items = suggestions;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, View v) {
        // The query comes from the row's tag, not from position. Search is enabled first so the
        // field can show it; confirm then moves it to the top and tells the listener.
        enableSearch();
        searchEdit.setText((String) v.getTag());
        confirm((String) v.getTag());
    }

    @Override
    public void onDeleteClick(int position, View v) {
        // Removal is left to the adapter, which is given both the position and the row's text.
        adapter.removeItem(position, (String) v.getTag());
    }

    public void showState() {
        placeHolder.setVisibility(searchEnabled ? GONE : VISIBLE);
        searchIcon.setVisibility(searchEnabled ? GONE : VISIBLE);
        searchEdit.setVisibility(searchEnabled ? VISIBLE : GONE);
        arrowIcon.setVisibility(searchEnabled ? VISIBLE : GONE);
        clearIcon.setVisibility(searchEnabled ? VISIBLE : GONE);
        suggestionsList.setVisibility(searchEnabled ? VISIBLE : GONE);
    }

    public void setArrowIconTint(int color) { arrowIcon.setColorFilter(color); }

    public void setClearIconTint(int color) { clearIcon.setColorFilter(color); }

    public void setMenuIconTint(int color) { menuIcon.setColorFilter(color); }

    public void setSearchIconTint(int color) { searchIcon.setColorFilter(color); }

    public void setDividerColor(int color) { divider.setBackgroundColor(color); }

    public void setTextColor(int color) { searchEdit.setTextColor(color); }

    public void setTextHighlightColor(int color) { searchEdit.setHighlightColor(color); }

    public void setTextHintColor(int color) { searchEdit.setHintTextColor(color); }

    public void setPlaceHolderColor(int color) { placeHolder.setTextColor(color); }
}
