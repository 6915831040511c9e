/*
 * Detaches a web view from its parent ViewGroup and switches it to overlay mode. It keeps the
 * parent, the child index, the layout params and the host context that the view had.
 */
package app.exiftool.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import adsupport.EventSink;

public final class WebViewOverlay {
    public final ViewGroup.LayoutParams layoutParams;
    public final Context context;
    public final ViewGroup parentView;
    public final int index;

    public WebViewOverlay(EventSink webView) throws AdOverlayException {
        layoutParams = webView.getLayoutParams();
        ViewParent viewParent = webView.getParent();

        context = webView.getHostContext();
        // A missing parent, or one that is not a ViewGroup, throws before the view is removed, so
        // the view stays attached and is not put in overlay mode.
        if (viewParent == null || !(viewParent instanceof ViewGroup)) {
            throw new AdOverlayException("Could not get the parent of the WebView for an overlay.");
        }

        parentView = (ViewGroup) viewParent;

        // The index is read before removeView, because indexOfChild returns -1 once the view has
        // been removed.
        index = parentView.indexOfChild(webView.getView());
        parentView.removeView(webView.getView());

        webView.setOverlayMode(true);
    }
}
