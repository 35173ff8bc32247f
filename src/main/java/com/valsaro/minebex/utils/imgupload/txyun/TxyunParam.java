/*
 * Holds the COS upload settings sent by the server: the upload URL, save key and temporary
 * credentials (access key id, secret and security token), plus the file and uri. Each field is
 * read by Gson from the snake_case key in its @SerializedName, and a missing key leaves the field
 * null.
 */
package com.valsaro.minebex.utils.imgupload.txyun;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 服务端下发的上传参数：上传地址、保存的 key 和临时授权（access key、secret、security token），
 * 上传成功后回传 mFile 和 mUri。
 */
public class TxyunParam extends MineBexBaseModel {
	@Expose
	@SerializedName("upload_url")
	public String uploadUrl;

	@Expose
	@SerializedName("save_key")
	public String mSaveKey;

	@Expose
	@SerializedName("access_key_id")
	public String mAccessKeyId;

	@Expose
	@SerializedName("access_key_secret")
	public String mAccessKeySecret;

	@Expose
	@SerializedName("security_token")
	public String mSecurityToken;

	@Expose
	@SerializedName("file")
	public String mFile;

	@Expose
	@SerializedName("uri")
	public String mUri;
}
