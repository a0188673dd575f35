/*
 * Shows a popup list of MessageInfo rows whose height is the screen height minus the tab height,
 * with popupLayout holding the list. The window creates one list object, hands it to the adapter
 * once, and afterwards only clears and refills it, so the adapter and the window always see the
 * same rows. When the adapter reports a position through its callback, the row is removed from
 * that shared list and the same position is passed on to the outer OnSelectListener. Show and
 * dismiss animations slide popupLayout vertically by the summed height of all rows, which
 * getListHeight computes.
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
import com.lorvenix.eduteacher.adapter.MessageInfoAdapter;
import com.lorvenix.eduteacher.bean.MessageInfo;
import com.lorvenix.eduteacher.units.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageInfoListWindow extends AnimationPopupWindow{
    // popview布局
    private View selectView;
    private ListView memberListView;
    private LinearLayout popupLayout;

    private OnSelectListener onSelectListener;
    private MessageInfoAdapter adapter;
    /**
     * tabHeight is subtracted from the screen height to size the window, so the popup leaves that
     * strip of the screen uncovered.
     */
    private int screenHeight, tabHeight;
    private Context mContext;
    private List<MessageInfo> list;

    /**
     * onSelectListener is assigned after initView. This still works because the adapter callback
     * reads the field only when a row reports a selection, not when the adapter is built.
     */
    public MessageInfoListWindow(Context context, OnSelectListener onSelectListener, int tabHeight) {
        mContext = context;
        this.tabHeight = tabHeight;
        initView();
        this.onSelectListener = onSelectListener;
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        selectView = inflater.inflate(R.layout.find_new_friend_select, null);
        memberListView = (ListView) selectView.findViewById(R.id.member_list);
        popupLayout = (LinearLayout) selectView.findViewById(R.id.popup_layout);
        popupLayout.setOnClickListener(selectListener);

        // 设置弹出窗体的View
        this.setContentView(selectView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        screenHeight = ScreenUtils.getScreenHeight(mContext);
        // With a 1920 px screen and a tabHeight of 150, the window is 1770 px tall.
        this.setHeight(screenHeight - tabHeight);

        this.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.translucency_bg));
        this.setAnimationStyle(R.style.PopupFadeAnimation);
        setOutsideTouchable(true);
        setFocusable(true);
        this.setAnimationStyle(R.style.PopupFadeAnimation);
        list = new ArrayList<>();
        // The callback removes the row before it notifies the outer listener, so that listener
        // already sees the shortened list. The size check skips the removal for an out-of-range
        // position, but the position is still forwarded.
        adapter = new MessageInfoAdapter(mContext, new OnSelectListener() {
            @Override
            public void onSelect(int position) {
                if (list != null && list.size() > position){
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                }
                if (onSelectListener !=null){
                    onSelectListener.onSelect(position);
                }
            }
        });
        // The adapter keeps this same list instance. Assigning a new list to the field instead of
        // mutating it would leave the adapter showing stale rows.
        adapter.setList(list);
        memberListView.setAdapter(adapter);
    }

    /**
     * A null or empty argument is ignored, so this method cannot clear the list. Passing an empty
     * list leaves the previous rows on screen. Any other list replaces the current rows by copying
     * them into the shared instance.
     */
    public void setList(List<MessageInfo> list){
        if (list !=null && list.size() > 0){
            this.list.clear();
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }


    // 单击事件
    private View.OnClickListener selectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only popup_layout is wired to this listener, so a tap on that layout dismisses
            // without running the slide-out animation.
            switch (v.getId()) {
                case R.id.popup_layout:
                    dismiss();
                    break;

            }
        }
    };

    public interface OnSelectListener {
        /**
         * 单击接口
         *
         * @param position 选中要删除项的下标
         */
        void onSelect(int position);
    }

    /**
     * 设置选择监听
     * @param onSelectListener
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onShowAnimation() {
        // The layout is hidden until the posted runnable starts the slide. Without this, the first
        // frame would show it at its final position before it jumps up.
        popupLayout.setVisibility(View.GONE);
        // 在下一次消息循环中执行动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The layout starts one full list height above its place and slides down to 0. For
                // example, three 120 px rows give a slide from -360 to 0 over 300 ms. An empty
                // list gives 0 to 0, so the layout does not move.
                PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", -getListHeight(), 0);
                ObjectAnimator bottom2top = ObjectAnimator.ofPropertyValuesHolder(popupLayout, pvhTY).setDuration(300);
                bottom2top.start();
                popupLayout.setVisibility(View.VISIBLE);
            }
        }, 0);
    }

    @Override
    protected void onDismissAnimation() {
        PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", 0, -getListHeight());
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(popupLayout, pvhTY).setDuration(300);
        animator.start();
        // The listener is added right after start(), but the end event still arrives later, so
        // dismiss() runs once the layout has slid up out of view.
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
        // Each row is inflated fresh by passing a null convertView, then measured with spec 0,
        // which is UNSPECIFIED with size 0, so each row takes its natural height. The heights are
        // summed. The cost grows with the row count on every show and dismiss.
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, memberListView);
            listItem.measure(0, 0);
            height += listItem.getMeasuredHeight();
        }
        return height;
    }

    /**
     * Delegates to the base class show with zero offsets and the flag set to true.
     */
    public void showLocation(View view) {
        show(view, 0, 0, true);
    }
}
