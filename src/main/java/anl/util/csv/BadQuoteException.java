/*
 * Unchecked exception signalling a rejected quote character, optionally with a message.
 */
package anl.util.csv;

public class BadQuoteException extends RuntimeException{
    public BadQuoteException(){
        super();
    }
    
    public BadQuoteException(String s){
        super(s);
    }
    
}
