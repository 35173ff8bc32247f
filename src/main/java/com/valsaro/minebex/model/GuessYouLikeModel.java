/*
 * Holds two Gson-mapped recommendation lists: GuessLikeItem entries from recom_items, kept in
 * mMartShowItems, and MartShow entries from recom_martshows.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GuessYouLikeModel extends MineBexBaseModel {

	@Expose
	@SerializedName("recom_items")
	public List<GuessLikeItem> mMartShowItems;

	@Expose
	@SerializedName("recom_martshows")
	public List<MartShow> mMartShows;

}
