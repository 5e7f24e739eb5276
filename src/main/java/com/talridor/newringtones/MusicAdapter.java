/*
 * Binds one mixed list to a RecyclerView: each Music item gets an inflated row with title,
 * duration and a play control, and any other item gets an AdmobUtils ad slot bound with it cast to
 * NativeAd. The playing flag and the stored "index.click" value are read only while a row binds,
 * so after changing either a caller must notify the adapter for the rows to change.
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
import com.talridor.newringtones.model.Music;

import java.util.List;

/**
 * Rows for songs and ad slots (a NativeAd, or null while not filled); the rows come from items. A song row shows its title
 * and duration; its play control and the row itself report to the listener. The row whose
 * position is stored under "index.click" shows that it plays while playing is set.
 */
public class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_MUSIC = 0;
    private static final int TYPE_AD = 1;

    public interface OnMusicActionListener {
        void onPlayClicked(int position);

        void onSongSelected(List<Object> items, int position);
    }

    private final Context context;
    private final List<Object> items;
    private OnMusicActionListener listener;
    /**
     * Changed only through setPlaying, which refreshes no row by itself.
     */
    private boolean playing;

    public MusicAdapter(Context context, List<Object> items, List<Music> musicList) {
        this.context = context;
        this.items = items;
    }

    public void setOnMusicActionListener(OnMusicActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<Object> getItems() {
        return items;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public int getItemViewType(int position) {
        // instanceof is false for null, so an unfilled ad slot still gets the ad view type.
        return items.get(position) instanceof Music ? TYPE_MUSIC : TYPE_AD;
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_music, parent, false);
        return new MusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Ad slots return here, so the song casts below only ever see Music items.
        if (!(holder instanceof MusicViewHolder)) {
            ((AdmobUtils.AdSlotHolder) holder).bind((NativeAd) item);
            return;
        }
        MusicViewHolder musicHolder = (MusicViewHolder) holder;
        Music music = (Music) item;
        musicHolder.title.setText(music.getLangTitle());
        musicHolder.duration.setText(MediaUtils.formatDuration(music.getSongDuration()));
        // Example: with playing true and "index.click" at 3, row 3 shows stop and every other row
        // shows play; the position counts ad rows, and the default 1000 matches no row below 1000.
        boolean isPlaying = playing
                && PrefsUtils.getInstance().getPreferences().getInt("index.click", 1000) == position;
        musicHolder.play.setText(isPlaying ? R.string.stop : R.string.play);
    }

    private class MusicViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView duration;
        final TextView play;

        MusicViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.music_title);
            duration = itemView.findViewById(R.id.music_duration);
            play = itemView.findViewById(R.id.btn_play);
            // Neither listener call checks for null, so setOnMusicActionListener must run before a
            // tap; the position is read at tap time, so it follows rows moved since binding.
            play.setOnClickListener(v -> listener.onPlayClicked(getAdapterPosition()));
            itemView.setOnClickListener(v -> listener.onSongSelected(items, getAdapterPosition()));
        }
    }
}
