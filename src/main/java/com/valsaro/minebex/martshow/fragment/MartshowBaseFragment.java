/*
 * Tags each network request with this fragment's toString() before queuing, then cancels requests
 * under that tag once the fragment's view is destroyed.
 */
package com.valsaro.minebex.martshow.fragment;

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequestExecutor;

/**
 * 闪购模块Fragment基类
 */
public class MartshowBaseFragment extends BaseFragment{

    @Override
    public void addRequestToQueue(BaseApiRequest request) {
        //统一预处理
        request.tag(toString());
        // The tag must be set before queuing so onDestroyView's cancel can match this request.
        super.addRequestToQueue(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //统一处理，退出时取消对应的网络请求
        NetRequestExecutor.getInstance().cancel(toString());
    }

}
