package anl.data.persistence;

import anl.util.DataLogger;

/**
 * Used by Objects maintaining unique IDs.
 */
public class ObjectID {
    private int current_id = -1;


    /** Returns the next unique ID, starting after the database maximum on first use. */
    public int getUniqueID(PersistentObject p) {
        if (current_id < 0) {
            try {
                    current_id = PersistenceBroker.broker.getUniqueID(p) + 1;
            } catch (PersistenceException e) {
                DataLogger.loglnError("ObjectID: Error getting Unique ID.");
                DataLogger.loglnError(e.getMessage());
                e.printStackTrace();
            }
        } else {
            current_id++;
        }
        return current_id;
    }
    /** Resets the Object ID so that the next unique ID is taken from the database again. */
    public void resetOID() { current_id = -1;}
    /** Decrements the unique number. */
    public void undoID() { current_id--;}
}
