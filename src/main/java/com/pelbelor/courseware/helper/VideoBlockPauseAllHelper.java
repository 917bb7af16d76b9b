/*
 * Block action that, after the base execute step, posts a call to pause every video on the slide
 * view whenever one is set.
 */
package com.pelbelor.courseware.helper;

/**
 * Description: 暂停所有视频
 */
public class VideoBlockPauseAllHelper extends BaseBlockHelper
{
    @Override
    public void execute()
    {
        super.execute();

        if (slideView != null)
        {
            slideView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    slideView.pauseAllVideo();
                }
            });
        }
    }
}
