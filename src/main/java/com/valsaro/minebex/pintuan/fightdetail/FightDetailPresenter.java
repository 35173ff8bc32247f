/*
 * Loads the data for a group-buy detail page and feeds it to a FightDetailListener.
 * loadFightDetail, loadRecomList and captainShareRequest each send one request, ignore calls while
 * the previous request of that kind is unfinished, and route replies through the callback fields
 * declared here. The detail callback stores the fetched FightDetail, which later drives
 * getGroupCode, isFightOwner and the SKU dialog. The recommendation callbacks share recomPage,
 * hasMoreRecom and recomMode to page through results. The error callbacks cast the listener to
 * FightDetailNewActivity to report exceptions, so the listener is expected to be that activity.
 */
package com.valsaro.minebex.pintuan.fightdetail;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.interfaces.SkuRouter;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.pintuan.notice.TopNoticeBar;
import com.valsaro.minebex.pintuan.activity.FightDetailNewActivity;
import com.valsaro.minebex.pintuan.model.CaptainShareResult;
import com.valsaro.minebex.pintuan.model.ExtendConfs;
import com.valsaro.minebex.pintuan.model.FightDetail;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.model.FightGroupList;
import com.valsaro.minebex.pintuan.model.FightGroupNoticeMsg;
import com.valsaro.minebex.pintuan.model.RecoFight;
import com.valsaro.minebex.pintuan.request.CaptainShareRequest;
import com.valsaro.minebex.pintuan.request.FightGroupNoticeMsgRequest;
import com.valsaro.minebex.pintuan.request.GetFightDetailsRequest;
import com.valsaro.minebex.pintuan.request.GetFightMoreRecomListRequest;
import com.valsaro.minebex.pintuan.request.GetFightRecomTabListRequest;

import java.util.List;

public final class FightDetailPresenter {

    /**
     * Holds the last detail request sent; it is kept so a new load is rejected while this one is
     * unfinished.
     */
    private GetFightDetailsRequest detailRequest;
    public FightGroupNoticeMsgRequest noticeRequest;
    public GetFightRecomTabListRequest recomTabRequest;
    /**
     * Holds the last recommendation page request, which loadRecomList checks the same way.
     */
    public GetFightMoreRecomListRequest recomRequest;

    public CaptainShareRequest shareRequest;

    /**
     * Receives every result. It is package-private so ShareImageCallback can forward share results
     * to it.
     */
    FightDetailListener listener;
    /**
     * Starts as an empty FightDetail so getGroupCode and isFightOwner have an object before any
     * reply. Only a successful detail reply replaces it.
     */
    public FightDetail fightDetail;

    /**
     * When true, getGroupCode never returns the group's token.
     */
    public boolean tokenHidden = false;

    /**
     * Next recommendation page number. loadRecomList resets it to 0, and each non-empty page reply
     * increments it.
     */
    public int recomPage = 0;
    /**
     * Copied from each non-empty reply's mHasMore, and set to false after an empty or null reply.
     */
    public boolean hasMoreRecom = false;
    /**
     * In mode 2 the recommendation callbacks copy each item's group price into its price.
     * loadRecomList always sets mode 1.
     */
    public int recomMode;

    /**
     * Handles the detail reply. A null or unsuccessful result reports failure and keeps the
     * previously stored fightDetail.
     */
    private RequestListener<FightDetail> detailCallback = new RequestListener<FightDetail>() {

        @Override
        public void onSuccess(FightDetail fightDetail) {
            if (fightDetail == null || !fightDetail.mSuccess) {
                listener.onDetailFailed();
                return;
            }
            // The detail is stored before the listener is told, so isFightOwner below reads this
            // new detail rather than the old one.
            FightDetailPresenter.this.fightDetail = fightDetail;
            listener.onDetailLoaded(fightDetail);
            listener.onRecomFightsLoaded(fightDetail.mRecoFights, fightDetail.mExtendConfs);
            // A user who is not the owner, is a member and has share info on a detail with member
            // status 2 is asked to share.
            if (!isFightOwner() && fightDetail.mMemberStatus == 2) {
                if (fightDetail.mShareInfo != null && fightDetail.isMember)
                    listener.onOwnerShareNeeded();
            }
        }

        @Override
        public void onError(Exception e) {
            FightDetailNewActivity activity = listener instanceof FightDetailNewActivity ? (FightDetailNewActivity) listener : null;
            activity.onDetailFailed();
            activity.handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Shows the notice in the shared top bar only when the reply succeeds and carries data.
     */
    public RequestListener<FightGroupNoticeMsg> noticeCallback = new RequestListener<FightGroupNoticeMsg>() {
        @Override
        public void onSuccess(FightGroupNoticeMsg data) {
            if (data.mSuccess && data.mData != null)
                TopNoticeBar.getInstance().show(data.mData);
        }

        @Override
        public void onError(Exception e) {
            FightDetailNewActivity activity = listener instanceof FightDetailNewActivity ? (FightDetailNewActivity) listener : null;
            activity.handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Handles the first recommendation page. An empty or missing list ends paging; otherwise the
     * page counter advances and the page is delivered through onRecomPageLoaded.
     */
    public RequestListener<FightGroupList> recomCallback = new RequestListener<FightGroupList>() {

        @Override
        public void onSuccess(FightGroupList fightGroupList) {
            if (fightGroupList == null || fightGroupList.getRecomList() == null || fightGroupList.getRecomList().isEmpty()) {
                hasMoreRecom = false;
                listener.onRecomEnd();
            } else {
                recomPage++;
                hasMoreRecom = fightGroupList.mHasMore;
                // In mode 2, each item's price is overwritten with its group price before the
                // listener sees the items.
                if (recomMode == 2) {
                    for (FightGroupItem item : fightGroupList.getRecomList())
                        item.mPrice = item.mGroupPrice;
                }
                listener.onRecomPageLoaded(fightGroupList);
            }
        }

        @Override
        public void onError(Exception e) {
            FightDetailNewActivity activity = listener instanceof FightDetailNewActivity ? (FightDetailNewActivity) listener : null;
            activity.handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Follows the same paging rules as recomCallback, including the page counter and the mode-2
     * price copy, but delivers pages through onMoreRecomLoaded.
     */
    public RequestListener<FightGroupList> moreRecomCallback = new RequestListener<FightGroupList>() {

        @Override
        public void onSuccess(FightGroupList fightGroupList) {
            if (fightGroupList == null || fightGroupList.getRecomList() == null || fightGroupList.getRecomList().isEmpty()) {
                hasMoreRecom = false;
                listener.onRecomEnd();
            } else {
                recomPage++;
                hasMoreRecom = fightGroupList.mHasMore;
                if (recomMode == 2) {
                    for (FightGroupItem item : fightGroupList.getRecomList())
                        item.mPrice = item.mGroupPrice;
                }
                listener.onMoreRecomLoaded(fightGroupList);
            }

        }

        @Override
        public void onError(Exception e) {

            FightDetailNewActivity activity = listener instanceof FightDetailNewActivity ? (FightDetailNewActivity) listener : null;
            activity.handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Defines the results the presenter reports. Every method is invoked from the request
     * callbacks above.
     */
    public interface FightDetailListener {

        void onDetailLoaded(FightDetail fightDetail);

        void onDetailFailed();

        void onRecomFightsLoaded(List<RecoFight> recoFights, ExtendConfs extendConfs);

        void onRecomEnd();

        void onRecomPageLoaded(FightGroupList fightGroupList);

        void onMoreRecomLoaded(FightGroupList fightGroupList);

        void onOwnerShareNeeded();

        void onShareResult(CaptainShareResult captainShareResult);
    }

    /**
     * The detail starts empty; no request is sent until loadFightDetail is called.
     */
    public FightDetailPresenter(FightDetailListener listener) {
        this.listener = listener;
        fightDetail = new FightDetail();
    }

    /**
     * Ignored while an earlier detail request is unfinished. A null token is sent as an empty
     * string, and pos is sent as the page only when it is positive, so pos 0 leaves the request's
     * page unset.
     */
    public void loadFightDetail(String token, int iid, int pos) {
        if (detailRequest != null && !detailRequest.isFinished)
            return;

        detailRequest = new GetFightDetailsRequest();

        if (token == null)
            token = "";
        detailRequest.setToken(token);
        detailRequest.setIid(iid);
        if (pos > 0)
            detailRequest.setPage(pos);
        detailRequest.setRequestListener(detailCallback);
        RequestSender.send(detailRequest);
    }

    /**
     * Restarts recommendations from page 0 in mode 1, 20 items per page, keyed by the given
     * detail's iid. The call is ignored while a previous page request is unfinished.
     */
    public void loadRecomList(FightDetail fightDetail) {
        if (recomRequest != null && !recomRequest.isFinished)
            return;
        recomRequest = new GetFightMoreRecomListRequest();
        recomPage = 0;
        recomMode = 1;
        recomRequest.setIids(fightDetail.mIid).setPageNum(recomPage).setPageSize(20);
        recomRequest.setRequestListener(recomCallback);
        RequestSender.send(recomRequest);
    }

    /**
     * Asks for the captain share image of this group; the result goes to onShareResult. Ignored
     * while an earlier share request is unfinished.
     */
    public void captainShareRequest(String groupCode) {
        if (shareRequest != null && !shareRequest.isFinished)
            return;
        shareRequest = new CaptainShareRequest();
        shareRequest.setRequestListener(new RequestListener<CaptainShareResult>() {

            @Override
            public void onSuccess(CaptainShareResult result) {
                listener.onShareResult(result);
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onComplete() {
            }
        });
        RequestSender.send(shareRequest);
    }

    /**
     * Resolves the SKU router from an action URL, where %d takes the current detail's iid and %s
     * takes the code from getGroupCode, then loads the SKU selector. Both status callbacks do
     * nothing.
     */
    public void showSkuDialog() {
        SkuRouter skuRouter = ((SkuRouter) ActionRouter
                .resolve(String.format("beibeiaction://bb/base/sku?iid=%d&isPintuan=true&groupCode=%s&autoDismiss=true", fightDetail.mIid, getGroupCode())));
        skuRouter.loadSku(new SkuRouter.SkuStatusListener() {

            @Override
            public void onSkuChanged(int attrId, int attrValId) {
            }

            @Override
            public void onSkuReady() {
            }
        });
    }

    /**
     * Returns the detail's token only when its status is 2, the user is not a member and
     * tokenHidden is false; otherwise it returns "1". For example, a status-2 group viewed by a
     * non-member yields its token.
     */
    private String getGroupCode() {
        if (fightDetail != null && fightDetail.mStatus == 2 && !fightDetail.isMember && !tokenHidden) {
            return fightDetail.mToken;
        } else
            return "1";
    }

    /**
     * Returns true only when the detail has status 2, its first member's uid equals the logged-in
     * user's uid, and its business type is 3 or 103. A null detail gives false.
     */
    public boolean isFightOwner() {
        if (fightDetail == null)
            return false;
        if (fightDetail.mStatus != 2)
            return false;
        if (fightDetail.memberFirstUid != UserSessionManager.getUserInfo().mUId)
            return false;
        if (fightDetail.mBizType != 3 && fightDetail.mBizType != 103)
            return false;
        return true;
    }
}
