/*
 * Shows expert questions that match a hot tag, whose name arrives as the "tag_name" intent extra.
 * onCreate attaches the PageListHelper, checks the tag, sets it as the centred title and loads
 * page 1. The helper's createRequest builds a ProfessorQuestionSearchRequest from tagName, so the
 * tag must be read before the first load is requested. The list uses a linear layout,
 * ProfessorQuestionAdapter, 8dp dividers and a back-to-top button.
 */
package com.valsaro.minebex.forum.professor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumActivity;
import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.forum.PageListHelper;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.recyclerview.DividerItemDecoration;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.professor.adapter.ProfessorQuestionAdapter;
import com.valsaro.minebex.forum.professor.model.ProfessorQuestionList;
import com.valsaro.minebex.forum.professor.request.ProfessorQuestionSearchRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.utils.ToastUtils;

@Router(value = "bb/forum/professor_hot_tag", bundleName = "Forum")
@PageTrack("专家问答热门标签页")
public class ProfessorHotTagActivity extends ForumActivity {

	private String tagName;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useToolBarHelper(false);
		listHelper.attachActivity(this);

		tagName = getIntent().getStringExtra("tag_name");
		// A missing or empty extra shows a toast and finishes the activity. The return skips the
		// title and loadPage, so no search request is built without a tag.
		if (TextUtils.isEmpty(tagName)){
			ToastUtils.showShortToast("关键字不能为空");
			finish();
			return;
		}
		setCenterTitle(tagName);
		listHelper.loadPage(1);
	}

	private PageListHelper<ProfessorQuestionList, Object> listHelper = new PageListHelper<ProfessorQuestionList, Object>() {
		@Override
		public PageRecyclerViewAdapter createAdapter() {
			return new ProfessorQuestionAdapter(ProfessorHotTagActivity.this);
		}

		@Override
		public RecyclerView.LayoutManager createLayoutManager() {
			return new LinearLayoutManager(ProfessorHotTagActivity.this);
		}

		@Override
		public View createView(LayoutInflater inflater, ViewGroup container, boolean preload) {
			// recyclerView and backToTopButton here belong to the helper and are ready once
			// super.createView returns. The divider is 8dp in the color_14000000 resource colour.
			View contentView = super.createView(inflater, container, preload);
			recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.color_14000000), DisplayUtils.dpToPx(8)));
			backToTopButton.attachTo(recyclerView, 10);
			return contentView;
		}

		@Override
		public ForumPageRequest createRequest() {
			return new ProfessorQuestionSearchRequest(tagName);
		}
	};
}
