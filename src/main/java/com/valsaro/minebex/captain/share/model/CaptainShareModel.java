/*
 * Share data that adds a dialog title and a dialog description, read from the JSON keys
 * dialog_title and dialog_desc, to BBShareModel.
 */
package com.valsaro.minebex.captain.share.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.share.BBShareModel;

public class CaptainShareModel extends BBShareModel {

    @SerializedName("dialog_title")
    public String dialogTitle;
    @SerializedName("dialog_desc")
    public String dialogDesc;

}
