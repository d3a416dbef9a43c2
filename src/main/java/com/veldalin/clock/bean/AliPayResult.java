/*
 * Splits a raw result string on ; and keeps the resultStatus and result values.
 */
package com.veldalin.clock.bean;

/**
 * The pay SDK's answer, read from its text form resultStatus={..};memo={..};result={..}.
 */
public class AliPayResult {
	private String resultStatus;
	private String result;

	public AliPayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// Tested before result, which resultStatus also starts with; in the other order the
			// status part would overwrite result with null. memo parts match neither test.
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			}
		}
	}

	/**
	 * Takes the text between key={ and the last }. For example, result={ok} gives substring(8, 10)
	 * = ok. A missing prefix or closing brace gives null.
	 */
	private String valueOf(String part, String key) {
		String prefix = key + "={";
		int end = part.lastIndexOf("}");
		if (!part.startsWith(prefix) || end < prefix.length()) {
			return null;
		}
		return part.substring(prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
