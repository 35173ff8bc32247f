/*
 * Runs the long-article editor screen around a LongMomentView. The toolbar buttons and the cover
 * tap start pickers, dialogs or block edits, and picker results come back through onActivityResult
 * by request code: 1023 for a body image, 1024 for the cover and 1021 for related products. Launch
 * extras decide between editing an existing article, which fills title, cover and content, and
 * writing a new one, where a stored draft may be offered first. Publishing checks cover, title and
 * body, then passes everything to the posting activity as intent extras. Back navigation and
 * instance-state saving keep a draft only for a new, non-empty article. The activity is registered
 * with EventBus from onCreate to onDestroy, and a TextHolder event with text "edit" closes it.
 */
package com.valsaro.minebex.c2c.moment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CRelateProductActivity;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.RelatedMoment;
import com.valsaro.minebex.c2c.event.TextHolder;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.util.MomentCache;
import com.valsaro.minebex.utils.ClickThrottle;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
@Router(value = "bb/c2c/publish_article", bundleName = "C2C", login = true, isPublic = true)
public class LongMomentEditActivity extends BaseActivity {
    /**
     * Read from "moment_type" with default 5 and used as the key when clearing the draft cache;
     * publish always sends 5 regardless of this value.
     */
    public int momentType;
    /**
     * Defaults to true; false means an existing article is being edited, so the draft prompt is
     * skipped.
     */
    public boolean isNewMoment;
    private LongMomentView richEditor;
    private View linkButton;
    private View pickImageButton;
    private View addTextButton;
    private View removeBlockButton;
    private View relateButton;
    private View lineView;
    private View bottomButtons;
    private View.OnClickListener toolbarClickListener;
    private int defaultCount = 0;
    /**
     * Stays -1 until setChannel is called and is forwarded as "channel_id" when publishing.
     */
    private int channelId = -1;
    private int channelSubType = 0;
    /**
     * Sent to the related-product picker as its starting selection; it starts as an empty list.
     */
    private List<RelatedMoment> relatedMoments = new ArrayList<>();
    /**
     * Null or empty for a new article. When set, drafts are neither saved nor offered, and the
     * circle extra is sent empty.
     */
    private String momentId;
    private boolean isOnActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.c2c_activity_long_moment_edit);
        richEditor = (LongMomentView) findViewById(R.id.richEditor);
        pickImageButton = findViewById(R.id.button1);
        addTextButton = findViewById(R.id.button2);
        removeBlockButton = findViewById(R.id.button3);
        linkButton = findViewById(R.id.button4);
        relateButton = findViewById(R.id.button5);

        // One listener serves all five buttons and dispatches on view id. The keyboard is hidden
        // first so the picker or dialog does not open under it.
        toolbarClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                hideKeyboard();
                if (view.getId() == pickImageButton.getId()) {
                    // setPackage limits this implicit pick intent to activities in this app. The
                    // result returns with request code 1023.
                    Intent intent = new Intent("com.valsaro.minebex.action.pick");
                    intent.putExtra("crop_extra_title", "长图文选择图片");
                    intent.setPackage(getPackageName());
                    IntentUtils.startActivityForResult(LongMomentEditActivity.this, intent, 1023);
                } else if (view.getId() == addTextButton.getId()) {
                    richEditor.addTextBlock();
                } else if (view.getId() == removeBlockButton.getId()) {
                    richEditor.removeBlock();
                } else if (view.getId() == linkButton.getId()) {
                    showLinkDialog();
                } else if (view.getId() == relateButton.getId()) {
                    openRelateProducts();
                }
            }
        };

        pickImageButton.setOnClickListener(toolbarClickListener);
        addTextButton.setOnClickListener(toolbarClickListener);
        removeBlockButton.setOnClickListener(toolbarClickListener);
        linkButton.setOnClickListener(toolbarClickListener);
        relateButton.setOnClickListener(toolbarClickListener);
        // A tap on the cover opens the crop picker at a 1000:664 aspect ratio. Its result, request
        // code 1024, becomes the new cover.
        richEditor.setOnConverSelectListener(new MomentTitleView.OnCoverChangeListener() {
            @Override
            public void onCoverClick() {
                hideKeyboard();
                Intent intent = new Intent("com.valsaro.minebex.action.pick_crop");
                intent.putExtra("crop_extra_aspectx", 1000);
                intent.putExtra("crop_extra_aspecty", 664);
                intent.putExtra("crop_extra_title", "裁剪封面");
                intent.setPackage(getPackageName());
                IntentUtils.startActivityForResult(LongMomentEditActivity.this, intent, 1024);
            }
        });

        lineView = findViewById(R.id.view_line);
        bottomButtons = findViewById(R.id.bottom_buttons);

        // Must come before checkDraftThenLoad, which reads the isNewMoment value set here.
        loadFromIntent(getIntent());

        checkDraftThenLoad(false);

        // Paired with the unregister in onDestroy. TextHolder posts reach onEventMainThread.
        EventBus.getDefault().register(this);
    }

    private void loadFromIntent(Intent intent) {
        // Without an intent, every field keeps its default, so the screen behaves as a new
        // article.
        if (intent == null) {
            return;
        }

        momentType = intent.getIntExtra("moment_type", 5);
        isNewMoment = intent.getBooleanExtra("is_new_moment", true);
        isOnActivity = intent.getBooleanExtra("is_on_activity", false);
        momentId = intent.getStringExtra("moment_id");

        // Existing-article path: the first ImgItem of "img_url" supplies the cover URL, and the
        // title and content strings fill the editor.
        if (!isNewMoment) {
            String title = intent.getStringExtra("long_article_title");
            intent.getStringExtra("long_article_circle");
            ArrayList<ImgItem> imgUrl = intent.getParcelableArrayListExtra("img_url");
            String content = intent.getStringExtra("long_article_content");
            richEditor.setTitleText(title);
            if (imgUrl.size() > 0) {
                String cover = imgUrl.get(0).mUrl;
                richEditor.setCoverImage(cover);
            }
            richEditor.setContent(content);
        }
    }

    /**
     * EventBus delivers TextHolder posts here on the main thread. Only the text "edit" finishes
     * the screen; any other text is ignored.
     */
    public void onEventMainThread(final TextHolder event) {
        if ("edit".equals((event.text))) {
            finish();
        }
    }

    /**
     * Existing articles, or calls with skipCheck true, skip the prompt. Otherwise a stored long
     * draft triggers a continue/cancel dialog. Because the dialog does not block, continueEdit
     * runs only after the user chooses.
     */
    private void checkDraftThenLoad(final boolean skipCheck) {
        if (!isNewMoment || skipCheck) {
            continueEdit(skipCheck);
        } else {
            boolean hasDraft = MomentCacheUtils.hasLongCache(mContext);
            if (hasDraft) {
                new AlertDialog.Builder(mContext).setMessage("上次还未编辑完,是否继续?")
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Logger.log("Dialog onclick eventinject:" + dialogInterface + "; i:" + i);
                            // The draft is restored before the cache is cleared, so it is read
                            // before it is deleted.
                            restoreDraft();
                            MomentCache.clearCache(mContext, momentType);
                            continueEdit(skipCheck);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Logger.log("Dialog onclick eventinject:" + dialogInterface + "; i:" + i);
                        continueEdit(skipCheck);
                        // Declining also clears the cache, so the same draft is not offered again.
                        MomentCache.clearCache(mContext, momentType);
                    }
                }).show();
            } else {
                continueEdit(skipCheck);
            }
        }
    }

    private void continueEdit(boolean skipCheck) {
    }

    /**
     * A null draft leaves the editor untouched. Otherwise cover, title and content are restored in
     * that order.
     */
    private void restoreDraft() {
        MomentCacheUtils.CachedMoment draft = MomentCacheUtils.loadLongCache(getApplicationContext());
        if (draft != null) {
            richEditor.setCoverImage(draft.imgPath);
            richEditor.setTitleText(draft.title);
            richEditor.setContent(draft.content);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is matched in onOptionsItemSelected. SHOW_AS_ACTION_ALWAYS keeps the publish
        // action in the bar instead of the overflow menu.
        MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.c2c_publish));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True for home and publish. Other items return whatever the superclass reports.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case 1:
                // Rapid repeat taps are ignored. The checks run in the order cover, title, body;
                // the first one that fails shows its toast and stops, and publish runs only when
                // all three pass.
                if (!ClickThrottle.isRapidClick()) {
                    if (TextUtils.isEmpty(richEditor.getCoverImagePath())) {
                        ToastUtils.showToast("请选择封面");
                    } else if (TextUtils.isEmpty(richEditor.getTitleText())) {
                        ToastUtils.showToast("请输入标题");
                    } else if (richEditor.isContentEmpty()) {
                        ToastUtils.showToast("正文不能为空");
                    } else {
                        publish();
                    }
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Both ids are stored, but only channelId is forwarded by publish.
     */
    public void setChannel(int channelId, int subChannelId) {
        this.channelId = channelId;
        this.channelSubType = subChannelId;
    }

    /**
     * The article body travels as "long_article_content"; the generic "content" extra is sent as
     * an empty string.
     */
    public void publish() {
        String content = richEditor.getContent();
        LogUtils.debug("LongMomentEditActivity", richEditor.getTitleText());
        LogUtils.debug("LongMomentEditActivity", content);

        Intent intent =
            new Intent(getApplicationContext(), com.valsaro.minebex.c2c.activity.C2CMomentPostActivity.class);
        intent.putExtra("momentId", momentId);
        intent.putExtra("content", "");
        intent.putExtra("moment_type", 5);

        intent.putExtra("related_ids", richEditor.getRelatedIds());

        // The list holds the cover first, then the body images in the order the editor returns
        // them.
        List<ImgItem> imgItems = new ArrayList<>();
        List<String> imgPaths = richEditor.getImagePaths();
        if (richEditor.getCoverImagePath() != null) {
            ImgItem cover = new ImgItem();
            String coverImagePath = richEditor.getCoverImagePath();
            if (coverImagePath.startsWith("file://")) {
                cover.filePath = coverImagePath.substring(7);
                imgItems.add(cover);
            } else {
                cover.mUrl = coverImagePath;
                imgItems.add(cover);
            }
        }
        // Body image paths are stored as filePath exactly as returned, with no prefix handling.
        for (int i = 0; i < imgPaths.size(); i++) {
            ImgItem item = new ImgItem();
            item.filePath = imgPaths.get(i);
            imgItems.add(item);
        }
        // putParcelableArrayListExtra needs an ArrayList of Parcelables; the cast works because
        // imgItems was created as an ArrayList<ImgItem>.
        intent.putParcelableArrayListExtra("moment_img_items", (ArrayList<? extends Parcelable>) imgItems);
        intent.putExtra("long_article_title", richEditor.getTitleText());
        intent.putExtra("long_article_content", content);
        // New articles use the launching "topic_name" extra, or "文章" when it is empty. Existing
        // articles send an empty circle.
        if (TextUtils.isEmpty(momentId)) {
            String topic = getIntent().getStringExtra("topic_name");
            if (!TextUtils.isEmpty(topic)) {
                intent.putExtra("long_article_circle", topic);
            } else {
                intent.putExtra("long_article_circle", "文章");
            }
        } else {
            intent.putExtra("long_article_circle", "");
        }
        intent.putExtra("channel_id", channelId);

        // This screen is not finished here and stays below the posting screen.
        IntentUtils.startActivity(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled picker leaves the editor as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1023) {
                String filePath = data.getStringExtra("pick_extra_out");
                insertLocalImage("file://" + filePath);
            } else if (requestCode == 1024) {
                String filePath = data.getStringExtra("pick_extra_out");
                richEditor.setCoverImage("file://" + filePath);
            } else if (requestCode == 1021) {
                // 关联商品
                if (data.hasExtra("relate_moments")) {
                    // The cast is unchecked: getSerializableExtra returns Serializable and assumes
                    // the picker sent a list of RelatedMoment.
                    List<RelatedMoment> relatedMoments =
                        (List<RelatedMoment>) data.getSerializableExtra("relate_moments");
                    if (relatedMoments != null && !relatedMoments.isEmpty()) {
                        // Products are added last to first: for a result [A, B, C], addProduct is
                        // called with C, then B, then A.
                        for (int i = relatedMoments.size() - 1; i >= 0; i--) {
                            RelatedMoment moment = relatedMoments.get(i);
                            MomentContent.ProductItem2 element = new MomentContent.ProductItem2();
                            element.imagePath = moment.mImg;
                            element.price = moment.mShowPrice;
                            // The detail URL is built from redirect type, item id and moment id;
                            // label keeps the moment id and productId keeps the item id.
                            element.url = MomentCacheUtils.buildDetailUrl(moment.mRedirectType, moment.mIId, moment.mMomentId);
                            element.label = moment.mMomentId;
                            element.productId = moment.mIId;
                            richEditor.addProduct(element);
                        }
                    }
                }
            }
        }
    }

    private void insertLocalImage(String content) {
        richEditor.appendText(content);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drafts are written here only for a new article with content, so edits of existing
        // articles are never cached.
        if (shouldSaveDraft()) {
            saveDraft();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onBackPressed() {
        // With nothing to keep (an empty editor or an existing article), a plain confirm dialog is
        // shown; otherwise the save/discard/cancel sheet appears.
        if (!shouldSaveDraft()) {
            new AlertDialog.Builder(mContext).setTitle("离开").setMessage("是否确认退出")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Logger.log("Dialog onclick eventinject:" + dialogInterface + "; i:" + i);
                        finish();
                    }
                }).setNegativeButton("取消", null).show();

        } else {
            showExitDialog(false);
        }
    }

    /**
     * For example, a null momentId with text gives true, while momentId "123" with the same text
     * gives false.
     */
    private boolean shouldSaveDraft() {
        return !richEditor.isEmpty() && TextUtils.isEmpty(momentId);
    }

    private void saveDraft() {
        // Checked again here because showExitDialog's save button calls this method without
        // testing shouldSaveDraft first.
        if (!richEditor.isEmpty()) {
            MomentCacheUtils.CachedMoment draft = new MomentCacheUtils.CachedMoment();
            draft.title = richEditor.getTitleText();
            draft.imgPath = richEditor.getCoverImagePath();
            draft.content = richEditor.getContent();
            MomentCacheUtils.saveLongCache(getApplicationContext(), draft);
        }
    }

    /**
     * When requestCircle is true, both save and discard open C2CNavigator.openWego before
     * finishing. The only caller in this class passes false.
     */
    private void showExitDialog(final boolean requestCircle) {
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.c2c_layout_edit_product_exit_dialog, null);
        view.findViewById(R.id.c2c_edit_product_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                saveDraft();
                ToastUtils.showToast("保存成功");
                if (requestCircle) {
                    C2CNavigator.openWego(mContext);
                }
                mContext.finish();
            }
        });

        view.findViewById(R.id.c2c_edit_product_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                if (requestCircle) {
                    C2CNavigator.openWego(mContext);
                }
                // Discarding removes the stored long draft, so the next new article opens without
                // the continue prompt.
                MomentCacheUtils.clearLongCache(getApplicationContext());
                mContext.finish();
            }
        });

        view.findViewById(R.id.c2c_edit_product_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                // Cancel only closes the sheet; the editor stays open with its content.
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    public void showLinkDialog() {
        RelativeLayout dialogView =
            (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.c2c_moment_link_layout, null);
        final Dialog dialog = new Dialog(this, R.style.NoContentDialogTheme);
        dialog.getWindow().setContentView(dialogView);
        dialogView.findViewById(R.id.moment_btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                dialog.dismiss();
            }
        });

        final EditText editLink = (EditText) dialogView.findViewById(R.id.moment_et_link);
        // Moves the cursor to the end of any text already in the link field.
        editLink.setSelection(editLink.getText().length());
        dialogView.findViewById(R.id.moment_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                String link = editLink.getText().toString();

                EditText linktextEditText = (EditText) dialogView.findViewById(R.id.moment_et_linktext);
                String linktext = linktextEditText.getText().toString();

                // The URL is normalized before the emptiness check. Blank display text falls back
                // to "点我跳转至链接". A blank link shows a toast and keeps the dialog open, so the user
                // can correct it.
                link = MomentCacheUtils.normalizeUrl(link);
                if (TextUtils.isEmpty(linktext) || TextUtils.isEmpty(linktext.trim())) {
                    linktext = "点我跳转至链接";
                }
                if (TextUtils.isEmpty(link) || TextUtils.isEmpty(link.trim())) {
                    Toast.makeText(getApplicationContext(), "请输入正确的链接", Toast.LENGTH_SHORT).show();
                } else {
                    richEditor.addLink(linktext, link);
                    dialog.dismiss();
                }
            }
        });

        dialog.setTitle("添加链接");
        dialog.show();
    }

    public void openRelateProducts() {
        // Starts the picker with request code 1021 and relate_type 0; its selection comes back in
        // onActivityResult.
        Intent intent = new Intent(getApplicationContext(), C2CRelateProductActivity.class);
        intent.putExtra("relate_moments", (Serializable) relatedMoments);
        intent.putExtra("relate_type", 0);
        startActivityForResult(intent, 1021);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from holding on to and calling this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    public void hideKeyboard() {
        View focused = getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is done.
        if (focused == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
        imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
