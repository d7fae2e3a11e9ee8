// Stand-in for a privacy-policy dialog library that no registry serves: a Terms of Service dialog
// with the policy lines, Accept and Decline.
package c.a.a.a;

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

public final class d {

    /** Run when the user declines the policies. */
    public interface b_2 {
        void a();
    }

    private final Activity activity;
    private final String termsUrl;
    private final String privacyUrl;
    private final List<String> lines = new ArrayList<>();
    /** Title colour. */
    public int a;
    /** Accept button colour. */
    public int b_4;
    /** Title. */
    public String c_4;
    /** Terms line, with {accept}, {terms}...{/terms} and {privacy}...{privacy} marks. */
    public String d_3;
    public b_2 e_3;

    public d(Activity activity, String termsUrl, String privacyUrl) {
        this.activity = activity;
        this.termsUrl = termsUrl;
        this.privacyUrl = privacyUrl;
    }

    /** Adds a policy line. */
    public void a(String line) {
        lines.add(line);
    }

    /** Shows the dialog on the activity. */
    public void a() {
        StringBuilder html = new StringBuilder();
        for (String line : lines) {
            html.append(Html.escapeHtml(line).replace("\n", "<br>")).append("<br><br>");
        }
        html.append(d_3.replace("{accept}", "Accept")
            .replaceAll("\\{terms\\}(.*?)\\{/terms\\}", "<a href=\"" + termsUrl + "\">$1</a>")
            .replaceAll("\\{privacy\\}(.*?)\\{/?privacy\\}", "<a href=\"" + privacyUrl + "\">$1</a>"));
        SpannableString title = new SpannableString(c_4);
        title.setSpan(new ForegroundColorSpan(a), 0, title.length(), 0);
        AlertDialog dialog = new AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(Html.fromHtml(html.toString()))
            .setCancelable(false)
            .setPositiveButton("Accept", null)
            .setNegativeButton("Decline", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (e_3 != null) e_3.a();
                }
            })
            .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(b_4);
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
