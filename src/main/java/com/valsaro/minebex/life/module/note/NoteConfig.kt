/*
 * Gson model for the note editor's settings: button and tip texts, an optional top banner, and
 * Input rules for the title, letter and topic fields.
 */
package com.valsaro.minebex.life.module.note

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class NoteConfig: MineBexBaseModel() {
    var title:String = ""
    @SerializedName(value = "first_img")
    var firstImg = ""
    @SerializedName(value = "publish_button_text")
    var publishButtonText = ""
    @SerializedName(value = "republish_button_text")
    var rePublishButtonText = ""
    @SerializedName(value = "failed_tip")
    var failedTip = ""
    @SerializedName(value = "guidance_tip")
    var guidanceTip = ""
    @SerializedName(value = "add_address_tip")
    var addAddressTip = ""
    @SerializedName(value = "location_failed_tip")
    var locationFailedTip = ""
    @SerializedName(value = "add_topic_tip")
    var addTopicTip = ""
    /**
     * Stays null when the JSON has no top_banner.
     */
    @SerializedName(value = "top_banner")
    var topBanner:TopBanner? = null
    /**
     * Each Input starts as a default instance, so its limits read 0 and its hint is empty until
     * the JSON supplies one.
     */
    @SerializedName(value = "title_input")
    var titleInput = Input()
    @SerializedName(value = "letter_input")
    var letterInput = Input()
    @SerializedName(value = "topic_input")
    var topicInput = Input()
}
