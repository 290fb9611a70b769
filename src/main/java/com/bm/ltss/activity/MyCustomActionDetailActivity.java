/*
 * Shows one user-defined entry (title, content, address, date, time) fetched from the server and
 * lets the user edit and resubmit it. onCreate reads the stored user and the intent's id, then
 * getDate posts that id, and a successful reply reaches dealResult, which fills the form. The form
 * starts read-only, and the isEdit counter makes the first modify press only switch to editing,
 * while later complete presses validate and call setMyAction. The date and time popups report back
 * through DateHandler and TagHandler, which write into dateText and timeText. A successful save
 * broadcasts an update chosen by type and closes the screen.
 */
package com.bm.ltss.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.DatePicPop;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.TimePickerPop;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.MyCustomActionDetailResult;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.utils.Contants;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Both Handlers below are anonymous inner classes, so each holds a reference to this activity
 * while messages are queued.
 */
@SuppressLint("HandlerLeak")
public class MyCustomActionDetailActivity extends ParentActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_custom_action_detail);
        MyApplication.getInstance().addActivity(this);
        // initViews must run before getDate, because getDate posts actionId, which initViews reads
        // from the intent, and its reply writes into the views initViews looks up.
        initViews();
        getDate(getString(R.string.LOADING));
    }
    private EditText titleText, contentText, addressText;
    private TextView dateText, timeText, modifyBut, cancelBut, completeBut;
    /**
     * The str fields are scratch copies read in onClick. type starts as the intent extra and is
     * replaced by the server's value in dealResult.
     */
    private String actionId, userId, strTitle, strAddress, strContent, strTime, strDate, type;
    private FinalDb finalDb;
    private LinearLayout chooseTimeLayout;
    private void initViews() {
        finalDb = FinalDb.create(this);
        List<UserTable> users = finalDb.findAll(UserTable.class);
        // Uses the first stored UserTable row, so an empty table makes get(0) throw and a user
        // must be saved before this screen opens. userId is later sent as memberId.
        userId = users.get(0).getUserId();

        actionId = getIntent().getStringExtra("Id");
        type = getIntent().getStringExtra("type");
        titleText = (EditText) findViewById(R.id.titleText);
        contentText = (EditText) findViewById(R.id.contentText);
        addressText = (EditText) findViewById(R.id.addressText);
        dateText = (TextView) findViewById(R.id.dateText);
        timeText = (TextView) findViewById(R.id.timeText);

        modifyBut = (TextView) findViewById(R.id.modifyBut);
        cancelBut = (TextView) findViewById(R.id.cancelBut);
        completeBut = (TextView) findViewById(R.id.completeBut);
        chooseTimeLayout = (LinearLayout) findViewById(R.id.ChooseTimeLayout);
        modifyBut.setOnClickListener(this);
        cancelBut.setOnClickListener(this);
        dateText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        chooseTimeLayout.setOnClickListener(this);
        completeBut.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so these calls must come after the listeners
        // are set. Until modify is pressed, taps on complete, date and time do not reach onClick.
        completeBut.setClickable(false);
        dateText.setClickable(false);
        timeText.setClickable(false);
    }

    private void getDate(String msg) {
        // params and httpInstance are not declared in this class and come from ParentActivity.
        // setMyAction fills the same params map later and sets eid again.
        params.put("eid", actionId);
        httpInstance.post(Contants.HOST_URL
                + Contants.Code.CUSTOM_DETAILS, params,
                new AbsHttpStringResponseListener(this, msg) {
                    @Override
                    public void onSuccess(int arg0, String arg1) {
                        MyCustomActionDetailResult result = AbJsonUtil
                                .fromJson(arg1, MyCustomActionDetailResult.class);
                        // The success test is contains, not equals, so any repCode that includes
                        // HTTP_SUCCESS counts. Any other reply leaves the form empty and shows
                        // nothing.
                        if (result.getRepCode().contains(
                                Contants.HTTP_SUCCESS)) {
                            dealResult(result);
                        }
                    }
                });
    }

    /**
     * Copies the reply into the views and overwrites type, which setMyAction later sends and uses
     * to pick its broadcast.
     */
    protected void dealResult(MyCustomActionDetailResult result) {
        titleText.setText(result.getData().getTitle());
        contentText.setText(result.getData().getContent());
        addressText.setText(result.getData().getAddress());
        dateText.setText(result.getData().getEdate());
        timeText.setText(result.getData().getEdatetime());
        type = result.getData().getType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBut:
                // isEdit is 1 until the first modify press, so cancel simply closes a read-only
                // screen. After that it asks for confirmation unless title, address, content and
                // time are all empty.
                if (isEdit > 1) {
                    strTitle = titleText.getText().toString();
                    strAddress = addressText.getText().toString();
                    strContent = contentText.getText().toString();
                    strTime = timeText.getText().toString();

                    // dateText is not part of this test, so a form holding only a date still
                    // closes at once.
                    if (TextUtils.isEmpty(strTitle) && TextUtils.isEmpty(strAddress) && TextUtils.isEmpty(strContent) && TextUtils.isEmpty(strTime)) {
                        finish();
                    } else {
                        Cancel();
                    }
                } else {
                    finish();
                }

                break;
            case R.id.modifyBut:
                titleText.setFocusable(true);
                titleText.setFocusableInTouchMode(true);

                contentText.setFocusable(true);
                contentText.setFocusableInTouchMode(true);

                addressText.setFocusable(true);
                addressText.setFocusableInTouchMode(true);

                dateText.setFocusable(true);
                dateText.setFocusableInTouchMode(true);

                timeText.setFocusable(true);
                timeText.setFocusableInTouchMode(true);

                chooseTimeLayout.setFocusable(true);
                chooseTimeLayout.setFocusableInTouchMode(true);

                modifyBut.setVisibility(View.GONE);
                completeBut.setVisibility(View.VISIBLE);
                dateText.setClickable(true);
                timeText.setClickable(true);
                chooseTimeLayout.setClickable(true);
                completeBut.setClickable(true);

            // modifyBut has no break and arrives here too, with isEdit still 1, so nothing is
            // saved and isEdit becomes 2. Only the next complete press validates and saves.
            case R.id.completeBut:
                if (isEdit > 1) {
                    strContent = contentText.getText().toString();
                    strTime = timeText.getText().toString();
                    // Only content and time gate the save, so an empty title or date still goes to
                    // setMyAction. When content or time is empty, isNull reports the first empty
                    // field.
                    if (!TextUtils.isEmpty(strContent) && !TextUtils.isEmpty(strTime)) {
                        setMyAction(null);
                    } else {
                        isNull();
                    }
                }
                // isEdit rises on every pass, whether or not a save happened. For example, modify
                // takes it from 1 to 2, a failing complete from 2 to 3, and a valid complete from
                // 3 to 4 and sends the form.
                isEdit++;
                break;

            case R.id.dateText:
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(contentText.getWindowToken(), 0); //强制隐藏键盘
                imm1.hideSoftInputFromWindow(addressText.getWindowToken(), 0);
                // DatePicPop returns the picked date to DateHandler as what GET_DATE, with the value
                // under the bundle key "GetDate".
                datePickerPop = new DatePicPop(this, DateHandler);
                datePickerPop.showWindow(dateText);
                break;
            case R.id.timeText:
                // The time picker reports back through TagHandler instead, using the same what GET_DATE
                // and "GetDate" key. It is anchored to dateText.
                timePickerPop = new TimePickerPop(this, TagHandler);
                timePickerPop.showWindow(dateText);
                break;
            default:
                break;
        }
    }

    private MyUtilDialog dialog;
    /**
     * Edit-mode counter. 1 means read-only, and any value above 1 means modify has been pressed.
     * Both cancel and complete test it with > 1.
     */
    private int isEdit = 1;

    /**
     * Confirm discards the edits by closing the activity, while cancelling the dialog only
     * dismisses it and keeps the form. The dialog field is shared with isNull and setMyAction, so
     * it holds only the most recently built dialog.
     */
    private void Cancel() {
        dialog = new MyUtilDialog(this);
        dialog.setTitleText(getString(R.string.add_remind));
        dialog.setContentText(getString(R.string.cancel_modify_content));
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setCancelText(getString(R.string.cancelBtn));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Checks title, content, date and time in that order and shows the message for the first empty
     * one. For example, with the title filled and content and date empty, the content message is
     * shown. The only caller reaches here when content or time is empty, so the loop always finds
     * an entry and shows the dialog.
     */
    private void isNull() {
        String[] strMsg = new String[]{titleText.getText().toString(), contentText.getText().toString(), dateText.getText().toString(), timeText.getText().toString()};
        dialog = new MyUtilDialog(this);
        dialog.setTitleText(getString(R.string.add_remind));
        dialog.setContentText(getString(R.string.content_not_null));
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.isShowCancelButton();
        dialog.setCancelText(null);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.dismiss();
            }
        });

        for (int i = 0; i < strMsg.length; i++) {
            if (TextUtils.isEmpty(strMsg[i])) {
                String msg = null;
                if (i == 0) msg = "标题不能为空";
                if (i == 1) msg = "内容不能为空";
                if (i == 2) msg = "日期不能为空";
                if (i == 3) msg = "时间不能为空";

                dialog.setContentText(msg);
                dialog.show();
                break;
            }
        }
    }

    /**
     * Sends the whole form plus eid, memberId and type, so the server identifies the edited entry
     * by actionId. The only caller passes null for msg.
     */
    private void setMyAction(String msg) {
        params.put("title", titleText.getText().toString());
        params.put("eid", actionId);
        params.put("content", contentText.getText().toString());
        params.put("edatetime", timeText.getText().toString());
        params.put("edate", dateText.getText().toString());
        params.put("address", addressText.getText().toString());
        params.put("memberId", userId);
        params.put("type", type);
        httpInstance.post(Contants.HOST_URL
                        + Contants.Code.CALENDER_CUSTOM, params,
                new AbsHttpStringResponseListener(this, msg) {

                    @Override
                    public void onSuccess(int arg0, final String arg1) {
                        Result result = AbJsonUtil.fromJson(arg1, Result.class);
                        if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
                            dialog = new MyUtilDialog(MyCustomActionDetailActivity.this);
                            dialog.setTitleText(getString(R.string.add_remind));
                            dialog.setContentText(getString(R.string.modify_success));
                            dialog.setConfirmText(getString(R.string.confirm));
                            // Back cannot dismiss this dialog, so the broadcast and finish in the
                            // confirm handler always run once it is shown.
                            dialog.setCancelable(false);
                            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    dialog.dismiss();
                                    // type "1" sends the first action and any other non-empty type
                                    // sends the second, both with the date text as "date". A null
                                    // or empty type sends the third action with no extras. For
                                    // example, type "2" and date d send the second action carrying
                                    // d.
                                    if (type != null && !type.equals("")) {
                                        if (type.equals("1")) {
                                            Intent intent = new Intent("com.letu.update.major.index.custom.action");
                                            intent.putExtra("date", dateText.getText().toString());
                                            sendBroadcast(intent);
                                        } else {
                                            Intent intent = new Intent("com.letu.update.free.index.custom.action");
                                            intent.putExtra("date", dateText.getText().toString());
                                            sendBroadcast(intent);
                                        }
                                    } else {
                                        Intent intent = new Intent("com.letu.update.remind.action");
                                        sendBroadcast(intent);
                                    }
                                    finish();
                                }
                            });
                            dialog.show();

                        } else {
                            // The server's failure text goes through DateHandler case FAIR to show
                            // the dialog. msg.obj must not be null, because the handler calls
                            // toString() on it.
                            Message msg = new Message();
                            msg.what = FAIR;
                            msg.obj = result.getRepMsg();
                            DateHandler.sendMessage(msg);
                        }
                    }
                });
    }

    private DatePicPop datePickerPop;
    private TimePickerPop timePickerPop;

    private final static int SUCESS = 1;
    private final static int FAIR = 2;
    /**
     * Only what GET_DATE is handled: the chosen time string read from the bundle key "GetDate". Other
     * codes are ignored.
     */
    private Handler TagHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String getTagText;

            switch (msg.what) {
                case Contants.GET_DATE:
                    // The value is read as Object and cast, so the popup must store a String under
                    // "GetDate".
                    getTagText = (String) msg.getData().get("GetDate");

                    timeText.setText(getTagText);

                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Cases SUCESS and FAIR show the text in msg.obj as a success or an error dialog.
     * Case GET_DATE writes the picked date from the bundle key "GetDate".
     */
    private Handler DateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String getTagText;

            switch (msg.what) {
                case SUCESS:
                    getTagText = msg.obj.toString();

                    MyUtilDialog.showDialog(MyCustomActionDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE, getTagText);
                    break;
                case FAIR:
                    getTagText = msg.obj.toString();

                    MyUtilDialog.showDialog(MyCustomActionDetailActivity.this, SweetAlertDialog.ERROR_TYPE, getTagText);
                    break;
                case Contants.GET_DATE:
                    getTagText = (String) msg.getData().get("GetDate");

                    dateText.setText(getTagText);

                    break;
                default:
                    break;
            }

        };
    };


}
