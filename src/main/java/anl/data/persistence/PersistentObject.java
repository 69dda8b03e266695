package anl.data.persistence;

import java.util.Collection;

/** 
 * An Object implementing this class can be saved to a database. 
 * Extend this class as many times as necessary, but create
 * empty constructor methods in each subclass. Be sure to implement the
 * necessary methods and create a ClassMap for PersistentObjects.
 */

public abstract class PersistentObject {
  private boolean persistent = false;
  private boolean loaded = false;
  private boolean changed = false;
public PersistentObject(){
}
  /**
    * Delete this object from the database.
    */
public boolean delete() throws PersistenceException {
    return PersistenceBroker.broker.deleteObject(this);
}
  // Get class key from class
public String getClassKey(){
    return getClass().getName();
}
public boolean hasChanged(){
    return changed;
}
public boolean isLoaded() {
    return loaded;
}
public boolean isPersistent() {
    return persistent;
}
public static void postInitialize(){
}
  /**
    * Retrieve the object pointed to by this object. What this object may or may not be
    * differs from the objects primary field values depending on what fields are defined
    * in the ClassMap.
     *
    */
public int retrieve() throws PersistenceException {
      return PersistenceBroker.broker.retrieveObject(this);
}
  /** 
    * Retrieves all objects of this type.
    */
public static int retrieveAll(String classkey) throws PersistenceException {
  return PersistenceBroker.broker.retrieveObjects(classkey);
}
  /**
    * Save this object to its database.
    * @return true if the object was successfully saved
    */
public boolean save() throws PersistenceException {
  return PersistenceBroker.broker.saveObject(this);
}
public void setChanged(boolean b){
  changed = b;
}
public void setLoaded(boolean b) {
  loaded = b;
}
public void setPersistent(boolean p) {
  persistent = p;
}
public boolean updateKey(Object oldValue) throws PersistenceException {
  return PersistenceBroker.broker.updateObjectKey(this, oldValue);
}
public static Collection getObjectsFromMemory() {
    return null;
}
public Collection getInstanceFromMemory() {
    return null;
}
}
