/*
 * Binds a team's start time, round, thru and four round scores to the rows of a popup list,
 * reading each item through the inherited getItem. getView reuses recycled rows through a
 * ViewHolder kept in the view tag. setData applies the same sign rule to each of r1 to r4
 * independently.
 */
package com.bm.ltss.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.ltss.activity.R;
import com.bm.ltss.model.specialty.MajorGolfSearchTeam;

import java.util.List;

@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class MajorGolfSearchResultPopAdapter extends ParentAdapter {
	private Activity activity;
	private LayoutInflater mInflater;
	// Kept alongside the list given to the superclass; setData reads items through getItem
	// instead.
	private List<MajorGolfSearchTeam> mItemList;

	@SuppressWarnings("unchecked")
	public MajorGolfSearchResultPopAdapter(Activity activity, List<MajorGolfSearchTeam> itemList) {
		super(activity, itemList);
		this.activity = activity;
		this.mInflater = LayoutInflater.from(activity);
		this.mItemList = itemList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.side_popwindow_item, null);
			mHolder = new ViewHolder();
			mHolder.goTime = (TextView) convertView.findViewById(R.id.goTime);
			mHolder.round = (TextView) convertView.findViewById(R.id.round);
			mHolder.thru = (TextView) convertView.findViewById(R.id.thru);
			mHolder.r1 = (TextView) convertView.findViewById(R.id.r1);
			mHolder.r2 = (TextView) convertView.findViewById(R.id.r2);
			mHolder.r3 = (TextView) convertView.findViewById(R.id.r3);
			mHolder.r4 = (TextView) convertView.findViewById(R.id.r4);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		setData(mHolder, position);
		return convertView;
	}

	private void setData(ViewHolder mHolder, int position) {
		// Scores are strings, and the rule below works on their text without parsing them as
		// numbers.
		MajorGolfSearchTeam mResultTeam = (MajorGolfSearchTeam) getItem(position);

		String startTime = mResultTeam.getStartTime();
		String eycle = mResultTeam.getEpicycle();
		String thru = mResultTeam.getThru();
		String r1 = mResultTeam.getR1();
		String r2 = mResultTeam.getR2();
		String r3 = mResultTeam.getR3();
		String r4 = mResultTeam.getR4();

		mHolder.goTime.setText(startTime);
		mHolder.round.setText(eycle);
		mHolder.thru.setText(thru);

		// A null or empty score shows nothing. "0" and values containing "-" are shown as is; any
		// other value gets a "+" prefix, e.g. "3" becomes "+3" and "-2" stays "-2".
		if (r1 != null && !r1.equals("")) {
			// Checked in this order, so "0" never gets a sign, and a "-" anywhere in the text, not
			// only at the start, suppresses the prefix.
			if (r1.equals("0") || r1.contains("-")) {
				mHolder.r1.setText(r1);
			} else {
				mHolder.r1.setText("+" + r1);
			}
		} else {
			// Clearing explicitly matters because a recycled row would otherwise keep the previous
			// team's score.
			mHolder.r1.setText("");
		}
		if (r2 != null && !r2.equals("")) {
			if (r2.equals("0") || r2.contains("-")) {
				mHolder.r2.setText(r2);
			} else {
				mHolder.r2.setText("+" + r2);
			}
		} else {
			mHolder.r2.setText("");
		}
		if (r3 != null && !r3.equals("")) {
			if (r3.equals("0") || r3.contains("-")) {
				mHolder.r3.setText(r3);
			} else {
				mHolder.r3.setText("+" + r3);
			}
		} else {
			mHolder.r3.setText("");
		}
		if (r4 != null && !r4.equals("")) {
			if (r4.equals("0") || r4.contains("-")) {
				mHolder.r4.setText(r4);
			} else {
				mHolder.r4.setText("+" + r4);
			}
		} else {
			mHolder.r4.setText("");
		}
	}

	// One per inflated row; r1 to r4 hold the four round scores in order.
	static class ViewHolder {
		private TextView goTime;
		private TextView round;
		private TextView thru;
		private TextView r1;
		private TextView r2;
		private TextView r3;
		private TextView r4;
	}
}
