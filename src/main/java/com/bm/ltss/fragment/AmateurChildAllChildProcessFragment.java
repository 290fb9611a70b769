/*
 * Shows a paged, pull-to-refresh list of amateur events for one type id, fetched by a POST to the
 * event-list endpoint. The root view is inflated once and cached; lazyLoad then wires the
 * XListView and sends the first request. Each response passes through the listener in getDate and
 * then dealResult, which uses listStatus (set by onRefresh or onLoadMore, or left at INIT) to
 * decide whether rows replace or extend the shared data list. pageIndex and listStatus must be set
 * before getDate runs, because getDate copies them into the request. Tapping a row opens the
 * details screen for that event.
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
import com.bm.ltss.adapter.AmateurChildRecommendChildProcessAdapter;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.amateur.AmateurGameInfo;
import com.bm.ltss.model.amateur.AmateurGameObject;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;

/**
 * 各个分类里面具体的子项目，未参与、进行中、已结束的显示
 */
public class AmateurChildAllChildProcessFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    // 活动列表
    private XListView mListView;

    /**
     * Shared list behind every adapter this class builds, so adding or clearing rows here and then
     * calling notifyDataSetChanged updates the screen.
     */
    private ArrayList<AmateurGameObject> data = new ArrayList<AmateurGameObject>();
    private AmateurChildRecommendChildProcessAdapter adapter;

    // 条目状态
    protected int listStatus = Contants.ListStatus.INIT; // 1:初始化或刷新，2：加载,3:初始值
    private TextView noResult;

    private boolean isPrepared;
    private View view;

    /**
     * 1-based; onRefresh resets it to 1 and onLoadMore increments it before requesting, so two
     * load-mores after the first page ask for page 3.
     */
    private int pageIndex = 1; // 页数
    private int pageSize = 10; // 页大小
    private int TypeId;

    public AmateurChildAllChildProcessFragment() {
    }

    /**
     * TypeId comes from this constructor, which also keeps it in the arguments; a fragment that the
     * system re-creates with the no-arg constructor reads it from there.
     */
    public AmateurChildAllChildProcessFragment(int typeId) {
        this.TypeId = typeId;
        setArguments(new Bundle());
        getArguments().putInt("TypeId", typeId);
    }

    public Handler handler = new Handler();
    private AmateurGameInfo amateurGameInfo;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Marked visible before the base class runs its own onActivityCreated; lazyLoad proceeds
        // only when both isVisible and isPrepared are true.
        isVisible = true;
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // A fragment re-created through the no-arg constructor starts with TypeId 0, so the value
        // is restored from the arguments.
        if (TypeId == 0 && getArguments() != null) {
            TypeId = getArguments().getInt("TypeId");
        }
        // The view is inflated only on the first call; later calls reuse it and do not trigger
        // lazyLoad from here.
        if (view == null) {
            view = inflater.inflate(R.layout.amateur_child_all_child_process_fragment, container, false);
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
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        initView(view);// 初始化视图
        setData();// 设置数据
        // Clearing the flag keeps later lazyLoad calls from re-binding the views and sending the
        // first request again.
        isPrepared = false;
    }

    private void initView(View view) {
        // 初始化列表
        noResult = (TextView) view.findViewById(R.id.noResult);
        mListView = (XListView) view.findViewById(R.id.amateurChildRecommendChildProcessListView);
        // 设置listview相关属性
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);
        // This class receives the list's onRefresh and onLoadMore callbacks through the listener
        // set below.
        mListView.setPullLoadEnable(true);
        // 设置监听器
        mListView.setXListViewListener(this);
    }

    /**
     * Fills the shared params with type, status "0", page and page size, then posts them; msg goes
     * to the response listener, with the loading text on the first load and null on refresh or
     * load-more.
     */
    private void getDate(String msg) {
        params.put("userId", "");
        params.put("type", String.valueOf(TypeId));
        params.put("status", "0");// 正在进行
        params.put("page", String.valueOf(pageIndex));
        params.put("size", String.valueOf(pageSize));


        httpInstance.post(Contants.HOST_URL + Contants.Code.AMATUTER_EVENT_LIST, params, new AbsHttpStringResponseListener(getActivity(), msg) {
            @Override
            public void onSuccess(int statusCode, String response) {

                // The body is parsed twice: first as a Result to read the response code, then, on
                // success, as AmateurGameInfo to get the rows.
                Result result = AbJsonUtil.fromJson(response, Result.class);

                // On a non-success code, any load-more footer is stopped after 1 s; a refresh is
                // stopped too and its rows cleared. The empty view then shows if no rows are left.
                if (!result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
                    if (mListView.isLoading()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mListView.stopLoadMore();
                            }
                        }, 1000);

                    }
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
                    if (data.size() == 0) {
                        noResult.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    } else {
                        noResult.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    }

                    return;
                }

                amateurGameInfo = AbJsonUtil.fromJson(response, AmateurGameInfo.class);

                dealResult(amateurGameInfo);
            }

        });
    }

    /**
     * Picks the merge by listStatus: REFRESH replaces the rows and installs a fresh adapter, LOAD
     * appends the new page, and INIT replaces the rows without stopping any indicator; the refresh
     * and load-more indicators are stopped after a 1000 ms delay.
     */
    protected void dealResult(AmateurGameInfo amateurGameInfo) {
        switch (listStatus) {
            case Contants.ListStatus.REFRESH:// 刷新列表
                data.clear();
                data.addAll(amateurGameInfo.getData().getRows());
                adapter = new AmateurChildRecommendChildProcessAdapter(getActivity(), data);
                mListView.setAdapter(adapter);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.stopRefresh();
                    }
                }, 1000);

                break;
            case Contants.ListStatus.LOAD:// 分页

                data.addAll(amateurGameInfo.getData().getRows());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.stopLoadMore();
                    }
                }, 1000);

                break;
            case Contants.ListStatus.INIT:
                data.clear();
                amateurGameInfo.getData();
                data.addAll(amateurGameInfo.getData().getRows());
                break;
            default:
                break;
        }

        // Works on whichever adapter is current: the one from setData or the one just built for
        // REFRESH.
        adapter.notifyDataSetChanged();

    }

    /**
     * The adapter is created right after the request is sent and wraps the shared data list that
     * dealResult later fills.
     */
    private void setData() {
        getDate(getString(R.string.LOADING));
        adapter = new AmateurChildRecommendChildProcessAdapter(getActivity(), data);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        listStatus = Contants.ListStatus.REFRESH;
        pageIndex = 1;
        getDate(null);
    }

    @Override
    public void onLoadMore() {
        listStatus = Contants.ListStatus.LOAD;
        // The page advances before the request: after page 1, the first load-more asks for page 2
        // with size 10.
        pageIndex++;
        getDate(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Intent intent = new Intent(getActivity(), AmateurProjectDetailsActivity.class);
        // List position is one ahead of the data index: position 1 reads data.get(0).
        AmateurGameObject amateurGameObject = data.get(position - 1);
        intent.putExtra("Id", amateurGameObject.getAid());
        intent.putExtra("type", amateurGameObject.getTypeId());
        intent.putExtra("isCollect", false);
        startActivity(intent);
    }

}
