/*
 * Opens a courseware item. It first makes sure the item's data file and resource file are on disk,
 * downloading whichever is missing through DownloadEventHandler. It then reads the local data file
 * as a Presentation and starts a landscape or portrait viewer depending on the presentation's
 * ratio. launch gathers the missing files. It either waits for the download listener's onSuccess
 * or, when nothing is missing, goes straight to startCoursewareActivity. Both paths rebuild local
 * paths with the same buildFilePath(6, 0L, url) call used for the existence check, so the check
 * and the later read look at the same file.
 */
package com.pelbelor.enteacher.aphone.activity.courseware;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.entity.CourseExtraInfoEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.PPTJson;
import com.pelbelor.courseware.util.PPTUtils;
import com.pelbelor.enteacher.aphone.download.BookDownloader;
import com.pelbelor.enteacher.aphone.entity.ResourceFileEn;
import com.pelbelor.enteacher.aphone.utils.DownloadEventHandler;
import com.pelbelor.enteacher.aphone.utils.FileUtils2;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.ActivityStack;
import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;

/**
 * 描述：资源的打开
 */
public class CoursewareLauncher {

    /**
     * Does nothing when courseWare is null. An exception thrown while building the list or
     * starting the download is printed and swallowed, so the caller's screen stays as it is with
     * no message.
     */
    public static void launch(CourseWareTemp courseWare, final BaseActivity activity, final boolean needFinish, boolean showLoading) {
        final List<ResourceFileEn> resources = new ArrayList<>();
        // A one-element array lets the anonymous listener change it. It stays 0 until the first
        // progress event shows the dialog, so the dialog is shown at most once per launch.
        final int[] isShowLoading = {0};
        if (courseWare != null) {
            try {
                final CourseExtraInfoEntity extraInfo = new CourseExtraInfoEntity();
                extraInfo.courseware_id = courseWare.coursewareId;


                resources.clear();
                // A non-empty URL whose local file is absent becomes one download entry of type 6
                // with id 0. An empty URL is never queued.
                if(!TextUtils.isEmpty(courseWare.dataUrl)) {
                    if (!FileUtils2.fileExists(BookDownloader.buildFilePath(6, 0L, courseWare.dataUrl))) {
                        ResourceFileEn resource1 = new ResourceFileEn();
                        resource1.id = 0L;
                        resource1.type = 6;
                        resource1.url = courseWare.dataUrl;
                        resources.add(resource1);
                    }
                }

                // The resource package gets the same check, so zero, one or two entries can end up
                // in the list.
                if(!TextUtils.isEmpty(courseWare.resourceUrl)) {
                    if (!FileUtils2.fileExists(BookDownloader.buildFilePath(6, 0L, courseWare.resourceUrl))) {
                        ResourceFileEn resource2 = new ResourceFileEn();
                        resource2.id = 0L;
                        resource2.type = 6;
                        resource2.url = courseWare.resourceUrl;
                        resources.add(resource2);
                    }
                }

                // When at least one file is missing, the viewer opens only after the download
                // reports success. A pause or a failure only hides the dialog, and a failure also
                // shows a toast asking the user to enter again.
                if (!resources.isEmpty()) {
                    DownloadEventHandler handler = new DownloadEventHandler(1, activity, resources, new DownloadEventHandler.DownloadListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(int progress) {
                            try {
                                // The dialog is shown only on the first progress event and only if
                                // the caller asked for loading. The counter then makes later
                                // events skip it, and exceptions from showing the dialog are
                                // ignored.
                                if (isShowLoading[0] == 0 && showLoading) {
                                    isShowLoading[0]++;
                                    activity.showProgressDialog();
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onSuccess() {
                            activity.hideProgressDialog();
                            // Paths are recomputed from the URLs rather than taken from the
                            // downloader, so they match the paths used for the existence check.
                            final String localDataPath = BookDownloader.buildFilePath(6, 0L, courseWare.dataUrl);
                            final String localResPath = BookDownloader.buildFilePath(6, 0L, courseWare.resourceUrl);
                            startCoursewareActivity(activity, localDataPath, localResPath, extraInfo);
                            // The caller's activity is finished only after the viewer has been
                            // started from it.
                            if (needFinish) {
                                activity.finish();
                            }
                        }

                        @Override
                        public void onPause() {
                            activity.hideProgressDialog();
                        }

                        @Override
                        public void onFailure() {
                            if (activity != null) {
                                activity.hideProgressDialog();
                                Toast.makeText(activity, "资源获取失败，请重新进入", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Nothing downloads until resumeDownload is called.
                    handler.resumeDownload();
                } else {
                    // All needed files are already local. If the data path is empty or absent,
                    // startCoursewareActivity returns without opening anything.
                    final String localDataPath = BookDownloader.buildFilePath(6, 0L, courseWare.dataUrl);
                    final String localResPath = BookDownloader.buildFilePath(6, 0L, courseWare.resourceUrl);
                    startCoursewareActivity(activity, localDataPath, localResPath, extraInfo);
                    if (needFinish) {
                        activity.finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads the presentation JSON, picks a viewer by aspect ratio, and passes both paths plus
     * extraInfo (with coursewareType copied from the presentation) as extras. It returns silently
     * when the data path is empty or missing. Any read, parse or start error is printed and
     * swallowed, so the caller is not told that nothing opened.
     */
    private static void startCoursewareActivity(Context opContext, String localDataPath, String localResPath, CourseExtraInfoEntity extraInfo) {
        // The shared data singleton receives the application context before any early return.
        LWDataSingleton.getInstance().context = OauthApplicationLike.getAppContext();
        if (TextUtils.isEmpty(localDataPath) || !PPTUtils.isExits(localDataPath)) {
            return;
        }
        try {
            String data = PPTUtils.readExternal(localDataPath);
            Presentation presentation = PPTJson.getGsonConverter().fromJson(data, Presentation.class);
            if (presentation != null) {
                Intent intent;
                // A ratio above 1 (for example 16/9, about 1.78) opens the landscape viewer, and 1
                // or less opens the portrait one. A viewer of the other orientation on top of the
                // stack is finished first. A viewer of the same orientation is left in place.
                if (presentation.ratio > 1) {//横向
                    if (ActivityStack.getInstance().getTopActivity() instanceof CoursewarePortraitActivity) {
                        ActivityStack.getInstance().getTopActivity().finish();
                    }
                    intent = new Intent(opContext, CoursewareActivity.class);
                } else {
                    if (ActivityStack.getInstance().getTopActivity() instanceof CoursewarePortraitActivity) {
                    } else {
                        if (ActivityStack.getInstance().getTopActivity() instanceof CoursewareActivity) {
                            ActivityStack.getInstance().getTopActivity().finish();
                        }
                    }
                    intent = new Intent(opContext, CoursewarePortraitActivity.class);
                }

                // A context that is not an activity, such as the application context, needs the
                // new-task flag to start an activity.
                if (!(opContext instanceof BaseActivity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("PPT_DATA_PATH_KEY", localDataPath);
                intent.putExtra("PPT_SOURCE_PATH_KEY", localResPath);
                // launch always passes a non-null extraInfo, but a null one is replaced here so
                // that coursewareType can still be set.
                if (extraInfo == null) {
                    extraInfo = new CourseExtraInfoEntity();
                }
                extraInfo.coursewareType = presentation.coursewareType;
                intent.putExtra("PPT_EXTRA_INFO_KEY", extraInfo);
                opContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
