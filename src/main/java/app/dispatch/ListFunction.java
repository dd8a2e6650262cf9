package app.dispatch;

import java.util.List;
import app.result.Result;

/**
 * Maps a list to a result.
 */
public abstract class ListFunction  {
  /**
   * The list is a raw type, so element types are unchecked here.
   */
  public abstract Result apply(List list);
}
