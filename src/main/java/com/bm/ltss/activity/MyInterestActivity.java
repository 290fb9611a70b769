/*
 * Second step of registration. It shows a checklist of interests and posts the phone number and
 * passwords received in the intent, together with the chosen interest ids. initViewContent builds
 * one map per entry of the Contants interest arrays with the first entry preselected, and
 * onItemClick keeps the comma-separated items string in step with the isCheck flags. Pressing next
 * stores items in preferences and posts the registration. On success it replaces the local
 * UserTable rows with the new member and opens the main screen.
 */
package com.bm.ltss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.MyInterestAdapter;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.RegisterResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.pref.SharePrefUtil;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Description: 个人兴趣<br>
 */
public class MyInterestActivity extends TitleBarActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView mInterestListView;
    private List<HashMap<Object, Object>> mInterestList;
    private Button mNextBtn;
    private SharePrefUtil mPrefUtil;
    private MyInterestAdapter myInterestAdapter;

    /**
     * Read from the launching intent and sent unchanged as telephone, password and cfmPwd.
     */
    private String telNum;
    private String password;
    private String confirmPwd;
    private HashMap<Object, Object> itemMap;
    private HashMap<Object, Object> chooseItemMap;
    private int ChoosePosition;
    private String interestItem;
    private FinalDb finalDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.ac_myinterest);
        MyApplication.getInstance().addActivity(this);
        initViews();
        initViewContent();
    }

    private void initViews() {
        finalDb = FinalDb.create(this);
        Intent intent = getIntent();
        telNum = intent.getStringExtra("telNum");
        password = intent.getStringExtra("password");
        confirmPwd = intent.getStringExtra("confirmPwd");
        mNextBtn = (Button) findViewById(R.id.next);
        mInterestListView = (ListView) findViewById(R.id.interstList);
        mInterestListView.setOnItemClickListener(this);
        mNextBtn.setOnClickListener(this);
    }

    private void initViewContent() {
        mPrefUtil = new SharePrefUtil(this);
        mInterestList = new ArrayList<>();
        HashMap<Object, Object> itemMap;
        // INTETEST_ICONS and INTETEST_IDS are read with the same index, so each must be at least
        // as long as INTETEST_TITLES.
        for (int i = 0; i < Contants.INTETEST_TITLES.length; i++) {
            itemMap = new HashMap<>();
            // Row 0 starts checked and items starts as its id, so items and the isCheck flags
            // agree before any tap.
            if (i == 0) {
                ChoosePosition = i;
                itemMap.put("img", Contants.INTETEST_ICONS[i]);
                itemMap.put("title", Contants.INTETEST_TITLES[i]);
                itemMap.put("hobbyId", Contants.INTETEST_IDS[i]);
                itemMap.put("isCheck", true);
                items = Contants.INTETEST_IDS[i];
            } else {
                itemMap.put("img", Contants.INTETEST_ICONS[i]);
                itemMap.put("title", Contants.INTETEST_TITLES[i]);
                itemMap.put("hobbyId", Contants.INTETEST_IDS[i]);
                itemMap.put("isCheck", false);
            }
            mInterestList.add(itemMap);
        }
        // onItemClick changes these maps in place and then calls notifyDataSetChanged, so the
        // adapter's rows follow isCheck.
        myInterestAdapter = new MyInterestAdapter(this, mInterestList);
        mInterestListView.setAdapter(myInterestAdapter);

    }

    @Override
    protected void initTitle() {
        setTitleLeft(R.drawable.bt_back_style);
        leftImgView.setOnClickListener(this);
        setTitle(R.string.kandian_zixun);
    }

    /**
     * Comma-separated ids of the checked rows, for example "1,3". The field initializer runs
     * before onCreate, so initViewContent replaces this empty value.
     */
    private String items = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:

                // items is saved to preferences before the request is sent, so it is stored even
                // when registration fails.
                mPrefUtil.setString(SharePrefUtil.HOBBYS, items);
                params.put("telephone", telNum);
                params.put("password", password);
                params.put("cfmPwd", confirmPwd);
                params.put("items", items);
                httpInstance.post(Contants.HOST_URL
                        + Contants.Code.REGISTER_NEXT, params,
                        new AbsHttpStringResponseListener(this,
                                getString(R.string.register_loading)) {


                            @Override
                            public void onSuccess(int i, String s) {
                                RegisterResult result = AbJsonUtil.fromJson(
                                        s, RegisterResult.class);
                                String reqCode = result.getRepCode();
                                String reqMsg = result.getRepMsg();
                                if (reqCode
                                        .contains(Contants.HTTP_SUCCESS)) {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            getString(R.string.register_success),
                                            Toast.LENGTH_SHORT).show();

                                    // Clearing the table before saving leaves one UserTable row
                                    // for the new member, which MyCustomActionDetailActivity reads
                                    // with get(0).
                                    finalDb.deleteAll(UserTable.class);
                                    UserTable userTable = new UserTable();
                                    userTable.setUserId(result
                                            .getMemberId() + "");
                                    userTable
                                            .setAlias(("LETU_" + result.getMemberId()));
                                    finalDb.save(userTable);


                                    // 注册成功，跳入主页面
                                    startActivity(new Intent(
                                            MyInterestActivity.this,
                                            MainFragmentActivity.class));
                                    finish();
                                } else {
                                    MyUtilDialog.showDialog(
                                            MyInterestActivity.this,
                                            SweetAlertDialog.ERROR_TYPE,
                                            reqMsg);
                                }
                            }

                            @Override
                            public void onFailure(int i, String s, Throwable throwable) {
                                // Removes the listener's loading dialog before the error dialog
                                // appears.
                                AbDialogUtil.removeDialog(MyInterestActivity.this);
                                MyUtilDialog.showDialog(
                                        MyInterestActivity.this,
                                        SweetAlertDialog.ERROR_TYPE,
                                        getString(R.string.register_fail));
                            }
                        });
                break;
            case R.id.left_view:
                finish();
                break;
        }

    }

    /**
     * Toggles the tapped row's isCheck, adds or removes its id in items, then tidies leftover
     * separators. Ids are matched with String.contains, which is a substring test.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        itemMap = mInterestList.get(position);
        String curSeletedId = itemMap.get("hobbyId").toString();
        if ((boolean) itemMap.get("isCheck")) {
            itemMap.put("isCheck", false);
            if (items.contains(curSeletedId)) {
                // The id is swapped for a space and then " ," is dropped. With ids 1, 2 and 3,
                // removing 2 gives "1, ,3" and then "1,3". Removing 1 from "1,2" gives " ,2" and
                // then "2".
                items = items.replace(curSeletedId, " ");
                items = items.replaceAll(" ,", "");
            }
        } else {
            itemMap.put("isCheck", true);
            if (!items.contains(curSeletedId)) {
                // An empty items takes the id alone, otherwise a comma goes before it. For
                // example, "1" plus 3 gives "1,3".
                if (items == null || items.equals("")) {
                    items = itemMap.get("hobbyId").toString();
                } else {
                    items += ",";
                    items += itemMap.get("hobbyId").toString();
                }
            }
        }

        // This also cleans the add case. After the only id is removed, items is " ", so adding 3
        // gives " ,3", which becomes "3".
        items = items.replaceAll(" ,", "");
        // Removing the last id leaves a trailing separator. For example, "1,2" minus 2 gives "1,
        // ". lastIndexOf(",") finds the ", " and the replace strips it, giving "1".
        if (items.length() != 1) {
            String endStr = items.substring(items.lastIndexOf(","));
            if (endStr.equals(", ")) {
                items = items.replaceAll(" ,", "").replace(items.substring(items.lastIndexOf(",")),
                        "");
            }
        }

        ChoosePosition = position;
        myInterestAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
