/*
 * Copies object graphs by reflection down to a chosen depth. copyToLevel lowers the level by one
 * for each object it duplicates and returns the original reference once the level reaches 0;
 * deepCopy starts at -1, which only goes further below 0, so the whole graph is copied. An
 * IdentityHashMap shared through the recursion maps each registered original to its copy, so
 * shared references and cycles lead to one copy. Collections and maps are rebuilt through
 * no-argument constructors, arrays through Arrays.copyOf, and other objects through a new instance
 * whose non-final, non-static fields, including inherited ones, are copied recursively.
 */
package com.pelbelor.enteacher.aphone.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/*************************************************************************
 * <p> 深度复制工具类 </p>
 *************************************************************************/

public class ObjectCopier {

    @SuppressWarnings("unchecked")
    public static Object copy(Object object)
            throws IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException {
        // With level 1 only the top object is duplicated; its children are copied at level 0 and
        // so stay the same references, except that array copies are always new arrays.
        return copyToLevel(object, 1);
    }

    @SuppressWarnings("unchecked")
    public static Object copyToLevel(Object object, int level)
            throws IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException {
        return copyToLevel(object, level, new IdentityHashMap<Object, Object>());
    }

    @SuppressWarnings("unchecked")
    private static Object copyToLevel(Object object, int level, Map<Object, Object> copies)
            throws IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException {
        if (object == null) {
            return null;
        }
        // Depth limit reached: the reference itself is shared instead of copied.
        if (level == 0) {
            return object;
        }
        Class clazz = object.getClass();
        // primitive Type always return immediately
        if (isSimpleType(clazz)) {
            return object;
        }
        // Identity lookup: an original that was already registered returns its existing copy,
        // which ends the recursion on cycles.
        if (copies.containsKey(object)) {
            return copies.get(object);
        }
        // The level is lowered once for this object, and all of its children are copied at the
        // lower level.
        --level;
        // deal with collections
        if (object instanceof Collection) {
            // The runtime class must have an accessible no-argument constructor, or newInstance
            // throws and the exception reaches the caller. The copy is registered before its
            // elements are copied, so a collection that contains itself maps to the new
            // collection.
            Collection c = (Collection) clazz.newInstance();
            copies.put(object, c);
            for (Object e : (Collection) object) {
                c.add(copyToLevel(e, level, copies));
            }
            return c;
        } else // deal with array
            if (clazz.isArray()) {
                Object c;
                // Primitive arrays are copied whole with Arrays.copyOf whatever level remains,
                // since their elements are plain values.
                if (clazz.equals(int[].class)) {
                    int[] arr = (int[]) object;
                    c = Arrays.copyOf(arr, arr.length);
                } else if (clazz.equals(short[].class)) {
                    short[] arr = (short[]) object;
                    c = Arrays.copyOf(arr, arr.length);
                } else if (clazz.equals(char[].class)) {
                    char[] arr = (char[]) object;
                    c = Arrays.copyOf(arr, arr.length);
                } else if (clazz.equals(float[].class)) {
                    float[] arr = (float[]) object;
                    c = Arrays.copyOf(arr, arr.length);
                } else if (clazz.equals(double[].class)) {
                    double[] arr = (double[]) object;
                    c = Arrays.copyOf(arr, arr.length);
                } else if (clazz.equals(long[].class)) {
                    long[] arr = (long[]) object;
                    c = Arrays.copyOf(arr, arr.length);
                } else if (clazz.equals(boolean[].class)) {
                    boolean[] arr = (boolean[]) object;
                    c = Arrays.copyOf(arr, arr.length);
                } else if (clazz.equals(byte[].class)) {
                    byte[] arr = (byte[]) object;
                    c = Arrays.copyOf(arr, arr.length);
                } else {
                    Object[] arr = (Object[]) object;
                    // Passing arr.getClass() keeps the runtime array type, so a String[] stays a
                    // String[]. The copy is registered before the elements are overwritten one by
                    // one with their own copies.
                    c = Arrays.copyOf(arr, arr.length, arr.getClass());
                    copies.put(object, c);
                    for (int i = 0; i < arr.length; i++) {
                        ((Object[]) c)[i] = copyToLevel(arr[i], level, copies);
                    }
                }
                return c;
            } else // deal with map
                if (object instanceof Map) {
                    // Keys are reused as they are; only values are copied. The map is registered
                    // first so self-references resolve to it.
                    Map map = (Map) clazz.newInstance();
                    copies.put(object, map);
                    for (Object key : ((Map) object).keySet()) {
                        map.put(key, copyToLevel(((Map) object).get(key), level, copies));
                    }
                    return map;
                } else {
                    // When the class cannot be instantiated, newInstanceOf gives null and the
                    // original is returned uncopied.
                    Object instance = newInstanceOf(object);
                    if (instance == null) {
                        return object;
                    }
                    copies.put(object, instance);
                    Set<Field> fields = new HashSet<>();
                    // Collects declared fields from the class and each superclass up to Object,
                    // since getDeclaredFields covers one class only.
                    while (clazz != null && !clazz.equals(Object.class)) {
                        fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
                        clazz = clazz.getSuperclass();
                    }
                    for (Field field : fields) {
                        // Final and static fields are skipped, so finals keep whatever the
                        // no-argument constructor set.
                        if (Modifier.isFinal(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) {
                            continue;
                        }
                        // Makes private and protected fields readable and writable by reflection.
                        field.setAccessible(true);
                        field.set(instance, copyToLevel(field.get(object), level, copies));
                    }
                    return instance;
                }
    }

    /**
     * InstantiationException, for abstract classes, interfaces or classes without a no-argument
     * constructor, becomes null; IllegalAccessException is rethrown to the caller.
     */
    static private Object newInstanceOf(Object object) throws IllegalAccessException {
        try {
            return object.getClass().newInstance();
        } catch (InstantiationException e) {
            // 无法实例化时返回 null
        } catch (IllegalAccessException e) {
            throw e;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static Object deepCopy(Object object)
            throws IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException {
        // Starting at -1 means the level never reaches 0 during the walk, so every reachable
        // object is copied.
        return copyToLevel(object,-1);
    }

    /**
     * Values whose exact class is listed here are shared by reference; subclasses do not match,
     * because isSimpleType uses equals.
     */
    static Class[] simpleTypes =
            {
                    String.class,
                    Boolean.class, Character.class, Byte.class, Short.class,
                    Integer.class, Long.class, Float.class, Double.class,
                    Void.class, Object.class, Class.class
            };

    /**
     * True for primitive classes and for exact matches in simpleTypes.
     */
    private static boolean isSimpleType(Class type) {
        if (type.isPrimitive()) {
            return true;
        }
        for (Class clazz : simpleTypes) {
            if (type.equals(clazz)) {
                return true;
            }
        }
        return false;
    }
}
