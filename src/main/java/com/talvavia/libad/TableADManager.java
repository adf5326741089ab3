/*
 * Keeps two lists of interstitial ads: every registered implementation, and the subset the server
 * chose, in descending grade order. setServerTableConfig rebuilds the served list from key and
 * grade pairs; showTableAD takes the first ready served ad and posts its display to the main
 * thread, while every served ad that is not ready gets a load posted. App init, activity init and
 * destroy go to the served list, or to all registered ads while the served list is empty. One
 * instance is shared through a holder class created on the first getInstance call.
 */
package com.talvavia.libad;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.talvavia.libad.base.AbsTableAD;
import com.talvavia.libad.entity.KeyValueParam;
import com.talvavia.libad.util.ADLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TableADManager {

    private static final String TAG = "TableADManager";

    /**
     * Every ad handed in through registration, in the order received.
     */
    private ArrayList<AbsTableAD> registerTable;
    /**
     * Server-chosen ads, highest grade first; showTableAD looks only at this list.
     */
    private ArrayList<AbsTableAD> serverTable;

    public TableADManager() {
        registerTable = new ArrayList<>();
        serverTable = new ArrayList<>();
    }

    /**
     * 注册插屏广告
     *
     * @param absTableAD 插屏广告实现
     */
    public void registerTable(AbsTableAD absTableAD) {
        if (absTableAD != null) {
            // No duplicate check: adding the same instance twice keeps it twice.
            registerTable.add(absTableAD);
            ADLogUtil.inter(TAG, "register table ad :" + absTableAD.getADName());
        }
    }

    /**
     * 注册插屏广告
     *
     * @param absTableADS 插屏广告实现
     */
    public void registerTables(ArrayList<AbsTableAD> absTableADS) {
        if (absTableADS != null) {
            registerTable.addAll(absTableADS);
        }
    }

    /**
     * 设置服务器插屏广告配置
     *
     * @param configs 实现类配置
     */
    public void setServerTableConfig(ArrayList<KeyValueParam<Integer>> configs) {
        if (configs != null) {
            //按等级从高到低排序
            Collections.sort(configs, new Comparator<KeyValueParam<Integer>>() {
                @Override
                public int compare(KeyValueParam<Integer> o1, KeyValueParam<Integer> o2) {
                    // Subtraction gives descending grade: for grades 3 and 5 the result is 5 - 3 =
                    // 2, so the grade-5 entry comes first.
                    return o2.value - o1.value;
                }
            });
            // Cleared before rebuilding, so each call replaces the previous selection; a null
            // configs leaves the old selection untouched.
            serverTable.clear();
            // The outer loop follows grade order, so the served order is grade order. With configs
            // a:1, b:5, c:0 and ads a and b registered and open, the result is [b, a]; c is
            // dropped because its grade is not above zero.
            for (KeyValueParam<Integer> config : configs) {
                for (AbsTableAD register : registerTable) {
                    if (register.isOpen()) {
                        if (config.value > 0) {
                            if (TextUtils.equals(register.getADName(), config.key)) {
                                serverTable.add(register);
                                ADLogUtil.inter(TAG, "server table ad :" + register.getADName() + " grade:" + String.valueOf(config.value));
                                // Stops at the first matching registered ad, so when two share a
                                // name only the earlier one is served.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 展示一个准备好的插屏广告
     */
    public boolean showTableAD(final Activity activity) {
        final AbsTableAD readyTable = checkReadyAd(activity);
        if (readyTable != null) {
            ADLogUtil.inter(TAG, readyTable.getADName() + " table ad will show");
            // Display is posted, so this returns true before showAD runs; true means an ad was
            // ready, not that it was shown.
            readyTable.handler.post(new Runnable() {
                @Override
                public void run() {
                    readyTable.showAD(activity);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 找到一个准备好的广告，未准备好的广告开始加载
     */
    public AbsTableAD checkReadyAd(final Activity activity) {
        AbsTableAD readyTable = null;
        ADLogUtil.inter(TAG, "check table ad");
        // Keeps scanning after finding a ready ad so that every not-ready ad has a load queued;
        // the returned ad is the first ready one, which is the highest grade.
        for (final AbsTableAD table : serverTable) {
            if (table.isADReady(activity)) {
                if (readyTable == null) {
                    readyTable = table;
                }
                ADLogUtil.inter(TAG, table.getADName() + " table ad is ready");
            } else {
                ADLogUtil.inter(TAG, table.getADName() + " table ad is not ready, need load");
                table.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        table.loadAd(activity);
                    }
                });
            }
        }
        return readyTable;
    }

    /**
     * 初始化application
     */
    public void onTableADInitApp(Application application) {
        // Falls back to all registered ads while no server config has produced a served list.
        ArrayList<AbsTableAD> absTableADS = serverTable;
        if (serverTable.size() == 0) absTableADS = registerTable;
        for (AbsTableAD absTableAD : absTableADS) {
            absTableAD.onInitApp(application);
        }
    }

    /**
     * 初始化广告
     */
    public void onTableADInit(Activity activity) {
        ArrayList<AbsTableAD> absTableADS = serverTable;
        if (serverTable.size() == 0) absTableADS = registerTable;
        for (AbsTableAD absTableAD : absTableADS) {
            absTableAD.onADInit(activity);
        }
    }

    /**
     * 销毁广告
     */
    public void onTableADDestroy(Activity activity) {
        ArrayList<AbsTableAD> absTableADS = serverTable;
        if (serverTable.size() == 0) absTableADS = registerTable;
        for (AbsTableAD absTableAD : absTableADS) {
            absTableAD.onADDestroy(activity);
        }
    }

    public static TableADManager getInstance() {
        return SingleHolder.holder;
    }

    private static class SingleHolder {
        private static final TableADManager holder = new TableADManager();
    }

}
