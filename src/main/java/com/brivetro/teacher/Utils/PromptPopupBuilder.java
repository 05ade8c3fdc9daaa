/*
 * Builds and shows a centered prompt popup over an Activity and dims the window behind it. Setters
 * store message text, layout values, button labels, colors and callbacks in fields. build()
 * inflates view_prompt_popup and adds an optional title row, the message and up to three buttons
 * with dividers. show() or showAt() then display it. build() must run before showing, because
 * showAt uses the popupWindow that build creates. Each button runs its callback and then dismisses
 * the popup. The popup's dismiss listener restores full window alpha and notifies dismissListener.
 */
package com.brivetro.teacher.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.Other.PrivacyAgreementActivity;

/**
 * 通用提示
 */
public class PromptPopupBuilder {
    private Context context;
    private CharSequence title, message;
    private String leftText, rightText, thirdText;
    /**
     * Sizes are in dp and go through DensityUtil2.dpToPx in build, so the default messageHeight of
     * 100 is 100dp, not pixels.
     */
    private int titleGravity = Gravity.CENTER, messageGravity = Gravity.CENTER, messageHeight = 100, orientation = LinearLayout.HORIZONTAL;
    private float lineSpacingMultiplier = 1.0f;
    public ClickCallback leftListener, rightListener, thirdListener;
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * These strings are parsed with Color.parseColor only when build runs, so a malformed color
     * fails in build rather than in its setter.
     */
    private String rightTextColor = "#0fa2ff", leftTextColor = "#808080", thirdTextColor = "#808080";
    /**
     * Width 0 with weight 1.0 in a horizontal row makes the buttons split the row's free width
     * equally. For example, two buttons each take half of what remains after the 1px divider.
     */
    private int buttonWidth = 0;
    private float buttonWeight = 1.0f;
    private int paddingLeft = 0, paddingTop = 0, paddingBottom = 0, paddingRight = 0;
    private boolean outsideTouchable = true;
    private Activity activity;
    /**
     * Called from the PopupWindow dismiss listener set in build, so it fires however the popup
     * closes: a button, an outside touch or dismiss().
     */
    public com.brivetro.teacher.widget.PromptPopupWindow2.OnPopupViewDismissListener dismissListener;

    /**
     * The context must be an Activity, because the cast throws ClassCastException otherwise and
     * the window-dimming code needs activity.getWindow().
     */
    public PromptPopupBuilder(Context context) {
        this.context = context;
        this.activity = (Activity) context;
    }

    /**
     * 设置背景窗口的透明度
     *
     * @param bgAlpha 透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        // Changes to the window attributes take effect only through setAttributes at the end. An
        // alpha of exactly 1 clears FLAG_DIM_BEHIND, and any other value, such as the 0.3f from
        // showAt, adds it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Each call inflates a fresh content view and replaces popupWindow, so calling build twice
     * leaves the earlier popup unreachable through dismiss().
     */
    public PromptPopupBuilder build() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_prompt_popup, null);
        LinearLayout list = (LinearLayout) contentView.findViewById(R.id.Prompt_Pup_LL_list);
        // The title goes in at index 0 and its 1dp divider at index 1, so both sit above anything
        // the inflated list already holds.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(context, 48)));
            tvTitle.setGravity(titleGravity);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvTitle.setTextColor(context.getResources().getColor(R.color.main_black_color));
            list.addView(tvTitle, 0);
            TextView line = new TextView(context);
            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(context, 1)));
            line.setBackgroundColor(Color.parseColor("#cccccc"));
            list.addView(line, 1);
        }
        LinearLayout messageLayout = (LinearLayout) contentView.findViewById(R.id.Prompt_LL_layout);

        if (!TextUtils.isEmpty(message)) {
            TextView tvMessage = new TextView(context);
            // String.equals matches only a String with exactly these characters. A SpannableString
            // holding the same text therefore falls through to plain setText.
            if ("Agreement".equals(message)) {
                applyAgreementText(tvMessage);
            } else {
                tvMessage.setText(message);
            }
            // The message view has a fixed height of messageHeight dp and does not wrap its
            // content. Its padding values are also taken as dp.
            tvMessage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(context, messageHeight)));
            tvMessage.setLineSpacing(0.0f, lineSpacingMultiplier);
            tvMessage.setGravity(messageGravity);
            tvMessage.setPadding(DensityUtil2.dpToPx(context, paddingLeft), DensityUtil2.dpToPx(context, paddingTop), DensityUtil2.dpToPx(context, paddingRight), DensityUtil2.dpToPx(context, paddingBottom));
            tvMessage.setTextColor(context.getResources().getColor(R.color.main_black_color));
            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            messageLayout.addView(tvMessage);
        }
        LinearLayout buttonLayout = (LinearLayout) contentView.findViewById(R.id.Prompt_Pup_LL_Button);
        buttonLayout.setOrientation(orientation);
        // An empty or null label skips the button entirely, so the popup can have zero to three
        // buttons.
        if (!TextUtils.isEmpty(leftText)) {
            Button bnLeft = new Button(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, DensityUtil2.dpToPx(context, 48), buttonWeight);
            bnLeft.setLayoutParams(params);
            bnLeft.setText(leftText);
            bnLeft.setTextColor(Color.parseColor(leftTextColor));
            bnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            bnLeft.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            bnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftListener != null) leftListener.OnClickListener();
                    if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
                }
            });
            buttonLayout.addView(bnLeft);
        }
        // A divider appears only between two buttons that both exist.
        if (!TextUtils.isEmpty(leftText) && !TextUtils.isEmpty(rightText)) {
            View v = new View(context);
            // MATCH_PARENT makes this a 1px vertical bar in a horizontal row and a 1px
            // horizontal bar in a column.
            v.setLayoutParams(orientation == LinearLayout.HORIZONTAL ? new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT) : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            v.setBackgroundColor(context.getResources().getColor(R.color.line_ECECEC_color));
            buttonLayout.addView(v);
        }
        if (!TextUtils.isEmpty(rightText)) {
            Button bnRight = new Button(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, DensityUtil2.dpToPx(context, 48), buttonWeight);
            bnRight.setLayoutParams(params);
            bnRight.setText(rightText);
            bnRight.setTextColor(Color.parseColor(rightTextColor));
            bnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            bnRight.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            bnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightListener != null) rightListener.OnClickListener();
                    if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
                }
            });
            buttonLayout.addView(bnRight);
        }
        // This divider depends on the right and third buttons, so if left and third are set
        // without a right label, no divider separates them.
        if (!TextUtils.isEmpty(rightText) && !TextUtils.isEmpty(thirdText)) {
            View v = new View(context);
            v.setLayoutParams(orientation == LinearLayout.HORIZONTAL ? new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT) : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            v.setBackgroundColor(context.getResources().getColor(R.color.line_ECECEC_color));
            buttonLayout.addView(v);
        }
        if (!TextUtils.isEmpty(thirdText)) {
            // This is the third button despite the local name, and it reads thirdText,
            // thirdTextColor and thirdListener.
            Button bnRight = new Button(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, DensityUtil2.dpToPx(context, 48), buttonWeight);
            bnRight.setLayoutParams(params);
            bnRight.setText(thirdText);
            bnRight.setTextColor(Color.parseColor(thirdTextColor));
            bnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            bnRight.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            bnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (thirdListener != null) thirdListener.OnClickListener();
                    if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
                }
            });
            buttonLayout.addView(bnRight);
        }
        // The window is 300dp wide and as tall as its content. The final true makes it focusable
        // from creation.
        popupWindow = new PopupWindow(contentView, DensityUtil2.dpToPx(context, 300), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(outsideTouchable);
        // This restores alpha on every kind of dismissal, including outside touches when
        // outsideTouchable is true, not only through dismiss().
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
                if (dismissListener != null) {
                    dismissListener.onPromptDismissListener();
                }
            }
        });
        return this;
    }

    /**
     * This does nothing when the popup was never built or is already hidden.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            setWindowAlpha(1.0f);
        }
    }

    public PromptPopupBuilder setButtonWidth(int buttonWidth) {
        this.buttonWidth = buttonWidth;
        return this;
    }

    public PromptPopupBuilder setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public PromptPopupBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /**
     * The spans use fixed character offsets into the literal text. Characters 0–11 and 22–24 are
     * dark, 11–22 and 24–end are blue and clickable. Changing the wording means recomputing every
     * offset. LinkMovementMethod is what routes touches on the TextView to the ClickableSpans.
     */
    public void applyAgreementText(TextView textView) {
        String text = "请阅读并同意以下协议，《软件许可及服务协议》以及《隐私权政策》";
        SpannableString spannable = new SpannableString(text);
        int length = spannable.length();
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#22A4FC")), 11, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 22, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#22A4FC")), 24, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableListenerSpan(userAgreementListener);
        spannable.setSpan(clickableSpan, 11, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableListenerSpan(privacyAgreementListener);
        spannable.setSpan(clickableSpan2, 24, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannable);
    }

    View.OnClickListener userAgreementListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This starts PrivacyAgreementActivity with extra "type" set to 1. The privacy
            // listener below differs only by passing 3.
            Intent intent = new Intent(context, PrivacyAgreementActivity.class);
            intent.putExtra("type", 1);
            context.startActivity(intent);
        }
    };

    View.OnClickListener privacyAgreementListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, PrivacyAgreementActivity.class);
            intent.putExtra("type", 3);
            context.startActivity(intent);
        }
    };

    /**
     * This adapts a View.OnClickListener into a ClickableSpan. updateDrawState does not call
     * super, so the default link color and underline are not applied and the ForegroundColorSpan
     * colors set in applyAgreementText show through.
     */
    class ClickableListenerSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public ClickableListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * The exact String "Agreement" is a sentinel that build replaces with the clickable agreement
     * text.
     */
    public PromptPopupBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public PromptPopupBuilder setMessageGravity(int messageGravity) {
        this.messageGravity = messageGravity;
        return this;
    }

    public PromptPopupBuilder setMessageHeight(int messageHeight) {
        this.messageHeight = messageHeight;
        return this;
    }

    public PromptPopupBuilder setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public PromptPopupBuilder setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public PromptPopupBuilder setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public PromptPopupBuilder setLeftListener(ClickCallback leftListener) {
        this.leftListener = leftListener;
        return this;
    }

    public PromptPopupBuilder setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public PromptPopupBuilder setLeftTextColor(String leftTextColor) {
        this.leftTextColor = leftTextColor;
        return this;
    }

    public PromptPopupBuilder setRightListener(ClickCallback rightListener) {
        this.rightListener = rightListener;
        return this;
    }

    public PromptPopupBuilder setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public PromptPopupBuilder setRightTextColor(String rightTextColor) {
        this.rightTextColor = rightTextColor;
        return this;
    }

    public void showAt(View parent) {
        // popupWindow is null until build() runs. The popup is centered on the parent's window
        // with no offset, and the background is then dimmed to 0.3 alpha.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        setWindowAlpha(0.3f);
    }

    public void show() {
        // This uses the activity's decor view as the anchor, so the popup centers on the whole
        // window.
        showAt(activity.getWindow().getDecorView());
    }

}
