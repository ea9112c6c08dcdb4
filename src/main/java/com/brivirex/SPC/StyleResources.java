/*
 * Defines int ids as compile-time constants in a final class that has no behaviour of its own.
 * Each value is one greater than the field above it, 72 fields in all, so no two fields share a
 * value. Because every field is a constant expression, using code gets the numbers copied in at
 * compile time and can use them as switch case labels. An edit here only reaches other classes
 * once they are recompiled.
 */
package com.brivirex.SPC;

/**
 * The class holds only static constants. Reading them from elsewhere never runs its
 * initialization, because the values are inlined into the reader.
 */
public final class StyleResources {

	/**
	 * This is the lowest value in the run. To keep the step of one, a field inserted in the middle
	 * pushes every later value up by one.
	 */
	public static final int AboutFrame          = 2131099648;
	public static final int Dialog              = 2131099649;
	public static final int DialogContent       = 2131099650;
	public static final int DialogButtonBar     = 2131099651;
	public static final int DialogMessage       = 2131099652;
	public static final int DialogListItem      = 2131099653;
	public static final int DialogButtonBase    = 2131099654;
	public static final int DialogButton        = 2131099655;
	public static final int DialogButtonSmall   = 2131099656;
	public static final int DialogButtonHuge    = 2131099657;
	public static final int DialogLabel         = 2131099658;
	public static final int DialogGroupLabel    = 2131099659;
	public static final int DialogHeaderLabel   = 2131099660;
	public static final int DialogInput         = 2131099661;
	public static final int DialogInputTitle    = 2131099662;
	public static final int DialogInputText     = 2131099663;
	public static final int DialogText          = 2131099664;
	/**
	 * Names are grouped by prefix (Dialog, MainTab, Main, Panel, Popup), but callers only ever see
	 * the number, so the prefix has no effect in code.
	 */
	public static final int MainTabButtonBase   = 2131099665;
	public static final int MainTabButton       = 2131099666;
	public static final int MainTabButtonMenu   = 2131099667;
	public static final int MainTabButtonTiny   = 2131099668;
	public static final int MainTabButtonBPM    = 2131099669;
	public static final int MainTabPadButton    = 2131099670;
	public static final int MainTabBeatPosition = 2131099671;
	public static final int MainFrame           = 2131099672;
	public static final int MainChannel         = 2131099673;
	public static final int MainBrowserListItem = 2131099674;
	public static final int MainOverlayButton   = 2131099675;
	public static final int MainOverlayPatternButton = 2131099676;
	public static final int MainOverlaySlider   = 2131099677;
	public static final int MainToastFrame      = 2131099678;
	public static final int MainToastText       = 2131099679;
	public static final int BrivirexStyle     = 2131099680;
	/**
	 * AboutDialog is 2131099681, just after BrivirexStyle and not next to AboutFrame. The
	 * numbers follow this listing, not the name groups.
	 */
	public static final int AboutDialog         = 2131099681;
	public static final int PanelFrame          = 2131099682;
	public static final int PanelButtonBase     = 2131099683;
	public static final int PanelButton         = 2131099684;
	public static final int PanelButtonLarge    = 2131099685;
	public static final int PanelButtonIconLarge = 2131099686;
	public static final int PanelButtonSmall    = 2131099687;
	public static final int PanelButtonMid      = 2131099688;
	public static final int PanelButtonRecord   = 2131099689;
	public static final int PanelDisplayMid     = 2131099690;
	public static final int PanelKnob           = 2131099691;
	public static final int PanelSampleTitle    = 2131099692;
	public static final int PanelGroup          = 2131099693;
	public static final int PanelGroupSteps     = 2131099694;
	public static final int PanelGroupKeys      = 2131099695;
	public static final int PanelBelowGroup     = 2131099696;
	public static final int PanelLabel          = 2131099697;
	public static final int PanelLabelGroup     = 2131099698;
	public static final int PanelText           = 2131099699;
	public static final int PanelRecordWave     = 2131099700;
	public static final int PanelSlicerWave     = 2131099701;
	public static final int PanelSlicerEnvelope = 2131099702;
	public static final int PanelFxLabel        = 2131099703;
	public static final int PanelFxGroup        = 2131099704;
	public static final int PanelFxPedal        = 2131099705;
	public static final int PanelFxFrame        = 2131099706;
	public static final int PanelFxBox          = 2131099707;
	public static final int PanelFxLevelMeter   = 2131099708;
	public static final int PanelFxController   = 2131099709;
	public static final int PanelFxKnob         = 2131099710;
	public static final int PanelButtonFx       = 2131099711;
	/**
	 * AnimationPopup does not share the Popup prefix, yet it sits inside the Popup run of numbers,
	 * between Popup and PopupButton.
	 */
	public static final int Popup               = 2131099712;
	public static final int AnimationPopup			= 2131099713;
	public static final int PopupButton         = 2131099714;
	public static final int PopupButtonSmall    = 2131099715;
	public static final int PopupVolumeSlider   = 2131099716;
	public static final int PopupGroup          = 2131099717;
	public static final int PopupBorder         = 2131099718;
	/**
	 * This is the last and highest value. A field appended after it would continue the run with
	 * the next number.
	 */
	public static final int PopupEntry          = 2131099719;

}
