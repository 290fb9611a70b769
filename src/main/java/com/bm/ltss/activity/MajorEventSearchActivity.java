/*
 * Shows one of four event-list fragments under a title that the user taps to choose a sport. The
 * fragments are indexed to match the golf, basketball, football and tennis strings. onCreate takes
 * the title from saved state or preferences and maps it to currentIndex. initFragment then creates
 * or restores the fragments, and initViewShow adds them and shows the one at currentIndex in one
 * transaction. Tapping the title layout, the title or the arrow opens ChooseHobbyPopWindow with
 * TagHandler. Its GET_SCREEN_TAG message carries the chosen name and index, and onTabClicked uses
 * them to swap the visible fragment.
 */
package com.bm.ltss.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.customview.ChooseHobbyPopWindow;
import com.bm.ltss.fragment.MajorBasketballListFragment;
import com.bm.ltss.fragment.MajorFootballListFragment;
import com.bm.ltss.fragment.MajorTennisListFragment;
import com.bm.ltss.fragment.SpecialtyChildGameFragment;
import com.bm.ltss.pref.SharePrefUtil;
import com.bm.ltss.utils.Contants;

import java.util.Arrays;

public class MajorEventSearchActivity extends TitleBarActivity implements
		View.OnClickListener {
	/**
	 * Saved in onSaveInstanceState and replaced by TagHandler, so a recreated screen reopens on
	 * the last chosen sport.
	 */
	private String titleName;
	/**
	 * Index into fragments, from 0 to 3; initViewShow and onTabClicked read it to know which
	 * fragment is visible.
	 */
	private int currentIndex;
	private SpecialtyChildGameFragment specialtyChildGameFragment;
	private MajorBasketballListFragment majorBasketballListFragment;
	private MajorFootballListFragment majorFootballListFragment;
	private MajorTennisListFragment majorTennisListFragment;
	private Fragment[] fragments;
	/**
	 * Begun in initFragment and filled and committed once by initViewShow; the field only carries
	 * it between the two.
	 */
	private FragmentTransaction transaction;
	private ChooseHobbyPopWindow chooseHobbyPopWindow;
	private SharePrefUtil mPrefUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_major_event_search);
		MyApplication.getInstance().addActivity(MajorEventSearchActivity.this);
		mPrefUtil = new SharePrefUtil(this);
		// The stored hobby becomes the title; the literal default is used when none is saved. A
		// recreated screen keeps the sport picked last.
		titleName = mPrefUtil.getString(SharePrefUtil.HOBBY,"高尔夫");
		// Saved state wins over the stored preference.
		if (savedInstanceState != null) {
			titleName = savedInstanceState.getString("titleName");
		}
		setTitle(titleName);
		// The sport in the title is the one shown; a name that is none of the four shows golf.
		currentIndex = Math.max(0, Arrays.asList(getString(R.string.golf), getString(R.string.basketball_text),
				getString(R.string.football_text), getString(R.string.tennis_text)).indexOf(titleName));
		// Must run after currentIndex is set, because initViewShow chooses the visible fragment
		// from it.
		initFragment();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("titleName", titleName);
	}

	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// Only tag "0" is checked; when it exists, tags "1" to "3" are taken to have been restored
		// with it.
		if (fm.findFragmentByTag("0") == null) {
			specialtyChildGameFragment = new SpecialtyChildGameFragment(true);
			majorBasketballListFragment = new MajorBasketballListFragment(true);
			majorFootballListFragment = new MajorFootballListFragment(true);
			majorTennisListFragment = new MajorTennisListFragment(true);
		} else {
			// A recreated screen reuses the four fragments the FragmentManager restored.
			specialtyChildGameFragment = (SpecialtyChildGameFragment) fm.findFragmentByTag("0");
			majorBasketballListFragment = (MajorBasketballListFragment) fm.findFragmentByTag("1");
			majorFootballListFragment = (MajorFootballListFragment) fm.findFragmentByTag("2");
			majorTennisListFragment = (MajorTennisListFragment) fm.findFragmentByTag("3");
		}
		fragments = new Fragment[] { specialtyChildGameFragment,
				majorBasketballListFragment, majorFootballListFragment,
				majorTennisListFragment, };
		transaction = getSupportFragmentManager().beginTransaction();

		initViewShow();
	}

	private void initViewShow() {
		// The tags added here are what findFragmentByTag uses to find the fragments after
		// recreation.
		if (!specialtyChildGameFragment.isAdded()) {
			transaction.add(R.id.fragment_container, specialtyChildGameFragment, "0")
					.add(R.id.fragment_container, majorBasketballListFragment, "1")
					.add(R.id.fragment_container, majorFootballListFragment, "2")
					.add(R.id.fragment_container, majorTennisListFragment, "3");
		}

		// currentIndex is the sport of the title, so its fragment is shown. Only values 0..3 reach
		// a commit.
		switch (currentIndex) {
		// Each case hides the other three fragments, so exactly one is visible after the commit.
		case 0:
			transaction.hide(majorBasketballListFragment)
					.hide(majorFootballListFragment)
					.hide(majorTennisListFragment)
					.show(specialtyChildGameFragment).commit();
			break;
		case 1:
			transaction.hide(specialtyChildGameFragment)
					.hide(majorFootballListFragment)
					.hide(majorTennisListFragment)
					.show(majorBasketballListFragment).commit();
			break;
		case 2:
			transaction.hide(specialtyChildGameFragment)
					.hide(majorBasketballListFragment)
					.hide(majorTennisListFragment)
					.show(majorFootballListFragment).commit();
			break;
		case 3:
			transaction.hide(specialtyChildGameFragment)
					.hide(majorBasketballListFragment)
					.hide(majorFootballListFragment)
					.show(majorTennisListFragment).commit();
			break;
		}
	}

	@Override
	protected void initTitle() {
		setTitleLeft(R.drawable.bt_back_style);
		// The arrow is made visible, and the arrow, title, title layout and back view all route to
		// onClick.
		arrowImageView.setVisibility(View.VISIBLE);
		titleView.setOnClickListener(this);
		leftImgView.setOnClickListener(this);
		arrowImageView.setOnClickListener(this);
		mTitleLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title layout, the title text and the arrow open the same popup with the same
		// arguments; selecting the arrow marks the popup as open.
		case R.id.titleLy:
			arrowImageView.setSelected(true);
			chooseHobbyPopWindow = new ChooseHobbyPopWindow(v,
					MajorEventSearchActivity.this, arrowImageView, titleView,
					4, TagHandler);
			chooseHobbyPopWindow.showWindow(v, MajorEventSearchActivity.this,
					titleView.getText().toString());
			break;

		// Back closes this screen.
		case R.id.left_view:
			finish();
			break;

		case R.id.title:
			arrowImageView.setSelected(true);
			chooseHobbyPopWindow = new ChooseHobbyPopWindow(v,
					MajorEventSearchActivity.this, arrowImageView, titleView,
					4, TagHandler);
			chooseHobbyPopWindow.showWindow(v, MajorEventSearchActivity.this,
					titleView.getText().toString());
			break;

		case R.id.arrow:
			arrowImageView.setSelected(true);
			chooseHobbyPopWindow = new ChooseHobbyPopWindow(v,
					MajorEventSearchActivity.this, arrowImageView, titleView,
					4, TagHandler);
			chooseHobbyPopWindow.showWindow(v, MajorEventSearchActivity.this,
					titleView.getText().toString());
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler TagHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Contants.GET_SCREEN_TAG:
				Bundle bundle = msg.getData();
				String getTagText = (String) bundle.get("tagIds");
				int index = (Integer) bundle.get("currentIndex");
				Log.i(" syz debug ", getTagText);
				titleName = getTagText;
				onTabClicked(index);
				break;

			}
		};
	};
	/**
	 * Nothing happens when the index is unchanged. For example, moving from 0 to 2 hides
	 * fragments[0] and shows fragments[2], adding it untagged only if it is not yet added.
	 */
	public void onTabClicked(int index) {
		if (currentIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.hide(fragments[currentIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		currentIndex = index;
	}
}
