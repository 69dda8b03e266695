package anl.util.system;

/**
 * Thrown when a class lacks a method that a caller requires of it, such as a query
 * accessor looked up by reflection. Unchecked, so callers need not declare it.
 */
public class MissingRequiredMethodException extends RuntimeException {

    public MissingRequiredMethodException(String message) {
        super(message);
    }
}
