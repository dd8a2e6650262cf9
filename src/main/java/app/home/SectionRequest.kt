package app.home

/** Home tab whose catalog rows a section request is for. */
enum class SectionRequest {
    Main,
    Movies,
    Tv,
}
