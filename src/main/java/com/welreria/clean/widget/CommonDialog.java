/*
 * Shows a modal consent dialog: agreement text with two tappable titles, plus agree and refuse
 * buttons, and every tap goes to one listener. onCreate inflates the layout, then initView builds
 * the text, then initEvent wires the buttons, so the views exist before any handler is attached.
 * The listener sits in a public field and can be set before or after showing. Each handler checks
 * it for null, so taps without a listener do nothing. Button taps do not dismiss the dialog here;
 * the listener has to do that.
 */
package com.welreria.clean.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welreria.clean.R;

public class CommonDialog extends Dialog {
    TextView tvContent;
    TextView tvRefuse;
    TextView tvAgree;
    public OnClickBottomListener onClickBottomListener;
    /**
     * Context given at construction, kept so span handlers can start view intents.
     */
    Context mContext;
 
    public CommonDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        mContext = context;
    }
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog);
        // Outside taps are ignored so the user must pick a button; the back key can still cancel,
        // since setCancelable keeps its default.
        setCanceledOnTouchOutside(false);
 
        // Must follow setContentView, or findViewById returns null and initView fails.
        initView();
        initEvent();
    }
 
    private void initView() {
        tvContent = findViewById(R.id.tv_content);
        tvRefuse = findViewById(R.id.tv_refuse);
        tvAgree = findViewById(R.id.tv_agree);
 
        SpannableString xieyiText = new SpannableString("《用户协议》");
        SpannableString yinsiText = new SpannableString("《隐私政策》");
 
        SpannableString adnetText = new SpannableString("https://adnet.qq.com/");
        SpannableString privacyUrlText = new SpannableString("https://imgcache.qq.com/gdt/cdn/adn/uniondoc/ylh_sdk_privacy_statement.html");

        // The span covers the whole title, indices 0 to 6; exclusive edges keep text appended next
        // to it outside the clickable range.
        xieyiText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                Log.d("点击策", "用户协议");
                if (onClickBottomListener!=null){
                    onClickBottomListener.onXieyiClick();
                }
            }
        }, 0, xieyiText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both titles are six characters long, so this end index spans the whole privacy title.
        yinsiText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                Log.d("点击策", "隐私政策");
                if (onClickBottomListener!=null){
                    onClickBottomListener.onYinsiClick();
                }
            }
        }, 0, xieyiText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        adnetText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                Uri uri = Uri.parse("https://adnet.qq.com/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
        }, 0, adnetText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        privacyUrlText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                Uri uri = Uri.parse("https://imgcache.qq.com/gdt/cdn/adn/uniondoc/ylh_sdk_privacy_statement.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
        }, 0, privacyUrlText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // setText replaces any text from the layout; the following appends keep each
        // SpannableString's click spans, giving intro, title, "and", title, then the closing
        // paragraph.
        tvContent.setText("请您在使用我们提供的各项产品/服务前，仔细阅读并充分理解本");

        tvContent.append(xieyiText);
        tvContent.append("和");
        tvContent.append(yinsiText);


        tvContent.append("并作出相应选择。一旦您使用或继续使用我们的产品/服务时，即意味着您同意我们按照本隐私政策处理您的相关信息。本隐私政策仅适用于我们所收集的您的个人信息，并不适用于任何第三方对您的个人信息的收集，以及任何第三方提供的服务或第三方的信息使用规则，我们对任何第三方收集、储存和使用的您个人信息的行为在法律允许的范围内亦不承担任何责任。");

        // Without LinkMovementMethod the TextView delivers no taps to the ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }
 
    private void initEvent() {
        // The agree button maps to onPositiveClick and the refuse button to onNegativeClick.
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener!=null){
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
 
        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener!=null){
                    onClickBottomListener.onNegativeClick();
                }
            }
        });
    }
 
 
    /**
     * Returns this for chaining, e.g. new CommonDialog(ctx).setOnClickBottomListener(l).show().
     */
    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
 
    /**
     * Receives the two button taps and the two title taps; all four are optional, since every
     * caller checks for a null listener.
     */
    public interface OnClickBottomListener{
        /**
         * 点击确定按钮事件
         */
        public void onPositiveClick();
 
        /**
         * 点击取消按钮事件
         */
        public void onNegativeClick();

        /**
         * 点击用户协议按钮事件
         */
        public void onXieyiClick();

        /**
         * 点击隐私政策按钮事件
         */
        public void onYinsiClick();
    }
}
