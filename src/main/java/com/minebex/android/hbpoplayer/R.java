package com.minebex.android.hbpoplayer;

public final class R {

    public static final class attr {
        private attr() {}

        public static final int freezesAnimation = 0x7f0401a3;
        public static final int gifSource = 0x7f0401a8;
        public static final int isOpaque = 0x7f0401e2;
        public static final int layoutManager = 0x7f04022e;
        public static final int ptrAdapterViewBackground = 0x7f04031c;
        public static final int ptrAnimationStyle = 0x7f04031d;
        public static final int ptrDrawable = 0x7f040320;
        public static final int ptrDrawableBottom = 0x7f040321;
        public static final int ptrDrawableEnd = 0x7f040322;
        public static final int ptrDrawableStart = 0x7f040323;
        public static final int ptrDrawableTop = 0x7f040324;
        public static final int ptrFootCompleteShow = 0x7f040325;
        public static final int ptrHeaderBackground = 0x7f040326;
        public static final int ptrHeaderSubTextColor = 0x7f040327;
        public static final int ptrHeaderTextAppearance = 0x7f040328;
        public static final int ptrHeaderTextColor = 0x7f040329;
        public static final int ptrListViewExtrasEnabled = 0x7f04032b;
        public static final int ptrMode = 0x7f04032c;
        public static final int ptrOverScroll = 0x7f04032d;
        public static final int ptrRefreshableViewBackground = 0x7f04032e;
        public static final int ptrRotateDrawableWhilePulling = 0x7f04032f;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f040330;
        public static final int ptrSubHeaderTextAppearance = 0x7f040332;
        public static final int reverseLayout = 0x7f04034d;
        public static final int spanCount = 0x7f0403a7;
        public static final int stackFromEnd = 0x7f0403b7;
    }

    public static final class dimen {
        private dimen() {}

        public static final int header_footer_left_right_padding = 0x7f0700b0;
        public static final int header_footer_top_bottom_padding = 0x7f0700b1;
        public static final int indicator_corner_radius = 0x7f0700bf;
        public static final int indicator_internal_padding = 0x7f0700c0;
        public static final int indicator_right_padding = 0x7f0700c1;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700c2;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700c3;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700c4;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ic_refresh_down = 0x7f080654;
        public static final int poplayer_close_btn = 0x7f080a0c;
    }

    public static final class id {
        private id() {}

        public static final int augmented = 0x7f09009d;
        public static final int both = 0x7f09011b;
        public static final int btn_close = 0x7f090171;
        public static final int disabled = 0x7f090376;
        public static final int fl_inner = 0x7f09047f;
        public static final int flip = 0x7f0904af;
        public static final int gridview = 0x7f090526;
        public static final int item_touch_helper_previous_elevation = 0x7f090690;
        public static final int manualOnly = 0x7f090bc0;
        public static final int mirror = 0x7f090c2c;
        public static final int poplayer_penetrate_webview_container_id = 0x7f090e13;
        public static final int poplayer_view = 0x7f090e14;
        public static final int poplayer_view_frame = 0x7f090e15;
        public static final int pullDownFromTop = 0x7f090e8e;
        public static final int pullFromEnd = 0x7f090e8f;
        public static final int pullFromStart = 0x7f090e90;
        public static final int pullUpFromBottom = 0x7f090e91;
        public static final int pull_to_refresh_image = 0x7f090e95;
        public static final int pull_to_refresh_progress = 0x7f090e97;
        public static final int recyclerview = 0x7f090efb;
        public static final int rotate = 0x7f09106a;
        public static final int sando_container = 0x7f0910b4;
        public static final int scrollview = 0x7f0910c4;
        public static final int tv_load_complete = 0x7f0915b6;
        public static final int webview = 0x7f091991;
    }

    public static final class layout {
        private layout() {}

        public static final int load_completed_view = 0x7f0c04ce;
        public static final int loading_view = 0x7f0c04d0;
        public static final int manual_loading_view = 0x7f0c04d5;
        public static final int pop_layer_container = 0x7f0c0757;
        public static final int pop_layer_sando_layer = 0x7f0c0758;
        public static final int pull_to_refresh_header_horizontal = 0x7f0c075d;
        public static final int pull_to_refresh_header_vertical = 0x7f0c075e;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f110056;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f1103f7;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f1103f8;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f1103f9;
        public static final int pull_to_refresh_pull_label = 0x7f1103fa;
        public static final int pull_to_refresh_refreshing_label = 0x7f1103fb;
        public static final int pull_to_refresh_release_label = 0x7f1103fc;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] GifTextureView = {
            0x7f0401a8, 0x7f0401e2
        };
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifView = {
            0x7f0401a3
        };
        public static final int GifView_freezesAnimation = 0;
        public static final int[] PullToRefresh = {
            0x7f04031c, 0x7f04031d, 0x7f040320, 0x7f040321,
            0x7f040322, 0x7f040323, 0x7f040324, 0x7f040325,
            0x7f040326, 0x7f040327, 0x7f040328, 0x7f040329,
            0x7f04032a, 0x7f04032b, 0x7f04032c, 0x7f04032d,
            0x7f04032e, 0x7f04032f, 0x7f040330, 0x7f040331,
            0x7f040332
        };
        public static final int PullToRefresh_ptrAdapterViewBackground = 0;
        public static final int PullToRefresh_ptrAnimationStyle = 1;
        public static final int PullToRefresh_ptrDrawable = 2;
        public static final int PullToRefresh_ptrDrawableBottom = 3;
        public static final int PullToRefresh_ptrDrawableEnd = 4;
        public static final int PullToRefresh_ptrDrawableStart = 5;
        public static final int PullToRefresh_ptrDrawableTop = 6;
        public static final int PullToRefresh_ptrFootCompleteShow = 7;
        public static final int PullToRefresh_ptrHeaderBackground = 8;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 9;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 11;
        public static final int PullToRefresh_ptrImageLoaderDownGrading = 12;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 13;
        public static final int PullToRefresh_ptrMode = 14;
        public static final int PullToRefresh_ptrOverScroll = 15;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 16;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 17;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 18;
        public static final int PullToRefresh_ptrSetLoadingOnInit = 19;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 20;
        public static final int[] RecyclerView = {
            0x10100c4, 0x10100f1, 0x7f040181, 0x7f040182,
            0x7f040183, 0x7f040184, 0x7f040185, 0x7f04022e,
            0x7f04034d, 0x7f0403a7, 0x7f0403b7
        };
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
    }
}
