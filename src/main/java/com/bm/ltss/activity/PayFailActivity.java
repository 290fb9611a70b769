/*
 * Screen shown after a failed payment, with three actions routed through onClick by view id: back
 * closes it, continue opens MyPayActivity, and the order button opens MyOrderActivity.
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

public class PayFailActivity extends Activity implements View.OnClickListener {

	private ImageView backBut;
	private Button continuePayBtn;
	private Button goMyOrderBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_pay_fail);
		MyApplication.getInstance().addActivity(this);
		
		initView();
	}

	private void initView() {
		backBut = (ImageView) findViewById(R.id.backBut);
		continuePayBtn = (Button) findViewById(R.id.conitnuePayBtn);
		goMyOrderBtn = (Button) findViewById(R.id.goMyOrderBtn2);
		
		backBut.setOnClickListener(this);
		continuePayBtn.setOnClickListener(this);
		goMyOrderBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBut:
			finish();
			break;
		case R.id.conitnuePayBtn:
			// This screen is not finished here, so pressing back from the payment or order screen
			// returns to it.
			startActivity(new Intent(this, MyPayActivity.class));
			break;
		case R.id.goMyOrderBtn2:
			startActivity(new Intent(this, MyOrderActivity.class));
			break;
		}
	}
	
	
}
