/*
 * Shows one quiz question as a vertical list of answer options, each labelled with a letter and
 * able to play its own audio. The quiz and its book arrive as arguments and are read in onCreate.
 * onCreateView then injects the views and calls loadBookZip, which scans the book's files into
 * zipFile before building the option adapter. Tapping an option's play button searches
 * zipFile.quiz for that option's audio file and hands its path to the player. The player is
 * stopped in onPause and released in onDestroyView.
 */
package com.pelbelor.enteacher.aphone.fragment.abctime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookZipFileEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeQuizEntity;
import com.pelbelor.enteacher.aphone.utils.book.AbcTimeBookFiles;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;

import java.util.List;

import zhl.common.base.BaseFragment;

public class ABCTimeQuizFragment extends BaseFragment {
    private static final String ARG_QUIZ = "QUIZ";
    private static final String ARG_BOOK = "BOOK";

    private ABCTimeQuizEntity quiz;
    private ABCTimeBookEntity book;

    /**
     * Obtained once in the constructor; onPause stops it and onDestroyView releases it, so both
     * lifecycle calls act on this same instance.
     */
    MediaPlayerController player;

    /**
     * Filled by loadBookZip and only read when an option's play button is clicked, which checks
     * both it and its quiz list for null before searching.
     */
    private ABCTimeBookZipFileEntity zipFile;

    @ViewInject(R.id.rv_option)
    RecyclerView optionList;

    private void setupOptionList() {
        // quiz.arrows holds the options; quiz is set from the arguments in onCreate, so this must
        // run after onCreate, as it does from onCreateView.
        QuizOptionAdapter adapter = new QuizOptionAdapter(quiz.arrows);
        optionList.setLayoutManager(new LinearLayoutManager(getContext()));
        optionList.setAdapter(adapter);
    }

    /**
     * Both entities go into the arguments bundle as Serializable so they are restored with the
     * fragment; the book is needed later to find this quiz's index in book.quiz.
     */
    public static ABCTimeQuizFragment newInstance(ABCTimeQuizEntity quiz, ABCTimeBookEntity book) {
        ABCTimeQuizFragment fragment = new ABCTimeQuizFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_QUIZ, quiz);
        args.putSerializable(ARG_BOOK, book);
        fragment.setArguments(args);
        return fragment;
    }

    public void loadBookZip() {
        AbcTimeBookFiles files = new AbcTimeBookFiles(book);
        // The scanned file list is kept for the click handler; building the adapter does not use
        // it.
        zipFile = files.scanBookFiles();

        setupOptionList();
    }

    public ABCTimeQuizFragment() {
        player = MediaPlayerController.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            quiz = (ABCTimeQuizEntity) getArguments().getSerializable(ARG_QUIZ);
            book = (ABCTimeBookEntity) getArguments().getSerializable(ARG_BOOK);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_abctime_quiz, container, false);
        ViewUtils.inject(this, view);

        initViews();

        loadBookZip();

        return view;
    }

    public void initViews() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        player.release();
    }

    @Override
    public void onPause() {
        super.onPause();

        player.stop();
    }

    private class QuizOptionAdapter extends BaseQuickAdapter<ABCTimeQuizEntity.ArrowEntity, BaseViewHolder> {
        /**
         * Labels cover option positions 0 to 7; an option at position 8 or later gets an empty
         * label.
         */
        String[] labels = new String[]{"A", "B", "C", "D", "E", "F", "G", "H"};

        public QuizOptionAdapter(@Nullable List<ABCTimeQuizEntity.ArrowEntity> data) {
            super(R.layout.item_abctime_quiz_option, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final ABCTimeQuizEntity.ArrowEntity item) {

            // The row position picks the letter, e.g. the third row has position 2 and is labelled
            // "C".
            int position = helper.getLayoutPosition();
            helper.setText(R.id.tv_option_label, position < labels.length ? labels[position] : "");
            helper.setText(R.id.tv_option, item.title);


            helper.getView(R.id.iv_player).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (zipFile != null && zipFile.quiz != null) {
                        // If no file name matches, path stays an empty string and is still passed
                        // to playFile.
                        String path = "";

                        // Audio file of an option is named "q<quiz index>_<option position>.mp3"
                        for (ABCTimeBookZipFileEntity.FileEntity pageFile : zipFile.quiz) {
                            // The name is built at click time from the current row position; e.g.
                            // a quiz at index 1 in book.quiz with its option in row 2 looks for
                            // "q1_2.mp3".
                            if (pageFile.name.equals("q" + book.quiz.indexOf(quiz) + "_" + helper.getLayoutPosition() + ".mp3")) {
                                path = pageFile.path;
                                break;
                            }
                        }

                        player.playFile(path, null);
                    }
                    // The click is tracked on every tap, whether or not a file was found or
                    // played.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
