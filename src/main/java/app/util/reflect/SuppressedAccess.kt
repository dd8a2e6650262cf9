/*
 * Looks up Throwable's addSuppressed and getSuppressed by reflection once, at object
 * initialization, and each is null when no public method matches.
 */
package app.util.reflect

import java.lang.reflect.Method

object SuppressedAccess {
    val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
        it.name == "addSuppressed" && it.parameterTypes.size == 1 && it.parameterTypes[0] == Throwable::class.java
    }
    
    val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
        it.name == "getSuppressed"
    }
}
