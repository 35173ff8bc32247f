/*
 * Shows the images of one promotion item, picked from a list sent as JSON in the launch intent,
 * with an overlay for the author, the text, like and reply counts, and a reply input. onCreate
 * reads the list and the settings from intent extras before the base gallery is built. currentItem
 * is the shared state: like callbacks, EventBus handlers and menu actions change its counters and
 * then redraw the count views. When more items follow, the pager gets an extra trailing page and a
 * touch listener; a fling or drag past the last image relaunches this activity for the next item
 * and finishes this one. Moderation actions go through CommentModerator.
 */
package com.valsaro.minebex.forum.promotion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.keyboard.util.KeyboardUtils;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.forum.common.menu.DropdownMenu;
import com.valsaro.minebex.forum.common.menu.MenuItem2;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.CommentModerator;
import com.valsaro.minebex.forum.post.CommentAddedEvent;
import com.valsaro.minebex.forum.post.model.Comment;
import com.valsaro.minebex.forum.post.model.ForumCommentResult;
import com.valsaro.minebex.forum.promotion.model.ForumPromotionCommentLikeResult;
import com.valsaro.minebex.forum.promotion.model.ForumPromotionItem;
import com.valsaro.minebex.forum.promotion.request.ForumPromotionPostLikeRequest;
import com.valsaro.minebex.forum.sendpost.event.PostIdEvent;
import com.valsaro.minebex.forum.sendpost.fragment.SendPostDialogFragment;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Opened through the router path bb/forum/picture_text_browse. It implements
 * OnCommentDeletedListener so a confirmed deletion closes the page and broadcasts a PostIdEvent.
 */
@Router(bundleName = "Forum", value = { "bb/forum/picture_text_browse" })
@PageTrack(value = "活动大图页")
public class ForumPromotionGalleryActivity extends ImageGalleryActivity
        implements CommentModerator.OnCommentDeletedListener{

    // True while the bottom bar and the text overlay are shown. finishGallery flips it and
    // updateBottomVisibility applies it.
    private boolean uiVisible = true;
    private View mainLayout;
    private InputMethodManager inputMethodManager;
    private EditText commentInput;
    private Button sendButton;
    // True while the reply input is open. finishGallery leaves the overlays alone while it is set,
    // and onKeyboardHidden clears it.
    private boolean replying = false;
    private View commentView;
    // Holds the latest like or unlike request, so a new one is sent only after the previous one
    // has finished.
    private ForumPromotionPostLikeRequest likeRequest;
    
    CommentModerator presenter;
    // Runs after a like succeeds. It bumps the count on currentItem only when the stored text is
    // plain digits or the numeric count is zero, so a non-numeric display string is left as it
    // came; the liked flag is set in either case.
    private ForumResponseListener<ForumPromotionCommentLikeResult> likeCallback = new ForumResponseListener<ForumPromotionCommentLikeResult>() {
        @Override
        public void onFinished() {
        }

        @Override
        public void onLoadFailed(Exception e) {
        }

        @Override
        public void onDataLoaded(ForumPromotionCommentLikeResult baseModel) {
            // The parameter already has this type; the cast changes nothing.
            ForumPromotionCommentLikeResult result = (ForumPromotionCommentLikeResult) baseModel;
            if (result.isSuccess()) {
                // Example: mLikeCountStr "7" and mLikeCountInt 7 become 8 and "8". If the text is
                // not all digits and the count is non-zero, neither value changes.
                if ((!TextUtils.isEmpty(currentItem.mLikeCountStr) && TextUtils.isDigitsOnly(currentItem.mLikeCountStr))
                        || currentItem.mLikeCountInt == 0) {
                    currentItem.mLikeCountInt++;
                    currentItem.mLikeCountStr = String.valueOf(currentItem.mLikeCountInt);
                }
                currentItem.mLikedStatus = 1;
                // Redraws the like icon, colour and count from the updated currentItem.
                hasTransitionItem();
            } else {
                ToastUtils.showShortToast(result.mMessage);
            }
        }
    };
    
    // Runs after an unlike succeeds. It is the mirror of likeCallback, but it decrements only when
    // the text is plain digits and the count is above zero, so the count never goes below zero.
    private ForumResponseListener<ForumPromotionCommentLikeResult> unlikeCallback = new ForumResponseListener<ForumPromotionCommentLikeResult>() {
        @Override
        public void onFinished() {
        }

        @Override
        public void onLoadFailed(Exception e) {
        }

        @Override
        public void onDataLoaded(ForumPromotionCommentLikeResult baseModel) {
            ForumPromotionCommentLikeResult result = (ForumPromotionCommentLikeResult) baseModel;
            if (result.isSuccess()) {
                if ((!TextUtils.isEmpty(currentItem.mLikeCountStr) && TextUtils.isDigitsOnly(currentItem.mLikeCountStr)) && currentItem.mLikeCountInt > 0) {
                    currentItem.mLikeCountInt--;
                    currentItem.mLikeCountStr = String.valueOf(currentItem.mLikeCountInt);
                }
                currentItem.mLikedStatus = 0;
                hasTransitionItem();
            } else {
                ToastUtils.showShortToast(result.mMessage);
            }
        }
    };
    // Shared with the pager touch listener. It is obtained lazily on the first event and cleared
    // on up, cancel, or when the active pointer lifts.
    private VelocityTracker velocityTracker;

    // Converted from dp in onCreate; a swipe past the last page counts as a fling only above 400dp
    // per second.
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private float downX;
    // Minimum horizontal travel, 25dp in pixels, that a fling must also cover before it opens the
    // next item.
    private int touchSlop;
    // Height in pixels, 100dp, of the text overlay strip left visible at the bottom of
    // contentLayout. It also bounds how far the overlay can be dragged up.
    int scrollLimit;

    @Override
    protected final int getInitialPosition() {
        // Every gallery opens on its first image. The position field indexes the promotion list,
        // not the images.
        return 0;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Example for the dp conversions below: at density 3, minFlingVelocity is 1200 px/s,
        // touchSlop 75 px and scrollLimit 300 px.
        useToolBarHelper(false);
        
        DisplayMetrics dm = getResources().getDisplayMetrics();
        minFlingVelocity = (int) (400 * dm.density);
        maxFlingVelocity = ViewConfiguration.get(this).getScaledMaximumFlingVelocity();
        touchSlop = (int) (25 * dm.density);
        scrollLimit = (int) (100 * dm.density);

        // getImageUrls and createAdapter read currentItem and autoLoad, so the extras are parsed
        // and those fields are set before super.onCreate.
        position = getIntent().getIntExtra("promotion_position", 0);
        promotionListJson = getIntent().getStringExtra("promotion_list");
        promotionId = getIntent().getStringExtra("promotion_id");
        activityId = getIntent().getStringExtra("activity_id");
        promotionTitle = getIntent().getStringExtra("promotion_title");
        promotionPermission = getIntent().getIntExtra("promotion_permission", 0);
        // Defaults to true. The relaunch intents built below do not pass this extra, so every
        // following item starts with auto-load on again.
        autoLoad = getIntent().getBooleanExtra("promotion_auto_load", true);
        if (!TextUtils.isEmpty(promotionListJson)) {
            promotionList = (List<ForumPromotionItem>) GsonUtils.fromJson4(promotionListJson, new TypeToken<ArrayList<ForumPromotionItem>>() {
            }.getType());
        }
        if (promotionList == null || promotionList.isEmpty()) {
            ToastUtils.showShortToast("数据异常");
            finish();
        } else {
            // Clamps the index into the list; with 5 items, a requested 7 becomes 4 and -1 becomes
            // 0.
            position = Math.max(0, Math.min(position, promotionList.size() - 1));
            currentItem = promotionList.get(position);
            // Auto-load stays on only when a later item exists. On the last item the plain adapter
            // is used and no swipe listener is attached.
            autoLoad = autoLoad && position < promotionList.size() - 1;
        }

        super.onCreate(savedInstanceState);

        // On Lollipop and later the status bar is drawn opaque black, and the content root is
        // marked to fit system windows so it sits below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            window.setStatusBarColor(Color.BLACK);

            View mChildOfContent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (mChildOfContent != null) {
                ViewCompat.setFitsSystemWindows(mChildOfContent, true);
            }
        }

        setSupportActionBar(mToolBar);
        mActionBar = getSupportActionBar();

        mToolBar.setNavigationIcon(R.drawable.social_ic_nav_back_white);

        if (mActionBar != null) {
            mActionBar.setDisplayShowTitleEnabled(false);
        }

        // The adapter is read back from the pager the base class set up. It is either
        // OverScrollAdapter or the base adapter, depending on autoLoad.
        adapter = viewPager.getAdapter();
        mainLayout = findViewById(R.id.ll_main);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nickText = (TextView) findViewById(R.id.tv_nick);
        contentText = (TextView) findViewById(R.id.tv_content);
        likeCountText = (TextView) findViewById(R.id.tv_like_count);
        replyCountText = (TextView) findViewById(R.id.tv_comment_count);
        commentText = (TextView) findViewById(R.id.tv_comment);
        commentView = findViewById(R.id.comment_view);
        commentInput = (EditText) findViewById(R.id.et_comment);
        sendButton = (Button) findViewById(R.id.btn_send);
        // Sends the typed reply. It needs a replyTarget, which is set when the reply box is
        // opened, and a logged-in user. Blank or whitespace-only input shows a toast instead, and
        // promotionId must parse as an integer here.
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyTarget == null) {
                    return;
                }
                int commentId = replyTarget.mCommentId;
                String content = commentInput.getText().toString();
                if (ForumNavigator.checkLogin(ForumPromotionGalleryActivity.this)) {
                    if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                        ToastUtils.showShortToast("还没有输入内容哦");
                        return;
                    }
                    SendPostDialogFragment.newCommentInstance(commentId,
                            Integer.valueOf(promotionId), content, null).show(getSupportFragmentManager(), "SendPostDialogFragment");
                }
            }
        });

        bottomLayout = findViewById(R.id.bottom_layout);
        contentLayout = findViewById(R.id.fl_content);

        ImageRequest imageRequest = ImageLoader.with(mContext).load(currentItem.mUser.mAvatar);
        imageRequest.placeholder = DefaultImageRes.loadingAvatarRes;
        imageRequest.into(avatarView);

        nickText.setText(currentItem.mUser.mNickName);

        // Both the avatar and the nickname open the author's profile by uid and log the same
        // analytics label.
        OnClickListener openUserListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                ForumNavigator.openWegoMine(ForumPromotionGalleryActivity.this, String.valueOf(currentItem.mUser.mUid));
                analyse("活动大图页-用户信息区-头像");
            }
        };

        avatarView.setOnClickListener(openUserListener);
        nickText.setOnClickListener(openUserListener);

        contentText.setText(currentItem.mContent);
        // The visible text is the promotion title wrapped in # marks followed by the item content;
        // title "Spring" and content "hi" give "#Spring#hi".
        String content = String.format("#%s#%s", promotionTitle, currentItem.mContent);
        contentText.setText(content);
        // Lets the user drag the text overlay vertically. scrollY stays negative, which shifts the
        // content down, so only the top part shows until it is dragged up.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            private float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A down event that lands above the shifted content is not consumed, so
                        // touches in the empty area pass through to the views below.
                        if (event.getY() + v.getScrollY() < 0) {
                            return false;
                        }
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dy = (int) (lastY - event.getY());
                        int newScroll = v.getScrollY() + dy;
                        // Example: with scrollLimit 300 and a measured height of 800, scrolling is
                        // accepted only strictly between -500 and 0. The overlay cannot move below
                        // its collapsed spot or lift its top off the screen.
                        if (newScroll < 0 && newScroll > scrollLimit - v.getMeasuredHeight()) {
                            v.scrollTo(0, newScroll);
                        }
                        lastY = event.getY();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Posted so that it runs after layout, when the measured height is known. Text taller than
        // scrollLimit starts collapsed, with only its top scrollLimit pixels showing at the
        // bottom.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                if (contentLayout.getMeasuredHeight() > scrollLimit) {
                    contentLayout.scrollTo(0, scrollLimit - contentLayout.getMeasuredHeight());
                }
            }
        });
        refreshReplyCount();
        hasTransitionItem();

        indexText = (TextView) findViewById(R.id.tv_index);
        // The extra "load next" page is not counted, so the label reads 1 of the number of real
        // images; an empty adapter still shows 1 of 1.
        int count = autoLoad ? adapter.getCount() - 1 : adapter.getCount();
        if (count <= 0) {
            indexText.setText(getString(R.string.forum_input_text_count, 1, 1));
        } else {
            indexText.setText(getString(R.string.forum_input_text_count, 1, count));
        }

        likeCountText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ForumNavigator.checkLogin(ForumPromotionGalleryActivity.this)) {
                    return;
                }
                // Chooses unlike or like from the current state. Either way, nothing is sent while
                // an earlier request is still running; the second argument is 2 for unlike and 1
                // for like.
                if (currentItem.isLike()) {
                    if (likeRequest == null || likeRequest.isFinished) {
                        likeRequest = new ForumPromotionPostLikeRequest(currentItem.mCommentId, 2);
                        executeRequest(likeRequest, unlikeCallback);
                    }
                } else {
                    if (likeRequest == null || likeRequest.isFinished) {
                        likeRequest = new ForumPromotionPostLikeRequest(currentItem.mCommentId, 1);
                        executeRequest(likeRequest, likeCallback);
                    }
                }
                analyse("活动大图页-操作区-点赞");
            }
        });
        replyCountText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the child comment list for this item. It passes the comment and post ids
                // as ints plus both forms of the reply count, so that screen can show the same
                // count.
                Intent intent = new Intent(mContext, ForumChildCommentListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("comment_id", Integer.valueOf(currentItem.mCommentId));
                bundle.putInt("post_id", Integer.valueOf(promotionId));
                intent.putExtras(bundle);
                intent.putExtra("comment_count_int", currentItem.mChildCommentCountInt);
                intent.putExtra("comment_count_str", currentItem.mChildCommentCountStr);
                startActivity(intent);
                analyse("活动大图页-操作区-回复");
            }
        });
        commentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters reply mode: it hides the overlays, focuses the input and shows the
                // keyboard. It also builds a Comment holding only the id and nickname of the
                // current item, which the send button uses as replyTarget.
                replying = true;
                uiVisible = false;
                updateBottomVisibility();
                commentInput.setHint("添加回复");
                commentInput.requestFocus();
                KeyboardUtils.showKeyboard(commentInput);
                Comment comment = new Comment();
                comment.mCommentId = Integer.valueOf(currentItem.mCommentId);
                comment.mNick = currentItem.mUser.mNickName;
                replyTarget = comment;
                commentView.setVisibility(View.VISIBLE);
                analyse("活动大图页-操作区-回复框");
            }
        });

        if (autoLoad) {
            // Watches raw pager touches without taking them over, since it returns false, so the
            // ViewPager still pages normally. On release it decides whether the user pushed past
            // the last real image.
            viewPager.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    }
                    velocityTracker.addMovement(event);

                    final int action = event.getAction();
                    switch (action & MotionEventCompat.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {
                            // Remember where the motion event started
                            downX = event.getX();
                            activePointerId = MotionEventCompat.getPointerId(event, 0);
                            break;
                        }

                        case MotionEvent.ACTION_UP: {
                            // The page width excludes padding. scrollX divided by that width gives
                            // the page at the left edge, and the remainder as a fraction shows how
                            // far past it the view is.
                            int measuredWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
                            int nextX = viewPager.getScrollX() % measuredWidth;
                            int nextPage = viewPager.getScrollX() / measuredWidth;
                            // Example: width 1080 and scrollX 2400 give nextPage 2, nextX 240 and
                            // increase about 0.22.
                            float increase = (float) nextX / (float) measuredWidth;


                            final VelocityTracker velocityTracker = ForumPromotionGalleryActivity.this.velocityTracker;
                            // Velocity is computed in pixels per second, capped at the system's
                            // maximum fling speed, for the pointer currently being tracked.
                            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                            int initialVelocity = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, activePointerId);
                            float newX;
                            try {
                                newX = MotionEventCompat.getX(event, MotionEventCompat.findPointerIndex(event, activePointerId));
                            } catch(Exception e) {
                                e.printStackTrace();
                                // If the tracked pointer is no longer in this event, the switch is
                                // left here and the tracker is not cleared for this gesture.
                                break;
                            }

                            // Swiping past the last page opens the next promotion item
                            int totalDelta = (int) (newX - downX);
                            // With 3 images the adapter count is 4, so nothing happens unless the
                            // left edge is on page 2 or later, meaning the last image is being
                            // pulled toward the extra page.
                            if (nextPage < adapter.getCount() - 2) {
                            } else if (Math.abs(totalDelta) > touchSlop && Math.abs(initialVelocity) > minFlingVelocity) {
                                if (initialVelocity < 0) {
                                    if (position < promotionList.size() - 1) {
                                        Intent intent = new Intent(ForumPromotionGalleryActivity.this, ForumPromotionGalleryActivity.class);
                                        intent.putExtra("promotion_position", position + 1);
                                        intent.putExtra("promotion_list", promotionListJson);
                                        intent.putExtra("promotion_id", promotionId);
                                        intent.putExtra("activity_id", activityId);
                                        intent.putExtra("promotion_title", promotionTitle);
                                        intent.putExtra("promotion_permission", promotionPermission);
                                        // The next item is started with the same list JSON and ids
                                        // at position + 1, and this screen is finished, so the
                                        // back stack holds one gallery at a time.
                                        ForumNavigator.startActivityWithAnim(ForumPromotionGalleryActivity.this, intent, -1);
                                        finish();
                                    }
                                }
                            } else if (increase > 0.2) {
                                if (position < promotionList.size() - 1) {
                                    Intent intent = new Intent(ForumPromotionGalleryActivity.this, ForumPromotionGalleryActivity.class);
                                    intent.putExtra("promotion_position", position + 1);
                                    intent.putExtra("promotion_list", promotionListJson);
                                    intent.putExtra("promotion_id", promotionId);
                                    intent.putExtra("activity_id", activityId);
                                    intent.putExtra("promotion_title", promotionTitle);
                                    intent.putExtra("promotion_permission", promotionPermission);
                                    ForumNavigator.startActivityWithAnim(ForumPromotionGalleryActivity.this, intent, -1);
                                    finish();
                                }
                            }

                        }
                        // ACTION_UP has no break of its own, so it falls into this case and the
                        // tracker is cleared after every release as well as on cancel.
                        case MotionEvent.ACTION_CANCEL: {
                            velocityTracker.clear();
                        }
                        break;

                        // A second finger going down becomes the pointer whose velocity and
                        // position are tracked.
                        case MotionEventCompat.ACTION_POINTER_DOWN: {
                            final int index = MotionEventCompat.getActionIndex(event);
                            activePointerId = MotionEventCompat.getPointerId(event, index);
                            break;
                        }

                        case MotionEventCompat.ACTION_POINTER_UP:
                            final int pointerIndex = MotionEventCompat.getActionIndex(event);
                            final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
                            if (pointerId == activePointerId) {
                                // This was our active pointer going up. Choose a new
                                // active pointer and adjust accordingly.
                                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                                activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
                                if (velocityTracker != null) {
                                    velocityTracker.clear();
                                }
                            }
                            break;
                    }

                    return false;
                }
            });
        }

        // If the user settles on the extra "load next" page, the pager is sent back to the last
        // real image. Example: with 3 images, count is 3, so selecting page 3 jumps to page 2.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int count = autoLoad ? adapter.getCount() - 1 : adapter.getCount();
                if (position + 1 > count) {
                    viewPager.setCurrentItem(count - 1);
                } else {
                    indexText.setText(getString(R.string.forum_input_text_count, position + 1, count));
                }
            }
        });

        presenter = new CommentModerator(this);

        // Registration is needed for the onEventMainThread handlers below and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Closing the keyboard always ends reply mode: the input bar is hidden and the overlays
        // come back.
        KeyboardUtils.attach(this, null, new KeyboardUtils.KeyboardHeightListener() {


            @Override
            public void onKeyboardHidden() {
                replying = false;
                commentView.setVisibility(View.GONE);
                uiVisible = true;
                updateBottomVisibility();
            }

            @Override
            public void onKeyboardShowing(int heightInt) {
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Adds one to the reply count of the current item and redraws it. The stored text changes only
    // when it is all digits or the count was zero, the same rule the like counter uses.
    private void finishWithTransition() {
        if ((!TextUtils.isEmpty(currentItem.mChildCommentCountStr) && TextUtils.isDigitsOnly(currentItem.mChildCommentCountStr)) || currentItem.mChildCommentCountInt == 0) {
            currentItem.mChildCommentCountInt++;
            currentItem.mChildCommentCountStr = String.valueOf(currentItem.mChildCommentCountInt);
        }
        refreshReplyCount();
    }

    // A positive count shows the stored text, falling back to the number when the text is empty.
    // Zero or less shows the plain reply label.
    private void refreshReplyCount() {
        if (currentItem.mChildCommentCountInt > 0) {
            if (!ForumViewHelper.setTextIfNotEmpty(currentItem.mChildCommentCountStr, replyCountText)) {
                replyCountText.setText(String.valueOf(currentItem.mChildCommentCountInt));
            }
        } else {
            replyCountText.setText(R.string.forum_reply);
        }
    }


    // Redraws the like control from currentItem: a red icon and text when liked, white otherwise.
    // The count text follows the same positive, text-first rule as replyCountText, with a fixed
    // label at zero.
    final void hasTransitionItem() {
        if (currentItem.isLike()) {
            likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shequ_ic_zs_yizhan, 0, 0, 0);
            likeCountText.setTextColor(getResources().getColor(R.color.forum_bg_red_ff4965));
        } else {
            likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shequ_ic_zs_yizhan_white, 0, 0, 0);
            likeCountText.setTextColor(getResources().getColor(R.color.white));
        }

        if (currentItem.mLikeCountInt > 0) {
            if (!ForumViewHelper.setTextIfNotEmpty(currentItem.mLikeCountStr, likeCountText)) {
                likeCountText.setText(String.valueOf(currentItem.mLikeCountInt));
            }
        } else {
            likeCountText.setText("赞");
        }
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.forum_activity_promotion_gallery;
    }

    @Override
    protected final List<String> getImageUrls() {
        // The images shown are always those of the current item, picked in onCreate.
        return currentItem.mImgs;
    }

    @Override
    protected final PagerAdapter createAdapter() {
        // Only when auto-load is on does the pager get the extra trailing page that the swipe
        // listener and page-change logic depend on.
        return autoLoad ? new OverScrollAdapter(this) : super.createAdapter();
    }

    // Wraps the base image adapter with one extra last page holding the "load next" layout, and
    // only when there is at least one image.
    protected class OverScrollAdapter extends ImageGalleryActivity.AdsAdapter {

        public OverScrollAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // Example: 3 images give 4 pages; 0 images give 0, so no extra page appears alone.
            return super.getCount() > 0 ? super.getCount() + 1 : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions below the last page are real images handled by the base adapter. The last
            // page is inflated here and added to the container by hand.
            if (position < getCount() - 1) {
                return super.instantiateItem(container, position);
            }
            View v = LayoutInflater.from(context).inflate(R.layout.forum_layout_promotion_gallery_load_next, container, false);
            container.addView(v);
            return v;
        }
    }

    // Delivered after a reply is posted: it bumps the reply count and empties the input.
    public void onEventMainThread(ForumCommentResult object) {
        finishWithTransition();
        commentInput.getText().clear();
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard from the main layout's window before the default back handling
        // runs.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);
        super.onBackPressed();
    }

    @Override
    protected final void finishGallery() {
        // A tap on the image toggles the overlays, but not while replying, so the input bar stays
        // in place.
        if (!replying) {
            uiVisible = !uiVisible;
            updateBottomVisibility();
        }
    }

    private void updateBottomVisibility() {
        if (uiVisible) {
            bottomLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Permission value 3 shows the "more" menu with moderation actions; any other value shows
        // only the report entry.
        if (promotionPermission == 3) {
            getMenuInflater().inflate(R.menu.forum_menu_more_white, menu);
        } else {
            getMenuInflater().inflate(R.menu.forum_menu_report, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_report) {
            ForumNavigator.openComplain(this, 3, currentItem.mCommentId);
            return true;
        } else if (item.getItemId() == R.id.menu_more) {
            List<MenuItem2> items = new ArrayList<>();
            items.add(new MenuItem2(R.drawable.social_ic_glo_delete_big_white, "删除"));
            boolean isMuted;
            // A mute state recorded earlier by the presenter takes precedence over the flag that
            // came with the item, so the menu shows the latest mute or unmute choice.
            if (presenter.muteStates.containsKey(currentItem.mUser.mUid)) {
                isMuted = presenter.muteStates.get(currentItem.mUser.mUid);
            } else {
                isMuted = currentItem.mUser.mIsMuted != 0;
            }
            if (isMuted) {
                items.add(new MenuItem2(R.drawable.shequ_ic_more_cancel, "取消禁言"));
            } else {
                items.add(new MenuItem2(R.drawable.shequ_ic_more_gag, "禁言"));
            }

            // Copied into a final local so the anonymous listener can read the mute state as it
            // was when the menu opened.
            final boolean finalIsMuted = isMuted;
            DropdownMenu dropMenu = new DropdownMenu();
            dropMenu.setStyle(1);
            dropMenu.setItems(items);
            dropMenu.setListener(new DropdownMenu.OnMenuItemClickListener() {
                @Override
                public void onItemClick(int position, MenuItem2 item) {
                    Comment comment = new Comment();
                    comment.mCommentId =  Integer.valueOf(currentItem.mCommentId);
                    comment.mUid =  Integer.valueOf(currentItem.mUser.mUid);
                    // Menu row 0 is delete. Row 1 either unmutes at once or starts the mute flow,
                    // depending on the state captured above.
                    switch(position) {
                        case 0:
                            presenter.reportForDelete(comment, 2);
                            break;
                        case 1:
                            if (finalIsMuted) {
                                presenter.unmuteComment(comment);
                            } else {
                                presenter.reportForMute(comment, 1);
                            }
                            break;
                    }
                }
            });
            dropMenu.show(this, mToolBar);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCommentDeleted(int mCommentId) {
        // Closes this page and broadcasts the deleted comment's id as a PostIdEvent for other
        // screens.
        finish();
        PostIdEvent event = new PostIdEvent(mCommentId);
        EventBus.getDefault().post(event);
    }

    // Any added comment counts as a new reply to the current item.
    public void onEventMainThread(CommentAddedEvent flags) {
        finishWithTransition();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are passed on. Request codes 1 and 2 match the second arguments
        // given to reportForMute and reportForDelete above.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    presenter.submitMute(data);
                    break;
                case 2:
                    presenter.submitDelete(data);
                    break;
            }
        }
    }

    // Takes one off the reply count, but only when the stored text is all digits and the count is
    // above zero, so it never goes negative.
    public void onEventMainThread(PostIdEvent event) {
        if ((!TextUtils.isEmpty(currentItem.mChildCommentCountStr) && TextUtils.isDigitsOnly(currentItem.mChildCommentCountStr)) && currentItem.mChildCommentCountInt > 0) {
            currentItem.mChildCommentCountInt--;
            currentItem.mChildCommentCountStr = String.valueOf(currentItem.mChildCommentCountInt);
        }
        refreshReplyCount();
    }
    
    // Set from the intent and narrowed in onCreate. It decides the adapter type, the swipe
    // listener and whether the page counts leave out the extra page.
    private boolean autoLoad;
    private int promotionPermission;
    private PagerAdapter adapter;

    private String activityId;
    private String promotionTitle;
    String promotionId;
    private String promotionListJson;
    // Index of the shown item in promotionList, clamped in onCreate; the next item is started with
    // this index plus one.
    private int position;
    private List<ForumPromotionItem> promotionList;

    // The item whose images, text and counts are shown. All callbacks and event handlers change
    // this object in place.
    ForumPromotionItem currentItem;
    
    private TextView indexText;
    private ImageView avatarView;
    private TextView nickText;
    private TextView likeCountText;
    private TextView replyCountText;
    private TextView commentText;
    private TextView contentText;
    private View bottomLayout;
    View contentLayout;
    // The comment the send button replies to; it stays null until the reply box has been opened.
    Comment replyTarget;
    // Id of the pointer whose velocity and position decide a swipe; it is updated as fingers go
    // down and up.
    private int activePointerId;
}
