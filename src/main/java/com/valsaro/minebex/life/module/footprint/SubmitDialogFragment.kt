/*
 * Dialog that submits a SubmitModel as soon as its view is created and shows progress while it
 * works. newInstance stores the model as JSON in the arguments. onCreateView picks a request class
 * from the model's type and then calls startSubmit, which runs SubmitTask on a thread pool. The
 * task uploads any local images through uploadImages, runs the request and then acts on the
 * response according to submitType. The fragment's request, response and submitType fields are
 * written by onCreateView and the task, and read by the task.
 */
package com.valsaro.minebex.life.module.footprint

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
import com.valsaro.minebex.event.TipEvent
import com.valsaro.minebex.fragment.BaseDialogFragment
import com.valsaro.minebex.life.module.footprint.request.BBLifeShopCommentAddRequest
import com.valsaro.minebex.life.module.footprint.request.PublishPostRequest
import com.valsaro.minebex.life.module.footprint.request.ReplyRequest
import com.valsaro.minebex.life.module.footprint.request.SubmitRequest
import com.valsaro.minebex.life.module.rating.model.FootprintResponse
import com.valsaro.minebex.life.tracking.LifeViewUtils
import com.valsaro.minebex.upload.UpyunUploader as UploadManager
import com.valsaro.minebex.upload.listener.UploadListener
import com.valsaro.minebex.life.module.note.SendPicResult
import com.valsaro.android.upload.model.UploadResult
import com.valsaro.minebex.utils.ToastUtils

import de.greenrobot.event.EventBus

import kotlin.properties.Delegates

class SubmitDialogFragment : BaseDialogFragment() {

    companion object {

        /**
         * 实例化对象工厂
         */
        fun newInstance(submitModel: SubmitModel): SubmitDialogFragment {
            // The model is passed under the "bean" key as a JSON string, and onCreateView,
            // startSubmit and SubmitTask each parse it back into a separate SubmitModel.
            val f = SubmitDialogFragment()
            // 1 = STYLE_NO_TITLE
            f.setStyle(1, R.style.AppTheme_NoActionBar_Dialog)
            val args = Bundle()
            args.putString("bean", Gson().toJson(submitModel))
            f.arguments = args
            return f
        }
    }

    private val uploadManager by lazy { UploadManager() }

    /**
     * Reading this before onCreateView assigns it throws IllegalStateException.
     */
    private var request: SubmitRequest by Delegates.notNull()
    
    private var submitTask: SubmitDialogFragment.SubmitTask? = null
    
    private var progressView: TextView? = null

    /**
     * Starts as an empty response, so if the request throws, doInBackground still returns this
     * default, not null.
     */
    private var response = FootprintResponse()

    /**
     * Set from the model's type in onCreateView; onPostExecute handles "ask" and "reply"
     * separately and treats every other value the same way.
     */
    private var submitType: String = ""

    /**
     * 后台提交任务
     */
    internal class SubmitTask(private val fragment: SubmitDialogFragment,
                              private val hasImages: Boolean,
                              private val args: Bundle) : AsyncTask<Void,Int,FootprintResponse>() {
        
        override fun onPreExecute() {
            super.onPreExecute()
            fragment.showProgress(progress = 0, noImage = !hasImages)
        }

        override fun doInBackground(vararg params: Void?): FootprintResponse? {
            val bean = args.getString("bean")
            val submitModel = Gson().fromJson(bean, SubmitModel::class.java)
            val localPaths = submitModel.localImgPath
            val sendPicResult = SendPicResult()
            // With an empty path list no upload runs, and remoteImgUrl is taken from a fresh
            // SendPicResult.
            if (localPaths.size > 0) {
                val success = fragment.uploadImages(localPaths, sendPicResult, object : ProgressCallback {
                    override fun onProgress(progress: Int) {
                        if (!isCancelled) {
                            publishProgress(progress)
                        }
                    }
                })
                if (!success) {
                    // A null result makes onPostExecute skip all handling, so the dialog is not
                    // dismissed.
                    return null
                }
            }
            // The relative URLs collected by uploadImages are stored on the model before fillModel
            // reads it.
            submitModel.remoteImgUrl = sendPicResult.mRelativeUrl
            try {
                // onCreateView assigns request before calling startSubmit, so it is already set
                // when the task reaches this point.
                val request = fragment.request
                request.fillModel(submitModel)
                // A failed cast is caught below like any other exception and leaves the earlier
                // response in place.
                fragment.response = request.run() as FootprintResponse
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return fragment.response
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            // A null progress value is shown as 0.
            fragment.showProgress(values[0] ?: 0, !hasImages)
        }

        override fun onPostExecute(response: FootprintResponse?) {
            super.onPostExecute(response)

            if (response != null) {
                fragment.showProgress(100, !hasImages)
                // For "ask", a success opens a page, posts a TipEvent of type "home" and finishes
                // the activity. For "reply", a success shows a dialog only when the message is not
                // empty. Any other type shows the reward-point message if there is one, and
                // otherwise the plain message. Every failure shows a toast.
                when (fragment.submitType){
                    "ask"->if (response.mSuccess){
                        LifeViewUtils.openUrl(fragment.activity,"https://mc.shop.example/n/life/push_info.html")
                        EventBus.getDefault().post(TipEvent().apply {
                            tip = response.mMessage
                            type = "home"
                        })
                        fragment.activity!!.finish()
                    }else{
                        ToastUtils.showToast(response.mMessage)
                    }
                    "reply"->if (response.mSuccess){
                        if (!TextUtils.isEmpty(response.mMessage)){
                            (fragment.activity as BehaviorActivity).showSuccessDialog(response.mMessage)
                        }
                    }else{
                        ToastUtils.showToast(response.mMessage)
                    }
                    else->if (response.mSuccess){
                        fragment.showProgress(100, !hasImages)
                        if (!TextUtils.isEmpty(response.mRewardPointMessage)){
                            (fragment.activity as BehaviorActivity).showSuccessDialog(response.mRewardPointMessage)
                        }else{
                            (fragment.activity as BehaviorActivity).showSuccessDialog(response.mMessage)
                        }
                    }else{
                        ToastUtils.showToast(response.mMessage)
                    }
                }
                try {
                    // If dismiss throws, the dialog is closed with dismissAllowingStateLoss
                    // instead.
                    fragment.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                    fragment.dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater!!.inflate(R.layout.life_footprint_send, container, false)
        progressView = view.findViewById(R.id.tvProgress)
        val bundleArgs = arguments!!.getString("bean")
        val submitBean = Gson().fromJson(bundleArgs, SubmitModel::class.java)
        submitType = submitBean.type
        // A type of "reply" maps to ReplyRequest and "ask" maps to PublishPostRequest; any other
        // string, including an empty one, maps to BBLifeShopCommentAddRequest.
        request = when (submitBean.type){
            "reply" -> ReplyRequest()
            "ask" ->PublishPostRequest()
            else -> BBLifeShopCommentAddRequest()
        }
        // Must come after request is assigned, because the task reads that field.
        startSubmit()
        return view
    }

    /**
     * 开始提交
     */
    private fun startSubmit() {
        val argsBundle = arguments!!
        val bean = argsBundle.getString("bean")
        // hasImages decides whether the progress text includes a percentage.
        val hasImages = Gson().fromJson(bean, SubmitModel::class.java).localImgPath.size > 0
        submitTask = SubmitTask(this,hasImages,argsBundle)
        // Runs on the parallel thread pool instead of the default serial executor.
        submitTask?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * 上传图片
     *
     * @param imagePaths     图片列表
     * @param result         上传结果（成功时返回）
     * @param uploadCallback 上传进度监听
     * @return true if success
     */
    private fun uploadImages(imagePaths: List<String>,
                             result: SendPicResult,
                             uploadCallback: ProgressCallback?): Boolean {

        // Uploads the paths one at a time, in order. Each success adds an absolute URL and a
        // relative URL to result. The check after each call only sees an onError that ran before
        // upload returned.
        var allSuccess = true

        var i = 0
        val size = imagePaths.size
        while (i < size) {

            // Stores the current index so that the listener's progress math keeps this image's
            // index after i moves on.
            val j = intArrayOf(i)
            uploadManager.upload("life",imagePaths[i], object : UploadListener {

                override fun onProgress(progress: Float) {
                    if (uploadCallback != null) {
                        // With 2 images, index 1 and progress 0.5, the value is (1 + 0.5) * 80 / 2
                        // = 60.
                        val percentage = (j[0] + progress) * 80 / imagePaths.size
                        uploadCallback.onProgress(percentage.toInt())
                    }
                }

                override fun onSuccess(uploadResult: UploadResult) {
                    result.addAbsoluteUrl(uploadResult.mRemoteUrl)
                    result.addRelativeUrl(uploadResult.mShortUrl)
                }

                override fun onError() {
                    allSuccess = false
                }
            })

            if (!allSuccess) {
                break
            }

            i++
        }

        return allSuccess
    }

    private fun showProgress(progress: Int, noImage: Boolean) {
        // Does nothing once the activity is gone or finishing.
        if (activity == null || activity!!.isFinishing) {
            return
        }

        // Pads single digits, so a progress of 5 is shown as "05".
        val percentage = if (progress < 10) "0$progress" else "$progress"
        var text =
        if (noImage)
            "正在发布"
        else
            "正在发布$percentage%"

        // progressView stays null until onCreateView has found it.
        if (null!=progressView)progressView!!.text=text


    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Lets uploadImages report progress as a whole number back to SubmitTask, which passes it on
     * through publishProgress unless the task is cancelled.
     */
    interface ProgressCallback {
        fun onProgress(progress: Int)
    }
}
