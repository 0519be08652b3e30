package com.jalrenex.mrwc.resources;

public final class R {
    private R() {}

    public static final class color {
        public static final int upsdk_blue_text_007dff = 2131034423;
        public static final int upsdk_category_button_select_pressed = 2131034424;
        public static final int emui_color_gray_10 = 2131034204;
        public static final int emui_color_gray_7 = 2131034205;
        public static final int emui_color_gray_1 = 2131034203;
        public static final int upsdk_white = 2131034425;
        private color() {}
    }

    public static final class drawable {
        public static final int c_buoycircle_icon_normal = 2131165284;
        public static final int upsdk_third_download_bg = 2131165407;
        public static final int upsdk_cancel_pressed_bg = 2131165406;
        public static final int upsdk_cancel_bg = 2131165404;
        public static final int c_buoycircle_hide_float_top = 2131165279;
        public static final int c_buoycircle_hide_guide = 2131165280;
        public static final int c_buoycircle_icon = 2131165283;
        public static final int c_buoycircle_hide_float_eye_off_gray = 2131165278;
        public static final int icon = 2131165385;
        public static final int upsdk_cancel_normal = 2131165405;
        public static final int c_buoycircle_hide_shape = 2131165281;
        public static final int upsdk_update_all_button = 2131165408;
        public static final int c_buoycircle_red_dot = 2131165285;
        public static final int c_buoycircle_hide_shape_red = 2131165282;
        public static final int upsdk_btn_emphasis_normal_layer = 2131165403;
        private drawable() {}
    }

    public static final class xml {
        public static final int network_security_config = 2131820545;
        private xml() {}
    }

    public static final class style {
        public static final int upsdkDlDialog = 2131690023;
        public static final int AppBaseTheme = 2131689478;
        public static final int AppTheme = 2131689479;
        private style() {}
    }

    public static final class string {
        public static final int hms_update_message_new = 2131624091;
        public static final int app_channel = 2131623979;
        public static final int c_buoycircle_auto_hide_notice = 2131623986;
        public static final int c_buoycircle_hide_guide_btn_cancel = 2131623996;
        public static final int c_buoycircle_update_message_new = 2131624005;
        public static final int update_link = 2131624240;
        public static final int check_version = 2131624008;
        public static final int action_settings = 2131623978;
        public static final int c_buoycircle_hide_guide_noremind = 2131624000;
        public static final int hms_downloading = 2131624080;
        public static final int upsdk_detail = 2131624249;
        public static final int hms_retry = 2131624088;
        public static final int c_buoycircle_hide_guide_content_sensor = 2131623999;
        public static final int hms_update_message = 2131624090;
        public static final int upsdk_ota_title = 2131624257;
        public static final int c_buoycircle_hide_guide_title = 2131624001;
        public static final int upsdk_storage_utils = 2131624258;
        public static final int c_buoycircle_abort = 2131623983;
        public static final int upsdk_updating = 2131624263;
        public static final int store_link = 2131624239;
        public static final int upsdk_ota_force_cancel_new = 2131624255;
        public static final int upsdk_third_app_dl_install_failed = 2131624260;
        public static final int c_buoycircle_checking = 2131623989;
        public static final int c_buoycircle_hide_guide_btn_confirm = 2131623997;
        public static final int hms_confirm = 2131624076;
        public static final int hms_update = 2131624089;
        public static final int hms_install_message = 2131624086;
        public static final int c_buoycircle_no = 2131624003;
        public static final int upsdk_no_available_network_prompt_toast = 2131624252;
        public static final int hms_downloading_new = 2131624082;
        public static final int upsdk_connect_server_fail_prompt_toast = 2131624248;
        public static final int hms_bindfaildlg_message = 2131624070;
        public static final int hms_install = 2131624085;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131624250;
        public static final int upsdk_app_size = 2131624243;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131624259;
        public static final int upsdk_app_download_info_new = 2131624242;
        public static final int app_name = 2131623980;
        public static final int upsdk_cancel = 2131624245;
        public static final int upsdk_app_version = 2131624244;
        public static final int upsdk_checking_update_prompt = 2131624246;
        public static final int hms_gamebox_name = 2131624084;
        public static final int hms_check_failure = 2131624073;
        public static final int IDS_channel_id = 2131623937;
        public static final int hms_downloading_loading = 2131624081;
        public static final int hms_cancel = 2131624072;
        public static final int upsdk_update_check_no_new_version = 2131624262;
        public static final int hs_appid = 2131624227;
        public static final int upsdk_ota_cancel = 2131624254;
        public static final int hms_abort_message = 2131624069;
        public static final int hms_bindfaildlg_title = 2131624071;
        public static final int c_buoycircle_cancel = 2131623987;
        public static final int upsdk_choice_update = 2131624247;
        public static final int c_buoycircle_abort_message = 2131623984;
        public static final int c_buoycircle_appmarket_name = 2131623985;
        public static final int google_play_game_app_id = 2131624063;
        public static final int google_rsakey = 2131624065;
        public static final int hms_game_login_notice = 2131624083;
        public static final int c_buoycircle_download_no_space = 2131623992;
        public static final int hms_download_failure = 2131624077;
        public static final int c_buoycircle_download_retry = 2131623993;
        public static final int upsdk_ota_notify_updatebtn = 2131624256;
        public static final int c_buoycircle_retry = 2131624004;
        public static final int c_buoycircle_check_failure = 2131623988;
        public static final int c_buoycircle_floatwindow_click_fail_toast = 2131623995;
        public static final int hms_checking = 2131624075;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131624261;
        public static final int hms_push_channel = 2131624087;
        public static final int facebook_appid = 2131624055;
        public static final int hms_abort = 2131624068;
        public static final int c_buoycircle_downloading_loading = 2131623994;
        public static final int IDS_game_id = 2131623938;
        public static final int hms_update_title = 2131624092;
        public static final int IDS_app_key = 2131623936;
        public static final int c_buoycircle_confirm = 2131623990;
        public static final int c_buoycircle_download_failure = 2131623991;
        public static final int c_buoycircle_hide_guide_content_nosensor = 2131623998;
        public static final int c_buoycircle_install = 2131624002;
        public static final int google_publickey = 2131624064;
        public static final int hms_check_no_update = 2131624074;
        public static final int hms_download_no_space = 2131624078;
        public static final int hms_download_retry = 2131624079;
        public static final int hs_apikey = 2131624226;
        public static final int hs_domain = 2131624228;
        public static final int ilead_appid = 2131624229;
        public static final int upsdk_app_dl_installing = 2131624241;
        public static final int upsdk_install = 2131624251;
        public static final int upsdk_ota_app_name = 2131624253;
        private string() {}
    }

    public static final class menu {
        public static final int main = 2131492865;
        private menu() {}
    }

    public static final class layout {
        public static final int c_buoycircle_hide_guide_dialog = 2131427359;
        public static final int c_buoycircle_window_small = 2131427361;
        public static final int hms_game_top_async_login = 2131427382;
        public static final int c_buoycircle_download_progress = 2131427358;
        public static final int upsdk_ota_update_view = 2131427468;
        public static final int upsdk_app_dl_progress_dialog = 2131427467;
        public static final int c_buoycircle_hide_notice = 2131427360;
        public static final int hms_download_progress = 2131427381;
        public static final int hwpush_buttons_layout = 2131427440;
        public static final int hwpush_icons_layout = 2131427441;
        public static final int hwpush_layout2 = 2131427442;
        public static final int hwpush_layout4 = 2131427443;
        public static final int hwpush_layout7 = 2131427444;
        public static final int hwpush_layout8 = 2131427445;
        private layout() {}
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296264;
        private integer() {}
    }

    public static final class id {
        public static final int hms_message_text = 2131230889;
        public static final int linear_icons = 2131230959;
        public static final int action_settings = 2131230744;
        public static final int download_info_progress = 2131230856;
        public static final int game_id_buoy_hide_guide_remind = 2131230880;
        public static final int line1 = 2131230956;
        public static final int hms_progress_bar = 2131230890;
        public static final int small_window_layout = 2131231083;
        public static final int text = 2131231108;
        public static final int game_id_buoy_hide_notice_view = 2131230883;
        public static final int third_app_dl_progress_text = 2131231119;
        public static final int line3 = 2131230957;
        public static final int message_text = 2131230971;
        public static final int big_pic = 2131230784;
        public static final int small_btn = 2131231081;
        public static final int appsize_textview = 2131230773;
        public static final int linear_buttons = 2131230958;
        public static final int hms_progress_text = 2131230891;
        public static final int cancel_imageview = 2131230801;
        public static final int title = 2131231123;
        public static final int small_icon = 2131231082;
        public static final int status_bar_latest_event_content = 2131231096;
        public static final int content_layout = 2131230828;
        public static final int divider = 2131230853;
        public static final int right_btn = 2131231029;
        public static final int scroll_layout = 2131231045;
        public static final int name_textview = 2131230978;
        public static final int content_textview = 2131230829;
        public static final int icon = 2131230938;
        public static final int size_layout = 2131231076;
        public static final int version_textview = 2131231154;
        public static final int progress_bar = 2131231006;
        public static final int smallicon = 2131231084;
        public static final int progress_text = 2131231010;
        public static final int version_layout = 2131231153;
        public static final int name_layout = 2131230977;
        public static final int action = 2131230726;
        public static final int allsize_textview = 2131230771;
        public static final int cancel_bg = 2131230799;
        public static final int game_id_buoy_hide_guide_checklayout = 2131230878;
        public static final int game_id_buoy_hide_guide_gif = 2131230879;
        public static final int game_id_buoy_hide_guide_text = 2131230881;
        public static final int game_id_buoy_hide_notice_bg = 2131230882;
        public static final int half_hide_small_icon = 2131230886;
        public static final int login_notice_view = 2131230967;
        public static final int third_app_dl_progressbar = 2131231120;
        public static final int third_app_warn_text = 2131231121;
        public static final int top_notice_bg = 2131231129;
        public static final int top_notice_text = 2131231130;
        private id() {}
    }

    public static final class dimen {
        public static final int activity_vertical_margin = 2131099728;
        public static final int activity_horizontal_margin = 2131099723;
        public static final int margin_xs = 2131099858;
        public static final int margin_m = 2131099857;
        public static final int margin_l = 2131099856;
        public static final int emui_master_body_2 = 2131099806;
        public static final int emui_master_subtitle = 2131099807;
        private dimen() {}
    }

}
