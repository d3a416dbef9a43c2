// Stand-in for the SimpleLame JNI wrapper of libmp3lame (not served by any registry): hands its calls on to the jump3r MP3 encoder.
package com.uraroji.garage.android.lame;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

public class SimpleLame {

	private static Lame lame;
	private static LameGlobalFlags gfp;

	/** init: 16-bit PCM at inSamplerate with outChannel channels, to MP3 at outSamplerate and outBitrate kbps. */
	public static void a(int inSamplerate, int outChannel, int outSamplerate, int outBitrate) {
		// The module wiring of jump3r's own LameEncoder, without its javax.sound formats.
		lame = new Lame();
		GainAnalysis ga = new GainAnalysis();
		BitStream bs = new BitStream();
		Presets p = new Presets();
		QuantizePVT qupvt = new QuantizePVT();
		Quantize qu = new Quantize();
		VBRTag vbr = new VBRTag();
		Version ver = new Version();
		ID3Tag id3 = new ID3Tag();
		Reservoir rv = new Reservoir();
		Takehiro tak = new Takehiro();
		MPGLib mpg = new MPGLib();
		Interface intf = new Interface();
		Common common = new Common();
		lame.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
		bs.setModules(ga, mpg, ver, vbr);
		id3.setModules(bs, ver);
		p.setModules(lame);
		qu.setModules(bs, rv, qupvt, tak);
		qupvt.setModules(tak, rv, lame.enc.psy);
		rv.setModules(bs);
		tak.setModules(qupvt);
		vbr.setModules(lame, bs, ver);
		mpg.setModules(intf, common);
		intf.setModules(vbr, common);

		gfp = lame.lame_init();
		gfp.num_channels = outChannel;
		gfp.in_samplerate = inSamplerate;
		gfp.out_samplerate = outSamplerate;
		gfp.brate = outBitrate;
		gfp.quality = 7;
		id3.id3tag_init(gfp);
		gfp.write_id3tag_automatic = false;
		lame.lame_init_params(gfp);
	}

	/** Encodes samples of 16-bit PCM into mp3buf; returns the bytes written, or a negative error. */
	public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
		int[] left = new int[samples];
		int[] right = new int[samples];
		for (int i = 0; i < samples; i++) {
			// Unlike the native wrapper, which passes shorts straight to LAME, jump3r's
			// lame_encode_buffer_int wants samples scaled to the full int range, so each is
			// shifted up 16 bits: 1000 becomes 65536000.
			left[i] = bufferLeft[i] << 16;
			right[i] = bufferRight[i] << 16;
		}
		return lame.lame_encode_buffer_int(gfp, left, right, samples, mp3buf, 0, mp3buf.length);
	}

	/** Writes the encoder's last frames into mp3buf; returns the bytes written. */
	public static int flush(byte[] mp3buf) {
		return lame.lame_encode_flush(gfp, mp3buf, 0, mp3buf.length);
	}

	public static void close() {
		if (lame != null) {
			lame.lame_close(gfp);
		}
		lame = null;
		gfp = null;
	}
}
