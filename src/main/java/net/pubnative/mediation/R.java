package net.pubnative.mediation;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class color {
		/** Banner  
     */
    public static final int pubnative_banner_btn_green = 0x7f0d008f;
    public static final int pubnative_banner_sponsored_purple = 0x7f0d0090;
    /** Infeed 
     */
    public static final int pubnative_infeed_black = 0x7f0d0091;
    public static final int pubnative_infeed_btn_green = 0x7f0d0092;
    public static final int pubnative_infeed_description = 0x7f0d0093;
    public static final int pubnative_infeed_sponsored_background_color = 0x7f0d0094;
    public static final int pubnative_infeed_sponsored_text_color = 0x7f0d0095;
    public static final int pubnative_infeed_title_color = 0x7f0d0096;
    public static final int pubnative_infeed_white = 0x7f0d0097;
    /** Interstitial 
     */
    public static final int pubnative_interstitial_background = 0x7f0d0098;
    public static final int pubnative_interstitial_black = 0x7f0d0099;
    public static final int pubnative_interstitial_btn_green = 0x7f0d009a;
    public static final int pubnative_interstitial_dark_gray_semitransparent = 0x7f0d009b;
    public static final int pubnative_interstitial_shadow_dark = 0x7f0d009c;
    public static final int pubnative_interstitial_shadow_normal = 0x7f0d009d;
    public static final int pubnative_interstitial_white = 0x7f0d009e;
	}
	public static final class drawable {
		public static final int play=0x7f02007e;
		public static final int pubnative_btn_learn_more=0x7f02007f;
		public static final int pubnative_btn_mute=0x7f020080;
		public static final int pubnative_btn_unmute=0x7f020081;
		public static final int pubnative_button_cta_default=0x7f020082;
		public static final int pubnative_circular_progress=0x7f020083;
		public static final int pubnative_cta_button=0x7f020084;
		public static final int pubnative_feed_banner_grey_box=0x7f020085;
		public static final int pubnative_ic_star_black=0x7f020086;
		public static final int pubnative_ic_star_black_holo=0x7f020087;
		public static final int pubnative_ic_star_half_black=0x7f020088;
		public static final int pubnative_install_button=0x7f020089;
		public static final int pubnative_interstitial_dark_grey_box=0x7f02008a;
		public static final int pubnative_interstitial_logo_bw=0x7f02008b;
		public static final int pubnative_interstitial_play_store_icon_small=0x7f02008c;
		public static final int pubnative_ratingbar_small_material=0x7f02008d;
		public static final int pubnative_rounded_shape=0x7f02008e;
		public static final int pubnative_rounded_shape_gray=0x7f02008f;
	}
	public static final class layout {
		public static final int pubnative_banner=0x7f04004c;
		public static final int pubnative_banner_phone=0x7f04004d;
		public static final int pubnative_banner_tablet=0x7f04004e;
		public static final int pubnative_feed_banner=0x7f04004f;
		public static final int pubnative_feed_video=0x7f040050;
		public static final int pubnative_interstitial=0x7f040051;
		public static final int pubnative_player=0x7f040052;
		public static final int pubnative_player_count_down=0x7f040053;
		public static final int pubnative_video=0x7f040054;
	}
	public static final class style {
		public static final int pubnative_infeed_description_background=0x7f0b0160;
		public static final int pubnative_interstitial_DailyInfoBox=0x7f0b0161;
		public static final int pubnative_interstitial_DarkShadedTextStyle=0x7f0b0162;
		public static final int pubnative_interstitial_DownloadButtonStyle=0x7f0b0163;
		public static final int pubnative_interstitial_ShadedTextStyle=0x7f0b0164;
		public static final int ratingBarStyle=0x7f0b0165;
	}
	public static final class string {
		public static final int pubnative_interstitial_sponsored_text=0x7f07008e;
    	public static final int action_settings=0x7f070077;
    	public static final int app_name=0x7f070034;
    	public static final int sponsored=0x7f070092;
	}
	public static final class id {
	    public static final int banner=0x7f0e0111;
	    public static final int count_down=0x7f0e010e;
	    public static final int footer=0x7f0e00fe;
	    public static final int loader=0x7f0e0114;
	    public static final int loader_progress=0x7f0e0115;
	    public static final int loader_text=0x7f0e0116;
	    public static final int mute=0x7f0e010f;
	    public static final int open=0x7f0e0113;
	    public static final int play=0x7f0e0112;
	    public static final int pn_interstitial_icon=0x7f0e0109;
	    public static final int progressBar=0x7f0e0102;
    public static final int pubnative_Feed_banner_loader=0x7f0e0101;
    public static final int player=0x7f0e0103;
    public static final int pubnative_banner_ad=0x7f0e00f7;
    public static final int pubnative_banner_button=0x7f0e00f4;
    public static final int pubnative_banner_description=0x7f0e00f6;
    public static final int pubnative_banner_image=0x7f0e00f2;
    public static final int pubnative_banner_root_view=0x7f0e00f0;
    public static final int pubnative_banner_title=0x7f0e00f5;
    public static final int pubnative_banner_view=0x7f0e00f1;
    public static final int pubnative_feed_banner=0x7f0e00f8;
    public static final int pubnative_feed_banner_bannerImage=0x7f0e00fd;
    public static final int pubnative_feed_banner_button=0x7f0e0100;
    public static final int pubnative_feed_banner_container=0x7f0e00f9;
    public static final int pubnative_feed_banner_description=0x7f0e00ff;
    public static final int pubnative_feed_banner_iconImage=0x7f0e00fa;
    public static final int pubnative_feed_banner_title=0x7f0e00fb;
    public static final int pubnative_infeed_rating=0x7f0e00fc;
    public static final int pubnative_interstitial_banner=0x7f0e010c;
    public static final int pubnative_interstitial_company_logo=0x7f0e0105;
    public static final int pubnative_interstitial_container=0x7f0e0104;
    public static final int pubnative_interstitial_cta=0x7f0e0106;
    public static final int pubnative_interstitial_data=0x7f0e0108;
    public static final int pubnative_interstitial_description=0x7f0e0107;
    public static final int pubnative_interstitial_rating=0x7f0e010b;
    public static final int pubnative_interstitial_title=0x7f0e010a;
    public static final int pubnative_text_container=0x7f0e00f3;
    public static final int skip=0x7f0e0110;
    public static final int surface=0x7f0e010d;
    public static final int view_progress_bar=0x7f0e0117;
    public static final int view_progress_text=0x7f0e0118;
	}
}
