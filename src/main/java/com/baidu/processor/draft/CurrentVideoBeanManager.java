/*
 * Holds the draft being edited in one static field shared across the process; setVideoDraftBean
 * and updateVideoDraftBean both just replace it, and releaseCurrentDraftBean sets it to null.
 */
package com.baidu.processor.draft;

public class CurrentVideoBeanManager {

    private static VideoDraftBean mCurrentVideoDraftBean;

    public static VideoDraftBean getCurrentEditDraft() {
        return mCurrentVideoDraftBean;
    }

    public static void releaseCurrentDraftBean() {
        if (mCurrentVideoDraftBean != null) {
            mCurrentVideoDraftBean = null;
        }
    }

    /**
     * Nulls both album theme fields of the current draft in place, so its next toJson omits them;
     * with no draft, the field stays null.
     */
    public static void removeTemplateData() {
        VideoDraftBean draftBean = getCurrentEditDraft();
        if (draftBean != null) {
            draftBean.setLocalAlbumThemeData(null);
            draftBean.setLocalAlbumEditThemeData(null);
        }
        updateVideoDraftBean(draftBean);
    }

    public static void setVideoDraftBean(VideoDraftBean bean) {
        mCurrentVideoDraftBean = bean;
    }

    public static void updateVideoDraftBean(VideoDraftBean bean) {
        mCurrentVideoDraftBean = bean;
    }
}
