package com.minebex.common.analyse.bean;

/**
 * 公网 IP 查询结果中的 IP 信息，原样转成 JSON 放入公共参数
 */
public class IpInfo {

    public String ip;
}
