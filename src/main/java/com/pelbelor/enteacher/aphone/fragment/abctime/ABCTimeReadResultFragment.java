/*
 * Shows the screen at the end of reading a book: either a plain finish image or a result image
 * together with the best reading score. The book arrives through the arguments and is read in
 * onCreate. onCreateView injects the icon and the two texts, then calls updateResultView, which
 * chooses the state from the book's oral_status.
 */
package com.pelbelor.enteacher.aphone.fragment.abctime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookEntity;

import zhl.common.base.BaseFragment;

public class ABCTimeReadResultFragment extends BaseFragment {
    /**
     * Unlike the other keys, this one is public.
     */
    public static final String ARG_BOOK = "BOOK";

    private ABCTimeBookEntity book;

    @ViewInject(R.id.iv_price)
    ImageView resultIcon;
    @ViewInject(R.id.tv_score)
    TextView scoreText;
    @ViewInject(R.id.tv_newest)
    TextView newestText;

    /**
     * Hides both texts, so only the finish image shows.
     */
    private void showEndState() {
        newestText.setVisibility(View.GONE);
        scoreText.setVisibility(View.GONE);
        resultIcon.setImageResource(R.mipmap.img_abc_read_end);
    }

    private void showScoreState() {
        newestText.setVisibility(View.VISIBLE);
        scoreText.setVisibility(View.VISIBLE);
        resultIcon.setImageResource(R.mipmap.img_abc_read_result);

        // Integer division by 100 drops the remainder; e.g. 8650 shows "86", and any value under
        // 100 shows "0".
        scoreText.setText(String.valueOf(book.read_score_max / 100));
    }

    public static ABCTimeReadResultFragment newInstance(ABCTimeBookEntity book) {
        ABCTimeReadResultFragment fragment = new ABCTimeReadResultFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BOOK, book);
        fragment.setArguments(args);
        return fragment;
    }

    public void updateResultView() {
        // Only an oral_status of 0 gives the finish image; any other value shows the score.
        if (book.oral_status == 0) {
            showEndState();
        } else {
            showScoreState();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            book = (ABCTimeBookEntity) getArguments().getSerializable(ARG_BOOK);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_abctime_read_result, container, false);
        ViewUtils.inject(this, view);

        updateResultView();

        return view;
    }
}
