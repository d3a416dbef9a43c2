package com.veldalin.clock.activity;

/** Automatically generated file. DO NOT MODIFY */
public final class R {

	public static final class id {
		public static final int oneday_empty = 0x7f0b00a2;

		public static final int oneday_friend = 0x7f0b0576;

		public static final int oneday_friend_reddot = 0x7f0b057b;

		public static final int oneday_friend_time = 0x7f0b040f;

		public static final int oneday_friend_type = 0x7f0b0410;

		public static final int oneday_get_subject_button_layout = 0x7f0b03df;

		public static final int oneday_get_subject_close = 0x7f0b03e0;

		public static final int oneday_get_subject_item1 = 0x7f0b03e3;

		public static final int oneday_get_subject_item2 = 0x7f0b03e4;

		public static final int oneday_get_subject_item3 = 0x7f0b03e5;

		public static final int oneday_get_subject_item4 = 0x7f0b03e6;

		public static final int oneday_get_subject_publish = 0x7f0b03e2;

		public static final int oneday_get_subject_publish_layout = 0x7f0b03e1;

		public static final int oneday_get_subject_root = 0x7f0b03dd;

		public static final int oneday_hot_flag = 0x7f0b040d;

		public static final int oneday_image = 0x7f0b03f1;

		public static final int oneday_image_layout = 0x7f0b03ef;

		public static final int oneday_image_more_layout = 0x7f0b03f0;

		public static final int oneday_image_one = 0x7f0b03f5;

		public static final int oneday_image_one_background = 0x7f0b03f3;

		public static final int oneday_image_one_big = 0x7f0b03f6;

		public static final int oneday_image_one_layout = 0x7f0b03f4;

		public static final int oneday_layout = 0x7f0b0139;

		public static final int oneday_listview = 0x7f0b0038;

		public static final int oneday_message_adapter_more = 0x7f0b0407;

		public static final int oneday_message_tips = 0x7f0b0559;

		public static final int oneday_message_tips_layout = 0x7f0b0558;

		public static final int oneday_new_friend_reddot = 0x7f0b0577;

		public static final int oneday_new_friend_txt = 0x7f0b057c;

		public static final int oneday_nickname = 0x7f0b040a;

		public static final int oneday_nickname_layout = 0x7f0b0409;

		public static final int oneday_official_flag = 0x7f0b040c;

		public static final int oneday_photo = 0x7f0b0406;

		public static final int oneday_praise = 0x7f0b03ea;

		public static final int oneday_praise_anim = 0x7f0b003a;

		public static final int oneday_praise_layout = 0x7f0b03e8;

		public static final int oneday_praise_txt = 0x7f0b03eb;

		public static final int oneday_preview_delete = 0x7f0b03dc;

		public static final int oneday_preview_item_imgview = 0x7f0b0418;

		public static final int oneday_pull_refresh_view = 0x7f0b0416;

		public static final int oneday_record_share_layout = 0x7f0b035a;

		public static final int oneday_report_button = 0x7f0b0426;

		public static final int oneday_report_check_layout = 0x7f0b041a;

		public static final int oneday_report_checkbox1 = 0x7f0b041f;

		public static final int oneday_report_checkbox2 = 0x7f0b0420;

		public static final int oneday_report_checkbox3 = 0x7f0b0422;

		public static final int oneday_report_checkbox4 = 0x7f0b0423;

		public static final int oneday_report_checkbox5 = 0x7f0b0425;

		public static final int oneday_report_editText = 0x7f0b041c;

		public static final int oneday_report_name = 0x7f0b041d;

		public static final int oneday_report_row1 = 0x7f0b041e;

		public static final int oneday_report_row2 = 0x7f0b0421;

		public static final int oneday_report_row3 = 0x7f0b0424;

		public static final int oneday_report_text_layout = 0x7f0b041b;

		public static final int oneday_report_top = 0x7f0b0419;

		public static final int oneday_sex = 0x7f0b040b;

		public static final int oneday_share_button = 0x7f0b042d;

		public static final int oneday_share_close = 0x7f0b042a;

		public static final int oneday_share_dialog = 0x7f0b0427;

		public static final int oneday_share_dialog_middle = 0x7f0b0428;

		public static final int oneday_share_editText = 0x7f0b042c;

		public static final int oneday_share_flag_txt = 0x7f0b040e;

		public static final int oneday_share_line = 0x7f0b042b;

		public static final int oneday_share_nickname = 0x7f0b03f8;

		public static final int oneday_share_photo = 0x7f0b03f7;

		public static final int oneday_share_sex = 0x7f0b03f9;

		public static final int oneday_share_title = 0x7f0b0429;

		public static final int oneday_share_toast = 0x7f0b0400;

		public static final int oneday_share_wakeup_collect = 0x7f0b03fc;

		public static final int oneday_share_wakeup_collect_txt = 0x7f0b03fe;

		public static final int oneday_share_wakeup_follow = 0x7f0b03fb;

		public static final int oneday_share_wakeup_follow_txt = 0x7f0b03fd;

		public static final int oneday_share_wakeup_num = 0x7f0b03fa;

		public static final int oneday_share_wakeup_play = 0x7f0b03ff;

		public static final int oneday_share_wakeup_progress = 0x7f0b0401;

		public static final int oneday_share_wakeup_time = 0x7f0b0402;

		public static final int oneday_square = 0x7f0b0575;

		public static final int oneday_square_image = 0x7f0b0039;

		public static final int oneday_text = 0x7f0b0404;

		public static final int oneday_text_all = 0x7f0b0405;

		public static final int oneday_text_layout = 0x7f0b0403;

		public static final int oneday_time = 0x7f0b03e7;

		public static final int oneday_title_layout = 0x7f0b0574;

		public static final int oneday_userinfo_layout = 0x7f0b0408;

		public static final int oneday_voice_layout = 0x7f0b0411;

		public static final int oneday_voice_sign_layout = 0x7f0b0412;

		public static final int oneday_voice_sign_txt = 0x7f0b0413;

		public static final int ongoing_add = 0x7f0b02c6;

		public static final int ongoing_countdown = 0x7f0b02bf;

		public static final int ongoing_layout = 0x7f0b02bd;

		public static final int ongoing_more_one_hours = 0x7f0b02c0;

		public static final int ongoing_need_cnt = 0x7f0b02c2;

		public static final int ongoing_progress_bar = 0x7f0b02c5;

		public static final int ongoing_remainder = 0x7f0b02c4;

		public static final int ongoing_remainder_title = 0x7f0b02c3;

		public static final int ongoing_title = 0x7f0b02be;

		public static final int other_person_top_shade = 0x7f0b043d;

		public static final int padding = 0x7f0b046e;

		public static final int page0_select = 0x7f0b00dc;

		public static final int page1_select = 0x7f0b00dd;

		public static final int page2_select = 0x7f0b00de;

		public static final int page3_select = 0x7f0b00df;

		public static final int page_select = 0x7f0b00db;

		public static final int parentLayout = 0x7f0b002c;

		public static final int past_info_layout = 0x7f0b0216;

		public static final int past_info_title = 0x7f0b0217;

		public static final int past_listview = 0x7f0b005b;

		public static final int past_pull_refresh_view = 0x7f0b005a;

		public static final int past_reveal_attend = 0x7f0b02d2;

		public static final int past_reveal_issue = 0x7f0b02cf;

		public static final int past_reveal_lucky_code = 0x7f0b02d3;

		public static final int past_reveal_time = 0x7f0b02d0;

		public static final int past_reveal_username = 0x7f0b02d1;

		public static final int pay_button = 0x7f0b02e8;

		public static final int pay_success_layout = 0x7f0b02ea;

		public static final int pb = 0x7f0b0107;

		public static final int pbirthday = 0x7f0b05a8;

		public static final int person_age = 0x7f0b044c;

		public static final int person_follow_layout = 0x7f0b0469;

		public static final int person_follow_txt = 0x7f0b046a;

		public static final int person_image_layout = 0x7f0b043b;

		public static final int person_image_layout_click = 0x7f0b048e;

		public static final int person_img = 0x7f0b043c;

		public static final int person_info_age_txt = 0x7f0b048f;

		public static final int person_info_album_layout = 0x7f0b0458;

		public static final int person_info_album_title = 0x7f0b0459;

		public static final int person_info_city_layout = 0x7f0b045d;

		public static final int person_info_city_title = 0x7f0b045e;

		public static final int person_info_city_txt = 0x7f0b045f;

		public static final int person_info_fans = 0x7f0b0450;

		public static final int person_info_fans_layout = 0x7f0b0492;

		public static final int person_info_fans_txt = 0x7f0b0451;

		public static final int person_info_gridview = 0x7f0b045a;

		public static final int person_info_impress_content = 0x7f0b012e;

		public static final int person_info_impress_layout = 0x7f0b0453;

		public static final int person_info_impress_line = 0x7f0b0457;

		public static final int person_info_impress_nothing = 0x7f0b0455;

		public static final int person_info_impress_nothing_txt = 0x7f0b0456;

		public static final int person_info_impress_title = 0x7f0b0454;

		public static final int person_info_oneday_image = 0x7f0b0466;

		public static final int person_info_oneday_layout = 0x7f0b0461;

		public static final int person_info_oneday_nothing = 0x7f0b0465;

		public static final int person_info_oneday_sign = 0x7f0b0464;

		public static final int person_info_oneday_text = 0x7f0b0463;

		public static final int person_info_oneday_title = 0x7f0b0462;

		public static final int person_info_person_age = 0x7f0b0490;

		public static final int person_info_person_sex = 0x7f0b0491;

		public static final int person_name = 0x7f0b008f;

		public static final int person_sendmsg_layout = 0x7f0b046d;

		public static final int person_sex = 0x7f0b044d;

		public static final int person_wake_num = 0x7f0b044f;

		public static final int person_wakefriends_layout = 0x7f0b046b;

		public static final int phead = 0x7f0b048c;

		public static final int phoneLogin = 0x7f0b019c;

		public static final int phoneLogin_en = 0x7f0b0185;

		public static final int phoneNumber = 0x7f0b0150;

		public static final int phonereg = 0x7f0b019b;

		public static final int phonereg_en = 0x7f0b0184;

		public static final int photo = 0x7f0b0089;

		public static final int photo_dialog_album = 0x7f0b04f3;

		public static final int photo_dialog_cancelbt = 0x7f0b04f4;

		public static final int photo_dialog_takephoto = 0x7f0b04f2;

		public static final int photoyouself = 0x7f0b0440;

		public static final int place = 0x7f0b0090;

		public static final int plats = 0x7f0b055a;

		public static final int play_stop_Record = 0x7f0b04cb;

		public static final int play_time = 0x7f0b04b2;

		public static final int playbtn = 0x7f0b00fb;

		public static final int pop_activity_close = 0x7f0b0495;

		public static final int pop_activity_image = 0x7f0b0494;

		public static final int pop_activity_layout = 0x7f0b0493;

		public static final int pop_send_gift_close = 0x7f0b0497;

		public static final int pop_send_gift_grid = 0x7f0b049a;

		public static final int pop_send_gift_name = 0x7f0b0499;

		public static final int pop_send_gift_title = 0x7f0b0498;

		public static final int pop_send_root = 0x7f0b0496;

		public static final int popwindowparent = 0x7f0b00b0;

		public static final int praise_gridview = 0x7f0b0056;

		public static final int praise_gridview_layout = 0x7f0b0054;

		public static final int praise_imageview = 0x7f0b0055;

		public static final int praise_photo = 0x7f0b0417;

		public static final int present_tips_image = 0x7f0b0013;

		public static final int present_tips_layout = 0x7f0b0012;

		public static final int preview_imgview = 0x7f0b010b;

		public static final int price = 0x7f0b015e;

		public static final int privatelitterlist = 0x7f0b0149;

		public static final int process1 = 0x7f0b01b7;

		public static final int process2 = 0x7f0b01b8;

		public static final int process3 = 0x7f0b01b9;

		public static final int process_layout = 0x7f0b01b5;

		public static final int process_title = 0x7f0b01b6;

		public static final int progress = 0x7f0b00ee;

		public static final int progress_sound = 0x7f0b00fd;

		public static final int province = 0x7f0b0112;

		public static final int publish_issue = 0x7f0b01f9;

		public static final int publish_issue_title = 0x7f0b01f8;

		public static final int publish_layout = 0x7f0b01f7;

		public static final int pull_refresh_view = 0x7f0b00a3;

		public static final int pull_to_load_image = 0x7f0b04de;

		public static final int pull_to_load_text = 0x7f0b04df;

		public static final int pull_to_refresh_header = 0x7f0b04a0;

		public static final int pull_to_refresh_image = 0x7f0b04a2;

		public static final int pull_to_refresh_image_animationIV = 0x7f0b04e0;

		public static final int pull_to_refresh_progress = 0x7f0b04a1;

		public static final int pull_to_refresh_text = 0x7f0b04a3;

		public static final int pull_to_refresh_updated_at = 0x7f0b04a4;

		public static final int pview = 0x7f0b0007;

		public static final int pwd = 0x7f0b05a0;

		public static final int qq_login_btn = 0x7f0b018d;

		public static final int qq_login_btn_second = 0x7f0b019d;

		public static final int radioGroup = 0x7f0b0152;

		public static final int re1 = 0x7f0b0564;

		public static final int re2 = 0x7f0b0565;

		public static final int re3 = 0x7f0b0566;

		public static final int re4 = 0x7f0b0567;

		public static final int recharge_title = 0x7f0b049b;

		public static final int recommend_webview = 0x7f0b04a9;

		public static final int recordBtn = 0x7f0b00d4;

		public static final int record_button = 0x7f0b02f4;

		public static final int record_editText = 0x7f0b04b0;

		public static final int record_history_item_name = 0x7f0b04d1;

		public static final int record_imageview = 0x7f0b0325;

		public static final int record_layout = 0x7f0b0324;

		public static final int record_progress = 0x7f0b04b6;

		public static final int record_textview = 0x7f0b0326;

		public static final int record_time = 0x7f0b04b3;

		public static final int record_time_txt = 0x7f0b04b5;

		public static final int record_tips_txtview = 0x7f0b04af;

		public static final int record_title = 0x7f0b021c;

		public static final int record_txt = 0x7f0b04b4;

		public static final int refresh_footer_animationIV = 0x7f0b04dd;

		public static final int register_login_layout = 0x7f0b01a0;

		public static final int register_root = 0x7f0b05b3;

		public static final int register_sex_man = 0x7f0b05b9;

		public static final int register_sex_woman = 0x7f0b05ba;

		public static final int register_submit = 0x7f0b05bb;

		public static final int remark_cancel = 0x7f0b04e3;

		public static final int remark_ok = 0x7f0b04e2;

		public static final int remark_txt = 0x7f0b04e1;

		public static final int repeattext = 0x7f0b0502;

		public static final int returncancelrecord = 0x7f0b04cf;

		public static final int returnresetrecord = 0x7f0b04ce;

		public static final int reveal_attend_cnt = 0x7f0b030a;

		public static final int reveal_count_down_layout = 0x7f0b0306;

		public static final int reveal_count_down_time = 0x7f0b0308;

		public static final int reveal_image = 0x7f0b0303;

		public static final int reveal_lucky_code = 0x7f0b030b;

		public static final int reveal_lucky_username = 0x7f0b02cb;

		public static final int reveal_lucky_username_layout = 0x7f0b02c9;

		public static final int reveal_lucky_username_title = 0x7f0b02ca;

		public static final int reveal_name = 0x7f0b0304;

		public static final int reveal_time = 0x7f0b030c;

		public static final int reveal_time_finish_layout = 0x7f0b0309;

		public static final int reveal_will_time_title = 0x7f0b0307;

		public static final int review = 0x7f0b03a9;

		public static final int right = 0x7f0b0002;

		public static final int rightButton = 0x7f0b0578;

		public static final int rightButtonImg = 0x7f0b057a;

		public static final int rightButtonImg2 = 0x7f0b0579;

		public static final int rightButtonImg2_layout = 0x7f0b0580;

		public static final int rightButtonImg_layout = 0x7f0b0581;

		public static final int rightButton_big = 0x7f0b057e;

		public static final int right_bind_bg = 0x7f0b04bf;

		public static final int right_button = 0x7f0b0223;

		public static final int right_head = 0x7f0b04be;

		public static final int right_head_bg = 0x7f0b04bd;

		public static final int right_wait_bg = 0x7f0b04c1;

		public static final int ringtone_fail = 0x7f0b00f8;

		public static final int ringtones_textview = 0x7f0b04fd;

		public static final int root = 0x7f0b055c;

		public static final int root_layout = 0x7f0b0472;

		public static final int round = 0x7f0b0006;

		public static final int round_layout = 0x7f0b0138;

		public static final int row = 0x7f0b05b7;

		public static final int saveBtn = 0x7f0b04b9;

		public static final int sayHiListView = 0x7f0b04e7;

		public static final int sayhi_pull_refresh_view = 0x7f0b04e6;

		public static final int score_everyday_record_img = 0x7f0b0399;

		public static final int score_everyday_record_layout = 0x7f0b0398;

		public static final int score_everyday_record_title = 0x7f0b039a;

		public static final int score_everyday_record_txt = 0x7f0b039c;

		public static final int score_everyday_record_txt_default = 0x7f0b039b;

		public static final int score_everyday_share_img = 0x7f0b039e;

		public static final int score_everyday_share_layout = 0x7f0b039d;

		public static final int score_everyday_share_title = 0x7f0b039f;

		public static final int score_everyday_share_txt = 0x7f0b03a1;

		public static final int score_everyday_share_txt_default = 0x7f0b03a0;

		public static final int score_everyday_wakeup_img = 0x7f0b0394;

		public static final int score_everyday_wakeup_title = 0x7f0b0395;

		public static final int score_everyday_wakeup_txt = 0x7f0b0397;

		public static final int score_everyday_wakeup_txt_default = 0x7f0b0396;

		public static final int score_menu_img = 0x7f0b031e;

		public static final int score_menu_layout = 0x7f0b031d;

		public static final int score_menu_txt = 0x7f0b031f;

		public static final int score_new_bind_img = 0x7f0b038b;

		public static final int score_new_bind_layout = 0x7f0b038a;

		public static final int score_new_bind_title = 0x7f0b038c;

		public static final int score_new_bind_txt = 0x7f0b038e;

		public static final int score_new_bind_txt_default = 0x7f0b038d;

		public static final int score_new_share_img = 0x7f0b0390;

		public static final int score_new_share_layout = 0x7f0b038f;

		public static final int score_new_share_title = 0x7f0b0391;

		public static final int score_new_share_txt = 0x7f0b0393;

		public static final int score_new_share_txt_default = 0x7f0b0392;

		public static final int score_rules = 0x7f0b0389;

		public static final int score_rules_webview = 0x7f0b03a2;

		public static final int score_wakeup_dialog_content = 0x7f0b05ca;

		public static final int score_wakeup_dialog_ok = 0x7f0b05cb;

		public static final int score_wakeup_dialog_title = 0x7f0b05c9;

		public static final int scroll = 0x7f0b012d;

		public static final int secure_done = 0x7f0b04e8;

		public static final int secure_flyme = 0x7f0b04e9;

		public static final int secure_miui = 0x7f0b04ea;

		public static final int secure_point1 = 0x7f0b04eb;

		public static final int secure_point2 = 0x7f0b04ec;

		public static final int secure_point3 = 0x7f0b04ed;

		public static final int secure_point4 = 0x7f0b04ee;

		public static final int secure_point5 = 0x7f0b04ef;

		public static final int select_ringtone_layout = 0x7f0b050b;

		public static final int select_ringtone_nickname = 0x7f0b050c;

		public static final int selectdays = 0x7f0b0501;

		public static final int selected_view = 0x7f0b0000;

		public static final int send = 0x7f0b049d;

		public static final int send_comment_layout = 0x7f0b0050;

		public static final int send_gift_layout = 0x7f0b046c;

		public static final int sendtips = 0x7f0b04f5;

		public static final int set_alarm_main_delete_img = 0x7f0b0505;

		public static final int set_alarm_mode_close = 0x7f0b050e;

		public static final int set_alarm_mode_couple = 0x7f0b0510;

		public static final int set_alarm_mode_couple_layout = 0x7f0b050f;

		public static final int set_alarm_mode_layout = 0x7f0b050d;

		public static final int set_alarm_mode_random = 0x7f0b0512;

		public static final int set_alarm_mode_random_layout = 0x7f0b0511;

		public static final int setbirthday_layout = 0x7f0b05a7;

		public static final int setting_about = 0x7f0b0521;

		public static final int setting_about_bottomLayout = 0x7f0b0538;

		public static final int setting_about_centerLayout = 0x7f0b052c;

		public static final int setting_about_fadeback = 0x7f0b0532;

		public static final int setting_about_introduce = 0x7f0b0531;

		public static final int setting_about_permission = 0x7f0b0539;

		public static final int setting_about_score = 0x7f0b0530;

		public static final int setting_about_three_button_layout = 0x7f0b052f;

		public static final int setting_about_toplayout = 0x7f0b052a;

		public static final int setting_about_update = 0x7f0b0533;

		public static final int setting_about_update_arrow = 0x7f0b0536;

		public static final int setting_about_update_text = 0x7f0b0534;

		public static final int setting_about_update_text_new = 0x7f0b0537;

		public static final int setting_about_updateflag = 0x7f0b052e;

		public static final int setting_about_versionname = 0x7f0b052d;

		public static final int setting_account_bind = 0x7f0b0518;

		public static final int setting_account_bind_bindList = 0x7f0b053a;

		public static final int setting_alarm = 0x7f0b051a;

		public static final int setting_alarm_setting = 0x7f0b0519;

		public static final int setting_alarm_touch_layout = 0x7f0b0542;

		public static final int setting_alter_gender_female = 0x7f0b054c;

		public static final int setting_alter_gender_layout = 0x7f0b054a;

		public static final int setting_alter_gender_male = 0x7f0b054b;

		public static final int setting_alter_gender_tips = 0x7f0b054d;

		public static final int setting_alter_name_editText = 0x7f0b054f;

		public static final int setting_bind_item_bindText = 0x7f0b053d;

		public static final int setting_bind_item_nametext = 0x7f0b053c;

		public static final int setting_blackList = 0x7f0b051d;

		public static final int setting_logout = 0x7f0b0529;

		public static final int setting_message_tips = 0x7f0b051c;

		public static final int setting_mobilew = 0x7f0b051f;

		public static final int setting_phoneNumber = 0x7f0b051e;

		public static final int setting_phoneNumber1 = 0x7f0b0522;

		public static final int setting_photo = 0x7f0b0517;

		public static final int setting_photoFrameLayout = 0x7f0b0516;

		public static final int setting_photoRelative = 0x7f0b0514;

		public static final int setting_point = 0x7f0b051b;

		public static final int setting_recommend = 0x7f0b0526;

		public static final int setting_recommend_point = 0x7f0b0528;

		public static final int setting_recommend_txt = 0x7f0b0527;

		public static final int setting_root = 0x7f0b0513;

		public static final int setting_share = 0x7f0b0520;

		public static final int setting_update_img = 0x7f0b0524;

		public static final int setting_userNameTextView = 0x7f0b0515;

		public static final int setting_version = 0x7f0b0523;

		public static final int sex = 0x7f0b00a1;

		public static final int sex_distance_layout = 0x7f0b00c3;

		public static final int sex_img = 0x7f0b0060;

		public static final int sex_layout = 0x7f0b04fc;

		public static final int share_nickname = 0x7f0b035c;

		public static final int share_order_arrow = 0x7f0b025a;

		public static final int share_order_item_layout = 0x7f0b030d;

		public static final int share_order_layout = 0x7f0b0218;

		public static final int share_order_reddot = 0x7f0b0259;

		public static final int share_order_title = 0x7f0b0219;

		public static final int share_photo = 0x7f0b035b;

		public static final int share_ringtone_fail = 0x7f0b00fa;

		public static final int share_ringtone_row_container = 0x7f0b0106;

		public static final int share_sex = 0x7f0b035d;

		public static final int share_toast = 0x7f0b0362;

		public static final int share_wakeup_collect = 0x7f0b035f;

		public static final int share_wakeup_collect_txt = 0x7f0b0360;

		public static final int share_wakeup_num = 0x7f0b035e;

		public static final int share_wakeup_play = 0x7f0b0361;

		public static final int share_wakeup_progress = 0x7f0b0363;

		public static final int share_wakeup_time = 0x7f0b0364;

		public static final int shareimg = 0x7f0b0130;

		public static final int sidrbar = 0x7f0b014d;

		public static final int sign = 0x7f0b014f;

		public static final int signature = 0x7f0b055d;

		public static final int signature_imageview = 0x7f0b0322;

		public static final int signature_layout = 0x7f0b0321;

		public static final int signature_textview = 0x7f0b0323;

		public static final int signature_title = 0x7f0b045b;

		public static final int signature_txt = 0x7f0b045c;

		public static final int slidingmenulayout = 0x7f0b0008;

		public static final int sound_row_container = 0x7f0b00f0;

		public static final int soundfail = 0x7f0b00fe;

		public static final int splash_activity_layout = 0x7f0b000f;

		public static final int splash_activity_text = 0x7f0b0011;

		public static final int splash_chs = 0x7f0b0560;

		public static final int splash_chs_img = 0x7f0b0561;

		public static final int splash_common_activity = 0x7f0b0010;

		public static final int square_topic_image_1 = 0x7f0b042f;

		public static final int square_topic_image_2 = 0x7f0b0432;

		public static final int square_topic_image_3 = 0x7f0b0435;

		public static final int square_topic_layout_1 = 0x7f0b042e;

		public static final int square_topic_layout_2 = 0x7f0b0431;

		public static final int square_topic_layout_3 = 0x7f0b0434;

		public static final int square_topic_txt_1 = 0x7f0b0430;

		public static final int square_topic_txt_2 = 0x7f0b0433;

		public static final int square_topic_txt_3 = 0x7f0b0436;

		public static final int startRecord = 0x7f0b04b7;

		public static final int success_count_layout = 0x7f0b0473;

		public static final int success_info_layout = 0x7f0b047d;

		public static final int success_text1 = 0x7f0b02ec;

		public static final int success_text2 = 0x7f0b02ed;

		public static final int success_title1 = 0x7f0b0474;

		public static final int success_title2 = 0x7f0b0475;

		public static final int success_title3 = 0x7f0b0476;

		public static final int success_title4 = 0x7f0b0477;

		public static final int success_title5 = 0x7f0b0478;
	}
}
