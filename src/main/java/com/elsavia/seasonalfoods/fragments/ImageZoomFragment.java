/*
 * Shows a food item's images as a swipeable, zoomable gallery with a row of tappable thumbnails.
 * onCreateView gathers the image URLs into _images, wires the pager to the inner adapter and sets
 * up the close button. For each page, the adapter inflates a layout, appends a thumbnail to the
 * strip and loads the image with Glide. The loaded image is converted to RGB_565 and that one copy
 * is shown in both the zoom view and the thumbnail. Closing rebuilds the description screen from
 * the same two arguments this fragment received.
 */
package com.elsavia.seasonalfoods.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.elsavia.seasonalfoods.R;
import com.elsavia.seasonalfoods.constants.OnlineFoodCostants;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.utils.OnlineFoodDto;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageZoomFragment extends BaseContainerFragment {

    private ViewPager _pager;
    private ImageButton _closeButton;
    private LinearLayout _thumbnails;
    /**
     * Image URLs, one pager page per entry; onCreateView always leaves at least one entry.
     */
    private ArrayList<String> _images;
    private GalleryPagerAdapter _adapter;
    private FragmentActivity mContext;
    private OnlineFoodDto onlineFoodDto;
    private String mFoodId;
    private String item_type;
    private View mLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.activity_gallery, container, false);
        ButterKnife.inject(getActivity());
        mContext = getActivity();
        // Both "item_type" and "food_desc" must be in the arguments; they are passed back
        // unchanged when the close button is pressed.
        item_type = getArguments().getString("item_type");
        onlineFoodDto = (OnlineFoodDto) getArguments().getSerializable("food_desc");
        mFoodId = onlineFoodDto.getId();
        _images = new ArrayList<>();
        ArrayList<HashMap<String, String>> subImages = ApplicationData.getSubImagesArr();
        // Only sub-images whose "id" matches the food id, ignoring case, are kept, in list order;
        // entries for other products are skipped.
        if (subImages != null && subImages.size() > 0) {
            for (int i = 0; i < subImages.size(); i++) {
                // compare product id of subimages and mFoodId
                if (mFoodId.equalsIgnoreCase(subImages.get(i).get("id")))
                    _images.add(subImages.get(i).get("image"));
            }
        }
        // With no matching sub-images, the food's main image becomes the only page, so the pager
        // never starts empty.
        if (_images == null || _images.size() == 0) {
            ArrayList<String> defImage = new ArrayList<>();
            defImage.add(onlineFoodDto.getFoodImage());
            _images = defImage;
        }
        if (_images == null) throw new AssertionError();
        _pager = (ViewPager) mLayout.findViewById(R.id.pager);
        _closeButton = (ImageButton) mLayout.findViewById(R.id.btn_close);
        _thumbnails = (LinearLayout) mLayout.findViewById(R.id.thumbnails);
        _adapter = new GalleryPagerAdapter(getActivity());
        _pager.setAdapter(_adapter);
        // Pages within 15 positions of the current one stay instantiated, so a gallery of up to 16
        // images builds each page once while the fragment's view is alive.
        _pager.setOffscreenPageLimit(15);
        _closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FoodDescriptionFragment foodDescriptionFragment = new FoodDescriptionFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("food_desc", onlineFoodDto);
                bundle.putString("item_type", item_type);
                foodDescriptionFragment.setArguments(bundle);
                replaceFragment(foodDescriptionFragment, false, OnlineFoodCostants.to_up);

            }
        });

        return mLayout;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both views are looked up in the hosting activity, not in this layout, so that activity
        // must contain them; hiding them gives the gallery the full screen.
        RelativeLayout header_layout = (RelativeLayout) getActivity().findViewById(R.id.header_layout);
        header_layout.setVisibility(View.GONE);

        FragmentTabHost mTabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
        mTabHost.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached layout by clearing every child of its old parent, including any
        // sibling views in that container.
        if (mLayout != null) {
            ViewGroup parentViewGroup = (ViewGroup) mLayout.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
    }

    class GalleryPagerAdapter extends PagerAdapter {
        Context _context;
        LayoutInflater _inflater;
        private Bitmap convertedBitmap;

        public GalleryPagerAdapter(Context context) {
            _context = context;
            _inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            AQuery aquery = new AQuery(getActivity());
        }

        @Override
        public int getCount() {
            return _images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches its key object only if they are the same view instance, because
            // instantiateItem returns the inflated view itself.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = _inflater.inflate(R.layout.pager_gallery_item, container, false);
            container.addView(itemView);
            // thumbnail size derived from the pager's bottom margin
            int borderSize = _thumbnails.getPaddingTop();
            int thumbnailSize = ((FrameLayout.LayoutParams) _pager.getLayoutParams()).bottomMargin - borderSize * 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
            params.setMargins(0, 0, borderSize, 0);
            final ImageView thumbView = new ImageView(_context);
            thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbView.setLayoutParams(params);
            // Only the bounds are decoded here, so no pixel data is allocated.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), thumbView.getId(), options);
            int photoHeight = options.outHeight;
            int photoWidth = options.outWidth;
            String imageType = options.outMimeType;


            // click event related to thumbnail image
            thumbView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    _pager.setCurrentItem(position);
                }
            });
            // A thumbnail is appended each time a page is instantiated, so strip order follows the
            // order in which pages are built.
            _thumbnails.addView(thumbView);

            // image zoom
            final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) itemView.findViewById(R.id.image);
            // Loading runs asynchronously: the loading drawable shows meanwhile, the error
            // drawable on failure, and onResourceReady runs only on success.
            Glide.with(_context).load(_images.get(position)).asBitmap().placeholder(R.drawable.loading).error(mContext.getResources().getDrawable(R.drawable.error_image)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                    // RGB_565 uses 2 bytes per pixel and drops alpha; the null check skips both
                    // views if conversion yields nothing.
                    Bitmap convertedBitmap = convert(bitmap, Bitmap.Config.RGB_565);
                    if (convertedBitmap != null) {
                        imageView.setImage(ImageSource.bitmap(convertedBitmap));
                        thumbView.setImageBitmap(convertedBitmap);
                    }
                }
            });
            return itemView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the page view is removed; its thumbnail remains in the strip.
            container.removeView((LinearLayout) object);
        }


        /**
         * Creates a bitmap of the same size in the given config and draws the source onto it at
         * the origin. The result is stored in the shared field and returned. On an exception the
         * trace is printed and the field's earlier value is returned, which is null before the
         * first successful conversion.
         */
        private Bitmap convert(Bitmap bitmap, Bitmap.Config config) {
            try {
                convertedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
                Canvas canvas = new Canvas(convertedBitmap);
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                canvas.drawBitmap(bitmap, 0, 0, paint);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertedBitmap;
        }
    }
}
