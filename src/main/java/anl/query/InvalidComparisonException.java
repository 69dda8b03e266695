/*
 * Unchecked exception thrown by getField2 when given no valid argument.
 */
package anl.query;

public class InvalidComparisonException extends RuntimeException
{
   public InvalidComparisonException()
   {
      super();
   }
   public InvalidComparisonException(String s)
   {
      super(s);
   }
}
