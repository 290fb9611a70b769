/*
 * Binds a list of AmateurGameObject entries to rows of the amateur_child_recommend_child_list_item
 * layout for a list view. The constructor keeps the caller's list and a LayoutInflater. For a new
 * row, getView inflates the layout and caches its child views in a ViewHolder stored as the view's
 * tag; for a recycled row it reuses that holder. It then copies the entry at the given position
 * into the logo image and the five text fields.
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

public class AmateurChildGameOverAdapter extends ParentAdapter{

    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Replaced in the constructor by the caller's list, so getView reads from the same list object
     * that was passed in; position must be a valid index into it.
     */
    private ArrayList<AmateurGameObject> date = new ArrayList<AmateurGameObject>();

    public AmateurChildGameOverAdapter(Activity context,ArrayList<AmateurGameObject> datas) {
        super(context, datas);
        this.activity = context;
        this.date = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only a null convertView gets a fresh inflation and findViewById lookups. A recycled row
        // reuses its tagged holder, which assumes the view was built by this method.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.amateur_child_recommend_child_list_item,parent,false);
            holder = new ViewHolder();
            holder.Img = (ImageView)convertView.findViewById(R.id.Img);
            holder.GameNameText = (TextView)convertView.findViewById(R.id.GameNameText);
            holder.PlaceText = (TextView)convertView.findViewById(R.id.PlaceText);
            holder.ProjectText = (TextView)convertView.findViewById(R.id.ProjectText);
            holder.OrganizerText = (TextView)convertView.findViewById(R.id.OrganizerText);
            holder.ActivityTimeText = (TextView)convertView.findViewById(R.id.ActivityTimeText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Entry for this row; the getters below read its logo, title, city, type id, sponsor and
        // start date and time.
        AmateurGameObject info = date.get(position);


        String imgPath = info.getLogoImg();
        String GameName = info.getRacTitle();
        String Place = info.getCity();
        String Project = info.getTypeId();
        String Organizer = info.getSponsor();
        // Date and time are joined with one space, so date D and time T give "D T". A null part is
        // concatenated as the text null.
        String ActivityTime = info.getStartDate()+" "+info.getStartTime();

        imageLoader.displayImage(imgPath, holder.Img, MyApplication.defaultOptions);

        holder.GameNameText.setText(GameName);
        holder.PlaceText.setText(Place);
        holder.OrganizerText.setText(Organizer);
        holder.ActivityTimeText.setText(ActivityTime);
        // typeId must parse as a decimal int, or Integer.parseInt throws NumberFormatException, a
        // null id included. Values 1 to 5 pick a sport label from the string resources; any other
        // value matches no case and leaves ProjectText as it was.
        switch (Integer.parseInt(Project)){
            case 1:
                holder.ProjectText.setText(activity.getString(R.string.golf));
                break;
            case 2:
                holder.ProjectText.setText(activity.getString(R.string.basketball_text));
                break;
            case 3:
                holder.ProjectText.setText(activity.getString(R.string.tennis_text));
                break;
            case 4:
                holder.ProjectText.setText(activity.getString(R.string.football_text));
                break;
            case 5:
                holder.ProjectText.setText(activity.getString(R.string.other));
                break;
        }


        return convertView;
    }


    /**
     * Holds the row's child views so that a recycled row can be rebound without repeating
     * findViewById.
     */
    static class ViewHolder {
        ImageView Img;
        TextView GameNameText;//赛事名称
        TextView PlaceText;//地点
        TextView ProjectText;//项目
        TextView OrganizerText;//主办方
        TextView	ActivityTimeText;//活动时间

    }
}
