package anl.gui.text;

/**
 * Interface for items that can be identified by a unique ID.
 */
public interface KeyedItem
{
/**
 * Uniqueness is left to implementers; nothing here enforces it.
 */
int getId();
}
