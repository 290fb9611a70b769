/*
 * Exposes the app's custom push-message permission name as a constant.
 */
package com.bm.ltss.activity;

public final class Manifest {
    public static final class permission {
        /**
         *自定义权限，包名+permission
         */
        public static final String JPUSH_MESSAGE = "com.bm.ltss.activity.permission.JPUSH_MESSAGE";
    }
}
