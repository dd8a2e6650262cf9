package app.screens

/** A cloud provider entry. */
data class CloudProvider(val id: String, val label: String, val firestoreField: String)
