/*
 * Shows a read-only list of the handwriting parts that have at least one selected question. start
 * puts the parts list and a name into the intent. onCreate reads the list back, sets a fixed title
 * and runs initData, which filters the parts and gives the kept ones to
 * HandWritePreviewDetailAdapter in a vertical list.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.HandWritePreviewDetailAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingPartEntity;

import java.util.ArrayList;

import zhl.common.base.BaseToolBarActivity;

public class HandWritePreviewDetailActivity extends BaseToolBarActivity {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    private HandWritePreviewDetailAdapter previewAdapter;
    private ArrayList<HandwritingPartEntity> dataList;

    private static final String KEY_DATA = "data";
    private static final String KEY_NAME = "name";

    public static void start(Context context, ArrayList<HandwritingPartEntity> data, String name) {
        Intent intent = new Intent(context, HandWritePreviewDetailActivity.class);
        intent.putExtra(KEY_DATA, data);
        intent.putExtra(KEY_NAME, name);
        context.startActivity(intent);
    }


    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // With no data extra, no adapter or layout manager is set, and the list stays empty.
        if (dataList != null) {
            ArrayList<HandwritingPartEntity> handlist = new ArrayList<>();
            // A part is kept as soon as any question has isSel set, and the original order is
            // preserved. For example, part A with no selected questions and part B with its second
            // of three selected give a list holding only B. A part with an empty question_list is
            // dropped.
            for (int i = 0; i < dataList.size(); i++) {
                boolean isSelect = false;
                for (int j = 0; j < dataList.get(i).question_list.size(); j++) {
                    if (dataList.get(i).question_list.get(j).isSel) {
                        isSelect = true;
                        break;
                    }
                }
                if (isSelect) {
                    handlist.add(dataList.get(i));
                }
            }

            previewAdapter = new HandWritePreviewDetailAdapter(handlist);
            rvContent.setLayoutManager(new LinearLayoutManager(this));
            rvContent.setAdapter(previewAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_write_preview_detail);
        ButterKnife.bind(this);
        // The list must be read before initData, which is where it is filtered.
        dataList = (ArrayList<HandwritingPartEntity>) getIntent().getSerializableExtra(KEY_DATA);
        setTitleText("纸质作业");
        initView();
        initData();
    }


}
