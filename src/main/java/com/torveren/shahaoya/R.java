package com.torveren.shahaoya;

public final class R {
	public static final class anim {
		/** 
   			 The umeng_fb_slide_in_from_left animation.
		*/
		public static final int umeng_fb_slide_in_from_left = 0x7f040000;
		/** 
   			 The umeng_fb_slide_in_from_right animation.
		*/
		public static final int umeng_fb_slide_in_from_right = 0x7f040001;
		/** 
   			 The umeng_fb_slide_out_from_left animation.
		*/
		public static final int umeng_fb_slide_out_from_left = 0x7f040002;
		/** 
   			 The umeng_fb_slide_out_from_right animation.
		*/
		public static final int umeng_fb_slide_out_from_right = 0x7f040003;
	}
	public static final class attr {
		/**  SlidingMenu主菜单和背景的宽度差 
   			 This must be a dimension value, or dimension resource.
    		<p>Must be a dimension value, which is a floating point number appended with a
    		unit such as <code>"14.5sp"</code>.
     		Available units are: px (pixels), dp (density-independent pixels),
     		sp (scaled pixels based on preferred font size), in (inches), mm (millimeters),
     		pt (points).
		*/
		public static final int behindOffset = 0x7f010003;
		/**  SlidingMenu的ScrollView滚动时 ，背景View的滚动因子，大于1速度会加快 
   			 <p>This may also be a reference to a resource (in the form
    		<code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
    		theme attribute (in the form
    		<code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
    		containing a value of this type.
    		<p>Must be a floating point value, such as "<code>1.2</code>".
		*/
		public static final int behindScrollScale = 0x7f010005;
		/**  SlidingMenu主菜单宽度 
   			 This must be a dimension value, or dimension resource.
    		<p>Must be a dimension value, which is a floating point number appended with a
    		unit such as <code>"14.5sp"</code>.
     		Available units are: px (pixels), dp (density-independent pixels),
     		sp (scaled pixels based on preferred font size), in (inches), mm (millimeters),
     		pt (points).
		*/
		public static final int behindWidth = 0x7f010004;
		public static final int border_inside_color = 0x7f01000f;
		public static final int border_outside_color = 0x7f010010;
		/**  ROUNDED_RECTANGLE/OVAL 的边框的宽度 
		*/
		public static final int border_thickness = 0x7f01000e;
		public static final int fadeDegree = 0x7f01000b;
		public static final int fadeEnabled = 0x7f01000a;
		public static final int mode = 0x7f010000;
		public static final int selectorDrawable = 0x7f01000d;
		public static final int selectorEnabled = 0x7f01000c;
		public static final int shadowDrawable = 0x7f010008;
		public static final int shadowWidth = 0x7f010009;
		public static final int touchModeAbove = 0x7f010006;
		public static final int touchModeBehind = 0x7f010007;
		public static final int viewAbove = 0x7f010001;
		public static final int viewBehind = 0x7f010002;
	}
	public static final class array {
		public static final int slide_menu=0x7f0b0000;
		public static final int seller_menu=0x7f0b0001;
		public static final int wholesale_menu=0x7f0b0002;
	}
	public static final class color {
		/** 背景色 
		*/
		public static final int bg_color=0x7f0a0003;
		public static final int color_black=0x7f0a0009;
		public static final int color_dark_gray=0x7f0a0008;
		public static final int color_green=0x7f0a0006;
		public static final int color_orange=0x7f0a0007;
		public static final int color_red=0x7f0a000e;
		public static final int color_white=0x7f0a000a;
		public static final int contents_text=0x7f0a000f;
		public static final int dark_green=0x7f0a000d;
		public static final int encode_view=0x7f0a0010;
		public static final int gray_color=0x7f0a000c;
		public static final int grgray=0x7f0a0028;
		public static final int header=0x7f0a0027;
		public static final int help_button_view=0x7f0a0011;
		public static final int help_view=0x7f0a0012;
		public static final int phone_login_bg=0x7f0a0000;
		public static final int phone_my_account_register_email=0x7f0a0001;
		public static final int phone_my_account_register_mail_style_text=0x7f0a0002;
		public static final int possible_result_points=0x7f0a0013;
		public static final int result_image_border=0x7f0a0014;
		public static final int result_minor_text=0x7f0a0015;
		public static final int result_points=0x7f0a0016;
		public static final int result_text=0x7f0a0017;
		public static final int result_view=0x7f0a0018;
		public static final int sbc_header_text=0x7f0a0019;
		public static final int sbc_header_view=0x7f0a001a;
		public static final int sbc_layout_view=0x7f0a001c;
		public static final int sbc_list_item=0x7f0a001b;
		public static final int sbc_page_number_text=0x7f0a001d;
		public static final int sbc_snippet_text=0x7f0a001e;
		public static final int share_text=0x7f0a001f;
		public static final int share_view=0x7f0a0020;
		public static final int status_text=0x7f0a0022;
		public static final int status_view=0x7f0a0021;
		public static final int transparent=0x7f0a0023;
		public static final int umeng_fb_color_btn_normal=0x7f0a0004;
		public static final int umeng_fb_color_btn_pressed=0x7f0a0005;
		public static final int viewfinder_frame=0x7f0a0024;
		public static final int viewfinder_laser=0x7f0a0025;
		public static final int viewfinder_mask=0x7f0a0026;
		public static final int white=0x7f0a000b;
	}
	public static final class dimen {
		/** Default screen margins, per the Android Design guidelines. 
		*/
		public static final int activity_horizontal_margin=0x7f070000;
		public static final int activity_vertical_margin=0x7f070001;
		public static final int dimen_300=0x7f070005;
		public static final int dimen_400=0x7f070006;
		/** 列表项之间的间距 
		*/
		public static final int list_padding=0x7f070003;
		/** SlidingMenu的阴影宽度 
		*/
		public static final int shadow_width=0x7f070004;
		/** SlidingMenu的主页面和菜单之间的间隔 
		*/
		public static final int slidingmenu_offset=0x7f070002;
	}
	public static final class drawable {
		public static final int add=0x7f020000;
		public static final int address_edit=0x7f020001;
		public static final int address_icon_edit=0x7f020002;
		public static final int address_icon_location=0x7f020003;
		public static final int address_icon_search=0x7f020004;
		public static final int address_set_default_togglebutton_selector=0x7f020005;
		public static final int barcode=0x7f020006;
		public static final int bottom_arrow=0x7f020007;
		public static final int card_bg=0x7f020008;
		public static final int cart=0x7f020009;
		/**  购物车修改对话的下拉选框 
		*/
		public static final int cart_modify_dialog_tv_item_selector=0x7f02000a;
		public static final int cart_no_data_icon=0x7f02000b;
		public static final int checkbox=0x7f02000c;
		public static final int checkbox_pressed=0x7f02000d;
		public static final int checkbox_selector=0x7f02000e;
		public static final int collect_normal=0x7f02000f;
		public static final int collect_selected=0x7f020010;
		public static final int commodity_listview_bg_selector=0x7f020011;
		public static final int common_btn_grey=0x7f020012;
		public static final int common_corner_button_bg_green=0x7f020013;
		public static final int common_corner_button_bg_grey=0x7f020014;
		public static final int common_corner_button_bg_orange=0x7f020015;
		public static final int common_corner_button_bg_transparent=0x7f020016;
		/** 消息提示 
		*/
		public static final int common_dot_message=0x7f020017;
		/** 没有记录 
		*/
		public static final int common_empty_data_img=0x7f020018;
		/** 浏览（高亮) 
		*/
		public static final int common_icon_eye_heighlight=0x7f020019;
		public static final int common_icon_eye_normal=0x7f02001a;
		/** 电话 
		*/
		public static final int common_icon_phone=0x7f02001b;
		/** 收藏（高亮) 
		*/
		public static final int common_icon_star_highlight=0x7f02001c;
		/** 收藏（未选中) 
		*/
		public static final int common_icon_star_normal=0x7f02001d;
		/** 购物车页面 没有数据 
		*/
		public static final int common_img_no_cart=0x7f02001e;
		/** 我的收藏 没有数据 
		*/
		public static final int common_img_none_collection=0x7f02001f;
		/** 我的订单模块没有数据提示 
		*/
		public static final int common_img_none_order=0x7f020020;
		public static final int common_line=0x7f020021;
		public static final int common_loading=0x7f020022;
		/** 网络加载失败提示图片 
		*/
		public static final int common_loading_error=0x7f020023;
		/** 图片正在加载 
		*/
		public static final int common_loading_waiting=0x7f020024;
		public static final int common_passwd_selector=0x7f020025;
		/**  全局使用图片 
		*/
		public static final int common_photo_default=0x7f020026;
		public static final int common_right=0x7f020027;
		public static final int common_select=0x7f020028;
		public static final int common_switch_location=0x7f020029;
		public static final int common_toast_bg=0x7f02002a;
		public static final int common_underline=0x7f02002b;
		public static final int default_female=0x7f02002c;
		public static final int default_male=0x7f02002d;
		public static final int detail_bad=0x7f02002e;
		public static final int detail_good=0x7f02002f;
		public static final int divid_line=0x7f020030;
		public static final int edit_product_num_add_down=0x7f020031;
		public static final int edit_product_num_add_no_enable=0x7f020032;
		public static final int edit_product_num_add_normal=0x7f020033;
		public static final int edit_product_num_des_down=0x7f020034;
		public static final int edit_product_num_des_no_enable=0x7f020035;
		public static final int edit_product_num_des_normal=0x7f020036;
		public static final int error=0x7f020037;
		public static final int food__icon_vegetables=0x7f020038;
		public static final int help=0x7f020039;
		public static final int help_1=0x7f02003a;
		public static final int help_2=0x7f02003b;
		public static final int help_3=0x7f02003c;
		public static final int home_img_nosignal=0x7f02003d;
		public static final int home_img_nothing=0x7f02003e;
		public static final int ic_launcher=0x7f02003f;
		public static final int items_bad=0x7f020040;
		public static final int items_good=0x7f020041;
		public static final int left_arrow=0x7f020042;
		public static final int left_arrow_pressed=0x7f020043;
		public static final int line=0x7f020044;
		public static final int loading1=0x7f020045;
		public static final int login_icon_password=0x7f020046;
		public static final int login_icon_user=0x7f020047;
		public static final int menu_cate_selector=0x7f020048;
		/**  title back 
		*/
		public static final int mm_title_back_btn=0x7f020049;
		public static final int mm_title_back_focused=0x7f02004a;
		public static final int mm_title_back_normal=0x7f02004b;
		public static final int mm_title_back_pressed=0x7f02004c;
		public static final int mmtitle_bg_alpha=0x7f02004d;
		public static final int navbar=0x7f02004e;
		public static final int navigator=0x7f02004f;
		public static final int order_success=0x7f020050;
		public static final int phone_btn_gray=0x7f020051;
		public static final int phone_btn_normal=0x7f020052;
		public static final int phone_custom_toast_bg=0x7f020053;
		public static final int phone_toast_loading=0x7f020054;
		/**  加载进度图标
		*/
		public static final int phone_toast_progress_img=0x7f020055;
		/**  加载框旋转图片 
		*/
		public static final int player_progress_image=0x7f020056;
		public static final int purchase_bg_selector=0x7f020057;
		public static final int radiobutton_selector=0x7f020058;
		public static final int reg_btn_code=0x7f020059;
		/**  分割线 REG页面 
		*/
		public static final int reg_line_getcode=0x7f02005a;
		public static final int right=0x7f02005b;
		public static final int right_arrow=0x7f02005c;
		public static final int scan_qr=0x7f02005d;
		public static final int seller_bg_choose=0x7f02005e;
		public static final int seller_bg_sellercenter=0x7f02005f;
		public static final int seller_btn_action=0x7f020060;
		/**  卖家中心添加按钮 
		*/
		public static final int seller_btn_add=0x7f020061;
		/**  删除按钮 
		*/
		public static final int seller_btn_delete=0x7f020062;
		public static final int seller_center_gv_item_selector=0x7f020063;
		public static final int seller_icon_add=0x7f020064;
		public static final int seller_icon_add_products=0x7f020065;
		public static final int seller_icon_address=0x7f020066;
		/**  选择按钮默认样式 
		*/
		public static final int seller_icon_choose_defult=0x7f020067;
		/**  选择按钮默认选中样式 
		*/
		public static final int seller_icon_choose_heighlight=0x7f020068;
		public static final int seller_icon_connect_list=0x7f020069;
		public static final int seller_icon_info=0x7f02006a;
		public static final int seller_icon_menu=0x7f02006b;
		public static final int seller_icon_more=0x7f02006c;
		public static final int seller_icon_myqr=0x7f02006d;
		public static final int seller_icon_notice=0x7f02006e;
		public static final int seller_icon_order=0x7f02006f;
		public static final int seller_icon_pay=0x7f020070;
		/**  扫一扫标识 
		*/
		public static final int seller_icon_scan=0x7f020071;
		public static final int seller_icon_share=0x7f020072;
		public static final int seller_icon_time=0x7f020073;
		public static final int seller_img_link=0x7f020074;
		/**  手机端  查看商家界面，当没有照片资源时拿这个 
		*/
		public static final int seller_img_photo=0x7f020075;
		public static final int seller_reg_address=0x7f020076;
		public static final int seller_reg_tel=0x7f020077;
		/**  阴影部分 
		*/
		public static final int shadow=0x7f020078;
		/**  手机端 数量EditText加按钮 
		*/
		public static final int shopping_cart_product_num_add=0x7f020079;
		public static final int shopping_cart_product_num_add_disable=0x7f02007a;
		public static final int shopping_cart_product_num_edit=0x7f02007b;
		/**  手机端 数量EditText减按钮 
		*/
		public static final int shopping_cart_product_num_reduce=0x7f02007c;
		public static final int shopping_cart_product_num_reduce_disable=0x7f02007d;
		/**  侧滑菜单图片 
		*/
		public static final int slide_menu_item_default=0x7f02007e;
		public static final int slidemenu_1=0x7f02007f;
		public static final int slidemenu_10=0x7f020080;
		public static final int slidemenu_2=0x7f020081;
		public static final int slidemenu_3=0x7f020082;
		public static final int slidemenu_4=0x7f020083;
		public static final int slidemenu_5=0x7f020084;
		public static final int slidemenu_6=0x7f020085;
		public static final int slidemenu_7=0x7f020086;
		public static final int slidemenu_8=0x7f020087;
		public static final int slidemenu_9=0x7f020088;
		/**  滑动菜单背景图 
		*/
		public static final int sliding_menu_bg=0x7f020089;
		/**  启动图片 
		*/
		public static final int splash=0x7f02008a;
		public static final int toggle_off=0x7f02008b;
		public static final int toggle_on=0x7f02008c;
		public static final int top_arrow=0x7f02008d;
		public static final int umeng_common_gradient_green=0x7f02008e;
		public static final int umeng_common_gradient_orange=0x7f02008f;
		public static final int umeng_common_gradient_red=0x7f020090;
		public static final int umeng_fb_arrow_right=0x7f020091;
		public static final int umeng_fb_back_normal=0x7f020092;
		public static final int umeng_fb_back_selected=0x7f020093;
		public static final int umeng_fb_back_selector=0x7f020094;
		public static final int umeng_fb_bar_bg=0x7f020095;
		public static final int umeng_fb_btn_bg_selector=0x7f020096;
		public static final int umeng_fb_conversation_bg=0x7f020097;
		public static final int umeng_fb_gradient_green=0x7f020098;
		public static final int umeng_fb_gradient_orange=0x7f020099;
		public static final int umeng_fb_gray_frame=0x7f02009a;
		public static final int umeng_fb_list_item=0x7f02009b;
		public static final int umeng_fb_list_item_pressed=0x7f02009c;
		public static final int umeng_fb_list_item_selector=0x7f02009d;
		public static final int umeng_fb_logo=0x7f02009e;
		public static final int umeng_fb_point_new=0x7f02009f;
		public static final int umeng_fb_point_normal=0x7f0200a0;
		public static final int umeng_fb_reply_left_bg=0x7f0200a1;
		public static final int umeng_fb_reply_right_bg=0x7f0200a2;
		public static final int umeng_fb_see_list_normal=0x7f0200a3;
		public static final int umeng_fb_see_list_pressed=0x7f0200a4;
		public static final int umeng_fb_see_list_selector=0x7f0200a5;
		public static final int umeng_fb_statusbar_icon=0x7f0200a6;
		public static final int umeng_fb_submit_selector=0x7f0200a7;
		public static final int umeng_fb_tick_normal=0x7f0200a8;
		public static final int umeng_fb_tick_selected=0x7f0200a9;
		public static final int umeng_fb_tick_selector=0x7f0200aa;
		public static final int umeng_fb_top_banner=0x7f0200ab;
		public static final int umeng_fb_user_bubble=0x7f0200ac;
		public static final int umeng_fb_write_normal=0x7f0200ad;
		public static final int umeng_fb_write_pressed=0x7f0200ae;
		public static final int umeng_fb_write_selector=0x7f0200af;
		public static final int umeng_update_btn_check_off_focused_holo_light=0x7f0200b0;
		public static final int umeng_update_btn_check_off_holo_light=0x7f0200b1;
		public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f0200b2;
		public static final int umeng_update_btn_check_on_focused_holo_light=0x7f0200b3;
		public static final int umeng_update_btn_check_on_holo_light=0x7f0200b4;
		public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f0200b5;
		public static final int umeng_update_button_cancel_bg_focused=0x7f0200b6;
		public static final int umeng_update_button_cancel_bg_normal=0x7f0200b7;
		public static final int umeng_update_button_cancel_bg_selector=0x7f0200b8;
		public static final int umeng_update_button_cancel_bg_tap=0x7f0200b9;
		public static final int umeng_update_button_check_selector=0x7f0200ba;
		public static final int umeng_update_button_close_bg_selector=0x7f0200bb;
		public static final int umeng_update_button_ok_bg_focused=0x7f0200bc;
		public static final int umeng_update_button_ok_bg_normal=0x7f0200bd;
		public static final int umeng_update_button_ok_bg_selector=0x7f0200be;
		public static final int umeng_update_button_ok_bg_tap=0x7f0200bf;
		public static final int umeng_update_close_bg_normal=0x7f0200c0;
		public static final int umeng_update_close_bg_tap=0x7f0200c1;
		public static final int umeng_update_dialog_bg=0x7f0200c2;
		public static final int umeng_update_title_bg=0x7f0200c3;
		public static final int umeng_update_wifi_disable=0x7f0200c4;
		public static final int uploadpic_menu_mask=0x7f0200c5;
		/**  我的界面上关于我们图标 
		*/
		public static final int user_icon_about_us=0x7f0200c6;
		/**  我的界面上意见反馈图标 
		*/
		public static final int user_icon_feedback=0x7f0200c7;
		/**  我的界面上热线介绍图标 
		*/
		public static final int user_icon_hotline=0x7f0200c8;
		/**  我的界面上我的邮箱图标 
		*/
		public static final int user_icon_mail=0x7f0200c9;
		/**  我的界面上我的电话图标 
		*/
		public static final int user_icon_phone=0x7f0200ca;
		/**  用户默认头像 
		*/
		public static final int user_photo_default=0x7f0200cb;
		public static final int vip_face_icon=0x7f0200cc;
		public static final int vip_seller=0x7f0200cd;
		public static final int drawable_dark_green=0x7f0200d0;
		public static final int drawable_dark_grey=0x7f0200d1;
		public static final int drawable_gray=0x7f0200ce;
		public static final int drawable_light_gray=0x7f0200d2;
		public static final int drawable_red=0x7f0200d3;
		public static final int drawable_white=0x7f0200cf;
	}
	public static final class id {
		public static final int about_layout=0x7f0601aa;
		public static final int account_avatar=0x7f06019f;
		public static final int account_email=0x7f0601a4;
		public static final int account_feedback=0x7f0601a9;
		public static final int account_feedback_layout=0x7f0601a7;
		public static final int account_gender=0x7f0601ab;
		public static final int account_info_layout=0x7f06019d;
		public static final int account_info_other_layout=0x7f0601a2;
		public static final int account_login_layout=0x7f060198;
		public static final int account_logout=0x7f0601ac;
		public static final int account_nickname=0x7f0601a1;
		public static final int account_phone=0x7f0601a3;
		public static final int action_settings=0x7f0601f2;
		public static final int add_address_layout=0x7f060095;
		public static final int add_img_layout=0x7f06013b;
		public static final int add_layout=0x7f060138;
		public static final int address_layout=0x7f06008f;
		public static final int addresser_layout=0x7f0600a2;
		public static final int agent_fee_layout=0x7f06009d;
		public static final int all_layout=0x7f06010d;
		public static final int arrival_layout=0x7f060097;
		public static final int auto_focus=0x7f060005;
		public static final int avatar_popup_menu=0x7f0600b6;
		public static final int avatar_popup_menu_choice_one=0x7f0600b7;
		public static final int avatar_popup_menu_choice_two=0x7f0600b8;
		public static final int avoid_layout=0x7f06011e;
		public static final int batch_layout=0x7f060100;
		public static final int bottomLayout=0x7f060021;
		public static final int bottom_layout=0x7f060034;
		public static final int btn_add_qrcode=0x7f060019;
		public static final int btn_cancel_scan=0x7f06001d;
		public static final int btn_scan_barcode=0x7f060016;
		public static final int btn_welcome_help_start=0x7f0601f0;
		public static final int button_back=0x7f0601c9;
		public static final int call_layout=0x7f060058;
		public static final int call_phone_layout=0x7f0601a5;
		public static final int cart_header_layout=0x7f060025;
		public static final int casher_layout=0x7f06004d;
		public static final int cb_batch=0x7f060104;
		public static final int cb_eye=0x7f060131;
		public static final int centerline=0x7f06007b;
		public static final int commodity_layout=0x7f0600cb;
		public static final int common_header=0x7f060013;
		public static final int common_load_exception=0x7f060015;
		public static final int common_loading_no_network=0x7f060043;
		public static final int common_no_cart=0x7f060050;
		public static final int common_no_collection=0x7f0600ff;
		public static final int common_no_connect_person=0x7f06010a;
		public static final int common_no_order=0x7f06008d;
		public static final int common_no_shop_view=0x7f060042;
		public static final int common_no_unhandle_order=0x7f06008c;
		public static final int connect_layout=0x7f060108;
		public static final int content_layout=0x7f060072;
		public static final int coupons_intro=0x7f060087;
		public static final int coupons_intro_tag=0x7f060086;
		public static final int coupons_money=0x7f060082;
		public static final int coupons_tag=0x7f060081;
		public static final int coupons_time=0x7f060085;
		public static final int coupons_time_tag=0x7f060084;
		public static final int coupons_title=0x7f060083;
		public static final int cursor=0x7f06002c;
		public static final int decode=0x7f060006;
		public static final int decode_failed=0x7f060007;
		public static final int decode_succeeded=0x7f060008;
		public static final int description_layout=0x7f060190;
		public static final int detail_layout=0x7f06014d;
		public static final int divideLine=0x7f0600a4;
		public static final int dizhi_layout=0x7f0600a5;
		public static final int effect_layout=0x7f060124;
		public static final int encode_failed=0x7f060009;
		public static final int encode_succeeded=0x7f06000a;
		public static final int et_account=0x7f06012b;
		public static final int et_addresser=0x7f0600f5;
		public static final int et_adress=0x7f0600f6;
		public static final int et_desc=0x7f06014a;
		public static final int et_input_amount=0x7f0600bf;
		public static final int et_market_price=0x7f060147;
		public static final int et_menu=0x7f0600eb;
		public static final int et_menu_conent=0x7f060146;
		public static final int et_passwd=0x7f06012f;
		public static final int et_passwd1=0x7f06017b;
		public static final int et_passwd_content=0x7f060162;
		public static final int et_phone=0x7f0600f7;
		public static final int et_phone_content=0x7f06015f;
		public static final int et_price=0x7f060148;
		public static final int et_qr_string=0x7f060018;
		public static final int et_store=0x7f060149;
		public static final int et_tel=0x7f0600f8;
		public static final int et_verify_code=0x7f060164;
		public static final int feedback_layout=0x7f0601a8;
		public static final int food_layout=0x7f06010e;
		public static final int fragment_about_container=0x7f060011;
		public static final int fragment_address_container=0x7f060012;
		public static final int fragment_container=0x7f06002f;
		public static final int fragment_coupons_container=0x7f060030;
		public static final int fullscreen=0x7f060003;
		public static final int gridview=0x7f0600f1;
		public static final int gv_seller_center=0x7f06010b;
		public static final int gv_shop_menu_cate=0x7f060139;
		public static final int header=0x7f06001f;
		public static final int header_add=0x7f060137;
		public static final int header_all=0x7f060051;
		public static final int header_back=0x7f060026;
		public static final int header_collect=0x7f060028;
		public static final int header_delete=0x7f0600f4;
		public static final int header_layout=0x7f060031;
		public static final int header_location=0x7f060040;
		public static final int header_save=0x7f06013a;
		public static final int header_scan=0x7f060117;
		public static final int header_title=0x7f060027;
		public static final int horizontal_line=0x7f0601b7;
		public static final int imageView1=0x7f060022;
		public static final int imageView2=0x7f0600f2;
		public static final int include=0x7f060039;
		public static final int include1=0x7f06001e;
		public static final int info_layout=0x7f060154;
		public static final int item_layout=0x7f0600c5;
		public static final int iv_1=0x7f06013d;
		public static final int iv_2=0x7f060140;
		public static final int iv_3=0x7f060143;
		public static final int iv_add=0x7f0600d0;
		public static final int iv_call_phone=0x7f060074;
		public static final int iv_del=0x7f0600cf;
		public static final int iv_del1=0x7f06013e;
		public static final int iv_del2=0x7f060141;
		public static final int iv_del3=0x7f060144;
		public static final int iv_edit=0x7f0600b4;
		public static final int iv_face=0x7f0600e3;
		public static final int iv_icon=0x7f0600c6;
		public static final int iv_img=0x7f0601ae;
		public static final int iv_left=0x7f060053;
		public static final int iv_loading=0x7f0600e0;
		public static final int iv_logo=0x7f060073;
		public static final int iv_more=0x7f0600ce;
		public static final int iv_phone=0x7f0601af;
		public static final int iv_qr_image=0x7f06001a;
		public static final int iv_right=0x7f060055;
		public static final int iv_scan_result=0x7f06015b;
		public static final int iv_shop_logo=0x7f060183;
		public static final int iv_success=0x7f060089;
		public static final int iv_title=0x7f0600ef;
		public static final int lab_footer=0x7f0600d3;
		public static final int launch_product_query=0x7f06000b;
		public static final int layout=0x7f060088;
		public static final int layout_img1=0x7f06013c;
		public static final int layout_img2=0x7f06013f;
		public static final int layout_img3=0x7f060142;
		public static final int left=0x7f060000;
		public static final int left_category_item_img=0x7f0601cd;
		public static final int left_category_item_point=0x7f0601cf;
		public static final int left_category_item_text=0x7f0601ce;
		public static final int left_content_id=0x7f0601cc;
		public static final int left_layout=0x7f0601b0;
		public static final int line0=0x7f06005b;
		public static final int line1=0x7f06002d;
		public static final int line10=0x7f060195;
		public static final int line2=0x7f06004a;
		public static final int line3=0x7f060062;
		public static final int line4=0x7f060065;
		public static final int line5=0x7f060068;
		public static final int line6=0x7f06018c;
		public static final int line7=0x7f06018f;
		public static final int line9=0x7f060192;
		public static final int linearLayout1=0x7f060029;
		public static final int loading_layout=0x7f06003a;
		public static final int loginDividerImage=0x7f06012d;
		public static final int loginDividerImage1=0x7f060179;
		public static final int loginEmailLayout=0x7f06012a;
		public static final int loginEmailText=0x7f06012c;
		public static final int loginLayout=0x7f060128;
		public static final int loginPwd1Layout=0x7f06017a;
		public static final int loginPwdLayout=0x7f06012e;
		public static final int loginPwdText=0x7f060130;
		public static final int loginPwdText1=0x7f06017c;
		public static final int loginStatus=0x7f060129;
		public static final int logo_layout=0x7f06019e;
		public static final int lv_address_list=0x7f0600fd;
		public static final int lv_cart=0x7f060020;
		public static final int lv_category=0x7f06017e;
		public static final int lv_collect=0x7f0600fe;
		public static final int lv_connect=0x7f060109;
		public static final int lv_cookbook_list=0x7f060116;
		public static final int lv_coupons_list=0x7f060118;
		public static final int lv_expandable=0x7f060032;
		public static final int lv_food=0x7f060107;
		public static final int lv_food_cate=0x7f060106;
		public static final int lv_food_list=0x7f060127;
		public static final int lv_fruit=0x7f06017f;
		public static final int lv_items=0x7f060071;
		public static final int lv_location=0x7f06003f;
		public static final int lv_market_container=0x7f060041;
		public static final int lv_menu_item=0x7f06014c;
		public static final int lv_my_cart=0x7f06004c;
		public static final int lv_order_list=0x7f060014;
		public static final int lv_wholesale=0x7f0601ad;
		public static final int mainLayout=0x7f0600a1;
		public static final int margin=0x7f060002;
		public static final int menu_layout=0x7f060145;
		public static final int merchant_gallery=0x7f060035;
		public static final int more_layout=0x7f06006b;
		public static final int mycart_layout=0x7f060046;
		public static final int myviewpager=0x7f060044;
		public static final int nickname_layout=0x7f0601a0;
		public static final int notify_layout=0x7f060158;
		public static final int nutrition_layout=0x7f060110;
		public static final int order_arrival_time=0x7f0601b4;
		public static final int order_coupon_content=0x7f060080;
		public static final int order_coupon_layout=0x7f06007d;
		public static final int order_coupon_line=0x7f06007f;
		public static final int order_coupon_title=0x7f06007e;
		public static final int order_info_layout=0x7f060057;
		public static final int order_money=0x7f0601b1;
		public static final int order_op_layout=0x7f06006d;
		public static final int pager_order=0x7f060038;
		public static final int pagertitle=0x7f060045;
		public static final int parent_layout=0x7f06011a;
		public static final int passwdLayout=0x7f060160;
		public static final int pay_coupons_arrow=0x7f0600ae;
		public static final int pay_coupons_content=0x7f0600ad;
		public static final int pay_coupons_layout=0x7f0600ab;
		public static final int pay_coupons_title=0x7f0600ac;
		public static final int pay_layout=0x7f06009a;
		public static final int pay_order_desc=0x7f0600b1;
		public static final int pay_order_desc_layout=0x7f0600af;
		public static final int payinfo_layout=0x7f0600aa;
		public static final int phoneLayout=0x7f06015e;
		public static final int phoneLoginLayout=0x7f060132;
		public static final int phoneRegisterLayout=0x7f060134;
		public static final int phone_custom_toast_img=0x7f0600d9;
		public static final int phone_custom_toast_text=0x7f0600da;
		public static final int phone_empty_layout=0x7f0600d1;
		public static final int phone_nothing=0x7f0600d6;
		public static final int preview_view=0x7f06001b;
		public static final int progressBar1=0x7f0600d4;
		public static final int quit=0x7f06000c;
		public static final int rb_batch=0x7f060102;
		public static final int rb_rating=0x7f06014f;
		public static final int rb_retail=0x7f060103;
		public static final int register=0x7f060175;
		public static final int registerDividerImage=0x7f06016d;
		public static final int registerDividerImage1=0x7f060172;
		public static final int registerEmail=0x7f06016c;
		public static final int registerEmailLayout=0x7f06016a;
		public static final int registerEmailText=0x7f06016b;
		public static final int registerPwd=0x7f060170;
		public static final int registerPwdLayout=0x7f06016e;
		public static final int registerPwdText=0x7f060171;
		public static final int registerStatus=0x7f060169;
		public static final int registerStatusLayout=0x7f060168;
		public static final int registerVerifyButton=0x7f060173;
		public static final int registerVerifyCode=0x7f060174;
		public static final int registerVerifyCodeLayout=0x7f06016f;
		public static final int resetLayout=0x7f060166;
		public static final int restart_preview=0x7f06000d;
		public static final int restraint_avoid_layout=0x7f060126;
		public static final int restraint_suit_layout=0x7f060125;
		public static final int return_scan_result=0x7f06000e;
		public static final int rg_layout=0x7f060101;
		public static final int right=0x7f060001;
		public static final int right_layout=0x7f0601bb;
		public static final int right_per_msg_center_id=0x7f060197;
		public static final int root_layout=0x7f0600b5;
		public static final int scrollView1=0x7f060119;
		public static final int scrollview=0x7f060033;
		public static final int scrollview1=0x7f06010c;
		public static final int search_book_contents_failed=0x7f06000f;
		public static final int search_book_contents_succeeded=0x7f060010;
		public static final int select_address_layout=0x7f060090;
		public static final int selected_view=0x7f060004;
		public static final int serving_time_layout=0x7f06018d;
		public static final int shadow_layout=0x7f0601c2;
		public static final int share_layout=0x7f0601b8;
		public static final int shop_concept_layout=0x7f060181;
		public static final int shop_detail_layout=0x7f060180;
		public static final int shop_info_layout=0x7f060187;
		public static final int shop_layout=0x7f06017d;
		public static final int shop_logo_layout=0x7f060182;
		public static final int shop_name_layout=0x7f060184;
		public static final int slidemenu_listview=0x7f06019c;
		public static final int slidingmenumain=0x7f0601d0;
		public static final int sp_menu=0x7f060099;
		public static final int square=0x7f0601cb;
		public static final int statusLayout=0x7f06015c;
		public static final int step_layout=0x7f060112;
		public static final int suit_layout=0x7f06011b;
		public static final int tag_layout=0x7f060113;
		public static final int tb_set_default=0x7f0600fa;
		public static final int text=0x7f0601c7;
		public static final int text1=0x7f06002a;
		public static final int text3=0x7f06002b;
		public static final int textView1=0x7f0600d5;
		public static final int textView3=0x7f0600f3;
		public static final int textview_title=0x7f0601ca;
		public static final int timeList=0x7f0601c8;
		public static final int tips_layout=0x7f060115;
		public static final int title=0x7f0600f0;
		public static final int topLine=0x7f060177;
		public static final int tp_end_time=0x7f0600c4;
		public static final int tp_start_time=0x7f0600c2;
		public static final int tv_account=0x7f0600e5;
		public static final int tv_address=0x7f060093;
		public static final int tv_address_content=0x7f060188;
		public static final int tv_address_title=0x7f060150;
		public static final int tv_addresser=0x7f060092;
		public static final int tv_addresser_content=0x7f0600a3;
		public static final int tv_agent_fee=0x7f06009e;
		public static final int tv_agent_fee_content=0x7f06009f;
		public static final int tv_all_order=0x7f060054;
		public static final int tv_amount=0x7f0600a0;
		public static final int tv_amount_1=0x7f0600bb;
		public static final int tv_amount_2=0x7f0600bc;
		public static final int tv_amount_3=0x7f0600bd;
		public static final int tv_amount_4=0x7f0600be;
		public static final int tv_arrival_content=0x7f0601b6;
		public static final int tv_arrival_time=0x7f060098;
		public static final int tv_arrival_time_content=0x7f0600a8;
		public static final int tv_arrival_title=0x7f0601b5;
		public static final int tv_arrow=0x7f060094;
		public static final int tv_arrow1=0x7f0600a9;
		public static final int tv_avoid_content=0x7f060120;
		public static final int tv_bad=0x7f06011f;
		public static final int tv_batch=0x7f060105;
		public static final int tv_buyer=0x7f06019a;
		public static final int tv_cancel=0x7f060070;
		public static final int tv_check_order=0x7f0600dc;
		public static final int tv_commodity=0x7f0600cc;
		public static final int tv_commodity_amount=0x7f06004b;
		public static final int tv_commodity_name=0x7f060048;
		public static final int tv_commodity_price=0x7f060049;
		public static final int tv_commodity_title=0x7f0600cd;
		public static final int tv_confirm=0x7f06006e;
		public static final int tv_content=0x7f0600e2;
		public static final int tv_cookbook=0x7f060037;
		public static final int tv_cost_price=0x7f060157;
		public static final int tv_create=0x7f0600fc;
		public static final int tv_create_time=0x7f0600ec;
		public static final int tv_current_location=0x7f06003d;
		public static final int tv_del=0x7f0600ca;
		public static final int tv_delete=0x7f0600ba;
		public static final int tv_deliver_desc=0x7f06018a;
		public static final int tv_deliver_desc_content=0x7f06018b;
		public static final int tv_desc=0x7f0600ea;
		public static final int tv_desription=0x7f060191;
		public static final int tv_desription_content=0x7f060193;
		public static final int tv_detail=0x7f0600ed;
		public static final int tv_dizhi_content=0x7f0600a7;
		public static final int tv_dizhi_title=0x7f0600a6;
		public static final int tv_edit=0x7f0601be;
		public static final int tv_end_time=0x7f0600c3;
		public static final int tv_fee=0x7f0601c1;
		public static final int tv_finish=0x7f06006f;
		public static final int tv_finished_order=0x7f06008e;
		public static final int tv_food=0x7f06010f;
		public static final int tv_fruit=0x7f0600e6;
		public static final int tv_intro=0x7f060036;
		public static final int tv_intro_content=0x7f060123;
		public static final int tv_intro_title=0x7f060122;
		public static final int tv_line=0x7f060153;
		public static final int tv_loading=0x7f0600e1;
		public static final int tv_location=0x7f0601bd;
		public static final int tv_login=0x7f060133;
		public static final int tv_login_status=0x7f060199;
		public static final int tv_market=0x7f0601c0;
		public static final int tv_merchant_name=0x7f06014e;
		public static final int tv_mobile=0x7f0600c8;
		public static final int tv_money_content=0x7f0601b3;
		public static final int tv_money_title=0x7f0601b2;
		public static final int tv_more=0x7f06006c;
		public static final int tv_name=0x7f0600b3;
		public static final int tv_new_address=0x7f060096;
		public static final int tv_nickname=0x7f0600e4;
		public static final int tv_no_=0x7f0600dd;
		public static final int tv_no_cart=0x7f0600db;
		public static final int tv_no_network=0x7f0600d7;
		public static final int tv_nothing=0x7f0600de;
		public static final int tv_notify=0x7f06015a;
		public static final int tv_notify_title=0x7f060159;
		public static final int tv_number=0x7f0601d1;
		public static final int tv_nutrition=0x7f060111;
		public static final int tv_ok=0x7f0600c0;
		public static final int tv_online_address=0x7f060185;
		public static final int tv_online_address_content=0x7f060186;
		public static final int tv_open=0x7f060178;
		public static final int tv_order=0x7f06008b;
		public static final int tv_order_address_content=0x7f060078;
		public static final int tv_order_address_title=0x7f060077;
		public static final int tv_order_buyer_address=0x7f060069;
		public static final int tv_order_buyer_address_content=0x7f06006a;
		public static final int tv_order_create_time=0x7f0601c4;
		public static final int tv_order_create_time_content=0x7f0601c5;
		public static final int tv_order_desc_content=0x7f06007a;
		public static final int tv_order_desc_title=0x7f060079;
		public static final int tv_order_detail=0x7f0601ba;
		public static final int tv_order_fee_content=0x7f060076;
		public static final int tv_order_fee_title=0x7f060075;
		public static final int tv_order_id=0x7f06005e;
		public static final int tv_order_id_content=0x7f06005f;
		public static final int tv_order_money=0x7f060060;
		public static final int tv_order_money_content=0x7f060061;
		public static final int tv_order_op=0x7f0601bc;
		public static final int tv_order_send=0x7f060066;
		public static final int tv_order_send_content=0x7f060067;
		public static final int tv_order_shop_name=0x7f0601c3;
		public static final int tv_order_status=0x7f06005c;
		public static final int tv_order_status_content=0x7f06005d;
		public static final int tv_order_store_name=0x7f060059;
		public static final int tv_order_store_phone=0x7f06005a;
		public static final int tv_order_time=0x7f060063;
		public static final int tv_order_time_content=0x7f060064;
		public static final int tv_order_title1=0x7f06007c;
		public static final int tv_passwd_title=0x7f060161;
		public static final int tv_pay=0x7f06009b;
		public static final int tv_pay_content=0x7f06009c;
		public static final int tv_pay_order_desc=0x7f0600b0;
		public static final int tv_phone=0x7f060091;
		public static final int tv_phone_content=0x7f060189;
		public static final int tv_phone_number=0x7f0601a6;
		public static final int tv_phone_title=0x7f060151;
		public static final int tv_price=0x7f060023;
		public static final int tv_promotion_info=0x7f060194;
		public static final int tv_promotion_info_content=0x7f060196;
		public static final int tv_prompt=0x7f06008a;
		public static final int tv_purchase=0x7f06004f;
		public static final int tv_rating=0x7f060155;
		public static final int tv_recover=0x7f060136;
		public static final int tv_register=0x7f060135;
		public static final int tv_reset=0x7f060167;
		public static final int tv_retry=0x7f0600d2;
		public static final int tv_right=0x7f06011c;
		public static final int tv_right_arrow=0x7f0601c6;
		public static final int tv_save=0x7f0600fb;
		public static final int tv_scan_result=0x7f060017;
		public static final int tv_search=0x7f06003c;
		public static final int tv_search_input=0x7f06003b;
		public static final int tv_seller=0x7f06019b;
		public static final int tv_send_price=0x7f060156;
		public static final int tv_serve_time=0x7f0600c9;
		public static final int tv_serve_time_title=0x7f060152;
		public static final int tv_serving_time=0x7f0600e9;
		public static final int tv_serving_time_content=0x7f06018e;
		public static final int tv_set_default=0x7f0600f9;
		public static final int tv_set_network=0x7f0600d8;
		public static final int tv_share=0x7f060056;
		public static final int tv_shop_name=0x7f0600e7;
		public static final int tv_shopname=0x7f0600c7;
		public static final int tv_start_time=0x7f0600c1;
		public static final int tv_status=0x7f06015d;
		public static final int tv_store=0x7f0601bf;
		public static final int tv_submit=0x7f060024;
		public static final int tv_subtitle=0x7f0600ee;
		public static final int tv_suit_content=0x7f06011d;
		public static final int tv_switch_address=0x7f0600df;
		public static final int tv_tag=0x7f060114;
		public static final int tv_tips=0x7f06003e;
		public static final int tv_title=0x7f0600b9;
		public static final int tv_total_price=0x7f06004e;
		public static final int tv_unfinished_order=0x7f060052;
		public static final int tv_vegetable=0x7f0600e8;
		public static final int tv_verify=0x7f060165;
		public static final int umeng_common_icon_view=0x7f0601d2;
		public static final int umeng_common_notification=0x7f0601d6;
		public static final int umeng_common_notification_controller=0x7f0601d3;
		public static final int umeng_common_progress_bar=0x7f0601d9;
		public static final int umeng_common_progress_text=0x7f0601d8;
		public static final int umeng_common_rich_notification_cancel=0x7f0601d5;
		public static final int umeng_common_rich_notification_continue=0x7f0601d4;
		public static final int umeng_common_title=0x7f0601d7;
		public static final int umeng_fb_back=0x7f0601db;
		public static final int umeng_fb_contact_header=0x7f0601da;
		public static final int umeng_fb_contact_info=0x7f0601dd;
		public static final int umeng_fb_contact_update_at=0x7f0601de;
		public static final int umeng_fb_conversation_contact_entry=0x7f0601e0;
		public static final int umeng_fb_conversation_header=0x7f0601df;
		public static final int umeng_fb_conversation_list_wrapper=0x7f0601e1;
		public static final int umeng_fb_conversation_umeng_logo=0x7f0601e6;
		public static final int umeng_fb_list_reply_header=0x7f0601e7;
		public static final int umeng_fb_reply_content=0x7f0601e5;
		public static final int umeng_fb_reply_content_wrapper=0x7f0601e3;
		public static final int umeng_fb_reply_date=0x7f0601e8;
		public static final int umeng_fb_reply_list=0x7f0601e2;
		public static final int umeng_fb_save=0x7f0601dc;
		public static final int umeng_fb_send=0x7f0601e4;
		public static final int umeng_update_content=0x7f0601eb;
		public static final int umeng_update_id_cancel=0x7f0601ee;
		public static final int umeng_update_id_check=0x7f0601ec;
		public static final int umeng_update_id_close=0x7f0601ea;
		public static final int umeng_update_id_ignore=0x7f0601ef;
		public static final int umeng_update_id_ok=0x7f0601ed;
		public static final int umeng_update_wifi_indicator=0x7f0601e9;
		public static final int unopened_layout=0x7f060176;
		public static final int up_down_layout=0x7f06014b;
		public static final int vPager=0x7f06002e;
		public static final int verifyLayout=0x7f060163;
		public static final int vertical_line=0x7f0601b9;
		public static final int vice_title_layout=0x7f060047;
		public static final int viewfinder_view=0x7f06001c;
		public static final int viewpager=0x7f0601f1;
		public static final int welcomeView=0x7f0600b2;
		public static final int xxx_layout=0x7f060121;
	}
	public static final class integer {
		/** Gridview number of columns. 
		*/
		public static final int num_cols=0x7f0c0000;
	}
	public static final class layout {
		public static final int activity_about=0x7f030000;
		public static final int activity_address=0x7f030001;
		public static final int activity_all_order=0x7f030002;
		public static final int activity_barcode=0x7f030003;
		public static final int activity_camera=0x7f030004;
		public static final int activity_capture=0x7f030005;
		public static final int activity_cart=0x7f030006;
		public static final int activity_commodity=0x7f030007;
		public static final int activity_common=0x7f030008;
		public static final int activity_coupons=0x7f030009;
		public static final int activity_food=0x7f03000a;
		public static final int activity_food_detail=0x7f03000b;
		public static final int activity_location=0x7f03000c;
		public static final int activity_main=0x7f03000d;
		public static final int activity_merchant_detail=0x7f03000e;
		public static final int activity_my_cart=0x7f03000f;
		public static final int activity_order=0x7f030010;
		public static final int activity_order_detail=0x7f030011;
		public static final int activity_order_detail_new=0x7f030012;
		public static final int activity_order_waiting=0x7f030013;
		public static final int activity_seller=0x7f030014;
		public static final int activity_seller_all_order=0x7f030015;
		public static final int activity_seller_order=0x7f030016;
		public static final int activity_splash=0x7f030017;
		public static final int activity_submit_order=0x7f030018;
		public static final int activity_submit_order_new=0x7f030019;
		public static final int activity_vip=0x7f03001a;
		public static final int activity_welcome=0x7f03001b;
		public static final int address_item=0x7f03001c;
		public static final int avatar_modify_popup_window=0x7f03001d;
		public static final int camera=0x7f03001e;
		public static final int cart_item=0x7f03001f;
		public static final int cart_modify_amount=0x7f030020;
		public static final int choose_2time_dialog=0x7f030021;
		public static final int collect_item=0x7f030022;
		public static final int commodity_category_item=0x7f030023;
		public static final int commodity_item=0x7f030024;
		public static final int common_header=0x7f030025;
		/**  加载异常 
		*/
		public static final int common_load_exception=0x7f030026;
		/**  圆形加载 
		*/
		public static final int common_loading_cycle_style=0x7f030027;
		/**  网络不可用提示 
		*/
		public static final int common_loading_no_network=0x7f030028;
		/**  加载中 
		*/
		public static final int common_loading_toast_style=0x7f030029;
		/**  购物车页面 没有数据 
		*/
		public static final int common_no_cart=0x7f03002a;
		/**  我的收藏 没有数据 
		*/
		public static final int common_no_collection=0x7f03002b;
		public static final int common_no_connect_person=0x7f03002c;
		/**  我的订单模块没有数据提示 
		*/
		public static final int common_no_order=0x7f03002d;
		/**  网络商城没有数据提示 
		*/
		public static final int common_no_shop_view=0x7f03002e;
		/**  待处理订单没有数据 
		*/
		public static final int common_no_unhandle_order=0x7f03002f;
		/**  通用 toast 对话框样式 
		*/
		public static final int common_toast_view=0x7f030030;
		public static final int connect_item=0x7f030031;
		public static final int connector_buyer_item=0x7f030032;
		public static final int connector_seller_item=0x7f030033;
		public static final int cookbook_item=0x7f030034;
		/**  优惠券 子项 
		*/
		public static final int coupons_item=0x7f030035;
		/**  弹出编辑对话框 
		*/
		public static final int dialog_menu_edit=0x7f030036;
		/**  买家信息，详细对话框 
		*/
		public static final int dialog_order_detail_info=0x7f030037;
		/**  效果 子项布局 
		*/
		public static final int effect_item=0x7f030038;
		/**  食材 gridview item 
		*/
		public static final int food_gv_second_level=0x7f030039;
		/**  食材 listview item 
		*/
		public static final int food_item=0x7f03003a;
		public static final int food_lv_first_level=0x7f03003b;
		public static final int fragment_about=0x7f03003c;
		public static final int fragment_address_detail=0x7f03003d;
		public static final int fragment_address_list=0x7f03003e;
		public static final int fragment_address_list_new=0x7f03003f;
		public static final int fragment_buyer_all_order=0x7f030040;
		public static final int fragment_collect=0x7f030041;
		public static final int fragment_commodity_add=0x7f030042;
		public static final int fragment_connect_list=0x7f030043;
		public static final int fragment_cookbook_cate=0x7f030044;
		public static final int fragment_cookbook_cate_new=0x7f030045;
		public static final int fragment_cookbook_detail=0x7f030046;
		/**  菜谱 
		*/
		public static final int fragment_cookbook_first_level=0x7f030047;
		/**  菜谱 三级栏目 
		*/
		public static final int fragment_cookbook_list=0x7f030048;
		public static final int fragment_coupons_list=0x7f030049;
		public static final int fragment_food_cate=0x7f03004a;
		public static final int fragment_food_cate_new=0x7f03004b;
		public static final int fragment_food_detail=0x7f03004c;
		public static final int fragment_food_list=0x7f03004d;
		public static final int fragment_food_to_cookbook_list=0x7f03004e;
		/**  手机端 登录页面 
		*/
		public static final int fragment_login=0x7f03004f;
		/**  手机端 ，菜单分类/过滤方案 
		*/
		public static final int fragment_menu_cate=0x7f030050;
		public static final int fragment_menu_detail=0x7f030051;
		/**  菜单列表子项
		*/
		public static final int fragment_menu_item=0x7f030052;
		/**  手机端 ， 商家详情 
		*/
		public static final int fragment_merchant_detail=0x7f030053;
		public static final int fragment_my_barcode=0x7f030054;
		public static final int fragment_order_detail=0x7f030055;
		public static final int fragment_order_list=0x7f030056;
		public static final int fragment_order_success=0x7f030057;
		/**  忘记密码 layout
		*/
		public static final int fragment_recover_passwd=0x7f030058;
		/**  注册界面 layout 
		*/
		public static final int fragment_register=0x7f030059;
		public static final int fragment_seller_center=0x7f03005a;
		public static final int fragment_seller_order_list=0x7f03005b;
		public static final int fragment_shop_commodity=0x7f03005c;
		/**  手机端 网商详情中短与商品的父容器 
		*/
		public static final int fragment_shop_detail=0x7f03005d;
		public static final int fragment_slidemenu=0x7f03005e;
		public static final int fragment_under_login=0x7f03005f;
		public static final int fragment_wholesale=0x7f030060;
		public static final int gallery_item=0x7f030061;
		/**  gradview菜谱 列表项
		*/
		public static final int gv_cookbook_item=0x7f030062;
		public static final int item_order_new=0x7f030063;
		public static final int location_item=0x7f030064;
		/**  菜谱 一级栏目 
		*/
		public static final int lv_cookbook_first_level=0x7f030065;
		public static final int lv_wholesale_item=0x7f030066;
		/**  手机端   主页
		*/
		public static final int main=0x7f030067;
		public static final int menu_cate_gridview_item=0x7f030068;
		public static final int menu_cate_item=0x7f030069;
		/**  手机端 ，菜单商品 item 
		*/
		public static final int menu_item=0x7f03006a;
		public static final int merchant_item=0x7f03006b;
		public static final int my_cart_item=0x7f03006c;
		/**  订单细节 商品列表项 
		*/
		public static final int order_detail_item=0x7f03006d;
		/**  订单列表子项
		*/
		public static final int order_item=0x7f03006e;
		/**  选择送达时间提示框 
		*/
		public static final int popupwindow_select_order_time=0x7f03006f;
		/**  卖家中心查看二维码时右上的菜单 
		*/
		public static final int qr_title=0x7f030070;
		/**  商家中心列表项 
		*/
		public static final int seller_center_gridview_item=0x7f030071;
		public static final int seller_center_gridview_item1=0x7f030072;
		/**  手机端 ， 滑动菜单 
		*/
		public static final int slidemenu_container=0x7f030073;
		/**  滑动菜单子项
		*/
		public static final int slidemenu_item=0x7f030074;
		public static final int slidingmenumain=0x7f030075;
		/**  店铺的菜谱子项 
		*/
		public static final int store_menu_item=0x7f030076;
		/**  notification for download 
		*/
		public static final int umeng_common_download_notification=0x7f030077;
		/**  反馈页面 
		*/
		public static final int umeng_fb_activity_contact=0x7f030078;
		/**  具体反馈内容页面 
		*/
		public static final int umeng_fb_activity_conversation=0x7f030079;
		/**  反馈列表界面的头部 
		*/
		public static final int umeng_fb_list_header=0x7f03007a;
		/**  反馈列表（即History界面） 
		*/
		public static final int umeng_fb_list_item=0x7f03007b;
		/**  有新回复时弹出的新回复提示界面 
		*/
		public static final int umeng_fb_new_reply_alert_dialog=0x7f03007c;
		/**  in-app update dialog 
		*/
		public static final int umeng_update_dialog=0x7f03007d;
		/**  欢迎视图 1
		*/
		public static final int welcome_help1=0x7f03007e;
		/**  欢迎视图 2
		*/
		public static final int welcome_help2=0x7f03007f;
		/**  欢迎视图 3
		*/
		public static final int welcome_help3=0x7f030080;
		/**  欢迎 界面开始 
		*/
		public static final int welcome_view=0x7f030081;
	}
	public static final class menu {
		public static final int main=0x7f0d0000;
	}
	public static final class raw {
		public static final int beep=0x7f050000;
		/**  批量订单提示 
		*/
		public static final int order_batch=0x7f050001;
		/**  买家取消订单提示 
		*/
		public static final int order_cancel=0x7f050002;
		/**  新订单到达提示 
		*/
		public static final int order_new=0x7f050003;
	}
	public static final class string {
		public static final int UMAppUpdate=0x7f08001a;
		public static final int UMBreak_Network=0x7f080012;
		public static final int UMDialog_InstallAPK=0x7f08001e;
		public static final int UMGprsCondition=0x7f080018;
		public static final int UMIgnore=0x7f08001c;
		public static final int UMNewVersion=0x7f080014;
		public static final int UMNotNow=0x7f08001b;
		public static final int UMTargetSize=0x7f080017;
		public static final int UMToast_IsUpdating=0x7f08001d;
		public static final int UMUpdateCheck=0x7f08001f;
		public static final int UMUpdateContent=0x7f080015;
		public static final int UMUpdateNow=0x7f080019;
		public static final int UMUpdateSize=0x7f080016;
		public static final int UMUpdateTitle=0x7f080013;
		public static final int action_settings=0x7f080001;
		public static final int app_name=0x7f080000;
		public static final int buyer=0x7f080030;
		public static final int hello_world=0x7f080002;
		public static final int my_collect=0x7f080032;
		public static final int no_login=0x7f08002e;
		public static final int phone_my_account_login=0x7f080033;
		public static final int scan_text=0x7f080034;
		public static final int seller=0x7f080031;
		public static final int umeng_common_action_cancel=0x7f080007;
		public static final int umeng_common_action_continue=0x7f080006;
		public static final int umeng_common_action_info_exist=0x7f080003;
		public static final int umeng_common_action_pause=0x7f080005;
		public static final int umeng_common_download_failed=0x7f08000d;
		public static final int umeng_common_download_finish=0x7f08000e;
		public static final int umeng_common_download_notification_prefix=0x7f080008;
		public static final int umeng_common_icon=0x7f080011;
		public static final int umeng_common_info_interrupt=0x7f080004;
		public static final int umeng_common_network_break_alert=0x7f08000c;
		public static final int umeng_common_patch_finish=0x7f08000f;
		public static final int umeng_common_pause_notification_prefix=0x7f080009;
		public static final int umeng_common_silent_download_finish=0x7f080010;
		public static final int umeng_common_start_download_notification=0x7f08000a;
		public static final int umeng_common_start_patch_notification=0x7f08000b;
		public static final int umeng_fb_back=0x7f080020;
		public static final int umeng_fb_contact_info=0x7f080021;
		public static final int umeng_fb_contact_info_hint=0x7f080022;
		public static final int umeng_fb_contact_title=0x7f080023;
		public static final int umeng_fb_contact_update_at=0x7f080024;
		public static final int umeng_fb_notification_content_formatter_multiple_msg=0x7f080025;
		public static final int umeng_fb_notification_content_formatter_single_msg=0x7f080026;
		public static final int umeng_fb_notification_ticker_text=0x7f080027;
		public static final int umeng_fb_powered_by=0x7f080028;
		public static final int umeng_fb_reply_content_default=0x7f080029;
		public static final int umeng_fb_reply_content_hint=0x7f08002a;
		public static final int umeng_fb_reply_date_default=0x7f08002b;
		public static final int umeng_fb_send=0x7f08002c;
		public static final int umeng_fb_title=0x7f08002d;
		public static final int user_level=0x7f08002f;
	}
	public static final class style {
		/**  Application theme. 
		*/
		public static final int AppBaseTheme=0x7f090000;
		/**  All customizations that are NOT specific to a particular API-level can go here. 
		*/
		public static final int AppTheme=0x7f090001;
		public static final int divideLine=0x7f090002;
		public static final int divideLineDarkGray=0x7f090003;
		public static final int vertical_divideLine=0x7f090004;
		public static final int vertical_divideLineDarkGray=0x7f090005;
		/**  dialog style 
		*/
		public static final int dialog=0x7f090006;
	}
	public static final class styleable {
		/**  Attributes of SlidingMenu, indexed by the SlidingMenu_* offsets. 
		*/
		public final static int[] SlidingMenu={
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
			0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
			0x7f01000c, 0x7f01000d
		};
		/** 
   			 This symbol is the offset where the <code>mode</code>
   			 attribute's value can be found.
			@attr name com.torveren.shahaoya:mode
			@see #SlidingMenu
		*/
		public static final int SlidingMenu_mode = 0;
		/** 
			@attr name com.torveren.shahaoya:shadowDrawable
			@see #SlidingMenu
		*/
		public static final int SlidingMenu_shadowDrawable = 8;
		/** 
   			 This symbol is the offset where the <code>selectorDrawable</code>
   			 attribute's value can be found.
			@attr name com.torveren.shahaoya:selectorDrawable
			@see #SlidingMenu
		*/
		public static final int SlidingMenu_selectorDrawable = 13;
		/** 
   			 This symbol is the offset where the <code>shadowWidth</code>
   			 attribute's value can be found.
			@attr name com.torveren.shahaoya:shadowWidth
			@see #SlidingMenu
		*/
		public static final int SlidingMenu_shadowWidth = 9;
		/** 
   			 This symbol is the offset where the <code>fadeEnabled</code>
   			 attribute's value can be found.
			@attr name com.torveren.shahaoya:fadeEnabled
			@see #SlidingMenu
		*/
		public static final int SlidingMenu_fadeEnabled = 10;
		/** 
   			 This symbol is the offset where the <code>viewBehind</code>
   			 attribute's value can be found.
			@attr name com.torveren.shahaoya:viewBehind
			@see #SlidingMenu
		*/
		public static final int SlidingMenu_viewBehind = 2;
		/** 
   			 This symbol is the offset where the <code>selectorEnabled</code>
   			 attribute's value can be found.
			@attr name com.torveren.shahaoya:selectorEnabled
			@see #SlidingMenu
		*/
		public static final int SlidingMenu_selectorEnabled = 12;
		/** 
   			 This symbol is the offset where the <code>viewAbove</code>
   			 attribute's value can be found.
			@attr name com.torveren.shahaoya:viewAbove
			@see #SlidingMenu
		*/
		public static final int SlidingMenu_viewAbove = 1;
		/** 
   			 This symbol is the offset where the <code>touchModeAbove</code>
   			 attribute's value can be found.
			@attr name com.torveren.shahaoya:touchModeAbove
			@see #SlidingMenu
		*/
		public static final int SlidingMenu_touchModeAbove = 6;
		/** 
   			 This symbol is the offset where the <code>fadeDegree</code>
   			 attribute's value can be found.
			@attr name com.torveren.shahaoya:fadeDegree
			@see #SlidingMenu
		*/
		public static final int SlidingMenu_fadeDegree = 11;
		/** 
   			 This symbol is the offset where the <code>touchModeBehind</code>
   			 attribute's value can be found.
			@attr name com.torveren.shahaoya:touchModeBehind
			@see #SlidingMenu
		*/
		public static final int SlidingMenu_touchModeBehind = 7;
		/** 
   			 This symbol is the offset where the <code>behindOffset</code>
   			 attribute's value can be found.
			@attr name com.torveren.shahaoya:behindOffset
			@see #SlidingMenu
		*/
		public static final int SlidingMenu_behindOffset = 3;
		/** 
   			 This symbol is the offset where the <code>behindWidth</code>
   			 attribute's value can be found.
			@attr name com.torveren.shahaoya:behindWidth
			@see #SlidingMenu
		*/
		public static final int SlidingMenu_behindWidth = 4;
		/** 
   			 This symbol is the offset where the <code>behindScrollScale</code>
   			 attribute's value can be found.
			@attr name com.torveren.shahaoya:behindScrollScale
			@see #SlidingMenu
		*/
		public static final int SlidingMenu_behindScrollScale = 5;
		/** attr name com.torveren.shahaoya:border_inside_color */
		public static final int roundedimageview_border_inside_color = 1;
		/** attr name com.torveren.shahaoya:border_outside_color */
		public static final int roundedimageview_border_outside_color = 2;
		/** attr name com.torveren.shahaoya:border_thickness */
		public static final int roundedimageview_border_thickness = 0;
		public static final int[] roundedimageview={
			0x7f01000e, 0x7f01000f, 0x7f010010
		};
	}
}
