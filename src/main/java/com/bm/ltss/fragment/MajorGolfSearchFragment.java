/*
 * Offers a search box for golf races. A non-empty query opens the search-result screen, carrying
 * the query plus the race name and type id this fragment was built with; an empty one shows a tip
 * dialog. The three values come from the argument constructor and are also stored as arguments, so
 * onCreateView can restore them after a no-argument re-creation. The inflated view is cached
 * across onCreateView calls, and lazyLoad wires the input and button only once, when the fragment
 * is both visible and freshly inflated.
 */
package com.bm.ltss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.bm.ltss.activity.MajorGolfSearchResultActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;

/**
 * 高尔夫搜索
 */
public class MajorGolfSearchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Zero marks the page that sets its own visible hint in onActivityCreated.
     */
    private int viewId ;

    private View view;
    private String raceName;//前面接口传过公来的值
    private Button mSearchBtn;
    private AutoCompleteTextView mSearchTextView;
    private String type3Id;
    /**
     * True from inflation until lazyLoad has run init; it keeps init from running twice on the
     * cached view.
     */
    private boolean isPrepared;
    private MyUtilDialog dialog;

    public MajorGolfSearchFragment() {
    }

    /**
     * Fields are set directly and also copied into arguments, which survive the system re-creating
     * the fragment.
     */
    public MajorGolfSearchFragment(int viewId,String raceName,String type3Id) {
        this.viewId = viewId;
        this.raceName=raceName;
        this.type3Id=type3Id;
        Bundle args = new Bundle();
        args.putInt("viewId", viewId);
        args.putString("raceName", raceName);
        args.putString("type3Id", type3Id);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A fragment recreated by the system with the no-argument constructor reads its values back.
        if (type3Id == null && getArguments() != null) {
            viewId = getArguments().getInt("viewId");
            raceName = getArguments().getString("raceName");
            type3Id = getArguments().getString("type3Id");
        }
        // Inflates only on the first call; later calls return the same view, so its widgets and
        // listener stay wired.
        if (view == null) {
            view = inflater.inflate(R.layout.ac_major_golf_search_detail, container, false);
            isPrepared = true;
            // init runs here only if isVisible is already set; otherwise a later lazyLoad call
            // does it.
            lazyLoad();
        }
        
        /**
         * 以下代码：缓存的rootView需要判断是否已经被加过parent，
         * 如果有parent需要从parent删除，
         * 要不然会发生这个rootview已经有parent的错误。
         */
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }
    
    @Override
   protected void lazyLoad() {
           // Both flags are needed: visible means the page is showing, and prepared means the view
           // exists and has not been wired yet.
           if (!isVisible || !isPrepared) {
               return;
           }
           init(view);
           // Cleared after init so repeated visibility changes do not add listeners again.
           isPrepared = false;
   }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A page with viewId 0 gets its visible hint set here, before the base class handles
        // activity creation.
        if (viewId == 0) setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * 初始化控件
     */
    private void init(View view) {
         mSearchTextView=(AutoCompleteTextView) view.findViewById(R.id.searchContent);
         mSearchBtn=(Button) view.findViewById(R.id.searchBtn);
         mSearchBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchBtn:
                String searcRaceName=mSearchTextView.getText().toString();
                // Only a non-empty query is sent; the typed text goes as searchRaceName, beside
                // the race name and type id passed in.
                if (searcRaceName!=null&&!searcRaceName.equals("")) {
                    Intent intent =new Intent();
                    intent.putExtra("raceName", raceName);
                    intent.putExtra("searchRaceName", searcRaceName);
                    intent.putExtra("type3Id", type3Id);
                    intent.setClass(getActivity(), MajorGolfSearchResultActivity.class);
                    startActivity(intent);
                }else{
                    // A fresh dialog is built for each empty search; its confirm button only
                    // closes it.
                    dialog=new MyUtilDialog(getActivity());
                    dialog.setTitleText(getActivity().getString(R.string.tip));
                    dialog.setConfirmText(getActivity().getString(R.string.confirm));
                    dialog.isShowCancelButton();
                    dialog.setContentText(getActivity().getString(R.string.golf_search_key_empty));
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    
                }
            default:
                break;
        }
    }
}
