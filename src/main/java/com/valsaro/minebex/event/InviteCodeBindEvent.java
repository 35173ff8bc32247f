package com.valsaro.minebex.event;

/**
 * 邀请码绑定成功后发出
 */
public class InviteCodeBindEvent {
}
