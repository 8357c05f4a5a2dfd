/*
 * Shows one sticker category as a three-column grid. onCreateView reads the "category" argument,
 * showCategory maps it to a numbered file list from AssetLists, and TattooAdapter loads each file
 * from assets/tatoos/<category>/ with Glide. Tapping a tile passes the asset-relative path and the
 * category to addStickerFromAsset on the hosting activity, when that activity is a
 * PhotoEditorActivity or a BlendEditorActivity.
 */
package com.raltetec.tatoos.gallery;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.raltetec.christmasphotoeditor.R;
import com.raltetec.tatoos.PhotoEditorActivity;
import com.raltetec.tatoos.assets.AssetLists;
import com.raltetec.tatoos.backgroundblend.BlendEditorActivity;
import com.raltetec.tatoos.utils.SpacingItemDecoration;

import java.util.ArrayList;

public class CategoryFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Also used as the folder name when asset paths are built, so it must match a folder under
     * tatoos in the assets.
     */
    String category;

    /**
     * Only the twelve keys below produce a list; any other key leaves fileNames null, and a null
     * category makes the string switch throw NullPointerException. The key names the folder, not
     * the file prefix, so "stick" gives tatoos/stick/lakdi1.png and so on.
     */
    private void showCategory(String category) {

        ArrayList<String> fileNames = null;
        switch (category) {
            case "cap":
                fileNames = AssetLists.getCapFileNames();
                break;

            case "christmas":
                fileNames = AssetLists.getChristmasFileNames();
                break;

            case "gift":
                fileNames = AssetLists.getGiftFileNames();
                break;

            case "stick":
                fileNames = AssetLists.getStickFileNames();
                break;

            case "light":
                fileNames = AssetLists.getLightFileNames();
                break;

            case "other":
                fileNames = AssetLists.getOtherFileNames();
                break;

            case "rath":
                fileNames = AssetLists.getRathFileNames();
                break;

            case "ribbon":
                fileNames = AssetLists.getRibbonFileNames();
                break;

            case "santa":
                fileNames = AssetLists.getSantaFileNames();
                break;

            case "snowman":
                fileNames = AssetLists.getSnowmanFileNames();
                break;

            case "star":
                fileNames = AssetLists.getStarFileNames();
                break;

            case "tree":
                fileNames = AssetLists.getTreeFileNames();
                break;
        }


        // Each call replaces any previous adapter with a new one.
        TattooAdapter adapter = new TattooAdapter(fileNames);
        recyclerView.setAdapter(adapter);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentlayout, container, false);
        recyclerView = view.findViewById(R.id.rv_fullscore);
        GridLayoutManager gridlayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridlayoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.one);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
        // The fragment must be created with arguments holding a "category" string; without
        // arguments getArguments returns null and the next line throws.
        Bundle bundle = getArguments();
        category = bundle.getString("category");
        showCategory(category);


        return view;
    }
    public class TattooAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<String> fileNames;

        /**
         * The list is kept by reference, and its size is the item count.
         */
        private TattooAdapter(ArrayList<String> fileNames) {
            this.fileNames = fileNames;
        }

        private class ImageHolder extends RecyclerView.ViewHolder {
            ImageView image;

            private ImageHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.stickerimage);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listimageitem, parent, false);
            return new ImageHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ImageHolder) {
                final ImageHolder imageHolder = (ImageHolder) holder;
                Glide.with(getActivity())
                        .load("file:///android_asset/tatoos/" + category + "/" + fileNames.get(position))
                        .listener(new RequestListener<Drawable>() {
                            // Returning false from both callbacks leaves Glide to set the image,
                            // or handle the failure, on the ImageView as usual.
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageHolder.image);

                imageHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(getActivity() instanceof PhotoEditorActivity)
                        ((PhotoEditorActivity)getActivity()).addStickerFromAsset("tatoos/" + category + "/" + fileNames.get(position),category);
                        else if(getActivity() instanceof BlendEditorActivity)
                            ((BlendEditorActivity)getActivity()).addStickerFromAsset("tatoos/" + category + "/" + fileNames.get(position),category);

                    }
                });


            }

        }

        @Override
        public int getItemCount() {
            return fileNames.size();
        }
    }
}
