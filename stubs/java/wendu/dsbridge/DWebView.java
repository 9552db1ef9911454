// Stand-in for DSBridge (wendu.dsbridge): a WebView with a small JS bridge.
// - Page to Java: window._dsbridge.call("[namespace.]method", JSON.stringify({data: arg, _dscbstub: "callbackName"}))
//   runs the @JavascriptInterface method of the object added under that namespace: method(Object) returns
//   {"code":0,"data":result}; with _dscbstub, method(Object, CompletionHandler) answers later through
//   window[callbackName]({"code":0,"data":value}).
// - Java to page: callHandler(name, args, handler) evaluates window[name](...args); handler gets the result as
//   evaluateJavascript gives it (JSON text).
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    private final Map<String, Object> mJavascriptObjects = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        mJavascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    @SuppressWarnings("unchecked")
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        // Calls the page's global window[method] directly, unlike DSBridge, which dispatches only
        // to handlers the page registered with dsBridge.register.
        String script = "window[" + JSONObject.quote(method) + "].apply(null, " + new JSONArray(Arrays.asList(args)) + ")";
        mHandler.post(() -> evaluateJavascript(script, value -> {
            if (handler != null) {
                handler.onValue((T) value);
            }
        }));
    }

    private class Bridge {

        @JavascriptInterface
        public String call(String name, String argument) throws Exception {
            int dot = name.lastIndexOf('.');
            Object object = mJavascriptObjects.get(dot < 0 ? "" : name.substring(0, dot));
            if (object == null) {
                // An unknown namespace or method throws to the page here, unlike DSBridge, which
                // answers with code -1 and an error message.
                throw new NoSuchMethodException(name);
            }
            String methodName = name.substring(dot + 1);
            JSONObject json = new JSONObject(argument);
            Object data = json.opt("data");
            String callback = json.optString("_dscbstub", null);
            if (callback == null) {
                Method method = object.getClass().getMethod(methodName, Object.class);
                checkInterface(method);
                return result(method.invoke(object, data));
            }
            Method method = object.getClass().getMethod(methodName, Object.class, CompletionHandler.class);
            checkInterface(method);
            method.invoke(object, data, (CompletionHandler<Object>) value -> mHandler.post(() ->
                    evaluateJavascript("window[" + JSONObject.quote(callback) + "](" + result(value) + ")", null)));
            return result(null);
        }

        private void checkInterface(Method method) throws NoSuchMethodException {
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                throw new NoSuchMethodException(method.getName() + " is not a @JavascriptInterface");
            }
        }

        private String result(Object value) {
            Map<String, Object> result = new HashMap<>();
            result.put("code", 0);
            result.put("data", value);
            return new JSONObject(result).toString();
        }
    }
}
