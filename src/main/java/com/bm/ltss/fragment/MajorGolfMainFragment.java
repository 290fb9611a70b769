/*
 * Shows three child pages (a game list, an info list and a video list) in a swipeable pager and
 * keeps a row of radio buttons in step with it. onViewCreated calls initViews, which finds the
 * views and sets click listeners, rebuilds the page list, tags each radio button with its index,
 * and only then binds the adapter. Tapping a button reads its tag and moves the pager. Swiping
 * reports the new page, and setCurDot moves the check mark. currentIndex holds the checked index,
 * and both paths read and update it.
 */
package com.bm.ltss.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.ListFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 高尔夫首页
 */
public class MajorGolfMainFragment extends Fragment {

   
    private RadioButton specialtyGameBut;//赛事
    private RadioButton specialtyNewsGameBut;//新闻
    private RadioButton specialtyVideoGameBut;//视频
   
    
    private ViewPager specialtyViewPager;
    private ListFragmentPagerAdapter adapter;
    /**
     * Page order here fixes which radio button index maps to which page; the list size, three,
     * sizes menus and bounds every index check.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    private int currentIndex;
    private RadioButton[] menus;// 选中的RadioButton
    private RadioGroup SpecialtyRadioGroup;


    public MajorGolfMainFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.major_game_golf_main, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }


    private void initContent() {
        // Cleared first so a recreated view gets three fresh pages instead of six.
        fragments.clear();
        fragments.add(new SpecialtyChildGameFragment(false));
        fragments.add(new SpecialtyChildInfoFragment());
        fragments.add(new MajorVideoFragment("1"));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onPause() {
        super.onPause();
    }



    // 初始化Views
    private void initViews(View view) {
        initUI( view);
        initContent();
        menus = null;// a new view has new buttons, which initMenu tags
        initMenu();
        setAdapter();
      
    }


    private void initUI(View view) {
        specialtyGameBut = (RadioButton) view.findViewById(R.id.golfMainSpecialtyBut);
        specialtyNewsGameBut = (RadioButton) view.findViewById(R.id.golfMainNewsBut);
        specialtyVideoGameBut = (RadioButton) view.findViewById(R.id.golfMainVideoBut);
        specialtyViewPager = (ViewPager) view.findViewById(R.id.golfMainViewPager);
    
        // Keeps one page on each side of the current one ready; with three pages, the middle page
        // has both neighbours loaded.
        specialtyViewPager.setOffscreenPageLimit(1);
        // One listener serves all three buttons; it depends on the integer tags that initMenu sets
        // later in initViews, before any tap can arrive.
        ImageViewOnClickListener imageViewOnClickListener = new ImageViewOnClickListener();
        specialtyGameBut.setOnClickListener(imageViewOnClickListener);
        specialtyNewsGameBut.setOnClickListener(imageViewOnClickListener);
        specialtyVideoGameBut.setOnClickListener(imageViewOnClickListener);
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    private void setAdapter() {
        // Uses the child fragment manager so the pages belong to this fragment rather than to the
        // activity.
        adapter = new ListFragmentPagerAdapter(getChildFragmentManager(), fragments);
        adapter.setDataList(fragments);
        specialtyViewPager.setAdapter(adapter);

        // 设置滑动监听
        specialtyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }


            @Override
            public void onPageSelected(int position) {
                // Swipes reach the buttons only through this callback.
                setCurDot(position);

            }


            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        adapter.notifyDataSetChanged();
    }


    private void initMenu() {
        // Runs once per view: initViews clears menus for each new view.
        if (menus == null) {
            // The group is looked up in the activity's view hierarchy, not in this fragment's
            // view; child i must be the button for page i.
            SpecialtyRadioGroup = (RadioGroup) getActivity().findViewById(R.id.golfMainRadioGroup);

            menus = new RadioButton[fragments.size()];
            for (int i = 0; i < fragments.size(); i++) {
                menus[i] = (RadioButton) SpecialtyRadioGroup.getChildAt(i);
                menus[i].setTag(i);
            }
            // Page 0 starts checked, matching the pager's default first item.
            currentIndex = 0;
            menus[currentIndex].setChecked(true);
        }
    }


    /**
     * 设置当前页面
     */
    private void setCurView(int position) {
        // Indexes outside 0..2 are ignored without effect.
        if (position < 0 || position >= fragments.size()) {
            return;
        }
        specialtyViewPager.setCurrentItem(position);
    }


    /**
     * 设置当前的小点的位置
     */
    private void setCurDot(int positon) {
        // Returns early when the page is already current, so calling this twice for one tap is
        // harmless: if onPageSelected already moved the check, the second call changes nothing.
        if (positon < 0 || positon > fragments.size() - 1 || currentIndex == positon) {
            return;
        }
        // Example: with current 0, a swipe to 2 unchecks button 0, checks button 2 and stores 2.
        menus[currentIndex].setChecked(false);
        menus[positon].setChecked(true);
        currentIndex = positon;
    }


    class ImageViewOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag is the page index set in initMenu; a button without a tag would fail this
            // unboxing.
            int position = (Integer) v.getTag();
            setCurView(position);
            setCurDot(position);

        }
    }

}
