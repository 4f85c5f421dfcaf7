/*
 * Shows four fixed questions whose answers expand and collapse when their card is tapped.
 * onViewCreated binds each answer text and registers the fragment as the click listener of each
 * question card. onClick matches the tapped card's id to its answer and flips that answer's
 * visibility.
 */
package com.zenvolio.reminder.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvolio.reminder.R;

public class FaqFragment extends Fragment implements View.OnClickListener {

    /**
     * Bound in onViewCreated. onClick relies on them, which holds because the cards get the
     * listener only after these are set.
     */
    private TextView answerOne, answerTwo, answerThree, answerFour;

    public FaqFragment() {
        // Required empty public constructor
    }


    /**
     * Attaches an empty argument bundle, so getArguments returns a bundle rather than null.
     */
    public static FaqFragment newInstance() {
        FaqFragment fragment = new FaqFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four cards are ignored.
        switch (v.getId()) {
            case R.id.cardQuestion1:
                toggleAnswer(answerOne);
                break;
            case R.id.cardQuestion2:
                toggleAnswer(answerTwo);
                break;
            case R.id.cardQuestion3:
                toggleAnswer(answerThree);
                break;
            case R.id.cardQuestion4:
                toggleAnswer(answerFour);
                break;
            default:
                break;
        }
    }

    private void toggleAnswer(TextView textView) {
        // A VISIBLE answer becomes GONE, so it stops taking layout space. Anything not VISIBLE,
        // including INVISIBLE, becomes VISIBLE.
        if (textView.getVisibility() == View.VISIBLE) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_faq, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        answerOne = (TextView) view.findViewById(R.id.txtAnswer1);
        answerTwo = (TextView) view.findViewById(R.id.txtAnswer2);
        answerThree = (TextView) view.findViewById(R.id.txtAnswer3);
        answerFour = (TextView) view.findViewById(R.id.txtAnswer4);

        CardView question1 = (CardView) view.findViewById(R.id.cardQuestion1);
        CardView question2 = (CardView) view.findViewById(R.id.cardQuestion2);
        CardView question3 = (CardView) view.findViewById(R.id.cardQuestion3);
        CardView question4 = (CardView) view.findViewById(R.id.cardQuestion4);

        question1.setOnClickListener(this);
        question2.setOnClickListener(this);
        question3.setOnClickListener(this);
        question4.setOnClickListener(this);
    }

}
