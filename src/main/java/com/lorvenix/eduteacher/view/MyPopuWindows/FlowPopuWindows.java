/*
 * Full list of section titles shown as tags in a FlowLayout. showLocation rebuilds every tag from
 * the given titles, highlights the one at currentIndex and shows the window. A tag tap reports its
 * index and closes the window, while a tap on the empty area only closes it.
 */
package com.lorvenix.eduteacher.view.MyPopuWindows;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.units.ScreenUtils;
import com.lorvenix.eduteacher.view.FlowLayout;

import java.util.List;

/**
 * 标题栏下的“全部栏目”：所有标题排成标签，当前的高亮，点一个回报位置并关闭。
 * 窗口高度是屏幕高度减去 topHeight，所以 topHeight 以上的部分不被遮住。
 */
public class FlowPopuWindows extends AnimationPopupWindow {

    private View contentView;
    private LinearLayout popupLayout;
    private FlowLayout flowLayout;
    private OnMenuItemSelectListener mListener;

    public FlowPopuWindows(Context context, int topHeight) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.popup_flow, null);
        popupLayout = (LinearLayout) contentView.findViewById(R.id.popup_layout);
        flowLayout = (FlowLayout) contentView.findViewById(R.id.flowlayout);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fixed once from the screen height at construction; for example, a 1920 px screen with
        // topHeight 300 leaves a 1620 px window.
        setHeight(ScreenUtils.getScreenHeight(context) - topHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.translucency_bg));
        setAnimationStyle(R.style.PopupFadeAnimation);
        // 点空白处关闭
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showLocation(View line, int currentIndex, List<String> titles, Context context) {
        // Cleared first so repeated calls don't stack the old tags under the new ones.
        flowLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < titles.size(); i++) {
            TextView tag = (TextView) inflater.inflate(R.layout.tag_text, flowLayout, false);
            tag.setText(titles.get(i));
            // An index outside 0..size-1, such as -1, leaves every tag unhighlighted.
            if (i == currentIndex) {
                tag.setTextColor(ContextCompat.getColor(context, R.color.theme_white));
                tag.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_bg));
            }
            // Copied for each pass of the loop so each listener reports its own index.
            final int pos = i;
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnMenuItemSelect(pos);
                    }
                    // Closed after the callback, so the listener runs while the window is still
                    // showing.
                    dismiss();
                }
            });
            flowLayout.addView(tag);
        }
        // The base show uses Gravity.BOTTOM at 0,0, so the window sits on the bottom of the
        // screen. Its reduced height leaves the top topHeight pixels visible.
        show(line, 0, 0, false);
    }

    public interface OnMenuItemSelectListener {
        void OnMenuItemSelect(int pos);
    }

    public void setOnMenuItemClickListener(OnMenuItemSelectListener listener) {
        this.mListener = listener;
    }
}
