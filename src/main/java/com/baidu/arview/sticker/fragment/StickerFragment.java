/*
 * A fragment that shows a list of DuStickerItem in an ARStickerView and forwards the user's pick
 * to the host through MyListener. The list must be set on listBuy before the view is created,
 * because onViewCreated adds it only then; onAttach supplies the listener before any selection can
 * happen. The SensorsData calls report view creation, resume, hide and visibility changes to that
 * analytics SDK.
 */
package com.baidu.arview.sticker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.arview.R;
import com.baidu.arview.sticker.adapter.StickerAdapter;
import com.baidu.arview.sticker.bean.DuStickerItem;
import com.baidu.arview.sticker.view.ARStickerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class StickerFragment extends Fragment implements StickerAdapter.IeffectItemSelected {

    private static final String NAME = "name";
    private ARStickerView sticker_select_view;
    protected MyListener myListener;
    /**
     * Set by the factory methods before the fragment is shown; null means the view gets no list.
     */
    protected ArrayList<DuStickerItem> listBuy;


    public static StickerFragment newInstance(String name, ArrayList<DuStickerItem> listBuy) {

        Bundle args = new Bundle();
        args.putString(NAME, name);
        StickerFragment fragment = new StickerFragment();
        fragment.listBuy = listBuy;
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement MyListener, or this cast throws ClassCastException.
        myListener = (MyListener) context;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker, container, false);
    }

    /**
     * Subclasses may override this to prepare files first; here the item goes straight to the
     * listener.
     */
    @Override
    public void onSelectSticker(DuStickerItem faceItem, String path) {
        // 保证贴纸选中背后保持相同逻辑
        myListener.sendValue(faceItem);
    }


    @Override
    public void onPreSelectSticker() {

    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sticker_select_view = view.findViewById(R.id.sticker_select_view);
        //如果存在的话， 在手动添加list
        if (listBuy != null) {
            sticker_select_view.addList(listBuy);
        }
        // Registers this fragment as the view's selection callback, so picks arrive in
        // onSelectSticker.
        sticker_select_view.setSelectEffect(this);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    /**
     * Implemented by the host; receives the chosen item, which may be null.
     */
    public interface MyListener {
        void sendValue(DuStickerItem item);

    }


    /**
     * Callable only after onViewCreated has set sticker_select_view.
     */
    public void unselectSticker() {
        sticker_select_view.cancelSelectItem(true);
    }
}
