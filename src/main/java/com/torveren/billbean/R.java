package com.torveren.billbean;

public final class R {
    public static final class anim {
        public static final int umeng_fb_slide_in_from_left = 0x7f040000;
        public static final int umeng_fb_slide_in_from_right = 0x7f040001;
        public static final int umeng_fb_slide_out_from_left = 0x7f040002;
        public static final int umeng_fb_slide_out_from_right = 0x7f040003;
    }
    public static final class color {
        public static final int phone_login_bg = 0x7f0a0000;
        public static final int phone_my_account_register_email = 0x7f0a0001;
        public static final int phone_my_account_register_mail_style_text = 0x7f0a0002;
        public static final int bg_color = 0x7f0a0003;
        public static final int umeng_fb_color_btn_normal = 0x7f0a0004;
        public static final int umeng_fb_color_btn_pressed = 0x7f0a0005;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070000;
        public static final int activity_vertical_margin = 0x7f070001;
    }
    public static final class drawable {
        public static final int barcode = 0x7f020006;
        public static final int ic_launcher = 0x7f02003f;
        public static final int navbar = 0x7f02004e;
        public static final int umeng_common_gradient_green = 0x7f02008e;
        public static final int umeng_common_gradient_orange = 0x7f02008f;
        public static final int umeng_common_gradient_red = 0x7f020090;
        public static final int umeng_fb_arrow_right = 0x7f020091;
        public static final int umeng_fb_back_normal = 0x7f020092;
        public static final int umeng_fb_back_selected = 0x7f020093;
        public static final int umeng_fb_back_selector = 0x7f020094;
        public static final int umeng_fb_bar_bg = 0x7f020095;
        public static final int umeng_fb_btn_bg_selector = 0x7f020096;
        public static final int umeng_fb_conversation_bg = 0x7f020097;
        public static final int umeng_fb_gradient_green = 0x7f020098;
        public static final int umeng_fb_gradient_orange = 0x7f020099;
        public static final int umeng_fb_gray_frame = 0x7f02009a;
        public static final int umeng_fb_list_item = 0x7f02009b;
        public static final int umeng_fb_list_item_pressed = 0x7f02009c;
        public static final int umeng_fb_list_item_selector = 0x7f02009d;
        public static final int umeng_fb_logo = 0x7f02009e;
        public static final int umeng_fb_point_new = 0x7f02009f;
        public static final int umeng_fb_point_normal = 0x7f0200a0;
        public static final int umeng_fb_reply_left_bg = 0x7f0200a1;
        public static final int umeng_fb_reply_right_bg = 0x7f0200a2;
        public static final int umeng_fb_see_list_normal = 0x7f0200a3;
        public static final int umeng_fb_see_list_pressed = 0x7f0200a4;
        public static final int umeng_fb_see_list_selector = 0x7f0200a5;
        public static final int umeng_fb_statusbar_icon = 0x7f0200a6;
        public static final int umeng_fb_submit_selector = 0x7f0200a7;
        public static final int umeng_fb_tick_normal = 0x7f0200a8;
        public static final int umeng_fb_tick_selected = 0x7f0200a9;
        public static final int umeng_fb_tick_selector = 0x7f0200aa;
        public static final int umeng_fb_top_banner = 0x7f0200ab;
        public static final int umeng_fb_user_bubble = 0x7f0200ac;
        public static final int umeng_fb_write_normal = 0x7f0200ad;
        public static final int umeng_fb_write_pressed = 0x7f0200ae;
        public static final int umeng_fb_write_selector = 0x7f0200af;
        public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f0200b0;
        public static final int umeng_update_btn_check_off_holo_light = 0x7f0200b1;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f0200b2;
        public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f0200b3;
        public static final int umeng_update_btn_check_on_holo_light = 0x7f0200b4;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f0200b5;
        public static final int umeng_update_button_cancel_bg_focused = 0x7f0200b6;
        public static final int umeng_update_button_cancel_bg_normal = 0x7f0200b7;
        public static final int umeng_update_button_cancel_bg_selector = 0x7f0200b8;
        public static final int umeng_update_button_cancel_bg_tap = 0x7f0200b9;
        public static final int umeng_update_button_check_selector = 0x7f0200ba;
        public static final int umeng_update_button_close_bg_selector = 0x7f0200bb;
        public static final int umeng_update_button_ok_bg_focused = 0x7f0200bc;
        public static final int umeng_update_button_ok_bg_normal = 0x7f0200bd;
        public static final int umeng_update_button_ok_bg_selector = 0x7f0200be;
        public static final int umeng_update_button_ok_bg_tap = 0x7f0200bf;
        public static final int umeng_update_close_bg_normal = 0x7f0200c0;
        public static final int umeng_update_close_bg_tap = 0x7f0200c1;
        public static final int umeng_update_dialog_bg = 0x7f0200c2;
        public static final int umeng_update_title_bg = 0x7f0200c3;
        public static final int umeng_update_wifi_disable = 0x7f0200c4;
    }
    public static final class id {
        public static final int action_settings = 0x7f0601f2;
        public static final int btn_scan_barcode = 0x7f060016;
        public static final int tv_scan_result = 0x7f060017;
        public static final int et_qr_string = 0x7f060018;
        public static final int btn_add_qrcode = 0x7f060019;
        public static final int iv_qr_image = 0x7f06001a;
        public static final int preview_view = 0x7f06001b;
        public static final int viewfinder_view = 0x7f06001c;
        public static final int btn_cancel_scan = 0x7f06001d;
        public static final int umeng_common_notification_controller = 0x7f0601d3;
        public static final int umeng_common_icon_view = 0x7f0601d2;
        public static final int umeng_common_rich_notification_continue = 0x7f0601d4;
        public static final int umeng_common_rich_notification_cancel = 0x7f0601d5;
        public static final int umeng_common_notification = 0x7f0601d6;
        public static final int umeng_common_title = 0x7f0601d7;
        public static final int umeng_common_progress_text = 0x7f0601d8;
        public static final int umeng_common_progress_bar = 0x7f0601d9;
        public static final int umeng_fb_back = 0x7f0601db;
        public static final int umeng_fb_contact_header = 0x7f0601da;
        public static final int umeng_fb_save = 0x7f0601dc;
        public static final int umeng_fb_contact_info = 0x7f0601dd;
        public static final int umeng_fb_contact_update_at = 0x7f0601de;
        public static final int umeng_fb_conversation_contact_entry = 0x7f0601e0;
        public static final int umeng_fb_conversation_header = 0x7f0601df;
        public static final int umeng_fb_conversation_list_wrapper = 0x7f0601e1;
        public static final int umeng_fb_reply_list = 0x7f0601e2;
        public static final int umeng_fb_reply_content_wrapper = 0x7f0601e3;
        public static final int umeng_fb_send = 0x7f0601e4;
        public static final int umeng_fb_reply_content = 0x7f0601e5;
        public static final int umeng_fb_conversation_umeng_logo = 0x7f0601e6;
        public static final int umeng_fb_list_reply_header = 0x7f0601e7;
        public static final int umeng_fb_reply_date = 0x7f0601e8;
        public static final int umeng_update_content = 0x7f0601eb;
        public static final int umeng_update_wifi_indicator = 0x7f0601e9;
        public static final int umeng_update_id_close = 0x7f0601ea;
        public static final int umeng_update_id_check = 0x7f0601ec;
        public static final int umeng_update_id_ok = 0x7f0601ed;
        public static final int umeng_update_id_cancel = 0x7f0601ee;
        public static final int umeng_update_id_ignore = 0x7f0601ef;
    }
    public static final class layout {
        public static final int activity_main = 0x7f03000d;
        public static final int camera = 0x7f03001e;
        public static final int main = 0x7f030067;
        public static final int umeng_common_download_notification = 0x7f030077;
        public static final int umeng_fb_activity_contact = 0x7f030078;
        public static final int umeng_fb_activity_conversation = 0x7f030079;
        public static final int umeng_fb_list_header = 0x7f03007a;
        public static final int umeng_fb_list_item = 0x7f03007b;
        public static final int umeng_fb_new_reply_alert_dialog = 0x7f03007c;
        public static final int umeng_update_dialog = 0x7f03007d;
    }
    public static final class menu {
        public static final int main = 0x7f0d0000;
    }
    public static final class raw {
        public static final int beep = 0x7f050000;
        public static final int order_batch = 0x7f050001;
        public static final int order_cancel = 0x7f050002;
        public static final int order_new = 0x7f050003;
    }
    public static final class string {
        public static final int app_name = 0x7f080000;
        public static final int action_settings = 0x7f080001;
        public static final int hello_world = 0x7f080002;
        public static final int umeng_common_action_info_exist = 0x7f080003;
        public static final int umeng_common_info_interrupt = 0x7f080004;
        public static final int umeng_common_action_pause = 0x7f080005;
        public static final int umeng_common_action_continue = 0x7f080006;
        public static final int umeng_common_action_cancel = 0x7f080007;
        public static final int umeng_common_download_notification_prefix = 0x7f080008;
        public static final int umeng_common_pause_notification_prefix = 0x7f080009;
        public static final int umeng_common_start_download_notification = 0x7f08000a;
        public static final int umeng_common_start_patch_notification = 0x7f08000b;
        public static final int umeng_common_network_break_alert = 0x7f08000c;
        public static final int umeng_common_download_failed = 0x7f08000d;
        public static final int umeng_common_download_finish = 0x7f08000e;
        public static final int umeng_common_patch_finish = 0x7f08000f;
        public static final int umeng_common_silent_download_finish = 0x7f080010;
        public static final int umeng_common_icon = 0x7f080011;
        public static final int UMBreak_Network = 0x7f080012;
        public static final int UMNewVersion = 0x7f080014;
        public static final int UMUpdateTitle = 0x7f080013;
        public static final int UMUpdateContent = 0x7f080015;
        public static final int UMUpdateSize = 0x7f080016;
        public static final int UMTargetSize = 0x7f080017;
        public static final int UMGprsCondition = 0x7f080018;
        public static final int UMUpdateNow = 0x7f080019;
        public static final int UMNotNow = 0x7f08001b;
        public static final int UMIgnore = 0x7f08001c;
        public static final int UMToast_IsUpdating = 0x7f08001d;
        public static final int UMDialog_InstallAPK = 0x7f08001e;
        public static final int UMAppUpdate = 0x7f08001a;
        public static final int UMUpdateCheck = 0x7f08001f;
        public static final int umeng_fb_back = 0x7f080020;
        public static final int umeng_fb_contact_info = 0x7f080021;
        public static final int umeng_fb_contact_info_hint = 0x7f080022;
        public static final int umeng_fb_contact_title = 0x7f080023;
        public static final int umeng_fb_contact_update_at = 0x7f080024;
        public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f080025;
        public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f080026;
        public static final int umeng_fb_notification_ticker_text = 0x7f080027;
        public static final int umeng_fb_powered_by = 0x7f080028;
        public static final int umeng_fb_reply_content_default = 0x7f080029;
        public static final int umeng_fb_reply_content_hint = 0x7f08002a;
        public static final int umeng_fb_reply_date_default = 0x7f08002b;
        public static final int umeng_fb_send = 0x7f08002c;
        public static final int umeng_fb_title = 0x7f08002d;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090000;
        public static final int AppTheme = 0x7f090001;
    }
}
