/*
 * Android cancel listener that acts on one target chosen at construction: kind 0 cancels a
 * DisposableHandle, and any other kind resets a page's selection animations. The target is stored
 * as Object and cast inside onCancel, so a target of the wrong type throws ClassCastException only
 * when cancellation fires.
 */
package app.scroll;

import android.os.CancellationSignal;

import app.jobs.DisposableHandle;

import app.textselection.PageStatus;

import app.ui2.SelectionLayoutState;

import app.text.style.IndexSeekHeadContinuation;

public final class CancelListener implements CancellationSignal.OnCancelListener {
    // Selects which target type this listener cancels.
    public final int kind;
    public final Object target;

    public CancelListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCancel() {
        switch (this.kind) {
            case 0:
                ((DisposableHandle) this.target).cancel(null);
                return;
            default:
                // A null PageStatus makes cancellation a no-op for this kind.
                PageStatus pageStatus = (PageStatus) this.target;
                if (pageStatus != null) {
                    SelectionLayoutState selectionLayoutState = pageStatus.selectionLayout;
                    if (selectionLayoutState != null) {
                        // Each animation gets its own new IndexSeekHeadContinuation built with
                        // UNSPECIFIED, rather than sharing one instance.
                        IndexSeekHeadContinuation indexSeekHeadContinuation = new IndexSeekHeadContinuation(IndexSeekHeadContinuation.UNSPECIFIED);
                        selectionLayoutState.selectionAnim.setValue(indexSeekHeadContinuation);
                    }
                    // selectionLayout is read again here, so the handle update does its own null
                    // check and is skipped on its own when the layout is absent.
                    SelectionLayoutState selectionLayoutState2 = pageStatus.selectionLayout;
                    if (selectionLayoutState2 != null) {
                        IndexSeekHeadContinuation indexSeekHeadContinuation2 = new IndexSeekHeadContinuation(IndexSeekHeadContinuation.UNSPECIFIED);
                        selectionLayoutState2.handleAnim.setValue(indexSeekHeadContinuation2);
                    }
                }
                return;
        }
    }
}
