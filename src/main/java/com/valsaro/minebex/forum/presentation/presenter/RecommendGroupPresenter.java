/*
 * Fetches recommended groups for a source, lets the user select among them, and submits the
 * selection. fetchRecommendGroups sends the request for the stored sourceId and shows loading. On
 * success, the baby birth time is taken from the response only if a same-age group is among the
 * recommendations, and then the birth-day header and the mapped groups are shown. toggleGroup
 * flips a model's mSelected flag but will not select a same-age group while babyBirth is 0.
 * submitGuidePost sends the comma-joined ids of the selected groups, leaving out same-age groups.
 */
package com.valsaro.minebex.forum.presentation.presenter;

import android.text.TextUtils;

import com.valsaro.minebex.forum.base.RequestRegistry;
import com.valsaro.minebex.forum.base.SimpleForumCallback;
import com.valsaro.minebex.forum.data.model.RecommendGroup;
import com.valsaro.minebex.forum.data.model.RecommendGroupData;
import com.valsaro.minebex.forum.data.request.ForumGuidePostRequest;
import com.valsaro.minebex.forum.data.request.ForumRecommendGroupGetRequest;
import com.valsaro.minebex.forum.presentation.mapper.RecommendGroupMapper;
import com.valsaro.minebex.forum.presentation.model.BirthDayModel;
import com.valsaro.minebex.forum.presentation.model.RecommendGroupModel;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;

import java.util.List;

/**
 * 推荐圈子的 Presenter
 */

public class RecommendGroupPresenter extends RequestRegistry {

    public interface RecommendGroupView {
        // 显示孕期UI
        void showBirthDay(BirthDayModel birthDay);

        // 显示推荐圈子
        void showRecommendGroups(List<RecommendGroupModel> models);

        // 未设置孕期时选择同龄圈子的提示
        void showBirthDayRequired();

        void showLoading();

        void showLoadError();

        void onSubmitFinished();

        void onRecommendGroupsShown();

        void onGroupSelected();
    }

    /**
     * Region passed to the recommendation request; setSourceAndFetch sets it, and every later
     * fetchRecommendGroups call reuses it.
     */
    private String sourceId;

    private RecommendGroupView view;

    /**
     * 孕期时间
     * 0为未选择
     */
    public long babyBirth;

    /**
     * 主要用于取消 & 选择的逻辑判断
     *
     * @param model RecommendGroupModel
     */
    public void toggleGroup(RecommendGroupModel model) {
        // Selecting a same-age group needs a birth time, but clearing one does not, so an already
        // selected same-age group can always be deselected.
        if (model.mType == RecommendGroupModel.TYPE_SAME_AGE) {
            if (babyBirth == 0 && !model.mSelected) {
                view.showBirthDayRequired();
                return;
            } else if (!model.mSelected) {
                // The view is notified only when a same-age group becomes selected, not when one
                // is cleared.
                view.onGroupSelected();
            }
        }
        // Reached for every type except an unselected same-age group while babyBirth is 0.
        model.mSelected = !model.mSelected;
    }

    public RecommendGroupPresenter(RecommendGroupView view) {
        this.view = view;
    }

    // 设置来源、请求数据
    public void setSourceAndFetch(String sourceId) {
        this.sourceId = sourceId;
        fetchRecommendGroups();
    }

    public void fetchRecommendGroups() {
        ForumRecommendGroupGetRequest forumRecommendGroupGetRequest = new ForumRecommendGroupGetRequest();
        forumRecommendGroupGetRequest.setRegion(sourceId);
        forumRecommendGroupGetRequest.setRequestListener(recommendListener);
        addRequest(forumRecommendGroupGetRequest);

        view.showLoading();
    }

    public void submitGuidePost(List<RecommendGroupModel> models, long minebexUid) {
        // Same-age groups are left out of the submitted ids even when they are selected.
        ForumGuidePostRequest forumGuidePostRequest = new ForumGuidePostRequest(getSelectedGroupIds(models), minebexUid);
        forumGuidePostRequest.setRequestListener(guidePostListener);
        addRequest(forumGuidePostRequest);
    }

    public String getSelectedGroupIds(List<RecommendGroupModel> models) {
        return buildGroupIds(models, false);
    }

    public String buildGroupIds(List<RecommendGroupModel> models, boolean honorOnlyGivenGroup) {
        StringBuilder ids = new StringBuilder();

        for (RecommendGroupModel model : models) {
            // When honorOnlyGivenGroup is true, selected same-age groups are included as well.
            if (model.mSelected && (model.mType != RecommendGroupModel.TYPE_SAME_AGE || honorOnlyGivenGroup)) {
                ids.append(",").append(model.mGroupId);
            }
        }

        // Every id is written with a leading comma, so the first character is cut off; for
        // example, ids 3 and 7 build ",3,7" and return "3,7". With nothing selected, an empty
        // string is returned.
        return !TextUtils.isEmpty(ids.toString()) ? ids.toString().substring(1) : "";
    }

    public int countSelected(List<RecommendGroupModel> models) {
        int count = 0;
        for (RecommendGroupModel model : models) {
            // ++count increments before the assignment, so each selected model adds exactly one.
            count = model.mSelected ? ++count : count;
        }
        return count;
    }

    private RequestListener recommendListener = new SimpleForumCallback<RecommendGroupData>() {

        @Override
        public void onSuccess(RecommendGroupData oData) {
            onRecommendGroupsLoaded(oData);
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
            view.showLoadError();
        }
    };

    private void onRecommendGroupsLoaded(RecommendGroupData oData) {
        // Must be assigned before the mapper is built, because the mapper receives babyBirth.
        babyBirth = findBabyBirth(oData);
        view.showBirthDay(BirthDayModel.createInstance(oData.mBirthType, babyBirth));

        if (oData.mRecommendGroup != null && !oData.mRecommendGroup.isEmpty()) {
            view.showRecommendGroups(new RecommendGroupMapper(babyBirth).convertList(oData.mRecommendGroup));
        }
        // Called even when the response carries no groups.
        view.onRecommendGroupsShown();
    }

    // 只有推荐列表里含有同龄圈子时才使用返回的孕期时间
    private long findBabyBirth(RecommendGroupData oData) {
        boolean containsBabyType = false;
        if (oData.mRecommendGroup != null && !oData.mRecommendGroup.isEmpty()) {
            for (RecommendGroup group : oData.mRecommendGroup) {
                if (group.mType == RecommendGroupModel.TYPE_SAME_AGE) {
                    containsBabyType = true;
                    break;
                }
            }
        }

        // 0 stands for no birth time, and toggleGroup then blocks selecting same-age groups.
        return containsBabyType ? oData.mBabyBirth : 0;
    }

    private RequestListener guidePostListener = new SimpleForumCallback<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {

        }

        @Override
        public void onComplete() {
            view.onSubmitFinished();
        }
    };
}
