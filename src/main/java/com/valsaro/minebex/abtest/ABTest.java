/*
 * Looks up the bucket for a named experiment once, at construction, through ABTestManager.
 * dispatch hands the bucket's name and index to a listener. getName returns the strategy's name,
 * which may differ from the name passed in.
 */
package com.valsaro.minebex.abtest;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.abtest.strategy.BucketStrategy;

/**
 * ab test 实例
 */

public class ABTest {
    BucketStrategy result;

    String name;

    public ABTest(String name) {
        this.name = name;
        result = ABTestManager.getInstance().getBucket(name);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取bucket结果,由调用测试的具体类处理
     *
     * @param listener 对{@link ABTest} 结果进行处理对回调
     */
    public void dispatch(ABTestListener listener) {
        listener.onBucket(result.getName(), result.getIndex());
    }

    public String getName() {
        return result.getName();
    }

}
