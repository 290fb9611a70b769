/* Replacement of AndBase's AbActivity, written from the app's calls (stubs/): not the real library. */
package com.ab.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base activity of BaseActivity, BaseFragmentActivity and TimeActivity.
 * The app uses only plain FragmentActivity members through it (onCreate, setContentView,
 * getSupportFragmentManager, requestWindowFeature...), so nothing is added or overridden here:
 * onCreate sets no content view and no title bar, and setContentView is left alone.
 */
public abstract class AbActivity extends FragmentActivity {
}
