/*
 * Builds a fixed-size, centred sign-in result dialog showing the member's avatar, name and today's
 * date, followed by a success or failure message. setSignInInfo fills the views and calls show
 * itself, so the listener should be set before calling it. The sure button only forwards its click
 * to that listener.
 */
package com.lorvenix.eduteacher.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.SignInInfo;
import com.lorvenix.eduteacher.units.DateUtils;
import com.lorvenix.eduteacher.units.DensityUtils;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;

public class SignInInfoDialog extends Dialog {

    private Context mContext;

    private CircleImageView imageView;
    private TextView userName,className,successTv,tipsTv;

    private TextView sureTv;

    public SignInInfoDialog(Context context){
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_signin_info,null);
        setContentView(view);

        imageView = (CircleImageView) view.findViewById(R.id.image_view);
        userName = (TextView) view.findViewById(R.id.user_name);
        className = (TextView) view.findViewById(R.id.class_name);
        successTv = (TextView) view.findViewById(R.id.success);
        tipsTv = (TextView) view.findViewById(R.id.tips);
        sureTv = (TextView) view.findViewById(R.id.sure);
        // The click is only forwarded. Nothing here dismisses the dialog, so closing it is up to
        // the listener.
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null)
                listener.onClick();
            }
        });

        Window dialogWindow = getWindow();
        // The attributes are edited in place and applied by setAttributes below. The 240 by 300 dp
        // size takes effect only then.
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.round_dialog));

        // 设置宽高
        params.width = DensityUtils.dp2px(mContext, 240);
        params.height = DensityUtils.dp2px(mContext, 300);

        dialogWindow.setAttributes(params);

        // Touches outside do not close the dialog, but cancelling with the back key is not turned
        // off here.
        setCanceledOnTouchOutside(false);
    }

    public void setSignInInfo(SignInInfo signInInfo, boolean success, String tips) {

        // signInInfo must not be null. The avatar is loaded asynchronously by the image loader,
        // with MyHeadLoadingListener attached to this image view.
        ImageLoader.getInstance().displayImage(signInInfo.getMemberIcons(), imageView,new MyHeadLoadingListener(imageView));
        userName.setText(signInInfo.getMemberName());
        // The className view receives the current date in year-month-day form.
        className.setText(DateUtils.getCurrentDate("yyyy年MM月dd日"));
        // On failure, the tips view is shown with the given text. On success, it is set to GONE so
        // it takes no space.
        if (success){
            successTv.setTextColor(mContext.getResources().getColor(R.color.theme_bg));
            successTv.setText("签到成功");
            tipsTv.setVisibility(View.GONE);
        }else {
            successTv.setTextColor(mContext.getResources().getColor(R.color.theme_red));
            successTv.setText("签到失败");
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText(tips);
        }
        show();
    }

    private onSureClickListener listener;

    public void setListener(onSureClickListener listener) {
        this.listener = listener;
    }

    public interface onSureClickListener{
        void onClick();
    }

}
