// Stand-in for ToastUtils (com.hjq.toast): the style that makes a toast's view.
package com.hjq.toast.config;

import android.content.Context;
import android.view.View;

public interface IToastStyle<V extends View> {

    V createView(Context context);
}
