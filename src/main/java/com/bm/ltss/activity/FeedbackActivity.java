/*
 * Lets a logged-in user send free-text feedback. initView reads the stored user id from the local
 * FinalDb table, a commit click checks the text, and getData posts the member id and text to the
 * feedback endpoint. One MyUtilDialog, created on each commit click and kept in a field, shows
 * either the empty-text warning or the server's result. On success, confirming that dialog closes
 * the activity.
 */
package com.bm.ltss.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog.OnSweetClickListener;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.utils.Contants;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 意见反馈
 * 
 */
public class FeedbackActivity extends TitleBarActivity implements OnClickListener {

	private String feedbackContent;
	private EditText feedbackEditText;
	private Button commitBtn;
	private FinalDb finalDb;
	private String userId;
	private MyUtilDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_feedback);
		MyApplication.getInstance().addActivity(this);
		
		initView();
	}

	private void initView() {
		finalDb = FinalDb.create(this);
		List<UserTable> users = finalDb.findAll(UserTable.class);
		// Takes the first UserTable row, which LoginActivity leaves as the only row after a
		// successful login; on an empty table get(0) throws IndexOutOfBoundsException.
		userId = users.get(0).getUserId();
		feedbackEditText = (EditText) findViewById(R.id.feedbackContent);
		commitBtn = (Button) findViewById(R.id.commit);
		commitBtn.setOnClickListener(this);
		
	}

	@Override
	protected void initTitle() {
		setTitle(R.string.feedback);
		setTitleLeft(R.drawable.bt_back_style);
		this.leftImgView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;
		case R.id.commit:
			feedbackContent = feedbackEditText.getText().toString();
			// The dialog is built before the branch and held in a field because the response
			// callback in getData reuses it for the result message.
			dialog = new MyUtilDialog(this);
			dialog.setTitleText(getString(R.string.tip));
			dialog.setConfirmText(getString(R.string.confirm));
			dialog.isShowCancelButton();
			// toString never yields null here, so only the empty string is rejected; text of only
			// spaces is still sent.
			if(feedbackContent!=null && !feedbackContent.equals("")) {
				getData(getString(R.string.LOADING));
			}else {
				dialog.setContentText(getString(R.string.feedback_tip));
				dialog.setConfirmClickListener(new OnSweetClickListener() {
					
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						dialog.dismiss();
					}
				});
				dialog.show();
				
			}
		break;
		}
	}

	private void getData(String msg) {
		
		params.put("memberId", userId);
		params.put("disInfo", feedbackContent);
		
		httpInstance.post(Contants.HOST_URL + Contants.Code.FEED_BACK, params,new AbsHttpStringResponseListener(this,msg){

			@Override
			public void onSuccess(int statusCode, String body) {
				Result result = AbJsonUtil.fromJson(body, Result.class);
				// Success is a substring match of the response code against HTTP_SUCCESS, not an
				// exact equality.
				if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
					dialog.setContentText(getString(R.string.commit_success));
					// On success, confirming closes the activity; after a failure only the dialog
					// closes, so the text stays in place to be edited and sent again.
					dialog.setConfirmClickListener(new OnSweetClickListener() {
						
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							finish();
							dialog.dismiss();
						}
					});
					dialog.show();
					
				} else {
					dialog.setContentText(getString(R.string.commit_fail));
					dialog.setConfirmClickListener(new OnSweetClickListener() {
						
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
			
		});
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
