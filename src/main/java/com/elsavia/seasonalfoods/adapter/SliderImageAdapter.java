/*
 * Pages a list of image urls: each page inflates slidingimages_layout, and Glide loads the url at
 * its position into image12, showing a loading drawable until then and an error image on failure.
 * A page's root view is also its key object, which instantiateItem returns, isViewFromObject
 * matches and destroyItem removes.
 */
package com.elsavia.seasonalfoods.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.elsavia.seasonalfoods.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SliderImageAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<String> IMAGES;
	private LayoutInflater inflater;
	private AQuery aQuery;
	/** Set by the item details screen: a tap on an image opens its gallery. */
	public View.OnClickListener imageClick;

	public SliderImageAdapter(Context context, ArrayList<String> images) {
		this.context = context;
		this.IMAGES = images;
		inflater = LayoutInflater.from(context);
		aQuery = new AQuery(context);

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// An empty list gives a pager with no pages.
		return IMAGES.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(R.layout.slidingimages_layout,
				view, false);

		assert imageLayout != null;
		final ImageView imageView = (ImageView) imageLayout
				.findViewById(R.id.image12);

		System.out.println("TOTAL" + IMAGES.get(position));

		// Glide is bound to the context passed to the constructor.
		Glide.with(context).load(IMAGES.get(position))
				.placeholder(context.getResources().getDrawable(R.drawable.loading))
				.error(context.getResources().getDrawable(R.drawable.error_image))
				.into(imageView);

		// The listener reads imageClick at tap time, so a listener set after the pages are built
		// still takes effect; with none set, a tap does nothing.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageClick != null) imageClick.onClick(v);
			}
		});

		view.addView(imageLayout, 0);

		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0.equals(arg1);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, so restoreState has nothing to read back.
		return null;
	}

}
