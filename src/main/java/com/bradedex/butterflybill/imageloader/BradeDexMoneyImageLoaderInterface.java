/*
 * Contract for showing a server image, given its path, in an ImageView.
 */
package com.bradedex.butterflybill.imageloader;

import android.widget.ImageView;

public interface BradeDexMoneyImageLoaderInterface {
	public void DisplayNetworkImage(String serviceUrl, ImageView mImageView);

	
}
