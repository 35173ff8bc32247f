/*
 * Groups BeiJiHomeModel's mission, withdraw-record and assistance-progress row lists into one
 * BizModel; its fields carry no SerializedName keys.
 */
package com.valsaro.minebex.beiji.home.model;

import com.valsaro.minebex.bizview.model.BizModel;

import java.util.List;

public class TransformListItemModel extends BizModel {
    public List<BeiJiHomeModel.MissionBean> mMissions;
    public List<BeiJiHomeModel.WithdrawRecordsBean> mWithdrawRecords;
    public List<BeiJiHomeModel.AssistanceProgressBean> mAssistanceProgress;
}
