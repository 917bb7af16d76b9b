/*
 * Shows one set of quiz answers as a horizontal row of numbered labels. Each label's background
 * marks whether that answer was right, and tapping a label opens ABCTimeQuizResultDialog for that
 * question. newInstance passes an offset and the quiz list as arguments, and onCreate reads them
 * back. onCreateView then injects labelList and builds the recycler, numbering the labels from
 * page + 1.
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
import com.pelbelor.enteacher.aphone.dialog.ABCTimeQuizResultDialog;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeQuizEntity;
import com.pelbelor.enteacher.aphone.ui.itemdecoration.HorizontalTransparentItemDecoration;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;
import zhl.common.utils.DensityUtils;

/**
 * @desc: ABC时光 作业答案
 */
public class QuizResultLabelsFragment extends BaseFragment {
    @ViewInject(R.id.rv_labels)
    RecyclerView labelList;
    /**
     * Offset added to each row position to form its label number; it is read from the arguments.
     */
    private int page;
    private static final String ARG_PAGE = "PAGE";
    private static final String ARG_RESULT = "RESULT";
    /**
     * Quiz items read from the arguments; the adapter shows them in list order.
     */
    private List<ABCTimeQuizEntity> quizEntities;
    private QuizLabelAdapter labelAdapter;

    private void setupRecycler() {
        labelAdapter = new QuizLabelAdapter(quizEntities);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        labelList.setLayoutManager(layoutManager);
        // Leaves a 12dp gap, converted to pixels, between neighbouring labels.
        HorizontalTransparentItemDecoration itemDecoration = new HorizontalTransparentItemDecoration(getContext(), DensityUtils.dpToPx(getContext(), 12.0F));
        labelList.addItemDecoration(itemDecoration);
        labelList.setAdapter(labelAdapter);
    }

    /**
     * page is used directly as a numbering offset. Example: with page 10, the first label reads
     * 11.
     */
    public static QuizResultLabelsFragment newInstance(int page, ArrayList<ABCTimeQuizEntity> result) {
        QuizResultLabelsFragment fragment = new QuizResultLabelsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putSerializable(ARG_RESULT, result);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty hook that onCreateView calls before the labels are built.
     */
    public void onPrepare() {

    }


    private class QuizLabelAdapter extends BaseQuickAdapter<ABCTimeQuizEntity, BaseViewHolder> {

        public QuizLabelAdapter(@Nullable List<ABCTimeQuizEntity> datas) {
            super(R.layout.item_quiz_result_label, datas);

        }

        @Override
        protected void convert(BaseViewHolder helper, final ABCTimeQuizEntity item) {
            // Example: with page 5, the third label (position 2) shows 8.
            helper.setText(R.id.tv_label, String.valueOf(helper.getLayoutPosition() + page + 1));
            // An is_right value of 1 selects the right-answer image and any other value selects
            // the wrong-answer image; user_answer must be non-null.
            helper.getView(R.id.tv_label).setBackgroundResource(item.user_answer.is_right == 1 ? R.mipmap.btn_quiz_result_label_right : R.mipmap.btn_quiz_result_label_wrong);
            helper.getView(R.id.tv_label).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The dialog is shown through this fragment's child fragment manager, with an
                    // empty tag.
                    ABCTimeQuizResultDialog.newInstance(item).show(getChildFragmentManager(), "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public void initLabels() {
        setupRecycler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Casts back the list that newInstance stored as a Serializable.
            quizEntities = (List<ABCTimeQuizEntity>) getArguments().getSerializable(ARG_RESULT);
            page = getArguments().getInt(ARG_PAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_quiz_result_labels, container, false);
        // Fills labelList from its ViewInject annotation before initLabels uses it.
        ViewUtils.inject(this, rootView);
        onPrepare();
        initLabels();
        return rootView;
    }

}
