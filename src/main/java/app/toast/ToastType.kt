package app.toast

/** Kind of a toast; the toast host picks its icon and tint from it. */
enum class ToastType {
    Success,
    Error,
    Warning,
    Info,
}
