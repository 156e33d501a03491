/*
 * Binds MainActivity's views by id and routes the delete button's clicks to
 * MultipleDeletedClicked; unbind reverses this. The lookups throw if a required view is missing or
 * has the wrong type, so the layout must contain every listed id.
 */
package norranex.ninad.com.slide;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.relex.circleindicator.CircleIndicator;

public class MainActivity_ViewBinding implements Unbinder
{
	private MainActivity target;
	private View multipleDeleteView;

	/**
	 * Fills each bound field in turn. The multiple delete view is kept so that unbind can detach
	 * its listener.
	 */
	public MainActivity_ViewBinding (final MainActivity target, final View source)
	{
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'viewPager'", ViewPager.class);
		target.indicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'indicator'", CircleIndicator.class);
		target.BottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'BottomSheet'", RelativeLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.saved_slides_recycler, "field 'recyclerView'", RecyclerView.class);
		target.Arrow = Utils.findRequiredViewAsType(source, R.id.arrow_button, "field 'Arrow'", ImageButton.class);
		target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ViewGroup.class);
		View view = Utils.findRequiredView(source, R.id.multiple_delete_button, "field 'MultipleDelete' and method 'MultipleDeletedClicked'");
		target.MultipleDelete = Utils.castView(view, R.id.multiple_delete_button, "field 'MultipleDelete'", ImageButton.class);
		multipleDeleteView = view;
		// DebouncingOnClickListener ignores a repeated click that arrives before the previous one
		// has been handled, so a quick double tap calls the handler once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.MultipleDeletedClicked();
			}
		});
		target.EmptySavedSlideTextView = Utils.findRequiredViewAsType(source, R.id.empty_saved_slides_textView, "field 'EmptySavedSlideTextView'", TextView.class);
	}

	/**
	 * May run only once: a second call throws because target is already null. It clears every
	 * bound field and the click listener so the activity is no longer referenced here.
	 */
	@Override
	public void unbind ()
	{
		final MainActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.toolbar = null;
		target.viewPager = null;
		target.indicator = null;
		target.BottomSheet = null;
		target.recyclerView = null;
		target.Arrow = null;
		target.rootLayout = null;
		target.MultipleDelete = null;
		target.EmptySavedSlideTextView = null;
		multipleDeleteView.setOnClickListener(null);
		multipleDeleteView = null;
	}
}
