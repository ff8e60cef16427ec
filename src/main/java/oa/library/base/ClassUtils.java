/*
 * Looks up the class names under each listed package with ARouter's helper and loads each one
 * without running its static initialisers. It then creates an instance of each concrete class that
 * can be assigned to clazz, using its no-arg constructor.
 */
package oa.library.base;

import android.content.Context;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Finds and instantiates the concrete classes of the given packages that implement an interface.
 */
public class ClassUtils {

    public static <T> List<T> getObjectsWithInterface(Context context, Class<T> clazz, List<String> packages) {
        List<T> objects = new ArrayList<>();
        if (packages == null) {
            return objects;
        }
        for (String pkg : packages) {
            Set<String> names;
            try {
                names = com.alibaba.android.arouter.utils.ClassUtils.getFileNameByPackageName(context, pkg);
            } catch (Exception e) {
                // A package that cannot be scanned is skipped, and the other packages are still
                // searched.
                continue;
            }
            for (String name : names) {
                try {
                    Class<?> c = Class.forName(name, false, context.getClassLoader());
                    // Interfaces and abstract classes pass isAssignableFrom but cannot be
                    // instantiated, so they are filtered out here.
                    if (clazz.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())) {
                        objects.add(clazz.cast(c.newInstance()));
                    }
                } catch (ReflectiveOperationException | LinkageError ignored) {
                    // not loadable or no public no-arg constructor
                }
            }
        }
        return objects;
    }
}
