package app.callbacks4;

import java.util.ArrayList;
import java.util.List;

/**
 * BiFunctions that combine a screen flag with a list for one section of that screen.
 */
public final class Combiners implements io.reactivex.functions.BiFunction {

    /**
     * The offline maps screen: the downloaded maps while the nearby list shows (flag true), none
     * while the maps of a searched place show (flag false).
     */
    public static final Combiners SEARCH_WITH_DOWNLOADS = new Combiners();

    @Override
    public final Object apply(Object showDownloads, Object downloadedMaps) {
        return ((Boolean) showDownloads) ? (List) downloadedMaps : new ArrayList<>();
    }
}
