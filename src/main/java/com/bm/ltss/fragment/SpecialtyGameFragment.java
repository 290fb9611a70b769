/*
 * Hosts four sport sections (golf, basketball, football and tennis) as child fragments in one
 * container and shows one at a time, naming it in a clickable title. The starting sport comes from
 * saved state, or else from the stored hobby preference, and its position in a string-resource
 * list sets currentIndex. initViews creates or recovers the four fragments and adds them once, and
 * initViewShow commits that one transaction, hiding three and showing the chosen one. Tapping the
 * title area, title or arrow opens a ChooseHobbyPopWindow holding TagHandler. A GET_SCREEN_TAG
 * message updates titleName and calls onTabClicked, which hides the current fragment and shows the
 * new one. The search icon opens the search screen.
 */
package com.bm.ltss.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.ltss.activity.MajorEventSearchActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.customview.ChooseHobbyPopWindow;
import com.bm.ltss.pref.SharePrefUtil;
import com.bm.ltss.utils.Contants;

import java.util.Arrays;

@SuppressLint("HandlerLeak")
public class SpecialtyGameFragment extends Fragment implements View.OnClickListener {

	private ImageView arrowImageView;// 选择按钮
	private ChooseHobbyPopWindow chooseHobbyPopWindow;
	private TextView title;
	private RelativeLayout titleLy;
	private ImageView searchImgView;
	private SharePrefUtil mPrefUtil;// 存储类
	private String titleName;// 设置帅选后的字标题
 
	
	
	/**
	 * Index into fragments: 0 golf, 1 basketball, 2 football, 3 tennis, matching the tags the
	 * fragments are added under.
	 */
	private int currentIndex;
	private MajorGolfMainFragment golfMainFragment;
	private MajorFootballMainFragment footballMainFragment;
	private MajorBasketballMainFragment basketballMainFragment;
	private MajorTennisMainFragment tennisMainFragment;
	/**
	 * Ordered golf, basketball, football, tennis to match currentIndex and the string list in
	 * initViews, not the order of the fields above.
	 */
	private Fragment fragments[];//赛事各Fragment数组
	/**
	 * Begun in initViews and committed once in initViewShow; a transaction cannot be committed
	 * twice, so the two must run as a pair.
	 */
	private FragmentTransaction transaction;
	
	public static final int INIT_VIEW = 0;
	/**
	 * Only what == GET_SCREEN_TAG is handled. Its bundle must carry "tagIds" (the new title) and "currentIndex"
	 * as an Integer. If the key is missing, unboxing throws.
	 */
	private Handler TagHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Contants.GET_SCREEN_TAG:
				Bundle bundle = msg.getData();
				String getTagText = (String) bundle.get("tagIds");
				int index = (Integer) bundle.get("currentIndex");
				// titleName is kept so that a rebuild of the fragment restores this choice through
				// onSaveInstanceState.
				titleName = getTagText;
				onTabClicked(index);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.specialty_game_fragment, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A fragment recreated by the system keeps the sport picked last.
		if (savedInstanceState != null) {
			titleName = savedInstanceState.getString("titleName");
		}
		initViews(view);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A rebuilt fragment reads this back in onViewCreated before falling back to the stored
		// preference.
		outState.putString("titleName", titleName);
	}

	private void initViews(View view) {
		mPrefUtil = new SharePrefUtil(getActivity());
		title = (TextView) view.findViewById(R.id.title);
		arrowImageView = (ImageView) view.findViewById(R.id.arrowImageView);
		titleLy = (RelativeLayout) view.findViewById(R.id.titleLy);
		searchImgView = (ImageView) view.findViewById(R.id.searchImg);
		// 添加点击事件
		searchImgView.setOnClickListener(this);
		titleLy.setOnClickListener(this);
		title.setOnClickListener(this);
		arrowImageView.setOnClickListener(this);
		// Falls back to 高尔夫 when no hobby has been stored; a recreated view keeps the sport
		// picked last.
		if (titleName == null) {
			titleName = mPrefUtil.getString(SharePrefUtil.HOBBY, "高尔夫");
		}
		//设置当前标题
		title.setText(titleName);
		// The sport in the title is the one shown; a name that is none of the four shows golf.
		currentIndex = Math.max(0, Arrays.asList(getString(R.string.golf), getString(R.string.basketball_text),
				getString(R.string.football_text), getString(R.string.tennis_text)).indexOf(titleName));
		FragmentManager fm = getChildFragmentManager();
		// Only tag "0" is checked, and its presence is taken as a sign that all four tags are
		// present; those fragments are then reused instead of being created a second time.
		if (fm.findFragmentByTag("0") == null) {
			golfMainFragment = new MajorGolfMainFragment();
			footballMainFragment = new MajorFootballMainFragment();
			basketballMainFragment = new MajorBasketballMainFragment();
			tennisMainFragment = new MajorTennisMainFragment();
		} else {
			// 视图重建时沿用子FragmentManager中已有的四个Fragment，不再重复添加
			golfMainFragment = (MajorGolfMainFragment) fm.findFragmentByTag("0");
			basketballMainFragment = (MajorBasketballMainFragment) fm.findFragmentByTag("1");
			footballMainFragment = (MajorFootballMainFragment) fm.findFragmentByTag("2");
			tennisMainFragment = (MajorTennisMainFragment) fm.findFragmentByTag("3");
		}
		fragments = new Fragment[] { golfMainFragment,basketballMainFragment,footballMainFragment,tennisMainFragment };
		// The four fragments are added (the first time only) in this one transaction, and it is
		// committed only inside initViewShow. A currentIndex outside 0–3 leaves it uncommitted.
		transaction = getChildFragmentManager().beginTransaction();
		// Newly created fragments are not yet added while recovered ones are, and adding a
		// fragment that is already added fails.
		if (!golfMainFragment.isAdded()) {
			transaction.add(R.id.fragment_main_container, golfMainFragment, "0")
					.add(R.id.fragment_main_container, basketballMainFragment, "1")
					.add(R.id.fragment_main_container, footballMainFragment, "2")
					.add(R.id.fragment_main_container, tennisMainFragment, "3");
		}
		initViewShow();
	}
	
	private void initViewShow(){
		// currentIndex is the sport of the title, golf unless another is stored or was picked.
		switch (currentIndex) {
		// Each case hides the other three and shows the chosen one before committing; for example,
		// currentIndex 2 shows football.
		case 0:
			transaction.hide(basketballMainFragment).hide(footballMainFragment).hide(tennisMainFragment).show(golfMainFragment).commit();
			break;
		case 1:
			transaction.hide(golfMainFragment).hide(footballMainFragment).hide(tennisMainFragment).show(basketballMainFragment).commit();
			break;
		case 2:
			transaction.hide(golfMainFragment).hide(basketballMainFragment).hide(tennisMainFragment).show(footballMainFragment).commit();
			break;
		case 3:
			transaction.hide(golfMainFragment).hide(basketballMainFragment).hide(footballMainFragment).show(tennisMainFragment).commit();
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar, the title text and the arrow all open the same picker.
		case R.id.titleLy:
			arrowImageView.setSelected(true);
			// A new popup is built on each tap and receives TagHandler, whose GET_SCREEN_TAG case
			// switches the section.
			chooseHobbyPopWindow = new ChooseHobbyPopWindow(v, getActivity(),
					arrowImageView, title, 4, TagHandler);
			chooseHobbyPopWindow.showWindow(v, getActivity(), title.getText().toString());
			break;
		case R.id.title:
			arrowImageView.setSelected(true);
			chooseHobbyPopWindow = new ChooseHobbyPopWindow(v, getActivity(),
					arrowImageView, title, 4, TagHandler);
			chooseHobbyPopWindow.showWindow(v, getActivity(), title.getText().toString());
			break;
		case R.id.arrowImageView:
			arrowImageView.setSelected(true);
			chooseHobbyPopWindow = new ChooseHobbyPopWindow(v, getActivity(),
					arrowImageView, title, 4, TagHandler);
			chooseHobbyPopWindow.showWindow(v, getActivity(), title.getText().toString());
			break;
		case R.id.searchImg:
			startActivity(new Intent(getActivity(),MajorEventSearchActivity.class));
			break;
		}
	}
	/**
	 * 标题点击切换不同Fragment
	 */
	public void onTabClicked(int index) {
		// Picking the sport already shown commits no transaction.
		if (currentIndex != index) {
			FragmentTransaction trx = getChildFragmentManager().beginTransaction();
			// Hides the fragment that currentIndex points at, so currentIndex must still name the
			// one on screen.
			trx.hide(fragments[currentIndex]);
			// initViews adds all four, so this add runs only for a fragment that is not attached
			// at this point.
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_main_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
        currentIndex=index;
	}

}
