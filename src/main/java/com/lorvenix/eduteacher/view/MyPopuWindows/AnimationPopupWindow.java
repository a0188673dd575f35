/*
 * Base popup that can run an exit animation before closing. dismiss() is called twice: the first
 * call sets the dismissing flag and starts onDismissAnimation(), and the second, made when the
 * animation ends, really closes the window.
 */
package com.lorvenix.eduteacher.view.MyPopuWindows;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 带进出动画的弹窗基类。dismiss() 先播放 onDismissAnimation()，动画结束时子类再调用 dismiss() 才真正关闭；
 * 没有退出动画时默认直接关闭。
 */
public class AnimationPopupWindow extends PopupWindow {
    private boolean dismissing;

    public AnimationPopupWindow() {
        super();
    }

    public void show(View parent) {
        show(parent, Gravity.BOTTOM, 0, 0, true);
    }

    public void show(View parent, boolean anim) {
        show(parent, Gravity.BOTTOM, 0, 0, anim);
    }

    public void show(View parent, int x, int y, boolean anim) {
        show(parent, Gravity.BOTTOM, x, y, anim);
    }

    public void show(View parent, int gravity, int x, int y, boolean anim) {
        // Cleared so that each new show starts with the two-step dismiss.
        dismissing = false;
        showAtLocation(parent, gravity, x, y);
        if (anim) {
            onShowAnimation();
        }
    }

    @Override
    public void dismiss() {
        // On the second call, or when the window isn't showing, it closes at once and resets the
        // flag.
        if (dismissing || !isShowing()) {
            dismissing = false;
            super.dismiss();
            return;
        }
        dismissing = true;
        onDismissAnimation();
    }

    protected void onShowAnimation() {
    }

    /** 子类的退出动画，结束时调用 dismiss() */
    protected void onDismissAnimation() {
        dismiss();
    }
}
