package com.talvavia.libad.entity;

import com.talvavia.libad.base.ITableReport;

/**
 * 基本广告配置
 *
 */
public class BaseConfig {

    //广告类型
    public ADType ADType;

    //广告名称，用于上报及匹配服务器配置
    public String adName;

    //广告配置KEY
    public String AD_KEY;

    //广告位置
    public String AD_POS;

    //是否开启广告
    public boolean isOpen = true;

    //插屏广告平台上报数据回调
    public ITableReport tableReport;

    /**
     * adName is not set here; without setADName the name is null, which matches no server key
     * unless that key is also null.
     */
    public BaseConfig(ADType ADType, String AD_KEY, String AD_POS) {
        this.ADType = ADType;
        this.AD_KEY = AD_KEY;
        this.AD_POS = AD_POS;
    }

    //构建
    public static BaseConfig newBuilder(ADType ADType, String AD_KEY, String AD_POS) {
        return new BaseConfig(ADType, AD_KEY, AD_POS);
    }

    public BaseConfig setADName(String adName) {
        this.adName = adName;
        return this;
    }

    /**
     * A closed ad is never chosen from the server config.
     */
    public BaseConfig setADStatus(boolean isOpen) {
        this.isOpen = isOpen;
        return this;
    }

    public BaseConfig setTableReport(ITableReport iTableReport){
        this.tableReport = iTableReport;
        return this;
    }

}
