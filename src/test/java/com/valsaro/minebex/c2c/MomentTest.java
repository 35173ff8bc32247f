package com.valsaro.minebex.c2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.app.Dialog;
import android.os.Looper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.activity.DisplayImageActivity;
import com.valsaro.minebex.activity.PhotoProcessingActivity;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.c2c.activity.C2CBaseActivty;
import com.valsaro.minebex.c2c.activity.C2CMomentEditActivity;
import com.valsaro.minebex.c2c.activity.C2CMomentPostActivity;
import com.valsaro.minebex.c2c.activity.C2CMomentPostSuccessActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.C2CClassify;
import com.valsaro.minebex.c2c.bean.FollowingItem;
import com.valsaro.minebex.c2c.bean.FollowingList;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.ProductDetail;
import com.valsaro.minebex.c2c.fragment.C2CMomentDetailPraiseFragment;
import com.valsaro.minebex.c2c.home.C2CRecommendFragment;
import com.valsaro.minebex.c2c.home.bean.StreamItem;
import com.valsaro.minebex.c2c.request.C2CClassifyRequest;
import com.valsaro.minebex.c2c.request.C2CShopManagerReshelfRequest;
import com.valsaro.minebex.c2c.request.DeleteMomentRequest;
import com.valsaro.minebex.c2c.request.FollowRequest;
import com.valsaro.minebex.c2c.request.GetFollowRecommendRequest;
import com.valsaro.minebex.c2c.request.GetTopicCircleRequest;
import com.valsaro.minebex.c2c.request.ProductDetailRequest;
import com.valsaro.minebex.c2c.request.AddProductRequest;
import com.valsaro.minebex.message.Screens;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiError;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.member.setting.activity.SelfInfoActivity;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.pdtdetail.views.SkuDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.apiserver.ApiServer;
import standin.host.MediaProvider;

/** C2C moments: posting one shows it on the author's profile; the server's rules for a post. */
@RunWith(RobolectricTestRunner.class)
public class MomentTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @Before
    public void signedIn() {
        Screens.signIn(server, 20002);
    }

    /**
     * The post page as the moment editor (bb/c2c/wego_moment_add) hands it the text and an uploaded image: it
     * posts, opens the success page, and the author's profile (bb/c2c/wego_mine) then shows the moment.
     */
    @Test
    public void aPostedMomentShowsOnTheAuthorsProfile() throws Exception {
        ImgItem img = new ImgItem();
        img.mUrl = "http://img.cdn.example/upload/20002-1.jpg";
        ArrayList<ImgItem> imgs = new ArrayList<>();
        imgs.add(img);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), C2CMomentPostActivity.class)
                .putExtra("content", "宝宝第一次自己吃饭，开心")
                .putExtra("moment_type", 0)
                .putParcelableArrayListExtra("moment_img_items", imgs);
        Activity post = Screens.start(intent);
        Intent[] next = new Intent[1];
        Screens.await(() -> (next[0] = shadowOf(post).getNextStartedActivity()) != null);
        assertEquals(C2CMomentPostSuccessActivity.class.getName(), next[0].getComponent().getClassName());

        Activity profile = Screens.open("minebex://bb/c2c/wego_mine?uid=20002");
        Screens.await(() -> Screens.texts(profile).contains("宝宝第一次自己吃饭，开心"));
        assertTrue(Screens.texts(profile).contains("周末带娃去公园，阳光正好"));
    }

    /** The moment editor shows its add tile on the screen, under the text; a tap opens the picture picker. */
    @Test
    public void theMomentEditorsAddTileIsOnScreenAndOpensThePicker() throws Exception {
        Activity editor = Screens.open("minebex://bb/c2c/wego_moment_add");
        View[] tile = new View[1];
        Screens.await(() -> (tile[0] = editor.findViewById(R.id.iv_best_header_image)) != null && tile[0].getHeight() > 0);
        int[] at = new int[2];
        tile[0].getLocationOnScreen(at);
        assertTrue(at[1] + tile[0].getHeight() <= editor.getWindow().getDecorView().getHeight());
        tile[0].performClick();
        assertEquals("com.valsaro.minebex.action.multi_pick", shadowOf(editor).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * A moment as its user posts it: two pictures picked in the moment editor (bb/c2c/wego_moment_add) go through the
     * photo editor (bb/c2c/image_process), whose GPUImage draws each through its filter and hands it back as it was;
     * 发布 uploads them and posts the moment, and the author's profile lists it with both pictures.
     */
    @Test
    public void aMomentWithTwoPicturesPassesThePhotoEditorAndShowsWithBoth() throws Exception {
        ArrayList<String> picked = new ArrayList<>();
        for (int colour : new int[] {Color.RED, Color.BLUE}) {
            Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colour);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + picked.size() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            picked.add(file.getPath());
        }
        Activity editor = Screens.open("minebex://bb/c2c/wego_moment_add");
        editor.findViewById(R.id.iv_best_header_image).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("pick_extra_out_array", picked));

        Intent toPhotos = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity photos = Screens.startResolved(toPhotos);
        ImageView preview = photos.findViewById(R.id.edit_pic);
        Screens.await(() -> preview.getDrawable() != null);
        // the first picture, drawn through its filter: as it was picked
        int shown = ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(30, 20);
        assertTrue(Color.red(shown) > 200 && Color.green(shown) < 60 && Color.blue(shown) < 60);
        photos.findViewById(R.id.tv_actbar_next).performClick();
        Screens.await(photos::isFinishing);
        shadowOf(editor).receiveResult(toPhotos, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        // the second picture opens in the picture viewer by its view intent (minebex://display_image), as the system
        // resolves it: the viewer pages through both, at the second
        RecyclerView pictures = editor.findViewById(R.id.pic_gridview);
        Screens.await(() -> pictures.getChildCount() > 1);
        pictures.getChildAt(1).findViewById(R.id.iv_best_header_image).performClick();
        Intent toViewer = shadowOf(editor).getNextStartedActivity();
        Activity viewer = Screens.startResolved(toViewer);
        assertTrue(viewer instanceof DisplayImageActivity);
        ViewPager pager = viewer.findViewById(R.id.product_detail_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        viewer.finish();

        ((EditText) editor.findViewById(R.id.et_product_desc)).setText("宝宝的新玩具，很喜欢");
        shadowOf(editor).clickMenuItem(1);
        Activity post = Screens.start(shadowOf(editor).getNextStartedActivityForResult().intent);
        Screens.await(post::isFinishing);

        Activity profile = Screens.open("minebex://bb/c2c/wego_mine?uid=20002");
        Screens.await(() -> Screens.texts(profile).contains("宝宝的新玩具，很喜欢"));
        ArrayList<View> texts = new ArrayList<>();
        profile.getWindow().getDecorView().findViewsWithText(texts, "宝宝的新玩具，很喜欢", View.FIND_VIEWS_WITH_TEXT);
        View row = texts.get(0);
        while (row.findViewById(R.id.rv_imgs) == null) {
            row = (View) row.getParent();
        }
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.rv_imgs)).getAdapter().getItemCount());
    }

    /**
     * The own profile's avatar, 相册: the gallery (the system's picker of image/*) hands back a picture of the media
     * store, which opens in the avatar cropper by its view intent (minebex://photo_process), as the system resolves
     * it; its 确定 crops it, the crop is uploaded and sent as the avatar, and the profile then shows the uploaded one.
     */
    @Test
    public void theAvatarPickedFromTheGalleryPassesTheCropperAndShows() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Activity profile = Screens.open("minebex://bb/c2c/wego_mine?uid=20002");
        Intent gallery = avatarMenu(profile, 1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
        cropAndUpload(profile, 96, 96); // the camera folder's first picture
    }

    /**
     * The own profile's avatar, 拍照: the camera writes its photo into the output the profile names; the cropper
     * reads it from there, and the crop becomes the avatar the profile shows.
     */
    @Test
    public void theAvatarTakenByTheCameraPassesTheCropperAndShows() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // the external storage the app's camera folder was named from at its first start in this JVM (one device)
        String cameraDir = com.valsaro.minebex.utils.Consts.cameraDir;
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(cameraDir.substring(0, cameraDir.indexOf("/Android/data/"))));
        Activity profile = Screens.open("minebex://bb/c2c/wego_mine?uid=20002");
        Intent camera = avatarMenu(profile, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (OutputStream out = profile.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        cropAndUpload(profile, 64, 48);
    }

    /** The profile's avatar tapped and its menu's item (0 拍照, 1 相册): the system's app it starts for the picture. */
    private static Intent avatarMenu(Activity profile, int item) {
        profile.findViewById(R.id.profile_avatar).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        return shadowOf(profile).getNextStartedActivityForResult().intent;
    }

    /** The cropper the profile opens shows the picture (its size); 确定, and the profile shows the uploaded crop. */
    private static void cropAndUpload(Activity profile, int width, int height) throws InterruptedException {
        Intent toCropper = shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity cropper = Screens.startResolved(toCropper);
        assertTrue(cropper instanceof PhotoProcessingActivity);
        Bitmap shown = ReflectionHelpers.getField(cropper.findViewById(R.id.zoom_image_view), "bitmap");
        assertEquals(width, shown.getWidth());
        assertEquals(height, shown.getHeight());
        cropper.findViewById(R.id.camera_accept).performClick();
        assertTrue(cropper.isFinishing());
        shadowOf(profile).receiveResult(toCropper, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        Screens.await(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.await(() -> avatar(profile).matches("http://bbavatar\\.cos\\.cdn\\.example/upload/bbavatar/20002_\\d+\\.jpg"));
    }

    /** The avatar address the profile shows (its user, as the server last sent it). */
    private static String avatar(Activity profile) {
        Object user = ReflectionHelpers.getField(profile, "userInfo");
        return user == null ? "" : ReflectionHelpers.getField(user, "mAvatar");
    }

    /**
     * The moment page's praise block, given the moment the stand-in serves: a tap counts at once, the praise is sent
     * as the block closes, and the moment then shows the user among its praisers.
     */
    @Test
    public void aPraiseShowsThePraiserOnTheMoment() throws Exception {
        ProductDetail before = detail(5003);
        assertEquals(0, before.mPraiseInfo.zanUsersCount);
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        C2CMomentDetailPraiseFragment praise = C2CMomentDetailPraiseFragment.newInstance(before);
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, praise).commitNow();
        page.findViewById(R.id.iv_praise).performClick();
        assertTrue(Screens.texts(page).contains("1次赞"));
        page.getSupportFragmentManager().beginTransaction().remove(praise).commitNow();
        Screens.await(() -> {
            try {
                return detail(5003).mPraiseInfo.zanSelfCount == 1;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });

        C2CMomentDetailPraiseFragment again = C2CMomentDetailPraiseFragment.newInstance(detail(5003));
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commitNow();
        LinearLayout praisers = page.findViewById(R.id.ll_user_praise);
        assertEquals(1, praisers.getChildCount());
        assertEquals("20002", praisers.getChildAt(0).getTag(R.id.tag_uid));
        assertTrue(Screens.texts(page).contains("1个赞"));
    }

    /**
     * The recommended stream (C2CRecommendFragment, which nothing opens, in a C2C page): the stand-in's moments; a
     * praise on a row counts at once and is sent as the stream stops.
     */
    @Test
    public void theRecommendedStreamShowsTheMomentsAndTakesAPraise() throws Exception {
        C2CBaseActivty host = Robolectric.buildActivity(C2CBaseActivty.class).setup().get();
        C2CRecommendFragment stream = new C2CRecommendFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, stream).commitNow();
        Screens.await(() -> Screens.texts(host).contains("周末带娃去公园，阳光正好"));
        ListView list = ((AutoLoadMoreListView) host.findViewById(R.id.auto_load)).getRefreshableView();
        int row = list.getHeaderViewsCount();
        while (!"5004".equals(((StreamItem) list.getAdapter().getItem(row)).mMomentId)) {
            row++;
        }
        View moment = list.getAdapter().getView(row, null, list);
        assertTrue(Screens.texts(moment).contains("夏季防晒衣清仓，尺码齐全"));
        moment.findViewById(R.id.ll_praise_container).performClick();
        assertEquals("1", ((TextView) moment.findViewById(R.id.tv_praise_count)).getText().toString());
        host.getSupportFragmentManager().beginTransaction().remove(stream).commitNow();
        Screens.await(() -> {
            try {
                return detail(5004).mPraiseInfo.zanSelfCount == 1;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * A product's moment page (bb/c2c/wego_moment_detail): its price, its time as text (not the raw creation
     * number), and a comment sent from its comment bar shows on the page when it is opened again.
     */
    @Test
    public void aProductsMomentPageShowsItsTimeAndTakesAComment() throws Exception {
        Activity page = Screens.open("minebex://bb/c2c/wego_moment_detail?moment_id=5004");
        Screens.await(() -> Screens.texts(page).contains("夏季防晒衣清仓，尺码齐全"));
        assertTrue(Screens.texts(page).contains("49"));
        assertTrue(Screens.texts(page).matches("(?s).*\\b12-\\d\\d \\d\\d:\\d\\d\\b.*"));
        assertFalse(Screens.texts(page).contains("1765300000"));
        EditText box = page.findViewById(R.id.et_comment_content);
        box.setText("有130码吗");
        page.findViewById(R.id.post_comment).performClick();
        // taken: the box empties
        Screens.await(() -> box.getText().length() == 0);

        Activity again = Screens.open("minebex://bb/c2c/wego_moment_detail?moment_id=5004");
        Screens.await(() -> Screens.texts(again).contains("有130码吗"));
    }

    /**
     * A moment's report page (bb/c2c/complain, which its more menu opens): the reason tapped by its word is sent and
     * the page closes; the same moment reported again gets the server's refusal.
     */
    @Test
    public void aReasonTappedOnTheReportPageReportsTheMoment() throws Exception {
        Activity report = Screens.open("minebex://bb/c2c/complain?uid=5002");
        tapText(report.getWindow().getDecorView(), "诈骗");
        report.findViewById(R.id.submit_report).performClick();
        Screens.await(report::isFinishing);

        Activity again = Screens.open("minebex://bb/c2c/complain?uid=5002");
        tapText(again.getWindow().getDecorView(), "骚扰谩骂");
        again.findViewById(R.id.submit_report).performClick();
        Screens.await(() -> "您已举报过，我们会尽快处理".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(again.isFinishing());
    }

    /**
     * A product's moment page (5004), its controls tapped by their words where a finger reaches them: 喜欢 likes the
     * moment (已喜欢, one more like) and a second tap takes it back; 请选择 规格 asks for the moment's SKUs
     * (/hongren/sku-5004.html), which the picker shows.
     */
    @Test
    public void aProductsMomentIsLikedAndItsSpecificationPickedByTheirWords() throws Exception {
        Activity page = Screens.open("minebex://bb/c2c/wego_moment_detail?moment_id=5004");
        Screens.await(() -> Screens.texts(page).contains("夏季防晒衣清仓，尺码齐全"));
        String likes = page.getString(R.string.c2c_num_of_like);
        TextView count = page.findViewById(R.id.tv_num_fav);
        assertEquals("8" + likes, count.getText().toString());
        Screens.tap(page, "喜欢");
        Screens.await(() -> count.getText().toString().equals("9" + likes));
        assertEquals("已喜欢", ShadowToast.getTextOfLatestToast());
        Screens.tap(page, "喜欢");
        Screens.await(() -> count.getText().toString().equals("8" + likes));
        assertEquals("取消喜欢", ShadowToast.getTextOfLatestToast());

        List<String> asked = new ArrayList<>(server.unanswered());
        Screens.tap(page, "请选择 规格");
        Screens.await(() -> {
            asked.addAll(server.unanswered());
            Dialog picker = ShadowDialog.getLatestDialog();
            return asked.contains("/hongren/sku-5004.html") || picker instanceof SkuDialog && picker.isShowing();
        });
    }

    /**
     * A user whose nick is still the default one (mama_ and six digits) comments on a moment: the guide shows over the
     * page, and its picture tapped opens the user's info (minebex://self_info, as the system resolves it).
     */
    @Test
    public void aDefaultNicksCommentShowsTheGuideToTheUsersInfo() throws Exception {
        MinebexUserInfo user = UserSessionManager.getUserInfo();
        user.mNick = "mama_123456";
        UserSessionManager.saveUserInfo(user);
        Activity page = Screens.open("minebex://bb/c2c/wego_moment_detail?moment_id=5004");
        Screens.await(() -> Screens.texts(page).contains("夏季防晒衣清仓，尺码齐全"));
        ((EditText) page.findViewById(R.id.et_comment_content)).setText("宝宝一岁穿多大");
        Screens.tap(page, "发表");
        View guide = page.findViewById(R.id.rl_home_guide_view);
        Screens.await(guide::isShown);
        Screens.tap(page.findViewById(R.id.iv_guide_top));
        assertFalse(guide.isShown());
        Activity info = Screens.startResolved(shadowOf(page).getNextStartedActivity());
        assertTrue(info instanceof SelfInfoActivity);
    }

    /**
     * The photo editor's (bb/c2c/image_process) 贴纸, after a picture picked in the moment editor: the panel lists the
     * server's sticker sorts and the first sort's stickers under their topics; a sort tapped shows its stickers, and a
     * sticker tapped closes the panel and goes onto the picture; the panel opened again does the same.
     */
    @Test
    public void theStickerPanelShowsASortsStickersAndOneTappedGoesOnThePicture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sticker.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file.getPath());
        Activity editor = Screens.open("minebex://bb/c2c/wego_moment_add");
        editor.findViewById(R.id.iv_best_header_image).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("pick_extra_out_array", picked));
        Activity photos = Screens.startResolved(shadowOf(editor).getNextStartedActivityForResult().intent);
        // as a user waits for the picture: until it shows, a loading dialog covers the editor, and once it shows, the
        // editor puts the picture's stickers onto it again (a sticker tapped before that went on twice)
        Screens.await(() -> ((ImageView) photos.findViewById(R.id.edit_pic)).getDrawable() != null);
        Screens.tap(photos.findViewById(R.id.filtershow_tabbar_sticker));
        androidx.fragment.app.DialogFragment[] panel = new androidx.fragment.app.DialogFragment[1];
        Screens.await(() -> (panel[0] = (androidx.fragment.app.DialogFragment) ((AppCompatActivity) photos)
                .getSupportFragmentManager().findFragmentByTag("BigStickerFragment")) != null && panel[0].getDialog() != null);
        View root = panel[0].getDialog().getWindow().getDecorView();
        Screens.await(() -> Screens.texts(root).contains("动物派对") && Screens.texts(root).contains("文字"));
        assertTrue(Screens.texts(root).contains("萌宝日常"));
        ViewPager pager = root.findViewById(R.id.vertical_view_pager);
        ArrayList<View> sorts = new ArrayList<>();
        root.findViewsWithText(sorts, "文字", View.FIND_VIEWS_WITH_TEXT);
        Screens.tap(sorts.get(0));
        assertEquals("文字", ((TextView) root.findViewById(R.id.tv_actbar_title)).getText().toString());
        assertEquals(1, pager.getCurrentItem());
        View page = pager.getChildAt(1);
        Screens.await(() -> Screens.texts(page).contains("节日祝福"));
        assertTrue(Screens.texts(page).contains("心情"));
        // the topic's heading, then its first sticker
        Screens.tap(((RecyclerView) page.findViewById(R.id.sticker_recyclerview)).getChildAt(1));
        com.valsaro.minebex.c2c.filtershow.views.DrawableOverlay overlay = photos.findViewById(R.id.drawable_overlay);
        Screens.await(() -> overlay.highlightViews.size() == 1);
        assertFalse(panel[0].isAdded());

        // opened again, it shows its sorts with no error toast, and a sticker tapped goes onto the picture beside the first
        int toasts = ShadowToast.shownToastCount();
        // the server answers the sorts while the panel is being made, before its window is first laid out (a quick
        // network, as the stand-in's connection is once the panel has opened)
        ((AppCompatActivity) photos).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(androidx.fragment.app.FragmentManager fm, androidx.fragment.app.Fragment f,
                            View v, android.os.Bundle state) {
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }, false);
        Screens.tap(photos.findViewById(R.id.filtershow_tabbar_sticker));
        Screens.await(() -> (panel[0] = (androidx.fragment.app.DialogFragment) ((AppCompatActivity) photos)
                .getSupportFragmentManager().findFragmentByTag("BigStickerFragment")) != null && panel[0].getDialog() != null);
        View again = panel[0].getDialog().getWindow().getDecorView();
        Screens.await(() -> Screens.texts(again).contains("动物派对") && Screens.texts(again).contains("文字"));
        assertEquals(toasts, ShadowToast.shownToastCount());
        View first = ((ViewPager) again.findViewById(R.id.vertical_view_pager)).getChildAt(0);
        Screens.tap(((RecyclerView) first.findViewById(R.id.sticker_recyclerview)).getChildAt(1));
        Screens.await(() -> overlay.highlightViews.size() == 2);
    }

    /**
     * The product editor (bb/c2c/wego_product_add) of a user not verified by real name: its dialog's 取消 closes
     * it over the editor, never set up, whose channel button still shows; tapped, it lists the server's channels.
     */
    @Test
    public void anUnverifiedUsersProductEditorListsTheChannels() throws Exception {
        Activity editor = Screens.open("minebex://bb/c2c/wego_product_add");
        Dialog[] realName = new Dialog[1];
        Screens.await(() -> (realName[0] = ShadowDialog.getLatestDialog()) != null && realName[0].isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(realName[0].findViewById(R.id.left_button));
        Screens.tap(editor.findViewById(R.id.btn_fabu_channel));
        androidx.fragment.app.DialogFragment[] channels = new androidx.fragment.app.DialogFragment[1];
        Screens.await(() -> (channels[0] = (androidx.fragment.app.DialogFragment) ((AppCompatActivity) editor)
                .getSupportFragmentManager().findFragmentByTag("C2CChannelListFragment")) != null && channels[0].getDialog() != null
                && Screens.texts(channels[0].getDialog().getWindow().getDecorView()).contains("玩具分享"));
        assertTrue(Screens.texts(channels[0].getDialog().getWindow().getDecorView()).contains("萌娃穿搭"));
    }

    /** The channel button lies in the row the editor hides for a moment and for a product: neither shows it. */
    @Test
    public void theEditorShowsNoChannelButtonForAMomentOrAProduct() throws Exception {
        Activity moment = Screens.open("minebex://bb/c2c/wego_moment_add");
        assertFalse(moment.findViewById(R.id.btn_fabu_channel).isShown());
        Activity product = Screens.start(new Intent(RuntimeEnvironment.getApplication(), C2CMomentEditActivity.class)
                .putExtra("type", 1));
        assertTrue(product.findViewById(R.id.sku_property_list).isShown());
        assertFalse(product.findViewById(R.id.btn_fabu_channel).isShown());
    }

    /**
     * The seller's shop items (bb/c2c/product_manage): the product on sale; taken off from its moment page's menu,
     * it moves from the on-sale tab to the taken-off one.
     */
    @Test
    public void aProductTakenOffItsShelfMovesToTheTakenOffTab() throws Exception {
        Screens.signIn(server, 20001);
        Activity items = Screens.open("minebex://bb/c2c/product_manage");
        Screens.await(() -> Screens.texts(items).contains("宝宝学步鞋九成新，只穿过两次"));
        assertTrue(Screens.texts(items).contains("出售中的商品共1件"));

        Activity moment = Screens.open("minebex://bb/c2c/wego_moment_detail?moment_id=5005");
        Screens.await(() -> Screens.texts(moment).contains("宝宝学步鞋九成新"));
        moment.onOptionsItemSelected(new RoboMenuItem(R.id.action_more));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("下架", ((TextView) menu.findViewById(R.id.tv_shelve)).getText().toString());
        menu.findViewById(R.id.rl_menu_shelve).performClick();
        Screens.await(() -> "下架成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        Activity again = Screens.open("minebex://bb/c2c/product_manage");
        Screens.await(() -> Screens.texts(again).contains("已下架的商品共1件"));
        assertTrue(Screens.texts(again).contains("出售中的商品共0件"));
    }

    /** The category picker (bb/c2c/product_choice_category): a group opens its categories; one picked goes back to the editor. */
    @Test
    public void aPickedCategoryGoesBackToTheCaller() throws Exception {
        Activity picker = Screens.open("minebex://bb/c2c/product_choice_category");
        Screens.await(() -> Screens.texts(picker).contains("童装童鞋"));
        pick(picker, "童装童鞋");
        Screens.await(() -> Screens.texts(picker).contains("童装\n"));
        pick(picker, "童鞋");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(shadowOf(picker).getResultIntent().getStringExtra("classify").contains("\"cid\":\"tongxie\""));
    }

    /** Taps the picker's row of that name, as a finger taps a list row. */
    private static void pick(Activity picker, String name) {
        ListView list = picker.findViewById(R.id.lv_listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((C2CClassify) list.getAdapter().getItem(i)).mName)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * What the data set does not hold is refused: a category group, a topic, another seller's product to shelve,
     * another user's moment to delete.
     */
    @Test
    public void anUnknownCategoryTopicOrAnothersProductIsRefused() throws Exception {
        assertEquals("类目不存在", refusal(new C2CClassifyRequest(9)));
        assertEquals("话题不存在", refusal(new GetTopicCircleRequest().setCircleId(99).setTabType("1").setPage(1)));
        assertEquals("只能管理自己店铺的商品", refusal(new C2CShopManagerReshelfRequest().setItemId("5005").setOperate(2)));
        assertEquals("只能删除自己的动态", refusal(new DeleteMomentRequest().setMomentId("5001")));
    }

    /**
     * A C2C product bought from its moment page (bb/c2c/wego_moment_detail): the buy button opens the SKU panel with
     * the seller's SKU and its stock, 确定 puts it in the cart, and the cart's checkout makes the order that the order
     * list shows (unpaid: the payment stand-ins answer unpaid).
     */
    @Test
    public void aC2CProductGoesThroughThePickerAndTheCartToAnOrder() throws Exception {
        Activity page = Screens.open("minebex://bb/c2c/wego_moment_detail?moment_id=5004");
        Screens.await(() -> Screens.texts(page).contains("夏季防晒衣清仓，尺码齐全"));
        page.findViewById(R.id.btn_buy_now).performClick();
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(picker.getWindow().getDecorView()).contains("（库存20件）"));
        picker.findViewById(R.id.buy_now).performClick();
        Screens.await(() -> "加入购物车成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        Activity cart = Screens.open("minebex://bb/trade/cart");
        Screens.await(() -> Screens.texts(cart).contains("合计：¥49.00"));
        cart.findViewById(R.id.cart_footer_btn_goto_exchange).performClick();
        Activity pay = Screens.start(shadowOf(cart).getNextStartedActivity());
        Screens.await(() -> Screens.texts(pay).contains("夏季防晒衣清仓，尺码齐全"));
        pay.findViewById(R.id.btn_pay_order_container).performClick();
        Screens.await(() -> Screens.texts(pay).contains("支付未完成"));

        Activity orders = Screens.open("minebex://bb/trade/order_list");
        Screens.await(() -> Screens.texts(orders).contains("夏季防晒衣清仓，尺码齐全"));
        assertTrue(Screens.texts(orders).contains("小鹿童装店"));
    }

    /**
     * A follow on a seller's moment page (its 关注): the page opened again still counts the seller's fan, and the
     * seller's fans list (bb/c2c/member_center_follower) lists the user.
     */
    @Test
    public void aFollowedSellersFanCountStaysAndItsFansListListsTheUser() throws Exception {
        Activity moment = Screens.open("minebex://bb/c2c/wego_moment_detail?moment_id=5002");
        Screens.await(() -> Screens.texts(moment).contains("\n关注\n"));
        assertEquals("0", ((TextView) moment.findViewById(R.id.saler_follow)).getText().toString());
        tapText(moment.getWindow().getDecorView(), "关注");
        Screens.await(() -> Screens.texts(moment).contains("\n去看看\n"));

        Activity again = Screens.open("minebex://bb/c2c/wego_moment_detail?moment_id=5002");
        Screens.await(() -> Screens.texts(again).contains("\n去看看\n"));
        assertEquals("1", ((TextView) again.findViewById(R.id.saler_follow)).getText().toString());

        Activity fans = Screens.open("minebex://bb/c2c/member_center_follower?uid=30002");
        Screens.await(() -> Screens.texts(fans).contains("乐乐爸爸"));
    }

    /** The users recommended after a follow (the profile's 关注 asks for them): not the user, the followed or a service account. */
    @Test
    public void theRecommendedUsersAreNeitherTheUserNorTheFollowed() throws Exception {
        answer(new FollowRequest().setFollowingUid("30003").setType(0));
        java.util.List<String> uids = new ArrayList<>();
        for (FollowingItem user : answer(new GetFollowRecommendRequest()).mUsers) {
            uids.add(user.mUid);
        }
        assertTrue(uids.toString(), uids.contains("30001") && uids.contains("20001"));
        assertFalse(uids.toString(), uids.contains("20002") || uids.contains("30003") || uids.contains("39001"));
    }

    /** The user's own moment deleted from its page's menu (删除, 确定): 删除成功, and the profile no longer lists it. */
    @Test
    public void aDeletedMomentLeavesTheAuthorsProfile() throws Exception {
        CommonData posted = answer(new AddProductRequest().setType(0).setContent("旧玩具送人，自取")
                .setImgs("[{\"url\":\"http://img.cdn.example/upload/20002-2.jpg\"}]"));
        Activity moment = Screens.open("minebex://bb/c2c/wego_moment_detail?moment_id=" + posted.data);
        Screens.await(() -> Screens.texts(moment).contains("旧玩具送人，自取"));
        moment.onOptionsItemSelected(new RoboMenuItem(R.id.action_more));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.rl_menu_delete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                .performClick();
        Screens.await(() -> "删除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(moment.isFinishing());

        Activity profile = Screens.open("minebex://bb/c2c/wego_mine?uid=20002");
        Screens.await(() -> Screens.texts(profile).contains("周末带娃去公园，阳光正好"));
        assertFalse(Screens.texts(profile).contains("旧玩具送人，自取"));
    }

    /** Sends one of the app's requests as the signed-in user; its answer. */
    private static <T> T answer(BaseApiRequest<T> request) throws InterruptedException {
        AtomicReference<T> answer = new AtomicReference<>();
        request.setRequestListener(new RequestListener<T>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(T data) {
                answer.set(data);
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        RequestSender.send(request);
        Screens.await(() -> answer.get() != null);
        return answer.get();
    }

    /** Taps the view that shows the text: the nearest one that takes the tap, as a user finds it. */
    private static void tapText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no view shows " + text, found.isEmpty());
        View view = found.get(0);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static ProductDetail detail(int momentId) throws InterruptedException {
        return answer(new ProductDetailRequest().setMomentId(momentId));
    }

    /** A post needs text and an uploaded image; a product also needs a price. */
    @Test
    public void aPostWithoutTextImageOrProductPriceIsRefused() throws Exception {
        assertEquals("内容需在1到500字之间", refusal(new AddProductRequest().setType(0).setContent("  ")
                .setImgs("[{\"url\":\"http://img.cdn.example/upload/1.jpg\"}]")));
        assertEquals("请至少上传一张图片", refusal(new AddProductRequest().setType(0).setContent("新衣服").setImgs("")));
        assertEquals("请填写商品价格", refusal(new AddProductRequest().setType(1).setContent("新衣服")
                .setImgs("[{\"url\":\"http://img.cdn.example/upload/1.jpg\"}]").setSkus("[{\"props\":\"默认\",\"price\":0}]")));
    }

    private static String refusal(BaseApiRequest<?> request) throws InterruptedException {
        AtomicReference<Exception> error = new AtomicReference<>();
        @SuppressWarnings("unchecked")
        BaseApiRequest<Object> any = (BaseApiRequest<Object>) request;
        any.setRequestListener(new RequestListener<Object>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(Object data) {
                error.set(new Exception("answered"));
            }

            @Override
            public void onError(Exception e) {
                error.set(e);
            }
        });
        RequestSender.send(request);
        Screens.await(() -> error.get() != null);
        return error.get() instanceof ApiError ? ((ApiError) error.get()).err_msg : error.get().toString();
    }
}
