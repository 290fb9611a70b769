/*
 * Lists the rows that AMATUTER_EVENT_LIST returns for the stored user and one type, TypeId, in a
 * paged swipe list with pull-down refresh and load-more. Both type ids come in through the
 * constructor and are also kept in the arguments, so a recreated fragment gets them back in
 * onCreate. lazyLoad waits until the view exists and isVisible is set. After that, getDate serves
 * the first load, refresh, load-more and any broadcast whose type matches, with listStatus and
 * pageIndex telling the reply handler how to apply the rows. The swipe menu posts a cancel to
 * USER_ACTIONS with remindTypeId and removes the row once the server confirms.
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
import com.bm.ltss.activity.AmateurProjectDetailsActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.MyRemianAmateturChildAdapter;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.SwipeMenu;
import com.bm.ltss.customview.SwipeMenuCreator;
import com.bm.ltss.customview.SwipeMenuItem;
import com.bm.ltss.customview.SwipeMenuListView;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.httpresult.personinfo.UserActionsResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.amateur.AmateurGameInfo;
import com.bm.ltss.model.amateur.AmateurGameObject;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

/**
 * The fragment is its own refresh and load-more, item-click, menu-creator, menu-click and swipe
 * listener, and initView registers all five on mNewsList.
 */
@SuppressLint("SimpleDateFormat")
public class MyRemianAmatetueChildFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener, SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener, SwipeMenuListView.OnSwipeListener {
    /**
     * Backing rows for whichever adapter is current; a refresh swaps the adapter but keeps this
     * same list.
     */
    private ArrayList<AmateurGameObject> data = new ArrayList<>();
    private MyRemianAmateturChildAdapter adapter;
    private AmateurGameInfo amateurGameInfo;
    protected int page = 1;
    private SwipeMenuListView mNewsList;
    /**
     * Sent as the list request's type and compared with a broadcast's "type" extra. The no-arg
     * constructor leaves it as "" until onCreate reads the arguments.
     */
    private String TypeId = "";
    /**
     * INIT, REFRESH or LOAD, set just before each getDate call; dealResult and the no-data branch
     * read it to decide between replacing and appending.
     */
    protected int listStatus = Contants.ListStatus.INIT;
    private FinalDb finalDb;
    private String userId;
    /**
     * A 1-based page number; only the page is sent, with no page size.
     */
    private int pageIndex = 1;
    private TextView noRemind;
    private View view;
    /**
     * Set when the view is inflated and cleared by a completed lazyLoad. If the page is not
     * visible at inflation it stays true, so a later lazyLoad call can still run the setup.
     */
    private boolean isPrepared;
    public Handler handler = new Handler();
    /**
     * Sent as the type of a cancel request, separate from the TypeId used for listing.
     */
    private String remindTypeId;

    /**
     * Both values go into the fields and into the arguments Bundle, so either path through
     * onCreate ends with the same two ids.
     */
    public MyRemianAmatetueChildFragment(String TypeId, String remindTypeId) {
        this.TypeId = TypeId;
        this.remindTypeId = remindTypeId;
        Bundle args = new Bundle();
        args.putString("TypeId", TypeId);
        args.putString("remindTypeId", remindTypeId);
        setArguments(args);
    }

    /**
     * When the framework recreates the fragment it uses this constructor; onCreate then reads
     * TypeId and remindTypeId back from the arguments.
     */
    public MyRemianAmatetueChildFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remindTypeId is null when the no-arg constructor was used, and then both ids are read
        // back from the arguments.
        if (remindTypeId == null) {
            TypeId = getArguments().getString("TypeId");
            remindTypeId = getArguments().getString("remindTypeId");
        }
        // Registered for the fragment's whole life and unregistered in onDestroy; getActivity()
        // must be non-null here.
        registerRecevier();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and tries the lazy setup; later calls return the cached
        // view.
        if (view == null) {
            view = inflater.inflate(R.layout.my_remian_amatetur_child_item_fragment, container, false);
            isPrepared = true;
            lazyLoad();
        }
        // A cached view may still be attached to an earlier container, and a view can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;

    }

    private void registerRecevier() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.letu.update.free.index.remind.action");
        getActivity().registerReceiver(updateFreeRemindRecevier, mFilter);
    }

    private BroadcastReceiver updateFreeRemindRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.letu.update.free.index.remind.action")) {
                // A missing "type" extra gives null, which never equals TypeId, so no reload
                // happens. A page not shown yet has no list: it loads when first shown. The
                // reload starts again from the first page, as onRefresh does.
                if (TypeId.equals(intent.getStringExtra("type")) && mNewsList != null) {
                    listStatus = Contants.ListStatus.REFRESH;
                    pageIndex = 1;
                    getDate(null);
                }

            }
        }
    };

    /***
     * 初始化
     */
    @Override
    protected void lazyLoad() {
        // isVisible comes from the parent class. Both flags must hold, otherwise nothing is done
        // and isPrepared stays set.
        if (!isVisible || !isPrepared) {
            return;
        }
        // initView runs first because it sets userId, which the request sends, and mNewsList,
        // which the reply handler uses.
        initView(view);
        getDate(getString(R.string.LOADING));
        adapter = new MyRemianAmateturChildAdapter(getActivity(), data);
        mNewsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        isPrepared = false;
    }

    /**
     * Sends userId, TypeId, an empty status and the page number. The reply is first parsed as a
     * plain Result only to read repCode, then parsed again in full as AmateurGameInfo on success.
     */
    private void getDate(String msg) {
        params.put("userId", userId);
        params.put("type", TypeId);
        params.put("status", "");
        params.put("page", String.valueOf(pageIndex));

        httpInstance.post(Contants.HOST_URL + Contants.Code.AMATUTER_EVENT_LIST, params, new AbsHttpStringResponseListener(getActivity(), msg) {
            @Override
            public void onSuccess(int status, String result) {
                //判断是否成功
                Result tResult = AbJsonUtil.fromJson(result, Result.class);
                if (tResult.getRepCode().contains(Contants.HTTP_SUCCESS)) {
                    amateurGameInfo = AbJsonUtil.fromJson(result, AmateurGameInfo.class);
                    dealResult(amateurGameInfo);
                } else if (tResult.getRepCode().contains(Contants.HTTP_NO_DATA)) {
                    if (mNewsList.isLoading()) {
                        // No further page: the next load-more asks for this one again.
                        pageIndex -= 1;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mNewsList.stopLoadMore();
                            }
                        }, 1000);
                    }
                    // On a no-data answer to a load-more the rows stay on screen. To a first load,
                    // a refresh or a reload the rows are cleared, the refresh header stopped and
                    // the placeholder shown.
                    if (data.size() == 0) {
                        noRemind.setVisibility(View.VISIBLE);
                        mNewsList.setVisibility(View.GONE);
                    } else if (listStatus == Contants.ListStatus.REFRESH) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                        mNewsList.stopRefresh();
                        noRemind.setVisibility(View.VISIBLE);
                        mNewsList.setVisibility(View.GONE);
                    }
                } else {
                    // Any other repCode leaves the rows as they are and keeps the list in place of
                    // the placeholder.
                    noRemind.setVisibility(View.GONE);
                    mNewsList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 数据处理
     *
     * @param result
     */
    protected void dealResult(AmateurGameInfo result) {
        switch (listStatus) {
            case Contants.ListStatus.REFRESH:
                // 下拉刷新
                data.clear();
                data.addAll(result.getData().getRows());
                // REFRESH builds a new adapter over the same data list and swaps it in. The later
                // notifyDataSetChanged and the delete path then use this new instance through the
                // adapter field.
                adapter = new MyRemianAmateturChildAdapter(getActivity(), data);
                mNewsList.setAdapter(adapter);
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
        adapter.notifyDataSetChanged();
        // Asks the list to redraw after its rows changed.
        mNewsList.invalidate();
        // Rows bring the list back in place of a placeholder shown earlier.
        noRemind.setVisibility(View.GONE);
        mNewsList.setVisibility(View.VISIBLE);
    }


    @Override
    public void onLoadMore() {
        listStatus = Contants.ListStatus.LOAD;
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
        Intent intent = new Intent(getActivity(), AmateurProjectDetailsActivity.class);
        // The data index is position minus one, so list position 1 opens data[0]. The detail
        // screen gets the row's aid as "Id", its typeId as "type" and isCollect as true.
        AmateurGameObject gameObject = data.get(position - 1);
        intent.putExtra("Id", gameObject.getAid());
        intent.putExtra("type", gameObject.getTypeId());
        intent.putExtra("isCollect", true);
        startActivity(intent);
    }

    private void initView(View view) {
        finalDb = FinalDb.create(getActivity());
        // At least one UserTable row must be stored, and the first row's id is sent with every
        // list and cancel request.
        userId = finalDb.findAll(UserTable.class).get(0).getUserId();
        noRemind = (TextView) view.findViewById(R.id.noRemind);
        mNewsList = (SwipeMenuListView) view.findViewById(R.id.gameList);
        mNewsList.setOnItemClickListener(this);
        mNewsList.setMenuCreator(this);
        mNewsList.setOnMenuItemClickListener(this);
        mNewsList.setOnSwipeListener(this);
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
                deleteFreeRaceRemind(position);
                break;
        }
        return false;
    }

    /**
     * Posts a cancel for the row at position, which is used directly as a data index. The request
     * carries userId, remindTypeId as type, the row's aid as relId and isCancel "1". time joins
     * startDate and startTime with one space, so a start date D and start time T give "D T".
     */
    private void deleteFreeRaceRemind(final int position) {
        params.put("userId", userId);
        params.put("type", remindTypeId);
        params.put("relId", data.get(position).getAid());
        params.put("time", data.get(position).getStartDate() + " " + data.get(position).getStartTime());
        params.put("isCancel", "1");
        httpInstance.post(Contants.HOST_URL + Contants.Code.USER_ACTIONS, params, new AbsHttpStringResponseListener(context) {
            @Override
            public void onSuccess(int status, String result) {
                UserActionsResult mResult = AbJsonUtil.fromJson(result, UserActionsResult.class);
                if (mResult.getRepCode().contains(Contants.HTTP_SUCCESS)) {
                    // A success repCode alone is not enough: the row is removed only when data is
                    // also null, and otherwise repMsg is shown as an error.
                    if (mResult.getData() == null) {
                        MyUtilDialog.showDialog(context, SweetAlertDialog.SUCCESS_TYPE, context.getString(R.string.delete_success));
                        data.remove(position);
                        adapter.notifyDataSetChanged();
                        if (data.size() == 0) {
                            // Deleting the last row sets the no_remind text before showing the
                            // placeholder, while the no-data reply in getDate leaves the text as
                            // it is.
                            noRemind.setText(getString(R.string.no_remind));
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
        if (updateFreeRemindRecevier != null) {
            getActivity().unregisterReceiver(updateFreeRemindRecevier);
        }
    }
}
