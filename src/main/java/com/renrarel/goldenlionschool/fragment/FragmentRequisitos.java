/*
 * Inflates fragment_requisitos and adds one behaviour: tapping the back image pops the fragment
 * manager's back stack. Nothing is loaded from the server and no state is kept apart from the back
 * view reference.
 */
package com.renrarel.goldenlionschool.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrarel.goldenlionschool.R;

/**
 * The enrolment requirements, as fixed text in the layout.
 */
public class FragmentRequisitos extends Fragment {

    private ImageView back;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_requisitos, container, false);
        iniciar(v);
        return v;
    }

    private void iniciar(View v) {
        back = v.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the fragment shown before this one on the back stack.
                getFragmentManager().popBackStack();
            }
        });
    }
}
