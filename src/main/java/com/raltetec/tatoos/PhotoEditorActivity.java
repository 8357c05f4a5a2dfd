/*
 * Runs a photo-editing screen that layers a frame image over a user photo. The user can apply
 * GPUImage filters, adjust brightness, flip the photo, add text or asset stickers, and swap frames
 * from a Firebase list, then save the composed layout as a PNG. Loading starts in onCreate with
 * the frame; only once it is ready are the photo and the shared loadedBitmap, workingBitmap and
 * effectBitmap set up, which filters and flips then read. Tool buttons go through onClick, which
 * deselects the active sticker and slides one panel in or out. Saving captures mainLayout's
 * drawing cache on a background task, then shows an interstitial ad or opens ViewCreatedImage with
 * the saved path.
 */
package com.raltetec.tatoos;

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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.f;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sangcomz.fishbun.FishBun;
import com.raltetec.christmasphotoeditor.R;
import com.raltetec.tatoos.assets.AssetLists;
import com.raltetec.tatoos.assets.CategoryItem;
import com.raltetec.tatoos.assets.ImageEntry;
import com.raltetec.tatoos.FilterFactory.FilterType;
import com.raltetec.tatoos.sticker.StickerView;
import com.raltetec.tatoos.gallery.CategoryFragment;
import com.raltetec.tatoos.utils.AppConfig;
import com.raltetec.tatoos.utils.ColorUtils;
import com.raltetec.tatoos.utils.CollageView;
import com.raltetec.tatoos.utils.SpacingItemDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class PhotoEditorActivity extends AppCompatActivity implements OnClickListener {

    /**
     * mainLayout holds the frame, the photo and every added sticker, so its drawing cache is what
     * gets saved. fullOverlay is the category panel shown and hidden by showCategoryPanel and
     * hideCategoryPanel.
     */
    private RelativeLayout mainLayout,fullOverlay;
    /**
     * workingBitmap is the input for every filter. effectBitmap is what the "none" effect puts
     * back. loadedBitmap is the last bitmap taken from Glide or from the flip. cacheBitmap is the
     * drawing cache handed to SaveImageTask.
     */
    private Bitmap workingBitmap,effectBitmap,loadedBitmap,cacheBitmap;
    private ImageView frameView,effectButton,brightnessButton,textButton,frameButton,galleryButton,stickerButton,flipButton;
    private CollageView collageView;
    private SeekBar brightnessSeekBar;
    private HorizontalScrollView effectsScroll;
    private LinearLayout bottomView;
	/**
	 * Path or URI string of the current photo; replaced by every picker result before
	 * loadMainImage reloads it.
	 */
	private String imageUri;
	/**
	 * Shared by reference with CategoryPagerAdapter, which reads its first entry as the single
	 * page title; a thumbnail tap clears it and puts one name back.
	 */
	private ArrayList<String> categoryTitles;
	/**
	 * An empty string means no category panel is open; toggleCategory compares against it to
	 * decide between opening and closing.
	 */
	private String currentCategory = "";
	private ViewPager categoryPager;
	/**
	 * The sticker in edit mode. It is non-null once any sticker has been added, because
	 * addStickerView always ends with setActiveSticker.
	 */
	private StickerView currentSticker;
	/**
	 * Order of added stickers, used by onMoveToFront; entries leave only through a sticker's
	 * onRemove callback.
	 */
	private ArrayList<View> stickerViews;
	private RecyclerView imageRecycler;
	private ArrayList<ImageEntry> imageItems;
	private String savedImagePath;
	private InterstitialAd interstitialAd;
	/**
	 * Set when an interstitial is shown after a save, so that the ad listener, rather than
	 * onImageSaved, opens the result screen.
	 */
	private boolean pendingSaveAfterAd = false;
	/**
	 * Null whenever no dialog is tracked; showProgress creates a dialog only in that state, and
	 * dismissProgress sets the field back to null.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Passes the whole bitmap through createBitmap with a 1×1 scale matrix, so the result has the
	 * same width and height as the source.
	 */
	public static Bitmap copyBitmap(Bitmap original) {
		Matrix matrix = new Matrix();
		matrix.preScale(1.0f, 1.0f);
		return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
	}
	
	/**
	 * direction 1 scales y by -1, which turns the image upside down; direction 2 scales x by -1,
	 * which swaps left and right. Any other value returns null. For example, a 200×100 bitmap
	 * flipped with 2 stays 200×100, and a pixel at x=0 ends up at x=199.
	 */
	public static Bitmap flipBitmap(Bitmap bitmap, int direction) {
		Matrix matrix = new Matrix();
    	if(direction ==1){ 
	    		matrix.preScale(1.0f, -1.0f);
	    }else if(direction ==2){ 
	    		matrix.preScale(-1.0f, 1.0f);
	    }else{
	    	return null;
	    }
	    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_activity);

		// Lets file:// URIs be handed to other apps on Android 7+
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {	
			try {	
				Method method = StrictMode.class.getMethod("disableDeathOnFileUriExposure");	
				method.invoke(null);	
			} catch (Exception e) {	
				e.printStackTrace();
			} 
		}
		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("Edit Photo");
		toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(),android.R.color.white));
		categoryTitles = new ArrayList<>();
		mainLayout = findViewById(R.id.rlMain);
		frameView = findViewById(R.id.ivFrame);
		collageView = findViewById(R.id.ivPhto);
		effectButton = findViewById(R.id.ivEffeccts);
		brightnessButton = findViewById(R.id.ivBraightness);
		brightnessSeekBar = findViewById(R.id.seekBar1);
		textButton = findViewById(R.id.ivText);
		frameButton = findViewById(R.id.ivFrameSelect);
		galleryButton = findViewById(R.id.ivGallery);
		effectsScroll = findViewById(R.id.scrollEffects);
		bottomView = findViewById(R.id.ll_bottomview);
		fullOverlay = findViewById(R.id.ll_fullview);
		String frameUri = getIntent().getStringExtra("frameUri");
		imageUri = getIntent().getStringExtra("imageUri");

		final AdView adView = findViewById(R.id.adView);
		final AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// The photo is loaded only from the frame's onResourceReady, so a frame that fails to load
		// leaves collageView and the editing bitmaps empty and only shows the toast.
		Glide.with(this).load(frameUri).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Toast.makeText(getApplicationContext(),"File Not Found",Toast.LENGTH_LONG).show();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Shows the photo straight away, then loadMainImage sets up the bitmaps that
                // filters and flips work on.
                Glide.with(PhotoEditorActivity.this).load(imageUri).into(collageView);
                loadMainImage();
                return false;
            }
        }).into(frameView);
		
		collageView.setOnTouchListener(new com.c.a.a.a_2());

		RecyclerView recyclerView = findViewById(R.id.rv_sticker);
		stickerButton = findViewById(R.id.ivSticker);
		flipButton = findViewById(R.id.ivFlip);
		imageRecycler = findViewById(R.id.mRecycleview);

		// Tapping the frame takes the current sticker out of edit mode; returning false leaves the
		// touch unconsumed.
		frameView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent e) {
				if (currentSticker != null) {
					currentSticker.setInEdit(false);
				}	
				return false;
			}
		});

		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL, false);
		imageRecycler.setLayoutManager(layoutManager);
		LinearLayoutManager layoutManagerSticker = new LinearLayoutManager(getApplicationContext(), 
				LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManagerSticker);
		// The sticker category strip is filled once from AssetLists; each item's tap goes through
		// ThumbnailAdapter to toggleCategory.
		recyclerView.setAdapter(new ThumbnailAdapter(AssetLists.loadCategories(getApplicationContext())));
		categoryPager = findViewById(R.id.pager);
		PagerTabStrip tabStrip = findViewById(R.id.pager_tab_strip);
		tabStrip.setTabIndicatorColor(ContextCompat.getColor(getApplicationContext(), R.color.red_e73a3d));

		int itemSpacing = getResources().getDimensionPixelSize(R.dimen.two);
		recyclerView.addItemDecoration(new SpacingItemDecoration(itemSpacing));
		Toast.makeText(this, "Processing...", Toast.LENGTH_SHORT).show();
		// Brightness is applied as a color filter on collageView rather than baked into a bitmap,
		// so it sits on top of whichever filter result is shown and appears in the saved drawing
		// cache.
		brightnessSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			int progress = 0;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
				progress = progresValue;
				collageView.setColorFilter(ColorUtils.getBrightnessFilter(progresValue));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});

		brightnessButton.setOnClickListener(this);
		effectButton.setOnClickListener(this);
		textButton.setOnClickListener(this);
		stickerButton.setOnClickListener(this);
		flipButton.setOnClickListener(this);
		frameButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);

		// Initialize AdMob interstitial
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.intertial_ad_unit_id));
		// Both the failure callback and c() open the result screen only when a save is waiting on
		// the ad, and clear the flag first so the screen cannot open twice for the same save.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void a() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				if (pendingSaveAfterAd) {
					pendingSaveAfterAd = false;
					openViewCreatedImage();
				}
			}

			@Override
			public void c() {
				// Loads the next interstitial before continuing, so a later save can show one
				// again.
				requestInterstitialAd();
				if (pendingSaveAfterAd) {
					pendingSaveAfterAd = false;
					openViewCreatedImage();
				}
			}
		});
		requestInterstitialAd();

		stickerViews = new ArrayList<>();
		// The tip is shown at most once: showSaveTip stores the preference flag that this check
		// reads.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if (!Prefs.getBoolean(getApplicationContext(), "IsBubbleTwoChris")) {
				showSaveTip();
			}
		}
	}

	private void showSaveTip() {
		View showcaseView = findViewById(R.id.view_instuct_saveimage);
		new f(this)
			.a(getResources().getString(R.string.instract_save_title))
			.b(getResources().getString(R.string.instract_save_image))
			.a(showcaseView).c("case7").t();
		Prefs.setBoolean(getApplicationContext(), "IsBubbleTwoChris", true);
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save, menu);
		return true;
	}

	/**
	 * Single place where filter results and the "none" effect reach the photo view.
	 */
	private void setCollageBitmap(Bitmap b) {
		collageView.setImageBitmap(b);
	}
	
	/**
	 * Shows its own progress dialog and hides the brightness bar, then picks the filter from the
	 * tapped view's id. Every filter starts from workingBitmap, so choosing a new effect replaces
	 * the previous one instead of stacking on it. The dialog is dismissed after a fixed 1000 ms
	 * delay, not when filtering ends.
	 */
	public void buttonClicked(View button) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Applying Effect");
		progressDialog.show();
		brightnessSeekBar.setVisibility(View.GONE);
		// "None" shows effectBitmap, which after loadMainImage is the same object as workingBitmap
		// and after a flip is the flipped copy.
		if (button.getId() == R.id.effect_none) {
			setCollageBitmap(effectBitmap);
		} else if (button.getId() == R.id.e_amatorka) {
			applyFilter(FilterFactory.FilterType.LOOKUP_AMATORKA);
		} else if (button.getId() ==R.id.e_colorbalance) {
			applyFilter(FilterFactory.FilterType.COLOR_BALANCE);
		} else if (button.getId() ==R.id.e_contrast) {
			applyFilter(FilterFactory.FilterType.CONTRAST);
		} else if (button.getId() ==R.id.e_emboss) {
			applyFilter(FilterFactory.FilterType.EMBOSS);
		} else if (button.getId() ==R.id.e_exposure) {
			applyFilter(FilterFactory.FilterType.EXPOSURE);
		} else if (button.getId() ==R.id.e_falsecolor) {
			applyFilter(FilterFactory.FilterType.FALSE_COLOR);
		} else if (button.getId() ==R.id.e_gamma) {
			applyFilter(FilterFactory.FilterType.GAMMA);
		} else if (button.getId() ==R.id.e_haze) {
			applyFilter(FilterFactory.FilterType.HAZE);
		} else if (button.getId() ==R.id.e_hightlightshadow) {
			applyFilter(FilterFactory.FilterType.HIGHLIGHT_SHADOW);
		} else if (button.getId() ==R.id.e_hue) {
			applyFilter(FilterFactory.FilterType.HUE);
		} else if (button.getId() ==R.id.e_kuwahra) {
			applyFilter(FilterFactory.FilterType.KUWAHARA);
		} else if (button.getId() ==R.id.e_monochrome) {
			applyFilter(FilterFactory.FilterType.MONOCHROME);
		} else if (button.getId() ==R.id.e_posterize) {
			applyFilter(FilterFactory.FilterType.POSTERIZE);
		} else if (button.getId() ==R.id.e_saturation) {
			applyFilter(FilterFactory.FilterType.SATURATION);
		} else if (button.getId() ==R.id.e_sepia) {
			applyFilter(FilterFactory.FilterType.SEPIA);
		} else if (button.getId() ==R.id.e_sharpness) {
			applyFilter(FilterFactory.FilterType.SHARPEN);
		} else if (button.getId() ==R.id.e_tonecurve) {
			applyFilter(FilterFactory.FilterType.TONE_CURVE);
		} else if (button.getId() ==R.id.e_vintage) {
			applyFilter(FilterFactory.FilterType.VIGNETTE);
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissProgress();
			}
		}, 1000);

	}
	/**
	 * Does nothing until loadMainImage has produced workingBitmap. Otherwise it builds a new
	 * GPUImage with the FilterFactory filter for the given type and puts the result on
	 * collageView; workingBitmap is only read here.
	 */
	public void applyFilter(FilterType filterType){
		if (workingBitmap != null) {
			GPUImage gpuImage = new GPUImage(this);
			gpuImage.a(workingBitmap);
			gpuImage.a(FilterFactory.createFilter(this,filterType));
			Bitmap b = gpuImage.b();
			setCollageBitmap(b);
		}
	}

	/**
	 * Only one sticker is in edit mode at a time: the previous one is switched off before the new
	 * one is switched on. The argument must not be null.
	 */
	private void setActiveSticker(StickerView sticker) {
		if (currentSticker != null) {
			currentSticker.setInEdit(false);
		}
		currentSticker = sticker;
		currentSticker.setInEdit(true);
	}

	/**
	 * Binds the category list from AssetLists: each row shows the category name and a thumbnail
	 * loaded from AppConfig.THUMBNAIL_PATH joined with the item's file name.
	 */
	public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		ArrayList<CategoryItem> thumbnails;

		private ThumbnailAdapter(ArrayList<CategoryItem> thumbnails) {
			this.thumbnails = thumbnails;
		}

		@Override
		public int getItemCount() {
			return thumbnails.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			if (holder instanceof ThumbnailViewHolder) {
				ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
				viewHolder.word.setText(thumbnails.get(position).getName());
				Glide.with(PhotoEditorActivity.this)
                        .load(AppConfig.THUMBNAIL_PATH+thumbnails.get(position).getFileName())
                        .apply(new RequestOptions().f())
                        .into(viewHolder.thumbnailView);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.displayview, parent, false);
			return new ThumbnailViewHolder(itemView);
		}

		private class ThumbnailViewHolder extends RecyclerView.ViewHolder {
			ImageView thumbnailView;
			TextView word;

			private ThumbnailViewHolder(View itemView) {
				super(itemView);
				thumbnailView = itemView.findViewById(R.id.img_display);
				word = itemView.findViewById(R.id.word);
				// getAdapterPosition is read at tap time rather than capturing a bind position, so
				// the tap matches the row's current place in the list.
				thumbnailView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						categoryTitles.clear();
						categoryTitles.add(thumbnails.get(getAdapterPosition()).getName());
						toggleCategory(thumbnails.get(getAdapterPosition()).getName());
					}
				});
			}
		}
	}

	/**
	 * Tapping the open category again closes the panel; tapping another category builds a fresh
	 * pager adapter and shows the panel. For example, tapping A, then A again, closes it; tapping
	 * A, then B, switches straight to B.
	 */
	private void toggleCategory(String category) {
		if (currentCategory.equals(category)) {
			currentCategory = "";
			hideCategoryPanel();
		} else {
			currentCategory = category;
			CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), categoryTitles, category);
			categoryPager.setAdapter(pagerAdapter);
			showCategoryPanel();
		}
	}

	/**
	 * A pager with exactly one page: a CategoryFragment whose arguments carry the chosen category
	 * under the "category" key.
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

		@Override
		public Fragment getItem(int position) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("category", category);
			Fragment fragment = new CategoryFragment();
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat existing fragments as stale, so a newly set
			// adapter never shows an old category's page.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// With a count of 1 only position 0 is asked for, which is the single name that the
			// thumbnail tap put into categoryTitles.
			return titles.get(position);
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// EasyImage handles the result first; the request-code check below then covers results it
		// does not handle.
		EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
			@Override
			public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Please try another image", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
				// Only the first picked file is used. The brightness bar goes back to 0 before the
				// new picture is shown and its bitmaps are rebuilt.
				if (imageFiles.size() > 0) {
					imageUri = imageFiles.get(0).toString();
					if (imageUri != null) {
						brightnessSeekBar.setProgress(0);
						Glide.with(PhotoEditorActivity.this).load(imageUri).into(collageView);
						loadMainImage();
					}
				}
			}

			@Override
			public void onCanceled(EasyImage.ImageSource source, int type) {
				// Only a cancelled camera source leads to a file deletion; cancels from other
				// sources do nothing.
				if (source == EasyImage.ImageSource.CAMERA_IMAGE) {
					File photoFile = EasyImage.b(PhotoEditorActivity.this);
					if (photoFile != null) photoFile.delete();
				}
			}
		});

		// Handles request code 27 with RESULT_OK by reading a Uri list from the "intent_path"
		// extra and loading its first entry the same way as an EasyImage pick.
		if(requestCode == 27 && resultCode == RESULT_OK){
			ArrayList<Uri> images = data.getParcelableArrayListExtra("intent_path");
			if (images.size() >0) {
				imageUri = images.get(0).toString();
				if (imageUri != null) {
					brightnessSeekBar.setProgress(0);
					Glide.with(PhotoEditorActivity.this).load(imageUri).into(collageView);
					loadMainImage();
				}
			}

		}
	}

	/**
	 * Writes cacheBitmap as a PNG in the background. The outcome travels in the savedPath field
	 * rather than the return value: it holds the absolute path on success and null on any
	 * exception, and onPostExecute passes it on to onImageSaved.
	 */
	private class SaveImageTask extends AsyncTask<Void, Void, String> {
		String savedPath = "";
		@Override
		protected String doInBackground(Void... params) {
			// The file goes under external storage in AppConfig.saveFolderName, named
			// "PhotoChristmas" plus the current time in milliseconds plus ".png"; mkdirs covers a
			// missing folder.
			File fileDirectory = new File(Environment.getExternalStorageDirectory().toString()+"/"+ AppConfig.saveFolderName);
			fileDirectory.mkdirs();
			File save_file = new File(fileDirectory, "PhotoChristmas" +System.currentTimeMillis() +".png");
			savedPath = save_file.getAbsolutePath();
			if (save_file.exists())
				save_file.delete();
			try {
				if(!save_file.exists())
					save_file.createNewFile();
				FileOutputStream outStream = new FileOutputStream(save_file);
				// PNG is lossless, so the quality value of 100 does not change the output. A false
				// result is turned into an IOException so that it takes the same null-path route
				// as other failures.
				boolean written = cacheBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.close();	
				if (!written) throw new IOException("PNG not written");
				// The media-scanner broadcast makes the new file visible to gallery apps.
				Intent refresh = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				refresh.setData(Uri.fromFile(new File(savedPath)));
				sendBroadcast(refresh);
			} catch (Exception e) {
				e.printStackTrace();
				savedPath = null;
			} 	
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Because showProgress keeps any dialog that is already tracked, the save message
			// appears only when no other dialog is open.
			showProgress(getResources().getString(R.string.save_image_progress));
		}

		@Override
		protected void onPostExecute(String success) {
			onImageSaved(savedPath);
		}
	}

	private void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(message);
			progressDialog.show();
		}
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * getDrawingCache returns the layout's own cache bitmap, so caching must stay enabled until
	 * the background write ends; onImageSaved turns it off only after that. No task starts when
	 * the cache is null.
	 */
	private void saveImage() {
		mainLayout.setDrawingCacheEnabled(true);
		cacheBitmap = mainLayout.getDrawingCache();
		if(cacheBitmap!=null) {
			new SaveImageTask().execute();
		}
	}

	/**
	 * Returns early if the activity is finishing, so no dialog or screen change touches a closing
	 * activity. After that, a failed save shows a toast and stops; a successful one records the
	 * path before the ad-or-result step.
	 */
	private void onImageSaved(String path) {
		if (isFinishing()) return;
		mainLayout.setDrawingCacheEnabled(false);
		dismissProgress();
		if (path == null) {
			Toast.makeText(getApplicationContext(), "Image not saved, please try again", Toast.LENGTH_LONG).show();
			return;
		}
		savedImagePath = path; // the savedPath from SaveImageTask

		// Show interstitial ad before opening the result screen
		if (showInterstitialIfReady()) {
			pendingSaveAfterAd = true; // The ad listener opens the result screen
		} else {
			openViewCreatedImage();
		}
	}

	private void requestInterstitialAd() {
		final AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Shows the interstitial and returns true when the check on interstitialAd passes; otherwise
	 * returns false so the caller opens the result screen at once.
	 */
	private boolean showInterstitialIfReady() {
		if (interstitialAd.a()) {
			interstitialAd.show();
			return true;
		}
		return false;
	}

	/**
	 * Passes the saved file path under "imageUri" and the string "No" under "isfrom_gallery" to
	 * ViewCreatedImage.
	 */
	private void openViewCreatedImage() {
		Intent intent = new Intent(this, ViewCreatedImage.class);
		intent.putExtra("imageUri", savedImagePath);
		intent.putExtra("isfrom_gallery", "No");
		startActivity(intent);
	}
	
	/**
	 * Each back press closes only the first visible panel, in this order: brightness bar, effects
	 * strip, bottom view, frame list. The activity's default back runs only when none of them is
	 * showing.
	 */
	@Override	public void onBackPressed() {
		if (brightnessSeekBar.getVisibility() == View.VISIBLE) {
			hideWithAnimation(brightnessSeekBar);
		} else if (effectsScroll.getVisibility() == View.VISIBLE) {
			hideWithAnimation(effectsScroll);
		} else if (bottomView.getVisibility() == View.VISIBLE) {
			hideWithAnimation(bottomView);
		} else if (imageRecycler.getVisibility() == View.VISIBLE) {
        	hideWithAnimation(imageRecycler);
        } else {
			super.onBackPressed();
		}	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The toolbar's up arrow behaves like the back key, so it also closes open panels
				// first.
				onBackPressed();
				break;
			case R.id.save:
				// The sticker leaves edit mode and every panel is hidden before mainLayout is
				// captured.
				if (currentSticker != null) {
					currentSticker.setInEdit(false);
				}
				hideWithAnimation(imageRecycler);
				hideWithAnimation(bottomView);
				hideWithAnimation(effectsScroll);
				hideWithAnimation(brightnessSeekBar);
				saveImage();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Every tool case follows the same pattern: clear sticker editing, reset the icons,
			// hide the other panels, then open or toggle its own.
			case R.id.ivGallery:
				if(currentSticker!=null){
					currentSticker.setInEdit(false);
				}
				resetToolIcons(galleryButton);
				hideWithAnimation(imageRecycler);
				hideWithAnimation(bottomView);
				hideWithAnimation(effectsScroll);
				hideWithAnimation(brightnessSeekBar);
				openImagePicker();
				break;
			case R.id.ivFlip:
				// Flipping needs a shown drawable and effectBitmap from loadMainImage; before they
				// exist the tap does nothing.
				if (collageView != null && collageView.getDrawable() != null && effectBitmap != null) {
					if(currentSticker!=null){
						currentSticker.setInEdit(false);
					}
					hideWithAnimation(effectsScroll);
					hideWithAnimation(bottomView);
					hideWithAnimation(brightnessSeekBar);
					hideWithAnimation(imageRecycler);
					resetToolIcons(flipButton);
					// The source is the bitmap currently shown, which may already carry a filter.
					// Both it and effectBitmap are mirrored left to right with direction 2.
					Bitmap orginalBitmap = Bitmap.createBitmap(((BitmapDrawable)collageView.getDrawable()).getBitmap());
					assert effectBitmap != null;
					effectBitmap = flipBitmap(effectBitmap, 2);
					Bitmap bitmapdone = flipBitmap(orginalBitmap, 2);
					collageView.setImageBitmap(bitmapdone);
					// loadedBitmap and workingBitmap are rebuilt from the flipped image, so later
					// filters work on the flipped picture.
					loadedBitmap = Bitmap.createBitmap(((BitmapDrawable)collageView.getDrawable()).getBitmap());
					workingBitmap = loadedBitmap;
					flipButton.setImageResource(R.drawable.flipselected);
				}
				break;
			case R.id.ivSticker:
		      	resetToolIcons(stickerButton);
				hideWithAnimation(imageRecycler);
		    	hideWithAnimation(effectsScroll);
		    	hideWithAnimation(brightnessSeekBar);
		    	toggleWithAnimation(bottomView,stickerButton);
		    	if(currentSticker!=null){
		    		currentSticker.setInEdit(false);
		    	}
		    	stickerButton.setImageResource(R.drawable.stickerselected);
		        break;
			case R.id.ivFrameSelect:
		        // Frame entries are fetched again on each tap, before the list panel is toggled.
		        fetchFirebaseImages();
				if(currentSticker!=null){
					currentSticker.setInEdit(false);
				}
				resetToolIcons(frameButton);
		    	hideWithAnimation(effectsScroll);
		    	hideWithAnimation(bottomView);
		    	hideWithAnimation(brightnessSeekBar);
		    	toggleWithAnimation(imageRecycler, frameButton);
		    	frameButton.setImageResource(R.drawable.frameselected);
		        break;
			case R.id.ivEffeccts:
				if(currentSticker!=null){
					currentSticker.setInEdit(false);
				}
				resetToolIcons(effectButton);
				hideWithAnimation(imageRecycler);
				hideWithAnimation(bottomView);
				hideWithAnimation(brightnessSeekBar);
				toggleWithAnimation(effectsScroll, effectButton);
				effectButton.setImageResource(R.drawable.effectselected);
			    break;
			case R.id.ivBraightness:
				if(currentSticker!=null){
					currentSticker.setInEdit(false);
				}
				resetToolIcons(brightnessButton);
				hideWithAnimation(imageRecycler);
				hideWithAnimation(bottomView);
				hideWithAnimation(effectsScroll);
				toggleWithAnimation(brightnessSeekBar,brightnessButton);
				brightnessButton.setImageResource(R.drawable.ivbrightnessselected);
				break;
			case R.id.ivText:
				if(currentSticker!=null){
					currentSticker.setInEdit(false);
				}
				resetToolIcons(textButton);
				hideWithAnimation(imageRecycler);
				hideWithAnimation(bottomView);
				hideWithAnimation(brightnessSeekBar);
				hideWithAnimation(effectsScroll);
				// Not cancelable, so only the dialog's own cancel and OK buttons close it; both
				// put the text icon back to unselected.
				TextDialog textDialog = new TextDialog(this);
				textDialog.setCancelable(false);
				textDialog.show();
				textButton.setImageResource(R.drawable.textselected);
		        break;
		}
	}
	/**
	 * Collects text, font, style, alignment, size and color in an EditText, then turns the styled
	 * layout into a bitmap that becomes a sticker.
	 */
	public class TextDialog extends Dialog implements OnClickListener {
		private  ImageView boldButton,italicButton,boldItalicButton,normalButton,alignLeftButton,alignCenterButton, alignRightButton,colorButton;
		private  EditText textInput;
		private  TextView cancelButton,okButton;
		private  RelativeLayout imageLayout;
		private Typeface typeface;
		private Spinner fontSpinner;

		private TextDialog(Activity a) {
			super(a);
		}

		/**
		 * Only the "ok" button's listener acts: it applies the picked color to the text. The
		 * selection and cancel listeners are empty.
		 */
		private void showColorPicker() {
			ColorPickerDialogBuilder.a(PhotoEditorActivity.this)
					.a("Choose color")
					.a(Color.WHITE)		
					.a(ColorPickerView.WHEEL_TYPE.FLOWER)
					.b(12)
					.a(new OnColorSelectedListener() {
						@Override
						public void onColorSelected(int selectedColor) {
						}
					})
					.a("ok", new ColorPickerClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
							applyTextColor(selectedColor);
						}
					})
					.a("cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.a()
					.show();
		}
		private void applyTextColor(int color) {
			textInput.setTextColor(color);
		}
		/**
		 * Draws imageLayout at its current size into an ARGB_8888 bitmap, at 4 bytes per pixel, so
		 * a 600×200 layout needs 480,000 bytes. The layout must already have been laid out,
		 * because createBitmap throws for a width or height of 0.
		 */
		private Bitmap renderTextBitmap() {
			Bitmap bitmap = Bitmap.createBitmap(imageLayout.getWidth(),
					imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			imageLayout.draw(c);	
			return bitmap;
		}
		
		@Override public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.alignleft) {
				textInput.setGravity(Gravity.START);
			} else if (id ==R.id.acenter) {
				textInput.setGravity(Gravity.CENTER);
			} else if (id == R.id.aright) {
				textInput.setGravity(Gravity.END);
			} else if (id == R.id.imgtextcolor) {
				showColorPicker();
			} else if (id ==R.id.llcancelbutton) {
				dismiss();
				textButton.setImageResource(R.drawable.textsunelected);
			} else if (id ==R.id.llokbutton) {
				if(!textInput.getText().toString().equals("")){
					// The cursor is hidden before rendering so it is not drawn into the sticker
					// bitmap.
					textInput.setCursorVisible(false);
					Bitmap b = renderTextBitmap();
					addStickerView(b);
					dismiss();
					textButton.setImageResource(R.drawable.textsunelected);
				}else{
					Toast.makeText(getApplicationContext(),"Please write text.",Toast.LENGTH_LONG).show();
				}
			} else if (id ==R.id.textstypebold) {
				// typeface stays null until a font is chosen; TextView then applies the style to
				// the default font.
				textInput.setTypeface(typeface, Typeface.BOLD);
			} else if (id ==R.id.textstypeitalik) {
				textInput.setTypeface(typeface, Typeface.ITALIC);
			} else if (id ==R.id.textstypebolditalik) {
				textInput.setTypeface(typeface, Typeface.BOLD_ITALIC);
			} else if (id ==R.id.textstypenormal) {
				textInput.setTypeface(typeface, Typeface.NORMAL);
			}
		}
		
		@Override protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// requestWindowFeature must come before setContentView, which is why the title is
			// removed first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.popupdialogtext);
			final List<String> fontFiles = Arrays.asList(getResources().getStringArray(R.array.fontcategory));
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

			FontAdapter fontAdapter = new FontAdapter(getApplicationContext(),fontFiles);
			fontSpinner.setAdapter(fontAdapter);
			fontSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
					// Each font name from R.array.fontcategory is loaded from the assets "fonts/"
					// folder when it is selected; it also becomes the base for the style buttons.
					typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles.get(position));					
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
			DiscreteSeekBar seekBar = findViewById(R.id.seekbarbrightness);
			// The text size starts at 25, and each change of the bar sets the EditText's size
			// directly to the bar's value.
			seekBar.setProgress(25);
			seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
				@Override
				public void a(DiscreteSeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
					textInput.setTextSize(value);
				}

				@Override
				public void b(DiscreteSeekBar seekBar) {

				}
			});
		}

		/**
		 * Spinner adapter that shows each font file name written in its own typeface; rows are
		 * reused through a tag-stored holder.
		 */
		class FontAdapter extends BaseAdapter {
	        Context context;
	        List<String> fontFiles;
	        private FontAdapter(Context context, List<String> fontFiles) {
	            this.context = context;
	            this.fontFiles = fontFiles;
	        }			
			@Override
			public int getCount() {
				return fontFiles.size();
			}

			@Override
			public Object getItem(int position) {
				return fontFiles.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				FontViewHolder holder;
				if(convertView == null){
					holder = new FontViewHolder();
					LayoutInflater inflater= (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(R.layout.spinneritem, parent, false);
					holder.label = convertView.findViewById(R.id.txttype);
					convertView.setTag(holder);
				} else{
					holder = (FontViewHolder)convertView.getTag();
				}
				// Drops the first character and the last four. For example, "xRoboto.ttf" becomes
				// "Roboto". A name shorter than five characters makes substring throw.
				holder.label.setText(fontFiles.get(position).substring(1,fontFiles.get(position).length()-4));
				// A Typeface is created from assets on every bind, including reused rows.
				Typeface t = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFiles.get(position));
				holder.label.setTypeface(t);
				return convertView;
			}
			class FontViewHolder{
				TextView label;
			}
		}
	}

	/**
	 * Closes the category panel, which also resets currentCategory, before opening the asset. The
	 * panel therefore closes even when reading fails and only the toast appears.
	 */
	public void addStickerFromAsset(String assetPath, String assetName) {
		AssetManager assetManager=getApplicationContext().getAssets();
		InputStream input;
		try {
			hideCategoryPanel();
			input = assetManager.open(assetPath);
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			addStickerView(bitmap);
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(),"Please try another sticker",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Resetting currentCategory keeps toggleCategory in step, so the next thumbnail tap opens a
	 * panel instead of closing one.
	 */
	public void hideCategoryPanel() {
		currentCategory = "";
		fullOverlay.setVisibility(View.GONE);
	}

	private void showCategoryPanel() {
		fullOverlay.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets all six tool icons to their unselected images; callers then set the tapped tool's
	 * selected image. The gallery button has no selected image.
	 */
	private void resetToolIcons(View button) {
		brightnessButton.setImageResource(R.drawable.ivbrightnesunselected);
		effectButton.setImageResource(R.drawable.effectunselected);
		stickerButton.setImageResource(R.drawable.stickerunselected);
		flipButton.setImageResource(R.drawable.flipunselected);
		textButton.setImageResource(R.drawable.textsunelected);
		frameButton.setImageResource(R.drawable.frameunselected);
	}
	
	/**
	 * Does nothing for views that are not visible; the slide-out is started before the view is set
	 * to GONE.
	 */
	private void hideWithAnimation(View view) {
		if (view.getVisibility() == View.VISIBLE) {
			view.startAnimation(slideOutAnimation());
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Slides the view out when it is visible and in otherwise; the second argument is not read.
	 */
	private void toggleWithAnimation(View view, View button) {
		if (view.getVisibility() == View.VISIBLE) {
			view.startAnimation(slideOutAnimation());
			view.setVisibility(View.GONE);
		} else {
			view.startAnimation(slideInAnimation());
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Moves from one parent width to the right back to its place in 500 ms, speeding up as it
	 * goes. For example, with a 1080 px parent it starts 1080 px to the right.
	 */
	private Animation slideInAnimation() {
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		slide.setDuration(500);
		slide.setInterpolator(new AccelerateInterpolator());
		return slide;
	}

	/**
	 * Mirror of slideInAnimation: moves from its place to one parent width to the right in 500 ms.
	 */
	private Animation slideOutAnimation() {
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		slide.setDuration(500);
		slide.setInterpolator(new AccelerateInterpolator());
		return slide;
	}



	/**
	 * Three branches: below Jelly Bean, with the permission check passing, and without it. The
	 * same FishBun builder chain runs in each, except that in the permission branch the method
	 * stops early when the EasyImage call returns true.
	 */
	private void openImagePicker() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			FishBun.with(this).setImageAdapter(new com.sangcomz.fishbun.a.a.a.a_2()).d(false).b(1).c(1).a(4)
					.a(ContextCompat.getColor(getApplicationContext(), 
							R.color.colorAccent),
							ContextCompat.getColor(getApplicationContext(), 
									R.color.colorAccent), false)
					.d(Color.parseColor("#ffffff")).a(2,4)
					.b(false).a(false).c(false).c("All").d("Image Library")
					.b("Do not select more then one").a("Nothing Selected").a();
		} else {
			if (hasPhotoPermission()) {
				if (EasyImage.a(this, 1)) return;
				FishBun.with(this).setImageAdapter(new com.sangcomz.fishbun.a.a.a.a_2()).d(false).b(1).c(1).a(4)
				.a(ContextCompat.getColor(getApplicationContext(), 
						R.color.colorAccent),
						ContextCompat.getColor(getApplicationContext(), 
								R.color.colorAccent), false)
				.d(Color.parseColor("#ffffff")).a(2,4)
				.b(false).a(false).c(false).c("All").d("Image Library")
				.b("Do not select more then one").a("Nothing Selected").a();
			} else {
				FishBun.with(this).setImageAdapter(new com.sangcomz.fishbun.a.a.a.a_2()).d(false).b(1).c(1).a(4)
						.a(ContextCompat.getColor(getApplicationContext(), 
								R.color.colorAccent),
								ContextCompat.getColor(getApplicationContext(), 
										R.color.colorAccent), false)
						.d(Color.parseColor("#ffffff")).a(2,4)
						.b(false).a(false).c(false).c("All").d("Image Library")
						.b("Do not select more then one").a("Nothing Selected").a();
			}
		}
	}

	private boolean hasPhotoPermission() {
		return EasyImage.a(this);
	}

	
	/**
	 * Adds the bitmap as a full-size StickerView on top of mainLayout's children, records it in
	 * stickerViews and makes it the one being edited.
	 */
	private void addStickerView(Bitmap b) {
		final StickerView sticker = new StickerView(this);
		sticker.setBitmap(b);
		sticker.setOperationListener(new StickerView.StickerListener() {
			@Override
			public void onRemove() {
				// The sticker is removed from both the list and the layout, so neither keeps a
				// detached view.
				stickerViews.remove(sticker);
				mainLayout.removeView(sticker);
			}

			@Override
			public void onSelect(StickerView s) {
				// currentSticker is non-null here because adding this sticker already made one
				// active.
				currentSticker.setInEdit(false);
				currentSticker = s;
				currentSticker.setInEdit(true);
			}

			@Override
			public void onMoveToFront(StickerView s) {
				// Moves s to the end of stickerViews. For example, with three stickers and s at
				// index 0, newIndex is 2, s is removed, then appended at index 2. When s is
				// already last, nothing changes.
				int currentIndex = stickerViews.indexOf(s);
				int newIndex = stickerViews.size()-1;
				if (currentIndex == newIndex)
					return;
				
				StickerView viewToMove = (StickerView) stickerViews.remove(currentIndex);
				stickerViews.add(stickerViews.size(), viewToMove);
			}
		});
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayout.addView(sticker, layoutParams);
		stickerViews.add(sticker);
		setActiveSticker(sticker);
	}
	/**
	 * Requests imageUri as a Bitmap through Glide. On success the same bitmap is shown and copied
	 * into workingBitmap, and effectBitmap points at that same copy. Any exception in that handler
	 * shows the GIF message; exceptions around the request itself are only printed.
	 */
	public void loadMainImage(){

	    try {
            Glide.with(getApplicationContext())
                    .f()
                    .load(imageUri)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            Toast.makeText(getApplicationContext(),"File Not Found",Toast.LENGTH_LONG).show();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                            try{
                               loadedBitmap = resource;
                                if(loadedBitmap !=null){
                                    collageView.setImageBitmap(loadedBitmap);
                                }
                                assert loadedBitmap != null;
                                workingBitmap = copyBitmap(loadedBitmap);
                                effectBitmap = workingBitmap;

                            }catch(Exception e){
                                Toast.makeText(getApplicationContext(),"Gif images not supported",Toast.LENGTH_LONG).show();
                            }
                            // Returning false leaves Glide's normal result handling in place.
                            return false;
                        }
                    }).a(640,480)
                    .get();

        }catch(Exception e){
	        e.printStackTrace();
        }


	}
	/**
	 * Does nothing when AppConfig reports no network. Each data delivery rebuilds imageItems from
	 * scratch, one ImageEntry per child under AppConfig.FRAMES_NODE, then refreshes the frame
	 * list. A cancelled read is ignored.
	 */
	public void fetchFirebaseImages() {
		if (AppConfig.isNetworkAvailable(getApplicationContext())) {
			FirebaseDatabase.getInstance().getReference().child(AppConfig.FRAMES_NODE).c().a
					(new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot dataSnapshot) {
							imageItems = new ArrayList<>();
							for (DataSnapshot shot : dataSnapshot.getChildren()) {
								ImageEntry imageEntry = new ImageEntry();
								imageEntry.setName(shot.c());
								imageEntry.setPath(shot.a().toString());
								imageItems.add(imageEntry);
							}
							populateImageList();
						}
						@Override
						public void onCancelled(DatabaseError databaseError) {

						}
					});
		}
	}

	/**
	 * The order is reversed in place before binding. For example, children f1, f2, f3 are listed
	 * as f3, f2, f1.
	 */
	private void populateImageList() {
		reverseItems(imageItems);
		ImageItemAdapter adapter =new ImageItemAdapter(imageItems);
		imageRecycler.setAdapter(adapter);
	}

	/**
	 * Holds the same list object as imageItems. Each row shows a frame image, and tapping it loads
	 * that frame into frameView in place of the current one.
	 */
	public class ImageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
		private ArrayList<ImageEntry> items;
		private ImageItemAdapter(ArrayList<ImageEntry> imageItems) {
			this.items = imageItems;
		}
		@Override
		public int getItemCount() {
			return items.size();
		}
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			ImageItemViewHolder viewHolder = (ImageItemViewHolder) holder;
			ImageEntry imageItem = items.get(position);
			Glide.with(PhotoEditorActivity.this).load(imageItem.getPath()).
					listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							return false;
						}
						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							return false;
						}
					}).into(viewHolder.imageView);
		}
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View imageView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.image_item, parent, false);
			return new ImageItemViewHolder(imageView);
		}

		public class ImageItemViewHolder extends RecyclerView.ViewHolder implements OnClickListener{
			ImageView imageView;

			private ImageItemViewHolder(View itemView) {
				super(itemView);
				imageView = itemView.findViewById(R.id.ivImage);
				imageView.setOnClickListener(this);
			}
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.ivImage) {
                    // The frame is loaded from the row's path at tap time; failures show "File Not
                    // Found" and leave the old frame in place.
                    Glide.with(PhotoEditorActivity.this).load(items.get(getAdapterPosition()).getPath())
                            .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Toast.makeText(getApplicationContext(),"File Not Found",
                                    Toast.LENGTH_LONG).show();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(frameView);
                }
			}
		}
	}

	/**
	 * Reverses the given list in place; callers see the changed order in the same list object.
	 */
	private void reverseItems(ArrayList<ImageEntry> imageItems) {
		Collections.reverse(imageItems);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
