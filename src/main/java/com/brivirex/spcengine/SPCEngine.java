package com.brivirex.spcengine;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.brivirex.SPC.SceneFile;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The engine: keeps the scene's state (controls by id and index, patterns, step lengths,
 * envelopes, beat orders, slices, sample data, tempo, selection, undo), edits sample data and runs
 * the transport clock on the UI tick (updateFrame).
 * Sound output is a device and is not rebuilt: no audio is played. The output recording is the
 * silent mix of the recorded duration, and the calibration click is not sounded. Audio input
 * (recording into a slot, listening for the click) is read through android.media.AudioRecord.
 */
public final class SPCEngine {

	/** Per-sample settings of the pages; stepEditMode is the steps page's edit mode. */
	public static final class Settings {
		public final int [] stepEditMode = new int [16];
	}

	private static final int OUTPUT_RATE = 44100;
	// Rate of the recordings into slots (the record sample rate setting)
	private int recordRate = OUTPUT_RATE;
	// Clock ticks per beat; step lengths count in these, so 6 is a 1/16 note.
	private static final int TICKS_PER_BEAT = 24;

	public boolean ready;
	public boolean stepFollow;
	public int currentSlot, currentTrack, currentSample, selectedSample, selectedSlot;
	public final SceneFile scene;

	private final Settings settings = new Settings();
	private final float [][] controls = new float [330][16];
	private float tempo = 120;

	private final byte [][][] stepNotes = new byte [16][4][64];
	private final byte [][][] stepVelocities = new byte [16][4][64];
	private final int [][] patternSteps = new int [16][4];
	private final int [][] patternStepLength = new int [16][4];
	private final float [][][][] envelopes = new float [2][16][4][16];
	private final int [][][] envelopeSteps = new int [2][16][4];
	private final int [][][] envelopeStepLength = new int [2][16][4];
	private final int [][][] beatOrder = new int [16][4][8];
	private final int [][] beatSteps = new int [16][4];
	private final int [][] beatSlices = new int [16][4];
	private final boolean [][] beatStepperActive = new boolean [16][4];

	private final byte [][] sampleData = new byte [16][];
	private final int [] sampleType = new int [16];
	private final float [] sampleRate = new float [16];
	private final int [] sampleBits = new int [16];
	private final boolean [] sampleStereo = new boolean [16];
	private final float [] sampleStart = new float [16];

	private int undoSlot = -1;
	private byte [] undoData;
	private int undoType, undoBits;
	private float undoRate;
	private boolean undoStereo;

	private int soloSlot = -1;

	// Transport clock
	private long lastFrameTime = SystemClock.elapsedRealtimeNanos();
	private double tick;
	private final double [] samplePos = new double [16];
	private final int [] lastStep = new int [16];

	// Output recording
	private RandomAccessFile outputFile;
	private long outputStart, outputFrames;

	// Input: recording into a slot and the calibration click
	private AudioRecord input;
	private short [] inputBuffer = new short [4096];
	private int recordState, recordSlot, recordFrames, recordLength;
	private boolean recordDub, recordOneShot;
	private short [] recordBuffer;
	private boolean clickPending;
	private int clickFrames, clickResult;

	public SPCEngine () {
		for(int i = 0; i < 16; i++) {
			sampleData[i] = new byte [0];
			sampleRate[i] = 44100;
			sampleBits[i] = 16;
			lastStep[i] = -1;
			for(int j = 0; j < 4; j++) {
				beatSteps[i][j] = 8;
				beatSlices[i][j] = 8;
				for(int k = 0; k < 8; k++) {
					beatOrder[i][j][k] = k;
				}
			}
		}
		scene = new SceneFile(this);
		scene.clear();
		// The transport runs from the start, as the play button (selected at start) shows.
		controls[1][0] = 1;
		ready = true;
	}

	public static int sampleTypeForSlotType (int slotType) {
		// 0 follows the clock as a loop, 1 plays freely as a sample.
		return slotType == 0 ? 0 : 1;
	}

	public Settings getSettings () {
		return settings;
	}

	// Controls

	public float getControl (int id, int index) {
		if(id < 0 || id >= controls.length || index < 0 || index >= 16) return 0;
		return controls[id][index];
	}

	public void setControl (int id, int index, float value) {
		if(id < 0 || id >= controls.length || index < 0 || index >= 16) return;
		if(id == 205) {
			trigger(index);
			return;
		}
		controls[id][index] = value;
	}

	/** Starts a stopped slot and stops a playing one; a plain sample (type 3) restarts instead. */
	private void trigger (int slot) {
		boolean playing = controls[200][slot] != 0;
		if(playing && scene.slotTypes[slot] != 3) {
			controls[200][slot] = 0;
		} else {
			controls[200][slot] = 1;
			samplePos[slot] = sampleStart[slot] * frameCount(slot);
			lastStep[slot] = -1;
		}
	}

	public float getTempo () {
		return tempo;
	}

	public void setTempo (float tempo) {
		this.tempo = tempo;
	}

	// Selection

	public void selectSlot (int slot) {
		if(slot < 0 || slot >= 16) return;
		currentSlot = currentTrack = currentSample = selectedSample = selectedSlot = slot;
	}

	public void setSelectedSlot (int slot) {
		selectSlot(slot);
	}

	public int getSelectedSlot () {
		return selectedSlot;
	}

	public int getCurrentSlot () {
		return currentSlot;
	}

	public String getSlotName () {
		return scene.sampleNames[selectedSlot];
	}

	public void setSlotType (int slot, int type) {
		scene.slotTypes[slot] = type;
		scene.slotChanged[slot] = true;
		sampleType[slot] = sampleTypeForSlotType(type);
	}

	public void setSolo (boolean solo, int slot) {
		soloSlot = solo ? slot : -1;
	}

	// Patterns, envelopes and beat slicing, all per slot and track

	public void setStepPattern (int slot, int track, byte [] steps, byte [] velocities) {
		System.arraycopy(steps, 0, stepNotes[slot][track], 0, 64);
		System.arraycopy(velocities, 0, stepVelocities[slot][track], 0, 64);
	}

	public void getStepPattern (int slot, int track, byte [] steps, byte [] velocities) {
		System.arraycopy(stepNotes[slot][track], 0, steps, 0, 64);
		System.arraycopy(stepVelocities[slot][track], 0, velocities, 0, 64);
	}

	public void setPatternSteps (int slot, int track, int steps) {
		patternSteps[slot][track] = steps;
	}

	public int getPatternSteps (int slot, int track) {
		return patternSteps[slot][track];
	}

	public void setPatternStepLength (int slot, int track, int length) {
		patternStepLength[slot][track] = length;
	}

	public int getPatternStepLength (int slot, int track) {
		return patternStepLength[slot][track];
	}

	public void setEnvelope (int type, int slot, int track, float [] values) {
		System.arraycopy(values, 0, envelopes[type][slot][track], 0, 16);
	}

	public void getEnvelope (int type, int slot, int track, float [] values) {
		System.arraycopy(envelopes[type][slot][track], 0, values, 0, 16);
	}

	public void setEnvelopeSteps (int type, int slot, int track, int steps) {
		envelopeSteps[type][slot][track] = steps;
	}

	public int getEnvelopeSteps (int type, int slot, int track) {
		return envelopeSteps[type][slot][track];
	}

	public void setEnvelopeStepLength (int type, int slot, int track, int length) {
		envelopeStepLength[type][slot][track] = length;
	}

	public int getEnvelopeStepLength (int type, int slot, int track) {
		return envelopeStepLength[type][slot][track];
	}

	public void setBeatOrder (int slot, int track, int [] order) {
		System.arraycopy(order, 0, beatOrder[slot][track], 0, 8);
	}

	public void getBeatOrder (int slot, int track, int [] order) {
		System.arraycopy(beatOrder[slot][track], 0, order, 0, 8);
	}

	public void setSampleBeatSteps (int slot, int track, int steps) {
		beatSteps[slot][track] = steps;
	}

	public int getSampleBeatSteps (int slot, int track) {
		return beatSteps[slot][track];
	}

	public void setSampleBeatSlices (int slot, int track, int slices) {
		beatSlices[slot][track] = slices;
	}

	public int getSampleBeatSlices (int slot, int track) {
		return beatSlices[slot][track];
	}

	public void setSampleBeatStepperActive (int slot, int track, boolean active) {
		beatStepperActive[slot][track] = active;
	}

	public boolean getSampleBeatStepperActive (int slot, int track) {
		return beatStepperActive[slot][track];
	}

	// Sample data: PCM as in a WAV file (16-bit signed little-endian or 8-bit unsigned, frames
	// interleaved when stereo).

	public void setSampleData (int slot, int type, float rate, int bits, int stereo, byte [] data, int length) {
		byte [] copy = new byte [data == null ? 0 : length];
		if(data != null) System.arraycopy(data, 0, copy, 0, length);
		sampleData[slot] = copy;
		sampleType[slot] = type;
		sampleRate[slot] = rate;
		sampleBits[slot] = bits;
		sampleStereo[slot] = stereo != 0;
		samplePos[slot] = 0;
	}

	public byte [] getSampleData (int slot) {
		return sampleData[slot];
	}

	public float getSampleRate (int slot) {
		return sampleRate[slot];
	}

	public int getSampleBitResolution (int slot) {
		return sampleBits[slot];
	}

	public boolean getSampleStereo (int slot) {
		return sampleStereo[slot];
	}

	public void setSampleStart (int slot, float start) {
		sampleStart[slot] = start;
	}

	public float getSampleStart (int slot) {
		return sampleStart[slot];
	}

	private int frameSize (int slot) {
		return Math.max(1, sampleBits[slot] / 8) * (sampleStereo[slot] ? 2 : 1);
	}

	private int frameCount (int slot) {
		return sampleData[slot].length / frameSize(slot);
	}

	/** Reads one value as -1..1; i is a byte offset. */
	private static float readValue (byte [] data, int i, int bits) {
		if(bits == 8) return ((data[i] & 0xff) - 128) / 128f;
		return (short)((data[i + 1] << 8) | (data[i] & 0xff)) / 32768f;
	}

	private static void writeValue (byte [] data, int i, int bits, float v) {
		if(v > 1) v = 1;
		if(v < -1) v = -1;
		if(bits == 8) {
			data[i] = (byte)(Math.min(255, Math.round(v * 128 + 128)));
		} else {
			int s = Math.min(32767, Math.round(v * 32768));
			data[i] = (byte)s;
			data[i + 1] = (byte)(s >> 8);
		}
	}

	/** Largest absolute value of the frames from..to-1, 0..1. */
	private float peak (int slot, int from, int to) {
		byte [] data = sampleData[slot];
		int bits = sampleBits[slot];
		int bytes = Math.max(1, bits / 8);
		int fs = frameSize(slot);
		float max = 0;
		for(int i = from * fs; i < to * fs && i + bytes <= data.length; i += bytes) {
			float v = Math.abs(readValue(data, i, bits));
			if(v > max) max = v;
		}
		return max;
	}

	/** Decodes a PCM WAV file (8 or 16 bits, mono or stereo); returns 0, or a negative value for a file it can't read. */
	public int loadSample (int slot, String name, String path, int mode, boolean rootNoteChanged) {
		byte [] file;
		try {
			File f = new File(path);
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			try {
				file = new byte [(int)f.length()];
				in.readFully(file);
			} finally {
				in.close();
			}
		} catch (IOException | OutOfMemoryError e) {
			return -1;
		}

		if(file.length < 12 || !chunkId(file, 0, "RIFF") || !chunkId(file, 8, "WAVE")) return -2;
		int format = 0, channels = 0, rate = 0, bits = 0, dataOffset = -1, dataLength = 0;
		int pos = 12;
		while(pos + 8 <= file.length) {
			int size = readInt(file, pos + 4);
			if(size < 0) break;
			if(chunkId(file, pos, "fmt ") && pos + 24 <= file.length) {
				format = readShort(file, pos + 8);
				channels = readShort(file, pos + 10);
				rate = readInt(file, pos + 12);
				bits = readShort(file, pos + 22);
			} else if(chunkId(file, pos, "data")) {
				dataOffset = pos + 8;
				dataLength = Math.min(size, file.length - dataOffset);
				break;
			}
			pos += 8 + size + (size & 1);
		}
		if((format != 1 && format != 0xfffe) || (bits != 8 && bits != 16)
				|| (channels != 1 && channels != 2) || rate <= 0 || dataOffset < 0) {
			return -2;
		}
		int frameBytes = bits / 8 * channels;
		dataLength -= dataLength % frameBytes;

		byte [] data = new byte [dataLength];
		System.arraycopy(file, dataOffset, data, 0, dataLength);
		int type = mode == 0 ? 0 : 2;
		setSampleData(slot, sampleTypeForSlotType(type), rate, bits, channels - 1, data, dataLength);
		sampleStart[slot] = 0;
		if(hasUndo(slot)) resetUndo();
		if(rootNoteChanged) {
			// The pitch goes back to the root note.
			controls[204][slot] = 0;
		}
		scene.slotTypes[slot] = type;
		scene.sampleNames[slot] = name;
		scene.slotChanged[slot] = true;
		return 0;
	}

	private static boolean chunkId (byte [] b, int pos, String id) {
		for(int i = 0; i < 4; i++) {
			if(b[pos + i] != id.charAt(i)) return false;
		}
		return true;
	}

	private static int readShort (byte [] b, int pos) {
		return (b[pos] & 0xff) | ((b[pos + 1] & 0xff) << 8);
	}

	private static int readInt (byte [] b, int pos) {
		return readShort(b, pos) | (readShort(b, pos + 2) << 16);
	}

	/** Fills count columns of the waveform with the peak of the frames each column covers. */
	public void getWavePreview (float [] waveform, int count, int slot) {
		count = Math.min(count, waveform.length);
		int frames = frameCount(slot);
		for(int i = 0; i < count; i++) {
			int from = (int)((long)frames * i / count);
			int to = Math.max(from + 1, (int)((long)frames * (i + 1) / count));
			waveform[i] = frames == 0 ? 0 : peak(slot, from, Math.min(to, frames));
		}
	}

	/** Removes the frames before start (a fraction of the sample). */
	public void editSampleCut (int slot, float start) {
		int fs = frameSize(slot);
		int from = (int)(start * frameCount(slot)) * fs;
		byte [] data = sampleData[slot];
		if(from <= 0 || from > data.length) return;
		byte [] rest = new byte [data.length - from];
		System.arraycopy(data, from, rest, 0, rest.length);
		sampleData[slot] = rest;
	}

	public void editSampleReverse (int slot) {
		byte [] data = sampleData[slot];
		int fs = frameSize(slot);
		byte [] tmp = new byte [fs];
		for(int a = 0, b = (frameCount(slot) - 1) * fs; a < b; a += fs, b -= fs) {
			System.arraycopy(data, a, tmp, 0, fs);
			System.arraycopy(data, b, data, a, fs);
			System.arraycopy(tmp, 0, data, b, fs);
		}
	}

	/** Scales the sample so its loudest value reaches full range. */
	public void editSampleNormalize (int slot) {
		int frames = frameCount(slot);
		float max = peak(slot, 0, frames);
		if(max <= 0) return;
		byte [] data = sampleData[slot];
		int bits = sampleBits[slot];
		int bytes = Math.max(1, bits / 8);
		float gain = 1 / max;
		for(int i = 0; i + bytes <= frames * frameSize(slot); i += bytes) {
			writeValue(data, i, bits, readValue(data, i, bits) * gain);
		}
	}

	// One undo snapshot, for one slot

	public void storeUndo (int slot) {
		undoSlot = slot;
		undoData = sampleData[slot].clone();
		undoType = sampleType[slot];
		undoRate = sampleRate[slot];
		undoBits = sampleBits[slot];
		undoStereo = sampleStereo[slot];
	}

	public boolean hasUndo (int slot) {
		return undoSlot == slot;
	}

	public void restoreFromUndo (int slot) {
		if(!hasUndo(slot)) return;
		setSampleData(slot, undoType, undoRate, undoBits, undoStereo ? 1 : 0, undoData, undoData.length);
		resetUndo();
	}

	public void resetUndo () {
		undoSlot = -1;
		undoData = null;
	}

	// Transport clock and positions

	/** Advances the clock by the time since the last call; called on every UI tick. */
	public void updateFrame () {
		long now = SystemClock.elapsedRealtimeNanos();
		double seconds = Math.max(0, (now - lastFrameTime) / 1e9);
		lastFrameTime = now;
		boolean playing = controls[1][0] != 0;
		double lastTick = tick;
		if(playing) {
			tick += seconds * tempo / 60 * TICKS_PER_BEAT;
		}

		for(int slot = 0; slot < 16; slot++) {
			if(controls[200][slot] == 0 || sampleType[slot] == 0) continue;
			int frames = frameCount(slot);
			// Steps with a note restart the sample from its start.
			if(playing && scene.slotTypes[slot] == 2) {
				int step = getCurrentStep(slot);
				if(step != lastStep[slot]) {
					lastStep[slot] = step;
					if(stepNotes[slot][track(slot)][step] != 0) {
						samplePos[slot] = sampleStart[slot] * frames;
						continue;
					}
				}
			}
			samplePos[slot] += seconds * sampleRate[slot] * Math.pow(2, controls[204][slot]);
			if(samplePos[slot] >= frames && scene.slotTypes[slot] == 3) {
				controls[200][slot] = 0;
			}
		}

		if(outputFile != null) {
			writeOutput(now);
		}
		if(input != null) {
			readInput(seconds, playing && tick != lastTick && (lastTick == 0
					|| (int)(tick / TICKS_PER_BEAT) != (int)(lastTick / TICKS_PER_BEAT)));
		}
	}

	public void resetClocks () {
		tick = 0;
		lastFrameTime = SystemClock.elapsedRealtimeNanos();
		for(int slot = 0; slot < 16; slot++) {
			samplePos[slot] = sampleStart[slot] * frameCount(slot);
			lastStep[slot] = -1;
		}
	}

	public int getBeat () {
		return (int)(tick / TICKS_PER_BEAT);
	}

	private int track (int slot) {
		return Math.max(0, Math.min(3, (int)controls[210][slot]));
	}

	/** Ticks into the slot's loop, whose length is its beats. */
	private double loopTick (int slot) {
		int loopTicks = Math.max(1, getSampleBeats(slot)) * TICKS_PER_BEAT;
		return tick % loopTicks;
	}

	private double sliceTicks (int slot) {
		return Math.max(1, getSampleBeats(slot)) * TICKS_PER_BEAT / (double)Math.max(1, beatSlices[slot][track(slot)]);
	}

	public int getCurrentStep (int slot) {
		int t = track(slot);
		if(patternStepLength[slot][t] <= 0 || patternSteps[slot][t] <= 0) return 0;
		return Math.min(63, (int)(tick / patternStepLength[slot][t]) % patternSteps[slot][t]);
	}

	public int getSampleBeatStep (int slot) {
		return (int)(loopTick(slot) / sliceTicks(slot)) % Math.max(1, Math.min(8, beatSteps[slot][track(slot)]));
	}

	public int getSampleBeatSlice (int slot) {
		int t = track(slot);
		if(beatStepperActive[slot][t]) {
			return beatOrder[slot][t][getSampleBeatStep(slot)];
		}
		return (int)(loopTick(slot) / sliceTicks(slot)) % Math.max(1, beatSlices[slot][t]);
	}

	public int getEnvelopePos (int type, int slot) {
		int t = track(slot);
		int length = Math.max(1, envelopeStepLength[type][slot][t]);
		return (int)(loopTick(slot) / length) % Math.max(1, envelopeSteps[type][slot][t]);
	}

	/** The play position as a fraction of the sample, or -1 while the slot is stopped. */
	public float getSamplePosition (int slot) {
		if(recordState != 0 && recordSlot == slot) return getRecordPos();
		int frames = frameCount(slot);
		if(controls[200][slot] == 0 || frames == 0) return -1;
		if(sampleType[slot] == 0) {
			return (float)(loopTick(slot) / (Math.max(1, getSampleBeats(slot)) * TICKS_PER_BEAT));
		}
		return (float)Math.min(1, samplePos[slot] / frames);
	}

	/** Beats the sample lasts at the tempo, rounded to whole bars above one bar. */
	public int getSampleBeats (int slot) {
		int frames = frameCount(slot);
		if(frames == 0) return 0;
		int beats = Math.round(frames / sampleRate[slot] * tempo / 60);
		return beats > 4 ? Math.round(beats / 4f) * 4 : beats;
	}

	/** How much the sample must be stretched to last its beats at the tempo. */
	public float getSampleStretchFactor (int slot) {
		int beats = getSampleBeats(slot);
		int frames = frameCount(slot);
		if(beats == 0) return 1;
		return beats * 60 / tempo / (frames / sampleRate[slot]);
	}

	/** Peak 0..1 of the playing sample around its position; 0 when stopped or muted by a solo. */
	public float getSlotLevel (int slot) {
		if(soloSlot != -1 && soloSlot != slot) return 0;
		float pos = getSamplePosition(slot);
		int frames = frameCount(slot);
		if(pos < 0 || frames == 0) return 0;
		int from = Math.min(frames - 1, (int)(pos * frames));
		return peak(slot, from, Math.min(frames, from + 1024));
	}

	/** The loudest slot level among the slots assigned to this effect (control 300 is 1..4). */
	public float getFxLevel (int index) {
		float max = 0;
		for(int slot = 0; slot < 16; slot++) {
			if((int)controls[300][slot] == index + 1) max = Math.max(max, getSlotLevel(slot));
		}
		return max;
	}

	// Output recording: a 44.1 kHz 16-bit stereo WAV of the (silent) mix

	public void startRecordOutput (String path) {
		stopRecordOutput();
		try {
			outputFile = new RandomAccessFile(path, "rw");
			outputFile.setLength(0);
			writeWavHeader(outputFile, 0);
			outputFrames = 0;
			outputStart = SystemClock.elapsedRealtimeNanos();
		} catch (IOException e) {
			outputFile = null;
		}
	}

	public void stopRecordOutput () {
		if(outputFile == null) return;
		writeOutput(SystemClock.elapsedRealtimeNanos());
		try {
			outputFile.seek(0);
			writeWavHeader(outputFile, outputFrames * 4);
			outputFile.close();
		} catch (IOException e) {
		}
		outputFile = null;
	}

	public float getRecordOutputTime () {
		return outputFrames / (float)OUTPUT_RATE;
	}

	/** Writes silence up to the time now. */
	private void writeOutput (long now) {
		int frames = (int)((now - outputStart) * OUTPUT_RATE / 1000000000L - outputFrames);
		if(frames <= 0) return;
		try {
			outputFile.write(new byte [frames * 4]);
			outputFrames += frames;
		} catch (IOException e) {
		}
	}

	private static void writeWavHeader (RandomAccessFile out, long dataBytes) throws IOException {
		byte [] h = new byte [44];
		putId(h, 0, "RIFF");
		putInt(h, 4, (int)(36 + dataBytes));
		putId(h, 8, "WAVE");
		putId(h, 12, "fmt ");
		putInt(h, 16, 16);
		putInt(h, 20, 1 | (2 << 16));
		putInt(h, 24, OUTPUT_RATE);
		putInt(h, 28, OUTPUT_RATE * 4);
		putInt(h, 32, 4 | (16 << 16));
		putId(h, 36, "data");
		putInt(h, 40, (int)dataBytes);
		out.write(h);
	}

	private static void putId (byte [] b, int pos, String id) {
		for(int i = 0; i < 4; i++) b[pos + i] = (byte)id.charAt(i);
	}

	private static void putInt (byte [] b, int pos, int v) {
		for(int i = 0; i < 4; i++) b[pos + i] = (byte)(v >> (8 * i));
	}

	// Audio input

	/** Sample rate of the recordings into slots. */
	public void setRecordSampleRate (int rate) {
		recordRate = rate;
	}

	/**
	 * Starts or stops recording into a slot: beats long at the tempo, or up to 30 s for a one-shot;
	 * dub mixes into the slot's sample; onTrigger waits for the next beat of the playing clock.
	 */
	public void toggleRecording (boolean record, int slot, int beats, boolean dub, boolean oneShot, boolean onTrigger) {
		if(!record) {
			if(recordState != 0) finishRecord();
			return;
		}
		if(recordState != 0 || !openInput()) return;
		if(!hasUndo(slot)) storeUndo(slot);
		recordSlot = slot;
		recordDub = dub;
		recordOneShot = oneShot;
		recordLength = oneShot || beats <= 0 ? 30 * recordRate : (int)(beats * 60 / tempo * recordRate);
		recordBuffer = new short [recordLength];
		if(dub) {
			// The old sample keeps its timing: frame i of the recording holds its frame at the same time.
			int frames = frameCount(slot), fs = frameSize(slot);
			for(int i = 0, j = 0; i < recordLength && (j = (int)(i * (double)sampleRate[slot] / recordRate)) < frames; i++) {
				recordBuffer[i] = (short)(readValue(sampleData[slot], j * fs, sampleBits[slot]) * 32767);
			}
		}
		recordFrames = 0;
		recordState = onTrigger ? 2 : 1;
	}

	/** 0 idle, 1 recording, 2 waiting for the clock. */
	public int getRecordState () {
		return recordState;
	}

	/** Recorded part of the recording's length, 0..1. */
	public float getRecordPos () {
		return recordLength == 0 ? 0 : recordFrames / (float)recordLength;
	}

	/** Listens for the calibration click; fetchClickTime gives its delay in frames. */
	public void sendClick () {
		if(!openInput()) {
			clickResult = -1;
			return;
		}
		clickPending = true;
		clickFrames = 0;
	}

	/** 0 while listening (or nothing sent), -1 if no click came within 0.5 s, else its delay in frames at 44.1 kHz; given once. */
	public int fetchClickTime () {
		int result = clickResult;
		clickResult = 0;
		return result;
	}

	private boolean openInput () {
		if(input != null) return true;
		try {
			int size = Math.max(AudioRecord.getMinBufferSize(recordRate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT), recordRate);
			AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, recordRate,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
			if(record.getState() != AudioRecord.STATE_INITIALIZED) {
				record.release();
				return false;
			}
			record.startRecording();
			input = record;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private void closeInput () {
		if(input == null || recordState != 0 || clickPending) return;
		try {
			input.stop();
		} catch (Exception e) {
		}
		input.release();
		input = null;
	}

	private void readInput (double seconds, boolean beat) {
		int frames = (int)(seconds * recordRate);
		if(inputBuffer.length < frames) inputBuffer = new short [frames];
		int read = frames == 0 ? 0 : input.read(inputBuffer, 0, frames, AudioRecord.READ_NON_BLOCKING);
		if(read < 0) read = 0;

		if(clickPending) {
			for(int i = 0; i < read && clickPending; i++, clickFrames++) {
				if(Math.abs(inputBuffer[i]) > 16384) {
					clickResult = Math.max(1, (int)((long)clickFrames * OUTPUT_RATE / recordRate));
					clickPending = false;
				}
			}
			if(clickPending && clickFrames >= recordRate / 2) {
				clickResult = -1;
				clickPending = false;
			}
		}

		if(recordState == 2 && beat) recordState = 1;
		if(recordState == 1) {
			// Control 20 is the input gain, -1..1 for x0.25..x4.
			float gain = (float)Math.pow(4, controls[20][0]);
			int n = Math.min(read, recordLength - recordFrames);
			for(int i = 0; i < n; i++) {
				int v = recordBuffer[recordFrames + i] + Math.round(inputBuffer[i] * gain);
				recordBuffer[recordFrames + i] = (short)Math.max(-32768, Math.min(32767, v));
			}
			recordFrames += n;
			storeRecording();
			if(recordFrames >= recordLength) finishRecord();
		}
		closeInput();
	}

	/** Writes the recording so far into the slot as 16-bit mono. */
	private void storeRecording () {
		int frames = recordOneShot ? recordFrames : recordLength;
		byte [] data = new byte [frames * 2];
		for(int i = 0; i < frames; i++) {
			data[i * 2] = (byte)recordBuffer[i];
			data[i * 2 + 1] = (byte)(recordBuffer[i] >> 8);
		}
		sampleData[recordSlot] = data;
		sampleRate[recordSlot] = recordRate;
		sampleBits[recordSlot] = 16;
		sampleStereo[recordSlot] = false;
	}

	private void finishRecord () {
		if(recordState == 1 || recordFrames > 0) {
			if(recordOneShot) recordLength = recordFrames;
			storeRecording();
		}
		recordState = 0;
		recordBuffer = null;
		scene.slotChanged[recordSlot] = true;
		closeInput();
	}
}
