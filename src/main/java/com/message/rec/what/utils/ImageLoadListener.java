/*
 * Glide request listener used by CommonUtils.loadImage. On success it puts the loaded drawable
 * into the ImageView, and on failure it sets a gray color resource. Both callbacks return true,
 * which tells Glide the event is handled, so Glide does not set the target itself.
 */
package com.message.rec.what.utils;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.message.rec.what.R;

final class ImageLoadListener implements RequestListener<String, GlideDrawable> {

	final ImageView imageView;

	ImageLoadListener(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
		imageView.setImageResource(R.color.rng_gray_less);
		return true;
	}

	@Override
	public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
		imageView.setImageDrawable(resource.getCurrent());
		return true;
	}
}
