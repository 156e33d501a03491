package norranex.ninad.com.slide.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.g;
import android.support.v7.app.b;
import android.widget.Toast;

import norranex.ninad.com.slide.R;
import norranex.ninad.com.slide.SlideshowSettings;

public final class TransitionDialog extends g {

    private Context context;
    private String title;



    @Override
    public final void a(final Bundle savedInstanceState) {
        super.a(savedInstanceState);


        context = h();

        final Bundle arguments = this.p;
        if (arguments != null) {
            title = arguments.getString(a(R.string.title));
        }

    }



    @Override
    public final Dialog c(final Bundle savedInstanceState) {


        final b.a alertDialogBuilder = new b.a(context, R.style.DialogTheme);
        final String[] transitions = i().getStringArray(R.array.Transitions);


        // Runs on every tap in the list, with no confirm button, so each tap saves, shows a toast
        // and broadcasts at once.
        final DialogInterface.OnClickListener dialogOnClickListener = (dialog, which) -> {
            final String[] transitionNames = context.getResources().getStringArray(R.array.Transitions);
            // which indexes the same Transitions array shown in the list, so it is also the value
            // that gets saved.
            SlideshowSettings.update(context, title, -8989, which, -979, -3334);
            Toast.makeText(context,
                    String.format(context.getString(R.string.transition_updated_toast), title,
                            transitionNames[which]), Toast.LENGTH_SHORT).show();
            final Intent intent = new Intent(context.getString(R.string.ss_updated));
            intent.putExtra(context.getString(R.string.title), title);
            intent.putExtra(context.getString(R.string.updated_transition), which);
            // Code 1 marks a transition change, while the order dialog sends 2 with the same
            // action.
            intent.putExtra(context.getString(R.string.update_code), 1);
            android.support.v4.content.c.a(context).a(intent);
        };


        alertDialogBuilder.a.v = transitions;
        alertDialogBuilder.a.x = dialogOnClickListener;
        return alertDialogBuilder.a();
    }



}
