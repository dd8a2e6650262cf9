package app.home

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/** Holds the UTC time zone and formats calendar dates as yyyy-MM-dd. */
object DateFormatter {
    val utc: TimeZone = TimeZone.getTimeZone("UTC")

    /**
     * Calendar.MONTH is zero-based, hence the +1. Locale.US keeps ASCII digits whatever the device
     * locale is.
     */
    fun formatDate(calendar: Calendar): String = String.format(
        Locale.US,
        "%04d-%02d-%02d",
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH) + 1,
        calendar.get(Calendar.DATE),
    )
}
