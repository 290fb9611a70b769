/*
 * A String-typed AbstractSpinerAdapter that only passes the context to its superclass.
 */
package com.bm.ltss.spinner.custom;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {
	public NormalSpinerAdapter(Context context) {
		super(context);
	}
}
