package anl.data.persistence;

import anl.data.changeLog.EditableObject;
import anl.util.system.ClassInstanceVariable;

/**
 * An extension of PersistentObject that allows for undo processing.
 * Any class requiring persistence and undo processing should extend
 * this class instead of PersistentObject. Implementing classes must
 * implement {@link EditableObject EditableObject} - see that class for
 * important implementation details.
 */

public abstract class PersistentEditableObject extends PersistentObject implements EditableObject {
protected static ClassInstanceVariable oids = new ClassInstanceVariable(PersistentEditableObject.class);

public abstract boolean addToList();
public static boolean clearList(){
    return false;
}
/**
 * Must be implemented for undo processing. Make a copy of
 * the object.
 */
public abstract Object copy();
/**
 * Must be implemented for undo processing. Copy the object
 * onto another object. PersistentObject adds commonly used state attributes.
 */
public Object copyTo(Object obj){
  PersistentEditableObject newone = (PersistentEditableObject) obj;
  newone.setPersistent(isPersistent());
  newone.setLoaded(isLoaded());
  return newone;
}
public boolean equals(Object obj){
    if(obj == this)
      return true;
    else
      return false;
}
// Looks up the ObjectID for the class, walking up the superclasses until the root class.
private static ObjectID getOID(Class cls){
  ObjectID oid = (ObjectID)oids.getValue(cls);
  if(oid == null){
   if(cls.getSuperclass() == oids.getRootClass())
     throw new IllegalStateException("No Object ID for class: " + cls);
   else
     return getOID(cls.getSuperclass());
  }else
    return oid;
}
public int getUniqueID(){
  ObjectID oid = getOID(this.getClass());
  if(oid == null) {
      return -1;
  }
  return oid.getUniqueID(this);
}
public boolean isValid(){
    return true;
}
public abstract boolean removeFromList();
public void resetUniqueID(){
  ObjectID oid = getOID(this.getClass());
  oid.resetOID();
}
public int setUniqueID(){
  return -1;
}
public boolean supportsOID(){
    return false;
}
public void undoUniqueID() {
  ObjectID oid = getOID(this.getClass());
  oid.undoID();
}
}
