package com.valsaro.minebex.model;

/**
 * 资料完善类
 */
public class PerfectProfile {

}
