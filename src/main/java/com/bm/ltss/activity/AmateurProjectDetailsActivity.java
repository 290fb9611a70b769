/*
 * Shows an item's detail as two tabs, intro and pictures, held as fragments in a ViewPager and
 * mirrored by two radio buttons. The intent extras Id, type and isCollect are passed into the
 * fragments. Tapping a radio button moves the pager and checks that button, while swiping the
 * pager reports back through setCurDot. currentIndex is the state both paths keep in step. Sharing
 * reads the title, text, link and image stored in the application object.
 */
package com.bm.ltss.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.ltss.adapter.FragmentViewPagerAdapter;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.fragment.AmateurProIntroFragment;
import com.bm.ltss.fragment.AmateurProPicFragment;
import com.bm.ltss.utils.Contants;
import com.bm.ltss.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AmateurProjectDetailsActivity extends BaseFragmentActivity {
    private ImageView BackBut, ShareBut, CollectBut;
    private RadioGroup AmateurProDetailRadioGroup;
    private RadioButton AmateurProPicBut, AmateurProIntroBut;

    /**
     * Set to the latest created screen in initView; nothing shown here resets it.
     */
    public static AmateurProjectDetailsActivity instance = null;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private ViewPager MainViewPager;
    /**
     * Index of the checked radio button, from 0 to fragments.size() - 1.
     */
    private int currentIndex;
    private RadioButton menus[];

    protected int listStatus = Contants.ListStatus.INIT;
    private String Id;
    private boolean isCollectView = false;
    private String remindType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amateur_project_details_activity);
        MyApplication.getInstance().addActivity(this);
        Id = getIntent().getStringExtra("Id");
        remindType = getIntent().getStringExtra("type");
        isCollectView = getIntent().getBooleanExtra("isCollect", false);
        // initView must run first, because initMenu reads the radio group it looks up.
        initView();
        initFragment();
    }

    private void initView() {
        instance = this;
        BackBut = (ImageView) findViewById(R.id.backBut);
        ShareBut = (ImageView) findViewById(R.id.ShareBut);
        CollectBut = (ImageView) findViewById(R.id.CollectBut);
        AmateurProDetailRadioGroup = (RadioGroup) findViewById(R.id.AmateurProDetailRadioGroup);
        AmateurProPicBut = (RadioButton) findViewById(R.id.AmateurProPicBut);
        AmateurProIntroBut = (RadioButton) findViewById(R.id.AmateurProIntroBut);
        MainViewPager = (ViewPager) findViewById(R.id.MainViewPager);
        ImageViewOnClickListener imageViewOnClickListener = new ImageViewOnClickListener();
        AmateurProIntroBut.setOnClickListener(imageViewOnClickListener);
        AmateurProPicBut.setOnClickListener(imageViewOnClickListener);
        BackBut.setOnClickListener(onClickListener);
        ShareBut.setOnClickListener(onClickListener);
        CollectBut.setOnClickListener(onClickListener);
    }

    private void initFragment() {
        initFragmentContent();
        initMenu();
        setAdapter();
    }

    private void initFragmentContent() {
        // Cleared first so a second call does not add duplicate fragments.
        fragments.clear();
        // Order fixes the tab positions: 0 is intro and 1 is pictures. Radio group child i gets
        // tag i, so the children must be in the same order.
        fragments.add(new AmateurProIntroFragment(Id, remindType, isCollectView));
        fragments.add(new AmateurProPicFragment(Id));
    }

    private void initMenu() {
        // Built only once. Each button's tag is its index, which ImageViewOnClickListener parses
        // back into a position.
        if (menus == null) {
            menus = new RadioButton[fragments.size()];
            for (int i = 0; i < fragments.size(); i++) {
                menus[i] = (RadioButton) AmateurProDetailRadioGroup
                        .getChildAt(i);
                menus[i].setTag(i);
            }
            currentIndex = 0;
            menus[currentIndex].setChecked(true);
        }
    }

    private void setAdapter() {
        // The adapter is given the pager and the fragment list, and page changes come back through
        // the extra listener below.
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
                getSupportFragmentManager(), MainViewPager, fragments);
        adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

            @Override
            public void onExtraPageScrolled(int i, float v, int i2) {
                super.onExtraPageScrolled(i, v, i2);
            }

            @Override
            public void onExtraPageSelected(int currentIndex) {
                // The parameter shadows the field currentIndex; it is the newly selected page.
                setCurDot(currentIndex);
            }
        });
    }

    private void setCurView(int position) {
        // Ignores positions outside the fragment list.
        if (position < 0 || position >= fragments.size()) {
            return;
        }
        MainViewPager.setCurrentItem(position);
    }

    private void setCurDot(int position) {
        // Also returns when the position is already current, so a button tap and the pager's
        // selection callback do not toggle twice.
        if (position < 0 || position > fragments.size() - 1
                || currentIndex == position) {
            return;
        }
        menus[currentIndex].setChecked(false);
        menus[position].setChecked(true);
        currentIndex = position;
    }

    /**
     * CollectBut is registered here but has no case, so taps on it fall to default.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backBut:
                    finish();
                    break;
                case R.id.ShareBut:
                    String shareTitle = MyApplication.getInstance().getShareTitle();
                    String shareText = MyApplication.getInstance().getShareText();
                    String shareImg = MyApplication.getInstance().getShareImg();
                    String shareLink = MyApplication.getInstance().getShareLink();
                    Utils.showShare(AmateurProjectDetailsActivity.this, shareTitle, shareText, shareLink, shareImg);
                    break;
                default:
                    break;
            }
        }
    };

    class ImageViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Uses the tag set in initMenu. Tapping the pictures button gives tag 1, which moves
            // the pager to item 1 and checks menus[1]. Whichever of this call and the pager
            // callback comes second returns early, because currentIndex already equals 1.
            int position = Integer.parseInt(v.getTag().toString());
            setCurView(position);
            setCurDot(position);
        }
    }
}
