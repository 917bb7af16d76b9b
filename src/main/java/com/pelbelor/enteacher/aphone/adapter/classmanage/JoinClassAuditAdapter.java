/*
 * Renders join-class requests in one of two modes fixed at construction. In pending mode each row
 * shows agree and refuse buttons that forward the item and its current adapter position to an
 * AuditListener. In any other mode the row shows a handled record with an agree or refuse icon and
 * a line saying who set the rule or who refused. Both modes fill the student avatar, name, class,
 * inviter and deal time.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.JoinClassAuditEntity;
import com.pelbelor.enteacher.aphone.utils.TimeUtils;

import java.util.List;

public class JoinClassAuditAdapter extends BaseQuickAdapter<JoinClassAuditEntity,BaseViewHolder> {

    /**
     * Any auditMode other than TYPE_PENDING renders the handled record layout, so this value
     * mainly documents the intent.
     */
    public static final int TYPE_RECORD=1;//已同意 已拒绝

    public static final int TYPE_PENDING=2;//待审核

    /**
     * Set only by the two-argument int constructor; the list constructor leaves it at 0, which
     * renders rows as handled records.
     */
    private int auditMode;


    public JoinClassAuditAdapter(int layoutResId, @Nullable List<JoinClassAuditEntity> data) {
        super(layoutResId, data);
    }

    public JoinClassAuditAdapter(int layoutResId, int type) {
        super(layoutResId);
        auditMode=type;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final JoinClassAuditEntity item) {

       SimpleDraweeView img_avatar=(SimpleDraweeView) helper.getView(R.id.img_avatar);

       TextView tv_joinclass_name=(TextView) helper.getView(R.id.tv_joinclass_name);

       TextView tv_joinclass_classname=(TextView) helper.getView(R.id.tv_joinclass_classname);

       TextView tv_joinclass_from=(TextView) helper.getView(R.id.tv_joinclass_from);

       TextView tv_joinclass_dealrecord=(TextView) helper.getView(R.id.tv_joinclass_dealrecord);

       TextView tv_joinclass_audit_time=(TextView) helper.getView(R.id.tv_joinclass_audit_time);

       TextView tv_joinclass_audit_agree=(TextView) helper.getView(R.id.tv_joinclass_audit_agree);

       TextView tv_joinclass_audit_refuse=(TextView) helper.getView(R.id.tv_joinclass_audit_refuse);

       LinearLayout ll_dealrecord=(LinearLayout) helper.getView(R.id.ll_dealrecord);

       ImageView img_audited=(ImageView)helper.getView(R.id.img_audited);

        if (!TextUtils.isEmpty(item.getStudent_avatar())){

            img_avatar.setImageURI(item.getStudent_avatar());

        }

       //待审核
        if (auditMode==TYPE_PENDING){

            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // between modes.
            img_audited.setVisibility(View.INVISIBLE);

            ll_dealrecord.setVisibility(View.GONE);

            tv_joinclass_audit_refuse.setVisibility(View.VISIBLE);

            tv_joinclass_audit_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {

                    if (auditListener!=null){
                        // The position is read at click time, so it reflects inserts or removals
                        // made since the row was bound.
                        auditListener.onAgree(item,helper.getAdapterPosition());
                    }

                    // Analytics tracking runs after the callback, whether or not a listener is
                    // set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                }
            });

            tv_joinclass_audit_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {

                    if (auditListener!=null){
                        auditListener.onRefuse(item,helper.getAdapterPosition());
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                }
            });

        }else{//已处理

            ll_dealrecord.setVisibility(View.VISIBLE);

            tv_joinclass_audit_refuse.setVisibility(View.GONE);

            tv_joinclass_audit_agree.setVisibility(View.GONE);

            img_audited.setVisibility(View.VISIBLE);

            // Cleared first so a recycled row shows no stale record text when the names below are
            // empty or neither status branch matches.
            tv_joinclass_dealrecord.setText("");

            // A request counts as approved when approval_status is 2 or approval_type is 1; type 1
            // yields the 24-hour no-review wording, and any other type yields the
            // verification-required wording.
            if (item.getApproval_status()==2||item.getApproval_type()==1){

                if (!TextUtils.isEmpty(item.getInviter_name())){

                    tv_joinclass_dealrecord.setText(item.getInviter_name()+"设置的"+ (item.getApproval_type()==1 ?"24小时免审入班":"需验证入班"  ));

                }

                img_audited.setImageResource(R.mipmap.icon_audit_agree);

            }else if (item.getApproval_status()==3){

                // The refusal line is written only when an approver name is present; otherwise the
                // cleared text stays empty.
                if (!TextUtils.isEmpty(item.getApprover_name())){

                    tv_joinclass_dealrecord.setText(item.getApprover_name()+"拒绝入班申请");

                }

                img_audited.setImageResource(R.mipmap.icon_audit_refuse);

            }

        }

       if (!TextUtils.isEmpty(item.getStudent_name())){

           tv_joinclass_name.setText(item.getStudent_name());

       }

        if (!TextUtils.isEmpty(item.getClass_name())){

            tv_joinclass_classname.setText(item.getClass_name());

        }

        // The else branch clears the text, so a recycled row does not show a previous inviter.
        if (!TextUtils.isEmpty(item.getInviter_name())){

            tv_joinclass_from.setText(item.getInviter_name()+"邀请");

        }else{

            tv_joinclass_from.setText("");

        }

        // deal_time is multiplied by 1000 to pass milliseconds; the long literal keeps the product
        // in long arithmetic.
        tv_joinclass_audit_time.setText(TimeUtils.formatTime(item.getDeal_time()*1000L));


    }

    /**
     * Read on each click and checked for null, so it may be set or replaced after rows are bound.
     */
    AuditListener auditListener;

    public void setAuditListener(AuditListener auditListener) {
        this.auditListener = auditListener;
    }

    /**
     * Both callbacks receive the bound entity and its adapter position at the moment of the click.
     */
    public interface AuditListener{

        void onAgree(JoinClassAuditEntity item,int postion);

        void onRefuse(JoinClassAuditEntity item,int position);
    }
}
