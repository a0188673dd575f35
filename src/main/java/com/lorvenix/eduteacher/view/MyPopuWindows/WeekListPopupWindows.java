/*
 * Shows a full-screen popup whose rows the caller supplies through setMenuItemList; tapping a row
 * reports its position to the listener, and an optional left button runs its own callback and then
 * dismisses. show() opens the window, scrolls the list to a given row and runs the slide-in only
 * on request. Both slides travel half the screen height, read through ScreenUtils with the stored
 * context, not the measured panel height. Background taps dismiss; taps on the panel itself are
 * absorbed.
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
import com.lorvenix.eduteacher.units.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 从底部弹出的菜单列表窗
 *
 */
public class WeekListPopupWindows extends AnimationPopupWindow{

	/**
	 * Kept so the animations can look up the screen height.
	 */
	private Context context;
	private View contentView;
	private LinearLayout bgLayout;
	private LinearLayout popMenuLauout;
	private TextView menuTitle;
	private SelectAdapter mAdapter;
	private ListView menuListView;
	private OnMenuItemSelectListener mListener;
	private int height;
	private TextView leftBt;
	private OnLeftBtClickListener leftBtClickListener;

	public WeekListPopupWindows(Context context) {
		super();
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.popup_week_list, null);
		bgLayout = (LinearLayout) contentView.findViewById(R.id.popup_bottom_menu_bg_Layout);
		popMenuLauout = (LinearLayout) contentView.findViewById(R.id.popup_bottom_menu_Layout);
		menuTitle = (TextView) contentView.findViewById(R.id.menu_title);
		leftBt=(TextView) contentView.findViewById(R.id.left_bt);
		menuListView = (ListView) contentView.findViewById(R.id.menu_listview);
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);

		this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucency_bg));
		this.setAnimationStyle(R.style.PopupFadeAnimation);

		mAdapter = new SelectAdapter(context);

		// Starts with an empty list, so no rows show until setMenuItemList supplies some.
		mAdapter.setList(new ArrayList<>());
		menuListView.setAdapter(mAdapter);
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (mListener != null) {
					// The raw position is passed, so callers index the same list they gave
					// setMenuItemList; the window stays open after a row tap.
					mListener.OnMenuItemSelect(position);
				}
			}


		});

		/**
		 * 左边按钮点击 事件
		 */
		leftBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (leftBtClickListener!=null){
					// The callback runs before dismiss, while the window is still showing.
					leftBtClickListener.onClickListener();
				}
				dismiss();
			}
		});


		/**
		 * 透明区域点击消失
		 */
		bgLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});




		//阻止事件穿透
		popMenuLauout.setOnClickListener(new View.OnClickListener() {
			// Absorbing panel taps keeps them from reaching bgLayout, which would dismiss.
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
		if (str != null) {
			menuTitle.setText(str);
		}else {
			menuTitle.setText("");
		}
	}

	public void SetMenuTitleColor(int color){
		menuTitle.setTextColor(color);
	}

	/**
	 * 设置item内容
	 * @param lists
	 */
	public void setMenuItemList(List<String> lists){
		// A null list is ignored and the old rows remain; setting the adapter again makes the
		// ListView rebuild from the new list.
		if (lists != null) {
			mAdapter.setList(lists);
			menuListView.setAdapter(mAdapter);
		}
	}

	public interface OnMenuItemSelectListener{
		void OnMenuItemSelect(int place);
	}

	public void setOnMenuItemClickListener(OnMenuItemSelectListener listener){
		this.mListener = listener;
	}


	public interface OnLeftBtClickListener{
		void onClickListener();
	}

	public void setLeftBtClickListener(OnLeftBtClickListener leftBtClickListener) {
		this.leftBtClickListener = leftBtClickListener;
	}

	public void setLeftBt(String str){
		if (leftBt!=null){
			// Visibility is only ever turned on here; a null str shows empty text.
			leftBt.setVisibility(View.VISIBLE);
			leftBt.setText(str);
		}
	}

	@Override
	protected void onShowAnimation() {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		popMenuLauout.measure(w, h);
		height =popMenuLauout.getMeasuredHeight();   //获取view的高度
		// Example: on a 1920 px screen the panel starts 960 px below rest (integer half) and
		// slides to 0 over 300 ms.
		PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", ScreenUtils.getScreenHeight(context)/2, 0f);
		ObjectAnimator.ofPropertyValuesHolder(popMenuLauout,pvhTY).setDuration(300).start();
	}

	@Override
	protected void onDismissAnimation() {
		PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", 0f, ScreenUtils.getScreenHeight(context)/2);
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(popMenuLauout, pvhTY).setDuration(300);
		animator.start();
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// The window closes only after the slide-out ends.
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

	/**
	 * With isAnim false the panel appears in place; setSelection runs after showAtLocation so the
	 * list positions row place at its top.
	 */
	public void show(View view, int gravity, int x, int y,int place,boolean isAnim){
		super.showAtLocation(view, gravity, x, y);
		menuListView.setSelection(place);
		if (isAnim){
			onShowAnimation();
		}
	}

}
