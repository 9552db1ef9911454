// Stand-in for ToastUtils (com.hjq.toast): shows android.widget.Toast on the main thread, with the view from
// the current style; the text goes to the view's TextView with id @android:id/message (or the view itself).
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToastStyle;

public final class ToastUtils {

    private static Application sApplication;
    private static IToastStyle<?> sStyle;
    private static int sGravity = Gravity.BOTTOM;

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setStyle(IToastStyle<?> style) {
        sStyle = style;
    }

    public static void setView(int layoutId) {
        setStyle(context -> LayoutInflater.from(context).inflate(layoutId, null));
    }

    public static void setGravity(int gravity) {
        sGravity = gravity;
    }

    public static void show(int id) {
        show(sApplication.getText(id));
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        IToastStyle<?> style = sStyle;
        int gravity = sGravity;
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast toast;
            // With no style set, this stub shows the plain system toast; ToastUtils falls back to
            // its own default style.
            if (style == null) {
                toast = Toast.makeText(sApplication, text, Toast.LENGTH_SHORT);
            } else {
                View view = style.createView(sApplication);
                View message = view.findViewById(android.R.id.message);
                if (message == null) {
                    message = view;
                }
                if (message instanceof TextView) {
                    ((TextView) message).setText(text);
                }
                toast = new Toast(sApplication);
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.setGravity(gravity, 0, 0);
            // The previous toast is not cancelled, so toasts queue up; ToastUtils replaces the one
            // on screen.
            toast.show();
        });
    }
}
