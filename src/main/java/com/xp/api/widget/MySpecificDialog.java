package com.xp.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示对话框：标题(可无)、内容、底部按钮。
 * 设置了 myDialogCenterCallBack 或 strCenter 时只有一个按钮(getTvLeft())，文字为 strCenter(没有时用 strLeft)，
 * 点击回调 onCenterBtnFun；否则左右两个按钮，点击回调 onLeftBtnFun / onRightBtnFun。
 * 没有设置回调的按钮点击后关闭对话框。
 */
public class MySpecificDialog extends Dialog {

    public interface MyDialogCallBack {
        void onLeftBtnFun(Dialog dialog);

        void onRightBtnFun(Dialog dialog);
    }

    public interface MyDialogCenterCallBack {
        void onCenterBtnFun(Dialog dialog);
    }

    private TextView tvLeft;
    private TextView tvRight;

    private MySpecificDialog(Context context) {
        super(context);
    }



    public TextView getTvLeft() {
        return tvLeft;
    }


    /**
     * 显示，点击对话框外部或返回键可关闭
     */
    public void showDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        show();
    }

    /**
     * 显示，点击对话框外部不关闭(返回键仍可关闭)
     */
    public void showDialogOutSildeNoClose() {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        show();
    }

    public static class Builder {
        private final Context context;
        private CharSequence strTitle;
        private CharSequence strMessage;
        private CharSequence strLeft;
        private CharSequence strRight;
        private CharSequence strCenter;
        private MyDialogCallBack myDialogCallBack;
        private MyDialogCenterCallBack myDialogCenterCallBack;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder strTitle(CharSequence strTitle) {
            this.strTitle = strTitle;
            return this;
        }

        public Builder strMessage(CharSequence strMessage) {
            this.strMessage = strMessage;
            return this;
        }

        public Builder strLeft(CharSequence strLeft) {
            this.strLeft = strLeft;
            return this;
        }

        public Builder strRight(CharSequence strRight) {
            this.strRight = strRight;
            return this;
        }

        public Builder strCenter(CharSequence strCenter) {
            this.strCenter = strCenter;
            return this;
        }

        public Builder myDialogCallBack(MyDialogCallBack myDialogCallBack) {
            this.myDialogCallBack = myDialogCallBack;
            return this;
        }

        public Builder myDialogCenterCallBack(MyDialogCenterCallBack myDialogCenterCallBack) {
            this.myDialogCenterCallBack = myDialogCenterCallBack;
            return this;
        }

        public MySpecificDialog buildDialog() {
            final MySpecificDialog dialog = new MySpecificDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(8));
            root.setBackground(background);
            root.setMinimumWidth(dp(280));

            TextView tvTitle = new TextView(context);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setPadding(dp(20), dp(20), dp(20), 0);
            tvTitle.setText(strTitle);
            tvTitle.setVisibility(TextUtils.isEmpty(strTitle) ? View.GONE : View.VISIBLE);
            root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView tvMessage = new TextView(context);
            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvMessage.setTextColor(Color.parseColor("#666666"));
            tvMessage.setGravity(Gravity.CENTER);
            tvMessage.setPadding(dp(20), dp(24), dp(20), dp(24));
            tvMessage.setText(strMessage);
            root.addView(tvMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

            dialog.tvLeft = button("#666666");
            dialog.tvRight = button("#46C596");
            View buttonLine = new View(context);
            buttonLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
            buttons.addView(dialog.tvLeft, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            buttons.addView(buttonLine, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            buttons.addView(dialog.tvRight, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

            if (myDialogCenterCallBack != null || strCenter != null) {
                // 单按钮
                dialog.tvLeft.setText(strCenter != null ? strCenter : strLeft);
                dialog.tvLeft.setTextColor(Color.parseColor("#46C596"));
                dialog.tvRight.setVisibility(View.GONE);
                buttonLine.setVisibility(View.GONE);
                dialog.tvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialogCenterCallBack != null) {
                            myDialogCenterCallBack.onCenterBtnFun(dialog);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                dialog.tvLeft.setText(strLeft);
                dialog.tvRight.setText(strRight);
                if (strRight == null) {
                    dialog.tvRight.setVisibility(View.GONE);
                    buttonLine.setVisibility(View.GONE);
                }
                dialog.tvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialogCallBack != null) {
                            myDialogCallBack.onLeftBtnFun(dialog);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialogCallBack != null) {
                            myDialogCallBack.onRightBtnFun(dialog);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            }

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }

        private TextView button(String color) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(Color.parseColor(color));
            return tv;
        }

        private int dp(float value) {
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
