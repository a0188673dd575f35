/*
 * Shows a wrap-content popup listing SchoolInfo rows through a SchoolListAdapter. An item tap
 * forwards its row position to OnMenuItemSelectListener when one is set, and the window does not
 * close itself on selection. The dismiss animation slides contentView by the value stored in
 * height and then dismisses.
 */
package com.lorvenix.eduteacher.view.MyPopuWindows;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.adapter.SchoolListAdapter;
import com.lorvenix.eduteacher.bean.SchoolInfo;

import java.util.ArrayList;
import java.util.List;

public class SchoolListWindows extends AnimationPopupWindow {

    private View contentView;
    private ListView menuListView;

    private int height;
    private OnMenuItemSelectListener mListener;
    private SchoolListAdapter mAdapter;

    /**
     * 构造函数
     *
     * @param context
     */
    public SchoolListWindows(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.school_list_layout, null);
        menuListView = (ListView) contentView.findViewById(R.id.listview);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transprency));
        setAnimationStyle(R.style.PopupFadeAnimation);
        mAdapter = new SchoolListAdapter(context);
        // The adapter starts with an empty list so the ListView has valid data before
        // setMenuItemList is called.
        mAdapter.setList(new ArrayList<SchoolInfo>());
        menuListView.setAdapter(mAdapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener!=null) {
                    // The position is the row index in the adapter's current list. The caller must
                    // dismiss the window if the selection should close it.
                    mListener.OnMenuItemSelect(position);
                }
            }
        });
    }


    /**
     * A null argument is ignored. An empty list is passed to the adapter like any other, so it
     * clears the rows.
     */
    public void setMenuItemList(List<SchoolInfo> lists) {
        if (lists!=null){
            mAdapter.setList(lists);
        }
    }


    @Override
    protected void onShowAnimation() {
        // The height field holds the int encoding of an UNSPECIFIED measure spec with size 0.
        // onDismissAnimation later uses that value as its end offset.
        height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", height, 0);
    }

    @Override
    protected void onDismissAnimation() {
        // Slides contentView from 0 to height over 300 ms and calls dismiss() when the animation
        // ends.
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

    public interface OnMenuItemSelectListener {
        public void OnMenuItemSelect(int pos);
    }

    public void setOnMenuItemClickListener(OnMenuItemSelectListener listener) {
        this.mListener = listener;
    }
}
