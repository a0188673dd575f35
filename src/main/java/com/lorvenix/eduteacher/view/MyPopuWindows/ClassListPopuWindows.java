/*
 * Dropdown list of classes shown under the title bar. The adapter starts with an empty list and is
 * filled by setMenuItemList. It is told the current class each time showPopupWindows runs, so the
 * highlight is right when the list opens. Item taps report only the row position through
 * OnMenuItemSelectListener.
 */
package com.lorvenix.eduteacher.view.MyPopuWindows;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.adapter.ClassListAdp;
import com.lorvenix.eduteacher.bean.BBSClassList;
import com.lorvenix.eduteacher.units.DensityUtils;
import com.lorvenix.eduteacher.units.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏下的班级列表，当前班级高亮。点击只回报位置，由调用方关闭。
 */
public class ClassListPopuWindows extends AnimationPopupWindow {

    private View contentView;
    private ListView listView;
    private ClassListAdp mAdapter;
    private OnMenuItemSelectListener mListener;

    public ClassListPopuWindows(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.popup_class_list, null);
        listView = (ListView) contentView.findViewById(R.id.listview);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With the background drawable set, focusable plus outside-touchable lets a tap outside
        // the list or the back key close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transprency));
        setAnimationStyle(R.style.PopupFadeAnimation);
        mAdapter = new ClassListAdp(context);
        // The empty list gives the ListView something to count before setMenuItemList is first
        // called.
        mAdapter.setList(new ArrayList<BBSClassList>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.OnMenuItemSelect(position);
                }
            }
        });
    }

    /**
     * 适配器持有传入的列表本身，调用方改了列表后再调用一次即可刷新
     */
    public void setMenuItemList(List<BBSClassList> lists) {
        // null keeps the list already shown.
        if (lists != null) {
            mAdapter.setList(lists);
        }
    }

    /**
     * 在标题栏下方显示，高亮当前班级
     */
    public void showPopupWindows(View titleBar, Context context, String currentClass) {
        mAdapter.setCurrentClass(currentClass);
        mAdapter.notifyDataSetChanged();
        // Top-aligned at 44dp plus the status bar height, so the list opens just under a 44dp
        // title bar. For example, at density 2 with a 50 px status bar the y offset is 138 px.
        // Passing false skips onShowAnimation; the fade comes from the animation style.
        show(titleBar, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                DensityUtils.dp2px(context, 44) + ScreenUtils.getStatusHeight(context), false);
    }

    public interface OnMenuItemSelectListener {
        void OnMenuItemSelect(int position);
    }

    public void setOnMenuItemClickListener(OnMenuItemSelectListener listener) {
        this.mListener = listener;
    }
}
