/*
 * Builds a title bar by inflating its layout straight into this RelativeLayout, then routes clicks
 * on six of its views to six separate optional listeners. Listener fields are read at click time,
 * so they may be set at any point after construction, and a click with no listener set does
 * nothing. The text setters make a GONE view visible before filling it. Separate methods show or
 * hide the right icon, the title icon and the red indicator without changing their text.
 */
package com.lorvenix.eduteacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;

/**
 * 自定义的标题控件
 */
public class TitleBar extends RelativeLayout {

    private MyTextView leftBt,rightRightBt,rightLeftBt,titleIcon,redBtn;
    private TextView titleBar,rightRightTextBt;


    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this once. Inflating with attachToRoot true adds the layout's views
     * as children of this bar and returns the bar itself, so the lookups below search the bar's
     * own view tree.
     */
    public void init(Context mContext){
        View titleView = LayoutInflater.from(mContext).inflate(R.layout.titlebar,this,true);
        leftBt = (MyTextView) titleView.findViewById(R.id.left_bt);
        titleBar = (TextView) titleView.findViewById(R.id.bartitle);
        titleIcon = (MyTextView) titleView.findViewById(R.id.title_icon);
        rightLeftBt = (MyTextView) titleView.findViewById(R.id.right_left_bt);
        rightRightBt = (MyTextView) titleView.findViewById(R.id.right_right_bt);
        rightRightTextBt = (TextView) titleView.findViewById(R.id.right_right_text_bt);
        // The red indicator is the view with id tips, and only setRedBtn changes it.
        redBtn = (MyTextView) titleView.findViewById(R.id.tips);

        // Each handler below checks its own listener field when clicked, not when wired, so
        // listeners set later still receive clicks.
        titleBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTitleClickListener!=null)onTitleClickListener.onClick();
            }
        });

        titleIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTitleIconClickListener != null) onTitleIconClickListener.onClick();
            }
        });

        leftBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLeftClickListener!=null)onLeftClickListener.onClick();
            }
        });

        rightLeftBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightLeftClickListener!=null)onRightLeftClickListener.onClick();
            }
        });
        rightRightBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightRightClickListener!=null)onRightRightClickListener.onClick();
            }
        });
        rightRightTextBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightRightTextClickListener!=null)onRightRightTextClickListener.onClick();
            }
        });

    }

    /**
     * 设置左侧按钮文字内容
     */
    public void setLeftBt(int res){
        // Only GONE is switched to VISIBLE, so a view made INVISIBLE elsewhere stays hidden after
        // its text changes. The other text setters below follow the same rule.
        if (leftBt.getVisibility() == GONE){
            leftBt.setVisibility(VISIBLE);
        }
        leftBt.setText(res);
    }

    /**
     * 设置标题内容
     */
    public void setBarTitle(int res){
        // titleBar is a plain TextView, so res is read as a string resource id. The String
        // overload sets literal text.
        titleBar.setText(res);
    }

    public void setBarTitle(String title){
        titleBar.setText(title);
    }

    /**
     * 设置左侧图标
     */
    public void setRightLeftBt(int res){
        if (rightLeftBt.getVisibility() == GONE){
            rightLeftBt.setVisibility(VISIBLE);
        }
        rightLeftBt.setText(res);
    }

    /**
     * 设置标题后图标
     */
    public void setTitleIcon(int res){
        if (titleIcon.getVisibility() == GONE){
            titleIcon.setVisibility(VISIBLE);
        }
        titleIcon.setText(res);
    }

    /**
     * 设置标题后图标是否显示
     */
    public void setTitleIconVisible(boolean show){
        if (show){
            titleIcon.setVisibility(VISIBLE);
        }else {
            // Uses GONE rather than INVISIBLE, so the icon's space collapses and neighbouring
            // views in the RelativeLayout can shift.
            titleIcon.setVisibility(GONE);
        }
    }

    /**
     * 设置右侧图标
     */
    public void setRightRightBt(int res){
        if (rightRightBt.getVisibility() == GONE){
            rightRightBt.setVisibility(VISIBLE);
        }
        rightRightBt.setText(res);
    }

    /**
     * 设置右侧图标是否显示
     */
    public void setRightRightBtVisiable(boolean show){
        // Unlike setRightRightBt, this only changes visibility and leaves the current text as it
        // is.
        if (show){
            rightRightBt.setVisibility(VISIBLE);
        }else {
            rightRightBt.setVisibility(GONE);
        }
    }

    /**
     * 设置右侧图标
     */
    public void setRightRightTextBt(int res){
        // res is a string resource id for this plain TextView, and the String overload below does
        // the same with literal text. Both reveal the view only if it was GONE.
        if (rightRightTextBt.getVisibility() == GONE){
            rightRightTextBt.setVisibility(VISIBLE);
        }
        rightRightTextBt.setText(res);
    }


    public void setRightRightTextBt(String str){
        if (rightRightTextBt.getVisibility() == GONE){
            rightRightTextBt.setVisibility(VISIBLE);
        }
        rightRightTextBt.setText(str);
    }

    /**
     * Passing null makes clicks on the left button do nothing again. The other setters below
     * behave the same for their own views.
     */
    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener){
        this.onLeftClickListener = onLeftClickListener;
    }

    public void setOnRightLeftClickListener(OnRightLeftClickListener onRightLeftClickListener){
        this.onRightLeftClickListener = onRightLeftClickListener;
    }

    public void setOnRightRightClickListener(OnRightRightClickListener onRightRightClickListener){
        this.onRightRightClickListener = onRightRightClickListener;
    }

    public void setOnRightRightTextClickListener(OnRightRightTextClickListener onRightRightTextClickListener){
        this.onRightRightTextClickListener = onRightRightTextClickListener;
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    public void setOnTitleIconClickListener(OnTitleIconClickListener onTitleIconClickListener) {
        this.onTitleIconClickListener = onTitleIconClickListener;
    }

    /**
     * All six listeners start as null. Because each click handler checks only its own field, any
     * subset may be set.
     */
    private OnLeftClickListener onLeftClickListener;

    private OnRightLeftClickListener onRightLeftClickListener;

    private OnRightRightClickListener onRightRightClickListener;

    private OnRightRightTextClickListener onRightRightTextClickListener;

    private OnTitleClickListener onTitleClickListener;

    private OnTitleIconClickListener onTitleIconClickListener;

    /**
     * The callbacks take no arguments. Callers tell clicks apart only by which listener interface
     * was invoked.
     */
    public interface OnLeftClickListener{
        void onClick();
    }

    public interface OnRightLeftClickListener{
        void onClick();
    }

    public interface OnRightRightClickListener{
        void onClick();
    }

    public interface OnRightRightTextClickListener{
        void onClick();
    }

    public interface OnTitleClickListener{
        void onClick();
    }

    public interface OnTitleIconClickListener{
        void onClick();
    }

    /**
     * Shows or hides the red indicator using GONE, so hiding it also frees its space in the
     * layout.
     */
    public void setRedBtn(boolean show){
        if (show){
            redBtn.setVisibility(VISIBLE);
        }else {
            redBtn.setVisibility(GONE);
        }
    }

}
