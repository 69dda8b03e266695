/*
 * Unchecked exception type, optionally carrying a detail message.
 */
package anl.query;

public class InvalidStatementException extends RuntimeException
{
   public InvalidStatementException()
   {
      super();
   }
   public InvalidStatementException(String s)
   {
      super(s);
   }
}
