/*
 * Fills the AbsTableAD contract with empty hooks; isADReady returns false for every activity, and
 * loading, showing and destroying do nothing.
 */
package com.talvavia.libali;

import android.app.Activity;

import com.talvavia.libad.base.AbsTableAD;
import com.talvavia.libad.entity.BaseConfig;

public class NgaTableAd extends AbsTableAD{
    public NgaTableAd(BaseConfig config) {
        super(config);
    }

    @Override
    public void onADInit(Activity activity) {

    }

    @Override
    public void loadAd(Activity activity) {

    }

    @Override
    public boolean isADReady(Activity activity) {
        return false;
    }

    @Override
    public void showAD(Activity activity) {

    }

    @Override
    public void onADDestroy(Activity activity) {

    }
}
