package cn.taltatia.dantheman.arrow;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int banner_line=0x7f040004;
        public static final int banner_pag_bg=0x7f040003;
        public static final int item_source_text=0x7f040002;
        public static final int item_title_text=0x7f040001;
        public static final int light_balck=0x7f040007;
        public static final int light_rad=0x7f040005;
        public static final int text_balck=0x7f040006;
        public static final int white=0x7f040000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int d_btn_h=0x7f050006;
        public static final int d_btn_w=0x7f050005;
        public static final int imag_big_imgh=0x7f05000e;
        public static final int imag_big_imgh_400=0x7f050010;
        public static final int imag_big_imgw=0x7f05000d;
        public static final int imag_big_imgw_600=0x7f05000f;
        public static final int imag_big_margin_t=0x7f050011;
        public static final int imag_small_img_120=0x7f050009;
        public static final int imag_small_imgh=0x7f05000b;
        public static final int imag_small_imgw=0x7f05000a;
        public static final int imag_small_title_margin_l=0x7f05000c;
        public static final int item_imags_imgh=0x7f050013;
        public static final int item_imags_imgw=0x7f050012;
        public static final int item_imags_margin_l=0x7f050014;
        public static final int iv_source_h=0x7f050008;
        public static final int iv_source_w=0x7f050007;
        public static final int line_w=0x7f050004;
        public static final int safe_dimen=0x7f050002;
        public static final int safe_dimen_small=0x7f050003;
        public static final int setting_pag_cbtn_h=0x7f05001b;
        public static final int setting_pag_cbtn_margin_t=0x7f050017;
        public static final int setting_pag_cbtn_w=0x7f05001a;
        public static final int setting_pag_input_h=0x7f050019;
        public static final int setting_pag_input_margin_b=0x7f050016;
        public static final int setting_pag_input_w=0x7f050018;
        public static final int setting_pag_margin_title=0x7f050015;
        public static final int text_size_btn_name=0x7f05001d;
        public static final int text_size_item_source=0x7f05001e;
        public static final int text_size_item_title=0x7f05001f;
        public static final int text_size_item_title_detail=0x7f050021;
        public static final int text_size_item_title_small=0x7f050020;
        public static final int text_size_title=0x7f05001c;
    }
    public static final class drawable {
        public static final int bannerword=0x7f020000;
        public static final int ic_download=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int ic_publish=0x7f020003;
        public static final int logo=0x7f020004;
    }
    public static final class id {
        public static final int appwallADButton=0x7f080009;
        public static final int bannerADButton=0x7f080007;
        public static final int bannerContainer=0x7f080001;
        public static final int btn_native_load=0x7f08000c;
        public static final int create_banner=0x7f080002;
        public static final int create_closeable_banner=0x7f080003;
        public static final int interstitialADButton=0x7f080008;
        public static final int iv_cion1=0x7f080010;
        public static final int iv_cion2=0x7f080014;
        public static final int iv_cion3=0x7f080015;
        public static final int iv_download=0x7f080012;
        public static final int ll_imags=0x7f080013;
        public static final int loadIAD=0x7f080005;
        public static final int lv_natives=0x7f08000d;
        public static final int nativADButton=0x7f08000a;
        public static final int nativADButton2=0x7f08000b;
        public static final int refreshBanner=0x7f080004;
        public static final int showAppwall=0x7f080000;
        public static final int showIAD=0x7f080006;
        public static final int splash_container=0x7f08000e;
        public static final int tv_item_details=0x7f080011;
        public static final int tv_item_title=0x7f08000f;
    }
    public static final class layout {
        public static final int activity_appwall=0x7f030000;
        public static final int activity_banner=0x7f030001;
        public static final int activity_interstitial_ad=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_native=0x7f030004;
        public static final int activity_splash=0x7f030005;
        public static final int native_item_imag_big=0x7f030006;
        public static final int native_item_imag_small=0x7f030007;
        public static final int native_item_imags=0x7f030008;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int appwall=0x7f060004;
        public static final int banner=0x7f060002;
        public static final int create_banner=0x7f060017;
        public static final int create_closeable_banner=0x7f060018;
        public static final int delayed_destroy=0x7f060016;
        public static final int destroy=0x7f06000e;
        public static final int gridappwall=0x7f060005;
        public static final int init=0x7f060001;
        public static final int init_and_load=0x7f06000c;
        public static final int init_and_show=0x7f060012;
        public static final int interstitial=0x7f060003;
        public static final int load=0x7f06000d;
        public static final int loadAndShow=0x7f060011;
        public static final int native_ad=0x7f060006;
        public static final int native_ad2=0x7f060007;
        public static final int new_ad=0x7f06000b;
        public static final int null_ad=0x7f06000f;
        public static final int refresh=0x7f060015;
        public static final int refresh_banner=0x7f060008;
        public static final int setid=0x7f060013;
        public static final int show=0x7f060010;
        public static final int showInterstitialAd=0x7f060009;
        public static final int splash=0x7f06000a;
        public static final int usedefaultid=0x7f060014;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
