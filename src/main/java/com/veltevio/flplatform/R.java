package com.veltevio.flplatform;

public final class R {
	public static final class layout {
		public static final int editbox_root = 0x7f040000;
		public static final int surface_root = 0x7f040002;
		public static final int test = 0x7f040003;
		public static final int videoview = 0x7f040004;
		public static final int webview = 0x7f040005;
	}
	public static final class string {

		public static final int app_name = 0x7f050007;

		public static final int exit_game_cancel_btn = 0x7f050000;

		public static final int exit_game_content = 0x7f050001;

		public static final int exit_game_ok_btn = 0x7f050002;

		public static final int exit_game_title = 0x7f050003;

		public static final int input_placeholder = 0x7f050004;
	}
	public static final class id {

		public static final int btn_close = 0x7f07000b;

		public static final int imageView1 = 0x7f07000a;

		public static final int info_view = 0x7f070004;

		public static final int mBtnDone = 0x7f070002;

		public static final int mInputEditText = 0x7f070001;

		public static final int mTextViewTitle = 0x7f070000;

		public static final int progressBar = 0x7f07000d;

		public static final int root = 0x7f070009;

		public static final int tv1 = 0x7f070005;

		public static final int tv2 = 0x7f070006;

		public static final int tv3 = 0x7f070007;

		public static final int videoView = 0x7f070008;

		public static final int webView = 0x7f07000c;
	}
	public static final class style {

		public static final int Theme_Transparent = 0x7f060000;
	}
}
