package com.message.rec.what.utils;

import android.widget.ImageView;

import com.b.a.h.b.k;
import com.message.rec.what.R;

/**
 * Sets the image itself in both callbacks and returns true. A failed load shows a gray color
 * resource; a successful one shows the resource's current drawable.
 */
final class ImageLoadListener implements com.b.a.h.e<String, com.b.a.d.d.b.b> {

	final ImageView imageView;

	ImageLoadListener(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean a(Exception e, String model, k<com.b.a.d.d.b.b> target, boolean isFirstResource) {
		imageView.setImageResource(R.color.rng_gray_less);
		return true;
	}

	@Override
	public boolean a(com.b.a.d.d.b.b resource, String model, k<com.b.a.d.d.b.b> target, boolean isFromMemoryCache, boolean isFirstResource) {
		imageView.setImageDrawable(resource.getCurrent());
		return true;
	}
}
