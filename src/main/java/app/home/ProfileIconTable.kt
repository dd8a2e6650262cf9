package app.home

/**
 * The bundled profile avatars. An avatar's id is its index here; [paths] are the asset paths the
 * pictures are drawn from and [keys] the names stored in the account (`profileImage`), which
 * AccountRepository maps back to an index by index, path or file name. [sections] group the ids
 * for the avatar picker.
 */
object ProfileIconTable {
    val sections: List<Section> = listOf(
        Section("classic", "Classic", (0..50).toList()),
        Section("colour", "Colour", (51..65).toList()),
    )

    val count: Int = sections.sumOf { it.indices.size }

    val paths: List<String> = List(count) { index -> "avatars/avatar_%02d.svg".format(index) }

    val keys: List<String> = paths.map { it.substringAfterLast('/') }
}
