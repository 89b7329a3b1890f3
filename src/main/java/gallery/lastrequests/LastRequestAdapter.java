/*
 * Adapter for the last-request rows: each row shows a stored string with a delete icon. The row
 * and the icon both forward clicks to one OnItemActionListener, with the row's string in the
 * view's tag. The listener has no default and must be assigned before any row is clicked.
 */
package gallery.lastrequests;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draletro.wallpapergallery.R;

public class LastRequestAdapter extends BaseRecyclerAdapter<String, LastRequestAdapter.LastRequestViewHolder> {

    /**
     * Receives both row and delete clicks; it is set from outside, since the constructor takes
     * only the inflater.
     */
    public OnItemActionListener listener;


    public LastRequestAdapter(LayoutInflater inflater) {
        super(inflater);
    }


    public class LastRequestViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;
        public final ImageView deleteButton;

        public LastRequestViewHolder(View v) {
            super(v);
            // Both views are looked up once per holder from the item_last_request layout.
            textView = (TextView) v.findViewById(R.id.text);
            deleteButton = (ImageView) v.findViewById(R.id.iv_delete);


            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // As in the delete handler, a click during a removal animation, when the
                    // position is -1 or past the end, is ignored.
                    if (getAdapterPosition() < 0 || getAdapterPosition() >= items.size()) return;
                    view.setTag(items.get(getAdapterPosition()));
                    listener.onItemClick(getAdapterPosition(), view);
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same position guard as the row click; the tag hands the listener
                    // the string being deleted along with its position.
                    if (getAdapterPosition() >= 0 && getAdapterPosition() < items.size()) {
                        view.setTag(items.get(getAdapterPosition()));
                        listener.onDeleteClick(getAdapterPosition(), view);
                    }
                }
            });
        }
    }

    @Override
    public LastRequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent supplies the layout parameters, while attachToRoot false leaves adding the
        // view to the RecyclerView.
        View v = inflater.inflate(R.layout.item_last_request, parent, false);

        return new LastRequestViewHolder(v);
    }


    @Override
    public int getMaxItems() {
        // The cap this adapter reports is 50 entries.
        return 50;
    }


}
