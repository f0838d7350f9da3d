/*
 * Holds the integer identifiers that resource lookups take, split into six nested holder classes
 * for strings, layouts, view ids, drawables, dimensions and arrays. Each holder has no methods and
 * no instance state, only public static final int fields, so callers read them as plain constants.
 * Within every holder the values rise by exactly one in declaration order, and the six ranges
 * never overlap, so every number in the file is distinct and one id alone tells which field and
 * which holder it came from. Some fields get their value in an initializer and others only in the
 * holder's static block.
 */
package com.solsaro.lib403;

/**
 * Resource identifiers used by the library, grouped by resource type.
 */
public final class Resources2 {
    /**
     * Holds 267 string identifiers, 2131558400 through 2131558666, in one unbroken run. Names are
     * sorted by character code, so capitalised names such as Batteries and Yes come before every
     * lowercase name, and the value order follows the same sort. A field given its value in the
     * initializer is a compile-time constant and is copied into any class that reads it when that
     * class is compiled. A field left blank here and assigned in the static block below is read at
     * run time, and reading it starts this class's initialization.
     */
    public static final class Strings {
        /**
         * The first and lowest string identifier; every later field in this holder is this value
         * plus its position in the list. For example, Done sits twelve places down and holds
         * 2131558412, and the last field, 266 places down, holds 2131558666.
         */
        public static final int AffectIdToPressedDispatchers = 2131558400;
        /**
         * Declared as a blank final, so it is not a constant variable: it cannot serve as a switch
         * case label or an annotation value, and readers fetch it at run time. The static block
         * sets it to 2131558401, which fills the slot between AffectIdToPressedDispatchers at
         * 2131558400 and Battery_n_current at 2131558402.
         */
        public static final int Batteries;
        public static final int Battery_n_current = 2131558402;
        public static final int Battery_n_remaining_capacity = 2131558403;
        public static final int Battery_n_voltage = 2131558404;
        public static final int Calibration = 2131558405;
        /**
         * Assigned 2131558406 in the static block. Its neighbours Calibration at 2131558405 and
         * Config1 at 2131558407 are constants, so a switch may use those two as case labels but
         * not this one.
         */
        public static final int Channels_description;
        /**
         * Config1 and Config2 differ only in the final digit and hold consecutive values,
         * 2131558407 and 2131558408; the digit that sorts first also gets the lower number.
         */
        public static final int Config1 = 2131558407;
        public static final int Config2 = 2131558408;
        public static final int Connecting = 2131558409;
        public static final int DiamondDemo = 2131558410;
        /**
         * Distinct from the lowercase field disconnected further down, which is also blank and is
         * set to 2131558526 in the static block. This one is set to 2131558411. The two names
         * differ only in letter case, so an edit to one leaves the other unchanged.
         */
        public static final int Disconnected;
        /**
         * A constant whose value, 2131558412, is inlined at compile time into each class that
         * names it, so changing it here has no effect on those classes until they are rebuilt.
         */
        public static final int Done = 2131558412;
        public static final int DualConfig = 2131558413;
        public static final int General;
        public static final int Helpers;
        public static final int IgnitionDemo = 2131558416;
        public static final int Loading = 2131558417;
        public static final int MoveStick = 2131558418;
        /**
         * No, OK and Yes are all blank finals, set to 2131558419, 2131558420 and 2131558443 in the
         * static block. They are kept apart from the lowercase cancel, which is also set there.
         */
        public static final int No;
        public static final int OK;
        public static final int Outputs_configuration;
        /**
         * Override is the first constant after the block of blank finals No, OK and
         * Outputs_configuration, and its value 2131558422 keeps the count going from those three.
         */
        public static final int Override = 2131558422;
        public static final int PPM = 2131558423;
        public static final int Peripherals;
        public static final int Position = 2131558425;
        /**
         * Position_n follows Position because the underscore sorts after the end of the shorter
         * name, and it takes 2131558426, one above Position's 2131558425.
         */
        public static final int Position_n;
        /**
         * RX_failsafe_frames and RX_frames_lost are set to 2131558427 and 2131558428. Both sort
         * before Receiver_quality at 2131558429 because uppercase X has a lower character code
         * than lowercase e.
         */
        public static final int RX_failsafe_frames;
        public static final int RX_frames_lost;
        public static final int Receiver_quality;
        /**
         * SaveChangedBox, SaveChangedBoxes, SaveFailed and SaveSucceeded are four distinct
         * constants, 2131558430 through 2131558433. SaveFailed and SaveSucceeded are separate from
         * the lowercase save_failed and save_succeeded further down, which are blank and set in
         * the static block.
         */
        public static final int SaveChangedBox = 2131558430;
        public static final int SaveChangedBoxes = 2131558431;
        /**
         * Not the same field as save_failed, which is assigned 2131558614 in the static block;
         * this constant holds 2131558432. Code that names one will not see a change made to the
         * other.
         */
        public static final int SaveFailed = 2131558432;
        public static final int SaveSucceeded = 2131558433;
        public static final int Sequencer = 2131558434;
        /**
         * Sequencers is a blank final set to 2131558435, one above the constant Sequencer at
         * 2131558434, so the singular and plural names resolve to different ids.
         */
        public static final int Sequencers;
        public static final int Servos_matching;
        public static final int SetEmptySucceeded = 2131558437;
        public static final int SetFillValueSucceeded = 2131558438;
        public static final int Status;
        public static final int Telemetry;
        public static final int Tools;
        public static final int UnableToConnect = 2131558442;
        /**
         * The last capitalised name in this holder. Its value, 2131558443, marks where the
         * uppercase names end; the lowercase run starts at 2131558444.
         */
        public static final int Yes;
        /**
         * Starts a run of thirty-one constants sharing the abc_ prefix, 2131558444 through
         * 2131558474. None of them is a blank final, so every one can serve as a case label.
         */
        public static final int abc_action_bar_home_description = 2131558444;
        public static final int abc_action_bar_home_description_format = 2131558445;
        public static final int abc_action_bar_home_subtitle_description_format = 2131558446;
        public static final int abc_action_bar_up_description = 2131558447;
        public static final int abc_action_menu_overflow_description = 2131558448;
        public static final int abc_action_mode_done = 2131558449;
        public static final int abc_activity_chooser_view_see_all = 2131558450;
        public static final int abc_activitychooserview_choose_application = 2131558451;
        public static final int abc_capital_off = 2131558452;
        public static final int abc_capital_on = 2131558453;
        /**
         * abc_font_family_body_1_material through abc_font_family_title_material form twelve
         * consecutive constants, 2131558454 through 2131558465, ordered by the characters after
         * the shared prefix.
         */
        public static final int abc_font_family_body_1_material = 2131558454;
        public static final int abc_font_family_body_2_material = 2131558455;
        public static final int abc_font_family_button_material = 2131558456;
        public static final int abc_font_family_caption_material = 2131558457;
        public static final int abc_font_family_display_1_material = 2131558458;
        public static final int abc_font_family_display_2_material = 2131558459;
        public static final int abc_font_family_display_3_material = 2131558460;
        public static final int abc_font_family_display_4_material = 2131558461;
        public static final int abc_font_family_headline_material = 2131558462;
        public static final int abc_font_family_menu_material = 2131558463;
        public static final int abc_font_family_subhead_material = 2131558464;
        public static final int abc_font_family_title_material = 2131558465;
        public static final int abc_search_hint = 2131558466;
        public static final int abc_searchview_description_clear = 2131558467;
        public static final int abc_searchview_description_query = 2131558468;
        public static final int abc_searchview_description_search = 2131558469;
        public static final int abc_searchview_description_submit = 2131558470;
        public static final int abc_searchview_description_voice = 2131558471;
        public static final int abc_shareactionprovider_share_with = 2131558472;
        public static final int abc_shareactionprovider_share_with_application = 2131558473;
        public static final int abc_toolbar_collapse_description = 2131558474;
        /**
         * Blank final, set to 2131558475 in the static block, just after the last abc_ constant at
         * 2131558474.
         */
        public static final int accept_calibration;
        public static final int action_manage_devices = 2131558476;
        public static final int activate_logging = 2131558477;
        public static final int alert_at = 2131558478;
        /**
         * One of three alert_if_ constants, 2131558479 through 2131558481, ordered by the word
         * that follows the shared prefix: continuous, then frames, then temperature.
         */
        public static final int alert_if_continuous_frames_lost_for_a_single_receiver_is_more_than = 2131558479;
        public static final int alert_if_frames_lost_count_for_single_receiver_is_more_than = 2131558480;
        public static final int alert_if_temperature_is_more_than = 2131558481;
        public static final int alerts = 2131558482;
        public static final int app_name = 2131558483;
        public static final int appbar_scrolling_view_behavior = 2131558484;
        public static final int ask = 2131558485;
        /**
         * autoTestFail and autoTestOK sort before auto_diagnostic_alert because uppercase T has a
         * lower character code than the underscore. All three are blank finals, set to 2131558486,
         * 2131558487 and 2131558488.
         */
        public static final int autoTestFail;
        public static final int autoTestOK;
        public static final int auto_diagnostic_alert;
        /**
         * backup_failed and backup_succeeded are set in the static block to 2131558489 and
         * 2131558491. The constant backup_settings takes 2131558490 between them.
         */
        public static final int backup_failed;
        public static final int backup_settings = 2131558490;
        public static final int backup_succeeded;
        public static final int batteries_remaining_capacity = 2131558492;
        public static final int batteries_voltage = 2131558493;
        /**
         * battery_1, battery_1_telemetry_help and battery_2 hold 2131558494, 2131558495 and
         * 2131558496. They are kept apart from the capitalised Battery_n_ fields near the top,
         * whose values are more than ninety lower.
         */
        public static final int battery_1 = 2131558494;
        public static final int battery_1_telemetry_help = 2131558495;
        public static final int battery_2 = 2131558496;
        public static final int battery_alert;
        public static final int battery_consumption;
        public static final int battery_disconnected_while_flying;
        public static final int battery_max_current = 2131558500;
        public static final int battery_n = 2131558501;
        public static final int bind_spektrum_receivers = 2131558502;
        public static final int binding_ongoing;
        public static final int ble_not_supported;
        public static final int both = 2131558505;
        public static final int bottom_sheet_behavior = 2131558506;
        /**
         * Blank final, set to 2131558507 in the static block. Drawables has a field of the same
         * name holding 2131230831, so callers must write the holder name to choose between the
         * string and the image.
         */
        public static final int cancel;
        public static final int capacities = 2131558508;
        public static final int channel_i;
        public static final int channel_name = 2131558510;
        public static final int character_counter_pattern = 2131558511;
        public static final int choose_bind_mode;
        public static final int choose_the_information_you_want_to_send_through_telemetry = 2131558513;
        public static final int closed;
        /**
         * A constant, 2131558515, placed by name order between the blank finals closed at
         * 2131558514 and command_failed at 2131558516.
         */
        public static final int com_crashlytics_android_build_id = 2131558515;
        public static final int command_failed;
        public static final int confirm_shutdown;
        public static final int connected;
        /**
         * Set to 2131558519 in the static block. The name is used as it stands; a caller must
         * spell it the same way or the code will not compile.
         */
        public static final int critial_alert;
        public static final int current;
        public static final int delete_all_log_files;
        public static final int delete_mode_off;
        public static final int delete_mode_on;
        public static final int deviceReset = 2131558524;
        public static final int device_has_reboot;
        /**
         * The lowercase twin of Disconnected. It is set to 2131558526 in the static block, 115
         * above the capitalised field's 2131558411.
         */
        public static final int disconnected;
        /**
         * disconnectedDevice sorts after disconnected because any added character places a name
         * after its prefix; it gets 2131558527.
         */
        public static final int disconnectedDevice;
        public static final int discovering_services;
        public static final int do_nothing = 2131558529;
        public static final int dont_show_again = 2131558530;
        /**
         * The longest name in this holder; its value, 2131558531, still follows the one-per-field
         * count from Strings' first field, 131 places earlier.
         */
        public static final int drag_position_labels_to_the_time_ruler_you_can_add_up_to_4_labels_for_each_output_check_the_quot_delete_mode_quot_button_to_remove_labels = 2131558531;
        public static final int dual_kinematic = 2131558532;
        public static final int enter_password = 2131558533;
        public static final int error_bluetooth_not_supported;
        public static final int feed_each_inputs_channel_with_its_name_move_the_radio_sticks_to_check_with_rulers = 2131558535;
        public static final int firmware_version;
        public static final int flight_duration;
        public static final int flight_summary;
        public static final int frame_rate = 2131558539;
        public static final int frames_per_flight = 2131558540;
        public static final int getservice_failed;
        /**
         * Starts fourteen help_ constants, 2131558542 through 2131558555. Layouts and Drawables
         * both declare fields with several of these names but hold other values: help_all_neutral
         * here is 2131558542, while Layouts.help_all_neutral is 2131427396 and
         * Drawables.help_all_neutral is 2131230847.
         */
        public static final int help_all_neutral = 2131558542;
        public static final int help_copy = 2131558543;
        public static final int help_deactivate = 2131558544;
        public static final int help_dual_kinematic = 2131558545;
        public static final int help_dual_kinematic_channel = 2131558546;
        public static final int help_input_calibration = 2131558547;
        public static final int help_interpolate = 2131558548;
        public static final int help_move_down = 2131558549;
        public static final int help_move_up = 2131558550;
        public static final int help_neutral = 2131558551;
        public static final int help_next_point = 2131558552;
        public static final int help_paste = 2131558553;
        public static final int help_previous_point = 2131558554;
        /**
         * The last help_ string, 2131558555. The matching name in Layouts is a blank final set in
         * its static block, while this one is a constant.
         */
        public static final int help_servo_matching_input_selection = 2131558555;
        /**
         * A two-letter name holding 2131558556; it lives only in this holder, with no field of the
         * same name elsewhere in the file.
         */
        public static final int id = 2131558556;
        public static final int ignore = 2131558557;
        public static final int incompatibleDevices = 2131558558;
        /**
         * initialization_failed_retry, initialized and initializing are three blank finals set to
         * 2131558559 through 2131558561, sorted by the characters after the shared initiali
         * prefix.
         */
        public static final int initialization_failed_retry;
        public static final int initialized;
        public static final int initializing;
        public static final int input_channel = 2131558562;
        public static final int internal_temperature = 2131558563;
        /**
         * internal_temperature_value is a blank final at 2131558564, while internal_temperature
         * just above is a constant at 2131558563. Only the shorter one can appear in a case label.
         */
        public static final int internal_temperature_value;
        public static final int invalid_positive_byte_value;
        public static final int kinematic_channel = 2131558566;
        public static final int kinematic_n;
        public static final int learn_fail_safe_positions = 2131558568;
        /**
         * learn_failed, learn_succeeded and learning_fail_safe are blank finals, 2131558569
         * through 2131558571. learning_ sorts after learn_ because i follows the underscore in
         * character order.
         */
        public static final int learn_failed;
        public static final int learn_succeeded;
        public static final int learning_fail_safe;
        public static final int loading_data_from;
        public static final int lost_password = 2131558573;
        public static final int low_capacity_reached;
        public static final int low_voltage_reached;
        public static final int lowest = 2131558576;
        public static final int manage_devices = 2131558577;
        /**
         * max_temperature and maximum_temperature_reached are blank finals at 2131558578 and
         * 2131558579; the underscore sorts before i, so the shorter name comes first.
         */
        public static final int max_temperature;
        public static final int maximum_temperature_reached;
        public static final int model_name = 2131558580;
        public static final int name = 2131558581;
        public static final int new_battery_inserted;
        public static final int no_backup_settings_present;
        public static final int no_calibration_detected;
        /**
         * A constant, 2131558585. Ids also declares none, with 2131296458. The two share no value,
         * so the holder name decides which one a caller gets.
         */
        public static final int none = 2131558585;
        public static final int open;
        public static final int parameters = 2131558587;
        public static final int password = 2131558588;
        public static final int password_toggle_content_description = 2131558589;
        /**
         * Four path_password_ constants, 2131558590 through 2131558593, sorted by their final
         * words; each is one above the last.
         */
        public static final int path_password_eye = 2131558590;
        public static final int path_password_eye_mask_strike_through = 2131558591;
        public static final int path_password_eye_mask_visible = 2131558592;
        public static final int path_password_strike_through = 2131558593;
        public static final int please_wait;
        public static final int preaffect_servo_name;
        public static final int prepare_initialize;
        /**
         * The trailing underscore is part of the name; the field holds 2131558597 and must be
         * written exactly this way.
         */
        public static final int protocol_ = 2131558597;
        public static final int quartz_failure_detected;
        public static final int ready;
        public static final int receiver_alert;
        public static final int receiver_disconnected_while_flying;
        public static final int receiver_protocol_futaba_s_bus = 2131558602;
        public static final int registered_devices = 2131558603;
        public static final int remaining;
        /**
         * reset holds 2131558605 as a constant. reset_capacity, one below it in the list, is a
         * blank final at 2131558606, and reset_capacity_short returns to a constant at 2131558607.
         */
        public static final int reset = 2131558605;
        public static final int reset_capacity;
        public static final int reset_capacity_short = 2131558607;
        public static final int reset_to_defaults = 2131558608;
        public static final int restore_failed;
        public static final int restore_settings = 2131558610;
        public static final int restore_succeeded;
        public static final int restoring_parameters;
        /**
         * A constant, 2131558613. Drawables.save shares the name but holds 2131230907, so the two
         * cannot be swapped.
         */
        public static final int save = 2131558613;
        /**
         * save_failed, save_int, save_succeeded and saving_parameters are four blank finals,
         * 2131558614 through 2131558617. They are distinct from the capitalised SaveFailed and
         * SaveSucceeded near the top.
         */
        public static final int save_failed;
        public static final int save_int;
        public static final int save_succeeded;
        public static final int saving_parameters;
        /**
         * A constant, 2131558618. The drawable of the same name is 2131230908, and Strings' xbus
         * and Drawables' xbus pair up the same way.
         */
        public static final int sbus = 2131558618;
        public static final int scan_new_one = 2131558619;
        public static final int search_menu_title = 2131558620;
        public static final int seconds_per_flight = 2131558621;
        public static final int select_device_to_add;
        public static final int select_frame_rate = 2131558623;
        public static final int select_input = 2131558624;
        /**
         * A long name whose value, 2131558625, still equals the holder's first value plus its
         * position, 225.
         */
        public static final int select_on_which_input_you_want_to_map_each_output_give_a_name_to_the_output_and_choose_the_frame_rate = 2131558625;
        public static final int select_protocol = 2131558626;
        public static final int select_voltage = 2131558627;
        public static final int seq = 2131558628;
        public static final int servo_name = 2131558629;
        public static final int servos_voltage = 2131558630;
        public static final int set = 2131558631;
        /**
         * set_all_points_to_neutral and set_point_to_neutral are blank finals at 2131558632 and
         * 2131558633; set is a separate constant at 2131558631.
         */
        public static final int set_all_points_to_neutral;
        public static final int set_point_to_neutral;
        public static final int settings = 2131558634;
        public static final int show_flight_summary;
        public static final int shutdown_failed;
        public static final int simulate_a_demo_device = 2131558637;
        public static final int start_device_to_learn_fail_safe;
        public static final int start_failed;
        public static final int start_on_single_battery;
        /**
         * A constant at 2131558641, sitting among blank finals on both sides:
         * start_on_single_battery at 2131558640 and switched_to_backup_oscillator at 2131558642.
         */
        public static final int status_bar_notification_info_overflow = 2131558641;
        public static final int switched_to_backup_oscillator;
        public static final int system_fail_safe_duration;
        public static final int system_hold_duration;
        public static final int temperature_alert;
        public static final int temperature_unit = 2131558646;
        /**
         * this_preview_app_is_running_with_a_fake_device_for_demo_purpose and the name after it
         * are constants at 2131558647 and 2131558648. Their length has no effect on their place in
         * the value order.
         */
        public static final int this_preview_app_is_running_with_a_fake_device_for_demo_purpose = 2131558647;
        public static final int this_section_will_allow_you_to_setup_future_sensors_and_peripherals_that_we_will_create_beyond_the_classical_engine_thermal_rpm_gps_and_other_sensors_we_have_other_pretty_cool_ideas_in_our_bag = 2131558648;
        /**
         * Six title_activity_ constants, 2131558649 through 2131558654, ordered by the word after
         * the shared prefix.
         */
        public static final int title_activity_connection = 2131558649;
        public static final int title_activity_diamond_box_activity = 2131558650;
        public static final int title_activity_ignition_box = 2131558651;
        public static final int title_activity_main = 2131558652;
        public static final int title_activity_manage_devices = 2131558653;
        public static final int title_activity_start_stop = 2131558654;
        /**
         * unaffected, unknown_device and unlock_failed are blank finals set to 2131558655 through
         * 2131558657; unnamed, a constant at 2131558658, follows.
         */
        public static final int unaffected;
        public static final int unknown_device;
        public static final int unlock_failed;
        public static final int unnamed = 2131558658;
        public static final int voltage;
        public static final int voltage_regulator_failure;
        public static final int wait_for_connection = 2131558661;
        public static final int waiting_for_connection = 2131558662;
        public static final int when_a_battery_is_inserted = 2131558663;
        /**
         * xbus holds 2131558664 and, like sbus, has a drawable with the same name but a different
         * value.
         */
        public static final int xbus = 2131558664;
        public static final int you_have_inserted_a_new_battery;
        /**
         * The last and highest string identifier, 2131558666, 266 above the first. A new field
         * inserted by name order would need a value in this run, and every value shown is already
         * used.
         */
        public static final int you_switched_to_help_mode_tap_any_element_of_the_window_to_learn_more_about_its_functionnality = 2131558666;

        static {
            // Sets each of the 103 blank-final string fields, in the same order they are declared.
            // Java needs every blank static final assigned exactly once before this block ends, so
            // deleting a line here, or assigning a field twice, stops the class from compiling.
            // The block runs once, when the class first initializes. It reads no other class, so
            // it cannot start another holder's initialization.
            Batteries = 2131558401;
            Channels_description = 2131558406;
            Disconnected = 2131558411;
            General = 2131558414;
            Helpers = 2131558415;
            No = 2131558419;
            OK = 2131558420;
            Outputs_configuration = 2131558421;
            Peripherals = 2131558424;
            Position_n = 2131558426;
            RX_failsafe_frames = 2131558427;
            RX_frames_lost = 2131558428;
            Receiver_quality = 2131558429;
            Sequencers = 2131558435;
            Servos_matching = 2131558436;
            Status = 2131558439;
            Telemetry = 2131558440;
            Tools = 2131558441;
            Yes = 2131558443;
            // The value, 2131558475, fits between abc_toolbar_collapse_description at 2131558474
            // and action_manage_devices at 2131558476, so the static assignments keep the
            // one-per-field count unbroken.
            accept_calibration = 2131558475;
            autoTestFail = 2131558486;
            autoTestOK = 2131558487;
            auto_diagnostic_alert = 2131558488;
            backup_failed = 2131558489;
            backup_succeeded = 2131558491;
            battery_alert = 2131558497;
            battery_consumption = 2131558498;
            battery_disconnected_while_flying = 2131558499;
            binding_ongoing = 2131558503;
            ble_not_supported = 2131558504;
            cancel = 2131558507;
            channel_i = 2131558509;
            choose_bind_mode = 2131558512;
            closed = 2131558514;
            command_failed = 2131558516;
            confirm_shutdown = 2131558517;
            connected = 2131558518;
            // critial_alert receives 2131558519, between connected at 2131558518 and current at
            // 2131558520; the assignments here run in the same name order as the declarations.
            critial_alert = 2131558519;
            current = 2131558520;
            delete_all_log_files = 2131558521;
            delete_mode_off = 2131558522;
            delete_mode_on = 2131558523;
            device_has_reboot = 2131558525;
            // The lowercase disconnected receives 2131558526, while the capitalised Disconnected
            // above receives 2131558411; the two assignments must not be swapped.
            disconnected = 2131558526;
            disconnectedDevice = 2131558527;
            discovering_services = 2131558528;
            error_bluetooth_not_supported = 2131558534;
            firmware_version = 2131558536;
            flight_duration = 2131558537;
            flight_summary = 2131558538;
            getservice_failed = 2131558541;
            initialization_failed_retry = 2131558559;
            initialized = 2131558560;
            initializing = 2131558561;
            internal_temperature_value = 2131558564;
            invalid_positive_byte_value = 2131558565;
            kinematic_n = 2131558567;
            learn_failed = 2131558569;
            learn_succeeded = 2131558570;
            learning_fail_safe = 2131558571;
            loading_data_from = 2131558572;
            low_capacity_reached = 2131558574;
            low_voltage_reached = 2131558575;
            max_temperature = 2131558578;
            maximum_temperature_reached = 2131558579;
            new_battery_inserted = 2131558582;
            no_backup_settings_present = 2131558583;
            no_calibration_detected = 2131558584;
            open = 2131558586;
            // please_wait receives 2131558594, one above the constant path_password_strike_through
            // at 2131558593, continuing the count across the mix of constants and blank finals.
            please_wait = 2131558594;
            preaffect_servo_name = 2131558595;
            prepare_initialize = 2131558596;
            quartz_failure_detected = 2131558598;
            ready = 2131558599;
            receiver_alert = 2131558600;
            receiver_disconnected_while_flying = 2131558601;
            remaining = 2131558604;
            reset_capacity = 2131558606;
            restore_failed = 2131558609;
            restore_succeeded = 2131558611;
            restoring_parameters = 2131558612;
            save_failed = 2131558614;
            save_int = 2131558615;
            save_succeeded = 2131558616;
            saving_parameters = 2131558617;
            select_device_to_add = 2131558622;
            set_all_points_to_neutral = 2131558632;
            set_point_to_neutral = 2131558633;
            show_flight_summary = 2131558635;
            shutdown_failed = 2131558636;
            start_device_to_learn_fail_safe = 2131558638;
            start_failed = 2131558639;
            start_on_single_battery = 2131558640;
            switched_to_backup_oscillator = 2131558642;
            system_fail_safe_duration = 2131558643;
            system_hold_duration = 2131558644;
            temperature_alert = 2131558645;
            unaffected = 2131558655;
            unknown_device = 2131558656;
            unlock_failed = 2131558657;
            voltage = 2131558659;
            voltage_regulator_failure = 2131558660;
            // The last static assignment in this holder. you_have_inserted_a_new_battery gets
            // 2131558665, one below the constant that closes the list.
            you_have_inserted_a_new_battery = 2131558665;
        }
    }

    /**
     * Holds 112 layout identifiers, 2131427328 through 2131427439, in one unbroken run in name
     * order. Forty-four of them are blank finals set in the static block, so only the others are
     * compile-time constants. Several names also appear in Strings or Drawables with other values.
     */
    public static final class Layouts {
        /**
         * The lowest layout identifier. Each later field is this value plus its position, so
         * abc_select_dialog_material, twenty-six places down, holds 2131427354.
         */
        public static final int abc_action_bar_title_item = 2131427328;
        public static final int abc_action_bar_up_container = 2131427329;
        public static final int abc_action_bar_view_list_nav_layout = 2131427330;
        public static final int abc_action_menu_item_layout = 2131427331;
        public static final int abc_action_menu_layout = 2131427332;
        public static final int abc_action_mode_bar = 2131427333;
        public static final int abc_action_mode_close_item_material = 2131427334;
        public static final int abc_activity_chooser_view = 2131427335;
        public static final int abc_activity_chooser_view_list_item = 2131427336;
        public static final int abc_alert_dialog_button_bar_material = 2131427337;
        public static final int abc_alert_dialog_material = 2131427338;
        public static final int abc_alert_dialog_title_material = 2131427339;
        public static final int abc_dialog_title_material = 2131427340;
        public static final int abc_expanded_menu_layout = 2131427341;
        public static final int abc_list_menu_item_checkbox = 2131427342;
        public static final int abc_list_menu_item_icon = 2131427343;
        public static final int abc_list_menu_item_layout = 2131427344;
        public static final int abc_list_menu_item_radio = 2131427345;
        public static final int abc_popup_menu_header_item_layout = 2131427346;
        public static final int abc_popup_menu_item_layout = 2131427347;
        public static final int abc_screen_content_include = 2131427348;
        public static final int abc_screen_simple = 2131427349;
        public static final int abc_screen_simple_overlay_action_mode = 2131427350;
        public static final int abc_screen_toolbar = 2131427351;
        public static final int abc_search_dropdown_item_icons_2line = 2131427352;
        public static final int abc_search_view = 2131427353;
        public static final int abc_select_dialog_material = 2131427354;
        /**
         * activity_diamond_box, activity_manage_devices, activity_start_stop and ble_device are
         * four blank finals set to 2131427355 through 2131427358, the first values after the abc_
         * run ends at 2131427354.
         */
        public static final int activity_diamond_box;
        public static final int activity_manage_devices;
        public static final int activity_start_stop;
        public static final int ble_device;
        /**
         * Starts fourteen design_ constants, 2131427359 through 2131427372, each one above the
         * last.
         */
        public static final int design_bottom_navigation_item = 2131427359;
        public static final int design_bottom_sheet_dialog = 2131427360;
        public static final int design_layout_snackbar = 2131427361;
        public static final int design_layout_snackbar_include = 2131427362;
        public static final int design_layout_tab_icon = 2131427363;
        public static final int design_layout_tab_text = 2131427364;
        public static final int design_menu_item_action_area = 2131427365;
        public static final int design_navigation_item = 2131427366;
        public static final int design_navigation_item_header = 2131427367;
        public static final int design_navigation_item_separator = 2131427368;
        public static final int design_navigation_item_subheader = 2131427369;
        public static final int design_navigation_menu = 2131427370;
        public static final int design_navigation_menu_item = 2131427371;
        public static final int design_text_input_password_icon = 2131427372;
        /**
         * dialog_input_description through dialog_show_help are four blank finals set to
         * 2131427373 through 2131427376.
         */
        public static final int dialog_input_description;
        public static final int dialog_output_description;
        public static final int dialog_preview_app;
        public static final int dialog_show_help;
        /**
         * fragment_battery_status is a blank final at 2131427377, and fragment_confirmation after
         * it is a constant at 2131427378. Fields of both kinds alternate through the fragment_
         * names.
         */
        public static final int fragment_battery_status;
        public static final int fragment_confirmation = 2131427378;
        public static final int fragment_dialog_summary;
        /**
         * The fragment_diamond_box_ run spans 2131427380 through 2131427393. Its members alternate
         * between constants such as fragment_diamond_box_debug at 2131427382 and blank finals such
         * as fragment_diamond_box_general at 2131427383.
         */
        public static final int fragment_diamond_box_batteries;
        public static final int fragment_diamond_box_channel_description;
        public static final int fragment_diamond_box_debug = 2131427382;
        public static final int fragment_diamond_box_general;
        public static final int fragment_diamond_box_helper;
        public static final int fragment_diamond_box_outputs_configuration;
        public static final int fragment_diamond_box_peripherals;
        public static final int fragment_diamond_box_receiver_quality = 2131427387;
        public static final int fragment_diamond_box_sequencers;
        /**
         * A constant at 2131427389, placed by name between the blank finals
         * fragment_diamond_box_sequencers at 2131427388 and fragment_diamond_box_servo_matching at
         * 2131427390.
         */
        public static final int fragment_diamond_box_service = 2131427389;
        public static final int fragment_diamond_box_servo_matching;
        public static final int fragment_diamond_box_status = 2131427391;
        public static final int fragment_diamond_box_telemetry;
        public static final int fragment_diamond_box_tools;
        public static final int fragment_graphs;
        /**
         * A constant at 2131427395, the last fragment_ name before the help_ run.
         */
        public static final int fragment_reverse_telemetry = 2131427395;
        /**
         * Starts sixteen help_ blank finals, 2131427396 through 2131427411.
         * Strings.help_all_neutral is 2131558542 and Drawables.help_all_neutral is 2131230847, so
         * a bare help_all_neutral is ambiguous in any class that imports more than one holder's
         * members.
         */
        public static final int help_all_neutral;
        public static final int help_copy;
        public static final int help_deactivate;
        public static final int help_dual_kinematic;
        public static final int help_dual_kinematic_channel;
        public static final int help_input_calibration;
        public static final int help_interpolate;
        public static final int help_move_down;
        public static final int help_move_up;
        public static final int help_neutral;
        public static final int help_next_point;
        /**
         * help_override and help_servo_matching_graph appear here and in Drawables but not among
         * the help_ strings; here they are set to 2131427407 and 2131427410.
         */
        public static final int help_override;
        public static final int help_paste;
        public static final int help_previous_point;
        public static final int help_servo_matching_graph;
        public static final int help_servo_matching_input_selection;
        /**
         * Blank final, set to 2131427412, just before the notification_ constants begin at
         * 2131427413.
         */
        public static final int menu_diamond_box;
        /**
         * Starts sixteen notification_ constants, 2131427413 through 2131427428, ordered by the
         * characters after the prefix.
         */
        public static final int notification_action = 2131427413;
        public static final int notification_action_tombstone = 2131427414;
        public static final int notification_connected = 2131427415;
        public static final int notification_media_action = 2131427416;
        public static final int notification_media_cancel_action = 2131427417;
        public static final int notification_template_big_media = 2131427418;
        public static final int notification_template_big_media_custom = 2131427419;
        public static final int notification_template_big_media_narrow = 2131427420;
        public static final int notification_template_big_media_narrow_custom = 2131427421;
        public static final int notification_template_custom_big = 2131427422;
        public static final int notification_template_icon_group = 2131427423;
        public static final int notification_template_lines_media = 2131427424;
        public static final int notification_template_media = 2131427425;
        public static final int notification_template_media_custom = 2131427426;
        public static final int notification_template_part_chronometer = 2131427427;
        public static final int notification_template_part_time = 2131427428;
        /**
         * password_dialog is a blank final at 2131427429, sitting between the last notification_
         * constant at 2131427428 and the select_dialog_ constants at 2131427430 through
         * 2131427432.
         */
        public static final int password_dialog;
        public static final int select_dialog_item_material = 2131427430;
        public static final int select_dialog_multichoice_material = 2131427431;
        public static final int select_dialog_singlechoice_material = 2131427432;
        /**
         * sequencer_tag and settings_options are blank finals set to 2131427433 and 2131427434.
         */
        public static final int sequencer_tag;
        public static final int settings_options;
        /**
         * A constant, 2131427435. Ids.slidingmenumain has the same name but holds 2131296518, so
         * one cannot be passed where the other is expected.
         */
        public static final int slidingmenumain = 2131427435;
        public static final int support_simple_spinner_dropdown_item = 2131427436;
        /**
         * waiting, widget_diamond_box_input_conf and widget_diamond_box_output_conf are blank
         * finals set to 2131427437 through 2131427439, the top of the layout range.
         */
        public static final int waiting;
        public static final int widget_diamond_box_input_conf;
        /**
         * The last and highest layout identifier, 2131427439, 111 above the first.
         */
        public static final int widget_diamond_box_output_conf;

        static {
            // Sets the forty-four blank-final layout fields, in declaration order. Each must be
            // set exactly once here for the class to compile. Until a caller first reads one of
            // these fields, the block does not run; reading a constant field of this holder does
            // not run it either.
            activity_diamond_box = 2131427355;
            activity_manage_devices = 2131427356;
            activity_start_stop = 2131427357;
            ble_device = 2131427358;
            dialog_input_description = 2131427373;
            dialog_output_description = 2131427374;
            dialog_preview_app = 2131427375;
            dialog_show_help = 2131427376;
            fragment_battery_status = 2131427377;
            fragment_dialog_summary = 2131427379;
            fragment_diamond_box_batteries = 2131427380;
            fragment_diamond_box_channel_description = 2131427381;
            fragment_diamond_box_general = 2131427383;
            fragment_diamond_box_helper = 2131427384;
            fragment_diamond_box_outputs_configuration = 2131427385;
            fragment_diamond_box_peripherals = 2131427386;
            fragment_diamond_box_sequencers = 2131427388;
            fragment_diamond_box_servo_matching = 2131427390;
            fragment_diamond_box_telemetry = 2131427392;
            fragment_diamond_box_tools = 2131427393;
            fragment_graphs = 2131427394;
            // help_all_neutral receives 2131427396, the layout value for this name. The string and
            // drawable of the same name are set elsewhere, and all three differ.
            help_all_neutral = 2131427396;
            help_copy = 2131427397;
            help_deactivate = 2131427398;
            help_dual_kinematic = 2131427399;
            help_dual_kinematic_channel = 2131427400;
            help_input_calibration = 2131427401;
            help_interpolate = 2131427402;
            help_move_down = 2131427403;
            help_move_up = 2131427404;
            help_neutral = 2131427405;
            help_next_point = 2131427406;
            help_override = 2131427407;
            help_paste = 2131427408;
            help_previous_point = 2131427409;
            help_servo_matching_graph = 2131427410;
            help_servo_matching_input_selection = 2131427411;
            // menu_diamond_box receives 2131427412; the next assignment, password_dialog, jumps to
            // 2131427429 because the sixteen notification_ constants fill the values between.
            menu_diamond_box = 2131427412;
            password_dialog = 2131427429;
            sequencer_tag = 2131427433;
            settings_options = 2131427434;
            waiting = 2131427437;
            widget_diamond_box_input_conf = 2131427438;
            // The last layout assignment: widget_diamond_box_output_conf gets 2131427439, equal to
            // the holder's first value plus 111.
            widget_diamond_box_output_conf = 2131427439;
        }
    }

    /**
     * Holds 389 view identifiers, 2131296256 through 2131296644, one per field, in name order.
     * Ninety-nine are blank finals set in the static block, including both the first two fields.
     * Several names differ from one another only in letter case or a trailing digit, and each such
     * name holds its own value.
     */
    public static final class Ids {
        /**
         * GraphsLayout and MainLayout are blank finals set to 2131296256 and 2131296257, the two
         * lowest view ids; the first constant in this holder is RelativeLayout1 at 2131296258.
         */
        public static final int GraphsLayout;
        public static final int MainLayout;
        public static final int RelativeLayout1 = 2131296258;
        public static final int action0 = 2131296259;
        public static final int action_bar = 2131296260;
        public static final int action_bar_activity_content = 2131296261;
        public static final int action_bar_container = 2131296262;
        public static final int action_bar_root = 2131296263;
        public static final int action_bar_spinner = 2131296264;
        public static final int action_bar_subtitle = 2131296265;
        public static final int action_bar_title = 2131296266;
        public static final int action_container = 2131296267;
        public static final int action_context_bar = 2131296268;
        public static final int action_divider = 2131296269;
        public static final int action_image = 2131296270;
        public static final int action_menu_divider = 2131296271;
        public static final int action_menu_presenter = 2131296272;
        public static final int action_mode_bar = 2131296273;
        public static final int action_mode_bar_stub = 2131296274;
        public static final int action_mode_close_button = 2131296275;
        public static final int action_text = 2131296276;
        public static final int actions = 2131296277;
        public static final int activity_chooser_view_content = 2131296278;
        public static final int add = 2131296279;
        public static final int alertTitle = 2131296280;
        public static final int all = 2131296281;
        public static final int always = 2131296282;
        public static final int auto = 2131296283;
        /**
         * battery1 and battery2 are blank finals at 2131296284 and 2131296285, separate from
         * rbBattery1 and from the Strings battery_ fields.
         */
        public static final int battery1;
        public static final int battery2;
        public static final int beginning = 2131296286;
        public static final int bottom = 2131296287;
        public static final int boxesLayout = 2131296288;
        public static final int btnAbout = 2131296289;
        /**
         * The btn names run from 2131296289 to 2131296334 and mix constants with blank finals. For
         * example, btnAbout at 2131296289 can be a case label, but btnActivate at 2131296290
         * cannot.
         */
        public static final int btnActivate;
        public static final int btnAllToNeutral;
        public static final int btnAttitude = 2131296292;
        public static final int btnBackup;
        public static final int btnBindSpektrum;
        public static final int btnCalibrate;
        public static final int btnCalibrateDAC = 2131296296;
        public static final int btnCancel;
        public static final int btnCancelProgress;
        public static final int btnCopy;
        /**
         * btnDebug1 through btnDebug7 are seven consecutive constants, 2131296300 through
         * 2131296306. Their single-digit suffixes sort the same way as their numeric values.
         */
        public static final int btnDebug1 = 2131296300;
        public static final int btnDebug2 = 2131296301;
        public static final int btnDebug3 = 2131296302;
        public static final int btnDebug4 = 2131296303;
        public static final int btnDebug5 = 2131296304;
        public static final int btnDebug6 = 2131296305;
        public static final int btnDebug7 = 2131296306;
        public static final int btnDelete;
        public static final int btnDisableCurrentCalibration = 2131296308;
        public static final int btnHelp;
        public static final int btnInterpole;
        public static final int btnLearnFailSafe;
        public static final int btnManageDevices = 2131296312;
        public static final int btnMoveDown;
        public static final int btnMoveUp;
        public static final int btnNeutral;
        public static final int btnNext;
        /**
         * btnOK and btnOk are two different fields. btnOK is a blank final set to 2131296317, and
         * btnOk is a constant at 2131296318. Uppercase K sorts first, so it has the lower value.
         */
        public static final int btnOK;
        public static final int btnOk = 2131296318;
        public static final int btnParameters;
        public static final int btnPaste;
        public static final int btnPrevious;
        public static final int btnResetRemainingBatt1;
        public static final int btnResetRemainingBatt2;
        public static final int btnRestore;
        public static final int btnSave;
        public static final int btnScan = 2131296326;
        public static final int btnSend = 2131296327;
        public static final int btnSetBatteriesConstants;
        public static final int btnSetBleLevel = 2131296329;
        public static final int btnSetCurrentCalibration = 2131296330;
        public static final int btnSettings;
        public static final int btnStart;
        public static final int btnStop;
        public static final int btnStopApp;
        /**
         * button4, buttonMoins, buttonPanel and buttonPlus hold 2131296335 through 2131296338;
         * buttonMoins sorts before buttonPanel because M comes before P.
         */
        public static final int button4 = 2131296335;
        public static final int buttonMoins = 2131296336;
        public static final int buttonPanel = 2131296337;
        public static final int buttonPlus = 2131296338;
        public static final int cancel_action = 2131296339;
        /**
         * The cb names run from 2131296340 to 2131296347. Only cbSend at 2131296345 is a constant;
         * the other seven are set in the static block.
         */
        public static final int cbActivateLogging;
        public static final int cbDontShowAgain;
        public static final int cbDualKinematic;
        public static final int cbFailSafe;
        public static final int cbOverride;
        public static final int cbSend = 2131296345;
        public static final int cbSequenced;
        public static final int cbSimulate;
        public static final int center = 2131296348;
        public static final int center_horizontal = 2131296349;
        public static final int center_vertical = 2131296350;
        /**
         * checkBox, checkBox2 and checkbox are three distinct constants, 2131296351, 2131296352
         * and 2131296353. The capitalised form sorts first, and checkBox2 extends it by one digit.
         */
        public static final int checkBox = 2131296351;
        public static final int checkBox2 = 2131296352;
        public static final int checkbox = 2131296353;
        public static final int chronometer = 2131296354;
        public static final int clip_horizontal = 2131296355;
        public static final int clip_vertical = 2131296356;
        public static final int collapseActionView = 2131296357;
        public static final int container = 2131296358;
        public static final int contentPanel = 2131296359;
        public static final int coordinator = 2131296360;
        public static final int custom = 2131296361;
        public static final int customPanel = 2131296362;
        public static final int decor_content_parent = 2131296363;
        public static final int default_activity_button = 2131296364;
        public static final int design_bottom_sheet = 2131296365;
        public static final int design_menu_item_action_area = 2131296366;
        public static final int design_menu_item_action_area_stub = 2131296367;
        public static final int design_menu_item_text = 2131296368;
        public static final int design_navigation_view = 2131296369;
        public static final int disableHome = 2131296370;
        public static final int displayLayout = 2131296371;
        /**
         * edBleLevel and edCalibration0 through edCalibration7 are constants, 2131296372 through
         * 2131296380. edCalibrationId follows at 2131296381, after the digits, because a letter
         * sorts after any digit.
         */
        public static final int edBleLevel = 2131296372;
        public static final int edCalibration0 = 2131296373;
        public static final int edCalibration1 = 2131296374;
        public static final int edCalibration2 = 2131296375;
        public static final int edCalibration3 = 2131296376;
        public static final int edCalibration4 = 2131296377;
        public static final int edCalibration5 = 2131296378;
        public static final int edCalibration6 = 2131296379;
        public static final int edCalibration7 = 2131296380;
        public static final int edCalibrationId = 2131296381;
        /**
         * edCapacityBatt1 through edVoltageAlert are eight blank finals, 2131296382 through
         * 2131296389. edCapacityBatt1 comes after edCalibrationId because p sorts after l.
         */
        public static final int edCapacityBatt1;
        public static final int edChannelName;
        public static final int edModelName;
        public static final int edPassword;
        public static final int edRemainingCapacityAlertBatt;
        public static final int edServoName;
        public static final int edTemperature;
        public static final int edVoltageAlert;
        public static final int editText = 2131296390;
        public static final int editText2 = 2131296391;
        public static final int edit_query = 2131296392;
        public static final int end = 2131296393;
        public static final int end_padder = 2131296394;
        public static final int enterAlways = 2131296395;
        public static final int enterAlwaysCollapsed = 2131296396;
        public static final int exitUntilCollapsed = 2131296397;
        public static final int expand_activities_button = 2131296398;
        public static final int expanded_menu = 2131296399;
        public static final int fill = 2131296400;
        public static final int fill_horizontal = 2131296401;
        public static final int fill_vertical = 2131296402;
        public static final int fixed = 2131296403;
        /**
         * fragmentBattery1 and fragmentBattery2 are blank finals at 2131296404 and 2131296405,
         * separate from the fragment_ layout names in Layouts.
         */
        public static final int fragmentBattery1;
        public static final int fragmentBattery2;
        public static final int fullscreen = 2131296406;
        public static final int graphLayout;
        public static final int home = 2131296408;
        public static final int homeAsUp = 2131296409;
        public static final int horizontalScrollView = 2131296410;
        public static final int icon = 2131296411;
        public static final int icon_group = 2131296412;
        public static final int ifRoom = 2131296413;
        public static final int image = 2131296414;
        public static final int imageView = 2131296415;
        public static final int imageView3 = 2131296416;
        public static final int imageView4 = 2131296417;
        /**
         * imgReceiver1Status through imgReceiver4Status are four blank finals set to 2131296418
         * through 2131296421, in digit order.
         */
        public static final int imgReceiver1Status;
        public static final int imgReceiver2Status;
        public static final int imgReceiver3Status;
        public static final int imgReceiver4Status;
        public static final int info = 2131296422;
        public static final int item_touch_helper_previous_elevation = 2131296423;
        public static final int largeLabel = 2131296424;
        public static final int lblActiveDevices = 2131296425;
        public static final int lblCaption = 2131296426;
        public static final int lblLostPassword = 2131296427;
        public static final int lblWating = 2131296428;
        public static final int left = 2131296429;
        public static final int line1 = 2131296430;
        public static final int line3 = 2131296431;
        public static final int linearLayout = 2131296432;
        public static final int linearLayout2 = 2131296433;
        public static final int linearLayout3 = 2131296434;
        public static final int listMode = 2131296435;
        /**
         * listView is a blank final at 2131296436, while list_item after it is a constant at
         * 2131296437; V sorts before the underscore by character code.
         */
        public static final int listView;
        public static final int list_item = 2131296437;
        public static final int lvDevices;
        public static final int lvInputs;
        public static final int lvOutputs;
        /**
         * The lyt names span 2131296441 through 2131296449 and alternate between kinds:
         * lytAffectDispatcher, lytBottom, lytServos and lytStatus are constants, and the rest are
         * set in the static block.
         */
        public static final int lyt2;
        public static final int lytAffectDispatcher = 2131296442;
        public static final int lytBottom = 2131296443;
        public static final int lytLabels;
        public static final int lytPassword;
        public static final int lytPasswordButtons;
        public static final int lytServos = 2131296447;
        public static final int lytStatus = 2131296448;
        public static final int lytWaiting;
        public static final int margin = 2131296450;
        public static final int masked = 2131296451;
        public static final int media_actions = 2131296452;
        public static final int middle = 2131296453;
        public static final int mini = 2131296454;
        public static final int multiply = 2131296455;
        public static final int navigation_header_container = 2131296456;
        public static final int never = 2131296457;
        /**
         * A constant, 2131296458. Strings.none holds 2131558585, so the holder name picks the
         * meaning.
         */
        public static final int none = 2131296458;
        public static final int normal = 2131296459;
        public static final int notification_background = 2131296460;
        public static final int notification_main_column = 2131296461;
        public static final int notification_main_column_container = 2131296462;
        public static final int options = 2131296463;
        public static final int parallax = 2131296464;
        public static final int parentPanel = 2131296465;
        public static final int pbPosition;
        public static final int pin = 2131296467;
        public static final int progressBar = 2131296468;
        public static final int progressBar2 = 2131296469;
        public static final int progress_circular = 2131296470;
        public static final int progress_horizontal = 2131296471;
        public static final int radio = 2131296472;
        public static final int radioButton = 2131296473;
        public static final int radioButton20 = 2131296474;
        public static final int radioButton21 = 2131296475;
        public static final int radioGroup = 2131296476;
        public static final int radioGroup2 = 2131296477;
        /**
         * rb6v through rbLowest are seven blank finals, 2131296478 through 2131296484. rb6v and
         * rb74v come first because digits sort before letters.
         */
        public static final int rb6v;
        public static final int rb74v;
        public static final int rbAsk;
        public static final int rbAutoResetCapacity;
        public static final int rbBattery1;
        public static final int rbDoNothing;
        public static final int rbLowest;
        public static final int relativeLayout = 2131296485;
        public static final int relativeLayout2 = 2131296486;
        public static final int rgServos;
        public static final int right = 2131296488;
        public static final int right_icon = 2131296489;
        public static final int right_side = 2131296490;
        /**
         * root and ruler are blank finals set to 2131296491 and 2131296492.
         */
        public static final int root;
        public static final int ruler;
        public static final int screen = 2131296493;
        public static final int scroll = 2131296494;
        public static final int scrollIndicatorDown = 2131296495;
        public static final int scrollIndicatorUp = 2131296496;
        /**
         * scrollView through scrollView4 hold 2131296497 through 2131296500. The bare name comes
         * first, and scrollable follows at 2131296501 because a sorts after V.
         */
        public static final int scrollView = 2131296497;
        public static final int scrollView2 = 2131296498;
        public static final int scrollView3 = 2131296499;
        public static final int scrollView4 = 2131296500;
        public static final int scrollable = 2131296501;
        public static final int search_badge = 2131296502;
        public static final int search_bar = 2131296503;
        public static final int search_button = 2131296504;
        public static final int search_close_btn = 2131296505;
        public static final int search_edit_frame = 2131296506;
        public static final int search_go_btn = 2131296507;
        public static final int search_mag_icon = 2131296508;
        public static final int search_plate = 2131296509;
        public static final int search_src_text = 2131296510;
        public static final int search_voice_btn = 2131296511;
        public static final int select_dialog_listview = 2131296512;
        public static final int selected_view = 2131296513;
        public static final int shortcut = 2131296514;
        public static final int showCustom = 2131296515;
        public static final int showHome = 2131296516;
        public static final int showTitle = 2131296517;
        /**
         * A constant, 2131296518, separate from Layouts.slidingmenumain at 2131427435.
         */
        public static final int slidingmenumain = 2131296518;
        public static final int smallLabel = 2131296519;
        public static final int snackbar_action = 2131296520;
        public static final int snackbar_text = 2131296521;
        public static final int snap = 2131296522;
        public static final int spacer = 2131296523;
        public static final int split_action_bar = 2131296524;
        /**
         * spnDualKinematicChannelId, spnFrameRate, spnInputChannel and spnProtocol are blank
         * finals set to 2131296525 through 2131296528.
         */
        public static final int spnDualKinematicChannelId;
        public static final int spnFrameRate;
        public static final int spnInputChannel;
        public static final int spnProtocol;
        public static final int src_atop = 2131296529;
        public static final int src_in = 2131296530;
        public static final int src_over = 2131296531;
        public static final int start = 2131296532;
        public static final int status_bar_latest_event_content = 2131296533;
        public static final int submenuarrow = 2131296534;
        public static final int submit_area = 2131296535;
        public static final int tabMode = 2131296536;
        public static final int text = 2131296537;
        public static final int text2 = 2131296538;
        public static final int textSpacerNoButtons = 2131296539;
        public static final int textSpacerNoTitle = 2131296540;
        /**
         * The textView fields follow character order, not numeric order. textView0 is 2131296542,
         * textView10 through textView19 are 2131296543 through 2131296552, and only then does
         * textView2 come, at 2131296553. A new textView field would need its value chosen by that
         * order.
         */
        public static final int textView = 2131296541;
        public static final int textView0 = 2131296542;
        public static final int textView10 = 2131296543;
        public static final int textView11 = 2131296544;
        public static final int textView12 = 2131296545;
        public static final int textView13 = 2131296546;
        public static final int textView14 = 2131296547;
        public static final int textView15 = 2131296548;
        public static final int textView16 = 2131296549;
        public static final int textView17 = 2131296550;
        public static final int textView18 = 2131296551;
        public static final int textView19 = 2131296552;
        public static final int textView2 = 2131296553;
        public static final int textView20 = 2131296554;
        public static final int textView21 = 2131296555;
        public static final int textView22 = 2131296556;
        public static final int textView23 = 2131296557;
        public static final int textView24 = 2131296558;
        public static final int textView25 = 2131296559;
        public static final int textView26 = 2131296560;
        public static final int textView27 = 2131296561;
        public static final int textView28 = 2131296562;
        public static final int textView29 = 2131296563;
        /**
         * textView3 holds 2131296564, after textView29 at 2131296563, for the same reason
         * textView2 comes after textView19.
         */
        public static final int textView3 = 2131296564;
        public static final int textView30 = 2131296565;
        public static final int textView31 = 2131296566;
        public static final int textView32 = 2131296567;
        public static final int textView33 = 2131296568;
        public static final int textView34 = 2131296569;
        public static final int textView35 = 2131296570;
        public static final int textView36 = 2131296571;
        public static final int textView37 = 2131296572;
        public static final int textView38 = 2131296573;
        public static final int textView39 = 2131296574;
        public static final int textView4 = 2131296575;
        public static final int textView40 = 2131296576;
        public static final int textView41 = 2131296577;
        public static final int textView42 = 2131296578;
        public static final int textView43 = 2131296579;
        public static final int textView44 = 2131296580;
        public static final int textView45 = 2131296581;
        public static final int textView46 = 2131296582;
        public static final int textView47 = 2131296583;
        public static final int textView48 = 2131296584;
        public static final int textView49 = 2131296585;
        public static final int textView5 = 2131296586;
        public static final int textView50 = 2131296587;
        public static final int textView51 = 2131296588;
        public static final int textView52 = 2131296589;
        public static final int textView53 = 2131296590;
        public static final int textView6 = 2131296591;
        public static final int textView7 = 2131296592;
        public static final int textView8 = 2131296593;
        /**
         * textView9 is the last of the textView run at 2131296594, after textView8 at 2131296593;
         * there is no textView1 in this holder.
         */
        public static final int textView9 = 2131296594;
        public static final int text_input_password_toggle = 2131296595;
        public static final int textinput_counter = 2131296596;
        public static final int textinput_error = 2131296597;
        public static final int time = 2131296598;
        public static final int title = 2131296599;
        public static final int titleDividerNoCustom = 2131296600;
        public static final int title_template = 2131296601;
        public static final int top = 2131296602;
        public static final int topPanel = 2131296603;
        public static final int touch_outside = 2131296604;
        public static final int transition_current_scene = 2131296605;
        public static final int transition_scene_layoutid_cache = 2131296606;
        /**
         * tvAutoTest is a blank final at 2131296607. The six tvBatt constants that follow hold
         * 2131296608 through 2131296613.
         */
        public static final int tvAutoTest;
        public static final int tvBatt1Current = 2131296608;
        public static final int tvBatt1Remaining = 2131296609;
        public static final int tvBatt1Voltage = 2131296610;
        public static final int tvBatt2Current = 2131296611;
        public static final int tvBatt2Remaining = 2131296612;
        public static final int tvBatt2Voltage = 2131296613;
        public static final int tvTemperature;
        public static final int tvVersion;
        /**
         * The txt names span 2131296616 through 2131296633 and mix both kinds. txtPosition,
         * txtProtocol and txtRemaining are constants, and txtRemaining1 and txtRemaining2 are
         * blank finals next to the constant txtRemaining.
         */
        public static final int txtAddress;
        public static final int txtChannelId;
        public static final int txtCurrent1;
        public static final int txtCurrent2;
        public static final int txtLabel;
        public static final int txtModelName;
        public static final int txtName;
        public static final int txtOutputId;
        public static final int txtPosition = 2131296624;
        public static final int txtProtocol = 2131296625;
        public static final int txtRemaining = 2131296626;
        public static final int txtRemaining1;
        public static final int txtRemaining2;
        public static final int txtSummary;
        public static final int txtVersion;
        public static final int txtVoltage;
        public static final int txtVoltage1;
        public static final int txtVoltage2;
        public static final int up = 2131296634;
        public static final int useLogo = 2131296635;
        public static final int vLayout = 2131296636;
        /**
         * vLine is a blank final at 2131296637, between the constant vLayout at 2131296636 and
         * view5 at 2131296638.
         */
        public static final int vLine;
        public static final int view5 = 2131296638;
        public static final int view6 = 2131296639;
        public static final int view_offset_helper = 2131296640;
        public static final int visible = 2131296641;
        /**
         * wdgtBattery is the last blank final in this holder, at 2131296642.
         */
        public static final int wdgtBattery;
        public static final int withText = 2131296643;
        /**
         * The last and highest view identifier, 2131296644, 388 above GraphsLayout.
         */
        public static final int wrap_content = 2131296644;

        static {
            // Sets the ninety-nine blank-final view ids in declaration order, starting with the
            // holder's two lowest values. A missing or repeated assignment here is a compile
            // error, since each blank static final must be set exactly once.
            GraphsLayout = 2131296256;
            MainLayout = 2131296257;
            battery1 = 2131296284;
            battery2 = 2131296285;
            btnActivate = 2131296290;
            btnAllToNeutral = 2131296291;
            btnBackup = 2131296293;
            btnBindSpektrum = 2131296294;
            btnCalibrate = 2131296295;
            btnCancel = 2131296297;
            btnCancelProgress = 2131296298;
            btnCopy = 2131296299;
            btnDelete = 2131296307;
            btnHelp = 2131296309;
            btnInterpole = 2131296310;
            btnLearnFailSafe = 2131296311;
            btnMoveDown = 2131296313;
            btnMoveUp = 2131296314;
            btnNeutral = 2131296315;
            btnNext = 2131296316;
            // btnOK receives 2131296317 here. The constant btnOk, which differs only in case,
            // keeps 2131296318 from its initializer.
            btnOK = 2131296317;
            btnParameters = 2131296319;
            btnPaste = 2131296320;
            btnPrevious = 2131296321;
            btnResetRemainingBatt1 = 2131296322;
            btnResetRemainingBatt2 = 2131296323;
            btnRestore = 2131296324;
            btnSave = 2131296325;
            btnSetBatteriesConstants = 2131296328;
            btnSettings = 2131296331;
            btnStart = 2131296332;
            btnStop = 2131296333;
            btnStopApp = 2131296334;
            cbActivateLogging = 2131296340;
            cbDontShowAgain = 2131296341;
            cbDualKinematic = 2131296342;
            cbFailSafe = 2131296343;
            cbOverride = 2131296344;
            cbSequenced = 2131296346;
            cbSimulate = 2131296347;
            edCapacityBatt1 = 2131296382;
            edChannelName = 2131296383;
            edModelName = 2131296384;
            edPassword = 2131296385;
            edRemainingCapacityAlertBatt = 2131296386;
            edServoName = 2131296387;
            edTemperature = 2131296388;
            edVoltageAlert = 2131296389;
            fragmentBattery1 = 2131296404;
            fragmentBattery2 = 2131296405;
            graphLayout = 2131296407;
            // The four receiver status image ids receive 2131296418 through 2131296421 in digit
            // order, matching their declarations.
            imgReceiver1Status = 2131296418;
            imgReceiver2Status = 2131296419;
            imgReceiver3Status = 2131296420;
            imgReceiver4Status = 2131296421;
            listView = 2131296436;
            lvDevices = 2131296438;
            lvInputs = 2131296439;
            lvOutputs = 2131296440;
            lyt2 = 2131296441;
            lytLabels = 2131296444;
            lytPassword = 2131296445;
            lytPasswordButtons = 2131296446;
            lytWaiting = 2131296449;
            pbPosition = 2131296466;
            rb6v = 2131296478;
            rb74v = 2131296479;
            rbAsk = 2131296480;
            rbAutoResetCapacity = 2131296481;
            rbBattery1 = 2131296482;
            rbDoNothing = 2131296483;
            rbLowest = 2131296484;
            rgServos = 2131296487;
            root = 2131296491;
            ruler = 2131296492;
            spnDualKinematicChannelId = 2131296525;
            spnFrameRate = 2131296526;
            spnInputChannel = 2131296527;
            spnProtocol = 2131296528;
            tvAutoTest = 2131296607;
            tvTemperature = 2131296614;
            tvVersion = 2131296615;
            txtAddress = 2131296616;
            txtChannelId = 2131296617;
            txtCurrent1 = 2131296618;
            txtCurrent2 = 2131296619;
            txtLabel = 2131296620;
            txtModelName = 2131296621;
            txtName = 2131296622;
            txtOutputId = 2131296623;
            txtRemaining1 = 2131296627;
            txtRemaining2 = 2131296628;
            txtSummary = 2131296629;
            txtVersion = 2131296630;
            txtVoltage = 2131296631;
            txtVoltage1 = 2131296632;
            txtVoltage2 = 2131296633;
            vLine = 2131296637;
            // The last view-id assignment: wdgtBattery gets 2131296642, two below the holder's top
            // value.
            wdgtBattery = 2131296642;
        }
    }

    /**
     * Holds 193 drawable identifiers, 2131230726 through 2131230918, one per field, in name order.
     * Sixteen are blank finals set in the static block, mostly notification_ names. The lowest
     * value here is 2131230726, not a round starting point, so the count for this holder starts
     * from that first field.
     */
    public static final class Drawables {
        /**
         * The first drawable identifier. Every later field is this value plus its position, so
         * abc_vector_test, eighty-two places down, holds 2131230808.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
        public static final int abc_action_bar_item_background_material = 2131230727;
        public static final int abc_btn_borderless_material = 2131230728;
        public static final int abc_btn_check_material = 2131230729;
        /**
         * abc_btn_check_to_on_mtrl_000 and abc_btn_check_to_on_mtrl_015 hold 2131230730 and
         * 2131230731. Their numeric suffixes sort as text, and here that matches their numeric
         * order.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
        public static final int abc_btn_colored_material = 2131230732;
        public static final int abc_btn_default_mtrl_shape = 2131230733;
        public static final int abc_btn_radio_material = 2131230734;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
        public static final int abc_cab_background_internal_bg = 2131230739;
        public static final int abc_cab_background_top_material = 2131230740;
        public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
        public static final int abc_control_background_material = 2131230742;
        public static final int abc_dialog_material_background = 2131230743;
        public static final int abc_edit_text_material = 2131230744;
        public static final int abc_ic_ab_back_material = 2131230745;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
        public static final int abc_ic_clear_material = 2131230747;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
        public static final int abc_ic_go_search_api_material = 2131230749;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
        public static final int abc_ic_menu_overflow_material = 2131230752;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
        public static final int abc_ic_search_api_material = 2131230756;
        /**
         * The six abc_ic_star_ constants, 2131230757 through 2131230762, sort black before half,
         * then by size suffix.
         */
        public static final int abc_ic_star_black_16dp = 2131230757;
        public static final int abc_ic_star_black_36dp = 2131230758;
        public static final int abc_ic_star_black_48dp = 2131230759;
        public static final int abc_ic_star_half_black_16dp = 2131230760;
        public static final int abc_ic_star_half_black_36dp = 2131230761;
        public static final int abc_ic_star_half_black_48dp = 2131230762;
        public static final int abc_ic_voice_search_api_material = 2131230763;
        public static final int abc_item_background_holo_dark = 2131230764;
        public static final int abc_item_background_holo_light = 2131230765;
        public static final int abc_list_divider_mtrl_alpha = 2131230766;
        public static final int abc_list_focused_holo = 2131230767;
        public static final int abc_list_longpressed_holo = 2131230768;
        public static final int abc_list_pressed_holo_dark = 2131230769;
        public static final int abc_list_pressed_holo_light = 2131230770;
        public static final int abc_list_selector_background_transition_holo_dark = 2131230771;
        public static final int abc_list_selector_background_transition_holo_light = 2131230772;
        public static final int abc_list_selector_disabled_holo_dark = 2131230773;
        public static final int abc_list_selector_disabled_holo_light = 2131230774;
        public static final int abc_list_selector_holo_dark = 2131230775;
        public static final int abc_list_selector_holo_light = 2131230776;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;
        public static final int abc_popup_background_mtrl_mult = 2131230778;
        public static final int abc_ratingbar_indicator_material = 2131230779;
        public static final int abc_ratingbar_material = 2131230780;
        public static final int abc_ratingbar_small_material = 2131230781;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
        public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
        public static final int abc_seekbar_thumb_material = 2131230787;
        public static final int abc_seekbar_tick_mark_material = 2131230788;
        public static final int abc_seekbar_track_material = 2131230789;
        public static final int abc_spinner_mtrl_am_alpha = 2131230790;
        public static final int abc_spinner_textfield_background_material = 2131230791;
        public static final int abc_switch_thumb_material = 2131230792;
        public static final int abc_switch_track_mtrl_alpha = 2131230793;
        public static final int abc_tab_indicator_material = 2131230794;
        public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
        public static final int abc_text_cursor_material = 2131230796;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;
        public static final int abc_text_select_handle_left_mtrl_light = 2131230798;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;
        public static final int abc_text_select_handle_right_mtrl_light = 2131230802;
        public static final int abc_textfield_activated_mtrl_alpha = 2131230803;
        public static final int abc_textfield_default_mtrl_alpha = 2131230804;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;
        public static final int abc_textfield_search_material = 2131230807;
        public static final int abc_vector_test = 2131230808;
        public static final int about = 2131230809;
        public static final int allneutral = 2131230810;
        public static final int avd_hide_password = 2131230811;
        public static final int avd_show_password = 2131230812;
        /**
         * bouton1 through bouton4 are four consecutive constants, 2131230813 through 2131230816,
         * followed by boutonmovedown and boutonmoveup.
         */
        public static final int bouton1 = 2131230813;
        public static final int bouton2 = 2131230814;
        public static final int bouton3 = 2131230815;
        public static final int bouton4 = 2131230816;
        public static final int boutonmovedown = 2131230817;
        public static final int boutonmoveup = 2131230818;
        public static final int boutonpointprecedent = 2131230819;
        public static final int boutonpointsuivant = 2131230820;
        public static final int brushedsteel5 = 2131230821;
        public static final int brushedsteel500 = 2131230822;
        /**
         * btn_help, btn_help_down and btn_help_up hold 2131230823 through 2131230825, and the
         * btn_settings trio follows at 2131230826 through 2131230828.
         */
        public static final int btn_help = 2131230823;
        public static final int btn_help_down = 2131230824;
        public static final int btn_help_up = 2131230825;
        public static final int btn_settings = 2131230826;
        public static final int btn_settings_down = 2131230827;
        public static final int btn_settings_up = 2131230828;
        public static final int btn_start_background = 2131230829;
        public static final int btn_stop_background = 2131230830;
        /**
         * cancel here is 2131230831; Strings.cancel is 2131558507, so the holder name picks the
         * image or the text.
         */
        public static final int cancel = 2131230831;
        public static final int checkbox = 2131230832;
        public static final int checkchecked = 2131230833;
        public static final int checkunchecked = 2131230834;
        public static final int copy = 2131230835;
        public static final int deactivate = 2131230836;
        public static final int design_bottom_navigation_item_background = 2131230837;
        public static final int design_fab_background = 2131230838;
        public static final int design_ic_visibility = 2131230839;
        public static final int design_ic_visibility_off = 2131230840;
        public static final int design_password_eye = 2131230841;
        public static final int design_snackbar_background = 2131230842;
        public static final int fuelempty = 2131230843;
        public static final int fuelfull = 2131230844;
        public static final int graph_sequencer = 2131230845;
        public static final int gyrooff = 2131230846;
        /**
         * Starts fourteen help_ drawable constants, 2131230847 through 2131230860. The _p variants
         * each sit one above their base name, for example help_neutral at 2131230854 and
         * help_neutral_p at 2131230855.
         */
        public static final int help_all_neutral = 2131230847;
        public static final int help_all_neutral_p = 2131230848;
        public static final int help_dual_kinematic = 2131230849;
        public static final int help_input_calibration = 2131230850;
        public static final int help_input_calibration_p = 2131230851;
        public static final int help_interpolate = 2131230852;
        public static final int help_interpolate_p = 2131230853;
        public static final int help_neutral = 2131230854;
        public static final int help_neutral_p = 2131230855;
        public static final int help_override = 2131230856;
        public static final int help_servo_matching_graph = 2131230857;
        public static final int help_servo_matching_input_selection = 2131230858;
        public static final int help_servo_matching_kinematic_channel = 2131230859;
        /**
         * help_servo_matching_kinematic_channel_land follows help_servo_matching_kinematic_channel
         * at 2131230860 because the longer name extends the shorter one.
         */
        public static final int help_servo_matching_kinematic_channel_land = 2131230860;
        public static final int helper = 2131230861;
        public static final int ic_action_search = 2131230862;
        /**
         * ic_delete is a blank final set to 2131230863 in the static block, between
         * ic_action_search at 2131230862 and ignitionoff at 2131230864.
         */
        public static final int ic_delete;
        public static final int ignitionoff = 2131230864;
        public static final int ignitionon = 2131230865;
        public static final int ignitionsecurity = 2131230866;
        public static final int input_calibration = 2131230867;
        public static final int interpolate = 2131230868;
        public static final int lostframes = 2131230869;
        public static final int navigation_empty_icon = 2131230870;
        public static final int neutral = 2131230871;
        public static final int notification_action_background = 2131230872;
        /**
         * notification_battery_connected, _disconnected and _low_level are blank finals,
         * 2131230873 through 2131230875, after the constant notification_action_background at
         * 2131230872.
         */
        public static final int notification_battery_connected;
        public static final int notification_battery_disconnected;
        public static final int notification_battery_low_level;
        public static final int notification_bg = 2131230876;
        public static final int notification_bg_low = 2131230877;
        public static final int notification_bg_low_normal = 2131230878;
        public static final int notification_bg_low_pressed = 2131230879;
        public static final int notification_bg_normal = 2131230880;
        public static final int notification_bg_normal_pressed = 2131230881;
        public static final int notification_icon_background = 2131230882;
        /**
         * notification_info through notification_plane_icon_yellow are five blank finals,
         * 2131230883 through 2131230887. notification_plane_large_icon at 2131230888 breaks the
         * run as a constant.
         */
        public static final int notification_info;
        public static final int notification_internal_diagnostic;
        public static final int notification_plane_icon_green;
        public static final int notification_plane_icon_red;
        public static final int notification_plane_icon_yellow;
        public static final int notification_plane_large_icon = 2131230888;
        /**
         * notification_quartz_failure, notification_reset_remainging_capacity and
         * notification_temperature are blank finals, 2131230889 through 2131230891. Names are used
         * exactly as spelled.
         */
        public static final int notification_quartz_failure;
        public static final int notification_reset_remainging_capacity;
        public static final int notification_temperature;
        public static final int notification_template_icon_bg = 2131230892;
        public static final int notification_template_icon_low_bg = 2131230893;
        public static final int notification_tile_bg = 2131230894;
        /**
         * notification_watchdog is a blank final at 2131230895, placed after the template and tile
         * constants at 2131230892 through 2131230894.
         */
        public static final int notification_watchdog;
        public static final int notify_panel_notification_icon_bg = 2131230896;
        public static final int off = 2131230897;
        public static final int ok = 2131230898;
        public static final int on = 2131230899;
        public static final int on_off_disabled = 2131230900;
        public static final int oval = 2131230901;
        public static final int paste = 2131230902;
        /**
         * radio_servo_background is a blank final at 2131230903, while radio_servo_selected and
         * radio_servo_unselected after it are constants at 2131230904 and 2131230905.
         */
        public static final int radio_servo_background;
        public static final int radio_servo_selected = 2131230904;
        public static final int radio_servo_unselected = 2131230905;
        public static final int receiver_status = 2131230906;
        /**
         * save and sbus hold 2131230907 and 2131230908. The string fields of the same names in
         * Strings hold 2131558613 and 2131558618.
         */
        public static final int save = 2131230907;
        public static final int sbus = 2131230908;
        public static final int sequencer = 2131230909;
        /**
         * shadow and warning are blank finals set to 2131230910 and 2131230917.
         */
        public static final int shadow;
        public static final int spinner = 2131230911;
        public static final int spinnerbg = 2131230912;
        public static final int spinnerbgstyle = 2131230913;
        public static final int spinnerstyle = 2131230914;
        public static final int tag_sequencer = 2131230915;
        public static final int tag_sequencer2 = 2131230916;
        public static final int warning;
        /**
         * The last and highest drawable identifier, 2131230918, 192 above the first.
         */
        public static final int xbus = 2131230918;

        static {
            // Sets the sixteen blank-final drawable ids in declaration order, each exactly once.
            // Values jump where constants fill the slots between, for example from
            // notification_battery_low_level at 2131230875 to notification_info at 2131230883.
            ic_delete = 2131230863;
            notification_battery_connected = 2131230873;
            notification_battery_disconnected = 2131230874;
            notification_battery_low_level = 2131230875;
            notification_info = 2131230883;
            notification_internal_diagnostic = 2131230884;
            notification_plane_icon_green = 2131230885;
            notification_plane_icon_red = 2131230886;
            notification_plane_icon_yellow = 2131230887;
            notification_quartz_failure = 2131230889;
            notification_reset_remainging_capacity = 2131230890;
            notification_temperature = 2131230891;
            notification_watchdog = 2131230895;
            radio_servo_background = 2131230903;
            shadow = 2131230910;
            // The last drawable assignment: warning gets 2131230917, one below xbus at the top of
            // the range.
            warning = 2131230917;
        }
    }

    /**
     * Holds 150 dimension identifiers, 2131165184 through 2131165333, one per field, in name
     * order. Only the last four are blank finals, so every field before sequencer_ruler_height is
     * a compile-time constant.
     */
    public static final class Dimens {
        /**
         * The lowest dimension identifier. abc_text_size_title_material_toolbar, seventy-three
         * places down, holds 2131165257.
         */
        public static final int abc_action_bar_content_inset_material = 2131165184;
        public static final int abc_action_bar_content_inset_with_nav = 2131165185;
        public static final int abc_action_bar_default_height_material = 2131165186;
        public static final int abc_action_bar_default_padding_end_material = 2131165187;
        public static final int abc_action_bar_default_padding_start_material = 2131165188;
        public static final int abc_action_bar_elevation_material = 2131165189;
        public static final int abc_action_bar_icon_vertical_padding_material = 2131165190;
        public static final int abc_action_bar_overflow_padding_end_material = 2131165191;
        public static final int abc_action_bar_overflow_padding_start_material = 2131165192;
        public static final int abc_action_bar_progress_bar_size = 2131165193;
        public static final int abc_action_bar_stacked_max_height = 2131165194;
        public static final int abc_action_bar_stacked_tab_max_width = 2131165195;
        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
        public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;
        public static final int abc_action_button_min_height_material = 2131165198;
        public static final int abc_action_button_min_width_material = 2131165199;
        public static final int abc_action_button_min_width_overflow_material = 2131165200;
        public static final int abc_alert_dialog_button_bar_height = 2131165201;
        public static final int abc_button_inset_horizontal_material = 2131165202;
        public static final int abc_button_inset_vertical_material = 2131165203;
        public static final int abc_button_padding_horizontal_material = 2131165204;
        public static final int abc_button_padding_vertical_material = 2131165205;
        public static final int abc_cascading_menus_min_smallest_width = 2131165206;
        public static final int abc_config_prefDialogWidth = 2131165207;
        public static final int abc_control_corner_material = 2131165208;
        public static final int abc_control_inset_material = 2131165209;
        public static final int abc_control_padding_material = 2131165210;
        public static final int abc_dialog_fixed_height_major = 2131165211;
        public static final int abc_dialog_fixed_height_minor = 2131165212;
        public static final int abc_dialog_fixed_width_major = 2131165213;
        public static final int abc_dialog_fixed_width_minor = 2131165214;
        public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165215;
        public static final int abc_dialog_list_padding_top_no_title = 2131165216;
        public static final int abc_dialog_min_width_major = 2131165217;
        public static final int abc_dialog_min_width_minor = 2131165218;
        public static final int abc_dialog_padding_material = 2131165219;
        public static final int abc_dialog_padding_top_material = 2131165220;
        public static final int abc_dialog_title_divider_material = 2131165221;
        public static final int abc_disabled_alpha_material_dark = 2131165222;
        public static final int abc_disabled_alpha_material_light = 2131165223;
        public static final int abc_dropdownitem_icon_width = 2131165224;
        public static final int abc_dropdownitem_text_padding_left = 2131165225;
        public static final int abc_dropdownitem_text_padding_right = 2131165226;
        public static final int abc_edit_text_inset_bottom_material = 2131165227;
        public static final int abc_edit_text_inset_horizontal_material = 2131165228;
        public static final int abc_edit_text_inset_top_material = 2131165229;
        public static final int abc_floating_window_z = 2131165230;
        public static final int abc_list_item_padding_horizontal_material = 2131165231;
        public static final int abc_panel_menu_list_width = 2131165232;
        public static final int abc_progress_bar_height_material = 2131165233;
        public static final int abc_search_view_preferred_height = 2131165234;
        public static final int abc_search_view_preferred_width = 2131165235;
        public static final int abc_seekbar_track_background_height_material = 2131165236;
        public static final int abc_seekbar_track_progress_height_material = 2131165237;
        public static final int abc_select_dialog_padding_start_material = 2131165238;
        public static final int abc_switch_padding = 2131165239;
        public static final int abc_text_size_body_1_material = 2131165240;
        public static final int abc_text_size_body_2_material = 2131165241;
        public static final int abc_text_size_button_material = 2131165242;
        public static final int abc_text_size_caption_material = 2131165243;
        public static final int abc_text_size_display_1_material = 2131165244;
        public static final int abc_text_size_display_2_material = 2131165245;
        public static final int abc_text_size_display_3_material = 2131165246;
        public static final int abc_text_size_display_4_material = 2131165247;
        public static final int abc_text_size_headline_material = 2131165248;
        public static final int abc_text_size_large_material = 2131165249;
        public static final int abc_text_size_medium_material = 2131165250;
        public static final int abc_text_size_menu_header_material = 2131165251;
        public static final int abc_text_size_menu_material = 2131165252;
        public static final int abc_text_size_small_material = 2131165253;
        public static final int abc_text_size_subhead_material = 2131165254;
        public static final int abc_text_size_subtitle_material_toolbar = 2131165255;
        public static final int abc_text_size_title_material = 2131165256;
        public static final int abc_text_size_title_material_toolbar = 2131165257;
        /**
         * activity_horizontal_margin, activity_vertical_margin and add_button_margin hold
         * 2131165258 through 2131165260, right after the last abc_ constant at 2131165257.
         */
        public static final int activity_horizontal_margin = 2131165258;
        public static final int activity_vertical_margin = 2131165259;
        public static final int add_button_margin = 2131165260;
        /**
         * Starts the design_ dimension constants, 2131165261 through 2131165298, before
         * disabled_alpha_material_dark at 2131165299.
         */
        public static final int design_appbar_elevation = 2131165261;
        public static final int design_bottom_navigation_active_item_max_width = 2131165262;
        public static final int design_bottom_navigation_active_text_size = 2131165263;
        public static final int design_bottom_navigation_elevation = 2131165264;
        public static final int design_bottom_navigation_height = 2131165265;
        public static final int design_bottom_navigation_item_max_width = 2131165266;
        public static final int design_bottom_navigation_item_min_width = 2131165267;
        public static final int design_bottom_navigation_margin = 2131165268;
        public static final int design_bottom_navigation_shadow_height = 2131165269;
        public static final int design_bottom_navigation_text_size = 2131165270;
        public static final int design_bottom_sheet_modal_elevation = 2131165271;
        public static final int design_bottom_sheet_peek_height_min = 2131165272;
        public static final int design_fab_border_width = 2131165273;
        public static final int design_fab_elevation = 2131165274;
        public static final int design_fab_image_size = 2131165275;
        public static final int design_fab_size_mini = 2131165276;
        public static final int design_fab_size_normal = 2131165277;
        public static final int design_fab_translation_z_pressed = 2131165278;
        public static final int design_navigation_elevation = 2131165279;
        public static final int design_navigation_icon_padding = 2131165280;
        public static final int design_navigation_icon_size = 2131165281;
        public static final int design_navigation_max_width = 2131165282;
        public static final int design_navigation_padding_bottom = 2131165283;
        public static final int design_navigation_separator_vertical_padding = 2131165284;
        public static final int design_snackbar_action_inline_max_width = 2131165285;
        public static final int design_snackbar_background_corner_radius = 2131165286;
        public static final int design_snackbar_elevation = 2131165287;
        public static final int design_snackbar_extra_spacing_horizontal = 2131165288;
        public static final int design_snackbar_max_width = 2131165289;
        public static final int design_snackbar_min_width = 2131165290;
        public static final int design_snackbar_padding_horizontal = 2131165291;
        public static final int design_snackbar_padding_vertical = 2131165292;
        public static final int design_snackbar_padding_vertical_2lines = 2131165293;
        public static final int design_snackbar_text_size = 2131165294;
        public static final int design_tab_max_width = 2131165295;
        public static final int design_tab_scrollable_min_width = 2131165296;
        public static final int design_tab_text_size = 2131165297;
        public static final int design_tab_text_size_2line = 2131165298;
        public static final int disabled_alpha_material_dark = 2131165299;
        public static final int disabled_alpha_material_light = 2131165300;
        public static final int highlight_alpha_material_colored = 2131165301;
        public static final int highlight_alpha_material_dark = 2131165302;
        public static final int highlight_alpha_material_light = 2131165303;
        public static final int hint_alpha_material_dark = 2131165304;
        public static final int hint_alpha_material_light = 2131165305;
        public static final int hint_pressed_alpha_material_dark = 2131165306;
        public static final int hint_pressed_alpha_material_light = 2131165307;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165308;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165309;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165310;
        public static final int notification_action_icon_size = 2131165311;
        public static final int notification_action_text_size = 2131165312;
        public static final int notification_big_circle_margin = 2131165313;
        public static final int notification_content_margin_start = 2131165314;
        public static final int notification_large_icon_height = 2131165315;
        public static final int notification_large_icon_width = 2131165316;
        public static final int notification_main_column_padding_top = 2131165317;
        public static final int notification_media_narrow_margin = 2131165318;
        public static final int notification_right_icon_size = 2131165319;
        public static final int notification_right_side_padding_top = 2131165320;
        public static final int notification_small_icon_background_padding = 2131165321;
        public static final int notification_small_icon_size_as_large = 2131165322;
        public static final int notification_subtext_size = 2131165323;
        public static final int notification_top_pad = 2131165324;
        public static final int notification_top_pad_large_text = 2131165325;
        /**
         * padding_large, padding_medium and padding_small hold 2131165326 through 2131165328 in
         * text order, not size order.
         */
        public static final int padding_large = 2131165326;
        public static final int padding_medium = 2131165327;
        public static final int padding_small = 2131165328;
        public static final int round_button_diameter = 2131165329;
        /**
         * sequencer_ruler_height, sequencer_tag_Y_margin, shadow_width and sliding_menu_offset are
         * the only blank finals here, 2131165330 through 2131165333. None of them can appear in a
         * switch case label.
         */
        public static final int sequencer_ruler_height;
        public static final int sequencer_tag_Y_margin;
        public static final int shadow_width;
        public static final int sliding_menu_offset;

        static {
            // Sets the four blank-final dimension ids in declaration order, each exactly once,
            // continuing from round_button_diameter at 2131165329.
            sequencer_ruler_height = 2131165330;
            sequencer_tag_Y_margin = 2131165331;
            shadow_width = 2131165332;
            sliding_menu_offset = 2131165333;
        }
    }

    /**
     * Holds two array identifiers, 2130903041 and 2130903042, the lowest values in the file. Both
     * are blank finals, so neither is a compile-time constant.
     */
    public static final class Arrays {
        /**
         * protocols sorts before spektrum_bind_modes, so it gets the lower of the two values.
         */
        public static final int protocols;
        public static final int spektrum_bind_modes;

        static {
            // Both array ids are set here once each. Reading either field starts this holder's
            // initialization, which runs only these two assignments.
            protocols = 2130903041;
            spektrum_bind_modes = 2130903042;
        }
    }
}
