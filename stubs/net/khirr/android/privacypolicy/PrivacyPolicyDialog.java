// Stand-in for the privacy-policy dialog library khirr/Android-Privacy-Policy, which no registry
// here serves: a Terms of Service dialog with the policy lines, Accept and Decline.
package net.khirr.android.privacypolicy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class PrivacyPolicyDialog {

    /** Its onCancel runs when the user declines the policies. */
    public interface OnClickListener {
        void onCancel();
    }

    private final Activity activity;
    private final String termsUrl;
    private final String privacyUrl;
    private final List<String> lines = new ArrayList<>();
    private int titleTextColor;
    private int acceptButtonColor;
    private String title;
    /** Terms line, with {accept}, {terms}...{/terms} and {privacy}...{privacy} marks. */
    private String termsOfServiceSubtitle;
    private OnClickListener onClickListener;

    public PrivacyPolicyDialog(Activity activity, String termsUrl, String privacyUrl) {
        this.activity = activity;
        this.termsUrl = termsUrl;
        this.privacyUrl = privacyUrl;
    }

    public void addPoliceLine(String line) {
        lines.add(line);
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setAcceptButtonColor(int acceptButtonColor) {
        this.acceptButtonColor = acceptButtonColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTermsOfServiceSubtitle(String termsOfServiceSubtitle) {
        this.termsOfServiceSubtitle = termsOfServiceSubtitle;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /** Shows the dialog on the activity. */
    public void show() {
        StringBuilder html = new StringBuilder();
        for (String line : lines) {
            html.append(Html.escapeHtml(line).replace("\n", "<br>")).append("<br><br>");
        }
        html.append(termsOfServiceSubtitle.replace("{accept}", "Accept")
            .replaceAll("\\{terms\\}(.*?)\\{/terms\\}", "<a href=\"" + termsUrl + "\">$1</a>")
            .replaceAll("\\{privacy\\}(.*?)\\{/?privacy\\}", "<a href=\"" + privacyUrl + "\">$1</a>"));
        SpannableString coloredTitle = new SpannableString(title);
        coloredTitle.setSpan(new ForegroundColorSpan(titleTextColor), 0, coloredTitle.length(), 0);
        AlertDialog dialog = new AlertDialog.Builder(activity)
            .setTitle(coloredTitle)
            .setMessage(Html.fromHtml(html.toString()))
            .setCancelable(false)
            .setPositiveButton("Accept", null)
            .setNegativeButton("Decline", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (onClickListener != null) onClickListener.onCancel();
                }
            })
            .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(acceptButtonColor);
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
