/*
 * Immutable record of a semantics node found for scroll capture, together with its depth, its
 * viewport bounds and its layout coordinates.
 */
package app.scroll;

import app.semantics.SemanticsNode;

import app.geometry.ViewportBounds;

import app.layout.LayoutCoordinates;

public final class ScrollCaptureCandidate {
    public final LayoutCoordinates coordinates;
    public final int depth;
    public final ViewportBounds viewportBounds;
    public final SemanticsNode node;

    public ScrollCaptureCandidate(SemanticsNode semanticsNode, int i, ViewportBounds viewportBounds, LayoutCoordinates layoutCoordinates) {
        this.node = semanticsNode;
        this.depth = i;
        this.viewportBounds = viewportBounds;
        this.coordinates = layoutCoordinates;
    }

    @Override
    public final String toString() {
        // Prints viewportBounds under the label viewportBoundsInWindow; each part uses that
        // field's own toString.
        return "ScrollCaptureCandidate(node=" + this.node + ", depth=" + this.depth + ", viewportBoundsInWindow=" + this.viewportBounds + ", coordinates=" + this.coordinates + ")";
    }
}
