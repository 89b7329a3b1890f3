/*
 * Base RecyclerView adapter that keeps its rows in a list that starts empty, reports the count,
 * binds rows and removes one with a removal notice. Binding casts each holder to
 * LastRequestViewHolder and each item to String, so only subclasses using those types can bind.
 */
package gallery.lastrequests;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<S, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V>
        implements Filterable {

    public interface OnItemActionListener {
        void onItemClick(int position, View v);

        void onDeleteClick(int position, View v);
    }

    public List<S> items;

    public final LayoutInflater inflater;

    public int limit = 5;

    /**
     * Each subclass supplies its own cap for the list size.
     */
    public abstract int getMaxItems();

    public BaseRecyclerAdapter(LayoutInflater inflater) {
        items = new ArrayList<>();
        this.inflater = inflater;
    }

    /**
     * A null item, or one not in the list, changes nothing; otherwise the caller's position is
     * announced as removed and the first equal element is taken out of items.
     */
    public void removeItem(int adapterPosition, S item) {
        if (item == null) {
            return;
        }
        if (items.contains(item)) {
            notifyItemRemoved(adapterPosition);
            items.remove(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(V holder, int position) {
        S item = items.get(position);
        // Items are always strings shown by the last request rows
        ((LastRequestAdapter.LastRequestViewHolder) holder).textView.setText((String) item);
    }

    @Override
    public Filter getFilter() {

        return null;
    }


}
