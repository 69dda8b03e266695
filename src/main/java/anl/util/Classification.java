/*
 * Compares security classification names by mapping each of the four recognised names, matched
 * without regard to case, to a rank from 0 to 3. The result is the first rank minus the second, so
 * it is negative, zero or positive, as with a comparator.
 */
package anl.util;

public class Classification
{
    private static final int UNCLASSIFIED   = 0;
    private static final int CONFIDENTIAL   = 1;
    private static final int SECRET         = 2;
    private static final int TOP_SECRET     = 3;


    /**
     * The result always lies between -3 and 3; for example "secret" against "Confidential" gives 2
     * - 1 = 1. c1 is checked first, so if both names are unknown the exception names c1. A null
     * argument throws NullPointerException from equalsIgnoreCase.
     */
    public static int compareClassifications(String c1, String c2)
    {
        int level1, level2;

        // figure out what level of security classification the 1st argument is at.
        if ( c1.equalsIgnoreCase("Unclassified") ){
            level1 = UNCLASSIFIED;
        } else if ( c1.equalsIgnoreCase("Confidential") ) {
            level1 = CONFIDENTIAL;
        } else if ( c1.equalsIgnoreCase("Secret") ) {
            level1 = SECRET;
        } else if ( c1.equalsIgnoreCase("Top Secret") ) {
            level1 = TOP_SECRET;
        } else {
            throw new IllegalArgumentException(c1 + " is not a valid security classification.");
        }

        // figure out what level of security classification the 2nd argument is at.
        if ( c2.equalsIgnoreCase("Unclassified") ){
            level2 = UNCLASSIFIED;
        } else if ( c2.equalsIgnoreCase("Confidential") ) {
            level2 = CONFIDENTIAL;
        } else if ( c2.equalsIgnoreCase("Secret") ) {
            level2 = SECRET;
        } else if ( c2.equalsIgnoreCase("Top Secret") ) {
            level2 = TOP_SECRET;
        } else {
            throw new IllegalArgumentException(c2 + " is not a valid security classification.");
        }

        return level1 - level2;
    }
}
