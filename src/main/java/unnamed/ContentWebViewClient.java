package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands page loads and link clicks to a PageListener and reports
 * load errors to a RevMobAdListener.
 */
public class ContentWebViewClient extends WebViewClient {

    /**
     * Callbacks for whoever owns the content page.
     */
    public interface PageListener {
        /**
         * Content has been loaded.
         */
        void onPageLoaded(WebView webView, String url);

        /**
         * User clicked on link.
         *
         * @return true - we took over the link, false - let handler take care of it.
         */
        boolean shouldOverrideUrl(WebView webView, String url);
    }

    private RevMobAdListener errorListener;
    private PageListener pageListener;

    public ContentWebViewClient(RevMobAdListener errorListener, PageListener pageListener) {
        this.errorListener = errorListener;
        this.pageListener = pageListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Without a page listener, the platform default decides how the link is handled.
        return pageListener != null ? pageListener.shouldOverrideUrl(view, url) : super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        if (errorListener != null) {
            // Every load error is reported with the same message. The error code, description and
            // failing url are not passed on.
            errorListener.onRevMobAdNotReceived("Content was not loaded");
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Only the listener is told; the super implementation is not called.
        if (pageListener != null) pageListener.onPageLoaded(view, url);
    }
}
