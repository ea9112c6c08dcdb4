/*
 * Maps 45 names to int constants for layouts, valued 0x7f030000 to 0x7f03002c in line order with
 * no gaps. Their upper 16 bits, 0x7f03, differ from the drawable block's 0x7f02, so no value here
 * equals a drawable value. As static final literals, they are copied into the classes that read
 * them at compile time.
 */
package com.brivirex.SPC;

/**
 * Final and all-static, so there is nothing to subclass or instantiate usefully.
 */
public final class LayoutIds {
  public static final int about = 0x7f030000;
  public static final int ad_spc_scenes = 0x7f030001;
  public static final int browser = 0x7f030002;
  public static final int browser_item = 0x7f030003;
  public static final int context_views = 0x7f030004;
  public static final int custom_dialog = 0x7f030005;
  public static final int custom_dialog_item = 0x7f030006;
  public static final int custom_dialog_message = 0x7f030007;
  public static final int edit_tempo = 0x7f030008;
  /**
   * fx takes 0x09, and its related layouts fill 0x0a to 0x0f in line order, which puts fx_rack
   * (0x0e) between phaser and reverb.
   */
  public static final int fx = 0x7f030009;
  public static final int fx_delay = 0x7f03000a;
  public static final int fx_distortion = 0x7f03000b;
  public static final int fx_filter = 0x7f03000c;
  public static final int fx_phaser = 0x7f03000d;
  public static final int fx_rack = 0x7f03000e;
  public static final int fx_reverb = 0x7f03000f;
  public static final int main = 0x7f030010;
  public static final int popup_fx_select = 0x7f030011;
  public static final int popup_pattern_select = 0x7f030012;
  public static final int popup_step_length_select = 0x7f030013;
  public static final int popup_steps_select = 0x7f030014;
  public static final int popup_volume_slider = 0x7f030015;
  public static final int rd_teaser = 0x7f030016;
  public static final int recorder_calibrate = 0x7f030017;
  public static final int recorder_calibrate_click = 0x7f030018;
  public static final int sample_pad = 0x7f030019;
  public static final int sample_record = 0x7f03001a;
  public static final int sample_slicer = 0x7f03001b;
  public static final int sample_steps = 0x7f03001c;
  public static final int sample_steps_key = 0x7f03001d;
  public static final int sample_wave = 0x7f03001e;
  public static final int save_recording = 0x7f03001f;
  public static final int scene_info = 0x7f030020;
  public static final int scene_info_edit = 0x7f030021;
  public static final int scenes = 0x7f030022;
  public static final int slot_overlay = 0x7f030023;
  public static final int soundcloud_dialog = 0x7f030024;
  public static final int splash = 0x7f030025;
  public static final int tab_about = 0x7f030026;
  public static final int tab_browser = 0x7f030027;
  public static final int tab_fx = 0x7f030028;
  public static final int tab_main = 0x7f030029;
  public static final int tab_pad = 0x7f03002a;
  public static final int teaser_overlay = 0x7f03002b;
  /**
   * Highest value, offset 0x2c (44), one below the count of 45 fields; the next value that keeps
   * the block free of gaps is 0x7f03002d.
   */
  public static final int toast_layout = 0x7f03002c;
}
