/*
 * Shows one evaluation as a read-only page: it reads an EvaluateBean passed in the "evaluate"
 * extra, fills four rating bars and a comment text, and locks the bars so they only display the
 * score. Comma-separated image paths from the bean are split into a four-column grid. The grid and
 * its title are shown only when at least one path remains. Tapping an image opens
 * ImageMultipleDisplayActivity with the whole path list and the tapped position, using a
 * shared-element transition on Lollipop and later.
 */
package com.obdafen.eventmanager_module.activity

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.customview.ratingview.RatingBarView
import com.obdafen.commonlib.mvp.ui.ImageMultipleDisplayActivity
import com.obdafen.eventmanager_module.R
import com.obdafen.eventmanager_module.adapter.EventDetailImgAdapter
import com.obdafen.eventmanager_module.bean.EventDetailsBean

/**
 *页面说明  事件管理-评价详情
 */
class EventEvaluationActivity : BaseMultipleActivity(),BaseQuickAdapter.OnItemClickListener {
    /**
     * Rebuilt from the adapter's data on every image tap and stays null until the first tap.
     */
    private var mImgArrayList: ArrayList<String>? = null
    private var mImgAdapter: EventDetailImgAdapter = EventDetailImgAdapter()

    override fun getLayoutId(): Int {
        return R.layout.event_manager_evaluation_layout
    }
    override fun initTitle() {
        setTitle(getString(R.string.event_manager_evaluation_details))
    }

    override fun initView() {
        setTopWhiteBack()
    }

    override fun initData() {
        // The unchecked cast throws if the extra is missing or holds another type, so the caller
        // must always supply an EvaluateBean.
        val evaluateBean = intent.getSerializableExtra("evaluate") as EventDetailsBean.EvaluateBean

        findViewById<RatingBarView>(R.id.event_manager_evaluation_etiquette).run {
            setRatingNums(evaluateBean.etiquette)
        }
        // The same view is looked up a second time only to turn off clicking, so the bar shows the
        // stored score and cannot be changed.
        findViewById<RatingBarView>(R.id.event_manager_evaluation_etiquette).run {
            setRatingClickable(false)
        }

        findViewById<RatingBarView>(R.id.event_manager_evaluation_attitude).run {
            setRatingNums(evaluateBean.attitude)
        }
        findViewById<RatingBarView>(R.id.event_manager_evaluation_attitude).run {
            setRatingClickable(false)
        }
        findViewById<RatingBarView>(R.id.event_manager_evaluation_skill).run {
            setRatingNums(evaluateBean.skill)
        }
        findViewById<RatingBarView>(R.id.event_manager_evaluation_skill).run {
            setRatingClickable(false)
        }
        findViewById<RatingBarView>(R.id.event_manager_evaluation_timely).run {
            setRatingNums(evaluateBean.timely)
        }
        findViewById<RatingBarView>(R.id.event_manager_evaluation_timely).run {
            setRatingClickable(false)
        }
        findViewById<TextView>(R.id.event_manager_owners_evaluation_dec).run {
            text=evaluateBean.comment
        }

        //处理业主上传图片
        val evaluateImage = evaluateBean.evaluateImage
        if (evaluateImage!=null){
            // Empty pieces from doubled or trailing commas are dropped. For example,
            // "a.jpg,,b.jpg," becomes ["a.jpg", "b.jpg"], and an empty string gives no items.
            val imageList = evaluateImage.split(",").filter { it.isNotEmpty() }
            // With no paths left, the title and grid keep whatever visibility the layout gives
            // them.
            if (!(imageList.isEmpty())){
                findViewById<TextView>(R.id.event_manager_evaluation_pic).run {
                    visibility=View.VISIBLE
                }
                findViewById<RecyclerView>(R.id.event_manager_evaluation_recycle).run {
                    visibility= View.VISIBLE
                    // Images are laid out four per row, so five images take two rows.
                    layoutManager = GridLayoutManager(this@EventEvaluationActivity, 4)
                    adapter = mImgAdapter
                }
                // The data is set after the adapter is attached, so the grid draws the list right
                // away.
                mImgAdapter.setNewData(imageList)

            }
        }

    }

    override fun setListener() {
        mImgAdapter.run {
            // The activity itself is the click callback, which sends image taps to onItemClick
            // below.
            setOnItemClickListener(this@EventEvaluationActivity)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only taps from the image adapter are handled; taps from any other adapter do nothing.
        when(adapter){
            //图片点击查看大图
            is EventDetailImgAdapter->{
                // A fresh list on each tap keeps paths from earlier taps from piling up.
                mImgArrayList=ArrayList()
                val data = adapter.data
                for (imgPath in data) {
                    mImgArrayList!!.add(imgPath)
                }
                val intent = Intent(this, ImageMultipleDisplayActivity::class.java)
                intent.putExtra("send_intent_key01", 1)
                intent.putStringArrayListExtra("send_intent_key02", mImgArrayList)
                // The position indexes into the same list sent under key02, so the viewer opens on
                // the tapped image.
                intent.putExtra("send_intent_key03", position)
                //不展示删除
                intent.putExtra("send_intent_key04", 0)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The shared element name must match the transition name used in the target
                    // screen for the image to animate between them.
                    val pair: Pair<View?, String?> = Pair(
                        view,
                        "IMG_TRANSITION"
                    )
                    val options =
                        view?.let {
                            ActivityOptionsCompat.makeSceneTransitionAnimation(
                                this,
                                pair
                            )
                        }
                    ActivityCompat.startActivity(this, intent, options!!.toBundle())
                } else {
                    startActivity(intent)
                }

            }
        }
    }

}
