/*
 * Static entry point that apps call from Application and Activity lifecycle points; it forwards
 * interstitial work to the TableADManager singleton. initApp registers the configured ads and runs
 * their application-level init, setTableConfig chooses which of them are served, and showTableAd,
 * onCreate and onDestroy act on the served list, or on every registered ad while none are served.
 * VIDEO_AD alone, and the resume, pause, start, stop, result and permission hooks, have no effect.
 */
package com.talvavia.libad;

import android.app.Activity;
import android.content.Intent;

import com.talvavia.libad.entity.ADConfig;
import com.talvavia.libad.entity.ADType;
import com.talvavia.libad.entity.KeyValueParam;

import java.util.ArrayList;

public class ADHelper {

    public static void initApp(ADConfig adConfig) {
        // A null config or list is ignored; the Activity hooks only reach ads registered here.
        if (adConfig != null && adConfig.tableADS != null) {
            //注册所有插屏广告
            TableADManager.getInstance().registerTables(adConfig.tableADS);
            //在application中初始化插屏广告
            TableADManager.getInstance().onTableADInitApp(adConfig.application);
        }
    }

    /**
     * The manager sorts this list in place, so the caller's list order changes.
     */
    public static void setTableConfig(ArrayList<KeyValueParam<Integer>> list) {
        TableADManager.getInstance().setServerTableConfig(list);
    }

    public static boolean showTableAd(Activity activity) {
        return TableADManager.getInstance().showTableAD(activity);
    }

    // activity生命周期函数
    public static void onCreate(Activity activity, ADType adType) {
        // VIDEO_AD passes through without any work; only TABLE_AD and ALL reach the manager.
        if (adType == ADType.TABLE_AD || adType == ADType.ALL) {
            TableADManager.getInstance().onTableADInit(activity);
        }
    }

    public static void onResume(Activity activity, ADType adType) {

    }

    public static void onPause(Activity activity, ADType adType) {

    }

    public static void onDestroy(Activity activity, ADType adType) {
        if (adType == ADType.TABLE_AD || adType == ADType.ALL) {
            TableADManager.getInstance().onTableADDestroy(activity);
        }
    }

    public static void onStart(Activity activity, ADType adType) {

    }

    public static void onStop(Activity activity, ADType adType) {

    }

    public static void onActivityResult(Activity activity, int reqCode, int resCode, Intent data) {

    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

}
