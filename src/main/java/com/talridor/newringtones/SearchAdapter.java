/*
 * Shows a list of strings in a RecyclerView, one text row per entry, and reports taps by adapter
 * position to a listener set through setOnItemClickListener. The adapter keeps the list it was
 * given rather than a copy. Changes to that list therefore show up only after the caller notifies
 * the adapter.
 */
package com.talridor.newringtones;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private ArrayList<String> items = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public SearchAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only SearchViewHolder instances.
        SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
        searchViewHolder.nameView.setText(this.items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View searchView = LayoutInflater.from(context)
                .inflate(R.layout.search_item, parent, false);

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(

                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMargins(20, 20, 20, 20);

        // The second setLayoutParams call replaces the first. Rows end up full width with wrapped
        // height and 20-pixel margins on every side.
        searchView.setLayoutParams(layoutParams);

        searchView.setLayoutParams(marginLayoutParams);



        return new SearchAdapter.SearchViewHolder(searchView);
    }

    private class SearchViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.searchName);
            // The click listener is on the text view, not the whole row, so only taps on the text
            // are reported. The position is read at click time, so it follows later moves in the
            // list.
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
