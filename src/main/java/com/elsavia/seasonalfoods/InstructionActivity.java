/*
 * Shows a swipeable image walkthrough built from the imagesArr extra, with a circle indicator
 * beneath it. The indicator's listener records the selected page. Scrolling reveals the continue
 * button while the last page is current and hides it otherwise. Tapping the button opens
 * GetLocationActivity with a left slide animation.
 */
package com.elsavia.seasonalfoods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elsavia.seasonalfoods.adapter.SliderImageAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class InstructionActivity extends Activity {

	public ViewPager mPager;
	private ArrayList<String> imagesArr;
	public Button getImage;
	private TextView noConnection_message;
	private int  currentPage = 0;
	private static int NUM_PAGES = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instruction);

		noConnection_message = (TextView)findViewById(R.id.connection_erro);
		getImage = (Button) findViewById(R.id.getImage);
		// Unchecked cast of the image list passed by the caller; its size sets the page count and
		// decides which page is last.
		imagesArr = (ArrayList<String>) getIntent().getSerializableExtra("imagesArr");

		noConnection_message.setVisibility(View.GONE);

		System.out.println("IMAGES::"+imagesArr);

		for (int i = 0; i < imagesArr.size(); i++)
			mPager = (ViewPager) findViewById(R.id.pager);

		// Keeps up to six pages on each side of the current one alive, so walkthroughs of up to
		// thirteen images are not rebuilt while swiping.
		mPager.setOffscreenPageLimit(6);
		mPager.setAdapter(new SliderImageAdapter(this, imagesArr));


		//Bind the title indicator to the adapter
		CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(mPager);
		// Set circle indicator radius
		final float density = getResources().getDisplayMetrics().density;
		// Converts a 5dp radius to pixels; for example, it gives 10px on a density-2 screen.
		indicator.setRadius(5 * density);
		NUM_PAGES =imagesArr.size();
		// Pager listener over indicator
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// currentPage changes only in onPageSelected, so during a swipe it still holds the
				// page being left. For example, with 4 images the button shows whenever page 3 is
				// current.
				if(currentPage == imagesArr.size()-1 ){
					getImage.setVisibility(View.VISIBLE);
				} else {
					getImage.setVisibility(View.GONE);

				}
			}

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		getImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Moves on to city selection once the walkthrough is finished.
				Intent i = new Intent(InstructionActivity.this,GetLocationActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);

			}
		});
	}

}
