/*
 * Builds one list row by inflating R.layout.relative_item_view into this LinearLayout, looking up
 * its child views, applying up to four XML attributes, and forwarding clicks on the whole row to
 * an optional listener. Each public setter makes its target child VISIBLE before filling it, so
 * code can show a part of the row at any time after construction. The listener can be set or
 * replaced at any point, because the click handler reads the field on every click.
 */
package com.lorvenix.eduteacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;

public class RelativeItemView extends LinearLayout {
    private MyTextView leftIcon;
    private CircleImageView imageView;
    private TextView title;
    private TextView tips;
    private TextView nums;
    private MyTextView rightInIcon;
    private TextView rightTips;
    /**
     * Null until setOnLayoutClickListener is called; clicks that arrive while it is null are
     * ignored.
     */
    private OnLayoutClickListener onLayoutClickListener;

    public RelativeItemView(Context context) {
        super(context);
        // Passing null attrs skips the styled-attribute block, so a row built in code keeps
        // whatever the inflated layout defines.
        initView(context, null);
    }

    public RelativeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RelativeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * 初始化视图
     * @param context
     * @param attrs
     */
    public void initView(Context context, AttributeSet attrs) {
        // Inflating with this as the root adds the layout's views as children of this row, and the
        // findViewById calls below depend on that having happened first.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.relative_item_view, this);

        imageView = findViewById(R.id.left_image);
        title = findViewById(R.id.center_text_up);
        tips = findViewById(R.id.center_text_bot);
        nums = findViewById(R.id.right_text);
        leftIcon = findViewById(R.id.left_icon);
        rightInIcon = findViewById(R.id.right_icon);
        rightTips = findViewById(R.id.right_tips);

        if (attrs != null) {
            TypedArray tArray = context.obtainStyledAttributes(attrs,R.styleable.RelativeItemView);
            // Only attributes actually set in XML are visited through getIndexCount and getIndex,
            // so unset attributes leave the layout defaults untouched.
            int N = tArray.getIndexCount();
            for(int i=0;i<N;i++) {
                int attr = tArray.getIndex(i);
                // styleable indices: 0 image, 1 title, 2 left text, 3 left text color
                switch (attr) {
                    case 0:
                        Drawable imageRes = tArray.getDrawable(attr);
                        if (imageRes!=null) {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageDrawable(imageRes);
                        }
                        break;
                    case 1:
                        CharSequence titleContent = tArray.getText(attr);
                        if (titleContent!=null) {
                            title.setText(titleContent);
                        }
                        break;
                    case 2:
                        CharSequence content = tArray.getText(attr);
                        if (content!=null) {
                            leftIcon.setVisibility(View.VISIBLE);
                            leftIcon.setText(content);
                        }
                        break;
                    case 3:
                        // Read as a resource id, so a plain color literal written in XML yields 0
                        // and is skipped, while a color resource is resolved through
                        // getResources().
                        int color = tArray.getResourceId(attr,0);
                        if (color!=0) {
                            leftIcon.setVisibility(View.VISIBLE);
                            leftIcon.setTextColor(getResources().getColor(color));
                        }
                        break;
                }
            }
            // Returns the TypedArray to the framework; it must not be read after this point.
            tArray.recycle();
        }
        // The row listens to its own clicks and passes the clicked view, which is this row, to
        // whichever listener is current at click time.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLayoutClickListener!=null) {
                    onLayoutClickListener.onClick(v);
                }
            }
        });
    }

    public void setImageView(int res) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(res);
    }

    public void setLeftIcon(int res) {
        leftIcon.setVisibility(View.VISIBLE);
        // res is a string resource id resolved here; an unknown id makes getString throw
        // Resources.NotFoundException.
        leftIcon.setText(getResources().getString(res));
    }

    public void setTitle(int res) {
        title.setText(getResources().getString(res));
    }

    public void setTitle(String res) {
        title.setText(res);
    }

    /**
     * Sets only the background drawable, so text set through setLeftIcon or XML is kept.
     */
    public void setLeftIconBg(int res) {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setBackgroundResource(res);
    }

    public void setTips(String res) {
        tips.setVisibility(View.VISIBLE);
        tips.setText(res);
    }

    public void setTips(int res) {
        tips.setVisibility(View.VISIBLE);
        tips.setText(getResources().getString(res));
    }

    /**
     * The text is shown exactly as passed, with no number formatting.
     */
    public void setNums(String num) {
        nums.setVisibility(View.VISIBLE);
        nums.setText(num);
    }

    public void setRightTips(String text) {
        rightTips.setVisibility(View.VISIBLE);
        rightTips.setText(text);
    }

    public void setRightInIcon(int res) {
        rightInIcon.setVisibility(View.VISIBLE);
        rightInIcon.setText(getResources().getString(res));
    }

    public void setOnLayoutClickListener(OnLayoutClickListener listener) {
        onLayoutClickListener = listener;
    }
    /**
     * Callback for taps anywhere on the row; it receives the row itself as the view.
     */
    public interface OnLayoutClickListener {
        void onClick(View view);
    }
}
