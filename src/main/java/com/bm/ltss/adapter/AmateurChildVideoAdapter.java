/*
 * Binds AmateurInfoObject entries to rows of the amateur_child_video_list_item layout, showing a
 * video thumbnail, the video title and its source. getView inflates a new row or reuses a recycled
 * one through a tagged ViewHolder. It then passes the position and holder to setData, which reads
 * the entry and fills the views.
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

public class AmateurChildVideoAdapter extends ParentAdapter{

    private Activity activity;
    private LayoutInflater mInflater;
    private ArrayList<AmateurInfoObject> date = new ArrayList<AmateurInfoObject>();

    public AmateurChildVideoAdapter(Activity context,ArrayList<AmateurInfoObject> datas) {
        super(context, datas);
        this.activity = context;
        this.date = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated and its thumbnail, title and source views are cached in the
        // holder. A recycled row supplies the holder through its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.amateur_child_video_list_item,parent,false);
            holder = new ViewHolder();
            holder.Img = (ImageView)convertView.findViewById(R.id.Img);
            holder.Title = (TextView)convertView.findViewById(R.id.Title);
            holder.sourceFrom = (TextView) convertView.findViewById(R.id.sourceFrom) ;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        setData(position, convertView, holder);

        return convertView;
    }

    /**
     * Fills the holder from the entry at position in the caller's list, so position must be in
     * range. It sets the image, title and source each time, so a recycled row keeps none of its
     * earlier values.
     */
    private void setData(int position, View convertView, ViewHolder holder) {
        AmateurInfoObject info = date.get(position);


        // Reads the video-specific fields of the entry: thumbnail path, video title and video
        // source.
        String imgPath = info.getVideoImg();


        String Title = info.getVideoTitle();
        String source = info.getVideoSource()  ;
        imageLoader.displayImage(imgPath, holder.Img, MyApplication.defaultOptions);

        holder.Title.setText(Title);
        holder.sourceFrom.setText(source);
    }


    /**
     * Caches the row's child views; only Img, Title and sourceFrom are looked up in getView.
     */
    static class ViewHolder {
        ImageView Img;
        TextView Title;
        TextView ContentText;
        TextView sourceFrom ;
    }
}
