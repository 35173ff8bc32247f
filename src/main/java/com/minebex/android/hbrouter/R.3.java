/*
 * Holds integer resource identifiers for string and animation resources, grouped into nested
 * classes so code refers to them as R.string or R.anim.
 */
package com.minebex.android.hbrouter;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f070055;

		public static final int no_login = 0x7f070264;

	}

	public static final class anim {
		public static final int hold = 0x7f05001c;

		public static final int push_left_in = 0x7f05002a;
		
		public static final int push_right_in = 0x7f05002b;

		public static final int push_top_in = 0x7f05002c;

		public static final int push_top_out = 0x7f05002d;

	}
}
