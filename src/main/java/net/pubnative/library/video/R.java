package net.pubnative.library.video;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class drawable {
		public static final int play=0x7f02007e;
		public static final int pubnative_btn_learn_more=0x7f02007f;
		public static final int pubnative_btn_mute=0x7f020080;
		public static final int pubnative_btn_unmute=0x7f020081;
		public static final int pubnative_circular_progress=0x7f020083;
		public static final int pubnative_rounded_shape=0x7f02008e;
		public static final int pubnative_rounded_shape_gray=0x7f02008f;
	}
	public static final class id {
		public static final int banner=0x7f0e0111;
		public static final int count_down=0x7f0e010e;
		public static final int loader=0x7f0e0114;
		public static final int loader_progress=0x7f0e0115;
		public static final int loader_text=0x7f0e0116;
		public static final int mute=0x7f0e010f;
		public static final int open=0x7f0e0113;
		public static final int play=0x7f0e0112;
		public static final int player=0x7f0e0103;
		public static final int skip=0x7f0e0110;
		public static final int surface=0x7f0e010d;
		public static final int view_progress_bar=0x7f0e0117;
		public static final int view_progress_text=0x7f0e0118;
	}
	public static final class layout {
		public static final int pubnative_player=0x7f040052;
		public static final int pubnative_player_count_down=0x7f040053;
		public static final int pubnative_video=0x7f040054;
	}
	public static final class string {
    	public static final int action_settings=0x7f070077;
    	public static final int app_name=0x7f070034;
    }
}
