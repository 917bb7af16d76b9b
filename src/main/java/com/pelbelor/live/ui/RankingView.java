/*
 * Shows up to three ranked profiles with avatars and names, then either a right/wrong count
 * summary or the viewer's own profile. bindRanking first hides every slot, then reveals one slot
 * per leading entry and fills the footer. When both summary and self are present, summary takes
 * precedence. Avatars come from a ViewFactory, which first creates a view and then binds the
 * avatar URL into it. Clicks are only reported to analytics.
 */
package com.pelbelor.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.live.ui.entity.RankingEntity;
import com.pelbelor.live.ui.view.ViewFactory;

import java.util.List;

public class RankingView extends FrameLayout implements View.OnClickListener {

    private Context context;
    private LinearLayout firstLayout;
    private LinearLayout firstHeader;
    private TextView     firstName;
    private LinearLayout secondLayout;
    private LinearLayout secondHeader;
    private TextView     secondName;
    private LinearLayout thirdLayout;
    private LinearLayout thirdHeader;
    private TextView     thirdName;

    private LinearLayout meLayout;
    private LinearLayout meHeader;
    private TextView meName;
    private TextView meLevel;
    private LinearLayout countLayout;
    private TextView rightCountText;
    private TextView errorCountText;

    public RankingView(Context context) {
        this(context,null);
    }

    public RankingView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RankingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }
    /**
     * Replaces the header's children with one freshly created avatar view, so repeated binds never
     * stack avatars. With a null factory the header keeps whatever it held before.
     */
    private void loadHeader(LinearLayout headerLayout, ViewFactory viewFactory, RankingEntity.Profile profile){
        if (viewFactory!=null){
            View bindView = viewFactory.create(context);
            bindView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            headerLayout.removeAllViews();
            headerLayout.addView(bindView);
            viewFactory.bind(context,profile.avatarUrl,bindView);
        }
    }


    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.live_layout_ranking,this);
        firstLayout = findViewById(R.id.ll_ranking_first);
        firstHeader = findViewById(R.id.ll_ranking_first_header);
        firstName =  findViewById(R.id.ll_ranking_first_name);
        secondLayout = findViewById(R.id.ll_ranking_second);
        secondHeader  = findViewById(R.id.ll_ranking_second_header);
        secondName =  findViewById(R.id.ll_ranking_second_name);
        thirdLayout = findViewById(R.id.ll_ranking_third);
        thirdHeader  = findViewById(R.id.ll_ranking_third_header);
        thirdName =  findViewById(R.id.ll_ranking_third_name);

        meLayout = findViewById(R.id.ll_ranking_me);
        meHeader = findViewById(R.id.ll_ranking_me_header);
        meName =  findViewById(R.id.ll_ranking_me_name);
        meLevel =  findViewById(R.id.tv_ranking_me_level);
        countLayout = findViewById(R.id.ll_ranking_count);
        errorCountText =  findViewById(R.id.tv_live_ranking_error_count);
        rightCountText =  findViewById(R.id.tv_live_ranking_right_count);
    }
    public void bindRanking(RankingEntity entity, ViewFactory viewFactory){
        // A null entity leaves the previous ranking on screen unchanged.
        if (entity==null){
            return;
        }
        List<RankingEntity.Profile> rankingEntities = entity.items;
        // Podium slots go INVISIBLE so they keep their space, while the self and count rows go
        // GONE and collapse.
        if (firstLayout.getVisibility()!=INVISIBLE){
            firstLayout.setVisibility(INVISIBLE);
        }
        if (secondLayout.getVisibility()!=INVISIBLE){
            secondLayout.setVisibility(INVISIBLE);
        }
        if (thirdLayout.getVisibility()!=INVISIBLE){
            thirdLayout.setVisibility(INVISIBLE);
        }
        if (meLayout.getVisibility()!=GONE){
            meLayout.setVisibility(GONE);
        }
        if (countLayout.getVisibility()!=GONE){
            countLayout.setVisibility(GONE);
        }

        if (rankingEntities!=null) {
            // Entries past the third are ignored. For example, two items show the first and second
            // slots and leave the third invisible.
            for (int i = 0; i < rankingEntities.size(); i++) {
                if (i==0){
                    if (firstLayout.getVisibility()!=VISIBLE){
                        firstLayout.setVisibility(VISIBLE);
                    }
                    loadHeader(firstHeader,viewFactory,rankingEntities.get(i));
                    firstName.setText(rankingEntities.get(i).nickname);
                }else if (i==1){
                    if (secondLayout.getVisibility()!=VISIBLE){
                        secondLayout.setVisibility(VISIBLE);
                    }
                    loadHeader(secondHeader,viewFactory,rankingEntities.get(i));
                    secondName.setText(rankingEntities.get(i).nickname);
                 }else if (i==2){
                    if (thirdLayout.getVisibility()!=VISIBLE){
                        thirdLayout.setVisibility(VISIBLE);
                    }
                    loadHeader(thirdHeader,viewFactory,rankingEntities.get(i));
                    thirdName.setText(rankingEntities.get(i).nickname);
                }
            }
        }
        // summary wins over self: when both are set, only the counts are shown.
        if (entity.summary!=null){
            if (countLayout.getVisibility()!=VISIBLE){
                countLayout.setVisibility(VISIBLE);
            }
            // value fills the right-count text and max fills the error-count text.
            rightCountText.setText(String.valueOf(entity.summary.value));
            errorCountText.setText(String.valueOf(entity.summary.max));
        }else if (entity.self!=null){
            if (meLayout.getVisibility()!=VISIBLE){
                meLayout.setVisibility(VISIBLE);
            }
            loadHeader(meHeader, viewFactory, entity.self);
            meName.setText(entity.self.nickname);
            meLevel.setText(entity.self.title);

        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
