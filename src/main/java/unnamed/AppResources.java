/*
 * Gathers int identifiers into four static nested holder classes, and copies each field from the
 * field of the same name in the matching nested class of ResourceIds. No value is computed or
 * checked here. On its first active use, each nested class runs its field initializers top to
 * bottom and keeps the copies. The holders share no state, so reading a flag initializes only
 * FeatureFlags and reading a drawable initializes only Drawables. The fields are public and not
 * final, so any code may reassign them. Readers see the field's current value, not one fixed into
 * their own bytecode at compile time.
 */
package unnamed;

/**
 * Declared final, so no class can extend it. It has no fields or methods of its own, only the four
 * nested classes. It declares no constructor, so Java supplies a public no-argument one.
 * Initializing this outer class does not initialize any nested class, because each nested class is
 * initialized only when one of its own static fields is first read or written.
 */
public final class AppResources
{

	//FEATURE FLAGS
	public static final class FeatureFlags
	{
		/**
		 * The first read of any FeatureFlags field initializes the whole class, and every
		 * initializer below runs in declaration order before that read returns. If reading
		 * ResourceIds.FeatureFlags throws during that step, the first caller gets
		 * ExceptionInInitializerError. Every later use of FeatureFlags then fails with
		 * NoClassDefFoundError, while the other holders stay usable.
		 */
		public static int disable_every_log
		= ResourceIds.FeatureFlags.disable_every_log;
		
		/**
		 * Each flag is a plain int copied by value. For example, if the source field held 12 when
		 * FeatureFlags initialized, this field reads 12 from then on, even if the source changes
		 * later. That holds until some code assigns this field directly.
		 */
		public static int allow_cancel_remote_provisioning_login_activity
		= ResourceIds.FeatureFlags.allow_cancel_remote_provisioning_login_activity;
		/**
		 * This field is not final, so it is not a constant expression. It cannot be a case label
		 * in a switch or an annotation element value, so callers have to compare it in ordinary if
		 * statements.
		 */
		public static int allow_chat_multiline
		= ResourceIds.FeatureFlags.allow_chat_multiline;
		/**
		 * The name on the left must match a field of ResourceIds.FeatureFlags exactly. Renaming
		 * either side alone stops this initializer from compiling; it does not quietly pick up
		 * some other field.
		 */
		public static int allow_edit_in_dialer = 
		 ResourceIds.FeatureFlags.allow_edit_in_dialer;
		/**
		 * Public and writable from anywhere, so one assignment elsewhere changes the value that
		 * every later reader of allow_ringing_while_early_media sees. Nothing in this class
		 * restores the copied value afterwards.
		 */
		public static int allow_ringing_while_early_media
		= ResourceIds.FeatureFlags.allow_ringing_while_early_media;
		/**
		 * The JVM guards class initialization, so every thread that reads allow_transfers sees at
		 * least the value copied during initialization. A later assignment has no such guarantee,
		 * because the field is not volatile and no lock is taken around it.
		 */
		public static int allow_transfers 
		= ResourceIds.FeatureFlags.allow_transfers;
		/**
		 * The field is an int, not a boolean, so it carries an identifier rather than an on or off
		 * state. Any decision about answering calls is made by the code that reads this id, not
		 * here.
		 */
		public static int auto_answer_calls
		= ResourceIds.FeatureFlags.auto_answer_calls;
		/**
		 * This field and intercept_outgoing_gsm_calls copy two separate source fields. Nothing
		 * here links them or makes one depend on the other.
		 */
		public static int automatically_start_intercepted_outgoing_gsm_call
		= ResourceIds.FeatureFlags.automatically_start_intercepted_outgoing_gsm_call;
		/**
		 * The spelling call_last_log_if_adress_is_empty is the same on both sides. Callers must
		 * use exactly this name, since any other spelling does not resolve at compile time.
		 */
		public static int call_last_log_if_adress_is_empty
		= ResourceIds.FeatureFlags.call_last_log_if_adress_is_empty;
		/**
		 * This field and disable_all_security_features_for_markets each have their own initializer
		 * and their own source, so they can hold different values.
		 */
		public static int disable_all_patented_codecs_for_markets 
		= ResourceIds.FeatureFlags.disable_all_patented_codecs_for_markets;
		public static int disable_all_security_features_for_markets
		= ResourceIds.FeatureFlags.disable_all_security_features_for_markets;
		/**
		 * Like the rest of this class, disable_animations is only an id. Whether animations run is
		 * not decided in this file.
		 */
		public static int disable_animations 
		= ResourceIds.FeatureFlags.disable_animations;
		/**
		 * disable_chat, disable_chat__message_notification and disable_chat_send_file are three
		 * distinct static ints. Assigning one leaves the other two untouched.
		 */
		public static int disable_chat 
		= ResourceIds.FeatureFlags.disable_chat;
		/**
		 * The double underscore is part of the field name in both classes, so it has to stay when
		 * this field is referenced.
		 */
		public static int disable_chat__message_notification
		= ResourceIds.FeatureFlags.disable_chat__message_notification;
		public static int disable_chat_send_file	
		= ResourceIds.FeatureFlags.disable_chat_send_file;
		public static int disable_options_in_call	
		= ResourceIds.FeatureFlags.disable_options_in_call;
		/**
		 * This field is independent of replace_settings_by_about further down. Both copy their own
		 * source fields, and neither is derived from the other.
		 */
		public static int display_about_in_settings	
		= ResourceIds.FeatureFlags.display_about_in_settings;
		/**
		 * This initializer runs after all the ones above it. Each initializer reads only its own
		 * source field, so moving a declaration changes when that read happens during
		 * initialization, not which field is copied.
		 */
		public static int display_account_wizard_at_first_start	
		= ResourceIds.FeatureFlags.display_account_wizard_at_first_start;
		/**
		 * The space before the semicolon has no effect. The initializer is still a single read of
		 * ResourceIds.FeatureFlags.display_call_stats.
		 */
		public static int display_call_stats 
		= ResourceIds.FeatureFlags.display_call_stats ;
		public static int display_confirmation_popup_after_first_configuration  
		= ResourceIds.FeatureFlags.display_confirmation_popup_after_first_configuration ;
		/**
		 * This field and display_time_aside copy different source fields. A caller that needs both
		 * must read both, because neither field is computed from the other.
		 */
		public static int display_messages_time_and_status 
		= ResourceIds.FeatureFlags.display_messages_time_and_status ;
		/**
		 * Copied like its neighbours. Any link to the remote provisioning fields further down
		 * exists only in the code that reads these ids.
		 */
		public static int display_sms_remote_provisioning_activity  
		= ResourceIds.FeatureFlags.display_sms_remote_provisioning_activity ;
		public static int display_time_aside 
		= ResourceIds.FeatureFlags.display_time_aside ;
		public static int emoticons_in_messages 
		= ResourceIds.FeatureFlags.emoticons_in_messages ;
		/**
		 * If the source field holds 0, this field holds 0 as well. The class treats 0 like any
		 * other value and does not check for a missing or unset id.
		 */
		public static int enable_call_notification  
		= ResourceIds.FeatureFlags.enable_call_notification ;
		/**
		 * enable_linphone_friends is copied here. The pref_linphone_friend fields in
		 * StringResources belong to another holder with its own separate initialization.
		 */
		public static int enable_linphone_friends  	 
		= ResourceIds.FeatureFlags.enable_linphone_friends ;
		/**
		 * This field and disable_every_log at the top of the class are unrelated copies. Nothing
		 * here gives one precedence over the other.
		 */
		public static int enable_log_collect 
		= ResourceIds.FeatureFlags.enable_log_collect ;
		/**
		 * Reading enable_push_id initializes only FeatureFlags. The push-related fields in
		 * StringResources are copied only when StringResources is first used.
		 */
		public static int enable_push_id 
		= ResourceIds.FeatureFlags.enable_push_id ;
		public static int exit_button_on_dialer
		= ResourceIds.FeatureFlags.exit_button_on_dialer;
		/**
		 * Only an int is stored here. Any blocking of app use based on this id happens in the code
		 * that reads it, not in this declaration.
		 */
		public static int forbid_app_usage_until_remote_provisioning_completed 
		= ResourceIds.FeatureFlags.forbid_app_usage_until_remote_provisioning_completed;
		/**
		 * forbid_empty_new_contact_in_editor and forbid_self_call follow the same pattern: one
		 * read of a source field with the same name, with no shared expression.
		 */
		public static int forbid_empty_new_contact_in_editor  
		= ResourceIds.FeatureFlags.forbid_empty_new_contact_in_editor ;
		public static int forbid_self_call  
		= ResourceIds.FeatureFlags.forbid_self_call  ;
		public static int hash_images_as_name_before_upload 
		= ResourceIds.FeatureFlags.hash_images_as_name_before_upload ;
		/**
		 * The hide_ fields run in alphabetical order from hide_accounts to hide_wizard. Each
		 * copies its own source field, and none is derived from another in the group.
		 */
		public static int hide_accounts 
		= ResourceIds.FeatureFlags.hide_accounts ;
		public static int hide_camera_settings 
		= ResourceIds.FeatureFlags.hide_camera_settings ;
		public static int hide_generic_accounts_wizard 
		= ResourceIds.FeatureFlags.hide_generic_accounts_wizard ;
		public static int hide_linphone_accounts_wizard  
		= ResourceIds.FeatureFlags.hide_linphone_accounts_wizard  ;
		public static int hide_phone_numbers_in_editor 
		= ResourceIds.FeatureFlags.hide_phone_numbers_in_editor  ;
		public static int hide_remote_provisioning_in_wizard 
		= ResourceIds.FeatureFlags.hide_remote_provisioning_in_wizard  ;
		/**
		 * This field and never_display_sip_addresses, a few fields below, copy separate sources.
		 * Nothing here makes one imply the other.
		 */
		public static int hide_sip_addresses_in_editor  
		= ResourceIds.FeatureFlags.hide_sip_addresses_in_editor  ;
		/**
		 * hide_wizard, display_account_wizard_at_first_start and replace_wizard_with_old_interface
		 * are three independent ints. No code in this class checks that their values make sense
		 * together.
		 */
		public static int hide_wizard   	 
		= ResourceIds.FeatureFlags.hide_wizard   ;
		public static int intercept_outgoing_gsm_calls 
		= ResourceIds.FeatureFlags.intercept_outgoing_gsm_calls ;
		/**
		 * Unlike its snake_case neighbours, this name is camel case, both here and in the source
		 * class. References are case-sensitive, so the field must be written exactly as isTablet.
		 */
		public static int isTablet    	 
		= ResourceIds.FeatureFlags.isTablet    ;
		/**
		 * This field and show_statusbar_only_on_dialer further down are copied separately. Their
		 * order in this list only decides which source read happens first during initialization.
		 */
		public static int lock_statusbar   	 
		= ResourceIds.FeatureFlags.lock_statusbar ;
		public static int never_display_sip_addresses    	 
		= ResourceIds.FeatureFlags.never_display_sip_addresses ;
		/**
		 * Copied once at class initialization, like every field here. A change to the source field
		 * afterwards does not reach this copy.
		 */
		public static int only_display_username_if_unknown     	 
		= ResourceIds.FeatureFlags.only_display_username_if_unknown ;
		/**
		 * This flag is a FeatureFlags member. default_domain is a separate StringResources member
		 * with its own source and its own initialization.
		 */
		public static int override_domain_using_default_one   	 
		= ResourceIds.FeatureFlags.override_domain_using_default_one ;
		public static int pre_fill_email_in_wizard     	 
		= ResourceIds.FeatureFlags.pre_fill_email_in_wizard ;
		/**
		 * replace_chat_by_about and replace_settings_by_about are two unrelated copies. Nothing in
		 * this class stops both from being used at the same time.
		 */
		public static int replace_chat_by_about  
		= ResourceIds.FeatureFlags.replace_chat_by_about ;
		public static int replace_settings_by_about  
		= ResourceIds.FeatureFlags.replace_settings_by_about ;
		public static int replace_wizard_with_old_interface    	 
		= ResourceIds.FeatureFlags.replace_wizard_with_old_interface ;
		/**
		 * The setup_ fields here share a prefix with several StringResources fields, but they live
		 * in a different holder and copy different source classes, so same-named prefixes do not
		 * mean shared values.
		 */
		public static int setup_account_validation_mandatory 
		= ResourceIds.FeatureFlags.setup_account_validation_mandatory ;
		public static int setup_cancel_move_to_back    	 
		= ResourceIds.FeatureFlags.setup_cancel_move_to_back ;
		public static int setup_use_linphone_as_first_fragment  
		= ResourceIds.FeatureFlags.setup_use_linphone_as_first_fragment ;
		/**
		 * Like every flag here, this field is mutable static state. A test or caller that
		 * reassigns it changes it for the rest of the process unless it puts the old value back.
		 */
		public static int show_current_calls_above_video  
		= ResourceIds.FeatureFlags.show_current_calls_above_video ;
		public static int show_statusbar_only_on_dialer      	 
		= ResourceIds.FeatureFlags.show_statusbar_only_on_dialer ;
		public static int show_tutorials_instead_of_app     	 
		= ResourceIds.FeatureFlags.show_tutorials_instead_of_app ;
		/**
		 * Declared public static int without final, so the compiler does not inline this value
		 * into callers. Each use reads the field when it runs.
		 */
		public static int use_android_native_contact_edit_interface      	 
		= ResourceIds.FeatureFlags.use_android_native_contact_edit_interface ;
		/**
		 * use_linphone_chat_storage, use_linphone_server_ports and use_linphonecore_ringing must
		 * be referenced exactly as written. The last one has no underscore inside its prefix,
		 * unlike the other two.
		 */
		public static int use_linphone_chat_storage      	 
		= ResourceIds.FeatureFlags.use_linphone_chat_storage ;
		public static int use_linphone_server_ports     	 
		= ResourceIds.FeatureFlags.use_linphone_server_ports ;
		public static int use_linphonecore_ringing      	 
		= ResourceIds.FeatureFlags.use_linphonecore_ringing ;
		/**
		 * This is the last initializer in FeatureFlags. Once it runs, class initialization is
		 * complete, and only then does the read that started it return.
		 */
		public static int use_simple_history      	 
		= ResourceIds.FeatureFlags.use_simple_history ;
	}
	
	//STRING RESOURCES
			public static final class StringResources
			{
				/**
				 * StringResources is initialized separately from FeatureFlags, on the first read
				 * of any of its fields. That first read copies every field below, in declaration
				 * order, before it returns.
				 */
				public static int add_to_contacts      	 
				=  ResourceIds.StringResources.add_to_contacts ;
				public static int addressHint    	 
				=  ResourceIds.StringResources.addressHint ;
				public static int addressbook_label      	 
				=  ResourceIds.StringResources.addressbook_label ;
				/**
				 * accept sits after addressbook_label, so this list is not strictly alphabetical.
				 * Order affects only the sequence of reads during initialization, never which
				 * value a field gets.
				 */
				public static int accept      	 
				=  ResourceIds.StringResources.accept ;
				public static int action_settings      	 
				=  ResourceIds.StringResources.action_settings ;
				/**
				 * AddCallButtonText, button_add_call and content_description_add_call are three
				 * distinct fields copying three distinct sources. Nothing here makes them equal.
				 */
				public static int AddCallButtonText      	 
				=  ResourceIds.StringResources.AddCallButtonText ;
				/**
				 * CancelButtonText, cancel, button_cancel, button_setup_cancel,
				 * content_description_cancel and verdialog_cancel are all separate fields.
				 * Changing the source of one does not affect the others.
				 */
				public static int CancelButtonText      	 
				=  ResourceIds.StringResources.CancelButtonText ;
				/**
				 * Conpany is spelled the same way in both classes. It must be referenced exactly
				 * so, or compilation fails.
				 */
				public static int Conpany      	 
				=  ResourceIds.StringResources.Conpany ;
				public static int TransferCallButtonText      	 
				=  ResourceIds.StringResources.TransferCallButtonText ;
				/**
				 * The upper-case suffixes in air_FS and air_MS are part of the names. These fields
				 * are not tied to the hjkz fields with the same suffixes further down.
				 */
				public static int air_FS      	 
				=  ResourceIds.StringResources.air_FS ;
				public static int air_MS      	 
				=  ResourceIds.StringResources.air_MS ;
				public static int alarm_record_txt_title      	 
				=  ResourceIds.StringResources.alarm_record_txt_title ;
				public static int alarm_txt_title      	 
				=  ResourceIds.StringResources.alarm_txt_title ;
				public static int at_least_a_protocol      	 
				=  ResourceIds.StringResources.at_least_a_protocol ;
				public static int bad_target_uri      	 
				=  ResourceIds.StringResources.bad_target_uri ;
				public static int bluetooth_button_txt      	 
				=  ResourceIds.StringResources.bluetooth_button_txt ;
				/**
				 * The extra spaces before the name do not change the declaration, which is an
				 * ordinary public static int field.
				 */
				public static int  button_all_call   	 
				=  ResourceIds.StringResources.button_all_call ;
				public static int  button_all_contacts   	 
				=  ResourceIds.StringResources.button_all_contacts ;
				/**
				 * button_bluetooth, button_receiver, button_route and button_speaker each copy
				 * their own source field, and no field is derived from the others.
				 */
				public static int button_bluetooth      	 
				=  ResourceIds.StringResources.button_bluetooth ;
				public static int button_new_chat      	 
				=  ResourceIds.StringResources.button_new_chat ;
				public static int button_receiver      	 
				=  ResourceIds.StringResources.button_receiver ;
				public static int button_route      	 
				=  ResourceIds.StringResources.button_route ;
				public static int button_speaker      	 
				=  ResourceIds.StringResources.button_speaker ;
				public static int button_sip_contacts      	 
				=  ResourceIds.StringResources.button_sip_contacts ;
				public static int button_add_call      	 
				=  ResourceIds.StringResources.button_add_call ;
				public static int button_add_contact      	 
				=  ResourceIds.StringResources.button_add_contact ;
				public static int button_micro      	 
				=  ResourceIds.StringResources.button_micro ;
				public static int button_missed_call      	 
				=  ResourceIds.StringResources.button_missed_call ;
				public static int button_transfer      	 
				=  ResourceIds.StringResources.button_transfer ;
				public static int button_video      	 
				=  ResourceIds.StringResources.button_video ;
				public static int button_setup_back      	 
				=  ResourceIds.StringResources.button_setup_back ;
				public static int button_setup_cancel      	 
				=  ResourceIds.StringResources.button_setup_cancel ;
				public static int button_setup_next      	 
				=  ResourceIds.StringResources.button_setup_next ;
				public static int button_ok      	 
				=  ResourceIds.StringResources.button_ok ;
				public static int button_about      	 
				=  ResourceIds.StringResources.button_about ;
				public static int button_back      	 
				=  ResourceIds.StringResources.button_back ;
				public static int button_cancel      	 
				=  ResourceIds.StringResources.button_cancel ;
				public static int button_chat      	 
				=  ResourceIds.StringResources.button_chat ;
				public static int button_delete_all      	 
				=  ResourceIds.StringResources.button_delete_all ;
				public static int button_edit      	 
				=  ResourceIds.StringResources.button_edit ;
				public static int button_options      	 
				=  ResourceIds.StringResources.button_options ;
				public static int button_send_message      	 
				=  ResourceIds.StringResources.button_send_message ;
				public static int button_send_picture      	 
				=  ResourceIds.StringResources.button_send_picture ;
				public static int button_settings      	 
				=  ResourceIds.StringResources.button_settings ;
				/**
				 * call is copied by value at class initialization. A later assignment to this
				 * field does not write back to ResourceIds.StringResources.call.
				 */
				public static int call      	 
				=  ResourceIds.StringResources.call ;
				public static int call_error      	 
				=  ResourceIds.StringResources.call_error ;
				/**
				 * The call_state_ fields cover incoming, missed and outgoing. They are unrelated
				 * to the state_ and status_ fields further down, which copy other source fields.
				 */
				public static int call_state_incoming      	 
				=  ResourceIds.StringResources.call_state_incoming ;
				public static int call_state_missed      	 
				=  ResourceIds.StringResources.call_state_missed ;
				public static int call_state_outgoing      	 
				=  ResourceIds.StringResources.call_state_outgoing ;
				/**
				 * The call_stats_ fields run from audio to video_resolution, each a single field
				 * copy. Any grouping of them exists only in the code that reads them.
				 */
				public static int call_stats_audio      	 
				=  ResourceIds.StringResources.call_stats_audio ;
				public static int call_stats_codec      	 
				=  ResourceIds.StringResources.call_stats_codec ;
				public static int call_stats_download      	 
				=  ResourceIds.StringResources.call_stats_download ;
				public static int call_stats_ice      	 
				=  ResourceIds.StringResources.call_stats_ice ;
				public static int call_stats_upload      	 
				=  ResourceIds.StringResources.call_stats_upload ;
				public static int call_stats_video      	 
				=  ResourceIds.StringResources.call_stats_video ;
				public static int call_stats_video_resolution      	 
				=  ResourceIds.StringResources.call_stats_video_resolution ;
				/**
				 * call_update_desc, call_update_no, call_update_title and call_update_yes are
				 * independent of the plain yes and no fields further down.
				 */
				public static int call_update_desc      	 
				=  ResourceIds.StringResources.call_update_desc ;
				public static int call_update_no      	 
				=  ResourceIds.StringResources.call_update_no ;
				public static int call_update_title      	 
				=  ResourceIds.StringResources.call_update_title ;
				public static int call_update_yes      	 
				=  ResourceIds.StringResources.call_update_yes ;
				public static int cancel      	 
				=  ResourceIds.StringResources.cancel ;
				/**
				 * Like every field here, this one can be reassigned at runtime. Whatever value is
				 * stored when a caller reads it is the id that caller gets.
				 */
				public static int cannot_resume_paused_by_remote_call      	 
				=  ResourceIds.StringResources.cannot_resume_paused_by_remote_call ;
				public static int chat      	 
				=  ResourceIds.StringResources.chat ;
				public static int click_to_show_first_login_view      	 
				=  ResourceIds.StringResources.click_to_show_first_login_view ;
				public static int close_button_text      	 
				=  ResourceIds.StringResources.close_button_text ;
				/**
				 * comminity_title is spelled this way in both classes. title_activity_community
				 * further down is a different field with a different source.
				 */
				public static int comminity_title      	 
				=  ResourceIds.StringResources.comminity_title ;
				public static int communication_encrypted      	 
				=  ResourceIds.StringResources.communication_encrypted ;
				/**
				 * The conf_admin_choice_ fields are followed by other conf_ fields and then
				 * conference. conf_conference and conference are distinct fields copying distinct
				 * sources.
				 */
				public static int conf_admin_choice_enter      	 
				=  ResourceIds.StringResources.conf_admin_choice_enter ;
				public static int conf_admin_choice_leave      	 
				=  ResourceIds.StringResources.conf_admin_choice_leave ;
				public static int conf_admin_choice_terminate      	 
				=  ResourceIds.StringResources.conf_admin_choice_terminate ;
				public static int conf_conference     	 
				=  ResourceIds.StringResources.conf_conference ;
				public static int conf_show_details_text      	 
				=  ResourceIds.StringResources.conf_show_details_text ;
				public static int conf_simple_merge_bt_txt      	 
				=  ResourceIds.StringResources.conf_simple_merge_bt_txt ;
				public static int conf_simple_transfer_bt_txt      	 
				=  ResourceIds.StringResources.conf_simple_transfer_bt_txt ;
				public static int conf_simple_video_bt_txt      	 
				=  ResourceIds.StringResources.conf_simple_video_bt_txt ;
				public static int conference      	 
				=  ResourceIds.StringResources.conference ;
				public static int config_error      	 
				=  ResourceIds.StringResources.config_error ;
				/**
				 * The field is named cont exactly as in its source. It is an ordinary int copy
				 * with no link to other fields.
				 */
				public static int cont      	 
				=  ResourceIds.StringResources.cont ;
				public static int contact_first_name      	 
				=  ResourceIds.StringResources.contact_first_name ;
				public static int contact_last_name      	 
				=  ResourceIds.StringResources.contact_last_name ;
				/**
				 * A long alphabetical run of content_description_ fields starts here and ends at
				 * content_description_welcome. Each is an independent copy, so adding or removing
				 * one affects only that field.
				 */
				public static int content_description_about      	 
				=  ResourceIds.StringResources.content_description_about ;
				public static int content_description_add      	 
				=  ResourceIds.StringResources.content_description_add ;
				public static int content_description_add_call      	 
				=  ResourceIds.StringResources.content_description_add_call ;
				public static int content_description_add_contact      	 
				=  ResourceIds.StringResources.content_description_add_contact ;
				public static int content_description_all_calls      	 
				=  ResourceIds.StringResources.content_description_all_calls ;
				public static int content_description_all_contacts      	 
				=  ResourceIds.StringResources.content_description_all_contacts ;
				public static int content_description_back      	 
				=  ResourceIds.StringResources.content_description_back ;
				public static int content_description_backspace      	 
				=  ResourceIds.StringResources.content_description_backspace ;
				public static int content_description_call      	 
				=  ResourceIds.StringResources.content_description_call ;
				/**
				 * content_description_call_direction and content_description_call_quality copy
				 * different sources from content_description_call just above.
				 */
				public static int content_description_call_direction      	 
				=  ResourceIds.StringResources.content_description_call_direction ;
				public static int content_description_call_quality      	 
				=  ResourceIds.StringResources.content_description_call_quality ;
				public static int content_description_cancel      	 
				=  ResourceIds.StringResources.content_description_cancel ;
				public static int content_description_cancel_button      	 
				=  ResourceIds.StringResources.content_description_cancel_button ;
				public static int content_description_chat      	 
				=  ResourceIds.StringResources.content_description_chat ;
				public static int content_description_chat_button      	 
				=  ResourceIds.StringResources.content_description_chat_button ;
				public static int content_description_conference      	 
				=  ResourceIds.StringResources.content_description_conference ;
				public static int content_description_contact_picture      	 
				=  ResourceIds.StringResources.content_description_contact_picture ;
				public static int content_description_contacts      	 
				=  ResourceIds.StringResources.content_description_contacts ;
				public static int content_description_delete      	 
				=  ResourceIds.StringResources.content_description_delete ;
				public static int content_description_detail      	 
				=  ResourceIds.StringResources.content_description_detail ;
				public static int content_description_dial_back      	 
				=  ResourceIds.StringResources.content_description_dial_back ;
				public static int content_description_dialer      	 
				=  ResourceIds.StringResources.content_description_dialer ;
				public static int content_description_edit      	 
				=  ResourceIds.StringResources.content_description_edit ;
				public static int content_description_encryption      	 
				=  ResourceIds.StringResources.content_description_encryption ;
				public static int content_description_hang_up      	 
				=  ResourceIds.StringResources.content_description_hang_up ;
				public static int content_description_history      	 
				=  ResourceIds.StringResources.content_description_history ;
				/**
				 * If ResourceIds.StringResources.content_description_led held 45 when
				 * StringResources initialized, this field holds 45 until some code assigns it.
				 */
				public static int content_description_led      	 
				=  ResourceIds.StringResources.content_description_led ;
				public static int content_description_linphone_contacts      	 
				=  ResourceIds.StringResources.content_description_linphone_contacts ;
				public static int content_description_mark      	 
				=  ResourceIds.StringResources.content_description_mark ;
				public static int content_description_message_status      	 
				=  ResourceIds.StringResources.content_description_message_status ;
				public static int content_description_missed_calls      	 
				=  ResourceIds.StringResources.content_description_missed_calls ;
				public static int content_description_new_contact      	 
				=  ResourceIds.StringResources.content_description_new_contact ;
				public static int content_description_new_discussion      	 
				=  ResourceIds.StringResources.content_description_new_discussion ;
				public static int content_description_next      	 
				=  ResourceIds.StringResources.content_description_next ;
				public static int content_description_numpad      	 
				=  ResourceIds.StringResources.content_description_numpad ;
				public static int content_description_pause      	 
				=  ResourceIds.StringResources.content_description_pause ;
				public static int content_description_search      	 
				=  ResourceIds.StringResources.content_description_search ;
				public static int content_description_send_message      	 
				=  ResourceIds.StringResources.content_description_send_message ;
				public static int content_description_settings      	 
				=  ResourceIds.StringResources.content_description_settings ;
				public static int content_description_setup_ok      	 
				=  ResourceIds.StringResources.content_description_setup_ok ;
				public static int content_description_switch_camera      	 
				=  ResourceIds.StringResources.content_description_switch_camera ;
				public static int content_description_switch_video      	 
				=  ResourceIds.StringResources.content_description_switch_video ;
				public static int content_description_toggle_micro      	 
				=  ResourceIds.StringResources.content_description_toggle_micro ;
				public static int content_description_toggle_speaker      	 
				=  ResourceIds.StringResources.content_description_toggle_speaker ;
				public static int content_description_validate      	 
				=  ResourceIds.StringResources.content_description_validate ;
				/**
				 * This is the last field of the content_description_ run. The fields after it
				 * start other prefixes but are still part of the same initialization pass.
				 */
				public static int content_description_welcome      	 
				=  ResourceIds.StringResources.content_description_welcome ;
				public static int copy_text      	 
				=  ResourceIds.StringResources.copy_text ;
				public static int couldnt_accept_call      	 
				=  ResourceIds.StringResources.couldnt_accept_call ;
				/**
				 * cuatomprofile_adddevices, customprofile_name, customprofiles_none,
				 * custonprofile_namehint, custonprofile_starttime and custonprofilr_repeat each
				 * use their own spelling. Each must be referenced exactly as declared, since their
				 * prefixes differ.
				 */
				public static int cuatomprofile_adddevices      	 
				=  ResourceIds.StringResources.cuatomprofile_adddevices ;
				public static int customprofile_name      	 
				=  ResourceIds.StringResources.customprofile_name ;
				public static int customprofiles_none      	 
				=  ResourceIds.StringResources.customprofiles_none ;
				public static int custonprofile_namehint      	 
				=  ResourceIds.StringResources.custonprofile_namehint ;
				public static int custonprofile_starttime      	 
				=  ResourceIds.StringResources.custonprofile_starttime ;
				public static int custonprofilr_repeat      	 
				=  ResourceIds.StringResources.custonprofilr_repeat ;
				/**
				 * decline and accept are separate fields with separate sources. Nothing here pairs
				 * them.
				 */
				public static int decline      	 
				=  ResourceIds.StringResources.decline ;
				/**
				 * default_account_flag, default_domain, default_progress and default_stun are
				 * independent copies. The FeatureFlags field override_domain_using_default_one
				 * lives in another holder and does not read default_domain.
				 */
				public static int default_account_flag      	 
				=  ResourceIds.StringResources.default_account_flag ;
				public static int default_domain      	 
				=  ResourceIds.StringResources.default_domain ;
				public static int default_progress      	 
				=  ResourceIds.StringResources.default_progress ;
				public static int default_stun      	 
				=  ResourceIds.StringResources.default_stun ;
				public static int delete      	 
				=  ResourceIds.StringResources.delete ;
				public static int delete_contact      	 
				=  ResourceIds.StringResources.delete_contact ;
				public static int delete_contact_dialog      	 
				=  ResourceIds.StringResources.delete_contact_dialog ;
				/**
				 * The missing space before the semicolon has no effect on this initializer.
				 */
				public static int dialer_null_on_new_intent      	 
				=  ResourceIds.StringResources.dialer_null_on_new_intent;
				public static int dismiss      	 
				=  ResourceIds.StringResources.dismiss ;
				public static int download_image      	 
				=  ResourceIds.StringResources.download_image ;
				public static int download_image_failed      	 
				=  ResourceIds.StringResources.download_image_failed ;
				public static int draft      	 
				=  ResourceIds.StringResources.draft ;
				/**
				 * ec_calibrated, ec_calibrating and ec_calibration_launch_message are independent.
				 * The separate setup_ec_calibration field further down copies another source.
				 */
				public static int ec_calibrated      	 
				=  ResourceIds.StringResources.ec_calibrated ;
				public static int ec_calibrating      	 
				=  ResourceIds.StringResources.ec_calibrating ;
				public static int ec_calibration_launch_message      	 
				=  ResourceIds.StringResources.ec_calibration_launch_message ;
				public static int entrance_txt_e1      	 
				=  ResourceIds.StringResources.entrance_txt_e1 ;
				/**
				 * The plain error field is distinct from every error_ field below it, so none of
				 * them defaults to it.
				 */
				public static int error      	 
				=  ResourceIds.StringResources.error ;
				public static int error_adding_new_call      	 
				=  ResourceIds.StringResources.error_adding_new_call ;
				public static int error_call_declined      	 
				=  ResourceIds.StringResources.error_call_declined ;
				public static int error_cannot_create_default_parameters      	 
				=  ResourceIds.StringResources.error_cannot_create_default_parameters ;
				public static int error_cannot_get_call_parameters      	 
				=  ResourceIds.StringResources.error_cannot_get_call_parameters ;
				public static int error_cannot_invite_address      	 
				=  ResourceIds.StringResources.error_cannot_invite_address ;
				public static int error_incompatible_media      	 
				=  ResourceIds.StringResources.error_incompatible_media ;
				public static int error_low_bandwidth      	 
				=  ResourceIds.StringResources.error_low_bandwidth ;
				public static int error_network_unreachable      	 
				=  ResourceIds.StringResources.error_network_unreachable ;
				public static int error_service      	 
				=  ResourceIds.StringResources.error_service ;
				public static int error_unknown      	 
				=  ResourceIds.StringResources.error_unknown ;
				public static int error_user_not_found      	 
				=  ResourceIds.StringResources.error_user_not_found ;
				public static int error_while_accepting_pending_call  	 
				=  ResourceIds.StringResources.error_while_accepting_pending_call ;
				public static int failed      	 
				=  ResourceIds.StringResources.failed ;
				public static int filter_contacts      	 
				=  ResourceIds.StringResources.filter_contacts ;
				/**
				 * first_launch_suceeded_once_key ends in _key, as the pref_ key fields do. This
				 * class treats it like any other int.
				 */
				public static int first_launch_bad_login_password      	 
				=  ResourceIds.StringResources.first_launch_bad_login_password ;
				public static int first_launch_no_login_password      	 
				=  ResourceIds.StringResources.first_launch_no_login_password ;
				public static int first_launch_ok      	 
				=  ResourceIds.StringResources.first_launch_ok ;
				public static int first_launch_suceeded_once_key      	 
				=  ResourceIds.StringResources.first_launch_suceeded_once_key ;
				public static int first_login_connect      	 
				=  ResourceIds.StringResources.first_login_connect ;
				public static int first_login_explanation      	 
				=  ResourceIds.StringResources.first_login_explanation ;
				public static int first_login_password      	 
				=  ResourceIds.StringResources.first_login_password ;
				public static int first_login_username      	 
				=  ResourceIds.StringResources.first_login_username ;
				public static int firstactivity_txt_version      	 
				=  ResourceIds.StringResources.firstactivity_txt_version ;
				/**
				 * floorlight_yushe is copied exactly as named. No other field here refers to it.
				 */
				public static int floorlight_yushe      	 
				=  ResourceIds.StringResources.floorlight_yushe ;
				public static int fragleft_3d      	 
				=  ResourceIds.StringResources.fragleft_3d ;
				public static int hangup      	 
				=  ResourceIds.StringResources.hangup ;
				public static int hello_world      	 
				=  ResourceIds.StringResources.hello_world ;
				/**
				 * history_date_format, history_detail_date_format, messages_date_format and
				 * today_date_format are plain int copies. Whatever format each id leads to is
				 * resolved by the code that uses it.
				 */
				public static int history_date_format      	 
				=  ResourceIds.StringResources.history_date_format ;
				public static int history_detail_date_format      	 
				=  ResourceIds.StringResources.history_detail_date_format ;
				/**
				 * The hjkz_ fields run up to hjkz_wind_contr_txt_now. hjkz_FD, hjkz_JN and hjkz_YX
				 * are distinct from hjkz_warm_contr_txt_FD, hjkz_warm_contr_txt_JN and
				 * hjkz_warm_contr_txt_YX, which copy other source fields.
				 */
				public static int hjkz_FD      	 
				=  ResourceIds.StringResources.hjkz_FD ;
				public static int hjkz_JN      	 
				=  ResourceIds.StringResources.hjkz_JN ;
				public static int hjkz_YX      	 
				=  ResourceIds.StringResources.hjkz_YX ;
				public static int hjkz_aic_contr_txt_FS      	 
				=  ResourceIds.StringResources.hjkz_aic_contr_txt_FS ;
				public static int hjkz_aic_contr_txt_MS      	 
				=  ResourceIds.StringResources.hjkz_aic_contr_txt_MS ;
				/**
				 * The singular _degree and plural _degrees names are two separate fields with
				 * separate sources in each hjkz_ subgroup.
				 */
				public static int hjkz_aic_contr_txt_degree      	 
				=  ResourceIds.StringResources.hjkz_aic_contr_txt_degree ;
				public static int hjkz_aic_contr_txt_degrees      	 
				=  ResourceIds.StringResources.hjkz_aic_contr_txt_degrees ;
				public static int hjkz_aic_contr_txt_now      	 
				=  ResourceIds.StringResources.hjkz_aic_contr_txt_now ;
				public static int hjkz_cal_contr_txt_degree      	 
				=  ResourceIds.StringResources.hjkz_cal_contr_txt_degree ;
				public static int hjkz_cal_contr_txt_degrees      	 
				=  ResourceIds.StringResources.hjkz_cal_contr_txt_degrees ;
				public static int hjkz_cal_contr_txt_fire      	 
				=  ResourceIds.StringResources.hjkz_cal_contr_txt_fire ;
				public static int hjkz_cal_contr_txt_jieneng      	 
				=  ResourceIds.StringResources.hjkz_cal_contr_txt_jieneng ;
				public static int hjkz_cal_contr_txt_now      	 
				=  ResourceIds.StringResources.hjkz_cal_contr_txt_now ;
				public static int hjkz_txt_aic      	 
				=  ResourceIds.StringResources.hjkz_txt_aic ;
				public static int hjkz_txt_calorifiter      	 
				=  ResourceIds.StringResources.hjkz_txt_calorifiter ;
				public static int hjkz_txt_title      	 
				=  ResourceIds.StringResources.hjkz_txt_title ;
				public static int hjkz_txt_warm      	 
				=  ResourceIds.StringResources.hjkz_txt_warm ;
				public static int hjkz_txt_wind      	 
				=  ResourceIds.StringResources.hjkz_txt_wind ;
				public static int hjkz_warm_contr_txt_FD      	 
				=  ResourceIds.StringResources.hjkz_warm_contr_txt_FD ;
				public static int hjkz_warm_contr_txt_JN      	 
				=  ResourceIds.StringResources.hjkz_warm_contr_txt_JN ;
				public static int hjkz_warm_contr_txt_YX      	 
				=  ResourceIds.StringResources.hjkz_warm_contr_txt_YX ;
				public static int hjkz_warm_contr_txt_degree      	 
				=  ResourceIds.StringResources.hjkz_warm_contr_txt_degree ;
				public static int hjkz_warm_contr_txt_degrees      	 
				=  ResourceIds.StringResources.hjkz_warm_contr_txt_degrees ;
				public static int hjkz_warm_contr_txt_now      	 
				=  ResourceIds.StringResources.hjkz_warm_contr_txt_now ;
				public static int hjkz_wind_contr_txt_FS      	 
				=  ResourceIds.StringResources.hjkz_wind_contr_txt_FS ;
				public static int hjkz_wind_contr_txt_MS      	 
				=  ResourceIds.StringResources.hjkz_wind_contr_txt_MS ;
				public static int hjkz_wind_contr_txt_degree      	 
				=  ResourceIds.StringResources.hjkz_wind_contr_txt_degree ;
				public static int hjkz_wind_contr_txt_degrees      	 
				=  ResourceIds.StringResources.hjkz_wind_contr_txt_degrees ;
				public static int hjkz_wind_contr_txt_now      	 
				=  ResourceIds.StringResources.hjkz_wind_contr_txt_now ;
				/**
				 * image_not_saved, image_picker_title and image_saved are independent. Code that
				 * wants one of them reads that field alone.
				 */
				public static int image_not_saved      	 
				=  ResourceIds.StringResources.image_not_saved ;
				public static int image_picker_title      	 
				=  ResourceIds.StringResources.image_picker_title ;
				public static int image_saved      	 
				=  ResourceIds.StringResources.image_saved ;
				public static int importing_messages      	 
				=  ResourceIds.StringResources.importing_messages ;
				public static int in_conf      	 
				=  ResourceIds.StringResources.in_conf ;
				public static int in_conf_leave      	 
				=  ResourceIds.StringResources.in_conf_leave ;
				/**
				 * incall_notif_active, incall_notif_paused and incall_notif_video copy three
				 * separate sources. They are unrelated to the FeatureFlags field
				 * enable_call_notification.
				 */
				public static int incall_notif_active      	 
				=  ResourceIds.StringResources.incall_notif_active ;
				public static int incall_notif_paused      	 
				=  ResourceIds.StringResources.incall_notif_paused ;
				public static int incall_notif_video      	 
				=  ResourceIds.StringResources.incall_notif_video ;
				public static int incoming      	 
				=  ResourceIds.StringResources.incoming ;
				public static int incoming_call_dialog_title      	 
				=  ResourceIds.StringResources.incoming_call_dialog_title ;
				/**
				 * The jcss_ fields run to jcss_window_contr_txt_degree and the jdmt_ fields
				 * follow. Each is a single copy, and no field is computed from another.
				 */
				public static int jcss_PD      	 
				=  ResourceIds.StringResources.jcss_PD ;
				public static int jcss_YL      	 
				=  ResourceIds.StringResources.jcss_YL ;
				public static int jcss_degree      	 
				=  ResourceIds.StringResources.jcss_degree ;
				public static int jcss_ok   	 
				=  ResourceIds.StringResources.jcss_ok ;
				public static int jcss_percent      	 
				=  ResourceIds.StringResources.jcss_percent ;
				public static int jcss_txt_door      	 
				=  ResourceIds.StringResources.jcss_txt_door ;
				public static int jcss_txt_electricity      	 
				=  ResourceIds.StringResources.jcss_txt_electricity ;
				public static int jcss_txt_light      	 
				=  ResourceIds.StringResources.jcss_txt_light ;
				public static int jcss_txt_window      	 
				=  ResourceIds.StringResources.jcss_txt_window ;
				public static int jcss_window_contr_txt_degree      	 
				=  ResourceIds.StringResources.jcss_window_contr_txt_degree ;
				public static int jdmt_txt_electricity      	 
				=  ResourceIds.StringResources.jdmt_txt_electricity ;
				public static int jdmt_txt_multimedia      	 
				=  ResourceIds.StringResources.jdmt_txt_multimedia ;
				public static int jdmt_txt_title      	 
				=  ResourceIds.StringResources.jdmt_txt_title ;
				public static int linphone_friend_new_request_desc  	 
				=  ResourceIds.StringResources.linphone_friend_new_request_desc ;
				public static int linphone_friend_new_request_title      	 
				=  ResourceIds.StringResources.linphone_friend_new_request_title ;
				public static int loading_text      	 
				=  ResourceIds.StringResources.loading_text ;
				/**
				 * main_0 is copied exactly as named. The trailing digit is part of the name and
				 * carries no index into anything in this class.
				 */
				public static int main_0     	 
				=  ResourceIds.StringResources.main_0;
				/**
				 * The media_encryption_ fields here are distinct from the
				 * pref_media_encryption_key_ fields further down, even where the suffixes match.
				 */
				public static int media_encryption_dtls      	 
				=  ResourceIds.StringResources.media_encryption_dtls ;
				public static int media_encryption_none      	 
				=  ResourceIds.StringResources.media_encryption_none ;
				public static int media_encryption_srtp      	 
				=  ResourceIds.StringResources.media_encryption_srtp ;
				public static int media_encryption_zrtp      	 
				=  ResourceIds.StringResources.media_encryption_zrtp ;
				/**
				 * menu_about and menu_about_key are two separate fields. A caller needing both
				 * must read both, since neither is computed from the other.
				 */
				public static int menu_about      	 
				=  ResourceIds.StringResources.menu_about ;
				public static int menu_about_key      	 
				=  ResourceIds.StringResources.menu_about_key ;
				public static int menu_clear_history      	 
				=  ResourceIds.StringResources.menu_clear_history ;
				public static int menu_exit      	 
				=  ResourceIds.StringResources.menu_exit ;
				public static int menu_reset_log      	 
				=  ResourceIds.StringResources.menu_reset_log ;
				public static int menu_send_log      	 
				=  ResourceIds.StringResources.menu_send_log ;
				public static int menu_settings      	 
				=  ResourceIds.StringResources.menu_settings ;
				/**
				 * The menu_videocall_ fields, from back_to_dialer_title to toggle_camera_title,
				 * each copy their own source. The enable and disable variants are not tied
				 * together.
				 */
				public static int menu_videocall_back_to_dialer_title      	 
				=  ResourceIds.StringResources.menu_videocall_back_to_dialer_title ;
				public static int menu_videocall_change_resolution_title      	 
				=  ResourceIds.StringResources.menu_videocall_change_resolution_title ;
				public static int menu_videocall_change_resolution_when_high_resolution      	 
				=  ResourceIds.StringResources.menu_videocall_change_resolution_when_high_resolution ;
				public static int menu_videocall_change_resolution_when_low_resolution      	 
				=  ResourceIds.StringResources.menu_videocall_change_resolution_when_low_resolution ;
				public static int menu_videocall_switch_camera_title      	 
				=  ResourceIds.StringResources.menu_videocall_switch_camera_title ;
				public static int menu_videocall_terminate_call_title      	 
				=  ResourceIds.StringResources.menu_videocall_terminate_call_title ;
				public static int menu_videocall_toggle_camera_disable      	 
				=  ResourceIds.StringResources.menu_videocall_toggle_camera_disable ;
				public static int menu_videocall_toggle_camera_enable      	 
				=  ResourceIds.StringResources.menu_videocall_toggle_camera_enable ;
				public static int menu_videocall_toggle_camera_title      	 
				=  ResourceIds.StringResources.menu_videocall_toggle_camera_title ;
				public static int messages_date_format      	 
				=  ResourceIds.StringResources.messages_date_format ;
				public static int monitoring_record_txt_title      	 
				=  ResourceIds.StringResources.monitoring_record_txt_title ;
				public static int monitoring_txt_e1      	 
				=  ResourceIds.StringResources.monitoring_txt_e1 ;
				public static int monitoring_txt_title      	 
				=  ResourceIds.StringResources.monitoring_txt_title ;
				public static int mutemic_button_txt      	 
				=  ResourceIds.StringResources.mutemic_button_txt ;
				public static int never_remind      	 
				=  ResourceIds.StringResources.never_remind ;
				public static int new_fast_chat      	 
				=  ResourceIds.StringResources.new_fast_chat ;
				/**
				 * no, ok and yes are separate from button_ok and from the call_update_ and
				 * verdialog_ variants. Their values can all differ.
				 */
				public static int no      	 
				=  ResourceIds.StringResources.no ;
				public static int no_call_history      	 
				=  ResourceIds.StringResources.no_call_history ;
				public static int no_chat_history      	 
				=  ResourceIds.StringResources.no_chat_history ;
				public static int no_contact      	 
				=  ResourceIds.StringResources.no_contact ;
				public static int no_echo      	 
				=  ResourceIds.StringResources.no_echo ;
				public static int no_missed_call_history      	 
				=  ResourceIds.StringResources.no_missed_call_history ;
				public static int no_phone_numbers      	 
				=  ResourceIds.StringResources.no_phone_numbers ;
				public static int no_sip_contact      	 
				=  ResourceIds.StringResources.no_sip_contact ;
				public static int not_ready_to_make_new_call      	 
				=  ResourceIds.StringResources.not_ready_to_make_new_call ;
				/**
				 * notification_register_failure, notification_registered, notification_started and
				 * notification_title copy four distinct sources. notify_name is separate again.
				 */
				public static int notification_register_failure      	 
				=  ResourceIds.StringResources.notification_register_failure ;
				public static int notification_registered      	 
				=  ResourceIds.StringResources.notification_registered ;
				public static int notification_started      	 
				=  ResourceIds.StringResources.notification_started ;
				public static int notification_title      	 
				=  ResourceIds.StringResources.notification_title ;
				public static int notify_name      	 
				=  ResourceIds.StringResources.notify_name ;
				public static int ok      	 
				=  ResourceIds.StringResources.ok ;
				public static int out_conf      	 
				=  ResourceIds.StringResources.out_conf ;
				public static int out_conf_enter     	 
				=  ResourceIds.StringResources.out_conf_enter ;
				public static int phone_number      	 
				=  ResourceIds.StringResources.phone_number ;
				/**
				 * picture_name_format, temp_photo_name and temp_photo_name_with_date are
				 * independent int copies. No format is applied in this class.
				 */
				public static int picture_name_format      	 
				=  ResourceIds.StringResources.picture_name_format ;
				public static int place_call_chooser      	 
				=  ResourceIds.StringResources.place_call_chooser ;
				/**
				 * The pref_ run starts here. Many entries come in pairs, a name and the same name
				 * with _key, and each member of a pair copies its own source field, so the two are
				 * not derived from each other.
				 */
				public static int pref_activated_key      	 
				=  ResourceIds.StringResources.pref_activated_key ;
				/**
				 * pref_adaptive_rate_algorithm, its _key field and the simple and stateful key
				 * fields are four separate copies. The two pref_adaptive_rate_control fields
				 * follow as another pair.
				 */
				public static int pref_adaptive_rate_algorithm      	 
				=  ResourceIds.StringResources.pref_adaptive_rate_algorithm ;
				public static int pref_adaptive_rate_algorithm_key      	 
				=  ResourceIds.StringResources.pref_adaptive_rate_algorithm_key ;
				public static int pref_adaptive_rate_algorithm_simple_key      	 
				=  ResourceIds.StringResources.pref_adaptive_rate_algorithm_simple_key ;
				public static int pref_adaptive_rate_algorithm_stateful_key      	 
				=  ResourceIds.StringResources.pref_adaptive_rate_algorithm_stateful_key ;
				public static int pref_adaptive_rate_control      	 
				=  ResourceIds.StringResources.pref_adaptive_rate_control ;
				public static int pref_adaptive_rate_control_key      	 
				=  ResourceIds.StringResources.pref_adaptive_rate_control_key ;
				public static int pref_add_account      	 
				=  ResourceIds.StringResources.pref_add_account ;
				public static int pref_add_account_key      	 
				=  ResourceIds.StringResources.pref_add_account_key ;
				public static int pref_advanced      	 
				=  ResourceIds.StringResources.pref_advanced ;
				public static int pref_advanced_key      	 
				=  ResourceIds.StringResources.pref_advanced_key ;
				public static int pref_amr_summary      	 
				=  ResourceIds.StringResources.pref_amr_summary ;
				public static int pref_animation_enable_key      	 
				=  ResourceIds.StringResources.pref_animation_enable_key;
				public static int pref_animation_enable_title      	 
				=  ResourceIds.StringResources.pref_animation_enable_title ;
				public static int pref_audio      	 
				=  ResourceIds.StringResources.pref_audio ;
				/**
				 * The pref_audio_hacks_ fields pair a _key with a _title for each option, as
				 * separate fields with separate sources.
				 */
				public static int pref_audio_hacks_title      	 
				=  ResourceIds.StringResources.pref_audio_hacks_title ;
				public static int pref_audio_hacks_use_galaxys_hack_key      	 
				=  ResourceIds.StringResources.pref_audio_hacks_use_galaxys_hack_key ;
				public static int pref_audio_hacks_use_galaxys_hack_title      	 
				=  ResourceIds.StringResources.pref_audio_hacks_use_galaxys_hack_title ;
				public static int pref_audio_hacks_use_routing_api_key      	 
				=  ResourceIds.StringResources.pref_audio_hacks_use_routing_api_key ;
				public static int pref_audio_hacks_use_routing_api_title      	 
				=  ResourceIds.StringResources.pref_audio_hacks_use_routing_api_title ;
				public static int pref_audio_port_description      	 
				=  ResourceIds.StringResources.pref_audio_port_description ;
				public static int pref_audio_port_key      	 
				=  ResourceIds.StringResources.pref_audio_port_key ;
				public static int pref_audio_port_title      	 
				=  ResourceIds.StringResources.pref_audio_port_title ;
				/**
				 * pref_audio_ringtone has no _key partner in this list. Like every field here, it
				 * is read directly from its own source field.
				 */
				public static int pref_audio_ringtone      	 
				=  ResourceIds.StringResources.pref_audio_ringtone ;
				public static int pref_audio_soft_volume_key      	 
				=  ResourceIds.StringResources.pref_audio_soft_volume_key ;
				public static int pref_audio_soft_volume_title      	 
				=  ResourceIds.StringResources.pref_audio_soft_volume_title ;
				public static int pref_audio_use_specific_mode_key      	 
				=  ResourceIds.StringResources.pref_audio_use_specific_mode_key ;
				public static int pref_audio_use_specific_mode_summary      	 
				=  ResourceIds.StringResources.pref_audio_use_specific_mode_summary ;
				public static int pref_audio_use_specific_mode_title      	 
				=  ResourceIds.StringResources.pref_audio_use_specific_mode_title ;
				public static int pref_auth_userid      	 
				=  ResourceIds.StringResources.pref_auth_userid ;
				public static int pref_auth_userid_key      	 
				=  ResourceIds.StringResources.pref_auth_userid_key ;
				public static int pref_auto_accept_friends_desc      	 
				=  ResourceIds.StringResources.pref_auto_accept_friends_desc ;
				public static int pref_auto_accept_friends_key      	 
				=  ResourceIds.StringResources.pref_auto_accept_friends_key ;
				public static int pref_auto_accept_friends_title      	 
				=  ResourceIds.StringResources.pref_auto_accept_friends_title ;
				public static int pref_autostart      	 
				=  ResourceIds.StringResources.pref_autostart ;
				public static int pref_autostart_key      	 
				=  ResourceIds.StringResources.pref_autostart_key ;
				public static int pref_avpf      	 
				=  ResourceIds.StringResources.pref_avpf ;
				public static int pref_avpf_key      	 
				=  ResourceIds.StringResources.pref_avpf_key ;
				public static int pref_avpf_rr_interval      	 
				=  ResourceIds.StringResources.pref_avpf_rr_interval ;
				public static int pref_avpf_rr_interval_key      	 
				=  ResourceIds.StringResources.pref_avpf_rr_interval_key ;
				public static int pref_background_mode      	 
				=  ResourceIds.StringResources.pref_background_mode ;
				public static int pref_background_mode_key      	 
				=  ResourceIds.StringResources.pref_background_mode_key ;
				/**
				 * The pref_codec_ fields pair each codec name with a _key field, from amr to
				 * speex8. Each of the two is copied independently of the other.
				 */
				public static int pref_codec_amr      	 
				=  ResourceIds.StringResources.pref_codec_amr ;
				public static int pref_codec_amr_key      	 
				=  ResourceIds.StringResources.pref_codec_amr_key ;
				public static int pref_codec_amrwb      	 
				=  ResourceIds.StringResources.pref_codec_amrwb ;
				public static int pref_codec_amrwb_key      	 
				=  ResourceIds.StringResources.pref_codec_amrwb_key ;
				/**
				 * pref_codec_bitrate_limit and its _key field sit between the codec pairs, but
				 * they are ordinary copies like the rest.
				 */
				public static int pref_codec_bitrate_limit      	 
				=  ResourceIds.StringResources.pref_codec_bitrate_limit ;
				public static int pref_codec_bitrate_limit_key      	 
				=  ResourceIds.StringResources.pref_codec_bitrate_limit_key ;
				public static int pref_codec_g722     	 
				=  ResourceIds.StringResources.pref_codec_g722 ;
				public static int pref_codec_g722_key      	 
				=  ResourceIds.StringResources.pref_codec_g722_key ;
				public static int pref_codec_g729      	 
				=  ResourceIds.StringResources.pref_codec_g729 ;
				public static int pref_codec_g729_key      	 
				=  ResourceIds.StringResources.pref_codec_g729_key ;
				public static int pref_codec_gsm      	 
				=  ResourceIds.StringResources.pref_codec_gsm ;
				public static int pref_codec_gsm_key      	 
				=  ResourceIds.StringResources.pref_codec_gsm_key ;
				public static int pref_codec_ilbc      	 
				=  ResourceIds.StringResources.pref_codec_ilbc ;
				public static int pref_codec_ilbc_key      	 
				=  ResourceIds.StringResources.pref_codec_ilbc_key ;
				public static int pref_codec_opus      	 
				=  ResourceIds.StringResources.pref_codec_opus ;
				public static int pref_codec_opus_key      	 
				=  ResourceIds.StringResources.pref_codec_opus_key ;
				public static int pref_codec_pcma      	 
				=  ResourceIds.StringResources.pref_codec_pcma ;
				public static int pref_codec_pcma_key      	 
				=  ResourceIds.StringResources.pref_codec_pcma_key ;
				public static int pref_codec_pcmu      	 
				=  ResourceIds.StringResources.pref_codec_pcmu ;
				public static int pref_codec_pcmu_key      	 
				=  ResourceIds.StringResources.pref_codec_pcmu_key ;
				public static int pref_codec_silk12      	 
				=  ResourceIds.StringResources.pref_codec_silk12 ;
				public static int pref_codec_silk12_key      	 
				=  ResourceIds.StringResources.pref_codec_silk12_key ;
				public static int pref_codec_silk16      	 
				=  ResourceIds.StringResources.pref_codec_silk16 ;
				public static int pref_codec_silk16_key      	 
				=  ResourceIds.StringResources.pref_codec_silk16_key ;
				public static int pref_codec_silk24      	 
				=  ResourceIds.StringResources.pref_codec_silk24 ;
				public static int pref_codec_silk24_key      	 
				=  ResourceIds.StringResources.pref_codec_silk24_key ;
				public static int pref_codec_silk8      	 
				=  ResourceIds.StringResources.pref_codec_silk8 ;
				public static int pref_codec_silk8_key      	 
				=  ResourceIds.StringResources.pref_codec_silk8_key ;
				public static int pref_codec_speex16      	 
				=  ResourceIds.StringResources.pref_codec_speex16 ;
				public static int pref_codec_speex16_key      	 
				=  ResourceIds.StringResources.pref_codec_speex16_key ;
				public static int pref_codec_speex32_key      	 
				=  ResourceIds.StringResources.pref_codec_speex32_key ;
				public static int pref_codec_speex8      	 
				=  ResourceIds.StringResources.pref_codec_speex8 ;
				public static int pref_codec_speex8_key      	 
				=  ResourceIds.StringResources.pref_codec_speex8_key ;
				/**
				 * pref_codecs and pref_codecs_key are separate from the individual codec fields
				 * above. Nothing here builds them from those fields.
				 */
				public static int pref_codecs      	 
				=  ResourceIds.StringResources.pref_codecs ;
				public static int pref_codecs_key      	 
				=  ResourceIds.StringResources.pref_codecs_key ;
				public static int pref_communication_expire_title      	 
				=  ResourceIds.StringResources.pref_communication_expire_title ;
				public static int pref_debug      	 
				=  ResourceIds.StringResources.pref_debug ;
				public static int pref_debug_key      	 
				=  ResourceIds.StringResources.pref_debug_key ;
				public static int pref_default_account      	 
				=  ResourceIds.StringResources.pref_default_account ;
				public static int pref_default_account_key      	 
				=  ResourceIds.StringResources.pref_default_account_key ;
				public static int pref_delete_account      	 
				=  ResourceIds.StringResources.pref_delete_account ;
				public static int pref_disable_account      	 
				=  ResourceIds.StringResources.pref_disable_account ;
				public static int pref_disable_account_key      	 
				=  ResourceIds.StringResources.pref_disable_account_key ;
				public static int pref_display_name      	 
				=  ResourceIds.StringResources.pref_display_name ;
				public static int pref_display_name_key      	 
				=  ResourceIds.StringResources.pref_display_name_key ;
				public static int pref_display_name_title      	 
				=  ResourceIds.StringResources.pref_display_name_title ;
				public static int pref_domain      	 
				=  ResourceIds.StringResources.pref_domain ;
				public static int pref_domain_key      	 
				=  ResourceIds.StringResources.pref_domain_key ;
				public static int pref_echo_cancellation      	 
				=  ResourceIds.StringResources.pref_echo_cancellation ;
				public static int pref_echo_cancellation_key      	 
				=  ResourceIds.StringResources.pref_echo_cancellation_key ;
				public static int pref_echo_cancellation_summary      	 
				=  ResourceIds.StringResources.pref_echo_cancellation_summary ;
				public static int pref_echo_canceller_calibration      	 
				=  ResourceIds.StringResources.pref_echo_canceller_calibration ;
				public static int pref_echo_canceller_calibration_key      	 
				=  ResourceIds.StringResources.pref_echo_canceller_calibration_key ;
				public static int pref_enable_outbound_proxy      	 
				=  ResourceIds.StringResources.pref_enable_outbound_proxy ;
				public static int pref_enable_outbound_proxy_key      	 
				=  ResourceIds.StringResources.pref_enable_outbound_proxy_key ;
				/**
				 * pref_escape_plus and pref_escape_plus_key copy separate sources, as the other
				 * pairs do.
				 */
				public static int pref_escape_plus      	 
				=  ResourceIds.StringResources.pref_escape_plus ;
				public static int pref_escape_plus_key      	 
				=  ResourceIds.StringResources.pref_escape_plus_key ;
				public static int pref_expire_key      	 
				=  ResourceIds.StringResources.pref_expire_key ;
				public static int pref_expire_title      	 
				=  ResourceIds.StringResources.pref_expire_title ;
				public static int pref_extra_accounts      	 
				=  ResourceIds.StringResources.pref_extra_accounts ;
				/**
				 * This StringResources field and the FeatureFlags field use_linphone_chat_storage
				 * are initialized in different classes at different times.
				 */
				public static int pref_first_time_linphone_chat_storage    
				=  ResourceIds.StringResources.pref_first_time_linphone_chat_storage ;
				/**
				 * The pref_help_ fields, from auth_userid to username, carry no _key partners.
				 * Each copies its source once.
				 */
				public static int pref_help_auth_userid      	 
				=  ResourceIds.StringResources.pref_help_auth_userid ;
				public static int pref_help_display_name      	 
				=  ResourceIds.StringResources.pref_help_display_name ;
				public static int pref_help_domain      	 
				=  ResourceIds.StringResources.pref_help_domain ;
				public static int pref_help_outbound_proxy      	 
				=  ResourceIds.StringResources.pref_help_outbound_proxy ;
				public static int pref_help_password      	 
				=  ResourceIds.StringResources.pref_help_password ;
				public static int pref_help_proxy      	 
				=  ResourceIds.StringResources.pref_help_proxy ;
				public static int pref_help_username      	 
				=  ResourceIds.StringResources.pref_help_username ;
				public static int pref_ice_enable      	 
				=  ResourceIds.StringResources.pref_ice_enable ;
				public static int pref_ice_enable_key      	 
				=  ResourceIds.StringResources.pref_ice_enable_key ;
				public static int pref_ice_enable_summary      	 
				=  ResourceIds.StringResources.pref_ice_enable_summary ;
				public static int pref_ilbc_summary      	 
				=  ResourceIds.StringResources.pref_ilbc_summary ;
				public static int pref_image_sharing_server_key      	 
				=  ResourceIds.StringResources.pref_image_sharing_server_key ;
				public static int pref_image_sharing_server_title      	 
				=  ResourceIds.StringResources.pref_image_sharing_server_title ;
				/**
				 * pref_incoming_call_timeout_key and pref_incoming_call_timeout_title form a pair.
				 * pref_incoming_expire_title after them has its own separate source.
				 */
				public static int pref_incoming_call_timeout_key      	 
				=  ResourceIds.StringResources.pref_incoming_call_timeout_key ;
				public static int pref_incoming_call_timeout_title      	 
				=  ResourceIds.StringResources.pref_incoming_call_timeout_title ;
				public static int pref_incoming_expire_title      	 
				=  ResourceIds.StringResources.pref_incoming_expire_title ;
				public static int pref_ipv6_key      	 
				=  ResourceIds.StringResources.pref_ipv6_key ;
				public static int pref_ipv6_title      	 
				=  ResourceIds.StringResources.pref_ipv6_title ;
				public static int pref_linphone_friend_key      	 
				=  ResourceIds.StringResources.pref_linphone_friend_key ;
				public static int pref_linphone_friend_title      	 
				=  ResourceIds.StringResources.pref_linphone_friend_title ;
				public static int pref_manage      	 
				=  ResourceIds.StringResources.pref_manage ;
				public static int pref_manage_key      	 
				=  ResourceIds.StringResources.pref_manage_key ;
				public static int pref_media_encryption      	 
				=  ResourceIds.StringResources.pref_media_encryption ;
				public static int pref_media_encryption_key      	 
				=  ResourceIds.StringResources.pref_media_encryption_key ;
				/**
				 * pref_media_encryption_key_dtls, _none, _srtp and _zrtp each copy their own
				 * source. They are not computed from pref_media_encryption_key just above.
				 */
				public static int pref_media_encryption_key_dtls      	 
				=  ResourceIds.StringResources.pref_media_encryption_key_dtls ;
				public static int pref_media_encryption_key_none      	 
				=  ResourceIds.StringResources.pref_media_encryption_key_none ;
				public static int pref_media_encryption_key_srtp      	 
				=  ResourceIds.StringResources.pref_media_encryption_key_srtp ;
				public static int pref_media_encryption_key_zrtp      	 
				=  ResourceIds.StringResources.pref_media_encryption_key_zrtp ;
				public static int pref_network_title      	 
				=  ResourceIds.StringResources.pref_network_title ;
				public static int pref_passwd      	 
				=  ResourceIds.StringResources.pref_passwd ;
				public static int pref_passwd_key      	 
				=  ResourceIds.StringResources.pref_passwd_key ;
				public static int pref_preferences      	 
				=  ResourceIds.StringResources.pref_preferences ;
				public static int pref_preferred_video_size      	 
				=  ResourceIds.StringResources.pref_preferred_video_size ;
				public static int pref_preferred_video_size_key      	 
				=  ResourceIds.StringResources.pref_preferred_video_size_key ;
				public static int pref_prefix      	 
				=  ResourceIds.StringResources.pref_prefix ;
				public static int pref_prefix_key      	 
				=  ResourceIds.StringResources.pref_prefix_key ;
				public static int pref_primary_account_title      	 
				=  ResourceIds.StringResources.pref_primary_account_title ;
				public static int pref_proxy      	 
				=  ResourceIds.StringResources.pref_proxy ;
				public static int pref_proxy_key      	 
				=  ResourceIds.StringResources.pref_proxy_key ;
				public static int pref_push_notification      	 
				=  ResourceIds.StringResources.pref_push_notification ;
				public static int pref_push_notification_key      	 
				=  ResourceIds.StringResources.pref_push_notification_key ;
				public static int pref_remote_provisioning_key      	 
				=  ResourceIds.StringResources.pref_remote_provisioning_key ;
				public static int pref_remote_provisioning_title      	 
				=  ResourceIds.StringResources.pref_remote_provisioning_title ;
				/**
				 * pref_rfc2833_dtmf and pref_sipinfo_dtmf, with their _key fields, are four
				 * independent copies. Nothing here makes the two options exclusive.
				 */
				public static int pref_rfc2833_dtmf      	 
				=  ResourceIds.StringResources.pref_rfc2833_dtmf ;
				public static int pref_rfc2833_dtmf_key      	 
				=  ResourceIds.StringResources.pref_rfc2833_dtmf_key ;
				public static int pref_sip_port_key      	 
				=  ResourceIds.StringResources.pref_sip_port_key ;
				public static int pref_sip_port_title      	 
				=  ResourceIds.StringResources.pref_sip_port_title ;
				public static int pref_sipaccount      	 
				=  ResourceIds.StringResources.pref_sipaccount ;
				public static int pref_sipaccount_key      	 
				=  ResourceIds.StringResources.pref_sipaccount_key ;
				public static int pref_sipaccounts      	 
				=  ResourceIds.StringResources.pref_sipaccounts ;
				public static int pref_sipaccounts_key      	 
				=  ResourceIds.StringResources.pref_sipaccounts_key ;
				public static int pref_sipinfo_dtmf      	 
				=  ResourceIds.StringResources.pref_sipinfo_dtmf ;
				public static int pref_sipinfo_dtmf_key      	 
				=  ResourceIds.StringResources.pref_sipinfo_dtmf_key ;
				public static int pref_stun_server      	 
				=  ResourceIds.StringResources.pref_stun_server ;
				public static int pref_stun_server_key      	 
				=  ResourceIds.StringResources.pref_stun_server_key ;
				/**
				 * The pref_transport_ fields cover tcp, tls, udp and use_random_ports, each with a
				 * _key partner. All of them are set during this one initialization pass.
				 */
				public static int pref_transport      	 
				=  ResourceIds.StringResources.pref_transport ;
				public static int pref_transport_key      	 
				=  ResourceIds.StringResources.pref_transport_key ;
				public static int pref_transport_tcp      	 
				=  ResourceIds.StringResources.pref_transport_tcp ;
				public static int pref_transport_tcp_key      	 
				=  ResourceIds.StringResources.pref_transport_tcp_key ;
				public static int pref_transport_tls      	 
				=  ResourceIds.StringResources.pref_transport_tls ;
				public static int pref_transport_tls_key      	 
				=  ResourceIds.StringResources.pref_transport_tls_key ;
				public static int pref_transport_udp      	 
				=  ResourceIds.StringResources.pref_transport_udp ;
				public static int pref_transport_udp_key      	 
				=  ResourceIds.StringResources.pref_transport_udp_key ;
				public static int pref_transport_use_random_ports      	 
				=  ResourceIds.StringResources.pref_transport_use_random_ports ;
				public static int pref_transport_use_random_ports_key      	 
				=  ResourceIds.StringResources.pref_transport_use_random_ports_key ;
				/**
				 * The pref_tunnel_ fields are distinct from tunnel_host and the
				 * tunnel_mode_entry_value_ fields near the end of the list. Their values are never
				 * shared.
				 */
				public static int pref_tunnel      	 
				=  ResourceIds.StringResources.pref_tunnel ;
				public static int pref_tunnel_host      	 
				=  ResourceIds.StringResources.pref_tunnel_host ;
				public static int pref_tunnel_host_key      	 
				=  ResourceIds.StringResources.pref_tunnel_host_key ;
				public static int pref_tunnel_key      	 
				=  ResourceIds.StringResources.pref_tunnel_key ;
				public static int pref_tunnel_mode      	 
				=  ResourceIds.StringResources.pref_tunnel_mode ;
				public static int pref_tunnel_mode_key      	 
				=  ResourceIds.StringResources.pref_tunnel_mode_key ;
				public static int pref_tunnel_port      	 
				=  ResourceIds.StringResources.pref_tunnel_port ;
				public static int pref_tunnel_port_key      	 
				=  ResourceIds.StringResources.pref_tunnel_port_key ;
				public static int pref_upnp_enable      	 
				=  ResourceIds.StringResources.pref_upnp_enable ;
				public static int pref_upnp_enable_key      	 
				=  ResourceIds.StringResources.pref_upnp_enable_key ;
				/**
				 * pref_user_name_key and pref_username_key differ only by an underscore, yet they
				 * are two distinct fields with two distinct sources. Callers must pick the exact
				 * one they need.
				 */
				public static int pref_user_name_key      	 
				=  ResourceIds.StringResources.pref_user_name_key ;
				public static int pref_user_name_title      	 
				=  ResourceIds.StringResources.pref_user_name_title ;
				public static int pref_username      	 
				=  ResourceIds.StringResources.pref_username ;
				public static int pref_username_key      	 
				=  ResourceIds.StringResources.pref_username_key ;
				public static int pref_video      	 
				=  ResourceIds.StringResources.pref_video ;
				/**
				 * The automatically_accept_video and automatically_share_my_video entries each
				 * come as three fields: plain, _key and _title. Each of the six copies its own
				 * source.
				 */
				public static int pref_video_automatically_accept_video  
				=  ResourceIds.StringResources.pref_video_automatically_accept_video ;
				public static int pref_video_automatically_accept_video_key      	 
				=  ResourceIds.StringResources.pref_video_automatically_accept_video_key ;
				public static int pref_video_automatically_accept_video_title  
				=  ResourceIds.StringResources.pref_video_automatically_accept_video_title ;
				public static int pref_video_automatically_share_my_video  
				=  ResourceIds.StringResources.pref_video_automatically_share_my_video ;
				public static int pref_video_automatically_share_my_video_key  
				=  ResourceIds.StringResources.pref_video_automatically_share_my_video_key ;
				public static int pref_video_automatically_share_my_video_title    
				=  ResourceIds.StringResources.pref_video_automatically_share_my_video_title ;
				/**
				 * Every video codec has a _key and a _title. Only h264 and mpeg4 also have an
				 * _unavailable field, so code that looks one up for another codec finds no such
				 * member here.
				 */
				public static int pref_video_codec_h263_key      	 
				=  ResourceIds.StringResources.pref_video_codec_h263_key ;
				public static int pref_video_codec_h263_title      	 
				=  ResourceIds.StringResources.pref_video_codec_h263_title ;
				public static int pref_video_codec_h264_key      	 
				=  ResourceIds.StringResources.pref_video_codec_h264_key ;
				public static int pref_video_codec_h264_title      	 
				=  ResourceIds.StringResources.pref_video_codec_h264_title ;
				public static int pref_video_codec_h264_unavailable      	 
				=  ResourceIds.StringResources.pref_video_codec_h264_unavailable ;
				public static int pref_video_codec_mpeg4_key      	 
				=  ResourceIds.StringResources.pref_video_codec_mpeg4_key ;
				public static int pref_video_codec_mpeg4_title      	 
				=  ResourceIds.StringResources.pref_video_codec_mpeg4_title ;
				public static int pref_video_codec_mpeg4_unavailable      	 
				=  ResourceIds.StringResources.pref_video_codec_mpeg4_unavailable ;
				public static int pref_video_codec_vp8_key      	 
				=  ResourceIds.StringResources.pref_video_codec_vp8_key ;
				public static int pref_video_codec_vp8_title      	 
				=  ResourceIds.StringResources.pref_video_codec_vp8_title ;
				public static int pref_video_codecs_key      	 
				=  ResourceIds.StringResources.pref_video_codecs_key ;
				public static int pref_video_codecs_title      	 
				=  ResourceIds.StringResources.pref_video_codecs_title ;
				/**
				 * pref_video_enable_key and pref_video_enable_title are separate from
				 * pref_video_key and pref_video further on, and each reads its own source.
				 */
				public static int pref_video_enable_key      	 
				=  ResourceIds.StringResources.pref_video_enable_key ;
				public static int pref_video_enable_title      	 
				=  ResourceIds.StringResources.pref_video_enable_title ;
				public static int pref_video_initiate_call_with_video      	 
				=  ResourceIds.StringResources.pref_video_initiate_call_with_video ;
				public static int pref_video_initiate_call_with_video_key      	 
				=  ResourceIds.StringResources.pref_video_initiate_call_with_video_key ;
				public static int pref_video_initiate_call_with_video_title      	 
				=  ResourceIds.StringResources.pref_video_initiate_call_with_video_title ;
				public static int pref_video_key      	 
				=  ResourceIds.StringResources.pref_video_key ;
				public static int pref_video_port_description      	 
				=  ResourceIds.StringResources.pref_video_port_description ;
				public static int pref_video_port_key      	 
				=  ResourceIds.StringResources.pref_video_port_key ;
				public static int pref_video_port_title      	 
				=  ResourceIds.StringResources.pref_video_port_title ;
				public static int pref_video_settings_title      	 
				=  ResourceIds.StringResources.pref_video_settings_title ;
				public static int pref_video_use_front_camera_key      	 
				=  ResourceIds.StringResources.pref_video_use_front_camera_key ;
				public static int pref_video_use_front_camera_title      	 
				=  ResourceIds.StringResources.pref_video_use_front_camera_title ;
				public static int pref_voice_mail      	 
				=  ResourceIds.StringResources.pref_voice_mail ;
				public static int pref_voice_mail_key      	 
				=  ResourceIds.StringResources.pref_voice_mail_key ;
				public static int pref_wifi_only      	 
				=  ResourceIds.StringResources.pref_wifi_only ;
				public static int pref_wifi_only_key      	 
				=  ResourceIds.StringResources.pref_wifi_only_key ;
				public static int pref_wizard_key      	 
				=  ResourceIds.StringResources.pref_wizard_key ;
				public static int processing_image      	 
				=  ResourceIds.StringResources.processing_image ;
				/**
				 * push_reg_id_key, push_sender_id and push_sender_id_key are independent of the
				 * FeatureFlags field enable_push_id, which belongs to another holder.
				 */
				public static int push_reg_id_key      	 
				=  ResourceIds.StringResources.push_reg_id_key ;
				public static int push_sender_id      	 
				=  ResourceIds.StringResources.push_sender_id ;
				public static int push_sender_id_key      	 
				=  ResourceIds.StringResources.push_sender_id_key ;
				/**
				 * The qjms_ fields, from contextmodel to txt_title, copy their sources once. The
				 * title_activity_qjms__ fields further down are separate members.
				 */
				public static int qjms_contextmodel      	 
				=  ResourceIds.StringResources.qjms_contextmodel ;
				public static int qjms_custom      	 
				=  ResourceIds.StringResources.qjms_custom ;
				public static int qjms_txt_custom      	 
				=  ResourceIds.StringResources.qjms_txt_custom ;
				public static int qjms_txt_t1      	 
				=  ResourceIds.StringResources.qjms_txt_t1 ;
				public static int qjms_txt_t2      	 
				=  ResourceIds.StringResources.qjms_txt_t2 ;
				public static int qjms_txt_title      	 
				=  ResourceIds.StringResources.qjms_txt_title ;
				public static int remote_composing      	 
				=  ResourceIds.StringResources.remote_composing ;
				/**
				 * The remote_provisioning_ fields are plain copies, separate from the
				 * pref_remote_provisioning_ and setup_remote_provisioning_ fields.
				 */
				public static int remote_provisioning_again_message      	 
				=  ResourceIds.StringResources.remote_provisioning_again_message ;
				public static int remote_provisioning_again_title      	 
				=  ResourceIds.StringResources.remote_provisioning_again_title ;
				public static int remote_provisioning_failure      	 
				=  ResourceIds.StringResources.remote_provisioning_failure ;
				/**
				 * reset_sas_fmt and verify_sas_fmt further down are separate fields. No format is
				 * applied here, only an int is stored.
				 */
				public static int reset_sas_fmt      	 
				=  ResourceIds.StringResources.reset_sas_fmt ;
				public static int resume_dialog_title      	 
				=  ResourceIds.StringResources.resume_dialog_title ;
				public static int retry      	 
				=  ResourceIds.StringResources.retry ;
				public static int save_picture      	 
				=  ResourceIds.StringResources.save_picture ;
				public static int second_txt_version      	 
				=  ResourceIds.StringResources.second_txt_version ;
				public static int security_txt_2D      	 
				=  ResourceIds.StringResources.security_txt_2D ;
				public static int security_txt_title      	 
				=  ResourceIds.StringResources.security_txt_title ;
				public static int security_txt_yi      	 
				=  ResourceIds.StringResources.security_txt_yi ;
				public static int service_name      	 
				=  ResourceIds.StringResources.service_name ;
				/**
				 * The setting_ fields each copy one source. The title_activity_setting__ fields
				 * later in the list are different members.
				 */
				public static int setting_message_detail_txt_title      	 
				=  ResourceIds.StringResources.setting_message_detail_txt_title ;
				public static int setting_message_txt_title      	 
				=  ResourceIds.StringResources.setting_message_txt_title ;
				public static int setting_security_txt_title      	 
				=  ResourceIds.StringResources.setting_security_txt_title ;
				public static int setting_theme_txt_title      	 
				=  ResourceIds.StringResources.setting_theme_txt_title ;
				public static int setting_txt_title      	 
				=  ResourceIds.StringResources.setting_txt_title ;
				/**
				 * The setup_ run, from setup_account_not_validated to setup_welcome, is
				 * independent of the FeatureFlags setup_ fields, because the two holders copy from
				 * different source classes.
				 */
				public static int setup_account_not_validated      	 
				=  ResourceIds.StringResources.setup_account_not_validated ;
				public static int setup_account_validated      	 
				=  ResourceIds.StringResources.setup_account_validated ;
				public static int setup_apply      	 
				=  ResourceIds.StringResources.setup_apply ;
				public static int setup_check_account_validation      	 
				=  ResourceIds.StringResources.setup_check_account_validation ;
				public static int setup_confirm_username      	 
				=  ResourceIds.StringResources.setup_confirm_username ;
				public static int setup_create      	 
				=  ResourceIds.StringResources.setup_create ;
				public static int setup_create_account      	 
				=  ResourceIds.StringResources.setup_create_account ;
				public static int setup_domain_hint      	 
				=  ResourceIds.StringResources.setup_domain_hint ;
				public static int setup_ec_calibration      	 
				=  ResourceIds.StringResources.setup_ec_calibration ;
				public static int setup_email_hint      	 
				=  ResourceIds.StringResources.setup_email_hint ;
				public static int setup_forced_proxy      	 
				=  ResourceIds.StringResources.setup_forced_proxy ;
				public static int setup_general_account_hint      	 
				=  ResourceIds.StringResources.setup_general_account_hint ;
				public static int setup_key      	 
				=  ResourceIds.StringResources.setup_key ;
				public static int setup_linphone_account_hint      	 
				=  ResourceIds.StringResources.setup_linphone_account_hint ;
				public static int setup_login_generic      	 
				=  ResourceIds.StringResources.setup_login_generic ;
				public static int setup_login_linphone      	 
				=  ResourceIds.StringResources.setup_login_linphone ;
				public static int setup_password_confirm_hint      	 
				=  ResourceIds.StringResources.setup_password_confirm_hint ;
				public static int setup_password_hint      	 
				=  ResourceIds.StringResources.setup_password_hint ;
				public static int setup_remote_provisioning      	 
				=  ResourceIds.StringResources.setup_remote_provisioning ;
				public static int setup_remote_provisioning_hint      	 
				=  ResourceIds.StringResources.setup_remote_provisioning_hint ;
				public static int setup_remote_provisioning_login_hint      	 
				=  ResourceIds.StringResources.setup_remote_provisioning_login_hint ;
				public static int setup_remote_provisioning_url_hint      	 
				=  ResourceIds.StringResources.setup_remote_provisioning_url_hint ;
				public static int setup_title      	 
				=  ResourceIds.StringResources.setup_title ;
				public static int setup_title_assistant      	 
				=  ResourceIds.StringResources.setup_title_assistant ;
				public static int setup_username_hint      	 
				=  ResourceIds.StringResources.setup_username_hint ;
				public static int setup_validate_account      	 
				=  ResourceIds.StringResources.setup_validate_account ;
				public static int setup_welcome      	 
				=  ResourceIds.StringResources.setup_welcome ;
				/**
				 * share_picture_size_large, medium, real and small are four separate ints. Nothing
				 * here orders them by size.
				 */
				public static int share_picture_size_large      	 
				=  ResourceIds.StringResources.share_picture_size_large ;
				public static int share_picture_size_medium      	 
				=  ResourceIds.StringResources.share_picture_size_medium ;
				public static int share_picture_size_real      	 
				=  ResourceIds.StringResources.share_picture_size_real ;
				public static int share_picture_size_small      	 
				=  ResourceIds.StringResources.share_picture_size_small ;
				public static int show_image      	 
				=  ResourceIds.StringResources.show_image ;
				public static int show_send_dtmfs_button      	 
				=  ResourceIds.StringResources.show_send_dtmfs_button ;
				public static int sip_address      	 
				=  ResourceIds.StringResources.sip_address ;
				public static int skipable_error_service_not_ready      	 
				=  ResourceIds.StringResources.skipable_error_service_not_ready ;
				public static int speaker_button_txt      	 
				=  ResourceIds.StringResources.speaker_button_txt ;
				/**
				 * The state_ fields are separate from the call_state_ fields near the top. A
				 * caller has to pick the field it means, since both prefixes copy different
				 * sources.
				 */
				public static int state_incoming_received      	 
				=  ResourceIds.StringResources.state_incoming_received ;
				public static int state_outgoing_progress      	 
				=  ResourceIds.StringResources.state_outgoing_progress ;
				public static int state_outgoing_ringing      	 
				=  ResourceIds.StringResources.state_outgoing_ringing ;
				public static int state_paused      	 
				=  ResourceIds.StringResources.state_paused ;
				public static int state_paused_by_remote      	 
				=  ResourceIds.StringResources.state_paused_by_remote ;
				public static int state_streams_running      	 
				=  ResourceIds.StringResources.state_streams_running ;
				/**
				 * The status_ fields, from active_call to not_connected, each read their own
				 * source once during initialization.
				 */
				public static int status_active_call      	 
				=  ResourceIds.StringResources.status_active_call ;
				public static int status_conf_call      	 
				=  ResourceIds.StringResources.status_conf_call ;
				public static int status_connected      	 
				=  ResourceIds.StringResources.status_connected ;
				public static int status_error      	 
				=  ResourceIds.StringResources.status_error ;
				public static int status_in_progress      	 
				=  ResourceIds.StringResources.status_in_progress ;
				public static int status_not_connected      	 
				=  ResourceIds.StringResources.status_not_connected ;
				/**
				 * sync_account_name, sync_account_type and sync_mimetype are independent int
				 * copies, like every field in this holder.
				 */
				public static int sync_account_name      	 
				=  ResourceIds.StringResources.sync_account_name ;
				public static int sync_account_type      	 
				=  ResourceIds.StringResources.sync_account_type ;
				public static int sync_mimetype      	 
				=  ResourceIds.StringResources.sync_mimetype ;
				public static int tab_contact      	 
				=  ResourceIds.StringResources.tab_contact ;
				public static int tab_dialer      	 
				=  ResourceIds.StringResources.tab_dialer ;
				public static int tab_history      	 
				=  ResourceIds.StringResources.tab_history ;
				public static int temp_photo_name      	 
				=  ResourceIds.StringResources.temp_photo_name ;
				public static int temp_photo_name_with_date      	 
				=  ResourceIds.StringResources.temp_photo_name_with_date ;
				public static int text_copied_to_clipboard      	 
				=  ResourceIds.StringResources.text_copied_to_clipboard ;
				/**
				 * A long run of title_activity_ fields starts here and ends at
				 * title_activity_zhi_neng_kong_zhi. Double underscores inside these names are part
				 * of each name and must be kept.
				 */
				public static int title_activity_alarm      	 
				=  ResourceIds.StringResources.title_activity_alarm ;
				public static int title_activity_alarm_hint      	 
				=  ResourceIds.StringResources.title_activity_alarm_hint ;
				public static int title_activity_alarm_record      	 
				=  ResourceIds.StringResources.title_activity_alarm_record ;
				public static int title_activity_communicate__msg      	 
				=  ResourceIds.StringResources.title_activity_communicate__msg ;
				public static int title_activity_community      	 
				=  ResourceIds.StringResources.title_activity_community ;
				public static int title_activity_custom      	 
				=  ResourceIds.StringResources.title_activity_custom ;
				public static int title_activity_door__choose      	 
				=  ResourceIds.StringResources.title_activity_door__choose ;
				public static int title_activity_entrance__phone      	 
				=  ResourceIds.StringResources.title_activity_entrance__phone ;
				public static int title_activity_entrance__phone__video_show      	 
				=  ResourceIds.StringResources.title_activity_entrance__phone__video_show ;
				public static int title_activity_entrance__phone__video_wait      	 
				=  ResourceIds.StringResources.title_activity_entrance__phone__video_wait ;
				public static int title_activity_entrance__phone__voice_wait      	 
				=  ResourceIds.StringResources.title_activity_entrance__phone__voice_wait ;
				public static int title_activity_entrance_machine      	 
				=  ResourceIds.StringResources.title_activity_entrance_machine ;
				/**
				 * The title_activity_hjkz__ fields are separate from the hjkz_ fields above. Each
				 * pair of names copies a different source.
				 */
				public static int title_activity_hjkz__aic      	 
				=  ResourceIds.StringResources.title_activity_hjkz__aic ;
				public static int title_activity_hjkz__aic__control      	 
				=  ResourceIds.StringResources.title_activity_hjkz__aic__control ;
				public static int title_activity_hjkz__calorifier      	 
				=  ResourceIds.StringResources.title_activity_hjkz__calorifier ;
				public static int title_activity_hjkz__calorifier__control  
				=  ResourceIds.StringResources.title_activity_hjkz__calorifier__control ;
				public static int title_activity_hjkz__warm      	 
				=  ResourceIds.StringResources.title_activity_hjkz__warm ;
				public static int title_activity_hjkz__warm__control      	 
				=  ResourceIds.StringResources.title_activity_hjkz__warm__control ;
				public static int title_activity_hjkz__wind      	 
				=  ResourceIds.StringResources.title_activity_hjkz__wind ;
				public static int title_activity_hjkz__wind__control      	 
				=  ResourceIds.StringResources.title_activity_hjkz__wind__control ;
				public static int title_activity_huan_jing_kong_zhi      	 
				=  ResourceIds.StringResources.title_activity_huan_jing_kong_zhi ;
				public static int title_activity_jcss__door      	 
				=  ResourceIds.StringResources.title_activity_jcss__door ;
				public static int title_activity_jcss__electricity      	 
				=  ResourceIds.StringResources.title_activity_jcss__electricity ;
				public static int title_activity_jcss__light      	 
				=  ResourceIds.StringResources.title_activity_jcss__light ;
				public static int title_activity_jcss__light_control      	 
				=  ResourceIds.StringResources.title_activity_jcss__light_control ;
				public static int title_activity_jcss__light_control1      	 
				=  ResourceIds.StringResources.title_activity_jcss__light_control1 ;
				public static int title_activity_jcss__light_control2      	 
				=  ResourceIds.StringResources.title_activity_jcss__light_control2 ;
				public static int title_activity_jcss__window      	 
				=  ResourceIds.StringResources.title_activity_jcss__window ;
				public static int title_activity_jcss__window_control  
				=  ResourceIds.StringResources.title_activity_jcss__window_control ;
				public static int title_activity_jdmt__electricity      	 
				=  ResourceIds.StringResources.title_activity_jdmt__electricity ;
				public static int title_activity_jdmt__media      	 
				=  ResourceIds.StringResources.title_activity_jdmt__media ;
				public static int title_activity_jdmt__media__amplifier      	 
				=  ResourceIds.StringResources.title_activity_jdmt__media__amplifier ;
				public static int title_activity_jdmt__media__bgmusic_lv      	 
				=  ResourceIds.StringResources.title_activity_jdmt__media__bgmusic_lv ;
				public static int title_activity_jdmt__media__dvd      	 
				=  ResourceIds.StringResources.title_activity_jdmt__media__dvd ;
				public static int title_activity_jdmt__media__matrix      	 
				=  ResourceIds.StringResources.title_activity_jdmt__media__matrix ;
				public static int title_activity_jdmt__media_bg_music      	 
				=  ResourceIds.StringResources.title_activity_jdmt__media_bg_music ;
				public static int title_activity_jdmt__media_control      	 
				=  ResourceIds.StringResources.title_activity_jdmt__media_control ;
				public static int title_activity_ji_chu_she_shi      	 
				=  ResourceIds.StringResources.title_activity_ji_chu_she_shi ;
				public static int title_activity_load_setting      	 
				=  ResourceIds.StringResources.title_activity_load_setting ;
				public static int title_activity_login      	 
				=  ResourceIds.StringResources.title_activity_login ;
				public static int title_activity_mode__home      	 
				=  ResourceIds.StringResources.title_activity_mode__home ;
				public static int title_activity_monitoring      	 
				=  ResourceIds.StringResources.title_activity_monitoring ;
				public static int title_activity_monitoring__control      	 
				=  ResourceIds.StringResources.title_activity_monitoring__control ;
				public static int title_activity_monitoring__grid_view      	 
				=  ResourceIds.StringResources.title_activity_monitoring__grid_view ;
				public static int title_activity_monitoring__one      	 
				=  ResourceIds.StringResources.title_activity_monitoring__one ;
				public static int title_activity_monitoring__record      	 
				=  ResourceIds.StringResources.title_activity_monitoring__record ;
				public static int title_activity_monitoring__record_list      	 
				=  ResourceIds.StringResources.title_activity_monitoring__record_list ;
				public static int title_activity_qing_jing_mo_shi      	 
				=  ResourceIds.StringResources.title_activity_qing_jing_mo_shi ;
				public static int title_activity_qjms__contextualmodel  
				=  ResourceIds.StringResources.title_activity_qjms__contextualmodel ;
				/**
				 * title_activity_qjms__cusom__control__window_lv and
				 * title_activity_qjms__cusom__wind are spelled with cusom in both classes. The
				 * neighbouring custom fields are different members.
				 */
				public static int title_activity_qjms__cusom__control__window_lv  
				=  ResourceIds.StringResources.title_activity_qjms__cusom__control__window_lv ;
				public static int title_activity_qjms__cusom__wind      	 
				=  ResourceIds.StringResources.title_activity_qjms__cusom__wind ;
				public static int title_activity_qjms__custom      	 
				=  ResourceIds.StringResources.title_activity_qjms__custom ;
				public static int title_activity_qjms__custom__aic      	 
				=  ResourceIds.StringResources.title_activity_qjms__custom__aic ;
				public static int title_activity_qjms__custom__calorifier      	 
				=  ResourceIds.StringResources.title_activity_qjms__custom__calorifier ;
				public static int title_activity_qjms__custom__control      	 
				=  ResourceIds.StringResources.title_activity_qjms__custom__control ;
				public static int title_activity_qjms__custom__control__aic_lv  
				=  ResourceIds.StringResources.title_activity_qjms__custom__control__aic_lv ;
				public static int title_activity_qjms__custom__control__calorifier_lv  
				=  ResourceIds.StringResources.title_activity_qjms__custom__control__calorifier_lv ;
				public static int title_activity_qjms__custom__control__door_lv  
				=  ResourceIds.StringResources.title_activity_qjms__custom__control__door_lv ;
				public static int title_activity_qjms__custom__control__electricity_lv  
				=  ResourceIds.StringResources.title_activity_qjms__custom__control__electricity_lv ;
				public static int title_activity_qjms__custom__control__jdmt__electricity_lv  
				=  ResourceIds.StringResources.title_activity_qjms__custom__control__jdmt__electricity_lv ;
				public static int title_activity_qjms__custom__control__listview_lv  
				=  ResourceIds.StringResources.title_activity_qjms__custom__control__listview_lv ;
				public static int title_activity_qjms__custom__control__main  
				=  ResourceIds.StringResources.title_activity_qjms__custom__control__main ;
				public static int title_activity_qjms__custom__control__warm_lv  
				=  ResourceIds.StringResources.title_activity_qjms__custom__control__warm_lv ;
				public static int title_activity_qjms__custom__control__wind_lv  
				=  ResourceIds.StringResources.title_activity_qjms__custom__control__wind_lv ;
				public static int title_activity_qjms__custom__control_title  
				=  ResourceIds.StringResources.title_activity_qjms__custom__control_title ;
				public static int title_activity_qjms__custom__light      	 
				=  ResourceIds.StringResources.title_activity_qjms__custom__light ;
				public static int title_activity_qjms__custom__window      	 
				=  ResourceIds.StringResources.title_activity_qjms__custom__window ;
				/**
				 * title_activity_qjms__custom__wram is referenced with exactly this spelling. No
				 * other field maps to it.
				 */
				public static int title_activity_qjms__custom__wram      	 
				=  ResourceIds.StringResources.title_activity_qjms__custom__wram ;
				public static int title_activity_register      	 
				=  ResourceIds.StringResources.title_activity_register ;
				public static int title_activity_screen_saver      	 
				=  ResourceIds.StringResources.title_activity_screen_saver ;
				public static int title_activity_second      	 
				=  ResourceIds.StringResources.title_activity_second ;
				public static int title_activity_security      	 
				=  ResourceIds.StringResources.title_activity_security ;
				public static int title_activity_setting      	 
				=  ResourceIds.StringResources.title_activity_setting ;
				public static int title_activity_setting__message      	 
				=  ResourceIds.StringResources.title_activity_setting__message ;
				public static int title_activity_setting__message__detail      	 
				=  ResourceIds.StringResources.title_activity_setting__message__detail ;
				public static int title_activity_setting__message__webview      	 
				=  ResourceIds.StringResources.title_activity_setting__message__webview ;
				public static int title_activity_setting__security      	 
				=  ResourceIds.StringResources.title_activity_setting__security ;
				public static int title_activity_setting__theme      	 
				=  ResourceIds.StringResources.title_activity_setting__theme ;
				public static int title_activity_voip      	 
				=  ResourceIds.StringResources.title_activity_voip ;
				public static int title_activity_voip__add_contact      	 
				=  ResourceIds.StringResources.title_activity_voip__add_contact ;
				public static int title_activity_voip__contact      	 
				=  ResourceIds.StringResources.title_activity_voip__contact ;
				public static int title_activity_voip__contacts      	 
				=  ResourceIds.StringResources.title_activity_voip__contacts ;
				public static int title_activity_voip__input      	 
				=  ResourceIds.StringResources.title_activity_voip__input ;
				public static int title_activity_voip__message      	 
				=  ResourceIds.StringResources.title_activity_voip__message ;
				public static int title_activity_voip__phone      	 
				=  ResourceIds.StringResources.title_activity_voip__phone ;
				public static int title_activity_voip__record      	 
				=  ResourceIds.StringResources.title_activity_voip__record ;
				public static int title_activity_voip__show      	 
				=  ResourceIds.StringResources.title_activity_voip__show ;
				public static int title_activity_voip__video      	 
				=  ResourceIds.StringResources.title_activity_voip__video ;
				public static int title_activity_voip__video__on      	 
				=  ResourceIds.StringResources.title_activity_voip__video__on ;
				public static int title_activity_voip__voice      	 
				=  ResourceIds.StringResources.title_activity_voip__voice ;
				public static int title_activity_voip__voice__on      	 
				=  ResourceIds.StringResources.title_activity_voip__voice__on ;
				public static int title_activity_zhi_neng_kong_zhi      	 
				=  ResourceIds.StringResources.title_activity_zhi_neng_kong_zhi ;
				/**
				 * title_numbers_dialog, today and today_date_format are separate copies. The
				 * yesterday field near the end is unrelated to today here.
				 */
				public static int title_numbers_dialog      	 
				=  ResourceIds.StringResources.title_numbers_dialog ;
				public static int today      	 
				=  ResourceIds.StringResources.today ;
				public static int today_date_format      	 
				=  ResourceIds.StringResources.today_date_format ;
				public static int transfer_dialog_title      	 
				=  ResourceIds.StringResources.transfer_dialog_title ;
				public static int transfer_started      	 
				=  ResourceIds.StringResources.transfer_started ;
				public static int transfer_to_new_call      	 
				=  ResourceIds.StringResources.transfer_to_new_call ;
				public static int tunnel_host      	 
				=  ResourceIds.StringResources.tunnel_host ;
				/**
				 * The tunnel_mode_entry_value_ fields for 3G_only, always, auto and disabled are
				 * four distinct ints. Nothing in this class limits a caller to one of them.
				 */
				public static int tunnel_mode_entry_value_3G_only      	 
				=  ResourceIds.StringResources.tunnel_mode_entry_value_3G_only ;
				public static int tunnel_mode_entry_value_always      	 
				=  ResourceIds.StringResources.tunnel_mode_entry_value_always ;
				public static int tunnel_mode_entry_value_auto      	 
				=  ResourceIds.StringResources.tunnel_mode_entry_value_auto ;
				public static int tunnel_mode_entry_value_disabled      	 
				=  ResourceIds.StringResources.tunnel_mode_entry_value_disabled ;
				public static int unknown_incoming_call_name      	 
				=  ResourceIds.StringResources.unknown_incoming_call_name ;
				public static int unread_messages      	 
				=  ResourceIds.StringResources.unread_messages ;
				public static int uploading_image      	 
				=  ResourceIds.StringResources.uploading_image ;
				/**
				 * verdialog_cancel, verdialog_hint and verdialog_ok are separate from the plain
				 * cancel and ok fields elsewhere in this list.
				 */
				public static int verdialog_cancel      	 
				=  ResourceIds.StringResources.verdialog_cancel ;
				public static int verdialog_hint      	 
				=  ResourceIds.StringResources.verdialog_hint ;
				public static int verdialog_ok      	 
				=  ResourceIds.StringResources.verdialog_ok ;
				public static int verify_sas_fmt      	 
				=  ResourceIds.StringResources.verify_sas_fmt ;
				public static int voicemail_unread      	 
				=  ResourceIds.StringResources.voicemail_unread ;
				public static int voip_txt_title      	 
				=  ResourceIds.StringResources.voip_txt_title ;
				public static int wait      	 
				=  ResourceIds.StringResources.wait ;
				public static int wait_dialog_text      	 
				=  ResourceIds.StringResources.wait_dialog_text ;
				public static int waiting_for_startup      	 
				=  ResourceIds.StringResources.waiting_for_startup ;
				public static int warning_already_incall      	 
				=  ResourceIds.StringResources.warning_already_incall ;
				public static int warning_wrong_destination_address      	 
				=  ResourceIds.StringResources.warning_wrong_destination_address ;
				public static int window_cl      	 
				=  ResourceIds.StringResources.window_cl ;
				public static int window_sy      	 
				=  ResourceIds.StringResources.window_sy ;
			    /**
			     * The different indentation on this line has no effect. The field is declared and
			     * initialized like its neighbours.
			     */
			    public static int wizard_email_incorrect      	 
				=  ResourceIds.StringResources.wizard_email_incorrect ;
				/**
				 * The wizard_ fields, from email_incorrect to username_unavailable, each copy one
				 * source. wizard_url is an int here like the rest.
				 */
				public static int wizard_failed      	 
				=  ResourceIds.StringResources.wizard_failed ;
				public static int wizard_password_incorrect      	 
				=  ResourceIds.StringResources.wizard_password_incorrect ;
				public static int wizard_passwords_unmatched      	 
				=  ResourceIds.StringResources.wizard_passwords_unmatched ;
				public static int wizard_server_unavailable      	 
				=  ResourceIds.StringResources.wizard_server_unavailable ;
				public static int wizard_url      	 
				=  ResourceIds.StringResources.wizard_url ;
				public static int wizard_username_incorrect      	 
				=  ResourceIds.StringResources.wizard_username_incorrect ;
				public static int wizard_username_unavailable      	 
				=  ResourceIds.StringResources.wizard_username_unavailable ;
				/**
				 * wrong_domain, wrong_passwd, wrong_settings and wrong_username are independent
				 * copies, separate from the wizard_ and first_launch_ fields.
				 */
				public static int wrong_domain      	 
				=  ResourceIds.StringResources.wrong_domain ;
				public static int wrong_passwd      	 
				=  ResourceIds.StringResources.wrong_passwd ;
				public static int wrong_settings      	 
				=  ResourceIds.StringResources.wrong_settings ;
				public static int wrong_username      	 
				=  ResourceIds.StringResources.wrong_username ;
				public static int yes      	 
				=  ResourceIds.StringResources.yes ;
				public static int yesterday      	 
				=  ResourceIds.StringResources.yesterday ;
				/**
				 * znkz_txt_3D, znkz_txt_title and znkz_txt_yi are copied exactly as named, with
				 * their case preserved.
				 */
				public static int znkz_txt_3D      	 
				=  ResourceIds.StringResources.znkz_txt_3D ;
				public static int znkz_txt_title      	 
				=  ResourceIds.StringResources.znkz_txt_title ;
				public static int znkz_txt_yi      	 
				=  ResourceIds.StringResources.znkz_txt_yi ;
				/**
				 * zrtp_accept, zrtp_deny and zrtp_help are separate from media_encryption_zrtp and
				 * pref_media_encryption_key_zrtp.
				 */
				public static int zrtp_accept      	 
				=  ResourceIds.StringResources.zrtp_accept ;
				public static int zrtp_deny      	 
				=  ResourceIds.StringResources.zrtp_deny ;
				public static int zrtp_help      	 
				=  ResourceIds.StringResources.zrtp_help ;
				/**
				 * The about_ fields come after zrtp_, so declaration order is not alphabetical
				 * here either. Order only sets when each source read happens during
				 * initialization.
				 */
				public static int about_report_issue      	 
				=  ResourceIds.StringResources.about_report_issue ;
				public static int about_bugreport_email_text      	 
				=  ResourceIds.StringResources.about_bugreport_email_text ;
				public static int about_bugreport_email      	 
				=  ResourceIds.StringResources.about_bugreport_email ;
				public static int about_reading_logs      	 
				=  ResourceIds.StringResources.about_reading_logs ;
				public static int about_error_generating_bugreport_attachement      	 
				=  ResourceIds.StringResources.about_error_generating_bugreport_attachement ;
				public static int about_logs_not_found      	 
				=  ResourceIds.StringResources.about_logs_not_found ;
				public static int about_mailer_chooser_text     	 
				=  ResourceIds.StringResources.about_mailer_chooser_text ;
				public static int about_link      	 
				=  ResourceIds.StringResources.about_link ;
				/**
				 * This is the last StringResources initializer. When it completes, the class is
				 * initialized and the read that triggered initialization returns its value.
				 */
				public static int about_text      	 
				=  ResourceIds.StringResources.about_text ;
			}
		
	//IMAGE DRAWABLES
	public static final class  Drawables{
		/**
		 * Drawables holds seven fields, each on a single line. Its initialization runs on the
		 * first read of any of them and does not touch the other holders.
		 */
		public static int conf_unhook  = ResourceIds.Drawables.conf_unhook ;
		public static int leaf_selected_sip  = ResourceIds.Drawables.leaf_selected_sip ;
		public static int ic_launcher  = ResourceIds.Drawables.ic_launcher ;
		/**
		 * chat_icon_default and chat_icon_over copy separate sources. This class does not pair
		 * them or pick one.
		 */
		public static int chat_icon_default  = ResourceIds.Drawables.chat_icon_default ;
		public static int chat_icon_over  = ResourceIds.Drawables.chat_icon_over ;
		public static int conf_status_paused  = ResourceIds.Drawables.conf_status_paused ;
		public static int conf_video  = ResourceIds.Drawables.conf_video ;
	}
	
	/**
	 * RawResources holds ten int copies from ResourceIds.RawResources. Like the other holders, it
	 * is final, has an implicit public constructor, and initializes on its first field access.
	 */
	public static final class RawResources{
		public static int calling  = ResourceIds.RawResources.calling ;
		public static int incoming_chat  = ResourceIds.RawResources.incoming_chat ;
		/**
		 * linphonerc_default and linphonerc_factory are separate fields with separate sources.
		 * lpconfig after them is independent of both.
		 */
		public static int linphonerc_default  = ResourceIds.RawResources.linphonerc_default ;
		public static int linphonerc_factory  = ResourceIds.RawResources.linphonerc_factory ;
		public static int loading  = ResourceIds.RawResources.loading ;
		public static int lpconfig  = ResourceIds.RawResources.lpconfig ;
		public static int oldphone_mono  = ResourceIds.RawResources.oldphone_mono ;
		public static int ringback  = ResourceIds.RawResources.ringback ;
		/**
		 * rootca is an int copied once like the others. What it identifies is resolved by the code
		 * that reads it.
		 */
		public static int rootca  = ResourceIds.RawResources.rootca ;
		/**
		 * This is the last initializer in RawResources. Each holder finishes its own
		 * initialization independently, so this file imposes no order across the four classes.
		 */
		public static int toy_mono  = ResourceIds.RawResources.toy_mono ;
	}
}
