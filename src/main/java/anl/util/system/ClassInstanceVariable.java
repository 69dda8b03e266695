package anl.util.system;

import java.util.HashMap;
import java.util.Map;

/**
 * A variable that holds a separate value for each class below a root class, like a
 * static field that each subclass has its own copy of. A class with no value set
 * gives null.
 */
public class ClassInstanceVariable {

    private final Class rootClass;
    private final Map<Class, Object> values = new HashMap<Class, Object>();

    public ClassInstanceVariable(Class root) {
        this.rootClass = root;
    }

    public Class getRootClass() {
        return rootClass;
    }

    public synchronized Object getValue(Class cls) {
        return values.get(cls);
    }

    public synchronized void setValue(Class cls, Object value) {
        values.put(cls, value);
    }
}
