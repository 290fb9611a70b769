/*
 * Shows one news item: a banner pager, header fields, an HTML body, like and reply counts and the
 * reply list, with buttons to like or unlike, post a reply and share. The item id comes from the
 * intent extra "id", and the user id comes from the first locally stored user row. Every onResume
 * reloads the detail, and the response fills the header view, which sits above the replies as the
 * list's header. A successful like request flips isZan and moves the shown count by one. A
 * successful comment raises the counters, then reloads everything.
 */
package com.bm.ltss.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbJsonUtil;
import com.ab.view.sliding.AbSlidingPlayView;
import com.bm.ltss.adapter.AmateurInfoReplayAdapter;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.RippleView;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.httpresult.specialty.NewsDetailResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.DisList;
import com.bm.ltss.model.specialty.NewsDetailsInfo;
import com.bm.ltss.utils.Contants;
import com.bm.ltss.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Covers inflating views with a null parent and creating Handlers inside methods, both done below.
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class AmateurInfoDetailActivity extends ParentActivity {
    private ImageView BackBut, ShareBut;
    private RippleView PraiseBut, ReplayBut, SendBut;
    private TextView ZanCountText, ReplayCountText, ReplayText, OneTitleText, AddTimeText, ComeWhereText, ThreeTitleText;
    private TextView OrganizerText, CoOrganizerText, ContentTitleText, AddOneText;
    private WebView ContentText;
    private AbSlidingPlayView mSlidingPlayView;
    private EditText SendMessageEdit;
    private LayoutInflater mInflater;
    private ListView AmateurInfoReplayListView;
    private ArrayList<String> BannerImgList = new ArrayList<String>();
    private View TopView;
    private LinearLayout NoReplayLayout;
    private ArrayList<DisList> data = new ArrayList<DisList>();
    private AmateurInfoReplayAdapter amateurInfoReplayAdapter;
    private Animation animation;
    // The item id read from the intent and sent as cid and relId in every request here.
    private String cid = "";
    private ImageView InfoImg;
    // Filled by dealResult from the detail response; until the first successful load they are null
    // when the share button is pressed.
    private String shareTitle, shareText, shareLink, shareImg;
    // 判断现在是赞还是取消赞
    private boolean isZan = false;
    // Local database holding the logged-in user rows.
    private FinalDb finalDb;
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amateur_info_detail_activity);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    public void initView() {
        finalDb = FinalDb.create(this);
        List<UserTable> users = finalDb.findAll(UserTable.class);
        // Requires at least one stored user row, and only the first row is used; an empty table
        // makes get(0) throw.
        UserTable user = users.get(0);
        userId = user.getUserId();

        cid = getIntent().getStringExtra("id");
        mInflater = LayoutInflater.from(this);
        // The header view is inflated without a parent because it is attached to the list below,
        // so its children are looked up on TopView rather than on the activity.
        TopView = LayoutInflater.from(this).inflate(R.layout.amateur_info_replay_list_top_view, null);
        AmateurInfoReplayListView = (ListView) findViewById(R.id.AmateurInfoReplayListView);
        PraiseBut = (RippleView) TopView.findViewById(R.id.PraiseBut);
        ReplayBut = (RippleView) TopView.findViewById(R.id.ReplayBut);
        ZanCountText = (TextView) TopView.findViewById(R.id.ZanCountText);
        ReplayCountText = (TextView) TopView.findViewById(R.id.ReplayCountText);
        mSlidingPlayView = (AbSlidingPlayView) TopView.findViewById(R.id.amateurViewPager);
        ReplayText = (TextView) TopView.findViewById(R.id.ReplayText);
        BackBut = (ImageView) findViewById(R.id.backBut);
        ShareBut = (ImageView) findViewById(R.id.ShareBut);
        SendBut = (RippleView) findViewById(R.id.btn_send);

        PraiseBut.setOnClickListener(onClickListener);
        ReplayBut.setOnClickListener(onClickListener);
        BackBut.setOnClickListener(onClickListener);
        SendBut.setOnClickListener(onClickListener);
        ShareBut.setOnClickListener(onClickListener);


        OneTitleText = (TextView) TopView.findViewById(R.id.OneTitleText);
        AddTimeText = (TextView) TopView.findViewById(R.id.AddTimeText);
        AddOneText = (TextView) TopView.findViewById(R.id.tv_one);
        ComeWhereText = (TextView) TopView.findViewById(R.id.ComeWhereText);
        ThreeTitleText = (TextView) TopView.findViewById(R.id.ThreeTitleText);
        OrganizerText = (TextView) TopView.findViewById(R.id.OrganizerText);
        CoOrganizerText = (TextView) TopView.findViewById(R.id.CoOrganizerText);
        ContentTitleText = (TextView) TopView.findViewById(R.id.ContentTitleText);
        ContentText = (WebView) TopView.findViewById(R.id.ContentText);

        ContentText.getSettings().setFixedFontFamily("14sp");
        SendMessageEdit = (EditText) findViewById(R.id.SendMessageEdit);
        NoReplayLayout = (LinearLayout) TopView.findViewById(R.id.NoReplayLayout);
        InfoImg = (ImageView) TopView.findViewById(R.id.InfoImg);
        // The header is added before any adapter is set. Setting a null adapter lets the list show
        // the header alone until replies arrive.
        AmateurInfoReplayListView.addHeaderView(TopView);
        AmateurInfoReplayListView.setAdapter(null);

        // One animation instance is shared by the "+1" and "-1" labels.
        animation = AnimationUtils.loadAnimation(this, R.anim.add_one_anim);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate, so returning to this
        // screen refreshes counts and replies.
        getData(getString(R.string.LOADING));
    }

    // msg is the loading text handed to the response listener; it is null when the reload follows
    // a posted comment.
    private void getData(String msg) {
        // Both lists are emptied before the request. The response later replaces them with new
        // lists, so the cleared ones are not reused; the reply list is told it is empty now.
        if (BannerImgList != null) {
            BannerImgList.clear();
        }
        if (data != null) {
            data.clear();
            if (amateurInfoReplayAdapter != null) {
                amateurInfoReplayAdapter.notifyDataSetChanged();
            }
        }
        params.put("cid", cid);
        httpInstance.post(Contants.HOST_URL + Contants.Code.MAJOR_NEWS_DETAIL, params, new AbsHttpStringResponseListener(this, msg) {
            @Override
            public void onSuccess(int arg0, String arg1) {
                NewsDetailResult result = AbJsonUtil.fromJson(arg1, NewsDetailResult.class);
                // On a code without the success marker nothing on screen changes, and the lists
                // stay cleared.
                if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
                    // The banner is set up first, then the header fields and replies, all from the
                    // same response.
                    setSlideImg(result);
                    dealResult(result);
                }

            }

            private void setSlideImg(NewsDetailResult result) {
                // The banner list and the pages are replaced by the server's list. With no images
                // the pager gets the placeholder background instead of pages.
                BannerImgList = (ArrayList<String>) result.getData().getBasicInfo().getLogoImg();
                // Old pages are removed first, so a reload does not append a second copy of every
                // image.
                mSlidingPlayView.removeAllViews();
                if (BannerImgList != null && BannerImgList.size() > 0) {
                    for (int i = 0; i < BannerImgList.size(); i++) {
                        View mPlayView = mInflater.inflate(R.layout.play_view_item, null);
                        ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
                        loader.displayImage(BannerImgList.get(i), mPlayImage, MyApplication.defaultOptions);
                        mSlidingPlayView.addView(mPlayView);
                    }
                    mSlidingPlayView.setNavHorizontalGravity(Gravity.RIGHT);
                    mSlidingPlayView.startPlay();
                } else {
                    mSlidingPlayView.setBackgroundResource(R.drawable.image_empty);
                }
            }
        });
    }

    // Copies the item's fields, counts and reply list from the response into the header views and
    // the list.
    private void dealResult(NewsDetailResult result) {

        NewsDetailsInfo NewsInfo = result.getData().getBasicInfo();

        OneTitleText.setText(NewsInfo.getTitle());
        AddTimeText.setText(NewsInfo.getCreateTime());
        ComeWhereText.setText(NewsInfo.getResource());
        ThreeTitleText.setText(NewsInfo.getTitle1());
        OrganizerText.setText(NewsInfo.getSponsor());
        CoOrganizerText.setText(NewsInfo.getCoPonsor());

        ContentTitleText.setText(NewsInfo.getTitle2());

        // The body is HTML rendered in the WebView as UTF-8 with an empty base URL.
        ContentText.loadDataWithBaseURL("", NewsInfo.getContent(), "text/html", "UTF-8", "");
        loader.displayImage(NewsInfo.getCoverImg(), InfoImg, MyApplication.defaultOptions);

        ZanCountText.setText(String.valueOf(result.getData().getLaudCount()));
        ReplayCountText.setText(String.valueOf(result.getData().getDisCount()));
        // Builds the reply label from the server count; for example, 5 gives "评论5条".
        ReplayText.setText("评论" + String.valueOf(result.getData().getDisCount()) + "条");

        // From here on, data points at the response's list rather than the list cleared in
        // getData.
        data = (ArrayList<DisList>) result.getData().getDisList();

        shareTitle = NewsInfo.getTitle();
        shareText = NewsInfo.getContent();
        shareLink = NewsInfo.getShareUrl();
        shareImg = NewsInfo.getCoverImg();

        // A new adapter is built on each load because the old adapter still holds the previous
        // list object. With no replies the list keeps whatever adapter it had, and the
        // placeholder's visibility is not touched.
        if (data.size() != 0) {
            NoReplayLayout.setVisibility(View.GONE);
            amateurInfoReplayAdapter = new AmateurInfoReplayAdapter(this, data);
            AmateurInfoReplayListView.setAdapter(amateurInfoReplayAdapter);
            amateurInfoReplayAdapter.notifyDataSetChanged();
        }
    }

    // 点赞的请求
    private void DianZan() {
        params.put("userId", userId);
        params.put("type", "31");
        params.put("relId", cid);
        params.put("time", "");
        if (isZan) {
            params.put("isCancel", "1");// 1：取消点赞
        } else {
            params.put("isCancel", "");
        }

        httpInstance.post(Contants.HOST_URL + Contants.Code.DIAN_ZAN, params, new AbsHttpStringResponseListener(this) {
            @Override
            public void onSuccess(int arg0, String arg1) {
                Result result = AbJsonUtil.fromJson(arg1, Result.class);
                // The count is only adjusted after the server reports success; a failed request
                // leaves both the count and isZan unchanged.
                if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
                    if (isZan) {
                        AddOneText.setText("-1");
                        AddOneText.setVisibility(View.VISIBLE);
                        AddOneText.startAnimation(animation);
                        // The new count is parsed from the text dealResult wrote. For example, 8
                        // while liked becomes 7, and isZan turns false.
                        int Count = Integer.parseInt(ZanCountText.getText().toString()) - 1;
                        ZanCountText.setText(String.valueOf(Count));
                        // The floating "-1" label is hidden again 1000 ms after it appears.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AddOneText.setVisibility(View.GONE);
                            }
                        }, 1000);
                        isZan = false;
                    } else {
                        AddOneText.setText("+1");
                        AddOneText.setVisibility(View.VISIBLE);
                        AddOneText.startAnimation(animation);
                        // When not yet liked, for example 7 becomes 8 and isZan turns true, so the
                        // next tap sends isCancel "1".
                        int Count = Integer.parseInt(ZanCountText.getText().toString()) + 1;
                        ZanCountText.setText(String.valueOf(Count));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AddOneText.setVisibility(View.GONE);
                            }
                        }, 1000);
                        isZan = true;
                    }
                }
            }
        });
    }

    // 评论请求
    private void RequestReplay() {
        // Sends the edit text as content; the click handler has already rejected empty text.
        params.put("userId", userId);
        params.put("content", SendMessageEdit.getText().toString());
        params.put("cid", cid);
        httpInstance.post(Contants.HOST_URL + Contants.Code.INFO_REPLAY, params, new AbsHttpStringResponseListener(this) {
            @Override
            public void onSuccess(int arg0, String arg1) {
                Result result = AbJsonUtil.fromJson(arg1, Result.class);
                if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
                    SendMessageEdit.setText("");
                    // Raises the shown reply count by one at once. The getData call below then
                    // replaces it with the server's count.
                    int Count = Integer.parseInt(ReplayCountText.getText().toString()) + 1;
                    ReplayCountText.setText(String.valueOf(Count));
                    ReplayText.setText("评论" + Count + "条");
                    MyUtilDialog.showDialog(AmateurInfoDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE,
                            getString(R.string.comment_success));
                    // Reloads with a null loading message, which clears and refetches the banner,
                    // fields and replies.
                    getData(null);
                } else {
                    MyUtilDialog.showDialog(AmateurInfoDetailActivity.this, SweetAlertDialog.ERROR_TYPE,
                            getString(R.string.comment_fail));
                }
            }
        });
    }

    // Shared by five views; ReplayBut has no case of its own, so it falls to default and does
    // nothing.
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backBut:
                    finish();
                    break;
                case R.id.ShareBut:
                    Utils.showShare(AmateurInfoDetailActivity.this, shareTitle, shareText, shareLink, shareImg);
                    break;
                case R.id.btn_send:
                    // Text made only of spaces is not empty here, so it is still sent.
                    if (!TextUtils.isEmpty(SendMessageEdit.getText().toString())) {
                        RequestReplay();
                    } else {
                        Toast.makeText(AmateurInfoDetailActivity.this, "评论内容不能为空", Toast.LENGTH_LONG).show();
                    }

                    break;
                case R.id.PraiseBut:

                    DianZan();

                    break;
                default:
                    break;
            }
        }
    };

}
