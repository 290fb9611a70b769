/*
 * Shows a banner carousel above five switchable child lists for different sport types, with search
 * and refresh buttons. initView binds the host activity's type selector and this layout's views,
 * then adds five AmateurChildAllTypeFragment children in one transaction and shows the first.
 * Picking a type in ChooseHobbyPopWindow sends a message to TagHandler, which sets titleName and
 * calls onTabClicked to hide the current child and show the chosen one. getDate fetches the
 * banners. The reply refills BannerList, setBanner rebuilds one ImageView per banner plus the dot
 * indicators, and the timer handler advances the ViewPager every playTime milliseconds, wrapping
 * from the last page to the first.
 */
package com.bm.ltss.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.AmateurProjectDetailsActivity;
import com.bm.ltss.activity.AmateurSearchActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.customview.ChooseHobbyPopWindow;
import com.bm.ltss.httpresult.BannerResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.BannerBean;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class AmateurgameFragment extends BaseFragment {
    private RelativeLayout HobbyLayout;                                           //点击体育类型布局
    private TextView myHobbyText;                                                   //体育类型
    private ImageView arrowImageView;                                           //下拉箭头
    private ImageView SearchImg;                                                 //搜索按钮
    private ImageView refreshImg;                                                       //刷新按钮
    /**
     * Index into fragments of the child now shown. onTabClicked hides fragments[currentIndex]
     * before showing the new child, so this index must match the child that is visible.
     */
    private int currentIndex;
    private Fragment oneFragment,twoFragment,threeFragment,fourFragment,fiveFragment;   //各体育类型页面
    private Fragment[] fragments;                                                                                    //分类
    private FragmentTransaction transaction;
    private ChooseHobbyPopWindow chooseHobbyPopWindow;
    private String titleName;                                                                                  //标题名称

    private LinearLayout amateurIndexLinearLayout;                             //标识符

    private View view;                                               //布局
    private ArrayList<BannerBean> BannerList = new ArrayList<BannerBean>();
    private ViewPager amateurViewPager = null;
    /**
     * One ImageView per banner, rebuilt by setBanner. The adapter, the dot row and the auto-play
     * step all take their size from this list.
     */
    private ArrayList<View> mListViews = new ArrayList<View>();                 //图片组
    /**
     * The page selected last. creatIndex draws that dot with play_display and every other dot with
     * play_hide.
     */
    private int mPosition;                                                                                       //标识符位置
    private ViewPagerAdapter amateurViewPagerAdapter;                        //ViewPager适配器
    /**
     * Delay in milliseconds between automatic page turns, used both when play starts and when the
     * timer reposts.
     */
    private long playTime = 3000;                                                                    //轮播图轮播时间
    /**
     * Set after the first inflate. lazyLoad runs initView and the first banner request only while
     * it is true and isVisible holds, then clears it.
     */
    private boolean isPrepared;

    //Handler更新UI
    private Handler TagHandler = new Handler(){
        // What GET_SCREEN_TAG is the popup's choice: a bundle holding "tagIds" (the title text) and
        // "currentIndex" (the tab to show).
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case Contants.GET_SCREEN_TAG:             //回传选择的体育类型
                    Bundle bundle=msg.getData();
                    String getTagText=(String)bundle.get("tagIds");
                    // currentIndex must be in the bundle: casting a missing key gives null, and
                    // unboxing that null to int throws a NullPointerException.
                    int index=(Integer)bundle.get("currentIndex");
                    titleName=getTagText;
                    onTabClicked(index);
                    break;
            }

        }

    };

    /**
     * Lets only the first setBanner start auto-play. A later refresh rebuilds the pages without
     * posting a second runnable, which would run a second chain and turn pages twice as often.
     */
    private boolean isRefresh=true;                                          //判断是否刷新轮播
    /**
     * Set by startPlay and stopPlay. The timer handler reposts only while it is true, so stopPlay
     * ends the chain even if a message is already queued.
     */
    private boolean play = false;
    /**
     * 控件点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.HobbyLayout:                    //点击体育类型布局
                    arrowImageView.setSelected(true);
                    chooseHobbyPopWindow = new ChooseHobbyPopWindow(v, activity,
                            arrowImageView, myHobbyText,5,TagHandler);
                    chooseHobbyPopWindow.showWindow(v, activity,myHobbyText.getText().toString());
                    break;
                case R.id.myHobbyText:                    //点击体育类型控件
                    arrowImageView.setSelected(true);
                    chooseHobbyPopWindow = new ChooseHobbyPopWindow(v, activity,
                            arrowImageView, myHobbyText,5,TagHandler);
                    chooseHobbyPopWindow.showWindow(v, activity,myHobbyText.getText().toString());
                    break;
                case R.id.ArrowImageView:                   //点击下拉箭头
                    arrowImageView.setSelected(true);
                    chooseHobbyPopWindow = new ChooseHobbyPopWindow(v, activity,
                            arrowImageView, myHobbyText,5,TagHandler);
                    chooseHobbyPopWindow.showWindow(v, activity,myHobbyText.getText().toString());
                    break;

                case R.id.SearchImg:
                    Intent intent=new Intent(activity, AmateurSearchActivity.class);
                    // The application's stored free-table index goes to AmateurSearchActivity as
                    // the extra "curTableName".
                    int curTableName = MyApplication.getInstance().getCurFreeTableIndex();
                    intent.putExtra("curTableName", curTableName);
                    startActivity(intent);
                    break;
                case R.id.refreshImg:
                    // The shown banners stay until the reply: dealResult replaces BannerList.
                    getDate(getString(R.string.LOADING));
                    break;

            }
        }
    };
    private Activity activity;

    public AmateurgameFragment(){

    }

    /**
     * initView, the popup and all click handlers use this activity; after the no-argument
     * constructor (a re-creation by the system) onCreateView takes the host activity.
     */
    public AmateurgameFragment(Activity activity){
        this.activity=activity;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUserVisibleHint(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A fragment made by the no-argument constructor has no activity yet, so it takes the host
        // activity here, before initView or any click needs it.
        if (activity == null) {
            activity = getActivity();
        }
        // The root is inflated once and kept. A returning view is reused as it is, with its
        // children and banners in place.
        if (view == null) {
            view = inflater.inflate(R.layout.amateur_game_fragment, container, false);
            lazyLoad();
            isPrepared=true;
        }
        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    protected void lazyLoad() {

        if(isVisible&&isPrepared){
            initView(view);
            getDate(null);
            isPrepared=false;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = new Bundle();
        // Stores the banner list inside a nested bundle under "BannerList" as a Serializable, so
        // every BannerBean must itself be serializable for the state to be written.
        bundle.putSerializable("BannerList",BannerList);
        outState.putBundle("BannerList", bundle);
    }

    /**
     * 初始化布局
     */
    private void initView(View view) {

        // These three views are looked up in the host activity's layout, not in this fragment's,
        // so the type selector must be in the activity's view tree. A missing id gives null, and
        // the setOnClickListener calls below then throw.
        myHobbyText = (TextView) activity.findViewById(R.id.myHobbyText);
        HobbyLayout = (RelativeLayout) activity.findViewById(R.id.HobbyLayout);
        arrowImageView = (ImageView) activity.findViewById(R.id.ArrowImageView);

        amateurViewPager = (ViewPager) view.findViewById(R.id.amateurViewPager);                  //轮播图
        amateurIndexLinearLayout = (LinearLayout) view.findViewById(R.id.amateur_Index);              //标识符

        SearchImg = (ImageView) view.findViewById(R.id.SearchImg);                                                     //搜索按钮
        refreshImg=(ImageView)view.findViewById(R.id.refreshImg);                                                         //刷新按钮

        SearchImg.setOnClickListener(onClickListener);                                                                     //搜索事件
        refreshImg.setOnClickListener(onClickListener);                                                                       //刷新事件

        arrowImageView.setOnClickListener(onClickListener);                                                          //箭头事件
        HobbyLayout.setOnClickListener(onClickListener);                                                                 //体育类型布局事件
        arrowImageView.setOnClickListener(onClickListener);
        myHobbyText.setOnClickListener(onClickListener);

        transaction = getChildFragmentManager().beginTransaction();

        // The child type ids are not in tab order: tabs 0 to 4 load types 1, 2, 4, 3 and 5.
        oneFragment = new AmateurChildAllTypeFragment(Integer.parseInt("1"));
        twoFragment = new AmateurChildAllTypeFragment(Integer.parseInt("2"));
        threeFragment = new AmateurChildAllTypeFragment(Integer.parseInt("4"));
        fourFragment = new AmateurChildAllTypeFragment(Integer.parseInt("3"));
        fiveFragment = new AmateurChildAllTypeFragment(Integer.parseInt("5"));

        // All five are added at once and switched with hide/show, so each child keeps its state
        // and list when another tab is shown. When the system re-creates this fragment, the
        // FragmentManager has restored the five (tagged "0" to "4"): those are used, not added again.
        if (getChildFragmentManager().findFragmentByTag("0") == null) {
            transaction.add(R.id.fragment_main_container, oneFragment, "0")
                    .add(R.id.fragment_main_container, twoFragment, "1")
                    .add(R.id.fragment_main_container, threeFragment, "2")
                    .add(R.id.fragment_main_container, fourFragment, "3")
                    .add(R.id.fragment_main_container, fiveFragment, "4"); // 添加多个fragment
        } else {
            oneFragment = getChildFragmentManager().findFragmentByTag("0");
            twoFragment = getChildFragmentManager().findFragmentByTag("1");
            threeFragment = getChildFragmentManager().findFragmentByTag("2");
            fourFragment = getChildFragmentManager().findFragmentByTag("3");
            fiveFragment = getChildFragmentManager().findFragmentByTag("4");
        }

        fragments = new Fragment[] { oneFragment, twoFragment, threeFragment, fourFragment, fiveFragment };

        // Shows only the first child and commits the adds (or the reuse) in the same transaction;
        // currentIndex is reset to 0 to match.
        transaction.hide(twoFragment).hide(threeFragment).hide(fourFragment).hide(fiveFragment).show(oneFragment)
                .commit();
        currentIndex = 0;                                                                     //初始化为首页

    }


    /**
     * 获取数据
     */
    private void getDate(String msg) {
        // type "2" is the only parameter set here, on the inherited params sent through
        // httpInstance. msg goes to the listener: it is null on the first load and the loading
        // text from the refresh button. A reply whose repCode lacks the success code leaves the
        // banners as they are.
        params.put("type","2");
        httpInstance.post(Contants.HOST_URL+ Contants.Code.AMATEUR_BANNER, params, new AbsHttpStringResponseListener(activity, msg) {
            @Override
            public void onSuccess(int statusCode, String content) {

                BannerResult result  = AbJsonUtil.fromJson(content, BannerResult.class);
                if(result.getRepCode().contains(Contants.HTTP_SUCCESS)){
                    //代表有数据
                    dealResult(result);
                }

            }
            private void dealResult(BannerResult result){
                // Replaces BannerList, so a refresh does not duplicate the banners.
                BannerList.clear();
                for(int i=0;i<result.getData().size();i++){
                    BannerList.add(result.getData().get(i));
                }

                setBanner();
            }
        });

    }

    private void setBanner(){
        // Clears mListViews and re-adds one ImageView per banner, 160 pixels high, each loaded by
        // the inherited loader with the application's default options. addView rebuilds the dot
        // row after every add, so the final row matches the final count.
        mListViews.clear();
        for(int i=0;i<BannerList.size();i++){
            ImageView iv = new ImageView(activity);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);                          //填充整个View,ScaleType.CENTER不进行缩放填充ImageView中间
            loader.displayImage(BannerList.get(i).getAimg(),iv, MyApplication.defaultOptions);
            iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,160));

            addView(iv, i);
        }
        // The adapter is created once. Later calls hand it the rebuilt list and notify it, and the
        // pager then recreates its pages from the new views.
        if (amateurViewPagerAdapter == null) {                 //设置适配器
            amateurViewPagerAdapter = new ViewPagerAdapter(mListViews);
            amateurViewPager.setAdapter(amateurViewPagerAdapter);
        } else {                                                                           //使用已有数据
            amateurViewPagerAdapter.setListViews(mListViews);
            amateurViewPagerAdapter.notifyDataSetChanged();
        }

        // A new listener replaces the previous one on each call. Selecting a page records it in
        // mPosition and redraws the dots.
        amateurViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {           //刷新标识符

                mPosition = arg0;
                creatIndex();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        if(isRefresh)
            startPlay();
        isRefresh=false;
    }

    /**
     * 控制fragment
     *
     * @param index
     */
    public void onTabClicked(int index) {

        // Choosing the tab already shown does nothing. Otherwise one transaction hides the old
        // child and shows the new one, adding it first, without a tag, if it is not added. index
        // must be 0 to 4, the bounds of fragments, and initView must have run so that fragments is
        // set.
        if (currentIndex != index) {
            FragmentTransaction trx = getChildFragmentManager().beginTransaction();
            trx.hide(fragments[currentIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_main_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }

        currentIndex = index;

    }

    /**
     * 小标识符设计
     */
    public void creatIndex() {

        // Rebuilds the whole dot row on every call. For 4 banners with mPosition 2, dots 0, 1 and
        // 3 get play_hide and dot 2 gets play_display, each with 5-pixel margins.
        amateurIndexLinearLayout.removeAllViews();
        amateurIndexLinearLayout.setGravity(Gravity.CENTER);
        amateurIndexLinearLayout.setVisibility(View.VISIBLE);

        int count = mListViews.size();
        LinearLayout.LayoutParams navLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        navLayoutParams.setMargins(5, 5, 5, 5);
        for (int j = 0; j < count; j++) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(navLayoutParams);
            if (j == mPosition) {
                imageView.setImageResource(R.drawable.play_display);
            } else {
                imageView.setImageResource(R.drawable.play_hide);
            }
            amateurIndexLinearLayout.addView(imageView, j);
        }

    }


    /*
     * Viewpager适配器
     */
    public class ViewPagerAdapter extends PagerAdapter {
        /**
         * getCount and instantiateItem read the enclosing fragment's mListViews. setBanner passes
         * that same list here, so both names refer to one list.
         */
        private ArrayList<View> listViews; // content

        public ViewPagerAdapter(ArrayList<View> mListViews) {// 构造
            listViews = mListViews;
        }

        public ArrayList<View> getListViews() {
            return listViews;
        }

        public void setListViews(ArrayList<View> listViews) {
            this.listViews = listViews;
        }

        @Override
        public int getCount() {
            return mListViews.size();  // size
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so a page matches its
            // object by identity.
            return arg0 == arg1;            // 判断是否由对象生成界面
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Attaches the stored banner view to the pager and returns it as the key; destroyItem
            // removes the same view when the pager releases that page.
            View v = mListViews.get(position);
            ((ViewPager) container).addView(v);
            return v;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as gone after notifyDataSetChanged, so a banner
            // refresh rebuilds all pages instead of keeping the old views.
            return POSITION_NONE;
        }
    }

    /**
     * 添加
     *
     * @param view
     * @param pos
     */
    private void addView(View view, final int pos) {
        // pos is fixed for each view. A tap opens AmateurProjectDetailsActivity for
        // BannerList.get(pos), sending getRacId() as "Id", getTypeId() as "type" and isCollect as
        // false. The banner is read at tap time, from BannerList as it is then.
        mListViews.add(view);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("Id", BannerList.get(pos).getRacId());
                intent.putExtra("isCollect", false);
                intent.putExtra("type", BannerList.get(pos).getTypeId());
                intent.setClass(activity, AmateurProjectDetailsActivity.class);
                startActivity(intent);

            }
        });

        creatIndex();                                      //创建标识符
    }

    /**
     * 开始轮播图切换
     */
    public void startPlay() {
        // Posts one runnable after playTime (3000 ms). The chain then keeps itself going through
        // the timer handler while play is true.
        if(handler!=null){
            play = true;
            handler.postDelayed(runnable, playTime);
        }
    }

    /**
     * 停止轮播图切换
     */
    public void stopPlay() {
        if(handler!=null){
            play = false;
            // Removes only the pending runnable. A message already queued still turns one page but
            // does not repost, because play is now false.
            handler.removeCallbacks(runnable);
        }

    }


    /*
     * 定时器
     */

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Advances one page with animation and wraps around: with 3 banners, page 2 goes to
            // page 0 and any other page i goes to i + 1. The runnable is reposted only while play
            // holds.
            if (msg.what == 0) {
                // 更新ViewPage，实现轮播效果
                int count = mListViews.size();
                int i = amateurViewPager.getCurrentItem();
                if (i == (count - 1)) {               //循环遍历
                    i = 0;
                } else {
                    i++;
                }
                amateurViewPager.setCurrentItem(i, true);
                if (play) {
                    handler.postDelayed(runnable, playTime);
                }

            }
        };
    };


    /**
     * The runnable only sends message 0, so the page turn itself runs in the handler. If the pager
     * has not been found yet, no message is sent and the chain stops, because only handleMessage
     * reposts.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if(amateurViewPager!=null){
                handler.sendEmptyMessage(0);
            }

        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the carousel so no pending runnable fires after the fragment is destroyed, then
        // resets the application's free-table index to 0.
        stopPlay();
        MyApplication.getInstance().setCurFreeTableIndex(0);
    }
}
