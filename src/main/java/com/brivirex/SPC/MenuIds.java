/*
 * Maps eight names to menu constants, 0x7f080000 to 0x7f080007 in line order, whose upper bits
 * 0x7f08 keep them apart from the drawable and layout blocks.
 */
package com.brivirex.SPC;

public final class MenuIds {
  public static final int browser_menu = 0x7f080000;
  public static final int recorder_menu = 0x7f080001;
  public static final int sample_slicer_menu = 0x7f080002;
  public static final int sample_steps_menu = 0x7f080003;
  public static final int scene_menu = 0x7f080004;
  public static final int slot_type_loop_menu = 0x7f080005;
  public static final int slot_type_sample_menu = 0x7f080006;
  public static final int slot_type_steps_menu = 0x7f080007;
}
