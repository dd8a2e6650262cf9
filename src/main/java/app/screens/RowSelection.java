/*
 * Immutable value holding whether a row is selected, focused and wraps horizontally, plus its
 * selected and last selected column indices. equals, hashCode and toString all use the same five
 * fields.
 */
package app.screens;

public final class RowSelection {
    public final boolean isHorizontalWrapping;
    public final boolean isSelected;
    public final int lastSelectedCol;
    public final boolean rowFocused;
    public final int selectedCol;

    public RowSelection(boolean isSelected, int selectedCol, int lastSelectedCol, boolean isHorizontalWrapping, boolean rowFocused) {
        this.isSelected = isSelected;
        this.selectedCol = selectedCol;
        this.lastSelectedCol = lastSelectedCol;
        this.isHorizontalWrapping = isHorizontalWrapping;
        this.rowFocused = rowFocused;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof rejects null and other types, so equals(null) is false.
        if (!(obj instanceof RowSelection)) {
            return false;
        }
        RowSelection rowSelection = (RowSelection) obj;
        // All five fields must match, so rows that differ only in lastSelectedCol are unequal.
        return this.isSelected == rowSelection.isSelected && this.selectedCol == rowSelection.selectedCol && this.lastSelectedCol == rowSelection.lastSelectedCol && this.isHorizontalWrapping == rowSelection.isHorizontalWrapping && this.rowFocused == rowSelection.rowFocused;
    }

    @Override
    public final int hashCode() {
        // The hash of isSelected times 31 is fed, together with selectedCol, lastSelectedCol and
        // isHorizontalWrapping, into the p.a_2 helpers with 31, and the hash of rowFocused is
        // added last.
        return Boolean.hashCode(this.rowFocused) + p.a_2.e(p.a_2.b(this.lastSelectedCol, p.a_2.b(this.selectedCol, Boolean.hashCode(this.isSelected) * 31, 31), 31), 31, this.isHorizontalWrapping);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RowSelection(isSelected=");
        sb.append(this.isSelected);
        sb.append(", selectedCol=");
        sb.append(this.selectedCol);
        sb.append(", lastSelectedCol=");
        sb.append(this.lastSelectedCol);
        sb.append(", isHorizontalWrapping=");
        sb.append(this.isHorizontalWrapping);
        sb.append(", rowFocused=");
        // A0.a_2.n gets the builder, rowFocused and the closing parenthesis, and its result is the
        // returned text.
        return A0.a_2.n(sb, this.rowFocused, ")");
    }
}
