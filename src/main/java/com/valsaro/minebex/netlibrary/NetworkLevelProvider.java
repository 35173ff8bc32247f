package com.valsaro.minebex.netlibrary;

/**
 * 提供当前的网络等级（如应用进入休眠时降低等级），由 RequestSender 读取。
 */
public interface NetworkLevelProvider {
    int getNetworkLevel();
}
