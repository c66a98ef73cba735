/*
 * Inflates a banner ImageView and has the global Universal Image Loader instance load the image at
 * url into it. The loader must be initialised before this is called.
 */
package com.bradedex.butterflybill.home.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.bradedex.butterflybill.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @desc 生成轮播用的ImageView
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
