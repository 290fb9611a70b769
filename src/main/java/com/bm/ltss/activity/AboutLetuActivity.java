/*
 * Shows a text screen whose content is fetched once from the server in onCreate. A response whose
 * code contains the success marker puts the returned text into the text view, unless that text is
 * null or empty. Any other code shows an error dialog instead, and the title bar's left image
 * closes the screen.
 */
package com.bm.ltss.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.AboutLetuResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.utils.Contants;

public class AboutLetuActivity extends TitleBarActivity implements
		View.OnClickListener {

	private TextView aboutLetuTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be added before the findViewById below, or the text view lookup finds
		// nothing.
		addContentView(R.layout.ac_aboutletu);
		MyApplication.getInstance().addActivity(this);
		aboutLetuTextView = (TextView) findViewById(R.id.aboutLetu);
		getData();
	}

	private void getData() {
		// The inherited request map is posted as is; this screen adds no keys of its own.
		httpInstance.post(Contants.HOST_URL + Contants.Code.ABOUT_LETU, params,
				new AbsHttpStringResponseListener(this,
						getString(R.string.user_logining)) {

					@Override
					public void onSuccess(int arg0, String arg1) {
						AboutLetuResult result = AbJsonUtil
								.fromJson(arg1, AboutLetuResult.class);
						// A substring match is used, so any code that contains the success marker
						// counts as success.
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							if (result.getData() != null
									&& !result.getData().equals("")) {
								aboutLetuTextView.setText(result.getData());
							}
						} else {

							MyUtilDialog.showDialog(AboutLetuActivity.this, SweetAlertDialog.ERROR_TYPE,
									getString(R.string.about_letu_tip));
						}
					}
				});
	}

	@Override
	protected void initTitle() {
		setTitle(R.string.about_letu);
		setTitleLeft(R.drawable.bt_back_style);

		// Clicks on the left title image go to this activity's onClick, which finishes on the
		// left_view id.
		leftImgView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.left_view: {
			finish();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
