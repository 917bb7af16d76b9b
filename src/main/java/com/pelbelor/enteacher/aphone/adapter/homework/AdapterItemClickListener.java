/*
 * Handles taps on rows of the signed list, switching on the row's view type: type 0 stops any
 * audio and opens the video screen, type 1 plays or stops the row's audio clip, and type 2 stops
 * audio and opens a single-image gallery. Playback state lives on the pager adapter and is shared
 * with PlaybackCallback and ScrollAndPlayRunnable. playAudio installs a fresh PlaybackCallback
 * before each clip. When a clip finishes, that callback can schedule a runnable that calls
 * onItemClick again for the next row, which chains audio rows together.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.api.widget.Widget;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.course.VideoActivity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkParentSignEntity;

import java.util.ArrayList;

class AdapterItemClickListener  implements BaseQuickAdapter.OnItemClickListener {
    final OfflineHomeworkSignResultAdapter outer;
    final RecyclerView recyclerView;

    AdapterItemClickListener(OfflineHomeworkSignResultAdapter outer, RecyclerView recyclerView) {
        this.outer = outer;
        this.recyclerView = recyclerView;
    }

    void playAudio(final BaseQuickAdapter adapter, final int position,  AnimationDrawable drawable, final  HomeworkParentSignEntity entity) {
        // Turned on for each new clip so PlaybackCallback.finish may chain to the next audio row.
        outer.autoPlayNext = true;
        // The callback captures this row's icon and position, so the animation and the auto-play
        // check both follow the row that was tapped.
        PlaybackCallback mMediaPlayerController= new PlaybackCallback(this, drawable, position, adapter);
        outer.controller.setStateListener(mMediaPlayerController);
        // Recorded so a later tap can tell whether the user tapped the row that is already
        // playing.
        outer.playingPosition=position;
        outer.controller.playUrl(entity.audio_url, null, 0);
    }

    @Override
    public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
        // A null item means there is no data at this position, so the tap is ignored.
        final HomeworkParentSignEntity item = (HomeworkParentSignEntity) adapter.getItem(position);
        if (item==null){
            return;
        }
        switch (adapter.getItemViewType(position)) {
            case 0:

                // Cancels a pending ScrollAndPlayRunnable, so auto-play does not restart audio
                // after the video screen opens.
                outer.handler.removeCallbacksAndMessages(null);
                if (outer.controller.isPlaying()){
                    outer.autoPlayNext = false;
                    outer.controller.stop();
                }


                VideoActivity.start(outer.context,"查看签名",item.video_url,item.image_url);
                break;
            case 1:
                //播放音频
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_audio);
                final AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
                // The icon is reset to its first frame before deciding, so it never keeps a frame
                // left over from an earlier clip.
                drawable.selectDrawable(0);
                if (outer.controller.isPlaying()){
                    outer.autoPlayNext = false;
                    outer.controller.stop();
                    drawable.stop();
                    drawable.selectDrawable(0);
                    // A tap on the playing row only stops it; a tap on another row switches to it.
                    // For example, if row 3 is playing, tapping 3 leaves everything stopped, while
                    // tapping 5 stops 3 and starts 5.
                    if (outer.playingPosition!=position){
                        playAudio(adapter, position, drawable, item);
                    }
                }else{
                    playAudio(adapter, position, drawable, item);
                }
                break;
            case 2:
                outer.handler.removeCallbacksAndMessages(null);
                if (outer.controller.isPlaying()){
                    outer.autoPlayNext = false;
                    outer.controller.stop();
                }

                //预览图片
                final ArrayList<String> list = new ArrayList<>();
                list.add(item.image_url);
                // Opens a view-only gallery: checkable(false) disables selection, and the list
                // holds just this row's image.
                Album.gallery(outer.context)
                        .requestCode(2)
                        .checkedList(list)
                        .navigationAlpha(80)
                        .checkable(false)
                        .widget(Widget.newDarkBuilder(outer.context)
                                .title("查看")
                                .build())
                        .start();
                break;
        }
    }
}
