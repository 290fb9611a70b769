/*
 * Drop-down list of five fixed sport tags that writes the tapped tag into the caller's TextView.
 * The constructor takes its context from MyApplication, not from a parameter, and reads the screen
 * size through it, so the stored context must be an Activity. showWindow builds the list and the
 * PopupWindow once, marks the entry equal to the TextView text, and shows the same window on later
 * calls. The anchor image is deselected on dismiss. A choice updates only the TextView; no Handler
 * message is sent.
 */
package com.bm.ltss.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.ChooseTagPopAdapter;
import com.bm.ltss.app.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseTagPop extends PopupWindow {
    private Context context;
    private View view;

    private int displayWidth;
    private int displayHeight;

    private ListView TagPopListView;

    public LinearLayout HobbyLayout;
    private ImageView MoreBut;
    private PopupWindow popupWindow;
    private int index;
    private int currentTabIndex;

    private TextView textView;

    private ArrayList<HashMap<String, Object>> tagList = new ArrayList<HashMap<String, Object>>();

    private ChooseTagPopAdapter chooseTagPopAdapter;

    public Handler mHandler;


    public ChooseTagPop(View parent, ImageView ProjectMoreBut, TextView textView, Handler mHandler) {
        // This is the context last passed to MyApplication.setContext; init casts it to Activity,
        // so an Activity must be stored there before this constructor runs.
        this.context = MyApplication.getInstance().getContext();
        this.textView = textView;
        this.MoreBut = ProjectMoreBut;
        this.mHandler = mHandler;
        init();
    }

    public void showWindow(View parent, Context mcontext, String TagName) {
        if (null == popupWindow) {
            LayoutInflater inflater = (LayoutInflater) mcontext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.choose_tag_pop, null);

            TagPopListView = (ListView) view.findViewById(R.id.TagPopListView);
            // Builds five maps in a fixed order. Each has a TagName and an isSelected flag that is
            // true only where the name equals the TextView's current text.
            for (int i = 0; i < 5; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                if (i == 0) {
                    map.put("TagName", "高尔夫");
                }
                if (i == 1) {
                    map.put("TagName", "网球");
                }
                if (i == 2) {
                    map.put("TagName", "篮球");
                }
                if (i == 3) {
                    map.put("TagName", "足球");
                }
                if (i == 4) {
                    map.put("TagName", "其他");
                }
                if (textView.getText().toString().equals(map.get("TagName").toString())) {
                    map.put("isSelected", true);
                } else {
                    map.put("isSelected", false);
                }
                // tagList is filled only inside the null check, so showing the window again adds
                // no duplicate rows.
                tagList.add(map);
            }

            chooseTagPopAdapter = new ChooseTagPopAdapter(tagList);
            TagPopListView.setAdapter(chooseTagPopAdapter);
            TagPopListView.setOnItemClickListener(onItemClickListener);

            // 100 dp wide and the full display height tall; at a density of 2.0 the width is 200
            // px.
            popupWindow = new PopupWindow(view, dip2px(100), displayHeight);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager ws = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);

        // 11 dp below the anchor.
        popupWindow.showAsDropDown(parent, 0, dip2px(11));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MoreBut.setSelected(false);
            }
        });
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes tagList directly, in the order built above. Only the TextView
            // changes; the isSelected flags stay as they were first built.
            String GetTag = tagList.get(position).get("TagName").toString();
            textView.setText(GetTag);
            popupWindow.dismiss();
        }
    };

    public int dip2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding as in ChooseHobbyPopWindow: 100 dp at density 1.5 gives (int)(150 + 0.5) =
        // 150.
        return (int) (dpValue * scale + 0.5f);
    }

    private void init() {
        // The cast throws ClassCastException unless the stored context is an Activity.
        displayWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        displayHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
    }
}
