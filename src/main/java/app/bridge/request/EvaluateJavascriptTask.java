/*
 * Runnable that evaluates its script in the host's WebView with no result callback; the callers
 * shown post it to that WebView, so it runs on the view's thread.
 */
package app.bridge.request;

public final class EvaluateJavascriptTask implements Runnable {

    public final DraftEditorBridge host;

    public final String script;

    @Override public final void run() {
        host.webView.evaluateJavascript(script, null);
    }

    public EvaluateJavascriptTask(DraftEditorBridge draftEditorBridge, String str) {
        host = draftEditorBridge;
        script = str;
    }
}
