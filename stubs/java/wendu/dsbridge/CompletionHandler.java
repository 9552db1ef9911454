// Stand-in for DSBridge (wendu.dsbridge): how an asynchronous Java method registered on a DWebView answers the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {

    void complete(T retValue);
}
