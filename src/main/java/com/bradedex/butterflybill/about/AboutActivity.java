/*
 * Shows the about page and turns each of its rows into a link to a detail activity. The two
 * info-detail rows also pass an AIDOPT and a title.
 */
package com.bradedex.butterflybill.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradedex.butterflybill.R;

/**
 * 关于
 */
public class AboutActivity extends Fragment {

	// AboutInfoDetailActivity的选项：公告、用户问题
	public enum AIDOPT {
		aboutAD, aboutUQ
	}

	/**
	 * Set in onCreateView before any setRowClick call, which looks rows up in it.
	 */
	private View view;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.about_activity, null);
		setRowClick(R.id.about_CP_LL, CompanyIntroduce.class, null, null);
		setRowClick(R.id.about_SA_LL, SecurityAssurance.class, null, null);
		setRowClick(R.id.about_AD_LL, AboutInfoDetailActivity.class, AIDOPT.aboutAD, "公告");
		setRowClick(R.id.about_UQ_LL, AboutInfoDetailActivity.class, AIDOPT.aboutUQ, "用户问题");
		setRowClick(R.id.about_DA_LL, Disclaimer.class, null, null);
		setRowClick(R.id.about_BG_LL, NewbieGuide.class, null, null);
		return view;
	}

	private void setRowClick(int rowId, final Class<? extends Activity> activityClass, final AIDOPT aidOPT, final String title) {
		view.findViewById(rowId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Extras are added only when aidOPT is given, so the other pages get a bare
				// intent. The host activity is finished after the launch, so this page is not left
				// behind the detail page.
				Intent intent = new Intent(getActivity(), activityClass);
				if (aidOPT != null) {
					intent.putExtra("AIDOPT", aidOPT);
					intent.putExtra("TITLE", title);
				}
				startActivity(intent);
				getActivity().finish();
			}
		});
	}
}
