/*
 * A DialogFragment that builds its own styled Dialog, shows a consent text with two clickable
 * links and reports the user's choice through OnResultListener. The listener is held only in a
 * field that newInstance sets, so the fragment must be created through that factory. Both buttons
 * go through answer, which dismisses the dialog before reporting.
 */
package com.valtara.faceapp.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.main.WebActivity;
import com.valtara.faceapp.util.AppConfig;

/**
 * Asks for agreement to the privacy policy and user agreement, which its links open. Agree
 * answers true, refuse false; back does not close it.
 */
public class PrivacyProtocolDialog extends DialogFragment {

    public interface OnResultListener {
        void onResult(boolean isTouristLogin);
    }

    private OnResultListener listener;

    public static PrivacyProtocolDialog newInstance(OnResultListener listener) {
        PrivacyProtocolDialog dialog = new PrivacyProtocolDialog();
        dialog.listener = listener;
        dialog.setCancelable(false);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.dialog);
        dialog.setContentView(R.layout.dialog_privacy_protocol);
        TextView protocol = dialog.findViewById(R.id.protocol);
        // LinkMovementMethod is what lets the ClickableSpans below receive taps; without it the
        // links stay plain text.
        protocol.setMovementMethod(LinkMovementMethod.getInstance());
        protocol.setText(buildProtocolText());
        dialog.findViewById(R.id.tv_sure).setOnClickListener(v -> answer(true));
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> answer(false));
        return dialog;
    }

    /**
     * Dismisses first, so the listener runs while the dialog is already closing.
     */
    private void answer(boolean agreed) {
        dismiss();
        listener.onResult(agreed);
    }

    /**
     * Builds the lead-in string, then the privacy-policy title as a link, then the joining word,
     * then the agreement title as a link. Each link opens WebActivity with its own title and a URL
     * from AppConfig.
     */
    private CharSequence buildProtocolText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String privacy = getString(R.string.login_privacy_policy);
        String agreement = getString(R.string.user_agreement);
        builder.append(getString(R.string.guide_agree_protocol));
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from stretching over text appended after it, so
        // the joining word stays unlinked.
        builder.append(privacy, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebActivity.start(requireContext(), privacy, AppConfig.getPrivacyPolicyUrl());
            }
        }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(getString(R.string.and));
        builder.append(agreement, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebActivity.start(requireContext(), agreement, AppConfig.getMemberAgreementUrl());
            }
        }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
