/*
 * Builds and caches one object per startup module named in a meta-data Bundle, creating each
 * module's dependencies first. discoverModules selects keys whose value matches a string resource,
 * loads them as classes and keeps those implementing ContextActionLambda. It then passes each
 * class to resolveComponent. resolveComponent builds the module, resolves the classes it lists,
 * calls create with the application context and stores the result in components. A shared
 * in-progress set catches dependency cycles.
 */
package app.startup2;

import runtime.ExhaustiveWhenError;

import app.json.SyncUtils2;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class StartupRegistry {

    /**
     * Volatile so that the unlocked first check in getInstance sees a fully built registry.
     */
    public static volatile StartupRegistry instance;
    
    public static final Object lock = new Object();
    
    public final Context appContext;
    public final HashSet moduleClasses;
    public final HashMap components;

    /**
     * Stores the application context, not the passed one, because the instance stays in a static
     * field for the rest of the process.
     */
    public StartupRegistry(Context context) {
        appContext = context.getApplicationContext();
        moduleClasses = new HashSet();
        components = new HashMap();
    }

    /**
     * Double-checked locking: only the first call constructs the registry, so contexts passed on
     * later calls are ignored.
     */
    public static StartupRegistry getInstance(Context context) {
        Object m;
        if (instance == null) {
            m = lock;
            synchronized (m) {
                if (instance == null) {
                    instance = new StartupRegistry(context);
                }
            }
        }
        return instance;
    }

    public final void discoverModules(Bundle bundle) {
        // Meta-data value that marks an entry as a startup module
        String metadataKey = appContext.getString(2131689478);

        // A null bundle leaves the registry unchanged.
        if (bundle != null) {
            try {
                HashSet resolvedClasses = new HashSet();
                Iterator<String> it = bundle.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    if (metadataKey.equals(bundle.getString(key, null))) {
                        Class<?> cls = Class.forName(key);
                        if (ContextActionLambda.class.isAssignableFrom(cls)) {
                            // Classes not implementing ContextActionLambda are skipped silently.
                            // moduleClasses grows across calls, and each call resolves the whole
                            // set again, hitting the cache for modules already built.
                            moduleClasses.add(cls);
                        }
                    }
                }

                Iterator it2 = moduleClasses.iterator();
                while (it2.hasNext()) {
                    resolveComponent((Class) it2.next(), resolvedClasses);
                }
            } catch (ClassNotFoundException e) {
                throw new ExhaustiveWhenError(e);
            }
        }
    }

    public final Object resolveComponent(Class<?> componentClass, HashSet resolvedClasses) {
        HashMap instances = components;
        boolean tracing = SyncUtils2.isTracingEnabled();

        try {
            if (tracing) {
                SyncUtils2.beginSection(componentClass.getSimpleName());
            }

            // resolvedClasses holds classes still under construction. Example: A lists B and B
            // lists A. Resolving A adds A and recurses into B, which recurses into A and stops
            // here. Thrown inside a nested call, the exception reaches the top wrapped in
            // ExhaustiveWhenError by the caller's catch.
            if (resolvedClasses.contains(componentClass)) {
                throw new IllegalStateException("Cannot initialize " + componentClass.getName() + ". Cycle detected.");
            }

            if (!instances.containsKey(componentClass)) {
                resolvedClasses.add(componentClass);
                try {
                    // Needs an accessible no-arg constructor. A missing constructor, a failed cast
                    // to ContextActionLambda or an exception from create is wrapped at the catch
                    // below.
                    Object instance = componentClass.getDeclaredConstructor().newInstance();

                    List deps = ((ContextActionLambda) instance).dependencies();
                    if (!deps.isEmpty()) {
                        Iterator iter = deps.iterator();
                        while (iter.hasNext()) {
                            Class dep = (Class) iter.next();
                            if (!instances.containsKey(dep)) {
                                resolveComponent(dep, resolvedClasses);
                            }
                        }
                    }

                    Object comp = ((ContextActionLambda) instance).create(appContext);
                    // Removed before caching because the cycle check runs before the cache lookup.
                    // A module first built as a dependency is later resolved again by the
                    // discoverModules loop and would otherwise be reported as a cycle.
                    resolvedClasses.remove(componentClass);
                    instances.put(componentClass, comp);
                    return comp;
                } catch (Throwable th) {
                    throw new ExhaustiveWhenError(th);
                }
            }

            Object res = instances.get(componentClass);
            return res;
        } finally {
            // The section is ended even when tracing is disabled
            Trace.endSection();
        }
    }
}
