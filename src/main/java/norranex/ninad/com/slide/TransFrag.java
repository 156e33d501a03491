/*
 * Shows the transition names from the Transitions string array in a MaterialSpinner and reports
 * the chosen index to the host activity through TransitionListener. The host is cast in onAttach,
 * before onCreateView sets up the spinner, so the listener is in place before any selection.
 */
package norranex.ninad.com.slide;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaredrummler.materialspinner.MaterialSpinner;

public class TransFrag extends Fragment implements MaterialSpinner.OnItemSelectedListener<String> {

    @BindView(R.id.transition_spinner) MaterialSpinner TransitionSpinner;
    private TransitionListener listener;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.select_transition, viewGroup, false);
        ButterKnife.bind(this, view);
        String[] items = getResources().getStringArray(R.array.Transitions);
        TransitionSpinner.setItems(items);
        TransitionSpinner.setOnItemSelectedListener(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.listener = (TransitionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement onPhotosSelectedListener");
        }
    }


    @Override
    public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
        // Only the index is passed, so it refers to a position in the Transitions array; the item
        // text is not forwarded.
        listener.onTransitionSelected(position);
    }
    interface TransitionListener {
        void onTransitionSelected(int selectedPosition);
    }
}
