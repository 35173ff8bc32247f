/*
 * Shared mutable set of default hosts, empty until code adds entries.
 */
package com.valsaro.android.hbhybrid.config;

import java.util.HashSet;
import java.util.Set;

/**
 * 没有下发白名单时允许调用 Hybrid 的页面域名（含子域名）
 */
public class HybridDefaultHosts {

    public static Set<String> hosts = new HashSet<>();
}
