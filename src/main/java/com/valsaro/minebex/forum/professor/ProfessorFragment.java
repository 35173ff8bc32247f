/*
 * Shows a paged list of expert questions for one tab inside a forum fragment. newInstance stores
 * the tab id in the arguments. onCreateView reads it back, builds the view through the anonymous
 * PageListHelper, turns off refresh and asks for page 1. The helper supplies a linear layout
 * manager, a ProfessorQuestionAdapter and a ProfessorQuestionListRequest for the tab, and its
 * createView hook hands the list to the fragment's recyclerView field for getRecyclerView. The
 * outcome of the first page is posted as a ProfessorFlag event on the default EventBus.
 */
package com.valsaro.minebex.forum.professor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.forum.ForumFragment;
import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.forum.PageListHelper;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.recyclerview.DividerItemDecoration;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.forum.ForumListHost;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.professor.adapter.ProfessorQuestionAdapter;
import com.valsaro.minebex.forum.professor.model.ProfessorFlag;
import com.valsaro.minebex.forum.professor.model.ProfessorQuestionList;
import com.valsaro.minebex.forum.professor.request.ProfessorQuestionListRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import de.greenrobot.event.EventBus;

/**
 * 专家问答
 */
@PageAnalyse
public class ProfessorFragment extends ForumFragment implements ForumListHost {

	/**
	 * Build the fragment through this method, because onCreateView reads "tab_id" from the
	 * arguments bundle set here. Android also keeps that bundle when it recreates the fragment, so
	 * the tab id survives.
	 */
	public static ProfessorFragment newInstance(int tabId) {
		Bundle b = new Bundle();
		b.putInt("tab_id", tabId);
		ProfessorFragment fragment = new ProfessorFragment();
		fragment.setArguments(b);
		return fragment;
	}

	int tabId;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		tabId = getArguments().getInt("tab_id");
		View contentView = listHelper.createViewForFragment(this, inflater, container);//内部会回掉方法
		// Set after the view is built and before the first page is requested, so refresh is
		// already off when loading starts.
		listHelper.refreshEnabled = false;
		listHelper.loadPage(1);
		return contentView;
	}

	RecyclerView recyclerView;

	@Override
	public final RecyclerView getRecyclerView() {
		return recyclerView;
	}

	@Override
	public final void scrollToTop() {
	}

	/**
	 * Answers false whatever the list's position.
	 */
	@Override
	public final boolean isAtTop() {
		return false;
	}

	public PageListHelper<ProfessorQuestionList, Object> listHelper = new PageListHelper<ProfessorQuestionList, Object>() {
		@Override
		public final RecyclerView.LayoutManager createLayoutManager() {
			return new LinearLayoutManager(getActivity());
		}

		@Override
		public final PageRecyclerViewAdapter<Object> createAdapter() {
			return new ProfessorQuestionAdapter(getActivity());
		}

		@Override
		public final ForumPageRequest<ProfessorQuestionList> createRequest() {
			return new ProfessorQuestionListRequest(tabId);
		}

		@Override
		public final View createView(LayoutInflater inflater, ViewGroup container, boolean preload) {
			// The unqualified recyclerView in this method is the helper's own field, filled by
			// super.createView. It is copied into the fragment's field so getRecyclerView, which
			// returns null until this runs, can reach it.
			View contentView = super.createView(inflater, container, preload);
			recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.color_14000000), DisplayUtils.dpToPx(8)));
			// Keeps the list out of nested scrolling with any scrolling parent that encloses it.
			recyclerView.setNestedScrollingEnabled(false);
			ProfessorFragment.this.recyclerView = recyclerView;
			return contentView;
		}

		@Override
		public final ForumResponseListener<ProfessorQuestionList> createListener() {
			return new ForumResponseListener<ProfessorQuestionList>() {
				@Override
				public void onDataLoaded(ProfessorQuestionList list) {
					// Only the first page sets the flag, and pages loaded later leave it alone. A
					// page-1 response posts its own isSuccess value, so a response that reports
					// failure posts false, just as an exception does in onLoadFailed.
					if (requestPage == 1) {
						EventBus.getDefault().post(new ProfessorFlag(list.isSuccess()));
					}
				}

				@Override
				public void onLoadFailed(Exception e) {
					if (requestPage == 1) {
						EventBus.getDefault().post(new ProfessorFlag(false));
					}
				}

				@Override
				public void onFinished() {

				}
			};
		}
	};
}
