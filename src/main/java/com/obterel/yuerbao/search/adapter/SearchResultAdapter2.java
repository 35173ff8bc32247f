/*
 * Drives a mixed RecyclerView list whose rows are plain model objects. getDataItemViewType maps
 * each object's class to a view type, createItemViewHolder inflates the matching layout, and
 * bindItemViewHolder casts the row back and hands it to a per-type bind method. Knowledge,
 * question and post rows reuse static row binding from the single-type search adapters. Each bind
 * method installs a click listener that reports an analytics event and then opens a detail screen,
 * a URL or another tab. The keyword from setKeyword is read only when a click is tracked.
 */
package com.obterel.yuerbao.search.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.routing.UrlRouter;
import com.obterel.yuerbao.search.SearchTypeUtils;
import com.obterel.yuerbao.search.adapter.SearchResultAdapter.IngredientViewHolder;
import com.obterel.yuerbao.search.adapter.SearchResultAdapter.KnowledgeViewHolder;
import com.obterel.yuerbao.search.adapter.SearchResultAdapter.PostViewHolder;
import com.obterel.yuerbao.search.adapter.SearchResultAdapter.RecipeViewHolder;
import com.obterel.yuerbao.search.holder.TextHolder;
import com.obterel.yuerbao.search.model.Ingredient;
import com.obterel.yuerbao.search.model.SearchKnowledgeItem;
import com.obterel.yuerbao.search.model.SearchMoreItem;
import com.obterel.yuerbao.search.model.SearchPostItem;
import com.obterel.yuerbao.search.model.SearchRecipeItem;
import com.obterel.yuerbao.search.model.SearchSectionHeader;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.knowledge.ToolKnowledgeDetailActivity;
import com.valsaro.minebex.forum.post.model.ForumPostData;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * The sectioned list of the composite search tab. Rows are section headers, "more" rows and the
 * knowledge, question, post, ingredient and recipe hits, told apart by their class.
 */
public class SearchResultAdapter2 extends BaseRecyclerAdapter<Object> {

    /**
     * View type codes shared by getDataItemViewType, createItemViewHolder and bindItemViewHolder.
     * TYPE_RECIPE is also the fallback for any class not tested for, and TYPE_HEADER and TYPE_MORE
     * share one holder class but inflate different layouts.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MORE = 1;
    private static final int TYPE_KNOWLEDGE = 2;
    private static final int TYPE_QUESTION = 3;
    private static final int TYPE_POST = 4;
    private static final int TYPE_INGREDIENT = 5;
    private static final int TYPE_RECIPE = 6;

    /**
     * Search term attached to each click event; it stays null until setKeyword is called.
     */
    private String keyword;

    public SearchResultAdapter2(Fragment fragment) {
        super(fragment, null);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getDataItemViewType(int position) {
        // Class tests run in this order and the first match wins. Anything that is none of the
        // five tested classes gets TYPE_RECIPE, so the list must hold only these classes plus
        // SearchRecipeItem, or the cast in bindRecipe fails.
        Object item = getItemAt(position);
        if (item instanceof SearchSectionHeader) {
            return TYPE_HEADER;
        } else if (item instanceof SearchMoreItem) {
            return TYPE_MORE;
        } else if (item instanceof SearchKnowledgeItem) {
            return TYPE_KNOWLEDGE;
        } else if (item instanceof ForumPostData) {
            return TYPE_QUESTION;
        } else if (item instanceof SearchPostItem) {
            return TYPE_POST;
        } else if (item instanceof Ingredient) {
            return TYPE_INGREDIENT;
        }
        return TYPE_RECIPE;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new TitleViewHolder(inflater.inflate(R.layout.tool_search_result_title, parent, false));
            case TYPE_MORE:
                return new TitleViewHolder(inflater.inflate(R.layout.tool_search_result_more, parent, false));
            case TYPE_KNOWLEDGE:
                return new KnowledgeViewHolder(inflater.inflate(R.layout.tool_search_result_knowledge_item, parent, false));
            case TYPE_QUESTION:
                return new QuestionItemViewHolder(inflater.inflate(R.layout.tool_search_result_question_item, parent, false));
            case TYPE_POST:
                return new PostViewHolder(inflater.inflate(R.layout.tool_search_result_post_item, parent, false));
            case TYPE_INGREDIENT:
                return new IngredientViewHolder(inflater.inflate(R.layout.tool_search_result_eat_or_not_item, parent, false));
            default:
                return new RecipeViewHolder(inflater.inflate(R.layout.tool_search_result_recipe_item, parent, false));
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItemAt(position);
        // The type is recomputed from the item rather than read from the holder. Both calls use
        // getDataItemViewType for the same position, so the holder made for that type matches the
        // cast below.
        switch (getDataItemViewType(position)) {
            case TYPE_HEADER:
                ((TitleViewHolder) holder).title.setText(((SearchSectionHeader) item).title);
                break;
            case TYPE_MORE:
                bindMore((TitleViewHolder) holder, (SearchMoreItem) item);
                break;
            case TYPE_KNOWLEDGE:
                bindKnowledge((KnowledgeViewHolder) holder, (SearchKnowledgeItem) item);
                break;
            case TYPE_QUESTION:
                bindQuestion((QuestionItemViewHolder) holder, (ForumPostData) item);
                break;
            case TYPE_POST:
                bindPost((PostViewHolder) holder, (SearchPostItem) item);
                break;
            case TYPE_INGREDIENT:
                bindIngredient((IngredientViewHolder) holder, (Ingredient) item);
                break;
            default:
                bindRecipe((RecipeViewHolder) holder, (SearchRecipeItem) item);
                break;
        }
    }

    private void bindMore(TitleViewHolder holder, final SearchMoreItem more) {
        holder.title.setText(more.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event name embeds the display title of the target tab key, for example the
                // title for "recipe" when the row closes the recipe section.
                String eventName = String.format("搜索结果综合页-查看更多%s结果点击", SearchTypeUtils.getTabTitle(more.tab));
                EventTracker.getInstance().trackEvent(fragment, eventName, null);
                // SearchResultFragment opens the tab named by the holder.
                EventBus.getDefault().post(new TextHolder(more.tab));
            }
        });
    }

    private void bindKnowledge(KnowledgeViewHolder holder, final SearchKnowledgeItem wiki) {
        SearchKnowledgeAdapter.bindKnowledgeRow(holder, wiki);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("wiki", wiki.analyseId());
                Intent intent = new Intent(context, ToolKnowledgeDetailActivity.class);
                // The numeric id becomes a String by concatenation, so the detail screen receives
                // it as a string extra under "wiki_id".
                intent.putExtra("wiki_id", wiki.mWikiId + "");
                context.startActivity(intent);
            }
        });
    }

    private void bindQuestion(QuestionItemViewHolder holder, final ForumPostData postData) {
        String space = "  ";
        SearchQuestionAdapter.bindQuestionHead(context, holder, postData);
        // Holders are recycled, so visibility is set on both branches. Otherwise a row could keep
        // the content view's shown or hidden state from an earlier row.
        if (TextUtils.isEmpty(postData.mSummary)) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            // The summary is parsed as HTML, so markup in it becomes styled text instead of
            // showing literally.
            holder.contentView.setText(Html.fromHtml(postData.mSummary));
        }
        // An empty count shows two spaces rather than nothing. Otherwise the count is followed by
        // a fixed suffix, e.g. "12" becomes "12 人回答".
        holder.commentCountView.setText(TextUtils.isEmpty(postData.mCommentCount) ? space : postData.mCommentCount + " 人回答");
        // A post without a topic passes null, and setTextOrHide decides what the source view
        // shows.
        ForumViewHelper.setTextOrHide(holder.sourceView, postData.mTopic == null ? null : postData.mTopic.mTopicName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("question", postData.mPostId);
                ForumNavigator.openDetail(context, 0, postData.mPostId);
            }
        });
    }

    private void bindPost(PostViewHolder holder, final SearchPostItem post) {
        SearchPostAdapter.bindPostRow(context, holder, post);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("post", post.analyseId());
                // This post id becomes a String by concatenation, whereas the question id above is
                // passed as it is. Questions and posts both open the detail screen with 0 as the
                // second argument; recipes pass 2.
                ForumNavigator.openDetail(context, 0, post.mPostId + "");
            }
        });
    }

    private void bindIngredient(IngredientViewHolder holder, final Ingredient ingredient) {
        // Ingredient and recipe rows set up their image request the same way: placeholder type 3
        // and a centre crop into the holder's image view.
        ImageRequest request = ImageLoader.with(context).load(ingredient.mImg);
        request.placeholderType = 3;
        request.centerCrop().into(holder.image);
        // An empty name sets empty text explicitly, so a recycled row does not keep the previous
        // row's name. Otherwise the name is parsed as HTML.
        holder.name.setText(TextUtils.isEmpty(ingredient.mName) ? "" : Html.fromHtml(ingredient.mName));
        // The description view is shown only for a non-empty description. Visibility is set on
        // both branches for the same recycling reason as the question summary.
        if (TextUtils.isEmpty(ingredient.mDesc)) {
            holder.ageEatText.setVisibility(View.GONE);
        } else {
            holder.ageEatText.setVisibility(View.VISIBLE);
            holder.ageEatText.setText(Html.fromHtml(ingredient.mDesc));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ingredient clicks are reported under the "recipe" tab title and navigate by the
                // item's own target URL rather than by id.
                trackClick("recipe", ingredient.analyseId());
                UrlRouter.openUrl(ingredient.mTarget, context);
            }
        });
    }

    private void bindRecipe(RecipeViewHolder holder, final SearchRecipeItem recipe) {
        ImageRequest request = ImageLoader.with(context).load(recipe.mImg);
        request.placeholderType = 3;
        request.centerCrop().into(holder.image);
        holder.title.setText(TextUtils.isEmpty(recipe.mSubject) ? "" : Html.fromHtml(recipe.mSubject));
        holder.timeCost.setText(recipe.mTimeText);
        holder.ageFit.setText(context.getString(R.string.suitblae_age, recipe.mAgeText));
        // The fixed label is prepended before HTML parsing, so markup inside the ingredient text
        // is rendered along with it.
        holder.ingredients.setText(Html.fromHtml("食材：" + recipe.mIngredientText));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("recipe", recipe.analyseId());
                ForumNavigator.openDetail(context, 2, recipe.mPostId + "");
            }
        });
    }

    /**
     * Builds the shared click event. The event name uses the title of the row's tab key, while the
     * "tab" parameter is always the title of "all", the composite page. The id is added only when
     * non-empty, so rows with a null or empty analyseId send just the keyword and tab.
     */
    private void trackClick(String tab, String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("keyWord", keyword);
        params.put("tab", SearchTypeUtils.getTabTitle("all"));
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        EventTracker.getInstance().trackEvent(fragment, String.format("搜索结果%s页-点击", SearchTypeUtils.getTabTitle(tab)), params);
    }

    /**
     * Holder for both section headers and "more" rows; each of their two layouts must contain a
     * TextView with id tv_title.
     */
    static final class TitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
