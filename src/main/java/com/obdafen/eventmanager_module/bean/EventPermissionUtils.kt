/*
 * Maps an event's status, the user's role flags in Auth and the handler's work code to what the
 * current user may do: initializePermission returns one numeric action code or -1, and
 * InitializationOperatList builds the ordered list of operations to offer. Both rely on the
 * private handlerPermission check, which passes only when auth.handler is 1 and the logged-in
 * user's workCode from MainApplication equals handlerCode. A null auth fails every role check.
 * Statuses and returned codes are plain integers with no named constants, so callers must match
 * these exact numbers.
 */
package com.obdafen.eventmanager_module.bean

import android.content.Context

import com.obdafen.commonlib.application.MainApplication
import com.obdafen.eventmanager_module.R

class EventPermissionUtils {
    companion object {

        /**事件权限的分配
         * @param status 事件的状态 type
         * @param auth   对应进行权限分配
         * @param handlerCode 处理人工号
         * @return int 分配状态，无权限时为 -1
         * */
        fun initializePermission(status: Int?, auth: Auth?, handlerCode: String?): Int {
            // Each branch returns as soon as a check passes; a null status, a status with no
            // branch, or a branch whose checks all fail falls through to -1.
            val noPermission = -1;
            when (status) {
                // Status 2 needs the allocation role; without it the result is -1 even when the
                // user is the handler.
                2 -> {
                    if (auth?.allocationer == 1) {
                        return 1;
                    }
                }
                3 -> {
                    // The handler check needs both handler == 1 and a matching work code, so
                    // handler == 1 with another user's code still yields -1 here.
                    if (handlerPermission(auth?.handler, handlerCode)) {
                        return 18;
                    }
                }
                4 -> {
                    if (auth?.repealer == 1) {
                        return 4;
                    }
                }
                // Status 5 is the only case granted without any role check, even when auth is
                // null.
                5 -> {
                    return 5;
                }
                6 -> {
                    if (auth?.repealer == 1) {
                        return 6;
                    }
                }
                // Handler is tested before allocation, so a user holding both roles gets 7, not 8;
                // an allocator who is not the matching handler gets 8.
                7 -> {
                    if (handlerPermission(auth?.handler, handlerCode)) {
                        return 7;
                    }
                    if (auth?.allocationer == 1) {
                        return 8;
                    }
                }
                8 -> {
                    if (handlerPermission(auth?.handler, handlerCode)) {
                        return 9;
                    }
                    if (auth?.allocationer == 1) {
                        return 10;
                    }
                }
                // An allocator who is not the handler gets 10, the same code status 8 gives its
                // allocator.
                10 -> {
                    if (handlerPermission(auth?.handler, handlerCode)) {
                        return 15;
                    }
                    if (auth?.allocationer == 1) {
                        return 10;
                    }
                }
                // Statuses 11 and 12 fall back to the delay role and the charge-back role
                // respectively when the user is not the matching handler.
                11 -> {
                    if (handlerPermission(auth?.handler, handlerCode)) {
                        return 11;
                    }
                    if (auth?.delayRole == 1) {
                        return 12;
                    }
                }
                12 -> {
                    if (handlerPermission(auth?.handler, handlerCode)) {
                        return 13;
                    }
                    if (auth?.chargeBack == 1) {
                        return 14;
                    }
                }
                // Status 15 returns 2 or 3, codes unrelated to the status number itself; a
                // matching handler on status 15 gets 2.
                15 -> {
                    if (handlerPermission(auth?.handler, handlerCode)) {
                        return 2;
                    }
                    if (auth?.allocationer == 1) {
                        return 3;
                    }
                }
            }
            return noPermission;
        }

        /**
         * @param status 事件的状态 type
         * @param auth   对应进行权限分配
         * @param handlerCode 处理人工号
         * @return  可执行的操作列表
         */

        fun InitializationOperatList(mContext: Context, status: Int?, auth: Auth?, handlerCode: String?, isRelation: Int?): MutableList<OperatingBean> {
            // Entries keep insertion order and callers get them in that order; for example status
            // 2 with only repealer == 1 gives types [2, 3, 1].
            val operatingBeanList = mutableListOf<OperatingBean>()
                when (status) {
                    // Report-major-event (type 2) is added first in every branch, and the
                    // isRelation removal below depends on that position.
                    2 -> {
                        OperatingBean().apply {
                            this.operatingName = mContext.getString(R.string.event_manager_report_major_event)
                            this.operatingType = 2
                        }.let { operatingBeanList?.add(it) }
                        if (auth?.repealer == 1) {
                            OperatingBean().apply {
                                this.operatingName = mContext.getString(R.string.event_manager_repealer)
                                this.operatingType = 3
                            }.let { operatingBeanList?.add(it) }
                        }
                        // Any one of the four role flags is enough to offer the type 1 transfer
                        // here.
                        if (auth?.delayRole == 1 || auth?.chargeBack == 1 || auth?.allocationer == 1 || auth?.repealer == 1) {
                            OperatingBean().apply {
                                this.operatingName = mContext.getString(R.string.event_manager_transfer_zx)
                                this.operatingType = 1
                            }.let { operatingBeanList?.add(it) }
                        }
                    }
                    // Statuses 3, 11 and 12 share one list; handlerPermission is not consulted, so
                    // being the handler adds nothing.
                    3, 11, 12 -> {
                        OperatingBean().apply {
                            this.operatingName = mContext.getString(R.string.event_manager_report_major_event)
                            this.operatingType = 2
                        }.let { operatingBeanList?.add(it) }
                        if (auth?.allocationer == 1) {
                            OperatingBean().apply {
                                this.operatingName = mContext.getString(R.string.event_manager_transfer_zp)
                                this.operatingType = 6
                            }.let { operatingBeanList?.add(it) }
                        }
                        if (auth?.repealer == 1) {
                            OperatingBean().apply {
                                this.operatingName = mContext.getString(R.string.event_manager_repealer)
                                this.operatingType = 3
                            }.let { operatingBeanList?.add(it) }
                        }
                    }
                    // Same as the previous branch, plus pending (type 4) then charge-back (type 5)
                    // for the matching handler; an allocator who is also the handler, without
                    // repeal, gets [2, 6, 4, 5].
                    7, 15 -> {
                        OperatingBean().apply {
                            this.operatingName = mContext.getString(R.string.event_manager_report_major_event)
                            this.operatingType = 2
                        }.let { operatingBeanList?.add(it) }
                        if (auth?.allocationer == 1) {
                            OperatingBean().apply {
                                this.operatingName = mContext.getString(R.string.event_manager_transfer_zp)
                                this.operatingType = 6
                            }.let { operatingBeanList?.add(it) }
                        }
                        if (auth?.repealer == 1) {
                            OperatingBean().apply {
                                this.operatingName = mContext.getString(R.string.event_manager_repealer)
                                this.operatingType = 3
                            }.let { operatingBeanList?.add(it) }
                        }

                        if (handlerPermission(auth?.handler, handlerCode)) {
                            OperatingBean().apply {
                                this.operatingName = mContext.getString(R.string.event_manager_pending)
                                this.operatingType = 4
                            }.let { operatingBeanList?.add(it) }
                            OperatingBean().apply {
                                this.operatingName = mContext.getString(R.string.event_manager_charge_back)
                                this.operatingType = 5
                            }.let { operatingBeanList?.add(it) }
                        }
                    }
                    // Status 8 offers repeal but no reassignment, unlike status 3.
                    8 -> {
                        OperatingBean().apply {
                            this.operatingName = mContext.getString(R.string.event_manager_report_major_event)
                            this.operatingType = 2
                        }.let { operatingBeanList?.add(it) }
                        if (auth?.repealer == 1) {
                            OperatingBean().apply {
                                this.operatingName = mContext.getString(R.string.event_manager_repealer)
                                this.operatingType = 3
                            }.let { operatingBeanList?.add(it) }
                        }
                    }
                    // Status 10 offers only report-major-event, so a related event ends up with an
                    // empty list.
                    10 -> {
                        OperatingBean().apply {
                            this.operatingName = mContext.getString(R.string.event_manager_report_major_event)
                            this.operatingType = 2
                        }.let { operatingBeanList?.add(it) }
                    }
                }
                //是否是关联事件 如果是 去掉上报重大事件
                if (isRelation == 1 && operatingBeanList.size > 0) {
                    // Index 0 is report-major-event in each branch above; the size check keeps an
                    // empty list, such as one for an unlisted status, from being touched.
                    operatingBeanList.removeAt(0)
                }
                return operatingBeanList;

        }

        /** 通过值比较来判断权限
         * @param handlerAuthCode 保存身份状态的字段
         * @param handlerCode     处理人的工号
         * */
        private fun handlerPermission(handlerAuthCode: Int?, handlerCode: String?) =
                handlerAuthCode == 1
                        && MainApplication.get().workCode == handlerCode
    }
}
