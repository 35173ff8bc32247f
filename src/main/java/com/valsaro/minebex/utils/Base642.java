package com.valsaro.minebex.utils;

/**
 * Provides Base64 encoding and decoding as defined by RFC 2045.
 */
public final class Base642 {

	private static char PAD_CHAR = '=';
	/**
	 * Covers ASCII only. Entries outside the alphabet hold 0xff, which reads back as -1 as a
	 * signed byte, the value isValidBase64Char tests for.
	 */
	private static byte[] DECODE_TABLE = new byte[128];

	/**
	 * Lookup table for turning positions in the Base64 alphabet into characters.
	 */
	private static char[] ENCODE_TABLE = new char[64];

	static {
		for (int i = 0; i < 128; i++) {
			DECODE_TABLE[i] = (byte) 0xff;
		}
		for (int i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		for (int i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (char) ('A' + i);
		}
		for (int i = 26, j = 0; i <= 51; i++, j++) {
			ENCODE_TABLE[i] = (char) ('a' + j);
		}
		for (int i = 52, j = 0; i <= 61; i++, j++) {
			ENCODE_TABLE[i] = (char) ('0' + j);
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	/**
	 * Checks whether the character is whitespace.
	 */
	private static boolean isWhitespace(char octect) {
		return (octect == 0x20 || // SPACE
				octect == 0x0d || // CR
				octect == 0x0a || // LF
				octect == 0x09); // HT
	}

	/**
	 * Checks if the byte is the character used for padding.
	 * 
	 * @return <code>true</code> is the byte is a pad character,
	 *         <code>false</code> otherwise.
	 */
	private static boolean isPadding(char octect) {
		return octect == PAD_CHAR;
	}

	/**
	 * Checks whether the argument is a valid Base64 character.
	 * 
	 * @return True if the byte is a valid Base64 character.
	 */
	private static boolean isValidBase64Char(char octect) {
		// Characters of 128 and above are rejected before the table is indexed, so the index stays
		// in range.
		return octect < 128 && DECODE_TABLE[octect] != -1;
	}

	/**
	 * Encodes byte array data into base64.
	 * 
	 * @param data
	 *            the byte array data to encode
	 * @return String containing the base64 encoded data
	 */
	public static String encode(byte[] data) {
		// A null input returns null and an empty array returns "".
		String ret = null;
		if (data != null) {
			char[] out = null;
			int numBits = data.length * 8;
			if (numBits == 0) {
				ret = "";
			} else {
				// The remainder is 0, 8 or 16. For example, 4 bytes are 32 bits: one triplet with
				// 8 bits left, giving 8 characters that end in "==".
				int remainder = numBits % 24;
				int numTriplets = numBits / 24;
				out = new char[4 * (remainder == 0 ? numTriplets : numTriplets + 1)];
				int k = 0;
				for (int i = 0, l = 0; i < numTriplets; i++, l += 3) {
					byte b1 = data[l];
					byte b2 = data[l + 1];
					byte b3 = data[l + 2];
					byte low2 = (byte) (b2 & 0x0f);
					byte low1 = (byte) (b1 & 0x03);
					// shift right without carrying the sign bits into the result
					byte val1 = (b1 & ~0x7f) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xc0);
					byte val2 = (b2 & ~0x7f) == 0 ? (byte) (b2 >> 4) : (byte) (b2 >> 4 ^ 0xf0);
					byte val3 = (b3 & ~0x7f) == 0 ? (byte) (b3 >> 6) : (byte) (b3 >> 6 ^ 0xfc);
					out[k++] = ENCODE_TABLE[val1];
					// The two low bits of b1 become the top bits of this 6-bit index.
					out[k++] = ENCODE_TABLE[val2 | low1 << 4];
					out[k++] = ENCODE_TABLE[val3 | low2 << 2];
					out[k++] = ENCODE_TABLE[b3 & 0x3f];
				}
				// One leftover byte gives 2 characters plus "=="; two leftover bytes give 3
				// characters plus "=".
				if (remainder == 8) {
					byte b1 = data[numTriplets * 3];
					byte low1 = (byte) (b1 & 0x03);
					byte val1 = (b1 & ~0x7f) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xc0);
					out[k++] = ENCODE_TABLE[val1];
					out[k++] = ENCODE_TABLE[low1 << 4];
					out[k++] = PAD_CHAR;
					out[k++] = PAD_CHAR;
				} else if (remainder == 16) {
					byte b1 = data[numTriplets * 3];
					byte b2 = data[numTriplets * 3 + 1];
					byte low2 = (byte) (b2 & 0x0f);
					byte low1 = (byte) (b1 & 0x03);
					byte val1 = (b1 & ~0x7f) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xc0);
					byte val2 = (b2 & ~0x7f) == 0 ? (byte) (b2 >> 4) : (byte) (b2 >> 4 ^ 0xf0);
					out[k++] = ENCODE_TABLE[val1];
					out[k++] = ENCODE_TABLE[val2 | low1 << 4];
					out[k++] = ENCODE_TABLE[low2 << 2];
					out[k++] = PAD_CHAR;
				}
				ret = new String(out);
			}
		}
		return ret;
	}

	/**
	 * Decodes base64 data into byte array.
	 * 
	 * @param data
	 *            the base64 encoded data
	 * @return byte array containing the decoded data., null if the input data
	 *         is invalid
	 */
	public static byte[] decode(String data) {
		byte[] bytes = null;
		if (data != null) {
			char[] value = data.toCharArray();
			// Whitespace is compacted in place. The remaining length must be a multiple of 4,
			// otherwise null is returned.
			int end = removeWhitespace(value);
			if (end % 4 == 0) {
				end /= 4;
				if (end == 0) {
					bytes = new byte[0];
				} else {
					int i = 0;
					int decodedBytes = 0;
					// Sized as if every group were full. A shorter copy is made only when the last
					// group has padding.
					byte[] decodedValue = new byte[3 * end];
					// All groups but the last. Any character outside the alphabet, including '=',
					// returns null.
					for (int j = 0; j < end - 1; j++) {
						char b1 = value[i++];
						char b2 = value[i++];
						char b3 = value[i++];
						char b4 = value[i++];
						if (!isValidBase64Char(b1) || !isValidBase64Char(b2) || !isValidBase64Char(b3)
								|| !isValidBase64Char(b4))
							return bytes;
						byte byte1 = DECODE_TABLE[b1];
						byte byte2 = DECODE_TABLE[b2];
						byte byte3 = DECODE_TABLE[b3];
						byte byte4 = DECODE_TABLE[b4];
						decodedValue[decodedBytes++] = (byte) (byte1 << 2 | byte2 >> 4);
						decodedValue[decodedBytes++] = (byte) ((byte2 & 0xf) << 4 | ((byte3 >> 2) & 0xf));
						decodedValue[decodedBytes++] = (byte) (byte3 << 6 | byte4);
					}
					char b1 = value[i++];
					char b2 = value[i++];
					if (!isValidBase64Char(b1) || !isValidBase64Char(b2)) {
						return bytes;
					}
					byte byte1 = DECODE_TABLE[b1];
					byte byte2 = DECODE_TABLE[b2];
					char b3 = value[i++];
					char b4 = value[i++];
					if (!isValidBase64Char(b3) || !isValidBase64Char(b4)) {
						// "xx==" yields one byte and "xxx=" two. The unused low bits must be zero
						// or null is returned; any other use of '=' also leaves the result null.
						if (isPadding(b3) && isPadding(b4)) {
							if ((byte2 & 0xf) != 0)
								return bytes;
							// For example, 2 groups ending in "==" give 3*2-2 = 4 bytes;
							// decodedBytes is then 3, the first free slot.
							byte[] finalBytes = new byte[3 * end - 2];
							System.arraycopy(decodedValue, 0, finalBytes, 0, 3 * (end - 1));
							finalBytes[decodedBytes] = (byte) (byte1 << 2 | byte2 >> 4);
							bytes = finalBytes;
						} else if (!isPadding(b3) && isPadding(b4)) {
							byte byte3 = DECODE_TABLE[b3];
							if ((byte3 & 3) != 0)
								return bytes;
							byte[] finalBytes = new byte[3 * end - 1];
							System.arraycopy(decodedValue, 0, finalBytes, 0, 3 * (end - 1));
							finalBytes[decodedBytes] = (byte) (byte1 << 2 | byte2 >> 4);
							finalBytes[decodedBytes + 1] = (byte) ((byte2 & 0xf) << 4 | ((byte3 >> 2) & 0xf));
							bytes = finalBytes;
						}
					} else {
						byte byte3 = DECODE_TABLE[b3];
						byte byte4 = DECODE_TABLE[b4];
						decodedValue[decodedBytes++] = (byte) (byte1 << 2 | byte2 >> 4);
						decodedValue[decodedBytes++] = (byte) ((byte2 & 0xf) << 4 | ((byte3 >> 2) & 0xf));
						decodedValue[decodedBytes++] = (byte) (byte3 << 6 | byte4);
						bytes = decodedValue;
					}
				}
			}
		}
		return bytes;
	}

	/**
	 * Removes whitespace from the stream.
	 * 
	 * @param data
	 *            data to remove whitespace from. Replacement is done in place.
	 * @return new length of the array without whitespace.
	 */
	private static int removeWhitespace(char[] data) {
		// Compacts in place; characters past the returned length are left unchanged.
		int newSize = 0;
		if (data != null) {
			for (char c : data) {
				if (!isWhitespace(c)) {
					data[newSize++] = c;
				}
			}
		}
		return newSize;
	}

}
