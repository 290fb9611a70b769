/*
 * Hosts three basketball pages in a ViewPager: a competition list, news and video. The pages are
 * kept in step with three radio buttons. Each new view rebuilds the page list, the button tags and
 * the adapter through initViews. A button click moves the pager and checks the matching button,
 * while a swipe only updates the checked button. currentIndex records which button is checked so
 * that setCurDot can uncheck it.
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
 * 专业板块 篮球 主fragment
 * 
 */
public class MajorBasketballMainFragment extends Fragment {

    private RadioButton specialtyGameBut;
    private RadioButton specialtyNewsBut;
    private RadioButton specialtyVideoBut;
    private ViewPager specialtyViewPager;
    private RadioGroup SpecialtyRadioGroup;
    /**
     * menus[i] is the i-th child of the radio group, tagged with i; its length equals
     * fragments.size().
     */
    private RadioButton[] menus;
    /**
     * Index of the currently checked button and page; setCurDot reads it to uncheck the old
     * button.
     */
    private int currentIndex;
    private ListFragmentPagerAdapter adapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Only inflates the layout; all lookups and wiring happen in onViewCreated.
        View view = inflater.inflate(R.layout.major_game_basketball_main, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initContent() {
        fragments.clear();
        // List order fixes page indices: 0 list, 1 news, 2 video. initMenu maps radio child i to
        // page i, so the group's child order must match this order.
        fragments.add(new MajorBasketballListFragment(false));
        fragments.add(new MajorGameBaskettballNewsFragment());
        // "2" is the same type2Id the basketball list pages send.
        fragments.add(new MajorVideoFragment("2"));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Order matters: initUI finds the pager and buttons, and initContent fills fragments before
     * initMenu sizes menus from it. setAdapter comes last, once the pages exist.
     */
    private void initViews(View view) {
        initUI(view);
        initContent();
        menus = null;// a new view has new buttons, which initMenu tags
        initMenu();
        setAdapter();
    }

    private void initUI(View view) {
        specialtyGameBut = (RadioButton) view
                .findViewById(R.id.basketballMainSpecialtyBut);
        specialtyNewsBut = (RadioButton) view.findViewById(R.id.basketballMainNewsBut);
        specialtyVideoBut = (RadioButton) view.findViewById(R.id.basketballMainVideoBut);
        specialtyViewPager = (ViewPager) view.findViewById(R.id.basketballMainViewPager);
        // Keeps one neighbouring page on each side alive.
        specialtyViewPager.setOffscreenPageLimit(1);

        // One shared listener; it reads the integer tag that initMenu puts on each button before
        // any click can arrive.
        ImageViewOnClickListener imageViewOnClickListener = new ImageViewOnClickListener();

        specialtyGameBut.setOnClickListener(imageViewOnClickListener);
        specialtyNewsBut.setOnClickListener(imageViewOnClickListener);
        specialtyVideoBut.setOnClickListener(imageViewOnClickListener);
        
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 设置adapter
     */
    private void setAdapter() {
        // Child fragment manager because the pages are nested inside this fragment.
        adapter = new ListFragmentPagerAdapter(getChildFragmentManager(), fragments);
        adapter.setDataList(fragments);
        specialtyViewPager.setAdapter(adapter);
        specialtyViewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int arg0) {
                        // A swipe only changes which button is checked; the pager is already on
                        // that page.
                        setCurDot(arg0);
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 初始化menu
     */
    private void initMenu() {

        // The menus are built once per view: initViews clears them for each new view.
        if (this.menus == null) {
            // The group is looked up through getActivity() rather than through the view passed to
            // onViewCreated.
            SpecialtyRadioGroup = (RadioGroup) getActivity().findViewById(R.id.basketballMainRadioGroup);
            // The radio group needs at least fragments.size() children, because getChildAt must
            // return a button for each page index.
            menus = new RadioButton[fragments.size()];
            for (int i = 0; i < fragments.size(); i++) {
                menus[i] = (RadioButton) SpecialtyRadioGroup.getChildAt(i);
                menus[i].setTag(i);
            }
            currentIndex = 0;
            // The first page starts selected, matching the pager's initial item.
            menus[currentIndex].setChecked(true);
        }
    }
    
    /**
     * 
     * @Description:点击事件
     */
    class ImageViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is the Integer set in initMenu, unboxed to the page index.
            int i = ((Integer) v.getTag());
            setCurView(i);
            // setCurView can also trigger onPageSelected for the same index; whichever setCurDot
            // call runs second finds currentIndex already equal and returns.
            setCurDot(i);
        }
    }

    /**
     * 设置pager的切换
     */
    private void setCurView(int position) {
        // Indices outside 0 to fragments.size()-1 are ignored.
        if (position < 0 || position >= fragments.size()) {
            return;
        }
        specialtyViewPager.setCurrentItem(position);
    }

    /**
     * 设置menu的选中
     */
    private void setCurDot(int positon) {
        // With 3 pages, position 3 returns early, as does a position equal to currentIndex, so no
        // button is unchecked needlessly.
        if (positon < 0 || positon > fragments.size() - 1
                || currentIndex == positon) {
            return;
        }
        menus[currentIndex].setChecked(false);
        menus[positon].setChecked(true);
        currentIndex = positon;
    }

}
