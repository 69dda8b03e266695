package anl.util;

/**
 * Phonetic key builder: rewrites an uppercased copy of a word through an ordered series of pattern
 * rules, then drops vowels after the first letter and adjacent duplicates.
 */
public class Metaphone {
	/**
	 * When set, metaphone logs the buffer after each letter group, so the effect of each rule step
	 * can be followed.
	 */
	public static boolean TRACE = false;

	/**
	 * Rule order matters. Longer patterns run before the single-letter fallback for the same
	 * letter, so CIA becomes X before CI becomes S and C becomes K. Worked example: EDGE becomes
	 * EJGE (DGE), then EJJE (gGE), then EJJ (vowel after the first letter), then EJ (duplicates).
	 * A null input throws on toUpperCase; an empty one returns an empty string.
	 */
	public static String metaphone(String inString) {
		// change input string to the ready-to-process StringBuffer
		StringBuffer buff = new StringBuffer(inString.toUpperCase());

		// (X) -> KS
		replaceIndexForPattern(buff, "X", 0, "KS");

		//
		// apply rules for B
		//

		// (MB) -> M at the end
		deleteIndexForEndsWith(buff, "MB", 1);

		// print trace
		if (TRACE)
			DataLogger.loglnTrace("  after B: " + buff);

		//
		// apply rules for C
		//

		// (CIA) -> X
		replaceIndexForPattern(buff, "CIA", 0, 'X');

		// (CI) -> S
		replaceIndexForPattern(buff, "CI", 0, 'S');

		// (CE) -> S
		replaceIndexForPattern(buff, "CE", 0, 'S');

		// (CY) -> S
		replaceIndexForPattern(buff, "CY", 0, 'S');

		// (C) -> K
		replaceIndexForPattern(buff, "C", 0, 'K');

		// print trace
		if (TRACE)
			DataLogger.loglnTrace("  after C: " + buff);

		//
		// apply rules for D
		//

		// (DGE) -> J
		replaceIndexForPattern(buff, "DGE", 0, 'J');

		// (DGY) -> J
		replaceIndexForPattern(buff, "DGY", 0, 'J');

		// (DGI) -> J
		replaceIndexForPattern(buff, "DGI", 0, 'J');

		// (D) -> T
		replaceIndexForPattern(buff, "D", 0, 'T');

		// print trace
		if (TRACE)
			DataLogger.loglnTrace("  after D: " + buff);

		//
		// apply rules for G
		//

		// (GH) -> {removed}
		deleteIndexForPattern(buff, "_GH_", 1);

		// (GN) -> {removed}, (GN/GNED) -> {removed}
		deleteIndexForPattern(buff, "_GN", 1);

		// (GNED) -> {removed}
		deleteIndexForPattern(buff, "_GNED", 1);

		// (DGE) - done above, doesn't match here
		deleteIndexForPattern(buff, "_DGE", 1);

		// (GI) -> J
		replaceIndexForStartsWith(buff, "GI", 0, 'J');

		// (GE) -> J
		replaceIndexForStartsWith(buff, "GE", 0, 'J');

		// (GY) -> J
		replaceIndexForStartsWith(buff, "GY", 0, 'J');

		// *GI (where * is any character other than G) -> *JI
		replaceIndexForPattern(buff, "gGI", 1, 'J');

		// *GE (where * is any character other than G) -> *JE
		replaceIndexForPattern(buff, "gGE", 1, 'J');

		// *GY (where * is any character other than G) -> *JY
		replaceIndexForPattern(buff, "gGY", 1, 'J');

		// (G) -> K
		replaceIndexForPattern(buff, "G", 0, 'K');

		// print trace
		if (TRACE)
			DataLogger.loglnTrace("  after G: " + buff);

		//
		// apply rules for H
		//

		// (<VOWEL>H<CONS>) -> H removed
		deleteIndexForPattern(buff, "_H^", 1);

		// (<VOWEL>H$) -> H removed
		deleteIndexForEndsWith(buff, "_H", 1);

		// print trace
		if (TRACE)
			DataLogger.loglnTrace("  after H: " + buff);

		//
		// apply rules for K
		//

		// (CK) -> C
		deleteIndexForPattern(buff, "CK", 1);

		// print trace
		if (TRACE)
			DataLogger.loglnTrace("  after K: " + buff);

		//
		// apply rules for P
		//

		// (PH) -> H
		deleteIndexForPattern(buff, "PH", 0);

		// print trace
		if (TRACE)
			DataLogger.loglnTrace("  after P: " + buff);

		//
		// apply rules for Q
		//

		// (Q) -> K
		replaceIndexForPattern(buff, "Q", 0, 'K');

		// print trace
		if (TRACE)
			DataLogger.loglnTrace("  after Q: " + buff);

		//
		// apply rules for S
		//

		// (SH) -> X
		replaceIndexForPattern(buff, "SH", 0, 'X');
		// SH was turned into XH above; deleting the H completes the two-to-one rewrite.
		deleteIndexForPattern(buff, "XH", 1);

		// (SIO) or (SIA) -> X
		replaceIndexForPattern(buff, "?SIO?", 1, 'X');
		// The ? at both ends means SIO or SIA must have a char on each side, so neither matches at
		// the start or end of the word.
		replaceIndexForPattern(buff, "?SIA?", 1, 'X');

		// (SX) -> X
		deleteIndexForPattern(buff, "SX", 0);

		// print trace
		if (TRACE)
			DataLogger.loglnTrace("  after S: " + buff);

		//
		// apply rules for T
		//

		// TIO or TIA -> X
		replaceIndexForPattern(buff, "?TIO?", 1, 'X');
		// Same bracketing as the S rules: TIO and TIA match only with a char before and after.
		replaceIndexForPattern(buff, "?TIA?", 1, 'X');

		// (TH) -> 0
		replaceIndexForPattern(buff, "TH", 0, '0');
		// The H left after the 0 from the TH rule is dropped, leaving a single char.
		deleteIndexForPattern(buff, "0H", 1);

		// (TCH) -> CH
		deleteIndexForPattern(buff, "?TKH?", 1);

		// print trace
		if (TRACE)
			DataLogger.loglnTrace("  after T: " + buff);

		//
		// apply rules for V
		//

		// (V) -> F
		replaceIndexForPattern(buff, "V", 0, 'F');

		// print trace
		if (TRACE)
			DataLogger.loglnTrace("  after V: " + buff);

		//
		// apply rules for W
		//

		// (W) -> F
		replaceIndexForPattern(buff, "W", 0, 'F');

		// print trace
		if (TRACE)
			DataLogger.loglnTrace("  after W: " + buff);

		//
		// apply rules for Y
		//

		// (Y<VOWEL>) -> Y removed
		deleteIndexForPattern(buff, "Y_", 0);

		// print trace
		if (TRACE)
			DataLogger.loglnTrace("  after Y: " + buff);

		//
		// apply rules for Z
		//

		// (Z) -> S
		replaceIndexForPattern(buff, "Z", 0, 'S');

		// print trace
		if (TRACE)
			DataLogger.loglnTrace("  after Z: " + buff);

		// remove vowels after the first letter
		deleteIndexForPattern(buff, "?_", 1);
		// remove 'Y' as a vowel
		deleteIndexForPattern(buff, "Y", 0);

		// print trace
		if (TRACE)
			DataLogger.loglnTrace("  after remove vowels: " + buff);

		// eliminate duplicate letters 
		deleteDuplicates(buff);

		// print trace
		if (TRACE)
			DataLogger.loglnTrace("  after delete duplicates: " + buff);

		// return data
		return buff.toString();
	}

	/**
	 * c1 is the buffer char and c2 the pattern char. An exact match wins first. Otherwise '?' is
	 * any char, '_' a vowel A E I O U, '^' any other letter (Y counts), '#' a digit, and a
	 * lowercase letter any char except its uppercase form, so "g" means "not G".
	 */
	public static boolean matchChar(char c1, char c2) {
		// exact match
		if (c1 == c2) {
			return true;
		}
		// lowercase pattern char matches any char except its uppercase form
		else if (Character.isLowerCase(c2) && Character.toUpperCase(c2) != c1) {
			return true;
		}
		// match any char
		else if (c2 == '?') {
			return true;
		}
		// match vowel
		else if (c2 == '_' && (c1 == 'A' || c1 == 'E' || c1 == 'I' || c1 == 'O' || c1 == 'U')) {
			return true;
		}
		// match non-vowel (consonant)
		else if (c2 == '^' && Character.isLetter(c1) && !(c1 == 'A' || c1 == 'E' || c1 == 'I' || c1 == 'O' || c1 == 'U')) {
			return true;
		}
		// match digit
		else if (c2 == '#' && Character.isDigit(c1)) {
			return true;
		}
		// not a match
		else {
			return false;
		}
	}

	/**
	 * Each matchPatternNChar compares buff[i..i+N-1] with the first N pattern chars; callers must
	 * keep i+N-1 inside the buffer or charAt throws.
	 */
	public static boolean matchPattern1Char(StringBuffer buff, StringBuffer patternBuff, int i) {
		// make sure each char matches
		if (matchChar(buff.charAt(i), patternBuff.charAt(0))) {
			// match
			return true;
		}
		else {
			// no match
			return false;
		}
	}

	public static boolean matchPattern2Char(StringBuffer buff, StringBuffer patternBuff, int i) {
		// make sure each char matches
		if (matchChar(buff.charAt(i), patternBuff.charAt(0))
				&& matchChar(buff.charAt(i + 1), patternBuff.charAt(1))) {
			// match
			return true;
		}
		else {
			// no match
			return false;
		}
	}

	public static boolean matchPattern3Char(StringBuffer buff, StringBuffer patternBuff, int i) {
		// make sure each char matches
		if (matchChar(buff.charAt(i), patternBuff.charAt(0))
				&& matchChar(buff.charAt(i + 1), patternBuff.charAt(1))
				&& matchChar(buff.charAt(i + 2), patternBuff.charAt(2))) {
			// match
			return true;
		}
		else {
			// no match
			return false;
		}
	}

	public static boolean matchPattern4Char(StringBuffer buff, StringBuffer patternBuff, int i) {
		// make sure each char matches
		if (matchChar(buff.charAt(i), patternBuff.charAt(0))
				&& matchChar(buff.charAt(i + 1), patternBuff.charAt(1))
				&& matchChar(buff.charAt(i + 2), patternBuff.charAt(2))
				&& matchChar(buff.charAt(i + 3), patternBuff.charAt(3))) {
			// match
			return true;
		}
		else {
			// no match
			return false;
		}
	}

	public static boolean matchPattern5Char(StringBuffer buff, StringBuffer patternBuff, int i) {
		// make sure each char matches
		if (matchChar(buff.charAt(i), patternBuff.charAt(0))
				&& matchChar(buff.charAt(i + 1), patternBuff.charAt(1))
				&& matchChar(buff.charAt(i + 2), patternBuff.charAt(2))
				&& matchChar(buff.charAt(i + 3), patternBuff.charAt(3))
				&& matchChar(buff.charAt(i + 4), patternBuff.charAt(4))) {
			// match
			return true;
		}
		else {
			// no match
			return false;
		}
	}

	/**
	 * Tests only the last patternLen chars and deletes at most one char, at window start plus
	 * changeOffset. Example: LAMB with "MB" and offset 1 deletes index 3, giving LAM.
	 */
	public static void deleteIndexForEndsWith(StringBuffer buff, String pattern, int changeOffset) {
		// convert pattern to a StringBuffer
		StringBuffer patternBuff = new StringBuffer(pattern);
		int patternLen = patternBuff.length();
		int buffLen = buff.length();
		// a buffer shorter than the pattern cannot match
		if (patternLen <= 5 && buffLen < patternLen)
			return;
		// Patterns longer than 5 pass the guard above and reach the error log below.
		if (patternLen == 1) {
			if (matchPattern1Char(buff, patternBuff, buffLen - 1)) {
				buff.deleteCharAt((buffLen - 1) + changeOffset);
			}
		}
		else if (patternLen == 2) {
			if (matchPattern2Char(buff, patternBuff, buffLen - 2)) {
				buff.deleteCharAt((buffLen - 2) + changeOffset);
			}
		}
		else if (patternLen == 3) {
			if (matchPattern3Char(buff, patternBuff, buffLen - 3)) {
				buff.deleteCharAt((buffLen - 3) + changeOffset);
			}
		}
		else if (patternLen == 4) {
			if (matchPattern4Char(buff, patternBuff, buffLen - 4)) {
				buff.deleteCharAt((buffLen - 4) + changeOffset);
			}
		}
		else if (patternLen == 5) {
			if (matchPattern5Char(buff, patternBuff, buffLen - 5)) {
				buff.deleteCharAt((buffLen - 5) + changeOffset);
			}
		}
		else {
			// error
			DataLogger.loglnError("ERROR-deleteIndexForEndsWith: Pattern length can only be 5 characters long");
		}
	}

	/**
	 * Tests only the window at index 0; changeOffset is an absolute index into the buffer.
	 */
	public static void deleteIndexForStartsWith(StringBuffer buff, String pattern, int changeOffset) {
		// convert pattern to a StringBuffer
		StringBuffer patternBuff = new StringBuffer(pattern);
		int patternLen = patternBuff.length();
		if (patternLen == 1) {
			if (matchPattern1Char(buff, patternBuff, 0)) {
				buff.deleteCharAt(changeOffset);
			}
		}
		else if (patternLen == 2) {
			if (matchPattern2Char(buff, patternBuff, 0)) {
				buff.deleteCharAt(changeOffset);
			}
		}
		else if (patternLen == 3) {
			if (matchPattern3Char(buff, patternBuff, 0)) {
				buff.deleteCharAt(changeOffset);
			}
		}
		else if (patternLen == 4) {
			if (matchPattern4Char(buff, patternBuff, 0)) {
				buff.deleteCharAt(changeOffset);
			}
		}
		else if (patternLen == 5) {
			if (matchPattern5Char(buff, patternBuff, 0)) {
				buff.deleteCharAt(changeOffset);
			}
		}
		else {
			// error
			DataLogger.loglnError("ERROR-deleteIndexForStartsWith: Pattern length can only be 5 characters long");
		}
	}

	/**
	 * Deletes the char at window start plus changeOffset for every match anywhere in the buffer.
	 */
	public static void deleteIndexForPattern(StringBuffer buff, String pattern, int changeOffset) {
		// convert pattern to a StringBuffer
		StringBuffer patternBuff = new StringBuffer(pattern);
		int patternLen = patternBuff.length();
		int buffLen = buff.length();
		if (patternLen == 1) {
			// Scanning right to left keeps every later window inside the shrinking buffer, since
			// each deletion happens at or after the current index.
			for (int i = buffLen - 1; i >= 0; i--) {
				if (matchPattern1Char(buff, patternBuff, i)) {
					buff.deleteCharAt(i + changeOffset);
				}
			}
		}
		else if (patternLen == 2) {
			for (int i = buffLen - 2; i >= 0; i--) {
				if (matchPattern2Char(buff, patternBuff, i)) {
					buff.deleteCharAt(i + changeOffset);
				}
			}
		}
		else if (patternLen == 3) {
			for (int i = buffLen - 3; i >= 0; i--) {
				if (matchPattern3Char(buff, patternBuff, i)) {
					buff.deleteCharAt(i + changeOffset);
				}
			}
		}
		else if (patternLen == 4) {
			for (int i = buffLen - 4; i >= 0; i--) {
				if (matchPattern4Char(buff, patternBuff, i)) {
					buff.deleteCharAt(i + changeOffset);
				}
			}
		}
		else if (patternLen == 5) {
			for (int i = buffLen - 5; i >= 0; i--) {
				if (matchPattern5Char(buff, patternBuff, i)) {
					buff.deleteCharAt(i + changeOffset);
				}
			}
		}
		else {
			// error
			DataLogger.loglnError("ERROR-deleteIndexForPattern: Pattern length can only be 5 characters long");
		}
	}

	
	/**
	 * Replaces one char at the absolute index changeOffset when the pattern matches at the buffer
	 * start; the length is unchanged. Example: GIN with "GI" gives JIN.
	 */
	public static void replaceIndexForStartsWith(StringBuffer buff, String pattern, int changeOffset, char changeChar) {
		// convert pattern to a StringBuffer
		StringBuffer patternBuff = new StringBuffer(pattern);
		int patternLen = patternBuff.length();
		int buffLen = buff.length();
		// a buffer shorter than the pattern cannot match
		if (patternLen <= 5 && buffLen < patternLen)
			return;
		
		if (patternLen == 1) {
			if (matchPattern1Char(buff, patternBuff, 0)) {
				buff.setCharAt(changeOffset, changeChar);
			}
		}
		else if (patternLen == 2) {
			if (matchPattern2Char(buff, patternBuff, 0)) {
				buff.setCharAt(changeOffset, changeChar);
			}
		}
		else if (patternLen == 3) {
			if (matchPattern3Char(buff, patternBuff, 0)) {
				buff.setCharAt(changeOffset, changeChar);
			}
		}
		else if (patternLen == 4) {
			if (matchPattern4Char(buff, patternBuff, 0)) {
				buff.setCharAt(changeOffset, changeChar);
			}
		}
		else if (patternLen == 5) {
			if (matchPattern5Char(buff, patternBuff, 0)) {
				buff.setCharAt(changeOffset, changeChar);
			}
		}
		else {
			// error
			DataLogger.loglnError("ERROR-replaceIndexForStartsWith: Pattern length can only be 5 characters long");
		}
	}

	/**
	 * Tests the window at the end of the buffer; the replaced index is counted from the last char,
	 * buffLen - 1 plus changeOffset.
	 */
	public static void replaceIndexForEndsWith(StringBuffer buff, String pattern, int changeOffset, char changeChar) {
		// convert pattern to a StringBuffer
		StringBuffer patternBuff = new StringBuffer(pattern);
		int patternLen = patternBuff.length();
		int buffLen = buff.length();
		if (patternLen == 1) {
			if (matchPattern1Char(buff, patternBuff, buffLen - 1)) {
				buff.setCharAt((buffLen - 1) + changeOffset, changeChar);
			}
		}
		else if (patternLen == 2) {
			if (matchPattern2Char(buff, patternBuff, buffLen - 2)) {
				buff.setCharAt((buffLen - 1) + changeOffset, changeChar);
			}
		}
		else if (patternLen == 3) {
			if (matchPattern3Char(buff, patternBuff, buffLen - 3)) {
				buff.setCharAt((buffLen - 1) + changeOffset, changeChar);
			}
		}
		else if (patternLen == 4) {
			if (matchPattern4Char(buff, patternBuff, buffLen - 4)) {
				buff.setCharAt((buffLen - 1) + changeOffset, changeChar);
			}
		}
		else if (patternLen == 5) {
			if (matchPattern5Char(buff, patternBuff, buffLen - 5)) {
				buff.setCharAt((buffLen - 1) + changeOffset, changeChar);
			}
		}
		else {
			// error
			DataLogger.loglnError("ERROR-replaceIndexForEndsWith: Pattern length can only be 5 characters long");
		}
	}

	/**
	 * Replaces one char per match without changing the length, so the forward scan keeps its
	 * indexes; a replacement is seen by later overlapping windows.
	 */
	public static void replaceIndexForPattern(StringBuffer buff, String pattern, int changeOffset, char changeChar) {
		// convert pattern to a StringBuffer
		StringBuffer patternBuff = new StringBuffer(pattern);
		int patternLen = patternBuff.length();
		int buffLen = buff.length();
		if (patternLen == 1) {
			for (int i = 0; i < buffLen; i++) {
				if (matchPattern1Char(buff, patternBuff, i)) {
					buff.setCharAt(i + changeOffset, changeChar);
				}
			}
		}
		else if (patternLen == 2) {
			for (int i = 0; i < buffLen - 1; i++) {
				if (matchPattern2Char(buff, patternBuff, i)) {
					buff.setCharAt(i + changeOffset, changeChar);
				}
			}
		}
		else if (patternLen == 3) {
			for (int i = 0; i < buffLen - 2; i++) {
				if (matchPattern3Char(buff, patternBuff, i)) {
					buff.setCharAt(i + changeOffset, changeChar);
				}
			}
		}
		else if (patternLen == 4) {
			for (int i = 0; i < buffLen - 3; i++) {
				if (matchPattern4Char(buff, patternBuff, i)) {
					buff.setCharAt(i + changeOffset, changeChar);
				}
			}
		}
		else if (patternLen == 5) {
			for (int i = 0; i < buffLen - 4; i++) {
				if (matchPattern5Char(buff, patternBuff, i)) {
					buff.setCharAt(i + changeOffset, changeChar);
				}
			}
		}
		else {
			// error
			DataLogger.loglnError("ERROR-replaceIndexForPattern: Pattern length can only be 5 characters long");
		}
	}

	/**
	 * Removes the char at window start plus changeOffset and inserts changeString in its place,
	 * growing the buffer by its length minus one per match. Example: AXE with "X" and "KS" gives
	 * AKSE. The loop bound follows the buffer as it grows, so a match at the end is replaced too.
	 */
	public static void replaceIndexForPattern(StringBuffer buff, String pattern, int changeOffset, String changeString) {
		// convert pattern to a StringBuffer
		StringBuffer patternBuff = new StringBuffer(pattern);
		int patternLen = patternBuff.length();
		if (patternLen == 1) {
			for (int i = 0; i < buff.length(); i++) {
				if (matchPattern1Char(buff, patternBuff, i)) {
					// Chars go in one by one at consecutive indexes, keeping changeString's order.
					buff.deleteCharAt(i + changeOffset);
					for (int j = 0; j < changeString.length(); j++) {
						buff.insert(i + changeOffset + j, changeString.charAt(j));
					}
				}
			}
		}
		else if (patternLen == 2) {
			for (int i = 0; i < buff.length() - 1; i++) {
				if (matchPattern2Char(buff, patternBuff, i)) {
					buff.deleteCharAt(i + changeOffset);
					for (int j = 0; j < changeString.length(); j++) {
						buff.insert(i + changeOffset + j, changeString.charAt(j));
					}
				}
			}
		}
		else if (patternLen == 3) {
			for (int i = 0; i < buff.length() - 2; i++) {
				if (matchPattern3Char(buff, patternBuff, i)) {
					buff.deleteCharAt(i + changeOffset);
					for (int j = 0; j < changeString.length(); j++) {
						buff.insert(i + changeOffset + j, changeString.charAt(j));
					}
				}
			}
		}
		else if (patternLen == 4) {
			for (int i = 0; i < buff.length() - 3; i++) {
				if (matchPattern4Char(buff, patternBuff, i)) {
					buff.deleteCharAt(i + changeOffset);
					for (int j = 0; j < changeString.length(); j++) {
						buff.insert(i + changeOffset + j, changeString.charAt(j));
					}
				}
			}
		}
		else if (patternLen == 5) {
			for (int i = 0; i < buff.length() - 4; i++) {
				if (matchPattern5Char(buff, patternBuff, i)) {
					buff.deleteCharAt(i + changeOffset);
					for (int j = 0; j < changeString.length(); j++) {
						buff.insert(i + changeOffset + j, changeString.charAt(j));
					}
				}
			}
		}
		else {
			// error
			DataLogger.logln("ERROR-replaceIndexForPattern: Pattern length can only be 5 characters long");
		}
	}

	/**
	 * Collapses each run of equal adjacent chars to one, with a case-sensitive comparison.
	 * Right-to-left scanning handles runs of any length: AAA drops index 2, then index 1, leaving
	 * A.
	 */
	public static void deleteDuplicates(StringBuffer buff) {
		// eliminate duplicate letters. Start on second to last letter

		int buffLen = buff.length();
		// Starting at the second-to-last char keeps i + 1 in range; buffers shorter than 2 are
		// left unchanged.
		for (int i = buffLen - 2; i >= 0; i--) {
			if (buff.charAt(i) == buff.charAt(i + 1)) {
				buff.deleteCharAt(i + 1);
			}
		}
	}

	/**
	 * Logs the key for each argument, then for a fixed list of sample words.
	 */
	public static void main(String[] args) {
		for (int i = 0; i < args.length; i++) {
			String t = args[i];
			DataLogger.logln("calling metaphone(" + t + ")=" + metaphone(t));
		}
		String t = "kathy";
		DataLogger.logln("calling metaphone(" + t + ")=" + metaphone(t));
		t = "distinguish";
		DataLogger.logln("calling metaphone(" + t + ")=" + metaphone(t));
		t = "engineering";
		DataLogger.logln("calling metaphone(" + t + ")=" + metaphone(t));
		t = "rational";
		DataLogger.logln("calling metaphone(" + t + ")=" + metaphone(t));
		t = "communication";
		DataLogger.logln("calling metaphone(" + t + ")=" + metaphone(t));
		t = "methodically";
		DataLogger.logln("calling metaphone(" + t + ")=" + metaphone(t));
	}
}
