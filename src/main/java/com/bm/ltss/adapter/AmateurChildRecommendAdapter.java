/*
 * Shows AmateurInfoObject entries as rows of the amateur_child_recommend_list_item layout: cover
 * image, title and secondary title. Each getView call either builds a row and stores its looked-up
 * child views as the view's tag, or takes that holder back from a recycled row. It then writes the
 * entry at that position into the holder.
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
import com.bm.ltss.model.amateur.AmateurInfoObject;

import java.util.ArrayList;

public class AmateurChildRecommendAdapter extends ParentAdapter{

    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Points at the caller's list after construction. getView indexes it directly, so position
     * must be within its bounds.
     */
    private ArrayList<AmateurInfoObject> date = new ArrayList<AmateurInfoObject>();

    public AmateurChildRecommendAdapter(Activity context,ArrayList<AmateurInfoObject> datas) {
        super(context, datas);
        this.activity = context;
        this.date = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

          if (convertView == null) {
            convertView = mInflater.inflate(R.layout.amateur_child_recommend_list_item,parent,false);
            holder = new ViewHolder();
            holder.Img = (ImageView)convertView.findViewById(R.id.Img);
            holder.Title = (TextView)convertView.findViewById(R.id.Title);
            holder.ContentText = (TextView)convertView.findViewById(R.id.ContentText);
            // The else branch reads back the tag set here. Without the tag, a recycled row would
            // give a null holder and the setText calls below would throw.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        AmateurInfoObject info = date.get(position);


        String imgPath = info.getCoverImg();
        String Title = info.getTitle();
        String Content = info.getTitle2();

        // Every call sets the image, title and content views, so a recycled row shows nothing left
        // over from its previous entry.
        imageLoader.displayImage(imgPath, holder.Img, MyApplication.defaultOptions);

        holder.Title.setText(Title);
        holder.ContentText.setText(Content);

        return convertView;
    }


    static class ViewHolder {
        ImageView Img;
        TextView Title;
        TextView ContentText;
    }
}
