/*
 * Lists the rows that GET_MY_ACTION returns for the user stored in the local database, in a paged
 * swipe list with pull-down refresh and load-more, and lets a row be deleted from its swipe menu.
 * The view is inflated once and kept. lazyLoad then wires the list, reads the user id and asks for
 * page 1. getDate is the one request path for the first load, refresh, load-more and the update
 * broadcast. Each caller sets listStatus and pageIndex just before calling it, and the reply
 * handler uses them to decide whether to replace or append rows. A delete posts the row's eid and
 * drops the row once the server confirms it.
 */
package com.bm.ltss.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.MyCustomActionDetailActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.MyCustomActionAdapter;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.SwipeMenu;
import com.bm.ltss.customview.SwipeMenuCreator;
import com.bm.ltss.customview.SwipeMenuItem;
import com.bm.ltss.customview.SwipeMenuListView;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.MyCustomActionResult;
import com.bm.ltss.httpresult.personinfo.UserActionsResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.MyActionObject;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

/**
 * The fragment is itself the list's refresh and load-more, item-click, menu-creator, menu-click
 * and swipe listener, and initView registers all five on mNewsList.
 */
@SuppressLint("SimpleDateFormat")
public class MyActionFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener, SwipeMenuCreator,
        SwipeMenuListView.OnMenuItemClickListener, SwipeMenuListView.OnSwipeListener {
    /**
     * Backing rows shared with the adapter, which is built over this same list, so changes here
     * appear after notifyDataSetChanged.
     */
    private ArrayList<MyActionObject> data = new ArrayList<>();
    private MyCustomActionAdapter adapter;
    protected int page = 1;
    private SwipeMenuListView mNewsList;
    /**
     * Kind of request in flight: INIT for the first load, REFRESH for pull-down or a broadcast
     * reload, LOAD for load-more. Both reply branches read it to choose between replacing and
     * appending rows.
     */
    protected int listStatus = Contants.ListStatus.INIT;
    private FinalDb finalDb;
    private String userId;
    /**
     * pageIndex is a 1-based page number, and each request asks for pageSize rows, here 10.
     */
    private int pageIndex = 1, pageSize = 10;
    private TextView noRemind;
    /**
     * Inflated once and reused by every later onCreateView, so rows and list state survive the
     * view being attached again.
     */
    private View view;
    /**
     * True only from the first inflation until lazyLoad finishes, so the setup and first request
     * run once per fragment instance.
     */
    private boolean isPrepared;
    /**
     * Runs the stopRefresh and stopLoadMore calls that are posted 1000 ms after a reply.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so reloads can arrive while the view is
        // detached; getActivity() must be non-null at this point.
        registerRecevier();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and runs the one-time setup; later calls return the cached
        // view.
        if (view == null) {
            view = inflater.inflate(R.layout.my_remian_amatetur_child_item_fragment, container, false);
            isPrepared = true;
            lazyLoad();
        }
        // The cached view may still sit in the container of an earlier call, and a view can have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    @Override
    protected void lazyLoad() {
        if (!isPrepared) {
            return;
        }
        // initView must come before getDate: it sets userId, which the request sends, and
        // mNewsList, which the reply handler uses.
        initView(view);
        // Only this first load passes a message to the listener; refresh, load-more and broadcast
        // reloads pass null.
        getDate(getString(R.string.LOADING));
        adapter = new MyCustomActionAdapter(getActivity(), data);
        mNewsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        isPrepared = false;
    }


    private void registerRecevier() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.letu.update.remind.action");
        getActivity().registerReceiver(updateReceiver, mFilter);
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.letu.update.remind.action")) {
                // Reloads from the first page, as onRefresh does.
                listStatus = Contants.ListStatus.REFRESH;
                pageIndex = 1;
                getDate(null);
            }
        }
    };

    /**
     * Posts the shared params map for page pageIndex, with edate and type sent empty. The reply is
     * routed by repCode: success goes to dealResult, no-data is handled here, and any other code
     * changes nothing on screen.
     */
    private void getDate(String msg) {
        params.put("memberId", userId);
        params.put("edate", "");
        params.put("page", pageIndex + "");
        params.put("size", pageSize + "");
        params.put("type", "");
        httpInstance.post(Contants.HOST_URL + Contants.Code.GET_MY_ACTION, params, new AbsHttpStringResponseListener(getActivity(), msg) {
            @Override
            public void onSuccess(int status, String result) {
                MyCustomActionResult mResult = AbJsonUtil.fromJson(result, MyCustomActionResult.class);
                // repCode is matched with contains, not equals, so any code that includes the
                // success value counts as success.
                if (mResult.getRepCode().contains(Contants.HTTP_SUCCESS)) {
                    dealResult(mResult);
                } else if (mResult.getRepCode().contains(Contants.HTTP_NO_DATA)) {
                    // On an empty page during load-more, the footer is stopped after 1000 ms and
                    // the page is given back for the next load-more. Rows already shown are kept.
                    // A refresh or reload with no data clears them and stops its header.
                    if (mNewsList.isLoading()) {
                        pageIndex -= 1;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mNewsList.stopLoadMore();
                            }
                        }, 1000);
                    }
                    if (listStatus == Contants.ListStatus.REFRESH) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                        mNewsList.stopRefresh();
                    }
                    // The notice is chosen from the rows left after the steps above. For example,
                    // a load-more on page 2 with 10 rows shown keeps the list, while a refresh
                    // that has just cleared the rows shows no_data.
                    if (data.size() == 0) {
                        noRemind.setVisibility(View.VISIBLE);
                        noRemind.setText(getString(R.string.no_data));
                        mNewsList.setVisibility(View.GONE);
                    } else {
                        noRemind.setVisibility(View.GONE);
                        mNewsList.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 数据处理
     *
     * @param result
     */
    protected void dealResult(MyCustomActionResult result) {
        // Case 1 replaces the rows and ends the refresh. Case 2 appends and ends the load-more.
        // Case 3 replaces the rows without touching either animation. The rows then take the
        // place of the empty notice.
        switch (listStatus) {
            case Contants.ListStatus.REFRESH:
                // 下拉刷新
                data.clear();
                data.addAll(result.getData().getRows());
                mNewsList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mNewsList.stopRefresh();
                    }
                }, 1000);
                break;
            case Contants.ListStatus.LOAD:
                // 底部自动加载
                data.addAll(result.getData().getRows());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mNewsList.stopLoadMore();
                    }
                }, 1000);
                break;
            case Contants.ListStatus.INIT:
                // 第一次加载数据
                // 刷新数据
                data.clear();
                result.getData();
                data.addAll(result.getData().getRows());
                break;
        }
        // This runs for every listStatus; a value that matches no case leaves data as it is but
        // still shows the list.
        adapter.notifyDataSetChanged();
        noRemind.setVisibility(View.GONE);
        mNewsList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        listStatus = Contants.ListStatus.LOAD;
        // pageIndex is raised before the request; a no-data reply lowers it again, a failed
        // request does not.
        pageIndex += 1;
        getDate(null);
    }

    @Override
    public void onRefresh() {
        // The reset to page 1 and REFRESH make the reply replace the rows instead of appending
        // them.
        listStatus = Contants.ListStatus.REFRESH;
        pageIndex = 1;
        getDate(null);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent();
        // The data index is position minus one, so list position 1 opens data[0]; the row's eid
        // goes to the detail screen as "Id".
        intent.putExtra("Id", data.get(position - 1).getEid());
        intent.setClass(getActivity(), MyCustomActionDetailActivity.class);
        startActivity(intent);
    }

    private void initView(View view) {
        finalDb = FinalDb.create(getActivity());
        // At least one UserTable row must be stored, and the first row's id is sent with every
        // request.
        userId = finalDb.findAll(UserTable.class).get(0).getUserId();
        noRemind = (TextView) view.findViewById(R.id.noRemind);
        mNewsList = (SwipeMenuListView) view.findViewById(R.id.gameList);
        mNewsList.setOnItemClickListener(this);
        mNewsList.setMenuCreator(this);
        mNewsList.setOnMenuItemClickListener(this);
        mNewsList.setOnSwipeListener(this);
        // Both pull gestures are enabled, and they reach onRefresh and onLoadMore through
        // setXListViewListener.
        mNewsList.setPullRefreshEnable(true);
        mNewsList.setPullLoadEnable(true);
        mNewsList.setXListViewListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void create(SwipeMenu menu) {
        // This is the only item added, so it reaches onMenuItemClick as index 0.
        SwipeMenuItem collectItem = new SwipeMenuItem(getActivity());
        collectItem.setBackground(R.drawable.myremian_collect_bg);
        collectItem.setWidth(LayoutParams.WRAP_CONTENT);
        collectItem.setTitle("刪除");
        collectItem.setTitleSize(16);
        collectItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(collectItem);
    }

    @Override
    public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                params.put("userId", userId);
                // Here position is used as the data index directly, without the minus one applied
                // in onItemClick.
                params.put("eid", data.get(position).getEid());
                httpInstance.post(Contants.HOST_URL + Contants.Code.INDEX_CUSTOM_DELETE, params, new AbsHttpStringResponseListener(context) {
                    @Override
                    public void onSuccess(int status, String result) {
                        UserActionsResult mResult = AbJsonUtil.fromJson(result, UserActionsResult.class);
                        if (mResult.getRepCode().contains(Contants.HTTP_SUCCESS)) {
                            // A success repCode alone is not enough: the row is removed only when
                            // data is also null, and otherwise repMsg is shown as an error.
                            if (mResult.getData() == null) {
                                MyUtilDialog.showDialog(context, SweetAlertDialog.SUCCESS_TYPE, context.getString(R.string.delete_success));
                                // The position captured when the menu was tapped is removed, and
                                // the adapter then redraws from data.
                                data.remove(position);
                                adapter.notifyDataSetChanged();
                                if (data.size() == 0) {
                                    noRemind.setText(getString(R.string.no_data));
                                    noRemind.setVisibility(View.VISIBLE);
                                    mNewsList.setVisibility(View.GONE);
                                }
                            } else {
                                MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE, mResult.getRepMsg());
                            }
                        } else {
                            MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE, mResult.getRepMsg());
                        }
                    }
                });
                break;
        }
        return false;
    }

    @Override
    public void onSwipeStart(int position) {

    }

    @Override
    public void onSwipeEnd(int position) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; getActivity() must still be non-null here.
        if (updateReceiver != null) {
            getActivity().unregisterReceiver(updateReceiver);
        }
    }
}
