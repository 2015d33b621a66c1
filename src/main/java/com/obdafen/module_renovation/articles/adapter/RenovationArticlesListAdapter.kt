/*
 * Binds one release-request record into a recycled list row. Owner, room, explanation and creation
 * time go straight into text views. The first image of a comma-separated list goes into the
 * thumbnail through Glide. Two status codes then set the status label. convert runs on every bind,
 * so each coded branch writes the label and the release-person line again instead of relying on
 * what the recycled row showed before. Taps on the call icon are only registered here, and the
 * listener set on the adapter handles them.
 */
package com.obdafen.module_renovation.articles.adapter

import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.commonlib.utils.RequestOptionsUtils
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.http.bean.RenovationArticlesListBean

/**
 *  Description：This is RenovationArticlesListAdapter
 */
class RenovationArticlesListAdapter: BaseQuickAdapter<RenovationArticlesListBean.RecordsBean, BaseViewHolder>(R.layout.renovation_item_articles_list_layout) {
    /**
     * item may be null; each field then reads as null through the safe calls, and the text views
     * receive null.
     */
    override fun convert(helper: BaseViewHolder?, item: RenovationArticlesListBean.RecordsBean?) {
        if(helper != null) {
            helper.setText(R.id.renovation_discharged_item_owner_text, item?.yzName)
        }
        if (helper != null) {
            helper.setText(R.id.renovation_discharged_item_code_text, item?.roomName)
        }

        if (helper != null) {
            helper.setText(R.id.renovation_discharged_item_desc_text, item?.wpfxExplain)
        }

        if (helper != null) {
            helper.setText(R.id.renovation_discharged_item_apply_for_time, item?.createAt)
        }

        if(helper != null) {
            // Registering the child id lets the adapter's child-click listener receive taps on the
            // call icon together with this row's position.
            helper.addOnClickListener(R.id.renovation_discharged_item_call_img)
        }

        val imgView = if (helper != null) {
            helper.getView<ImageView>(R.id.renovation_discharged_item_pic_iv)
        } else {
            null
        }

        // Only an empty string takes this branch. A null URL goes to the else branch, where the
        // split is skipped and imgUrl is null. Both branches apply the same default-picture
        // options.
        if (item?.wpfxImgUrl == ""){
            Glide.with(mContext).load("")
                .apply(RequestOptionsUtils.defaultRo(R.drawable.renovation_pic_default))
                .into(imgView!!)
        } else {
            // Only the first comma piece is shown. For example, "a.jpg,b.jpg" loads "a.jpg", and a
            // value with no comma loads as a whole.
            val imgUrl = item?.wpfxImgUrl?.split(",")?.get(0)
            Glide.with(mContext).load(imgUrl)
                .apply(RequestOptionsUtils.defaultRo(R.drawable.renovation_pic_default))
                .into(imgView!!)
        }

        // Codes "1" to "4" map to approval labels and colours. Any other value, including null,
        // clears the status and release-person lines of the recycled row.
        when(item?.wpfxSpStatus) {
            "1" -> {
                if(helper != null) {
                    // Codes "1" and "2" share the orange colour, "3" uses green and "4" uses red.
                    // Every coded case blanks the release-person line, which only the release
                    // block below fills.
                    helper.setText(R.id.renovation_discharged_item_status, "待审批")
                }

                if(helper != null) {
                    helper.setTextColor(R.id.renovation_discharged_item_status, ContextCompat.getColor(mContext, R.color.orange_FFA755))
                }

                if (helper != null) {
                    helper.setText(R.id.renovation_discharged_item_apply_for_release_man, "")
                }
            }

            "2" -> {
                if(helper != null) {
                    helper.setText(R.id.renovation_discharged_item_status, "审批中")
                }

                if(helper != null) {
                    helper.setTextColor(R.id.renovation_discharged_item_status, ContextCompat.getColor(mContext, R.color.orange_FFA755))
                }

                if (helper != null) {
                    helper.setText(R.id.renovation_discharged_item_apply_for_release_man, "")
                }
            }

            "3" -> {
                if(helper != null) {
                    helper.setText(R.id.renovation_discharged_item_status, "审批通过")
                }

                if(helper != null) {
                    helper.setTextColor(R.id.renovation_discharged_item_status, ContextCompat.getColor(mContext, R.color.green_63CD9B))
                }


                if (helper != null) {
                    helper.setText(R.id.renovation_discharged_item_apply_for_release_man, "")
                }
            }

            "4" -> {
                if (helper != null) {
                    helper.setText(R.id.renovation_discharged_item_status, "审批拒绝")
                }

                if (helper != null) {
                    helper.setTextColor(R.id.renovation_discharged_item_status, ContextCompat.getColor(mContext, R.color.red_FF6E6E))
                }

                if (helper != null) {
                    helper.setText(R.id.renovation_discharged_item_apply_for_release_man, "")
                }
            }

            else -> {
                helper?.setText(R.id.renovation_discharged_item_status, "")
                helper?.setText(R.id.renovation_discharged_item_apply_for_release_man, "")
            }
        }


        // This block runs after the approval block and overwrites the same label, colour and
        // release-person line, so a release code of "1" to "3" wins. For example, approval "3"
        // with release "1" ends up showing the released label in green with the releaser's name.
        // Any other release code, null included, leaves the approval result in place.
        when(item?.wpfxStatus) {
            "1" -> {
                if(helper != null) {
                    helper.setText(R.id.renovation_discharged_item_status, "已放行")
                }

                if(helper != null) {
                    helper.setTextColor(R.id.renovation_discharged_item_status, ContextCompat.getColor(mContext, R.color.green_63CD9B))
                }


                if (helper != null) {
                    helper.setText(R.id.renovation_discharged_item_apply_for_release_man, "放行人: ${item?.fxrName}")
                }
            }
            "2" -> {
                if(helper != null) {
                    helper.setText(R.id.renovation_discharged_item_status, "拒绝放行")
                }

                if(helper != null) {
                    helper.setTextColor(R.id.renovation_discharged_item_status, ContextCompat.getColor(mContext, R.color.common_red))
                }

                if (helper != null) {
                    helper.setText(R.id.renovation_discharged_item_apply_for_release_man, "")
                }
            }
            "3" -> {
                // Expired uses the same red resource as a refused approval, while a refused
                // release uses common_red.
                if(helper != null) {
                    helper.setText(R.id.renovation_discharged_item_status, "已失效")
                }

                if (helper != null) {
                    helper.setTextColor(R.id.renovation_discharged_item_status, ContextCompat.getColor(mContext, R.color.red_FF6E6E))
                }

                if (helper != null) {
                    helper.setText(R.id.renovation_discharged_item_apply_for_release_man, "")
                }
            }

        }
    }


}
