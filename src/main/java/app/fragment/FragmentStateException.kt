package app.fragment

import androidx.fragment.app.Fragment

/**
 * Base exception that carries the [Fragment] it concerns.
 */
abstract class FragmentStateException(
    val fragment: Fragment,
    message: String?,
) : RuntimeException(message)
