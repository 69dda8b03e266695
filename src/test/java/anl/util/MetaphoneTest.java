/*
 * Checks the codes Metaphone.metaphone gives for sample words, including the empty string and a
 * word with two X letters.
 */
package anl.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class MetaphoneTest {

    @Test
    public void codesFollowTheRules() {
        // TH gives 0, DGE gives J, a final MB drops the B, and TI before a vowel gives X.
        assertEquals("K0", Metaphone.metaphone("kathy"));
        assertEquals("EJ", Metaphone.metaphone("EDGE"));
        assertEquals("LM", Metaphone.metaphone("LAMB"));
        assertEquals("NXN", Metaphone.metaphone("nation"));
        assertEquals("", Metaphone.metaphone(""));
        // every X becomes KS, the last one too
        assertEquals("KSRKS", Metaphone.metaphone("XEROX"));
    }
}
