package app.screens

/**
 * The steps of the profile create/edit flow: the hub with its rows, the icon picker and the name
 * editor. AnimatedContent switches between them on this value.
 */
enum class EditStep {
    Hub,
    IconPicker,
    Name
}
