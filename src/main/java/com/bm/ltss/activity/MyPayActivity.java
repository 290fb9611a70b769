/*
 * Payment screen for one order. onCreate takes the order id and amount from the extras, or falls
 * back to the statics SignUpActivity holds. It writes the chosen pair back there, and fetches the
 * amount from the server when it is still unknown. choosePayWay keeps payWay and both radio
 * buttons in step. pay() sends the order, method and member id, and hands off to a success or
 * failure screen.
 */
package com.bm.ltss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.httpresult.personinfo.OrderDetailResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.utils.Contants;

import net.tsz.afinal.FinalDb;

/**
 * 订单支付: shows the order number and amount, lets the user choose 支付宝 ("1") or 财付通 ("2")
 * and sends the choice; the reply opens PaySuccessActivity or PayFailActivity.
 * Extras: "Id" (order id) and "money" (amount). With no extras (PayFailActivity's "continue")
 * the order kept in SignUpActivity's statics is paid.
 */
public class MyPayActivity extends ParentActivity implements View.OnClickListener {

	private ImageView backBut;
	private TextView orderNumber;
	private TextView orderCount;
	private LinearLayout payMethodLy1, payMethodLy2;
	private RadioButton payMethodBtn1, payMethodBtn2;
	private Button confirmPay, cancalPay;

	/**
	 * Shown as the order number and sent to both the detail and pay requests.
	 */
	private String orderId;
	/**
	 * Null until known, either from the intent, the SignUpActivity statics, or the detail reply;
	 * while it is null, the amount text stays empty.
	 */
	private String money;
	/** 支付方式 1 支付宝 2 财付通 */
	private String payWay;
	/**
	 * Read once from the locally stored user row in initView.
	 */
	private String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity);
		MyApplication.getInstance().addActivity(this);
		orderId = getIntent().getStringExtra("Id");
		money = getIntent().getStringExtra("money");
		// The extras are checked first; the statics are used only when no order id was passed.
		if (orderId == null) {
			orderId = SignUpActivity.getOrderId();
			money = SignUpActivity.getMoney();
		}
		// Kept there as the order being paid, so "continue paying" on PayFailActivity (which
		// starts this screen without extras) comes back to this same order.
		SignUpActivity.setOrderId(orderId);
		SignUpActivity.setMoney(money);
		initView();
		// Only the amount is fetched; the order id is already known here, whether from the extras
		// or the statics.
		if (money == null) {
			getOrderDetail();
		}
	}

	private void initView() {
		// get(0) assumes a stored user row; its id is sent as memberId.
		userId = FinalDb.create(this).findAll(UserTable.class).get(0).getUserId();
		backBut = (ImageView) findViewById(R.id.backBut);
		orderNumber = (TextView) findViewById(R.id.orderNumber);
		orderCount = (TextView) findViewById(R.id.orderCount);
		payMethodLy1 = (LinearLayout) findViewById(R.id.payMethodLy1);
		payMethodLy2 = (LinearLayout) findViewById(R.id.payMethodLy2);
		payMethodBtn1 = (RadioButton) findViewById(R.id.payMethodBtn1);
		payMethodBtn2 = (RadioButton) findViewById(R.id.payMethodBtn2);
		confirmPay = (Button) findViewById(R.id.confirmPay);
		cancalPay = (Button) findViewById(R.id.cancalPay);

		backBut.setOnClickListener(this);
		payMethodLy1.setOnClickListener(this);
		payMethodLy2.setOnClickListener(this);
		payMethodBtn1.setOnClickListener(this);
		payMethodBtn2.setOnClickListener(this);
		confirmPay.setOnClickListener(this);
		cancalPay.setOnClickListener(this);

		orderNumber.setText(orderId);
		if (money != null) {
			// The amount is shown with the yuan suffix only when it is known; otherwise
			// getOrderDetail fills it in later.
			orderCount.setText(money + "元");
		}
		// 默认支付宝
		choosePayWay("1");
	}

	@Override
	public void onClick(View v) {
		// The row layouts and the radio buttons share a case, so tapping anywhere on a row selects
		// that method.
		switch (v.getId()) {
		case R.id.backBut:
		case R.id.cancalPay:
			finish();
			break;
		case R.id.payMethodLy1:
		case R.id.payMethodBtn1:
			choosePayWay("1");
			break;
		case R.id.payMethodLy2:
		case R.id.payMethodBtn2:
			choosePayWay("2");
			break;
		case R.id.confirmPay:
			pay();
			break;
		}
	}

	/**
	 * The two buttons are not in one RadioGroup, so each choice sets both.
	 */
	private void choosePayWay(String way) {
		// payWay is what pay() sends, so it must change together with the checked state.
		payWay = way;
		payMethodBtn1.setChecked("1".equals(way));
		payMethodBtn2.setChecked("2".equals(way));
	}

	/**
	 * 订单详情: only asked for when the amount was not passed in.
	 */
	private void getOrderDetail() {
		// params is the request map inherited from the parent activity, and also used by pay().
		params.put("orderId", orderId);
		httpInstance.post(Contants.HOST_URL + Contants.Code.ORDER_DETAIL, params,
				new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, String response) {
						OrderDetailResult result = AbJsonUtil.fromJson(response, OrderDetailResult.class);
						// Any other reply leaves the amount blank and changes nothing else.
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							// Stored in the statics as well, so a later return through
							// PayFailActivity does not need to fetch it again.
							money = result.getData().getLmoney();
							SignUpActivity.setMoney(money);
							orderCount.setText(money + "元");
						}
					}
				});
	}

	/**
	 * 支付: orderId, payWay and memberId. Success opens PaySuccessActivity, any other reply
	 * PayFailActivity; either way this screen closes. A network failure keeps it open (the
	 * listener shows the error).
	 */
	private void pay() {
		// payWay is never null here, because initView already chose "1".
		params.put("orderId", orderId);
		params.put("payWay", payWay);
		params.put("memberId", userId);
		httpInstance.post(Contants.HOST_URL + Contants.Code.PAY, params,
				new AbsHttpStringResponseListener(this, getString(R.string.LOADING)) {
					@Override
					public void onSuccess(int statusCode, String response) {
						Result result = AbJsonUtil.fromJson(response, Result.class);
						Intent intent;
						// Only the reply code decides between the two screens; the reply body is
						// not read further.
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							intent = new Intent(MyPayActivity.this, PaySuccessActivity.class);
						} else {
							intent = new Intent(MyPayActivity.this, PayFailActivity.class);
						}
						startActivity(intent);
						// Closing here means the back key from the result screen does not come
						// back to a screen that has already paid.
						finish();
					}
				});
	}
}
