/*
 * Shows the system settings screen and sends every row tap through one shared click handler. Some
 * rows open other screens, while the push, cache and logout taps first show a confirmation dialog.
 * The push toggle's state is read from shared preferences on each resume and written back by the
 * push dialog's buttons. Cache cleaning clears the internal and external cache through
 * DataCleanManager, and logout deletes the stored UserTable rows before opening the login screen.
 * The dialog and dialogMsg fields are rebuilt on each tap, so their listeners always act on the
 * dialog just shown.
 */
package com.bm.ltss.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.pref.SharePrefUtil;
import com.bm.ltss.utils.DataCleanManager;

import net.tsz.afinal.FinalDb;

/**
 * 功能描述:系统设置界面
 */
@SuppressLint("CutPasteId")
public class SystemSettingActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Row containers. Each one gets this activity as its click listener in initViews, and onClick
     * tells them apart by view id.
     */
    private RelativeLayout        mRemianSettingLy, mPushMsgLy, mCleanCacheLy, mAboutLetuLy, mFeedBackLy, mCustomTelLy;
    private RelativeLayout        mModifyPwdLy,mLogoutLy;
    private ImageView             customCallImageView;
    private TextView              customTelTextView;
    private ToggleButton          isPushMsg;
    /**
     * The cache and logout prompts share dialog, and the push prompt uses dialogMsg. Each tap
     * builds a fresh instance before its listeners are set.
     */
    private MyUtilDialog dialog,dialogMsg;
    private SharePrefUtil         sharePrefUtil;
    /**
     * Holds the push setting as last read in onResume. onClick reads the toggle itself rather than
     * this field.
     */
    private boolean               isPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.ac_system_setting);
        System.out.println("<<<<<<<<<<<<<<<<<<<<<onCreate");
        MyApplication.getInstance().addActivity(this);
        // The views must be looked up here, before onResume runs, because onResume sets the toggle
        // state.
        initViews();
    }

    private void initViews() {
        // Created first because onResume uses it to read the push flag.
        sharePrefUtil = new SharePrefUtil(this);
        mRemianSettingLy = (RelativeLayout)findViewById(R.id.remianSettingLy);
        mPushMsgLy = (RelativeLayout)findViewById(R.id.pushMsgLy);
        mCleanCacheLy = (RelativeLayout)findViewById(R.id.cleanCacheLy);
        mAboutLetuLy = (RelativeLayout)findViewById(R.id.aboutLetuLy);
        mFeedBackLy = (RelativeLayout)findViewById(R.id.feedBackLy);
        mCustomTelLy = (RelativeLayout)findViewById(R.id.customTelLy);
        mModifyPwdLy= (RelativeLayout)findViewById(R.id.pwdModifylLy);
        mLogoutLy= (RelativeLayout)findViewById(R.id.logoutLy);
        // The toggle gets a click listener, not a change listener. Only user taps reach the push
        // dialog; the setChecked calls in onResume and in the dialog buttons do not.
        isPushMsg = (ToggleButton)findViewById(R.id.isPush);
        customTelTextView = (TextView)findViewById(R.id.customTel);
        customCallImageView = (ImageView)findViewById(R.id.customCall);

        mRemianSettingLy.setOnClickListener(this);
        mPushMsgLy.setOnClickListener(this);
        mCleanCacheLy.setOnClickListener(this);
        mAboutLetuLy.setOnClickListener(this);
        mFeedBackLy.setOnClickListener(this);
        mCustomTelLy.setOnClickListener(this);
        mModifyPwdLy.setOnClickListener(this);
        mLogoutLy.setOnClickListener(this);
        customCallImageView.setOnClickListener(this);
        isPushMsg.setOnClickListener(this);


    }

    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("<<<<<<<<<<<<<<<<<<<<<onStart");

    }

    @Override
    protected void initTitle() {
        setTitle(R.string.system_setting);
        setTitleLeft(R.drawable.bt_back_style);
        // The title's left image uses the same onClick handler as the rows.
        leftImgView.setOnClickListener(this);

    }
    @Override
    protected void onResume() {
        super.onResume();
       // Reloaded on every resume, so a value stored by the push dialog shows here. With no stored
       // value, the default false leaves the toggle off.
       isPush= sharePrefUtil.getBoolean(SharePrefUtil.IS_RECEVIERED,false);
        isPushMsg.setChecked(isPush);

    }

    @Override
    public void onClick(View v) {

        // Each case matches a view id registered in initViews or initTitle. Any other id falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.remianSettingLy: {
                startActivity(new Intent(SystemSettingActivity.this, RemainSettingActivity.class));
                break;
            }
            case R.id.isPush: {
                // By the time onClick runs, the toggle has already flipped, so isChecked() gives
                // the newly requested state and showPush picks its text from it. Example: the
                // toggle was off, the user taps, isChecked() is true, and the msg_push_tip1 text
                // is shown.
                showPush(isPushMsg.isChecked()).show();

                dialogMsg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        System.out.println("check===ok==" + isPushMsg.isChecked());

                        // Confirm keeps the requested state by storing the toggle's current value.
                        sharePrefUtil.setBoolean(SharePrefUtil.IS_RECEVIERED, isPushMsg.isChecked());


                        dialogMsg.dismiss();
                        // Sets the toggle to the value it already has, so it stays on the
                        // requested state.
                        isPushMsg.setChecked(isPushMsg.isChecked());

                    }
                });

                dialogMsg.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        System.out.println("check===no==" + isPushMsg.isChecked());
                        // Cancel rejects the change: the stored flag and the toggle both go back
                        // to the opposite of the tapped state. Example: the tap turned push on, so
                        // cancel stores false and unchecks the toggle.
                        sharePrefUtil.setBoolean(SharePrefUtil.IS_RECEVIERED, !isPushMsg.isChecked());

                        dialogMsg.dismiss();
                        isPushMsg.setChecked(!isPushMsg.isChecked());
                    }
                });

                break;
            }
            case R.id.cleanCacheLy: {

                //清除缓存提醒
                dialog = new MyUtilDialog(this);
                // Confirm clears the internal cache, then the external cache, then shows a success
                // message before closing this prompt.
                dialog.setTitleText(getString(R.string.clean_cache));
                dialog.setContentText(getString(R.string.clean_cache_msg_tip));
                dialog.setConfirmText(getString(R.string.confirm));
                dialog.setCancelText(getString(R.string.cancelBtn));
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        DataCleanManager.cleanInternalCache(SystemSettingActivity.this);
                        DataCleanManager.cleanExternalCache(SystemSettingActivity.this);
                        MyUtilDialog.showDialog(SystemSettingActivity.this, SweetAlertDialog.SUCCESS_TYPE, getString(R.string.clean_cache_success));
                        dialog.dismiss();
                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The parameter named dialog hides the field, so this dismisses the dialog
                        // that was cancelled.
                        dialog.dismiss();
                    }
                });
                dialog.show();

                break;
            }
            case R.id.aboutLetuLy: {
                startActivity(new Intent(SystemSettingActivity.this, AboutLetuActivity.class));
                break;
            }
            case R.id.feedBackLy: {
                startActivity(new Intent(SystemSettingActivity.this, FeedbackActivity.class));
                break;
            }
            case R.id.customCall: {
    			/* 调用拨号程序 */
                Intent myIntentDial = new Intent("android.intent.action.CALL", Uri.parse("tel:" + customTelTextView.getText()
                        .toString()));
                startActivity(myIntentDial);
                break;
            }
            case R.id.pwdModifylLy: {
                startActivity(new Intent(SystemSettingActivity.this, ModifyPasswordActivity.class));
                break;
            }
            case R.id.logoutLy:{
                // Logout reuses the dialog field, replacing any earlier cache prompt instance.
                dialog = new MyUtilDialog(this);
                dialog.setTitleText(getString(R.string.tip));
                dialog.setContentText(getString(R.string.logout_msg_tip));
                dialog.setConfirmText(getString(R.string.confirm));
                dialog.setCancelText(getString(R.string.cancelBtn));
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Every UserTable row is deleted before the login screen opens, so no
                        // stored user is left behind. The login screen starts a cleared task, so
                        // no logged-in screen stays behind it.
                        FinalDb finalDb = FinalDb.create(SystemSettingActivity.this);
                        finalDb.deleteAll(UserTable.class);

                        startActivity(new Intent(SystemSettingActivity.this, LoginActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        dialog.dismiss();
                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            }
            case R.id.left_view: {
                // Closes this screen without setting a result.
                finish();
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
    /**
     * Builds the push prompt but does not show it; the caller shows it and then sets both button
     * listeners. When isCheck is true the user is turning push on and gets a titled prompt with
     * msg_push_tip1; when false, an untitled prompt with msg_push_tip. Both prompts can be
     * cancelled with the back key but not by a touch outside.
     */
    public MyUtilDialog showPush(boolean isCheck) {

        dialogMsg = new MyUtilDialog(this);
        if(isCheck){
            dialogMsg.setTitleText(getString(R.string.msg_push));
            dialogMsg.setContentText(getString(R.string.msg_push_tip1));
            dialogMsg.setConfirmText(getString(R.string.confirm));
            dialogMsg.setCancelText(getString(R.string.cancelBtn));

            dialogMsg.setCancelable(true);
            dialogMsg.setCanceledOnTouchOutside(false);

        }else{
            dialogMsg.setTitleText("");
            dialogMsg.setContentText(getString(R.string.msg_push_tip));
            dialogMsg.setConfirmText(getString(R.string.confirm));
            dialogMsg.setCancelText(getString(R.string.cancelBtn));
            dialogMsg.setCancelable(true);
            dialogMsg.setCanceledOnTouchOutside(false);
        }

        return dialogMsg;
    }
}
