package com.tappx.net;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class TokenGenerator {

	/**
	 * Attach timestamp and encode the result.
	 * 
	 * @param token to attach timestamp to.
	 * @return the encoded token and timestamp.
	 */
	public String signWithTimestamp(String token) {
		// Timestamp
		final long ts = System.currentTimeMillis() / 1000L;
		final String signedToken = token + ":" + ts;
		return encodeRepeated(signedToken, 2);
	}
	
	/**
	 * @param howMuch characters to be generated.
	 * @return a String with random letters.
	 */
	public static String randomString(int howMuch) {
		final String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
		final StringBuilder output = new StringBuilder();
		for (int i = 0; i < howMuch; i++) {
			final double val = Math.random();
			final int idx = (int) (val * chars.length());
			output.append(chars.charAt(idx));
		}
		return output.toString();
	}

	/**
	 * Get token and encode.
	 * 
	 * @param data to be encoded.
	 * @return encoded not encrypted data.
	 */
	public static String base64Encode(String data) {
		String encoded = "";
		try {
			encoded = Base64.encodeToString(data.getBytes("UTF-8"), Base64.DEFAULT);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encoded;
	}

	/**
	 * Repeated Base-64 encoding, each round prefixed with random characters
	 * to scramble the data.
	 * 
	 * @param str
	 *            data to encode.
	 * @param rep times to encode it.
	 * @return the encoded string.
	 */
	private String encodeRepeated(String str, int rep) {
		while (!"".equals(str)) {
			str = base64Encode(str);
			if (!"".equals(str)) {
				// Random prefix to scramble the output.
				str = randomString(3) + str;
			}
			if (rep <= 1) {
				break;
			} else {
				rep--;
			}

		}
		return str;
	}
}
