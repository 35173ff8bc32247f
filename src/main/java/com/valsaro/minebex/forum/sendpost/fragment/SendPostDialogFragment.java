/*
 * Shows a small dialog that cannot be cancelled while local images are uploaded and then a new
 * forum post or a comment is submitted in the background. The factory methods pack the input into
 * the fragment arguments, where send_post_type 4 marks a comment. onCreateView reads the
 * arguments, builds one AsyncTask for the matching case and starts it on the thread pool. Each
 * task calls the shared uploader once per image and maps upload progress to 0–80 percent on
 * progressText. It then sends the request with the returned short URLs and finishes with a toast,
 * an EventBus event and dismissal, while onDestroyView cancels the uploader and the task.
 */
package com.valsaro.minebex.forum.sendpost.fragment;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obterel.yuerbao.utils.OperateCodeRouter;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.core.JsonUtil2;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.model.ForumCommentResult;
import com.valsaro.minebex.forum.post.request.CommentAddRequest;
import com.valsaro.minebex.forum.sendpost.event.PostTopEvent;
import com.valsaro.minebex.forum.sendpost.event.UrlEvent;
import com.valsaro.minebex.forum.sendpost.model.ForumSendPostReqResult;
import com.valsaro.minebex.forum.sendpost.model.SendPicResult;
import com.valsaro.minebex.forum.sendpost.model.SendPostBean;
import com.valsaro.minebex.forum.sendpost.request.ForumSendPostRequest;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.upload.UpyunUploader;
import com.valsaro.minebex.upload.listener.UploadListener;
import com.valsaro.android.upload.model.UploadResult;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖子 Fragment
 */

public class SendPostDialogFragment extends BaseDialogFragment {

    /**
     * Held so onDestroyView can cancel it; set only when the arguments describe a post.
     */
    private AsyncTask<Void, Integer, ForumSendPostReqResult> postTask;
    /**
     * Held so onDestroyView can cancel it; set only when send_post_type is 4.
     */
    private AsyncTask<Void, Integer, ForumCommentResult> commentTask;
    /**
     * Created lazily by whichever task first has images to upload, reused for every image, and
     * cancelled in onDestroyView.
     */
    UpyunUploader uploader;
    /**
     * Bound in onCreateView and written only from AsyncTask UI-thread callbacks, either as a plain
     * sending text or as a percentage.
     */
    TextView progressText;

    /**
     * Bridges upload progress to the task's publishProgress, which delivers the value to
     * onProgressUpdate on the UI thread.
     */
    public interface ProgressListener {
        void onProgress(int percentage);
    }

    /**
     * 发帖子
     *
     * @param bean     发帖信息
     * @param postType 发帖类型
     */
    public static SendPostDialogFragment newPostInstance(SendPostBean bean, int postType) {
        // The style is set before the dialog is created, so the dialog has no title and uses the
        // app dialog theme.
        SendPostDialogFragment fragment = new SendPostDialogFragment();
        fragment.setStyle(STYLE_NO_TITLE, R.style.AppTheme_NoActionBar_Dialog);
        Bundle bundle = new Bundle();
        bundle.putParcelable("send_post_bean", bean);
        bundle.putInt("send_post_type", postType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 发评论
     */
    public static SendPostDialogFragment newCommentInstance(int parentId, int postId, String content, List<String> imagePaths) {
        // Same dialog style as newPostInstance; only the arguments differ.
        SendPostDialogFragment fragment = new SendPostDialogFragment();
        fragment.setStyle(STYLE_NO_TITLE, R.style.AppTheme_NoActionBar_Dialog);
        Bundle bundle = new Bundle();
        bundle.putInt("send_comment_parent_id", parentId);
        bundle.putInt("send_comment_post_id", postId);
        bundle.putString("send_comment_content", content);
        // Copies into a fresh ArrayList so the cast below is valid for any List type and a null or
        // empty input is stored as an empty list.
        List<String> images = new ArrayList<>();
        if (!CollectionUtils.isEmpty(imagePaths)) {
            images.addAll(imagePaths);
        }
        bundle.putStringArrayList("send_comment_images", (ArrayList<String>) images);
        // Type 4 sends onCreateView down the comment branch instead of the post branch.
        bundle.putInt("send_post_type", 4);//发评论标识
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature is requested before the content view exists, since window features
        // must be set before content is added.
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.shequ_dialog_send_post, container, false);
        progressText = (TextView) view.findViewById(R.id.tv_progress);
        Bundle bundle = getArguments();
        //发评论标识
        int postType = bundle.getInt("send_post_type");
        // Types 1 to 3 are post variants handled in the else branch; 4 is a comment.
        if (postType == 4) {
            final Bundle args = getArguments();
            ArrayList<String> filePaths = args.getStringArrayList("send_comment_images");
            // Decides for every callback below whether a percentage or only the plain sending text
            // is shown.
            final boolean hasImages = !CollectionUtils.isEmpty(filePaths);
            final List<String> localImgPath = filePaths;
            commentTask = new AsyncTask<Void, Integer, ForumCommentResult>() {
                @Override
                protected ForumCommentResult doInBackground(Void... voids) {
                    return submitComment();
                }

                @Override
                protected void onPostExecute(ForumCommentResult result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        if (result.isSuccess()) {
                            // The activity check keeps getString and the text update from running
                            // once the host is gone or finishing.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                if (!hasImages) {
                                    progressText.setText(getString(R.string.forum_sending));
                                } else {
                                    // Jumps to 100 percent on success because upload progress
                                    // alone only reaches about 80.
                                    progressText.setText(getString(R.string.sending_percentage, 100));
                                }
                            }
                            ToastUtils.showShortToast("发布成功");
                            // Subscribers receive the whole result, including mImages set in
                            // submitComment.
                            EventBus.getDefault().post(result);
                        } else {
                            ToastUtils.showShortToast(result.mMessage);
                        }
                    } else {
                        ToastUtils.showShortToast("发布失败");
                    }

                    // If dismiss throws, for example once the host has already saved its state,
                    // dismissAllowingStateLoss still closes the dialog.
                    try {
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissAllowingStateLoss();
                    }
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (!hasImages) {
                            progressText.setText(getString(R.string.forum_sending));
                        } else {
                            progressText.setText(getString(R.string.sending_percentage, values[0]));
                        }
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (!hasImages) {
                            progressText.setText(getString(R.string.forum_sending));
                        } else {
                            progressText.setText(getString(R.string.sending_percentage, 0));
                        }
                    }
                }

                // Runs on the background thread: uploads each image in order, stops at the first
                // reported error, then sends the comment with the short URLs collected from the
                // successful uploads.
                private ForumCommentResult submitComment() {
                    SendPicResult picResult = new SendPicResult();
                    final ProgressListener listener = new ProgressListener() {
                        @Override
                        public void onProgress(int percentage) {
                            // After cancel(true) from onDestroyView, late upload callbacks stop
                            // publishing progress.
                            if (isCancelled()) {
                                return;
                            }
                            publishProgress(percentage);
                        }
                    };
                    // One-element array so the anonymous listener can change it; true means no
                    // upload error has been reported so far.
                    final boolean[] errorCount = {true};
                    if (!CollectionUtils.isEmpty(localImgPath)) {
                        if (uploader == null) {
                            uploader = new UpyunUploader();
                        }
                        for (int i = 0; i < localImgPath.size(); i++) {
                            // Copies i into an effectively final holder that the listener can
                            // read.
                            final int[] index = {i};
                            uploader.upload("bbforum", localImgPath.get(i), new UploadListener() {
                                @Override
                                public void onProgress(float progress) {
                                    if (listener != null) {
                                        // Spreads all uploads over 0 to 80 percent: with two
                                        // images, index 1 and progress 0.5 gives (1 + 0.5) * 80 /
                                        // 2 = 60.
                                        int percentage = (int) ((index[0] + progress) * 80 / localImgPath.size());
                                        listener.onProgress(percentage);
                                    }
                                }

                                @Override
                                public void onSuccess(UploadResult result) {
                                    // Both URL forms are kept, but only the relative list is sent
                                    // with the request.
                                    picResult.addAbsoluteUrl(result.mRemoteUrl);
                                    picResult.addRelativeUrl(result.mShortUrl);
                                }

                                @Override
                                public void onError() {
                                    // Marks failure; the loop and the check below read the flag
                                    // after each upload call returns.
                                    errorCount[0] = false;
                                }
                            });
                            // Stops calling upload for the remaining images once an error has been
                            // seen.
                            if (!errorCount[0]) {
                                break;
                            }
                        }
                    }
                    // Any reported upload error aborts the comment, and onPostExecute shows the
                    // generic failure toast.
                    if (!errorCount[0]) {
                        return null;
                    }
                    //评论属形信息
                    int parentId = args.getInt("send_comment_parent_id");
                    int postId = args.getInt("send_comment_post_id");
                    String content = args.getString("send_comment_content");
                    CommentAddRequest request = new CommentAddRequest(parentId, postId, content);

                    List<String> imgUrls = picResult.mRelativeUrl;
                    if (!CollectionUtils.isEmpty(imgUrls)) {
                        // Relative URLs are sent as one JSON string in the imgs parameter, and
                        // only when at least one image was uploaded.
                        String urlTxt = JsonUtil2.toJson2(imgUrls);
                        request.mEntityParams.put("imgs", urlTxt);
                    }
                    ForumCommentResult commentResult = null;
                    try {
                        // Exceptions are only printed, so a failed request reaches onPostExecute
                        // as null.
                        commentResult = (ForumCommentResult) request.execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (commentResult != null && commentResult.isSuccess()) {
                        // On success the local paths are attached, so event subscribers can show
                        // the images without downloading them.
                        commentResult.mImages = localImgPath;
                    }
                    return commentResult;
                }

            };
            // The thread pool executor lets this task run in parallel with other AsyncTasks
            // instead of queuing on the serial default.
            commentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            final Bundle args = getArguments();
            final int postType_2 = args.getInt("send_post_type");
            SendPostBean bean = args.getParcelable("send_post_bean");
            // A null or empty localPathList switches every progress callback to the plain sending
            // text.
            final boolean hasImages = bean.localPathList != null && bean.localPathList.size() > 0;
            postTask = new AsyncTask<Void, Integer, ForumSendPostReqResult>() {
                @Override
                protected ForumSendPostReqResult doInBackground(Void... voids) {
                    return submitPost();
                }

                @Override
                protected void onPostExecute(final ForumSendPostReqResult result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        if (result.isSuccess()) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                if (!hasImages) {
                                    progressText.setText(getString(R.string.forum_sending));
                                } else {
                                    progressText.setText(getString(R.string.sending_percentage, 100));
                                }
                            }
                            // Both events carry the new post id for subscribers elsewhere in the
                            // app.
                            EventBus.getDefault().post(new PostTopEvent(result.mPostId));
                            EventBus.getDefault().post(new UrlEvent(result.mPostId));
                            // The Handler is created in onPostExecute, so the delayed routing runs
                            // on the main looper 3500 ms later, after the dialog has been
                            // dismissed.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    OperateCodeRouter.routeToOperateCode(result);
                                }
                            }, 3500);
                        } else {
                            ToastUtils.showShortToast(result.mMessage);
                        }
                    } else {
                        ToastUtils.showShortToast("发布失败,请稍后重试");
                    }
                    // dismissAllowingStateLoss is the fallback when a normal dismiss throws.
                    try {
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissAllowingStateLoss();
                    }
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (!hasImages) {
                            progressText.setText(getString(R.string.forum_sending));
                        } else {
                            progressText.setText(getString(R.string.sending_percentage, values[0]));
                        }
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (!hasImages) {
                            progressText.setText(getString(R.string.forum_sending));
                        } else {
                            progressText.setText(getString(R.string.sending_percentage, 0));
                        }
                    }
                }

                // Runs on the background thread: uploads the bean's local images, merges the
                // resulting short URLs into the bean according to the post type, then sends the
                // request.
                private ForumSendPostReqResult submitPost() {
                    // The bean is read again from the arguments; the copy read in onCreateView
                    // only decides hasImages.
                    SendPostBean bean = args.getParcelable("send_post_bean");
                    List<String> localImgPath = bean.localPathList;
                    SendPicResult picResult = new SendPicResult();
                    final ProgressListener listener = new ProgressListener() {
                        @Override
                        public void onProgress(int percentage) {
                            if (isCancelled()) {
                                return;
                            }
                            publishProgress(percentage);
                        }
                    };
                    // true means no upload has reported an error so far; onError sets it to false.
                    final boolean[] errorCount = {true};
                    if (!CollectionUtils.isEmpty(localImgPath)) {
                        if (uploader == null) {
                            uploader = new UpyunUploader();
                        }
                        for (int i = 0; i < localImgPath.size(); i++) {
                            final int[] index = {i};
                            uploader.upload("bbforum", localImgPath.get(i), new UploadListener() {
                                @Override
                                public void onProgress(float progress) {
                                    if (listener != null) {
                                        // Same mapping as the comment task, e.g. three images,
                                        // index 2 and progress 0.25 give (2.25 * 80) / 3 = 60.
                                        int percentage = (int) ((index[0] + progress) * 80 / localImgPath.size());
                                        listener.onProgress(percentage);
                                    }
                                }

                                @Override
                                public void onSuccess(UploadResult result) {
                                    picResult.addAbsoluteUrl(result.mRemoteUrl);
                                    picResult.addRelativeUrl(result.mShortUrl);
                                }

                                @Override
                                public void onError() {
                                    errorCount[0] = false;
                                }
                            });
                            // Remaining images are skipped once an error has been flagged.
                            if (!errorCount[0]) {
                                break;
                            }
                        }
                    }
                    if (!errorCount[0]) {
                        return null;
                    }
                    List<String> imgUrls = picResult.mRelativeUrl;
                    // Type 1 replaces the bean URLs with the new uploads, and type 2 appends the
                    // new uploads after the bean's existing URLs.
                    if (postType_2 == 1) {
                        bean.setImgUrls(imgUrls);
                    } else if (postType_2 == 2) {
                        bean.getImgUrls().addAll(imgUrls);
                    } else if (postType_2 == 3) {
                        // Type 3 inserts the bean's existing URLs after the first new upload, e.g.
                        // new [a, b] and existing [x] become [a, x, b]. Index 1 needs at least one
                        // uploaded URL, or List.addAll throws IndexOutOfBoundsException.
                        imgUrls.addAll(1, bean.getImgUrls());
                        bean.setImgUrls(imgUrls);
                    }
                    // Type 1 sends request mode 1 and types 2 and 3 send mode 2. Any other type
                    // falls through to null.
                    if (postType_2 == 1) {
                        ForumSendPostRequest request = new ForumSendPostRequest(bean, 1);
                        try {
                            // A thrown exception is printed and the method ends with null, which
                            // onPostExecute reports as a failure.
                            return request.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (postType_2 == 2 || postType_2 == 3) {
                        ForumSendPostRequest request = new ForumSendPostRequest(bean, 2);
                        try {
                            return request.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            };
            postTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            // Sizes the window to a 120 dp square on each resume, after the dialog window exists.
            WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
            attributes.width = AppUtils3.dpToPx(120.0F);
            attributes.height = AppUtils3.dpToPx(120.0F);
            getDialog().getWindow().setAttributes(attributes);
            // Neither an outside touch nor back closes the dialog, so only the task's
            // onPostExecute dismisses it.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any upload in progress before the task that started it is cancelled.
        if (uploader != null) {
            uploader.cancel();
        }
        // Each onCreateView starts only one of the two tasks, so checking postTask first and
        // commentTask otherwise covers the one that was created.
        if (postTask != null) {
            postTask.cancel(true);
        } else {
            if (commentTask != null) {
                commentTask.cancel(true);
            }
        }
    }
}
