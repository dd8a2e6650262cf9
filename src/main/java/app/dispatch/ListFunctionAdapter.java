/*
 * Adapts a ContentLambda into a ListFunction by passing each list straight to it.
 */
package app.dispatch;

import java.util.List;
import app.result.Result;
import app.function.ContentLambda;

public final class ListFunctionAdapter extends ListFunction {
  public final ContentLambda function;

  public ListFunctionAdapter(ContentLambda function) {
    this.function = function;
  }

  @Override
  public final Result apply(List list) {
    // A non-Result return value throws ClassCastException here, while null passes through.
    return (Result) function.invoke(list);
  }
}
