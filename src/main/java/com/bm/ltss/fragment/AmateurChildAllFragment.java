/*
 * Hosts three child event lists for one type id in a ViewPager, paired with a radio group of three
 * buttons. The root view is inflated once and cached, and lazyLoad then runs initUI. initUI finds
 * the views, builds the three fragments, tags the buttons with their page index and attaches the
 * pager adapter. The fragments must be built before the menu and the adapter, because both size
 * themselves from the fragment list. A button tap moves the pager and the checked button, while a
 * swipe only updates the checked button. currentIndex tracks which button is checked.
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
 * 全部活动（包括三个子项目模块）
 */
public class AmateurChildAllFragment extends BaseFragment {

    private RadioGroup AmateurChildAllRadioGroup;
    private RadioButton AmateurChildAllProcessBut;
    private RadioButton AmateurChildAllTakePartBut;
    private RadioButton AmateurChildAllGameOverBut;
    /**
     * 底部中间按钮
     */
    private RadioButton menus[];
    /**
     * 滑动的内容
     */
    private ViewPager IndexViewpager;

    // 当前索引
    private int currentIndex;
    /**
     * Filled in initFragmentContent; its size sets how many radio buttons initMenu reads and
     * bounds setCurView and setCurDot.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private boolean isPrepared;
    private View view;
    private int TypeId;

    public AmateurChildAllFragment() {
    }

    /**
     * The same TypeId is forwarded to all three child fragments. It is also kept in the arguments,
     * from which a fragment that the system re-creates with the no-arg constructor reads it.
     */
    public AmateurChildAllFragment(int typeId) {
        this.TypeId = typeId;
        setArguments(new Bundle());
        getArguments().putInt("TypeId", typeId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Restores TypeId from the arguments when the no-arg constructor left it at 0.
        if (TypeId == 0 && getArguments() != null) {
            TypeId = getArguments().getInt("TypeId");
        }
        if (view == null) {
            view = inflater.inflate(R.layout.amateur_child_all_fragment, container, false);
            isPrepared = true;
            lazyLoad();
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除一下
        // 否则  java.lang.IllegalStateException: The specified child already has a parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        initUI(view);// 初始化视图
        // Cleared so that a second lazyLoad call does not rebuild the fragments and the pager
        // adapter.
        isPrepared = false;
    }

    private void initUI(View view) {
        initViews(view);
        initFragmentContent();
        initMenu(view);
        setAdapter();
    }

    private void initViews(View view) {
        // 菜单中间的按钮
        AmateurChildAllProcessBut = (RadioButton) view.findViewById(R.id.AmateurChildAllProcessBut);
        AmateurChildAllTakePartBut = (RadioButton) view.findViewById(R.id.AmateurChildAllTakePartBut);
        AmateurChildAllGameOverBut = (RadioButton) view.findViewById(R.id.AmateurChildAllGameOverBut);

        // 滑动的内容
        IndexViewpager = (ViewPager) view.findViewById(R.id.IndexViewPager);
        IndexViewpager.setOffscreenPageLimit(1);// 左右各储存一页面，可直接翻页显示
        // 中间按钮监听
        ImageViewOnClickListener imageViewOnClickListener = new ImageViewOnClickListener();
        AmateurChildAllProcessBut.setOnClickListener(imageViewOnClickListener);
        AmateurChildAllTakePartBut.setOnClickListener(imageViewOnClickListener);
        AmateurChildAllGameOverBut.setOnClickListener(imageViewOnClickListener);

    }

    /**
     * Reads the page index that initMenu stored as the button's tag, then moves the pager and
     * updates the checked button.
     */
    class ImageViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            setCurView(index);
            setCurDot(index);
        }
    }

    /**
     * fragment内容
     */
    private void initFragmentContent() {
        // Cleared first so a rebuild does not append a second set of pages.
        fragments.clear();
        // 按顺序添加fragment
        fragments.add(new AmateurChildAllChildProcessFragment(TypeId));
        fragments.add(new AmateurChildTakePartInFragment(TypeId));
        fragments.add(new AmateurChildGameOverFragment(TypeId));

    }

    /**
     * 底部三个按钮
     *
     * @param view
     */
    private void initMenu(View view) {
        AmateurChildAllRadioGroup = (RadioGroup) view.findViewById(R.id.AmateurChildAllRadioGroup);
        // 按fragment的个数，设置底部按钮
        if (menus == null) {
            // Runs once, since menus stays set afterwards. Child i of the radio group is bound to
            // page i, so the layout must list the buttons in page order.
            menus = new RadioButton[fragments.size()];
            for (int i = 0; i < fragments.size(); i++) {
                menus[i] = (RadioButton) AmateurChildAllRadioGroup.getChildAt(i);
                menus[i].setTag(i);
            }
            currentIndex = 0;
            // Starts on page 0 with the first button checked.
            menus[currentIndex].setChecked(true);
        }

    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        ListFragmentPagerAdapter adapter = new ListFragmentPagerAdapter(getChildFragmentManager(), fragments);
        IndexViewpager.setAdapter(adapter);

        // Swipes reach setCurDot here. A button tap also lands here, because setCurrentItem fires
        // onPageSelected when the page changes, so this call does the work and the tap's own
        // setCurDot returns early.
        IndexViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {

                setCurDot(index);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


    }


    /**
     * 设置当前显示的viewpage
     *
     * @param item
     */
    private void setCurView(int item) {
        // Out-of-range indexes are ignored; with three pages, only 0, 1 and 2 move the pager.
        if (item < 0 || item >= fragments.size()) {
            return;
        }
        IndexViewpager.setCurrentItem(item);

    }

    /**
     * 设置当前的tab按钮
     *
     * @param item
     */
    private void setCurDot(int item) {
        // Returns early for out-of-range or unchanged items. For example, with currentIndex 0 and
        // item 2, button 0 is unchecked, button 2 is checked and currentIndex becomes 2.
        if (item < 0 || item > fragments.size() - 1 || currentIndex == item) {
            return;
        }
        menus[currentIndex].setChecked(false);
        menus[item].setChecked(true);
        currentIndex = item;
    }
}
