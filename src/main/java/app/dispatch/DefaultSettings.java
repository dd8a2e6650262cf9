/*
 * Builds one shared BidiLineMeasurer at class load, passing ApiConfig.DEFAULT to all five config
 * slots.
 */
package app.dispatch;

import app.collections.ApiConfig;
import app.text.bidi.BidiLineMeasurer;

public abstract class DefaultSettings {
  public static final BidiLineMeasurer defaultConfig;

  static {
    ApiConfig config = ApiConfig.DEFAULT;
    defaultConfig = new BidiLineMeasurer(config, config, config, config, config, false);
  }
}
