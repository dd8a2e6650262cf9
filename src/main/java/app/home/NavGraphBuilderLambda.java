package app.home;

import androidx.navigation.H_2;
import androidx.navigation.L_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NavGraphBuilderLambda implements Function1 {
     public final int index;
    public final H_2 navController;

    public NavGraphBuilderLambda(H_2 navController,  int index) {
        this.index = index;
        this.navController = navController;
    }


    @Override public final Object invoke(final Object value) {
        final int kind = this.index;
        final L_2 builder = (L_2) value;
        // Only index 0 uses IndexedFunction(6). Any other index uses IndexedFunction(7), and
        // ProfileNavigationCoroutine passes 1. Both branches set builder.b to true.
        switch (kind) {
            case 0: {
                builder.a(navController.h().f, new IndexedFunction(6));
                builder.b = true;
                return Unit.INSTANCE;
            }
            default: {
                builder.a(navController.h().f, new IndexedFunction(7));
                builder.b = true;
                return Unit.INSTANCE;
            }
        }
    }
}
