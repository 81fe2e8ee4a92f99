/*
 * Builds an about dialog from a fixed layout with one close button. Two text views get their
 * string resource wrapped in an HTML anchor whose target is fixed here, so a tap on them opens
 * that link. The dialog can only be closed with its button, and it has no title bar.
 */
package com.ellezo.sightread.activity.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ellezo.sightread.R;

public class AboutDialog extends DialogFragment {

    public AboutDialog() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only delegates to the base class; the content the user sees is set through the builder
        // in onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater  inflater= requireActivity().getLayoutInflater();
        final View v = inflater.inflate(R.layout.about_dialog,null);

        builder.setView(v)
                .setNegativeButton(getString(R.string.close), (dialog, id) -> {

                });

        TextView otherAppTextView = v.findViewById(R.id.textViewOtherApp);

        String otherApp = getString(R.string.other_app);
        String otherAppLink = "<a href=\"https://play.google.com/store/apps/developer?id=SampleDeveloper\">" +otherApp+ "</a>";
        // Html.fromHtml turns the anchor into a clickable span, but taps only reach that span once
        // the movement method on the next line is set.
        otherAppTextView.setText(Html.fromHtml(otherAppLink));
        otherAppTextView.setMovementMethod(LinkMovementMethod.getInstance());

        TextView contactTextView = v.findViewById(R.id.textViewContact);
        String contact = getString(R.string.contact);
        String contactLink = "<a href=\"mailto:contact@mail.example\">" +contact+ "</a>";
        contactTextView.setText(Html.fromHtml(contactLink));
        contactTextView.setMovementMethod(LinkMovementMethod.getInstance());


        // Back presses and taps outside no longer dismiss it, so the close button is the only way
        // out.
        this.setCancelable(false);
        Dialog dialog=builder.create();
        // A window feature has to be requested before the content is installed, so this runs
        // between create() and the dialog being shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }
}
