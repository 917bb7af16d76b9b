/*
 * Lets the user pick a block state and a board surface for a friction test and reports the choice
 * back. instance packs the current states into the fragment arguments, onCreateView inflates the
 * layout and shows those states in a switch and a radio group, and onViewCreated wires the confirm
 * and cancel buttons. On confirm, the switch and the checked radio are turned back into the same
 * integer codes and passed to the listener given through setListener; cancel only closes the
 * dialog.
 */
package com.pelbelor.courseware.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.pelbelor.courseware.R;

public class PhTestFrictionDialog extends DialogFragment {
    /**
     * Receives the codes on confirm: state_block is 1 or 2 and state_board is 1, 2 or 3, matching
     * the constants below.
     */
    public interface TestFrictionListener {
        void onConfirm(int state_block, int state_board);
    }

    private RadioButton rbBlock, rbCotton, rbTowel;
    private RadioGroup radioGroup;
    private Switch switchOperate;

    /**
     * These codes are shared by the arguments, the view setup and the listener: a checked switch
     * means block code 2, and board codes 1, 3 and 2 map to the block, cotton and towel radios.
     */
    private static final int BLOCK_STATE_DEFAULT = 1;
    private static final int BLOCK_STATE_WEIGHT = 2;
    private static final int BOARD_STATE_DEFAULT = 1;
    private static final int BOARD_STATE_TOWEL = 2;
    private static final int BOARD_STATE_COTTON = 3;

    private TestFrictionListener listener;

    /**
     * The keys "stateBlock" and "stateBoard" written here must match the ones read in
     * onCreateView.
     */
    public static PhTestFrictionDialog instance(int state_block, int state_board) {
        PhTestFrictionDialog phTestFrictionDialog = new PhTestFrictionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("stateBlock", state_block);
        bundle.putInt("stateBoard", state_board);
        phTestFrictionDialog.setArguments(bundle);
        return phTestFrictionDialog;
    }

    /**
     * Scales the image to a 40 dp square and sets it as the top compound drawable, so it sits
     * above the radio text. setBounds is needed because setCompoundDrawables uses the drawable's
     * bounds as they are.
     */
    private void setRadioButtonDrawable(RadioButton rb, int imgResId) {
        int size = dip2px(getContext(), 40);
        Drawable moneyDrawable = getResources().getDrawable(imgResId);
        moneyDrawable.setBounds(0, 0, size, size);
        rb.setCompoundDrawables(null, moneyDrawable, null, null);
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 40 dp gives 40 * 2.75 + 0.5 = 110.5, which is
     * cast to 110.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Makes the dialog window background transparent, so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_ph_test_friction_setting, container, false);
        rbBlock = (RadioButton) view.findViewById(R.id.radio_ph_block);
        rbCotton = (RadioButton) view.findViewById(R.id.radio_ph_cotton);
        rbTowel = (RadioButton) view.findViewById(R.id.radio_ph_towel);
        switchOperate = (Switch) view.findViewById(R.id.switch_operate);
        setRadioButtonDrawable(rbBlock, R.drawable.ppt_dialog_ph_test_block);
        setRadioButtonDrawable(rbCotton, R.drawable.ppt_dialog_ph_test_cotton);
        setRadioButtonDrawable(rbTowel, R.drawable.ppt_dialog_ph_test_towel);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);

        // Missing arguments fall back to code 1 for both values, which leaves the switch off and
        // checks the block radio.
        int stateBlock = getArguments().getInt("stateBlock", BLOCK_STATE_DEFAULT);
        int stateBoard = getArguments().getInt("stateBoard", BOARD_STATE_DEFAULT);
        if (stateBlock == BLOCK_STATE_WEIGHT) {
            switchOperate.setChecked(true);
        }
        // A board code other than 1, 2 or 3 checks nothing here, so the group keeps whatever state
        // the layout sets.
        if (stateBoard == BOARD_STATE_DEFAULT) {
            radioGroup.check(R.id.radio_ph_block);
        } else if (stateBoard == BOARD_STATE_COTTON) {
            radioGroup.check(R.id.radio_ph_cotton);
        } else if (stateBoard == BOARD_STATE_TOWEL) {
            radioGroup.check(R.id.radio_ph_towel);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One listener serves both buttons. Only the confirm id reports a result, and both paths
        // close the dialog.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_confirm) {
                    int stateBlock = switchOperate.isChecked() ? BLOCK_STATE_WEIGHT : BLOCK_STATE_DEFAULT;
                    // Starts at 1, so if no radio is checked, confirm still reports the default
                    // board.
                    int stateBoard = BOARD_STATE_DEFAULT;
                    int checkedId = radioGroup.getCheckedRadioButtonId();
                    if (checkedId == R.id.radio_ph_block) {
                        stateBoard = BOARD_STATE_DEFAULT;
                    } else if (checkedId == R.id.radio_ph_towel) {
                        stateBoard = BOARD_STATE_TOWEL;
                    } else if (checkedId == R.id.radio_ph_cotton) {
                        stateBoard = BOARD_STATE_COTTON;
                    }
                    // If no listener was set before confirm, the choice is dropped and the dialog
                    // just closes.
                    if (null != listener) {
                        listener.onConfirm(stateBlock, stateBoard);
                    }
                }

                dismiss();
            }
        };
        view.findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_confirm).setOnClickListener(onClickListener);
        setCancelable(true);
    }

    public void setListener(TestFrictionListener listener) {
        this.listener = listener;
    }

    public PhTestFrictionDialog show(FragmentManager supportFragmentManager) {
        // Uses the current time in milliseconds as the fragment tag, and returns this, which
        // allows a call such as setListener to be chained.
        show(supportFragmentManager, String.valueOf(System.currentTimeMillis()));
        return this;
    }
}
