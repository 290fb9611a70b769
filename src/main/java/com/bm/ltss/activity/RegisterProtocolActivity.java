/*
 * Shows the registration agreement inside the title-bar base layout and sends the user's choice
 * back to the activity that started this screen. Agree and disagree both return RESULT_OK with a
 * boolean "isAgree" extra and then close. The back arrow closes the screen without setting a
 * result here.
 */
package com.bm.ltss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bm.ltss.app.MyApplication;

/**
 * @Description: 用户注册协议
 */
public class RegisterProtocolActivity extends TitleBarActivity implements View.OnClickListener {

	private Button mAgreeBtn;
	private Button mDisAgreeBtn;
	private TextView registerPro;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_register_pro);
		MyApplication.getInstance().addActivity(this);
		initViews();
	}
	
	private void initViews() {
		registerPro = (TextView) findViewById(R.id.register_pro);
		mAgreeBtn = (Button) findViewById(R.id.agree);
		mDisAgreeBtn = (Button) findViewById(R.id.disagree);
		mAgreeBtn.setOnClickListener(this);
		mDisAgreeBtn.setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		setTitle(R.string.register_agreement);
		setTitleLeft(R.drawable.bt_back_style);
		// leftImgView comes from the base class; its clicks reach the left_view case in onClick.
		leftImgView.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.agree: // 同意用户协议
			intent.putExtra("isAgree", true);
			// Both buttons report RESULT_OK, so the caller has to read the "isAgree" extra to tell
			// agree from disagree.
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.disagree: // 不同意用户协议
			intent.putExtra("isAgree", false); 
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.left_view:
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
