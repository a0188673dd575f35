/*
 * Shows a full-screen bottom menu offering camera or file as the photo source. Tapping camera or
 * file first calls the matching OnPhotoSelect method, if one is set, and then dismisses. Tapping
 * cancel, the background or the menu panel only dismisses. On show, the panel is measured and
 * slides up from below by its own height. On dismiss, it slides back down by the same stored
 * height and then dismisses the window.
 */
package com.lorvenix.eduteacher.view.MyPopuWindows;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;

public class PhotoSelectWindows extends AnimationPopupWindow {

    private View contentView;
    private LinearLayout bgLayout, popMenuLauout;
    private TextView camera, file, cancel;
    /**
     * Set by onShowAnimation and reused by onDismissAnimation. If the show animation never ran,
     * the value is 0 and the dismiss slide does not move.
     */
    private int  height;
    private OnPhotoSelect onPhotoSelect;

    /**
     * 构造函数
     *
     * @param context
     */
    public PhotoSelectWindows(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.phone_select_layout, null);
        bgLayout = (LinearLayout) contentView.findViewById(R.id.popup_bottom_menu_bg_Layout);
        popMenuLauout = (LinearLayout) contentView.findViewById(R.id.popup_bottom_menu_Layout);
        camera = (TextView) contentView.findViewById(R.id.photo_camera);
        file = (TextView) contentView.findViewById(R.id.photo_file);
        cancel = (TextView) contentView.findViewById(R.id.cancel);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transprency));
        setAnimationStyle(R.style.PopupFadeAnimation);
        bgLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The panel itself also dismisses, so a tap anywhere on it that does not land on camera,
        // file or cancel closes the menu.
        popMenuLauout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        file.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss. With no listener set, the tap still closes the
                // window.
                if (onPhotoSelect!=null)
                    onPhotoSelect.onSelectFile();
                dismiss();
            }
        });
        camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPhotoSelect!=null)
                    onPhotoSelect.onSelectCamera();
                dismiss();
            }
        });
    }

    public void setOnPhotoSelect(OnPhotoSelect onPhotoSelect) {
        this.onPhotoSelect = onPhotoSelect;
    }

    public interface OnPhotoSelect{
        public void onSelectCamera();
        public void onSelectFile();
    }

    @Override
    protected void onShowAnimation() {
        // The field briefly holds an UNSPECIFIED measure spec of size 0 so that the panel reports
        // its natural size. The field is then overwritten with the measured height. For example, a
        // 450 px panel slides from 450 to 0 over 400 ms.
        height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popMenuLauout.measure(height,height);
        height = popMenuLauout.getMeasuredHeight();
        PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY",height, 0);
        ObjectAnimator bottom2top = ObjectAnimator.ofPropertyValuesHolder(popMenuLauout, pvhTY).setDuration(400);
        bottom2top.start();
    }

    @Override
    protected void onDismissAnimation() {
        // The dismiss slide takes 300 ms, shorter than the 400 ms show slide. Its end point is the
        // height stored during show.
        PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY",  0,height);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(popMenuLauout, pvhTY).setDuration(300);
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
}
