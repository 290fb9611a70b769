/*
 * Lists DisList replies as rows of the amateur_info_replay_list_item layout, with the poster's
 * avatar, name, a floor number, the reply time and the reply text in an ExpandableTextView.
 * getView reuses a tagged ViewHolder for recycled rows and otherwise inflates the layout and
 * caches a new one. It then fills the row from the entry at that position.
 */
package com.bm.ltss.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.customview.ExpandableTextView;
import com.bm.ltss.model.specialty.DisList;

import java.util.ArrayList;

public class AmateurInfoReplayAdapter extends ParentAdapter{
	
	private Activity activity;
	private LayoutInflater mInflater;
	private ArrayList<DisList> date = new ArrayList<DisList>();
	
	public AmateurInfoReplayAdapter(Activity context,ArrayList<DisList> datas) {
		super(context, datas);
		this.activity = context;
		this.date = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
		
		// Inflation and findViewById run only for a null convertView; the content view is cast to
		// the custom ExpandableTextView type.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.amateur_info_replay_list_item,parent,false);
			holder = new ViewHolder();
			holder.UserHeadImg = (ImageView)convertView.findViewById(R.id.UserHeadImg);
			holder.UserNameText = (TextView)convertView.findViewById(R.id.UserNameText);
			holder.FloorText = (TextView)convertView.findViewById(R.id.FloorText);
			holder.TimeText = (TextView)convertView.findViewById(R.id.TimeText);
			holder.ContentText = (ExpandableTextView)convertView.findViewById(R.id.ContentText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Read from the caller's list, so position must be a valid index.
		DisList info = date.get(position);
		
		
		String HeadImg = info.getHeadImg();
		String UserName = info.getName();
		String Content = info.getContent();
		String Time = info.getDisTime();
		// The floor number comes from the list position, not from the reply. Position 0 shows 1
		// and position 4 shows 5, so reordering or removing items renumbers every later floor.
		int Floor = position + 1;
		
		imageLoader.displayImage(HeadImg, holder.UserHeadImg, MyApplication.defaultOptions);
		// The number is followed by the floor suffix character, so a Floor of 3 becomes "3" plus
		// that suffix.
		holder.FloorText.setText(String.valueOf(Floor) + "楼");
		holder.UserNameText.setText(UserName);
		holder.TimeText.setText(Time);
		holder.ContentText.setText(Content);
		return convertView;
	}


    static class ViewHolder {
    	ImageView UserHeadImg;//用户头像
        TextView UserNameText;//用户名称
        TextView FloorText;//楼层
        TextView TimeText;//时间
        ExpandableTextView ContentText;//内容

    }

}
