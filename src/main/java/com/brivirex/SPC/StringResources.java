/*
 * Holds the int ids of the app's strings, which callers pass to getString, setTitle, setText and
 * the button setters, as the dialogs in this package do. Most fields get their value inline. The
 * rest are blank finals, which the static block at the end assigns once when the class is
 * initialized. Both kinds read the same to callers, but only the inline ones are constant
 * expressions. The compiler copies those into the calling classes, while blank finals are read
 * from this class at run time. Fields are listed in name order, not value order.
 */
package com.brivirex.SPC;

/**
 * The class is final and has only static fields, so its state is fixed once class initialization
 * has finished.
 */
public final class StringResources {
	/**
	 * This is an inline constant, so any class that reads it gets the number built in at compile
	 * time. Changing it only takes effect in those classes after they are recompiled, and it can
	 * be used as a switch case label.
	 */
	public static final int accent = 2131034268;
	public static final int app_license_failed = 2131034292;
	public static final int app_name = 2131034112;
	public static final int assign_fx = 2131034275;
	public static final int attack = 2131034135;
	public static final int beta_version_expired = 2131034258;
	public static final int beta_version_expired_message = 2131034257;
	/**
	 * This is the first blank final. It is declared without a value and gets exactly one
	 * assignment in the static block, and the compiler rejects both a missing assignment and a
	 * second one. Such fields are not constant expressions, so they cannot be used as case labels.
	 * Reading one from elsewhere first runs this class's static initializer if it has not yet run.
	 */
	public static final int bluetooth_compatibility_mode_message;
	public static final int bluetooth_compatibility_mode_title;
	public static final int browser_error_load_wav;
	public static final int browser_loop_folder;
	public static final int browser_sample_folder;
	/**
	 * RecorderCalibrateDialog uses this as its negative button text. Because it is a blank final,
	 * its value comes from the static block at run time.
	 */
	public static final int cancel;
	public static final int clear_scene = 2131034163;
	public static final int continue_demo = 2131034124;
	public static final int continue_demo_in = 2131034125;
	public static final int cut = 2131034276;
	public static final int decay = 2131034136;
	public static final int delay = 2131034269;
	public static final int delete_recording;
	public static final int distortion = 2131034273;
	public static final int down = 2131034129;
	public static final int edit = 2131034132;
	public static final int edit_info = 2131034288;
	public static final int edit_mode = 2131034267;
	public static final int edit_scene = 2131034161;
	public static final int edit_tempo;
	public static final int empty = 2131034128;
	public static final int enter_recording_title;
	public static final int enter_scene_title;
	public static final int enter_slot_title;
	public static final int enter_song_title = 2131034175;
	public static final int envelope = 2131034139;
	public static final int file_title = 2131034202;
	public static final int filter = 2131034272;
	public static final int find_scenes = 2131034164;
	public static final int follow = 2131034208;
	public static final int fx = 2131034274;
	public static final int gain = 2131034138;
	public static final int get_full_version = 2131034121;
	public static final int import_scene;
	public static final int import_scene_text;
	public static final int import_scene_title;
	public static final int just_load;
	public static final int key_correct = 2131034278;
	public static final int latency_adjust_desc = 2131034254;
	public static final int latency_send_click = 2131034255;
	public static final int latency_send_click_warning = 2131034256;
	public static final int load = 2131034286;
	public static final int load_scene = 2131034160;
	public static final int load_song = 2131034159;
	public static final int loading = 2131034120;
	public static final int loop = 2131034248;
	public static final int low_latency_setup_message;
	public static final int low_latency_setup_title;
	public static final int main_class_name;
	public static final int more_info = 2131034126;
	public static final int msg_scenes_packs_available = 2131034291;
	public static final int msg_sd_card_not_accesible;
	public static final int no;
	public static final int normalize = 2131034250;
	/**
	 * The teaser dialog and the calibration dialog both use this, through getString, as their
	 * positive button text.
	 */
	public static final int ok;
	public static final int online_help = 2131034201;
	public static final int options = 2131034247;
	public static final int overwrite;
	public static final int overwrite_scene;
	public static final int pad_settings = 2131034266;
	public static final int pan = 2131034137;
	public static final int phaser = 2131034270;
	public static final int play_mode = 2131034242;
	public static final int play_mode_on_off = 2131034239;
	public static final int play_mode_one_shot = 2131034240;
	public static final int play_mode_toggle = 2131034238;
	public static final int power_mode_audio_on;
	public static final int power_mode_save_energy;
	public static final int power_mode_screen_on;
	public static final int preferences = 2131034140;
	public static final int presents = 2131034127;
	public static final int preview = 2131034289;
	public static final int quit;
	/**
	 * This field and the next three give the teaser dialog its title and body text: the rd3 pair
	 * when isHighDensityTablet is false, and the rd4 pair otherwise.
	 */
	public static final int rd3_groovebox;
	public static final int rd3_teaser_text;
	public static final int rd4_groovebox;
	public static final int rd4_teaser_text;
	public static final int really_quit;
	public static final int record = 2131034113;
	/**
	 * Title of the latency calibration dialog.
	 */
	public static final int recorder_calibrate;
	public static final int rename = 2131034287;
	public static final int reset = 2131034261;
	public static final int restart = 2131034241;
	public static final int reverb = 2131034271;
	public static final int reverse = 2131034251;
	public static final int sample = 2131034252;
	public static final int sample_mode = 2131034244;
	public static final int sample_slicer_copy = 2131034179;
	public static final int sample_slicer_paste = 2131034180;
	public static final int sample_steps_copy = 2131034177;
	public static final int sample_steps_cut = 2131034176;
	public static final int sample_steps_paste = 2131034178;
	public static final int sampler = 2131034118;
	public static final int save_as;
	public static final int save_recording;
	public static final int save_recording_title;
	public static final int save_scene;
	public static final int scene = 2131034116;
	public static final int scene_load_error;
	public static final int scene_version_update;
	public static final int scenes = 2131034117;
	public static final int select_sample = 2131034114;
	public static final int select_scene;
	public static final int send_file = 2131034203;
	public static final int send_file_using;
	public static final int set;
	public static final int setting_gui_animation;
	public static final int setting_gui_animation_desc;
	public static final int setting_keep_edit;
	public static final int setting_keep_edit_desc;
	/**
	 * This is inline, unlike the other setting_ fields around it. Callers only see the difference
	 * in switch labels and in compile-time copying.
	 */
	public static final int setting_latency_adjust = 2131034146;
	public static final int setting_latency_adjust_desc = 2131034147;
	public static final int setting_layout_animation;
	public static final int setting_layout_animation_desc;
	public static final int setting_low_latency_audio;
	public static final int setting_low_latency_audio_desc;
	public static final int setting_open_sl;
	public static final int setting_open_sl_desc;
	public static final int setting_overlay_enabled;
	public static final int setting_overlay_enabled_desc;
	public static final int setting_oversampling;
	public static final int setting_oversampling_desc;
	public static final int setting_power_mode;
	public static final int setting_power_mode_desc;
	public static final int setting_record_sample_rate;
	public static final int setting_record_sample_rate_desc;
	public static final int settings;
	public static final int shuffle = 2131034249;
	public static final int slicer = 2131034115;
	public static final int slices = 2131034262;
	public static final int sound_cloud_text = 2131034264;
	public static final int spc_scene_pack_claim = 2131034290;
	public static final int start_mode = 2131034243;
	public static final int start_mode_instant;
	public static final int start_mode_next_bar;
	public static final int start_mode_next_beat;
	public static final int start_stop = 2131034133;
	public static final int steps = 2131034263;
	public static final int try_it;
	public static final int try_rd3 = 2131034122;
	public static final int try_rd4 = 2131034123;
	public static final int tuning = 2131034134;
	public static final int undo = 2131034277;
	public static final int up = 2131034130;
	public static final int update;
	public static final int upload_file_soundcloud;
	public static final int url_download_scenes;
	public static final int url_full_version;
	public static final int url_full_version_amazon = 2131034211;
	public static final int url_full_version_web = 2131034212;
	public static final int url_online_manual;
	public static final int url_scenes_dnb;
	public static final int url_scenes_dnb_web = 2131034229;
	public static final int url_scenes_dubstep;
	public static final int url_scenes_dubstep_web = 2131034221;
	public static final int url_scenes_electro;
	public static final int url_scenes_electro_web = 2131034231;
	public static final int url_scenes_hip_hop;
	public static final int url_scenes_hip_hop_web = 2131034223;
	public static final int url_scenes_house;
	public static final int url_scenes_house_web = 2131034225;
	public static final int url_scenes_techno;
	public static final int url_scenes_techno_web = 2131034227;
	/**
	 * The teaser dialog's click handler reads this through getString and parses it as the Uri of a
	 * view intent. url_try_rd4 plays the same role on the other branch.
	 */
	public static final int url_try_rd3;
	public static final int url_try_rd3_amazon = 2131034217;
	public static final int url_try_rd3_web = 2131034215;
	public static final int url_try_rd4;
	public static final int url_try_rd4_amazon = 2131034218;
	public static final int url_try_rd4_web = 2131034216;
	public static final int validate_license = 2131034293;
	public static final int version = 2131034119;
	public static final int version_expired = 2131034260;
	public static final int version_expired_message = 2131034259;
	public static final int volume = 2131034131;
	public static final int yes;

	static {
		// Runs once, when the class is first initialized. Reading only inline constants from
		// elsewhere never triggers it, because their values were already copied into the reader.
		bluetooth_compatibility_mode_message = 2131034280;
		bluetooth_compatibility_mode_title = 2131034279;
		browser_error_load_wav = 2131034189;
		browser_loop_folder = 2131034186;
		browser_sample_folder = 2131034185;
		cancel = 2131034155;
		delete_recording = 2131034207;
		edit_tempo = 2131034245;
		enter_recording_title = 2131034209;
		enter_scene_title = 2131034173;
		enter_slot_title = 2131034174;
		import_scene = 2131034181;
		import_scene_text = 2131034183;
		import_scene_title = 2131034182;
		just_load = 2131034184;
		low_latency_setup_message = 2131034282;
		low_latency_setup_title = 2131034281;
		main_class_name = 2131034283;
		msg_sd_card_not_accesible = 2131034165;
		no = 2131034169;
		// Each line sets only its own field, so reordering these assignments changes nothing. The
		// numbers do not follow name order either; ok, for instance, is one lower than cancel.
		ok = 2131034154;
		overwrite = 2131034170;
		overwrite_scene = 2131034172;
		power_mode_audio_on = 2131034199;
		power_mode_save_energy = 2131034198;
		power_mode_screen_on = 2131034200;
		quit = 2131034166;
		rd3_groovebox = 2131034284;
		rd3_teaser_text = 2131034187;
		rd4_groovebox = 2131034285;
		rd4_teaser_text = 2131034188;
		really_quit = 2131034167;
		recorder_calibrate = 2131034253;
		save_as = 2131034171;
		save_recording = 2131034206;
		save_recording_title = 2131034205;
		save_scene = 2131034162;
		scene_load_error = 2131034234;
		scene_version_update = 2131034233;
		select_scene = 2131034158;
		send_file_using = 2131034204;
		set = 2131034246;
		setting_gui_animation = 2131034194;
		setting_gui_animation_desc = 2131034195;
		setting_keep_edit = 2131034142;
		setting_keep_edit_desc = 2131034143;
		setting_layout_animation = 2131034196;
		setting_layout_animation_desc = 2131034197;
		setting_low_latency_audio = 2131034152;
		setting_low_latency_audio_desc = 2131034153;
		setting_open_sl = 2131034150;
		setting_open_sl_desc = 2131034151;
		setting_overlay_enabled = 2131034144;
		setting_overlay_enabled_desc = 2131034145;
		setting_oversampling = 2131034192;
		setting_oversampling_desc = 2131034193;
		setting_power_mode = 2131034190;
		setting_power_mode_desc = 2131034191;
		setting_record_sample_rate = 2131034148;
		setting_record_sample_rate_desc = 2131034149;
		settings = 2131034141;
		start_mode_instant = 2131034235;
		start_mode_next_bar = 2131034237;
		start_mode_next_beat = 2131034236;
		try_it = 2131034156;
		update = 2131034157;
		upload_file_soundcloud = 2131034265;
		url_download_scenes = 2131034219;
		url_full_version = 2131034210;
		url_online_manual = 2131034232;
		url_scenes_dnb = 2131034228;
		url_scenes_dubstep = 2131034220;
		url_scenes_electro = 2131034230;
		url_scenes_hip_hop = 2131034222;
		url_scenes_house = 2131034224;
		url_scenes_techno = 2131034226;
		url_try_rd3 = 2131034213;
		url_try_rd4 = 2131034214;
		yes = 2131034168;
	}
}
