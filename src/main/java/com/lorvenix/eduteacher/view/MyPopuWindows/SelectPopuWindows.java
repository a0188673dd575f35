/*
 * Shows a full-screen bottom menu with a title and a list of strings. An item tap forwards its
 * position to OnMenuItemSelectListener if one is set, and does not close the menu. A tap on the
 * background closes the menu. On show, the panel is measured and slides up from its own height. On
 * dismiss, it slides back down by its last measured height and then closes.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.adapter.SelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectPopuWindows extends AnimationPopupWindow {

    private View contentView;
    private LinearLayout bgLayout, popMenuLauout;
    private TextView menuTitle;
    private ListView menuListView;
    
    private int  height;
    private OnMenuItemSelectListener mListener;
    private SelectAdapter mAdapter;

    /**
     * 构造函数
     *
     * @param context
     */
    public SelectPopuWindows(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.popup_bottom_menu, null);
        bgLayout = (LinearLayout) contentView.findViewById(R.id.popup_bottom_menu_bg_Layout);
        popMenuLauout = (LinearLayout) contentView.findViewById(R.id.popup_bottom_menu_Layout);
        menuTitle = (TextView) contentView.findViewById(R.id.menu_title);
        menuListView = (ListView) contentView.findViewById(R.id.menu_listview);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transprency));
        setAnimationStyle(R.style.PopupFadeAnimation);
        mAdapter = new SelectAdapter(context);
        mAdapter.setList(new ArrayList<String>());
        menuListView.setAdapter(mAdapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener!=null) {
                    // Does not dismiss. Closing after a choice is left to the listener.
                    mListener.OnMenuItemSelect(position);
                }
            }
        });
        bgLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // This empty listener handles taps on the panel so they do nothing, rather than closing
        // the menu as background taps do.
        popMenuLauout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * A null title clears any earlier text instead of leaving it in place.
     */
    public void setMenuTitle(String title) {
        if (title !=null){
            menuTitle.setText(title);
        }else{
            menuTitle.setText("");
        }
    }

    /**
     * Expects a packed ARGB color value, not a color resource id.
     */
    public void SetMenuTitleColor(int color) {
        menuTitle.setTextColor(color);
    }

    /**
     * A null argument is ignored. After the list is handed over, the adapter is set on the
     * ListView again so it rebinds to the new rows.
     */
    public void setMenuItemList(List<String> lists) {
        if (lists!=null){
            mAdapter.setList(lists);
            menuListView.setAdapter(mAdapter);
        }
    }


    @Override
    protected void onShowAnimation() {
        // Measures the panel with an UNSPECIFIED spec of size 0 to get its natural height. For
        // example, a 600 px panel slides from 600 to 0 over 300 ms.
        height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popMenuLauout.measure(height,height);
        height = popMenuLauout.getMeasuredHeight();
        PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY",height, 0);
        ObjectAnimator bottom2top = ObjectAnimator.ofPropertyValuesHolder(popMenuLauout, pvhTY).setDuration(300);
        bottom2top.start();
    }

    @Override
    protected void onDismissAnimation() {
        // Re-reads the panel's last measured height instead of relying on the value stored during
        // show, so any layout pass since then is taken into account.
        height = popMenuLauout.getMeasuredHeight();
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

    public interface OnMenuItemSelectListener {
        public void OnMenuItemSelect(int pos);
    }

    public void setOnMenuItemClickListener(OnMenuItemSelectListener listener) {
        this.mListener = listener;
    }
}
