package com.talvavia.libad.base;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.talvavia.libad.entity.BaseConfig;

/**
 * Base for one interstitial ad implementation, holding its BaseConfig and a Handler on the main
 * Looper. TableADManager matches ads by name and open flag, then drives subclasses through
 * isADReady, loadAd, showAD and the init and destroy hooks. The report helpers post ITableReport
 * callbacks to the main thread with the config's ad name, and do nothing when the config or its
 * reporter is null.
 */
public abstract class AbsTableAD {

    public BaseConfig baseConfig;
    /**
     * TableADManager posts showAD and loadAd through this handler, so subclass show and load work
     * runs on the main thread.
     */
    public Handler handler;

    public AbsTableAD(BaseConfig baseConfig) {
        this.handler = new Handler(Looper.getMainLooper());
        this.baseConfig = baseConfig;
    }

    public String getADName() {
        // With no config the name is the empty string rather than null.
        return baseConfig == null ? "" : baseConfig.adName;
    }

    public boolean isOpen() {
        // A null config counts as closed, so setServerTableConfig never serves such an ad.
        return baseConfig != null && baseConfig.isOpen;
    }

    //广告初始化
    public abstract void onADInit(Activity activity);

    /**
     * Optional hook with an empty default; onTableADInitApp calls it with the app's Application.
     */
    public void onInitApp(Application application) {
    }

    /**
     * Subclasses call these helpers; the reporter runs later on the main thread rather than inside
     * the caller's frame.
     */
    public void reportRequest() {
        if (baseConfig != null && baseConfig.tableReport != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    baseConfig.tableReport.onRequest(baseConfig.adName);
                }
            });
        }
    }

    public void reportShow() {
        if (baseConfig != null && baseConfig.tableReport != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    baseConfig.tableReport.onShow(baseConfig.adName);
                }
            });
        }
    }

    public void reportClick() {
        if (baseConfig != null && baseConfig.tableReport != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    baseConfig.tableReport.onClick(baseConfig.adName);
                }
            });
        }
    }

    //需重写
    public abstract boolean isADReady(Activity activity);

    //需重写
    public abstract void showAD(Activity activity);

    //需重写
    public abstract void loadAd(Activity activity);

    //需重写
    public abstract void onADDestroy(Activity activity);
}
