/*
 * Shows a mixed list of search results in a RecyclerView, where each FeedItem's type string picks
 * one of nine row kinds: group titles, "see more" links, and seven kinds of content rows
 * (ingredients, recipes, wiki articles, question posts, doctor answers, forum posts and wiki
 * comments). getItemViewType turns the type string into an int id, onCreateViewHolder inflates the
 * matching layout into a holder, and onBindViewHolder fills that holder from the item and sets a
 * click handler that records an analytics event before opening the item's page. The public keyword
 * field is read when a row is clicked, to name those events. A row's divider is hidden when it is
 * the last of a run of same-kind rows, found by checking the next position's type.
 * getAnalyseExtras, getContentType and getFeature sum up a range of rows as comma-separated type
 * names and image flags for the analytics base class.
 */
package com.obterel.yuerbao.search.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.routing.UrlRouter;
import com.obterel.yuerbao.search.SearchTypeUtils;
import com.obterel.yuerbao.search.holder.TextHolder;
import com.obterel.yuerbao.search.model.FeedItem;
import com.obterel.yuerbao.search.model.Link;
import com.obterel.yuerbao.search.model.SearchItemAskDoctor;
import com.obterel.yuerbao.search.model.SearchItemAskPost;
import com.obterel.yuerbao.search.model.SearchItemIngredient;
import com.obterel.yuerbao.search.model.SearchItemPost;
import com.obterel.yuerbao.search.model.SearchItemRecipe;
import com.obterel.yuerbao.search.model.SearchItemWiki;
import com.obterel.yuerbao.search.model.SearchItemWikiComment;
import com.obterel.yuerbao.search.widget.SearchEatFitLabelLayout;
import com.valsaro.android.analyse.YuerAnalyAdapter;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.forum.view.CenteredImageSpan;
import com.valsaro.android.widget.RoundedImageView;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.knowledge.ToolKnowledgeDetailActivity;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

import java.util.HashMap;

/**
 * 搜索结果适配器
 */
public class SearchResultAdapter extends YuerAnalyAdapter<FeedItem> {

    /**
     * Passed to SearchTypeUtils.getTabTitle to name the click event of every content row. It is
     * read inside each click listener rather than at bind time, so a new value applies to the next
     * click without rebinding any row.
     */
    public String keyword;

    /**
     * Rows come from the inherited mData list, and mContext and mFragment are inherited as well.
     * This constructor only hands the fragment to the base class.
     */
    public SearchResultAdapter(Fragment fragment) {
        super(fragment, null);
    }

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. They must stay distinct, because isLastOfType compares them to find where
     * a run of same-kind rows ends.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_MORE = 1;
    private static final int TYPE_FOOD_MATERIAL = 2;
    private static final int TYPE_RECIPE = 3;
    private static final int TYPE_WIKI = 4;
    private static final int TYPE_ASK_POST = 5;
    private static final int TYPE_ASK_DOCTOR = 6;
    /**
     * Posts and wiki comments share one layout and holder class but keep separate ids. This lets
     * their binding differ, and it keeps a run of posts apart from a run of wiki comments when
     * dividers are chosen.
     */
    private static final int TYPE_POST = 7;
    private static final int TYPE_WIKI_COMMENT = 8;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch inflates with attachToRoot false, since the RecyclerView attaches the row
        // itself. The holder class chosen here is the one onBindViewHolder casts to for the same
        // id.
        switch (viewType) {
            case TYPE_TITLE:
                return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tool_search_result_title, parent, false));
            case TYPE_MORE:
                return new MoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tool_search_result_more, parent, false));
            case TYPE_FOOD_MATERIAL:
                return new IngredientViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tool_search_result_eat_or_not_item, parent, false));
            case TYPE_RECIPE:
                return new RecipeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tool_search_result_recipe_item, parent, false));
            case TYPE_WIKI:
                return new KnowledgeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tool_search_result_knowledge_item, parent, false));
            case TYPE_ASK_POST:
                return new AskPostViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tool_search_result_ask_post_item, parent, false));
            case TYPE_ASK_DOCTOR:
                return new AskDoctorViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tool_search_result_ask_doctor_item, parent, false));
            case TYPE_POST:
            // Both ids get the post layout. Binding sets a different maximum line count for each
            // and always hides the image for wiki comments.
            case TYPE_WIKI_COMMENT:
                return new PostViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tool_search_result_post_item, parent, false));
        }
        // getItemViewType only returns ids handled above, so this null is reached only if some
        // other view type is requested.
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The id is worked out again from the item at this position, and the holder is cast to the
        // class onCreateViewHolder built for that id. The two switches must therefore stay in
        // step.
        final int viewType = getItemViewType(position);
        // item is final so the click listeners created below can capture it. Each bind replaces
        // the row's listener, so a recycled row reports and opens the item it currently shows.
        final FeedItem item = mData.get(position);
        switch (viewType) {
            case TYPE_TITLE:
                ((TitleViewHolder) holder).title.setText(item.groupTitle);
                break;
            case TYPE_MORE: {
                // A missing more link is replaced with an empty Link, so the text and click code
                // below need no null checks. With no target, the click then does nothing.
                final Link link = item.more == null ? new Link() : item.more;
                ((MoreViewHolder) holder).title.setText(link.title);
                ((MoreViewHolder) holder).title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(link.target)) {// 没有Target不需要路由
                            return;
                        }
                        // A target containing the search-result focus prefix switches tabs within
                        // the current search screen. Any other target is opened through UrlRouter.
                        final String tabPrefix = "bb/forum/searchResult_focus?tab=";
                        int index = link.target.indexOf(tabPrefix);
                        if (index == -1) {
                            UrlRouter.openUrl(link.target, mContext);
                        } else {
                            // 综合结果页，点击查看更多按钮，跳转到相应结果页
                            String tab = link.target.substring(index + tabPrefix.length(), link.target.length());
                            // The event name embeds the tab's title from SearchTypeUtils, so
                            // see-more clicks are counted separately for each tab.
                            String eventName = String.format("搜索结果综合页-查看更多%s结果点击", SearchTypeUtils.getTabTitle(tab));
                            EventTracker.getInstance().trackEvent(mFragment, eventName, null);
                            // The tab name is posted on the default EventBus wrapped in a
                            // TextHolder. Only a subscriber registered for TextHolder events will
                            // act on it.
                            de.greenrobot.event.EventBus.getDefault().post(new TextHolder(tab));
                        }
                    }
                });
            }
            break;
            case TYPE_FOOD_MATERIAL: {
                final SearchItemIngredient ingredient = item.getIngredient();
                IngredientViewHolder ViewHolder = (IngredientViewHolder) holder;
                ImageRequest request = ImageLoader.with(mContext).load(ingredient.mImg);
                // The placeholder type is set on the request before into hands it the target view,
                // because into is the last call made on the request.
                request.placeholderType = 3;
                request.centerCrop().into(ViewHolder.image);
                // Name and description go through Html.fromHtml, so any markup in them is rendered
                // rather than shown as literal tags.
                ViewHolder.name.setText(Html.fromHtml(ingredient.mName));
                // Visibility is set in both branches because holders are reused. A row hidden for
                // an earlier item without a description must be shown again.
                if (TextUtils.isEmpty(ingredient.mDesc)) {
                    ViewHolder.ageEatText.setVisibility(View.GONE);
                } else {
                    ViewHolder.ageEatText.setVisibility(View.VISIBLE);
                    ViewHolder.ageEatText.setText(Html.fromHtml(ingredient.mDesc));
                }
                // The label layout gets this item's fit list first, and populate is called after
                // that.
                ViewHolder.eatFitLayout.setItems(ingredient.mFits);
                ViewHolder.eatFitLayout.populate();
                ViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click builds a fresh map and adds id, content_type and feature only
                        // when they are non-empty. content_type and feature come from the same
                        // helpers getAnalyseExtras uses, so click and exposure data match. For
                        // example, an ingredient with an image reports content_type
                        // "food_material" and feature "1".
                        HashMap<String, Object> mEventMap = new HashMap<>();
                        // The event name uses the keyword field's tab title, not the item's own
                        // type.
                        String eventName = String.format("搜索结果%s页-点击", SearchTypeUtils.getTabTitle(keyword));
                        String id = item.analyseId();
                        String content_type = getContentType(item);
                        String featrue = getFeature(item);
                        if (!TextUtils.isEmpty(eventName)) {
                            if (!TextUtils.isEmpty(id)) {
                                mEventMap.put("id", id);
                            }
                            if (!TextUtils.isEmpty(content_type)) {
                                mEventMap.put("content_type", content_type);
                            }
                            if (!TextUtils.isEmpty(featrue)) {
                                mEventMap.put("feature", featrue);
                            }
                            EventTracker.getInstance().trackEvent(mFragment, eventName, mEventMap);
                        }
                        // Opens the can-eat web page for this ingredient by appending its id to a
                        // fixed page address.
                        UrlRouter.openUrl("http://m.babycare.example/recipe/can-eat.html?ingredient_id=" + ingredient.mIngredientId, mContext);
                    }
                });
                break;
            }
            case TYPE_RECIPE: {
                final SearchItemRecipe recipe = item.getRecipe();
                RecipeViewHolder RecipeViewHolder = (RecipeViewHolder) holder;
                ImageRequest request = ImageLoader.with(mContext).load(recipe.mImg);
                request.placeholderType = 3;
                request.centerCrop().into(RecipeViewHolder.image);
                RecipeViewHolder.title.setText(Html.fromHtml(recipe.mSubject));
                RecipeViewHolder.timeCost.setText(recipe.mTimeText);
                // The age string resource is formatted with the recipe's age text as its argument.
                RecipeViewHolder.ageFit.setText(mContext.getString(R.string.suitblae_age, recipe.mAgeText));
                // The fixed ingredients label is joined to the list before HTML parsing, so both
                // are rendered as one string.
                RecipeViewHolder.ingredients.setText(Html.fromHtml("食材：" + recipe.mIngredientText));

                RecipeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same tracking as the ingredient click. A recipe without an image reports
                        // feature "0".
                        HashMap<String, Object> mEventMap = new HashMap<>();
                        String eventName = String.format("搜索结果%s页-点击", SearchTypeUtils.getTabTitle(keyword));
                        String id = item.analyseId();
                        String content_type = getContentType(item);
                        String featrue = getFeature(item);
                        if (!TextUtils.isEmpty(eventName)) {
                            if (!TextUtils.isEmpty(id)) {
                                mEventMap.put("id", id);
                            }
                            if (!TextUtils.isEmpty(content_type)) {
                                mEventMap.put("content_type", content_type);
                            }
                            if (!TextUtils.isEmpty(featrue)) {
                                mEventMap.put("feature", featrue);
                            }
                            EventTracker.getInstance().trackEvent(mFragment, eventName, mEventMap);
                        }
                        // Opens the recipe's post detail, with the numeric post id turned into a
                        // string by concatenation.
                        ForumNavigator.openDetail(mContext, 2, recipe.mPostId + "");
                    }
                });

                // Hides the divider under the last of a run of recipe rows. For example, with
                // recipes at positions 3 and 4 and a group title at 5, row 4 gets no divider while
                // row 3 keeps it.
                boolean isLast = isLastOfType(position, viewType);
                RecipeViewHolder.divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
                break;
            }
            case TYPE_WIKI:
                final SearchItemWiki wiki = item.getWiki();
                KnowledgeViewHolder KnowledgeViewHolder = (KnowledgeViewHolder) holder;
                // Audio wikis get a voice icon placed before the title.
                if (wiki.mIsAudio) {
                    // The span covers "video", from index 0 to length minus one (5), so the icon
                    // draws in place of that word. The trailing space is left outside the span to
                    // separate the icon from the subject appended after it.
                    SpannableStringBuilder builder = new SpannableStringBuilder("video ");
                    CenteredImageSpan span = new CenteredImageSpan(mContext, R.drawable.yuer_search_ic_voice);
                    builder.setSpan(span, 0, builder.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append(Html.fromHtml(wiki.mSubject));
                    KnowledgeViewHolder.title.setText(builder);
                } else {
                    KnowledgeViewHolder.title.setText(Html.fromHtml(wiki.mSubject));
                }
                ForumViewHelper.setTextOrHide(KnowledgeViewHolder.readCount, wiki.mReadCount);
                ForumViewHelper.setTextOrHide(KnowledgeViewHolder.commentCount, wiki.mCommentCount);
                KnowledgeViewHolder.content.setText(Html.fromHtml(wiki.mContent));
                KnowledgeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Wiki feature is "1" only when mImgUrl is non-empty, matching whether the
                        // image below is shown.
                        HashMap<String, Object> mEventMap = new HashMap<>();
                        String eventName = String.format("搜索结果%s页-点击", SearchTypeUtils.getTabTitle(keyword));
                        String id = item.analyseId();
                        String content_type = getContentType(item);
                        String featrue = getFeature(item);
                        if (!TextUtils.isEmpty(eventName)) {
                            if (!TextUtils.isEmpty(id)) {
                                mEventMap.put("id", id);
                            }
                            if (!TextUtils.isEmpty(content_type)) {
                                mEventMap.put("content_type", content_type);
                            }
                            if (!TextUtils.isEmpty(featrue)) {
                                mEventMap.put("feature", featrue);
                            }
                            EventTracker.getInstance().trackEvent(mFragment, eventName, mEventMap);
                        }
                        // Opens the wiki detail screen directly, passing the wiki id as a string
                        // extra named wiki_id.
                        Intent intent = new Intent(mContext, ToolKnowledgeDetailActivity.class);
                        intent.putExtra("wiki_id", wiki.mWikiId + "");
                        mContext.startActivity(intent);
                    }
                });

                // Visibility is set in both branches because recycled rows may carry the previous
                // item's state. No image load is started when there is no URL.
                if (TextUtils.isEmpty(wiki.mImgUrl)) {
                    KnowledgeViewHolder.image.setVisibility(View.GONE);
                } else {
                    KnowledgeViewHolder.image.setVisibility(View.VISIBLE);
                    ImageRequest request = ImageLoader.with(mContext).load(wiki.mImgUrl);
                    request.placeholderType = 3;
                    request.into(KnowledgeViewHolder.image);
                }

                boolean islastWiki = isLastOfType(position, viewType);
                KnowledgeViewHolder.divider.setVisibility(islastWiki ? View.GONE : View.VISIBLE);
                break;
            case TYPE_ASK_POST:
                final SearchItemAskPost askPost = item.getAskPost();
                AskPostViewHolder viewHolder = (AskPostViewHolder) holder;
                // The icon span covers "[pin]", from index 0 to 5, and leaves the space, so the
                // question icon sits just before the subject text.
                SpannableStringBuilder askBuilder = new SpannableStringBuilder("[pin] ");
                CenteredImageSpan askSpan = new CenteredImageSpan(mContext.getApplicationContext(), R.drawable.img_mother_ask);
                askBuilder.setSpan(askSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                askBuilder.append(Html.fromHtml(askPost.mSubject));
                viewHolder.content.setText(askBuilder);
                // The int count is converted to a string explicitly, because TextView.setText with
                // an int would treat it as a string resource id.
                viewHolder.count.setText(Integer.toString(askPost.mCommentCountInt));
                viewHolder.date.setText(askPost.mUpdateAt);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        HashMap<String, Object> mEventMap = new HashMap<>();
                        String eventName = String.format("搜索结果%s页-点击", SearchTypeUtils.getTabTitle(keyword));
                        String id = item.analyseId();
                        String content_type = getContentType(item);
                        String featrue = getFeature(item);
                        if (!TextUtils.isEmpty(eventName)) {
                            if (!TextUtils.isEmpty(id)) {
                                mEventMap.put("id", id);
                            }
                            if (!TextUtils.isEmpty(content_type)) {
                                mEventMap.put("content_type", content_type);
                            }
                            if (!TextUtils.isEmpty(featrue)) {
                                mEventMap.put("feature", featrue);
                            }
                            EventTracker.getInstance().trackEvent(mFragment, eventName, mEventMap);
                        }
                        // Question posts open through the router using their own target URL,
                        // rather than a detail screen built from an id.
                        UrlRouter.openUrl(askPost.mTargetUrl, mContext);
                    }
                });

                final boolean isLastAskPost = isLastOfType(position, viewType);
                viewHolder.divider.setVisibility(isLastAskPost ? View.GONE : View.VISIBLE);
                break;
            case TYPE_ASK_DOCTOR:
                final SearchItemAskDoctor askDoctor = item.getAskDoctor();
                AskDoctorViewHolder askDoctorViewHolder = (AskDoctorViewHolder) holder;
                SpannableStringBuilder askDoctorBuilder = new SpannableStringBuilder("[pin] ");
                CenteredImageSpan askDoctorSpan = new CenteredImageSpan(mContext.getApplicationContext(), R.drawable.img_mother_ask);
                askDoctorBuilder.setSpan(askDoctorSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                askDoctorBuilder.append(Html.fromHtml(askDoctor.mSubject));
                askDoctorViewHolder.question.setText(askDoctorBuilder);
                // The answer summary gets its own icon prefix, built the same way as the question
                // but with a different drawable.
                SpannableStringBuilder answerBuilder = new SpannableStringBuilder("[pin] ");
                CenteredImageSpan answerSpan = new CenteredImageSpan(mContext.getApplicationContext(), R.drawable.img_mother_first);
                answerBuilder.setSpan(answerSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                answerBuilder.append(Html.fromHtml(askDoctor.mSummary));
                askDoctorViewHolder.answer.setText(answerBuilder);
                // The topic name is set only when the item has a topic.
                if (askDoctor.mTopic != null) {
                    askDoctorViewHolder.topic.setText(askDoctor.mTopic.name);
                }
                askDoctorViewHolder.date.setText(askDoctor.mUpdateAt);
                askDoctorViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        HashMap<String, Object> mEventMap = new HashMap<>();
                        String eventName = String.format("搜索结果%s页-点击", SearchTypeUtils.getTabTitle(keyword));
                        String id = item.analyseId();
                        String content_type = getContentType(item);
                        String featrue = getFeature(item);
                        if (!TextUtils.isEmpty(eventName)) {
                            if (!TextUtils.isEmpty(id)) {
                                mEventMap.put("id", id);
                            }
                            if (!TextUtils.isEmpty(content_type)) {
                                mEventMap.put("content_type", content_type);
                            }
                            if (!TextUtils.isEmpty(featrue)) {
                                mEventMap.put("feature", featrue);
                            }
                            EventTracker.getInstance().trackEvent(mFragment, eventName, mEventMap);
                        }
                        UrlRouter.openUrl(askDoctor.mTargetUrl, mContext);
                    }
                });

                final boolean isLastAskDoctor = isLastOfType(position, viewType);
                askDoctorViewHolder.divider.setVisibility(isLastAskDoctor ? View.GONE : View.VISIBLE);
                break;
            case TYPE_POST:
                final SearchItemPost post = item.getPost();
                PostViewHolder postHolder = (PostViewHolder) holder;
                // Post content is limited to two lines. Wiki comments bound to the same holder
                // class set three.
                postHolder.content.setMaxLines(2);
                if (!TextUtils.isEmpty(post.mSubject)) {
                    postHolder.title.setText(Html.fromHtml(post.mSubject));
                }
                if (!TextUtils.isEmpty(post.mContent)) {
                    postHolder.content.setText(Html.fromHtml(post.mContent));
                }
                // The avatar is loaded with a circle crop and a different placeholder type from
                // the content images.
                if (post.mUser != null) {
                    ImageRequest request = ImageLoader.with(mContext).load(post.mUser.mAvatar);
                    request.placeholderType = 2;
                    request.circleCrop()
                            .into(postHolder.avatar);
                    postHolder.userName.setText(post.mUser.mNick);
                }
                postHolder.updateAt.setText(post.mCreateAt);
                postHolder.commentCount.setText(post.mCommentCount);
                postHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, Object> mEventMap = new HashMap<>();
                        String eventName = String.format("搜索结果%s页-点击", SearchTypeUtils.getTabTitle(keyword));
                        String id = item.analyseId();
                        String content_type = getContentType(item);
                        String featrue = getFeature(item);
                        if (!TextUtils.isEmpty(eventName)) {
                            if (!TextUtils.isEmpty(id)) {
                                mEventMap.put("id", id);
                            }
                            if (!TextUtils.isEmpty(content_type)) {
                                mEventMap.put("content_type", content_type);
                            }
                            if (!TextUtils.isEmpty(featrue)) {
                                mEventMap.put("feature", featrue);
                            }
                            EventTracker.getInstance().trackEvent(mFragment, eventName, mEventMap);
                        }
                        // Opens the forum post detail by post id, passing a different first
                        // argument from the recipe detail call.
                        ForumNavigator.openDetail(mContext, 0, post.mPostId + "");
                    }
                });
                // Visibility is set in both branches for reused rows. The image is loaded only
                // when the post has one.
                if (TextUtils.isEmpty(post.mImg)) {
                    postHolder.image.setVisibility(View.GONE);
                } else {
                    postHolder.image.setVisibility(View.VISIBLE);
                    ImageRequest request = ImageLoader.with(mContext).load(post.mImg);
                    request.placeholderType = 3;
                    request.into(postHolder.image);
                }
                boolean isLastPost = isLastOfType(position, viewType);
                postHolder.divider.setVisibility(isLastPost ? View.GONE : View.VISIBLE);
                break;
            case TYPE_WIKI_COMMENT:
                final SearchItemWikiComment wikiComment = item.getWikiComment();
                PostViewHolder wikiCommentHolder = (PostViewHolder) holder;
                if (!TextUtils.isEmpty(wikiComment.mSubject)) {
                    wikiCommentHolder.title.setText(Html.fromHtml(wikiComment.mSubject));
                }
                // The line limit is set on every bind, alongside the text this row shows.
                wikiCommentHolder.content.setMaxLines(3);
                if (!TextUtils.isEmpty(wikiComment.mContent)) {
                    // The span covers "[tag]", from index 0 to 5, and leaves the space, so the
                    // experience-tag icon comes before the comment text.
                    SpannableStringBuilder builder = new SpannableStringBuilder("[tag] ");
                    CenteredImageSpan span = new CenteredImageSpan(mContext, R.drawable.forum_tag_experience);
                    builder.setSpan(span, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append(Html.fromHtml(wikiComment.mContent));
                    wikiCommentHolder.content.setText(builder);
                }
                if (wikiComment.mUser != null) {
                    ImageRequest request = ImageLoader.with(mContext).load(wikiComment.mUser.mAvatar);
                    request.placeholderType = 2;
                    request.circleCrop()
                            .into(wikiCommentHolder.avatar);
                    wikiCommentHolder.userName.setText(wikiComment.mUser.mNick);
                }
                wikiCommentHolder.updateAt.setText(wikiComment.mCreateTime);
                // For wiki comments, the comment-count view shows the like count.
                wikiCommentHolder.commentCount.setText(wikiComment.mLikeCount);
                wikiCommentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, Object> mEventMap = new HashMap<>();
                        String eventName = String.format("搜索结果%s页-点击", SearchTypeUtils.getTabTitle(keyword));
                        String id = item.analyseId();
                        String content_type = getContentType(item);
                        String featrue = getFeature(item);
                        if (!TextUtils.isEmpty(eventName)) {
                            if (!TextUtils.isEmpty(id)) {
                                mEventMap.put("id", id);
                            }
                            if (!TextUtils.isEmpty(content_type)) {
                                mEventMap.put("content_type", content_type);
                            }
                            if (!TextUtils.isEmpty(featrue)) {
                                mEventMap.put("feature", featrue);
                            }
                            EventTracker.getInstance().trackEvent(mFragment, eventName, mEventMap);
                        }
                        UrlRouter.openUrl(wikiComment.mTargetUrl, mContext);
                    }
                });
                // Wiki comment rows never show the post image, which also keeps getFeature's "0"
                // for this type consistent with the screen.
                wikiCommentHolder.image.setVisibility(View.GONE);
                boolean isLastWikiComment = isLastOfType(position, viewType);
                wikiCommentHolder.divider.setVisibility(isLastWikiComment ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Any type string not listed falls back to TYPE_TITLE, so every position maps to an id
        // that onCreateViewHolder can build.
        FeedItem feedItem = mData.get(position);
        switch (feedItem.type) {
            case "group_title":
                return TYPE_TITLE;
            case "more":
                return TYPE_MORE;
            case "wiki_comment":
                return TYPE_WIKI_COMMENT;
            case "post":
                return TYPE_POST;
            case "ask_post":
                return TYPE_ASK_POST;
            case "ask_doctor":
                return TYPE_ASK_DOCTOR;
            case "wiki":
                return TYPE_WIKI;
            case "food_material":
                return TYPE_FOOD_MATERIAL;
            case "recipe":
                return TYPE_RECIPE;
        }
        return TYPE_TITLE;
    }

    @Override
    public final int getItemCount() {
        return mData.size();
    }

    /**
     * The whole inflated row is cast to TextView, so the title layout's root view must be a
     * TextView.
     */
    final class TitleViewHolder extends RecyclerView.ViewHolder {
        private TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView;
        }

        private TextView title;
    }

    /**
     * Only tv_title is bound, and it also receives the see-more click rather than the whole row.
     */
    final class MoreViewHolder extends RecyclerView.ViewHolder {
        public MoreViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }

        private TextView title;
    }

    static final class IngredientViewHolder extends RecyclerView.ViewHolder {
        IngredientViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_search_ingredient_img);
            name = (TextView) itemView.findViewById(R.id.tv_search_ingredient_name);
            ageEatText = (TextView) itemView.findViewById(R.id.tv_search_ingredient_age_eat_text);
            eatFitLayout = (SearchEatFitLabelLayout) itemView.findViewById(R.id.layout_search_ingredient_eat_fit);
        }

        ImageView image;
        TextView name;
        TextView ageEatText;
        SearchEatFitLabelLayout eatFitLayout;
    }

    static final class RecipeViewHolder extends RecyclerView.ViewHolder {
        RecipeViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_search_recipe_img);
            title = (TextView) itemView.findViewById(R.id.tv_search_recipe_name);
            timeCost = (TextView) itemView.findViewById(R.id.tv_search_recipe_time_cost);
            ageFit = (TextView) itemView.findViewById(R.id.tv_search_recipe_age_fit);
            ingredients = (TextView) itemView.findViewById(R.id.tv_search_recipe_ingredients);
            divider = itemView.findViewById(R.id.divider);
        }

        ImageView image;
        TextView title;
        TextView timeCost;
        TextView ageFit;
        TextView ingredients;
        View divider;
    }

    static final class KnowledgeViewHolder extends RecyclerView.ViewHolder {
        KnowledgeViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            image = (ImageView) itemView.findViewById(R.id.iv_wiki_img);
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            readCount = (TextView) itemView.findViewById(R.id.tv_read_count);
            divider = itemView.findViewById(R.id.divider);
        }

        TextView title;
        TextView content;
        ImageView image;
        TextView commentCount;
        TextView readCount;
        View divider;
    }

    final class AskPostViewHolder extends RecyclerView.ViewHolder {
        private AskPostViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            count = (TextView) itemView.findViewById(R.id.tv_count);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            divider = itemView.findViewById(R.id.divider);
        }

        private TextView content;
        private TextView count;
        private TextView date;
        private View divider;
    }

    final class AskDoctorViewHolder extends RecyclerView.ViewHolder {
        private AskDoctorViewHolder(View itemView) {
            super(itemView);

            question = (TextView) itemView.findViewById(R.id.tv_question);
            answer = (TextView) itemView.findViewById(R.id.tv_answer);
            topic = (TextView) itemView.findViewById(R.id.tv_topic);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            divider = itemView.findViewById(R.id.divider);
        }

        TextView question;
        TextView answer;
        TextView topic;
        TextView date;
        View divider;
    }

    /**
     * Shared by posts and wiki comments, so every field must exist in the post layout for both
     * kinds of row.
     */
    public static final class PostViewHolder extends RecyclerView.ViewHolder {
        public PostViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            avatar = (RoundedImageView) itemView.findViewById(R.id.iv_user_avatar);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            updateAt = (TextView) itemView.findViewById(R.id.tv_update_at);
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            image = (ImageView) itemView.findViewById(R.id.iv_post_img);
            divider = itemView.findViewById(R.id.divider);
        }

        public TextView title;
        public TextView content;
        public RoundedImageView avatar;
        public TextView userName;
        public TextView updateAt;
        public TextView commentCount;
        public ImageView image;
        public View divider;
    }

    private boolean isLastOfType(int position, int type) {
        // The final position always counts as the end of its run, so the list's last row never
        // shows a divider.
        if (position + 1 >= getItemCount()) {
            return true;
        } else {
            // The divider depends on the next row's type. A change to the next row only affects
            // this row's divider once this row is bound again.
            int nextViewType = getItemViewType(position + 1);
            return nextViewType != type;
        }
    }

    @Override
    public final HashMap<String, Object> getAnalyseExtras(int firstVisibleItem, int lastVisibleItem) {
        // With no items there is nothing to report, and null is returned instead of an empty map.
        if (CollectionUtils.isEmpty(mData)) {
            return null;
        }

        int itemCount = mData.size();
        // The range is half-open: firstVisibleItem must index an item, while lastVisibleItem may
        // equal the item count because the loop stops before it. Out-of-range values give null
        // instead of an exception.
        if (firstVisibleItem < 0 || firstVisibleItem >= itemCount || lastVisibleItem < 0 || lastVisibleItem > itemCount) {
            return null;
        }

        HashMap<String, Object> param = new HashMap<>();
        StringBuilder contentType = new StringBuilder();
        StringBuilder feature = new StringBuilder();
        try {
            // Rows without a content type (titles, see-more links and unknown types) add nothing.
            // For example, a post with an image at position 0, a wiki without an image at 1 and a
            // group title at 2, with range 0 to 3, build "post,wiki," and "1,0,".
            for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                FeedItem feedItem = mData.get(i);
                String curType = getContentType(feedItem);
                if (!TextUtils.isEmpty(curType)) {
                    contentType.append(curType).append(",");
                }

                String curFeature = getFeature(feedItem);
                if (!TextUtils.isEmpty(curFeature)) {
                    feature.append(curFeature).append(",");
                }
            }

            // Drops the trailing comma. With the example above, content_type becomes "post,wiki"
            // and feature becomes "1,0".
            final int length = contentType.length();
            if (length > 0) {
                param.put("content_type", contentType.substring(0, length - 1));
            }

            int featureLength = feature.length();
            if (featureLength > 0) {
                param.put("feature", feature.substring(0, featureLength - 1));
            }

            return param;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Reports "1" when the item shows an image and "0" when it does not. Wiki comments and both
     * question types always report "0". Titles, see-more links and unknown types get null, which
     * callers skip.
     */
    private static String getFeature(FeedItem feedItem) {
        switch (feedItem.type) {
            case "post":
                if (TextUtils.isEmpty(feedItem.getPost().mImg)) {
                    return "0";
                } else {
                    return "1";
                }
            case "wiki_comment":
            case "ask_post":
            case "ask_doctor":
                return "0";
            case "wiki":
                if (TextUtils.isEmpty(feedItem.getWiki().mImgUrl)) {
                    return "0";
                } else {
                    return "1";
                }
            case "food_material":
                if (TextUtils.isEmpty(feedItem.getIngredient().mImg)) {
                    return "0";
                } else {
                    return "1";
                }
            case "recipe":
                if (TextUtils.isEmpty(feedItem.getRecipe().mImg)) {
                    return "0";
                } else {
                    return "1";
                }
        }
        return null;
    }

    /**
     * Returns the type string unchanged for the seven content types, and null for group titles,
     * see-more links and anything unknown. This keeps non-content rows out of click and exposure
     * data.
     */
    private static String getContentType(FeedItem feedItem) {
        switch (feedItem.type) {
            case "post":
            case "ask_post":
            case "ask_doctor":
            case "wiki":
            case "food_material":
            case "recipe":
            case "wiki_comment":
                return feedItem.type;
        }
        return null;
    }
}
