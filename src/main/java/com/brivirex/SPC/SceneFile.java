/*
 * Saves and loads a scene as a ZIP archive. The archive holds a scene.desc entry with metadata,
 * tempo and per-slot settings, plus one "N.sps" entry of raw sample bytes for each of 16 slots.
 * Loading parses scene.desc in order and pushes the values into SPCEngine, either for every slot
 * or for one source slot imported into a target slot. Saving reads the same values back from the
 * engine and writes them in the version 13 layout. writeScene and readScene must keep the same
 * field order. The arrays keep per-slot names, types and modes next to the engine, and slotChanged
 * marks each slot whose name, type or data was replaced.
 */
package com.brivirex.SPC;

import com.brivirex.spcengine.SPCEngine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class SceneFile {
	
	/**
	 * Holds the name of the last loaded or saved file, extension included; getSceneName strips
	 * ".spc" from it.
	 */
	String fileName = "";
	String description = "";
	String author = "";
	String link = "www.vendor.example";
	/**
	 * Set true for every slot in the constructor and whenever a slot is replaced or renamed here;
	 * nothing in this class sets it back to false.
	 */
	public boolean [] slotChanged = new boolean [16];
	/**
	 * A track is marked only by a full load of a version 13 or later file that applies its data.
	 */
	public boolean [] trackSet = new boolean [4];
	public String [] sampleNames = new String [16];
	/**
	 * Holds slot type codes as written to disk; readScene turns a stored 1 into 2, and writeScene
	 * adds extra blocks only for types 0, 2 and 3.
	 */
	public int [] slotTypes = new int [16];
	public int [] slotModes = new int [16];
	/**
	 * Shared by every loadSample call, so its length can be larger than the sample currently being
	 * read.
	 */
	private byte [] readBuffer = new byte [4];
	SPCEngine engine;
	
	public SceneFile (SPCEngine engine) {
		this.engine = engine;
		
		// Each slot starts with an empty name, type 2 and mode 0, the same values that resetSlot
		// assigns.
		for(int i = 0; i < 16; i++) {
			sampleNames[i] = "";
			slotTypes[i] = 2;
			slotChanged[i] = true;
			slotModes[i] = 0;
		}
	}
	
	/** Reads the scene description. Returns 0 on success, -2 for a foreign file, -3 for a newer format and -4 on read errors. */
	private int readScene (ZipFile zip, ZipEntry entry, boolean readData, int loadSlot, int importSlot) {
		// Every slot record is read in full even when it is not applied, because the following
		// records come after it in the stream. readData false only refreshes the arrays and
		// metadata without calling the engine. loadSlot -1 loads all 16 slots in place; any other
		// value applies only the record at importSlot, writing it to loadSlot.
		try {
			DataInputStream stream = new DataInputStream(zip.getInputStream(entry));
			float [] envelope = new float [16];			
			
			if(stream.readUTF().compareTo("SPC.Scene") != 0) {
				return -2;
			}
			
			int version = stream.readInt();
			// A newer format is refused before anything has been changed; older versions fall back
			// to defaults for the fields they lack.
			if(version > 13) {
				return -3;
			}
			
			String author = "";
			String description = "";
			String link = "";
			// Metadata exists from version 6 on, and only a full load adopts it, so an import
			// keeps the current scene's author, description and link.
			if(version > 5) {
				author = stream.readUTF();
				description = stream.readUTF();
				link = stream.readUTF();
			}
			
			if(loadSlot == -1) {
				this.author = author;
				this.description = description;
				this.link = link;
			}
			
			float tempo = stream.readFloat();
			
			byte [] steps = new byte [64];
			byte [] velocities = new byte [64];
			int [] beatMap = new int [8];
			for(int srcSlot = 0; srcSlot < 16; srcSlot++) {
				// When importing, every source slot maps to the same target, but only the record
				// whose index equals importSlot is applied.
				int destSlot = loadSlot==-1?srcSlot:loadSlot;
				
				boolean loadThisSlot = readData && (loadSlot == -1 || importSlot == srcSlot);
				
				if(readData && loadSlot == -1) {
					engine.setControl(201, destSlot, 0);
				}
				
				byte type = stream.readByte();
				String name = stream.readUTF();
				float rate = stream.readFloat();
				byte bits = stream.readByte();
				boolean stereo = stream.readBoolean();
				float swingAmount = 0;
				float swingMultiplier = 0;
				float cutoff = 0;
				float envelopeCutoff = 0;
				float resonance = 1;
				float offset = 0;
				byte volume = 1;
				// These defaults apply when the file predates a field. noteOffStart defaults to 1
				// only for type 0, and numSplits cycles 1 to 4 with the slot index: slot 6 gives 6
				// % 4 + 1 = 3.
				int defaultNoteOffStart = type==0?1:0;
				int numSplits = destSlot%4 + 1;
				byte trackOffset = 0;
				byte slotMode = 0;
								
				if(version > 1) {
					if(type == 0) {
						// This byte is read and discarded; writeScene always stores 4 in it.
						stream.readByte();
						if(version > 7) trackOffset = stream.readByte();
						
						// A type 0 slot stores four indexed sets, each with a stepper flag, a step
						// count, eight beat-order ints and two envelopes.
						for(int i = 0; i < 4; i++) {
							boolean stepperActive = stream.readBoolean();
							if(loadThisSlot) engine.setSampleBeatStepperActive(destSlot, i, stepperActive);
							
							byte stepperSteps = stream.readByte();
							if(loadThisSlot) engine.setSampleBeatSteps(destSlot, i, stepperSteps);
							
							for(int j = 0; j < 8; j++) {
								beatMap[j] = stream.readInt();
							}
							if(loadThisSlot) engine.setBeatOrder(destSlot, i, beatMap);
							
							int envelopelen1 = 12, envelopesteps1 = 8, envelopelen2 = 12, envelopesteps2 = 8;
							
							// From version 8 each envelope stores a step-length byte, a step-count
							// byte (from version 9) and 16 floats. Older files get length 12, 8
							// steps and the values from setDefaultEnvelope.
							if(version > 7) {
								envelopelen1 = stream.readByte();
								if(version == 7) {
									envelopelen1 = 6;
									envelopesteps1 = 16;
								}
								
								if(version > 8) {
									envelopesteps1 = stream.readByte();
								}
								for(int j = 0; j < 16; j++) {
									envelope[j] = stream.readFloat();
								}								
							} else {
								envelopelen1 = 12;
								envelopesteps1 = 8;
								
								setDefaultEnvelope(0, envelope);
							}
							if(loadThisSlot) engine.setEnvelope(0, destSlot, i, envelope);
							
							if(loadThisSlot) engine.setEnvelopeStepLength(0, destSlot, i, envelopelen1);
							if(loadThisSlot) engine.setEnvelopeSteps(0, destSlot, i, envelopesteps1);
							
							if(version > 7) {
								envelopelen2 = stream.readByte();
								if(version == 7) {
									envelopelen2 = 6;
									envelopesteps2 = 16;
								} else {
									envelopesteps2 = 8;
								}
								
								if(version > 8) envelopesteps2 = stream.readByte();
								
								for(int j = 0; j < 16; j++) {
									envelope[j] = stream.readFloat();
								}
							} else {
								envelopelen2 = 12;
								envelopesteps2 = 8;
								
								setDefaultEnvelope(1, envelope);
							}
							if(loadThisSlot) engine.setEnvelope(1, destSlot, i, envelope);
							if(loadThisSlot) engine.setEnvelopeStepLength(1, destSlot, i, envelopelen2);
							if(loadThisSlot) engine.setEnvelopeSteps(1, destSlot, i, envelopesteps2);
						}
					}
					
					// type 1 is read as type 2 with mode 2
					int defaultMode;
					if(type == 1) {
						type = 2;
						defaultMode = 2;
					} else {
						defaultMode = 0;
					}
					
					// Only types 2 and 3 carry a pattern block; any other type just takes the
					// default mode.
					if(type != 2 && type != 3) {
						slotMode = (byte)defaultMode;
					} else {
						// The mode byte exists from version 12 on. The byte after it is discarded
						// and matches the constant 4 that writeScene writes.
						slotMode = version > 11 ? stream.readByte() : (byte)defaultMode;
						stream.readByte();
						
						if(version > 7) trackOffset = stream.readByte();
						
						int availableTracks;
						int defaultsteps;			
						
						// Versions 3 to 10 store a track count. Track 0 then reads count*16 steps
						// in one run, and the next count-1 tracks reuse those same arrays. For
						// example, 2 tracks give 32 steps and a default pattern length of 32.
						if(version < 11 && version > 2) {
							availableTracks = stream.readByte();
							defaultsteps = availableTracks*16;
						} else {
							availableTracks = 1;
							defaultsteps = 16;
						}
						
						int steplen = 6;
						for(int i = 0; i < 4; i++) {
							if(version < 11) {
								if(i < availableTracks) {
									if(i == 0) {
										// Before version 11 steps are stored as ints and
										// velocities are derived: 120 for any non-zero step, 0
										// otherwise.
										for(int j = 0; j < availableTracks*16; j++) {
											steps[j] = (byte)stream.readInt();
											velocities[j] = (byte)(steps[j] != 0 ? 120 : 0);
										}
									}
								} else {
									for(int j = 0; j < 16; j++) {
										steps[j] = (byte)stream.readInt();
										velocities[j] = (byte)(steps[j] != 0 ? 120 : 0);
									}
								}
							} else {
								// From version 11 each of the four tracks stores its own step
								// count and step length, then 64 step/velocity byte pairs.
								defaultsteps = stream.readInt();
								steplen = stream.readInt();
								for(int j = 0; j < 64; j++) {
									steps[j] = stream.readByte();
									velocities[j] = stream.readByte();
								}
							}
							
							if(loadThisSlot) {
								engine.setPatternStepLength(destSlot, i, steplen);
								engine.setPatternSteps(destSlot, i, defaultsteps);
								engine.setStepPattern(destSlot, i, steps, velocities);
							}
						}
						
						if(version > 3) {
							swingAmount = stream.readFloat();
							swingMultiplier = stream.readFloat();
							cutoff = stream.readFloat();
							envelopeCutoff = stream.readFloat();
							// Before version 11 the stored value is remapped with (1 - v) * 0.5,
							// so 0.2 becomes 0.4.
							if(version < 11) {
								envelopeCutoff = (1 - envelopeCutoff) * .5f; 
							}
							
							resonance = stream.readFloat();
							// Version 4 additionally inverts both values, so a stored 0.2 ends as
							// 1 - 0.4 = 0.6.
							if(version == 4) {
								envelopeCutoff = 1 - envelopeCutoff;
								resonance = 1 - resonance;
							}
						} else {
							resonance = 1;
						}
						
						offset = 0;
						if(version > 12) {
							offset = stream.readFloat();
						}
					}	
				} else {
					trackOffset = 0;
				}
				
				byte gain, playUntilNote, noteOffStart;
				// Four per-slot bytes follow from version 7; earlier files default gain and
				// playUntilNote to 1, and noteOffStart to the type-based default.
				if(version > 6) {
					volume = stream.readByte();
					gain = stream.readByte();
					playUntilNote = stream.readByte();
					noteOffStart = stream.readByte();
				} else {
					gain = 1;
					playUntilNote = 1;
					noteOffStart = (byte)defaultNoteOffStart;
				}
				
				if(version > 12) {
					numSplits = stream.readByte();
				}
				
				// A file before version 10 whose playUntilNote is 0 loads with a step gain of 0
				// instead of its gain byte.
				byte stepGain = version < 10 && playUntilNote == 0 ? 0 : gain;
				
				if(loadSlot == -1 || importSlot == srcSlot) {
					// Sample entries are named by source index, so an import reads importSlot's
					// ".sps" entry while writing into destSlot.
					int sampleSlot = importSlot != -1 ? importSlot : srcSlot;
					
					slotTypes[destSlot] = type;
					sampleNames[destSlot] = name;
					slotChanged[destSlot] = true;
					
					if(readData) {
						// A false result from loadSample does not stop the load, and the settings
						// below are still applied.
						loadSample(zip, destSlot, sampleSlot, slotTypes[destSlot], rate, bits, stereo);
						
						// Controls 210, 214 and 215 are each set twice in a row; the second value,
						// taken from the file, is the one they end with.
						engine.setControl(210, destSlot, 0);
						engine.setControl(210, destSlot, trackOffset);
						engine.setControl(202, destSlot, swingAmount);
						engine.setControl(203, destSlot, swingMultiplier);
						engine.setControl(204, destSlot, cutoff);
						engine.setControl(220, destSlot, envelopeCutoff);
						engine.setControl(221, destSlot, resonance);
						engine.setControl(215, destSlot, slotTypes[destSlot] == 0 ? 1.0f : 0.0f);
						engine.setControl(214, destSlot, 1.0f);
						engine.setControl(212, destSlot, volume);
						engine.setControl(214, destSlot, stepGain);
						engine.setControl(213, destSlot, playUntilNote);
						engine.setControl(215, destSlot, noteOffStart);
						engine.setControl(300, destSlot, numSplits);
						engine.setSampleStart(destSlot, offset);
						
						slotModes[destSlot] = slotMode;
						slotChanged[destSlot] = true;
					}
				}
			}
			
			// Tempo, clock reset and the per-track block apply only to a full load that applies
			// data; otherwise the trailing per-track bytes are never read.
			if(readData && loadSlot == -1) {
				engine.setTempo(tempo);
				engine.resetClocks();
				
				for(int track = 0; track < 4; track++) {
					// Files before version 13 have no per-track block, so only control 310 is
					// reset to 0 and trackSet is left as it was.
					if(version > 12) {
						byte midiChannel,
						noteNumber;
						
						midiChannel = stream.readByte();
						engine.setControl(301, track, midiChannel);
						
						noteNumber = stream.readByte();
						engine.setControl(302, track, noteNumber);
						
						float dest = stream.readFloat();
						engine.setControl(310, track, dest);
						dest = stream.readFloat();
						engine.setControl(311, track, dest);
						dest = stream.readFloat();
						engine.setControl(312, track, dest);
						
						dest = stream.readByte();
						engine.setControl(320, track, dest);
						
						trackSet[track] = true;
					} else {
						engine.setControl(310, track, 0);
					}
				}
			}
			
			return 0;
		} catch (Exception e) {
			// Any exception, including a stream that ends early, returns -4, possibly after some
			// slots were already applied to the engine.
			return -4;
		}		
	}
	
	/**
	 * Fills all 16 points with one level: 0.75 for envelope type 0 and 0.5 for any other type.
	 */
	static void setDefaultEnvelope (int type, float [] envelope) {
		float v = type == 0?.75f:.5f;
		for(int i = 0; i < 16; i++) {
			envelope[i] = v;
		}
	}
	
	/**
	 * Returns false when the entry is missing, its size is unknown or above the int range,
	 * allocation fails or the entry cannot be read in full. readBuffer grows and is reused but
	 * never shrinks, so only the first n bytes are passed on.
	 */
	private boolean loadSample (ZipFile zip, int dstSlot, int srcSlot, int type, float rate, int bits, boolean stereo) {
		try {
			// Entries are named by slot index, for example "3.sps", matching the names saveScene
			// writes.
			ZipEntry entry = zip.getEntry(Integer.toString(srcSlot) + ".sps");
			if(null == entry) return false;
			
			long size = entry.getSize();
			if(size < 0 || size > Integer.MAX_VALUE) return false;
			
			InputStream in = zip.getInputStream(entry);
			int n = (int)size;
			byte [] data;
			if(readBuffer.length < n) {
				try {
					data = readBuffer = new byte [n];
				} catch (OutOfMemoryError e) {
					return false;
				}
			} else {
				data = readBuffer;
			}
			int read = 0;
			// read() may return fewer bytes than requested, so the loop continues until n bytes
			// have arrived; -1 means the entry ended early.
			while(read < n) {
				try {
					int count = in.read(data, read, n - read);
					if(count < 0) return false;
					read += count;
				} catch (IOException e) {
					return false;
				}
			}
			
			engine.setSampleData(dstSlot, SPCEngine.sampleTypeForSlotType(type), rate, bits, stereo?1:0, data, n);
			// Replacing a slot's data resets the engine's undo whenever that slot has undo, as
			// resetSlot also does.
			if(engine.hasUndo(dstSlot)) {
				engine.resetUndo();
			}
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	private boolean writeScene (ZipOutputStream zip) {
		// The wrapper is flushed but not closed, because closing it would also close the
		// ZipOutputStream before the sample entries are added.
		DataOutputStream stream = new DataOutputStream(zip);
		try {
			stream.writeUTF("SPC.Scene");
			stream.writeInt(13);	
			
			stream.writeUTF(author);
			stream.writeUTF(description);
			stream.writeUTF(link);
			
			stream.writeFloat(engine.getTempo());
			int i;
			byte [] steps = new byte [64];
			byte [] velocities = new byte [64];
			int [] beatMap = new int [8];
			float [] envelope = new float [16];
			
			for(i = 0; i < 16; i++) {
				// Each slot writes type, name, rate, bit depth and stereo flag, then its
				// type-specific blocks, then five trailing bytes.
				stream.writeByte(slotTypes[i]);
				stream.writeUTF(sampleNames[i]);
				stream.writeFloat(engine.getSampleRate(i));
				
				stream.writeByte(engine.getSampleBitResolution(i));
				stream.writeBoolean(engine.getSampleStereo(i));				
				
				if(slotTypes[i] == 0) {
					// Placeholder for the byte that readScene reads and discards.
					stream.writeByte(4);
					stream.writeByte((int)engine.getControl(210, i));
					int j;
					for(j = 0; j < 4; j++) {
						stream.writeBoolean(engine.getSampleBeatStepperActive(i, j));						
						stream.writeByte(engine.getSampleBeatSteps(i, j));
						
						engine.getBeatOrder(i, j, beatMap);
						for(int k = 0; k < 8; k++) {
							stream.writeInt(beatMap[k]);
						}
						
						stream.writeByte(engine.getEnvelopeStepLength(0, i, j));
						stream.writeByte(engine.getEnvelopeSteps(0, i, j));
						
						engine.getEnvelope(0, i, j, envelope);
						int k;
						
						for(k = 0; k < 16; k++) {
							stream.writeFloat(envelope[k]);
						}
						
						stream.writeByte(engine.getEnvelopeStepLength(1, i, j));
						stream.writeByte(engine.getEnvelopeSteps(1, i, j));
						
						engine.getEnvelope(1, i, j, envelope);
						for(k = 0; k < 16; k++) {
							stream.writeFloat(envelope[k]);
						}
					}
				}
				
				// Follows readScene's order: mode, placeholder, offset, four tracks of step count,
				// length and 64 step/velocity pairs, then five floats and the sample start.
				if(slotTypes[i] == 2 || slotTypes[i] == 3) {
					stream.writeByte(slotModes[i]);
					stream.writeByte(4);
					stream.writeByte((int)engine.getControl(210, i));
					int j;
					
					for(j = 0; j < 4; j++) {
						stream.writeInt(engine.getPatternSteps(i, j));
						stream.writeInt(engine.getPatternStepLength(i, j));
						
						engine.getStepPattern(i, j, steps, velocities);
						int k;
						for(k = 0; k < 64; k++) {
							stream.writeByte(steps[k]);
							stream.writeByte(velocities[k]);
						}
					}
					
					stream.writeFloat(engine.getControl(202, i));
					stream.writeFloat(engine.getControl(203, i));
					stream.writeFloat(engine.getControl(204, i));
					stream.writeFloat(engine.getControl(220, i));
					stream.writeFloat(engine.getControl(221, i));
					stream.writeFloat(engine.getSampleStart(i));
				}
				
				// The cast drops any fraction of these control values, and writeByte keeps only
				// their low 8 bits; readScene reads them as volume, gain, playUntilNote,
				// noteOffStart and numSplits.
				stream.writeByte((int)engine.getControl(212, i));
				stream.writeByte((int)engine.getControl(214, i));
				stream.writeByte((int)engine.getControl(213, i));
				stream.writeByte((int)engine.getControl(215, i));
				stream.writeByte((int)engine.getControl(300, i));
			}
			
			// The per-track block for all four tracks; it is read back only by a full load.
			for(i = 0; i < 4; i++) {
				stream.writeByte((int)engine.getControl(301, i));
				stream.writeByte((int)engine.getControl(302, i));
				
				stream.writeFloat(engine.getControl(310, i));
				stream.writeFloat(engine.getControl(311, i));
				stream.writeFloat(engine.getControl(312, i));
				
				stream.writeByte((int)engine.getControl(320, i));
			}
			
			// Pushes everything written so far into the current ZIP entry before saveScene closes
			// it.
			stream.flush();
		} catch (Exception e) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Loads every slot; hardReset decides whether the engine receives the data or only the arrays
	 * and metadata are refreshed.
	 */
	public int loadScene (File file, boolean hardReset) {
		return loadScene(file, hardReset, -1, -1);
	}
	
	/**
	 * Returns -1 when the file does not exist, -2 when it has no scene.desc, -4 when opening
	 * fails, otherwise the result of readScene.
	 */
	public int loadScene (File file, boolean hardReset, int loadSlot, int importSlot) {
		int ret;
		
		// Set before reading, so a full load that applies data keeps this name even if parsing
		// fails afterwards.
		if(hardReset && loadSlot == -1) {
			fileName = file.getName();
		}
		
		try {
			if(file.exists()) {
				ZipFile zip = new ZipFile(file, ZipFile.OPEN_READ);
				
				ZipEntry entry = zip.getEntry("scene.desc");
				if(null == entry) {
					zip.close();
					return -2;
				}

				ret = readScene(zip, entry, hardReset, loadSlot, importSlot);
				zip.close();
			} else {
				ret = -1;
			}
		} catch (Exception e) {
			ret = -4;
		}
		
		return ret;
	}
	
	/**
	 * Blanks the metadata and resets all 16 slots in the engine as well as in the arrays.
	 */
	public void clear () {
		fileName = "";
		author = "";
		description = "";
		link = "";
		
		for(int i = 0; i < 16; i++) {
			resetSlot(i);
		}
	}
	
	/**
	 * Returns one slot to empty defaults. It gets type 2, mode 0 and no sample data. Each of its
	 * four tracks gets a 16-step pattern of length 6 whose first step is 69 at velocity 120, plus
	 * default envelopes of length 12 with 8 steps.
	 */
	final void resetSlot (int slotIndex) {
		sampleNames[slotIndex] = "";
		
		slotTypes[slotIndex] = 2;
		slotModes[slotIndex] = 0;
		engine.setControl(201, slotIndex, 0);
		// The sample is cleared by passing null data with length 0, together with fixed format
		// values.
		engine.setSampleData(slotIndex, SPCEngine.sampleTypeForSlotType(2), 44100.0f, 16, 0, null, 0);
		if(engine.hasUndo(slotIndex)) engine.resetUndo();
		
		byte [] steps = new byte [64];		
		byte [] velocities = new byte [64];
		
		steps[0] = 69;
		velocities[0] = 120;
		float [] envelope = new float [16];
		float [] envelope2 = new float [16];
		setDefaultEnvelope(0, envelope);
		setDefaultEnvelope(1, envelope2);
		
		for(int i = 0; i < 4; i++) {
			engine.setStepPattern(slotIndex, i, steps, velocities);
			engine.setPatternSteps(slotIndex, i, 16);
			engine.setPatternStepLength(slotIndex, i, 6);
			engine.setSampleBeatStepperActive(slotIndex, i, false);
			engine.setEnvelopeStepLength(0, slotIndex, i, 12);
			engine.setEnvelopeSteps(0, slotIndex, i, 8);
			engine.setEnvelope(0, slotIndex, i, envelope);
			engine.setEnvelopeStepLength(1, slotIndex, i, 12);
			engine.setEnvelope(1, slotIndex, i, envelope2);
			engine.setEnvelopeSteps(1, slotIndex, i, 8);
		}
		engine.setControl(210, slotIndex, 0);
		engine.setControl(202, slotIndex, 0);
		engine.setControl(204, slotIndex, 0);
		engine.setControl(203, slotIndex, 0);
		engine.setControl(220, slotIndex, 0.5f);
		engine.setControl(221, slotIndex, 1.0f);
		engine.setControl(214, slotIndex, 0);
		engine.setControl(212, slotIndex, 1.0f);
		engine.setControl(215, slotIndex, 0);
		engine.setControl(213, slotIndex, 1.0f);
		// Uses the same formula as readScene's numSplits default: slot 5 gets 2.
		engine.setControl(300, slotIndex, slotIndex%4 + 1);
		engine.setSampleStart(slotIndex, 0);
		slotChanged[slotIndex] = true;
	}
	
	/**
	 * Changes only the stored name and the changed flag; the engine is not called.
	 */
	final void setSampleName (int index, String name) {
		sampleNames[index] = name;
		slotChanged[index] = true;
	}
	
	public boolean saveScene (File file) {
		FileOutputStream out = null;
		try {
			// An existing file is deleted first; if that fails, nothing is written and false is
			// returned.
			if(file.exists()) {
				if(!file.delete()) {
					return false;
				}
			}
			
			out = new FileOutputStream(file);
			ZipOutputStream zip = new ZipOutputStream(out);
			// STORED equals 0, so setLevel selects deflate level 0: the bytes are stored
			// uncompressed, but the entries still use the DEFLATED method.
			zip.setLevel(ZipOutputStream.STORED);
			int i;
			ZipEntry entry = new ZipEntry("scene.desc");
			zip.putNextEntry(entry);
			// Turning a false result into an exception sends it through the same cleanup as any
			// other failure.
			if(!writeScene(zip)) throw new IOException("scene.desc not written");
				
			zip.closeEntry();	
			
			for(i = 0; i < 16; i++) {			
				entry = new ZipEntry(Integer.toString(i) + ".sps");
				
				// An entry is written for every index, so loadSample finds "N.sps" for all 16
				// slots.
				byte [] data = engine.getSampleData(i);
				int len = data.length;
				
				entry.setSize(len);
				zip.putNextEntry(entry);
				
				zip.write(data, 0, len);
					
				zip.closeEntry();
			}
			
			zip.close();
			
			// The name is recorded only after the archive has been closed without an error.
			fileName = file.getName();
		} catch (Exception e) {
			// A failed save leaves no open handle and no half-written file.
			if(out != null) {
				// out is non-null only once the output file was opened; earlier failures created
				// nothing that would need removing.
				try { out.close(); } catch (IOException ce) {}
				file.delete();
			}
			return false;
		}
		
		return true;
	}
	
	public String getSceneName () {
		// Removes every occurrence of ".spc", so "beat.spc" gives "beat".
		return fileName.replace(".spc", "");
	}	
}
