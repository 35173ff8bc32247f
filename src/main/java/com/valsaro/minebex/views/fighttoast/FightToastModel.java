/*
 * Gson-mapped response holding the item list and three timings in seconds, with getList exposing
 * the list for ListModel. The model-level isValidity requires all timings to be positive. The
 * item-level check requires a non-empty image and first message. The request callback applies both
 * checks before handing data to the controller.
 */
package com.valsaro.minebex.views.fighttoast;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

class FightToastModel extends PagedModel implements ListModel<FightToastModel.FightRecomItem> {

	/**
	 * Maps the notices array and is null when the field is absent.
	 */
	@SerializedName("notices")
	@Expose
	public List<FightRecomItem> mFightGroupOders;

	@SerializedName("first_show_delay")
	@Expose
	public long mFirstShowDelay;

	@SerializedName("interval")
	@Expose
	public long mInterval;

	@SerializedName("stay")
	@Expose
	public long mStay;

	public boolean isValidity() {
		// One non-positive timing, e.g. an interval of 0, makes the whole response be dropped by
		// the callback.
		return mInterval > 0 && mFirstShowDelay > 0 && mStay > 0;
	}


	@Override
	public List<FightRecomItem> getList() {
		return mFightGroupOders;
	}

	static class FightRecomItem extends MineBexBaseModel {

		@SerializedName("img")
		public String mImg;

		@SerializedName("message_1")
		@Expose
		public String mMassage1;

		@SerializedName("message_2")
		@Expose
		public String mMassage2;

		@SerializedName("target")
		@Expose
		public String mTarget;


		public boolean isValidity(){
			// Only the image and the first message are required; message 2 and the target may be
			// empty.
			return !TextUtils.isEmpty(mImg)&&!TextUtils.isEmpty(mMassage1);
		}

		@Override
		public String analyseIdName() {
			return super.analyseIdName();
		}

		@Override
		public String analyseId() {
			return super.analyseId();
		}
	}

}
