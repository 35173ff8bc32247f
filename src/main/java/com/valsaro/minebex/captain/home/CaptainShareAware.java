/*
 * Marks cells that are given the page's share handler when they are created.
 */
package com.valsaro.minebex.captain.home;

import com.valsaro.minebex.captain.share.CaptainShareHandler;

//具备分享功能的cell
public interface CaptainShareAware {

    void bindShareInfo(CaptainShareHandler shareInfo);
}
