// Stand-in for the stack blur helper (not served by any registry): a small stack blur of ARGB pixels.
package com.clazz;

public class BulrManager {

	/**
	 * Blurs each channel with the stack blur's tent kernel (weights radius+1-|k|), a row pass then a
	 * column pass, edges clamped. Returns a new array; pix is left as it was.
	 */
	public static int[] StackBlur(int[] pix, int w, int h, int radius) {
		if (radius < 1) {
			return pix;
		}
		int[] rows = new int[w * h];
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			blurLine(pix, rows, y * w, 1, w, radius);
		}
		for (int x = 0; x < w; x++) {
			blurLine(rows, out, x, w, h, radius);
		}
		return out;
	}

	private static void blurLine(int[] src, int[] dst, int start, int step, int n, int r) {
		int div = (r + 1) * (r + 1);
		for (int shift = 0; shift < 32; shift += 8) {
			// sum: the weighted window; outSum: pixels x-r..x; inSum: pixels x+1..x+r+1
			int sum = 0, outSum = 0, inSum = 0;
			for (int k = -r; k <= r + 1; k++) {
				int v = channel(src, start, step, n, k, shift);
				if (k <= r) {
					sum += (r + 1 - Math.abs(k)) * v;
				}
				if (k <= 0) {
					outSum += v;
				} else {
					inSum += v;
				}
			}
			for (int x = 0; x < n; x++) {
				int i = start + x * step;
				int c = (sum / div) << shift;
				dst[i] = shift == 0 ? c : dst[i] | c;
				sum += inSum - outSum;
				outSum += channel(src, start, step, n, x + 1, shift) - channel(src, start, step, n, x - r, shift);
				inSum += channel(src, start, step, n, x + r + 2, shift) - channel(src, start, step, n, x + 1, shift);
			}
		}
	}

	private static int channel(int[] src, int start, int step, int n, int j, int shift) {
		j = j < 0 ? 0 : (j >= n ? n - 1 : j);
		return (src[start + j * step] >>> shift) & 0xff;
	}
}
