/*
 * Maps names to fixed integer ids that Android code passes to calls such as findViewById to pick
 * out a view or another id-tagged item. Every field is a public static final int set from a hex
 * literal. Each is therefore a compile-time constant that Java copies into the code that reads it,
 * and it can serve as a switch case label. Each value starts with 0x7f08; under the platform's
 * resource id layout the top byte names the package, the next byte the resource type, and the low
 * 16 bits the entry. Down the list, values climb as the names sort by character code. The class
 * has no methods, no mutable state and no call order to respect.
 */
package com.brivetro.teacher;

/**
 * The class is final, so it cannot be extended. With no declared constructor, Java supplies a
 * public no-argument one, so an instance can be made but holds nothing; every member is static and
 * is read as R$id.name. The dollar sign is a legal Java identifier character, so the name is
 * written exactly as shown. Because each field is a constant variable, a class that reads one gets
 * the literal copied into its own compiled form. After a value here changes, each such class must
 * be rebuilt or it keeps the old number.
 */
public final class R$id {

    /**
     * Worked value: 0x7f08019d splits into 0x7f, 0x08 and 0x019d, and the last part is 413 in
     * decimal. As a signed int the whole literal is 2131231133. Its top bit is clear, as it is for
     * every literal in this class, so each id is positive. It can never equal -1, the value
     * View.NO_ID uses for a view without an id, and that keeps a set id apart from an unset one.
     */
    public static final int bt_sample = 0x7f08019d;
    /**
     * bt_save is bt_sample plus one (0x7f08019e against 0x7f08019d) because of how the names sort.
     * They agree through 'bt_sa', and then 'v' (0x76) follows 'm' (0x6D). Since values follow name
     * order, a field can be found by where its name would sort rather than by scanning the whole
     * list.
     */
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
    /**
     * bt_selectall sits right after bt_select_zone (0x7f0801a8, then 0x7f0801a9). Comparing
     * 'bt_select_' with 'bt_selecta', the underscore (0x5F) is lower than 'a' (0x61). So every
     * underscored bt_select_ name comes before the run-together names bt_selectall,
     * bt_selecttimes, bt_selectunit and bt_selectwait, which take 0x7f0801a9 to 0x7f0801ac.
     */
    public static final int bt_selectall = 0x7f0801a9;
    public static final int bt_selecttimes = 0x7f0801aa;
    public static final int bt_selectunit = 0x7f0801ab;
    public static final int bt_selectwait = 0x7f0801ac;
    public static final int bt_submit_again = 0x7f0801ad;
    public static final int bt_test = 0x7f0801ae;
    public static final int bt_use_paint = 0x7f0801af;
    /**
     * btn follows bt_use_paint even though it is shorter: at the third character an underscore
     * (0x5F) meets 'n' (0x6E), and the lower code sorts first. The value steps from 0x7f0801af to
     * 0x7f0801b0, an ordinary hex carry that still adds exactly one.
     */
    public static final int btn = 0x7f0801b0;
    public static final int btn_change_name = 0x7f0801b1;
    public static final int btn_change_password = 0x7f0801b2;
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
    /**
     * btn_privacy_agree (0x7f0801c5) and btn_privacy_disagree (0x7f0801c6) differ by one only
     * because 'a' sorts before 'd'. The numbers carry no sense of yes or no. Each must be matched
     * through its own named field, not as an offset from its partner.
     */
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
     * buttonPanel (0x7f0801d6) lands after btn_verify_password because 'n' (0x6E) is lower than
     * 'u' (0x75) at the third character. camelCase and snake_case names share one sequence, and an
     * uppercase letter is ranked by its character code like any other character.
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
     * The six cb_ names that start with a capital letter, cb_Change through cb_Sample, take
     * 0x7f0801e0 to 0x7f0801e5 before any lowercase cb_ name. Capitals A to Z (0x41 to 0x5A) sort
     * below lowercase letters, so cb_bdc gets 0x7f0801e6.
     */
    public static final int cb_Change = 0x7f0801e0;
    public static final int cb_Chunk = 0x7f0801e1;
    public static final int cb_Discriminate = 0x7f0801e2;
    public static final int cb_Hint = 0x7f0801e3;
    /**
     * cb_SameAgainst (0x7f0801e4) comes before cb_Sample (0x7f0801e5). The names match through
     * 'cb_Sam', and then 'e' (0x65) is lower than 'p' (0x70). The capital A later in SameAgainst
     * is never compared.
     */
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
    /**
     * center (0x7f0801fb) heads its group because a name that is a prefix of another sorts first.
     * center, centerCrop, centerInside and center_crop therefore run from 0x7f0801fb to 0x7f0801fe
     * in that order.
     */
    public static final int center = 0x7f0801fb;
    public static final int centerCrop = 0x7f0801fc;
    public static final int centerInside = 0x7f0801fd;
    /**
     * center_crop follows centerInside even though the camelCase pair uses the same words. After
     * 'center', both 'C' (0x43) and 'I' (0x49) are below '_' (0x5F). centerCrop and center_crop
     * are separate constants, 0x7f0801fc and 0x7f0801fe, so an id set with one spelling never
     * equals a lookup made with the other.
     */
    public static final int center_crop = 0x7f0801fe;
    public static final int center_horizontal = 0x7f0801ff;
    /**
     * center_inside is 0x7f080200, one above center_horizontal at 0x7f0801ff. The low half carries
     * from 0x01ff to 0x0200, which changes the third byte of the literal but still adds exactly
     * one to the int.
     */
    public static final int center_inside = 0x7f080200;
    public static final int center_vertical = 0x7f080201;
    public static final int chains = 0x7f080202;
    public static final int change_homework_time_ral = 0x7f080203;
    public static final int checkView = 0x7f080204;
    public static final int check_out_animation = 0x7f080205;
    public static final int check_out_video = 0x7f080206;
    public static final int check_privacy_agreement = 0x7f080207;
    public static final int check_video = 0x7f080208;
    public static final int checkbox = 0x7f080209;
    /**
     * checkbox (0x7f080209) precedes checkbox_all (0x7f08020a) by the prefix rule. checked
     * (0x7f08020b) comes next because, after the shared 'check', 'b' (0x62) is below 'e' (0x65).
     */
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
    public static final int chronometer = 0x7f080216;
    /**
     * chronometer1 (0x7f080217) is one above chronometer (0x7f080216). A trailing digit only
     * lengthens the name, so the bare name sorts first.
     */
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
     * clickRemove (0x7f08023f) and click_remove (0x7f080240) are different constants. Java
     * identifiers are case- and underscore-sensitive, and 'R' (0x52) sorts below '_' (0x5F), which
     * gives the camelCase form the lower value.
     */
    public static final int clickRemove = 0x7f08023f;
    public static final int click_remove = 0x7f080240;
    public static final int clip_horizontal = 0x7f080241;
    public static final int clip_vertical = 0x7f080242;
    public static final int close = 0x7f080243;
    public static final int close_dialog = 0x7f080244;
    public static final int code_img = 0x7f080245;
    public static final int code_iv = 0x7f080246;
    /**
     * collapseActionView (0x7f080247) sits between code_iv and collect_icon. Against code_iv, 'd'
     * (0x64) is below 'l' (0x6C) at the third character. Against collect_icon, the names match
     * through 'coll', and 'a' below 'e' decides the order.
     */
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
    /**
     * course_item_number1 to course_item_number4 take four consecutive values, 0x7f08025e to
     * 0x7f080261, so number4 equals number1 plus 3. They are still four independent constants, not
     * an array, and each has to be referenced by its own name.
     */
    public static final int course_item_number1 = 0x7f08025e;
    public static final int course_item_number2 = 0x7f08025f;
    public static final int course_item_number3 = 0x7f080260;
    public static final int course_item_number4 = 0x7f080261;
    public static final int course_item_type = 0x7f080262;
    public static final int course_member_listview = 0x7f080263;
    public static final int course_name = 0x7f080264;
    /**
     * createFolderButton (0x7f080265) follows course_name because 'o' (0x6F) is below 'r' (0x72)
     * at the second character. camelCase spelling does not take a name out of the shared sequence.
     */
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
    /**
     * Several date-picker names fall in character order. datapicker (0x7f080275) comes before
     * datePicker (0x7f080276) because 'a' precedes 'e' at the fourth character. datePickerEnd and
     * datePickerStart come next, then date_image, and date_picker comes last at 0x7f08027a because
     * '_' (0x5F) is above 'P' (0x50). Each is a distinct int, so code must use the exact spelling
     * that the matching view was given.
     */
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
    /**
     * design_bottom_sheet through design_navigation_view run from 0x7f080283 to 0x7f080287.
     * design_menu_item_action_area_stub is one above design_menu_item_action_area by the prefix
     * rule.
     */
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
    /**
     * edit_Phonetic (0x7f0802b3) opens the edit_ group because its capital 'P' (0x50) sorts below
     * every lowercase letter. That puts it ahead of edit_cancel at 0x7f0802b4.
     */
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
     * edittext through edittext5 run from 0x7f0802bf to 0x7f0802c4: the bare name first, then the
     * digits 1 to 5 in order. For N from 1 to 5, edittextN is 0x7f0802bf plus N; for example,
     * edittext3 is 0x7f0802c2.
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
    /**
     * enterAlways (0x7f0802cd) follows all the end_ names, the last of which is end_time_tv at
     * 0x7f0802cc. At the fourth character, '_' (0x5F) is below 't' (0x74). enterAlwaysCollapsed is
     * one above enterAlways by the prefix rule.
     */
    public static final int enterAlways = 0x7f0802cd;
    public static final int enterAlwaysCollapsed = 0x7f0802ce;
    public static final int enter_draw = 0x7f0802cf;
    public static final int erase_prompt = 0x7f0802d0;
    public static final int eraser = 0x7f0802d1;
    public static final int et1 = 0x7f0802d2;
    public static final int et2 = 0x7f0802d3;
    public static final int et3 = 0x7f0802d4;
    public static final int et4 = 0x7f0802d5;
    public static final int et5 = 0x7f0802d6;
    /**
     * et_annotate (0x7f0802d7) comes right after et5 (0x7f0802d6). Digits (0x30 to 0x39) sort
     * below the underscore, so each et name followed by a digit precedes each et_ name.
     */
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
     * example_Identify_words_line (0x7f0802ec) and its _tv partner precede example_clear_text_line
     * because capital 'I' (0x49) is lower than 'c' (0x63). In the Identify_words pair and the
     * clear_text pair, the _line name is one below the _tv name, since 'l' (0x6C) precedes 't'
     * (0x74).
     */
    public static final int example_Identify_words_line = 0x7f0802ec;
    public static final int example_Identify_words_tv = 0x7f0802ed;
    public static final int example_clear_text_line = 0x7f0802ee;
    public static final int example_clear_text_tv = 0x7f0802ef;
    /**
     * Here the order is reversed: example_delete_picture_tv (0x7f0802f0) comes before
     * example_delete_picture_tv_line (0x7f0802f1). The first name is a prefix of the second, so
     * the suffix position alone does not tell which of a pair is lower.
     */
    public static final int example_delete_picture_tv = 0x7f0802f0;
    public static final int example_delete_picture_tv_line = 0x7f0802f1;
    public static final int exchange_version = 0x7f0802f2;
    public static final int exercise_name = 0x7f0802f3;
    public static final int exitUntilCollapsed = 0x7f0802f4;
    public static final int expand_activities_button = 0x7f0802f5;
    public static final int expanded_menu = 0x7f0802f6;
    public static final int extend_pager = 0x7f0802f7;
    /**
     * fade_in (0x7f0802f8), fade_in_out (0x7f0802f9) and fade_out (0x7f0802fa) show both rules at
     * once. fade_in is a prefix of fade_in_out, so it comes first, and 'i' (0x69) before 'o'
     * (0x6F) keeps both ahead of fade_out.
     */
    public static final int fade_in = 0x7f0802f8;
    public static final int fade_in_out = 0x7f0802f9;
    public static final int fade_out = 0x7f0802fa;
    public static final int fill = 0x7f0802fb;
    public static final int fill_horizontal = 0x7f0802fc;
    public static final int fill_vertical = 0x7f0802fd;
    public static final int filled = 0x7f0802fe;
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
    /**
     * flingRemove (0x7f080309) follows flex_start (0x7f080308) because 'e' (0x65) is below 'i'
     * (0x69) at the third character. The capital R later in the name is never compared.
     */
    public static final int flingRemove = 0x7f080309;
    public static final int flip = 0x7f08030a;
    public static final int folderListView = 0x7f08030b;
    public static final int forever = 0x7f08030c;
    public static final int fragment = 0x7f08030d;
    /**
     * fragment_addtask_listview through fragment_addtask_listview7 take eight consecutive values,
     * 0x7f08030e to 0x7f080315. Here the suffix digit equals the offset from the bare name, so
     * listview5 is 0x7f08030e plus 5, which is 0x7f080313.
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
    /**
     * The six fragment_learning_management_ fields run from 0x7f080335 to 0x7f08033a. The two bt_
     * names come first, then frame, then the three tv_ names, because 'b' is below 'f' and 'f' is
     * below 't'.
     */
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
    public static final int fragment_znzy_ry = 0x7f08034a;

    /**
     * The blank line above starts no new group and changes nothing. fragment_znzy_summary_tv
     * (0x7f08034b) is still exactly one above fragment_znzy_ry (0x7f08034a), since 'r' (0x72)
     * sorts just below 's' (0x73).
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
     * fragmentlayout (0x7f08035e) follows the whole fragment_ block, whose last entry is
     * fragment_zzzy_title_tv at 0x7f08035d. The underscore after 'fragment' (0x5F) is lower than
     * 'l' (0x6C). A name without a separator can therefore sit far from names that read almost the
     * same.
     */
    public static final int fragmentlayout = 0x7f08035e;
    /**
     * full_id (0x7f08035f) precedes fullscreen (0x7f080360) because, after 'full', the underscore
     * (0x5F) is lower than 's' (0x73).
     */
    public static final int full_id = 0x7f08035f;
    public static final int fullscreen = 0x7f080360;
    /**
     * ge_LiLayout1 and ge_LiLayout2 (0x7f080361 and 0x7f080362) lead the ge_ names. Capital 'L'
     * (0x4C) is below the lowercase letters that start every other ge_ suffix.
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
    /**
     * gr_LiLayout through gr_LiLayout8 take seven consecutive values, 0x7f080371 to 0x7f080377.
     * gr_LiLayout8 is only one above gr_LiLayout5, so a digit in a name does not reliably give its
     * offset from the bare name; read each value from its own line.
     */
    public static final int gr_LiLayout8 = 0x7f080377;
    public static final int gr_pro_ViewPage = 0x7f080378;
    public static final int gr_pro_exercise = 0x7f080379;
    public static final int gr_pro_listview = 0x7f08037a;
    public static final int gr_pro_return = 0x7f08037b;
    public static final int gr_pro_show = 0x7f08037c;
    public static final int gr_pro_titletext = 0x7f08037d;
    /**
     * grade_grid_item (0x7f08037e), grade_name, grade_tag, grade_tv and grade_view (0x7f080382)
     * sort on the letter after 'grade_'. For the two t-names, 'a' (0x61) is below 'v' (0x76), so
     * grade_tag precedes grade_tv.
     */
    public static final int grade_grid_item = 0x7f08037e;
    public static final int grade_name = 0x7f08037f;
    public static final int grade_tag = 0x7f080380;
    public static final int grade_tv = 0x7f080381;
    public static final int grade_view = 0x7f080382;
    /**
     * grammarAddAll (0x7f080383) heads the grammar names because capital 'A' (0x41) after
     * 'grammar' is below the underscore (0x5F). grammartestlist_back (0x7f080396) follows every
     * grammar_ name because lowercase 't' (0x74) is above the underscore.
     */
    public static final int grammarAddAll = 0x7f080383;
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
    /**
     * grid (0x7f08039b), grid_item, grid_item1 and grid_item2 run consecutively. gridview
     * (0x7f08039f) comes after them because, after 'grid', the underscore sorts below 'v'.
     */
    public static final int grid = 0x7f08039b;
    public static final int grid_item = 0x7f08039c;
    public static final int grid_item1 = 0x7f08039d;
    public static final int grid_item2 = 0x7f08039e;
    public static final int gridview = 0x7f08039f;
    public static final int group_divider = 0x7f0803a0;
    public static final int group_layouttransition_backup = 0x7f0803a1;
    public static final int group_name = 0x7f0803a2;
    public static final int groups = 0x7f0803a3;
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
    /**
     * homework (0x7f0803b5), homework1, and then homework2_item_img, _nametv and _re (0x7f0803b7
     * to 0x7f0803b9) all precede homework_display_nametv (0x7f0803ba). The digits 0x31 and 0x32
     * both sort below the underscore.
     */
    public static final int homework2_item_img = 0x7f0803b7;
    public static final int homework2_item_nametv = 0x7f0803b8;
    public static final int homework2_item_re = 0x7f0803b9;
    public static final int homework_display_nametv = 0x7f0803ba;
    public static final int homework_item_nametv = 0x7f0803bb;
    public static final int homework_number = 0x7f0803bc;
    /**
     * homework_pipup_listview_checkbox (0x7f0803bd) sorts before homework_popup_camcel
     * (0x7f0803be) because 'i' (0x69) is below 'o' (0x6F) at the second letter of the word after
     * homework_. Each spelling must be matched exactly wherever it is referenced.
     */
    public static final int homework_pipup_listview_checkbox = 0x7f0803bd;
    public static final int homework_popup_camcel = 0x7f0803be;
    public static final int homework_popup_listview = 0x7f0803bf;
    public static final int homework_popup_listview_unit = 0x7f0803c0;
    public static final int homework_popup_ll = 0x7f0803c1;
    public static final int homework_popup_save = 0x7f0803c2;
    public static final int homework_testedit_paper_examname = 0x7f0803c3;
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
    /**
     * homeworkedit_unit_all_select (0x7f0803d9) comes after homework_type_tv (0x7f0803d8). With no
     * underscore after 'homework', 'e' (0x65) is above '_' (0x5F). The same comparison, 'e' below
     * 't', puts the homeworktesteditselectlayout_ names after this group.
     */
    public static final int homeworkedit_unit_all_select = 0x7f0803d9;
    public static final int homeworkedit_unit_checkbox = 0x7f0803da;
    public static final int homeworkedit_unit_grid_item = 0x7f0803db;
    public static final int homeworkedit_unit_ok = 0x7f0803dc;
    public static final int homeworkedit_unit_tag = 0x7f0803dd;
    /**
     * Sixteen fields share the homeworktesteditselectlayout_ prefix in four sets of four (btv,
     * ctv, ll and tv), running from 0x7f0803de to 0x7f0803ed. Within a set, the digits 1 to 4 add
     * 0 to 3, so ctv3 is 0x7f0803e2 plus 2, which is 0x7f0803e4.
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
    /**
     * hw_aizy_rv_item_iv (0x7f0803ee) opens the hw_ block. Its three hw_aizy_rv_item_ fields end
     * in iv, ll and title and run from 0x7f0803ee to 0x7f0803f0 in that order.
     */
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
    /**
     * hw_gv_btn1 and hw_gv_btn2 (0x7f080401 and 0x7f080402) follow hw_grade_class. After 'hw_g',
     * 'r' (0x72) is below 'v' (0x76).
     */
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
    /**
     * hw_rl1 to hw_rl7 run from 0x7f080413 to 0x7f080419 without a break. For N from 1 to 7,
     * hw_rlN is 0x7f080412 plus N.
     */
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
    /**
     * hw_version (0x7f080426), hw_viewpager and hw_vip follow in that order. After 'v', 'e' comes
     * before 'i'. Within the 'vi' pair, 'e' (0x65) is below 'p' (0x70).
     */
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
    /**
     * hwa_back (0x7f080430) follows hw_zzgy_words_title (0x7f08042f) because the underscore after
     * 'hw' (0x5F) is below 'a' (0x61). The hwa_ block in turn precedes hwd_back at 0x7f080446,
     * since 'a' is below 'd'.
     */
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
    /**
     * The six hwd_ fields run from 0x7f080446 to 0x7f08044b and follow the whole hwa_ block, whose
     * last entry, hwa_viewpager, is 0x7f080445.
     */
    public static final int hwd_back = 0x7f080446;
    public static final int hwd_comment = 0x7f080447;
    public static final int hwd_tab_view = 0x7f080448;
    public static final int hwd_title_status = 0x7f080449;
    public static final int hwd_title_text = 0x7f08044a;
    public static final int hwd_viewpager = 0x7f08044b;
    /**
     * icon through icon4 run from 0x7f08044c to 0x7f080450, and icon_group (0x7f080451) comes last
     * because the digits 0x31 to 0x34 are all below the underscore.
     */
    public static final int icon = 0x7f08044c;
    public static final int icon1 = 0x7f08044d;
    public static final int icon2 = 0x7f08044e;
    public static final int icon3 = 0x7f08044f;
    public static final int icon4 = 0x7f080450;
    public static final int icon_group = 0x7f080451;
    public static final int identify = 0x7f080452;
    /**
     * ifRoom (0x7f080453) follows identify (0x7f080452) because 'd' (0x64) is below 'f' (0x66) at
     * the second character. The capital R is never reached.
     */
    public static final int ifRoom = 0x7f080453;
    public static final int image = 0x7f080454;
    public static final int image1 = 0x7f080455;
    public static final int image2 = 0x7f080456;
    public static final int image3 = 0x7f080457;
    public static final int image4 = 0x7f080458;
    public static final int image5 = 0x7f080459;
    public static final int image_close = 0x7f08045a;
    /**
     * img (0x7f08045b) comes after all the image names, the last of which is image_close at
     * 0x7f08045a, because 'a' (0x61) is below 'g' (0x67) at the third character. The img_ fields
     * follow img by the prefix rule.
     */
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
    public static final int item_resource_child_rl = 0x7f080474;
    public static final int item_resource_child_title = 0x7f080475;
    public static final int item_resource_parent_arrow = 0x7f080476;
    public static final int item_resource_parent_rl = 0x7f080477;
    public static final int item_resource_parent_title = 0x7f080478;
    public static final int item_touch_helper_previous_elevation = 0x7f080479;
    public static final int item_tv = 0x7f08047a;
    /**
     * itme_resource_child_rl (0x7f08047b) and item_resource_child_rl (0x7f080474) are separate
     * constants with different values. The first sorts after item_tv because 'e' (0x65) is below
     * 'm' (0x6D) at the third character. A reference resolves only to the exact spelling it uses.
     */
    public static final int itme_resource_child_rl = 0x7f08047b;
    public static final int iv = 0x7f08047c;
    /**
     * iv_1, iv_11 and iv_2 take 0x7f08047d, 0x7f08047e and 0x7f08047f. The order compares
     * characters, not numbers, so '11' falls between '1' and '2'.
     */
    public static final int iv_1 = 0x7f08047d;
    public static final int iv_11 = 0x7f08047e;
    public static final int iv_2 = 0x7f08047f;
    public static final int iv_3 = 0x7f080480;
    public static final int iv_4 = 0x7f080481;
    public static final int iv_5 = 0x7f080482;
    /**
     * The underscored iv_ names start at iv_account_security_back (0x7f080483), right after iv_5
     * (0x7f080482), because digits sort below letters.
     */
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
    /**
     * iv_download_micro (0x7f0804a9) comes before iv_downloading_micro (0x7f0804aa) because, after
     * 'download', the underscore (0x5F) is below 'i' (0x69).
     */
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
    /**
     * iv_micro_play is 0x7f0804d6, entry 0x04d6 (1238 in decimal). It is one above iv_micro_learn
     * because 'l' (0x6C) is below 'p' (0x70).
     */
    public static final int iv_micro_play = 0x7f0804d6;

    /**
     * From here the fields are written without spaces around '=', which Java ignores.
     * tv_live_class_tab_indicator is 0x7f080b8a, entry 0x0b8a (2954 in decimal).
     * tv_live_class_tab_title is one above it because 'i' (0x69) is below 't' (0x74).
     */
    public static final int tv_live_class_tab_indicator=0x7f080b8a;
    public static final int tv_live_class_tab_title=0x7f080b8b;
    public static final int tv_loading_percent=0x7f080b8c;
    public static final int tv_login=0x7f080b8d;
    /**
     * tv_low (0x7f080b8e) and tv_low_num (0x7f080b8f) pair a bare name with its _num form one
     * value higher, by the prefix rule. tv_middle (0x7f080ba7) and tv_middle_num (0x7f080ba8) do
     * the same further down.
     */
    public static final int tv_low=0x7f080b8e;
    public static final int tv_low_num=0x7f080b8f;
    public static final int tv_meaning=0x7f080b90;
    public static final int tv_message_center_context=0x7f080b91;
    public static final int tv_message_center_title=0x7f080b92;
    public static final int tv_message_item_more=0x7f080b93;
    public static final int tv_message_item_summary=0x7f080b94;
    public static final int tv_message_item_time=0x7f080b95;
    public static final int tv_message_item_title=0x7f080b96;
    public static final int tv_message_title=0x7f080b97;
    public static final int tv_message_type_icon_badge=0x7f080b98;
    public static final int tv_micro=0x7f080b99;
    public static final int tv_micro_acquire_code=0x7f080b9a;
    public static final int tv_micro_analyze_play=0x7f080b9b;
    public static final int tv_micro_analyze_stu_name=0x7f080b9c;
    public static final int tv_micro_analyze_stu_play_count=0x7f080b9d;
    public static final int tv_micro_analyze_title=0x7f080b9e;
    public static final int tv_micro_choose_name=0x7f080b9f;
    public static final int tv_micro_core=0x7f080ba0;
    public static final int tv_micro_difficult=0x7f080ba1;
    public static final int tv_micro_level=0x7f080ba2;
    public static final int tv_micro_play_title=0x7f080ba3;
    public static final int tv_micro_publish_name=0x7f080ba4;
    public static final int tv_micro_tags=0x7f080ba5;
    public static final int tv_micro_title=0x7f080ba6;
    public static final int tv_middle=0x7f080ba7;
    public static final int tv_middle_num=0x7f080ba8;
    public static final int tv_min_add=0x7f080ba9;
    public static final int tv_min_subtract=0x7f080baa;
    public static final int tv_mine_back=0x7f080bab;
    public static final int tv_mine_modify=0x7f080bac;
    public static final int tv_mobile_change=0x7f080bad;
    public static final int tv_modify_personal_message=0x7f080bae;
    public static final int tv_my_setting_icon_badge=0x7f080baf;
    /**
     * tv_name, tv_name2, tv_name_scj and tv_name_two run from 0x7f080bb0 to 0x7f080bb3. The digit
     * '2' (0x32) is below the underscore, and 'scj' precedes 'two' because 's' is below 't'.
     */
    public static final int tv_name=0x7f080bb0;
    public static final int tv_name2=0x7f080bb1;
    public static final int tv_name_scj=0x7f080bb2;
    public static final int tv_name_two=0x7f080bb3;
    public static final int tv_new_psd_again_tip=0x7f080bb4;
    public static final int tv_new_psd_tip=0x7f080bb5;
    public static final int tv_no=0x7f080bb6;
    public static final int tv_no_stu=0x7f080bb7;
    public static final int tv_nodata=0x7f080bb8;
    public static final int tv_none_micro=0x7f080bb9;
    public static final int tv_not_corrected=0x7f080bba;
    public static final int tv_not_corrected_num=0x7f080bbb;
    public static final int tv_notional_word_num=0x7f080bbc;
    /**
     * tv_num, tv_num1, tv_num2, tv_num_bottom and tv_num_check take five consecutive values,
     * 0x7f080bbd to 0x7f080bc1. For example, tv_num_check is 0x7f080bbd plus 4.
     */
    public static final int tv_num=0x7f080bbd;
    public static final int tv_num1=0x7f080bbe;
    public static final int tv_num2=0x7f080bbf;
    public static final int tv_num_bottom=0x7f080bc0;
    public static final int tv_num_check=0x7f080bc1;
    public static final int tv_ok=0x7f080bc2;
    public static final int tv_order=0x7f080bc3;
    public static final int tv_pagenum=0x7f080bc4;
    public static final int tv_panduan=0x7f080bc5;
    public static final int tv_person=0x7f080bc6;
    public static final int tv_person_micro_count=0x7f080bc7;
    public static final int tv_pg=0x7f080bc8;
    public static final int tv_photo_album=0x7f080bc9;
    public static final int tv_play_alltime=0x7f080bca;
    public static final int tv_play_time=0x7f080bcb;
    public static final int tv_playing=0x7f080bcc;
    public static final int tv_point_name=0x7f080bcd;
    public static final int tv_pr=0x7f080bce;
    public static final int tv_pr_num_error=0x7f080bcf;
    public static final int tv_practice=0x7f080bd0;
    public static final int tv_privacy_act=0x7f080bd1;
    public static final int tv_privacy_agreement=0x7f080bd2;
    public static final int tv_privacy_update_time=0x7f080bd3;
    public static final int tv_province=0x7f080bd4;
    /**
     * tv_pubHw (0x7f080bd5) sorts before tv_publish_micro_number (0x7f080bd6) because, after
     * 'pub', capital 'H' (0x48) is below 'l' (0x6C).
     */
    public static final int tv_pubHw=0x7f080bd5;
    public static final int tv_publish_micro_number=0x7f080bd6;
    public static final int tv_publish_name=0x7f080bd7;
    public static final int tv_publish_test_number=0x7f080bd8;
    public static final int tv_publish_time=0x7f080bd9;
    public static final int tv_question_describe=0x7f080bda;
    public static final int tv_question_stem=0x7f080bdb;
    public static final int tv_question_test=0x7f080bdc;
    public static final int tv_random=0x7f080bdd;
    public static final int tv_real_name_tip=0x7f080bde;
    public static final int tv_realname_num=0x7f080bdf;
    public static final int tv_record_time=0x7f080be0;
    public static final int tv_register=0x7f080be1;
    public static final int tv_resource_title=0x7f080be2;
    public static final int tv_retrieve_password=0x7f080be3;
    public static final int tv_retrieve_pwd_tip=0x7f080be4;
    public static final int tv_save=0x7f080be5;
    public static final int tv_school=0x7f080be6;
    public static final int tv_scj=0x7f080be7;
    public static final int tv_scj_line=0x7f080be8;
    public static final int tv_score=0x7f080be9;
    public static final int tv_score_error=0x7f080bea;
    public static final int tv_score_error_dc=0x7f080beb;
    public static final int tv_screening=0x7f080bec;
    public static final int tv_search_no_result=0x7f080bed;
    public static final int tv_select_unit=0x7f080bee;
    public static final int tv_send_mobile_code=0x7f080bef;
    public static final int tv_send_verify_code=0x7f080bf0;
    /**
     * tv_sentence (0x7f080bf1), tv_sentence_length_num and tv_sentence_pattern_num follow in that
     * order. The bare name comes first, then 'l' (0x6C) before 'p' (0x70).
     */
    public static final int tv_sentence=0x7f080bf1;
    public static final int tv_sentence_length_num=0x7f080bf2;
    public static final int tv_sentence_pattern_num=0x7f080bf3;
    public static final int tv_set=0x7f080bf4;
    public static final int tv_share_image_code_content=0x7f080bf5;
    public static final int tv_share_image_code_submit=0x7f080bf6;
    public static final int tv_shoot=0x7f080bf7;
    public static final int tv_show_and_save=0x7f080bf8;
    public static final int tv_show_meaning=0x7f080bf9;
    public static final int tv_show_tips=0x7f080bfa;
    public static final int tv_show_title=0x7f080bfb;
    public static final int tv_shuxing_liebiao=0x7f080bfc;
    public static final int tv_simple_sentence_num=0x7f080bfd;
    public static final int tv_six=0x7f080bfe;
    public static final int tv_six_id=0x7f080bff;
    public static final int tv_size=0x7f080c00;
    public static final int tv_skip=0x7f080c01;
    public static final int tv_smarthomework_title=0x7f080c02;
    public static final int tv_sq=0x7f080c03;
    public static final int tv_sq1=0x7f080c04;
    public static final int tv_status=0x7f080c05;
    public static final int tv_stop_word_num=0x7f080c06;
    public static final int tv_structure_num=0x7f080c07;
    public static final int tv_stu=0x7f080c08;
    public static final int tv_stu_knowledge=0x7f080c09;
    public static final int tv_student_app_cancel=0x7f080c0a;
    public static final int tv_student_app_content=0x7f080c0b;
    public static final int tv_student_app_download=0x7f080c0c;
    public static final int tv_student_name=0x7f080c0d;
    public static final int tv_student_num=0x7f080c0e;
    public static final int tv_student_score=0x7f080c0f;
    public static final int tv_student_status=0x7f080c10;
    public static final int tv_study_year=0x7f080c11;
    public static final int tv_style=0x7f080c12;
    public static final int tv_subject=0x7f080c13;
    public static final int tv_submit_again=0x7f080c14;
    public static final int tv_suggestion=0x7f080c15;
    public static final int tv_suggestion_tip=0x7f080c16;
    /**
     * tv_submit_again (0x7f080c14), tv_suggestion, tv_suggestion_tip and tv_sumbit (0x7f080c17)
     * sort by the letter after 'tv_su': 'b', then 'g', then 'm'. The field is used under the
     * spelling it has.
     */
    public static final int tv_sumbit=0x7f080c17;
    public static final int tv_sure=0x7f080c18;
    public static final int tv_teacher_name=0x7f080c19;
    public static final int tv_teaching_materials=0x7f080c1a;
    public static final int tv_text=0x7f080c1b;
    public static final int tv_textbook=0x7f080c1c;
    public static final int tv_ti_gan=0x7f080c1d;
    public static final int tv_time_error=0x7f080c1e;
    public static final int tv_times=0x7f080c1f;
    public static final int tv_tip=0x7f080c20;
    public static final int tv_tip1=0x7f080c21;
    public static final int tv_tip2=0x7f080c22;
    public static final int tv_tips_message=0x7f080c23;
    public static final int tv_title=0x7f080c24;
    public static final int tv_top=0x7f080c25;
    public static final int tv_topic_num=0x7f080c26;
    public static final int tv_true=0x7f080c27;
    public static final int tv_type=0x7f080c28;
    public static final int tv_undo=0x7f080c29;
    public static final int tv_unit_micro_learn=0x7f080c2a;
    public static final int tv_update=0x7f080c2b;
    public static final int tv_update_cancel=0x7f080c2c;
    public static final int tv_update_password=0x7f080c2d;
    public static final int tv_upload=0x7f080c2e;
    public static final int tv_uploadpdf=0x7f080c2f;
    public static final int tv_uploadvideo=0x7f080c30;
    public static final int tv_username=0x7f080c31;
    public static final int tv_verify=0x7f080c32;
    public static final int tv_verify_phone=0x7f080c33;
    public static final int tv_version=0x7f080c34;
    public static final int tv_version_name=0x7f080c35;
    public static final int tv_video_adv_detail=0x7f080c36;
    public static final int tv_video_adv_skip=0x7f080c37;
    public static final int tv_video_count=0x7f080c38;
    public static final int tv_video_inform_countdown_days=0x7f080c39;
    public static final int tv_video_inform_end_content=0x7f080c3a;
    public static final int tv_video_inform_title=0x7f080c3b;
    public static final int tv_video_name=0x7f080c3c;
    public static final int tv_video_play_time=0x7f080c3d;
    public static final int tv_vocabulary_use=0x7f080c3e;
    public static final int tv_volume=0x7f080c3f;
    public static final int tv_wait_for_approval=0x7f080c40;
    public static final int tv_word=0x7f080c41;
    public static final int tv_word_length_num=0x7f080c42;
    public static final int tv_word_num=0x7f080c43;
    public static final int tv_word_num_error=0x7f080c44;
    public static final int tv_wordoriginal=0x7f080c45;
    public static final int tv_words_select=0x7f080c46;
    /**
     * tv_words_unSelect (0x7f080c47) is one above tv_words_select (0x7f080c46) because 'u' (0x75)
     * follows 's' (0x73). The two are distinct constants, and the capital S inside the later name
     * plays no part in their order.
     */
    public static final int tv_words_unSelect=0x7f080c47;
    public static final int tv_work_title=0x7f080c48;
    public static final int tv_work_vip=0x7f080c49;
    public static final int tv_workbook=0x7f080c4a;
    public static final int tv_write=0x7f080c4b;
    public static final int tv_write_work_up=0x7f080c4c;
    public static final int tv_year_num=0x7f080c4d;
    public static final int tv_yes=0x7f080c4e;
    public static final int tv_zhibi=0x7f080c4f;
    public static final int tv_zone=0x7f080c50;
    public static final int tv_zw=0x7f080c51;
    public static final int tv_zzzw_title=0x7f080c52;
    /**
     * tx_item1 (0x7f080c53) starts the names after the tv_ block, whose last entry, tv_zzzw_title,
     * is 0x7f080c52. 'v' (0x76) is below 'x' (0x78) at the second character.
     */
    public static final int tx_item1=0x7f080c53;
    public static final int tx_item2=0x7f080c54;
    public static final int tx_master=0x7f080c55;
    public static final int tx_num=0x7f080c56;
    public static final int tx_xzsj=0x7f080c57;
    /**
     * txt_battery (0x7f080c58) follows tx_xzsj (0x7f080c57) because the underscore in 'tx_' (0x5F)
     * is below the 't' in 'txt' (0x74). txt_battery1 and txt_memory1 each sit one above their bare
     * forms, 0x7f080c59 and 0x7f080c5f, by the prefix rule.
     */
    public static final int txt_battery=0x7f080c58;
    public static final int txt_battery1=0x7f080c59;
    public static final int txt_connect_status=0x7f080c5a;
    public static final int txt_coordinate=0x7f080c5b;
    public static final int txt_force=0x7f080c5c;
    public static final int txt_mac=0x7f080c5d;
    public static final int txt_memory=0x7f080c5e;
    public static final int txt_memory1=0x7f080c5f;
    public static final int txt_name=0x7f080c60;
    public static final int txt_paper_addres=0x7f080c61;
    public static final int txt_progress=0x7f080c62;
    public static final int txt_rssi=0x7f080c63;
    public static final int txt_time=0x7f080c64;
    public static final int txt_write=0x7f080c65;
    /**
     * txtvwSpinner (0x7f080c66) closes the txt names after txt_write (0x7f080c65) because '_'
     * (0x5F) is below 'v' (0x76).
     */
    public static final int txtvwSpinner=0x7f080c66;
    public static final int ty=0x7f080c67;
    public static final int unbind_pen=0x7f080c68;
    public static final int unchecked=0x7f080c69;
    public static final int undo=0x7f080c6a;
    public static final int uniform=0x7f080c6b;
    public static final int unit=0x7f080c6c;
    public static final int unit_all_select_rlayout=0x7f080c6d;
    public static final int unit_linearlayout=0x7f080c6e;
    public static final int unit_popup_camcel=0x7f080c6f;
    public static final int unit_popup_listview=0x7f080c70;
    public static final int unit_popup_save=0x7f080c71;
    public static final int unit_tag=0x7f080c72;
    public static final int unit_title_llayout=0x7f080c73;
    /**
     * The ten unit_window_ fields run from 0x7f080c74 to 0x7f080c7d. The three unit_window_mode_
     * names fall between grid_item and rules because 'm' lies between 'g' and 'r'.
     */
    public static final int unit_window_all_select=0x7f080c74;
    public static final int unit_window_cancel_btn=0x7f080c75;
    public static final int unit_window_checkbox=0x7f080c76;
    public static final int unit_window_confirm_btn=0x7f080c77;
    public static final int unit_window_grid_item=0x7f080c78;
    public static final int unit_window_mode_all_select_rlayout=0x7f080c79;
    public static final int unit_window_mode_item=0x7f080c7a;
    public static final int unit_window_mode_llayout=0x7f080c7b;
    public static final int unit_window_rules=0x7f080c7c;
    public static final int unit_window_title=0x7f080c7d;
    public static final int unlabeled=0x7f080c7e;
    public static final int up=0x7f080c7f;
    public static final int update_list=0x7f080c80;
    public static final int update_text=0x7f080c81;
    public static final int upload=0x7f080c82;
    public static final int upload_class=0x7f080c83;
    public static final int upload_pictures_example=0x7f080c84;
    public static final int upload_pictures_example_line=0x7f080c85;
    public static final int upload_pictures_guide=0x7f080c86;
    public static final int upload_pictures_guide_line=0x7f080c87;
    public static final int upload_pictures_text=0x7f080c88;
    public static final int upload_pictures_title=0x7f080c89;
    public static final int upload_pictures_title_line=0x7f080c8a;
    public static final int upload_student=0x7f080c8b;
    /**
     * useLogo (0x7f080c8c) follows upload_student (0x7f080c8b) because 'p' (0x70) is below 's'
     * (0x73) at the second character, so the upload names come first.
     */
    public static final int useLogo=0x7f080c8c;
    public static final int v_line=0x7f080c8d;
    public static final int version_grid_item=0x7f080c8e;
    public static final int version_tag=0x7f080c8f;
    public static final int video_current_time=0x7f080c90;
    public static final int video_item=0x7f080c91;
    public static final int video_name=0x7f080c92;
    public static final int video_quality_wrapper_area=0x7f080c93;
    public static final int video_time=0x7f080c94;
    public static final int video_view=0x7f080c95;
    /**
     * view (0x7f080c96) follows the six video_ fields, the last of which is video_view at
     * 0x7f080c95, because 'd' (0x64) is below 'e' (0x65) at the third character.
     * view_activity_task and the other view_ names then follow view by the prefix rule.
     */
    public static final int view=0x7f080c96;
    public static final int view_activity_task=0x7f080c97;
    public static final int view_apply_line=0x7f080c98;
    public static final int view_line=0x7f080c99;
    /**
     * The eight view_man_machine_filtrate_tv_ fields run from 0x7f080c9a to 0x7f080ca1 in four
     * pairs: class, grade, paper and year. In each pair, the _info name is one below the _name
     * name, since 'i' (0x69) is below 'n' (0x6E).
     */
    public static final int view_man_machine_filtrate_tv_class_info=0x7f080c9a;
    public static final int view_man_machine_filtrate_tv_class_name=0x7f080c9b;
    public static final int view_man_machine_filtrate_tv_grade_info=0x7f080c9c;
    public static final int view_man_machine_filtrate_tv_grade_name=0x7f080c9d;
    public static final int view_man_machine_filtrate_tv_paper_info=0x7f080c9e;
    public static final int view_man_machine_filtrate_tv_paper_name=0x7f080c9f;
    public static final int view_man_machine_filtrate_tv_year_info=0x7f080ca0;
    public static final int view_man_machine_filtrate_tv_year_name=0x7f080ca1;
    public static final int view_offset_helper=0x7f080ca2;
    public static final int view_one=0x7f080ca3;
    public static final int view_record_player=0x7f080ca4;
    public static final int view_video_adv=0x7f080ca5;
    public static final int view_video_adv_banner=0x7f080ca6;
    public static final int view_video_inform_adv_banner=0x7f080ca7;
    public static final int viewpager_title=0x7f080ca8;
    /**
     * visible (0x7f080ca9) comes after viewpager_title (0x7f080ca8) because 'e' (0x65) is below
     * 's' (0x73) at the third character.
     */
    public static final int visible=0x7f080ca9;
    public static final int volume_image_tip=0x7f080caa;
    public static final int volume_progressbar=0x7f080cab;
    public static final int vp=0x7f080cac;
    public static final int vv_11=0x7f080cad;
    public static final int vv_22=0x7f080cae;
    public static final int wait_timer=0x7f080caf;
    public static final int wb_detail=0x7f080cb0;
    /**
     * webView (0x7f080cb1, or 2131233969 as a signed int) and webview (0x7f080cb2) differ only in
     * the case of one letter. Java names are case-sensitive, so each must be written exactly. 'V'
     * (0x56) is below 'v' (0x76), which gives webView the lower value.
     */
    public static final int webView=0x7f080cb1;
    public static final int webview=0x7f080cb2;
    public static final int weike=0x7f080cb3;
    public static final int widget_container=0x7f080cb4;
    public static final int withText=0x7f080cb5;
    public static final int wkzy_descripe=0x7f080cb6;
    public static final int wkzy_ll=0x7f080cb7;
    public static final int wkzy_rv1=0x7f080cb8;
    public static final int wkzy_rv2=0x7f080cb9;
    public static final int wkzy_xzst=0x7f080cba;
    /**
     * The word_bdc_preview_rv_ child fields come before the parent fields because 'c' is below
     * 'p'. The whole bdc group comes before word_dcgd_preview_rv_name at 0x7f080cc0 because 'b' is
     * below 'd'.
     */
    public static final int word_bdc_preview_rv_child_iv=0x7f080cbb;
    public static final int word_bdc_preview_rv_child_name=0x7f080cbc;
    public static final int word_bdc_preview_rv_parent_ll=0x7f080cbd;
    public static final int word_bdc_preview_rv_parent_name=0x7f080cbe;
    public static final int word_bdc_preview_rv_parent_rv=0x7f080cbf;
    public static final int word_dcgd_preview_rv_name=0x7f080cc0;
    public static final int word_dcgd_preview_rv_record=0x7f080cc1;
    public static final int word_dcgd_preview_rv_result=0x7f080cc2;
    public static final int word_id=0x7f080cc3;
    public static final int word_num_back=0x7f080cc4;
    public static final int word_num_backss=0x7f080cc5;
    public static final int word_pie_chart=0x7f080cc6;
    public static final int word_preview_back=0x7f080cc7;
    public static final int word_preview_rv=0x7f080cc8;
    public static final int word_preview_title=0x7f080cc9;
    public static final int word_read=0x7f080cca;
    public static final int word_rg=0x7f080ccb;
    public static final int wordlistview=0x7f080ccc;
    /**
     * workNameCount (0x7f080ccd) and workNameLine (0x7f080cce) come before workname (0x7f080ccf)
     * because capital 'N' (0x4E) is lower than lowercase 'n' (0x6E). All three are separate ids,
     * even though two of them read alike apart from case.
     */
    public static final int workNameCount=0x7f080ccd;
    public static final int workNameLine=0x7f080cce;
    public static final int workname=0x7f080ccf;
    /**
     * wrap, wrap_content and wrap_reverse take 0x7f080cd0 to 0x7f080cd2. The bare name comes
     * first, then 'c' (0x63) before 'r' (0x72).
     */
    public static final int wrap=0x7f080cd0;
    public static final int wrap_content=0x7f080cd1;
    public static final int wrap_reverse=0x7f080cd2;
    public static final int write_guide=0x7f080cd3;
    public static final int write_guide_img=0x7f080cd4;
    public static final int write_guide_rel=0x7f080cd5;
    public static final int write_title=0x7f080cd6;
    public static final int write_title_img=0x7f080cd7;
    public static final int wv_detail_info=0x7f080cd8;
    public static final int wv_double_preview_or_play=0x7f080cd9;
    public static final int wv_licence=0x7f080cda;
    public static final int wv_message=0x7f080cdb;
    public static final int wv_test=0x7f080cdc;
    public static final int xiangqing=0x7f080cdd;
    /**
     * Nine xlistview_ fields, three footer and six header, run from 0x7f080cde to 0x7f080ce6. 'f'
     * (0x66) is below 'h' (0x68), so every footer name precedes every header name.
     */
    public static final int xlistview_footer_content=0x7f080cde;
    public static final int xlistview_footer_hint_textview=0x7f080cdf;
    public static final int xlistview_footer_progressbar=0x7f080ce0;
    public static final int xlistview_header_arrow=0x7f080ce1;
    public static final int xlistview_header_content=0x7f080ce2;
    public static final int xlistview_header_hint_textview=0x7f080ce3;
    public static final int xlistview_header_progressbar=0x7f080ce4;
    public static final int xlistview_header_text=0x7f080ce5;
    public static final int xlistview_header_time=0x7f080ce6;
    public static final int year_data=0x7f080ce7;
    public static final int year_month=0x7f080ce8;
    public static final int znzy_bjzy=0x7f080ce9;
    public static final int znzy_gxzy=0x7f080cea;
    public static final int znzy_ll=0x7f080ceb;
    public static final int znzy_null=0x7f080cec;
    public static final int znzy_publish=0x7f080ced;
    /**
     * znzy_rg1 (0x7f080cee) and znzy_rg3 (0x7f080cef) are consecutive even though their digits
     * differ by two. As with gr_LiLayout8, a suffix digit belongs to the name only and is not an
     * offset.
     */
    public static final int znzy_rg1=0x7f080cee;
    public static final int znzy_rg3=0x7f080cef;
    public static final int znzy_xzlxlx=0x7f080cf0;
    public static final int znzy_xzzylx=0x7f080cf1;
    public static final int znzy_znbkw=0x7f080cf2;
    public static final int znzy_znbs=0x7f080cf3;
    public static final int znzy_zndc=0x7f080cf4;
    public static final int znzy_zngddc=0x7f080cf5;
    public static final int znzy_znky=0x7f080cf6;
    public static final int znzy_zntl=0x7f080cf7;
    public static final int znzy_znts=0x7f080cf8;
    public static final int znzy_znyf=0x7f080cf9;
    public static final int znzy_znzh=0x7f080cfa;
    public static final int zoom_prompt=0x7f080cfb;
    public static final int zwzy_cb=0x7f080cfc;
    public static final int zwzy_cb_ll=0x7f080cfd;
    public static final int zwzy_descripe=0x7f080cfe;
    public static final int zwzy_listview2=0x7f080cff;
    public static final int zwzy_publish=0x7f080d00;
    public static final int zwzy_sv2=0x7f080d01;
    public static final int zwzy_webview=0x7f080d02;
    public static final int zwzy_xzsj=0x7f080d03;
    public static final int zzgy_descripe=0x7f080d04;
    public static final int zzgy_ly=0x7f080d05;
    public static final int zzgy_rv=0x7f080d06;
    public static final int zzgy_sv2=0x7f080d07;
    public static final int zzgy_tv1=0x7f080d08;
    public static final int zzgy_tv2=0x7f080d09;
    public static final int zzgy_tv3=0x7f080d0a;
    public static final int zzgy_xzst=0x7f080d0b;
    /**
     * zzzw_Rel (0x7f080d0c) opens the zzzw_ names ahead of zzzw_add_tv (0x7f080d0d) because
     * capital 'R' (0x52) is below lowercase 'a' (0x61). The same rule put cb_Change ahead of
     * cb_bdc.
     */
    public static final int zzzw_Rel=0x7f080d0c;
    public static final int zzzw_add_tv=0x7f080d0d;
    public static final int zzzw_edit_line=0x7f080d0e;
    public static final int zzzw_img=0x7f080d0f;
    public static final int zzzw_listview=0x7f080d10;
    public static final int zzzw_picture_line=0x7f080d11;
    public static final int zzzw_save_time_tv=0x7f080d12;
    public static final int zzzw_scroll=0x7f080d13;
    public static final int zzzw_sign=0x7f080d14;
    public static final int zzzw_take_picture_line=0x7f080d15;
    public static final int zzzw_tv=0x7f080d16;
    public static final int zzzy_all=0x7f080d17;
    public static final int zzzy_basic=0x7f080d18;
    public static final int zzzy_descripe=0x7f080d19;
    public static final int zzzy_intensify=0x7f080d1a;
    public static final int zzzy_line=0x7f080d1b;
    public static final int zzzy_ll=0x7f080d1c;
    public static final int zzzy_rg1=0x7f080d1d;
    public static final int zzzy_rg2=0x7f080d1e;
    public static final int zzzy_rv1=0x7f080d1f;
    public static final int zzzy_sv1=0x7f080d20;
    public static final int zzzy_type=0x7f080d21;
    public static final int zzzy_webView=0x7f080d22;
    public static final int zzzy_xzlxlx=0x7f080d23;
    public static final int zzzy_xzst=0x7f080d24;
    public static final int zzzy_zzgddc=0x7f080d25;
    public static final int zzzy_zzky=0x7f080d26;
    /**
     * zzzy_zzld, zzzy_zzldc and zzzy_zzldc_ly take three consecutive values, 0x7f080d27 to
     * 0x7f080d29, and each name is a prefix of the next.
     */
    public static final int zzzy_zzld=0x7f080d27;
    public static final int zzzy_zzldc=0x7f080d28;
    public static final int zzzy_zzldc_ly=0x7f080d29;
    public static final int zzzy_zztl=0x7f080d2a;
    /**
     * zzzy_zzyf, at 0x7f080d2b, is the last and highest value in the class: entry 0x0d2b (3371 in
     * decimal), or 2131234091 as a signed int. The entry still fits in the low 16 bits, so the
     * shared 0x7f08 prefix holds, and the int stays well below Integer.MAX_VALUE (2147483647).
     */
    public static final int zzzy_zzyf=0x7f080d2b;

}
