/*
 * Shows a paged, pull-to-refresh list of amateur video entries for one second-level type id, taken
 * from the news-list endpoint, and plays a tapped entry in a video screen. lazyLoad sends the
 * first request once the fragment is visible and freshly inflated, and refresh and load-more reuse
 * getDate with listStatus and pageIndex set first. Each returned page is filtered by initList
 * before dealResult merges it into data. The adapter is created only when data first has rows, so
 * code that touches it must allow for null.
 */
package com.bm.ltss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.R;
import com.bm.ltss.activity.VideoPlayActivity;
import com.bm.ltss.adapter.AmateurChildVideoAdapter;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.amateur.AmateurInfoBean;
import com.bm.ltss.model.amateur.AmateurInfoObject;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;
import java.util.Iterator;

public class AmateurChildVideoFragment extends BaseFragment implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener {
    private TextView noResult;
    private XListView mListView;
    private AmateurChildVideoAdapter adapter;
    private ArrayList<AmateurInfoObject> data = new ArrayList<>();
    private AmateurInfoBean amateurInfoBean;
    private View view;
    private boolean isPrepared;
    protected int listStatus = Contants.ListStatus.INIT;
    private int pageIndex = 1, pageSize = 10;
    public Handler handler = new Handler();
    private int TypeId;

    public AmateurChildVideoFragment() {
    }

    /**
     * Stores the type id in the arguments Bundle too, so an instance rebuilt through the empty
     * constructor can restore it.
     */
    public AmateurChildVideoFragment(int TypeId) {
        this.TypeId = TypeId;
        setArguments(new Bundle());
        getArguments().putInt("TypeId", TypeId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A zero id means the field was not set, so it is read from the arguments, which again
        // yield 0 when the key is missing.
        if (TypeId == 0 && getArguments() != null) {
            TypeId = getArguments().getInt("TypeId");
        }
        // Only the first inflation marks the view prepared; later calls return the cached view, so
        // the list keeps its rows.
        if (view == null) {
            view = inflater.inflate(R.layout.amateur_child_video_fragment, container, false);
            isPrepared = true;
            lazyLoad();
        }
        // A view can have only one parent, so the cached view is removed from its previous
        // container before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Clearing isPrepared after the first run keeps initView and the first request from
        // repeating for the same view.
        if (isVisible & isPrepared) {
            initView(view);
            getDate(getString(R.string.LOADING));
            isPrepared = false;
        }
    }

    private void initView(View viewMore) {
        noResult = (TextView) viewMore.findViewById(R.id.noResult);
        mListView = (XListView) viewMore.findViewById(R.id.AmateurChildVideoListView);
        mListView.setOnItemClickListener(this);       // 监听适配器的点击事件
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
    }

    /**
     * Overwrites the same keys of the shared params map on every call; type1Id and isVideo are
     * fixed, type2Id carries this fragment's TypeId.
     */
    private void getDate(String msg) {
        params.put("type1Id", "1");
        params.put("type2Id",  String.valueOf(TypeId));
        params.put("recommend",  "");
        params.put("isVideo", "1");
        params.put("page", String.valueOf(pageIndex));
        params.put("size", String.valueOf(pageSize));
        httpInstance.post(Contants.HOST_URL + Contants.Code.NEWS_LIST, params,
                new AbsHttpStringResponseListener(getActivity(), msg) {
                    @Override
                    public void onSuccess(int stateCode, String content) {
                        Result result = AbJsonUtil.fromJson(content, Result.class);
                        // Every rep code that does not contain the success constant falls to the
                        // else branch, not only the no-data code.
                        if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
                            amateurInfoBean = AbJsonUtil.fromJson(content, AmateurInfoBean.class);
                            dealResult(amateurInfoBean);
                        } else {
                            // Stops a pending load-more indicator after one second; data keeps its
                            // earlier pages.
                            if (mListView.isLoading()) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListView.stopLoadMore();
                                    }
                                }, 1000);
                            }
                            // A refresh without rows also stops its header and clears the list.
                            if (listStatus == Contants.ListStatus.REFRESH) {
                                data.clear();
                                // The adapter is still null if no earlier page produced rows, so
                                // it is notified only when it exists.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListView.stopRefresh();
                                    }
                                }, 1000);
                            }
                            // Example: a refresh that fails clears data, so the size is 0 and the
                            // no-video text replaces the list.
                            if (data.size() == 0) {
                                noResult.setText(getString(R.string.no_video_content));
                                noResult.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                noResult.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    protected void dealResult(AmateurInfoBean result) {
        // INIT and REFRESH replace the rows, LOAD appends them; REFRESH and LOAD stop their
        // indicator one second later.
        switch (listStatus) {
            case Contants.ListStatus.REFRESH:
                data.clear();
                ArrayList<AmateurInfoObject> lists = initList(result);
                data.addAll(lists);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.stopRefresh();
                    }
                }, 1000);
                break;
            case Contants.ListStatus.LOAD:
                lists = initList(result);
                data.addAll(lists);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.stopLoadMore();
                    }
                }, 1000);
                break;
            case Contants.ListStatus.INIT:
                data.clear();
                lists = initList(result);
                data.addAll(lists);
                break;
        }
        // The adapter is created on the first non-empty result and notified afterwards; an empty
        // result hides the list and shows the no-video text.
        if (data != null && data.size() > 0) {
            if (adapter == null) {
                adapter = new AmateurChildVideoAdapter(getActivity(), data);
                mListView.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
            noResult.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            noResult.setVisibility(View.VISIBLE);
            noResult.setText(getString(R.string.no_video_content));
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes, in place through the iterator, each row whose image, title, link and source are all
     * empty, and returns the same list that the result holds.
     */
    private ArrayList<AmateurInfoObject> initList(AmateurInfoBean result) {
        ArrayList<AmateurInfoObject> lists = result.getData().getRows();
        // Example: a page of 10 rows with 3 lacking every video field adds 7 rows to data, while
        // pageIndex still moves on by one page.
        for (Iterator<AmateurInfoObject> it = lists.iterator(); it.hasNext(); ) {
            AmateurInfoObject amateurInfoObject = it.next();
            // 视频相关字段全部为空的时候，移除
            if (TextUtils.isEmpty(amateurInfoObject.getVideoImg())
                    && TextUtils.isEmpty(amateurInfoObject.getVideoTitle())
                    && TextUtils.isEmpty(amateurInfoObject.getVideoLink())
                    && TextUtils.isEmpty(amateurInfoObject.getVideoSource())) {
                it.remove();
            }
        }
        return lists;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one greater than the indexes in data, so position 1 reads
        // data.get(0).
        AmateurInfoObject amateurInfoObject = data.get(position - 1);
        String shareLink = amateurInfoObject.getVideoLink();
        // Only a non-null, non-empty link opens the player; the title, source and image are passed
        // along as they are, even if empty.
        if (shareLink != null && !shareLink.equals("")) {
            Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
            intent.putExtra("Title", amateurInfoObject.getVideoTitle()); // 视频名字
            intent.putExtra("resource", amateurInfoObject.getVideoSource()); // 视频来源
            intent.putExtra("shareImg", amateurInfoObject.getVideoImg()); // 视频图片
            intent.putExtra("shareLink", shareLink); // 视频连接
            startActivity(intent);
        } else {
            // Without a link, a dialog shows the tip title, a confirm button and the no-video-link
            // message instead of opening the player.
            MyUtilDialog myUtilDialog = new MyUtilDialog(getActivity());
            myUtilDialog.setTitleText(getString(R.string.tip));
            myUtilDialog.setConfirmText(getString(R.string.confirm));
            myUtilDialog.isShowCancelButton();
            myUtilDialog.setContentText(getString(R.string.no_video_link));
            myUtilDialog.show();
        }
    }

    @Override
    public void onRefresh() {
        listStatus = Contants.ListStatus.REFRESH;
        // Refresh restarts at page 1, and the callback clears data before adding the filtered
        // rows.
        pageIndex = 1;
        getDate(null);
    }

    @Override
    public void onLoadMore() {
        listStatus = Contants.ListStatus.LOAD;
        // The page advances before the request, and the callback appends the filtered rows to
        // data.
        pageIndex++;
        getDate(null);
    }
}
