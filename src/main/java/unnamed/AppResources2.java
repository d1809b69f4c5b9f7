/*
 * Defines fixed integer identifiers, grouped by resource kind into four nested static final
 * classes: StringRes, BoolRes, DrawableRes and RawRes. Every member is a public static final int
 * set from a literal, so the file holds no mutable state, runs nothing and needs no call order;
 * callers just read a constant such as StringRes.app_name. Each kind sits in its own numeric band:
 * BoolRes starts at 2130968576, DrawableRes at 2131165186, RawRes at 2131492864 and StringRes at
 * 2131558400. The bands do not overlap, so no value in one class equals a value in another.
 * Nothing in the file derives or checks these numbers, so a mistyped digit still compiles.
 */
package unnamed;

/**
 * 引用资源的ID
 */
public final class AppResources2 {


    /**
     * String资源，硬编码。
     */
    public static final class StringRes {


        /**
         * Each field here is a compile-time constant, so javac copies the literal into every class
         * that reads it. After changing a number, every caller must be recompiled, or it keeps
         * using the old value. From this line the values rise by exactly one per line.
         * abc_action_bar_home_description is 2131558404, and addressbook_label, forty-two lines
         * further down, is 2131558446.
         */
        public static final int abc_action_bar_home_description = 2131558404;
        public static final int abc_action_bar_up_description = 2131558405;
        public static final int abc_action_menu_overflow_description = 2131558406;
        public static final int abc_action_mode_done = 2131558407;
        public static final int abc_activity_chooser_view_see_all = 2131558408;
        public static final int abc_activitychooserview_choose_application = 2131558409;
        public static final int abc_capital_off = 2131558410;
        public static final int abc_capital_on = 2131558411;
        public static final int abc_font_family_body_1_material = 2131558412;
        public static final int abc_font_family_body_2_material = 2131558413;
        public static final int abc_font_family_button_material = 2131558414;
        public static final int abc_font_family_caption_material = 2131558415;
        public static final int abc_font_family_display_1_material = 2131558416;
        public static final int abc_font_family_display_2_material = 2131558417;
        public static final int abc_font_family_display_3_material = 2131558418;
        public static final int abc_font_family_display_4_material = 2131558419;
        public static final int abc_font_family_headline_material = 2131558420;
        public static final int abc_font_family_menu_material = 2131558421;
        public static final int abc_font_family_subhead_material = 2131558422;
        public static final int abc_font_family_title_material = 2131558423;
        public static final int abc_search_hint = 2131558424;
        public static final int abc_searchview_description_clear = 2131558425;
        public static final int abc_searchview_description_query = 2131558426;
        public static final int abc_searchview_description_search = 2131558427;
        public static final int abc_searchview_description_submit = 2131558428;
        public static final int abc_searchview_description_voice = 2131558429;
        public static final int abc_shareactionprovider_share_with = 2131558430;
        public static final int abc_shareactionprovider_share_with_application = 2131558431;
        public static final int abc_toolbar_collapse_description = 2131558432;
        /**
         * about_bugreport_email is 2131558433 and about_bugreport_email_text is 2131558434. A
         * suffix alone selects a different entry, so near-identical names in this class must never
         * be swapped for one another.
         */
        public static final int about_bugreport_email = 2131558433;
        public static final int about_bugreport_email_text = 2131558434;
        public static final int about_error_generating_bugreport_attachement = 2131558435;
        public static final int about_link = 2131558436;
        public static final int about_logs_not_found = 2131558437;
        public static final int about_mailer_chooser_text = 2131558438;
        public static final int about_reading_logs = 2131558439;
        public static final int about_report_issue = 2131558440;
        public static final int about_text = 2131558441;
        /**
         * accept (2131558442) and decline (2131558623, further down) are unrelated numbers even
         * though they name opposite choices. Code that shows one or the other has to name each
         * constant; it cannot reach one from the other by an offset.
         */
        public static final int accept = 2131558442;
        public static final int action_settings = 2131558443;
        public static final int add_to_contacts = 2131558444;
        public static final int addressHint = 2131558445;
        public static final int addressbook_label = 2131558446;
        /** 新风FS**/
        public static final int air_FS = 2131558447;
        /** 新风MS**/
        public static final int air_MS = 2131558448;
        /**
         * Values here are not contiguous. air_MS above holds 2131558448 and this field holds
         * 2131558484, a step of 36. The next two steps are four each: alarm_txt_title is
         * 2131558488 and app_name is 2131558492. A constant can never be found by adding one to
         * its neighbour's value.
         */
        public static final int alarm_record_txt_title = 2131558484;
        public static final int alarm_txt_title = 2131558488;
        public static final int app_name = 2131558492;
        public static final int at_least_a_protocol = 2131558494;
        public static final int authorities = 2131558495;
        public static final int bad_target_uri = 2131558497;
        /**蓝牙**/
        public static final int bluetooth_button_txt = 2131558498;
        /**
         * From bad_target_uri (2131558497) through cancel (2131558543), the values climb by one
         * per line with no skips. So button_about is 2131558499 and button_video, twenty-seven
         * lines on, is 2131558526.
         */
        public static final int button_about = 2131558499;
        public static final int button_add_call = 2131558500;
        public static final int button_add_contact = 2131558501;
        public static final int button_all_call = 2131558502;
        public static final int button_all_contacts = 2131558503;
        public static final int button_back = 2131558504;
        public static final int button_bluetooth = 2131558505;
        public static final int button_cancel = 2131558506;
        public static final int button_chat = 2131558507;
        public static final int button_delete_all = 2131558508;
        public static final int button_edit = 2131558509;
        public static final int button_micro = 2131558510;
        public static final int button_missed_call = 2131558511;
        public static final int button_new_chat = 2131558512;
        /**
         * Several OK-like strings carry separate IDs: button_ok is 2131558513, jcss_ok 2131558742,
         * ok 2131558871 and verdialog_ok 2131559357. Replacing one with another compiles, but it
         * changes which entry is looked up.
         */
        public static final int button_ok = 2131558513;
        public static final int button_options = 2131558514;
        public static final int button_receiver = 2131558515;
        public static final int button_route = 2131558516;
        public static final int button_send_message = 2131558517;
        public static final int button_send_picture = 2131558518;
        public static final int button_settings = 2131558519;
        public static final int button_setup_back = 2131558520;
        public static final int button_setup_cancel = 2131558521;
        public static final int button_setup_next = 2131558522;
        public static final int button_sip_contacts = 2131558523;
        public static final int button_speaker = 2131558524;
        public static final int button_transfer = 2131558525;
        public static final int button_video = 2131558526;
        public static final int call = 2131558527;
        public static final int call_error = 2131558528;
        public static final int call_state_incoming = 2131558529;
        public static final int call_state_missed = 2131558530;
        public static final int call_state_outgoing = 2131558531;
        /**
         * The seven call_stats_ entries run from 2131558532 to 2131558538. call_stats_video
         * (2131558537) and call_stats_video_resolution (2131558538) are distinct IDs, one apart.
         */
        public static final int call_stats_audio = 2131558532;
        public static final int call_stats_codec = 2131558533;
        public static final int call_stats_download = 2131558534;
        public static final int call_stats_ice = 2131558535;
        public static final int call_stats_upload = 2131558536;
        public static final int call_stats_video = 2131558537;
        public static final int call_stats_video_resolution = 2131558538;
        /**
         * The four call_update_ entries take 2131558539 to 2131558542 in alphabetical order: desc,
         * no, title, yes. The yes and no texts are 2131558542 and 2131558540, not adjacent values.
         */
        public static final int call_update_desc = 2131558539;
        public static final int call_update_no = 2131558540;
        public static final int call_update_title = 2131558541;
        public static final int call_update_yes = 2131558542;
        /**
         * Cancel-related strings are spread across the class: button_cancel 2131558506,
         * button_setup_cancel 2131558521, content_description_cancel 2131558580,
         * content_description_cancel_button 2131558581, verdialog_cancel 2131559355, and
         * CancelButtonText at the very end with 2131558401. Each is a separate entry.
         */
        public static final int cancel = 2131558543;
        public static final int cannot_resume_paused_by_remote_call = 2131558544;
        /**
         * chat is 2131558546, while cannot_resume_paused_by_remote_call on the line above is
         * 2131558544. The commented field that follows is 2131558548, so values skip by two twice
         * in a row here.
         */
        public static final int chat = 2131558546;
        /**个人密码登录跳转**/
        public static final int click_to_show_first_login_view= 2131558548;
        public static final int close_button_text = 2131558549;
        /**小区**/
        public static final int comminity_title = 2131558550;
        /**
         * communication_encrypted is 2131558552, two above the commented field before it
         * (2131558550). The conf_ entries that follow then run by one each, up to conference at
         * 2131558561.
         */
        public static final int communication_encrypted = 2131558552;
        /**
         * conf_admin_choice_enter and conf_admin_choice_leave (2131558553, 2131558554) are
         * different entries from in_conf_leave (2131558724) and out_conf_enter (2131558873).
         * Matching words in the names give no shared value.
         */
        public static final int conf_admin_choice_enter = 2131558553;
        public static final int conf_admin_choice_leave = 2131558554;
        public static final int conf_admin_choice_terminate = 2131558555;
        public static final int conf_conference = 2131558556;
        public static final int conf_show_details_text = 2131558557;
        public static final int conf_simple_merge_bt_txt = 2131558558;
        public static final int conf_simple_transfer_bt_txt = 2131558559;
        public static final int conf_simple_video_bt_txt = 2131558560;
        public static final int conference = 2131558561;
        /**
         * config_error jumps to 2131558565 from conference at 2131558561. From here, cont and the
         * content_description_ group continue one per line.
         */
        public static final int config_error = 2131558565;
        public static final int cont = 2131558566;
        public static final int contact_first_name = 2131558567;
        public static final int contact_last_name = 2131558568;
        /**
         * The content_description_ group is forty-six consecutive values, from 2131558569
         * (content_description_about) to 2131558614 (content_description_welcome). The block sits
         * between contact_last_name at 2131558568 and copy_text at 2131558615 with no gaps.
         */
        public static final int content_description_about = 2131558569;
        public static final int content_description_add = 2131558570;
        public static final int content_description_add_call = 2131558571;
        public static final int content_description_add_contact = 2131558572;
        public static final int content_description_all_calls = 2131558573;
        public static final int content_description_all_contacts = 2131558574;
        public static final int content_description_back = 2131558575;
        public static final int content_description_backspace = 2131558576;
        public static final int content_description_call = 2131558577;
        public static final int content_description_call_direction = 2131558578;
        public static final int content_description_call_quality = 2131558579;
        public static final int content_description_cancel = 2131558580;
        public static final int content_description_cancel_button = 2131558581;
        public static final int content_description_chat = 2131558582;
        public static final int content_description_chat_button = 2131558583;
        public static final int content_description_conference = 2131558584;
        /**
         * content_description_contact_picture (2131558585) and content_description_contacts
         * (2131558586) differ only in their endings. They sit next to each other, so picking the
         * wrong one still yields a valid ID of the same kind.
         */
        public static final int content_description_contact_picture = 2131558585;
        public static final int content_description_contacts = 2131558586;
        public static final int content_description_delete = 2131558587;
        public static final int content_description_detail = 2131558588;
        public static final int content_description_dial_back = 2131558589;
        public static final int content_description_dialer = 2131558590;
        public static final int content_description_edit = 2131558591;
        public static final int content_description_encryption = 2131558592;
        public static final int content_description_hang_up = 2131558593;
        public static final int content_description_history = 2131558594;
        public static final int content_description_led = 2131558595;
        public static final int content_description_linphone_contacts = 2131558596;
        public static final int content_description_mark = 2131558597;
        public static final int content_description_message_status = 2131558598;
        public static final int content_description_missed_calls = 2131558599;
        public static final int content_description_new_contact = 2131558600;
        public static final int content_description_new_discussion = 2131558601;
        public static final int content_description_next = 2131558602;
        public static final int content_description_numpad = 2131558603;
        public static final int content_description_pause = 2131558604;
        public static final int content_description_search = 2131558605;
        public static final int content_description_send_message = 2131558606;
        public static final int content_description_settings = 2131558607;
        public static final int content_description_setup_ok = 2131558608;
        public static final int content_description_switch_camera = 2131558609;
        public static final int content_description_switch_video = 2131558610;
        public static final int content_description_toggle_micro = 2131558611;
        public static final int content_description_toggle_speaker = 2131558612;
        public static final int content_description_validate = 2131558613;
        public static final int content_description_welcome = 2131558614;
        public static final int copy_text = 2131558615;
        public static final int couldnt_accept_call = 2131558616;
        /**
         * The custom-profile group is spelled in several ways: cuatomprofile_, customprofile_,
         * customprofiles_, custonprofile_ and custonprofilr_. A text search for one prefix finds
         * none of the others. Callers must use each name letter for letter. Their values still run
         * in one line from 2131558617 to 2131558622.
         */
        public static final int cuatomprofile_adddevices = 2131558617;
        public static final int customprofile_name = 2131558618;
        public static final int customprofiles_none = 2131558619;
        public static final int custonprofile_namehint = 2131558620;
        public static final int custonprofile_starttime = 2131558621;


        /**
         * Despite the blank lines above it, custonprofilr_repeat continues the same run at
         * 2131558622. decline follows at 2131558623.
         */
        public static final int custonprofilr_repeat = 2131558622;
        public static final int decline = 2131558623;
        /**
         * default_account_flag through default_stun take 2131558624 to 2131558627. delete then
         * jumps to 2131558636, a step of nine, so the next block cannot be found by counting on
         * from here.
         */
        public static final int default_account_flag = 2131558624;
        public static final int default_domain = 2131558625;
        public static final int default_progress = 2131558626;
        public static final int default_stun = 2131558627;
        /**
         * delete, delete_contact and delete_contact_dialog are 2131558636 to 2131558638. They are
         * separate from button_delete_all (2131558508) and content_description_delete
         * (2131558587).
         */
        public static final int delete = 2131558636;
        public static final int delete_contact = 2131558637;
        public static final int delete_contact_dialog = 2131558638;
        public static final int dialer_null_on_new_intent= 2131558640;
        public static final int dismiss = 2131558642;
        public static final int download_image = 2131558645;
        public static final int download_image_failed = 2131558646;
        public static final int draft = 2131558647;
        /**
         * The three ec_ strings take 2131558648 to 2131558650. Similar wording also appears in
         * setup_ec_calibration (2131559191) and pref_echo_canceller_calibration (2131558970),
         * which are distinct entries elsewhere in this class.
         */
        public static final int ec_calibrated = 2131558648;
        public static final int ec_calibrating = 2131558649;
        public static final int ec_calibration_launch_message = 2131558650;
        public static final int entrance_txt_e1 = 2131558651;
        /**
         * error is 2131558652, but the error_ entries that follow skip values: 2131558653, then
         * 2131558655, 2131558658, 2131558659, 2131558660, 2131558662 and so on. No error constant
         * can be computed from another.
         */
        public static final int error = 2131558652;
        public static final int error_adding_new_call = 2131558653;
        public static final int error_call_declined = 2131558655;
        public static final int error_cannot_create_default_parameters = 2131558658;
        public static final int error_cannot_get_call_parameters = 2131558659;
        public static final int error_cannot_invite_address = 2131558660;
        public static final int error_incompatible_media = 2131558662;
        public static final int error_low_bandwidth = 2131558663;
        public static final int error_network_unreachable = 2131558665;
        /**
         * error_service (2131558667) is a different entry from skipable_error_service_not_ready
         * (2131559217). The shared words in the names do not link them.
         */
        public static final int error_service = 2131558667;
        public static final int error_unknown = 2131558669;
        public static final int error_user_not_found = 2131558670;
        public static final int error_while_accepting_pending_call = 2131558671;
        public static final int failed = 2131558672;
        public static final int filter_contacts = 2131558673;
        /**
         * The first_launch_ and first_login_ entries form one run from 2131558674 to 2131558681.
         * first_launch_suceeded_once_key sits inside that run at 2131558677, even though its name
         * ends in _key like the preference keys further down.
         */
        public static final int first_launch_bad_login_password = 2131558674;
        public static final int first_launch_no_login_password = 2131558675;
        public static final int first_launch_ok = 2131558676;
        public static final int first_launch_suceeded_once_key = 2131558677;
        public static final int first_login_connect = 2131558678;
        public static final int first_login_explanation = 2131558679;
        public static final int first_login_password = 2131558680;
        public static final int first_login_username = 2131558681;
        /**
         * firstactivity_txt_version is 2131558682, far from second_txt_version at 2131559143. From
         * floorlight_yushe (2131558684) the values run without a break to
         * incoming_call_dialog_title (2131558729).
         */
        public static final int firstactivity_txt_version = 2131558682;
    
        public static final int floorlight_yushe = 2131558684;
        public static final int fragleft_3d = 2131558685;
    
        /**
         * hangup (2131558686) and content_description_hang_up (2131558593) are separate IDs. A
         * caller that needs the accessibility text must name the longer constant.
         */
        public static final int hangup = 2131558686;
        public static final int hello_world = 2131558687;
        /**
         * history_date_format and history_detail_date_format are 2131558688 and 2131558689.
         * messages_date_format (2131558780) and today_date_format (2131559340) are further entries
         * with similar roles, all distinct.
         */
        public static final int history_date_format = 2131558688;
        public static final int history_detail_date_format = 2131558689;
        /** 环境控制*/
        public static final int hjkz_txt_title = 2131558705;
        /**
         * hjkz_txt_title above is declared first but holds 2131558705. That places it in value
         * order between hjkz_txt_calorifiter (2131558704) and hjkz_txt_warm (2131558706). From
         * this line the hjkz_ values climb one per line from 2131558690 to 2131558718, stepping
         * over 2131558705.
         */
        public static final int hjkz_FD = 2131558690;
        public static final int hjkz_JN = 2131558691;
        public static final int hjkz_YX = 2131558692;

        /**
         * hjkz_aic_contr_txt_FS is 2131558693. hjkz_wind_contr_txt_FS is 2131558714, and the
         * commented air_FS near the top is 2131558447. They share a suffix but are three unrelated
         * IDs, and the same holds for the three MS entries.
         */
        public static final int hjkz_aic_contr_txt_FS = 2131558693;
        public static final int hjkz_aic_contr_txt_MS = 2131558694;

        /**
         * The singular and plural forms are one apart, for example hjkz_aic_contr_txt_degree
         * 2131558695 and hjkz_aic_contr_txt_degrees 2131558696. A one-letter slip in a caller
         * still compiles and picks the neighbouring entry.
         */
        public static final int hjkz_aic_contr_txt_degree = 2131558695;
        public static final int hjkz_aic_contr_txt_degrees = 2131558696;
        public static final int hjkz_aic_contr_txt_now = 2131558697;
    
    
        /**
         * The cal_contr group reuses the degree, degrees and now suffixes of the aic group at
         * 2131558698, 2131558699 and 2131558702. Only the prefix decides which entry a caller
         * gets.
         */
        public static final int hjkz_cal_contr_txt_degree = 2131558698;
        public static final int hjkz_cal_contr_txt_degrees = 2131558699;
        public static final int hjkz_cal_contr_txt_fire = 2131558700;
        public static final int hjkz_cal_contr_txt_jieneng = 2131558701;
        public static final int hjkz_cal_contr_txt_now = 2131558702;
    
    
        /**
         * hjkz_txt_aic and hjkz_txt_calorifiter are 2131558703 and 2131558704. The title field
         * declared at the top of this group then fills 2131558705, before hjkz_txt_warm at
         * 2131558706.
         */
        public static final int hjkz_txt_aic = 2131558703;
        public static final int hjkz_txt_calorifiter = 2131558704;
        public static final int hjkz_txt_warm = 2131558706;
        public static final int hjkz_txt_wind = 2131558707;
    
    
        /**
         * hjkz_warm_contr_txt_FD, JN and YX are 2131558708 to 2131558710. hjkz_FD, hjkz_JN and
         * hjkz_YX above are 2131558690 to 2131558692, exactly eighteen lower, but nothing in the
         * code relies on that distance.
         */
        public static final int hjkz_warm_contr_txt_FD = 2131558708;
        public static final int hjkz_warm_contr_txt_JN = 2131558709;
        public static final int hjkz_warm_contr_txt_YX = 2131558710;
        public static final int hjkz_warm_contr_txt_degree = 2131558711;
        public static final int hjkz_warm_contr_txt_degrees = 2131558712;
        public static final int hjkz_warm_contr_txt_now = 2131558713;
    
    
        /**
         * The wind_contr group ends the hjkz_ run at 2131558718 (hjkz_wind_contr_txt_now).
         * image_not_saved continues directly at 2131558719.
         */
        public static final int hjkz_wind_contr_txt_FS = 2131558714;
        public static final int hjkz_wind_contr_txt_MS = 2131558715;
        public static final int hjkz_wind_contr_txt_degree = 2131558716;
        public static final int hjkz_wind_contr_txt_degrees = 2131558717;
        public static final int hjkz_wind_contr_txt_now = 2131558718;
    
    
    
        public static final int image_not_saved = 2131558719;
        public static final int image_picker_title = 2131558720;
        public static final int image_saved = 2131558721;
        public static final int importing_messages = 2131558722;
    
        /**
         * in_conf and in_conf_leave (2131558723, 2131558724) pair with out_conf and out_conf_enter
         * (2131558872, 2131558873) by name only. Their values lie 149 apart.
         */
        public static final int in_conf = 2131558723;
        public static final int in_conf_leave = 2131558724;
        /**
         * The three incall_notif_ strings take 2131558725 to 2131558727. incoming (2131558728) and
         * incoming_call_dialog_title (2131558729) then close the run that began at 2131558684.
         */
        public static final int incall_notif_active = 2131558725;
        public static final int incall_notif_paused = 2131558726;
        public static final int incall_notif_video = 2131558727;
        public static final int incoming = 2131558728;
        public static final int incoming_call_dialog_title = 2131558729;
    
    
    
        /**
         * jcss_PD is 2131558739, ten above incoming_call_dialog_title (2131558729). The jcss_ and
         * jdmt_ entries then run one per line up to 2131558751.
         */
        public static final int jcss_PD = 2131558739;
        public static final int jcss_YL = 2131558740;
        /**
         * jcss_degree (2131558741) and jcss_window_contr_txt_degree (2131558748) are separate
         * entries. Neither is related to the several hjkz_ degree strings earlier in the class.
         */
        public static final int jcss_degree = 2131558741;
        public static final int jcss_ok = 2131558742;
        public static final int jcss_percent = 2131558743;
    
    
        /**
         * jcss_txt_electricity (2131558745) and jdmt_txt_electricity (2131558749) carry the same
         * word under different prefixes. They are separate IDs, four apart.
         */
        public static final int jcss_txt_door = 2131558744;
        public static final int jcss_txt_electricity = 2131558745;
        public static final int jcss_txt_light = 2131558746;
        public static final int jcss_txt_window = 2131558747;
    
        public static final int jcss_window_contr_txt_degree = 2131558748;
    
        public static final int jdmt_txt_electricity = 2131558749;
        public static final int jdmt_txt_multimedia = 2131558750;
        public static final int jdmt_txt_title = 2131558751;
    
        public static final int linphone_friend_new_request_desc = 2131558752;
        public static final int linphone_friend_new_request_title = 2131558753;
        /**
         * loading_text here is 2131558756. RawRes.loading further down is 2131492868 in a
         * different band. Qualifying a name with the wrong nested class still compiles, but it
         * yields a different kind of ID.
         */
        public static final int loading_text = 2131558756;
        public static final int main_0 = 2131558757;
        /**
         * The four media_encryption_ strings (2131558759 to 2131558762) have twins named
         * pref_media_encryption_key_dtls, _none, _srtp and _zrtp at 2131559004 to 2131559007. Both
         * sets keep the same alphabetical order, but their values never coincide.
         */
        public static final int media_encryption_dtls = 2131558759;
        public static final int media_encryption_none = 2131558760;
        public static final int media_encryption_srtp = 2131558761;
        public static final int media_encryption_zrtp = 2131558762;
        /**
         * menu_about and menu_about_key are adjacent (2131558763, 2131558764). button_about
         * (2131558499) and content_description_about (2131558569) are further, distinct about
         * entries.
         */
        public static final int menu_about = 2131558763;
        public static final int menu_about_key = 2131558764;
        public static final int menu_clear_history = 2131558765;
        public static final int menu_exit = 2131558766;
        /**
         * menu_reset_log is 2131558768, two above menu_exit (2131558766). menu_send_log and
         * menu_settings follow one per line.
         */
        public static final int menu_reset_log = 2131558768;
        public static final int menu_send_log = 2131558769;
        public static final int menu_settings = 2131558770;
        /**
         * The nine menu_videocall_ entries run from 2131558771 to 2131558779. The toggle camera
         * group orders disable (2131558777), enable (2131558778) and title (2131558779)
         * alphabetically, so enable is not one below disable by design.
         */
        public static final int menu_videocall_back_to_dialer_title = 2131558771;
        public static final int menu_videocall_change_resolution_title = 2131558772;
        public static final int menu_videocall_change_resolution_when_high_resolution = 2131558773;
        public static final int menu_videocall_change_resolution_when_low_resolution = 2131558774;
        public static final int menu_videocall_switch_camera_title = 2131558775;
        public static final int menu_videocall_terminate_call_title = 2131558776;
        public static final int menu_videocall_toggle_camera_disable = 2131558777;
        public static final int menu_videocall_toggle_camera_enable = 2131558778;
        public static final int menu_videocall_toggle_camera_title = 2131558779;
        public static final int messages_date_format = 2131558780;
    
        /**
         * The three monitoring_ entries sit at 2131558785 to 2131558787. mutemic_button_txt below
         * jumps to 2131558831, a step of 44.
         */
        public static final int monitoring_record_txt_title = 2131558785;
        public static final int monitoring_txt_e1 = 2131558786;
        public static final int monitoring_txt_title = 2131558787;
    
        public static final int mutemic_button_txt = 2131558831;
    
    
        /** 下次不必再提醒* */
        public static final int never_remind = 2131558854;
        /**
         * new_fast_chat is 2131558855, one above the commented never_remind (2131558854). The no_
         * entries follow one per line up to no_sip_contact at 2131558863.
         */
        public static final int new_fast_chat = 2131558855;
        /**
         * no is 2131558856 and yes is 2131559389, near the end of the class. Code that chooses
         * between them must name both, because the gap of 533 has no meaning in the code.
         */
        public static final int no = 2131558856;
        public static final int no_call_history = 2131558857;
        public static final int no_chat_history = 2131558858;
        public static final int no_contact = 2131558859;
        public static final int no_echo = 2131558860;
        public static final int no_missed_call_history = 2131558861;
        public static final int no_phone_numbers = 2131558862;
        public static final int no_sip_contact = 2131558863;
    
        /**
         * From not_ready_to_make_new_call (2131558865) to processing_image (2131559095), the
         * values run one per line with no skips: 231 constants in all, including the whole pref_
         * block.
         */
        public static final int not_ready_to_make_new_call = 2131558865;
        public static final int notification_register_failure = 2131558866;
        public static final int notification_registered = 2131558867;
        public static final int notification_started = 2131558868;
        public static final int notification_title = 2131558869;
        public static final int notify_name = 2131558870;
        public static final int ok = 2131558871;
        public static final int out_conf = 2131558872;
        public static final int out_conf_enter = 2131558873;
        public static final int phone_number = 2131558874;
        public static final int picture_name_format = 2131558875;
        public static final int place_call_chooser = 2131558876;
        /**
         * Most pref_ settings come as a label and a key that are neighbours, with the _key form
         * one higher. For example, pref_avpf is 2131558913 and pref_avpf_key is 2131558914. Keys
         * and labels are distinct IDs, so passing a label where a key is read selects a different
         * entry.
         */
        public static final int pref_activated_key = 2131558877;
        /**
         * The adaptive-rate algorithm entries show that the pattern bends: the label is
         * 2131558878, pref_adaptive_rate_algorithm_key is 2131558879, and the simple_ and
         * stateful_ keys take 2131558880 and 2131558881.
         */
        public static final int pref_adaptive_rate_algorithm = 2131558878;
        public static final int pref_adaptive_rate_algorithm_key = 2131558879;
        public static final int pref_adaptive_rate_algorithm_simple_key = 2131558880;
        public static final int pref_adaptive_rate_algorithm_stateful_key = 2131558881;
        public static final int pref_adaptive_rate_control = 2131558882;
        public static final int pref_adaptive_rate_control_key = 2131558883;
        public static final int pref_add_account = 2131558884;
        public static final int pref_add_account_key = 2131558885;
        public static final int pref_advanced = 2131558886;
        public static final int pref_advanced_key = 2131558887;
        public static final int pref_amr_summary = 2131558888;
        public static final int pref_animation_enable_key = 2131558889;
        public static final int pref_animation_enable_title = 2131558890;
        public static final int pref_audio = 2131558891;
        public static final int pref_audio_hacks_title = 2131558892;
        public static final int pref_audio_hacks_use_galaxys_hack_key = 2131558893;
        public static final int pref_audio_hacks_use_galaxys_hack_title = 2131558894;
        public static final int pref_audio_hacks_use_routing_api_key = 2131558895;
        public static final int pref_audio_hacks_use_routing_api_title = 2131558896;
        /**
         * Some settings have three entries, not two. pref_audio_port_description,
         * pref_audio_port_key and pref_audio_port_title are 2131558897, 2131558898 and 2131558899.
         */
        public static final int pref_audio_port_description = 2131558897;
        public static final int pref_audio_port_key = 2131558898;
        public static final int pref_audio_port_title = 2131558899;
        public static final int pref_audio_ringtone = 2131558900;
        public static final int pref_audio_soft_volume_key = 2131558901;
        public static final int pref_audio_soft_volume_title = 2131558902;
        public static final int pref_audio_use_specific_mode_key = 2131558903;
        public static final int pref_audio_use_specific_mode_summary = 2131558904;
        public static final int pref_audio_use_specific_mode_title = 2131558905;
        public static final int pref_auth_userid = 2131558906;
        public static final int pref_auth_userid_key = 2131558907;
        public static final int pref_auto_accept_friends_desc = 2131558908;
        public static final int pref_auto_accept_friends_key = 2131558909;
        public static final int pref_auto_accept_friends_title = 2131558910;
        public static final int pref_autostart = 2131558911;
        public static final int pref_autostart_key = 2131558912;
        public static final int pref_avpf = 2131558913;
        public static final int pref_avpf_key = 2131558914;
        public static final int pref_avpf_rr_interval = 2131558915;
        public static final int pref_avpf_rr_interval_key = 2131558916;
        public static final int pref_background_mode = 2131558917;
        public static final int pref_background_mode_key = 2131558918;
        /**
         * The audio codec entries alternate between label and key from 2131558919 (pref_codec_amr)
         * to 2131558946 (pref_codec_silk8_key). For example, pref_codec_opus is 2131558933 and
         * pref_codec_opus_key is 2131558934.
         */
        public static final int pref_codec_amr = 2131558919;
        public static final int pref_codec_amr_key = 2131558920;
        public static final int pref_codec_amrwb = 2131558921;
        public static final int pref_codec_amrwb_key = 2131558922;
        public static final int pref_codec_bitrate_limit = 2131558923;
        public static final int pref_codec_bitrate_limit_key = 2131558924;
        public static final int pref_codec_g722 = 2131558925;
        public static final int pref_codec_g722_key = 2131558926;
        public static final int pref_codec_g729 = 2131558927;
        public static final int pref_codec_g729_key = 2131558928;
        public static final int pref_codec_gsm = 2131558929;
        public static final int pref_codec_gsm_key = 2131558930;
        public static final int pref_codec_ilbc = 2131558931;
        public static final int pref_codec_ilbc_key = 2131558932;
        public static final int pref_codec_opus = 2131558933;
        public static final int pref_codec_opus_key = 2131558934;
        public static final int pref_codec_pcma = 2131558935;
        public static final int pref_codec_pcma_key = 2131558936;
        public static final int pref_codec_pcmu = 2131558937;
        public static final int pref_codec_pcmu_key = 2131558938;
        public static final int pref_codec_silk12 = 2131558939;
        public static final int pref_codec_silk12_key = 2131558940;
        public static final int pref_codec_silk16 = 2131558941;
        public static final int pref_codec_silk16_key = 2131558942;
        public static final int pref_codec_silk24 = 2131558943;
        public static final int pref_codec_silk24_key = 2131558944;
        public static final int pref_codec_silk8 = 2131558945;
        public static final int pref_codec_silk8_key = 2131558946;
        public static final int pref_codec_speex16 = 2131558947;
        public static final int pref_codec_speex16_key = 2131558948;
        /**
         * Unlike its speex16 and speex8 neighbours, the speex32 entry is declared only in its _key
         * form. So the values go 2131558948 (speex16_key), 2131558949 (speex32_key), 2131558950
         * (speex8), and the neat label and key alternation shifts by one at this point.
         */
        public static final int pref_codec_speex32_key = 2131558949;
        public static final int pref_codec_speex8 = 2131558950;
        public static final int pref_codec_speex8_key = 2131558951;
        public static final int pref_codecs = 2131558952;
        public static final int pref_codecs_key = 2131558953;
        public static final int pref_communication_expire_title = 2131558954;
        public static final int pref_debug = 2131558955;
        public static final int pref_debug_key = 2131558956;
        public static final int pref_default_account = 2131558957;
        public static final int pref_default_account_key = 2131558958;
        public static final int pref_delete_account = 2131558959;
        public static final int pref_disable_account = 2131558960;
        public static final int pref_disable_account_key = 2131558961;
        /**
         * The display name setting has three entries: pref_display_name 2131558962,
         * pref_display_name_key 2131558963 and pref_display_name_title 2131558964. The key is the
         * middle one of the three.
         */
        public static final int pref_display_name = 2131558962;
        public static final int pref_display_name_key = 2131558963;
        public static final int pref_display_name_title = 2131558964;
        public static final int pref_domain = 2131558965;
        public static final int pref_domain_key = 2131558966;
        /**
         * pref_echo_cancellation, its _key and _summary take 2131558967 to 2131558969.
         * pref_echo_canceller_calibration and its key follow at 2131558970 and 2131558971, with a
         * different stem.
         */
        public static final int pref_echo_cancellation = 2131558967;
        public static final int pref_echo_cancellation_key = 2131558968;
        public static final int pref_echo_cancellation_summary = 2131558969;
        public static final int pref_echo_canceller_calibration = 2131558970;
        public static final int pref_echo_canceller_calibration_key = 2131558971;
        public static final int pref_enable_outbound_proxy = 2131558972;
        public static final int pref_enable_outbound_proxy_key = 2131558973;
        public static final int pref_escape_plus = 2131558974;
        public static final int pref_escape_plus_key = 2131558975;
        public static final int pref_expire_key = 2131558976;
        public static final int pref_expire_title = 2131558977;
        public static final int pref_extra_accounts = 2131558978;
        public static final int pref_first_time_linphone_chat_storage = 2131558979;
        /**
         * The seven pref_help_ entries run from 2131558980 to 2131558986. They have no _key forms
         * in this class.
         */
        public static final int pref_help_auth_userid = 2131558980;
        public static final int pref_help_display_name = 2131558981;
        public static final int pref_help_domain = 2131558982;
        public static final int pref_help_outbound_proxy = 2131558983;
        public static final int pref_help_password = 2131558984;
        public static final int pref_help_proxy = 2131558985;
        public static final int pref_help_username = 2131558986;
        public static final int pref_ice_enable = 2131558987;
        public static final int pref_ice_enable_key = 2131558988;
        public static final int pref_ice_enable_summary = 2131558989;
        public static final int pref_ilbc_summary = 2131558990;
        public static final int pref_image_sharing_server_key = 2131558991;
        public static final int pref_image_sharing_server_title = 2131558992;
        public static final int pref_incoming_call_timeout_key = 2131558993;
        public static final int pref_incoming_call_timeout_title = 2131558994;
        public static final int pref_incoming_expire_title = 2131558995;
        public static final int pref_ipv6_key = 2131558996;
        public static final int pref_ipv6_title = 2131558997;
        public static final int pref_linphone_friend_key = 2131558998;
        public static final int pref_linphone_friend_title = 2131558999;
        public static final int pref_manage = 2131559000;
        public static final int pref_manage_key = 2131559001;
        /**
         * pref_media_encryption and pref_media_encryption_key are 2131559002 and 2131559003. The
         * four per-mode keys after them continue from 2131559004, and their alphabetical order
         * matches the media_encryption_ strings above.
         */
        public static final int pref_media_encryption = 2131559002;
        public static final int pref_media_encryption_key = 2131559003;
        public static final int pref_media_encryption_key_dtls = 2131559004;
        public static final int pref_media_encryption_key_none = 2131559005;
        public static final int pref_media_encryption_key_srtp = 2131559006;
        public static final int pref_media_encryption_key_zrtp = 2131559007;
        public static final int pref_network_title = 2131559008;
        public static final int pref_passwd = 2131559009;
        public static final int pref_passwd_key = 2131559010;
        public static final int pref_preferences = 2131559011;
        public static final int pref_preferred_video_size = 2131559012;
        public static final int pref_preferred_video_size_key = 2131559013;
        public static final int pref_prefix = 2131559014;
        public static final int pref_prefix_key = 2131559015;
        public static final int pref_primary_account_title = 2131559016;
        public static final int pref_proxy = 2131559017;
        public static final int pref_proxy_key = 2131559018;
        public static final int pref_push_notification = 2131559019;
        public static final int pref_push_notification_key = 2131559020;
        public static final int pref_remote_provisioning_key = 2131559021;
        public static final int pref_remote_provisioning_title = 2131559022;
        /**
         * The two DTMF settings have unrelated pairs: pref_rfc2833_dtmf at 2131559023 and
         * 2131559024, and pref_sipinfo_dtmf at 2131559031 and 2131559032. Alphabetical order
         * places other pref_s entries between them.
         */
        public static final int pref_rfc2833_dtmf = 2131559023;
        public static final int pref_rfc2833_dtmf_key = 2131559024;
        public static final int pref_sip_port_key = 2131559025;
        public static final int pref_sip_port_title = 2131559026;
        /**
         * The singular and plural account settings form two neighbouring pairs. pref_sipaccount
         * and pref_sipaccount_key are 2131559027 and 2131559028; pref_sipaccounts and
         * pref_sipaccounts_key are 2131559029 and 2131559030. A dropped "s" in a caller picks the
         * other pair.
         */
        public static final int pref_sipaccount = 2131559027;
        public static final int pref_sipaccount_key = 2131559028;
        public static final int pref_sipaccounts = 2131559029;
        public static final int pref_sipaccounts_key = 2131559030;
        public static final int pref_sipinfo_dtmf = 2131559031;
        public static final int pref_sipinfo_dtmf_key = 2131559032;
        public static final int pref_stun_server = 2131559033;
        public static final int pref_stun_server_key = 2131559034;
        /**
         * Each transport has its own label and key: tcp at 2131559037 and 2131559038, tls at
         * 2131559039 and 2131559040, udp at 2131559041 and 2131559042. pref_transport and
         * pref_transport_key above cover the group as a whole.
         */
        public static final int pref_transport = 2131559035;
        public static final int pref_transport_key = 2131559036;
        public static final int pref_transport_tcp = 2131559037;
        public static final int pref_transport_tcp_key = 2131559038;
        public static final int pref_transport_tls = 2131559039;
        public static final int pref_transport_tls_key = 2131559040;
        public static final int pref_transport_udp = 2131559041;
        public static final int pref_transport_udp_key = 2131559042;
        public static final int pref_transport_use_random_ports = 2131559043;
        public static final int pref_transport_use_random_ports_key = 2131559044;
        /**
         * The tunnel entries show a case where the key is not the label plus one. pref_tunnel is
         * 2131559045, but pref_tunnel_key is 2131559048, because pref_tunnel_host (2131559046) and
         * pref_tunnel_host_key (2131559047) sort in between.
         */
        public static final int pref_tunnel = 2131559045;
        public static final int pref_tunnel_host = 2131559046;
        public static final int pref_tunnel_host_key = 2131559047;
        public static final int pref_tunnel_key = 2131559048;
        public static final int pref_tunnel_mode = 2131559049;
        public static final int pref_tunnel_mode_key = 2131559050;
        public static final int pref_tunnel_port = 2131559051;
        public static final int pref_tunnel_port_key = 2131559052;
        public static final int pref_upnp_enable = 2131559053;
        public static final int pref_upnp_enable_key = 2131559054;
        /**
         * pref_user_name_key (2131559055) and pref_username_key (2131559058) are two separate
         * keys, three apart. Only the underscore tells them apart in a caller.
         */
        public static final int pref_user_name_key = 2131559055;
        public static final int pref_user_name_title = 2131559056;
        public static final int pref_username = 2131559057;
        public static final int pref_username_key = 2131559058;
        /**
         * The video settings use several naming forms. pref_video is 2131559059, but
         * pref_video_key is 2131559083, twenty-four higher, with the other pref_video_ entries in
         * between.
         */
        public static final int pref_video = 2131559059;
        public static final int pref_video_automatically_accept_video = 2131559060;
        public static final int pref_video_automatically_accept_video_key = 2131559061;
        public static final int pref_video_automatically_accept_video_title = 2131559062;
        public static final int pref_video_automatically_share_my_video = 2131559063;
        public static final int pref_video_automatically_share_my_video_key = 2131559064;
        public static final int pref_video_automatically_share_my_video_title = 2131559065;
        /**
         * The h264 and mpeg4 video codecs each have an extra _unavailable entry, at 2131559070 and
         * 2131559073. The h263 and vp8 codecs have only a key and a title.
         */
        public static final int pref_video_codec_h263_key = 2131559066;
        public static final int pref_video_codec_h263_title = 2131559067;
        public static final int pref_video_codec_h264_key = 2131559068;
        public static final int pref_video_codec_h264_title = 2131559069;
        public static final int pref_video_codec_h264_unavailable = 2131559070;
        public static final int pref_video_codec_mpeg4_key = 2131559071;
        public static final int pref_video_codec_mpeg4_title = 2131559072;
        public static final int pref_video_codec_mpeg4_unavailable = 2131559073;
        public static final int pref_video_codec_vp8_key = 2131559074;
        public static final int pref_video_codec_vp8_title = 2131559075;
        public static final int pref_video_codecs_key = 2131559076;
        public static final int pref_video_codecs_title = 2131559077;
        public static final int pref_video_enable_key = 2131559078;
        public static final int pref_video_enable_title = 2131559079;
        public static final int pref_video_initiate_call_with_video = 2131559080;
        public static final int pref_video_initiate_call_with_video_key = 2131559081;
        public static final int pref_video_initiate_call_with_video_title = 2131559082;
        public static final int pref_video_key = 2131559083;
        public static final int pref_video_port_description = 2131559084;
        public static final int pref_video_port_key = 2131559085;
        public static final int pref_video_port_title = 2131559086;
        public static final int pref_video_settings_title = 2131559087;
        public static final int pref_video_use_front_camera_key = 2131559088;
        public static final int pref_video_use_front_camera_title = 2131559089;
        public static final int pref_voice_mail = 2131559090;
        public static final int pref_voice_mail_key = 2131559091;
        public static final int pref_wifi_only = 2131559092;
        public static final int pref_wifi_only_key = 2131559093;
        public static final int pref_wizard_key = 2131559094;
        public static final int processing_image = 2131559095;
        /**
         * push_reg_id_key jumps to 2131559122 from processing_image at 2131559095, a step of 27.
         * The values then run one per line through the qjms_ entries to 2131559130.
         */
        public static final int push_reg_id_key = 2131559122;
        public static final int push_sender_id = 2131559123;
        public static final int push_sender_id_key = 2131559124;
    
        public static final int qjms_contextmodel = 2131559125;
        public static final int qjms_custom = 2131559126;
        public static final int qjms_txt_custom = 2131559127;
        public static final int qjms_txt_t1 = 2131559128;
        public static final int qjms_txt_t2 = 2131559129;
        public static final int qjms_txt_title = 2131559130;
        /**
         * remote_composing is 2131559132, and the remote_provisioning_ entries follow at
         * 2131559133 to 2131559135. setup_remote_provisioning and its hints, further down at
         * 2131559201 to 2131559204, are separate entries.
         */
        public static final int remote_composing = 2131559132;
        public static final int remote_provisioning_again_message = 2131559133;
        public static final int remote_provisioning_again_title = 2131559134;
        public static final int remote_provisioning_failure = 2131559135;
        /**
         * reset_sas_fmt (2131559137) and verify_sas_fmt (2131559358) are unrelated values despite
         * their matching suffix.
         */
        public static final int reset_sas_fmt = 2131559137;
        public static final int resume_dialog_title = 2131559138;
        public static final int retry = 2131559139;
        /**
         * setting_txt_title is declared here, between retry (2131559139) and save_picture
         * (2131559141), but it holds 2131559178. In value order it comes after
         * setting_theme_txt_title (2131559176). 2131559140 lies between its neighbours here but is
         * held by no field.
         */
        public static final int setting_txt_title = 2131559178;
        public static final int save_picture = 2131559141;
        public static final int search_menu_title = 2131559142;
        public static final int second_txt_version = 2131559143;
    
    
        /**
         * The security_txt_ entries take 2131559151 to 2131559153, and service_name follows at
         * 2131559154. security_txt_yi is a different entry from znkz_txt_yi (2131559393).
         */
        public static final int security_txt_2D = 2131559151;
        public static final int security_txt_title = 2131559152;
        public static final int security_txt_yi = 2131559153;
        public static final int service_name = 2131559154;
    
        /**
         * The setting_ titles are spaced unevenly: 2131559165, 2131559167, 2131559173 and
         * 2131559176, plus setting_txt_title at 2131559178 declared earlier. No one of them can be
         * reached from another by a fixed step.
         */
        public static final int setting_message_detail_txt_title = 2131559165;
        public static final int setting_message_txt_title = 2131559167;
    
        public static final int setting_security_txt_title = 2131559173;
    
    
        public static final int setting_theme_txt_title =2131559176;
    
    
        /**
         * From setup_account_not_validated (2131559183) to text_copied_to_clipboard (2131559240),
         * the values run one per line: fifty-eight consecutive constants.
         */
        public static final int setup_account_not_validated = 2131559183;
        public static final int setup_account_validated = 2131559184;
        public static final int setup_apply = 2131559185;
        public static final int setup_check_account_validation = 2131559186;
        public static final int setup_confirm_username = 2131559187;
        public static final int setup_create = 2131559188;
        public static final int setup_create_account = 2131559189;
        public static final int setup_domain_hint = 2131559190;
        public static final int setup_ec_calibration = 2131559191;
        public static final int setup_email_hint = 2131559192;
        public static final int setup_forced_proxy = 2131559193;
        public static final int setup_general_account_hint = 2131559194;
        public static final int setup_key = 2131559195;
        public static final int setup_linphone_account_hint = 2131559196;
        public static final int setup_login_generic = 2131559197;
        public static final int setup_login_linphone = 2131559198;
        public static final int setup_password_confirm_hint = 2131559199;
        public static final int setup_password_hint = 2131559200;
        public static final int setup_remote_provisioning = 2131559201;
        public static final int setup_remote_provisioning_hint = 2131559202;
        public static final int setup_remote_provisioning_login_hint = 2131559203;
        public static final int setup_remote_provisioning_url_hint = 2131559204;
        public static final int setup_title = 2131559205;
        public static final int setup_title_assistant = 2131559206;
        public static final int setup_username_hint = 2131559207;
        public static final int setup_validate_account = 2131559208;
        public static final int setup_welcome = 2131559209;
        /**
         * The four share_picture_size_ entries run in alphabetical order (large, medium, real,
         * small) from 2131559210 to 2131559213, not in order of size.
         */
        public static final int share_picture_size_large = 2131559210;
        public static final int share_picture_size_medium = 2131559211;
        public static final int share_picture_size_real = 2131559212;
        public static final int share_picture_size_small = 2131559213;
        public static final int show_image = 2131559214;
        public static final int show_send_dtmfs_button = 2131559215;
        public static final int sip_address = 2131559216;
        public static final int skipable_error_service_not_ready = 2131559217;
        public static final int speaker_button_txt = 2131559218;
        /**
         * state_ (2131559219 to 2131559224), call_state_ (2131558529 to 2131558531) and status_
         * (2131559225 to 2131559231) are three separate groups. state_paused and
         * state_paused_by_remote are one apart.
         */
        public static final int state_incoming_received = 2131559219;
        public static final int state_outgoing_progress = 2131559220;
        public static final int state_outgoing_ringing = 2131559221;
        public static final int state_paused = 2131559222;
        public static final int state_paused_by_remote = 2131559223;
        public static final int state_streams_running = 2131559224;
        public static final int status_active_call = 2131559225;
        public static final int status_bar_notification_info_overflow = 2131559226;
        public static final int status_conf_call = 2131559227;
        public static final int status_connected = 2131559228;
        public static final int status_error = 2131559229;
        public static final int status_in_progress = 2131559230;
        public static final int status_not_connected = 2131559231;
        public static final int sync_account_name = 2131559232;
        public static final int sync_account_type = 2131559233;
        public static final int sync_mimetype = 2131559234;
        public static final int tab_contact = 2131559235;
        public static final int tab_dialer = 2131559236;
        public static final int tab_history = 2131559237;
        /**
         * temp_photo_name and temp_photo_name_with_date are 2131559238 and 2131559239.
         * picture_name_format at 2131558875 is another separate naming entry.
         */
        public static final int temp_photo_name = 2131559238;
        public static final int temp_photo_name_with_date = 2131559239;
        public static final int text_copied_to_clipboard = 2131559240;
        /**
         * title_activity_alarm starts a run of ninety-three consecutive values, from 2131559246 to
         * title_numbers_dialog at 2131559338. The blank lines inside the run do not mark gaps in
         * the numbers.
         */
        public static final int title_activity_alarm = 2131559246;
        public static final int title_activity_alarm_hint = 2131559247;
        public static final int title_activity_alarm_record = 2131559248;
        public static final int title_activity_communicate__msg = 2131559249;
        public static final int title_activity_community = 2131559250;
        public static final int title_activity_custom = 2131559251;
    
        /**
         * Many title_activity_ names contain double underscores, such as
         * title_activity_door__choose at 2131559252. Callers must copy each name exactly, because
         * one underscore instead of two names a different identifier, or none at all.
         */
        public static final int title_activity_door__choose = 2131559252;
        public static final int title_activity_entrance__phone = 2131559253;
        public static final int title_activity_entrance__phone__video_show = 2131559254;
        public static final int title_activity_entrance__phone__video_wait = 2131559255;
        public static final int title_activity_entrance__phone__voice_wait = 2131559256;
        public static final int title_activity_entrance_machine = 2131559257;
    
    
        public static final int title_activity_hjkz__aic = 2131559258;
        public static final int title_activity_hjkz__aic__control = 2131559259;
        public static final int title_activity_hjkz__calorifier = 2131559260;
        public static final int title_activity_hjkz__calorifier__control = 2131559261;
        public static final int title_activity_hjkz__warm = 2131559262;
        public static final int title_activity_hjkz__warm__control = 2131559263;
        public static final int title_activity_hjkz__wind = 2131559264;
        public static final int title_activity_hjkz__wind__control = 2131559265;
        public static final int title_activity_huan_jing_kong_zhi = 2131559266;
        public static final int title_activity_jcss__door = 2131559267;
        public static final int title_activity_jcss__electricity = 2131559268;
        public static final int title_activity_jcss__light = 2131559269;
        /**
         * title_activity_jcss__light_control, ..._control1 and ..._control2 are three separate
         * IDs, 2131559270 to 2131559272. The digit is part of the name, not an index a caller
         * could compute.
         */
        public static final int title_activity_jcss__light_control = 2131559270;
        public static final int title_activity_jcss__light_control1 = 2131559271;
        public static final int title_activity_jcss__light_control2 = 2131559272;
        public static final int title_activity_jcss__window = 2131559273;
        public static final int title_activity_jcss__window_control = 2131559274;
    
        public static final int title_activity_jdmt__electricity = 2131559275;
    
        public static final int title_activity_jdmt__media = 2131559276;
        public static final int title_activity_jdmt__media__amplifier = 2131559277;
        public static final int title_activity_jdmt__media__bgmusic_lv = 2131559278;
        public static final int title_activity_jdmt__media__dvd = 2131559279;
        public static final int title_activity_jdmt__media__matrix = 2131559280;
        public static final int title_activity_jdmt__media_bg_music = 2131559281;
        public static final int title_activity_jdmt__media_control = 2131559282;
        public static final int title_activity_ji_chu_she_shi = 2131559283;
        public static final int title_activity_load_setting = 2131559284;
        public static final int title_activity_login = 2131559285;
        public static final int title_activity_mode__home = 2131559286;
        public static final int title_activity_monitoring = 2131559287;
        public static final int title_activity_monitoring__control = 2131559288;
        public static final int title_activity_monitoring__grid_view = 2131559289;
        public static final int title_activity_monitoring__one = 2131559290;
        public static final int title_activity_monitoring__record = 2131559291;
        public static final int title_activity_monitoring__record_list = 2131559292;
        public static final int title_activity_qing_jing_mo_shi = 2131559293;
        /**
         * title_activity_qjms__cusom__control__window_lv and title_activity_qjms__cusom__wind
         * (2131559295, 2131559296) are spelled cusom. A search for qjms__custom misses them.
         * Alphabetical order puts them just before title_activity_qjms__custom at 2131559297.
         */
        public static final int title_activity_qjms__contextualmodel = 2131559294;
        public static final int title_activity_qjms__cusom__control__window_lv = 2131559295;
        public static final int title_activity_qjms__cusom__wind = 2131559296;
        public static final int title_activity_qjms__custom = 2131559297;
        public static final int title_activity_qjms__custom__aic = 2131559298;
        public static final int title_activity_qjms__custom__calorifier = 2131559299;
        public static final int title_activity_qjms__custom__control = 2131559300;
        public static final int title_activity_qjms__custom__control__aic_lv = 2131559301;
        public static final int title_activity_qjms__custom__control__calorifier_lv = 2131559302;
        public static final int title_activity_qjms__custom__control__door_lv = 2131559303;
        public static final int title_activity_qjms__custom__control__electricity_lv = 2131559304;
        public static final int title_activity_qjms__custom__control__jdmt__electricity_lv = 2131559305;
        public static final int title_activity_qjms__custom__control__listview_lv = 2131559306;
        public static final int title_activity_qjms__custom__control__main = 2131559307;
        public static final int title_activity_qjms__custom__control__warm_lv = 2131559308;
        public static final int title_activity_qjms__custom__control__wind_lv = 2131559309;
        public static final int title_activity_qjms__custom__control_title = 2131559310;
        public static final int title_activity_qjms__custom__light = 2131559311;
        public static final int title_activity_qjms__custom__window = 2131559312;
        public static final int title_activity_qjms__custom__wram = 2131559313;
        public static final int title_activity_register = 2131559314;
        public static final int title_activity_screen_saver = 2131559315;
        public static final int title_activity_second = 2131559316;
        public static final int title_activity_security = 2131559317;
        public static final int title_activity_setting = 2131559318;
        public static final int title_activity_setting__message = 2131559319;
        public static final int title_activity_setting__message__detail = 2131559320;
        public static final int title_activity_setting__message__webview = 2131559321;
        public static final int title_activity_setting__security = 2131559322;
        public static final int title_activity_setting__theme = 2131559323;
    
        /**
         * The thirteen title_activity_voip entries take 2131559324 to 2131559336. They are
         * separate from voip_txt_title (2131559360).
         */
        public static final int title_activity_voip = 2131559324;
        public static final int title_activity_voip__add_contact = 2131559325;
        public static final int title_activity_voip__contact = 2131559326;
        public static final int title_activity_voip__contacts = 2131559327;
        public static final int title_activity_voip__input = 2131559328;
        public static final int title_activity_voip__message = 2131559329;
        public static final int title_activity_voip__phone = 2131559330;
        public static final int title_activity_voip__record = 2131559331;
        public static final int title_activity_voip__show = 2131559332;
        public static final int title_activity_voip__video = 2131559333;
        public static final int title_activity_voip__video__on = 2131559334;
        public static final int title_activity_voip__voice = 2131559335;
        public static final int title_activity_voip__voice__on = 2131559336;
    
        public static final int title_activity_zhi_neng_kong_zhi = 2131559337;
        public static final int title_numbers_dialog = 2131559338;
        /**
         * today (2131559339) and yesterday (2131559390) are 51 apart. Date labels must be named
         * individually.
         */
        public static final int today = 2131559339;
        public static final int today_date_format = 2131559340;
        /**
         * transfer_dialog_title, transfer_started and transfer_to_new_call take 2131559341 to
         * 2131559343. button_transfer (2131558525), conf_simple_transfer_bt_txt (2131558559) and
         * TransferCallButtonText (2131558403) are further, distinct transfer strings.
         */
        public static final int transfer_dialog_title = 2131559341;
        public static final int transfer_started = 2131559342;
        public static final int transfer_to_new_call = 2131559343;
        /**
         * tunnel_host (2131559344) is a third tunnel-host entry. pref_tunnel_host (2131559046) and
         * pref_tunnel_host_key (2131559047) are the other two, with different values.
         */
        public static final int tunnel_host = 2131559344;
        /**
         * The four tunnel_mode_entry_value_ entries run 3G_only, always, auto, disabled, from
         * 2131559345 to 2131559348. The digit in 3G sorts before the letters, so it takes the
         * lowest value.
         */
        public static final int tunnel_mode_entry_value_3G_only = 2131559345;
        public static final int tunnel_mode_entry_value_always = 2131559346;
        public static final int tunnel_mode_entry_value_auto = 2131559347;
        public static final int tunnel_mode_entry_value_disabled = 2131559348;
        /**
         * unknown_incoming_call_name is 2131559351, three above tunnel_mode_entry_value_disabled.
         * uploading_image then skips to 2131559354, past unread_messages at 2131559352.
         */
        public static final int unknown_incoming_call_name = 2131559351;
        public static final int unread_messages = 2131559352;
        public static final int uploading_image = 2131559354;
        /**
         * The verdialog_ entries take 2131559355 to 2131559357. Their cancel and ok texts are
         * distinct from cancel, button_cancel, ok and button_ok elsewhere in this class.
         */
        public static final int verdialog_cancel = 2131559355;
        public static final int verdialog_hint = 2131559356;
        public static final int verdialog_ok = 2131559357;
        public static final int verify_sas_fmt = 2131559358;
        public static final int voicemail_unread = 2131559359;
        /**
         * voip_txt_title through warning_wrong_destination_address run from 2131559360 to
         * 2131559365. The commented window_cl below then jumps to 2131559373.
         */
        public static final int voip_txt_title = 2131559360;
        public static final int wait = 2131559361;
        public static final int wait_dialog_text = 2131559362;
        public static final int waiting_for_startup = 2131559363;
        public static final int warning_already_incall = 2131559364;
        public static final int warning_wrong_destination_address = 2131559365;
    
        /** 窗帘**/
        public static final int window_cl = 2131559373;
    
        /**
         * window_sy is 2131559376, three above the commented window_cl (2131559373). From here the
         * values run one per line to the last zrtp_ entry at 2131559396.
         */
        public static final int window_sy = 2131559376;
    
        /**
         * The wizard_ entries take 2131559377 to 2131559384. Their errors overlap in wording with
         * the wrong_ entries after them: wizard_username_incorrect is 2131559383, while
         * wrong_username is 2131559388.
         */
        public static final int wizard_email_incorrect = 2131559377;
        public static final int wizard_failed = 2131559378;
        public static final int wizard_password_incorrect = 2131559379;
        public static final int wizard_passwords_unmatched = 2131559380;
        public static final int wizard_server_unavailable = 2131559381;
        public static final int wizard_url = 2131559382;
        public static final int wizard_username_incorrect = 2131559383;
        public static final int wizard_username_unavailable = 2131559384;
        public static final int wrong_domain = 2131559385;
        public static final int wrong_passwd = 2131559386;
        public static final int wrong_settings = 2131559387;
        public static final int wrong_username = 2131559388;
        public static final int yes = 2131559389;
        public static final int yesterday = 2131559390;
    
        /**
         * znkz_txt_3D (2131559391) and security_txt_2D (2131559151) are unrelated entries. Between
         * the three znkz_ lines, only blank lines separate them, not values.
         */
        public static final int znkz_txt_3D = 2131559391;
    
        public static final int znkz_txt_title = 2131559392;
        public static final int znkz_txt_yi = 2131559393;
    
        /**
         * zrtp_accept, zrtp_deny and zrtp_help take 2131559394 to 2131559396. zrtp_help holds the
         * highest value in StringRes.
         */
        public static final int zrtp_accept = 2131559394;
        public static final int zrtp_deny = 2131559395;
        public static final int zrtp_help = 2131559396;
        /**
         * These four capitalised names are declared last, yet they hold the lowest values in
         * StringRes, 2131558400 to 2131558403. In value order they come just before
         * abc_action_bar_home_description at 2131558404.
         */
        public static final int AddCallButtonText = 2131558400;
        public static final int CancelButtonText = 2131558401;
        public static final int Conpany = 2131558402;
        public static final int TransferCallButtonText = 2131558403;
    
    
    }

    //R.bool中的属性
    public static final class BoolRes {

        /**
         * Each int here is an identifier, not the setting itself. auto_answer_calls is 2130968585
         * whatever the setting is, so testing a constant against zero or one says nothing about
         * true or false. The sixty-six values run one per line from 2130968576 to 2130968641 with
         * no gaps, so no two fields in this class share a value.
         */
        public static final int abc_action_bar_embed_tabs = 2130968576;
        public static final int abc_allow_stacked_button_bar = 2130968577;
        public static final int abc_config_actionMenuItemAllCaps = 2130968578;
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2130968579;
        /**
         * The five allow_ flags take 2130968580 to 2130968584. allow_transfers is a separate entry
         * from the transfer strings in StringRes, and values from the two classes never coincide.
         */
        public static final int allow_cancel_remote_provisioning_login_activity = 2130968580;
        public static final int allow_chat_multiline = 2130968581;
        public static final int allow_edit_in_dialer = 2130968582;
        public static final int allow_ringing_while_early_media = 2130968583;
        public static final int allow_transfers = 2130968584;
        /**
         * auto_answer_calls and automatically_start_intercepted_outgoing_gsm_call are 2130968585
         * and 2130968586. intercept_outgoing_gsm_calls, further down at 2130968621, is a separate
         * flag.
         */
        public static final int auto_answer_calls = 2130968585;
        public static final int automatically_start_intercepted_outgoing_gsm_call = 2130968586;
        public static final int call_last_log_if_adress_is_empty = 2130968587;
        /**
         * The two disable_all_ flags are 2130968588 and 2130968589. They are independent IDs;
         * nothing in this class links either one to a codec or encryption entry in StringRes.
         */
        public static final int disable_all_patented_codecs_for_markets = 2130968588;
        public static final int disable_all_security_features_for_markets = 2130968589;
        public static final int disable_animations = 2130968590;
        /**
         * disable_chat, disable_chat__message_notification and disable_chat_send_file are
         * 2130968591 to 2130968593. The double underscore in the middle name sorts before _send,
         * which is why the message flag sits between the other two.
         */
        public static final int disable_chat = 2130968591;
        public static final int disable_chat__message_notification = 2130968592;
        public static final int disable_chat_send_file = 2130968593;
        public static final int disable_every_log = 2130968594;
        public static final int disable_options_in_call = 2130968595;
        /**
         * The display_ flags run from 2130968596 to 2130968602. display_time_aside (2130968602)
         * and display_messages_time_and_status (2130968600) are separate entries.
         */
        public static final int display_about_in_settings = 2130968596;
        public static final int display_account_wizard_at_first_start = 2130968597;
        public static final int display_call_stats = 2130968598;
        public static final int display_confirmation_popup_after_first_configuration = 2130968599;
        public static final int display_messages_time_and_status = 2130968600;
        public static final int display_sms_remote_provisioning_activity = 2130968601;
        public static final int display_time_aside = 2130968602;
        public static final int emoticons_in_messages = 2130968603;
        /**
         * The enable_ flags take 2130968604 to 2130968607. enable_push_id is separate from the
         * push_ string keys at 2131559122 to 2131559124 in StringRes.
         */
        public static final int enable_call_notification = 2130968604;
        public static final int enable_linphone_friends = 2130968605;
        public static final int enable_log_collect = 2130968606;
        public static final int enable_push_id = 2130968607;
        public static final int exit_button_on_dialer = 2130968608;
        /**
         * The three forbid_ flags are 2130968609 to 2130968611. forbid_self_call and
         * forbid_empty_new_contact_in_editor are independent IDs.
         */
        public static final int forbid_app_usage_until_remote_provisioning_completed = 2130968609;
        public static final int forbid_empty_new_contact_in_editor = 2130968610;
        public static final int forbid_self_call = 2130968611;
        public static final int hash_images_as_name_before_upload = 2130968612;
        /**
         * The eight hide_ flags run from 2130968613 (hide_accounts) to 2130968620 (hide_wizard).
         * never_display_sip_addresses (2130968624) and only_display_username_if_unknown
         * (2130968625) are further, separate flags.
         */
        public static final int hide_accounts = 2130968613;
        public static final int hide_camera_settings = 2130968614;
        public static final int hide_generic_accounts_wizard = 2130968615;
        public static final int hide_linphone_accounts_wizard = 2130968616;
        public static final int hide_phone_numbers_in_editor = 2130968617;
        public static final int hide_remote_provisioning_in_wizard = 2130968618;
        public static final int hide_sip_addresses_in_editor = 2130968619;
        public static final int hide_wizard = 2130968620;
        public static final int intercept_outgoing_gsm_calls = 2130968621;
        /**
         * isTablet is written in camel case, unlike every other BoolRes name. Callers must write
         * it exactly as isTablet, and its value is 2130968622.
         */
        public static final int isTablet = 2130968622;
        public static final int lock_statusbar = 2130968623;
        public static final int never_display_sip_addresses = 2130968624;
        public static final int only_display_username_if_unknown = 2130968625;
        public static final int override_domain_using_default_one = 2130968626;
        public static final int pre_fill_email_in_wizard = 2130968627;
        /**
         * The three replace_ flags are 2130968628 to 2130968630. Each is its own entry;
         * replace_chat_by_about and replace_settings_by_about differ by one.
         */
        public static final int replace_chat_by_about = 2130968628;
        public static final int replace_settings_by_about = 2130968629;
        public static final int replace_wizard_with_old_interface = 2130968630;
        /**
         * The setup_ flags at 2130968631 to 2130968633 share a prefix with the setup_ strings in
         * StringRes. They live in a different band, so the two can never be confused by value.
         */
        public static final int setup_account_validation_mandatory = 2130968631;
        public static final int setup_cancel_move_to_back = 2130968632;
        public static final int setup_use_linphone_as_first_fragment = 2130968633;
        /**
         * show_current_calls_above_video, show_statusbar_only_on_dialer and
         * show_tutorials_instead_of_app take 2130968634 to 2130968636. lock_statusbar (2130968623)
         * is a separate flag.
         */
        public static final int show_current_calls_above_video = 2130968634;
        public static final int show_statusbar_only_on_dialer = 2130968635;
        public static final int show_tutorials_instead_of_app = 2130968636;
        /**
         * The five use_ flags close the class, from 2130968637 to 2130968641.
         * use_linphonecore_ringing and allow_ringing_while_early_media (2130968583) are separate
         * entries.
         */
        public static final int use_android_native_contact_edit_interface = 2130968637;
        public static final int use_linphone_chat_storage = 2130968638;
        public static final int use_linphone_server_ports = 2130968639;
        public static final int use_linphonecore_ringing = 2130968640;
        public static final int use_simple_history = 2130968641;
}

    /**
     * Holds drawable identifiers in a band of their own, from 2131165186 to 2131165685. The abc_
     * entries come first and the named icons follow, with irregular gaps between them.
     */
    public static final class DrawableRes {
        /**
         * From abc_ab_share_pack_mtrl_alpha (2131165186) to abc_vector_test (2131165268), the
         * values run one per line: eighty-three consecutive constants. The commented air,
         * air_conditioning0, air_conditioning1 and the commented amplifier continue the same run
         * up to 2131165272.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131165186;
        public static final int abc_action_bar_item_background_material = 2131165187;
        public static final int abc_btn_borderless_material = 2131165188;
        public static final int abc_btn_check_material = 2131165189;
        public static final int abc_btn_check_to_on_mtrl_000 = 2131165190;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131165191;
        public static final int abc_btn_colored_material = 2131165192;
        public static final int abc_btn_default_mtrl_shape = 2131165193;
        public static final int abc_btn_radio_material = 2131165194;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131165195;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131165196;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165197;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165198;
        public static final int abc_cab_background_internal_bg = 2131165199;
        public static final int abc_cab_background_top_material = 2131165200;
        public static final int abc_cab_background_top_mtrl_alpha = 2131165201;
        public static final int abc_control_background_material = 2131165202;
        public static final int abc_dialog_material_background = 2131165203;
        public static final int abc_edit_text_material = 2131165204;
        public static final int abc_ic_ab_back_material = 2131165205;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131165206;
        public static final int abc_ic_clear_material = 2131165207;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165208;
        public static final int abc_ic_go_search_api_material = 2131165209;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165210;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131165211;
        public static final int abc_ic_menu_overflow_material = 2131165212;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165213;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165214;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131165215;
        public static final int abc_ic_search_api_material = 2131165216;
        public static final int abc_ic_star_black_16dp = 2131165217;
        public static final int abc_ic_star_black_36dp = 2131165218;
        public static final int abc_ic_star_black_48dp = 2131165219;
        public static final int abc_ic_star_half_black_16dp = 2131165220;
        public static final int abc_ic_star_half_black_36dp = 2131165221;
        public static final int abc_ic_star_half_black_48dp = 2131165222;
        public static final int abc_ic_voice_search_api_material = 2131165223;
        public static final int abc_item_background_holo_dark = 2131165224;
        public static final int abc_item_background_holo_light = 2131165225;
        public static final int abc_list_divider_mtrl_alpha = 2131165226;
        public static final int abc_list_focused_holo = 2131165227;
        public static final int abc_list_longpressed_holo = 2131165228;
        public static final int abc_list_pressed_holo_dark = 2131165229;
        public static final int abc_list_pressed_holo_light = 2131165230;
        public static final int abc_list_selector_background_transition_holo_dark = 2131165231;
        public static final int abc_list_selector_background_transition_holo_light = 2131165232;
        public static final int abc_list_selector_disabled_holo_dark = 2131165233;
        public static final int abc_list_selector_disabled_holo_light = 2131165234;
        public static final int abc_list_selector_holo_dark = 2131165235;
        public static final int abc_list_selector_holo_light = 2131165236;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165237;
        public static final int abc_popup_background_mtrl_mult = 2131165238;
        public static final int abc_ratingbar_indicator_material = 2131165239;
        public static final int abc_ratingbar_material = 2131165240;
        public static final int abc_ratingbar_small_material = 2131165241;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131165242;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165243;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165244;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131165245;
        public static final int abc_scrubber_track_mtrl_alpha = 2131165246;
        public static final int abc_seekbar_thumb_material = 2131165247;
        public static final int abc_seekbar_tick_mark_material = 2131165248;
        public static final int abc_seekbar_track_material = 2131165249;
        public static final int abc_spinner_mtrl_am_alpha = 2131165250;
        public static final int abc_spinner_textfield_background_material = 2131165251;
        public static final int abc_switch_thumb_material = 2131165252;
        public static final int abc_switch_track_mtrl_alpha = 2131165253;
        public static final int abc_tab_indicator_material = 2131165254;
        public static final int abc_tab_indicator_mtrl_alpha = 2131165255;
        public static final int abc_text_cursor_material = 2131165256;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131165257;
        public static final int abc_text_select_handle_left_mtrl_light = 2131165258;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131165259;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131165260;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131165261;
        public static final int abc_text_select_handle_right_mtrl_light = 2131165262;
        public static final int abc_textfield_activated_mtrl_alpha = 2131165263;
        public static final int abc_textfield_default_mtrl_alpha = 2131165264;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;
        public static final int abc_textfield_search_material = 2131165267;
        public static final int abc_vector_test = 2131165268;


        /** 空气 */
        public static final int air = 2131165269;
        /**
         * In each pair that ends in 0 and 1, the 1 form is one above the 0 form. Here that is
         * 2131165270 and 2131165271, and it holds for every such pair in this class. The pairs are
         * still separate fields, so a caller choosing by a flag has to name both.
         */
        public static final int air_conditioning0 = 2131165270;
        public static final int air_conditioning1 = 2131165271;
    
        /** 功放*/
        public static final int amplifier = 2131165272;
    
    
    
        /**
         * arrow_around jumps to 2131165276 from the commented amplifier at 2131165272.
         * arrow_around_dark is 2131165277.
         */
        public static final int arrow_around = 2131165276;
    
        public static final int arrow_around_dark =2131165277;
    
        /* 浴霸*/
        public static final int bathroom = 2131165283;
    
        /**
         * The caution_ group takes 2131165294 to 2131165298. caution_unselect (2131165297) and
         * caution_unselected (2131165298) are two different entries that differ only by their
         * final letter.
         */
        public static final int caution = 2131165294;
        public static final int caution_select = 2131165295;
        public static final int caution_top = 2131165296;
        public static final int caution_unselect = 2131165297;
        public static final int caution_unselected = 2131165298;
    
            /* 对讲历史聊天图标 */
        public static final int chat_icon_default = 2131165300;
    
        /**
         * chat_icon_over is 2131165301, one above the commented chat_icon_default (2131165300).
         */
        public static final int chat_icon_over = 2131165301;
    
    
        /**
         * The three conf_ drawables take 2131165311 to 2131165313. The StringRes conf_ entries
         * share the prefix but sit in another band.
         */
        public static final int conf_status_paused = 2131165311;
        public static final int conf_unhook = 2131165312;
        public static final int conf_video = 2131165313;
    
        /** 走廊灯	*/
        public static final int corridor = 2131165319;
    
        /** 窗帘*/
        public static final int curtain = 2131165320;
    
    
        /**
         * customize0 and customize1 are 2131165326 and 2131165327. The StringRes custom-profile
         * entries share no values with them.
         */
        public static final int customize0 = 2131165326;
        public static final int customize1 = 2131165327;
    
        /**
         * door0 and door1 (2131165337, 2131165338) are followed by door_machine_list, droplight
         * and the commented dvd, which run on one per line to 2131165341.
         */
        public static final int door0 = 2131165337;
        public static final int door1 = 2131165338;
    
        public static final int door_machine_list = 2131165339;
    
        public static final int droplight = 2131165340;
    
        /** DVD*/
        public static final int dvd = 2131165341;
    
    
        /**
         * From electric0 (2131165354) to environmental1 (2131165360), the values run one per line.
         * electro0 (2131165357) and electroc1 (2131165358) have different stems. A search for
         * electro1 finds nothing; the entry one above electro0 is electroc1.
         */
        public static final int electric0 = 2131165354;
        public static final int electric1 = 2131165355;
        public static final int electricty = 2131165356;
        public static final int electro0 = 2131165357;
        public static final int electroc1 = 2131165358;
    
        public static final int environmental0 = 2131165359;
        public static final int environmental1 = 2131165360;
    
        /**
         * floor_warm is 2131165364, and the commented fridge follows at 2131165365. floor_warm is
         * separate from the warm0 and warm1 pair at 2131165676 and 2131165677.
         */
        public static final int floor_warm = 2131165364;
    
        /** 冰箱*/
        public static final int fridge = 2131165365;
        /**
         * heaters_list, heaters_tab and heaters_tab1 are 2131165372 to 2131165374. Unlike the 0
         * and 1 pairs, the unnumbered heaters_tab plays the role of the first item.
         */
        public static final int heaters_list = 2131165372;
        public static final int heaters_tab = 2131165373;
        public static final int heaters_tab1 = 2131165374;
    
        /** 门禁 **/
        public static final int house_door = 2131165378;
        /**
         * ic_launcher is 2131165379, one above the commented house_door (2131165378).
         */
        public static final int ic_launcher = 2131165379;
    
        /**
         * infrastructure0 and infrastructure1 are 2131165388 and 2131165389.
         */
        public static final int infrastructure0 = 2131165388;
        public static final int infrastructure1 = 2131165389;
    
        /**
         * lamp, leaf_selected and leaf_selected_sip take 2131165396 to 2131165398. light0 and
         * light1 then skip ahead to 2131165405 and 2131165406.
         */
        public static final int lamp = 2131165396;
        public static final int leaf_selected = 2131165397;
        public static final int leaf_selected_sip = 2131165398;
        public static final int light0 = 2131165405;
        public static final int light1 = 2131165406;
    
    
    
    
        /**
         * mode0 (2131165426) stands alone here. mode_home0 and mode_home1 form a pair at
         * 2131165428 and 2131165429, so mode0 is not the first half of that pair.
         */
        public static final int mode0 = 2131165426;
        public static final int mode_home0 = 2131165428;
        public static final int mode_home1 = 2131165429;
    
        /**
         * monitor_list is 2131165437. It is separate from security_monitor_selected and
         * security_monitor_unselected further down.
         */
        public static final int monitor_list = 2131165437;
    
        /**
         * multimedia0 and multimedia1 are 2131165459 and 2131165460.
         */
        public static final int multimedia0 = 2131165459;
        public static final int multimedia1 = 2131165460;
    
    
        /**
         * new_wind (2131165500) is unrelated to wind0 and wind1 (2131165682, 2131165683) despite
         * the shared word.
         */
        public static final int new_wind = 2131165500;
    
        /** 夜间模式*/
        public static final int night = 2131165508;
        /**
         * The twelve notification_ and notify_ drawables run one per line from 2131165509 to
         * 2131165520, directly after the commented night at 2131165508.
         */
        public static final int notification_action_background = 2131165509;
        public static final int notification_bg = 2131165510;
        public static final int notification_bg_low = 2131165511;
        public static final int notification_bg_low_normal = 2131165512;
        public static final int notification_bg_low_pressed = 2131165513;
        public static final int notification_bg_normal = 2131165514;
        public static final int notification_bg_normal_pressed = 2131165515;
        public static final int notification_icon_background = 2131165516;
        public static final int notification_template_icon_bg = 2131165517;
        public static final int notification_template_icon_low_bg = 2131165518;
        public static final int notification_tile_bg = 2131165519;
        public static final int notify_panel_notification_icon_bg = 2131165520;
    
        /** 烤箱*/
        public static final int oven = 2131165525;
    
        /** 油烟机*/
        public static final int range_hood = 2131165541;
    
        /**
         * The selected and unselected pairs are not always one apart. door_machine is 2131165560
         * and 2131165562, monitor is 2131165569 and 2131165570, and phone is 2131165585 and
         * 2131165587. The unselected ID cannot be derived by adding one to the selected ID.
         */
        public static final int security_door_machine_selected = 2131165560;
        public static final int security_door_machine_unselected = 2131165562;
        public static final int security_monitor_selected = 2131165569;
        public static final int security_monitor_unselected = 2131165570;
        public static final int security_phone_selected = 2131165585;
        public static final int security_phone_unselected = 2131165587;
    
        /**
         * shutters is 2131165606, a separate entry from the commented curtain (2131165320) and
         * from window0 and window1.
         */
        public static final int shutters = 2131165606;
    
        /**
         * system0 and system1 are 2131165620 and 2131165621.
         */
        public static final int system0 = 2131165620;
        public static final int system1 = 2131165621;
    
        /**
         * tooltip_frame_dark and tooltip_frame_light are 2131165644 and 2131165645. tv follows at
         * 2131165648.
         */
        public static final int tooltip_frame_dark = 2131165644;
        public static final int tooltip_frame_light = 2131165645;
    
        public static final int tv = 2131165648;
    
    
    
    
        /**
         * warm0 and warm1 are 2131165676 and 2131165677. The commented washing_machine continues
         * at 2131165678.
         */
        public static final int warm0 = 2131165676;
        public static final int warm1 = 2131165677;
    
        /** 洗衣机*/
        public static final int washing_machine = 2131165678;
    
    
        /**
         * wind0, wind1, window0 and window1 run one per line from 2131165682 to 2131165685.
         * window1 holds the highest value in DrawableRes.
         */
        public static final int wind0 = 2131165682;
        public static final int wind1 = 2131165683;
    
    
        public static final int window0 = 2131165684;
        public static final int window1 = 2131165685;
    
    
    
    
    }

    /**
     * raw资源
     */
    public static final class RawRes {

        /**
         * The ten raw entries run one per line from 2131492864 to 2131492873, so no two share a
         * value. Their band lies above DrawableRes and below StringRes.
         */
        public static final int calling = 2131492864; //电话
        /**
         * incoming_chat (2131492865) and ringback (2131492871) are separate entries. Choosing a
         * sound means naming the field, not offsetting from calling.
         */
        public static final int incoming_chat = 2131492865;
        /**
         * linphonerc_default and linphonerc_factory are neighbouring but separate entries,
         * 2131492866 and 2131492867.
         */
        public static final int linphonerc_default = 2131492866;
        public static final int linphonerc_factory = 2131492867;
        /**
         * loading here is 2131492868 and is a different ID from StringRes.loading_text
         * (2131558756). Callers must qualify the name with the right nested class.
         */
        public static final int loading = 2131492868;
        public static final int lpconfig = 2131492869;
        /**
         * oldphone_mono and toy_mono are 2131492870 and 2131492873. rootca at 2131492872 sits
         * between them in value order.
         */
        public static final int oldphone_mono = 2131492870;
        public static final int ringback = 2131492871;
        public static final int rootca = 2131492872;
        public static final int toy_mono = 2131492873;
    }
}
