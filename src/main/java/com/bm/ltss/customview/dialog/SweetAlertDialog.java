/*
 * A dialog whose setters store values in fields and, once the layout exists, also apply them to
 * views. Views are looked up in onCreate, which replays all stored values, so setters called
 * before the first show take effect then and later calls update the visible dialog directly.
 * changeAlertType resets every icon and the confirm button, then turns on the one for the type; a
 * custom image resource is shown on top of any type. Both buttons share one click listener that
 * calls the matching OnSweetClickListener or, without one, dismisses.
 */
package com.bm.ltss.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.ltss.activity.R;

/**
 * 提示对话框: 图标(错误, 成功, 警告, 自定义图片或进度圈), 标题, 内容, 确定和取消按钮.
 * 设置方法在显示前后都可以调用; 显示前设置的内容在第一次 show 时生效.
 * 按钮没有监听器时点击即关闭对话框.
 */
public class SweetAlertDialog extends Dialog {
	public static final int NORMAL_TYPE = 0;
	public static final int ERROR_TYPE = 1;
	public static final int SUCCESS_TYPE = 2;
	public static final int WARNING_TYPE = 3;
	public static final int CUSTOM_IMAGE_TYPE = 4;
	public static final int PROGRESS_TYPE = 5;

	private int mAlertType;
	private String mTitleText;
	private String mContentText;
	private String mConfirmText;
	private String mCancelText;
	private boolean mShowCancel;
	private int mCustomImgRes;
	private ProgressHelper mProgressHelper;
	private OnSweetClickListener mConfirmClickListener;
	private OnSweetClickListener mCancelClickListener;

	// 第一次 show 之前为 null
	private TextView mTitleTextView;
	private TextView mContentTextView;
	private ImageView mCustomImage;
	private View mErrorFrame;
	private View mSuccessFrame;
	private View mWarningFrame;
	private View mProgressFrame;
	private Button mConfirmButton;
	private Button mCancelButton;

	public SweetAlertDialog(Context context) {
		this(context, NORMAL_TYPE);
	}

	public SweetAlertDialog(Context context, int alertType) {
		// The back key cancels the dialog, but a tap outside it does not.
		super(context, R.style.alert_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		// Created here so getProgressHelper works before show; the wheel itself is attached in
		// onCreate.
		mProgressHelper = new ProgressHelper(context);
		mAlertType = alertType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		mTitleTextView = (TextView) findViewById(R.id.title_text);
		mContentTextView = (TextView) findViewById(R.id.content_text);
		mCustomImage = (ImageView) findViewById(R.id.custom_image);
		mErrorFrame = findViewById(R.id.error_frame);
		mSuccessFrame = findViewById(R.id.success_frame);
		mWarningFrame = findViewById(R.id.warning_frame);
		mProgressFrame = findViewById(R.id.progress_dialog);
		// Attaching the wheel applies any bar colour that was set before show.
		mProgressHelper.setProgressWheel((ProgressWheel) findViewById(R.id.progressWheel));
		mConfirmButton = (Button) findViewById(R.id.confirm_button);
		mCancelButton = (Button) findViewById(R.id.cancel_button);
		mConfirmButton.setOnClickListener(mButtonClickListener);
		mCancelButton.setOnClickListener(mButtonClickListener);

		// 显示前设置的内容
		setTitleText(mTitleText);
		setContentText(mContentText);
		setConfirmText(mConfirmText);
		setCancelText(mCancelText);
		showCancelButton(mShowCancel);
		changeAlertType(mAlertType);
	}

	/** 隐藏所有图标, 恢复确定按钮 */
	private void restore() {
		mCustomImage.setVisibility(View.GONE);
		mErrorFrame.setVisibility(View.GONE);
		mSuccessFrame.setVisibility(View.GONE);
		mWarningFrame.setVisibility(View.GONE);
		mProgressFrame.setVisibility(View.GONE);
		mConfirmButton.setVisibility(View.VISIBLE);
		mConfirmButton.setBackgroundResource(R.drawable.blue_button_background);
	}

	/** 改变类型, 已显示的对话框立即换成对应的图标 */
	public void changeAlertType(int alertType) {
		mAlertType = alertType;
		// Before onCreate only the type is stored, and onCreate calls back here; the confirm
		// button stands for all views since they are found together.
		if (mConfirmButton == null) {
			return;
		}
		restore();
		switch (alertType) {
		case ERROR_TYPE:
			mErrorFrame.setVisibility(View.VISIBLE);
			break;
		case SUCCESS_TYPE:
			mSuccessFrame.setVisibility(View.VISIBLE);
			break;
		case WARNING_TYPE:
			mConfirmButton.setBackgroundResource(R.drawable.red_button_background);
			mWarningFrame.setVisibility(View.VISIBLE);
			break;
		case CUSTOM_IMAGE_TYPE:
			// Nothing type-specific; the image is shown below from mCustomImgRes.
			break;
		case PROGRESS_TYPE:
			// 加载中没有确定按钮
			mProgressFrame.setVisibility(View.VISIBLE);
			mConfirmButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// 自定义图片不论哪种类型, 设置了就显示
		if (mCustomImgRes != 0) {
			mCustomImage.setImageResource(mCustomImgRes);
			mCustomImage.setVisibility(View.VISIBLE);
		}
	}

	/** 空标题不显示标题行 */
	public SweetAlertDialog setTitleText(String text) {
		mTitleText = text;
		if (mTitleTextView != null && text != null) {
			mTitleTextView.setText(text);
			// An empty string hides the row; null never reaches here, so it leaves the row as it
			// was.
			mTitleTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
		return this;
	}

	public SweetAlertDialog setContentText(String text) {
		mContentText = text;
		if (mContentTextView != null && text != null) {
			mContentTextView.setText(text);
			// Any non-null content, even empty, makes the content row visible.
			mContentTextView.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		mConfirmText = text;
		if (mConfirmButton != null && text != null) {
			mConfirmButton.setText(text);
		}
		return this;
	}

	/** 非 null 的文字同时显示取消按钮; null 什么都不做 */
	public SweetAlertDialog setCancelText(String text) {
		if (text == null) {
			return this;
		}
		mCancelText = text;
		if (mCancelButton != null) {
			mCancelButton.setText(text);
		}
		// Setting cancel text always shows the button; before show this is kept in mShowCancel.
		showCancelButton(true);
		return this;
	}

	public SweetAlertDialog showCancelButton(boolean isShow) {
		mShowCancel = isShow;
		if (mCancelButton != null) {
			mCancelButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
		return this;
	}

	public boolean isShowCancelButton() {
		return mShowCancel;
	}

	public SweetAlertDialog setCustomImage(int resourceId) {
		mCustomImgRes = resourceId;
		// Before show only the id is stored and changeAlertType shows it from onCreate; 0 is
		// ignored and never hides an image already shown.
		if (mCustomImage != null && resourceId != 0) {
			mCustomImage.setImageResource(resourceId);
			mCustomImage.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public ProgressHelper getProgressHelper() {
		return mProgressHelper;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		mConfirmClickListener = listener;
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		mCancelClickListener = listener;
		return this;
	}

	// 监听器在点击时才读取, 所以 show 之后再设置也有效
	private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Compared by id because one listener serves both buttons.
			if (v.getId() == R.id.confirm_button) {
				if (mConfirmClickListener != null) {
					// A listener replaces the dismiss, so it must close the dialog itself if that
					// is wanted.
					mConfirmClickListener.onClick(SweetAlertDialog.this);
				} else {
					dismiss();
				}
			} else if (v.getId() == R.id.cancel_button) {
				if (mCancelClickListener != null) {
					mCancelClickListener.onClick(SweetAlertDialog.this);
				} else {
					dismiss();
				}
			}
		}
	};

	public static interface OnSweetClickListener {
		public void onClick(SweetAlertDialog sweetAlertDialog);
	}
}
