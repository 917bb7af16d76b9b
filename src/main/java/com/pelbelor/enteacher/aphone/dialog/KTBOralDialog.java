/*
 * A bottom dialog lists oral entries in a vertical RecyclerView under a title that shows how many
 * there are. newInstance stores the caller's list. onBindView places the window at the bottom and
 * binds the close, list and title views. setupOralList then copies the entries into displayList,
 * formats the title and attaches a KtbOralListAdapter over displayList. The close button dismisses
 * the dialog.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.KtbOralListAdapter;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.ResponseOralListEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class KTBOralDialog  extends BaseFragmentDialog implements View.OnClickListener {
    private ImageView closeView;

    private RecyclerView recyclerView;

    private KtbOralListAdapter oralAdapter;

    private TextView titleView;

    private LinearLayoutManager layoutManager;
    private List<ResponseOralListEntity> oralList;

    private List<ResponseOralListEntity> displayList=new ArrayList<>();

    public static KTBOralDialog newInstance(List<ResponseOralListEntity> oralList)
    {
        KTBOralDialog ktbOralDialog = new KTBOralDialog();
        // The list is kept only as a field, not in the arguments bundle, and setupOralList reads
        // it later.
        ktbOralDialog.oralList = oralList;
        return ktbOralDialog;
    }

    /**
     * Runs after recyclerView and titleView are bound. A null or empty oralList leaves displayList
     * as it was, so on first bind the title shows 0 and the list is empty. With 5 entries, the
     * count "5" is formatted into ktb_oral_title.
     */
    private void setupOralList(){
        layoutManager = new LinearLayoutManager(getContext());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        if(oralList!=null&&!oralList.isEmpty()){
            // Cleared first so that a repeat call does not duplicate entries.
            displayList.clear();
            displayList.addAll(oralList);
        }
        titleView.setText(String.format(getString(R.string.ktb_oral_title),String.valueOf(displayList.size())));
        oralAdapter=new KtbOralListAdapter(displayList,getContext());
        recyclerView.setAdapter(oralAdapter);
    }

    @Override
    public void onBindView(ViewHolder holder, BaseFragmentDialog dialog)
    {
        dialog.getDialog().setCanceledOnTouchOutside(true);
        Window window = dialog.getDialog().getWindow();

        // The views and the list are set up only when the window exists.
        if (window != null)
        {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);

            closeView = (ImageView) holder.findView(R.id.iv_close);

            recyclerView = (RecyclerView) holder.findView(R.id.rv_list);

            titleView = (TextView) holder.findView(R.id.tv_title);
            holder.setOnClickListener2(R.id.iv_close, this);





            setupOralList();
        }
    }



    @Override
    @SensorsDataInstrumented
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // 退出
            case R.id.iv_close:
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public int intLayoutId()
    {
        return R.layout.dialog_oral_ktb;
    }
}
