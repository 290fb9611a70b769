/*
 * Home screen fragment that pairs a two-tab pager of child fragments with an auto-rotating banner
 * fed from the server. On setup, lazyLoad wires the views, builds the tab fragments and radio
 * menu, attaches the pager adapter, and requests banners. A successful reply refills BannerList,
 * and setBanner then rebuilds the banner pages and the dot indicator. Tab choice flows both ways:
 * a radio click moves the pager, a page swipe checks the radio, and both record the tab's text in
 * the application object, which the search button reads to pick a search screen. Banner rotation
 * runs through a Runnable and a Handler that repost each other every playTime milliseconds while
 * play is true.
 */
package com.bm.ltss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.AmateurSearchActivity;
import com.bm.ltss.activity.MajorEventSearchActivity;
import com.bm.ltss.activity.MyAdvertisementDetailActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.FragmentViewPagerAdapter;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.customview.MajorNewsViewPager;
import com.bm.ltss.httpresult.BannerResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.BannerBean;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页fragment
 */
public class IndexFragment extends BaseFragment {
	/**
	 * Static, so it is shared by every instance of this fragment; initFragmentContent clears and
	 * refills it with the two tab fragments, and the menu array and pager adapter are sized from
	 * it.
	 */
	private static List<Fragment> fragments = new ArrayList<Fragment>();// Fragment集合
	private FragmentViewPagerAdapter mAdapter;// ViewPager适配器
	private MajorNewsViewPager IndexViewpager;
	/**
	 * Index of the checked tab radio button; setCurDot keeps it in step with the pager, and
	 * lookups of the tab's text read it.
	 */
	private int currentIndex;
	private RadioButton IndexSpecialtyGameBut;
	private RadioButton IndexAmateurGameBut;
	private RadioGroup IndexRadioGroup;
	private RadioButton[] menus = null;// 菜单按钮数组
	private String tabNameString;
	private ImageView SearchImg;
	private ImageView refreshImg;
	private View view;

	// banner设置
	private ArrayList<BannerBean> BannerList = new ArrayList<BannerBean>();

	/**
	 * Banner page last selected, used by creatIndex to decide which dot is drawn as active.
	 */
	private int mPosition;

	private ViewPager mSlidingPlayView = null;
	private LinearLayout navLinearLayout;

	private ArrayList<View> mListViews = new ArrayList<View>();

	private ViewPagerAdapter mViewPagerAdapter;

	/**
	 * Delay in milliseconds between automatic banner advances.
	 */
	private long playTime = 3000;

	/**
	 * True until the first setBanner call, so autoplay is started once; each startPlay posts
	 * another runnable, and starting it on every refresh would stack rotation loops.
	 */
	private boolean isRefresh = true;

	/**
	 * Checked by the handler before it reposts the runnable; stopPlay clears it so the loop ends.
	 */
	private boolean play = false;

	private boolean isPrepared;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.SearchImg) {
				tabNameString = MyApplication.getInstance()
						.getCurrentTabName();

				// A missing or empty tab name falls back to the specialty title, so a search with
				// no recorded tab opens the specialty search.
				if (tabNameString == null || tabNameString.equals("")) {
					tabNameString = getString(R.string.Specialty_game_title);
				}
				if (tabNameString
						.equals(getString(R.string.Specialty_game_title))) {// 这个是专业赛事
					Intent intent = new Intent(getActivity(),
							MajorEventSearchActivity.class);
					startActivity(intent);

				} else if (tabNameString
						.equals(getString(R.string.amateur_game_title))) {// 这个是业余比赛
					// The amateur search is told to start on table index 1, both in the
					// application object and as the curTableName extra; a tab name matching
					// neither title opens nothing.
					Intent intent = new Intent(getActivity(),
							AmateurSearchActivity.class);
					MyApplication.getInstance().setCurFreeTableIndex(1);
					intent.putExtra("curTableName", 1);
					startActivity(intent);
				}
			} else if (v.getId() == R.id.refreshImg) {
				// The refresh button reruns only the banner request, with the loading message.
				getDate(getString(R.string.LOADING));
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reports the fragment as visible once its activity exists, through the fragment
		// visibility hint.
		setUserVisibleHint(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in the field and reused, so the setup in lazyLoad is tried
		// with the first inflation only; a cached view still attached to an old parent is detached
		// first, since a view can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.index_fragment, container, false);
			lazyLoad();
			isPrepared = true;
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Runs only when the inherited isVisible flag and isPrepared are both true; clearing
		// isPrepared at the end makes setup and the first banner request happen once.
		if (!isVisible || !isPrepared) {
			return;
		}
		initUI();
		getDate(getString(R.string.LOADING));

		isPrepared = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundle bundle = new Bundle();
		// The banner list is serialized inside a nested bundle stored under the same key.
		bundle.putSerializable("BannerList", BannerList);
		outState.putBundle("BannerList", bundle);
	}

	/**
	 * * 初始化UI和FragmentList和ViewPager菜单栏
	 */
	private void initUI() {
		// Order matters: views must be found before the menu and adapter use them, and the
		// fragment list must be filled before initMenu sizes the menu array from it.
		initViews();
		initFragmentContent();
		initMenu();
		setAdapter();

	}

	private void initViews() {
		mSlidingPlayView = (ViewPager) getActivity().findViewById(
				R.id.mSlidingPlayView);
		navLinearLayout = (LinearLayout) getActivity().findViewById(
				R.id.ll_Index);
		IndexAmateurGameBut = (RadioButton) getActivity().findViewById(
				R.id.IndexAmateurGameBut);
		IndexSpecialtyGameBut = (RadioButton) getActivity().findViewById(
				R.id.IndexSpecialtyGameBut);
		IndexViewpager = (MajorNewsViewPager) getActivity().findViewById(
				R.id.IndexViewPager);
		// Keeps one page on each side of the current tab alive.
		IndexViewpager.setOffscreenPageLimit(1);
		SearchImg = (ImageView) getActivity().findViewById(R.id.SearchImg);
		refreshImg = (ImageView) getActivity().findViewById(R.id.refreshImg);

		SearchImg.setOnClickListener(onClickListener);
		refreshImg.setOnClickListener(onClickListener);
		// Both tab radio buttons share one listener, which reads the index stored as each button's
		// tag in initMenu.
		ImageViewOnClickListener imageViewOnClickListener = new ImageViewOnClickListener();
		IndexAmateurGameBut.setOnClickListener(imageViewOnClickListener);
		IndexSpecialtyGameBut.setOnClickListener(imageViewOnClickListener);
	}

	/**
	 * * 初始化要显示的FragmentList
	 * 
	 */
	private void initFragmentContent() {
		fragments.clear();
		fragments.add(new IndexChildSpecialtyGameFragment());
		fragments.add(new IndexChildAmateurFragment());

	}

	/**
	 * 初始化菜单按钮
	 */
	private void initMenu() {
		// Runs once per instance, since menus stays non-null afterwards. The first
		// fragments.size() children of the radio group, two here, become the menu, each tagged
		// with its index for the click listener; tab 0 starts checked.
		if (menus == null) {
			IndexRadioGroup = (RadioGroup) getActivity().findViewById(
					R.id.myIndexRadioGroup);
			menus = new RadioButton[fragments.size()];
			for (int i = 0; i < fragments.size(); i++) {
				menus[i] = (RadioButton) IndexRadioGroup.getChildAt(i);

				menus[i].setTag(i);
			}
			currentIndex = 0;
			menus[currentIndex].setChecked(true);
		}
	}

	private void setAdapter() {
		mAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(),
				IndexViewpager, fragments);
		mAdapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				super.onExtraPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}

			@Override
			public void onExtraPageSelected(int i) {
				// setCurDot runs first so currentIndex already points at the selected tab when its
				// text is stored as the current tab name.
				setCurDot(i);
				MyApplication.getInstance().setCurrentTabName(menus[currentIndex].getText().toString());
			}
		});
	}

	private void setBanner() {
		// Banner views are rebuilt from BannerList on every call; each ImageView is 160 pixels
		// tall, stretched to fill, and loads its image through the inherited loader.
		mListViews.clear();
		for (int i = 0; i < BannerList.size(); i++) {
			ImageView iv = new ImageView(getActivity());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);// 拉伸填满控件

			loader.displayImage(BannerList.get(i).getAimg(), iv,
					MyApplication.defaultOptions);
			iv.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 160));
			addView(iv, i);
		}
		// The adapter is created once; later calls hand it the list and notify it, and
		// getItemPosition returning POSITION_NONE makes the pager drop and re-add every page so
		// the new views show.
		if (mViewPagerAdapter == null) {
			mViewPagerAdapter = new ViewPagerAdapter(mListViews);
			mSlidingPlayView.setAdapter(mViewPagerAdapter);
		} else {
			mViewPagerAdapter.setListViews(mListViews);
			mViewPagerAdapter.notifyDataSetChanged();

		}
		mSlidingPlayView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Records the selected banner and redraws the dots so the new one is marked.
				mPosition = arg0;
				creatIndex();
			}
		});

		if (isRefresh) {
			startPlay();
		}

		isRefresh = false;
	}

	public class ViewPagerAdapter extends PagerAdapter {

		// 界面列表
		private ArrayList<View> listViews;

		public ViewPagerAdapter(ArrayList<View> mListViews) {
			this.listViews = mListViews;

		}

		public ArrayList<View> getListViews() {
			return listViews;
		}

		public void setListViews(ArrayList<View> listViews) {
			this.listViews = listViews;
		}

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			// 添加界面
			View v = listViews.get(arg1);
			((ViewPager) arg0).addView(v);
			return v;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void getDate(String msg) {
		// The inherited params map gets type 1 before posting; a reply whose code lacks the
		// success code is not handled here, so the banners stay as they were.
		params.put("type", "1");// banner
		httpInstance.post(Contants.HOST_URL + Contants.Code.INDEX_BANNER,
				params, new AbsHttpStringResponseListener(getActivity(), msg) {
					@Override
					public void onSuccess(int statusCode, String responseString) {
						BannerResult result = AbJsonUtil.fromJson(
								responseString, BannerResult.class);
						if (result.getRepCode().contains(
								Contants.HTTP_SUCCESS)) {
							dealResult(result);
						}
					}

					private void dealResult(BannerResult result) {
						// The new banners replace the old ones only when they arrive, so a failed
						// refresh leaves the banners shown and the list they open in step.
						BannerList.clear();
						for (int i = 0; i < result.getData().size(); i++) {
							BannerList.add(result.getData().get(i));
						}

						setBanner();

					}
				});
	}

	/**
	 * A tab radio click moves the pager to the tag's index, checks that radio, then stores its
	 * text as the current tab name.
	 */
	class ImageViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			setCurView((Integer) v.getTag());
			setCurDot((Integer) v.getTag());
			tabNameString = menus[currentIndex].getText().toString();
			MyApplication.getInstance().setCurrentTabName(tabNameString);
		}
	}

	/**
	 * 切换ViewPager到指定页面
	 * 
	 * @param position
	 *            目标页面
	 */
	private void setCurView(int position) {
		if (position < 0 || position >= fragments.size()) {
			return;
		}
		IndexViewpager.setCurrentItem(position);
	}

	/**
	 * 更新选中的菜单按钮
	 * 
	 * @param position
	 */
	private void setCurDot(int position) {
		// Out-of-range or already-selected positions are ignored; otherwise the old radio is
		// unchecked before the new one is checked, e.g. currentIndex 0 and position 1 unchecks tab
		// 0, checks tab 1 and sets currentIndex to 1.
		if (position < 0 || position > fragments.size() - 1
				|| currentIndex == position) {
			return;
		}
		menus[currentIndex].setChecked(false);
		menus[position].setChecked(true);
		currentIndex = position;
	}

	public void creatIndex() {

		// Rebuilds the dot row from scratch, one dot per banner view, with the dot at mPosition
		// given the active image; with three banners and mPosition 1 the dots read hide, display,
		// hide.
		navLinearLayout.removeAllViews();

		navLinearLayout.setGravity(Gravity.CENTER);

		navLinearLayout.setVisibility(View.VISIBLE);
		int count = mListViews.size();
		LinearLayout.LayoutParams navLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		navLayoutParams.setMargins(5, 5, 5, 5);
		for (int j = 0; j < count; j++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(navLayoutParams);

			if (j == mPosition) {
				imageView.setImageResource(R.drawable.play_display);
			} else {
				imageView.setImageResource(R.drawable.play_hide);
			}
			navLinearLayout.addView(imageView, j);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 0) {

				// Advances one banner, wrapping from the last to the first: with three banners,
				// item 2 goes to 0 and item 1 to 2. Reposting the runnable while play is true
				// keeps the loop going.
				int count = mListViews.size();
				int i = mSlidingPlayView.getCurrentItem();
				if (i == count - 1) {
					i = 0;
				} else {
					i++;
				}
				mSlidingPlayView.setCurrentItem(i, true); // 切换到下一个视图

				if (play)
					handler.postDelayed(runnable, playTime);
			}
		};
	};

	private void addView(View view, final int pos) {
		mListViews.add(view);
		// pos is captured per view, so a click opens the detail screen for the banner at that
		// index in BannerList, passing its id as the Id extra.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("Id", BannerList.get(pos).getAid());
				intent.setClass(getActivity(),
						MyAdvertisementDetailActivity.class);
				startActivity(intent);
			}
		});
		// Called for each added view, so the dots are redrawn each time and end with one per
		// banner.
		creatIndex();
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {

			if (mSlidingPlayView != null) {
				// The runnable only signals the handler; the page change happens in handleMessage
				// on the handler's thread.
				handler.sendEmptyMessage(0);
			}

		}
	};

	public void startPlay() {

		if (handler != null) {
			play = true;
			handler.postDelayed(runnable, playTime);
		}

	}

	public void stopPlay() {

		if (handler != null) {
			play = false;
			// Clearing play and removing the pending runnable together stop the loop at whichever
			// step it is in.
			handler.removeCallbacks(runnable); // 清除定时任务
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		tabNameString = null;
		// Stopping play here keeps the handler from advancing the banner pager after the fragment
		// is destroyed.
		stopPlay();
	}

}
