/*
 * Hosts the slideshow-building screen. A ViewPager of setup pages forwards each page's choices
 * (photos, transition, delay, name) into the pager adapter's setFragment. A bottom sheet shows a
 * grid of saved slideshows read from SharedPreferences: the ss_holder file stores a size count and
 * index-keyed titles, and each title names its own preferences file holding photo paths and
 * settings. Tapping a thumbnail copies that slideshow into the primary slideshow through
 * SlideshowPrefs, then either finishes or opens the system live wallpaper picker. The in-memory
 * slides and slideTitles lists are newest-first and must stay index-aligned, and selectedPositions
 * holds grid positions, so each deletion path updates all three.
 */
package norranex.ninad.com.slide;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.relex.circleindicator.CircleIndicator;

import com.esafirm.imagepicker.model.Image;

import norranex.ninad.com.slide.Dialogs.DeleteSlideDialog;
import norranex.ninad.com.slide.Dialogs.DelayDialog;
import norranex.ninad.com.slide.Dialogs.HelpDialog;
import norranex.ninad.com.slide.Dialogs.OrderSortDialog;
import norranex.ninad.com.slide.Dialogs.ScaleChoiceDialog;
import norranex.ninad.com.slide.Dialogs.ScaleDialog;
import norranex.ninad.com.slide.Dialogs.TransitionDialog;

public class MainActivity extends AppCompatActivity
		implements PopupMenu.OnMenuItemClickListener,
		           ViewTreeObserver.OnGlobalLayoutListener,
		           DeleteSlideDialog.OnSlideDeletedListener,
		           PhotoFrag.PhotoSelectionListener,
		           SetFrag.SaveNameListener, SetFrag.SetWallpaperListener,
		           TimeFrag.DelayListener,
		           TransFrag.TransitionListener,
		           ThumbnailAdapter.OnThumbnailClickListener,
		           ThumbnailAdapter.OnCheckChangeListener,
		           ThumbnailAdapter.OnOptionsClickListener
{
	/**
	 * Static, so it outlives this activity instance within the process. It is cleared the first
	 * time onCreate runs without the first-run dialog, so the random donation prompt is rolled at
	 * most once per process.
	 */
	public static boolean isLaunch = true;
	@BindView(R.id.main_toolbar) Toolbar toolbar;
	@BindView(R.id.main_viewpager) ViewPager viewPager;
	@BindView(R.id.circle_indicator) CircleIndicator indicator;
	@BindView(R.id.bottom_sheet) RelativeLayout BottomSheet;
	@BindView(R.id.saved_slides_recycler) RecyclerView recyclerView;
	@BindView(R.id.arrow_button) ImageButton Arrow;
	@BindView(R.id.root_layout) ViewGroup rootLayout;
	@BindView(R.id.multiple_delete_button) ImageButton MultipleDelete;
	@BindView(R.id.empty_saved_slides_textView) TextView EmptySavedSlideTextView;
	private Context context;
	private ArrayList<SlideEntry> slides;
	/**
	 * Grid position of the thumbnail whose options popup was opened last. onMenuItemClick reads it
	 * to pick the title and, for delete, the position.
	 */
	private int selectedSlidePosition;
	/**
	 * prefs holds app-wide flags and savedSlidesPrefs the list of saved titles. slidePrefs is
	 * repointed at one slideshow's own file each time one is read.
	 */
	private SharedPreferences prefs, savedSlidesPrefs, slidePrefs;
	private SlidePagerAdapter pagerAdapter;
	private BottomSheetBehavior bottomSheetBehavior;
	private ArrayList<String> slideTitles;
	private String sizeKey, randomKey, folderKey, firstTimeKey, doubleTapKey;
	private ThumbnailAdapter slideAdapter;
	/**
	 * Used by onGlobalLayout to estimate how much of the screen the keyboard covers.
	 */
	private int screenHeight, statusBarHeight;
	private boolean isWallpaperSet;
	private boolean folderMode;
	private boolean doubleTapEnabled;
	/**
	 * Grid positions currently checked. onCheckChanged keeps it free of duplicates, and it is
	 * cleared after every delete or cancel.
	 */
	private ArrayList<Integer> selectedPositions;
	/**
	 * Built once in onCreate and reused to open the system live wallpaper picker with
	 * MyWallpaperService preselected.
	 */
	private Intent wallpaperIntent;
	/**
	 * A local broadcast with the bctag action closes this activity. It is registered in onCreate
	 * and unregistered in onDestroy.
	 */
	private final BroadcastReceiver finishReceiver = new BroadcastReceiver()
	{
		@Override
		public final void onReceive(final Context context, final Intent intent)
		{
			finish();
		}
	};
	/**
	 * Reused by onGlobalLayout so each layout pass does not allocate a new Rect.
	 */
	private final Rect visibleFrame = new Rect();

	/**
	 * apply() updates the in-memory preferences at once and writes them to disk in the background.
	 */
	private void putPref(final String key, final boolean value)
	{
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	/**
	 * Reads one saved slideshow's settings from the preferences file named by its title and
	 * installs it as the primary slideshow. Photo paths are stored under keys "0", "1", … below
	 * the stored size, and a missing key reads as an empty string. The defaults are transition 0,
	 * delay 10, not random and not cropped.
	 */
	private void applySlide(final int position)
	{
		final String title = slides.get(position).title;
		slidePrefs = getSharedPreferences(title, MODE_PRIVATE);
		final int transition = slidePrefs.getInt(getString(R.string.transpos), 0);
		final int delay = slidePrefs.getInt(getString(R.string.delay), 10);
		final boolean random = slidePrefs.getBoolean(getString(R.string.isrand), false);
		final int size = slidePrefs.getInt(sizeKey, 0);
		final boolean isCropped = slidePrefs.getBoolean(getString(R.string.iscrop), false);
		final ArrayList<String> paths = new ArrayList<>(size);
		for(int j = 0; j < size; j++)
		{
			paths.add(slidePrefs.getString(Integer.toString(j), ""));
		}
		SlideshowPrefs.savePrimarySlideshow(context, paths, transition, delay, random, true, title, true, isCropped);
	}

	/**
	 * Wires the bottom sheet animation and fills the saved-slides grid. It needs the lists,
	 * sizeKey and savedSlidesPrefs that onCreate sets before calling it.
	 */
	private void setupViews()
	{
		bottomSheetBehavior = BottomSheetBehavior.from(BottomSheet);
		BottomSheet.setBackground(ContextCompat.getDrawable(context, R.drawable.saved_slide_grad));
		// Starts fully transparent to match the collapsed sheet, where onSlide's offset is 0.
		BottomSheet.getBackground().setAlpha(0);
		// Scales the saved slides and fades in the sheet background while the sheet is dragged
		bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback()
		{
			@Override
			public final void onStateChanged(final View bottomSheet, final int newState)
			{
			}

			@Override
			public final void onSlide(final View bottomSheet, final float v)
			{
				// v is the slide offset, from 0 when collapsed to 1 when expanded, so the grid
				// grows from half size to full size. For example, v = 0.5 gives scale 0.75, alpha
				// 127 and a 90 degree arrow.
				recyclerView.setScaleX(0.5f + v * 0.5f);
				recyclerView.setScaleY(0.5f + v * 0.5f);
				BottomSheet.getBackground().setAlpha((int) (255 * v));
				Arrow.setRotation(v * 180);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					// Only the fully expanded sheet gets the darker blue status bar. Any partial
					// drag restores the default colour.
					if(v == 1)
					{
						getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryBlueDark));
					} else
					{
						getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
					}
				}
				if(EmptySavedSlideTextView.getVisibility() == View.VISIBLE)
				{
					EmptySavedSlideTextView.setScaleX(v);
					EmptySavedSlideTextView.setScaleY(v);
				}
			}
		});

		// Hides the delete button at start by shrinking it to zero. onCheckChanged scales it back
		// once something is checked.
		MultipleDelete.animate().scaleX(0).scaleY(0).setDuration(10);

		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

		// Titles are stored under "0" to size-1. Inserting each one at index 0 reverses them, so
		// with stored titles A, B, C the grid shows C, B, A.
		final int size = savedSlidesPrefs.getInt(sizeKey, 0);
		SlideEntry slide;
		Log.w("tag", "size of saved slides : " + Integer.toString(size));
		for(int i = 0; i < size; i++)
		{
			final String title = savedSlidesPrefs.getString(Integer.toString(i), "");
			Log.w("Title", title);
			slidePrefs = getSharedPreferences(title, MODE_PRIVATE);
			// Only the first photo path is read, to serve as the thumbnail.
			final String firstPhoto = slidePrefs.getString(Integer.toString(0), "");
			slide = new SlideEntry(firstPhoto, title, false);
			slides.add(0, slide);
			slideTitles.add(0, title);
		}
		slideAdapter = new ThumbnailAdapter(slides, context, this, this, this);
		recyclerView.setAdapter(slideAdapter);
		// Hidden whenever at least one saved slideshow exists.
		EmptySavedSlideTextView.setVisibility(slides.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Expands a collapsed sheet and collapses it in any other state.
	 */
	public void ArrowOrTextClicked(final View view)
	{
		if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
		{
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		} else
		{
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		}
	}

	/**
	 * Bound by MainActivity_ViewBinding. Does nothing when no row is checked. Otherwise it asks
	 * for confirmation before removing the checked slideshows from both storage and the grid.
	 */
	@OnClick(R.id.multiple_delete_button)
	public void MultipleDeletedClicked()
	{
		if(!selectedPositions.isEmpty())
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.DialogTheme);
			builder.setMessage(getResources().getQuantityString(R.plurals.multiple_delete_dialog_message, selectedPositions.size(), selectedPositions.size()));
			builder.setPositiveButton(getString(R.string.delete_button_desc), new DialogInterface.OnClickListener()
			{
				@Override
				public final void onClick(final DialogInterface dialog, final int which)
				{
					{
						// Reads the whole stored title list into newSlides in storage order, using
						// SlideshowPrefs' static fields as the loop state.
						SlideshowPrefs.prefs = context.getSharedPreferences(context.getString(R.string.ss_holder), MODE_PRIVATE);
						SlideshowPrefs.count = SlideshowPrefs.prefs.getInt(context.getString(R.string.size), 0);
						SlideshowPrefs.editor = SlideshowPrefs.prefs.edit();
						ArrayList<String> newSlides = new ArrayList<>();
						for(SlideshowPrefs.index = 0; SlideshowPrefs.index < SlideshowPrefs.count; SlideshowPrefs.index++)
						{
							newSlides.add(SlideshowPrefs.prefs.getString(Integer.toString(SlideshowPrefs.index), ""));
						}
						String empty = "";
						// The list shows the saved slides in reverse order
						for(int i : selectedPositions)
						{
							// With count 3, grid position 0 maps to stored index 2. Marked entries
							// become "", and then every "" entry is removed, including any title
							// that was already empty.
							newSlides.set(SlideshowPrefs.count - 1 - i, empty);
						}
						while(newSlides.contains(empty))
						{
							newSlides.remove(empty);
						}
						// Rewrites keys 0 to n-1 contiguously and stores the new size. The size
						// key alone decides how many keys are read back later.
						for(SlideshowPrefs.index = 0; SlideshowPrefs.index < newSlides.size(); SlideshowPrefs.index++)
						{
							SlideshowPrefs.editor.putString(Integer.toString(SlideshowPrefs.index), newSlides.get(SlideshowPrefs.index));
						}
						SlideshowPrefs.editor.putInt(context.getString(R.string.size), newSlides.size());
						SlideshowPrefs.editor.apply();

					}
					// Every checked row is overwritten before any row is removed, so the stored
					// positions still point at the right rows while marking.
					SlideEntry empty = new SlideEntry("", "", false);
					for(Integer i : selectedPositions)
					{
						slides.set(i, empty);
						slideTitles.set(i, "");
					}
					// Removes every blank title. List.remove(Object) returns false once none is
					// left.
					while(slideTitles.remove(""))
					{}
					// Removes marked rows one at a time, so each removal is reported to the
					// adapter at the index it had at that moment. The rows that moved up are then
					// rebound.
					while(slides.contains(empty))
					{
						int i = slides.indexOf(empty);
						slides.remove(empty);
						slideAdapter.notifyItemRemoved(i);
						slideAdapter.notifyItemRangeChanged(i, slides.size() - i);
					}
					for(String s : slideTitles)
					{
						Log.w("After deleting ", s);
					}
					// Clears the selection and hides the button, the same as on cancel.
					selectedPositions.clear();
					MultipleDelete.animate().scaleX(0).scaleY(0).setDuration(200);
					EmptySavedSlideTextView.setVisibility(slides.size() == 0 ? View.VISIBLE : View.GONE);

				}
			});
			// Cancel unchecks the rows and refreshes them so their checkboxes redraw.
			builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
			{
				@Override
				public final void onClick(final DialogInterface dialog, final int which)
				{
					for(Integer i : selectedPositions)
					{
						slides.get(i).checked = false;
						slideAdapter.notifyItemChanged(i);
					}
					selectedPositions.clear();
					MultipleDelete.animate().scaleX(0).scaleY(0).setDuration(200);
				}
			});
			builder.show();
		}

	}

	/**
	 * Callback from DeleteSlideDialog with the grid position to drop. Any multi-selection is
	 * cleared first, because removing a row shifts the positions it holds.
	 */
	@Override
	public final void onSlideDeleted(final int pos)
	{
		for(int i : selectedPositions)
		{
			slides.get(i).checked = false;
			slideAdapter.notifyItemChanged(i);
		}
		selectedPositions.clear();
		MultipleDelete.animate().scaleX(0).scaleY(0).setDuration(200);
		// Removes the row from the adapter data and from the title list at the same index, so both
		// stay aligned.
		slides.remove(pos);
		slideAdapter.notifyItemRemoved(pos);
		slideAdapter.notifyItemRangeChanged(pos, slides.size() - pos);
		slideTitles.remove(pos);
		for(String s : slideTitles)
		{
			Log.w("After deleting ", s);
		}
		EmptySavedSlideTextView.setVisibility(slides.size() == 0 ? View.VISIBLE : View.GONE);

	}

	/**
	 * Remembers which thumbnail's options were opened and shows the per-slideshow popup. Its item
	 * clicks come back to onMenuItemClick.
	 */
	@Override
	public final void onOptionsClick(final int pos, final View itemView)
	{
		selectedSlidePosition = pos;
		final PopupMenu popup = new PopupMenu(new ContextThemeWrapper(context, R.style.DonateTheme), itemView);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.popup, popup.getMenu());

		popup.show();
		popup.setOnMenuItemClickListener(this);
	}

	/**
	 * Treats selectedPositions as a set of checked grid positions and shows the delete button only
	 * while that set is non-empty.
	 */
	@Override
	public final void onCheckChanged(final int pos, final boolean isChecked)
	{
		if(isChecked)
		{
			if(!selectedPositions.contains(pos))
			{
				selectedPositions.add(pos);
			}
		} else
		{
			if(selectedPositions.contains(pos))
			{
				// The cast to Integer makes this call remove(Object) rather than remove(int
				// index).
				selectedPositions.remove((Integer) pos);
			}
		}
		if(selectedPositions == null || selectedPositions.isEmpty())
		{
			MultipleDelete.animate().scaleX(0).scaleY(0).setDuration(200);
		} else
		{
			MultipleDelete.animate().scaleX(1).scaleY(1).setDuration(200);
		}
	}

	/**
	 * Flags the save page when the entered name matches an existing saved title. With no saved
	 * titles, the flag is left unchanged.
	 */
	@Override
	public final void onSaveName(final String name)
	{
		if(slideTitles != null && !slideTitles.isEmpty())
		{
			pagerAdapter.setFragment.nameExists = slideTitles.contains(name);
		}
	}

	/**
	 * A non-null selection moves the pager to page 1. The selection, even if null, is passed on to
	 * the save page.
	 */
	@Override
	public final void onPhotosSelected(final List<Image> selectedImages)
	{
		if(selectedImages != null)
		{
			viewPager.setCurrentItem(1);
		}
		if(pagerAdapter != null)
		{
			pagerAdapter.setFragment.photos = selectedImages;
		}
	}

	/**
	 * Opens the dialog for the chosen popup action and passes the selected slideshow's title in
	 * its arguments. The delete dialog also gets the grid position, so onSlideDeleted can remove
	 * the same row. Unknown items return false.
	 */
	@Override
	public boolean onMenuItemClick(final MenuItem item)
	{
		final FragmentManager fm = getSupportFragmentManager();
		final String dialogTag = getString(R.string.dialog_tag);
		final Bundle bundle = new Bundle();
		bundle.putString(getString(R.string.title), slides.get(selectedSlidePosition).title);
		DialogFragment dialog;
		switch(item.getItemId())
		{
		case R.id.change_ss_trans:
			dialog = new TransitionDialog();
			dialog.show(fm, dialogTag);
			dialog.setArguments(bundle);
			return true;
		case R.id.change_ss_delay:
			dialog = new DelayDialog();
			dialog.show(fm, dialogTag);
			dialog.setArguments(bundle);
			return true;
		case R.id.change_ss_order:
			dialog = new OrderSortDialog();
			dialog.show(fm, dialogTag);
			dialog.setArguments(bundle);
			return true;
		case R.id.change_ss_scale:
			dialog = new ScaleChoiceDialog();
			dialog.show(fm, dialogTag);
			dialog.setArguments(bundle);
			return true;
		case R.id.change_ss_delete:
			dialog = new DeleteSlideDialog();
			dialog.show(fm, dialogTag);
			bundle.putInt(getString(R.string.position), selectedSlidePosition);
			dialog.setArguments(bundle);
			return true;
		default:
			return false;
		}
	}

	/**
	 * Advances to page 2 and records the chosen transition index on the save page.
	 */
	@Override
	public final void onTransitionSelected(final int transitionIndex)
	{
		viewPager.setCurrentItem(2);
		if(pagerAdapter != null)
		{
			pagerAdapter.setFragment.selectedIndex = transitionIndex;
		}
	}

	/**
	 * Advances to page 3 only when the pager is on page 2. A delay chosen from any other page
	 * leaves the pager where it is.
	 */
	@Override
	public final void onDelaySelected(final int delay)
	{
		if(viewPager.getCurrentItem() == 2)
		{
			viewPager.setCurrentItem(3);
		}
		if(pagerAdapter != null)
		{
			pagerAdapter.setFragment.delaySeconds = delay;
		}
	}

	/**
	 * Checks whether this app's live wallpaper is already active. If it is, the user is asked to
	 * confirm, and then the slideshow is copied into the primary slot and the screen finishes.
	 * Otherwise the slideshow is copied and the system picker opens.
	 */
	@Override
	public final void onThumbnailClick(final int position)
	{
		final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
		// getWallpaperInfo() returns null when the current wallpaper is not a live wallpaper, so
		// that case counts as not set.
		isWallpaperSet = wallpaperManager.getWallpaperInfo() != null && wallpaperManager.getWallpaperInfo().getPackageName().equals(context.getPackageName());
		if(isWallpaperSet)
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.DialogTheme);
			builder.setPositiveButton(getString(R.string.set), new DialogInterface.OnClickListener()
			{
				@Override
				public final void onClick(final DialogInterface dialog, final int which)
				{
					Toast.makeText(context, getString(R.string.settingwp), Toast.LENGTH_LONG).show();
					applySlide(position);
					finish();
				}
			});
			builder.setNegativeButton(getString(R.string.negbutt), new DialogInterface.OnClickListener()
			{
				@Override
				public final void onClick(final DialogInterface dialog, final int which)
				{
				}
			});
			builder.setMessage(getString(R.string.dialog_message));
			final AlertDialog dialog = builder.create();
			dialog.show();
		} else
		{
			applySlide(position);
			startActivity(wallpaperIntent);
		}
	}

	/**
	 * Called from the save page once a wallpaper has been set, and closes the screen.
	 */
	@Override
	public final void onWallpaperSet()
	{
		finish();
	}

	@Override
	public void onBackPressed()
	{
		// Back collapses an expanded sheet, and leaves the activity otherwise.
		if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		else
			super.onBackPressed();
	}

	/**
	 * Order matters: setupViews depends on the lists, sizeKey and savedSlidesPrefs created above
	 * it.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);
		context = getApplicationContext();
		sizeKey = getString(R.string.size);
		slides = new ArrayList<>();
		slideTitles = new ArrayList<>();
		randomKey = getString(R.string.isrand);
		folderKey = getString(R.string.isfolder);
		firstTimeKey = getString(R.string.isfirsttime);
		doubleTapKey = getString(R.string.is_double_tap_on);

		screenHeight = getResources().getDisplayMetrics().heightPixels;
		final int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Falls back to 0 when the platform has no status_bar_height dimension.
		statusBarHeight = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;

		wallpaperIntent = new Intent();
		wallpaperIntent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		wallpaperIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, MyWallpaperService.class));
		savedSlidesPrefs = getSharedPreferences(getString(R.string.ss_holder), MODE_PRIVATE);
		prefs = getSharedPreferences(getString(R.string.godpref), MODE_PRIVATE);
		folderMode = prefs.getBoolean(folderKey, true);
		doubleTapEnabled = prefs.getBoolean(doubleTapKey, true);
		selectedPositions = new ArrayList<>();

		LocalBroadcastManager.getInstance(context).registerReceiver(finishReceiver, new IntentFilter(getString(R.string.bctag)));
		// Resets the random flag on every creation. The matching options menu item is also created
		// unchecked.
		putPref(randomKey, false);
		final boolean dialogShown;
		// On the very first run the scale dialog opens with the first-time flag, and the donation
		// prompt below is skipped.
		if(prefs.getBoolean(firstTimeKey, true))
		{
			dialogShown = true;
			final Bundle bundle = new Bundle();
			bundle.putBoolean(firstTimeKey, true);
			final ScaleDialog dialog = new ScaleDialog();
			dialog.show(getSupportFragmentManager(), "TAG");
			dialog.setArguments(bundle);
		} else
		{
			dialogShown = false;
		}

		pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		indicator.setViewPager(viewPager);

		setupViews();

		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
		Log.w("showDonate", "IsLaunch : " + Boolean.toString(isLaunch));
		if(!dialogShown && isLaunch)
		{
			isLaunch = false;
			Log.w("showDonate", "Not the first time.");
			// r is uniform over 1 to 100, so r <= 20 opens the donation screen on about one
			// qualifying launch in five.
			final int r = new Random().nextInt(100) + 1;
			Log.w("showDonate", Integer.toString(r));
			if(r > 0 && r <= 20)
			{
				final Intent intent = new Intent(context, DonateActivity.class);
				intent.putExtra(getString(R.string.key64part1), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAws");
				intent.putExtra(getString(R.string.key64small), "egm");
				startActivity(intent);
			}
		}
	}

	/**
	 * The item ids 0, 1, 6, 5, 2 and 4 are matched in onOptionsItemSelected. Folder mode and
	 * double tap start from the stored flags, while random starts unchecked to match the reset in
	 * onCreate.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		menu.add(0, 0, 0, getString(R.string.rand)).setCheckable(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(0, 1, 0, getString(R.string.folder_mode)).setCheckable(true).setChecked(folderMode).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(0, 6, 0, getString(R.string.double_tap_message)).setCheckable(true).setChecked(doubleTapEnabled).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(0, 5, 0, getString(R.string.scale)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(0, 2, 0, getString(R.string.donate)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(0, 4, 0, getString(R.string.help)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Uses the application context, the same one the receiver was registered with.
		LocalBroadcastManager.getInstance(context).unregisterReceiver(finishReceiver);
	}

	// Hides the set button and the page indicator while the soft keyboard is open
	@Override
	public void onGlobalLayout()
	{
		// The visible frame shrinks when the keyboard opens. For example, a 1920 pixel screen with
		// a 72 pixel status bar and a 1100 pixel visible height gives a difference of 748, well
		// over the 100 pixel threshold.
		rootLayout.getWindowVisibleDisplayFrame(visibleFrame);
		final int heightDifference = screenHeight - (visibleFrame.height() + statusBarHeight);
		if(heightDifference > 100)
		{
			// The save page's views may not exist yet, so they are toggled only when both are
			// present.
			if(pagerAdapter.setFragment.Set != null && pagerAdapter.setFragment.Or != null)
			{
				pagerAdapter.setFragment.Set.setVisibility(View.GONE);
				pagerAdapter.setFragment.Or.setVisibility(View.GONE);
			}
			indicator.setVisibility(View.GONE);
		} else
		{
			if(pagerAdapter.setFragment.Set != null && pagerAdapter.setFragment.Or != null)
			{
				pagerAdapter.setFragment.Set.setVisibility(View.VISIBLE);
				pagerAdapter.setFragment.Or.setVisibility(View.VISIBLE);
			}
			indicator.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each checkable item flips its own check mark and persists the new state. Double tap also
	 * sends a local broadcast so listeners can reload the setting.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		final Intent intent;
		switch(item.getItemId())
		{
		case 0: // random
			item.setChecked(!item.isChecked());
			putPref(randomKey, item.isChecked());
			return true;
		case 1: // folder mode
			item.setChecked(!item.isChecked());
			putPref(folderKey, item.isChecked());
			return true;
		case 6: // double tap
			item.setChecked(!item.isChecked());
			putPref(doubleTapKey, item.isChecked());
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(getString(R.string.double_tap_tag)));
			return true;
		case 5: // scale slide
			final DialogFragment dialog = new ScaleDialog();
			dialog.show(getSupportFragmentManager(), "TAG");
			return true;
		case 4: // help
			final DialogFragment hdialog = new HelpDialog();
			hdialog.show(getSupportFragmentManager(), "TAG");
			return true;
		case 2: // launch donations
			intent = new Intent(context, DonateActivity.class);
			intent.putExtra(getString(R.string.key64part1), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAws");
			intent.putExtra(getString(R.string.key64small), "egm");
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
