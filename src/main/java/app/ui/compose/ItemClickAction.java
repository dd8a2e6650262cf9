/*
 * Calls onItem with the stored item and returns Unit. Each of the three branches makes the same
 * call, so kind does not change the result.
 */
package app.ui.compose;

import com.ralvonia.tv.data.home.HomeMetaItem;

public final class ItemClickAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 onItem;
    public final HomeMetaItem item;

    public ItemClickAction(kotlin.jvm.functions.Function1 onItem, HomeMetaItem item, int kind) {
        this.kind = kind;
        this.onItem = onItem;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.onItem.invoke(this.item);
                return kotlin.Unit.INSTANCE;
            case 1:
                this.onItem.invoke(this.item);
                return kotlin.Unit.INSTANCE;
            default:
                this.onItem.invoke(this.item);
                return kotlin.Unit.INSTANCE;
        }
    }
}
