/*
 * Bundles an HttpResponse with a provider name and an enabled flag; the constructor stores all
 * three unchanged.
 */
package app.scrape;

import app.model.HttpResponse;

public final class ProviderSource {
    public final HttpResponse source;
    public final String name;
    public final boolean enabled;

    public ProviderSource(HttpResponse httpResponse, String str, boolean z) {
        this.source = httpResponse;
        this.name = str;
        this.enabled = z;
    }
}
