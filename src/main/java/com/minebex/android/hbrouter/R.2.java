/*
 * Holds Android resource ids as int constants for code in this package to reference by field name,
 * grouped by resource type into nested string and anim classes.
 */
package com.minebex.android.hbrouter;

public final class R {
    public static final class string {
        public static final int app_name = 2131165270;
        public static final int no_login = 2131165904;
    }

    public static final class anim {
        public static final int hold = 2131034156;
        public static final int push_left_in = 2131034184;
        public static final int push_right_in = 2131034185;
        public static final int push_top_in = 2131034186;
        public static final int push_top_out = 2131034187;
    }
}
