package com.talvavia.libad.base;

/**
 * Callbacks that each receive the ad's adName as adID.
 */
public interface ITableReport {

    /**
     * 向广告平台发起请求的时候回调，说明执行了广告的加载
     *
     * @param adID 广告名称
     */
    void onRequest(String adID);

    /**
     * 广告展示成功回调
     *
     * @param adID 广告名称，方便判断具体的广告
     */
    void onShow(String adID);

    /**
     * 广告点击时回调，用于用户是否点击了广告
     *
     * @param adID 广告名称
     */
    void onClick(String adID);
}
