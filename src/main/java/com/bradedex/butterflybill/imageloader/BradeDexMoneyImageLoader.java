/*
 * Loads a server image into an ImageView through the Universal Image Loader singleton, showing a
 * default user photo while it loads or if it fails.
 */
package com.bradedex.butterflybill.imageloader;

import android.widget.ImageView;

import com.bradedex.butterflybill.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BradeDexMoneyImageLoader implements BradeDexMoneyImageLoaderInterface{

	public void DisplayNetworkImage(String serviceUrl, ImageView mImageView){
		// serviceUrl must be a path on the fixed image host, such as "/img/a.png", which is
		// appended after the host name.
		serviceUrl = "http://www.lender.example"+serviceUrl;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.user_default_photo)
		.showImageOnFail(R.drawable.user_default_photo).cacheInMemory(true)
		.cacheOnDisc(true).build();
		
		// ImageLoader must have been initialised with a configuration before this call, or the
		// library throws IllegalStateException; images are cached in memory and on disk.
		ImageLoader.getInstance().displayImage(serviceUrl, mImageView, options);
	}
}
