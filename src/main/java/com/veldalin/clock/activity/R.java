package com.veldalin.clock.activity;

public final class R {

    public static final class string {
        public static final int PersonnelSet_text0=0x7f070154;
        public static final int PersonnelSet_text1=0x7f070155;
        public static final int PersonnelSet_text2=0x7f070156;
        public static final int PersonnelSet_text3=0x7f070157;
        public static final int PersonnelSet_text4=0x7f070158;
        public static final int PersonnelSet_text5=0x7f070159;
        public static final int PersonnelSet_text9=0x7f07015a;
        public static final int PersonnelSet_text9_2=0x7f07015b;
        public static final int PersonnelSet_updatefail=0x7f070160;
        public static final int PersonnelSet_updateok=0x7f07015f;
        public static final int PersonnelSet_uploadfail=0x7f07015e;
        public static final int PersonnelSet_uploadok=0x7f07015d;
        public static final int PersonnelSet_uploadtext=0x7f07015c;
        public static final int UMAppUpdate=0x7f0704f7;
        public static final int UMBreak_Network=0x7f0704ef;
        public static final int UMDialog_InstallAPK=0x7f0704fb;
        public static final int UMGprsCondition=0x7f0704f5;
        public static final int UMIgnore=0x7f0704f9;
        public static final int UMNewVersion=0x7f0704f1;
        public static final int UMNotNow=0x7f0704f8;
        public static final int UMTargetSize=0x7f0704f4;
        public static final int UMToast_IsUpdating=0x7f0704fa;
        public static final int UMUpdateContent=0x7f0704f2;
        public static final int UMUpdateNow=0x7f0704f6;
        public static final int UMUpdateSize=0x7f0704f3;
        public static final int UMUpdateTitle=0x7f0704f0;
        public static final int about_alarm_update=0x7f0700ad;
        public static final int about_copyright=0x7f0700a8;
        public static final int about_the_app=0x7f0700a4;
        public static final int activity_skip=0x7f070392;
        public static final int add_alarm=0x7f07010e;
        public static final int add_black=0x7f070214;
        public static final int add_from_phone_contacts=0x7f07014e;
        public static final int add_report=0x7f07033d;
        public static final int address=0x7f070224;

        public static final int advertising=0x7f070219;
        public static final int age=0x7f070223;
        public static final int alarm_alert_alert_silenced=0x7f070131;
        public static final int alarm_bad_title1=0x7f070380;
        public static final int alarm_bad_title2=0x7f070381;
        public static final int alarm_bad_title3=0x7f070382;
        public static final int alarm_boutique_past=0x7f0703f5;
        public static final int alarm_check_introduce=0x7f070331;
        public static final int alarm_clock=0x7f0700df;

        public static final int alarm_clock_goodnight=0x7f0700e0;
        public static final int alarm_display_list_empty=0x7f070222;
        public static final int alarm_lost_toast_content=0x7f070345;
        public static final int alarm_lost_toast_title=0x7f070344;
        public static final int alarm_notice=0x7f0700e4;

        public static final int alarm_recomm_num=0x7f07037e;
        public static final int alarm_recomm_top1=0x7f07037c;
        public static final int alarm_recomm_top2=0x7f07037d;
        public static final int alarm_recomm_wake_num=0x7f07037f;
        public static final int alarm_repeat=0x7f070110;

        public static final int alarm_settings=0x7f07019d;
        public static final int alarm_share_friend=0x7f070327;
        public static final int alarm_status_bar=0x7f0700ed;
        public static final int alarm_status_bar_next_clock=0x7f0700ee;
        public static final int alarm_volume_title=0x7f070130;
        public static final int alarm_xuzhi=0x7f0701ee;

        public static final int alarmklaxon_notify=0x7f070186;
        public static final int album_delete_tips=0x7f070305;
        public static final int alert=0x7f070111;
        public static final int ali_pay_failed=0x7f0703ee;
        public static final int ali_pay_ing=0x7f0703ef;
        public static final int ali_pay_success=0x7f0703ea;
        public static final int ali_topup_error=0x7f0703c2;
        public static final int also=0x7f070133;

        public static final int app_name=0x7f07010c;
        public static final int app_official=0x7f0700d0;
        public static final int app_store_not_installed=0x7f070205;
        public static final int attend_adapter_my_attend1=0x7f07049c;
        public static final int attend_adapter_my_attend2=0x7f07049d;
        public static final int background_upload=0x7f070248;
        public static final int bad_head_img=0x7f07021a;
        public static final int bad_ringtones=0x7f070218;
        public static final int baidutieba=0x7f0702a9;
        public static final int baidutieba_client_inavailable=0x7f070281;

        public static final int banner_love_title=0x7f070383;
        public static final int banner_lucky_share_content=0x7f070386;
        public static final int banner_lucky_share_sina=0x7f070387;
        public static final int banner_lucky_share_title=0x7f070385;
        public static final int banner_lucky_title=0x7f070384;
        public static final int beauty_download_fail=0x7f070339;
        public static final int beauty_download_success=0x7f070338;
        public static final int beauty_listen=0x7f07033c;
        public static final int beauty_set=0x7f07033b;
        public static final int beauty_set_alarm=0x7f070333;
        public static final int beauty_tips=0x7f070334;
        public static final int beauty_title=0x7f070335;
        public static final int beep_sound=0x7f0700e3;
        public static final int before_yesterday=0x7f0700d6;
        public static final int bind_error=0x7f0701b6;
        public static final int bind_failed=0x7f07009d;
        public static final int bind_phone=0x7f0701d9;
        public static final int bind_phone_binded=0x7f0701e5;
        public static final int bind_phone_btnnext=0x7f0701bd;
        public static final int bind_phone_formatfail=0x7f0701e4;
        public static final int bind_phone_hint=0x7f0701bc;
        public static final int bind_phone_nobind=0x7f0701e3;
        public static final int bind_phone_title=0x7f0701be;
        public static final int bind_success=0x7f07009e;

        public static final int bindPhone=0x7f0701d3;
        public static final int bind_tips=0x7f070180;
        public static final int black=0x7f070216;
        public static final int black_filter_drag=0x7f0702cd;
        public static final int black_filter_was_pulled=0x7f0702ce;
        public static final int black_success=0x7f07031e;
        public static final int blacklist_prompt=0x7f070106;
        public static final int blcaklist=0x7f070116;

        public static final int bluetooth=0x7f07029f;
        public static final int boutique_past_title=0x7f0704ca;
        public static final int call_bed_record=0x7f070152;
        public static final int call_wakeup_max=0x7f07022b;
        public static final int camera_pick=0x7f07021d;

        public static final int cancel=0x7f07009b;
        public static final int cart_title=0x7f070404;
        public static final int cellphoto_register=0x7f070241;
        public static final int chat_msg_report_content=0x7f070340;
        public static final int chat_msg_report_max=0x7f070341;
        public static final int chat_msg_report_title=0x7f07033f;
        public static final int chat_photo_count_8=0x7f07025f;
        public static final int chat_photo_count_9=0x7f07025e;

        public static final int chat_photo_list=0x7f07025c;
        public static final int chat_photo_preview=0x7f070260;
        public static final int chat_photo_video=0x7f070261;
        public static final int chat_report_msg_success=0x7f070347;
        public static final int chat_report_msg_title=0x7f070346;
        public static final int chat_ringtone_version_low=0x7f0702fa;
        public static final int chat_tips_content=0x7f07031b;
        public static final int chat_tips_title=0x7f07031a;
        public static final int chat_wake_you=0x7f07026e;
        public static final int check_distance_lessonekilometre=0x7f0701a2;
        public static final int check_fail_tips=0x7f070320;

        public static final int check_like=0x7f07036a;
        public static final int check_like_fail=0x7f0701a5;
        public static final int check_like_success=0x7f0701a4;
        public static final int check_liked=0x7f07019e;
        public static final int check_liking=0x7f0701a3;
        public static final int check_not_like=0x7f070369;
        public static final int check_not_login=0x7f07020e;
        public static final int check_official_name=0x7f0701a0;
        public static final int check_unkown_distance=0x7f0701a1;
        public static final int check_voice_send_failed=0x7f070209;
        public static final int check_voice_send_loss=0x7f07020a;
        public static final int check_voice_send_success=0x7f070208;
        public static final int check_voice_tips=0x7f07020b;
        public static final int check_wakeup_onebody=0x7f07019f;
        public static final int chat_room=0x7f0701f0;

        public static final int coins_ali=0x7f0703d3;
        public static final int coins_exchange_failed=0x7f0703b8;
        public static final int coins_exchange_less=0x7f0703b6;
        public static final int coins_exchange_success=0x7f0703b7;
        public static final int coins_topup_custom=0x7f0703da;
        public static final int coins_topup_custom_name2=0x7f0703df;
        public static final int coins_wechat=0x7f0703d2;
        public static final int coins_withdrawal=0x7f0703d0;
        public static final int coins_withdrawal_custom_hint=0x7f0703e0;
        public static final int coins_withdrawal_empty=0x7f0703b9;
        public static final int coins_withdrawal_error=0x7f0703bb;
        public static final int coins_withdrawal_error1=0x7f0703bc;
        public static final int coins_withdrawal_error2=0x7f0703bd;
        public static final int coins_withdrawal_error3=0x7f0703be;
        public static final int coins_withdrawal_error4=0x7f0703bf;
        public static final int coins_withdrawal_error5=0x7f0703c0;
        public static final int coins_withdrawal_history=0x7f0703d1;
        public static final int coins_withdrawal_intro=0x7f0703e2;
        public static final int coins_withdrawal_more_tips=0x7f0703e3;
        public static final int coins_withdrawal_null_tips=0x7f0703e4;
        public static final int coins_withdrawal_success=0x7f0703ba;
        public static final int coins_withdrawal_zero_tips=0x7f0703e5;
        public static final int coll_emtpy_tips=0x7f07023b;
        public static final int collect=0x7f0700e9;
        public static final int collection=0x7f070190;
        public static final int collection2=0x7f070191;
        public static final int collection_cancel=0x7f0701b3;
        public static final int collection_cancel_failed=0x7f0701b5;
        public static final int collection_cancel_success=0x7f0701b4;
        public static final int collection_emtpy_tips=0x7f0701b2;
        public static final int collection_exist=0x7f070194;
        public static final int collection_failed=0x7f070193;
        public static final int collection_success=0x7f070192;
        public static final int comment_unread_timeout=0x7f0702e7;

        public static final int common_network_error=0x7f0701b1;
        public static final int conn_time_out=0x7f070103;
        public static final int couple_activity_title=0x7f070395;
        public static final int couple_agree=0x7f070379;
        public static final int couple_agree_1017=0x7f070376;
        public static final int couple_agree_1018=0x7f070377;
        public static final int couple_agree_1022=0x7f070378;
        public static final int couple_before_bind=0x7f0703a9;
        public static final int couple_bind=0x7f070398;
        public static final int couple_bind_dialog=0x7f070399;
        public static final int couple_bind_tips1=0x7f07039a;
        public static final int couple_bind_tips2=0x7f07039b;
        public static final int couple_bind_tips3=0x7f07039c;
        public static final int couple_bind_tips4=0x7f07039d;
        public static final int couple_bind_tips5=0x7f07039e;
        public static final int couple_bind_tips6=0x7f07039f;
        public static final int couple_bottom_text=0x7f070394;
        public static final int couple_cancel_bind=0x7f0703a2;
        public static final int couple_cancel_bind_title=0x7f0703a3;
        public static final int couple_cancel_title=0x7f0703a1;
        public static final int couple_copy=0x7f070397;
        public static final int couple_dialog_content=0x7f070373;
        public static final int couple_disagree=0x7f07037a;
        public static final int couple_listen_title=0x7f0703a4;
        public static final int couple_notification_agree=0x7f070375;
        public static final int couple_notification_request=0x7f070374;
        public static final int couple_share_content=0x7f0703a6;
        public static final int couple_share_sina=0x7f0703a8;
        public static final int couple_share_title=0x7f0703a7;
        public static final int couple_upload_success=0x7f0703ac;
        public static final int couple_wait=0x7f0703a0;
        public static final int couple_weixin_title=0x7f0703a5;

        public static final int custom_collect=0x7f070134;

        public static final int custom_collect_toast=0x7f070132;
        public static final int custom_couple=0x7f070371;
        public static final int custom_couple_toast=0x7f070372;
        public static final int day=0x7f070135;
        public static final int day_concat=0x7f07013f;
        public static final int days=0x7f070136;
        public static final int default_label=0x7f07010f;
        public static final int default_txt=0x7f070235;

        public static final int delete=0x7f07012f;
        public static final int delete_alarm_btn=0x7f070243;

        public static final int diamond_from_coins=0x7f0703d5;
        public static final int diamond_from_money=0x7f0703d4;
        public static final int diamond_topup=0x7f0703cf;
        public static final int diamond_topup_custom_name=0x7f0703de;
        public static final int diamond_topup_null_tips=0x7f0703e6;
        public static final int diamond_topup_zero_tips=0x7f0703e7;

        public static final int display_big_img=0x7f07026a;
        public static final int done=0x7f07012e;

        public static final int douban=0x7f07028d;
        public static final int down_refresh=0x7f0701f7;
        public static final int dropbox=0x7f070296;

        public static final int edit=0x7f070123;
        public static final int edit_impress=0x7f07036c;
        public static final int edit_signature=0x7f070240;
        public static final int edit_text_too_long=0x7f070329;
        public static final int editor_information=0x7f070234;
        public static final int email=0x7f070288;
        public static final int empty_content_toast=0x7f0700c5;
        public static final int error_content_toast=0x7f0700c6;
        public static final int error_no_sdcard=0x7f0700f3;
        public static final int error_state_record=0x7f0700f4;
        public static final int error_unknown=0x7f0700f5;
        public static final int evernote=0x7f07028f;
        public static final int every_day=0x7f07013b;
        public static final int expire_unread_count=0x7f0702cc;
        public static final int external_storage_not_exist=0x7f070206;

        public static final int facebook=0x7f070144;
        public static final int facebook_friends=0x7f0700c2;
        public static final int facebookmessenger=0x7f0702a8;
        public static final int fans=0x7f0700bb;
        public static final int features=0x7f0700ab;
        public static final int female=0x7f0700e6;
        public static final int festival_alarm_title=0x7f07025b;
        public static final int festival_share_txt=0x7f070250;
        public static final int festival_share_wechat_txt=0x7f070251;
        public static final int find_boutique_title=0x7f0703f4;
        public static final int find_couple_title=0x7f070393;
        public static final int find_friends=0x7f0700bf;
        public static final int find_lottery_title=0x7f0703f3;
        public static final int first_cancel_follow=0x7f07021c;
        public static final int first_default_txt=0x7f0701df;

        public static final int first_nicknm_modified=0x7f07021b;
        public static final int flickr=0x7f070294;
        public static final int flush_failed=0x7f0701ff;
        public static final int follow=0x7f0700b9;
        public static final int follow_cancel_fail=0x7f07022e;
        public static final int follow_cancel_success=0x7f07022d;
        public static final int follow_her_fail=0x7f070230;
        public static final int follow_her_success=0x7f07022f;
        public static final int follow_success=0x7f07022c;

        public static final int foursquare=0x7f070292;
        public static final int friday=0x7f07018d;
        public static final int friend=0x7f0700ba;
        public static final int friends=0x7f0700ea;
        public static final int friends_first=0x7f0700e7;
        public static final int from_update=0x7f0701fa;
        public static final int future_record=0x7f07038d;
        public static final int future_record2=0x7f07038e;
        public static final int future_share_content=0x7f07038a;
        public static final int future_share_sina=0x7f07038b;
        public static final int future_share_title=0x7f070389;
        public static final int future_title=0x7f070388;
        public static final int future_weixin_title=0x7f07038f;
        public static final int give_me_score=0x7f0700aa;
        public static final int goodnight_call=0x7f07011a;
        public static final int goodnight_call_title=0x7f0701e7;
        public static final int goodnight_conn_time_out=0x7f070228;
        public static final int goodnight_wakeup_ta=0x7f070227;
        public static final int google_plus=0x7f070184;
        public static final int google_plus_client_inavailable=0x7f070278;
        public static final int googleplus=0x7f070291;
        public static final int googleplus_friends=0x7f0700c3;
        public static final int gift_bean=0x7f07046f;
        public static final int gift_coin=0x7f070471;
        public static final int gift_diamond=0x7f070470;
        public static final int gift_not_receive=0x7f070472;
        public static final int gift_rank=0x7f07046e;
        public static final int gift_receive=0x7f07046c;

        public static final int gift_receive_item_name=0x7f07046d;
        public static final int gift_receive_tips=0x7f070473;
        public static final int gift_send_success=0x7f070474;
        public static final int guide_first_content=0x7f070093;
        public static final int guide_first_title=0x7f070092;
        public static final int guide_second_content=0x7f070095;
        public static final int guide_second_title=0x7f070094;
        public static final int guide_third_content=0x7f070097;
        public static final int guide_third_title=0x7f070096;
        public static final int guide_three_1=0x7f07024b;
        public static final int guide_three_2=0x7f07024c;
        public static final int guide_three_3=0x7f07024d;
        public static final int harassment=0x7f070217;
        public static final int hereby_agree=0x7f070263;
        public static final int hereby_agree_click=0x7f070264;
        public static final int highest_volume_suggested=0x7f0700e1;
        public static final int history=0x7f070124;
        public static final int home_zhao=0x7f070188;

        public static final int hour=0x7f070137;
        public static final int hours=0x7f070138;
        public static final int illegal_account=0x7f0700d9;
        public static final int illegal_account_prompt=0x7f0702fb;
        public static final int impress=0x7f070348;

        public static final int impress_add_fail=0x7f070356;
        public static final int impress_edit_hint=0x7f07034d;
        public static final int impress_edit_limit1=0x7f07034e;
        public static final int impress_edit_limit2=0x7f07034f;
        public static final int impress_empty=0x7f07034a;
        public static final int impress_show=0x7f070349;
        public static final int impress_toast=0x7f07034b;
        public static final int impress_wakeme=0x7f07034c;
        public static final int indecent_content=0x7f0700f1;
        public static final int indiana_add_shopping=0x7f0703fb;
        public static final int indiana_header_txt1=0x7f07044b;
        public static final int indiana_header_txt2=0x7f07044c;
        public static final int indiana_header_txt3=0x7f07044d;
        public static final int indiana_header_txt4=0x7f07044e;
        public static final int indiana_progress=0x7f0703fc;
        public static final int indiana_type1=0x7f0703fd;
        public static final int indiana_type2=0x7f0703fe;
        public static final int indiana_type3=0x7f0703ff;
        public static final int indiana_type4=0x7f070400;
        public static final int information1=0x7f0700f8;
        public static final int information2=0x7f0700f9;
        public static final int information3=0x7f0700fa;
        public static final int input_id=0x7f0700bc;

        public static final int instagram=0x7f070298;
        public static final int instagram_client_inavailable=0x7f07027b;
        public static final int instapager_email_or_password_incorrect=0x7f0702a7;
        public static final int instapager_login_html=0x7f070091;
        public static final int instapaper=0x7f0702a2;
        public static final int instapaper_email=0x7f0702a3;
        public static final int instapaper_login=0x7f0702a5;
        public static final int instapaper_logining=0x7f0702a6;
        public static final int instapaper_pwd=0x7f0702a4;
        public static final int is_binding=0x7f07014a;
        public static final int is_not_binding=0x7f07014b;

        public static final int is_quit=0x7f070098;
        public static final int is_unbind=0x7f07009c;
        public static final int jijiang_x_sleep=0x7f0701fe;
        public static final int jijiang_zero_sleep=0x7f0701fc;
        public static final int kaixin=0x7f070287;
        public static final int kakaostory=0x7f07029d;
        public static final int kakaostory_client_inavailable=0x7f07027f;
        public static final int kakaotalk=0x7f07029c;
        public static final int kakaotalk_client_inavailable=0x7f07027e;
    }

    public static final class style {
        public static final int AppBaseTheme=0x7f090002;

        public static final int AppTheme=0x7f090000;
        public static final int CommonDialog=0x7f090001;

        public static final int GuideTheme=0x7f090003;
        public static final int MyDialog=0x7f090005;
        public static final int OnedayShareStyle=0x7f090008;
        public static final int check_transparent=0x7f090007;
        public static final int onedaySubjectStyle=0x7f090009;
        public static final int popActivityStyle=0x7f09000a;
        public static final int popSendGiftStyle=0x7f09000b;

        public static final int popwindow_anim_style=0x7f090004;
        public static final int progressStyle=0x7f09000c;
        public static final int transparentFrameWindowStyle=0x7f090006;

    }


    public static final class styleable {

        public static final int[] SlidingMenu={
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d
        };
        public static final int SlidingMenu_behindOffset=3;

        public static final int SlidingMenu_behindScrollScale=5;
        public static final int SlidingMenu_behindWidth=4;
        public static final int SlidingMenu_fadeDegree=11;
        public static final int SlidingMenu_fadeEnabled=10;
        public static final int SlidingMenu_mode=0;
        public static final int SlidingMenu_selectorDrawable=13;
        public static final int SlidingMenu_selectorEnabled=12;

        public static final int SlidingMenu_shadowDrawable=8;
        public static final int SlidingMenu_shadowWidth=9;
        public static final int SlidingMenu_touchModeAbove=6;
        public static final int SlidingMenu_touchModeBehind=7;
        public static final int SlidingMenu_viewAbove=1;
        public static final int SlidingMenu_viewBehind=2;
        public static final int[] WheelView={
                0x7f01000e
        };
        public static final int WheelView_textsize=0;
        public static final int[] PlayView={
                0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
        };
        public static final int PlayView_Inside_Interval=5;

        public static final int PlayView_Paint_Color=4;
        public static final int PlayView_Paint_Width=3;
        public static final int PlayView_currentprogress=1;
        public static final int PlayView_duration=0;
        public static final int PlayView_fill=2;
        public static final int[] TimeCircleView={
                0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
        };
        public static final int TimeCircleView_Radius=3;
        public static final int TimeCircleView_disablecolor=2;
        public static final int TimeCircleView_enablecolor=1;
        public static final int TimeCircleView_gaps=4;
        public static final int TimeCircleView_num=0;
        public static final int[] RoundImageView={
                0x7f01001e, 0x7f01001f
        };
        public static final int RoundImageView_roundHeight=1;
        public static final int RoundImageView_roundWidth=0;
        public static final int[] CircularImage={
                0x7f01001a, 0x7f01001b
        };
        public static final int CircularImage_border_color=1;
        public static final int CircularImage_border_width=0;
        public static final int[] NumberPicker={
                0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029
        };
        public static final int NumberPicker_isEnable=9;
        public static final int NumberPicker_itemNumber=5;
        public static final int NumberPicker_lineColor=6;
        public static final int NumberPicker_maskHight=7;
        public static final int NumberPicker_noEmpty=8;
        public static final int NumberPicker_normalTextColor=0;
        public static final int NumberPicker_normalTextSize=1;
        public static final int NumberPicker_selecredTextColor=2;
        public static final int NumberPicker_selecredTextSize=3;
        public static final int NumberPicker_unitHight=4;
    }


}
