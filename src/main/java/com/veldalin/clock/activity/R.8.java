package com.veldalin.clock.activity;

public final class R {
    public static final class anim {
        public static final int cloud_bottom_move_right=0x7f040000;
        public static final int cloud_top_move_right=0x7f040001;
        public static final int finish_zoom_in=0x7f040002;
        public static final int finish_zoom_out=0x7f040003;
        public static final int image_preview_exit=0x7f040004;
        public static final int image_preview_in=0x7f040005;
        public static final int image_preview_out=0x7f040006;
        public static final int move_left=0x7f040007;
        public static final int move_right=0x7f040008;
        public static final int myanimation_simple=0x7f040009;
        public static final int oneday_voice_sign_anim=0x7f04000a;
        public static final int person_voice_anim=0x7f04000b;
        public static final int playing_received=0x7f04000c;
        public static final int playing_send=0x7f04000d;
        public static final int popup_close = 0x7f04000e;
        public static final int popup_show = 0x7f04000f;
        public static final int praise_anim=0x7f040010;
        public static final int progress_anim=0x7f040011;
        public static final int start_zoom_in=0x7f040012;
        public static final int start_zoom_out=0x7f040013;
        public static final int umeng_fb_slide_in_from_left=0x7f040014;
        public static final int umeng_fb_slide_in_from_right=0x7f040015;
        public static final int umeng_fb_slide_out_from_left=0x7f040016;
        public static final int umeng_fb_slide_out_from_right=0x7f040017;
        public static final int voice_send=0x7f040018;
        public static final int voice_sign_anim=0x7f040019;
    }
    public static final class array {
        public static final int alarm_set=0x7f06001a;
        public static final int alarm_set_custom=0x7f06001b;
        public static final int alarm_set_game=0x7f06001c;
        public static final int alarm_set_qixi=0x7f06001d;
        public static final int lottery_broadcast_set=0x7f060021;

        public static final int main_weeks=0x7f06001f;
        public static final int set_alarm_weeks=0x7f060020;

        public static final int smssdk_country_group_a=0x7f060000;

        public static final int smssdk_country_group_b=0x7f060001;

        public static final int smssdk_country_group_c=0x7f060002;

        public static final int smssdk_country_group_d=0x7f060003;

        public static final int smssdk_country_group_e=0x7f060004;

        public static final int smssdk_country_group_f=0x7f060005;

        public static final int smssdk_country_group_g=0x7f060006;

        public static final int smssdk_country_group_h=0x7f060007;

        public static final int smssdk_country_group_i=0x7f060008;

        public static final int smssdk_country_group_j=0x7f060009;

        public static final int smssdk_country_group_k=0x7f06000a;

        public static final int smssdk_country_group_l=0x7f06000b;

        public static final int smssdk_country_group_m=0x7f06000c;

        public static final int smssdk_country_group_n=0x7f06000d;

        public static final int smssdk_country_group_o=0x7f06000e;

        public static final int smssdk_country_group_p=0x7f06000f;

        public static final int smssdk_country_group_q=0x7f060010;

        public static final int smssdk_country_group_r=0x7f060011;

        public static final int smssdk_country_group_s=0x7f060012;

        public static final int smssdk_country_group_t=0x7f060013;

        public static final int smssdk_country_group_u=0x7f060014;

        public static final int smssdk_country_group_v=0x7f060015;

        public static final int smssdk_country_group_w=0x7f060016;

        public static final int smssdk_country_group_x=0x7f060017;

        public static final int smssdk_country_group_y=0x7f060018;

        public static final int smssdk_country_group_z=0x7f060019;

        public static final int weeks=0x7f06001e;
    }
    public static final class attr {
        public static final int Inside_Interval=0x7f010014;

        public static final int Paint_Color=0x7f010013;

        public static final int Paint_Width=0x7f010012;

        public static final int Radius=0x7f010018;


        public static final int behindOffset=0x7f010003;
        public static final int behindScrollScale=0x7f010005;
        public static final int behindWidth=0x7f010004;

        public static final int borderRadius=0x7f01001c;

        public static final int border_color=0x7f01001b;

        public static final int border_width=0x7f01001a;




        public static final int currentprogress=0x7f010010;


        public static final int disablecolor=0x7f010017;

        public static final int duration=0x7f01000f;
        public static final int enablecolor=0x7f010016;


        public static final int fadeDegree=0x7f01000b;
        public static final int fadeEnabled=0x7f01000a;
        public static final int fill=0x7f010011;




        public static final int gaps=0x7f010019;


        public static final int isEnable=0x7f010029;

        public static final int itemNumber=0x7f010025;

        public static final int lineColor=0x7f010026;
        public static final int maskHight=0x7f010027;

        public static final int mode=0x7f010000;
        public static final int noEmpty=0x7f010028;

        public static final int normalTextColor=0x7f010020;

        public static final int normalTextSize=0x7f010021;

        public static final int num=0x7f010015;


        public static final int roundHeight=0x7f01001f;

        public static final int roundWidth=0x7f01001e;

        public static final int selecredTextColor=0x7f010022;

        public static final int selecredTextSize=0x7f010023;

        public static final int selectorDrawable=0x7f01000d;
        public static final int selectorEnabled=0x7f01000c;

        public static final int shadowDrawable=0x7f010008;
        public static final int shadowWidth=0x7f010009;

        public static final int textsize=0x7f01000e;

        public static final int touchModeAbove=0x7f010006;
        public static final int touchModeBehind=0x7f010007;

        public static final int type=0x7f01001d;

        public static final int unitHight=0x7f010024;

        public static final int viewAbove=0x7f010001;
        public static final int viewBehind=0x7f010002;
    }
    public static final class color {
        public static final int activity_bg_color=0x7f0800f0;
        public static final int alert_mydialog_ok_normal=0x7f0800ed;
        public static final int aliceblue=0x7f08004f;
        public static final int antiquewhite=0x7f080045;
        public static final int aqua=0x7f0800a5;
        public static final int aquamarine=0x7f080086;
        public static final int azure=0x7f08004d;
        public static final int beige=0x7f08004a;
        public static final int bisque=0x7f080030;
        public static final int black=0x7f0800b4;
        public static final int black_trans_30=0x7f080022;
        public static final int blanchedalmond=0x7f08002e;
        public static final int blue=0x7f0800b0;
        public static final int blueviolet=0x7f08007e;
        public static final int brown=0x7f080073;
        public static final int burlywood=0x7f080057;
        public static final int button_text=0x7f08000c;
        public static final int cadetblue=0x7f080094;
        public static final int caolv=0x7f08001f;
        public static final int chartreuse=0x7f080087;
        public static final int chocolate=0x7f080062;
        public static final int coffee=0x7f08001e;

        public static final int coins_topup_unselect=0x7f0800fa;
        public static final int comment_title_bg=0x7f080017;
        public static final int common_black=0x7f08000e;
        public static final int common_blue=0x7f080014;
        public static final int common_brown=0x7f080011;
        public static final int common_gray=0x7f080010;
        public static final int common_hoar=0x7f08000f;
        public static final int common_orange=0x7f080013;
        public static final int common_red=0x7f080012;
        public static final int common_transparent=0x7f08001d;
        public static final int common_white=0x7f08000d;
        public static final int coral=0x7f08003a;
        public static final int cornflowerblue=0x7f080093;
        public static final int cornsilk=0x7f08002a;
        public static final int crimson=0x7f08005a;
        public static final int custom_collect_alarm=0x7f0800fd;
        public static final int cyan=0x7f0800a6;
        public static final int dark_slate_gray=0x7f0800bd;
        public static final int darkblue=0x7f0800b2;
        public static final int darkcyan=0x7f0800ac;
        public static final int darkgoldenrod=0x7f08006a;
        public static final int darkgray=0x7f080071;
        public static final int darkgreen=0x7f0800af;
        public static final int darkgrey=0x7f080072;
        public static final int darkkhaki=0x7f080067;
        public static final int darkmagenta=0x7f08007c;
        public static final int darkolivegreen=0x7f080095;
        public static final int darkorange=0x7f080039;
        public static final int darkorchid=0x7f080075;
        public static final int darkred=0x7f08007d;
        public static final int darksalmon=0x7f080054;
        public static final int darkseagreen=0x7f08007a;
        public static final int darkslateblue=0x7f080098;
        public static final int darkslategray=0x7f08009e;
        public static final int darkslategrey=0x7f08009f;
        public static final int darkturquoise=0x7f0800aa;
        public static final int darkviolet=0x7f080077;
        public static final int deeppink=0x7f08003e;
        public static final int deepskyblue=0x7f0800ab;
        public static final int delete_alarm_normal=0x7f0800e1;
        public static final int dimgray=0x7f080090;
        public static final int dimgrey=0x7f080091;
        public static final int divide_coins_select=0x7f0800ce;
        public static final int divide_personinfo=0x7f0800cc;
        public static final int divide_setting=0x7f0800cd;
        public static final int divide_wakeup=0x7f0800cb;
        public static final int dodgerblue=0x7f0800a3;
        public static final int dreamtext=0x7f0800c3;
        public static final int firebrick=0x7f08006b;
        public static final int floralwhite=0x7f080028;
        public static final int forestgreen=0x7f0800a1;
        public static final int fuchsia=0x7f08003f;
        public static final int gainsboro=0x7f080059;
        public static final int ghostwhite=0x7f080047;
        public static final int gold=0x7f080034;
        public static final int goldenrod=0x7f08005c;
        public static final int goodnight_top_text=0x7f0800d2;
        public static final int gray=0x7f080081;
        public static final int gray_1=0x7f0800bf;
        public static final int gray_2=0x7f0800be;
        public static final int green=0x7f0800ae;
        public static final int greenyellow=0x7f08006f;
        public static final int grey=0x7f080082;
        public static final int guide_three=0x7f0800e4;
        public static final int highlight=0x7f080016;
        public static final int honeydew=0x7f08004e;
        public static final int hotpink=0x7f08003b;
        public static final int huabi=0x7f0800c2;
        public static final int impress_edit_limit_num=0x7f0800f7;
        public static final int impress_first=0x7f0800f3;
        public static final int impress_normal=0x7f0800f6;
        public static final int impress_second=0x7f0800f4;
        public static final int impress_third=0x7f0800f5;
        public static final int impress_tips=0x7f0800f9;
        public static final int indianred=0x7f080064;
        public static final int indigo=0x7f080096;
        public static final int ivory=0x7f080024;
        public static final int khaki=0x7f080050;
        public static final int lavender=0x7f080055;
        public static final int lavenderblush=0x7f08002c;
        public static final int lawngreen=0x7f080088;
        public static final int lemonchiffon=0x7f080029;
        public static final int lightblue=0x7f080070;
        public static final int lightcoral=0x7f080051;
        public static final int lightcyan=0x7f080056;
        public static final int lightgoldenrodyellow=0x7f080043;
        public static final int lightgray=0x7f08005f;
        public static final int lightgreen=0x7f080079;
        public static final int lightgrey=0x7f080060;
        public static final int lightpink=0x7f080036;
        public static final int lightsalmon=0x7f080038;
        public static final int lightseagreen=0x7f0800a2;
        public static final int lightskyblue=0x7f08007f;
        public static final int lightslategray=0x7f08008a;
        public static final int lightslategrey=0x7f08008b;
        public static final int lightsteelblue=0x7f08006d;
        public static final int lightyellow=0x7f080025;
        public static final int lime=0x7f0800a8;
        public static final int limegreen=0x7f08009d;
        public static final int linen=0x7f080044;
        public static final int linktext=0x7f08001c;
        public static final int list_bg_pressed=0x7f0800e2;
        public static final int list_bgcolor=0x7f0800b5;
        public static final int listitem_dark_bg=0x7f08001a;
        public static final int listitem_light_bg=0x7f08001b;
        public static final int lottery_congratulation_bg=0x7f0800fc;
        public static final int lottery_indiana_divide_normal=0x7f0800fb;
        public static final int magenta=0x7f080040;
        public static final int main_top_line=0x7f0800d0;
        public static final int main_ui_which_day=0x7f0800e5;
        public static final int maroon=0x7f080085;
        public static final int mediumaquamarine=0x7f080092;
        public static final int mediumblue=0x7f0800b1;
        public static final int mediumorchid=0x7f080069;
        public static final int mediumpurple=0x7f080078;
        public static final int mediumseagreen=0x7f08009c;
        public static final int mediumslateblue=0x7f080089;
        public static final int mediumspringgreen=0x7f0800a9;
        public static final int mediumturquoise=0x7f080097;
        public static final int mediumvioletred=0x7f080065;
        public static final int midnightblue=0x7f0800a4;
        public static final int mintcream=0x7f080048;
        public static final int mistyrose=0x7f08002f;
        public static final int moccasin=0x7f080031;
        public static final int mode_custorm=0x7f0800c5;
        public static final int navajowhite=0x7f080032;
        public static final int navy=0x7f0800b3;
        public static final int next_btn_normal=0x7f080009;
        public static final int oldlace=0x7f080042;
        public static final int olive=0x7f080083;
        public static final int olivedrab=0x7f08008e;
        public static final int oneday_comment_more_normal=0x7f0800ea;
        public static final int oneday_comment_more_pressed=0x7f0800eb;
        public static final int oneday_comment_name=0x7f0800e9;
        public static final int oneday_square_friend_title=0x7f0800ec;
        public static final int oneday_square_head_pressed=0x7f0800f8;
        public static final int oneday_subject=0x7f0800f1;
        public static final int oneday_subject_click=0x7f0800f2;
        public static final int oneday_subject_transparent=0x7f0800ef;
        public static final int oneday_txt_gray=0x7f0800e8;
        public static final int orange=0x7f080037;
        public static final int orangered=0x7f08003d;
        public static final int orchid=0x7f08005d;
        public static final int palegoldenrod=0x7f080052;
        public static final int palegreen=0x7f080076;
        public static final int paleturquoise=0x7f08006e;
        public static final int palevioletred=0x7f08005b;
        public static final int papayawhip=0x7f08002d;
        public static final int peachpuff=0x7f080033;
        public static final int peru=0x7f080063;
        public static final int pink=0x7f080035;
        public static final int plum=0x7f080058;
        public static final int powderblue=0x7f08006c;
        public static final int price=0x7f080015;
        public static final int private_letter_bg=0x7f0800d3;
        public static final int private_letter_last_msg=0x7f0800d4;
        public static final int prompt_txt_shadow_color=0x7f0800c9;
        public static final int purple=0x7f080084;
        public static final int qixi_next=0x7f0800d1;
        public static final int radius_text=0x7f080018;
        public static final int recodboxing_bg=0x7f0800b9;
        public static final int record_progress=0x7f0800da;
        public static final int red=0x7f080041;
        public static final int right_text=0x7f0800cf;
        public static final int rosybrown=0x7f080068;
        public static final int royalblue=0x7f08009a;
        public static final int saddlebrown=0x7f08007b;
        public static final int salmon=0x7f080046;
        public static final int sandybrown=0x7f08004c;
        public static final int seaShell=0x7f08002b;
        public static final int seagreen=0x7f0800a0;
        public static final int separate_line=0x7f080019;
        public static final int setalarmcolor_bg=0x7f0800b8;
        public static final int setalarmcolor_blue=0x7f0800b7;
        public static final int setalarmcolor_gray=0x7f0800b6;
        public static final int setting_list_bg=0x7f0800ee;
        public static final int setting_pressed_end=0x7f0800bb;
        public static final int setting_pressed_start=0x7f0800bc;
        public static final int sexcolor_s=0x7f0800ba;
        public static final int share_grid_text=0x7f080023;
        public static final int sienna=0x7f080074;
        public static final int signtext=0x7f0800c4;
        public static final int silver=0x7f080066;
        public static final int skyblue=0x7f080080;
        public static final int slateblue=0x7f08008f;
        public static final int slategray=0x7f08008c;
        public static final int slategrey=0x7f08008d;
        public static final int smssdk_black=0x7f080007;

        public static final int smssdk_gray=0x7f080008;

        public static final int smssdk_gray_press=0x7f080001;

        public static final int smssdk_lv_item_divider=0x7f080006;

        public static final int smssdk_lv_item_selector=0x7f080005;

        public static final int smssdk_lv_title_color=0x7f080004;

        public static final int smssdk_lv_tv_color=0x7f080003;

        public static final int smssdk_transparent=0x7f080002;

        public static final int smssdk_white=0x7f080000;
        public static final int snow=0x7f080027;
        public static final int springgreen=0x7f0800a7;
        public static final int steelblue=0x7f080099;
        public static final int submit_normal=0x7f0800d8;
        public static final int submit_pressed=0x7f0800d9;
        public static final int tan=0x7f080061;
        public static final int teal=0x7f0800ad;
        public static final int thistle=0x7f08005e;
        public static final int tomato=0x7f08003c;
        public static final int topbar_alarm_bg=0x7f0800d7;
        public static final int topbar_bg=0x7f0800d6;
        public static final int topbar_divide_bg=0x7f0800d5;
        public static final int topbar_title=0x7f0800db;
        public static final int topbar_title_trans=0x7f0800e0;
        public static final int topbg=0x7f0800c0;
        public static final int touming1=0x7f0800c1;
        public static final int translucent_background=0x7f08000b;
        public static final int transparent_check_bg=0x7f0800e3;
        public static final int turquoise=0x7f08009b;
        public static final int txt_blue=0x7f0800dc;
        public static final int txt_blue_transparent=0x7f0800dd;
        public static final int txt_gray=0x7f0800de;
        public static final int txt_main_gray=0x7f0800df;
        public static final int umeng_fb_color_btn_normal=0x7f0800c7;
        public static final int umeng_fb_color_btn_pressed=0x7f0800c6;
        public static final int umeng_fb_conversation_bg=0x7f0800e7;
        public static final int userregister_righttext=0x7f0800c8;
        public static final int violet=0x7f080053;
        public static final int wakeup_count_bg=0x7f0800e6;
        public static final int wave=0x7f0800ca;
        public static final int wheat=0x7f08004b;
        public static final int white=0x7f08000a;
        public static final int white_trans_30=0x7f080021;
        public static final int whitesmoke=0x7f080049;
        public static final int xiaohui=0x7f080020;
        public static final int yellow=0x7f080026;
    }
    public static final class dimen {
        public static final int QQtop=0x7f0a0008;
        public static final int aboutbottom=0x7f0a0009;

        public static final int alarm_boutique_detail_praise_height=0x7f0a0040;
        public static final int alarm_boutique_detail_praise_width=0x7f0a003f;
        public static final int alarm_boutique_praise_height=0x7f0a003e;
        public static final int alarm_boutique_praise_width=0x7f0a003d;

        public static final int alarm_title_width=0x7f0a002f;
        public static final int banner_height=0x7f0a0043;
        public static final int cloud_1_top=0x7f0a002b;
        public static final int cloud_2_top=0x7f0a002c;

        public static final int divide_one_px=0x7f0a0022;
        public static final int divide_three_px=0x7f0a0024;
        public static final int divide_two_px=0x7f0a0023;

        public static final int dreamtextbottom=0x7f0a0010;
        public static final int dreamtextsize=0x7f0a0011;
        public static final int dreamuserinfotop=0x7f0a000f;

        public static final int firstrecordtexttop=0x7f0a0013;
        public static final int firstrecordtop=0x7f0a0012;
        public static final int fullscreen_time_top=0x7f0a0028;
        public static final int fullscreen_week_top=0x7f0a0029;

        public static final int goodnight_img1_paddinright=0x7f0a001e;
        public static final int goodnight_img_paddingright=0x7f0a001a;
        public static final int goodnight_refresh_paddingtop=0x7f0a001c;
        public static final int goodnight_text1_paddingtop=0x7f0a001b;
        public static final int goodnight_text4_paddingtop=0x7f0a001d;

        public static final int guide03_introslider_top=0x7f0a0021;
        public static final int guide03_tu=0x7f0a0020;
        public static final int guide_introslider_top=0x7f0a001f;
        public static final int guidedreamtop=0x7f0a0014;
        public static final int guidwetchat=0x7f0a0017;
        public static final int impress_text_size=0x7f0a0042;

        public static final int login_logo_top=0x7f0a002d;

        public static final int login_more_top=0x7f0a002a;

        public static final int login_name_top=0x7f0a002e;
        public static final int main_listview_head=0x7f0a0025;
        public static final int maintexttop=0x7f0a0007;
        public static final int maintop=0x7f0a0005;
        public static final int mainuserhead=0x7f0a0006;
        public static final int margin_left=0x7f0a0026;
        public static final int margin_right=0x7f0a0027;

        public static final int marringtop=0x7f0a000c;
        public static final int miuibtn=0x7f0a000e;

        public static final int oneday_detail_praise_height=0x7f0a003a;
        public static final int oneday_detail_praise_width=0x7f0a0039;
        public static final int oneday_list_margin_left=0x7f0a0032;
        public static final int oneday_list_margin_right=0x7f0a0033;
        public static final int oneday_message_praise_height=0x7f0a003c;
        public static final int oneday_message_praise_width=0x7f0a003b;
        public static final int oneday_nickname_maxwidth=0x7f0a0037;
        public static final int oneday_nickname_maxwidth_less=0x7f0a0038;

        public static final int oneday_praise_layout_height1=0x7f0a0034;
        public static final int oneday_praise_layout_height2=0x7f0a0035;
        public static final int oneday_praise_layout_height3=0x7f0a0036;
        public static final int oneday_text_max_height=0x7f0a0041;
        public static final int paddingtop=0x7f0a000b;

        public static final int personsetuserheadtop=0x7f0a0015;
        public static final int play_checkbox_bottom=0x7f0a0018;
        public static final int qixi_margin_top=0x7f0a0019;

        public static final int setalarmtextsize=0x7f0a0004;

        public static final int sidebar_martop=0x7f0a0001;
        public static final int sidebar_radiogroup_martop=0x7f0a0002;

        public static final int sidebarw=0x7f0a0000;

        public static final int signature_id_width=0x7f0a0031;

        public static final int slidingmenu_offset=0x7f0a0016;

        public static final int tengxunbtn=0x7f0a000d;

        public static final int unreadmsg=0x7f0a000a;

        public static final int wakeup_title_width=0x7f0a0030;

        public static final int workupmepersonset=0x7f0a0003;
    }
    public static final class drawable {
        public static final int voice_sign_4=0x7f020424;
        public static final int wakeup_friend_btn_normal=0x7f020425;
        public static final int wakeup_friend_btn_pressed=0x7f020426;
        public static final int wakeup_gift1=0x7f020427;
        public static final int wakeup_gift2=0x7f020428;
        public static final int wakeup_me_recover_normal=0x7f020429;
        public static final int wakeup_me_recover_pressed=0x7f02042a;
        public static final int weakme_pause_normal=0x7f02042b;
        public static final int weakme_play_normal=0x7f02042c;
        public static final int wechat_icon=0x7f02042d;
        public static final int wechat_user=0x7f02042e;
        public static final int wechat_wakeup=0x7f02042f;
        public static final int wechat_wakeup_btn=0x7f020430;
        public static final int wechat_wakeup_btn_color=0x7f020431;
        public static final int wechat_wakeup_btn_normal=0x7f020432;
        public static final int wechat_wakeup_btn_pressed=0x7f020433;
        public static final int wheel_val=0x7f020434;
        public static final int white=0x7f020441;
        public static final int white_bg=0x7f020435;
        public static final int withdrawal_follow_wx_img1=0x7f020436;
        public static final int withdrawal_follow_wx_img2=0x7f020437;
        public static final int workme_btn_close=0x7f020438;
        public static final int workme_btn_play=0x7f020439;
        public static final int workme_btn_play_new2=0x7f02043a;
        public static final int xiaomi1=0x7f02043b;
        public static final int xiaomi2=0x7f02043c;
        public static final int yellow=0x7f020448;
        public static final int youhua_down=0x7f02043d;
        public static final int youhua_up=0x7f02043e;
    }
}
