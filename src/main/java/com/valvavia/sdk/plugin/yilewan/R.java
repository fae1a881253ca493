package com.valvavia.sdk.plugin.yilewan;

public final class R {
    public static final class anim {
        /** 从下往上弹出 */
        public static final int push_bottom_in = 2130968576;
        /** 从上往下隐藏 */
        public static final int push_bottom_out = 2130968577;
        public static final int slide_in = 2130968578;
        public static final int slide_out = 2130968579;
        public static final int window_in = 2130968580;
        public static final int window_out = 2130968581;

        public anim() {
        }
    }

    public static final class attr {
        public static final int pivBorderColor = 2130771968;
        public static final int pivBorderRadius = 2130771970;
        public static final int pivBorderWidth = 2130771969;
        public static final int pivPasswordColor = 2130771971;
        public static final int pivPasswordLength = 2130771974;
        public static final int pivPasswordRadius = 2130771973;
        public static final int pivPasswordWidth = 2130771972;

        public attr() {
        }
    }

    public static final class color {
        public static final int bg_color_gray = 2131034114;
        public static final int bg_sereenhot = 2131034141;
        public static final int bg_sereenhot_dark = 2131034140;
        public static final int blue_light = 2131034112;
        public static final int color_btn_normal = 2131034127;
        public static final int color_btn_other_pass_stroke = 2131034128;
        public static final int color_btn_problerm_normal = 2131034130;
        public static final int color_btn_problerm_stroke = 2131034131;
        public static final int color_dark = 2131034125;
        public static final int color_divider_line = 2131034138;
        public static final int color_font_btn_other_pass = 2131034129;
        public static final int color_font_btn_problerm = 2131034132;
        public static final int color_font_progress_msg = 2131034133;
        public static final int color_font_timer_progress_msg = 2131034134;
        public static final int color_font_tip = 2131034135;
        public static final int color_font_tip_warning = 2131034136;
        public static final int color_other_login = 2131034137;
        public static final int color_white = 2131034124;
        public static final int color_white_gray = 2131034126;
        public static final int curstomer_line_color = 2131034120;
        public static final int font_color_gray = 2131034115;
        public static final int font_color_white = 2131034116;
        public static final int hint_color = 2131034139;
        public static final int line_color = 2131034113;
        public static final int recharge_text_color = 2131034117;
        public static final int pay_center_line = 2131034118;
        public static final int product_price = 2131034119;
        public static final int question_pending_color = 2131034121;
        public static final int question_replied_color = 2131034122;
        /** 红点的颜色 */
        public static final int red_spots_color = 2131034123;

        public color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        /** 边距值 */
        public static final int activity_vertical_margin = 2131099649;
        public static final int backbtn = 2131099661;
        public static final int btn_height = 2131099655;
        public static final int btn_width = 2131099654;
        /** SDK对话框宽高 */
        public static final int dialog_height = 2131099660;
        public static final int dialog_width = 2131099659;
        public static final int dp10 = 2131099663;
        public static final int exit_ad_margin = 2131099677;
        public static final int exit_btn_height = 2131099671;
        public static final int exit_btn_marginleft = 2131099672;
        public static final int exit_btn_marginright = 2131099673;
        public static final int exit_btn_width = 2131099670;
        public static final int exit_close_height = 2131099675;
        public static final int exit_close_mleft = 2131099668;
        public static final int exit_close_width = 2131099674;
        public static final int exit_img_height = 2131099669;
        public static final int exit_margintop = 2131099676;
        public static final int exit_title_mleft = 2131099667;
        public static final int exit_wnd_width = 2131099666;
        public static final int float_height = 2131099665;
        public static final int float_width = 2131099664;
        /** 头部高度 */
        public static final int head_height = 2131099662;
        public static final int head_view_height = 2131099653;
        public static final int line_height = 2131099658;
        /** 图标大小 */
        public static final int other_login_ic_height = 2131099657;
        public static final int other_login_ic_width = 2131099656;
        public static final int view_margin = 2131099651;
        /** 填充边距 */
        public static final int view_padding = 2131099650;
        public static final int window_width = 2131099652;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_dialog_window = 2130837504;
        public static final int bg_exit_head = 2130837505;
        public static final int bg_html_view_back_btn = 2130837506;
        public static final int bg_login_head = 2130837507;
        public static final int bg_question_list_item = 2130837508;
        public static final int bg_spiner_normal = 2130837509;
        public static final int bg_toast = 2130837510;
        /** 按钮背景 */
        public static final int btn_01 = 2130837511;
        /** 按钮正常背景色 */
        public static final int btn_normal = 2130837512;
        public static final int btn_normal_with_stroke = 2130837513;
        public static final int btn_old_account = 2130837514;
        public static final int btn_other_pass_with_stroke = 2130837515;
        public static final int btn_problerm = 2130837516;
        public static final int btn_problerm_with_stroke = 2130837517;
        public static final int check_normal = 2130837518;
        public static final int check_selected = 2130837519;
        public static final int closebtn = 2130837520;
        /** 头像默认图标 */
        public static final int default_head = 2130837521;
        /** 对话框的头部 */
        public static final int dialoghead = 2130837522;
        public static final int dir_choose = 2130837523;
        /** 右箭头 */
        public static final int ic_arrow_right = 2130837524;
        public static final int ic_back = 2130837525;
        public static final int ic_close = 2130837526;
        /** 当前APP使用的ICON图标 */
        public static final int ic_launcher = 2130837527;
        public static final int ic_qq = 2130837528;
        public static final int ic_trangle = 2130837529;
        public static final int ic_weibo = 2130837530;
        public static final int ic_weixin = 2130837531;
        public static final int icon_addimg = 2130837532;
        public static final int icon_alipay = 2130837533;
        public static final int icon_arrows01 = 2130837534;
        public static final int icon_arrows02 = 2130837535;
        public static final int icon_back = 2130837536;
        public static final int icon_cardpay = 2130837537;
        public static final int icon_chose = 2130837538;
        public static final int icon_common_question = 2130837539;
        public static final int icon_eye = 2130837540;
        public static final int icon_eye_light = 2130837541;
        public static final int icon_faq = 2130837542;
        public static final int icon_faq_red = 2130837543;
        /** 客服图标 */
        public static final int icon_kefu = 2130837544;
        public static final int icon_more = 2130837545;
        public static final int icon_phonepay = 2130837546;
        public static final int icon_qqservice = 2130837547;
        public static final int icon_question = 2130837548;
        public static final int icon_servicebtn = 2130837549;
        public static final int icon_submitbtn = 2130837550;
        /** UC图标 */
        public static final int icon_uc = 2130837551;
        public static final int icon_unchose = 2130837552;
        public static final int icon_weixinpay = 2130837553;
        public static final int loading = 2130837554;
        public static final int paybtn = 2130837555;
        public static final int pic_dir = 2130837556;
        public static final int picture_unselected = 2130837557;
        public static final int pictures_no = 2130837558;
        public static final int pictures_selected = 2130837559;
        public static final int progress_dialog = 2130837560;
        public static final int progress_dialog_bg = 2130837561;
        public static final int progress_pre = 2130837562;
        public static final int recharge_01 = 2130837563;
        public static final int recharge_02 = 2130837564;
        public static final int selector_checkbox = 2130837565;
        public static final int selector_expandable_listview = 2130837566;
        public static final int shape_button_bg = 2130837567;
        public static final int shape_button_blue = 2130837568;
        public static final int shape_button_cancle = 2130837569;
        public static final int shape_button_close = 2130837570;
        public static final int shape_question_bg = 2130837571;
        public static final int shape_recharge_button = 2130837572;
        /** 红点背景 */
        public static final int shape_red_spots_bg = 2130837573;
        public static final int shape_screenhot_wihte_stroke_bg = 2130837574;
        /** 通用进度条样式 */
        public static final int style_common_processbar = 2130837575;
        public static final int web_progress_bg = 2130837576;

        public drawable() {
        }
    }

    public static final class id {
        public static final int accountlayout = 2131296334;
        public static final int add_image = 2131296550;
        public static final int addimg_one = 2131296616;
        public static final int adimg = 2131296348;
        public static final int advice_button = 2131296343;
        public static final int agree_report = 2131296508;
        /** 支付宝布局 */
        public static final int ali_layout = 2131296390;
        public static final int ali_layout_rc = 2131296451;
        /** 支付宝图标 */
        public static final int aliimg = 2131296391;
        public static final int aliimg_rc = 2131296452;
        /** 支付宝充值渠道说明文本 */
        public static final int aliinfo = 2131296392;
        public static final int aliinfo_rc = 2131296453;
        public static final int aliselect = 2131296393;
        public static final int aliselect_rc = 2131296454;
        public static final int answer_input_edittext = 2131296297;
        public static final int answer_line = 2131296535;
        public static final int argee_report = 2131296524;
        public static final int arrow = 2131296534;
        public static final int arrow_image = 2131296498;
        /** 标题栏返回按钮 */
        public static final int back = 2131296259;
        public static final int backbtn = 2131296316;
        public static final int balance_num = 2131296329;
        public static final int bind_phone = 2131296554;
        public static final int body = 2131296470;
        public static final int botton_line = 2131296485;
        public static final int cancelbtn = 2131296311;
        public static final int cancelbtn_input = 2131296340;
        public static final int cancle = 2131296523;
        public static final int card_layout = 2131296398;
        public static final int card_layout_rc = 2131296459;
        public static final int card_remark_two = 2131296425;
        public static final int cardimg = 2131296399;
        public static final int cardimg_rc = 2131296460;
        public static final int cardinfo = 2131296400;
        public static final int cardinfo_rc = 2131296461;
        public static final int cardnum = 2131296427;
        public static final int cardpaybtn = 2131296431;
        public static final int cardpwd = 2131296429;
        public static final int cardselect = 2131296401;
        public static final int cardselect_rc = 2131296462;
        public static final int chose_layout = 2131296410;
        public static final int chosebtn = 2131296412;
        public static final int choseinfo = 2131296411;
        public static final int clear_btn = 2131296501;
        /** 关闭按钮图标 */
        public static final int closebtn = 2131296347;
        public static final int code_bottom_line = 2131296291;
        public static final int code_input_edittext = 2131296290;
        /** 验证码标签 */
        public static final int code_input_lable = 2131296289;
        public static final int code_input_layout = 2131296287;
        /** 常用问题 */
        public static final int common_question = 2131296344;
        /** 常用问题列表 */
        public static final int common_question_list = 2131296314;
        public static final int confirm = 2131296332;
        /** 本次消费 */
        public static final int consume = 2131296330;
        public static final int contact_edittext = 2131296547;
        public static final int contact_name = 2131296492;
        public static final int contact_name_edittext = 2131296546;
        public static final int contact_textview = 2131296494;
        public static final int container = 2131296268;
        public static final int continue_use = 2131296555;
        public static final int curstomer_container = 2131296342;
        public static final int curstomer_reply_container = 2131296486;
        public static final int describe_l = 2131296594;
        public static final int describe_r = 2131296595;
        public static final int describe_sub = 2131296615;
        public static final int dlg_head_view = 2131296301;
        public static final int dosubmit = 2131296617;
        public static final int dy_head_view = 2131296279;
        public static final int e_balance = 2131296367;
        public static final int emptyTextView = 2131296319;
        public static final int empty_zone = 2131296277;
        public static final int exit_left_btn = 2131296349;
        /** 退出窗口右边的按钮 */
        public static final int exit_right_btn = 2131296350;
        public static final int eye_btn = 2131296474;
        public static final int forget_pw = 2131296539;
        public static final int game_name = 2131296489;
        public static final int gamename_l = 2131296582;
        public static final int gamename_r = 2131296583;
        public static final int get_auth_code = 2131296521;
        public static final int head = 2131296385;
        /** 头部布局 */
        public static final int head_bar = 2131296260;
        /** 头部返回的ID */
        public static final int head_iv_back = 2131296363;
        /** 头部中间部分 */
        public static final int head_tv_title = 2131296364;
        public static final int headinfo = 2131296317;
        /** 公共的加载webView界面 */
        public static final int html_webview = 2131296257;
        public static final int icon_head = 2131296365;
        public static final int icon_kefu = 2131296374;
        public static final int icon_uc = 2131296370;
        public static final int id_bottom_ly = 2131296265;
        public static final int id_choose_dir = 2131296266;
        public static final int id_dir_item_count = 2131296356;
        /** 文件夹的图片 */
        public static final int id_dir_item_image = 2131296354;
        /** 文件夹的名字 */
        public static final int id_dir_item_name = 2131296355;
        public static final int id_gridView = 2131296264;
        /** item的图片 */
        public static final int id_item_image = 2131296351;
        /** item的选择 */
        public static final int id_item_select = 2131296352;
        public static final int id_list_dir = 2131296353;
        /** 图片数量 */
        public static final int id_total_count = 2131296267;
        public static final int info = 2131296302;
        public static final int input_old_password = 2131296299;
        public static final int input_password = 2131296292;
        public static final int inputtip = 2131296338;
        public static final int item_id = 2131296276;
        public static final int item_name = 2131296275;
        public static final int iv_title_bar_back = 2131296261;
        public static final int kefu_container = 2131296373;
        public static final int lable_kefu = 2131296375;
        public static final int lable_uc = 2131296372;
        public static final int line = 2131296327;
        public static final int line0 = 2131296306;
        public static final int line1 = 2131296309;
        public static final int line2 = 2131296438;
        public static final int line3 = 2131296440;
        public static final int line_card_1 = 2131296428;
        public static final int line_card_2 = 2131296430;
        public static final int line_sub_v1 = 2131296606;
        public static final int line_sub_v2 = 2131296609;
        public static final int line_sub_v3 = 2131296612;
        public static final int line_sub_v4 = 2131296614;
        public static final int list = 2131296496;
        public static final int listview_foot_more = 2131296274;
        public static final int listview_foot_progress = 2131296273;
        public static final int login = 2131296507;
        public static final int login_account = 2131296536;
        public static final int login_join = 2131296357;
        public static final int login_join_quick = 2131296526;
        public static final int login_qq = 2131296361;
        public static final int login_user_other_account = 2131296537;
        public static final int login_weibo = 2131296362;
        public static final int login_weixin = 2131296360;
        public static final int mainlayout = 2131296386;
        public static final int merchandise = 2131296325;
        public static final int mine_layout = 2131296574;
        public static final int money = 2131296388;
        public static final int moneychose = 2131296415;
        public static final int moneychose_rc = 2131296441;
        public static final int more = 2131296407;
        public static final int more_layout = 2131296406;
        public static final int more_layout_rc = 2131296467;
        public static final int more_rc = 2131296468;
        public static final int my_question = 2131296345;
        public static final int my_question_listview = 2131296379;
        public static final int my_question_time = 2131296381;
        public static final int my_questiong_title = 2131296380;
        public static final int next_steup = 2131296294;
        public static final int nextbtn = 2131296336;
        public static final int normal = 2131296328;
        public static final int okbtn = 2131296312;
        public static final int old_account = 2131296525;
        public static final int order = 2131296387;
        public static final int other_login = 2131296359;
        public static final int p_message = 2131296473;
        public static final int p_timer = 2131296472;
        public static final int passwordInputView = 2131296339;
        public static final int password_input_lable = 2131296506;
        public static final int paybtn = 2131296408;
        public static final int paybtn_input = 2131296341;
        public static final int paylayout = 2131296324;
        public static final int pb = 2131296384;
        public static final int phone_bottom_line = 2131296513;
        public static final int phone_input_edittext = 2131296503;
        public static final int phone_input_lable = 2131296502;
        public static final int phone_input_layout = 2131296500;
        public static final int phone_input_value = 2131296512;
        public static final int phone_l = 2131296597;
        public static final int phone_layout = 2131296402;
        public static final int phone_layout_rc = 2131296463;
        public static final int phone_r = 2131296598;
        public static final int phone_sub_l = 2131296610;
        public static final int phone_sub_r = 2131296611;
        public static final int phoneimg = 2131296403;
        public static final int phoneimg_rc = 2131296464;
        public static final int phoneinfo = 2131296404;
        public static final int phoneinfo_rc = 2131296465;
        public static final int phoneselect = 2131296405;
        public static final int phoneselect_rc = 2131296466;
        public static final int popup_window_listview = 2131296278;
        public static final int price = 2131296326;
        public static final int process = 2131296333;
        public static final int progress = 2131296471;
        public static final int progressBar = 2131296258;
        public static final int progress_bar = 2131296618;
        public static final int progress_view = 2131296315;
        public static final int pw_bottom_line = 2131296514;
        public static final int pw_clear_btn = 2131296505;
        public static final int pw_input_edittext = 2131296475;
        public static final int pw_input_layout = 2131296504;
        public static final int pwdfirst = 2131296307;
        public static final int pwdinputlayout = 2131296337;
        public static final int pwdsecond = 2131296310;
        public static final int qrimg = 2131296433;
        public static final int qrinfo = 2131296434;
        public static final int qrlayout = 2131296432;
        public static final int question = 2131296296;
        public static final int question_answer = 2131296487;
        public static final int question_detail = 2131296493;
        public static final int question_detail_list = 2131296573;
        public static final int question_image = 2131296320;
        public static final int question_line_v1 = 2131296578;
        public static final int question_line_v2 = 2131296581;
        public static final int question_line_v3 = 2131296584;
        public static final int question_line_v4 = 2131296587;
        public static final int question_line_v5 = 2131296590;
        public static final int question_line_v6 = 2131296593;
        public static final int question_line_v7 = 2131296596;
        public static final int question_listview = 2131296318;
        public static final int question_message = 2131296323;
        public static final int question_message_container = 2131296322;
        public static final int question_message_edittext = 2131296549;
        public static final int question_state = 2131296382;
        public static final int question_time = 2131296488;
        public static final int question_title = 2131296321;
        public static final int question_title_edittext = 2131296548;
        public static final int question_type_text = 2131296541;
        public static final int re_input_password = 2131296293;
        public static final int read_and_agree_report = 2131296509;
        public static final int recharge = 2131296436;
        public static final int recharge_button = 2131296368;
        public static final int recharge_money = 2131296437;
        public static final int rechargebtn = 2131296469;
        public static final int rechargelayout = 2131296435;
        public static final int red_spots_account_safe = 2131296571;
        public static final int red_spots_image = 2131296371;
        public static final int red_spots_pwd = 2131296567;
        public static final int regist_new_account = 2131296529;
        public static final int regist_phone_no = 2131296530;
        public static final int regist_user_name = 2131296531;
        public static final int reset_account_pw = 2131296558;
        public static final int reset_temp_account = 2131296556;
        public static final int response = 2131296575;
        public static final int rmb10 = 2131296416;
        public static final int rmb100 = 2131296420;
        public static final int rmb1000 = 2131296424;
        public static final int rmb1000_rc = 2131296450;
        public static final int rmb100_rc = 2131296446;
        public static final int rmb10_rc = 2131296442;
        public static final int rmb20 = 2131296417;
        public static final int rmb200 = 2131296421;
        public static final int rmb200_rc = 2131296447;
        public static final int rmb20_rc = 2131296443;
        public static final int rmb30 = 2131296418;
        public static final int rmb300 = 2131296422;
        public static final int rmb300_rc = 2131296448;
        public static final int rmb30_rc = 2131296444;
        public static final int rmb50 = 2131296419;
        public static final int rmb500 = 2131296423;
        public static final int rmb500_rc = 2131296449;
        public static final int rmb50_rc = 2131296445;
        public static final int role_l = 2131296588;
        public static final int role_name = 2131296491;
        public static final int role_name_edittext = 2131296545;
        public static final int role_r = 2131296589;
        public static final int role_sub_l = 2131296607;
        public static final int role_sub_r = 2131296608;
        public static final int root_view = 2131296270;
        public static final int screenshot = 2131296271;
        public static final int screenshot_container = 2131296495;
        public static final int select_one = 2131296601;
        public static final int select_one_layout = 2131296600;
        /** 所有充值方式的父布局 */
        public static final int select_pay_layout = 2131296389;
        public static final int select_question_lable = 2131296533;
        public static final int select_question_layout = 2131296532;
        public static final int select_question_type_container = 2131296540;
        public static final int select_recharge_text = 2131296414;
        public static final int select_small_type_container = 2131296542;
        public static final int select_two = 2131296603;
        public static final int select_two_layout = 2131296602;
        public static final int server_l = 2131296585;
        public static final int server_r = 2131296586;
        public static final int server_sub_l = 2131296604;
        public static final int server_sub_r = 2131296605;
        public static final int service_area_edittext = 2131296544;
        public static final int service_area_name = 2131296490;
        public static final int setingPassowrdProcess = 2131296313;
        /** 设置密码界面 */
        public static final int settingPasswordLayout = 2131296303;
        public static final int showpwd = 2131296308;
        public static final int small_type_text = 2131296543;
        public static final int st_passport = 2131296366;
        public static final int status = 2131296378;
        public static final int steponelayout = 2131296409;
        public static final int steptwolayout = 2131296426;
        /** 提交按钮 */
        public static final int submit_button = 2131296346;
        public static final int submit_layout = 2131296599;
        public static final int submit_question = 2131296551;
        public static final int sure_password_input_lable = 2131296518;
        public static final int sure_pw_bottom_line = 2131296520;
        public static final int sure_pw_clear_btn = 2131296517;
        public static final int sure_pw_input_edittext = 2131296519;
        public static final int sure_pw_input_layout = 2131296516;
        public static final int t_info = 2131296439;
        public static final int time = 2131296377;
        public static final int time_l = 2131296579;
        public static final int time_r = 2131296580;
        public static final int timer_tip_code = 2131296511;
        public static final int tip = 2131296413;
        public static final int tip_auth_code = 2131296515;
        public static final int tip_auth_question = 2131296295;
        public static final int tip_bind = 2131296553;
        public static final int tip_bind_account = 2131296552;
        public static final int tip_code = 2131296288;
        public static final int tip_erroe_auth_code = 2131296300;
        public static final int tip_erroe_auth_pw_safe = 2131296298;
        public static final int tip_error = 2131296286;
        public static final int tip_login = 2131296499;
        public static final int tip_reset_temp_account = 2131296557;
        public static final int tip_send_sms = 2131296358;
        public static final int tip_warm = 2131296522;
        public static final int title = 2131296376;
        public static final int title_l = 2131296576;
        public static final int title_r = 2131296577;
        public static final int title_sub = 2131296613;
        public static final int to_auth_code_login = 2131296510;
        public static final int toast_text = 2131296272;
        public static final int tv_progress = 2131296383;
        public static final int tv_title_bar_right = 2131296263;
        /** 头部标题 */
        public static final int tv_title_bar_title = 2131296262;
        public static final int type_name = 2131296497;
        public static final int uc_container = 2131296369;
        public static final int user_account_arrow = 2131296572;
        public static final int user_account_safe_lable = 2131296570;
        public static final int user_account_safe_layout = 2131296569;
        public static final int user_change_login_pw_lable = 2131296477;
        public static final int user_change_login_pw_layout = 2131296476;
        public static final int user_change_login_pw_value = 2131296478;
        public static final int user_change_pay_pw_lable = 2131296483;
        public static final int user_change_pay_pw_layout = 2131296482;
        public static final int user_change_pay_pw_value = 2131296484;
        public static final int user_head_icon_lable = 2131296561;
        public static final int user_head_icon_value = 2131296562;
        public static final int user_l = 2131296591;
        public static final int user_name_regist = 2131296538;
        public static final int user_nick_name_lable = 2131296563;
        public static final int user_nick_name_value = 2131296564;
        public static final int user_old_account = 2131296527;
        public static final int user_other_st_account = 2131296528;
        public static final int user_pw_manage_arrow = 2131296568;
        public static final int user_pw_manage_lable = 2131296566;
        public static final int user_pw_manage_layout = 2131296565;
        public static final int user_pw_question_lable = 2131296284;
        public static final int user_pw_question_layout = 2131296283;
        public static final int user_pw_question_value = 2131296285;
        public static final int user_r = 2131296592;
        public static final int user_reset_login_pw_lable = 2131296480;
        public static final int user_reset_login_pw_layout = 2131296479;
        public static final int user_reset_login_pw_value = 2131296481;
        public static final int user_safe_phone_lable = 2131296281;
        public static final int user_safe_phone_layout = 2131296280;
        public static final int user_safe_phone_value = 2131296282;
        public static final int user_st_account_lable = 2131296559;
        public static final int user_st_account_value = 2131296560;
        public static final int verify_code = 2131296304;
        public static final int verify_layout = 2131296335;
        public static final int verify_time = 2131296305;
        public static final int view_join_at_once = 2131296269;
        public static final int warn = 2131296331;
        public static final int web_container = 2131296256;
        public static final int web_view = 2131296619;
        public static final int wx_layout = 2131296394;
        public static final int wx_layout_rc = 2131296455;
        public static final int wximg = 2131296395;
        public static final int wximg_rc = 2131296456;
        public static final int wxinfo = 2131296396;
        public static final int wxinfo_rc = 2131296457;
        public static final int wxselect = 2131296397;
        public static final int wxselect_rc = 2131296458;

        public id() {
        }
    }

    public static final class layout {
        /** Html加载显示页面 */
        public static final int activity_html = 2130903040;
        public static final int activity_html_test = 2130903041;
        public static final int activity_html_with_back = 2130903042;
        public static final int activity_image_selector_main = 2130903043;
        /** 首次新用户登录界面 */
        public static final int activity_login_first = 2130903044;
        public static final int activity_screenhot = 2130903045;
        public static final int activity_sdk_main = 2130903046;
        public static final int listview_footer = 2130903047;
        public static final int popup_listview_item = 2130903048;
        public static final int popup_window_listview = 2130903049;
        public static final int view_account_safe = 2130903050;
        public static final int view_account_upgrade = 2130903051;
        public static final int view_auth_pw_question = 2130903052;
        public static final int view_change_password = 2130903053;
        public static final int view_change_pay_passowrd = 2130903054;
        public static final int view_common_question = 2130903055;
        public static final int view_common_question_list = 2130903056;
        public static final int view_common_question_list_item = 2130903057;
        public static final int view_dialog_pay = 2130903058;
        public static final int view_dialog_userservice = 2130903059;
        public static final int view_empoty = 2130903060;
        public static final int view_exit = 2130903061;
        public static final int view_exit_v_two = 2130903062;
        public static final int view_image_selector_grid_item = 2130903063;
        public static final int view_image_selector_list_dir = 2130903064;
        public static final int view_image_selector_list_dir_item = 2130903065;
        /** 立即加入界面 */
        public static final int view_join_at_once = 2130903066;
        public static final int view_login_head = 2130903067;
        public static final int view_me = 2130903068;
        public static final int view_mine_question_list_item = 2130903069;
        public static final int view_my_question = 2130903070;
        public static final int view_my_question_list_item = 2130903071;
        public static final int view_notify_download = 2130903072;
        public static final int view_pay = 2130903073;
        public static final int view_progress_dialog = 2130903074;
        public static final int view_pw_input = 2130903075;
        public static final int view_pw_manage = 2130903076;
        public static final int view_question_detail = 2130903077;
        public static final int view_question_item = 2130903078;
        public static final int view_question_list = 2130903079;
        public static final int view_question_list_item = 2130903080;
        public static final int view_quick_staccount_login = 2130903081;
        public static final int view_quick_staccount_login_in_emulator = 2130903082;
        public static final int view_quick_staccount_username_pw_login = 2130903083;
        public static final int view_regist_auth_code = 2130903084;
        public static final int view_regist_by_user_name = 2130903085;
        public static final int view_regist_input_phone = 2130903086;
        public static final int view_reset_pw = 2130903087;
        public static final int view_select_login = 2130903088;
        public static final int view_select_login_v_two = 2130903089;
        /** 选择其他登陆方式 */
        public static final int view_select_other_login = 2130903090;
        public static final int view_select_regist_category = 2130903091;
        public static final int view_set_pw_question = 2130903092;
        public static final int view_setting_login_password = 2130903093;
        public static final int view_setting_password = 2130903094;
        public static final int view_staccount_auto_login = 2130903095;
        public static final int view_staccount_login = 2130903096;
        public static final int view_submit_question = 2130903097;
        public static final int view_temp_account_reset_pw = 2130903098;
        public static final int view_tip_bind_phone = 2130903099;
        public static final int view_tip_reset_temp_account = 2130903100;
        /** 自定义Toast */
        public static final int view_toast = 2130903101;
        public static final int view_user_centre = 2130903102;
        public static final int view_userservice = 2130903103;
        /** webView 公共界面 */
        public static final int view_web = 2130903104;
        public static final int view_web_weibo = 2130903105;

        public layout() {
        }
    }

    public static final class string {
        public static final int account = 2131165280;
        /** 帐号注册 */
        public static final int account_regist = 2131165226;
        public static final int account_safe = 2131165253;
        public static final int action_settings = 2131165187;
        public static final int add_screenshot = 2131165373;
        public static final int ali_pay_cancel = 2131165320;
        public static final int ali_pay_confirming = 2131165319;
        public static final int ali_pay_error = 2131165321;
        public static final int ali_pay_qrcode = 2131165325;
        public static final int ali_pay_success = 2131165318;
        public static final int ali_zfb = 2131165314;
        public static final int app_name = 2131165185;
        public static final int auth_code = 2131165210;
        public static final int auth_code_lable = 2131165211;
        public static final int balance_num = 2131165301;
        public static final int bind_phone_tip = 2131165245;
        public static final int bind_safe_phone = 2131165244;
        public static final int button_confirm = 2131165289;
        public static final int cancel = 2131165293;
        public static final int cancel_or_fail_pay = 2131165354;
        public static final int card_pay_error = 2131165353;
        public static final int card_remark_one = 2131165329;
        public static final int card_remark_three = 2131165332;
        public static final int card_remark_two_1 = 2131165330;
        public static final int card_remark_two_2 = 2131165331;
        public static final int change_login_pw = 2131165262;
        public static final int change_pay_pw = 2131165261;
        public static final int check_login_message = 2131165400;
        public static final int click_change = 2131165256;
        public static final int common_question = 2131165363;
        public static final int contact = 2131165370;
        public static final int contact_name = 2131165369;
        public static final int contact_name_toast = 2131165378;
        public static final int contact_toast = 2131165379;
        public static final int continue_use = 2131165243;
        public static final int curstomer_advice = 2131165361;
        public static final int curstomer_qq = 2131165358;
        public static final int curstomer_querstion = 2131165359;
        public static final int curstomer_reply = 2131165386;
        public static final int curstomer_service_time = 2131165360;
        public static final int curstomer_submit_question = 2131165362;
        public static final int curstomer_text = 2131165357;
        public static final int e_balance = 2131165306;
        public static final int empty_info = 2131165399;
        public static final int error_auth_code = 2131165235;
        public static final int find_pw = 2131165205;
        public static final int finish = 2131165214;
        public static final int float_gift = 2131165355;
        public static final int float_user = 2131165356;
        public static final int forget_pw = 2131165227;
        public static final int game_cards = 2131165316;
        public static final int game_name = 2131165389;
        public static final int get_auth_code = 2131165229;
        public static final int get_question_type_error = 2131165375;
        public static final int head_icon = 2131165247;
        public static final int hello_world = 2131165186;
        public static final int hint_account_login = 2131165239;
        public static final int hint_input_auth_code = 2131165233;
        public static final int hint_input_password = 2131165240;
        public static final int hint_input_phone = 2131165234;
        public static final int hint_input_pw = 2131165264;
        public static final int hint_input_pw_re = 2131165265;
        public static final int hint_phone = 2131165238;
        public static final int hint_regist_by_user_name_input_pw = 2131165197;
        public static final int hint_regist_by_user_name_input_pw_agin = 2131165198;
        public static final int hint_regist_by_user_name_user_name = 2131165196;
        public static final int input_answer = 2131165259;
        public static final int input_card = 2131165334;
        public static final int input_nicke_name = 2131165250;
        public static final int input_password = 2131165335;
        public static final int input_pay_password = 2131165297;
        public static final int input_pay_password_message = 2131165304;
        public static final int input_pay_verify_code_toast = 2131165338;
        public static final int input_question_message = 2131165372;
        public static final int input_question_title = 2131165371;
        public static final int input_verify_code_message = 2131165308;
        public static final int input_verify_code_toast = 2131165337;
        public static final int install_wechat = 2131165336;
        public static final int into_game = 2131165191;
        public static final int jiuyou = 2131165347;
        public static final int join_at_once = 2131165190;
        public static final int junnet_card = 2131165343;
        public static final int load_full = 2131165393;
        public static final int load_more = 2131165394;
        public static final int loading = 2131165392;
        public static final int loading_data = 2131165395;
        public static final int login = 2131165242;
        public static final int login_phone_no = 2131165222;
        public static final int merchandise_consume = 2131165300;
        public static final int merchandise_price = 2131165299;
        /** 手机充值卡 */
        public static final int mobile_card = 2131165341;
        public static final int more_pay = 2131165285;
        public static final int my_question = 2131165364;
        public static final int my_question_title = 2131165382;
        public static final int net_err = 2131165273;
        public static final int netease = 2131165349;
        public static final int new_pw = 2131165209;
        public static final int next_steup = 2131165231;
        public static final int nicke_name = 2131165249;
        public static final int no_setting = 2131165258;
        public static final int now_pay = 2131165333;
        public static final int ok = 2131165268;
        public static final int old_account = 2131165223;
        public static final int old_pw = 2131165208;
        public static final int old_st_account = 2131165224;
        public static final int other_login = 2131165220;
        public static final int other_st_account = 2131165236;
        public static final int password = 2131165281;
        public static final int pay = 2131165290;
        public static final int pay_button_message = 2131165303;
        public static final int pay_center = 2131165284;
        public static final int pay_fail_message = 2131165288;
        public static final int pay_message = 2131165286;
        public static final int pay_setting = 2131165292;
        public static final int pay_success = 2131165339;
        public static final int phone_authcode_login_without_pw = 2131165241;
        public static final int phone_lalbe = 2131165282;
        public static final int phone_recharge = 2131165317;
        public static final int product_message = 2131165302;
        public static final int purchase_success = 2131165298;
        public static final int pw = 2131165212;
        public static final int pw_manage = 2131165252;
        public static final int pw_question = 2131165255;
        public static final int pw_tip = 2131165266;
        public static final int qq_toast = 2131165391;
        public static final int qqcard = 2131165346;
        public static final int question_detail = 2131165390;
        public static final int question_pending = 2131165383;
        public static final int question_replied = 2131165384;
        public static final int question_state = 2131165385;
        public static final int question_time = 2131165388;
        public static final int question_title = 2131165387;
        public static final int quicl_regist = 2131165225;
        public static final int quotes_format = 2131165322;
        public static final int re_get = 2131165232;
        public static final int read_and_agree_regist_report = 2131165230;
        public static final int real_quick_regist_tip = 2131165207;
        public static final int recharge_e = 2131165312;
        public static final int recharge_text = 2131165305;
        public static final int regist = 2131165193;
        public static final int regist_new_st_account = 2131165237;
        public static final int regist_phone_no = 2131165194;
        public static final int regist_user_name = 2131165195;
        public static final int repart_setting_password_message = 2131165296;
        public static final int reset_account_pw = 2131165219;
        public static final int reset_login_pw = 2131165215;
        public static final int reset_pw_tip = 2131165216;
        public static final int reset_temp_account_pw_tip = 2131165217;
        public static final int return_data_empty = 2131165397;
        public static final int return_data_format_error = 2131165398;
        public static final int role_name = 2131165368;
        public static final int role_name_toast = 2131165377;
        public static final int safe_phone = 2131165254;
        public static final int safe_setting = 2131165291;
        public static final int safe_setting_message = 2131165307;
        public static final int save_screenhot_tip = 2131165218;
        public static final int select_game_card = 2131165323;
        public static final int select_pay_mode = 2131165313;
        public static final int select_phone_card = 2131165324;
        public static final int select_question = 2131165257;
        public static final int select_question_type = 2131165365;
        public static final int select_recharge_card_notes = 2131165327;
        public static final int select_recharge_phone_notes = 2131165328;
        public static final int select_small_type = 2131165366;
        public static final int send = 2131165206;
        public static final int send_code_fail = 2131165311;
        public static final int send_code_success = 2131165310;
        public static final int send_sms_tip = 2131165192;
        public static final int service_area = 2131165367;
        public static final int service_area_toast = 2131165376;
        public static final int service_error = 2131165396;
        public static final int set_pay_passowrd = 2131165287;
        public static final int setting_login_password_success = 2131165269;
        public static final int setting_login_pw = 2131165263;
        public static final int setting_nicke_name = 2131165251;
        public static final int setting_pay_password_success = 2131165270;
        public static final int setting_pwd_toast = 2131165267;
        public static final int setting_safe_password_message = 2131165295;
        public static final int snda_card = 2131165344;
        public static final int sohu = 2131165351;
        public static final int st_account = 2131165248;
        public static final int str_exit_btn = 2131165403;
        public static final int str_exit_title = 2131165401;
        public static final int str_goto = 2131165404;
        public static final int str_moregame = 2131165402;
        public static final int str_setphone = 2131165278;
        public static final int str_update = 2131165277;
        public static final int submit = 2131165374;
        public static final int submit_question_success = 2131165381;
        public static final int sure = 2131165213;
        public static final int telecom_card = 2131165340;
        public static final int tip_auth_pw_question = 2131165260;
        public static final int tip_change_quick_account = 2131165279;
        public static final int tip_devices_has_regist = 2131165283;
        public static final int tip_input_name = 2131165275;
        public static final int tip_input_pwd = 2131165276;
        public static final int toast_diff_pw = 2131165204;
        public static final int toast_input_pw = 2131165201;
        public static final int toast_input_pw_agin = 2131165202;
        public static final int toast_input_right_user_name = 2131165200;
        public static final int toast_input_user_name = 2131165199;
        public static final int toast_right_pw = 2131165203;
        public static final int token_loading = 2131165188;
        public static final int token_outdate = 2131165271;
        public static final int unicom_card = 2131165342;
        public static final int update_err = 2131165274;
        public static final int upload_iamges_format = 2131165380;
        public static final int user_info = 2131165246;
        public static final int user_name_login = 2131165189;
        public static final int user_name_regist = 2131165228;
        public static final int user_other_account = 2131165221;
        public static final int verify_code_message = 2131165294;
        public static final int verify_time_text = 2131165309;
        public static final int wanmei = 2131165350;
        public static final int wechat_pay_qrcode = 2131165326;
        public static final int weixin = 2131165315;
        public static final int welcome = 2131165272;
        public static final int yilewan = 2131165184;
        public static final int ypcard = 2131165348;
        public static final int zhengtu = 2131165345;
        public static final int zongyou = 2131165352;

        public string() {
        }
    }

    public static final class style {
        public static final int AnimBottom = 2131230732;
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int DialogWindowAnim = 2131230724;
        public static final int MyDialogStyle = 2131230723;
        public static final int Theme_Dialog_Progress = 2131230722;
        public static final int anim_popup_dir = 2131230731;
        public static final int button_text = 2131230726;
        public static final int head_title = 2131230725;
        public static final int loading_small = 2131230733;
        public static final int other_login_ic = 2131230730;
        public static final int other_login_text = 2131230727;
        public static final int tip_text = 2131230728;
        public static final int tip_warning_text = 2131230729;

        public style() {
        }
    }

    public static final class styleable {
        public static final int[] PasswordInputView = new int[] {2130771968, 2130771969, 2130771970, 2130771971,
                2130771972, 2130771973, 2130771974};
        public static final int PasswordInputView_pivBorderColor = 0;
        public static final int PasswordInputView_pivBorderRadius = 2;
        public static final int PasswordInputView_pivBorderWidth = 1;
        public static final int PasswordInputView_pivPasswordColor = 3;
        public static final int PasswordInputView_pivPasswordLength = 6;
        public static final int PasswordInputView_pivPasswordRadius = 5;
        public static final int PasswordInputView_pivPasswordWidth = 4;

        public styleable() {
        }
    }

}
