package com.minebex.android.hbrouter;

public final class R {

    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name =  2131820630;
        public static final int no_login =  2131821410;
    }

    public static final class anim {
        private anim() {
        }

        public static final int hold =  2130772028;
        public static final int push_left_in =  2130772056;
        public static final int push_right_in =  2130772057;
        public static final int push_top_in =  2130772058;
        public static final int push_top_out =  2130772059;
    }
}
