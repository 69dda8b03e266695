/*
 * Unchecked exception signalling a rejected delimiter character, optionally with a message.
 */
package anl.util.csv;

public class BadDelimiterException extends RuntimeException{
    public BadDelimiterException(){
        super();
    }
    
    public BadDelimiterException(String s){
        super(s);
    }

}
