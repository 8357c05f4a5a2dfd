/*
 * Runs a photo editor: a base image comes either from the shared AppConfig.editorBitmap or from an
 * "imageUri" extra loaded by Glide, and is shown in frameView. The user can lay GPU filters, a
 * horizontal flip, a full-size overlay picture, asset stickers and text stickers over it inside
 * mainLayout. Toolbar clicks go through onClick, which hides the other slide-in panels and toggles
 * one, while buttonClicked applies filters from the effects strip. Saving captures mainLayout's
 * drawing cache, writes it as a PNG on a background task, then opens ViewCreatedImage, after an
 * interstitial ad when one is shown, using pendingSave to remember the wait.
 */
package com.raltetec.tatoos.backgroundblend;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.raltetec.christmasphotoeditor.R;
import com.raltetec.tatoos.FilterFactory;
import com.raltetec.tatoos.Prefs;
import com.raltetec.tatoos.ViewCreatedImage;
import com.raltetec.tatoos.assets.AssetLists;
import com.raltetec.tatoos.assets.CategoryItem;
import com.raltetec.tatoos.sticker.StickerView;
import com.raltetec.tatoos.gallery.CategoryFragment;
import com.raltetec.tatoos.utils.AppConfig;
import com.raltetec.tatoos.utils.SpacingItemDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class BlendEditorActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Name of the category whose sticker pager is open; the empty string means the full view is
     * closed, and showCategory compares against it to toggle.
     */
    private String currentCategory = "";
    /**
     * Entries for the overlay strip, filled in onCreate; index 0 is the "none" entry that
     * StickerAdapter treats as removing the overlay.
     */
    public ArrayList<StickerItem> stickers;
    private RecyclerView recycleView;
    private RelativeLayout mainLayout, fullView;
    private ImageView flipView, frameView, effectsView, stickerView, textView, overlayView, bgOverlayView, stickerTemp;
    /**
     * originalBitmap is what the "none" effect restores and what flips also mirror; currentBitmap
     * is the input every filter starts from. Both start as the same bitmap when the image arrives.
     */
    private Bitmap originalBitmap, currentBitmap;
    private HorizontalScrollView effectsScroll;
    private LinearLayout bottomView;
    private ProgressDialog progressDialog;
    /**
     * Snapshot of mainLayout taken by saveImage and read by SaveImageTask on its worker thread, so
     * it must stay valid until the write has finished.
     */
    private Bitmap cacheBitmap;
    /**
     * The sticker currently in edit mode, or null before any sticker exists; several handlers take
     * it out of edit mode before other tools open or a save runs.
     */
    private StickerView selectedSticker;
    /**
     * Absolute path of the last saved PNG, passed to ViewCreatedImage by openResult.
     */
    private String imagePath;
    /**
     * Every sticker view added to mainLayout, in the order kept by the stickers' move-to-front
     * callback.
     */
    private ArrayList<View> stickerViews;
    /**
     * True while the result screen is waiting for an interstitial ad to finish; the ad listener
     * opens the result and clears it.
     */
    private boolean pendingSave;
    private InterstitialAd interstitialAd;
    /**
     * Page titles for the category pager; ThumbnailAdapter replaces its contents with exactly one
     * name before each showCategory call.
     */
    private ArrayList<String> categories;
    private ViewPager pager;
    
    /**
     * Sets up the overlay list and clears the pending-save flag before onCreate fills the list.
     */
    public BlendEditorActivity()
    {
        stickers = new ArrayList<>();
        pendingSave = false;
    }

    /**
     * Mirrors a bitmap into a new one: type 1 scales y by -1 (upside down), type 2 scales x by -1
     * (left to right); any other type returns null. The bitmap is rebuilt at the same width and
     * height with filtering on, so a 640x480 input gives a 640x480 output.
     */
    public static Bitmap flipBitmap(Bitmap original, int type) {
        Bitmap flippedImage = null;
        Matrix matrix = new Matrix();
        if (type == 1) {
            matrix.preScale(1.0F, -1.0F);
            flippedImage = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        } else if (type == 2) {
            matrix.preScale(-1.0F, 1.0F);
            flippedImage = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        }
        return flippedImage;
    }
    
    /**
     * Changes only what frameView displays; currentBitmap and originalBitmap are left as they are,
     * which is why filters do not stack.
     */
    private void setFrameBitmap(Bitmap temp)
    {
        frameView.setImageBitmap(temp);
    }
    
    /**
     * Puts all five tool icons back to their unselected images so the caller can then highlight
     * just one.
     */
    private void resetIcons(View view)
    {
        effectsView.setImageResource(R.drawable.effectunselected);
        stickerView.setImageResource(R.drawable.stickerunselected);
        flipView.setImageResource(R.drawable.flipunselected);
        textView.setImageResource(R.drawable.textsunelected);
        overlayView.setImageResource(R.drawable.themeunselected);
    }
    
    /**
     * Slides a panel out if it is visible and in otherwise; the visibility changes straight away
     * while the animation plays.
     */
    private void toggleView(View view, View btnView)
    {
        int newVisibility = 0;
        if(view.getVisibility() == View.VISIBLE)
        {
            view.startAnimation(slideOutAnimation());
            newVisibility = View.GONE;
        }
        else
        {
            view.startAnimation(slideInAnimation());
            newVisibility = View.VISIBLE;
        }
        view.setVisibility(newVisibility);
    }
    
    /**
     * Keeps at most one sticker in edit mode: the old one leaves edit mode before the new one
     * enters it. The argument must not be null.
     */
    private void setSelectedSticker(StickerView sticker)
    {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = sticker;
        selectedSticker.setInEdit(true);
    }
    
    /**
     * Creates a dialog only when none is held, so a second call while one is open keeps the first
     * message; dismissProgress clears the field so the next call can create another.
     */
    private void showProgress(String message)
    {
        if(progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }
    /**
     * Wraps a bitmap in a new StickerView, adds it on top of mainLayout, records it in
     * stickerViews and selects it.
     */
    private void addSticker(Bitmap temp)
    {
        final StickerView stickerView = new StickerView(BlendEditorActivity.this);
        stickerView.setBitmap(temp);
        stickerView.setOperationListener(new StickerView.StickerListener() {
            @Override
            public void onRemove() {
                stickerViews.remove(stickerView);
                mainLayout.removeView(stickerView);
            }

            @Override
            public void onSelect(StickerView stickerView) {

                // selectedSticker is already set here, because addSticker selects every new
                // sticker before the user can touch it.
                selectedSticker.setInEdit(false);
                selectedSticker = stickerView;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onMoveToFront(StickerView sticker_view) {


                // Moves the sticker to the end of stickerViews; one that is already last needs no
                // change, so the method returns early.
                int index = stickerViews.indexOf(sticker_view);
                if (index == stickerViews.size() - 1) {
                    return;
                }
                StickerView stickerView = (StickerView) stickerViews.remove(index);
                stickerViews.add(stickerViews.size(), stickerView);

            }
        });

        // The sticker layer is as tall as the frame and as wide as its parent, so stickers can be
        // placed anywhere over the photo.
        int height = frameView.getMeasuredHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height);
        mainLayout.addView(stickerView, params);
        stickerViews.add(stickerView);
        setSelectedSticker(stickerView);

    }
    
    /**
     * Unlike toggleView, this only ever closes a panel; a panel that is already hidden is left
     * untouched and no animation runs.
     */
    private void hideView(View view)
    {
        if(view.getVisibility() == View.VISIBLE)
        {
            view.startAnimation(slideOutAnimation());
            view.setVisibility(View.GONE);
        }
    }
    
    /**
     * Tapping the open category again closes the pager; any other category gets a new adapter, so
     * the pager rebuilds its single page for it.
     */
    private void showCategory(String category)
    {
        if(currentCategory.equals(category))
        {
            currentCategory = "";
            hideFullView();
        }
        else
        {
            currentCategory = category;
            CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories, category);
            pager.setAdapter(pagerAdapter);
            showFullView();
        }
    }

    /**
     * Shows a one-time hint anchored on the save menu item, then stores the preference that stops
     * onCreate from showing it again.
     */
    private void showSaveTip() {
        View showcaseView = findViewById(R.id.view_instuct_saveimage);
        new com.a.a.f(this)
                .a(getResources().getString(R.string.instract_save_title))
                .b(getResources().getString(R.string.instract_save_image)).a(showcaseView).c("case5").t();

        Prefs.setBoolean(getApplicationContext(), "IsBubbleOnceChris", true);
    }

    /**
     * Returns true only when the ad was shown; the caller then sets pendingSave so the ad listener
     * can open the result afterwards.
     */
    private boolean showAdIfReady()
    {
        if (interstitialAd.a()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    /**
     * Opens the result screen with the saved file's path; "isfrom_gallery" is "No" because the
     * image was just made in this editor.
     */
    private void openResult()
    {
        Intent intent = new Intent(BlendEditorActivity.this, ViewCreatedImage.class);
        intent.putExtra("imageUri", imagePath);
        intent.putExtra("isfrom_gallery", "No");
        startActivity(intent);
    }
    /**
     * The drawing cache holds everything drawn in mainLayout, which is the photo, the overlay and
     * every sticker. The cache stays enabled until onSaveFinished so the bitmap is still there
     * while the task writes it. Nothing is saved when no cache could be built.
     */
    private void saveImage() {

        mainLayout.setDrawingCacheEnabled(true);

        cacheBitmap = mainLayout.getDrawingCache();
        if (cacheBitmap != null) {
            new SaveImageTask().execute();
        }
    }
    
    /**
     * Setting the field back to null lets showProgress create a fresh dialog next time.
     */
    private void dismissProgress()
    {
        if(progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    
    private void showFullView()
    {
        fullView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts one full parent width to the right (x offset 1.0) and moves to its place over 500 ms,
     * speeding up as it goes.
     */
    private Animation slideInAnimation() {
        int translationType = Animation.RELATIVE_TO_PARENT;
        TranslateAnimation translateAnimation = new TranslateAnimation(translationType, 1F, translationType, 0, translationType, 0, translationType, 0);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        int duration = 500;
        translateAnimation.setDuration(duration);
        return translateAnimation;
    }
    
    /**
     * The reverse of slideInAnimation: from its place to one parent width to the right over 500
     * ms.
     */
    private Animation slideOutAnimation() {
        int translationType = Animation.RELATIVE_TO_PARENT;
        TranslateAnimation translateAnimation = new TranslateAnimation(translationType, 0, translationType, 1F, translationType, 0, translationType, 0);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        int duration = 500;
        translateAnimation.setDuration(duration);
        return translateAnimation;
    }

    /**
     * Asks for a new interstitial; it is called after a one-second delay in onCreate and again
     * from the ad listener.
     */
    public void loadAd() 
    {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Always filters currentBitmap, never the image frameView is showing, so choosing sepia and
     * then hue shows hue on the unfiltered image, not on the sepia one. Nothing happens while no
     * image has loaded.
     */
    public void applyFilter(FilterFactory.FilterType type)
    {
        if(currentBitmap != null)
        {
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.a(currentBitmap);
            gpuImage.a(FilterFactory.createFilter(this, type));
            this.setFrameBitmap(gpuImage.b());
        }
    }

    /**
     * Closes the category pager, decodes the named asset and adds it as a new sticker; an asset
     * that cannot be opened only shows a toast.
     */
    public void addStickerFromAsset(String fileName, String categoryName) {
        AssetManager assetManager = this.getApplicationContext().getAssets();
        InputStream inputStream = null;
        try {
            this.hideFullView();
            inputStream = assetManager.open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            this.addSticker(bitmap);
        } catch (IOException ex) {
            Toast.makeText(this.getApplicationContext(), "Please try another sticker", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Also clears currentCategory, so the next tap on any category opens it rather than toggling
     * it closed.
     */
    public void hideFullView()
    {
        currentCategory = "";
        fullView.setVisibility(View.GONE);
    }

    /**
     * Click handler for the effects strip: the progress dialog goes up, the chosen filter runs on
     * the UI thread, and the dialog is dismissed one second later whatever the outcome.
     */
    public void buttonClicked(View view)
    {
        this.showProgress("Applying Effect");
        if (view.getId() == R.id.effect_none) {
            // Shows originalBitmap again without changing currentBitmap; the id also runs through
            // the chain below, but it matches none of the filter ids.
            setFrameBitmap(originalBitmap);
        }
        if (view.getId() == R.id.e_amatorka) {
            this.applyFilter(FilterFactory.FilterType.LOOKUP_AMATORKA);
        } else if (view.getId() == R.id.e_colorbalance) {
            this.applyFilter(FilterFactory.FilterType.COLOR_BALANCE);
        } else if (view.getId() == R.id.e_contrast) {
            this.applyFilter(FilterFactory.FilterType.CONTRAST);
        } else if (view.getId() == R.id.e_emboss) {
            this.applyFilter(FilterFactory.FilterType.EMBOSS);
        } else if (view.getId() == R.id.e_exposure) {
            this.applyFilter(FilterFactory.FilterType.EXPOSURE);
        } else if (view.getId() == R.id.e_falsecolor) {
            this.applyFilter(FilterFactory.FilterType.FALSE_COLOR);
        } else if (view.getId() == R.id.e_gamma) {
            this.applyFilter(FilterFactory.FilterType.GAMMA);
        } else if (view.getId() == R.id.e_haze) {
            this.applyFilter(FilterFactory.FilterType.HAZE);
        } else if (view.getId() == R.id.e_hightlightshadow) {
            this.applyFilter(FilterFactory.FilterType.HIGHLIGHT_SHADOW);
        } else if (view.getId() == R.id.e_hue) {
            this.applyFilter(FilterFactory.FilterType.HUE);
        } else if (view.getId() == R.id.e_kuwahra) {
            this.applyFilter(FilterFactory.FilterType.KUWAHARA);
        } else if (view.getId() == R.id.e_monochrome) {
            this.applyFilter(FilterFactory.FilterType.MONOCHROME);
        } else if (view.getId() == R.id.e_posterize) {
            this.applyFilter(FilterFactory.FilterType.POSTERIZE);
        } else if (view.getId() == R.id.e_saturation) {
            this.applyFilter(FilterFactory.FilterType.SATURATION);
        } else if (view.getId() == R.id.e_sepia) {
            this.applyFilter(FilterFactory.FilterType.SEPIA);
        } else if (view.getId() == R.id.e_sharpness) {
            this.applyFilter(FilterFactory.FilterType.SHARPEN);
        } else if (view.getId() == R.id.e_tonecurve) {
            this.applyFilter(FilterFactory.FilterType.TONE_CURVE);
        } else if (view.getId() == R.id.e_vintage) {
            this.applyFilter(FilterFactory.FilterType.VIGNETTE);
        }


        // The dismissal is on a fixed one-second timer, so the dialog stays up for at least that
        // long even when the filter finishes sooner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        }, 1000);
    }

    /**
     * Each press closes one open panel, checked in the order effects, stickers, overlays; only
     * when all three are hidden does back leave the activity.
     */
    @Override
    public void onBackPressed()
    {
        if (effectsScroll.getVisibility() == View.VISIBLE) {
            hideView(effectsScroll);
        } else if (bottomView.getVisibility() == View.VISIBLE) {
            hideView(bottomView);
        } else if (recycleView.getVisibility() == View.VISIBLE) {
            hideView(recycleView);
        } else super.onBackPressed();

    }

    /**
     * Each tool button hides the other panels, takes the selected sticker out of edit mode, resets
     * the icons and highlights its own icon. Ids that are not tool buttons return without changing
     * anything.
     */
    @Override
    public void onClick(View view)
    {
        ImageView selectedView = null;

        switch (view.getId()) {
            case R.id.ivEffects:
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                hideView(bottomView);
                hideView(recycleView);
                resetIcons(effectsView);
                selectedView = effectsView;
                toggleView(effectsScroll, effectsView);

                selectedView.setImageResource(R.drawable.effectselected);
                break;
            case R.id.ivSticker:
                hideView(effectsScroll);
                hideView(recycleView);
                resetIcons(stickerView);
                selectedView = stickerView;
                toggleView(bottomView, stickerView);
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                selectedView.setImageResource(R.drawable.stickerselected);
                break;
            case R.id.ivFlip:
                // Flipping needs an image; without one the click is ignored and the icons are left
                // as they are.
                if (frameView != null && originalBitmap != null) {
                    if (selectedSticker != null) {
                        selectedSticker.setInEdit(false);
                    }
                    hideView(effectsScroll);
                    hideView(bottomView);
                    resetIcons(flipView);
                    selectedView = flipView;
                    // The frame's drawable must be a BitmapDrawable, which holds because every
                    // image it gets is set through setImageBitmap.
                    Bitmap frameBitmap = ((BitmapDrawable) frameView.getDrawable()).getBitmap();
                    // originalBitmap is mirrored too, so the "none" effect later shows the flipped
                    // photo rather than the unflipped one.
                    originalBitmap = BlendEditorActivity.flipBitmap(originalBitmap, 2);
                    Bitmap flipBitmap = BlendEditorActivity.flipBitmap(frameBitmap, 2);

                    frameView.setImageBitmap(flipBitmap);
                    // currentBitmap becomes the flipped frame, including any filter showing at
                    // that moment. After sepia then flip, for example, a later hue filter works on
                    // the flipped sepia image.
                    currentBitmap = ((BitmapDrawable) frameView.getDrawable()).getBitmap();
                    selectedView.setImageResource(R.drawable.flipselected);
                } else {
                    return;
                }
                break;
            case R.id.ivOverlay:
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                hideView(bottomView);
                hideView(effectsScroll);
                resetIcons(overlayView);
                selectedView = overlayView;
                toggleView(recycleView, overlayView);

                selectedView.setImageResource(R.drawable.themeselected);
                break;
            case R.id.ivText:
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                hideView(bottomView);
                hideView(effectsScroll);
                hideView(recycleView);
                resetIcons(textView);
                selectedView = textView;
                // Text is entered in a dialog; its OK button turns the text into a bitmap sticker
                // and resets this icon.
                TextDialog textDialog = new TextDialog(BlendEditorActivity.this);
                textDialog.show();
                selectedView.setImageResource(R.drawable.textselected);
                break;

            default:
                return;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blendeditoractivity);

        // On Android N and later the StrictMode method is called through reflection because it is
        // not public API; any failure is printed and otherwise ignored.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            try{
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            }catch(Exception e){
                e.printStackTrace();
            }
        }


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Edit Photo");
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));

        mainLayout = findViewById(R.id.rlMain);
        frameView = findViewById(R.id.ivFrame);
        effectsView = findViewById(R.id.ivEffects);
        overlayView = findViewById(R.id.ivOverlay);
        stickerTemp = findViewById(R.id.stikertemp);
        fullView = findViewById(R.id.ll_fullview);
        textView = findViewById(R.id.ivText);
        effectsScroll = findViewById(R.id.scrollEffects);
        bottomView = findViewById(R.id.ll_bottomview);
        RecyclerView rv_sticker = findViewById(R.id.rv_sticker);
        stickerView = findViewById(R.id.ivSticker);
        flipView = findViewById(R.id.ivFlip);
        recycleView = findViewById(R.id.mRecycleview);
        bgOverlayView = findViewById(R.id.bgOverlay);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        categories = new ArrayList<>();

        // Defaults to true, so an intent without the extra uses the shared AppConfig.editorBitmap.
        boolean isFromBlend = getIntent().getBooleanExtra("isfromBlend", true);


        if (isFromBlend) {
            // All three references point at the same bitmap until a filter or flip changes what
            // the frame shows.
            frameView.setImageBitmap(AppConfig.editorBitmap);
            currentBitmap = AppConfig.editorBitmap;
            originalBitmap = AppConfig.editorBitmap;
        } else {
            try {
                // Glide reports the bitmap through the listener, which sets both source bitmaps; a
                // failure shows "File Not Found". Any exception thrown by the request is printed
                // and otherwise ignored.
                Glide.with(getApplicationContext())
                        .f()
                        .load(getIntent().getStringExtra("imageUri"))

                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                try {
                                    // A null resource leaves the frame unchanged, but both source
                                    // bitmaps are still set to null below.
                                    if (resource != null) {
                                        frameView.setImageBitmap(resource);
                                    }
                                    currentBitmap = resource;
                                    originalBitmap = resource;
                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), "Gif images not supported", Toast.LENGTH_LONG).show();
                                    return false;
                                }

                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                Toast.makeText(getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show();
                                return false;
                            }
                        })
                        .a(640, 480)
                        .get();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Tapping the photo takes the selected sticker out of edit mode; returning false leaves
        // the touch unconsumed.
        frameView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {


                if (selectedSticker != null) {

                    selectedSticker.setInEdit(false);
                }
                return false;
            }
        });



        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recycleView.setLayoutManager(layoutManager);

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_sticker.setLayoutManager(llm);


        // The category strip is built from the asset category list; each thumbnail opens the
        // sticker pager for its category.
        ThumbnailAdapter adapter = new ThumbnailAdapter(AssetLists.loadCategories(this.getApplicationContext()));
        rv_sticker.setAdapter(adapter);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.two);
        rv_sticker.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
        pager = findViewById(R.id.pager);
        PagerTabStrip pagerTabStrip = findViewById(R.id.pager_tab_strip);
        pagerTabStrip.setTabIndicatorColor(ContextCompat.getColor(getApplicationContext(), R.color.red_e73a3d));


        // The first entry is the "none" choice that StickerAdapter handles by hiding the overlay;
        // the other five are overlay pictures.
        stickers.add(new StickerItem(R.drawable.enone));
        stickers.add(new StickerItem(R.drawable.ol1));
        stickers.add(new StickerItem(R.drawable.ol2));
        stickers.add(new StickerItem(R.drawable.ol3));
        stickers.add(new StickerItem(R.drawable.ol4));
        stickers.add(new StickerItem(R.drawable.ol5));
        StickerAdapter stickerAdapter = new StickerAdapter(stickers);
        recycleView.setAdapter(stickerAdapter);

        // The overlay strip starts hidden and is opened through the overlay tool button.
        recycleView.setVisibility(View.GONE);

        Toast.makeText(BlendEditorActivity.this, "Processing...", Toast.LENGTH_SHORT).show();
        overlayView.setOnClickListener(this);
        effectsView.setOnClickListener(this);
        textView.setOnClickListener(this);
        stickerView.setOnClickListener(this);
        flipView.setOnClickListener(this);

        stickerViews = new ArrayList<>();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intertial_ad_unit_id));
        // When the ad finishes or fails to load while a save is waiting, the result screen opens
        // and the flag is cleared so it opens only once.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a()
            {
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
                if(pendingSave)
                {
                    pendingSave = false;
                    openResult();
                }
            }

            @Override
            public void c()
            {
                // A new ad is requested here so one may be ready for the next save.
                loadAd();
                if(pendingSave)
                {
                    pendingSave = false;
                    openResult();
                }
            }
        });
        // The first interstitial request waits one second after the screen is set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, 1000);
        // The hint is shown only on Jelly Bean and later, and only while the preference has not
        // been set.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if (!Prefs.getBoolean(getApplicationContext(), "IsBubbleOnceChris"))
                showSaveTip();
        }


    }

    /**
     * Lists the overlay pictures; choosing one resizes bgOverlayView to the frame's height and
     * shows the picture, while position 0 hides the overlay.
     */
    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<StickerItem> images;

        public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView image;
            TextView word;

            private StickerViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.ivImage);
                word = itemView.findViewById(R.id.word);
                image.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {


                // getAdapterPosition gives the current index, so position 0 always means the
                // "none" entry.
                if (v.getId() == R.id.ivImage) {
                    if (getAdapterPosition() == 0) {
                        bgOverlayView.setVisibility(View.GONE);
                    } else {
                        bgOverlayView.setVisibility(View.VISIBLE);
                        // The overlay's height is matched to the frame so it covers the same area
                        // as the photo.
                        int resHeight = frameView.getMeasuredHeight();
                        bgOverlayView.getLayoutParams().height = resHeight;
                        bgOverlayView.requestLayout();
                        bgOverlayView.setImageResource(images.get(getAdapterPosition()).resId);

                    }

                }

            }
        }

        private StickerAdapter(ArrayList<StickerItem> images) {

            this.images = images;
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StickerViewHolder viewHolder = (StickerViewHolder) holder;
            BlendEditorActivity.StickerItem item = images.get(position);
            // Only the first item shows its text label, marking it as the "none" entry.
            viewHolder.word.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            Glide.with(BlendEditorActivity.this).load(Integer.valueOf(item.resId)).into(viewHolder.image);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
            return new StickerViewHolder(itemView);
        }
    }


    /**
     * Holds one drawable resource id for the overlay strip.
     */
    public class StickerItem {
        int resId;

        StickerItem(int id) {
            resId = id;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;

    }

    /**
     * Home acts like the back button. Save takes the selected sticker out of edit mode and hides
     * every panel before capturing. Both fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.save) {
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
            hideView(recycleView);
            hideView(effectsScroll);
            hideView(bottomView);
            saveImage();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes cacheBitmap to external storage off the UI thread. Success or failure is reported
     * through savedPath, which stays null after any error.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, String> {
        String savedPath = "";
        @Override
        protected String doInBackground(Void... params)
        {
            return writeImage(params);
        }

        @Override
        protected void onPostExecute(String result)
        {
            onSaveFinished(result);
        }

        /**
         * If the activity is finishing, nothing is done, so the cache stays enabled and the dialog
         * is not dismissed. Otherwise the cache is released now that the PNG has been written.
         */
        protected void onSaveFinished(String result) {
            if(isFinishing())
                return;
            mainLayout.setDrawingCacheEnabled(false);
            dismissProgress();
            // writeImage sets savedPath to null on any exception, which sends the user this retry
            // message instead of the result screen.
            if (savedPath == null) {
                Toast.makeText(getApplicationContext(), "Image not saved, please try again", Toast.LENGTH_LONG).show();
                return;
            }
            imagePath = savedPath;
            // When an ad is shown, opening the result waits for the ad listener; otherwise it
            // opens at once.
            if(showAdIfReady())
                pendingSave = true;
            else
                openResult();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(getResources().getString(R.string.save_image_progress));

        }

        /**
         * Builds "<external storage>/<AppConfig.saveFolderName>/BlendChristmas<current
         * millis>.png", writes the bitmap as PNG and broadcasts a media scan so the gallery can
         * list the file. The quality value 100 has no effect for PNG, which is lossless.
         */
        protected String writeImage(Void... params) {

            File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + AppConfig.saveFolderName);
            myDir.mkdirs();
            String fileName = "BlendChristmas" + System.currentTimeMillis() + ".png";

            File file = new File(myDir, fileName);
            savedPath = file.getAbsolutePath();
            // A file with the same name is deleted first, so the write starts from an empty file.
            if (file.exists()) file.delete();
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(file);
                boolean written = cacheBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                // compress returning false counts as a failure, so the catch below sets savedPath
                // to null just as it does for an I/O error.
                if (!written) throw new IOException("PNG not written");
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(savedPath));
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);


            } catch (Exception e) {
                e.printStackTrace();
                savedPath = null;
            }


            return null;
        }
    }

    @Override
    protected void onPause() 
    {
        super.onPause();
    }
    
    @Override
    protected void onResume() 
    {
        super.onResume();
    }

    /**
     * Has exactly one page, a CategoryFragment for the chosen category, titled from titles, which
     * ThumbnailAdapter keeps to that one name.
     */
    public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<String> titles;
        String category;

        private CategoryPagerAdapter(FragmentManager fm, ArrayList<String> titles, String category) {
            super(fm);
            this.titles = titles;
            this.category = category;
        }

        @Override
        public int getCount() {
            return 1;
        }

        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // CategoryFragment reads its category name from the "category" argument.
            bundle.putSerializable("category", category);
            Fragment fragment = new CategoryFragment();
            fragment.setArguments(bundle);

            return fragment;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Works for position 0 only because ThumbnailAdapter puts exactly one title in the
            // list before the pager is shown.
            return titles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes it possible to reload the PagerAdapter
            return POSITION_NONE;
        }
    }


    /**
     * Shows one thumbnail and name per sticker category; a tap makes that category the pager's
     * only title and opens or closes it through showCategory.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<CategoryItem> items;

        private class ThumbnailViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            TextView word;

            private ThumbnailViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.img_display);
                word = itemView.findViewById(R.id.word);

                thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing first keeps exactly one title, matching the pager's single
                        // page.
                        categories.clear();
                        categories.add(items.get(getAdapterPosition()).getName());
                        showCategory(items.get(getAdapterPosition()).getName());
                    }
                });
            }
        }

        private ThumbnailAdapter(ArrayList<CategoryItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ThumbnailViewHolder) {

                ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;
                thumbnailViewHolder.word.setText(items.get(position).getName());
                Glide
                        .with(BlendEditorActivity.this)

                        .load(AppConfig.THUMBNAIL_PATH + items.get(position).getFileName())
                        .apply(new RequestOptions().f())
                        .into(thumbnailViewHolder.thumbnail);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.displayview, parent, false);
            return new ThumbnailViewHolder(view);
        }
    }

    /**
     * Dialog for writing text with a chosen font, style, alignment, colour and size. OK renders
     * its preview layout into a bitmap and adds it to the editor as a sticker.
     */
    public class TextDialog extends Dialog implements View.OnClickListener {
        private ImageView colorButton, boldButton, italicButton, boldItalicButton, normalButton, alignLeftButton, alignCenterButton, alignRightButton;
        private TextView cancelButton, okButton;
        private EditText textInput;
        private RelativeLayout imageLayout;
        private Spinner fontSpinner;
        private Typeface typeface;

        private TextDialog(Activity activity) {
            super(activity);
        }


        /**
         * Opens a colour picker starting at white; only the "ok" button applies the chosen colour,
         * and cancel or a plain selection change leaves the text as it is.
         */
        private void chooseColor() {


            ColorPickerDialogBuilder.a(BlendEditorActivity.this)
                    .a("Choose color")
                    .a(Color.WHITE)
                    .a(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .b(12)
                    .a(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int i) {

                        }
                    })
                    .a("ok", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColor) {
                            applyTextColor(selectedColor);
                        }
                    })
                    .a("cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //Do nothing!!
                        }
                    }).a().show();
        }

        private void applyTextColor(int selectedColor) {
            textInput.setTextColor(selectedColor);

        }

        /**
         * Draws imageLayout at its current width and height into a new ARGB_8888 bitmap, so the
         * sticker matches what the preview shows. The layout must already be laid out; zero width
         * or height would make createBitmap throw.
         */
        private Bitmap renderTextBitmap() {

            Bitmap returnedBitmap = Bitmap.createBitmap(imageLayout.getWidth(), imageLayout.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(returnedBitmap);
            imageLayout.draw(canvas);


            return returnedBitmap;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.aright:
                    // Alignment changes only the text's gravity inside the input, which carries
                    // over into the rendered sticker.
                    textInput.setGravity(Gravity.END);
                    break;
                case R.id.alignleft:
                    textInput.setGravity(Gravity.START);
                    break;
                case R.id.acenter:
                    textInput.setGravity(Gravity.CENTER);
                    break;
                case R.id.llokbutton:
                    // Empty text produces no sticker, only a toast. The cursor is hidden before
                    // rendering so the caret is not drawn into the bitmap.
                    if (!textInput.getText().toString().equals("")) {
                        textInput.setCursorVisible(false);
                        addSticker(renderTextBitmap());

                        dismiss();
                        textView.setImageResource(R.drawable.textsunelected);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please write text.", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.llcancelbutton:
                    dismiss();
                    textView.setImageResource(R.drawable.textsunelected);
                    break;
                case R.id.imgtextcolor:
                    chooseColor();
                    break;

                case R.id.textstypebold:
                    // Each style button reapplies the font picked in the spinner with a new style;
                    // before any font is picked, typeface is null and the default family is used.
                    textInput.setTypeface(typeface, Typeface.BOLD);
                    break;

                case R.id.textstypeitalik:
                    textInput.setTypeface(typeface, Typeface.ITALIC);
                    break;

                case R.id.textstypebolditalik:
                    textInput.setTypeface(typeface, Typeface.BOLD_ITALIC);
                    break;

                case R.id.textstypenormal:
                    textInput.setTypeface(typeface, Typeface.NORMAL);
                    break;
            }
        }

        /**
         * Spinner adapter over font file names in assets/fonts. Each row shows the name drawn in
         * its own font.
         */
        private class FontAdapter extends BaseAdapter {
            Context context;
            List<String> fonts;

            private FontAdapter(Context context, List<String> fonts) {
                this.context = context;
                this.fonts = fonts;
            }

            @Override
            public int getCount() {
                return fonts.size();
            }

            @Override
            public Object getItem(int position) {
                return fonts.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final FontViewHolder holder;
                // Rows are reused: a new row is inflated only when there is none to recycle, and
                // its label is kept in the tag for later reuse.
                if (convertView == null) {
                    holder = new FontViewHolder();
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.spinneritem, parent, false);

                    holder.label = convertView.findViewById(R.id.txttype);
                    convertView.setTag(holder);
                } else {
                    holder = (FontViewHolder) convertView.getTag();
                }

                // Drops the first character and the last four, e.g. "1Roboto.ttf" (11 characters)
                // gives substring(1, 7) = "Roboto". Names shorter than five characters would
                // throw.
                holder.label.setText(fonts.get(position).substring(1, fonts.get(position).length() - 4));
                // The font file is loaded again each time a row is bound, for both the list and
                // the closed spinner.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts.get(position));
                holder.label.setTypeface(typeface);

                return convertView;
            }

            class FontViewHolder {
                TextView label;
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.popupdialogtext);

            // Font file names come from a string array and are resolved under assets/fonts by both
            // the adapter and the selection listener.
            final List<String> fonts = Arrays.asList(getResources().getStringArray(R.array.fontcategory));
            imageLayout = findViewById(R.id.imglayout);
            okButton = findViewById(R.id.llokbutton);
            textInput = findViewById(R.id.tatootext);
            colorButton = findViewById(R.id.imgtextcolor);
            cancelButton = findViewById(R.id.llcancelbutton);
            boldButton = findViewById(R.id.textstypebold);
            italicButton = findViewById(R.id.textstypeitalik);
            boldItalicButton = findViewById(R.id.textstypebolditalik);
            normalButton = findViewById(R.id.textstypenormal);
            alignLeftButton = findViewById(R.id.alignleft);
            alignCenterButton = findViewById(R.id.acenter);
            alignRightButton = findViewById(R.id.aright);
            fontSpinner = findViewById(R.id.buttonchange);

            FontAdapter fontAdapter = new FontAdapter(getApplicationContext(), fonts);
            fontSpinner.setAdapter(fontAdapter);

            fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Keeps the chosen typeface in the field so the style buttons can reapply it
                    // with bold, italic or normal style.
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fonts.get(position));
                    textInput.setTypeface(typeface);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            alignRightButton.setOnClickListener(this);
            alignLeftButton.setOnClickListener(this);
            alignCenterButton.setOnClickListener(this);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            colorButton.setOnClickListener(this);
            boldButton.setOnClickListener(this);
            italicButton.setOnClickListener(this);
            boldItalicButton.setOnClickListener(this);
            normalButton.setOnClickListener(this);

            DiscreteSeekBar myConfigurableDiscreteSeekBar = findViewById(R.id.seekbarbrightness);

            // The starting size is 25; each progress value is passed straight to setTextSize,
            // which takes scaled pixels, so 25 means 25 sp.
            myConfigurableDiscreteSeekBar.setProgress(25);


            myConfigurableDiscreteSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void a(DiscreteSeekBar pSeekBar) {}

                @Override
                public void onProgressChanged(DiscreteSeekBar pSeekBar, int pProgress, boolean pFromUser) {
                    textInput.setTextSize(pProgress);
                }

                @Override
                public void b(DiscreteSeekBar pSeekBar) {}
            });
        }
    }


}
