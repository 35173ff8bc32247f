/*
 * Shows a progress dialog that submits a note, passed in as Gson JSON under the "bean" argument.
 * Once the view exists, a background SubmitTask uploads any local images through UploadManager,
 * then fills and sends an AddNoteRequest. Upload progress goes from UploadListener through
 * ProgressListener and publishProgress to showProgress on the main thread. The listeners share a
 * SendPicResult for uploaded URLs and a one-element failure flag. The result is then shown by the
 * host activity or as a toast, and the dialog dismisses itself.
 */
package com.valsaro.minebex.life.module.note

import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.google.gson.Gson
import com.valsaro.minebex.beibeiapp.R
import com.valsaro.minebex.fragment.BaseDialogFragment
import com.valsaro.minebex.life.module.rating.model.FootprintResponse
import com.valsaro.minebex.upload.UploadManager
import com.valsaro.minebex.upload.callback.UploadCallback
import com.valsaro.android.upload.model.UploadResult
import com.valsaro.minebex.utils.ToastUtils
import java.util.Collections

class NoteSubmitDialogFragment : BaseDialogFragment() {

    private var submitTask: AsyncTask<Void, Int, FootprintResponse>? = null
    private var progressView: TextView? = null

    private val uploadManager by lazy { UploadManager() }
    private var response: FootprintResponse = FootprintResponse()
    private var text: String = ""
    private var request: AddNoteRequest = AddNoteRequest()

    companion object {
        // The model is stored as JSON under "bean", so it must be Gson-serializable; startSubmit
        // and SubmitTask both parse it back from there.
        fun newInstance(submitModel: NoteEditInfo): NoteSubmitDialogFragment {
            val dialogFragment = NoteSubmitDialogFragment()
            dialogFragment.setStyle(STYLE_NO_TITLE, R.style.AppTheme_NoActionBar_Dialog)
            val bundle = Bundle()
            val gson = Gson()
            val json = gson.toJson(submitModel)
            bundle.putString("bean", json)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.life_footprint_send, container, false)
        // Must be set before startSubmit: executeOnExecutor runs onPreExecute on this thread at
        // once, and that calls showProgress, which writes to this view.
        progressView = view.findViewById(R.id.tvProgress)
        startSubmit()
        return view
    }

    private fun startSubmit() {
        //发送足迹
        val bundle = arguments
        val json = bundle.getString("bean")
        val submitModel = Gson().fromJson(json, NoteEditInfo::class.java)
        val bSendPic = submitModel.localImgs.size > 0
        submitTask = SubmitTask(bSendPic, bundle).also { it.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) }
    }

    /**
     * Starts one upload per path in order and returns false once a listener has reported failure.
     * picList must not be empty, because its first entry is read as the thumbnail whose short URL
     * becomes firstImg.
     */
    private fun uploadImages(picList: List<String>, sendPicResult: SendPicResult, callback: ProgressCallback?): Boolean {
        // shared with the upload listeners, which clear it on failure
        val result = booleanArrayOf(true)

        var first_thumbnail: String? = null
        val num = picList.size
        first_thumbnail = picList[0]
        for (i in 0 until num) {
            val indexs = intArrayOf(i)
            val picPath = picList[i]
            uploadManager.upload("life", picPath, UploadListener(callback, indexs, picList, first_thumbnail, sendPicResult, result))
            // The flag is checked after each upload call, so a failure already reported by then
            // stops the remaining uploads.
            if (!result[0]) {
                break
            }
        }
        return result[0]
    }

    /**
     * 显示发帖进度
     */
    private fun showProgress(progress: Int, show: Boolean) {
        val activity = activity
        if (null == activity || activity.isFinishing) {
            return
        }
        // Pads single digits, so 5 becomes "05" while 42 stays "42".
        val strProgress = (if (progress < 10) "0$progress" else progress).toString()
        progressView?.text = if (show) "正在发布" else "正在发布${strProgress}%"
    }

    interface ProgressCallback {
        fun onProgress(progress: Int)
    }

    private inner class SubmitTask(private val hasLocalImages: Boolean, private val args: Bundle) : AsyncTask<Void, Int, FootprintResponse>() {

        private inner class ProgressListener : ProgressCallback {
            override fun onProgress(progress: Int) {
                // Progress after cancellation is dropped; publishProgress hands the value to
                // onProgressUpdate on the main thread.
                if (!isCancelled) {
                    publishProgress(progress)
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            showProgress(0, !hasLocalImages)
        }

        override fun doInBackground(vararg voids: Void): FootprintResponse? {
            val json = args.getString("bean")
            val noteEditInfo = Gson().fromJson(json, NoteEditInfo::class.java)

            val result: SendPicResult
            var picList = noteEditInfo.localImgs

            // 上传图片
            result = SendPicResult()
            if (picList.isNotEmpty()) {
                //上传图片，需要传图
                if (!uploadImages(picList, result, ProgressListener())) {
                    // Null makes onPostExecute return at once, with no toast and no dismissal.
                    return null
                }
            }
            noteEditInfo.remoteImgUrl = result.mRelativeUrl
            //将首图放在第一位
            result.mRelativeUrl.forEachIndexed { index, relativeUrl ->
                if (TextUtils.equals(result.firstImg, relativeUrl) && index != 0) {
                    // Moves the first picture's short URL to index 0: with URLs [b, a, c] and
                    // firstImg a, index 1 is swapped to give [a, b, c].
                    Collections.swap(result.mRelativeUrl, 0, index)
                }
            }
            try {
                request.fillNoteInfo(noteEditInfo)
                // If this throws, the error is only printed and the response held in the field is
                // returned unchanged, a default instance on the first attempt.
                response = request.send() as FootprintResponse
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return response
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            showProgress(values[0] ?: 0, !hasLocalImages)
        }

        override fun onPostExecute(result: FootprintResponse?) {
            super.onPostExecute(result)

            if (result == null) {
                return
            }
            showProgress(100, !hasLocalImages)
            if (result.mSuccess) {
                if (null == activity) {
                    return
                }
                showProgress(100, !hasLocalImages)
                // Assumes the host is a NoteEditorActivity, and a non-empty reward message takes
                // priority over the general message.
                if (!TextUtils.isEmpty(result.mRewardPointMessage)) {
                    (activity as NoteEditorActivity).showSuccessDialog(result.mRewardPointMessage)
                } else {
                    (activity as NoteEditorActivity).showSuccessDialog(result.mMessage)
                }
            } else {
                ToastUtils.showToast(result.mMessage)
            }
            try {
                // If dismiss throws, the fallback dismisses without the state-loss check.
                dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
                dismissAllowingStateLoss()
            }
        }
    }

    private inner class UploadListener(private val progressCallback: ProgressCallback?, private val indexs: IntArray, private val picList: List<String>, private val first_thumbnail: String?, private val sendPicResult: SendPicResult, private val result: BooleanArray) : UploadCallback {

        override fun onSuccess(uploadResult: UploadResult) {
            if (TextUtils.equals(first_thumbnail, uploadResult.mLocalPath)) {
                // Matching on the local path identifies the first picture's upload whatever order
                // the uploads finish in.
                sendPicResult.firstImg = uploadResult.mShortUrl
            }
            sendPicResult.addAbsoluteUrl(uploadResult.mRemoteUrl)
            sendPicResult.addRelativeUrl(uploadResult.mShortUrl)
        }

        override fun onFinish() {

        }

        override fun onStart() {

        }

        override fun onProgress(f: Float) {
            // Scales per-image progress into 0–80 overall: for index 1 of 3 and f = 0.5, (1 + 0.5)
            // * 80 / 3 gives 40.
            progressCallback?.onProgress(((indexs[0] + f) * 80 / picList.size).toInt())
        }

        override fun onFailure(throwable: Throwable) {
            // Clears the flag shared with uploadImages, which stops its loop and returns false.
            result[0] = false
        }
    }
}
