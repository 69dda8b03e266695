/*
 * Parses strings into float, int or short without throwing: each method tries one parse, the float
 * and int methods then try the other numeric form, and any input still rejected is logged through
 * DataLogger with the caller's valType label and yields 0.
 */
package anl.util;

public class ParseFunctions
{
    public static float parseFloat(String valString, String valType)
    {
        float tempval;
        try
        {
            // A null string throws here too and is caught by the broad Exception handler, so it
            // ends up logged and returned as 0.
            Float f = new Float(valString);
            tempval = f.floatValue();
        }
        catch (Exception e)
        {
            try
            {
                Integer i = new Integer(valString);
                tempval = i.floatValue();
            }
            catch (Exception e2)
            {
                //  Error parsing value.  Send error and return 0 as the value
                DataLogger.loglnError("Could not parse " + valType + " into float where value =<" + valString + ">");
                DataLogger.loglnError("   returning 0");
                // A failed parse gives the same 0 as the input "0", so callers cannot tell them
                // apart from the return value.
                tempval = 0.0f;
            }
        }
        return tempval;
    }

    public static int parseInteger(String valString, String valType)
    {
        int tempval;
        try
        {
            Integer I = new Integer(valString);
            tempval = I.intValue();
        }
        catch (Exception e)
        {
            try
            {
                // Lets decimal text become an int: "3.7" gives 3 and "-3.7" gives -3, because
                // intValue truncates toward zero; a value past the int range such as "3e10" clamps
                // to 2147483647.
                Float F = new Float(valString);
                tempval = F.intValue();
            }
            catch (Exception e2)
            {
                //  Error parsing value.  Send error and return 0 as the value
                DataLogger.loglnError("Could not parse " + valType + " into int where value =<" + valString + ">");
                DataLogger.loglnError("   returning 0");
                tempval = 0;
            }
        }
        return tempval;
    }

    public static short parseShort(String valString, String valType)
    {
        short tempval;
        try
        {
            // There is no fallback for short, so both "1.5" and the out-of-range "40000" are
            // logged and give 0.
            Short s = new Short(valString);
            tempval = s.shortValue();
        }
        catch (Exception e)
        {
            //  Error parsing value.  Send error and return 0 as the value
            DataLogger.loglnError("Could not parse " + valType + " into short where value =<" + valString + ">");
            DataLogger.loglnError("   returning 0");
            tempval = 0;
        }
        return tempval;
    }
}
