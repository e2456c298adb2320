package com.lanvalor.ntocc.utils;

/**
 * 接口路径，由 OkgoUtils 接在 Constant.getHttpUrl() 之后
 */
public class HttpPath {

    /**
     * 默认分公司
     */
    public static final String PartyGroupGetDefault = "/partyGroup/getDefault";
    /**
     * 关于我们，后接 /分公司编码
     */
    public static final String mine_guanyu = "/about";
    /**
     * 省份
     */
    public static final String AreaProvince = "/area/province";
    /**
     * 最新版本
     */
    public static final String AppInfoNew = "/appInfo/new";
    /**
     * 省平台上报 SDK 配置，参数 branchCode
     */
    public static final String getAppSDK = "/appSdk/get";
}
