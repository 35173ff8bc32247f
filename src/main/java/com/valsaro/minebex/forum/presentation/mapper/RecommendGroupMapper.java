/*
 * Builds recommend-group models from a list of groups by copying id, name and type and setting
 * mSelected from the type. It also makes sure a type-0 entry leads the list. The groupId given to
 * the constructor decides whether a type-0 group starts selected.
 */
package com.valsaro.minebex.forum.presentation.mapper;

import com.valsaro.minebex.forum.data.model.RecommendGroup;
import com.valsaro.minebex.forum.presentation.model.RecommendGroupModel;

import java.util.ArrayList;
import java.util.List;

public class RecommendGroupMapper extends BaseMapper<RecommendGroupModel, RecommendGroup> {
    private long groupId;

    public RecommendGroupMapper(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public RecommendGroupModel convert(RecommendGroup recommendGroup) {
        if (recommendGroup == null) {
            return null;
        }
        RecommendGroupModel groupModel = new RecommendGroupModel();
        groupModel.mGroupId = recommendGroup.mGroupId;
        groupModel.mGroupName = recommendGroup.mGroupName;
        groupModel.mType = recommendGroup.mType;
        applySelection(groupModel, recommendGroup);
        return groupModel;
    }

    private void applySelection(RecommendGroupModel model, RecommendGroup group) {
        // Type 0 is selected only when the constructor's groupId is positive, so groupId 0 leaves
        // it unselected. Type 2 is never selected, and every other type is selected.
        if (group.mType == 0) {
            // 我的同龄圈
            model.mSelected = groupId > 0;
        } else if (group.mType == 2) {
            model.mSelected = false;
        } else {
            model.mSelected = true;
        }
    }

    @Override
    public List<RecommendGroupModel> convertList(List<RecommendGroup> list) {
        List<RecommendGroupModel> groupModels = super.convertList(list);
        // The base class returns null for null or empty input, so an empty list is created here
        // and the placeholder can still be inserted.
        if (groupModels == null) {
            groupModels = new ArrayList<>();
        }
        boolean hasAgeGroup = false;
        for (RecommendGroupModel model : groupModels) {
            if (model.mType == 0) {
                hasAgeGroup = true;
                break;
            }
        }
        // The loop stops at the first type-0 model; the placeholder is added only when there is
        // none.
        if (!hasAgeGroup) {
            // not found、add it
            RecommendGroupModel model = new RecommendGroupModel();
            model.mGroupId = 0;
            model.mGroupName = "同龄圈";
            model.mType = 0;
            model.mSelected = false;
            // Inserted at index 0, unselected with group id 0, so a result lacking any type-0
            // group still starts with one.
            groupModels.add(0, model);
        }
        return groupModels;
    }
}
