package com.bm.ltss.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.httpresult.personinfo.OrderDetailResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.OrderDetail;
import com.bm.ltss.utils.Contants;

/**
 * 已支付订单详情: the order detail screen without the pay action (ac_order_detail, payBtn hidden).
 */
public class MyOrderPayedDetailActivity extends TitleBarActivity implements View.OnClickListener {

	private TextView telNum;
	private TextView eventName;
	private TextView host;
	private TextView hostPerson;
	private TextView linkMethod;
	private TextView orderNum;
	private TextView customName;
	private TextView email;
	private TextView registerFee;
	private Button payBtn;
	private ImageView callImageView;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_order_detail);
		MyApplication.getInstance().addActivity(this);
		init();
	}

	/**
	 * Reads the order id from the "orderId" extra; the order is paid, so payBtn stays hidden.
	 */
	private void init() {
		orderId = getIntent().getStringExtra("orderId");
		callImageView = (ImageView) findViewById(R.id.call);
		telNum = (TextView) findViewById(R.id.mobilNum);
		eventName = (TextView) findViewById(R.id.collectEventName);
		host = (TextView) findViewById(R.id.hostName);
		hostPerson = (TextView) findViewById(R.id.hostPerson);
		linkMethod = (TextView) findViewById(R.id.linkMethod);
		orderNum = (TextView) findViewById(R.id.orderNum);
		customName = (TextView) findViewById(R.id.customName);
		email = (TextView) findViewById(R.id.email);
		registerFee = (TextView) findViewById(R.id.registerFee);
		payBtn = (Button) findViewById(R.id.payBtn);
		callImageView.setOnClickListener(this);

		payBtn.setVisibility(View.GONE);
		getData();
	}

	@Override
	protected void initTitle() {
		setTitle(R.string.pay_detail);
		setTitleLeft(R.drawable.bt_back_style);
		leftImgView.setOnClickListener(this);
	}

	/**
	 * Posts orderId; the views are filled only when repCode contains HTTP_SUCCESS.
	 */
	private void getData() {
		params.put("orderId", orderId);
		httpInstance.post(Contants.HOST_URL
				+ Contants.Code.ORDER_DETAIL, params,
				new AbsHttpStringResponseListener(this) {

					@Override
					public void onSuccess(int arg0, final String arg1) {
						OrderDetailResult result = AbJsonUtil.fromJson(arg1,
								OrderDetailResult.class);
						if (result.getRepCode().contains(
								Contants.HTTP_SUCCESS)) {
							dealResult(result);
						}
					}
				});
	}

	private void dealResult(OrderDetailResult result) {
		OrderDetail orderDetail = result.getData();
		telNum.setText(orderDetail.getTelphone());
		eventName.setText(orderDetail.getRacTitle());
		host.setText(orderDetail.getLsponsor());
		hostPerson.setText(orderDetail.getPerson());
		linkMethod.setText(orderDetail.getPhone());
		orderNum.setText(orderDetail.getOrderId());
		customName.setText(orderDetail.getName());
		email.setText(orderDetail.getEmail());
		registerFee.setText(orderDetail.getLmoney());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;
		case R.id.call:
			Intent intent = new Intent();
			// ACTION_CALL dials at once (CALL_PHONE permission), as on the unpaid order's detail.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + telNum.getText().toString()));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
