/*
 * Maps 264 names to int constants for drawable images, all in one block from 0x7f020000 to
 * 0x7f020107. Every value shares the upper 16 bits 0x7f02, and the lower 16 bits take each number
 * from 0 to 0x107 exactly once, so no two names share a value. The fields are static final ints
 * set from literals, so Java copies each value into any class that reads it at compile time, and a
 * renumbered constant reaches those readers only after they are recompiled. There is no state and
 * no method; readers only fetch fields.
 */
package com.brivirex.SPC;

/**
 * Final, so it cannot be subclassed; the implicit constructor still exists, but an instance
 * carries nothing because every member is static.
 */
public final class DrawableIds {
  /**
   * First value of the block, with low 16 bits (0x7f020000 & 0xFFFF) of 0. Up to toggle_button,
   * each field's low 16 bits equal the number of fields declared above it.
   */
  public static final int action_button = 0x7f020000;
  public static final int action_button_active = 0x7f020001;
  public static final int action_button_disabled = 0x7f020002;
  public static final int action_button_inactive = 0x7f020003;
  /**
   * The background_ names run from offset 4 to 0x11; their fx forms go delay, distortion, filter,
   * phaser, reverb, the same order the group_fx_ and icon_fx_ runs use below.
   */
  public static final int background_about = 0x7f020004;
  public static final int background_context = 0x7f020005;
  public static final int background_display = 0x7f020006;
  public static final int background_display_editable = 0x7f020007;
  public static final int background_fx_delay = 0x7f020008;
  public static final int background_fx_distortion = 0x7f020009;
  public static final int background_fx_filter = 0x7f02000a;
  public static final int background_fx_phaser = 0x7f02000b;
  public static final int background_fx_reverb = 0x7f02000c;
  public static final int background_header = 0x7f02000d;
  public static final int background_pads = 0x7f02000e;
  public static final int background_popup = 0x7f02000f;
  public static final int background_selection = 0x7f020010;
  public static final int background_toast = 0x7f020011;
  /**
   * beat_position takes offset 0x12 (18), and its _off and _on forms take the next two values.
   */
  public static final int beat_position = 0x7f020012;
  public static final int beat_position_off = 0x7f020013;
  public static final int beat_position_on = 0x7f020014;
  /**
   * browser_button1, 2 and 3 each fill eight consecutive values: the base, _active at base + 1,
   * and _on0 to _on5 at base + 2 to base + 7, so each base is 8 above the one before. Worked:
   * browser_button2 is 0x7f020015 + 8 = 0x7f02001d, and browser_button2_on3 is 0x7f02001d + 2 + 3
   * = 0x7f020022, which matches its literal.
   */
  public static final int browser_button1 = 0x7f020015;
  public static final int browser_button1_active = 0x7f020016;
  public static final int browser_button1_on0 = 0x7f020017;
  public static final int browser_button1_on1 = 0x7f020018;
  public static final int browser_button1_on2 = 0x7f020019;
  public static final int browser_button1_on3 = 0x7f02001a;
  public static final int browser_button1_on4 = 0x7f02001b;
  public static final int browser_button1_on5 = 0x7f02001c;
  public static final int browser_button2 = 0x7f02001d;
  public static final int browser_button2_active = 0x7f02001e;
  public static final int browser_button2_on0 = 0x7f02001f;
  public static final int browser_button2_on1 = 0x7f020020;
  public static final int browser_button2_on2 = 0x7f020021;
  public static final int browser_button2_on3 = 0x7f020022;
  public static final int browser_button2_on4 = 0x7f020023;
  public static final int browser_button2_on5 = 0x7f020024;
  public static final int browser_button3 = 0x7f020025;
  public static final int browser_button3_active = 0x7f020026;
  public static final int browser_button3_on0 = 0x7f020027;
  public static final int browser_button3_on1 = 0x7f020028;
  public static final int browser_button3_on2 = 0x7f020029;
  public static final int browser_button3_on3 = 0x7f02002a;
  public static final int browser_button3_on4 = 0x7f02002b;
  public static final int browser_button3_on5 = 0x7f02002c;
  /**
   * The btn_toggle_ names cover 0x2d to 0x31: _disabled comes first and stands alone, and each of
   * the off and on forms is followed directly by its _active value.
   */
  public static final int btn_toggle_disabled = 0x7f02002d;
  public static final int btn_toggle_off = 0x7f02002e;
  public static final int btn_toggle_off_active = 0x7f02002f;
  public static final int btn_toggle_on = 0x7f020030;
  public static final int btn_toggle_on_active = 0x7f020031;
  /**
   * In the button_icon_ run, minus, next, plus and prev each take three consecutive values (base,
   * _active, _inactive), while loop, sample and steps take one value each.
   */
  public static final int button_icon_loop = 0x7f020032;
  public static final int button_icon_minus = 0x7f020033;
  public static final int button_icon_minus_active = 0x7f020034;
  public static final int button_icon_minus_inactive = 0x7f020035;
  public static final int button_icon_next = 0x7f020036;
  public static final int button_icon_next_active = 0x7f020037;
  public static final int button_icon_next_inactive = 0x7f020038;
  public static final int button_icon_plus = 0x7f020039;
  public static final int button_icon_plus_active = 0x7f02003a;
  public static final int button_icon_plus_inactive = 0x7f02003b;
  public static final int button_icon_prev = 0x7f02003c;
  public static final int button_icon_prev_active = 0x7f02003d;
  public static final int button_icon_prev_inactive = 0x7f02003e;
  public static final int button_icon_sample = 0x7f02003f;
  public static final int button_icon_steps = 0x7f020040;
  /**
   * button_record, close_button and dialog_bar_button below use the same base, _active, _inactive
   * triple.
   */
  public static final int button_record = 0x7f020041;
  public static final int button_record_active = 0x7f020042;
  public static final int button_record_inactive = 0x7f020043;
  public static final int channel_slot_volume = 0x7f020044;
  public static final int close_button = 0x7f020045;
  public static final int close_button_active = 0x7f020046;
  public static final int close_button_inactive = 0x7f020047;
  public static final int dialog_bar_button = 0x7f020048;
  public static final int dialog_bar_button_active = 0x7f020049;
  public static final int dialog_bar_button_inactive = 0x7f02004a;
  /**
   * dialog_button is followed by four state forms at 0x4c to 0x4f, in name order: disabled,
   * normal, pressed, selected.
   */
  public static final int dialog_button = 0x7f02004b;
  public static final int dialog_button_disabled = 0x7f02004c;
  public static final int dialog_button_normal = 0x7f02004d;
  public static final int dialog_button_pressed = 0x7f02004e;
  public static final int dialog_button_selected = 0x7f02004f;
  public static final int dialog_full_holo_dark = 0x7f020050;
  public static final int dialog_icon_alert = 0x7f020051;
  public static final int dialog_icon_info = 0x7f020052;
  public static final int drop_down_icon = 0x7f020053;
  public static final int group_background = 0x7f020054;
  public static final int group_fx_delay = 0x7f020055;
  public static final int group_fx_distortion = 0x7f020056;
  public static final int group_fx_filter = 0x7f020057;
  public static final int group_fx_phaser = 0x7f020058;
  public static final int group_fx_reverb = 0x7f020059;
  /**
   * The ic_menu_ run holds six single values, 0x5a to 0x5f, with no state forms.
   */
  public static final int ic_menu_download = 0x7f02005a;
  public static final int ic_menu_edit = 0x7f02005b;
  public static final int ic_menu_help = 0x7f02005c;
  public static final int ic_menu_more = 0x7f02005d;
  public static final int ic_menu_preferences = 0x7f02005e;
  public static final int ic_menu_save = 0x7f02005f;
  /**
   * Offset 0x60 is 96 in decimal, the number of fields declared above, which confirms that no
   * value before this point was skipped or used twice.
   */
  public static final int icon = 0x7f020060;
  public static final int icon_download_scenes = 0x7f020061;
  public static final int icon_folder_closed = 0x7f020062;
  public static final int icon_folder_open = 0x7f020063;
  public static final int icon_fx_delay = 0x7f020064;
  public static final int icon_fx_distortion = 0x7f020065;
  public static final int icon_fx_filter = 0x7f020066;
  public static final int icon_fx_phaser = 0x7f020067;
  public static final int icon_fx_reverb = 0x7f020068;
  public static final int icon_loop = 0x7f020069;
  public static final int icon_sample = 0x7f02006a;
  public static final int icon_scene_closed = 0x7f02006b;
  public static final int icon_scene_open = 0x7f02006c;
  /**
   * The icon_slot_ names keys, loop, sample and steps take 0x6d to 0x70 in that order.
   */
  public static final int icon_slot_keys = 0x7f02006d;
  public static final int icon_slot_loop = 0x7f02006e;
  public static final int icon_slot_sample = 0x7f02006f;
  public static final int icon_slot_steps = 0x7f020070;
  public static final int info_button = 0x7f020071;
  public static final int info_button_off = 0x7f020072;
  public static final int info_button_on = 0x7f020073;
  /**
   * keys_black and keys_white each have a _down form at the next value.
   */
  public static final int keys_black = 0x7f020074;
  public static final int keys_black_down = 0x7f020075;
  public static final int keys_white = 0x7f020076;
  public static final int keys_white_down = 0x7f020077;
  public static final int knob_small_gray = 0x7f020078;
  public static final int level_fx = 0x7f020079;
  public static final int level_fx_vertical = 0x7f02007a;
  public static final int list_divider = 0x7f02007b;
  public static final int list_selection = 0x7f02007c;
  public static final int loopmasters_logo = 0x7f02007d;
  /**
   * Values follow the order of the lines, not of the names: this field comes after the logo line
   * above it and takes 0x7e, one above it.
   */
  public static final int brivirex_logo = 0x7f02007e;
  /**
   * pad_button1 to 3 repeat the browser_button layout of eight values each. Worked: pad_button3 is
   * 0x7f02007f + 2 × 8 = 0x7f02008f, and pad_button3_on5 is 0x7f02008f + 2 + 5 = 0x7f020096.
   */
  public static final int pad_button1 = 0x7f02007f;
  public static final int pad_button1_active = 0x7f020080;
  public static final int pad_button1_on0 = 0x7f020081;
  public static final int pad_button1_on1 = 0x7f020082;
  public static final int pad_button1_on2 = 0x7f020083;
  public static final int pad_button1_on3 = 0x7f020084;
  public static final int pad_button1_on4 = 0x7f020085;
  public static final int pad_button1_on5 = 0x7f020086;
  public static final int pad_button2 = 0x7f020087;
  public static final int pad_button2_active = 0x7f020088;
  public static final int pad_button2_on0 = 0x7f020089;
  public static final int pad_button2_on1 = 0x7f02008a;
  public static final int pad_button2_on2 = 0x7f02008b;
  public static final int pad_button2_on3 = 0x7f02008c;
  public static final int pad_button2_on4 = 0x7f02008d;
  public static final int pad_button2_on5 = 0x7f02008e;
  public static final int pad_button3 = 0x7f02008f;
  public static final int pad_button3_active = 0x7f020090;
  public static final int pad_button3_on0 = 0x7f020091;
  public static final int pad_button3_on1 = 0x7f020092;
  public static final int pad_button3_on2 = 0x7f020093;
  public static final int pad_button3_on3 = 0x7f020094;
  public static final int pad_button3_on4 = 0x7f020095;
  public static final int pad_button3_on5 = 0x7f020096;
  public static final int pad_button_select = 0x7f020097;
  /**
   * pad_mode_ on_off, one_shot and toggle each take a base, _active, _inactive triple, together
   * covering 0x98 to 0xa0.
   */
  public static final int pad_mode_on_off = 0x7f020098;
  public static final int pad_mode_on_off_active = 0x7f020099;
  public static final int pad_mode_on_off_inactive = 0x7f02009a;
  public static final int pad_mode_one_shot = 0x7f02009b;
  public static final int pad_mode_one_shot_active = 0x7f02009c;
  public static final int pad_mode_one_shot_inactive = 0x7f02009d;
  public static final int pad_mode_toggle = 0x7f02009e;
  public static final int pad_mode_toggle_active = 0x7f02009f;
  public static final int pad_mode_toggle_inactive = 0x7f0200a0;
  public static final int pad_overlay_icon_close = 0x7f0200a1;
  public static final int pad_overlay_icon_edit = 0x7f0200a2;
  public static final int popup_background = 0x7f0200a3;
  public static final int popup_icon_close = 0x7f0200a4;
  /**
   * radio_button is followed by its _off and _on forms, the same shape as info_button above.
   */
  public static final int radio_button = 0x7f0200a5;
  public static final int radio_button_off = 0x7f0200a6;
  public static final int radio_button_on = 0x7f0200a7;
  public static final int rd3_teaser = 0x7f0200a8;
  public static final int rd4_teaser1 = 0x7f0200a9;
  public static final int rd4_teaser2 = 0x7f0200aa;
  public static final int rd4_teaser3 = 0x7f0200ab;
  /**
   * The scene_pack_ names are six single values, 0xac to 0xb1.
   */
  public static final int scene_pack_dnb = 0x7f0200ac;
  public static final int scene_pack_dubstep = 0x7f0200ad;
  public static final int scene_pack_electro = 0x7f0200ae;
  public static final int scene_pack_hip_hop = 0x7f0200af;
  public static final int scene_pack_house = 0x7f0200b0;
  public static final int scene_pack_techno = 0x7f0200b1;
  public static final int scrollbar_background = 0x7f0200b2;
  public static final int separator_vertical_white = 0x7f0200b3;
  public static final int slider_thumb_vertical = 0x7f0200b4;
  /**
   * slot_fx1 to slot_fx4 take 0xb5 to 0xb8, and slot_pattern_a to d take 0xba to 0xbd.
   * slot_icon_edit at 0xb9 sits between the two runs, so slot_fx n equals 0x7f0200b4 + n only for
   * n from 1 to 4.
   */
  public static final int slot_fx1 = 0x7f0200b5;
  public static final int slot_fx2 = 0x7f0200b6;
  public static final int slot_fx3 = 0x7f0200b7;
  public static final int slot_fx4 = 0x7f0200b8;
  public static final int slot_icon_edit = 0x7f0200b9;
  public static final int slot_pattern_a = 0x7f0200ba;
  public static final int slot_pattern_b = 0x7f0200bb;
  public static final int slot_pattern_c = 0x7f0200bc;
  public static final int slot_pattern_d = 0x7f0200bd;
  public static final int sound_cloud_icon = 0x7f0200be;
  public static final int spc_logo = 0x7f0200bf;
  public static final int spc_logo_large = 0x7f0200c0;
  /**
   * The step_button_ forms go by name, not by state pair: active 0xc1, off 0xc2, off_disabled
   * 0xc3, on 0xc4, on_disabled 0xc5, selected 0xc6.
   */
  public static final int step_button_active = 0x7f0200c1;
  public static final int step_button_off = 0x7f0200c2;
  public static final int step_button_off_disabled = 0x7f0200c3;
  public static final int step_button_on = 0x7f0200c4;
  public static final int step_button_on_disabled = 0x7f0200c5;
  public static final int step_button_selected = 0x7f0200c6;
  /**
   * tab_button takes 0xc7, and its active, disabled and normal forms take the next three values.
   */
  public static final int tab_button = 0x7f0200c7;
  public static final int tab_button_active = 0x7f0200c8;
  public static final int tab_button_disabled = 0x7f0200c9;
  public static final int tab_button_normal = 0x7f0200ca;
  /**
   * Most tab_icon_ names form base, _active, _inactive triples, such as browse at 0xcb to 0xcd.
   * The fx names break this: tab_icon_fx at 0xd4 is cut off from its _active (0xe7) and _inactive
   * (0xe8) by the numbered fx entries between them.
   */
  public static final int tab_icon_browse = 0x7f0200cb;
  public static final int tab_icon_browse_active = 0x7f0200cc;
  public static final int tab_icon_browse_inactive = 0x7f0200cd;
  public static final int tab_icon_delete = 0x7f0200ce;
  public static final int tab_icon_delete_active = 0x7f0200cf;
  public static final int tab_icon_delete_inactive = 0x7f0200d0;
  public static final int tab_icon_edit = 0x7f0200d1;
  public static final int tab_icon_edit_active = 0x7f0200d2;
  public static final int tab_icon_edit_inactive = 0x7f0200d3;
  public static final int tab_icon_fx = 0x7f0200d4;
  /**
   * tab_icon_fx1_inactive (0xda) comes after the fx1_fx2 triple, not right after fx1_active
   * (0xd6), and fx3 follows the same pattern, so find a variant by its name rather than by adding
   * 1 or 2 to a base.
   */
  public static final int tab_icon_fx1 = 0x7f0200d5;
  public static final int tab_icon_fx1_active = 0x7f0200d6;
  public static final int tab_icon_fx1_fx2 = 0x7f0200d7;
  public static final int tab_icon_fx1_fx2_active = 0x7f0200d8;
  public static final int tab_icon_fx1_fx2_inactive = 0x7f0200d9;
  public static final int tab_icon_fx1_inactive = 0x7f0200da;
  public static final int tab_icon_fx2 = 0x7f0200db;
  public static final int tab_icon_fx2_active = 0x7f0200dc;
  public static final int tab_icon_fx2_inactive = 0x7f0200dd;
  public static final int tab_icon_fx3 = 0x7f0200de;
  public static final int tab_icon_fx3_active = 0x7f0200df;
  public static final int tab_icon_fx3_fx4 = 0x7f0200e0;
  public static final int tab_icon_fx3_fx4_active = 0x7f0200e1;
  public static final int tab_icon_fx3_fx4_inactive = 0x7f0200e2;
  public static final int tab_icon_fx3_inactive = 0x7f0200e3;
  public static final int tab_icon_fx4 = 0x7f0200e4;
  public static final int tab_icon_fx4_active = 0x7f0200e5;
  public static final int tab_icon_fx4_inactive = 0x7f0200e6;
  public static final int tab_icon_fx_active = 0x7f0200e7;
  public static final int tab_icon_fx_inactive = 0x7f0200e8;
  /**
   * From tab_icon_loop on, every tab_icon_ family is a plain triple with each base 3 above the
   * last. For example, menu 0xec = loop 0xe9 + 3, and the run ends at volume_inactive 0x103.
   */
  public static final int tab_icon_loop = 0x7f0200e9;
  public static final int tab_icon_loop_active = 0x7f0200ea;
  public static final int tab_icon_loop_inactive = 0x7f0200eb;
  public static final int tab_icon_menu = 0x7f0200ec;
  public static final int tab_icon_menu_active = 0x7f0200ed;
  public static final int tab_icon_menu_inactive = 0x7f0200ee;
  public static final int tab_icon_pad = 0x7f0200ef;
  public static final int tab_icon_pad_active = 0x7f0200f0;
  public static final int tab_icon_pad_inactive = 0x7f0200f1;
  public static final int tab_icon_play = 0x7f0200f2;
  public static final int tab_icon_play_active = 0x7f0200f3;
  public static final int tab_icon_play_inactive = 0x7f0200f4;
  public static final int tab_icon_record = 0x7f0200f5;
  public static final int tab_icon_record_active = 0x7f0200f6;
  public static final int tab_icon_record_inactive = 0x7f0200f7;
  public static final int tab_icon_sample = 0x7f0200f8;
  public static final int tab_icon_sample_active = 0x7f0200f9;
  public static final int tab_icon_sample_inactive = 0x7f0200fa;
  public static final int tab_icon_solo = 0x7f0200fb;
  public static final int tab_icon_solo_active = 0x7f0200fc;
  public static final int tab_icon_solo_inactive = 0x7f0200fd;
  public static final int tab_icon_steps = 0x7f0200fe;
  public static final int tab_icon_steps_active = 0x7f0200ff;
  public static final int tab_icon_steps_inactive = 0x7f020100;
  public static final int tab_icon_volume = 0x7f020101;
  public static final int tab_icon_volume_active = 0x7f020102;
  public static final int tab_icon_volume_inactive = 0x7f020103;
  /**
   * 0x104 (260) is the last value that matches its line position.
   */
  public static final int toggle_button = 0x7f020104;
  /**
   * Holds the highest value, 0x7f020107, though it is declared before wave_marker (0x105) and
   * xy_controller_thumb (0x106). A new constant that keeps the block free of gaps would take
   * 0x7f020108.
   */
  public static final int transparent_background = 0x7f020107;
  public static final int wave_marker = 0x7f020105;
  public static final int xy_controller_thumb = 0x7f020106;
}
