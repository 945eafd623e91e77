/*
 * WebView subclass that turns off scroll bars, app cache and saved form data and passwords,
 * enables JavaScript and automatic image loading, attaches an optional ContentWebViewClient, and
 * then loads either inline HTML or a URL. Every loadData call, including the one from the
 * constructor, passes the HTML through escapeSpecialChars first.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

/**
 * Create a WebView using our custom WebViewClient.
 *
 */
public class ContentWebView extends WebView {

    public ContentWebView(Context c, ContentWebViewClient client) {
        this(c, null, null, client);
    }

    public ContentWebView(Context c, String url, String data, ContentWebViewClient client) {
        super(c);
        this.setScrollContainer(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);

        this.getSettings().setAppCacheEnabled(false);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setLoadsImagesAutomatically(true);
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.getSettings().setSaveFormData(false);
        this.getSettings().setSavePassword(false);

        if (client != null) {
            this.setWebViewClient(client);
        }

        // Non-empty data takes priority over url, an empty string falls through to url, and with
        // both null nothing is loaded.
        if (data != null && !data.equals("")) {
            this.loadData(data, "text/html; charset=UTF-8", "utf-8");
        } else if (url != null) {
            this.loadUrl(url);
        }
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // data must not be null here, since escapeSpecialChars reads its length.
        super.loadData(escapeSpecialChars(data), mimeType, encoding);
    }


    /**
     * Simple specialchar escaping.
     * <p/>
     * <p>Apostrophes, pound signs and percentage signs are percent-encoded so the content
     * passed to loadData displays properly.
     */
    private String escapeSpecialChars(String orginal) {
        // The extra 100 characters are only starting capacity for the three-character escapes; the
        // builder grows past it when needed.
        StringBuilder sb = new StringBuilder(orginal.length() + 100);
        char[] charArray = orginal.toCharArray();
        // Each apostrophe, hash or percent sign becomes its percent-encoded form and every other
        // character is copied unchanged, e.g. 50% #1 becomes 50%25 %231.
        for (int i = 0; i < charArray.length; i++) {
            char ch = orginal.charAt(i);
            switch (ch) {
                case '\'':
                    sb.append("%27");
                    break;
                case '#':
                    sb.append("%23");
                    break;
                case '%':
                    sb.append("%25");
                    break;
                default:
                    sb.append(ch);
                    break;
            }
        }

        return sb.toString();
    }
}
