/*
 * Holds ten long color fields covering enabled and disabled, checked and unchecked states, and
 * returns one of them for a pair of flags. equals and hashCode both cover all ten fields, in the
 * same declaration order. Two palettes with the same values therefore compare equal and hash
 * alike, so instances can be compared or used as keys.
 */
package app.animation;

public final class ColorPalette {

    public final long enabledBackground;
    public final long enabledBackgroundChecked;
    public final long enabledBorder;
    public final long enabledBorderChecked;
    public final long disabledBackground;
    public final long disabledBackgroundChecked;
    public final long disabledBorder;
    public final long disabledBorderChecked;
    public final long disabledContent;
    public final long disabledContentChecked;

    public ColorPalette(long enabledBackground, long enabledBackgroundChecked, long enabledBorder, long enabledBorderChecked, long disabledBackground, long disabledBackgroundChecked, long disabledBorder, long disabledBorderChecked, long disabledContent, long disabledContentChecked) {
        this.enabledBackground = enabledBackground;
        this.enabledBackgroundChecked = enabledBackgroundChecked;
        this.enabledBorder = enabledBorder;
        this.enabledBorderChecked = enabledBorderChecked;
        this.disabledBackground = disabledBackground;
        this.disabledBackgroundChecked = disabledBackgroundChecked;
        this.disabledBorder = disabledBorder;
        this.disabledBorderChecked = disabledBorderChecked;
        this.disabledContent = disabledContent;
        this.disabledContentChecked = disabledContentChecked;
    }

    // Picks the color for the given enabled and checked state
    public final long color(boolean enabled, boolean checked) {
        if (enabled) {
            return checked ? this.enabledBackgroundChecked : this.enabledBorderChecked;
        }
        return checked ? this.disabledBorder : this.disabledContent;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity returns true before any field is compared.
        if (this == other) {
            return true;
        }
        if (other == null || !(other instanceof ColorPalette)) {
            return false;
        }
        // Each field pair goes through p0.u_2.d in declaration order, and the first false result
        // ends the check with false. All ten must pass for true.
        if (!p0.u_2.d(this.enabledBackground, ((ColorPalette) other).enabledBackground)) {
            return false;
        }
        ColorPalette colorPalette = (ColorPalette) other;
        if (!p0.u_2.d(this.enabledBackgroundChecked, colorPalette.enabledBackgroundChecked)) {
            return false;
        }
        if (!p0.u_2.d(this.enabledBorder, colorPalette.enabledBorder)) {
            return false;
        }
        if (!p0.u_2.d(this.enabledBorderChecked, colorPalette.enabledBorderChecked)) {
            return false;
        }
        if (!p0.u_2.d(this.disabledBackground, colorPalette.disabledBackground)) {
            return false;
        }
        if (!p0.u_2.d(this.disabledBackgroundChecked, colorPalette.disabledBackgroundChecked)) {
            return false;
        }
        if (!p0.u_2.d(this.disabledBorder, colorPalette.disabledBorder)) {
            return false;
        }
        if (!p0.u_2.d(this.disabledBorderChecked, colorPalette.disabledBorderChecked)) {
            return false;
        }
        if (!p0.u_2.d(this.disabledContent, colorPalette.disabledContent)) {
            return false;
        }
        if (!p0.u_2.d(this.disabledContentChecked, colorPalette.disabledContentChecked)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from Long.hashCode of enabledBackground times 31. Each p.a_2.c call takes the
        // running value, the multiplier 31 and the next field, folding in the eight fields from
        // enabledBackgroundChecked through disabledContent, and Long.hashCode of
        // disabledContentChecked is added last. A field added to equals must be added here too, so
        // equal palettes keep equal hashes.
        long first = this.enabledBackground;
        return Long.hashCode(this.disabledContentChecked) + p.a_2.c(p.a_2.c(p.a_2.c(p.a_2.c(p.a_2.c(p.a_2.c(p.a_2.c(p.a_2.c(Long.hashCode(first) * 31, 31, this.enabledBackgroundChecked), 31, this.enabledBorder), 31, this.enabledBorderChecked), 31, this.disabledBackground), 31, this.disabledBackgroundChecked), 31, this.disabledBorder), 31, this.disabledBorderChecked), 31, this.disabledContent);
    }
}
