/*
 * Edits which advance reminders a user gets for one race type: three check boxes map to the codes
 * "0", "1" and "2", which are kept without duplicates in alterTypeStrings. Once the view exists,
 * the current settings are fetched and merged into that list, which then ticks the matching boxes.
 * Each box click adds or removes its code. The confirm button joins the list into a
 * comma-separated alertType and posts it with userId and racType, then shows a dialog with the
 * outcome.
 */
package com.bm.ltss.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.R;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.personinfo.SettingRemindResult;
import com.bm.ltss.httpresult.personinfo.UserActionsResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;
import java.util.List;

/**
 * 具体提醒设置
 */
public class RemianSettingFragment extends AbsFragment implements View.OnClickListener {

	private CheckBox thirtyRadioButton;
	private CheckBox oneHourRadioButton;
	private CheckBox threeHourRadioButton;
	private Button confirmButton;
	/**
	 * Scratch buffer for the joined codes. It is emptied after each save, so the next save starts
	 * from nothing.
	 */
	private StringBuffer alterTypeStr = new StringBuffer();
	/**
	 * Ticked codes, in the order they were added, each at most once. This list alone decides what
	 * gets saved.
	 */
	private List<String> alterTypeStrings = new ArrayList<String>();
	private String userId;
	private String racType;

	public RemianSettingFragment() {
		super();
	}

	/**
	 * Both values also go into the arguments, so an instance re-created with the empty constructor
	 * restores them in onCreateView.
	 */
	public RemianSettingFragment(String racType2, String userId2) {
		this.racType = racType2;
		this.userId = userId2;
		Bundle args = new Bundle();
		args.putString("racType", racType2);
		args.putString("userId", userId2);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments are read only when the constructor did not set racType and arguments exist.
		// Otherwise both fields stay as they are.
		if (racType == null && getArguments() != null) {
			racType = getArguments().getString("racType");
			userId = getArguments().getString("userId");
		}
		View view = inflater.inflate(R.layout.remian_setting_fragment, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		// Loading starts only after initViews, because dealResult ticks the check boxes found
		// there.
		getRemindAction();
	}

	private void initViews(View view) {
		thirtyRadioButton = (CheckBox) view.findViewById(R.id.thirtyMiniteBtn);
		oneHourRadioButton = (CheckBox) view.findViewById(R.id.oneHourBtn);
		threeHourRadioButton = (CheckBox) view.findViewById(R.id.threeHourBtn);
		confirmButton = (Button) view.findViewById(R.id.remianConfirm);
		confirmButton.setOnClickListener(this);
		thirtyRadioButton.setOnClickListener(this);
		oneHourRadioButton.setOnClickListener(this);
		threeHourRadioButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.thirtyMiniteBtn:
			// The box's new checked state decides: ticked adds its code once, unticked removes it,
			// and other codes are left alone.
			if (thirtyRadioButton.isChecked()) {
				if (!alterTypeStrings.contains("0")) {
					alterTypeStrings.add("0");
				}
			} else {
				alterTypeStrings.remove("0");
			}
			break;

		case R.id.oneHourBtn:
			if (oneHourRadioButton.isChecked()) {
				if (!alterTypeStrings.contains("1")) {
					alterTypeStrings.add("1");
				}
			} else {
				alterTypeStrings.remove("1");
			}
			break;
		case R.id.threeHourBtn:
			if (threeHourRadioButton.isChecked()) {
				if (!alterTypeStrings.contains("2")) {
					alterTypeStrings.add("2");
				}
			} else {
				alterTypeStrings.remove("2");
			}
			break;
		case R.id.remianConfirm:
			// 提醒设置确定按钮
			setRemindAction();
			break;

		default:
			break;
		}
	}

	/*
	 * 用户提醒获取
	 */
	private void getRemindAction() {
		params.put("userId", userId);
		params.put("racType", racType);
		httpInstance.post(Contants.HOST_URL + Contants.Code.GET_USER_REMIND, params,
				new AbsHttpStringResponseListener(getActivity()) {
					@Override
					public void onSuccess(int statusCode, String response) {
						SettingRemindResult result = AbJsonUtil
								.fromJson(response, SettingRemindResult.class);
						// Only a success code or HTTP_ERROR has an effect. Any other code leaves
						// the boxes as they are.
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							dealResult(result);
						} else if (result.getRepCode().contains(Contants.HTTP_ERROR)) {
							MyUtilDialog.showDialog(getActivity(), SweetAlertDialog.ERROR_TYPE, getString(R.string.get_remindsetting_fail));
						}
					}

				});
	}

	private void dealResult(SettingRemindResult result) {
		String[] alterTypes = result.getData().getAlertType();
		for (int i = 0; i < alterTypes.length; i++) {
			// Server codes are added to whatever the list already holds, each at most once.
			if (!alterTypeStrings.contains(alterTypes[i])) {
				alterTypeStrings.add(alterTypes[i]);
			}
		}
		// With no code from the server or in the list, 30 minutes is the default: "0" is added and
		// its box ticked, though nothing is saved until confirm.
		if (alterTypeStrings.size() == 0) {
			alterTypeStrings.add("0");
			thirtyRadioButton.setChecked(true);
		} else {
			// Boxes are only ever ticked here, never cleared, so a box ticked earlier stays
			// ticked.
			if (alterTypeStrings.contains("0")) {
				thirtyRadioButton.setChecked(true);
			}
			if (alterTypeStrings.contains("1")) {
				oneHourRadioButton.setChecked(true);
			}
			if (alterTypeStrings.contains("2")) {
				threeHourRadioButton.setChecked(true);
			}
		}
	}

	/*
	 * 用户提醒设置
	 */
	private void setRemindAction() {
		params.put("userId", userId);
		params.put("racType", racType);
		for (int i = 0; i < alterTypeStrings.size(); i++) {
			// The buffer starts empty and the list holds no duplicates, so each code is appended
			// once with a trailing comma, in list order.
			if (!alterTypeStr.toString().contains(alterTypeStrings.get(i) + ",")
					|| !alterTypeStr.toString().contains(alterTypeStrings.get(i))) {
				alterTypeStr.append(alterTypeStrings.get(i) + ",");
			}
		}
		// 去掉末尾多余的逗号
		String alter = alterTypeStr.toString() + " ";
		alter = alter.replace(", ", "");
		params.put("alertType", alter);
		// The built string is cleared once it is in params; the list keeps the ticked codes for the next save.
		alterTypeStr.setLength(0);
		httpInstance.post(Contants.HOST_URL + Contants.Code.SET_USER_REMIND, params,
				new AbsHttpStringResponseListener(getActivity()) {
					@Override
					public void onSuccess(int statusCode, String response) {
						UserActionsResult result = AbJsonUtil.fromJson(response,
								UserActionsResult.class);
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							// A success code alone is not enough: a reply that carries data is
							// shown as an error with the server message, and only null data counts
							// as saved.
							if (result.getData() == null) {
								MyUtilDialog.showDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE, getString(R.string.confirm_tip));
							} else {
								MyUtilDialog.showDialog(getActivity(), SweetAlertDialog.ERROR_TYPE, result.getRepMsg());
							}
						} else {
							MyUtilDialog.showDialog(getActivity(), SweetAlertDialog.ERROR_TYPE, result.getRepMsg());
						}
					}
				});
	}
}
