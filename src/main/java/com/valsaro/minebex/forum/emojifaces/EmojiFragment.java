/*
 * Hosts the emoji panel: a pager of emoji pages above a horizontal strip of category tabs, kept in
 * step so that swiping a page highlights its tab and tapping a tab turns the pager. On view
 * creation it requests the category list. For each category it adds one page and one tab in the
 * same order, then appends a built-in emoji tab last, whether the request succeeds, returns an
 * error or fails. Emoji picks arrive as EventBus events and, like the delete button, are passed on
 * to the listener taken from the host context.
 */
package com.valsaro.minebex.forum.emojifaces;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.emojifaces.adapter.EmojiCategoryListAdapter;
import com.valsaro.minebex.forum.emojifaces.adapter.EmojiTabViewPagerAdapter;
import com.valsaro.minebex.forum.emojifaces.model.Emoji;
import com.valsaro.minebex.forum.emojifaces.model.EmojiCategoryModel;
import com.valsaro.minebex.forum.emojifaces.model.ForumEmojiCategoryReqResult;
import com.valsaro.minebex.forum.emojifaces.request.ForumEmojiCategoryRequest;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EmojiFragment extends BaseFragment {
    /**
     * Set from the host context in onAttach when the host implements the interface, and cleared in
     * onDetach; every use checks it for null, so events that arrive with no host attached are
     * dropped.
     */
    public EmojiActionListener listener;

    private View rootView;
    EmojiTabViewPagerAdapter tabPagerAdapter;
    EmojiCategoryListAdapter categoryAdapter;

    private ViewPager facePager;

    /**
     * Both strings survive recreation through the same bundle keys written in onSaveInstanceState
     * and read in onCreate.
     */
    public String keyEventPre = "";

    public String analyseTarget;

    /**
     * Pixel height forced on the root view; -1, or any value not above zero, leaves the layout's
     * own height when the view is created.
     */
    private int fixedHeight = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EmojiActionListener) {
            listener = (EmojiActionListener) context;
        }
    }

    /**
     * Can be called before or after the view exists: the value is stored for onCreateView, and if
     * the view is already built its layout params are updated at once; nothing is relaid out when
     * the height is unchanged or the view has no params yet.
     */
    public final void setFragmentHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
        if (rootView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        if (lp == null || lp.height == fixedHeight) {
            return;
        }
        lp.height = fixedHeight;
        rootView.setLayoutParams(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            analyseTarget = savedInstanceState.getString("analyse_target");
            keyEventPre = savedInstanceState.getString("key_event_pre");
        }
        // Arguments are read after the saved state, so when both are present the arguments win.
        if (getArguments() != null) {
            analyseTarget = getArguments().getString("analyse_target");
            keyEventPre = getArguments().getString("key_event_pre");
        }

        // Registering lets onEventMainThread receive the Emoji events posted on the default bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.forum_layout_emoji_facefragment, container, false);
        if (fixedHeight > 0) {
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fixedHeight));
        }
        facePager = (ViewPager) rootView.findViewById(R.id.vp_face_father);

        tabPagerAdapter = new EmojiTabViewPagerAdapter(getChildFragmentManager());
        facePager.setAdapter(tabPagerAdapter);

        // Moves the strip highlight to the page swiped to; page i and tab i match because both
        // lists grow together in the same order.
        facePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                categoryAdapter.selectCategory(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        RecyclerView rcyCategory = (RecyclerView) rootView.findViewById(R.id.rcy_emoji_category);
        final LinearLayoutManager stickerLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        categoryAdapter = new EmojiCategoryListAdapter(this, new ArrayList<EmojiCategoryModel>());
        // Tapping a tab highlights it and turns the pager to the page at the same index.
        categoryAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                categoryAdapter.selectCategory(pos);
                facePager.setCurrentItem(pos);
            }
        });
        rcyCategory.setLayoutManager(stickerLayoutManager);
        rcyCategory.setAdapter(categoryAdapter);

        rootView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEmojiDelete();
                }
            }
        });

        ForumEmojiCategoryRequest request = new ForumEmojiCategoryRequest();
        // 24 * 60 * 60 gives a cache time of 86400.
        request.setCacheTime(24 * 60 * 60);
        request.setRequestListener(new ForumResponseListener() {
            @Override
            public void onDataLoaded(BaseModel data) {
                ForumEmojiCategoryReqResult result = (ForumEmojiCategoryReqResult) data;
                // The response can arrive after the fragment has left its activity; in that case
                // no pages are added at all, not even the built-in tab.
                if (getActivity() == null) {
                    return;
                }
                if (result.isSuccess()) {
                    List<EmojiCategoryModel> categories = result.mCategoryList;

                    // Each category yields one page and one tab in the same order. Its
                    // code-to-image mappings go into the shared map that
                    // EmojiUtils.displayEmojiText looks up.
                    for (EmojiCategoryModel category : categories) {
                        List<Emoji> beans = Emoji.fromExpressions(category.mExpressions);
                        SubEmojiFragment fragment = SubEmojiFragment.newInstance(beans, false);
                        tabPagerAdapter.addFragment(fragment);
                        categoryAdapter.add(category);
                        EmojiUtils.registerEmojiMappings(beans);
                    }
                } else {
                    // On an error result only the message is shown; the built-in tab below is
                    // still added, so the panel keeps at least one page.
                    ToastUtils.showShortToast(result.mMessage);
                }
                // The built-in emoji tab always comes last
                List<String> nativeBeans = EmojiUtils.getDefaultEmojiList();
                List<Emoji> nativeEmojis = new ArrayList<>();
                for (String code : nativeBeans) {
                    Emoji emoji = new Emoji();
                    emoji.nativeEmoji = true;
                    emoji.code = code;
                    nativeEmojis.add(emoji);
                }
                SubEmojiFragment fragment = SubEmojiFragment.newInstance(nativeEmojis, true);
                tabPagerAdapter.addFragment(fragment);
                EmojiCategoryModel nativeCate = new EmojiCategoryModel();
                nativeCate.isNativeEmoji = true;
                // The tab icon is a single emoji character built from one code point.
                nativeCate.mImg = EmojiUtils.codePointToString(0x1F60E);
                categoryAdapter.add(nativeCate);

                // A single notify after all pages are added refreshes the pager once.
                tabPagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onLoadFailed(Exception e) {
                List<String> nativeBeans = EmojiUtils.getDefaultEmojiList();
                List<Emoji> nativeEmojis = new ArrayList<>();
                for (String code : nativeBeans) {
                    Emoji emoji = new Emoji();
                    emoji.nativeEmoji = true;
                    emoji.code = code;
                    nativeEmojis.add(emoji);
                }
                SubEmojiFragment fragment = SubEmojiFragment.newInstance(nativeEmojis, true);
                tabPagerAdapter.addFragment(fragment);
                EmojiCategoryModel nativeCate = new EmojiCategoryModel();
                nativeCate.isNativeEmoji = true;
                nativeCate.mImg = EmojiUtils.codePointToString(0x1F60E);
                categoryAdapter.add(nativeCate);

                tabPagerAdapter.notifyDataSetChanged();
            }
        });
        addRequestToQueue(request);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops emoji events once the view is gone, while the listener itself stays until
        // onDetach.
        EventBus.getDefault().unregister(EmojiFragment.this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so that the values land in the same bundle that onCreate reads
        // back.
        outState.putString("analyse_target", analyseTarget);
        outState.putString("key_event_pre", keyEventPre);
        super.onSaveInstanceState(outState);
    }

    /**
     * EventBus finds this method by its onEventMainThread name and runs it on the main thread for
     * each posted Emoji; the emoji is forwarded to the host listener if one is attached.
     */
    public void onEventMainThread(Emoji emoji) {
        if (listener != null) {
            listener.onEmojiSelected(emoji);
        }
    }
}
