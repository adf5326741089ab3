/*
 * Collects the Application, a debug flag and the interstitial ads that ADHelper.initApp registers,
 * built up by chained calls starting from newBuilder. addTableAd drops null ads and ads without a
 * BaseConfig without reporting it.
 */
package com.talvavia.libad.entity;

import android.app.Application;

import com.talvavia.libad.base.AbsTableAD;
import com.talvavia.libad.util.ADLogUtil;

import java.util.ArrayList;

public class ADConfig {

    public Application application;
    /**
     * The constructor leaves ADLogUtil alone; only setDebug copies this flag into
     * ADLogUtil.isDebug.
     */
    public boolean isDebug = true;
    public ArrayList<AbsTableAD> tableADS;

    public ADConfig(Application application) {
        this.application = application;
        tableADS = new ArrayList<>();
    }

    //构建实体
    public static ADConfig newBuilder(Application application) {
        return new ADConfig(application);
    }

    public ADConfig addTableAd(AbsTableAD tableAd) {
        if (tableAd != null && tableAd.baseConfig != null) {
            tableADS.add(tableAd);
        }
        return this;
    }

    public ADConfig setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ADConfig setDebug(boolean debug) {
        this.isDebug = debug;
        // Updates the global log switch as well, so it affects logging for every ad.
        ADLogUtil.isDebug = isDebug;
        return this;
    }
}
