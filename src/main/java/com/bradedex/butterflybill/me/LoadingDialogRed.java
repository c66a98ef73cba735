/*
 * Passes the red layout and its image and text ids to the shared loading dialog constructor.
 */
package com.bradedex.butterflybill.me;

import android.content.Context;

import com.bradedex.butterflybill.R;

/**
 * 红色载入框：与LoadingDialogPurple相同，只是布局不同
 */
public class LoadingDialogRed extends LoadingDialogPurple {

	public LoadingDialogRed(Context context) {
		super(context, R.layout.dialog_loading_red, R.id.dialog_red_img, R.id.dialog_red_txt);
	}
}
