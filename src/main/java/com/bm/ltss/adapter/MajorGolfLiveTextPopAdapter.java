/*
 * Fills the rows of a side popup with one golf player's start time, round, thru value and four
 * round scores. Rows are reused through ViewHolder, and setData rewrites every field so no value
 * from a recycled row survives.
 */
package com.bm.ltss.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.ltss.activity.R;
import com.bm.ltss.model.specialty.MajorGolfTeamList;

import java.util.List;

/**
 * @ClassName: MajorGolfLiveTextPopAdapter
 *
 */
@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class MajorGolfLiveTextPopAdapter extends ParentAdapter {

	private LayoutInflater mInflater;
	private List<MajorGolfTeamList> mItemList;
	private Activity activity;

	public MajorGolfLiveTextPopAdapter(Activity act,  
			List<MajorGolfTeamList> appList) {
		super(act, appList);
		this.activity = act;
		mInflater = LayoutInflater.from(activity);
		this.mItemList = appList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// Inflation and the seven view lookups happen only for new rows; recycled rows reuse the
		// holder from their tag.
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

	/**
	 * setData:设置数据
	 * @param mHolder
	 * @param position void
	 */
	private void setData(ViewHolder mHolder, int position) {
		MajorGolfTeamList item = (MajorGolfTeamList) getItem(position);
		// Start time, round and thru are shown as given, without the sign rule used for the
		// scores.
		mHolder.goTime.setText(item.getStartTime());
		mHolder.round.setText(item.getEpicycle());
		mHolder.thru.setText(item.getThru());
		
        // Each of the four round scores follows the same rule: a null or empty value shows
        // nothing.
        String r1Str = item.getR1();
        if (r1Str != null && !r1Str.equals("")) {
        	// Zero and values containing a minus are shown unchanged; others get a plus, so "4"
        	// shows "+4", "0" stays "0" and "-1" stays "-1".
        	if (r1Str.equals("0") || r1Str.contains("-")) {
        		mHolder.r1.setText(r1Str);
        	} else {
        		mHolder.r1.setText("+" + r1Str);
        	}
        } else {
        	// Blanking matters because the row may be recycled from a player who has a score in
        	// this round.
        	mHolder.r1.setText("");
        }
        
        // Rounds two to four repeat the round-one rule, so a change to the sign rule must be made
        // in all four blocks.
        String r2Str = item.getR2();
        if (r2Str != null && !r2Str.equals("")) {
        	if (r2Str.equals("0") || r2Str.contains("-")) {
        		mHolder.r2.setText(r2Str);
        	} else {
        		mHolder.r2.setText("+" + r2Str);
        	}
        } else {
        	mHolder.r2.setText("");
        }

        String r3Str = item.getR3();
        if (r3Str != null && !r3Str.equals("")) {
        	if (r3Str.equals("0") || r3Str.contains("-")) {
        		mHolder.r3.setText(r3Str);
        	} else {
        		mHolder.r3.setText("+" + r3Str);
        	}
        } else {
        	mHolder.r3.setText("");
        }

        String r4Str = item.getR4();
        if (r4Str != null && !r4Str.equals("")) {
        	if (r4Str.equals("0") || r4Str.contains("-")) {
        		mHolder.r4.setText(r4Str);
        	} else {
        		mHolder.r4.setText("+" + r4Str);
        	}
        } else {
        	mHolder.r4.setText("");
        }

	}

	// Caches the seven text views of a row; it is stored as that row's tag.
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
