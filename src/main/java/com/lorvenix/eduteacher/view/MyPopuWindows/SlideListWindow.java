package com.lorvenix.eduteacher.view.MyPopuWindows;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.units.ScreenUtils;

/**
 * A list that slides down from the top over a dimmed screen (find_new_friend_select); the
 * subclasses give the list its adapter. Shared by MessageInfoListWindow and MemberInfoListWindow.
 */
public class SlideListWindow extends AnimationPopupWindow {
    // popview布局
    private View selectView;
    protected ListView memberListView;
    private LinearLayout popupLayout;
    private int screenHeight, tabHeight;
    protected Context mContext;

    /**
     * tabHeight must be stored before initView(), which uses it to size the window.
     */
    public SlideListWindow(Context context, int tabHeight) {
        mContext = context;
        this.tabHeight = tabHeight;
        initView();
    }

    /**
     * Builds the full-width list window. Its height is the screen height minus tabHeight, e.g.
     * 1920 - 150 = 1770 px, so the area given by tabHeight stays uncovered.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        selectView = inflater.inflate(R.layout.find_new_friend_select, null);
        memberListView = (ListView) selectView.findViewById(R.id.member_list);
        popupLayout = (LinearLayout) selectView.findViewById(R.id.popup_layout);
        // Tapping popup_layout closes the window; see selectListener.
        popupLayout.setOnClickListener(selectListener);

        // 设置弹出窗体的View
        this.setContentView(selectView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        screenHeight = ScreenUtils.getScreenHeight(mContext);
        this.setHeight(screenHeight - tabHeight);

        this.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.translucency_bg));
        this.setAnimationStyle(R.style.PopupFadeAnimation);
        setOutsideTouchable(true);
        setFocusable(true);
        this.setAnimationStyle(R.style.PopupFadeAnimation);
    }

    // 单击事件
    private View.OnClickListener selectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.popup_layout:
                    dismiss();
                    break;

            }
        }
    };

    @Override
    protected void onShowAnimation() {
        // The layout stays hidden until the animator has been started, so it does not appear at
        // its final place for a frame.
        popupLayout.setVisibility(View.GONE);
        // 在下一次消息循环中执行动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list slides down from above by its own content height; see getListHeight().
                PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", -getListHeight(), 0);
                ObjectAnimator bottom2top = ObjectAnimator.ofPropertyValuesHolder(popupLayout, pvhTY).setDuration(300);
                bottom2top.start();
                popupLayout.setVisibility(View.VISIBLE);
            }
        }, 0);
    }

    @Override
    protected void onDismissAnimation() {
        // The list slides back up by its current content height, and the window is dismissed when
        // the animation ends.
        PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", 0, -getListHeight());
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(popupLayout, pvhTY).setDuration(300);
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

    /**
     * 根据子项的多少获取listview显示的高度
     */
    private int getListHeight() {
        // Creates and measures a new view for every item, so the cost grows with the item count.
        // Example: 3 items of 48 px give 144. An empty adapter gives 0, which means no slide.
        int height = 0;
        for (int i = 0; i < memberListView.getAdapter().getCount(); i++) {
            View listItem = memberListView.getAdapter().getView(i, null, memberListView);
            // measure(0, 0) passes spec 0, which is UNSPECIFIED with size 0, so each item reports
            // its natural height.
            listItem.measure(0, 0);
            height += listItem.getMeasuredHeight();
        }
        return height;
    }

    public void showLocation(View view) {
        show(view, 0, 0, true);
    }
}
