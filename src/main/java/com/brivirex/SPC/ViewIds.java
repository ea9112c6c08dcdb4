/*
 * Defines a flat table of named int identifiers, one public static final field per name, with no
 * methods and no state beyond these 401 constants. Other code reads them as plain numbers. 160 of
 * the fields get their value where they are declared, which makes them compile-time constants that
 * javac copies into every class using them. The other 241 are blank finals filled in by the static
 * initializer at the end, so callers read them from this class at run time, and the first such
 * read initialises the class.
 */
package com.brivirex.SPC;

/**
 * The class is final and every member is static, so callers refer to fields as ViewIds.Name and no
 * instance state is involved.
 */
public final class ViewIds {
    /**
     * This field is a blank final whose value (2131296582) is set in the static block, so it is
     * not a constant expression. A switch case label or an annotation element therefore cannot use
     * it, while inline fields such as AuthorGroup can.
     */
    public static final int Author;
    /**
     * Because this value is given inline, callers compiled against it hold 2131296580 directly.
     * Changing the number here reaches those callers only after they are recompiled. Renumbering a
     * static-block field needs no such recompilation.
     */
    public static final int AuthorGroup = 2131296580;
    public static final int AuthorLabel = 2131296581;
    public static final int AutoCalibrate;
    /**
     * Beat1 to Beat8 do not form an unbroken run. Beat1 is 2131296474, but Beat2 is 2131296476
     * because 2131296475 is ToggleButton01. From Beat2 to Beat8 each value is one more than the
     * last, ending at 2131296482.
     */
    public static final int Beat1;
    public static final int Beat2;
    public static final int Beat3;
    public static final int Beat4;
    public static final int Beat5;
    public static final int Beat6;
    public static final int Beat7;
    public static final int Beat8;
    /**
     * BeatPosition is 2131296617. The BeatPosition0 to BeatPosition3 fields that follow take
     * 2131296618 to 2131296621 from the static block, one apart in index order. PlayPause, Record
     * and RecordPos sit just below, at 2131296614 to 2131296616.
     */
    public static final int BeatPosition = 2131296617;
    public static final int BeatPosition0;
    public static final int BeatPosition1;
    public static final int BeatPosition2;
    public static final int BeatPosition3;
    public static final int Bottom = 2131296640;
    public static final int ButtonBar;
    public static final int Buttons = 2131296420;
    public static final int Buy;
    public static final int Center = 2131296258;
    /**
     * Chan0 to Chan3 take 2131296276 to 2131296279 in index order. FrameLeft (2131296275) and
     * FrameRight (2131296280) sit on either side of that run.
     */
    public static final int Chan0;
    public static final int Chan1;
    public static final int Chan2;
    public static final int Chan3;
    public static final int Close;
    public static final int Column1 = 2131296399;
    public static final int Column2 = 2131296403;
    public static final int Content;
    public static final int ContentFrame;
    public static final int ContextTabs;
    public static final int ContextViews;
    public static final int Continue;
    public static final int DelayControls = 2131296316;
    /**
     * Numeric order runs against the fractions in the names. DelayLength1_32 is 2131296331, 1_24
     * is 2131296332, 1_16 is 2131296333 and 1_12 is 2131296334. After DelayLengthRow2 at
     * 2131296335 come 1_8 at 2131296336, 1_6 at 2131296337, 1_4 at 2131296338 and 1_3 at
     * 2131296339. Alphabetical field order therefore says nothing about value order.
     */
    public static final int DelayLength1_12;
    public static final int DelayLength1_16;
    public static final int DelayLength1_24;
    public static final int DelayLength1_3;
    public static final int DelayLength1_32;
    public static final int DelayLength1_4;
    public static final int DelayLength1_6;
    public static final int DelayLength1_8;
    /**
     * DelayLengthButtons, DelayLengthRow1 and DelayLengthRow2 are inline constants, so they may
     * appear as switch case labels. The DelayLength1_x fields listed above them may not.
     */
    public static final int DelayLengthButtons = 2131296329;
    public static final int DelayLengthRow1 = 2131296330;
    public static final int DelayLengthRow2 = 2131296335;
    public static final int DemoVersion = 2131296598;
    public static final int Description;
    public static final int DescriptionLabel = 2131296584;
    public static final int DescrpitionGroup = 2131296583;
    public static final int Edit;
    public static final int EditTempo;
    /**
     * Envelope (2131296507) and its related fields all come from the static block. EnvelopeVolume
     * is 2131296503, EnvelopePan is 2131296504 and EnvelopeReset is 2131296506. The inline
     * EnvelopeTop (2131296501) and EnvelopeBottom (2131296508) sit around them.
     */
    public static final int Envelope;
    public static final int EnvelopeBottom = 2131296508;
    public static final int EnvelopePan;
    public static final int EnvelopeReset;
    public static final int EnvelopeStepLength;
    /**
     * Each Down/value/Up trio is three consecutive numbers with Down lowest. For example,
     * EnvelopeStepLengthDown is 2131296514, EnvelopeStepLength is 2131296515 and
     * EnvelopeStepLengthUp is 2131296516. EnvelopeSteps repeats this at 2131296510 to 2131296512,
     * PatternSteps at 2131296520 to 2131296522 and Slices at 2131296492 to 2131296494.
     */
    public static final int EnvelopeStepLengthDown;
    public static final int EnvelopeStepLengthUp;
    public static final int EnvelopeSteps;
    public static final int EnvelopeStepsDown;
    public static final int EnvelopeStepsUp;
    public static final int EnvelopeTop = 2131296501;
    public static final int EnvelopeVolume;
    public static final int FeedFx;
    public static final int FileTitle;
    public static final int FileTitleLabel = 2131296570;
    /**
     * Fill holds 2131296256, the smallest number in the table, and preferences holds the largest,
     * 2131296656. All 401 fields therefore fall inside a span of exactly 401 numbers.
     */
    public static final int Fill = 2131296256;
    public static final int Follow;
    public static final int Frame = 2131296257;
    public static final int FrameLeft = 2131296275;
    public static final int FrameRight = 2131296280;
    public static final int Fx;
    /**
     * Fx1 to Fx4 are not one run. Fx1 is 2131296591 and Fx2 is 2131296592, then FxSelect34 takes
     * 2131296593, so Fx3 and Fx4 are 2131296594 and 2131296595. FxSelect12 (2131296590) sits just
     * below Fx1.
     */
    public static final int Fx1;
    public static final int Fx2;
    public static final int Fx3;
    public static final int Fx4;
    /**
     * Each inline effect group and its label are one apart. The matching Knob field, set in the
     * static block, is one above the label. For example, FxAmount is 2131296341, FxAmountLabel is
     * 2131296342 and FxAmountKnob is 2131296343. The drive, tone, cut-off, resonance, delay,
     * phaser and diffusion groups follow the same triple.
     */
    public static final int FxAmount = 2131296341;
    public static final int FxAmountKnob;
    public static final int FxAmountLabel = 2131296342;
    public static final int FxController;
    public static final int FxCutOff = 2131296351;
    public static final int FxCutOffKnob;
    public static final int FxCutOffLabel = 2131296352;
    public static final int FxDelayAmount = 2131296318;
    public static final int FxDelayAmountKnob;
    public static final int FxDelayAmountLabel = 2131296319;
    public static final int FxDelayFeedback = 2131296321;
    public static final int FxDelayFeedbackKnob;
    public static final int FxDelayFeedbackLabel = 2131296322;
    public static final int FxDelayLength = 2131296327;
    public static final int FxDelaySpread = 2131296324;
    public static final int FxDelaySpreadKnob;
    public static final int FxDelaySpreadLabel = 2131296325;
    public static final int FxDiffusion = 2131296371;
    public static final int FxDiffusionKnob;
    public static final int FxDiffusionLabel = 2131296372;
    public static final int FxDrive = 2131296344;
    public static final int FxDriveKnob;
    public static final int FxDriveLabel = 2131296345;
    public static final int FxGroup = 2131296307;
    public static final int FxPedal = 2131296311;
    public static final int FxPhaserAmount = 2131296358;
    public static final int FxPhaserAmountKnob;
    public static final int FxPhaserAmountLabel = 2131296359;
    public static final int FxPhaserFeedback = 2131296361;
    public static final int FxPhaserFeedbackKnob;
    public static final int FxPhaserFeedbackLabel = 2131296362;
    public static final int FxPhaserRate = 2131296364;
    public static final int FxPhaserRateKnob;
    public static final int FxPhaserRateLabel = 2131296365;
    public static final int FxResonance = 2131296354;
    public static final int FxResonanceKnob;
    public static final int FxResonanceLabel = 2131296355;
    public static final int FxRow = 2131296444;
    /**
     * FxSelect is a blank final (2131296308), unlike the inline FxSelect12 and FxSelect34 beside
     * it. Of the three, only FxSelect is read from this class at run time.
     */
    public static final int FxSelect;
    public static final int FxSelect12 = 2131296590;
    public static final int FxSelect34 = 2131296593;
    /**
     * FxSize has a label (2131296369) and a knob (2131296370) but no group field of its own. Code
     * that expects the group/label/knob triple finds only two names here.
     */
    public static final int FxSizeKnob;
    public static final int FxSizeLabel = 2131296369;
    public static final int FxTone = 2131296347;
    public static final int FxToneKnob;
    public static final int FxToneLabel = 2131296348;
    public static final int GetScenes;
    /**
     * The Group fields are all inline constants. Each group sits one below the first control it
     * encloses, for example GroupAttack 2131296558, LabelAttack 2131296559 and KnobAttack
     * 2131296560. GroupDecay, LabelDecay and KnobDecay follow the same pattern at 2131296561 to
     * 2131296563.
     */
    public static final int Group1 = 2131296377;
    public static final int Group2 = 2131296387;
    public static final int GroupActive = 2131296485;
    public static final int GroupAttack = 2131296558;
    public static final int GroupDecay = 2131296561;
    public static final int GroupGain = 2131296470;
    public static final int GroupLatencySetting = 2131296417;
    public static final int GroupPan = 2131296552;
    public static final int GroupPitch = 2131296555;
    public static final int GroupSlices;
    public static final int GroupSteps = 2131296495;
    public static final int GroupStepsSlices = 2131296489;
    public static final int GroupTempo = 2131296301;
    public static final int GroupVolume = 2131296551;
    public static final int Header;
    public static final int HeaderTop = 2131296288;
    public static final int Icon;
    /**
     * For each effect, the Select, Icon and Text fields are consecutive in that order. For
     * example, SelectDistortion is 2131296378, IconDistortion is 2131296379 and TextDistortion is
     * 2131296380. Phaser, delay, reverb and filter follow the same order, up to TextFilter at
     * 2131296393.
     */
    public static final int IconDelay = 2131296385;
    public static final int IconDistortion = 2131296379;
    public static final int IconFilter = 2131296392;
    public static final int IconPhaser = 2131296382;
    public static final int IconReverb = 2131296389;
    public static final int IdentSpacer;
    public static final int Image;
    public static final int KeyboardCenter = 2131296546;
    public static final int KeyboardLeft = 2131296548;
    public static final int KeyboardRight = 2131296543;
    public static final int Keys;
    public static final int KnobAttack;
    public static final int KnobDecay;
    public static final int KnobGain;
    public static final int KnobMicGain;
    public static final int KnobPan;
    public static final int KnobPitch;
    public static final int Knobs = 2131296317;
    /**
     * The Label fields from here down to LabelTuning are all inline, so each can be used in
     * constant contexts such as switch case labels.
     */
    public static final int LabelAttack = 2131296559;
    public static final int LabelBPM = 2131296304;
    public static final int LabelDecay = 2131296562;
    public static final int LabelDelay = 2131296315;
    public static final int LabelDelayLength = 2131296328;
    public static final int LabelDistortion = 2131296340;
    public static final int LabelEditMode = 2131296539;
    public static final int LabelEditSample = 2131296452;
    public static final int LabelEnvelope = 2131296502;
    public static final int LabelEnvelopeStepLength = 2131296513;
    public static final int LabelEnvelopeSteps = 2131296509;
    public static final int LabelFilter = 2131296350;
    public static final int LabelFx = 2131296445;
    public static final int LabelGain = 2131296471;
    public static final int LabelMicGain = 2131296567;
    public static final int LabelPadConfiguration = 2131296426;
    public static final int LabelPan = 2131296553;
    public static final int LabelPatternStepLength = 2131296523;
    public static final int LabelPatternSteps = 2131296519;
    public static final int LabelPhaser = 2131296357;
    public static final int LabelPlayMode = 2131296429;
    public static final int LabelReverb = 2131296368;
    public static final int LabelSampleMode = 2131296440;
    public static final int LabelSendClick = 2131296422;
    public static final int LabelSendClickWarning = 2131296423;
    public static final int LabelStartOptions = 2131296434;
    public static final int LabelTempo = 2131296416;
    public static final int LabelTuning = 2131296556;
    public static final int LabelUploadSoundCloud;
    public static final int LatencySlider;
    public static final int LatencyValue;
    public static final int LevelMeter;
    public static final int LevelMeterVertical;
    public static final int Line = 2131296290;
    /**
     * The numbered suffixes on these layouts do not follow value order. LinearLayout01 is
     * 2131296569, 02 is 2131296259, 03 is 2131296263, 04 is 2131296596 and 05 is 2131296574. No
     * layout ID can be derived from its neighbour by name.
     */
    public static final int LinearLayout01 = 2131296569;
    public static final int LinearLayout02 = 2131296259;
    public static final int LinearLayout03 = 2131296263;
    public static final int LinearLayout04 = 2131296596;
    public static final int LinearLayout05 = 2131296574;
    public static final int Link;
    public static final int LinkGroup = 2131296585;
    public static final int LinkLabel = 2131296586;
    public static final int Logo = 2131296260;
    public static final int LoopEnvelope = 2131296500;
    public static final int Main;
    public static final int Menu = 2131296631;
    public static final int MenuButton;
    public static final int Message;
    public static final int MoreInfo;
    /**
     * The dialog buttons alternate with spacers. NegativeButton is 2131296293, Spacer1 is
     * 2131296294, PositiveButton is 2131296295, Spacer2 is 2131296296 and NeutralButton is
     * 2131296297.
     */
    public static final int NegativeButton;
    public static final int NeutralButton;
    public static final int OctaveDown;
    public static final int OctaveUp;
    public static final int OnTrigger;
    public static final int PadControls = 2131296425;
    public static final int PadLoop;
    public static final int PadSample;
    public static final int PadSteps;
    public static final int PatternStepLength;
    public static final int PatternStepLengthDown;
    public static final int PatternStepLengthUp;
    public static final int PatternSteps;
    public static final int PatternStepsDown;
    public static final int PatternStepsUp;
    public static final int PlayModeOnOff;
    public static final int PlayModeOneShot;
    public static final int PlayModeRow = 2131296428;
    public static final int PlayModeToggle;
    public static final int PlayPause;
    public static final int PoolList;
    public static final int PositiveButton;
    public static final int PreviewPad;
    /**
     * The recording-length options are not evenly spaced. Rec4Beats is 2131296462 and Rec8Beats is
     * 2131296463, then linearLayout2 takes 2131296464, so Rec12Beats and Rec16Beats are 2131296465
     * and 2131296466.
     */
    public static final int Rec12Beats;
    public static final int Rec16Beats;
    public static final int Rec4Beats;
    public static final int Rec8Beats;
    public static final int RecButton;
    public static final int Record;
    public static final int RecordControls = 2131296459;
    public static final int RecordDub;
    public static final int RecordOneShot;
    public static final int RecordPos;
    public static final int RecordingLengthGroup = 2131296461;
    public static final int RecordingOptions = 2131296467;
    public static final int SampleControls = 2131296550;
    public static final int SampleCut;
    public static final int SampleKeyCorrect;
    public static final int SampleModeRow = 2131296439;
    public static final int SampleNormalize;
    public static final int SampleOptions = 2131296565;
    public static final int SampleReverse;
    public static final int SceneInfo;
    public static final int ScenePacksClaim = 2131296274;
    public static final int Scenes = 2131296267;
    /**
     * These scene fields follow Scenes (2131296267) in a different order from their names.
     * ScenesDubstep is 2131296268, then come HipHop, House and Techno, then Dnb at 2131296272 and
     * Electro at 2131296273.
     */
    public static final int ScenesDnb;
    public static final int ScenesDubstep;
    public static final int ScenesElectro;
    public static final int ScenesHipHop;
    public static final int ScenesHouse;
    public static final int ScenesTechno;
    public static final int Scrollbar;
    public static final int SelectBeat = 2131296473;
    public static final int SelectDelay;
    public static final int SelectDistortion;
    public static final int SelectFilter;
    public static final int SelectFx1;
    public static final int SelectFx2;
    public static final int SelectFx3;
    public static final int SelectFx4;
    public static final int SelectPhaser;
    public static final int SelectReverb;
    public static final int SendClick;
    public static final int SendFile;
    public static final int SendFileLabel = 2131296573;
    public static final int Shuffle;
    public static final int SlicerControls = 2131296483;
    public static final int Slices;
    public static final int SlicesDown;
    public static final int SlicesLabel = 2131296491;
    public static final int SlicesUp;
    public static final int SoundCloudIcon;
    public static final int SoundCloudText;
    public static final int Spacer = 2131296456;
    public static final int Spacer1;
    public static final int Spacer2;
    public static final int Spacer3 = 2131296505;
    /**
     * This band holds the highest inline values. SpacerVerticalTop is 2131296637, then
     * ContentFrame 2131296638, SpacerVerticalBottom 2131296639, Bottom 2131296640 and
     * SpacerHorizontal 2131296641, with Continue at 2131296642.
     */
    public static final int SpacerHorizontal = 2131296641;
    public static final int SpacerVerticalBottom = 2131296639;
    public static final int SpacerVerticalTop = 2131296637;
    public static final int StartControls = 2131296427;
    public static final int StartMode;
    public static final int StartModeNext;
    public static final int StartModePrev;
    public static final int StartModeRestart;
    public static final int StartOptionsRow = 2131296433;
    public static final int StepperActive;
    public static final int Steps;
    public static final int StepsAccent;
    /**
     * StepsBottom (2131296538) opens a run of step and keyboard fields: LabelEditMode,
     * StepsToggle, StepsAccent, StepsKey, KeyboardRight, OctaveUp, OctaveDown, KeyboardCenter,
     * Keys and KeyboardLeft, ending with Close at 2131296549.
     */
    public static final int StepsBottom = 2131296538;
    public static final int StepsDown;
    public static final int StepsFrame;
    public static final int StepsKey;
    public static final int StepsLabel = 2131296496;
    /**
     * The step rows come in pairs separated by spacers. StepsRow0 and StepsRow1 are 2131296527 and
     * 2131296528, and StepsSpacer1 is 2131296529. Rows 2 and 3, rows 4 and 5, and rows 6 and 7
     * follow the same layout, ending at 2131296537.
     */
    public static final int StepsRow0;
    public static final int StepsRow1;
    public static final int StepsRow2;
    public static final int StepsRow3;
    public static final int StepsRow4;
    public static final int StepsRow5;
    public static final int StepsRow6;
    public static final int StepsRow7;
    public static final int StepsSpacer1;
    public static final int StepsSpacer2;
    public static final int StepsSpacer3;
    public static final int StepsToggle;
    public static final int StepsTop = 2131296518;
    public static final int StepsUp;
    public static final int SubGroup = 2131296484;
    /**
     * The browser actions are consecutive from SwitchLoad (2131296601) through SwitchPreview,
     * SwitchRename and SwitchDelete to SwitchEditInfo (2131296605). MenuButton follows at
     * 2131296606, then SwitchFx1 to SwitchFx4 at 2131296607 to 2131296610.
     */
    public static final int SwitchAbout;
    public static final int SwitchBrowse;
    public static final int SwitchDelete;
    public static final int SwitchEdit;
    public static final int SwitchEditInfo;
    public static final int SwitchFx;
    public static final int SwitchFx1;
    public static final int SwitchFx1and2;
    public static final int SwitchFx2;
    public static final int SwitchFx3;
    public static final int SwitchFx3and4;
    public static final int SwitchFx4;
    public static final int SwitchLoad;
    public static final int SwitchLoop;
    public static final int SwitchLoopSample;
    public static final int SwitchPad;
    public static final int SwitchPattern;
    /**
     * SwitchPatternA to SwitchPatternD take 2131296395 to 2131296398, directly after SwitchPattern
     * at 2131296394.
     */
    public static final int SwitchPatternA;
    public static final int SwitchPatternB;
    public static final int SwitchPatternC;
    public static final int SwitchPatternD;
    public static final int SwitchPreview;
    public static final int SwitchRename;
    public static final int SwitchSample;
    public static final int SwitchSolo;
    /**
     * The step-length switches are numbered by halving first. SwitchStep1_32 is 2131296400, 1_16
     * is 2131296401 and 1_8 is 2131296402. After Column2 at 2131296403 come 1_24 at 2131296404,
     * 1_12 at 2131296405 and 1_6 at 2131296406.
     */
    public static final int SwitchStep1_12;
    public static final int SwitchStep1_16;
    public static final int SwitchStep1_24;
    public static final int SwitchStep1_32;
    public static final int SwitchStep1_6;
    public static final int SwitchStep1_8;
    public static final int SwitchSteps;
    /**
     * The step-count switches are not in ascending count. SwitchSteps8 is 2131296407, 24 is
     * 2131296408, 48 is 2131296409, 16 is 2131296410, 32 is 2131296411 and 64 is 2131296412.
     */
    public static final int SwitchSteps16;
    public static final int SwitchSteps24;
    public static final int SwitchSteps32;
    public static final int SwitchSteps48;
    public static final int SwitchSteps64;
    public static final int SwitchSteps8;
    public static final int SwitchVolume;
    /**
     * The four Tab fields are inline. TabPool is 2131296599 and TabBrowser is 2131296600, so
     * TabBrowser comes directly before SwitchLoad. TabMain is 2131296613 and TabPad is 2131296627.
     */
    public static final int TabBrowser = 2131296600;
    public static final int TabMain = 2131296613;
    public static final int TabPad = 2131296627;
    public static final int TabPool = 2131296599;
    public static final int Tabs;
    public static final int TapButton;
    public static final int Tempo;
    public static final int TempoDown;
    public static final int TempoUp;
    public static final int TextDelay = 2131296386;
    public static final int TextDistortion = 2131296380;
    public static final int TextFilter = 2131296393;
    public static final int TextPhaser = 2131296383;
    public static final int TextReverb = 2131296390;
    public static final int TextView01 = 2131296261;
    public static final int Title;
    public static final int TitleGroup = 2131296578;
    public static final int TitleLabel = 2131296579;
    public static final int ToggleButton01 = 2131296475;
    public static final int Undo;
    public static final int UploadSoundcloud;
    public static final int Version = 2131296262;
    public static final int Views;
    public static final int VolumeSlider;
    public static final int WaveButtons = 2131296451;
    public static final int WaveView;
    public static final int WaveViewFrame = 2131296450;
    /**
     * The lowercase names are used exactly as written. Their static-block values, 2131296643 to
     * 2131296656, form the top of the table, from toast_layout_root up to preferences.
     */
    public static final int clear_scene;
    public static final int find_scenes;
    public static final int item = 2131296298;
    public static final int linearLayout1 = 2131296413;
    public static final int linearLayout2 = 2131296464;
    public static final int linearLayout4 = 2131296589;
    public static final int load_scene;
    public static final int online_help;
    public static final int preferences;
    public static final int recorder_calibrate;
    public static final int sample_slicer_copy;
    public static final int sample_slicer_paste;
    public static final int sample_steps_copy;
    public static final int sample_steps_cut;
    public static final int sample_steps_paste;
    public static final int save_scene;
    public static final int text;
    public static final int toast_layout_root;

    static {
        // This block runs once, when the class is initialised, and assigns each blank final above
        // exactly once. Adding a field with no initializer and leaving it out here is a compile
        // error. Assigning any field a second time is also a compile error.
        Author = 2131296582;
        AutoCalibrate = 2131296421;
        Beat1 = 2131296474;
        Beat2 = 2131296476;
        Beat3 = 2131296477;
        Beat4 = 2131296478;
        Beat5 = 2131296479;
        Beat6 = 2131296480;
        Beat7 = 2131296481;
        Beat8 = 2131296482;
        BeatPosition0 = 2131296618;
        BeatPosition1 = 2131296619;
        BeatPosition2 = 2131296620;
        BeatPosition3 = 2131296621;
        ButtonBar = 2131296292;
        Buy = 2131296266;
        Chan0 = 2131296276;
        Chan1 = 2131296277;
        Chan2 = 2131296278;
        Chan3 = 2131296279;
        Close = 2131296549;
        // Because values assigned here are not constant expressions, callers fetch them from this
        // class each time they are used. Renumbering an entry in this block changes what every
        // caller sees without recompiling them.
        Content = 2131296291;
        ContentFrame = 2131296638;
        ContextTabs = 2131296374;
        ContextViews = 2131296286;
        Continue = 2131296642;
        DelayLength1_12 = 2131296334;
        DelayLength1_16 = 2131296333;
        DelayLength1_24 = 2131296332;
        DelayLength1_3 = 2131296339;
        DelayLength1_32 = 2131296331;
        DelayLength1_4 = 2131296338;
        DelayLength1_6 = 2131296337;
        DelayLength1_8 = 2131296336;
        Description = 2131296415;
        Edit = 2131296588;
        EditTempo = 2131296622;
        Envelope = 2131296507;
        EnvelopePan = 2131296504;
        EnvelopeReset = 2131296506;
        EnvelopeStepLength = 2131296515;
        EnvelopeStepLengthDown = 2131296514;
        EnvelopeStepLengthUp = 2131296516;
        EnvelopeSteps = 2131296511;
        EnvelopeStepsDown = 2131296510;
        EnvelopeStepsUp = 2131296512;
        EnvelopeVolume = 2131296503;
        FeedFx = 2131296310;
        FileTitle = 2131296571;
        Follow = 2131296488;
        Fx = 2131296312;
        Fx1 = 2131296591;
        Fx2 = 2131296592;
        Fx3 = 2131296594;
        Fx4 = 2131296595;
        FxAmountKnob = 2131296343;
        FxController = 2131296313;
        FxCutOffKnob = 2131296353;
        FxDelayAmountKnob = 2131296320;
        FxDelayFeedbackKnob = 2131296323;
        FxDelaySpreadKnob = 2131296326;
        FxDiffusionKnob = 2131296373;
        FxDriveKnob = 2131296346;
        FxPhaserAmountKnob = 2131296360;
        FxPhaserFeedbackKnob = 2131296363;
        FxPhaserRateKnob = 2131296366;
        FxResonanceKnob = 2131296356;
        FxSelect = 2131296308;
        FxSizeKnob = 2131296370;
        FxToneKnob = 2131296349;
        GetScenes = 2131296265;
        GroupSlices = 2131296490;
        Header = 2131296287;
        Icon = 2131296289;
        IdentSpacer = 2131296283;
        Image = 2131296284;
        Keys = 2131296547;
        KnobAttack = 2131296560;
        KnobDecay = 2131296563;
        KnobGain = 2131296472;
        KnobMicGain = 2131296568;
        KnobPan = 2131296554;
        KnobPitch = 2131296557;
        LabelUploadSoundCloud = 2131296597;
        LatencySlider = 2131296418;
        LatencyValue = 2131296419;
        LevelMeter = 2131296309;
        LevelMeterVertical = 2131296314;
        Link = 2131296587;
        Main = 2131296300;
        MenuButton = 2131296606;
        Message = 2131296299;
        MoreInfo = 2131296264;
        NegativeButton = 2131296293;
        NeutralButton = 2131296297;
        OctaveDown = 2131296545;
        OctaveUp = 2131296544;
        OnTrigger = 2131296566;
        PadLoop = 2131296441;
        PadSample = 2131296442;
        PadSteps = 2131296443;
        PatternStepLength = 2131296525;
        PatternStepLengthDown = 2131296524;
        PatternStepLengthUp = 2131296526;
        PatternSteps = 2131296521;
        PatternStepsDown = 2131296520;
        PatternStepsUp = 2131296522;
        PlayModeOnOff = 2131296431;
        PlayModeOneShot = 2131296432;
        PlayModeToggle = 2131296430;
        PlayPause = 2131296614;
        PoolList = 2131296281;
        PositiveButton = 2131296295;
        PreviewPad = 2131296628;
        Rec12Beats = 2131296465;
        Rec16Beats = 2131296466;
        Rec4Beats = 2131296462;
        Rec8Beats = 2131296463;
        RecButton = 2131296460;
        Record = 2131296615;
        RecordDub = 2131296468;
        RecordOneShot = 2131296469;
        RecordPos = 2131296616;
        SampleCut = 2131296564;
        SampleKeyCorrect = 2131296455;
        SampleNormalize = 2131296453;
        SampleReverse = 2131296454;
        SceneInfo = 2131296625;
        ScenesDnb = 2131296272;
        ScenesDubstep = 2131296268;
        ScenesElectro = 2131296273;
        ScenesHipHop = 2131296269;
        ScenesHouse = 2131296270;
        ScenesTechno = 2131296271;
        Scrollbar = 2131296367;
        SelectDelay = 2131296384;
        SelectDistortion = 2131296378;
        SelectFilter = 2131296391;
        SelectFx1 = 2131296446;
        SelectFx2 = 2131296447;
        SelectFx3 = 2131296448;
        SelectFx4 = 2131296449;
        SelectPhaser = 2131296381;
        SelectReverb = 2131296388;
        SendClick = 2131296424;
        SendFile = 2131296572;
        Shuffle = 2131296487;
        Slices = 2131296493;
        SlicesDown = 2131296492;
        SlicesUp = 2131296494;
        SoundCloudIcon = 2131296577;
        SoundCloudText = 2131296576;
        Spacer1 = 2131296294;
        Spacer2 = 2131296296;
        StartMode = 2131296436;
        StartModeNext = 2131296437;
        StartModePrev = 2131296435;
        StartModeRestart = 2131296438;
        StepperActive = 2131296486;
        Steps = 2131296498;
        StepsAccent = 2131296541;
        StepsDown = 2131296497;
        StepsFrame = 2131296517;
        StepsKey = 2131296542;
        StepsRow0 = 2131296527;
        StepsRow1 = 2131296528;
        StepsRow2 = 2131296530;
        StepsRow3 = 2131296531;
        StepsRow4 = 2131296533;
        StepsRow5 = 2131296534;
        StepsRow6 = 2131296536;
        StepsRow7 = 2131296537;
        StepsSpacer1 = 2131296529;
        StepsSpacer2 = 2131296532;
        StepsSpacer3 = 2131296535;
        StepsToggle = 2131296540;
        StepsUp = 2131296499;
        SwitchAbout = 2131296626;
        SwitchBrowse = 2131296624;
        SwitchDelete = 2131296604;
        SwitchEdit = 2131296623;
        SwitchEditInfo = 2131296605;
        SwitchFx = 2131296376;
        SwitchFx1 = 2131296607;
        SwitchFx1and2 = 2131296611;
        SwitchFx2 = 2131296608;
        SwitchFx3 = 2131296609;
        SwitchFx3and4 = 2131296612;
        SwitchFx4 = 2131296610;
        SwitchLoad = 2131296601;
        SwitchLoop = 2131296632;
        SwitchLoopSample = 2131296635;
        SwitchPad = 2131296636;
        SwitchPattern = 2131296394;
        SwitchPatternA = 2131296395;
        SwitchPatternB = 2131296396;
        SwitchPatternC = 2131296397;
        SwitchPatternD = 2131296398;
        SwitchPreview = 2131296602;
        SwitchRename = 2131296603;
        SwitchSample = 2131296634;
        SwitchSolo = 2131296629;
        SwitchStep1_12 = 2131296405;
        SwitchStep1_16 = 2131296401;
        SwitchStep1_24 = 2131296404;
        SwitchStep1_32 = 2131296400;
        SwitchStep1_6 = 2131296406;
        SwitchStep1_8 = 2131296402;
        SwitchSteps = 2131296633;
        SwitchSteps16 = 2131296410;
        SwitchSteps24 = 2131296408;
        SwitchSteps32 = 2131296411;
        SwitchSteps48 = 2131296409;
        SwitchSteps64 = 2131296412;
        SwitchSteps8 = 2131296407;
        SwitchVolume = 2131296630;
        Tabs = 2131296282;
        TapButton = 2131296302;
        Tempo = 2131296303;
        TempoDown = 2131296306;
        TempoUp = 2131296305;
        Title = 2131296285;
        Undo = 2131296457;
        UploadSoundcloud = 2131296575;
        Views = 2131296375;
        VolumeSlider = 2131296414;
        WaveView = 2131296458;
        // The menu-style entries from load_scene (2131296645) to preferences (2131296656) are
        // assigned in this block like the capitalised fields. Being lowercase does not change how
        // they are initialised or read.
        clear_scene = 2131296647;
        find_scenes = 2131296648;
        load_scene = 2131296645;
        online_help = 2131296655;
        preferences = 2131296656;
        recorder_calibrate = 2131296649;
        sample_slicer_copy = 2131296650;
        sample_slicer_paste = 2131296651;
        sample_steps_copy = 2131296653;
        sample_steps_cut = 2131296652;
        sample_steps_paste = 2131296654;
        save_scene = 2131296646;
        text = 2131296644;
        toast_layout_root = 2131296643;
    }
}
