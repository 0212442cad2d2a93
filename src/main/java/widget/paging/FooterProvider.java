/*
 * Marker interface with no methods; DEFAULT is an empty implementation for callers that need no
 * custom footer.
 */
package widget.paging;

public interface FooterProvider {
    FooterProvider DEFAULT = new FooterProvider() {};
}
