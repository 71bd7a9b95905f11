package app.util;

import com.milavia.ad.sdk.FunAdLoader;

public class AdLoaderHolder {
    public final AdLoaderFactory factory;

    public AdLoaderHolder(String name, AdLoaderFactory factory) {
        this.factory = factory;
    }

    public interface AdLoaderFactory {
        FunAdLoader create(AdRequest request);
    }
}
