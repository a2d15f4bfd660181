/*
 * ViewPager adapter whose pages are the ImageViews themselves. instantiateItem adds the list's
 * view to the pager and returns that view as the page key. destroyItem removes it again, and
 * isViewFromObject matches views by identity.
 */
package nl.solleria.jimbo.tourism.components;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a list of image views, one view a page.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private final Context context;
	private List<ImageView> imageViews = new ArrayList<ImageView>();

	public ImagePagerAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list is stored, not copied, so any later change to it needs another
	 * notifyDataSetChanged.
	 */
	public void setImageViews(List<ImageView> imageViews) {
		this.imageViews = imageViews;
		notifyDataSetChanged();
	}

	// shows just this one view
	public void setImageView(ImageView imageView) {
		List<ImageView> views = new ArrayList<ImageView>();
		views.add(imageView);
		setImageViews(views);
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView imageView = imageViews.get(position);
		((ViewPager) container).addView(imageView, 0);
		return imageView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Returning POSITION_NONE for every page makes the pager drop and re-create all pages after
	 * each notifyDataSetChanged, so a replaced list shows at once.
	 */
	@Override
	public int getItemPosition(Object object) {
		// pages are rebuilt when the list changes
		return POSITION_NONE;
	}
}
