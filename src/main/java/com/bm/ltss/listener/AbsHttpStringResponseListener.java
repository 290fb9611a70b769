/*
 * Base listener for string HTTP responses that shows a loading dialog while a request runs. A
 * start message, given as text or as a string resource id, makes onStart open a MyLoadingDialog.
 * onFailure marks that dialog as failed, and onFinish marks it successful unless a failure came
 * first. The outcome shown depends on onFailure running before onFinish.
 */
package com.bm.ltss.listener;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ab.http.AbStringHttpResponseListener;
import com.bm.ltss.customview.MyLoadingDialog;

/**
 * @ClassName: AbsHttpStringResponseListener
 * @Description: 字符串加载提示框抽类
 */
@SuppressLint("NewApi")
public abstract class AbsHttpStringResponseListener extends AbStringHttpResponseListener {
    private MyLoadingDialog myLoadingDialog;
    protected Context context;
    protected String start = null;
    protected String failure = null;
    /**
     * Stays true until onFailure runs while a dialog exists; onFinish skips the success call while
     * it is false and then sets it back to true for the next request.
     */
    private boolean isError = true;

    public AbsHttpStringResponseListener(Context context, String start, String failure) {
        this.context = context;
        if (start != null) {
            this.start = start;
        }
        if (failure != null) {
            this.failure = failure;
        }
    }

    public AbsHttpStringResponseListener(Context context) {
        this(context, null, null);
        this.context = context;
    }

    public AbsHttpStringResponseListener(Context context, String start) {
        this(context, start, null);
        this.context = context;
    }

    public AbsHttpStringResponseListener(Context context, int start) {
        this(context, context.getString(start));
        this.context = context;
    }

    public AbsHttpStringResponseListener(Context context, int start, int failure) {
        this(context, context.getString(start), context.getString(failure));
    }

    @Override
    public void onStart() {
        // With start null, onStart creates no dialog, so the other callbacks have nothing to
        // update.
        if (start != null) {
            myLoadingDialog = new MyLoadingDialog(context);
            myLoadingDialog.ShowMyDialog(start);
        }
    }

    @Override
    public void onFinish() {
        if (myLoadingDialog != null&&isError) {
            myLoadingDialog.RequestSuccess();
        }
        isError = true;
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error) {
    	if (myLoadingDialog != null) {
        	myLoadingDialog.RequestError();
        	isError = false;
        }
    }

}
