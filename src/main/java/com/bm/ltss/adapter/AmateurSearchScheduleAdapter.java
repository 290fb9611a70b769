/*
 * Binds AmateurGameObject entries to rows of the amateur_search_schedule_list_item layout, showing
 * only the logo, event title and start date and time. getView either creates a row and caches its
 * three child views in a ViewHolder tag, or reuses the tag of a recycled row. It then writes the
 * entry at that position into those views.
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
import com.bm.ltss.model.amateur.AmateurGameObject;

import java.util.ArrayList;

public class AmateurSearchScheduleAdapter extends ParentAdapter{


    private Activity activity;
    private LayoutInflater mInflater;
    private ArrayList<AmateurGameObject> date = new ArrayList<AmateurGameObject>();

    public AmateurSearchScheduleAdapter(Activity context,ArrayList<AmateurGameObject> datas) {
        super(context, datas);
        this.activity = context;
        this.date = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only a missing convertView triggers inflation; a recycled row must carry the holder tag
        // set in this branch.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.amateur_search_schedule_list_item,parent,false);
            holder = new ViewHolder();
            holder.Img = (ImageView)convertView.findViewById(R.id.Img);
            holder.GameNameText = (TextView)convertView.findViewById(R.id.GameNameText);
            holder.ActivityTimeText = (TextView)convertView.findViewById(R.id.ActivityTimeText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Taken from the caller's list by position; an index outside its size throws.
        AmateurGameObject info = date.get(position);


        String ImgPath = info.getLogoImg();
        String GameName = info.getRacTitle();
        // Start date and start time are joined by one space, so date D and time T give "D T". A
        // null part is concatenated as the text null.
        String Time = info.getStartDate()+" "+info.getStartTime();

        imageLoader.displayImage(ImgPath, holder.Img, MyApplication.defaultOptions);

        holder.GameNameText.setText(GameName);
        holder.ActivityTimeText.setText(Time);

        return convertView;
    }


    static class ViewHolder {
        ImageView Img;
        TextView GameNameText;//赛事名称
        TextView ActivityTimeText;//活动时间

    }
}
