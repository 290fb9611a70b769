/*
 * Screen shown after a successful payment. Back closes it, and the order button opens
 * MyOrderActivity. The continue button closes this screen and also the amateur project details
 * screen when one is referenced.
 */
package com.bm.ltss.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;

public class PaySuccessActivity extends Activity implements View.OnClickListener {

	private ImageView backBut;
	private Button continueLookEventBtn;
	private Button goMyOrderBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_pay_success);
		MyApplication.getInstance().addActivity(this);
		
		initView();
	}

	private void initView() {
		backBut = (ImageView) findViewById(R.id.backBut);
		continueLookEventBtn = (Button) findViewById(R.id.conitnueLookBtn);
		goMyOrderBtn = (Button) findViewById(R.id.goMyOrderBtn1);
		
		backBut.setOnClickListener(this);
		continueLookEventBtn.setOnClickListener(this);
		goMyOrderBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBut:
			finish();
			break;
		case R.id.conitnueLookBtn:
			// The static instance is null-checked before use; finishing it together with this
			// screen removes both, so the user lands on whatever screen was below them.
			if (AmateurProjectDetailsActivity.instance != null) {
				AmateurProjectDetailsActivity.instance.finish();
			}
			finish();
			break;
		case R.id.goMyOrderBtn1:
			// Unlike the continue path, this leaves the screen open beneath the order list.
			startActivity(new Intent(this, MyOrderActivity.class));
			break;
		}
	}
	
	
}
