/*
 * Sets a visibility state to false and starts an ItemActionCoroutine in the given scope. The
 * coroutine carries the item, title, flag, season, episode and completion arguments captured at
 * construction. Because launch adds an empty context, the scope's own context applies, and with
 * default start invoke returns before the coroutine's work finishes.
 */
package app.ui.compose;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.ralvonia.tv.data.home.HomeMetaItem;

public final class FetchDetailsAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MutableState dialogVisible;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final Context context;
    public final HomeMetaItem item;
    public final String title;
    public final boolean flag;
    public final Integer season;
    public final Integer episode;
    public final boolean isCompleted;

    public FetchDetailsAction(MutableState dialogVisible, kotlinx.coroutines.CoroutineScope scope, Context context, HomeMetaItem item, String title, boolean flag, Integer season, Integer episode, boolean isCompleted, int kind) {
        this.kind = kind;
        this.dialogVisible = dialogVisible;
        this.scope = scope;
        this.context = context;
        this.item = item;
        this.title = title;
        this.flag = flag;
        this.season = season;
        this.episode = episode;
        this.isCompleted = isCompleted;
    }

    @Override
    public final Object invoke() {
        // Both branches run the same steps, so kind does not change what invoke does.
        switch (this.kind) {
            case 0:
                // Set before launch, so the state is already false when invoke returns, however
                // the coroutine later ends.
                this.dialogVisible.setValue(Boolean.FALSE);
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ItemActionCoroutine(this.context, this.item, this.title, this.flag, this.season, this.episode, this.isCompleted, null));
                return kotlin.Unit.INSTANCE;
            default:
                this.dialogVisible.setValue(Boolean.FALSE);
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ItemActionCoroutine(this.context, this.item, this.title, this.flag, this.season, this.episode, this.isCompleted, null));
                return kotlin.Unit.INSTANCE;
        }
    }
}
