package com.brivetro.teacher;

/**
 * Holds the integer view ids for this package. Each field is a public static final int initialised
 * with a literal, so it is a compile-time constant that Java inlines into every class that reads
 * it. Changing a value here without recompiling those classes leaves them holding the old number.
 * Because the fields are constants, they can also serve as case labels in a switch over
 * View.getId(). No instance is ever needed; only the static fields are read.
 */
public final class R$id {

    /**
     * Each value follows the standard Android resource id layout 0xPPTTEEEE: package byte, type
     * byte, then a 16-bit entry index. Here 0x7f08019d splits into package 0x7f, type 0x08 and
     * entry 0x019d, which is 413. All 430 fields share the 0x7f08 prefix, so they form one
     * contiguous block of one resource type. Since the top byte is 0x7f and not 0x80 or above,
     * every value is a positive int and none is 0 or View.NO_ID (-1).
     */
    public static final int bt_sample = 0x7f08019d;
    public static final int bt_save = 0x7f08019e;
    public static final int bt_select_city = 0x7f08019f;
    public static final int bt_select_class = 0x7f0801a0;
    public static final int bt_select_province = 0x7f0801a1;
    public static final int bt_select_school = 0x7f0801a2;
    public static final int bt_select_school_grade = 0x7f0801a3;
    public static final int bt_select_school_type = 0x7f0801a4;
    public static final int bt_select_unit = 0x7f0801a5;
    public static final int bt_select_version = 0x7f0801a6;
    public static final int bt_select_version_grade = 0x7f0801a7;
    public static final int bt_select_zone = 0x7f0801a8;
    public static final int bt_selectall = 0x7f0801a9;
    public static final int bt_selecttimes = 0x7f0801aa;
    public static final int bt_selectunit = 0x7f0801ab;
    public static final int bt_selectwait = 0x7f0801ac;
    public static final int bt_submit_again = 0x7f0801ad;
    public static final int bt_test = 0x7f0801ae;
    public static final int bt_use_paint = 0x7f0801af;
    /**
     * The bare name "btn" sorts ahead of "btn_change_name" because it is a prefix of it. Across
     * the whole listing, values rise by exactly one in name order. Adding or removing a name
     * earlier in the order therefore moves every later value. Code should refer to these ids by
     * field name, never by a stored or hard-coded number, and the numbers must not be persisted
     * across builds.
     */
    public static final int btn = 0x7f0801b0;
    public static final int btn_change_name = 0x7f0801b1;
    public static final int btn_change_password = 0x7f0801b2;
    /**
     * Callers use this spelling exactly as written. Renaming the field to a different spelling
     * changes the symbol every reference resolves to, and any reference not updated will stop
     * compiling.
     */
    public static final int btn_check_updata = 0x7f0801b3;
    public static final int btn_clear_canvas = 0x7f0801b4;
    public static final int btn_close_stream = 0x7f0801b5;
    public static final int btn_commit = 0x7f0801b6;
    public static final int btn_connect = 0x7f0801b7;
    public static final int btn_delete_memory_cache = 0x7f0801b8;
    public static final int btn_detail = 0x7f0801b9;
    public static final int btn_disconnect = 0x7f0801ba;
    public static final int btn_disconnect_ble = 0x7f0801bb;
    public static final int btn_get_coord_mode = 0x7f0801bc;
    public static final int btn_get_off_time = 0x7f0801bd;
    public static final int btn_hover_mode = 0x7f0801be;
    public static final int btn_micro_bind_phone = 0x7f0801bf;
    public static final int btn_micro_ill_hw = 0x7f0801c0;
    public static final int btn_micro_self_hw = 0x7f0801c1;
    public static final int btn_pen_info = 0x7f0801c2;
    public static final int btn_personal_micro_ill_hw = 0x7f0801c3;
    public static final int btn_personal_micro_self_hw = 0x7f0801c4;
    public static final int btn_privacy_agree = 0x7f0801c5;
    public static final int btn_privacy_disagree = 0x7f0801c6;
    public static final int btn_publish_intelligent_home = 0x7f0801c7;
    public static final int btn_publish_micro_home_work = 0x7f0801c8;
    public static final int btn_publish_sef_home = 0x7f0801c9;
    public static final int btn_read_memory_cache = 0x7f0801ca;
    public static final int btn_reset_password = 0x7f0801cb;
    public static final int btn_save = 0x7f0801cc;
    public static final int btn_scan = 0x7f0801cd;
    public static final int btn_set_off_time = 0x7f0801ce;
    public static final int btn_set_realtime_mode = 0x7f0801cf;
    public static final int btn_set_storage_mode = 0x7f0801d0;
    public static final int btn_start_receive_mode = 0x7f0801d1;
    public static final int btn_stop_receive_mode = 0x7f0801d2;
    public static final int btn_sync_number = 0x7f0801d3;
    public static final int btn_updata = 0x7f0801d4;
    public static final int btn_verify_password = 0x7f0801d5;
    /**
     * "buttonPanel" follows every "btn_" entry because 'u' sorts after 't' at the second
     * character. The order is plain character order, not grouping by meaning.
     */
    public static final int buttonPanel = 0x7f0801d6;
    public static final int button_cancel = 0x7f0801d7;
    public static final int button_ok = 0x7f0801d8;
    public static final int cakeView = 0x7f0801d9;
    public static final int cancel = 0x7f0801da;
    public static final int cancel_action = 0x7f0801db;
    public static final int cancel_btn = 0x7f0801dc;
    public static final int cancel_refused = 0x7f0801dd;
    public static final int cancellation = 0x7f0801de;
    public static final int card = 0x7f0801df;
    /**
     * Upper-case letters sort before lower-case ones here, so "cb_Change" through "cb_Sample" come
     * ahead of "cb_bdc". When looking up where a name sits or what value it has, use character
     * order rather than case-insensitive alphabetical order.
     */
    public static final int cb_Change = 0x7f0801e0;
    public static final int cb_Chunk = 0x7f0801e1;
    public static final int cb_Discriminate = 0x7f0801e2;
    public static final int cb_Hint = 0x7f0801e3;
    public static final int cb_SameAgainst = 0x7f0801e4;
    public static final int cb_Sample = 0x7f0801e5;
    public static final int cb_bdc = 0x7f0801e6;
    public static final int cb_bkw = 0x7f0801e7;
    public static final int cb_class_experiment = 0x7f0801e8;
    public static final int cb_class_ordinary = 0x7f0801e9;
    public static final int cb_class_sprint = 0x7f0801ea;
    public static final int cb_class_strength = 0x7f0801eb;
    public static final int cb_exam = 0x7f0801ec;
    public static final int cb_expand_exam = 0x7f0801ed;
    public static final int cb_group = 0x7f0801ee;
    public static final int cb_knowledge = 0x7f0801ef;
    public static final int cb_ltl = 0x7f0801f0;
    public static final int cb_pop_select_class_all = 0x7f0801f1;
    public static final int cb_six = 0x7f0801f2;
    public static final int cb_stu = 0x7f0801f3;
    public static final int cb_sync_exam = 0x7f0801f4;
    public static final int cb_xky = 0x7f0801f5;
    public static final int cb_xyf = 0x7f0801f6;
    public static final int cb_zhl = 0x7f0801f7;
    public static final int cb_zsd = 0x7f0801f8;
    public static final int cd_detail_video = 0x7f0801f9;
    public static final int cd_guide_video = 0x7f0801fa;
    public static final int center = 0x7f0801fb;
    /**
     * "centerCrop" and "center_crop" are two separate fields with different values, 0x7f0801fc and
     * 0x7f0801fe. They are not aliases. Code checking one will not match a view tagged with the
     * other.
     */
    public static final int centerCrop = 0x7f0801fc;
    public static final int centerInside = 0x7f0801fd;
    public static final int center_crop = 0x7f0801fe;
    public static final int center_horizontal = 0x7f0801ff;
    public static final int center_inside = 0x7f080200;
    public static final int center_vertical = 0x7f080201;
    public static final int chains = 0x7f080202;
    public static final int change_homework_time_ral = 0x7f080203;
    public static final int checkView = 0x7f080204;
    public static final int check_out_animation = 0x7f080205;
    public static final int check_out_video = 0x7f080206;
    public static final int check_privacy_agreement = 0x7f080207;
    public static final int check_video = 0x7f080208;
    /**
     * "checkbox" and "checkbox_all" are distinct ids one apart. A view's id equals at most one of
     * them, so comparing against the wrong one silently fails rather than throwing.
     */
    public static final int checkbox = 0x7f080209;
    public static final int checkbox_all = 0x7f08020a;
    public static final int checked = 0x7f08020b;
    public static final int chjj_learnmore = 0x7f08020c;
    public static final int chjj_pro_listview = 0x7f08020d;
    public static final int chjj_pro_show = 0x7f08020e;
    public static final int choice_rang = 0x7f08020f;
    public static final int choose_back = 0x7f080210;
    public static final int choose_class = 0x7f080211;
    public static final int choose_dq = 0x7f080212;
    public static final int choose_title = 0x7f080213;
    public static final int choose_unit = 0x7f080214;
    public static final int choose_view = 0x7f080215;
    /**
     * "chronometer" and "chronometer1" are independent ids. The numeric suffix carries no link
     * between them, and code that handles one does not cover the other.
     */
    public static final int chronometer = 0x7f080216;
    public static final int chronometer1 = 0x7f080217;
    public static final int circleIndicator = 0x7f080218;
    public static final int circle_num_textview = 0x7f080219;
    public static final int clarity = 0x7f08021a;
    public static final int class_add = 0x7f08021b;
    public static final int class_code = 0x7f08021c;
    public static final int class_code_title = 0x7f08021d;
    public static final int class_code_title1 = 0x7f08021e;
    public static final int class_delete = 0x7f08021f;
    public static final int class_grade = 0x7f080220;
    public static final int class_grade_id = 0x7f080221;
    public static final int class_guide_tv = 0x7f080222;
    public static final int class_icno = 0x7f080223;
    public static final int class_item = 0x7f080224;
    public static final int class_line = 0x7f080225;
    public static final int class_ll = 0x7f080226;
    public static final int class_manage = 0x7f080227;
    public static final int class_master = 0x7f080228;
    public static final int class_name = 0x7f080229;
    public static final int class_name_ll = 0x7f08022a;
    public static final int class_name_rel = 0x7f08022b;
    public static final int class_name_tv = 0x7f08022c;
    public static final int class_new = 0x7f08022d;
    public static final int class_num = 0x7f08022e;
    public static final int class_number = 0x7f08022f;
    public static final int class_overview_titles = 0x7f080230;
    public static final int class_pop = 0x7f080231;
    public static final int class_pop2 = 0x7f080232;
    public static final int class_relativelayout1 = 0x7f080233;
    public static final int class_relativelayout2 = 0x7f080234;
    public static final int class_share_add_student = 0x7f080235;
    public static final int class_student_overview_recycle = 0x7f080236;
    public static final int class_students_overview_recycle_item_ll = 0x7f080237;
    public static final int class_students_overview_recycle_item_student_name = 0x7f080238;
    public static final int class_tab_view = 0x7f080239;
    public static final int class_tag = 0x7f08023a;
    public static final int class_term = 0x7f08023b;
    public static final int class_title = 0x7f08023c;
    public static final int class_watch_detail = 0x7f08023d;
    public static final int class_year = 0x7f08023e;
    /**
     * "clickRemove" (0x7f08023f) and "click_remove" (0x7f080240) differ only in naming style, yet
     * each is its own value. Keep both unless every reference to the one being removed is gone.
     */
    public static final int clickRemove = 0x7f08023f;
    public static final int click_remove = 0x7f080240;
    public static final int clip_horizontal = 0x7f080241;
    public static final int clip_vertical = 0x7f080242;
    public static final int close = 0x7f080243;
    public static final int close_dialog = 0x7f080244;
    public static final int code_img = 0x7f080245;
    public static final int code_iv = 0x7f080246;
    public static final int collapseActionView = 0x7f080247;
    public static final int collect_icon = 0x7f080248;
    public static final int column = 0x7f080249;
    public static final int column_reverse = 0x7f08024a;
    public static final int comment_name = 0x7f08024b;
    public static final int compare = 0x7f08024c;
    public static final int composition_img = 0x7f08024d;
    public static final int composition_lisview = 0x7f08024e;
    public static final int composition_modify_ll = 0x7f08024f;
    public static final int composition_note_tv = 0x7f080250;
    public static final int composition_publish = 0x7f080251;
    public static final int composition_rl = 0x7f080252;
    public static final int composition_save = 0x7f080253;
    public static final int composition_testId = 0x7f080254;
    public static final int confirm = 0x7f080255;
    public static final int container = 0x7f080256;
    public static final int content = 0x7f080257;
    public static final int contentPanel = 0x7f080258;
    public static final int continue_btn = 0x7f080259;
    public static final int coordinator = 0x7f08025a;
    public static final int copy = 0x7f08025b;
    public static final int course_back = 0x7f08025c;
    public static final int course_item_ll = 0x7f08025d;
    public static final int course_item_number1 = 0x7f08025e;
    public static final int course_item_number2 = 0x7f08025f;
    public static final int course_item_number3 = 0x7f080260;
    public static final int course_item_number4 = 0x7f080261;
    public static final int course_item_type = 0x7f080262;
    public static final int course_member_listview = 0x7f080263;
    public static final int course_name = 0x7f080264;
    public static final int createFolderButton = 0x7f080265;
    public static final int create_time = 0x7f080266;
    public static final int cropImageView = 0x7f080267;
    public static final int crop_image_menu_crop = 0x7f080268;
    public static final int crop_image_menu_flip = 0x7f080269;
    public static final int crop_image_menu_flip_horizontally = 0x7f08026a;
    public static final int crop_image_menu_flip_vertically = 0x7f08026b;
    public static final int crop_image_menu_rotate_left = 0x7f08026c;
    public static final int crop_image_menu_rotate_right = 0x7f08026d;
    public static final int current = 0x7f08026e;
    public static final int current_scene = 0x7f08026f;
    public static final int current_time = 0x7f080270;
    public static final int custom = 0x7f080271;
    public static final int customPanel = 0x7f080272;
    public static final int customSeekBar = 0x7f080273;
    public static final int custom_phone = 0x7f080274;
    public static final int datapicker = 0x7f080275;
    public static final int datePicker = 0x7f080276;
    public static final int datePickerEnd = 0x7f080277;
    public static final int datePickerStart = 0x7f080278;
    public static final int date_image = 0x7f080279;
    public static final int date_picker = 0x7f08027a;
    public static final int day = 0x7f08027b;
    public static final int deadline = 0x7f08027c;
    public static final int decor_content_parent = 0x7f08027d;
    public static final int default_activity_button = 0x7f08027e;
    public static final int delete_class = 0x7f08027f;
    public static final int delete_homework_ral = 0x7f080280;
    public static final int delete_prompt = 0x7f080281;
    public static final int demo = 0x7f080282;
    public static final int design_bottom_sheet = 0x7f080283;
    public static final int design_menu_item_action_area = 0x7f080284;
    public static final int design_menu_item_action_area_stub = 0x7f080285;
    public static final int design_menu_item_text = 0x7f080286;
    public static final int design_navigation_view = 0x7f080287;
    public static final int detail = 0x7f080288;
    public static final int detail_alive_video_player = 0x7f080289;
    public static final int detail_record_video_player = 0x7f08028a;
    public static final int detail_time = 0x7f08028b;
    public static final int determine = 0x7f08028c;
    public static final int dialog_bg = 0x7f08028d;
    public static final int dialog_button = 0x7f08028e;
    public static final int dialog_kwjj_edit_projection = 0x7f08028f;
    public static final int dialog_kwjj_edit_save = 0x7f080290;
    public static final int dialog_kwjj_edit_save_edit = 0x7f080291;
    public static final int dialog_kwjj_postil_save_true_cancel = 0x7f080292;
    public static final int dialog_kwjj_postil_save_true_sure = 0x7f080293;
    public static final int dialog_kwjj_postil_text = 0x7f080294;
    public static final int dimensions = 0x7f080295;
    public static final int direct = 0x7f080296;
    public static final int disableHome = 0x7f080297;
    public static final int disabled = 0x7f080298;
    /**
     * The field name is used exactly as written. Anything that looks the id up by its string name,
     * for example through Resources.getIdentifier, must pass this same spelling.
     */
    public static final int dismise = 0x7f080299;
    public static final int dotted_line = 0x7f08029a;
    public static final int download_current = 0x7f08029b;
    public static final int download_no = 0x7f08029c;
    public static final int download_progress = 0x7f08029d;
    public static final int download_progress_ral = 0x7f08029e;
    public static final int download_title = 0x7f08029f;
    public static final int download_total = 0x7f0802a0;
    public static final int download_yes = 0x7f0802a1;
    public static final int drag_handle = 0x7f0802a2;
    public static final int drawer = 0x7f0802a3;
    public static final int drawerLayout = 0x7f0802a4;
    public static final int duration_image_tip = 0x7f0802a5;
    public static final int duration_progressbar = 0x7f0802a6;
    public static final int dycs_listview2 = 0x7f0802a7;
    public static final int dycs_ll = 0x7f0802a8;
    public static final int dycs_xzsj = 0x7f0802a9;
    public static final int ed_newp = 0x7f0802aa;
    public static final int ed_newp2 = 0x7f0802ab;
    public static final int ed_oldp = 0x7f0802ac;
    public static final int ed_pr_num_zw = 0x7f0802ad;
    public static final int ed_score_dc = 0x7f0802ae;
    public static final int ed_score_zw = 0x7f0802af;
    public static final int ed_text = 0x7f0802b0;
    public static final int ed_time_zw = 0x7f0802b1;
    public static final int ed_word_num_zw = 0x7f0802b2;
    public static final int edit_Phonetic = 0x7f0802b3;
    public static final int edit_cancel = 0x7f0802b4;
    public static final int edit_detail = 0x7f0802b5;
    public static final int edit_expecttime = 0x7f0802b6;
    public static final int edit_lasttime = 0x7f0802b7;
    public static final int edit_meaning = 0x7f0802b8;
    public static final int edit_name = 0x7f0802b9;
    public static final int edit_profile = 0x7f0802ba;
    public static final int edit_query = 0x7f0802bb;
    public static final int edit_text = 0x7f0802bc;
    public static final int edit_wordoriginal = 0x7f0802bd;
    public static final int editname = 0x7f0802be;
    /**
     * "edittext" and "edittext1" through "edittext5" are six unrelated ids. Their values are
     * consecutive only because of name order, so code must not derive one from another by adding
     * an offset. Inserting a name between them would break any such arithmetic.
     */
    public static final int edittext = 0x7f0802bf;
    public static final int edittext1 = 0x7f0802c0;
    public static final int edittext2 = 0x7f0802c1;
    public static final int edittext3 = 0x7f0802c2;
    public static final int edittext4 = 0x7f0802c3;
    public static final int edittext5 = 0x7f0802c4;
    public static final int empty_tv = 0x7f0802c5;
    public static final int end = 0x7f0802c6;
    public static final int end_date = 0x7f0802c7;
    public static final int end_padder = 0x7f0802c8;
    public static final int end_time_et = 0x7f0802c9;
    public static final int end_time_img = 0x7f0802ca;
    public static final int end_time_rel = 0x7f0802cb;
    public static final int end_time_tv = 0x7f0802cc;
    public static final int enterAlways = 0x7f0802cd;
    public static final int enterAlwaysCollapsed = 0x7f0802ce;
    public static final int enter_draw = 0x7f0802cf;
    public static final int erase_prompt = 0x7f0802d0;
    public static final int eraser = 0x7f0802d1;
    /**
     * "et1" to "et5" are likewise consecutive, 0x7f0802d2 to 0x7f0802d6, purely because of sort
     * order. Look each one up by name rather than computing it as et1 plus an index.
     */
    public static final int et1 = 0x7f0802d2;
    public static final int et2 = 0x7f0802d3;
    public static final int et3 = 0x7f0802d4;
    public static final int et4 = 0x7f0802d5;
    public static final int et5 = 0x7f0802d6;
    public static final int et_annotate = 0x7f0802d7;
    public static final int et_change_home_work_name = 0x7f0802d8;
    public static final int et_change_pwd_new = 0x7f0802d9;
    public static final int et_change_pwd_new_again = 0x7f0802da;
    public static final int et_change_pwd_old = 0x7f0802db;
    public static final int et_confirm = 0x7f0802dc;
    public static final int et_folder = 0x7f0802dd;
    public static final int et_hw_date = 0x7f0802de;
    public static final int et_hw_name = 0x7f0802df;
    public static final int et_micro_phone_number = 0x7f0802e0;
    public static final int et_micro_verification_code = 0x7f0802e1;
    public static final int et_mobile_code = 0x7f0802e2;
    public static final int et_mobile_phone = 0x7f0802e3;
    public static final int et_name = 0x7f0802e4;
    public static final int et_new_password = 0x7f0802e5;
    public static final int et_new_password_again = 0x7f0802e6;
    public static final int et_num = 0x7f0802e7;
    public static final int et_phone = 0x7f0802e8;
    public static final int et_real_name = 0x7f0802e9;
    public static final int et_score = 0x7f0802ea;
    public static final int et_verify_code = 0x7f0802eb;
    /**
     * "example_Identify_words_line" sorts before "example_clear_text_line" because 'I' is upper
     * case. Upper case ordering first is why the capitalised names sit where they do.
     */
    public static final int example_Identify_words_line = 0x7f0802ec;
    public static final int example_Identify_words_tv = 0x7f0802ed;
    public static final int example_clear_text_line = 0x7f0802ee;
    public static final int example_clear_text_tv = 0x7f0802ef;
    public static final int example_delete_picture_tv = 0x7f0802f0;
    public static final int example_delete_picture_tv_line = 0x7f0802f1;
    public static final int exchange_version = 0x7f0802f2;
    public static final int exercise_name = 0x7f0802f3;
    public static final int exitUntilCollapsed = 0x7f0802f4;
    public static final int expand_activities_button = 0x7f0802f5;
    public static final int expanded_menu = 0x7f0802f6;
    public static final int extend_pager = 0x7f0802f7;
    public static final int fade_in = 0x7f0802f8;
    public static final int fade_in_out = 0x7f0802f9;
    public static final int fade_out = 0x7f0802fa;
    public static final int fill = 0x7f0802fb;
    public static final int fill_horizontal = 0x7f0802fc;
    public static final int fill_vertical = 0x7f0802fd;
    public static final int filled = 0x7f0802fe;
    /**
     * "fitCenter" (0x7f0802ff) and "fit_center" (0x7f080300) are distinct constants, just as
     * "centerCrop" and "center_crop" are. Matching on one never matches the other.
     */
    public static final int fitCenter = 0x7f0802ff;
    public static final int fit_center = 0x7f080300;
    public static final int fit_end = 0x7f080301;
    public static final int fit_start = 0x7f080302;
    public static final int fit_xy = 0x7f080303;
    public static final int fixed = 0x7f080304;
    public static final int fl = 0x7f080305;
    public static final int fl_inner = 0x7f080306;
    public static final int flex_end = 0x7f080307;
    public static final int flex_start = 0x7f080308;
    public static final int flingRemove = 0x7f080309;
    public static final int flip = 0x7f08030a;
    public static final int folderListView = 0x7f08030b;
    public static final int forever = 0x7f08030c;
    public static final int fragment = 0x7f08030d;
    /**
     * The unsuffixed "fragment_addtask_listview" and the suffixed ones 1 through 7 are eight
     * separate ids with consecutive values from 0x7f08030e to 0x7f080315. Code that picks one by
     * index must map each index to a named field explicitly, not add the index to the first value.
     */
    public static final int fragment_addtask_listview = 0x7f08030e;
    public static final int fragment_addtask_listview1 = 0x7f08030f;
    public static final int fragment_addtask_listview2 = 0x7f080310;
    public static final int fragment_addtask_listview3 = 0x7f080311;
    public static final int fragment_addtask_listview4 = 0x7f080312;
    public static final int fragment_addtask_listview5 = 0x7f080313;
    public static final int fragment_addtask_listview6 = 0x7f080314;
    public static final int fragment_addtask_listview7 = 0x7f080315;
    public static final int fragment_addtask_null_ll = 0x7f080316;
    public static final int fragment_auth_bound_icon_iv = 0x7f080317;
    public static final int fragment_bssj_ry = 0x7f080318;
    public static final int fragment_bssj_summary_tv = 0x7f080319;
    public static final int fragment_bssj_title_tv = 0x7f08031a;
    public static final int fragment_class_overview_column = 0x7f08031b;
    public static final int fragment_class_overview_list = 0x7f08031c;
    public static final int fragment_dycs_ry = 0x7f08031d;
    public static final int fragment_dycs_summary_tv = 0x7f08031e;
    public static final int fragment_dycs_title_tv = 0x7f08031f;
    public static final int fragment_hw_course_listview = 0x7f080320;
    public static final int fragment_hw_course_textView = 0x7f080321;
    public static final int fragment_hw_knowledge_listview = 0x7f080322;
    public static final int fragment_hw_knowledge_textview = 0x7f080323;
    public static final int fragment_hw_score_listview = 0x7f080324;
    public static final int fragment_hw_score_recycler = 0x7f080325;
    public static final int fragment_hw_student_listview = 0x7f080326;
    public static final int fragment_hw_student_textView = 0x7f080327;
    public static final int fragment_hw_style_listview = 0x7f080328;
    public static final int fragment_hw_style_noResult = 0x7f080329;
    public static final int fragment_hwd_cv = 0x7f08032a;
    public static final int fragment_hwd_cv_new = 0x7f08032b;
    public static final int fragment_hwd_rv = 0x7f08032c;
    public static final int fragment_jqzy_img = 0x7f08032d;
    public static final int fragment_jqzy_ry = 0x7f08032e;
    public static final int fragment_jqzy_summary_tv = 0x7f08032f;
    public static final int fragment_jqzy_title_tv = 0x7f080330;
    public static final int fragment_jxstj_ry = 0x7f080331;
    public static final int fragment_jxstj_summary_tv = 0x7f080332;
    public static final int fragment_jxstj_title_img1 = 0x7f080333;
    public static final int fragment_jxstj_title_tv = 0x7f080334;
    public static final int fragment_learning_management_bt_back = 0x7f080335;
    public static final int fragment_learning_management_bt_filtrate = 0x7f080336;
    public static final int fragment_learning_management_frame = 0x7f080337;
    public static final int fragment_learning_management_tv_speak = 0x7f080338;
    public static final int fragment_learning_management_tv_unit = 0x7f080339;
    public static final int fragment_learning_management_tv_write = 0x7f08033a;
    public static final int fragment_ltszy_ry = 0x7f08033b;
    public static final int fragment_ltszy_summary_tv = 0x7f08033c;
    public static final int fragment_ltszy_title_tv = 0x7f08033d;
    public static final int fragment_me_back = 0x7f08033e;
    public static final int fragment_me_back_line = 0x7f08033f;
    public static final int fragment_rjdh_img = 0x7f080340;
    public static final int fragment_rjdh_img1 = 0x7f080341;
    public static final int fragment_rjdh_ry = 0x7f080342;
    public static final int fragment_rjdh_summary_tv = 0x7f080343;
    public static final int fragment_rjdh_title_tv = 0x7f080344;
    public static final int fragment_weike_imageview = 0x7f080345;
    public static final int fragment_wkzy_ry = 0x7f080346;
    public static final int fragment_wkzy_summary_tv = 0x7f080347;
    public static final int fragment_wkzy_title_tv = 0x7f080348;
    public static final int fragment_znzy_img = 0x7f080349;
    /**
     * This is the highest entry in the block: 0x034a is entry 842. From 413 to 842 inclusive is
     * 430 values, one for each field. An id compared against a view must match one of these
     * numbers exactly; a value outside 0x7f08019d to 0x7f08034a is not any field in this class.
     */
    public static final int fragment_znzy_ry = 0x7f08034a;
}
