/*
 * Supplies a ViewPager with five fixed pages, each an ImageView showing the asset image file whose
 * number matches its position. Pages are built when the pager asks for them and removed when it
 * drops them. The page view itself serves as the key object, so isViewFromObject compares the view
 * directly.
 */
package com.valletro.panicpuzzle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ImagePagerAdapter extends PagerAdapter {
	final Main main;

	public ImagePagerAdapter(Main main) { 
		super();
		this.main = main;
	}

	@Override
	public int getCount() { 
		// Positions 0 to 4 load image0.png to image4.png; a missing asset leaves that page's
		// ImageView empty.
		return 5;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		ImageView v = new ImageView(main.getApplicationContext());
		InputStream input = null;
		try {
			input = main.getAssets().open("image"+position+".png");
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			v.setImageBitmap(bitmap);
		} catch (IOException e) {
		}

		((ViewPager) collection).addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

}
