/*
 * Shows a full-screen popup listing two fixed visit states; tapping a row hands that row's text to
 * the registered listener, while tapping the surrounding background dismisses. On show, the panel
 * is measured and slid up from below by its own height. On dismiss it slides back down by that
 * stored height, and the window closes once the slide ends. The height field links the two
 * animations, so onDismissAnimation relies on onShowAnimation having run first.
 */
package com.lorvenix.eduteacher.view.MyPopuWindows;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.adapter.SelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 从底部弹出的菜单列表窗
 *
 */
public class VisitStatePopupWindows extends AnimationPopupWindow{

	private View contentView;
	private LinearLayout bgLayout;
	private LinearLayout popMenuLauout;
	private TextView menuTitle;
	private SelectAdapter mAdapter;
	private ListView menuListView;
	private OnMenuItemSelectListener mListener;
	/**
	 * Set only by onShowAnimation; it stays 0 before the first show, in which case the dismiss
	 * slide moves the panel nowhere.
	 */
	private int height;
	/**
	 * Maps a clicked position back to its label: position 0 yields the first entry, 1 the second.
	 */
	private List<String> lists;

	public VisitStatePopupWindows(Context context) {
		super();

		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.popup_bottom_menu, null);

		bgLayout = (LinearLayout) contentView.findViewById(R.id.popup_bottom_menu_bg_Layout);
		popMenuLauout = (LinearLayout) contentView.findViewById(R.id.popup_bottom_menu_Layout);
		menuTitle = (TextView) contentView.findViewById(R.id.menu_title);
		menuListView = (ListView) contentView.findViewById(R.id.menu_listview);
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);

		this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transprency));
		this.setAnimationStyle(R.style.PopupFadeAnimation);

		mAdapter = new SelectAdapter(context);

		lists = new ArrayList<>();
		menuTitle.setText("到访状态");
		lists.add("已到访");
		lists.add("未到访");
		mAdapter.setList(lists);
		menuListView.setAdapter(mAdapter);
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks with no listener are ignored, and selecting a row never closes the popup
				// here.
				if (mListener != null) {
					mListener.OnMenuItemSelect(lists.get(position));
				}
			}
		});

		//点击透明区域消失
		bgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		//阻止事件穿透
		popMenuLauout.setOnClickListener(new View.OnClickListener() {
			// Consuming clicks on the panel keeps them from falling through to bgLayout, whose
			// handler would dismiss.
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 设置menu 标题
	 * @param str
	 */
	public void setMenuTitle(String str){
		// A null title clears the text rather than passing null on.
		if (str != null) {
			menuTitle.setText(str);
		}else {
			menuTitle.setText("");
		}
	}

	public void SetMenuTitleColor(int color){
		menuTitle.setTextColor(color);
	}



	public interface OnMenuItemSelectListener{
		public void OnMenuItemSelect(String str);
	}

	public void setOnMenuItemClickListener(OnMenuItemSelectListener listener){
		this.mListener = listener;
	}



	@Override
	protected void onShowAnimation() {
		// Size 0 with UNSPECIFIED lets the panel report its natural height even before layout.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		popMenuLauout.measure(w, h);
		//获取view的高度
		height =popMenuLauout.getMeasuredHeight();
		// Example: a measured height of 300 px starts the panel 300 px below rest and animates it
		// to 0 over 400 ms.
		PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", height, 0f);
		ObjectAnimator.ofPropertyValuesHolder(popMenuLauout,pvhTY).setDuration(400).start();
	}

	@Override
	protected void onDismissAnimation() {
		PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", 0f, height);
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(popMenuLauout, pvhTY).setDuration(300);
		animator.start();
		// The end arrives on a later frame, so the listener still catches it even though it is
		// added after start().
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// Closing waits until the slide-out ends so the panel is seen leaving.
				dismiss();
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});

	}


}
