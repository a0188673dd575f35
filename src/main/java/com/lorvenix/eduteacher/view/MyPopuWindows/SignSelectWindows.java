/*
 * Shows a full-screen sheet with three sign-status choices, in_time, late and off. Each choice
 * sends the matching fixed code listed on OnItemSelectListener and then dismisses, but only when a
 * listener is set. Without a listener, those taps do nothing and the sheet stays open. The view
 * and cancel elements always just dismiss. The dismiss animation slides contentView by height and
 * then dismisses.
 */
package com.lorvenix.eduteacher.view.MyPopuWindows;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lorvenix.eduteacher.R;

public class SignSelectWindows extends AnimationPopupWindow {

    private View contentView;
    private int height;
    private OnItemSelectListener listener;

    public SignSelectWindows(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.sign_select_layout, null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucency_bg));
        setAnimationStyle(R.style.PopupFadeAnimation);

        // Runs after setContentView. Every click target is looked up inside contentView.
        initView();

    }

    private void initView(){

        contentView.findViewById(R.id.in_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the callback and the dismiss sit inside the null check, so the choice
                // buttons are inert until setListener is called.
                if (listener != null){
                    listener.onItemSelect(39);
                    dismiss();
                }
            }
        });
        contentView.findViewById(R.id.late).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onItemSelect(40);
                    dismiss();
                }
            }
        });
        contentView.findViewById(R.id.off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onItemSelect(41);
                    dismiss();
                }
            }
        });

        // The view element and cancel both close the sheet without notifying the listener.
        contentView.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onShowAnimation() {
        // Stores the int encoding of an UNSPECIFIED size-0 measure spec. onDismissAnimation uses
        // it as the end offset for its slide.
        height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", height, 0);
    }

    @Override
    protected void onDismissAnimation() {
        // Slides contentView from 0 to height over 300 ms and dismisses when the animation ends.
        PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", 0, height);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(contentView, pvhTY).setDuration(300);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public interface OnItemSelectListener{
        /**
         * 1.39准点登录
         * 2.40延时登录
         * 3.41标识离线
         * @param index
         */
        void onItemSelect(int index);
    }
}
