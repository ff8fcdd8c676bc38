/*
 * Shows a non-cancelable agreement prompt with a title, a message and one or two buttons, and
 * reports which button was tapped through onDialogListener before dismissing itself. A dialog can
 * come from the constructors, the two static factories or Builder, which collects values in public
 * fields and passes itself to a constructor that chains to the four-argument one. Every path runs
 * the base constructor first, which inflates the layout and looks up the views that the setters
 * then fill. setMessage swaps the message for a string resource with two tappable ranges, each
 * opening an in-app web page.
 */
package com.ralnolio.familyhealth.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.utils.StringUtils;

/**
 * 提示确认对话框
 */
public class AgreementDialog extends BaseDialog implements View.OnClickListener{
    /**
     * onClick calls this with no null check, so it has to be set before either button is tapped;
     * both factories and the Builder constructor set it from their argument.
     */
    private onDialogListener listener;

    private TextView titleView;
    private TextView messageView;
    private Button yesButton;
    private Button noButton;
    private View divider;
    /**
     * Every other constructor chains here, so the views exist before any setter runs; the lookups
     * must follow setContentView because findViewById searches the inflated layout.
     */
    public AgreementDialog(Context context){
        super(context);
        setContentView(R.layout.dialog_login_agreement);
        setCancelable(false);
        divider=findViewById(R.id.line);
        titleView=findViewById(R.id.title);
        messageView=findViewById(R.id.message);
        yesButton=findViewById(R.id.yes);
        noButton=findViewById(R.id.no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        setWidthRatio(0.8);
    }

    /**
     * 带两个按钮的
     */
    public AgreementDialog(Context context,String title,String message,String yesText,String noText){
        this(context);
        setTitle(title);
        setMessage(message);
        setYesText(yesText);
        setNoText(noText);
    }

    /**
     * 带一个按钮的
     */
    public AgreementDialog(Context context, String title, String message, String yesText){
        // The one-button variant hides both the divider and the no button and never sets the no
        // button's text.
        this(context);
        divider.setVisibility(View.GONE);
        setTitle(title);
        setMessage(message);
        setYesText(yesText);
        noButton.setVisibility(View.GONE);
    }

    /**
     * Uses the two-button constructor, so the no button stays visible even when Builder.noText was
     * never set; a null noText then leaves that button with empty text.
     */
    public AgreementDialog(Builder builder){
        this(builder.context,
               builder.title,
               builder.message,
               builder.yesText,
               builder.noText);
       setOnDialogListener(builder.listener);
    }

    /**
     * 创建带两个按钮的对话框
     */
    public static AgreementDialog createWithButtons(Context context, String title, String message, String yesText, String noText, onDialogListener listener){
        AgreementDialog dialog = new AgreementDialog(context, title, message, yesText, noText);
        dialog.setOnDialogListener(listener);
        return dialog;
    }

    /**
     * 创建单个按钮的对话框
     */
    public static AgreementDialog createSingleButton(Context context, String title, String message, String yesText, onDialogListener listener){
        AgreementDialog dialog = new AgreementDialog(context, title, message,yesText);
        dialog.setOnDialogListener(listener);
        return dialog;
    }
    /**
     * 设置
     */
    public void setOnDialogListener(onDialogListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(StringUtils.isNullOrEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * The text set first is replaced at the end of this method by the resource string, so the
     * message argument only decides whether the view is shown.
     */
    public void setMessage(String message){
        messageView.setText(message);
        messageView.setVisibility(StringUtils.isNullOrEmpty(message) ? View.GONE : View.VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.dialog_login_agreemwnt_content));
        // Fixed character offsets into the resource string: the first link covers 28 up to 35, the
        // second 35 up to 41, and the color span covers 28 up to 41. They do not follow the text,
        // so editing or translating the string moves which characters are linked, and an end past
        // the string's length makes setSpan throw.
        int start1=28;
        int end1=35;
        int start2=35;
        int end2=41;
        ForegroundColorSpan colorSpan=new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_FF5862));
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
        BaseWebViewActivity.startActivity(getContext(),"https://h5.app.example/inner/#/usagreement",getContext().getResources().getString(R.string.user_agreement));
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Drops the underline and does not call super, so the default link color is not
                // applied and the color comes only from the ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        }, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                BaseWebViewActivity.startActivity(getContext(),"https://h5.app.example/inner/#/privacyPolicy",getContext().getResources().getString(R.string.privacy_policy));
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan, start1, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(builder);
    }

    public void setYesText(String yesText) {
        yesButton.setText(yesText);
    }
    public void setNoText(String noText){
        noButton.setText(noText);
    }

    @Override
    public void onClick(View v) {
        // Each button notifies the listener before dismissing; clicks from any other view id do
        // nothing.
        if (R.id.yes==v.getId()){
            listener.onYes();
            dismiss();
        }else if (R.id.no==v.getId()){
            listener.onNo();
            dismiss();
        }
    }

    /**
     * 回调接口
     */
    public interface onDialogListener{
        /**
         * yes按钮
         */
        void onYes();

        /**
         * no按钮
         */
        void onNo();
    }
    /**
     * Holds the values for the Builder-based constructor; build() hands over this object, and that
     * constructor reads context, title, message, yesText, noText and listener.
     */
    public static class Builder {
        public Context context;
        public String title;
        public String message;
        public String yesText;
        public String noText;
        public onDialogListener listener;
        private onDialogListener pendingListener;

        public Builder( Context context){
            this.context=context;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return  this;
        }

        public Builder setTitle(String title) {
            this.title=title;
            return  this;
        }

        public Builder setMessage(String message) {
            this.message=message;
            return  this;
        }

        public Builder setYesText(String yesText) {
            this.yesText=yesText;
            return  this;
        }

        public Builder setNoText(String noText) {
            this.noText=noText;
            return  this;
        }

        public Builder setListener(onDialogListener listener) {
            this.listener=listener;
            return  this;
        }
        public AgreementDialog build(){
            return  new AgreementDialog(this);
        }
    }
}
