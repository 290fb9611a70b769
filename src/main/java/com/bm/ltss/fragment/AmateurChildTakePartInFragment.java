/*
 * Shows a paged, pull-to-refresh list of amateur events for one type id, fetched from the
 * event-list endpoint, and opens a detail screen when a row is tapped. The view is inflated once
 * and loaded lazily: lazyLoad sends the first request only when the fragment is both visible and
 * freshly inflated. The first load, refresh and load-more all go through getDate, and listStatus
 * tells dealResult whether to replace or append rows in the shared data list behind the adapter.
 * pageIndex and listStatus must be set before getDate is called, because the request and its
 * callback read them.
 */
package com.bm.ltss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.AmateurProjectDetailsActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.AmateurChildTakePartInAdapter;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.amateur.AmateurGameInfo;
import com.bm.ltss.model.amateur.AmateurGameObject;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;
import java.util.List;

public class AmateurChildTakePartInFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private TextView noResult;
    private XListView mListView;
    private AmateurChildTakePartInAdapter adapter;
    private ArrayList<AmateurGameObject> data = new ArrayList<>();
    private AmateurGameInfo amateurGameInfo;
    private View view;
    private boolean isPrepared;
    /**
     * Stays INIT until onRefresh or onLoadMore sets it, and keeps its last value for later
     * callbacks.
     */
    protected int listStatus = Contants.ListStatus.INIT;
    /**
     * pageIndex is 1-based and is sent with pageSize rows per page; the third load-more after the
     * first page asks for page 4.
     */
    private int pageIndex = 1, pageSize = 10;
    public Handler handler = new Handler();
    private int TypeId;

    public AmateurChildTakePartInFragment() {
    }

    /**
     * Also stores the type id in the arguments Bundle, so an instance rebuilt through the empty
     * constructor can recover it in onCreateView.
     */
    public AmateurChildTakePartInFragment(int TypeId) {
        this.TypeId = TypeId;
        setArguments(new Bundle());
        getArguments().putInt("TypeId", TypeId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A zero id means the id constructor did not set the field, so it is read back from the
        // arguments; a missing key gives 0 again.
        if (TypeId == 0 && getArguments() != null) {
            TypeId = getArguments().getInt("TypeId");
        }
        // The view is cached across calls, so only the first inflation marks it prepared and tries
        // the lazy load.
        if (view == null) {
            view = inflater.inflate(R.layout.amateur_child_take_part_in_fragment, container, false);
            isPrepared = true;
            lazyLoad();
        }
        // A cached view may still be attached to its old container, and Android allows one parent
        // per view, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Both flags must hold; clearing isPrepared afterwards makes initView and the first
        // request run once per inflated view.
        if (isVisible & isPrepared) {
            initView(view);
            setData();
            isPrepared = false;
        }
    }

    private void initView(View viewMore) {
        noResult = (TextView) viewMore.findViewById(R.id.noResult);
        mListView = (XListView) viewMore.findViewById(R.id.AmateurChildRecommendTakePartListView);
        mListView.setOnItemClickListener(this);       // 监听适配器的点击事件
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
    }

    /**
     * Fills the shared params map, overwriting the same keys on each call, then posts it; msg goes
     * to the listener and is null for refresh and load-more.
     */
    private void getDate(String msg) {
        params.put("userId", "");
        params.put("type", String.valueOf(TypeId));
        params.put("status", "1");
        params.put("page", String.valueOf(pageIndex));
        params.put("size", String.valueOf(pageSize));
        httpInstance.post(Contants.HOST_URL + Contants.Code.AMATUTER_EVENT_LIST, params,
                new AbsHttpStringResponseListener(getActivity(), msg) {
                    @Override
                    public void onSuccess(int stateCode, String content) {
                        Result result = AbJsonUtil.fromJson(content, Result.class);
                        // The rep code is matched with contains rather than equality; a code
                        // matching neither constant leaves the list and indicators unchanged.
                        if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
                            amateurGameInfo = AbJsonUtil.fromJson(content, AmateurGameInfo.class);
                            dealResult(amateurGameInfo);
                        } else if (result.getRepCode().contains(Contants.HTTP_NO_DATA)) {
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
                                adapter.notifyDataSetChanged();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListView.stopRefresh();
                                    }
                                }, 1000);
                            }
                            // A load-more past the last page keeps the earlier rows in data, so
                            // the list stays visible; an empty first load shows noResult instead.
                            if (data.size() == 0) {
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

    private void setData() {
        // The adapter wraps the same data list that dealResult fills, so later updates only need
        // notifyDataSetChanged.
        getDate(getString(R.string.LOADING));
        adapter = new AmateurChildTakePartInAdapter(getActivity(), data);
        mListView.setAdapter(adapter);
    }

    protected void dealResult(AmateurGameInfo result) {
        // REFRESH replaces the rows and binds a new adapter, LOAD appends the next page, and INIT
        // replaces the rows in the existing adapter; the refresh or load indicator is stopped one
        // second later.
        switch (listStatus) {
            case Contants.ListStatus.REFRESH:
                data.clear();
                List<AmateurGameObject> lists = result.getData().getRows();
                data.addAll(lists);
                adapter = new AmateurChildTakePartInAdapter(getActivity(), data);
                mListView.setAdapter(adapter);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.stopRefresh();
                    }
                }, 1000);
                break;
            case Contants.ListStatus.LOAD:
                lists = result.getData().getRows();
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
                lists = result.getData().getRows();
                data.addAll(lists);
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), AmateurProjectDetailsActivity.class);
        // List positions are one greater than the indexes in data, so position 1 maps to
        // data.get(0).
        AmateurGameObject object = data.get(position - 1);
        intent.putExtra("Id", object.getAid());
        intent.putExtra("type", object.getTypeId());
        intent.putExtra("isCollect", false);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        listStatus = Contants.ListStatus.REFRESH;
        // Refresh restarts at page 1; the callback then clears data before adding the returned
        // rows.
        pageIndex = 1;
        getDate(null);
    }

    @Override
    public void onLoadMore() {
        listStatus = Contants.ListStatus.LOAD;
        // The page number is advanced before the request, and the callback appends the returned
        // rows to data.
        pageIndex++;
        getDate(null);
    }
}
