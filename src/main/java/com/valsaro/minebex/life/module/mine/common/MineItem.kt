/*
 * One row of a multi-type list. Gson fills the nested model whose JSON key appears for that row,
 * and the other fields keep their default instances. The type field inherited from TypeModel picks
 * which key name analytics reports. analyseId always takes the id from myCollection.
 */
package com.valsaro.minebex.life.module.mine.common

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.life.common.multitype.core.TypeModel
import com.valsaro.minebex.life.common.multitype.provider.Space
import com.valsaro.minebex.life.module.home.provider.FooterPrint
import com.valsaro.minebex.life.module.mine.footprint.EmptyViewModel
import com.valsaro.minebex.life.module.mine.footprint.MyFootPrintModel
import com.valsaro.minebex.life.module.mine.footprint.MyFootPrintTimeModel
import com.valsaro.minebex.life.module.mine.footprint.MyFootPrintTitleModel
import com.valsaro.minebex.life.module.mine.footprint.MyFootprintSpaceModel
import com.valsaro.minebex.life.module.mine.provider.ShareFootprintModel

class MineItem : TypeModel(){

    @SerializedName("seek_help")
    var seekHelp:SeekHelpItem = SeekHelpItem()

    @SerializedName("my_answer")
    var myAnswer:MyAnswerItem = MyAnswerItem()

    /**
     * Bound to the foot_print key; analyseId reads the reported id from this field.
     */
    @SerializedName("foot_print")
    var myCollection:FooterPrint = FooterPrint()

    @SerializedName("my_foot_print")
    var myFootPrint: MyFootPrintModel = MyFootPrintModel()

    @SerializedName("my_footprint_space")
    var myFootPrintSpace: MyFootprintSpaceModel = MyFootprintSpaceModel()

    @SerializedName("hot_ad")
    var hotAd: Ads = Ads()

    @SerializedName("ad")
    var ad: Ads = Ads()

    @SerializedName("space")
    var space: Space = Space()

    @SerializedName("time")
    var time: MyFootPrintTimeModel = MyFootPrintTimeModel()

    @SerializedName("empty_view")
    var emptyView: EmptyViewModel = EmptyViewModel()

    @SerializedName("share_footprint")
    var shareFootprint: ShareFootprintModel = ShareFootprintModel()

    @SerializedName("recommend_title")
    var reconmendTitle: MyFootPrintTitleModel = MyFootPrintTitleModel()


    /**
     * Returns myCollection's commentId as a string for every type. For example, a row whose
     * foot_print has commentId 42 reports "42".
     */
    override fun analyseId(): String {
        return when (type) {
            "foot_print" -> myCollection.commentId.toString()
            else -> {
                myCollection.commentId.toString()
            }
        }
    }

    /**
     * Pairs with analyseId. The key name is footprint_id when type is foot_print and question_id
     * for any other type, while the id value comes from myCollection in both cases.
     */
    override fun analyseIdName(): String {
        return when (type) {
            "foot_print" -> "footprint_id"
            else -> {
                "question_id"
            }
        }
    }
}
