/*
 * Presents a consent dialog that cannot be dismissed. Its text carries two tappable links, for the
 * user agreement and the privacy policy, and each opens its URL in a WebPageDialog. Agree stores
 * the consent through AgreementPrefs and closes the dialog. Disagree opens a DisagreeDialog on top
 * and leaves this dialog showing. setLinks supplies the two URLs and must be called before a link
 * is tapped, or an empty URL is opened.
 */
package com.pridevio;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridevio.sdk.utils.ResourceUtil;

public class AgreementDialog extends CustomDialogBase implements View.OnClickListener {

    public Button disagreeButton;
    public Button agreeButton;
    public TextView contentView;
    public String userAgreementUrl = "";
    public String privacyUrl = "";

    public AgreementDialog(Context context) {
        super(context, ResourceUtil.getResource(context, "style", "yj_common_dialog"));
    }

    public void setLinks(String userAgreementUrl, String privacyUrl) {
        this.userAgreementUrl = userAgreementUrl;
        this.privacyUrl = privacyUrl;
    }

    @Override
    public int getContentLayoutId() {
        return getLayoutId("yj_agreement_layout_landscape");
    }

    @Override
    public boolean isDismissible() {
        return false;
    }

    /**
     * Width is 95% of the screen height in landscape and 85% of the width in portrait, so the
     * dialog keeps a similar size either way. For example, 2400x1080 gives 1026 px and 1080x2400
     * gives 918 px. Height wraps the content.
     */
    @Override
    public ViewGroup.LayoutParams createLayoutParams() {

        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        if (width > height) {
            float mWidth = height * 0.95F;
            return new RelativeLayout.LayoutParams((int) mWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            float mWidth = width * 0.85F;
            return new RelativeLayout.LayoutParams((int) mWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void initView(View v) {
        // Together with isDismissible returning false, back presses and outside taps do not close
        // the dialog, so the user has to choose a button.
        setCancelable(false);
        contentView = v.findViewById(getViewId("yj_agreement_content"));
        SpannableString spanString = new SpannableString("请您审慎阅读《用户协议》和《隐私政策》条款，如您已了解各条款，请点击“同意”开始接受我们提供的服务。");
        ClickableSpan spanUserAgreement = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openWebPage(userAgreementUrl, "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // Links draw in the dark blue color resource and drop the default underline.
                textPaint.setColor(context.getResources().getColor(ResourceUtil.getResource(context, "color", "yj_customer_blue_dark_color")));
                textPaint.setUnderlineText(false);
            }
        };

        ClickableSpan spanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                openWebPage(privacyUrl, "隐私协议");
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(context.getResources().getColor(ResourceUtil.getResource(context, "color", "yj_customer_blue_dark_color")));
                textPaint.setUnderlineText(false);
            }
        };
        // Offsets count characters of the sentence above. 6 to 12 covers 《用户协议》 and 13 to 19
        // covers 《隐私政策》, brackets included. Any change to the sentence must update these ranges.
        spanString.setSpan(spanUserAgreement, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(spanPrivacy, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spanString);
        // LinkMovementMethod routes taps to the ClickableSpans. The transparent highlight stops a
        // tapped link from flashing a background.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        disagreeButton = v.findViewById(getViewId("yj_agreement_not_agree"));
        disagreeButton.setOnClickListener(this);
        agreeButton = v.findViewById(getViewId("yj_agreement_agree"));
        agreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == disagreeButton) {
            new DisagreeDialog(context).show();
        } else if (view == agreeButton) {
            AgreementPrefs.setAgreed(context, true);
            dismiss();
        }
    }

    public final void openWebPage(String url, String title) {
        WebPageDialog webPage = new WebPageDialog();
        webPage.setUrl(url);
        webPage.setTitle(title);
        webPage.show(getActivity());
    }
}
