package com.valsaro.minebex.event;

/**
 * 服务器恢复可用时发出，服务器检查页收到后提示用户并回到首页
 */
public class CheckServerEvent {
}
