/*
 * Dialog built only through Builder. Builder collects the layout, animation, dim and cancel
 * settings and the listener lists, and create() turns them into one BaseDialog that it then
 * reuses. The dialog keeps a reference to the Builder's own listener lists and calls them from
 * Dialog's show and dismiss callbacks. Its LifecycleRegistry follows Dialog's onCreate, onStart
 * and onStop, and onStart swaps in a new registry when the dialog is shown again. Subclass
 * builders inflate their views, register the builder as click listener and handle clicks in
 * onClick.
 */
package com.zalterix.guesong.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框基类，同时是一个 LifecycleOwner：显示时进入 RESUMED，关闭时进入 DESTROYED，
 * 所以绑定在它上面的网络请求会随对话框关闭而取消。
 */
public class BaseDialog extends AppCompatDialog implements LifecycleOwner {

    /**
     * Not final, because onStart replaces it for each new showing after a dismiss.
     */
    private LifecycleRegistry mLifecycle = new LifecycleRegistry(this);
    private final List<OnShowListener> mShowListeners;
    private final List<OnDismissListener> mDismissListeners;

    /**
     * The lists are the Builder's own ArrayLists, not copies, so listeners added after create()
     * are still called.
     */
    private BaseDialog(Context context, List<OnShowListener> showListeners, List<OnDismissListener> dismissListeners) {
        super(context);
        mShowListeners = showListeners;
        mDismissListeners = dismissListeners;
        // The Builder's listeners are called through Dialog's own listeners, so they run after
        // show() or dismiss() returns, posted to the main thread.
        setOnShowListener(dialog -> {
            for (OnShowListener listener : mShowListeners) {
                listener.onShow(this);
            }
        });
        setOnDismissListener(dialog -> {
            for (OnDismissListener listener : mDismissListeners) {
                listener.onDismiss(this);
            }
        });
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog calls onCreate before the first onStart, so observers see CREATED before RESUMED
        // on the first showing.
        mLifecycle.setCurrentState(Lifecycle.State.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A dialog shown again after a dismiss gets a fresh lifecycle.
        if (mLifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            // Observers on the old registry are not moved over, so anything bound to an earlier
            // showing stays ended.
            mLifecycle = new LifecycleRegistry(this);
        }
        mLifecycle.setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Going straight from RESUMED to DESTROYED delivers pause, stop and destroy to observers
        // in that order.
        mLifecycle.setCurrentState(Lifecycle.State.DESTROYED);
    }

    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    /**
     * B is the concrete subclass, so chained setters keep returning the subclass type; the casts
     * rely on subclasses passing themselves as B.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        private static final Handler HANDLER = new Handler(Looper.getMainLooper());

        private final Context mContext;
        private final List<OnShowListener> mShowListeners = new ArrayList<>();
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

        private BaseDialog mDialog;
        private View mContentView;
        private int mAnimStyle;
        private boolean mBackgroundDimEnabled = true;
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 布局立即加载，之后即可 findViewById
         */
        public B setContentView(@LayoutRes int id) {
            // The throwaway FrameLayout parent lets the root's layout attributes take effect
            // without attaching the view anywhere.
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            // Call setContentView first; until then mContentView is null and this throws.
            return mContentView.findViewById(id);
        }

        public B setAnimStyle(int id) {
            mAnimStyle = id;
            return (B) this;
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            mBackgroundDimEnabled = enabled;
            return (B) this;
        }

        /**
         * 也作用于已经创建的对话框
         */
        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B addOnShowListener(OnShowListener listener) {
            mShowListeners.add(listener);
            return (B) this;
        }

        public B addOnDismissListener(OnDismissListener listener) {
            mDismissListeners.add(listener);
            return (B) this;
        }

        /**
         * 只创建一次，之后返回同一个对话框
         */
        public BaseDialog create() {
            // Settings are copied only here, so setAnimStyle or setBackgroundDimEnabled after the
            // first create() have no effect; setCancelable is the one setter that also updates the
            // existing dialog.
            if (mDialog == null) {
                mDialog = new BaseDialog(mContext, mShowListeners, mDismissListeners);
                mDialog.setContentView(mContentView);
                mDialog.setCancelable(mCancelable);
                Window window = mDialog.getWindow();
                // The layouts draw their own background.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setWindowAnimations(mAnimStyle);
                if (mBackgroundDimEnabled) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }
            return mDialog;
        }

        /**
         * 已经显示时再调用没有影响
         */
        public void show() {
            create().show();
        }

        public boolean isShowing() {
            // False before create() has ever been called.
            return mDialog != null && mDialog.isShowing();
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public Context getContext() {
            return mContext;
        }

        /**
         * 上下文背后的 Activity，找不到时返回 null
         */
        public Activity getActivity() {
            Context context = mContext;
            // Unwraps wrappers until an Activity turns up. For example, a ContextThemeWrapper
            // around an activity yields that activity. For an Application context the base context
            // is not a ContextWrapper, so the loop ends and the method returns null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        public boolean postDelayed(Runnable runnable, long delayMillis) {
            // Runs on the main thread through one Handler shared by every Builder, whether or not
            // the dialog is still showing.
            return HANDLER.postDelayed(runnable, delayMillis);
        }

        public void showKeyboard(View view) {
            InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(view, 0);
        }

        /**
         * Empty by default; subclasses override it to handle clicks on the views they registered
         * with this builder.
         */
        @Override
        public void onClick(View view) {
        }
    }
}
