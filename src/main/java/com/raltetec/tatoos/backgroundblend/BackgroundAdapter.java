/*
 * Feeds a RecyclerView with background thumbnails. For each position, Glide loads
 * AppConfig.imagePathPrefix plus paths[pos] into an inflated item_main_image row, and the row is
 * labelled with the matching entry of the background_words array when one exists. Taps on a row go
 * to the OnItemClickListener with the holder's adapter position, so the caller decides what
 * selecting a background does.
 */
package com.raltetec.tatoos.backgroundblend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.raltetec.christmasphotoeditor.R;
import com.raltetec.tatoos.utils.AppConfig;

public class BackgroundAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnItemClickListener listener;
    private String[] paths;

    /**
     * The paths array is kept by reference and its length is the item count, so it must not be
     * null.
     */
    BackgroundAdapter(Context context,String[] paths, OnItemClickListener listener) {

        this.context = context;
        this.paths =paths;
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_image, parent, false));
    }

    /**
     * The word array is read from resources on every bind. Positions past its length get no label
     * and the TextView is set to GONE, so with 3 words and 5 paths, positions 3 and 4 show only
     * the image.
     */
    public void bindItemHolder(ItemHolder holder, final int pos) {
        String[] words = context.getResources().getStringArray(R.array.background_words);
        holder.word.setText(pos < words.length ? words[pos] : null);
        holder.word.setVisibility(pos < words.length ? View.VISIBLE : View.GONE);

        RequestBuilder<Drawable> builder = Glide
							.with(context)
							.load(AppConfig.imagePathPrefix+paths[pos]).apply(new RequestOptions().a());
                            // Both callbacks return false, which lets Glide go on to set the
                            // loaded drawable, or handle the failure, on the target itself.
                            builder.listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

				}).into(holder.image);

    }

    public int getItemCount() {
        return paths.length;
    }

    /**
     * Every position reports the same id, 0.
     */
    public long getItemId(int pos) {
        return 0;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindItemHolder((ItemHolder) holder, pos);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView word;

        private ItemHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
            word = itemView.findViewById(R.id.word);
            // getAdapterPosition is read at click time rather than captured at bind, so the
            // reported index follows later changes to the list; it can be RecyclerView.NO_POSITION
            // (-1) while the row is being removed.
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
