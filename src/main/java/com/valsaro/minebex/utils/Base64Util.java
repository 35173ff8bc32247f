/*
 * Converts between byte arrays and Base64 text using the A–Z, a–z, 0–9, '+', '/' alphabet with '='
 * padding. The static block fills a 128-entry decode table and a 64-entry encode table, and both
 * directions index these tables. encode turns each 3 bytes into 4 characters and pads the final
 * partial group. decode first removes spaces, tabs and line breaks. It returns null for input of
 * the wrong length, characters outside the alphabet, misplaced padding or non-zero padding bits.
 */
package com.valsaro.minebex.utils;

public final class Base64Util {

	private static char PAD_CHAR = '=';
	/**
	 * Indexed by character code; -1 marks characters outside the alphabet, and only codes below
	 * 128 are covered.
	 */
	private static byte[] DECODE_TABLE = new byte[128];
	private static char[] ENCODE_TABLE = new char[64];

	static {
		int i;
		int j;
		for (i = 0; i < 128; i++) {
			DECODE_TABLE[i] = -1;
		}

		for (i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		for (i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}
		for (i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		// ENCODE_TABLE
		for (i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = ((char) ('A' + i));
		}
		for (i = 26, j = 0; i <= 51; i++, j++) {
			ENCODE_TABLE[i] = ((char) ('a' + j));
		}
		for (i = 52, j = 0; i <= 61; i++, j++) {
			ENCODE_TABLE[i] = ((char) ('0' + j));
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	private static boolean isPadChar(char c) {
		return c == PAD_CHAR;
	}

	private static boolean isBase64Char(char c) {
		// The c < 128 test comes first so that characters outside ASCII are rejected instead of
		// indexing past the table.
		return (c < 128) && (DECODE_TABLE[c] != -1);
	}

	public static String encode(byte[] bytes) {
		if (bytes == null)
			return null;
		int bits = bytes.length << 3;// byte是8位，char是16位 所以编码规则是src每3个元素，对应为dist中的4个元素
		if (bits == 0) {
			return "";
		}
		// i is the number of bits left over after whole 24-bit groups: 0, 8 or 16.
		int i = bits % 24;
		int j = bits / 24;
		// Four characters for each full group, plus four for a partial group. Example: 5 bytes
		// gives 40 bits, j = 1 and i = 16, so 8 characters.
		char[] arrayOfChar = new char[i != 0 ? j + 1 << 2 : j << 2];
		int k = 0;
		int m = 0;

		for (int n = 0; n < j; n++) {
			byte b1 = bytes[k++];
			byte b2 = bytes[k++];
			byte b3 = bytes[k++];

			byte b4 = (byte) (b2 & 0xF);
			byte b5 = (byte) (b1 & 0x3);

			// Shifting a negative byte copies its sign bit into the top. The XOR clears those
			// copied bits (two here, four for b7, six for b8), so each index stays within 0–63.
			byte b6 = (byte) (((b1 & 0xFFFFFF80) == 0) ? b1 >> 2 : b1 >> 2 ^ 0xC0);
			byte b7 = (byte) (((b2 & 0xFFFFFF80) == 0) ? b2 >> 4 : b2 >> 4 ^ 0xF0);
			byte b8 = (byte) (((b3 & 0xFFFFFF80) == 0) ? b3 >> 6 : b3 >> 6 ^ 0xFC);

			arrayOfChar[(m++)] = ENCODE_TABLE[b6];
			// Joins the low 2 bits of the first byte with the high 4 bits of the second to form
			// one 6-bit index.
			arrayOfChar[(m++)] = ENCODE_TABLE[(b5 << 4 | b7)];
			arrayOfChar[(m++)] = ENCODE_TABLE[(b4 << 2 | b8)];
			arrayOfChar[(m++)] = ENCODE_TABLE[(b3 & 0x3F)];
		}
		// One leftover byte becomes two characters followed by two '=' characters.
		if (i == 8) {
			byte b1 = bytes[k];
			byte b2 = (byte) (b1 & 0x3);
			byte b3 = (byte) (((b1 & 0xFFFFFF80) == 0) ? b1 >> 2 : b1 >> 2 ^ 0xC0);
			arrayOfChar[(m++)] = ENCODE_TABLE[b3];
			arrayOfChar[(m++)] = ENCODE_TABLE[(b2 << 4)];
			arrayOfChar[(m++)] = PAD_CHAR;
			arrayOfChar[(m++)] = PAD_CHAR;
		} else if (i == 16) {
			// Two leftover bytes become three characters followed by one '='.
			byte b1 = bytes[k];
			byte b2 = bytes[(k + 1)];
			byte b3 = (byte) (b2 & 0xF);
			byte b4 = (byte) (b1 & 0x3);
			byte b5 = (byte) (((b1 & 0xFFFFFF80) == 0) ? b1 >> 2 : b1 >> 2 ^ 0xC0);
			byte b6 = (byte) (((b2 & 0xFFFFFF80) == 0) ? b2 >> 4 : b2 >> 4 ^ 0xF0);

			arrayOfChar[(m++)] = ENCODE_TABLE[b5];
			arrayOfChar[(m++)] = ENCODE_TABLE[(b4 << 4 | b6)];
			arrayOfChar[(m++)] = ENCODE_TABLE[(b3 << 2)];
			arrayOfChar[(m++)] = PAD_CHAR;
		}
		return new String(arrayOfChar);
	}
	
	public static byte[] decode(String paramString) {
		if (paramString == null)
			return null;
		char[] arrayOfChar = paramString.toCharArray();

		// 去掉空白字符，有效字符前移
		int length = 0;
		// Compacts the non-whitespace characters to the front of the same array; length counts
		// them.
		if (arrayOfChar != null) {
			for (int n = 0; n < arrayOfChar.length; n++) {
				char c = arrayOfChar[n];
				boolean bool = (c == ' ') || (c == '\r') || (c == '\n') || (c == '\t');
				if (!bool) {
					arrayOfChar[length++] = arrayOfChar[n];
				}
			}
		}
		if (length % 4 != 0)
			return null;
		int j = length / 4;
		if (j == 0)
			return new byte[0];
		// Sized for full groups; the padded cases below copy into a shorter array.
		byte[] arrayOfByte1 = new byte[j * 3];
		int group = 0;
		int charIndex = 0;
		int byteIndex = 0;

		// 除最后一组外，每4个字符解码为3个字节
		for (; group < j - 1; group++) {
			char c1 = arrayOfChar[charIndex++];
			if (!isBase64Char(c1))
				return null;
			char c2 = arrayOfChar[charIndex++];
			if (!isBase64Char(c2))
				return null;
			char c3 = arrayOfChar[charIndex++];
			if (!isBase64Char(c3))
				return null;
			char c4 = arrayOfChar[charIndex++];
			if (!isBase64Char(c4))
				return null;
			byte b1 = DECODE_TABLE[c1];
			byte b2 = DECODE_TABLE[c2];
			byte b3 = DECODE_TABLE[c3];
			byte b4 = DECODE_TABLE[c4];
			// Decoded values are 0–63, so the right shifts bring in no sign bits.
			arrayOfByte1[(byteIndex++)] = (byte) (b1 << 2 | b2 >> 4);
			arrayOfByte1[(byteIndex++)] = (byte) ((b2 & 0xF) << 4 | (b3 >> 2 & 0xF));
			arrayOfByte1[(byteIndex++)] = (byte) (b3 << 6 | b4);
		}

		// 最后一组，可能带有填充字符
		char c1 = arrayOfChar[charIndex++];
		if (!isBase64Char(c1))
			return null;
		char c2 = arrayOfChar[charIndex++];
		if (!isBase64Char(c2))
			return null;
		byte b1 = DECODE_TABLE[c1];
		byte b2 = DECODE_TABLE[c2];
		char c3 = arrayOfChar[charIndex++];
		char c4 = arrayOfChar[charIndex++];
		if (isBase64Char(c3) && isBase64Char(c4)) {
			byte b3 = DECODE_TABLE[c3];
			byte b4 = DECODE_TABLE[c4];
			arrayOfByte1[(byteIndex++)] = (byte) (b1 << 2 | b2 >> 4);
			arrayOfByte1[(byteIndex++)] = (byte) ((b2 & 0xF) << 4 | (b3 >> 2 & 0xF));
			arrayOfByte1[(byteIndex++)] = (byte) (b3 << 6 | b4);
			return arrayOfByte1;
		}
		// Two pads mean one byte. The unused low 4 bits of the second character must be zero,
		// otherwise null is returned.
		if (isPadChar(c3) && isPadChar(c4)) {
			if ((b2 & 0xF) != 0)
				return null;
			// After the loop group equals j - 1, so group * 3 equals byteIndex, the length of the
			// bytes decoded so far.
			byte[] arrayOfByte2 = new byte[(group * 3 + 1)];
			System.arraycopy(arrayOfByte1, 0, arrayOfByte2, 0, group * 3);
			arrayOfByte2[byteIndex] = (byte) (b1 << 2 | b2 >> 4);
			return arrayOfByte2;
		}
		// One pad means two bytes, and the unused low 2 bits of the third character must be zero.
		if (!isPadChar(c3) && isPadChar(c4)) {
			byte b3 = DECODE_TABLE[c3];
			if ((b3 & 0x3) != 0)
				return null;
			byte[] arrayOfByte3 = new byte[(group * 3 + 2)];
			System.arraycopy(arrayOfByte1, 0, arrayOfByte3, 0, group * 3);
			arrayOfByte3[byteIndex] = (byte) (b1 << 2 | b2 >> 4);
			arrayOfByte3[byteIndex + 1] = (byte) ((b3 >> 2 & 0xF) | (b2 & 0xF) << 4);
			return arrayOfByte3;
		}
		// Any other ending, such as a pad followed by a data character or an invalid character,
		// returns null.
		return null;
	}

}
