package com.veldalin.clock.adapter;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements ListDataSource {
	
	/**
	 * The default max value
	 */
	private static final int DEFAULT_MAX_VALUE = 9;
	
	/**
	 * The default min value
	 */
	private static final int DEFAULT_MIN_VALUE = 0;

	// Values
	private int end;
	/**
	 * The wheel shows every integer from start to end inclusive, for example 0..9 gives 10 labels.
	 */
	private int start;
	
	// format
	private String format;
	
	/**
	 * Default constructor
	 */
	public NumericWheelAdapter() {
		this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	/**
	 * Constructor
	 * @param start the start of the datas
	 * @param end the end of the datas
	 */
	public NumericWheelAdapter(int start, int end) {
		this(start, end, null);
	}
	
	/**
	 * Constructor
	 * @param start the start of the datas
	 * @param end the end of the datas
	 * @param format the format for the datas
	 */
	public NumericWheelAdapter(int start, int end, String format) {
		this.start = start;
		this.end = end;
		this.format = format;
	}

	@Override
	public String getLabel(int index) {
		// Out-of-range indexes give null rather than a label.
		if (index >= 0 && index < getSize()) {
			int value = start + index;
			// With a format such as "%02d", value 5 becomes "05". Without a format it is plain
			// decimal.
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getSize() {
		// If end < start the size is zero or negative, and getLabel then returns null for every
		// index.
		return end - start + 1;
	}

	@Override
	public int getKind() {
		// This is the widest label's character count. For -12..5 it is "12".length() = 2, plus 1
		// for the minus sign, giving 3. The format string is not taken into account.
		int maxLen = Integer.toString(Math.max(Math.abs(end), Math.abs(start))).length();
		if(start < 0){
			maxLen ++;
		}
		return maxLen;
	}
}
