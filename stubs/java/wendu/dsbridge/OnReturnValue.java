// Stand-in for DSBridge (wendu.dsbridge): the page's answer to DWebView.callHandler.
package wendu.dsbridge;

public interface OnReturnValue<T> {

    void onValue(T retValue);
}
