/*
 * Shows FAQs in a RecyclerView that does not scroll by itself. When there are more than two, the
 * list collapses to the first two plus an expand row. FaqHolder owns the expanded flag and one
 * FaqAdapter; the adapter is built on the first bind and refreshed through updateItems on later
 * ones. Tapping the expand row sets the flag through OnExpandListener and makes the adapter show
 * the full list, so later rebinds stay expanded.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.pdtdetail.R;

import java.util.ArrayList;
import java.util.List;

public class FaqHolder extends TypedHolder<FaqHolder.FaqsModel> {

  @Override protected final String getJsonKey() {
    return "faqs";
  }

  @BindView(R.id.recyclerview) RecyclerView mRecyclerView;

  /**
   * Set once the expand row is tapped and never reset here; it is passed to the adapter so later
   * binds keep the full list.
   */
  boolean expanded;

  private FaqAdapter adapter;

  @Override public final int getLayoutId() {
    return R.layout.pdt_picturetext_question;
  }

  @Override public final void bindView(final Context context, FaqsModel data) {
    FaqsModel faqsModel = (FaqsModel) data;
    // A null model or null faqs list skips binding entirely, leaving any earlier rows shown.
    if (faqsModel != null && faqsModel.mFaqModels != null) {
      final List<FaqModel> faqModels = faqsModel.mFaqModels;
      // Vertical scrolling is switched off here and nested scrolling below, so the list does not
      // scroll on its own.
      LinearLayoutManager layoutManager = new LinearLayoutManager(context,
          LinearLayoutManager.VERTICAL, false) {
        @Override public boolean canScrollVertically() {
          return false;
        }
      };
      mRecyclerView.setLayoutManager(layoutManager);
      mRecyclerView.setNestedScrollingEnabled(false);
      // Size is not fixed because expanding changes the row count.
      mRecyclerView.setHasFixedSize(false);
      mRecyclerView.setFocusable(false);
      if (adapter == null) {
        adapter = new FaqAdapter(context, faqsModel, expanded, new FaqAdapter.OnExpandListener() {
          @Override public void onClick(View v) {
            expanded = true;
          }
        });
        mRecyclerView.setAdapter(adapter);
      } else {
        // Later binds reuse the adapter, so only its lists are replaced and every row is redrawn.
        adapter.updateItems(faqModels, expanded);
        adapter.notifyDataSetChanged();
      }
    }
  }

  static class FaqsModel extends MineBexBaseModel {

    @SerializedName("faqs")
    public List<FaqModel> mFaqModels;
  }

  static class FaqModel extends MineBexBaseModel {

    @SerializedName("sub_title")
    public String mSubTitle;

    @SerializedName("content")
    public String mContent;

    /**
     * Gson-parsed entries keep 0, a question row; only the adapter creates type 1.
     */
    public int type = 0;

    public FaqModel(int type) {
      this.type = type;
    }
  }

  static final class FaqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FaqModel> visibleFaqs;
    private List<FaqModel> allFaqs;
    private Context context;
    private FaqsModel model;
    private OnExpandListener listener;

    /**
     * updateItems fills both lists before the first layout; model is kept only to tag the expand
     * row.
     */
    public FaqAdapter(Context context, FaqsModel model, boolean expanded, OnExpandListener listener) {
      this.context = context;
      this.model = model;
      this.listener = listener;
      updateItems(model.mFaqModels, expanded);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Type 1 is the expand row; every other type inflates a question row.
      if (viewType == 1) {
        View view = LayoutInflater.from(context).inflate(R.layout.pdt_item_picturetext_expand, parent, false);
        return new ItemHolder(view);
      } else {
        View view = LayoutInflater.from(context).inflate(R.layout.pdt_item_picturetext_faq, parent, false);
        return new FaqItemViewHolder(view);
      }
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof FaqItemViewHolder) {
        FaqModel faqModel = visibleFaqs.get(position);
        if (faqModel != null) {
          // An empty subtitle hides the title view, so a recycled row shows no stale title.
          if (!TextUtils.isEmpty(faqModel.mSubTitle)) {
            ((FaqItemViewHolder)holder).titleView.setText(faqModel.mSubTitle);
            ((FaqItemViewHolder)holder).titleView.setVisibility(View.VISIBLE);
          } else {
            ((FaqItemViewHolder)holder).titleView.setVisibility(View.GONE);
          }
          PictureTextHolder.setHtmlText(((FaqItemViewHolder)holder).contentView, faqModel.mContent);
        }
      } else if (holder instanceof ItemHolder) {
        final FaqAdapter adapter = this;
        // The owner's listener runs first so its expanded flag is set, then visibleFaqs is
        // refilled from allFaqs; e.g. 5 FAQs go from 3 rows (2 plus expand) to 5.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

          @Override public void onClick(View v) {
            if (adapter.listener != null) {
              adapter.listener.onClick(v);
            }
            adapter.visibleFaqs.clear();
            adapter.visibleFaqs.addAll(adapter.allFaqs);
            adapter.notifyDataSetChanged();
          }
        });
        ViewBindHelper.setViewTagWithData(holder.itemView, "原生商详_问题咨询", model.getNeZha());
      }
    }

    @Override public int getItemViewType(int position) {
      int type = visibleFaqs.get(position).type;
      return type;
    }

    @Override public int getItemCount() {
      return visibleFaqs.size();
    }

    /**
     * Copies faqs into allFaqs, with null treated as empty, and builds a fresh visibleFaqs.
     * Example: 5 entries not expanded give the first 2 plus a new FaqModel(1), 3 rows; 2 entries,
     * or expanded true, give all of them with no expand row.
     */
    final void updateItems(List<FaqModel> faqs, boolean expanded) {
      if (faqs == null) {
        faqs = new ArrayList<>();
      }

      if (allFaqs == null) {
        allFaqs = new ArrayList<>();
      } else {
        allFaqs.clear();
      }
      allFaqs.addAll(faqs);

      visibleFaqs = new ArrayList<>();
      if (!expanded && allFaqs.size() > 2) {
        // addAll copies the subList, so clearing visibleFaqs later leaves allFaqs intact.
        visibleFaqs.addAll(allFaqs.subList(0, 2));
        visibleFaqs.add(new FaqModel(1));
      } else {
        visibleFaqs.addAll(allFaqs);
      }
    }


    interface OnExpandListener {
      void onClick(View view);
    }

  }

  /**
   * 一条FAQ的ViewHolder
   */
  static final class FaqItemViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView contentView;

    public FaqItemViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.tv_title);
      contentView = (TextView) itemView.findViewById(R.id.tv_content);
    }
  }
}
