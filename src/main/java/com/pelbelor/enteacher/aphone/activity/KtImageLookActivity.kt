/*
 * Shows one image full screen, or a swipeable pager of images with a position counter, depending
 * on the launch intent's extras. onCreate binds the views, then initView reads "isMulti". Single
 * mode calls loadSinglePhoto, which picks its source from the "Uri" extra, a passed path or the
 * "path" extra. Multi mode reads the "paths" list: one entry falls back to loadSinglePhoto, and
 * more entries get an ImagePageAdapter starting at "currentPos". Glide loads every image, and in
 * single mode a listener hides the progress bar when loading ends.
 */
package com.pelbelor.enteacher.aphone.activity

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.github.chrisbanes.photoview.PhotoView
import com.pelbelor.enteacher.aphone.R
import com.pelbelor.enteacher.aphone.ui.ViewPagerFixed

import zhl.common.base.BaseToolBarActivity

class KtImageLookActivity : BaseToolBarActivity() {
    lateinit var photoView: PhotoView
    lateinit var progressBar: ProgressBar
    lateinit var fl_multi: FrameLayout
    lateinit var viewPager: ViewPagerFixed
    lateinit var tv_count: TextView
    var isMultiMode = false

    /**
     * Must run before initView, since every lateinit view field read there is assigned here.
     */
    private fun initViews() {
        photoView = findViewById(R.id.photo_imglook)
        progressBar = findViewById(R.id.loadding_progressbar)
        fl_multi = findViewById(R.id.fl_multi)
        viewPager = findViewById(R.id.viewpage_imagelook)
        tv_count = findViewById(R.id.tv_multi_count)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_imagelook_layout)
        initViews()
        initView()
        initData()
    }

    /**
     * Called from onCreate after initViews. Each branch sets the visibility of the photo, progress
     * bar and pager itself.
     */
    override fun initView() {
        //单张多张
        isMultiMode = intent.getBooleanExtra("isMulti", false)
        //单张
        if (!isMultiMode) {
            loadSinglePhoto(null)
        } else {
            //多张
            fl_multi.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            photoView.visibility = View.GONE
            initImagePager()
        }
    }

    private fun initImagePager() {
        val pathLists = intent.getSerializableExtra("paths") as ArrayList<String>
        // An empty "paths" list returns here, leaving fl_multi visible with no image loaded.
        if (pathLists.size == 0) return
        if (pathLists.size == 1) {
            // A single path reuses the single-photo view, which hides the pager and shows
            // photoView and the progress bar again; a "Uri" extra still takes priority over this
            // path.
            loadSinglePhoto(pathLists[0])
            tv_count.text = "1/1"
        } else {
            val mAdapter = ImagePageAdapter(pathLists)
            val currentPose = intent.getIntExtra("currentPos", 0)
            // The counter is 1-based: with currentPos 2 and five paths it reads "3/5".
            tv_count.text = "${currentPose + 1}/${pathLists.size}"
            viewPager.adapter = mAdapter
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Keeps the counter in step with swipes, using the same 1-based format as the
                    // initial text.
                    tv_count.text = "${position + 1}/${pathLists.size}"
                }

            })
            // Set after the adapter is attached, since the pager can only select a page its
            // adapter provides.
            viewPager.currentItem = currentPose
        }

    }

    /**
     * Each page is a new PhotoView, and that view is itself the key object returned by
     * instantiateItem. So isViewFromObject compares the view with the key by equality, and
     * destroyItem removes the key from the container directly.
     */
    inner class ImagePageAdapter(pathLists: ArrayList<String>) : PagerAdapter() {
        var paths = pathLists
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return paths.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photoView: ImageView = PhotoView(container.context)
            photoView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            photoView.setBackgroundColor(Color.parseColor("#333333"))
            // The same drawable serves as the placeholder while loading and as the fallback on
            // error.
            var requestOptions =
                RequestOptions().error(R.mipmap.icon_imglook_default)
                    .placeholder(R.mipmap.icon_imglook_default)
            Glide.with(container.context).applyDefaultRequestOptions(requestOptions)
                .load(paths[position]).into(photoView)
            container.addView(photoView)
            return photoView
        }
    }

    /**
     * A "Uri" extra wins over any path; otherwise photoPath is used, and the "path" extra only
     * when photoPath is null. Tapping the photo closes the activity.
     */
    private fun loadSinglePhoto(photoPath: String?) {
        viewPager.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        photoView.visibility = View.VISIBLE
        val mUri = intent.getParcelableExtra<Uri>("Uri")
        val iphotoPath = intent.getStringExtra("path")
        val path: String? = if (mUri != null) {
            null
        } else if (photoPath != null) {
            photoPath
        } else {
            iphotoPath
        }
        Glide.with(this)
            .load(mUri ?: path)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: com.bumptech.glide.request.target.Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    progressBar.visibility = View.GONE
                    // Returning false lets Glide go on to set the drawable into photoView.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: com.bumptech.glide.request.target.Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    photoView.setImageResource(R.drawable.icon_picture_default)
                    progressBar.visibility = View.GONE
                    // Returning true marks the failure as handled, so Glide leaves the target
                    // alone and the fallback image set above stays.
                    return true
                }

            })
            .into(photoView)
        photoView.setOnClickListener {
            finish()
        }
        tv_count.text = "1/1"
    }

    override fun initData() {

    }
}
