/*
 * Binds a mixed list to a RecyclerView: the class of each item picks its view type, so Category
 * items get an inflated title row and any other item gets an AdmobUtils ad slot bound with it cast
 * to NativeAd. The list is kept as given, not copied, so changes made to it show only after the
 * adapter is notified.
 */
package com.talridor.newringtones;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.talridor.newringtones.admob.AdmobUtils;

import java.util.List;

/**
 * Rows for Category entries and ad slots (a NativeAd, or null while not filled). A tap on a
 * category reports its position in the list.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_AD = 1;

    public interface OnTopicClickListener {
        void onTopicClick(int position);
    }

    private final Context context;
    private final List<Object> items;
    /**
     * May stay null; taps are then ignored.
     */
    private OnTopicClickListener listener;

    public CategoryAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnTopicClickListener(OnTopicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // instanceof is false for null, so an unfilled ad slot still gets the ad view type.
        return items.get(position) instanceof Category ? TYPE_CATEGORY : TYPE_AD;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new AdmobUtils.AdSlotHolder(context);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // The holder's class follows from the view type chosen above, so each cast matches its
        // item.
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).title.setText(((Category) item).getLangTitle());
        } else {
            ((AdmobUtils.AdSlotHolder) holder).bind((NativeAd) item);
        }
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        CategoryViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.category_title);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // Read at tap time, so it follows rows moved since binding; it counts ad rows
                    // too, so with an ad at 0 the first category reports 1.
                    listener.onTopicClick(getAdapterPosition());
                }
            });
        }
    }
}
