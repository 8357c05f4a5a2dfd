/*
 * Shows a two-column grid of frame images read from a Firebase database node and, on a tap, opens
 * an editor for the image URI passed in the starting intent. loadFrames fetches the first batch
 * and appends a skip entry; showFrames then reverses the list so the skip entry sits at position 0
 * and binds it to FrameAdapter. Scrolling near the end calls loadMore, which appends further
 * batches using nextKey. A tap records selectedPosition and either shows an interstitial first,
 * with showAdPending telling the ad listener to call openEditor afterwards, or calls openEditor at
 * once. The database callbacks, the scroll listener and the adapter all share the frames list and
 * the paging fields.
 */
package com.raltetec.tatoos;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.raltetec.christmasphotoeditor.R;
import com.raltetec.tatoos.assets.ImageEntry;
import com.raltetec.tatoos.backgroundblend.BlendEditorActivity;
import com.raltetec.tatoos.utils.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class SelectFrameActivity extends AppCompatActivity {

    /**
     * Backing list for the grid; FrameAdapter holds this same list object, so loadMore appends to
     * it in place and then notifies the adapter. Each loadFrames result replaces it with a new
     * list.
     */
    private ArrayList<ImageEntry> frames;


    /**
     * Set when a page request starts so that further scroll events don't start another. It is
     * cleared only when a page brings more than one entry or the request is cancelled, so after a
     * "No more item available" result paging stays stopped.
     */
    private boolean isLoading = false;

    private GridLayoutManager layoutManager;
    /**
     * Size of the list after the first load (fetched entries plus the skip entry); loadMore does
     * not update it.
     */
    private int totalCount = 1;
    /**
     * Value of data.c() for the first child of the latest snapshot; loadMore passes it to b() to
     * anchor the next request.
     */
    private String nextKey ="";
    /**
     * Marks the next child in a snapshot loop as the first one, so only that child sets nextKey.
     */
    private boolean firstItem = true;
    private LinearLayout messageLayout;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;

    private InterstitialAd interstitialAd;
    /**
     * True from the moment an interstitial is shown until the listener callback that then calls
     * openEditor.
     */
    private boolean showAdPending = false;
    /**
     * Grid position of the last tapped item; position 0 is the skip entry after reversal.
     */
    int selectedPosition = 0;
    private FrameAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectframe_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set just above; requireNonNull throws here if it
        // is missing.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Select Frame");
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        //banner ad
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        recyclerView = findViewById(R.id.mRecycleview);
        progressBar = findViewById(R.id.mainprogress);
        messageLayout = findViewById(R.id.lldisplaymessage);
        Button buttonRetry = findViewById(R.id.buttonretry);
        Context context = getApplicationContext();
        // Two columns with vertical scrolling; the scroll listener reads its positions from this
        // same manager.
        layoutManager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);

        Firebase.setAndroidContext(Objects.requireNonNull(getApplicationContext()));
        loadFrames();

        buttonRetry.setOnClickListener(this::onRetryClick);
        recyclerView.addOnScrollListener(scrollListener);


        // The interstitial is requested here and again after each c() callback, so an ad may be
        // ready for the next tap.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intertial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
            }

            // If a tap is waiting on the ad, a failed load still opens the editor so the tap is
            // not lost.
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (showAdPending) {
                    showAdPending = false;
                    openEditor();
                }
            }

            // Requests the next ad, then completes a tap that was waiting on this ad by opening
            // the editor.
            @Override
            public void c() {
                loadInterstitial();
                if (showAdPending) {
                    showAdPending = false;
                    openEditor();
                }
            }
        });

        loadInterstitial();


    }


    /**
     * The Up button behaves like Back; every item is reported as handled because true is returned
     * for all of them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return true;
    }

    /**
     * Hides the error panel and repeats the whole first load.
     */
    private void onRetryClick(View view) {
        messageLayout.setVisibility(View.GONE);
        loadFrames();
    }

    private void reverseList(ArrayList<ImageEntry> frames) {
        Collections.reverse(frames);
    }

    /**
     * Requests a new ad only when interstitialAd exists and its a() returns false.
     */
    private void loadInterstitial() {
        if (interstitialAd != null && !interstitialAd.a()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows the ad and returns true only when a() returns true; a false result tells the caller to
     * open the editor itself. The assert is checked only when assertions are enabled.
     */
    private boolean showInterstitialIfReady() {
        assert interstitialAd != null;
        if (interstitialAd.a()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    /**
     * Reversal moves the skip entry, which loadFrames adds last, to position 0, and totalCount
     * records the resulting size for the scroll threshold. A new adapter is built on each call, so
     * a retry replaces the whole grid.
     */
    private void showFrames() {
        reverseList(frames);
        totalCount = frames.size();
        progressBar.setVisibility(View.GONE);
        adapter = new FrameAdapter(getApplicationContext(), frames);
        recyclerView.setAdapter(adapter);
        messageLayout.setVisibility(View.GONE);

    }

    /**
     * Position 0 is the skip entry and opens BlendEditorActivity with isfromBlend false; any other
     * position opens PhotoEditorActivity with the tapped frame's path. Both forward this
     * activity's "imageUri" extra unchanged.
     */
    private void openEditor() {

        Intent intent;
        if (selectedPosition == 0) {
            intent = new Intent(getApplicationContext(), BlendEditorActivity.class);
            intent.putExtra("imageUri", getIntent().getStringExtra("imageUri"));
            intent.putExtra("isfromBlend", false);
        } else {
            intent = new Intent(getApplicationContext(), PhotoEditorActivity.class);
            intent.putExtra("imageUri", getIntent().getStringExtra("imageUri"));
            intent.putExtra("frameUri", frames.get(selectedPosition).getPath());

        }
        startActivity(intent);

    }


    /**
     * Without a network connection, or when the query is cancelled, the error panel with its retry
     * button is shown instead.
     */
    public void loadFrames() {

        Context context = getApplicationContext();
        Objects.requireNonNull(context);
        if (AppConfig.isNetworkAvailable(context)) {
            progressBar.setVisibility(View.VISIBLE);
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            // Requests the first batch from AppConfig.FRAMES_NODE through c(), a(14) and
            // a(listener); the listener rebuilds the list from scratch on each result.
            database.getReference().child(AppConfig.FRAMES_NODE).c().a(14).a(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    frames = new ArrayList<>();
                    firstItem = true;
                    // Each child becomes an entry named by data.c() with its path taken from
                    // data.a(); a null data.a() throws from requireNonNull. Example: children k1,
                    // k2, k3 give nextKey k1 and the list k1, k2, k3, skip, which is shown as
                    // skip, k3, k2, k1.
                    for (DataSnapshot data : snapshot.getChildren()) {

                        ImageEntry image = new ImageEntry();
                        if (firstItem) {
                            nextKey = data.c();
                            firstItem = false;
                        }
                        image.setName(data.c());
                        Object path = data.a();
                        Objects.requireNonNull(path);
                        image.setPath(path.toString());
                        frames.add(image);
                    }
                    // Skip entry, recognized elsewhere by its path: FrameAdapter shows its label,
                    // and openEditor treats its position 0 as "no frame".
                    ImageEntry nullImage = new ImageEntry();
                    nullImage.setPath(AppConfig.imagePathPrefix + "skipframe.png");
                    nullImage.setName("0");
                    frames.add(nullImage);
                    showFrames();
                }


                @Override
                public void onCancelled(DatabaseError firebaseError) {
                    showErrorView();
                }
            });
        } else {
            showErrorView();
        }


    }

    public void showErrorView() {
        progressBar.setVisibility(View.GONE);
        messageLayout.setVisibility(View.VISIBLE);
    }


    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            if (!isLoading) {
                // findFirstVisibleItemPosition returns -1 when nothing is visible; the check keeps
                // an empty grid from counting as the bottom.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0) {

                    //hit the bottom
                    if (totalItemCount >= totalCount - 2 && totalItemCount > 12) {
                        isLoading = true;
                        loadMore();
                    }


                }
            }
        }

    };

    /**
     * Requests the next batch anchored at nextKey through c(), b(nextKey) and a(14), and appends
     * it to the list already shown.
     */
    public void loadMore() {
        Toast.makeText(getApplicationContext(), "Please wait..", Toast.LENGTH_SHORT).show();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        database.getReference().child(AppConfig.FRAMES_NODE).c()
                .b(nextKey).a(14).
                a(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        ArrayList<ImageEntry> additional_frames;
                        firstItem = true;
                        additional_frames = new ArrayList<>();
                        for (DataSnapshot data : snapshot.getChildren()) {

                            if (firstItem) {
                                nextKey = data.c();
                                firstItem = false;
                            }
                            ImageEntry image = new ImageEntry();
                            image.setName(data.c());

                            Object path = data.a();
                            Objects.requireNonNull(path);
                            image.setPath(path.toString());
                            additional_frames.add(image);

                        }
                        // A result of one entry or none ends paging: the toast is shown and
                        // isLoading stays true. Otherwise the batch is reversed and its first
                        // element, the snapshot's last child, is dropped before appending.
                        // Example: children k4, k5, k6 set nextKey to k4, reverse to k6, k5, k4,
                        // drop k6 and append k5, k4.
                        if (additional_frames.size() > 1) {
                            isLoading = false;
                            reverseList(additional_frames);
                            additional_frames.remove(0);
                            frames.addAll(additional_frames);
                            assert adapter != null;
                            adapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(getApplicationContext(), "No more item available", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError firebaseError) {
                        // Clearing the flag lets the next scroll to the bottom retry.
                        isLoading = false;
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });

    }


    /**
     * Binds entries to frame_item views from the list it was given, which is the same object as
     * frames, so appended entries appear after notifyDataSetChanged.
     */
    private class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<ImageEntry> frameList;
        private Context context;

        private FrameAdapter(Context context, ArrayList<ImageEntry> frameList) {
            this.frameList = frameList;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return frameList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            FrameViewHolder holder = (FrameViewHolder) viewHolder;
            ImageEntry frame = frameList.get(i);
            // The label view is shown only for the skip entry, matched by its full path.
            holder.word.setVisibility((AppConfig.imagePathPrefix + "skipframe.png").equals(frame.getPath()) ? View.VISIBLE : View.GONE);
            com.bumptech.glide.Glide.with(context)
                    .load(frame.getPath())
                    .apply(new RequestOptions().f())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                    })
                    .into(holder.imageView);


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.frame_item, viewGroup, false);
            return new FrameViewHolder(view);

        }

        private class FrameViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            ProgressBar progressBar;
            TextView word;

            private FrameViewHolder(View v) {
                super(v);
                imageView = v.findViewById(R.id.ivImage);
                progressBar = v.findViewById(R.id.progressbar);
                word = v.findViewById(R.id.word);


                v.setOnClickListener(this::onItemClick);
            }

            /**
             * If an interstitial is shown, opening the editor waits for the ad listener; otherwise
             * it happens at once.
             */
            private void onItemClick(View view) {

                selectedPosition = getAdapterPosition();
                if (SelectFrameActivity.this.showInterstitialIfReady()) {
                    showAdPending = true;
                } else {
                    showAdPending = false;
                    openEditor();
                }
            }
        }
    }


}
