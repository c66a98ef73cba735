/*
 * Shows the bank card detail layout and does nothing else.
 */
package com.bradedex.butterflybill.me;

import android.app.Activity;
import android.os.Bundle;

import com.bradedex.butterflybill.R;

public class BankInfoDetailActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bank_info_detail);
	}
}
