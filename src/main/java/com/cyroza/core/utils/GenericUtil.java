/*
 * Creates the concrete class that a subclass binds to one generic type parameter of a given base
 * class, by reflection. It walks from the owner's runtime class up to the base, recording what
 * each superclass type variable was bound to. It then follows that chain from the base's parameter
 * to a real class and calls that class's no-argument constructor.
 */
package com.cyroza.core.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * 根据泛型参数创建实例（BasePresenter 的 Model、BaseActivity 的 ViewModel 等）
 */
public class GenericUtil {

    /**
     * Creates the class that owner's runtime class binds to type parameter index of base, or null
     * when it stays unbound, is abstract or is an interface.
     */
    @SuppressWarnings("unchecked")
    public static <T> T newTypeArgument(Object owner, Class<?> base, int index) {
        // Maps each superclass type variable to the argument its subclass passed; a value may
        // itself be another variable, resolved by the loop below.
        Map<TypeVariable<?>, Type> vars = new HashMap<>();
        Class<?> c = owner.getClass();
        // Stops at base; if the walk runs past Object (c becomes null), the owner does not extend
        // base and the result is null.
        while (c != null && c != base) {
            Type t = c.getGenericSuperclass();
            Class<?> sup = c.getSuperclass();
            if (t instanceof ParameterizedType && sup != null) {
                Type[] args = ((ParameterizedType) t).getActualTypeArguments();
                TypeVariable<?>[] params = sup.getTypeParameters();
                for (int i = 0; i < params.length && i < args.length; i++) {
                    vars.put(params[i], args[i]);
                }
            }
            c = sup;
        }
        if (c == null) {
            return null;
        }
        // An index outside base's type parameters throws ArrayIndexOutOfBoundsException.
        Type t = base.getTypeParameters()[index];
        // Example: owner extends A<UserModel> and A<M> extends Base<M>; Base's T maps to A's M,
        // which maps to UserModel. The loop stops at a variable that no subclass bound.
        while (t instanceof TypeVariable && vars.containsKey(t)) {
            t = vars.get(t);
        }
        if (t instanceof ParameterizedType) {
            // A generic argument such as List<String> is created through its raw class.
            t = ((ParameterizedType) t).getRawType();
        }
        // An unbound variable, wildcard or generic array type ends here with null.
        if (!(t instanceof Class)) {
            return null;
        }
        Class<?> cls = (Class<?>) t;
        if (cls.isInterface() || Modifier.isAbstract(cls.getModifiers())) {
            return null;
        }
        try {
            // Any visibility works because of setAccessible; a missing constructor or one that
            // throws is rethrown as RuntimeException naming the class.
            Constructor<?> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            return (T) ctor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + cls.getName(), e);
        }
    }
}
