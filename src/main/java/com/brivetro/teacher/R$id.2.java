package com.brivetro.teacher;

/**
 * Holds the view id constants. Each value follows the platform's 0xPPTTEEEE resource id layout:
 * package byte, type byte, then a 16-bit entry index. For 0x7f08034b that is package 0x7f, type
 * 0x08 and entry 0x034b, which is 843. Every field is a static final int set from a constant, so
 * Java inlines the number into each class that reads it. A class compiled against one set of
 * values keeps those numbers even if a value here changes later. The numbers only mean something
 * alongside the resource table they were assigned with, so callers should refer to the name and
 * never to a literal copied from here. Because the top byte is 0x7f, and 0x7f is at least 2, any
 * of these values is also accepted as a key by View.setTag(int, Object). That method rejects keys
 * whose top byte is below 2.
 */
public final class R$id {
    /**
     * The run is consecutive and has no gaps. It starts at entry 0x034b (843) and ends at 0x04d6
     * (1238) on the last field, and 1238 - 843 + 1 = 396 names. No two names share a value, so a
     * value maps back to exactly one name here.
     */
    public static final int fragment_znzy_summary_tv = 0x7f08034b;
    public static final int fragment_znzy_title_tv = 0x7f08034c;
    public static final int fragment_zwzy_ry = 0x7f08034d;
    public static final int fragment_zwzy_ry1 = 0x7f08034e;
    public static final int fragment_zwzy_summary_tv = 0x7f08034f;
    public static final int fragment_zwzy_summary_tv1 = 0x7f080350;
    public static final int fragment_zwzy_title_tv = 0x7f080351;
    public static final int fragment_zwzy_title_tv1 = 0x7f080352;
    public static final int fragment_zzgy_ry = 0x7f080353;
    public static final int fragment_zzgy_summary_tv = 0x7f080354;
    public static final int fragment_zzgy_title_tv = 0x7f080355;
    public static final int fragment_zzzw_ry = 0x7f080356;
    public static final int fragment_zzzw_summary_tv = 0x7f080357;
    public static final int fragment_zzzw_title_tv = 0x7f080358;
    public static final int fragment_zzzy_ry = 0x7f080359;
    public static final int fragment_zzzy_summary_tv = 0x7f08035a;
    public static final int fragment_zzzy_tab_indicator = 0x7f08035b;
    public static final int fragment_zzzy_tab_title = 0x7f08035c;
    public static final int fragment_zzzy_title_tv = 0x7f08035d;
    /**
     * This follows every fragment_ name because '_' (0x5f) sorts before 'l' (0x6c). The entries
     * climb one by one in plain character-code order of the names.
     */
    public static final int fragmentlayout = 0x7f08035e;
    public static final int full_id = 0x7f08035f;
    public static final int fullscreen = 0x7f080360;
    /**
     * Uppercase sorts first in that order, so ge_LiLayout1 comes before ge_deletechoice: 'L'
     * (0x4c) is less than 'd' (0x64). The order is case-sensitive, not alphabetical by letters
     * alone.
     */
    public static final int ge_LiLayout1 = 0x7f080361;
    public static final int ge_LiLayout2 = 0x7f080362;
    public static final int ge_deletechoice = 0x7f080363;
    public static final int ge_item_cb = 0x7f080364;
    public static final int ge_item_tv = 0x7f080365;
    public static final int ge_listview = 0x7f080366;
    public static final int ge_selectall = 0x7f080367;
    public static final int ge_tag = 0x7f080368;
    public static final int ge_tag01 = 0x7f080369;
    /**
     * A name that is a prefix of another sorts first, so genera takes 0x7f08036a and genera_back
     * takes the next value.
     */
    public static final int genera = 0x7f08036a;
    public static final int genera_back = 0x7f08036b;
    public static final int gesture_image = 0x7f08036c;
    public static final int gesture_progressbar = 0x7f08036d;
    public static final int gesture_text = 0x7f08036e;
    public static final int ghost_view = 0x7f08036f;
    public static final int gone = 0x7f080370;
    public static final int gr_LiLayout = 0x7f080371;
    public static final int gr_LiLayout1 = 0x7f080372;
    public static final int gr_LiLayout2 = 0x7f080373;
    public static final int gr_LiLayout3 = 0x7f080374;
    public static final int gr_LiLayout4 = 0x7f080375;
    public static final int gr_LiLayout5 = 0x7f080376;
    public static final int gr_LiLayout8 = 0x7f080377;
    public static final int gr_pro_ViewPage = 0x7f080378;
    public static final int gr_pro_exercise = 0x7f080379;
    public static final int gr_pro_listview = 0x7f08037a;
    public static final int gr_pro_return = 0x7f08037b;
    public static final int gr_pro_show = 0x7f08037c;
    public static final int gr_pro_titletext = 0x7f08037d;
    public static final int grade_grid_item = 0x7f08037e;
    public static final int grade_name = 0x7f08037f;
    public static final int grade_tag = 0x7f080380;
    public static final int grade_tv = 0x7f080381;
    public static final int grade_view = 0x7f080382;
    /**
     * grammarAddAll comes ahead of every grammar_ name because 'A' (0x41) is less than '_' (0x5f).
     */
    public static final int grammarAddAll = 0x7f080383;
    /**
     * grammar_Ralayout precedes grammar_back for the same reason: 'R' (0x52) is less than 'b'
     * (0x62).
     */
    public static final int grammar_Ralayout = 0x7f080384;
    public static final int grammar_back = 0x7f080385;
    public static final int grammar_cancel = 0x7f080386;
    public static final int grammar_control_Rlayout = 0x7f080387;
    public static final int grammar_item_cb = 0x7f080388;
    public static final int grammar_item_select_img = 0x7f080389;
    public static final int grammar_item_select_num = 0x7f08038a;
    public static final int grammar_item_select_topic = 0x7f08038b;
    public static final int grammar_item_select_topic_Re = 0x7f08038c;
    public static final int grammar_item_tu = 0x7f08038d;
    public static final int grammar_item_tv = 0x7f08038e;
    public static final int grammar_list = 0x7f08038f;
    public static final int grammar_move_image = 0x7f080390;
    public static final int grammar_qid = 0x7f080391;
    public static final int grammar_text = 0x7f080392;
    public static final int grammar_time = 0x7f080393;
    public static final int grammar_title = 0x7f080394;
    public static final int grammar_webview = 0x7f080395;
    public static final int grammartestlist_back = 0x7f080396;
    public static final int grammartestlist_edit = 0x7f080397;
    public static final int grammartestlist_listview = 0x7f080398;
    public static final int grammartestlist_rl = 0x7f080399;
    public static final int grammartestlist_title = 0x7f08039a;
    public static final int grid = 0x7f08039b;
    public static final int grid_item = 0x7f08039c;
    public static final int grid_item1 = 0x7f08039d;
    public static final int grid_item2 = 0x7f08039e;
    public static final int gridview = 0x7f08039f;
    public static final int group_divider = 0x7f0803a0;
    public static final int group_layouttransition_backup = 0x7f0803a1;
    public static final int group_name = 0x7f0803a2;
    public static final int groups = 0x7f0803a3;
    /**
     * guide_Identify_words_line sorts ahead of guide_clear_text_line because of its capital 'I'.
     * Its place in the run does not reflect anything about the view.
     */
    public static final int guide_Identify_words_line = 0x7f0803a4;
    public static final int guide_Identify_words_tv = 0x7f0803a5;
    public static final int guide_clear_text_line = 0x7f0803a6;
    public static final int guide_clear_text_tv = 0x7f0803a7;
    public static final int guide_delete_picture_tv = 0x7f0803a8;
    public static final int guide_delete_picture_tv_line = 0x7f0803a9;
    public static final int gv_check_file_list = 0x7f0803aa;
    public static final int gv_detail_recommend = 0x7f0803ab;
    public static final int gv_double_teacher_course = 0x7f0803ac;
    public static final int gv_guide_course_list = 0x7f0803ad;
    public static final int gv_live_class_list = 0x7f0803ae;
    public static final int gv_my_mode_view = 0x7f0803af;
    public static final int gv_zzzw_gz_list = 0x7f0803b0;
    public static final int he_bottom = 0x7f0803b1;
    public static final int histogramView = 0x7f0803b2;
    public static final int home = 0x7f0803b3;
    public static final int homeAsUp = 0x7f0803b4;
    public static final int homework = 0x7f0803b5;
    public static final int homework1 = 0x7f0803b6;
    public static final int homework2_item_img = 0x7f0803b7;
    public static final int homework2_item_nametv = 0x7f0803b8;
    public static final int homework2_item_re = 0x7f0803b9;
    public static final int homework_display_nametv = 0x7f0803ba;
    public static final int homework_item_nametv = 0x7f0803bb;
    public static final int homework_number = 0x7f0803bc;
    public static final int homework_pipup_listview_checkbox = 0x7f0803bd;
    public static final int homework_popup_camcel = 0x7f0803be;
    public static final int homework_popup_listview = 0x7f0803bf;
    public static final int homework_popup_listview_unit = 0x7f0803c0;
    public static final int homework_popup_ll = 0x7f0803c1;
    public static final int homework_popup_save = 0x7f0803c2;
    public static final int homework_testedit_paper_examname = 0x7f0803c3;
    /**
     * img1 through img8 sit one apart, from 0x7f0803c4 to 0x7f0803cb. tv1 through tv8 (0x7f0803ce
     * to 0x7f0803d5) do the same. Their spacing holds only while no other name sorts between them.
     * Looking up each by its own constant does not depend on that spacing, but computing img1 + i
     * does.
     */
    public static final int homework_testedit_paper_img1 = 0x7f0803c4;
    public static final int homework_testedit_paper_img2 = 0x7f0803c5;
    public static final int homework_testedit_paper_img3 = 0x7f0803c6;
    public static final int homework_testedit_paper_img4 = 0x7f0803c7;
    public static final int homework_testedit_paper_img5 = 0x7f0803c8;
    public static final int homework_testedit_paper_img6 = 0x7f0803c9;
    public static final int homework_testedit_paper_img7 = 0x7f0803ca;
    public static final int homework_testedit_paper_img8 = 0x7f0803cb;
    public static final int homework_testedit_paper_projection = 0x7f0803cc;
    public static final int homework_testedit_paper_selquestion = 0x7f0803cd;
    public static final int homework_testedit_paper_tv1 = 0x7f0803ce;
    public static final int homework_testedit_paper_tv2 = 0x7f0803cf;
    public static final int homework_testedit_paper_tv3 = 0x7f0803d0;
    public static final int homework_testedit_paper_tv4 = 0x7f0803d1;
    public static final int homework_testedit_paper_tv5 = 0x7f0803d2;
    public static final int homework_testedit_paper_tv6 = 0x7f0803d3;
    public static final int homework_testedit_paper_tv7 = 0x7f0803d4;
    public static final int homework_testedit_paper_tv8 = 0x7f0803d5;
    public static final int homework_tip = 0x7f0803d6;
    public static final int homework_type_ll = 0x7f0803d7;
    public static final int homework_type_tv = 0x7f0803d8;
    public static final int homeworkedit_unit_all_select = 0x7f0803d9;
    public static final int homeworkedit_unit_checkbox = 0x7f0803da;
    public static final int homeworkedit_unit_grid_item = 0x7f0803db;
    public static final int homeworkedit_unit_ok = 0x7f0803dc;
    public static final int homeworkedit_unit_tag = 0x7f0803dd;
    /**
     * The four btv, ctv, ll and tv groups each take four adjacent values. They come in name order:
     * btv, then ctv, then ll, then tv. They are not interleaved by suffix number.
     */
    public static final int homeworktesteditselectlayout_btv1 = 0x7f0803de;
    public static final int homeworktesteditselectlayout_btv2 = 0x7f0803df;
    public static final int homeworktesteditselectlayout_btv3 = 0x7f0803e0;
    public static final int homeworktesteditselectlayout_btv4 = 0x7f0803e1;
    public static final int homeworktesteditselectlayout_ctv1 = 0x7f0803e2;
    public static final int homeworktesteditselectlayout_ctv2 = 0x7f0803e3;
    public static final int homeworktesteditselectlayout_ctv3 = 0x7f0803e4;
    public static final int homeworktesteditselectlayout_ctv4 = 0x7f0803e5;
    public static final int homeworktesteditselectlayout_ll1 = 0x7f0803e6;
    public static final int homeworktesteditselectlayout_ll2 = 0x7f0803e7;
    public static final int homeworktesteditselectlayout_ll3 = 0x7f0803e8;
    public static final int homeworktesteditselectlayout_ll4 = 0x7f0803e9;
    public static final int homeworktesteditselectlayout_tv1 = 0x7f0803ea;
    public static final int homeworktesteditselectlayout_tv2 = 0x7f0803eb;
    public static final int homeworktesteditselectlayout_tv3 = 0x7f0803ec;
    public static final int homeworktesteditselectlayout_tv4 = 0x7f0803ed;
    public static final int hw_aizy_rv_item_iv = 0x7f0803ee;
    public static final int hw_aizy_rv_item_ll = 0x7f0803ef;
    public static final int hw_aizy_rv_item_title = 0x7f0803f0;
    public static final int hw_assignment_review_ll = 0x7f0803f1;
    public static final int hw_average_score = 0x7f0803f2;
    public static final int hw_back = 0x7f0803f3;
    public static final int hw_bind_wx = 0x7f0803f4;
    public static final int hw_choose_ll = 0x7f0803f5;
    public static final int hw_class = 0x7f0803f6;
    public static final int hw_click = 0x7f0803f7;
    public static final int hw_data = 0x7f0803f8;
    public static final int hw_data_title = 0x7f0803f9;
    public static final int hw_datas = 0x7f0803fa;
    public static final int hw_edit_time = 0x7f0803fb;
    public static final int hw_end_time = 0x7f0803fc;
    public static final int hw_examination = 0x7f0803fd;
    public static final int hw_expect_time = 0x7f0803fe;
    public static final int hw_grade = 0x7f0803ff;
    public static final int hw_grade_class = 0x7f080400;
    public static final int hw_gv_btn1 = 0x7f080401;
    public static final int hw_gv_btn2 = 0x7f080402;
    public static final int hw_highest_score_1 = 0x7f080403;
    public static final int hw_item_ll1 = 0x7f080404;
    public static final int hw_jiangjie = 0x7f080405;
    public static final int hw_jiangjie_ll = 0x7f080406;
    public static final int hw_knowledge_sum = 0x7f080407;
    public static final int hw_knowledge_title = 0x7f080408;
    public static final int hw_listview = 0x7f080409;
    public static final int hw_more_operations_ll = 0x7f08040a;
    public static final int hw_name = 0x7f08040b;
    public static final int hw_number = 0x7f08040c;
    public static final int hw_personal_icon = 0x7f08040d;
    public static final int hw_popwin_listview_item = 0x7f08040e;
    public static final int hw_popwin_lv = 0x7f08040f;
    public static final int hw_publish = 0x7f080410;
    public static final int hw_publish_aizy = 0x7f080411;
    public static final int hw_publish_zwzy = 0x7f080412;
    public static final int hw_rl1 = 0x7f080413;
    public static final int hw_rl2 = 0x7f080414;
    public static final int hw_rl3 = 0x7f080415;
    public static final int hw_rl4 = 0x7f080416;
    public static final int hw_rl5 = 0x7f080417;
    public static final int hw_rl6 = 0x7f080418;
    public static final int hw_rl7 = 0x7f080419;
    public static final int hw_score = 0x7f08041a;
    public static final int hw_start_time = 0x7f08041b;
    public static final int hw_status = 0x7f08041c;
    public static final int hw_style = 0x7f08041d;
    public static final int hw_sum = 0x7f08041e;
    public static final int hw_time = 0x7f08041f;
    public static final int hw_timeend = 0x7f080420;
    public static final int hw_timestart = 0x7f080421;
    public static final int hw_title = 0x7f080422;
    public static final int hw_totalscore = 0x7f080423;
    public static final int hw_type = 0x7f080424;
    public static final int hw_unit = 0x7f080425;
    public static final int hw_version = 0x7f080426;
    public static final int hw_viewpager = 0x7f080427;
    public static final int hw_vip = 0x7f080428;
    public static final int hw_wrong_topic_strengthen_ll = 0x7f080429;
    public static final int hw_zzgy_rv_item_iv = 0x7f08042a;
    public static final int hw_zzgy_rv_item_ll = 0x7f08042b;
    public static final int hw_zzgy_rv_item_title = 0x7f08042c;
    public static final int hw_zzgy_words = 0x7f08042d;
    public static final int hw_zzgy_words_iv = 0x7f08042e;
    public static final int hw_zzgy_words_title = 0x7f08042f;
    public static final int hwa_back = 0x7f080430;
    public static final int hwa_knowledge_iv = 0x7f080431;
    public static final int hwa_knowledge_text = 0x7f080432;
    public static final int hwa_linearlayout2 = 0x7f080433;
    public static final int hwa_linearlayout3 = 0x7f080434;
    public static final int hwa_ll_knowledge = 0x7f080435;
    public static final int hwa_ll_score = 0x7f080436;
    public static final int hwa_ll_style = 0x7f080437;
    public static final int hwa_relativelayout1 = 0x7f080438;
    public static final int hwa_relativelayout5 = 0x7f080439;
    public static final int hwa_rl_comment = 0x7f08043a;
    public static final int hwa_rl_intercourse = 0x7f08043b;
    public static final int hwa_score_iv = 0x7f08043c;
    public static final int hwa_score_text = 0x7f08043d;
    public static final int hwa_sign = 0x7f08043e;
    public static final int hwa_style_iv = 0x7f08043f;
    public static final int hwa_style_text = 0x7f080440;
    public static final int hwa_title_status = 0x7f080441;
    public static final int hwa_title_text = 0x7f080442;
    public static final int hwa_total_knowledge = 0x7f080443;
    public static final int hwa_total_score = 0x7f080444;
    public static final int hwa_viewpager = 0x7f080445;
    public static final int hwd_back = 0x7f080446;
    public static final int hwd_comment = 0x7f080447;
    public static final int hwd_tab_view = 0x7f080448;
    public static final int hwd_title_status = 0x7f080449;
    public static final int hwd_title_text = 0x7f08044a;
    public static final int hwd_viewpager = 0x7f08044b;
    public static final int icon = 0x7f08044c;
    public static final int icon1 = 0x7f08044d;
    public static final int icon2 = 0x7f08044e;
    public static final int icon3 = 0x7f08044f;
    public static final int icon4 = 0x7f080450;
    public static final int icon_group = 0x7f080451;
    public static final int identify = 0x7f080452;
    public static final int ifRoom = 0x7f080453;
    public static final int image = 0x7f080454;
    public static final int image1 = 0x7f080455;
    public static final int image2 = 0x7f080456;
    public static final int image3 = 0x7f080457;
    public static final int image4 = 0x7f080458;
    public static final int image5 = 0x7f080459;
    public static final int image_close = 0x7f08045a;
    public static final int img = 0x7f08045b;
    public static final int img_bg = 0x7f08045c;
    public static final int img_blue = 0x7f08045d;
    public static final int img_corrects_Love_icon = 0x7f08045e;
    public static final int img_guanbi = 0x7f08045f;
    public static final int img_hold = 0x7f080460;
    public static final int img_loading = 0x7f080461;
    public static final int indicatorInside = 0x7f080462;
    public static final int info = 0x7f080463;
    public static final int input_layout = 0x7f080464;
    public static final int input_refused_reason = 0x7f080465;
    public static final int input_refused_reason_imge = 0x7f080466;
    public static final int input_year = 0x7f080467;
    public static final int invisible = 0x7f080468;
    public static final int italic = 0x7f080469;
    public static final int item = 0x7f08046a;
    public static final int item_cb = 0x7f08046b;
    public static final int item_kwjj_pro_lv_tv = 0x7f08046c;
    public static final int item_micro_lecture_pre_rl = 0x7f08046d;
    public static final int item_micro_lecture_preview_iv = 0x7f08046e;
    public static final int item_micro_lecture_preview_number = 0x7f08046f;
    public static final int item_micro_lecture_preview_title_tv = 0x7f080470;
    public static final int item_resource_child_arrow = 0x7f080471;
    public static final int item_resource_child_btn = 0x7f080472;
    public static final int item_resource_child_progressbar = 0x7f080473;
    /**
     * Its value is 0x7f080474.
     */
    public static final int item_resource_child_rl = 0x7f080474;
    public static final int item_resource_child_title = 0x7f080475;
    public static final int item_resource_parent_arrow = 0x7f080476;
    public static final int item_resource_parent_rl = 0x7f080477;
    public static final int item_resource_parent_title = 0x7f080478;
    public static final int item_touch_helper_previous_elevation = 0x7f080479;
    public static final int item_tv = 0x7f08047a;
    /**
     * This name and item_resource_child_rl (0x7f080474) are separate ids with different values
     * (0x7f08047b here). A findViewById with one of them does not find a view declared in a layout
     * with the other, and returns null.
     */
    public static final int itme_resource_child_rl = 0x7f08047b;
    public static final int iv = 0x7f08047c;
    public static final int iv_1 = 0x7f08047d;
    /**
     * iv_11 falls between iv_1 and iv_2 because names are compared character by character, so '1'
     * after "iv_1" beats end-of-name only after "iv_1" itself. Numeric suffixes therefore do not
     * predict the order of values.
     */
    public static final int iv_11 = 0x7f08047e;
    public static final int iv_2 = 0x7f08047f;
    public static final int iv_3 = 0x7f080480;
    public static final int iv_4 = 0x7f080481;
    public static final int iv_5 = 0x7f080482;
    public static final int iv_account_security_back = 0x7f080483;
    public static final int iv_account_security_bound_status_row = 0x7f080484;
    public static final int iv_add = 0x7f080485;
    public static final int iv_annotate = 0x7f080486;
    public static final int iv_answer_img = 0x7f080487;
    public static final int iv_arrow = 0x7f080488;
    public static final int iv_back = 0x7f080489;
    public static final int iv_bg_select = 0x7f08048a;
    public static final int iv_bottom_play = 0x7f08048b;
    public static final int iv_bound_mobile_back = 0x7f08048c;
    public static final int iv_bssj = 0x7f08048d;
    public static final int iv_bt_selecttimes = 0x7f08048e;
    public static final int iv_bt_selectunit = 0x7f08048f;
    public static final int iv_bt_selectwait = 0x7f080490;
    public static final int iv_certification = 0x7f080491;
    public static final int iv_change_pwd_back = 0x7f080492;
    public static final int iv_change_pwd_new_display = 0x7f080493;
    public static final int iv_change_pwd_new_display_again = 0x7f080494;
    public static final int iv_change_pwd_old_display = 0x7f080495;
    public static final int iv_check = 0x7f080496;
    public static final int iv_check_file = 0x7f080497;
    public static final int iv_check_file_back = 0x7f080498;
    public static final int iv_choice = 0x7f080499;
    public static final int iv_choose = 0x7f08049a;
    public static final int iv_close = 0x7f08049b;
    public static final int iv_deep_back = 0x7f08049c;
    public static final int iv_default = 0x7f08049d;
    public static final int iv_delete = 0x7f08049e;
    public static final int iv_delete_micro = 0x7f08049f;
    public static final int iv_detail = 0x7f0804a0;
    public static final int iv_detail_class = 0x7f0804a1;
    public static final int iv_detail_mark = 0x7f0804a2;
    public static final int iv_detail_program_info = 0x7f0804a3;
    public static final int iv_double_guide_float_top = 0x7f0804a4;
    public static final int iv_double_preview_or_play_back = 0x7f0804a5;
    public static final int iv_double_teacher_course_back = 0x7f0804a6;
    public static final int iv_double_teacher_course_empty_image = 0x7f0804a7;
    public static final int iv_double_teacher_select_class_status = 0x7f0804a8;
    public static final int iv_download_micro = 0x7f0804a9;
    public static final int iv_downloading_micro = 0x7f0804aa;
    public static final int iv_dycs = 0x7f0804ab;
    public static final int iv_empty = 0x7f0804ac;
    public static final int iv_exam = 0x7f0804ad;
    public static final int iv_except_time = 0x7f0804ae;
    public static final int iv_grade = 0x7f0804af;
    public static final int iv_guide_content = 0x7f0804b0;
    public static final int iv_guide_idol = 0x7f0804b1;
    public static final int iv_handwriting_tracing_back = 0x7f0804b2;
    public static final int iv_icon = 0x7f0804b3;
    public static final int iv_icon_bg = 0x7f0804b4;
    public static final int iv_img_share_back = 0x7f0804b5;
    public static final int iv_item_adv_recom_image = 0x7f0804b6;
    public static final int iv_item_double_teacher_status = 0x7f0804b7;
    public static final int iv_item_guide_video_image = 0x7f0804b8;
    public static final int iv_item_guide_video_play = 0x7f0804b9;
    public static final int iv_item_live_class_image = 0x7f0804ba;
    public static final int iv_item_live_class_play = 0x7f0804bb;
    public static final int iv_item_live_class_status = 0x7f0804bc;
    public static final int iv_item_mode_image = 0x7f0804bd;
    public static final int iv_item_notebook_image = 0x7f0804be;
    public static final int iv_jqzy = 0x7f0804bf;
    public static final int iv_kwtx = 0x7f0804c0;
    public static final int iv_learn_report_back = 0x7f0804c1;
    public static final int iv_left = 0x7f0804c2;
    public static final int iv_licence_back = 0x7f0804c3;
    public static final int iv_live_adv_detail = 0x7f0804c4;
    public static final int iv_live_adv_detail_back = 0x7f0804c5;
    public static final int iv_live_class_back = 0x7f0804c6;
    public static final int iv_live_class_detail_back = 0x7f0804c7;
    public static final int iv_live_class_empty_image = 0x7f0804c8;
    public static final int iv_mediaplayer = 0x7f0804c9;
    public static final int iv_message = 0x7f0804ca;
    public static final int iv_message_back = 0x7f0804cb;
    public static final int iv_message_center_left_icon = 0x7f0804cc;
    public static final int iv_message_detail_back = 0x7f0804cd;
    public static final int iv_message_item_delete = 0x7f0804ce;
    public static final int iv_message_item_image = 0x7f0804cf;
    public static final int iv_micro = 0x7f0804d0;
    public static final int iv_micro_bind_phone_close = 0x7f0804d1;
    public static final int iv_micro_delete = 0x7f0804d2;
    public static final int iv_micro_download = 0x7f0804d3;
    public static final int iv_micro_downloading = 0x7f0804d4;
    public static final int iv_micro_learn = 0x7f0804d5;
    public static final int iv_micro_play = 0x7f0804d6;
}
