package com.talvavia.libad.entity;

/**
 * Chooses which ad kinds a lifecycle call affects.
 */
public enum  ADType {

    //插屏广告
    TABLE_AD,
    //激励视频广告
    VIDEO_AD,
    //全部
    ALL
}
