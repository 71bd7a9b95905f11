/*
 * Wraps a factory that builds a FunAdLoader from an Ssp.Pid request and exposes it as a final
 * field.
 */
package app.util;

import com.milavia.ad.sdk.FunAdLoader;
import com.milavia.ad.sdk.internal.api.config.Ssp;

public class AdLoaderHolder {
    public final AdLoaderFactory factory;

    public AdLoaderHolder(String name, AdLoaderFactory factory) {
        this.factory = factory;
    }

    public interface AdLoaderFactory {
        FunAdLoader create(Ssp.Pid request);
    }
}
