/*
 * Runs a paged search for videos and shows the hits in a pull-to-refresh list, opening a player
 * for a tapped row. The search terms come from the four-argument constructor and are also kept in
 * the arguments bundle, so onCreateView can restore them when the fragment was made with the
 * no-argument constructor. onCreateView inflates the view once and calls lazyLoad, which wires the
 * list and fetches page 1 only while both isVisible and isPrepared hold. Pull actions set
 * listStatus and pageIndex before getDate posts. dealResult then uses listStatus to replace or
 * append rows in data, the list the adapter shows.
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

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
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

public class AmateurSearchVideoFragment extends  BaseFragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener {

    /**
     * Root view, inflated once and returned from every later onCreateView after it is detached
     * from any old parent.
     */
    private View view;
    private XListView mListView;
    private ArrayList<AmateurInfoObject> data = new ArrayList<AmateurInfoObject>();
    private AmateurChildVideoAdapter adapter;                    //列表适配器
    private AmateurInfoBean amateurInfoBean;                    //列表返回值
    /**
     * Chooses how dealResult merges a reply: INIT and REFRESH replace data, LOAD appends.
     * onRefresh and onLoadMore set it before each request, and it keeps its last value until the
     * next one.
     */
    protected int listStatus = Contants.ListStatus.INIT;                                 //列表状态值
    /**
     * A 1-based page number sent as "page". onRefresh resets it to 1 and onLoadMore raises it
     * first, so the first load-more asks for page 2 and the second for page 3, with size 10.
     */
    private int pageIndex = 1;                                    //列表页码
    private int pageSize = 10;                                     //列表每页显示的个数
    /**
     * Delays the stop of the list's refresh header and load-more footer by 1000 ms after a reply.
     */
    public Handler handler = new Handler();

    private String ProjectId;                           //项目ID
    private String TimeZone;                          //区域类型
    private String City;                                  //选择的城市
    private String IndexWord;                       //搜索关键字

    private TextView  noResult;                  //没有搜索到数据
    /**
     * Set when the root view is first inflated; lazyLoad clears it after the first load.
     */
    private boolean isPrepared;                //判断页面是否初始化完毕
    public AmateurSearchVideoFragment(){

    }

    /**
     * Keeps the search terms in fields for this instance and in the arguments bundle under the
     * same keys, which onCreateView reads back when ProjectId is null.
     */
    public AmateurSearchVideoFragment(String ProjectId,String TimeZone,String City,String IndexWord){
        this.ProjectId=ProjectId;
        this.TimeZone=TimeZone;
        this.City=City;
        this.IndexWord=IndexWord;
        Bundle args = new Bundle();
        args.putString("ProjectId", ProjectId);
        args.putString("TimeZone", TimeZone);
        args.putString("City", City);
        args.putString("IndexWord", IndexWord);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null ProjectId marks an instance made by the no-argument constructor. The four terms
        // are then read from the arguments, and each one becomes null if its key is absent.
        if (ProjectId == null && getArguments() != null) {
            ProjectId = getArguments().getString("ProjectId");
            TimeZone = getArguments().getString("TimeZone");
            City = getArguments().getString("City");
            IndexWord = getArguments().getString("IndexWord");
        }

        // The root view is inflated only once and kept in view; later calls reuse it, so initView
        // and the first load are not repeated from here.
        if (view == null) {
            view = inflater.inflate(R.layout.amateur_search_video_fragment, container, false);
            isPrepared=true;
            lazyLoad();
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

        // Runs at most once per prepared view: isPrepared is cleared after the first load, so
        // later visibility changes do not refetch or rewire the list.
        if(isVisible&&isPrepared){

            initView(view);
            getDate(getString(R.string.LOADING));
            isPrepared=false;
        }

    }

    private void initView(View view) {
        noResult=(TextView)view.findViewById(R.id.noResult);
        mListView = (XListView)view.findViewById(R.id.AmateurSearchVideoListView);
        mListView.setOnItemClickListener(this);             //列表按钮触发事件
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
    }
    /**
     * 获取数据
     * @param msg
     */
    private void getDate(String msg) {
        // Builds fresh params for every request. type1Id and isVideo are fixed at "1", type2Id
        // carries ProjectId and title carries IndexWord, while City and TimeZone are only printed,
        // not sent.
        httpInstance=AbHttpUtil.getInstance(getActivity());
        params=new AbRequestParams();
        params.put("type1Id","1");
        params.put("type2Id",ProjectId);
        params.put("title",IndexWord);
        params.put("isVideo","1");
        params.put("page",String.valueOf(pageIndex));
        params.put("size",String.valueOf(pageSize));
        System.out.println("<<<<<ProjectId is "+ProjectId+";city is "+City+";TimeZone is "+TimeZone+";IndexWord is "+IndexWord);
        // msg is handed to the response listener; the first load passes the loading text and the
        // pull actions pass null.
        httpInstance.post(Contants.HOST_URL+Contants.Code.AMATEUR_SEARCH_INFO, params, new AbsHttpStringResponseListener(getActivity(), msg)
        {
            @Override
            public void onSuccess(int statusCode, String content) {
                // The reply is first parsed as a bare Result to read repCode, and only a success
                // code leads to a second parse of the same text into AmateurInfoBean. A code that
                // matches neither success nor no-data changes nothing on screen.
                Result result  = AbJsonUtil.fromJson(content, Result.class);
                if(result.getRepCode().contains(Contants.HTTP_SUCCESS)){
                    //代表有数据
                    amateurInfoBean= AbJsonUtil.fromJson(content, AmateurInfoBean.class);
                    dealResult(amateurInfoBean);
                }else if(result.getRepCode().contains(Contants.HTTP_NO_DATA)){  //没有数据
                    // The load-more footer is stopped one second later, and only if a load-more is
                    // running.
                    if(mListView.isLoading())  {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mListView.stopLoadMore();
                            }
                        }, 1000);
                    }
                    // A refresh that finds nothing ends its header too and drops the old rows, so
                    // the empty message below shows, as after a first load with no data.
                    if(listStatus==Contants.ListStatus.REFRESH){
                        data.clear();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mListView.stopRefresh();
                            }
                        }, 1000);
                    }
                    // With no data returned to a load-more, rows from earlier pages stay on
                    // screen; the empty message shows only when no rows are left.
                    if(data.size()==0){
                        noResult.setVisibility(View.VISIBLE);
                        noResult.setText(getString(R.string.no_search_result));
                        mListView.setVisibility(View.GONE);
                    }else{
                        noResult.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 数据处理
     * @param result
     */
    protected void dealResult(AmateurInfoBean result) {

        // Each branch filters empty rows through initList first. For example, a LOAD reply of 10
        // rows with 2 fully empty ones adds 8 rows to data, and the footer stops one second later;
        // INIT stops no header or footer.
        switch (listStatus) {
            case Contants.ListStatus.REFRESH: {           //下拉刷新
                ArrayList<AmateurInfoObject> lists=initList(result);

                data.clear();
                data.addAll(lists);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.stopRefresh();
                    }
                }, 1000);
            }
            break;
            case Contants.ListStatus.LOAD: {        //点击加载下一页
                ArrayList<AmateurInfoObject> lists=initList(result);
                data.addAll(lists);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.stopLoadMore();

                    }
                }, 1000);
            }
            break;
            case Contants.ListStatus.INIT: { //第一次页面加载
                ArrayList<AmateurInfoObject> lists=initList(result);

                data.clear();
                data.addAll(lists);
            }
            break;

            default:
                break;
        }
        // The adapter is created once over the data list itself, so later changes need only
        // notifyDataSetChanged. An empty data list, such as a first page whose rows were all
        // empty, hides the list and shows the no-result text.
        if(data!=null&&data.size()>0){
            if (adapter == null){
                adapter = new AmateurChildVideoAdapter(getActivity(), data);
                mListView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }

            noResult.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }else{
            noResult.setVisibility(View.VISIBLE);
            noResult.setText(getString(R.string.no_search_result));
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * 去除为空的数据
     * @param result
     * @return
     */
    private ArrayList<AmateurInfoObject> initList(AmateurInfoBean result) {

        // Filters the reply's own row list in place. A row is dropped only when all four video
        // fields (image, title, link and source) are null or empty, and a row with any one of them
        // set is kept. Removing through the iterator avoids a ConcurrentModificationException.
        ArrayList<AmateurInfoObject> lists=result.getData().getRows();
        Iterator<AmateurInfoObject> iterator = lists.iterator();
        while (iterator.hasNext()) {
            AmateurInfoObject amateurInfoObject = iterator.next();
            if (TextUtils.isEmpty(amateurInfoObject.getVideoImg()) && TextUtils.isEmpty(amateurInfoObject.getVideoTitle()) && TextUtils.isEmpty(amateurInfoObject.getVideoLink()) && TextUtils.isEmpty(amateurInfoObject.getVideoSource())) {
                iterator.remove();
            }
        }
        return lists;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position is one ahead of the data index, so position 1 maps to data.get(0).
        AmateurInfoObject amateurInfoObject=data.get(position-1);
        String shareLink=amateurInfoObject.getVideoLink();
        // Only a non-null, non-empty link opens VideoPlayActivity with title, image, link and
        // source extras; otherwise a tip dialog reports that the video has no link.
        if (shareLink != null&&!shareLink.equals("")) {
            Intent intent = new Intent(getActivity(),VideoPlayActivity.class);
            intent.putExtra("Title", amateurInfoObject.getVideoTitle());
            intent.putExtra("shareImg", amateurInfoObject.getVideoImg());
            intent.putExtra("shareLink", shareLink);
            intent.putExtra("resource", amateurInfoObject.getVideoSource());
            startActivity(intent);
        }else {
            MyUtilDialog dialogTip= new MyUtilDialog(getActivity());
            dialogTip.setTitleText(getString(R.string.tip));
            dialogTip.setConfirmText(getString(R.string.confirm));
            dialogTip.isShowCancelButton();
            dialogTip.setContentText(getString(R.string.no_video_link));
            dialogTip.show();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 1, and dealResult will replace data rather than append to it.
        listStatus = Contants.ListStatus.REFRESH;
        pageIndex = 1;
        getDate(null);
    }

    @Override
    public void onLoadMore() {
        // pageIndex is raised before the request and is not lowered when the reply has no data, so
        // the next load-more asks for the page after that.
        listStatus = Contants.ListStatus.LOAD;
        pageIndex++;
        getDate(null);
    }

}
