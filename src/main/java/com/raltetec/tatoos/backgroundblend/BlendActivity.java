/*
 * Builds a blend screen where a photo is placed under a frame image and over a blurred copy of
 * itself, then passes a snapshot of the composed layout to BlendEditorActivity. The photo URI from
 * the launching intent goes through loadBackgroundImage into addBlendLayer, which creates the
 * blurred overlay. The opacity and border seekbars later change that overlay through the shared
 * static overlayImage and sourceBitmap. Frames come from bundled asset paths, the device gallery,
 * or a Firebase list shown in GifAdapter. In that list, items flagged for ads stay locked until a
 * rewarded video pays out and a preference marks them open. Pressing Next tries an interstitial
 * first, then opens the editor either at once or from the interstitial's listener through the
 * showAdAfterLoad flag.
 */
package com.raltetec.tatoos.backgroundblend;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sangcomz.fishbun.FishBun;
import com.raltetec.christmasphotoeditor.R;
import com.raltetec.tatoos.GifModel;
import com.raltetec.tatoos.Prefs;
import com.raltetec.tatoos.utils.AppConfig;

import pl.aprilapps.easyphotopicker.EasyImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BlendActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, RewardedVideoAdListener {
    /**
     * Static, so other classes can reach it without the activity instance. The opacity seekbar
     * redraws only while it is non-null, and confirming exit resets it to null.
     */
    public static Bitmap sourceBitmap;
    /**
     * Points at the overlay made by the most recent addBlendLayer call; the opacity and border
     * seekbars act only on this view.
     */
    public static ImageView overlayImage = null;
    /**
     * Assigned in initViews. borderSeekbar and opacitySeekbar report to this activity.
     * alphaSeekbar has its listener cleared in addBlendLayer and only receives a range and
     * position derived from the bitmap size.
     */
    public static SeekBarCompat opacitySeekbar;
    public static SeekBarCompat borderSeekbar;
    public static SeekBarCompat alphaSeekbar;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedAd;
    /**
     * Set only when the user taps watch in the video dialog, so a load started in the background
     * does not play by itself. It is cleared on load failure and in d.
     */
    private boolean videoRequested = false;
    private ImageView frameImage;
    private ImageView backgroundImage;
    /**
     * Blur amount last passed to BitmapUtils.createBlurredFrame. It starts at half of a third of
     * the bitmap's shorter side and follows the opacity seekbar after that.
     */
    private int opacityValue;
    private Activity activity = this;
    /**
     * True while the picker was opened from the custom frame slot, so the picked file goes to
     * frameImage instead of the background. onActivityResult resets it after every result.
     */
    private boolean isPickingFrame = false;
    private RecyclerView onlineList;
    private ProgressBar dataProgressBar;
    private ProgressBar progressBar;
    private ArrayList<GifModel> gifList;
    private GifAdapter adapter;
    private GifModel selectedGif;
    private RelativeLayout saveLayout;
    private RelativeLayout newFramesPanel;
    private LinearLayout seekbarContainer;
    /**
     * Adapter position of the locked item last tapped, so that row can be redrawn as unlocked
     * after a reward.
     */
    private int clickedPosition = 0;
    /**
     * Size of the photo after scaling to the screen. The opacity seekbar reuses it so every
     * redrawn blur is built at the same size as the first.
     */
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;
    /**
     * Display size in pixels, read in initViews before loadBackgroundImage is called, and used as
     * the bound when scaling the photo.
     */
    private int screenHeight;
    private int screenWidth;

    /**
     * Index 0 opens the online frame panel and index 1 opens the picker for a custom frame.
     * Indexes 2 and up are bundled frames loaded with AppConfig.imagePathPrefix, and index 2 is
     * also the default frame set in initViews.
     */
    private String[] backgroundPaths = new String[]
            {
                    "bg/moreframe.png",
                    "bg/selectimage.png",
                    "bg/background1.jpg",
                    "bg/background2.jpg",
                    "bg/background3.jpg",
                    "bg/background4.jpg",
                    "bg/background5.jpg",
            };

    /**
     * Only the opacity argument is applied, as the visibility of the whole seekbar container; the
     * border and alpha arguments change no view.
     */
    private void setSeekbarVisibility(final int border, final int opacity, final int alpha) {
        seekbarContainer.setVisibility(opacity);
    }

    /**
     * Opens a gallery picker whose result arrives in onActivityResult. Set isPickingFrame before
     * calling this when the pick is meant for the frame.
     */
    private void openImagePicker() {
        FishBun fishBun;
        com.sangcomz.fishbun.a.a.a.a_2 imageAdapter;
        // All three branches build the same FishBun picker. Only the middle one, on Jelly Bean and
        // up when canDeviceHandleGallery is true, may return early, when EasyImage.a(this, 1)
        // returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            fishBun = FishBun.with(this);
            imageAdapter = new com.sangcomz.fishbun.a.a.a.a_2();
        } else if (canDeviceHandleGallery()) {
            if (EasyImage.a(this, 1)) {
                return;
            }
            fishBun = FishBun.with(this);
            imageAdapter = new com.sangcomz.fishbun.a.a.a.a_2();
        } else {
            fishBun = FishBun.with(this);
            imageAdapter = new com.sangcomz.fishbun.a.a.a.a_2();
        }
        fishBun.setImageAdapter(imageAdapter)
                .d(false)
                .b(1)
                .c(1)
                .a(4)
                .a(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), ContextCompat.getColor(getApplicationContext(), R.color.colorAccent),
                        false)
                .d(Color.parseColor("#ffffff"))
                .a(2, 4)
                .b(false)
                .a(false)
                .c(false)
                .c("All")
                .d("Image Library")
                .b("Do not select more then one")
                .a("Nothing Selected")
                .a();
    }

    private boolean canDeviceHandleGallery() {
        return EasyImage.a(this);
    }

    /**
     * The panel is made visible before the slide-in starts, so the animation has a visible view to
     * move.
     */
    private void showNewFramesPanel() {
        newFramesPanel.setVisibility(View.VISIBLE);
        newFramesPanel.startAnimation(slideInAnimation());
    }

    /**
     * Called from the arrow button in the panel and when the Firebase read is cancelled.
     */
    private void hideNewFramesPanel() {
        newFramesPanel.startAnimation(slideOutAnimation());
        newFramesPanel.setVisibility(View.GONE);
    }

    /**
     * Builds a new GifAdapter over gifList each time data arrives, so the list shows the last
     * snapshot only. An empty list simply shows no items.
     */
    private void populateGifList() {
        dataProgressBar.setVisibility(View.GONE);
        adapter = new GifAdapter(gifList);
        onlineList.setAdapter(adapter);
    }

    private Animation slideInAnimation() {
        // Moves the view horizontally from one parent width to the right back to its place, with
        // no vertical motion, over 500 ms while accelerating.
        Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        slideIn.setDuration(500);
        slideIn.setInterpolator(new AccelerateInterpolator());
        return slideIn;
    }

    private Animation slideOutAnimation() {
        // Mirror of slideInAnimation: moves from the view's place to one parent width to the
        // right.
        Animation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        slideOut.setDuration(500);
        slideOut.setInterpolator(new AccelerateInterpolator());
        return slideOut;
    }

    /**
     * Asks whether to watch a video for the tapped locked frame. The dialog is a local, so each
     * tap inflates and builds a fresh one.
     */
    private void showVideoAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.customvideoadsdialog, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();

        TextView watchTxt = view.findViewById(R.id.txtwatchads);
        TextView cancelTxt = view.findViewById(R.id.txtcancel);
        watchTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before loadOrShowRewardVideo runs, so that call and the
                // listener's a callback know the user asked for playback.
                videoRequested = true;
                dialog.dismiss();
                loadOrShowRewardVideo();
            }
        });
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs after a reward. Loads the full image of selectedGif into frameImage; once it arrives,
     * stores a true preference under the item's fid so getItemViewType returns the unlocked type
     * for it from then on.
     */
    private void loadSelectedGif() {
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(selectedGif.getFimgurl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide go on to update frameImage as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // The preference is written only on success, so a failed load leaves the
                        // item locked and the dialog appears again on the next tap.
                        Prefs.setBoolean(getApplicationContext(), selectedGif.getFid(), true);
                        // Redraws only the tapped row, whose position the locked holder's onClick
                        // saved in clickedPosition.
                        adapter.notifyItemChanged(clickedPosition);
                        return false;
                    }
                })
                .into(frameImage);
    }

    /**
     * If the ad is not loaded yet, starts a load and shows a wait message only if the user asked.
     * If it is loaded, calls b only if the user asked. A null rewardedAd skips both branches.
     * Called with the flag clear from the frame panel, this preloads a video before any locked
     * item is tapped.
     */
    private void loadOrShowRewardVideo() {
        if (rewardedAd != null && !rewardedAd.isLoaded()) {
            if (videoRequested) {
                Toast.makeText(getApplicationContext(), "Please Wait Video is loading..", Toast.LENGTH_LONG).show();
            }
            rewardedAd.loadAd(this.getString(R.string.videoadsid),
                    new AdRequest.Builder().build());
        } else {
            if (rewardedAd != null && rewardedAd.isLoaded()) {
                if (videoRequested) {
                    rewardedAd.b();
                }
            }
        }
    }

    /**
     * Once rewardedAd reports loaded, calls b on it only if the user had asked to watch, so a
     * preload started from the frame panel stays silent.
     */
    @Override
    public void a() {
        if (rewardedAd.isLoaded()) {
            if (videoRequested) {
                rewardedAd.b();
            }
        }
    }

    /**
     * Clears the request so a later background load does not start playback unprompted.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        videoRequested = false;
        Toast.makeText(this, "Video Load Failed! Please Try Again", Toast.LENGTH_SHORT).show();
    }

    /**
     * The reward is the only path that unlocks a frame, through loadSelectedGif.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        loadSelectedGif();
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    /**
     * Clears the request and starts loading the next video at once, so a later tap is more likely
     * to find one ready.
     */
    @Override
    public void d() {
        videoRequested = false;
        loadOrShowRewardVideo();
    }

    @Override
    public void e() {
    }

    @Override
    public void f() {
    }

    /**
     * Runs when the Firebase read is cancelled: tells the user, slides the panel away and stops
     * the data spinner.
     */
    public void onDataLoadFailed() {
        Toast.makeText(getApplicationContext(), "Data Load Failed", Toast.LENGTH_LONG).show();
        hideNewFramesPanel();
        dataProgressBar.setVisibility(View.GONE);
    }

    /**
     * Sets up the toolbar and views, then the interstitial. The first interstitial request waits
     * one second, and the tutorial runs only on Jelly Bean and up while the IsBubbleOnceChris
     * preference is false.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blend);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Background Blend");
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        initViews();

        //AdLoder Of Interstitial
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.intertial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            // After each c callback a new interstitial is requested at once. If Next was pressed
            // while an ad was showing, the editor opens here.
            @Override
            public void c() {
                requestInterstitialAd();
                if (showAdAfterLoad) {
                    showAdAfterLoad = false;
                    openEditor();
                }
            }

            @Override
            public void a() {
            }

            // On a failed load, a pending Next press still opens the editor, so the press is not
            // lost.
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (showAdAfterLoad) {
                    showAdAfterLoad = false;
                    openEditor();
                }
            }
        });

        //delay for interstitial ads
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted on the main looper one second after onCreate, so the first request comes
                // after the screen has been set up.
                requestInterstitialAd();
            }
        }, 1000);

        //show the tutorials here
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (!Prefs.getBoolean(getApplicationContext(), "IsBubbleOnceChris")) {
                showTutorial();
            }
        }
    }

    /**
     * Loads a frame from an asset path, file path, URI string or URL into frameImage, showing the
     * spinner until Glide reports success or failure.
     */
    private void loadFrameImage(String url) {
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(getApplicationContext())
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(frameImage);
    }

    private void reverseList(ArrayList<GifModel> list) {
        Collections.reverse(list);
    }

    /**
     * Binds views, wires both horizontal lists and the seekbars, reads the display size and sets
     * up the rewarded ad. It then starts two Glide loads: the photo from the intent's imageUri
     * extra into the background view, and the default frame into frameImage.
     */
    private void initViews() {
        RecyclerView recyclerView = findViewById(R.id.rvControl);
        borderSeekbar = findViewById(R.id.borderSeekbar);
        onlineList = findViewById(R.id.onlinemRecycleview);
        dataProgressBar = findViewById(R.id.progressbarloaddata);
        progressBar = findViewById(R.id.progressbar);
        opacitySeekbar = findViewById(R.id.opacitySeekbar);
        alphaSeekbar = findViewById(R.id.alphaSeekbar);
        // Only the border and opacity seekbars report here; alphaSeekbar is not given this
        // listener.
        borderSeekbar.setOnSeekBarChangeListener(this);
        opacitySeekbar.setOnSeekBarChangeListener(this);
        frameImage = findViewById(R.id.frameImage);
        backgroundImage = findViewById(R.id.frametemp);
        saveLayout = findViewById(R.id.relSave);
        ImageView arrowView = findViewById(R.id.ivarrownew);
        newFramesPanel = findViewById(R.id.ll_newframes);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        onlineList.setLayoutManager(linearLayoutManager);
        seekbarContainer = findViewById(R.id.seekbarDisplay);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new BackgroundAdapter(activity, backgroundPaths,
                new BackgroundClickListener()));
        // This call and the one at the end of the method both go through setSeekbarVisibility, so
        // only the last one decides the container's visibility, which ends up VISIBLE.
        setSeekbarVisibility(View.VISIBLE, View.GONE, View.GONE);

        // The display size must be read before loadBackgroundImage, because addBlendLayer scales
        // the photo against it.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        // The rewarded ad is created here, so it exists before onResume and before any frame tap.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
        loadBackgroundImage(getIntent().getStringExtra("imageUri"));
        Glide.with(getApplicationContext())
                .load(AppConfig.imagePathPrefix + backgroundPaths[2])
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Waits one second after the default frame is ready before copying
                        // frameImage's size to saveLayout, so the size is read after the view has
                        // had time to lay out.
                        new Handler().postDelayed(new SaveLayoutSizeTask(), 1000);
                        return false;
                    }
                })
                .into(frameImage);
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNewFramesPanel();
            }
        });
        setSeekbarVisibility(View.GONE, View.VISIBLE, View.GONE);
    }

    /**
     * Sizes saveLayout to the frame view's width and height, so the snapshot taken in openEditor
     * covers the frame area.
     */
    class SaveLayoutSizeTask implements Runnable {
        @Override
        public void run() {
            saveLayout.setLayoutParams(new FrameLayout.LayoutParams(frameImage.getWidth(),
                    frameImage.getHeight()));
        }
    }

    /**
     * Shows the data spinner, then reads the children under the ChristmasBlend node and maps each
     * child to a GifModel.
     */
    private void loadGifsFromFirebase() {
        dataProgressBar.setVisibility(View.VISIBLE);
        FirebaseDatabase.getInstance().getReference()
                .child("ChristmasBlend")
                .c()
                .b(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A new list is built on each callback, so reopening the panel replaces
                        // the items instead of appending to them.
                        gifList = new ArrayList<>();
                        ArrayList<GifModel> tempList = new ArrayList<GifModel>();

                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            GifModel gifModel = snapshot.getValue(GifModel.class);
                            tempList.add(gifModel);
                        }
                        // Reverses in place, so items appear in the opposite of the snapshot's
                        // child order. With no children the list stays empty and populateGifList
                        // shows an empty row.
                        if (tempList.size() >= 1) {
                            reverseList(tempList);
                            gifList.addAll(tempList);
                        }
                        populateGifList();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        onDataLoadFailed();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_blend, menu);
        return true;
    }

    /**
     * Home goes through onBackPressed to reach the exit prompt. The add-photo item opens the
     * picker without setting isPickingFrame, so the pick goes to the background.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.txtaddphto) {
            openImagePicker();
        } else if (item.getItemId() == R.id.txtNext) {

            // If an interstitial is shown, the editor waits for the ad listener; otherwise it
            // opens at once. The flag is cleared in the direct case so a later callback cannot
            // open a second editor.
            if (!showInterstitialIfLoaded()) {
                showAdAfterLoad = false;
                openEditor();
            } else {
                showAdAfterLoad = true;
            }


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles taps in the bottom background list; backgroundPaths describes what each position
     * does.
     */
    class BackgroundClickListener implements BackgroundAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            if (position == 0) {
                // Online frames need a network: the panel, the Firebase read and a silent video
                // preload start together.
                if (AppConfig.isNetworkAvailable(BlendActivity.this)) {
                    showNewFramesPanel();
                    loadGifsFromFirebase();
                    loadOrShowRewardVideo();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            } else if (position == 1) {
                isPickingFrame = true;
                openImagePicker();
            } else {
                loadFrameImage(AppConfig.imagePathPrefix + backgroundPaths[position]);
            }
        }
    }

    /**
     * True only between a Next press that showed an interstitial and the ad listener callback that
     * opens the editor.
     */
    private boolean showAdAfterLoad = false;

    private void requestInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial and returns true when interstitialAd.a() is true; otherwise shows
     * nothing and returns false.
     */
    private boolean showInterstitialIfLoaded() {
        if (interstitialAd.a()) {
            interstitialAd.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Snapshots saveLayout through its drawing cache and scales it so the output is at least 1000
     * px on one side. It stores the result in AppConfig.editorBitmap and starts
     * BlendEditorActivity. Any exception, including a null cache, turns caching off and shows a
     * retry message.
     */
    private void openEditor() {
        try {
            int width;
            int height;
            // Caching must be on for getDrawingCache to return a bitmap of the layout.
            saveLayout.setDrawingCacheEnabled(true);
            Bitmap originalImage = saveLayout.getDrawingCache();
            float originalWidthHeightRatio = (float) originalImage.getWidth()
                    / (float) originalImage.getHeight();
            // Snapshots 1000 px wide or more keep their size. A 720x960 portrait gets height 1000
            // and width round(1000*0.75)=750. An 800x600 landscape gets width 1000 and height
            // round(1000/1.333)=750. A square narrower than 1000 takes the landscape branch.
            if (originalImage.getWidth() >= 1000) {
                width = originalImage.getWidth();
                height = originalImage.getHeight();
            } else if (originalImage.getWidth() < originalImage.getHeight()) {
                height = 1000;
                width = Math.round(height * originalWidthHeightRatio);

            } else {
                width = 1000;
                height = Math.round(width / originalWidthHeightRatio);
            }
            Matrix mat = new Matrix();
            // Scale factors per axis. For 720x960 both are about 1.042, so the aspect ratio is
            // kept apart from rounding.
            mat.postScale((float) width / originalImage.getWidth(), (float) height / originalImage.getHeight());
            Bitmap bm = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(),
                    originalImage.getHeight(), mat, true);
            // Caching is turned off only after createBitmap has copied the cache, since the cached
            // bitmap may be released when caching stops.
            saveLayout.setDrawingCacheEnabled(false);
            Intent editorIntent = new Intent(activity, BlendEditorActivity.class);
            // The bitmap is handed over through a static field, not through the intent.
            AppConfig.editorBitmap = bm;
            startActivity(editorIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
            saveLayout.setDrawingCacheEnabled(false);
            Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads a photo into backgroundImage and, when Glide delivers it, also builds a blend layer
     * from its bitmap. A drawable that is not a BitmapDrawable fails the cast and is reported as
     * image not found. Failed loads show nothing.
     */
    private void loadBackgroundImage(String imageName) {
        Glide.with(getApplicationContext())
                .load(imageName)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        try {
                            Bitmap groupBmp = ((BitmapDrawable) resource).getBitmap();
                            if (groupBmp != null) {
                                addBlendLayer(groupBmp);
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Image not found", Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }
                })
                .into(backgroundImage);
    }

    /**
     * Adds one blend layer on top of saveLayout. The layer holds an invisible copy of the scaled
     * photo, which gives it its size, and above it a blurred frame made from the photo at 230 of
     * 255 alpha. Every call adds another layer, and overlayImage is repointed to the newest one.
     */
    public void addBlendLayer(Bitmap actualImageLocal) {
        actualImageLocal = BitmapUtils.scaleToFit(actualImageLocal,
                screenWidth, screenHeight);
        RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
        ImageView actualImage = new ImageView(getApplicationContext());
        actualImage.setImageBitmap(actualImageLocal);
        actualImage.setVisibility(View.INVISIBLE);
        relativeLayout.addView(actualImage);
        ImageView overlayImageLocal = new ImageView(getApplicationContext());
        // Detaches any listener before setMax and setProgress, so these programmatic changes
        // notify no one.
        alphaSeekbar.setOnSeekBarChangeListener(null);
        bitmapWidth = actualImageLocal.getWidth();
        bitmapHeight = actualImageLocal.getHeight();
        // The blur starts at half of a third of the shorter side. A 900x600 bitmap gives max 200,
        // progress 100 and opacityValue 100; a 600x900 bitmap gives the same.
        if (bitmapHeight < bitmapWidth) {
            alphaSeekbar.setMax(bitmapHeight / 3);
            alphaSeekbar.setProgress((bitmapHeight / 3) / 2);
            opacityValue = (bitmapHeight / 3) / 2;
        } else {
            alphaSeekbar.setMax(bitmapWidth / 3);
            alphaSeekbar.setProgress((bitmapWidth / 3) / 2);
            opacityValue = (bitmapWidth / 3) / 2;
        }
        actualImageLocal = BitmapUtils.createBlurredFrame(actualImageLocal,
                opacityValue,
                bitmapWidth,
                bitmapHeight);
        overlayImageLocal.setImageBitmap(actualImageLocal);
        // The blur amount is kept as the view's content description text; the opacity seekbar
        // updates it the same way.
        overlayImageLocal.setContentDescription(opacityValue + "");
        // setAlpha(int) is used up to Jelly Bean and setImageAlpha above it. Both take 0 to 255,
        // so 230 is about 90 percent opaque.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            overlayImageLocal.setAlpha(230);
        } else {
            overlayImageLocal.setImageAlpha(230);
        }
        relativeLayout.addView(overlayImageLocal);
        // The listener is set on the whole layer, so touches on the photo and the overlay reach it
        // through one view.
        relativeLayout.setOnTouchListener(new MultiTouchListener());
        saveLayout.addView(relativeLayout);
        overlayImage = overlayImageLocal;
        // Dispatches a synthetic ACTION_UP at (0, 0), stamped 100 ms after its down time, straight
        // into the new layer, so its touch listener runs once without user input.
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis() + 100;
        float x = 0.0f;
        float y = 0.0f;
        int metaState = 0;
        MotionEvent motionEvent = MotionEvent.obtain(
                downTime,
                eventTime,
                MotionEvent.ACTION_UP,
                x,
                y,
                metaState
        );
        relativeLayout.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onPause() {
        if (rewardedAd != null) {
            rewardedAd.a(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (rewardedAd != null) {
            rewardedAd.b(this);
        }
        super.onResume();
    }

    /**
     * Results from both pickers pass through here. EasyImage handles its own request codes through
     * the callback, and the album picker's result is read from its intent_path list. Either way,
     * isPickingFrame decides whether the first picked item goes to the frame or the background.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new pl.aprilapps.easyphotopicker.DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Please try another image", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Only the first file is used; an empty list leaves both images unchanged.
                if (imageFiles.size() > 0) {
                    if (isPickingFrame) {
                        loadFrameImage(imageFiles.get(0).toString());
                    } else {
                        loadBackgroundImage(imageFiles.get(0).toString());
                    }
                }
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {

            }
        });

        // 27 is the request code of the album picker
        if (requestCode == 27 && resultCode == RESULT_OK) {
            ArrayList<Uri> path = data.getParcelableArrayListExtra("intent_path");
            if (path.size() > 0) {
                if (isPickingFrame) {
                    loadFrameImage(path.get(0).toString());
                } else {
                    loadBackgroundImage(path.get(0).toString());
                }
            }
        }
        // Reset after every result, including a cancelled one, so the next pick defaults to the
        // background.
        isPickingFrame = false;
    }

    /**
     * Every back press, including the toolbar home button, asks for confirmation. The dialog
     * cannot be dismissed by tapping outside it or pressing back, so the user must choose one of
     * the two buttons.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit without save changes?");
        builder.setPositiveButton("Yes", new ConfirmExitListener());
        builder.setNegativeButton("No", new CancelExitListener());
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * The opacity seekbar redraws the overlay's blur from sourceBitmap at the new amount. The
     * border seekbar sets the overlay's image alpha to max minus progress.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.opacitySeekbar:
                // Progress 0 is raised to a blur amount of 1 before createBlurredFrame is called,
                // and the stored value follows.
                if (progress == 0 && sourceBitmap != null) {
                    assert overlayImage != null;
                    overlayImage.setImageBitmap(BitmapUtils.createBlurredFrame(sourceBitmap,
                            1, bitmapWidth, bitmapHeight));
                    overlayImage.setContentDescription("1");
                    opacityValue = 1;
                    break;
                }
                if (sourceBitmap != null) {
                    opacitySeekbar.setEnabled(true);
                    assert overlayImage != null;
                    overlayImage.setImageBitmap(BitmapUtils.createBlurredFrame(sourceBitmap,
                            progress, bitmapWidth, bitmapHeight));
                    overlayImage.setContentDescription(progress + "");
                    opacityValue = progress;
                } else {
                    // Without sourceBitmap the seekbar is disabled and the user is asked to touch
                    // the image first.
                    Toast.makeText(getApplicationContext(), "Please touch on image first.", Toast.LENGTH_LONG).show();
                    opacitySeekbar.setEnabled(false);
                }
                break;
            case R.id.borderSeekbar:
                try {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                        assert overlayImage != null;
                        // Alpha falls as progress rises: with a max of 100, progress 30 gives 70.
                        // Any exception, such as a null overlayImage before any layer exists, is
                        // printed and ignored.
                        overlayImage.setAlpha(borderSeekbar.getMax() - progress);
                    } else {
                        assert overlayImage != null;
                        overlayImage.setImageAlpha(borderSeekbar.getMax() - progress);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Clears the static sourceBitmap before finishing, so the next blend session does not start
     * with this one's bitmap.
     */
    class ConfirmExitListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            sourceBitmap = null;
            BlendActivity.this.finish();
        }
    }

    class CancelExitListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * bubble1, bubble2, bubble3 and bubble14 each get string resources, one of the four views
     * found here and a key string. They are added to sequence in that order before sequence.a() is
     * called.
     */
    private void showTutorial() {
        View viewbackground = findViewById(R.id.view_instuct_background);
        View veiwAdd = findViewById(R.id.view_instuct_yourbackground);
        View addimages = findViewById(R.id.view_instuct_addimages);
        View nextscreen = findViewById(R.id.view_instuct_nextscreen);

        com.a.a.f bubble1 = new com.a.a.f(this)
                .a(getResources().getString(R.string.instract_background_title))
                .b(getResources().getString(R.string.instract_background))
                .a(viewbackground)
                .c("case1");
        com.a.a.f bubble2 = new com.a.a.f(this)
                .a(getResources().getString(R.string.instract_add_image))
                .a(addimages)
                .c("case2");
        com.a.a.f bubble3 = new com.a.a.f(this)
                .a(getResources().getString(R.string.instract_add_background))
                .a(veiwAdd)
                .c("case3");
        com.a.a.f bubble14 = new com.a.a.f(this)
                .a(getResources().getString(R.string.instract_add_nextscreen))
                .a(nextscreen)
                .c("case14");
        com.a.a.h sequence = new com.a.a.h()
                .a(bubble1)
                .a(bubble2)
                .a(bubble3)
                .a(bubble14);
        sequence.a();
    }

    /**
     * Lists frames read from Firebase. An item is locked when its isshowads value is 1 and the
     * preference stored under its fid is not true; every other item is shown as a plain image.
     */
    public class GifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int lockedViewType = 1;
        private int imageViewType = 2;
        private ArrayList<GifModel> gifs;


        private GifAdapter(ArrayList<GifModel> gifs) {
            this.gifs = gifs;

        }

        @Override
        public int getItemCount() {
            return gifs.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each model must carry an isshowads number. It is compared as a long, so only exactly
            // 1 counts as ad-gated.
            long showAds = gifs.get(position).getIsshowads().longValue();
            if (showAds == 1L) {
                if (Prefs.getBoolean(getApplicationContext(), gifs.get(position).getFid()))
                    return imageViewType;
                else
                    return lockedViewType;
            } else return imageViewType;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final GifModel model = gifs.get(position);
            // Locked rows show a spinner until the thumbnail load ends either way; open rows have
            // no spinner to hide.
            if (holder instanceof OnlineViewHolder) {
                final OnlineViewHolder onlineHolder = (OnlineViewHolder) holder;
                Glide.with(BlendActivity.this)
                        .load(model.getFthumburl())
                        .apply(new RequestOptions().a())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                        boolean isFirstResource) {
                                onlineHolder.loadingBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {

                                onlineHolder.loadingBar.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(onlineHolder.thumbnail);
            } else {
                final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                Glide.with(BlendActivity.this)
                        .load(model.getFthumburl())
                        .apply(new RequestOptions().a())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                        boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).into(imageViewHolder.imageView);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType returns only these two types, so the final null return is not
            // reached.
            if (lockedViewType == viewType) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.onlineitemlist, parent, false);
                return new OnlineViewHolder(itemView);
            } else if (imageViewType == viewType) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.image_item, parent, false);
                return new ImageViewHolder(itemView);
            }
            return null;
        }

        /**
         * Locked row: a tap records the row and its model, then offers the rewarded video. The
         * unlock finishes in onRewarded.
         */
        private class OnlineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView thumbnail;
            private ProgressBar loadingBar;

            private OnlineViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.ivImage);
                loadingBar = itemView.findViewById(R.id.progressbar);
                thumbnail.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it matches the row as currently laid out.
                clickedPosition = getAdapterPosition();
                selectedGif = gifs.get(getAdapterPosition());
                showVideoAdDialog();
            }
        }

        /**
         * Unlocked row: a tap loads the full image straight into frameImage, with no ad involved.
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView imageView;


            private ImageViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.ivImage);
                imageView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                loadFrameImage(gifs.get(getAdapterPosition()).getFimgurl());
            }
        }
    }
}
