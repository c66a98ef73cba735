/*
 * A loading dialog with a rotating image and a caption. The constructor takes the layout and view
 * ids, so subclasses can reuse the behaviour with another look. The rotation starts again in
 * onStart, so it runs each time the dialog is shown.
 */
package com.bradedex.butterflybill.me;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradedex.butterflybill.R;

/**
 * 自定义载入框：旋转的图片和提示文字
 */
public class LoadingDialogPurple extends Dialog {

	private ImageView dialogImageView;
	private TextView dialogTextView;

	public LoadingDialogPurple(Context context) {
		this(context, R.layout.dialog_loading_purple, R.id.dialog_purple_img, R.id.dialog_purple_txt);
	}

	// 其他颜色的载入框用各自的布局
	protected LoadingDialogPurple(Context context, int layoutId, int imageId, int textId) {
		super(context, R.style.loading_dialog);
		setContentView(layoutId);
		dialogImageView = (ImageView) findViewById(imageId);
		dialogTextView = (TextView) findViewById(textId);
	}

	public void setDialogText(String text) {
		dialogTextView.setText(text);
	}

	@Override
	protected void onStart() {
		super.onStart();
		dialogImageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_loading));
	}
}
