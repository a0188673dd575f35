/*
 * Popup listing YJMember rows through a YJLeaveStudentAdapter, leaving the top tabHeight pixels of
 * the screen uncovered. It keeps one ArrayList shared with the adapter; setList refills it, and
 * the adapter's select, click and delete events are relayed to the caller's listener. Opening and
 * closing slide the content by the summed height of the rows. Dismiss goes through
 * onDismissAnimation, so the window closes only after the slide-up ends.
 */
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
import com.lorvenix.eduteacher.adapter.YJLeaveStudentAdapter;
import com.lorvenix.eduteacher.bean.YJMember;
import com.lorvenix.eduteacher.units.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 学员名单弹窗（MessageInfoListWindow 的 YJMember 版），从顶部滑下，可删除。
 */
public class MemberInfoListWindow extends AnimationPopupWindow {
    private View selectView;
    private ListView memberListView;
    private LinearLayout popupLayout;

    private YJLeaveStudentAdapter.OnSelectListener onSelectListener;
    private YJLeaveStudentAdapter adapter;
    private int screenHeight, tabHeight;
    private Context mContext;
    private List<YJMember> list;
    /**
     * True only while onDelete is being relayed; setList ignores calls made during that time.
     */
    private boolean deleting;

    public MemberInfoListWindow(Context context, int tabHeight) {
        mContext = context;
        this.tabHeight = tabHeight;
        initView();
    }

    /**
     * 宽度铺满，高度为屏幕高度减去 tabHeight，tabHeight 以上的部分不被遮住
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        selectView = inflater.inflate(R.layout.find_new_friend_select, null);
        memberListView = (ListView) selectView.findViewById(R.id.member_list);
        popupLayout = (LinearLayout) selectView.findViewById(R.id.popup_layout);
        // 点空白处关闭
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(selectView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        screenHeight = ScreenUtils.getScreenHeight(mContext);
        // With showLocation anchoring at Gravity.BOTTOM, a 1920 px screen and tabHeight 150 give a
        // 1770 px window whose top edge is 150 px down.
        this.setHeight(screenHeight - tabHeight);

        this.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.translucency_bg));
        this.setAnimationStyle(R.style.PopupFadeAnimation);
        setOutsideTouchable(true);
        setFocusable(true);
        list = new ArrayList<>();
        adapter = new YJLeaveStudentAdapter(mContext);
        // This list instance is handed to the adapter once; setList changes its contents in place
        // rather than replacing it.
        adapter.setList(list);
        adapter.setListener(new YJLeaveStudentAdapter.OnSelectListener() {
            @Override
            public void onSelect(String memberGuid) {
                if (onSelectListener != null) {
                    onSelectListener.onSelect(memberGuid);
                }
            }

            @Override
            public void onItemClick(String memberGuid) {
                if (onSelectListener != null) {
                    onSelectListener.onItemClick(memberGuid);
                }
            }

            @Override
            public void onDelete(String memberGuid) {
                // 回调之后适配器自己删掉这一行；回调里调用方再 setList 不能先删，否则删两次
                deleting = true;
                if (onSelectListener != null) {
                    onSelectListener.onDelete(memberGuid);
                }
                // Cleared right after the relay, so later setList calls refill the list again.
                deleting = false;
            }
        });
        memberListView.setAdapter(adapter);
    }

    /**
     * 复制到自己的列表里：适配器删除时只删这里的，调用方的列表由它自己删
     */
    public void setList(List<YJMember> list) {
        // null input is ignored and the current rows stay. A call made from inside the caller's
        // onDelete also returns here without touching the list.
        if (list != null && !deleting) {
            this.list.clear();
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    public void setCanDelete(boolean canDelete) {
        adapter.setCanDelete(canDelete);
    }

    public void setOnSelectListener(YJLeaveStudentAdapter.OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onShowAnimation() {
        // Hidden first so the content doesn't appear in its final place before the slide starts.
        popupLayout.setVisibility(View.GONE);
        // 在下一次消息循环中执行动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starts one list-height above its resting place and slides to 0 over 300 ms; for
                // example, three 120 px rows start it 360 px up.
                PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", -getListHeight(), 0);
                ObjectAnimator.ofPropertyValuesHolder(popupLayout, pvhTY).setDuration(300).start();
                popupLayout.setVisibility(View.VISIBLE);
            }
        }, 0);
    }

    @Override
    protected void onDismissAnimation() {
        // Reverse slide. When it ends, dismiss() is called again and closes the window, because
        // the base class's flag is already set. With no rows the height is 0, so nothing moves,
        // but the close still waits 300 ms.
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
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no convertView and measured with zero specs, which are
            // UNSPECIFIED. The sum is therefore the full height of all rows, even if the ListView
            // shows fewer, and it counts only rows.
            View listItem = adapter.getView(i, null, memberListView);
            listItem.measure(0, 0);
            height += listItem.getMeasuredHeight();
        }
        return height;
    }

    public void showLocation(View view) {
        // Anchored at Gravity.BOTTOM with animation on, which triggers onShowAnimation.
        show(view, 0, 0, true);
    }
}
