/*
 * Drop-down picker of four or five sport labels; it writes the chosen label into the caller's
 * TextView and reports the choice to the caller's Handler. The constructor reads the screen size
 * from the Activity context. The first showWindow call inflates the layout, marks the label
 * matching the TextView and builds the PopupWindow; later calls only show it again. A label click
 * dismisses the window, moves the selected state, updates the TextView and sends a GET_SCREEN_TAG
 * message. The arrow image is deselected whenever the window closes.
 */
package com.bm.ltss.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.ltss.activity.R;
import com.bm.ltss.utils.Contants;

public class ChooseHobbyPopWindow extends PopupWindow {
    private Context context;
    private View view;

    private int displayWidth;
    private int displayHeight;

    private TextView GolfTextView;
    private TextView BasketBallTextView;
    private TextView FootBallTextView;
    private TextView TennisTextView;
    private TextView OtherTextView;

    public LinearLayout HobbyLayout;
    private ImageView arrowImg;
    private PopupWindow popupWindow;
    private int index;
    private int currentTabIndex;

    private TextView textView;
    private int count;

    private TextView[] textViews;

    public Handler mHandler;


    /**
     * mcontext must be an Activity, because init casts it to one to read the display size. A count
     * of 4 hides the fifth label.
     */
    public ChooseHobbyPopWindow(View parent, Context mcontext, ImageView arrowImg, TextView textView, int count, Handler mHandler) {
        context = mcontext;
        this.arrowImg = arrowImg;
        this.textView = textView;
        this.count = count;
        this.mHandler = mHandler;
        init();
    }

    public void showWindow(View parent, Context mcontext, String TagName) {
        // Everything in this block runs once per instance. count and the TextView match are read
        // only on the first call, and later calls reuse the view and the selection.
        if (null == popupWindow) {
            LayoutInflater inflater = (LayoutInflater) mcontext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.hobby_layout, null);

            HobbyLayout = (LinearLayout) view.findViewById(R.id.HobbyLayout);
            GolfTextView = (TextView) view.findViewById(R.id.GolfTextView);
            BasketBallTextView = (TextView) view.findViewById(R.id.BasketBallTextView);
            FootBallTextView = (TextView) view.findViewById(R.id.FootballTextView);
            TennisTextView = (TextView) view.findViewById(R.id.TennisTextView);
            OtherTextView = (TextView) view.findViewById(R.id.OtherTextView);

            GolfTextView.setOnClickListener(onClickListener);
            BasketBallTextView.setOnClickListener(onClickListener);
            FootBallTextView.setOnClickListener(onClickListener);
            TennisTextView.setOnClickListener(onClickListener);
            OtherTextView.setOnClickListener(onClickListener);

            // With count 4 the array has four entries and the fifth label is gone, so index 4
            // cannot be clicked. Any other count keeps all five.
            if (count == 4) {
                OtherTextView.setVisibility(View.GONE);

                textViews = new TextView[]{GolfTextView, BasketBallTextView, FootBallTextView, TennisTextView};
            } else {
                OtherTextView.setVisibility(View.VISIBLE);

                textViews = new TextView[]{GolfTextView, BasketBallTextView, FootBallTextView, TennisTextView, OtherTextView};
            }

            // If no label matches, none is selected and currentTabIndex stays 0. If several match,
            // the last one wins.
            for (int i = 0; i < textViews.length; i++) {
                if (textViews[i].getText().toString().equals(textView.getText().toString())) {
                    textViews[i].setSelected(true);
                    currentTabIndex = i;
                }
            }

            // Sized to the full display width and height read in init.
            popupWindow = new PopupWindow(view, displayWidth, displayHeight);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // A non-null background is what lets outside touches and the back key dismiss the window
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 10 dp below the anchor; at a density of 3.0 that is (int)(10 * 3.0 + 0.5) = 30 px.
        popupWindow.showAsDropDown(parent, 0, dip2px(10));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowImg.setSelected(false);
            }
        });

        // Set again on each show. Taps on the layout's own area, not on a label, close the window
        // and reset the arrow.
        HobbyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrowImg.setSelected(false);
                popupWindow.dismiss();
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // If the clicked id matches no case, GetTag stays empty and index keeps its last
            // value.
            String GetTag = "";
            switch (v.getId()) {
                case R.id.GolfTextView:
                    GetTag = GolfTextView.getText().toString();
                    index = 0;
                    break;
                case R.id.BasketBallTextView:
                    GetTag = BasketBallTextView.getText().toString();
                    index = 1;
                    break;
                case R.id.FootballTextView:
                    GetTag = FootBallTextView.getText().toString();
                    index = 2;
                    break;
                case R.id.TennisTextView:
                    GetTag = TennisTextView.getText().toString();
                    index = 3;
                    break;
                case R.id.OtherTextView:
                    GetTag = OtherTextView.getText().toString();
                    index = 4;
                    break;
            }

            popupWindow.dismiss();

            textView.setText(GetTag);
            // The old label is cleared before the new one is set, so one label stays selected;
            // this relies on currentTabIndex being a valid index into textViews.
            textViews[currentTabIndex].setSelected(false);
            textViews[index].setSelected(true);
            currentTabIndex = index;

            // Sends what = GET_SCREEN_TAG with the label under "tagIds" and its position under "currentIndex".
            Message msg = new Message();
            Bundle bundle = new Bundle();
            // String is Serializable, so the label itself is stored under tagIds.
            bundle.putSerializable("tagIds", GetTag);
            bundle.putInt("currentIndex", currentTabIndex);
            msg.setData(bundle);
            msg.what = Contants.GET_SCREEN_TAG;
            mHandler.sendMessage(msg);
        }
    };

     public int dip2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 11 dp at density 1.5 gives (int)(16.5 + 0.5) = 17.
        return (int) (dpValue * scale + 0.5f);
    }

    private void init() {
        // Full screen size in pixels. The cast throws ClassCastException if the context is not an
        // Activity.
        displayWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        displayHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
    }
}
