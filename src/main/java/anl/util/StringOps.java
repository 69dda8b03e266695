/*
 * Replaces the first occurrence of target in subject; each numeric overload turns its value into
 * text with the standard toString form and passes it on to the String version.
 */
package anl.util;

public class StringOps
{
    public static String replaceFirst(String subject, String target, double newVal)
    {
        // For example 2.0 becomes "2.0" and 1e7 becomes "1.0E7".
        String newStr = Double.toString(newVal);
        return replaceFirst(subject, target, newStr);
    }
    
    public static String replaceFirst(String subject, String target, float newVal)
    {
        String newStr = Float.toString(newVal);
        return replaceFirst(subject, target, newStr);
    }
    
    public static String replaceFirst(String subject, String target, Float newVal)
    {
        // A null Float or Integer throws NullPointerException here.
        String newStr = newVal.toString();
        return replaceFirst(subject, target, newStr);
    }
    
    public static String replaceFirst(String subject, String target, Integer newVal)
    {
        String newStr = newVal.toString();
        return replaceFirst(subject, target, newStr);
    }
    
    public static String replaceFirst(String subject, String target, int newVal)
    {
        String newStr = Integer.toString(newVal);
        return replaceFirst(subject, target, newStr);
    }
    
    public static String replaceFirst(String subject, String target, String newStr)
    {
        // Replace the first occurrence of the target string in the subject string
        int index = subject.indexOf(target);
        // With subject "a=X;b=X", target "X" and "5", the result is "a=5;b=X"; when target is
        // absent, index is -1 and substring throws StringIndexOutOfBoundsException.
        String result = subject.substring(0, index) + newStr
                + subject.substring(index + target.length());
        return result;
    }
}
